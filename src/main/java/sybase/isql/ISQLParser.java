package sybase.isql;

// A parser for the statements typed into ISQL: it splits them, executes the
// ISQL statements itself and hands the SQL ones to the connection.
interface ISQLParser
{
    void ReInit(ParserStringReader reader);

    void setResultsProcessor(ResultsProcessor resultsProcessor);

    void parse(ISQLConnection connection, boolean quiet) throws ParseException;

    int getErrorStartLine();

    int getErrorEndLine();
}
