// Stand-in for Sybase's com.sybase.resultSetTable.ResultSetTable (the maker's library is not
// available): a scrolling NullAwareTable over a ScrollableResultSet. Rows are fetched by a
// WorkerThread a block at a time, when the table is shown and as the user scrolls to its end.
// Rows of a result set from one table can be edited: a changed cell, a new row (Insert key) or
// deleted rows (Delete key) are reported to the listeners, which call update(), insert() or
// deleteRows() to send them to the database; Escape reports cancel.
package com.sybase.resultSetTable;

import com.sybase.central.editor.SCEditor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class ResultSetTable extends JScrollPane
{
    private static final int BLOCK_SIZE = 100;

    private static final int EXCEPTION = 0;
    private static final int UPDATE = 1;
    private static final int INSERT = 2;
    private static final int DELETE = 3;
    private static final int CANCEL = 4;
    private static final int NOTIFY = 5;

    private NullAwareTable _table = new NullAwareTable();
    private Model _model = new Model();
    private Vector _listeners = new Vector();
    private Connection _connection;
    private ScrollableResultSet _srs;
    private WorkerThread _worker;
    private int _shownRows;
    private boolean _refreshPending;
    private int _requestedAt = -1;      // the rows there were when more were last asked for

    // Editing: the table the rows come from, its key columns, the row being changed.
    private String _tableName;
    private int[] _keyColumns;
    private boolean _hasPrimaryKey;
    private int _editRow = -1;
    private int _editColumn;
    private Object[] _original;
    private int _insertRow = -1;

    public ResultSetTable()
    {
        _table.setModel(_model);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setViewportView(_table);
        getViewport().addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                fetchIfNeeded();
            }
        });
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                if (_insertRow != -1 && !_table.isEditing()
                    && _table.getSelectionModel().getLeadSelectionIndex() != _insertRow)
                {
                    fire(INSERT, null, _insertRow, 0);
                }
                fireSelectionChanged(e);
            }
        });
        bindKey(KeyEvent.VK_DELETE, DELETE);
        bindKey(KeyEvent.VK_INSERT, INSERT);
        bindKey(KeyEvent.VK_ESCAPE, CANCEL);
    }

    private void bindKey(int key, final int what)
    {
        Object name = "ResultSetTable" + what;
        _table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(key, 0), name);
        _table.getActionMap().put(name, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                keyAction(what);
            }
        });
    }

    private void keyAction(int what)
    {
        if (what == CANCEL)
        {
            if (_table.isEditing())
            {
                _table.getCellEditor().cancelCellEditing();
            }
            else if (_insertRow != -1 || _original != null)
            {
                fire(CANCEL, null, _insertRow != -1 ? _insertRow : _editRow, 0);
            }
        }
        else if (_tableName != null && !_table.isEditing())
        {
            if (what == DELETE && _table.getSelectedRowCount() > 0)
            {
                fire(DELETE, null, _table.getSelectedRow(), 0);
            }
            else if (what == INSERT && _insertRow == -1)
            {
                cancelChanges();
                int row = _table.getSelectedRow() + 1;
                if (row == 0)
                {
                    row = _shownRows;
                }
                _srs.insertRow(row, new Object[_srs.getColumnCount()]);
                _insertRow = row;
                refreshRows();
                resumeInsertion();
            }
        }
    }

    public static void setDebuggingOptions(String options)
    {
        // The stand-in writes no debugging output.
    }

    public void addResultSetTableListener(ResultSetTableListener l)
    {
        _listeners.addElement(l);
    }

    /**
     * Shows the result set; its rows are fetched through worker.
     */
    public void setResultSet(Connection connection, ScrollableResultSet srs, WorkerThread worker)
    {
        _connection = connection;
        _srs = srs;
        _worker = worker;
        _model.fireTableStructureChanged();
        findTable();
        refreshRows();
        if (srs.isComplete())
        {
            fire(NOTIFY, null, -1, ResultSetTableEvent.RESULT_SET_CACHED);
        }
        else
        {
            requestRows();
        }
    }

    public ScrollableResultSet getScrollableResultSet()
    {
        return _srs;
    }

    public ResultSet getResultSet()
    {
        return _srs.getJDBCResultSet();
    }

    public int getRowCount()
    {
        return _shownRows;
    }

    public boolean isRowCountAnEstimate()
    {
        return !_srs.isComplete();
    }

    public boolean isBusy()
    {
        return _worker != null && _worker.getFetchCount() > 0;
    }

    public void interrupt()
    {
        if (isBusy())
        {
            _worker.abortFetch();
            fire(NOTIFY, null, -1, ResultSetTableEvent.FETCHING_INTERRUPTED);
        }
    }

    public void destroy()
    {
        if (_worker != null)
        {
            _worker.terminate();
            _worker = null;
        }
        _listeners.removeAllElements();
        _connection = null;
    }

    public void showRowHeader(boolean show)
    {
        if (!show)
        {
            setRowHeaderView(null);
            return;
        }
        final AbstractTableModel numbers = new AbstractTableModel()
        {
            public int getRowCount()
            {
                return _shownRows;
            }

            public int getColumnCount()
            {
                return 1;
            }

            public Object getValueAt(int row, int col)
            {
                return Integer.toString(row + 1);
            }
        };
        _model.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                numbers.fireTableDataChanged();
            }
        });
        JTable header = new JTable(numbers);
        header.setEnabled(false);
        header.setRowHeight(_table.getRowHeight());
        header.setFont(_table.getFont());
        header.setBackground(UIManager.getColor("TableHeader.background"));
        header.getColumnModel().getColumn(0).setPreferredWidth(50);
        header.setPreferredScrollableViewportSize(header.getPreferredSize());
        setRowHeaderView(header);
    }

    public void setNullDisplayString(String nullString)
    {
        _table.setNullDisplayString(nullString);
    }

    public void setTruncationLength(int length)
    {
        _table.setTruncationLength(length);
    }

    public void setSelectionMode(int mode)
    {
        _table.setSelectionMode(mode);
    }

    public void setFocusTraversalKeys(int id, Set keys)
    {
        _table.setFocusTraversalKeys(id, keys);
    }

    /**
     * Sets the font: 0 the system's table font, 1 the SQL editor's font, 2 the given font.
     */
    public void setFont(int type, Font font)
    {
        if (type == 0)
        {
            font = UIManager.getFont("Table.font");
        }
        else if (type == 1)
        {
            font = new SCEditor().getFont();
        }
        _table.setFont(font);
        _table.setRowHeight(_table.getFontMetrics(font).getHeight() + 2);
        if (getRowHeader() != null && getRowHeader().getView() != null)
        {
            JTable header = (JTable) getRowHeader().getView();
            header.setFont(font);
            header.setRowHeight(_table.getRowHeight());
        }
    }

    //---- Fetching: called by the WorkerThread, on its own thread.

    public void readRowData()
    {
        try
        {
            _srs.readRowData();
        }
        catch (SQLException e)
        {
            notifyFetcherException(e);
        }
        scheduleRefresh();
    }

    public void notifyFetcherException(final SQLException e)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                fire(EXCEPTION, e, -1, 0);
            }
        });
    }

    public void notifyFetcherIdle()
    {
        notifyLater(ResultSetTableEvent.FETCH_BLOCK_ENDED);
    }

    public void notifyEndOfResultSet()
    {
        notifyLater(ResultSetTableEvent.RESULT_SET_CACHED);
    }

    private void notifyLater(final int id)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                refreshRows();
                fire(NOTIFY, null, -1, id);
                fetchIfNeeded();
            }
        });
    }

    private synchronized void scheduleRefresh()
    {
        if (!_refreshPending)
        {
            _refreshPending = true;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    refreshRows();
                }
            });
        }
    }

    private void refreshRows()
    {
        synchronized (this)
        {
            _refreshPending = false;
        }
        if (_srs == null)
        {
            return;
        }
        int old = _shownRows;
        _shownRows = _srs.getRowCount();
        if (_shownRows > old)
        {
            _model.fireTableRowsInserted(old, _shownRows - 1);
        }
        else
        {
            _model.fireTableDataChanged();
        }
    }

    private void requestRows()
    {
        _requestedAt = _srs.getRowCount();
        fire(NOTIFY, null, -1, ResultSetTableEvent.FETCH_BLOCK_STARTED);
        _worker.fetchRows(BLOCK_SIZE);
    }

    /**
     * Asks for more rows when the last fetched row comes into view, unless the worker gave none when last asked.
     */
    private void fetchIfNeeded()
    {
        if (_srs == null || _worker == null || _srs.isComplete() || isBusy() || _srs.getRowCount() == _requestedAt)
        {
            return;
        }
        int bottom = _table.rowAtPoint(new java.awt.Point(0,
            getViewport().getViewPosition().y + getViewport().getExtentSize().height));
        if (bottom == -1 || bottom >= _shownRows - 1)
        {
            requestRows();
        }
    }

    //---- Editing

    private class Model extends AbstractTableModel
    {
        public int getRowCount()
        {
            return _shownRows;
        }

        public int getColumnCount()
        {
            return _srs == null ? 0 : _srs.getColumnCount();
        }

        public String getColumnName(int col)
        {
            try
            {
                return _srs.getColumnLabel(col);
            }
            catch (SQLException e)
            {
                return "";
            }
        }

        public Object getValueAt(int row, int col)
        {
            return _srs.getValueAt(row, col);
        }

        public boolean isCellEditable(int row, int col)
        {
            return _tableName != null;
        }

        public void setValueAt(Object value, int row, int col)
        {
            if (_table.getNullDisplayString().equals(value))
            {
                value = null;
            }
            Object old = _srs.getValueAt(row, col);
            if (value == null ? old == null
                : old != null && value.equals(ScrollableResultSet.toString(old, null)))
            {
                return;
            }
            if (row != _insertRow)
            {
                if (_original != null && row != _editRow)
                {
                    cancelChanges();
                }
                if (_original == null)
                {
                    _original = (Object[]) _srs.getRow(row).clone();
                }
                _editRow = row;
                _editColumn = col;
            }
            _srs.setValueAt(value, row, col);
            fireTableRowsUpdated(row, row);
            if (row != _insertRow)
            {
                fire(UPDATE, null, row, 0);
            }
        }
    }

    /**
     * Finds the table the result set comes from (null if it comes from none or several) and the
     * columns that identify a row: the primary key if the result set holds it, else all columns.
     */
    private void findTable()
    {
        _tableName = null;
        try
        {
            ResultSetMetaData md = _srs.getMetaData();
            String table = md.getTableName(1);
            String schema = md.getSchemaName(1);
            if (table == null || table.length() == 0)
            {
                return;
            }
            int n = md.getColumnCount();
            Vector names = new Vector();
            for (int i = 1; i <= n; i++)
            {
                if (!table.equals(md.getTableName(i)) || !schema.equals(md.getSchemaName(i)))
                {
                    return;
                }
                names.addElement(md.getColumnName(i));
            }
            Vector keys = new Vector();
            DatabaseMetaData dmd = _connection.getMetaData();
            ResultSet rs = dmd.getPrimaryKeys(md.getCatalogName(1), schema, table);
            while (rs.next())
            {
                keys.addElement(new Integer(names.indexOf(rs.getString("COLUMN_NAME"))));
            }
            rs.close();
            _hasPrimaryKey = keys.size() > 0 && !keys.contains(new Integer(-1));
            if (!_hasPrimaryKey)
            {
                keys.removeAllElements();
                for (int i = 0; i < n; i++)
                {
                    keys.addElement(new Integer(i));
                }
            }
            _keyColumns = new int[keys.size()];
            for (int i = 0; i < _keyColumns.length; i++)
            {
                _keyColumns[i] = ((Integer) keys.elementAt(i)).intValue();
            }
            _tableName = (schema.length() == 0 ? "" : quote(schema) + ".") + quote(table);
        }
        catch (SQLException e)
        {
            _tableName = null;
        }
    }

    private static String quote(String name)
    {
        return "\"" + name + "\"";
    }

    /**
     * Appends " WHERE key = ? AND ..." and adds the key values to params.
     */
    private void appendWhere(StringBuffer sql, Object[] row, Vector params) throws SQLException
    {
        sql.append(" WHERE ");
        for (int i = 0; i < _keyColumns.length; i++)
        {
            int col = _keyColumns[i];
            if (i > 0)
            {
                sql.append(" AND ");
            }
            sql.append(quote(_srs.getColumnName(col)));
            if (row[col] == null)
            {
                sql.append(" IS NULL");
            }
            else
            {
                sql.append(" = ?");
                params.addElement(row[col]);
            }
        }
    }

    private int execute(String sql, Vector params) throws SQLException
    {
        PreparedStatement ps = _connection.prepareStatement(sql);
        try
        {
            for (int i = 0; i < params.size(); i++)
            {
                ps.setObject(i + 1, params.elementAt(i));
            }
            return ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * Sends the changed values of the row to the database; returns the number of rows updated.
     * If none was, the row shows its old values again.
     */
    public int update(int row) throws SQLException
    {
        Object[] values = _srs.getRow(row);
        StringBuffer sql = new StringBuffer("UPDATE ").append(_tableName).append(" SET ");
        Vector params = new Vector();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] != _original[i])
            {
                if (params.size() > 0)
                {
                    sql.append(", ");
                }
                sql.append(quote(_srs.getColumnName(i))).append(" = ?");
                params.addElement(values[i]);
            }
        }
        appendWhere(sql, _original, params);
        int count = execute(sql.toString(), params);
        if (count == 0)
        {
            cancelChanges();
        }
        else
        {
            _original = null;
            _editRow = -1;
            if (!_hasPrimaryKey)
            {
                fire(NOTIFY, null, row, ResultSetTableEvent.REFETCH_REQUIRED);
            }
        }
        return count;
    }

    /**
     * Lets the user correct the value that could not be stored.
     */
    public void resumeUpdate()
    {
        _table.changeSelection(_editRow, _editColumn, false, false);
        _table.editCellAt(_editRow, _editColumn);
    }

    /**
     * Inserts the new row into the database.
     */
    public void insert() throws SQLException
    {
        Object[] values = _srs.getRow(_insertRow);
        StringBuffer sql = new StringBuffer("INSERT INTO ").append(_tableName).append(" (");
        StringBuffer marks = new StringBuffer();
        Vector params = new Vector();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] != null)
            {
                if (params.size() > 0)
                {
                    sql.append(", ");
                    marks.append(", ");
                }
                sql.append(quote(_srs.getColumnName(i)));
                marks.append("?");
                params.addElement(values[i]);
            }
        }
        sql.append(") VALUES (").append(marks).append(")");
        execute(params.size() == 0 ? "INSERT INTO " + _tableName + " DEFAULT VALUES"
            : sql.toString(), params);
        int row = _insertRow;
        _insertRow = -1;
        if (!_hasPrimaryKey)
        {
            fire(NOTIFY, null, row, ResultSetTableEvent.REFETCH_REQUIRED);
        }
    }

    /**
     * Lets the user go on entering the new row.
     */
    public void resumeInsertion()
    {
        _table.changeSelection(_insertRow, 0, false, false);
        _table.editCellAt(_insertRow, 0);
        _table.requestFocusInWindow();
    }

    /**
     * Deletes the selected rows from the database; returns how many were deleted.
     */
    public int deleteRows() throws SQLException
    {
        int[] rows = _table.getSelectedRows();
        int count = 0;
        for (int i = rows.length - 1; i >= 0; i--)
        {
            int n = 1;
            if (rows[i] != _insertRow)
            {
                StringBuffer sql = new StringBuffer("DELETE FROM ").append(_tableName);
                Vector params = new Vector();
                appendWhere(sql, rows[i] == _editRow ? _original : _srs.getRow(rows[i]), params);
                n = execute(sql.toString(), params);
                count += n;
            }
            if (n > 0)
            {
                if (rows[i] == _insertRow)
                {
                    _insertRow = -1;
                }
                _srs.deleteRow(rows[i]);
            }
        }
        refreshRows();
        return count;
    }

    /**
     * Drops the new row, or shows the changed row's old values again.
     */
    public void cancelChanges()
    {
        if (_insertRow != -1)
        {
            _srs.deleteRow(_insertRow);
            _insertRow = -1;
            refreshRows();
        }
        else if (_original != null)
        {
            System.arraycopy(_original, 0, _srs.getRow(_editRow), 0, _original.length);
            _model.fireTableRowsUpdated(_editRow, _editRow);
            _original = null;
            _editRow = -1;
        }
    }

    //---- Listeners

    private void fire(int what, Throwable ex, int row, int id)
    {
        ResultSetTableEvent e = new ResultSetTableEvent(this, ex, row, id);
        for (int i = 0; i < _listeners.size(); i++)
        {
            ResultSetTableListener listener = (ResultSetTableListener) _listeners.elementAt(i);
            switch (what)
            {
                case EXCEPTION:
                    listener.exception(e);
                    break;
                case UPDATE:
                    listener.update(e);
                    break;
                case INSERT:
                    listener.insert(e);
                    break;
                case DELETE:
                    listener.delete(e);
                    break;
                case CANCEL:
                    listener.cancel(e);
                    break;
                default:
                    listener.notify(e);
            }
        }
    }

    private void fireSelectionChanged(ListSelectionEvent e)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((ResultSetTableListener) _listeners.elementAt(i)).selectionChanged(e);
        }
    }
}
