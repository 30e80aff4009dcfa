// Stand-in for Sybase's com.sybase.util.win32.Registry (the maker's library is not available):
// there is no Windows registry here, so isInstalled() is false, reads answer nothing and writes do nothing.
package com.sybase.util.win32;

import java.util.Vector;

public class Registry
{
    public static boolean isInstalled()
    {
        return false;
    }

    public static String getValue(int hive, String key, String name)
    {
        return null;
    }

    public static boolean setValue(int hive, String key, String name, String value)
    {
        return false;
    }

    public static boolean deleteValue(int hive, String key, String name)
    {
        return false;
    }

    public static boolean createKey(int hive, String key)
    {
        return false;
    }

    public static boolean deleteKey(int hive, String key)
    {
        return false;
    }

    public static Vector enumerateValues(int hive, String key)
    {
        return new Vector();
    }

    public static Vector enumerateKeys(int hive, String key)
    {
        return new Vector();
    }
}
