package sybase.isql;

import java.util.Vector;

/**
 * Holds the first rows an ImporterPreviewer reads for a PreviewTable.
 */
class PreviewConnection
{
    /**
     * The preview rows, one Vector of values each; null where there is no row.
     */
    Vector[] rowData = new Vector[6];

    /**
     * The connection the data will be imported over.
     */
    ISQLConnection _connection;

    PreviewConnection(ISQLConnection connection, boolean escapeSequences)
    {
        _connection = connection;
    }

    /**
     * Returns the number of columns in the widest preview row.
     */
    int getColumnCount()
    {
        int n = 0;
        for (int i = 0; i < rowData.length; i++) {
            if (rowData[i] != null) {
                n = Math.max(n, rowData[i].size());
            }
        }
        return n;
    }
}
