package sybase.isql;

import java.io.StringReader;

// The text of the statements handed to a parser.
class ParserStringReader extends StringReader
{
    private String _text;

    ParserStringReader(String text)
    {
        super(text);
        _text = text;
    }

    String getText()
    {
        return _text;
    }
}
