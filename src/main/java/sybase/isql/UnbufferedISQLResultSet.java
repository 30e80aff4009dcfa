/*
 * Wraps a JDBC result set so rows are read forward one at a time, each earlier row being dropped
 * as the next is read, so memory does not grow with the size of the result. The second constructor
 * runs the statement again on its own JDBC statement, which close then closes.
 */
package sybase.isql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// A result set read forward one row at a time, keeping only the current
// row: for printing and exporting result sets of any size.
class UnbufferedISQLResultSet extends ISQLResultSetImpl
{
    private boolean _ownStatement = false;  // executed here, closed with the result set

    UnbufferedISQLResultSet(ResultSet rs, ISQLConnection connection, String sql)
    {
        super(connection, sql, rs, -1, Preferences.getStringOption(connection, "NULLS"), false);
    }

    // Executes the statement of the given result set again to read all its rows.
    UnbufferedISQLResultSet(ISQLResultSet rs, ISQLConnection connection)
    {
        this(execute(connection, rs.getSQLStatement()), connection, rs.getSQLStatement());
        _ownStatement = true;
    }

    private static ResultSet execute(ISQLConnection connection, String sql)
    {
        Statement statement = null;
        try
        {
            statement = connection.getJDBCConnection().createStatement();
            statement.execute(sql);
            ResultSet rs = statement.getResultSet();
            // A statement that gives no result set is closed here, since no result set will own
            // it.
            if (rs == null)
            {
                statement.close();
            }
            return rs;
        }
        catch (SQLException e)
        {
            // The error is written to the connection's output and the result set is null.
            isql.getIO(connection).writeln(isql.formatSQLExceptionMessage(connection, e), 2);
            try
            {
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch (SQLException x)
            {
            }
            return null;
        }
    }

    public int getRowCount()
    {
        // The row count is unknown until the end is reached, so callers ask rowExists instead.
        return Integer.MAX_VALUE;
    }

    public boolean hasPartialData()
    {
        return false;
    }

    public boolean rowExists(int row)
    {
        try
        {
            // Each pass moves to the next row and drops the first buffered one, advancing
            // _firstRow; a row before _firstRow can no longer be reached and gives false, as does
            // any SQLException.
            while (_srs != null && _firstRow + _srs.getRowCount() <= row)
            {
                if (!_srs.next())
                {
                    return false;
                }
                if (_srs.getRowCount() > 0)
                {
                    _srs.deleteRow(0);
                    _firstRow++;
                }
                _srs.readRowData();
            }
            return _srs != null && row >= _firstRow;
        }
        catch (SQLException e)
        {
            return false;
        }
    }

    public void close()
    {
        try
        {
            // Only a statement executed by this class is closed; errors while closing are ignored.
            if (_ownStatement && _srs != null)
            {
                _srs.getStatement().close();
            }
        }
        catch (SQLException e)
        {
        }
        super.close();
    }
}
