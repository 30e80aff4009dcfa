// Stand-in for Sybase's com.sybase.util.win32.Win32Util (the maker's library is not available): not on Windows, so not installed.
package com.sybase.util.win32;

public class Win32Util
{
    public static boolean isInstalled()
    {
        return false;
    }

    public static String getCurrentProcessFileName()
    {
        return null;
    }
}
