package sybase.isql;

import com.sybase.resultSetTable.ScrollableResultSet;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

// A result set whose rows are kept in a ScrollableResultSet, at most
// maxRows of them.  Rows are read as they are asked for, or all at once
// when fetchNow is set (the JDBC result set is closed by the next one).
class ISQLResultSetImpl implements ISQLResultSet
{
    ISQLConnection _connection;
    String _sql;
    ScrollableResultSet _srs;
    int _maxRows;
    String _nullString;
    int _firstRow = 0;      // the row number of the first row in _srs
    boolean _readElsewhere = false;

    ISQLResultSetImpl(ISQLConnection connection, String sql, ResultSet rs, int maxRows,
                      String nullString, boolean fetchNow)
    {
        _connection = connection;
        _sql = sql;
        _maxRows = maxRows < 0 ? Integer.MAX_VALUE : maxRows;
        _nullString = nullString;
        try
        {
            _srs = rs == null ? null : new ScrollableResultSet(rs);
        }
        catch (SQLException e)
        {
            // Already read and closed by a ResultsProcessor: no columns, no rows here,
            // so all of them are missing (OUTPUT executes the statement again).
            _readElsewhere = true;
        }
        if (fetchNow)
        {
            hasPartialData();
        }
    }

    public ISQLConnection getConnection()
    {
        return _connection;
    }

    public String getSQLStatement()
    {
        return _sql;
    }

    public ScrollableResultSet getScrollableResultSet()
    {
        return _srs;
    }

    public int getColumnCount()
    {
        return _srs == null ? 0 : _srs.getColumnCount();
    }

    public String getColumnName(int col)
    {
        try
        {
            return _srs.getColumnName(col);
        }
        catch (SQLException e)
        {
            return "";
        }
    }

    public String getColumnLabel(int col)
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

    public int getColumnSQLType(int col)
    {
        try
        {
            return _srs.getColumnType(col);
        }
        catch (SQLException e)
        {
            return Types.VARCHAR;
        }
    }

    public Class getColumnClass(int col)
    {
        return ScrollableResultSet.convertSQLTypeToJavaType(getColumnSQLType(col));
    }

    public boolean isColumnBinary(int col)
    {
        return getColumnClass(col) == byte[].class;
    }

    public int getColumnAlignment(int col)
    {
        return Number.class.isAssignableFrom(getColumnClass(col)) ? 0 : 1;
    }

    public int getColumnWidth(int col)
    {
        try
        {
            return _srs.getColumnDisplaySize(col);
        }
        catch (SQLException e)
        {
            return 0;
        }
    }

    public int getPrecision(int col)
    {
        try
        {
            return _srs.getMetaData().getPrecision(col + 1);
        }
        catch (SQLException e)
        {
            return 0;
        }
    }

    public int getScale(int col)
    {
        try
        {
            return _srs.getMetaData().getScale(col + 1);
        }
        catch (SQLException e)
        {
            return 0;
        }
    }

    public int getRowCount()
    {
        return _srs == null ? 0 : Math.min(_srs.getRowCount(), _maxRows);
    }

    public boolean rowExists(int row)
    {
        try
        {
            return row < _maxRows && _srs != null && _srs.rowExists(row);
        }
        catch (SQLException e)
        {
            return false;
        }
    }

    // True if there are more rows than are kept.
    public boolean hasPartialData()
    {
        try
        {
            if (_srs == null)
            {
                return _readElsewhere;
            }
            if (_maxRows == Integer.MAX_VALUE)
            {
                _srs.fetchRows(Integer.MAX_VALUE);
                return false;
            }
            // Keeps the rows up to the maximum; the one past it is left unread
            _srs.rowExists(_maxRows - 1);
            return _srs.next();
        }
        catch (SQLException e)
        {
            return false;
        }
    }

    // Binary values come as a stream of their bytes.
    public Object getValueAt(int row, int col)
    {
        if (!rowExists(row))
        {
            return null;
        }
        Object value = _srs.getValueAt(row - _firstRow, col);
        if (value instanceof byte[])
        {
            value = new ByteArrayInputStream((byte[]) value);
        }
        return value;
    }

    // Binary values in hexadecimal, null as the NULLS option says.
    public String getStringValueAt(int row, int col)
    {
        if (!rowExists(row))
        {
            return "";
        }
        return ScrollableResultSet.toString(_srs.getValueAt(row - _firstRow, col), _nullString);
    }

    public void close()
    {
        try
        {
            if (_srs != null)
            {
                _srs.close();
            }
        }
        catch (SQLException e)
        {
        }
    }
}
