// Stand-in for Sybase's com.sybase.resultSetTable.WorkerThread (the maker's library is not available):
// what a ResultSetTable asks of the thread that fetches its rows in the background.
package com.sybase.resultSetTable;

public interface WorkerThread
{
    /**
     * Asks for the given number of rows to be fetched.
     */
    void fetchRows(int rows);

    /**
     * The number of rows still to be fetched.
     */
    int getFetchCount();

    void abortFetch();

    /**
     * Called before the table is destroyed.
     */
    void terminate();
}
