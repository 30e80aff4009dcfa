// Stand-in for Sybase's com.sybase.resultSetTable.ResultSetTableEvent (the maker's library is not
// available): an event from a ResultSetTable.
package com.sybase.resultSetTable;

import java.util.EventObject;

public class ResultSetTableEvent extends EventObject
{
    public static final int RESULT_SET_CACHED = 7;
    public static final int FETCH_BLOCK_STARTED = 8;
    public static final int FETCH_BLOCK_ENDED = 9;
    public static final int FETCHING_INTERRUPTED = 10;
    public static final int REFETCH_REQUIRED = 11;

    private Throwable _exception;
    private int _row;
    private int _notificationId;

    public ResultSetTableEvent(ResultSetTable source, Throwable exception, int row,
        int notificationId)
    {
        super(source);
        _exception = exception;
        _row = row;
        _notificationId = notificationId;
    }

    public Throwable getException()
    {
        return _exception;
    }

    public int getRow()
    {
        return _row;
    }

    public int getNotificationId()
    {
        return _notificationId;
    }
}
