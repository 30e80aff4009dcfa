package sybase.isql;

import java.io.IOException;
import java.util.Vector;

/**
 * Abstracts the details of obtaining rows from a source of result data.
 */

interface TableGenitor
{
    /**
     * Return the number of columns in this set of rows.
     */
    public int     getColumnCount();

    /**
     * Return true iff <code>getColumnName</code> will actually be able
     * to provide a column name.
     */
    public boolean knowsColumnNames();

    /**
     * Return the name of the column at position <code>i</code>.
     * @param i The column position
     * @return the name of the column.
     */
    public String  getColumnName(int i);

    /**
     * Return the class that the <code>Object</code> return from
     * <code>getRowData</code> in position <code>i</code> will be.
     * @param i The column position
     * @return the class of the <code>Object</code> that will be in position
     * <code>i</code> of the <code>Vector</code> returned from 
     * @see #getRowData.
     */
    public Class   getColumnClass(int i);

    /**
     * Returns the column width.
     * @param i The column position
     */
    public int     getColumnWidth(int i);

    /**
     * Returns the column's scale, if that's a relevant quantity.
     * @param i The column position
     */
    public int     getColumnScale(int i);

    /**
     * Returns a <code>Vector</code> of <code>Object</code>s, one for
     * each value in the current row.
     * @return The row data, as a vector of <code>Objects</code>.
     * @throws IOException if an I/O error occurs.
     */
    public Vector  getRowData() throws IOException;

    /**
     * Returns true if  there's another row available, and advances
     * the "current row" counter to it.
     */
    public boolean moveNext();

    /**
     * Returns true if more rows should be fetched over the given connection.
     */
    public boolean keepGoing(ISQLConnection srv);
}
