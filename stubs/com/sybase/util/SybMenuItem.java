// Stand-in for Sybase's com.sybase.util.SybMenuItem (the maker's library is not available):
// a plain JMenuItem whose label may carry an embedded '&' mnemonic.
package com.sybase.util;

import javax.swing.JMenuItem;

public class SybMenuItem extends JMenuItem
{
    public SybMenuItem(String text)
    {
        EmbeddedMnemonic.getEmbeddedMnemonic(text).apply(this);
    }
}
