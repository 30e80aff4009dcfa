// Stand-in for Sybase's com.sybase.util.JREUtils (the maker's library is not available):
// the header renderer of a table column (the column's own, else the header's default).
package com.sybase.util;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class JREUtils
{
    public static TableCellRenderer getTableCellRenderer(JTable table, int column)
    {
        TableCellRenderer r = table.getColumnModel().getColumn(column).getHeaderRenderer();
        return r != null ? r : table.getTableHeader().getDefaultRenderer();
    }
}
