package sybase.isql;

import javax.swing.table.AbstractTableModel;

/**
 * This class connects a PreviewTable object to a PreviewConnection object.
 */
class PreviewTableModel extends AbstractTableModel {
    
    //
    // MEMBER VARIABLES
    //
    
    /**
     * A wrapper for the actual connection and cursor we'll read from to get
     * data for the table.
     */
    private PreviewConnection _connection;
    
    //
    // CONSTRUCTORS
    //
    
    /**
     * Constructor for PreviewTableModel.
     *
     * @param  connection   A PreviewConnection object whose cursor will be
     *                      read to obtain data for the rows of the table.
     */
    PreviewTableModel(PreviewConnection connection) {
        _connection = connection;
    }
    
    //
    // ABSTRACTTABLEMODEL OVERRIDES
    //
    
    public int getRowCount() {
        // The row count is always 6, whether or not that many rows were read; rows that are absent
        // show as blank cells.
        return 6;
    }
    
    public int getColumnCount() {
        // Only columns that exist both in the data source and in the wizard are shown.
        return Math.min(_connection.getColumnCount(),
            InputStatementWizard.TheWizard.getColumnCount());
    }
    
    public Object getValueAt(int row, int column) {
        // Return the value of the specified cell.
        Object value = null;
        
        // Each check covers a missing array, a short array, a null row or a short row, so a
        // missing cell never throws.
        if ((_connection.rowData != null) && (row < _connection.rowData.length)
            && (_connection.rowData[row] != null) && (column <
            _connection.rowData[row].size()))
        {
            value = _connection.rowData[row].elementAt(column);
        }
        
        // Missing or null cells become an empty string, so the cell renders blank.
        if (value == null) value = new String();
        
        return value;
    }
    
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
}

// End of PreviewTableModel.java
