// Stand-in for Sybase's com.sybase.util.win32.WindowsSystemFont (the maker's library is not available):
// not on Windows, so not installed; a font made anyway is plain.
package com.sybase.util.win32;

import java.awt.Font;

public class WindowsSystemFont
{
    public int style = Font.PLAIN;

    public WindowsSystemFont(int which)
    {
    }

    public static boolean isInstalled()
    {
        return false;
    }
}
