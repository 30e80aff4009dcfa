// Stand-in for Sybase's com.sybase.resultSetTable.NullAwareTable (the maker's library is not
// available): a JTable that shows (and edits) null values as a chosen string, cuts long values to a
// chosen length, and copies its selected cells to the clipboard as tab-separated text.
package com.sybase.resultSetTable;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class NullAwareTable extends JTable
{
    private String _nullString = "(NULL)";
    private int _truncationLength;

    public NullAwareTable()
    {
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
            {
                return super.getTableCellRendererComponent(table, getDisplayString(value),
                    isSelected, hasFocus, row, column);
            }
        });
        setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField())
        {
            public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column)
            {
                // The value is selected, so typing replaces it
                JTextField field = (JTextField) super.getTableCellEditorComponent(table,
                    ScrollableResultSet.toString(value, _nullString), isSelected, row, column);
                field.selectAll();
                return field;
            }
        });
    }

    public void setNullDisplayString(String nullString)
    {
        _nullString = nullString;
    }

    public String getNullDisplayString()
    {
        return _nullString;
    }

    /**
     * Values longer than length are cut; 0 means no limit.
     */
    public void setTruncationLength(int length)
    {
        _truncationLength = length;
        repaint();
    }

    String getDisplayString(Object value)
    {
        String text = ScrollableResultSet.toString(value, _nullString);
        if (_truncationLength > 0 && text.length() > _truncationLength)
        {
            text = text.substring(0, _truncationLength);
        }
        return text;
    }

    /**
     * Copies the selected cells to the clipboard, a line a row, the values separated by tabs.
     */
    public void copy()
    {
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rows.length; i++)
        {
            for (int j = 0; j < cols.length; j++)
            {
                if (j > 0)
                {
                    sb.append('\t');
                }
                sb.append(ScrollableResultSet.toString(getValueAt(rows[i], cols[j]), _nullString));
            }
            sb.append(System.getProperty("line.separator"));
        }
        StringSelection sel = new StringSelection(sb.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
    }
}
