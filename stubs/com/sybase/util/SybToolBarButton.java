// Stand-in for Sybase's com.sybase.util.SybToolBarButton (the maker's library is not available): a plain JButton.
package com.sybase.util;

import javax.swing.JButton;

public class SybToolBarButton extends JButton
{
    public SybToolBarButton()
    {
    }
}
