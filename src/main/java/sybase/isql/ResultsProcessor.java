package sybase.isql;

import java.sql.ResultSet;
import java.util.Vector;

// Receives the results of a statement as the worker thread reads them.
// The process methods return false to stop.
interface ResultsProcessor
{
    void startProcessingResults();

    void endProcessingResults();

    boolean processResultSet(ISQLConnection connection, String statement, ResultSet rs);

    boolean processUpdateCount(ISQLConnection connection, String statement, int count);

    boolean processAsyncMessages(ISQLConnection connection, Vector messages);
}
