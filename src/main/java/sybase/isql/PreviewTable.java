package sybase.isql;

import com.sybase.central.editor.SCEditor;
import com.sybase.util.JREUtils;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table that displays the first few rows of a data source.
 */
class PreviewTable extends JTable {
    
    //
    // MEMBER VARIABLES
    //
    
    /**
     * The table's data model.
     */
    private PreviewTableModel _tableModel;
    
    /**
     * The connection to the data source.
     */
    private ISQLConnection _connection;
    
    //
    // CONSTRUCTORS
    //
    
    PreviewTable(ISQLConnection connection) {
        // The connection is kept so that each refresh can wrap it in a new PreviewConnection.
        _connection = connection;
        
        setColumnSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        // Column widths measured in setInitialColumnWidths are kept as they are instead of being
        // shrunk to fit the viewport.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // JTable grabs the F2 key for itself; unregister it so the
        // accelerator keeps working when this table has focus.
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        
        // Get the font out of the preferences.
        String fontDescription = Preferences.getStringOption(null,
            Preferences.RESULT_SET_FONT);
        
        // The font depends on the font set for the SQL editor.
        if (fontDescription.equals(Preferences.RESULT_SET_EDITOR_FONT)) {
            // A new SCEditor is built only to read its font, so the preview matches the SQL
            // editor's font.
            setFont(new SCEditor().getFont());
        }
        
        // Otherwise, if it specifies some other font, use that.
        else {
            Font font = Preferences.parseFontDescription(fontDescription);
            
            // If the description cannot be parsed, the table keeps its default font.
            if (font != null) setFont(font);
        }
    }
    
    /**
     * Refreshes the table's contents.
     */
    void refresh(InputOutputOptions options, boolean escapeSequences) {
        PreviewConnection connection = new PreviewConnection(_connection,
            escapeSequences);
        
        // Read the preview data, if any.
        ImporterPreviewer previewer = options.getImporterPreviewer();
        
        if (previewer != null) {
            // Preview data must be read before the model is built, because the model reads the
            // connection's rowData.
            previewer.readPreviewData(connection);
            previewer = null;
        }
        
        // Recreate the table.
        _tableModel = new PreviewTableModel(connection);
        setModel(_tableModel);
        
        // The columns must be rebuilt from the new model before their widths are measured.
        createDefaultColumnsFromModel();
        
        setInitialColumnWidths();
    }
    
    /**
     * Sets the initial widths for all of the columns.
     */
    private void setInitialColumnWidths() {
        TableColumnModel columnModel = getColumnModel();
        TableColumn column;
        int width;
        
        int columnCount = getColumnCount();
        // The model always reports 6 rows, so at most 6 rows are measured here.
        int rowCount = Math.min(getRowCount(), 10);
        
        TableCellRenderer renderer;
        
        for (int ii = 0; ii < columnCount; ++ii) {
            column = columnModel.getColumn(ii);
            width = 0;
            
            // Get the width of the header for this column.
            if (getTableHeader() != null) {
                renderer = JREUtils.getTableCellRenderer(this, ii);
                // Header width is the starting minimum. For example, a 40-pixel header with a
                // widest cell of 72 pixels gives 72 + 6 = 78.
                width = renderer.getTableCellRendererComponent(null,
                    column.getHeaderValue(), false, false, 0, 0)
                    .getPreferredSize().width;
            }
            
            // Get the column's default renderer.
            renderer = getDefaultRenderer(getColumnClass(ii));
            
            // Now use that information to find the widest cell in the column.
            for (int jj = 0; jj < rowCount; ++jj) {
                width = Math.max(width,
                    renderer.getTableCellRendererComponent(this,
                    getValueAt(jj, ii), false, false, jj, ii).getPreferredSize
                    ().width);
            }
            
            // Put some padding on the edge of the column.
            width += 6;
            
            // Set the column's preferred width.
            column.setPreferredWidth(width);
        }
        
        // Resize all of the columns.
        sizeColumnsToFit(-1);
    }
    
    //
    // JTABLE OVERRIDES
    //
    
    /**
     * Overrides the superclass method.
     */
    public boolean getScrollableTracksViewportHeight() {
        // The table always fills the viewport height, even when it has fewer rows than would fill
        // it.
        return true;
    }
    
}

// End of PreviewTable.java
