// Stand-in for Sybase's com.sybase.treeTable.JTreeTable (the maker's library is not available):
// the class whose presence ISQLPanel checks for; a plain JTable.
package com.sybase.treeTable;

import javax.swing.JTable;

public class JTreeTable extends JTable
{
}
