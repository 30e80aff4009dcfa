// Stand-in for Sybase's com.sybase.resultSetTable.ScrollableResultSet (the maker's library is not
// available): the rows of a java.sql.ResultSet, read forward and kept in memory so that they can be
// read again in any order. Rows and columns are numbered from 0.
package com.sybase.resultSetTable;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.sql.rowset.RowSetMetaDataImpl;

public class ScrollableResultSet
{
    private ResultSet _rs;
    private ResultSetMetaData _md;
    private int _columnCount;
    private Vector _rows = new Vector();
    private boolean _complete;
    private boolean _onUnreadRow;       // next() found a row that readRowData() has not kept yet
    private int _maxClobCharacters = Integer.MAX_VALUE;
    private int _maxBlobBytes = Integer.MAX_VALUE;

    public ScrollableResultSet(ResultSet rs) throws SQLException
    {
        _rs = rs;
        _md = copyMetaData(rs.getMetaData());
        _columnCount = _md.getColumnCount();
    }

    // a copy that outlives the result set (its rows may all be read and the statement closed)
    private static ResultSetMetaData copyMetaData(ResultSetMetaData md) throws SQLException
    {
        RowSetMetaDataImpl copy = new RowSetMetaDataImpl();
        copy.setColumnCount(md.getColumnCount());
        for (int i = 1; i <= md.getColumnCount(); i++)
        {
            copy.setColumnName(i, md.getColumnName(i));
            copy.setColumnLabel(i, md.getColumnLabel(i));
            copy.setColumnType(i, md.getColumnType(i));
            copy.setColumnDisplaySize(i, md.getColumnDisplaySize(i));
            copy.setPrecision(i, md.getPrecision(i));
            copy.setScale(i, md.getScale(i));
            copy.setTableName(i, md.getTableName(i));
            copy.setSchemaName(i, md.getSchemaName(i));
        }
        return copy;
    }

    public ResultSet getJDBCResultSet()
    {
        return _rs;
    }

    public ResultSetMetaData getMetaData()
    {
        return _md;
    }

    public Statement getStatement() throws SQLException
    {
        return _rs.getStatement();
    }

    public int getColumnCount()
    {
        return _columnCount;
    }

    public String getColumnName(int col) throws SQLException
    {
        return _md.getColumnName(col + 1);
    }

    public String getColumnLabel(int col) throws SQLException
    {
        return _md.getColumnLabel(col + 1);
    }

    public int getColumnType(int col) throws SQLException
    {
        return _md.getColumnType(col + 1);
    }

    public int getColumnDisplaySize(int col) throws SQLException
    {
        return _md.getColumnDisplaySize(col + 1);
    }

    /**
     * The number of rows read so far.
     */
    public int getRowCount()
    {
        return _rows.size();
    }

    /**
     * Whether every row of the result set has been read.
     */
    public boolean isComplete()
    {
        return _complete;
    }

    public void setMaxClobCharacters(int n)
    {
        _maxClobCharacters = n;
    }

    public void setMaxBlobBytes(int n)
    {
        _maxBlobBytes = n;
    }

    /**
     * Moves the JDBC result set to its next row, unless it stands on one not kept yet; readRowData() then keeps it.
     */
    public synchronized boolean next() throws SQLException
    {
        if (_complete || _onUnreadRow)
        {
            return _onUnreadRow;
        }
        // The JDBC result set is closed when the statement has gone on to its next result.
        if (_rs.isClosed() || !_rs.next())
        {
            _complete = true;
            return false;
        }
        return _onUnreadRow = true;
    }

    /**
     * Keeps the values of the JDBC result set's current row.
     */
    public synchronized void readRowData() throws SQLException
    {
        _onUnreadRow = false;
        Object[] row = new Object[_columnCount];
        for (int i = 0; i < _columnCount; i++)
        {
            row[i] = readValue(i + 1);
        }
        _rows.addElement(row);
    }

    private Object readValue(int col) throws SQLException
    {
        switch (_md.getColumnType(col))
        {
            case Types.CLOB:
            case Types.NCLOB:
            case Types.LONGVARCHAR:
            case Types.LONGNVARCHAR:
            {
                Reader r = _rs.getCharacterStream(col);
                if (r == null)
                {
                    return null;
                }
                StringBuffer sb = new StringBuffer();
                try
                {
                    int c;
                    while (sb.length() < _maxClobCharacters && (c = r.read()) != -1)
                    {
                        sb.append((char) c);
                    }
                    r.close();
                }
                catch (java.io.IOException e)
                {
                    throw new SQLException(e.getMessage());
                }
                return sb.toString();
            }
            case Types.BLOB:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            {
                InputStream in = _rs.getBinaryStream(col);
                if (in == null)
                {
                    return null;
                }
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                try
                {
                    int b;
                    while (out.size() < _maxBlobBytes && (b = in.read()) != -1)
                    {
                        out.write(b);
                    }
                    in.close();
                }
                catch (java.io.IOException e)
                {
                    throw new SQLException(e.getMessage());
                }
                return out.toByteArray();
            }
            default:
                return _rs.getObject(col);
        }
    }

    /**
     * Reads up to count more rows; returns how many were read.
     */
    public int fetchRows(int count) throws SQLException
    {
        int n = 0;
        while (n < count && next())
        {
            readRowData();
            n++;
        }
        return n;
    }

    /**
     * Whether the row exists, reading rows up to it if need be.
     */
    public boolean rowExists(int row) throws SQLException
    {
        if (row >= _rows.size())
        {
            fetchRows(row + 1 - _rows.size());
        }
        return row < _rows.size();
    }

    public Object getValueAt(int row, int col)
    {
        return ((Object[]) _rows.elementAt(row))[col];
    }

    public void setValueAt(Object value, int row, int col)
    {
        ((Object[]) _rows.elementAt(row))[col] = value;
    }

    public Object[] getRow(int row)
    {
        return (Object[]) _rows.elementAt(row);
    }

    public void insertRow(int row, Object[] values)
    {
        _rows.insertElementAt(values, row);
    }

    public void deleteRow(int row)
    {
        _rows.removeElementAt(row);
    }

    /**
     * The value as text: binary values in hexadecimal (0x...), null as nullString.
     */
    public static String toString(Object value, String nullString)
    {
        if (value == null)
        {
            return nullString;
        }
        if (value instanceof byte[])
        {
            byte[] b = (byte[]) value;
            StringBuffer sb = new StringBuffer(2 + b.length * 2);
            sb.append("0x");
            for (int i = 0; i < b.length; i++)
            {
                sb.append(Character.forDigit((b[i] >> 4) & 15, 16));
                sb.append(Character.forDigit(b[i] & 15, 16));
            }
            return sb.toString();
        }
        if (value instanceof Boolean)
        {
            return ((Boolean) value).booleanValue() ? "1" : "0";
        }
        return value.toString();
    }

    public SQLWarning getWarnings()
    {
        try
        {
            SQLWarning w = _rs.getWarnings();
            _rs.clearWarnings();
            return w;
        }
        catch (SQLException e)
        {
            return null;
        }
    }

    public void close() throws SQLException
    {
        _complete = true;
        _onUnreadRow = false;
        _rs.close();
    }

    public static Class convertSQLTypeToJavaType(int sqlType)
    {
        switch (sqlType)
        {
            case Types.BIT:
            case Types.BOOLEAN:
                return Boolean.class;
            case Types.TINYINT:
                return Byte.class;
            case Types.SMALLINT:
                return Short.class;
            case Types.INTEGER:
                return Integer.class;
            case Types.BIGINT:
                return Long.class;
            case Types.REAL:
                return Float.class;
            case Types.FLOAT:
            case Types.DOUBLE:
                return Double.class;
            case Types.DECIMAL:
            case Types.NUMERIC:
                return BigDecimal.class;
            case Types.DATE:
                return java.sql.Date.class;
            case Types.TIME:
                return java.sql.Time.class;
            case Types.TIMESTAMP:
                return java.sql.Timestamp.class;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return byte[].class;
            default:
                return String.class;
        }
    }

    public static String getSQLTypeName(int sqlType)
    {
        switch (sqlType)
        {
            case Types.BIT:
            case Types.BOOLEAN:
                return "bit";
            case Types.TINYINT:
                return "tinyint";
            case Types.SMALLINT:
                return "smallint";
            case Types.INTEGER:
                return "integer";
            case Types.BIGINT:
                return "bigint";
            case Types.REAL:
                return "real";
            case Types.FLOAT:
                return "float";
            case Types.DOUBLE:
                return "double";
            case Types.DECIMAL:
                return "decimal";
            case Types.NUMERIC:
                return "numeric";
            case Types.DATE:
                return "date";
            case Types.TIME:
                return "time";
            case Types.TIMESTAMP:
                return "datetime";
            case Types.CHAR:
                return "char";
            case Types.BINARY:
                return "binary";
            case Types.VARBINARY:
                return "varbinary";
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return "image";
            case Types.LONGVARCHAR:
            case Types.CLOB:
                return "text";
            default:
                return "varchar";
        }
    }
}
