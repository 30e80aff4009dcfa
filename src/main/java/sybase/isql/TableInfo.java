/*
 * Holds a public ColumnInfo array, null until a caller assigns it.
 */
package sybase.isql;

class TableInfo
{
    public ColumnInfo[] column;

    /* constructor */
    TableInfo()
    {
    }
}
