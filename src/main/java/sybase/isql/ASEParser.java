package sybase.isql;

// The parser for Adaptive Server Enterprise: batches end with "go" alone on a line.
class ASEParser extends ASAParser implements ASEParserConstants
{
    ASEParser(ParserStringReader reader)
    {
        super(reader);
    }
}
