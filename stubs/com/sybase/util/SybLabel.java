// Stand-in for Sybase's com.sybase.util.SybLabel (the maker's library is not available):
// a plain JLabel whose text may carry an embedded '&' mnemonic.
package com.sybase.util;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SybLabel extends JLabel
{
    public SybLabel(String text)
    {
        EmbeddedMnemonic.getEmbeddedMnemonic(text).apply(this);
    }

    public SybLabel(Icon icon)
    {
        super(icon);
    }

    public SybLabel(String text, Icon icon, int horizontalAlignment)
    {
        super(null, icon, horizontalAlignment);
        EmbeddedMnemonic.getEmbeddedMnemonic(text).apply(this);
    }
}
