// Stand-in for Sybase's com.sybase.util.SybTextArea (the maker's library is not available): a plain JTextArea.
package com.sybase.util;

import javax.swing.JTextArea;

public class SybTextArea extends JTextArea
{
    public SybTextArea(String text)
    {
        super(text);
    }

    public SybTextArea(int rows, int columns)
    {
        super(rows, columns);
    }
}
