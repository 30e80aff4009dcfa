// Stand-in for Sybase's com.sybase.customization.CustomizerHost (the maker's library is not available):
// the component that makes the options dialog for the pages it hosts.
package com.sybase.customization;

import java.awt.Window;

public interface CustomizerHost
{
    CustomizeDialog getCustomizeDialog(Window owner);
}
