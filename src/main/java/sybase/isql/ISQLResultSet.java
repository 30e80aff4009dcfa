package sybase.isql;

import com.sybase.resultSetTable.ScrollableResultSet;

// A result set as isql keeps it.  Rows and columns are numbered from 0.
interface ISQLResultSet
{
    ISQLConnection getConnection();

    String getSQLStatement();

    ScrollableResultSet getScrollableResultSet();

    int getColumnCount();

    String getColumnName(int col);

    String getColumnLabel(int col);

    int getColumnSQLType(int col);

    Class getColumnClass(int col);

    boolean isColumnBinary(int col);

    // 1 = left aligned, 0 = right aligned
    int getColumnAlignment(int col);

    int getColumnWidth(int col);

    int getPrecision(int col);

    int getScale(int col);

    int getRowCount();

    boolean rowExists(int row);

    boolean hasPartialData();

    Object getValueAt(int row, int col);

    String getStringValueAt(int row, int col);

    void close();
}
