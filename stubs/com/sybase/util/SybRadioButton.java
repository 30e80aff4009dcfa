// Stand-in for Sybase's com.sybase.util.SybRadioButton (the maker's library is not available):
// a plain JRadioButton whose label may carry an embedded '&' mnemonic.
package com.sybase.util;

import javax.swing.JRadioButton;

public class SybRadioButton extends JRadioButton
{
    public SybRadioButton(String text)
    {
        EmbeddedMnemonic.getEmbeddedMnemonic(text).apply(this);
    }
}
