// Stand-in for Sybase's com.sybase.resultSetTable.ResultSetTableListener (the maker's library is not
// available): told by a ResultSetTable about errors, edits and fetching.
package com.sybase.resultSetTable;

import java.util.EventListener;

import javax.swing.event.ListSelectionEvent;

public interface ResultSetTableListener extends EventListener
{
    boolean exception(ResultSetTableEvent e);

    /**
     * The user changed the values of row e.getRow().
     */
    boolean update(ResultSetTableEvent e);

    /**
     * The user finished entering a new row.
     */
    boolean insert(ResultSetTableEvent e);

    /**
     * The user asked to delete the selected rows.
     */
    boolean delete(ResultSetTableEvent e);

    /**
     * The user abandoned the pending changes.
     */
    boolean cancel(ResultSetTableEvent e);

    void selectionChanged(ListSelectionEvent e);

    /**
     * A notification, ResultSetTableEvent.RESULT_SET_CACHED and the like.
     */
    void notify(ResultSetTableEvent e);
}
