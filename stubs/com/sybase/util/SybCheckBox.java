// Stand-in for Sybase's com.sybase.util.SybCheckBox (the maker's library is not available):
// a plain JCheckBox whose label may carry an embedded '&' mnemonic.
package com.sybase.util;

import javax.swing.JCheckBox;

public class SybCheckBox extends JCheckBox
{
    public SybCheckBox(String text)
    {
        EmbeddedMnemonic.getEmbeddedMnemonic(text).apply(this);
    }
}
