// Stand-in for Sybase's com.sybase.customization.Customizable (the maker's library is not available):
// something that offers option pages to a CustomizeDialog.
package com.sybase.customization;

import javax.swing.Icon;

public interface Customizable
{
    CustomizationPage[] getCustomizationPages();

    Icon getCustomizationGroupIcon();

    String getCustomizationGroupTitle();
}
