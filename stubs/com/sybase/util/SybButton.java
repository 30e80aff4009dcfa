// Stand-in for Sybase's com.sybase.util.SybButton (the maker's library is not available):
// a plain JButton whose label may carry an embedded '&' mnemonic.
package com.sybase.util;

import javax.swing.JButton;

public class SybButton extends JButton
{
    public SybButton(String text)
    {
        EmbeddedMnemonic.getEmbeddedMnemonic(text).apply(this);
    }
}
