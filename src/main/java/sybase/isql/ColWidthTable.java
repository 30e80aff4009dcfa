package sybase.isql;

import com.sybase.util.SybLabel;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows text one character per cell in equal-width columns and draws the ruler's column breaks
 * over it as vertical lines.
 */
class ColWidthTable extends JTable {

///////////////////////////////////////////////////////////////////////////////
// constructors/destructors/initializers
///////////////////////////////////////////////////////////////////////////////

    ColWidthTable() {
        
        // No selection, no grid lines and no row margin, so cells abut and column n starts exactly
        // n cell widths from the left.
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(false);
        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        setRowMargin(0);                            

        // simply reduce cell margins to 0 to have no space between columns
        getColumnModel().setColumnMargin(0);

        // Disable the F2 key binding of the table
        KeyStroke f2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        this.unregisterKeyboardAction(f2);
    }

    // set through setRuler
    Ruler _ruler = null;

    // set through setSummary
    SybLabel _summary = null;

///////////////////////////////////////////////////////////////////////////////
// Manipulator methods
///////////////////////////////////////////////////////////////////////////////

    /**
     * Set the ruler instance for this table.
     */
    void setRuler(Ruler ruler) 
         { _ruler = ruler; 
         }

    /**
     * Set the summary label instance for this table.
     */    
    void setSummary(SybLabel label) 
         { _summary = label; 
         }

    /**
     * Set the data for this table.
     */
    void setData(String [] data) {

        // Create a model of the data
        ColWidthTable.TableModel model = new ColWidthTable.TableModel(data);

        // Set the model for this JTable.
        setModel(model);
        
        // Create default columns for the table.
        createDefaultColumnsFromModel();

        // Initialize the column widths.
        sizeColumnsToFit(-1);
        // Turned off after the initial fit so the fixed widths set below are not redistributed
        // when the table resizes.
        setAutoResizeMode(AUTO_RESIZE_OFF);

        // Make the columns the minimum width.
        TableColumn tc;
        TableColumnModel tcm = getColumnModel();
        
        // Preferred and maximum width both equal the minimum, so every column keeps the same width
        // and cannot be resized.
        for (int i = 0; i < getColumnCount(); i++) {
            tc = tcm.getColumn(i);
            tc.setPreferredWidth(tc.getMinWidth());
            tc.setMaxWidth(tc.getMinWidth());
            // Make column not resizable.
            tc.setResizable(false);
        }
    }

///////////////////////////////////////////////////////////////////////////////
// Graphics (drawing) methods
///////////////////////////////////////////////////////////////////////////////

    public void paint(Graphics g) {

        // First call parent's paint to actually draw.
        super.paint(g);

        // Now draw the ruler's column breaks
        if (_ruler != null) {
            
            g.setColor(SystemColor.textHighlight);



            // All columns share one width, so a break at character index b is drawn at x = b *
            // colWidth. For example, break 10 with 7-pixel cells gives x = 70.
            int colWidth = getCellRect(0, 0, true).width;

            // Lines span only the clip's vertical extent; anything drawn outside it would be
            // discarded anyway.
            Rectangle cr = g.getClipBounds();

            int minY = cr.y;                    // starting y coordinate
            int maxY = (cr.y + cr.height);      // ending y coordinate

            int nBreaks = _ruler.getColumnBreakCount();

            for (int col=0; col<nBreaks; col++) {

                int nBreak = (_ruler.getColumnBreak(col)*colWidth);

                g.drawLine(nBreak, minY, nBreak, maxY);
            }

        }

    }

///////////////////////////////////////////////////////////////////////////////
// Utility methods
///////////////////////////////////////////////////////////////////////////////

    void updateSummary() {

        // The text is the ColumnBreaks tag followed by the breaks separated by commas; breaks 5
        // and 12 give the tag plus "5, 12". A ruler must be set whenever a summary label is.
        if (_summary != null) {
            
            StringBuffer info = new StringBuffer(128);
            String tag_columnBreaks = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "ColumnBreaks");
            info.append(tag_columnBreaks);

            int nBreaks = _ruler.getColumnBreakCount();

            for (int col=0; col<nBreaks; col++) {

                if (col > 0) {
                    info.append(", ");
                }

                int nBreak = _ruler.getColumnBreak(col);

                info.append(String.valueOf(nBreak));
            }

            _summary.setText(info.toString());
        }

    }


///////////////////////////////////////////////////////////////////////////////
// Override Scrollable methods to change JTable's default behavior
///////////////////////////////////////////////////////////////////////////////
    
    public boolean getScrollableTracksViewportHeight() 
        { return true; 

        }


///////////////////////////////////////////////////////////////////////////////
// Inner class: TableModel
///////////////////////////////////////////////////////////////////////////////

    static class TableModel extends AbstractTableModel {

        
///////////////////////////////////////////////////////////////////////////////
// Constructors/initializers/destructors
///////////////////////////////////////////////////////////////////////////////
    
        TableModel(String [] data) {
            // Each string is one row and each character one cell. The array reference is stored as
            // given.
            _data = data;
        }


///////////////////////////////////////////////////////////////////////////////
// Implement some of the TableModel interface methods
///////////////////////////////////////////////////////////////////////////////
        
        public int getRowCount() {
            return _data.length;
        }

        public int getColumnCount() {

            // The column count comes from the first string only. For example, {"abc", "de"} has 3
            // columns, and an empty array has none.
            if (_data.length > 0) {
                return _data[0].length();
            }
            else {
                return 0;
            }
        }

        public Object getValueAt(int row, int col) {

            String value = null;

            // Cells past the end of a shorter row yield an empty string, never null; in the
            // example above, cell (1, 2) is empty. Characters beyond the first row's length are
            // never shown.
            if (row < _data.length && col >= 0 && col < _data[row].length()) {
                
                value = String.valueOf(_data[row].charAt(col));
            }

            if (value == null) {
                value = new String();
            }

            return value;
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }


///////////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////////

        private String [] _data = null;

    }

}
