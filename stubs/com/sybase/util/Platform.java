// Stand-in for Sybase's com.sybase.util.Platform (the maker's library is not available): OS checks from os.name.
package com.sybase.util;

public class Platform
{
    public static boolean isMacOS()
    {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    public static boolean isWindows()
    {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    // Puts the menu bar at the top of the screen, as Mac users expect
    public static void setupMac()
    {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
    }
}
