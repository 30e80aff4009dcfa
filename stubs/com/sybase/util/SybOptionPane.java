// Stand-in for Sybase's com.sybase.util.SybOptionPane (the maker's library is not available):
// a plain JOptionPane (its static showMessageDialog/showOptionDialog are the ones called).
package com.sybase.util;

import javax.swing.JOptionPane;

public class SybOptionPane extends JOptionPane
{
}
