package sybase.isql;

// The parser for Adaptive Server Enterprise: a batch ends only with "go" alone on a
// line (T_COMMAND_DELIMITER), and goes to the server whole; the ISQL statements
// are those of ASAParser, with the token kinds of ASEParserConstants.
class ASEParser extends ASAParser implements ASEParserConstants
{
    ASEParser(ParserStringReader reader)
    {
        super(reader);
    }

    ASAParserTokenManager createTokenManager(String text)
    {
        return new ASAParserTokenManager(text, ASEParserConstants.tokenImage, ASEParserConstants.T_SINGLE_QUOTED_STRING,
            ASEParserConstants.T_DOUBLE_QUOTED_STRING, ASEParserConstants.ODBC_ESCAPE_SEQUENCE, true);
    }

    String logDelimiter()
    {
        return "\ngo";
    }
}
