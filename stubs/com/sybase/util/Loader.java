// Stand-in for Sybase's com.sybase.util.Loader (the maker's library is not available): the fast launcher.
// For now there is no launcher process: start() and launch() answer false, so every start runs the program itself;
// "installed" is a marker file in the user's home folder naming the program to preload.
package com.sybase.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Loader
{
    private static File marker(String id)
    {
        return new File(System.getProperty("user.home"), "." + id + ".fastloader");
    }

    public static boolean isInstalled(String id)
    {
        return marker(id).isFile();
    }

    public static void install(String id, String applicationPath)
    {
        try
        {
            FileWriter w = new FileWriter(marker(id));
            w.write(applicationPath);
            w.close();
        }
        catch (IOException e)
        {
        }
    }

    public static void uninstall(String id)
    {
        marker(id).delete();
    }

    private static boolean hasSwitch(String[] args, String name)
    {
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].length() > 1 && "-/".indexOf(args[i].charAt(0)) >= 0 && args[i].substring(1).equalsIgnoreCase(name))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isForInstall(String[] args)
    {
        return hasSwitch(args, "install");
    }

    public static boolean isForUninstall(String[] args)
    {
        return hasSwitch(args, "uninstall");
    }

    public static boolean isForPreload(String[] args)
    {
        return hasSwitch(args, "preload");
    }

    public static boolean isForTerminate(String[] args)
    {
        return hasSwitch(args, "terminate");
    }

    // Starts a launcher listening on the port; answers whether one was started
    public static boolean start(String appName, int port, int inactivityTimeout, String mainClassName, String iconFile)
    {
        return false;
    }

    // Ends the launcher listening on the port
    public static void terminate(int port)
    {
    }

    // Hands the arguments to the launcher on the port; answers false when none took them
    public static boolean launch(int port, String[] args)
    {
        return false;
    }

    // The registry hive (HKEY_CURRENT_USER) that holds the launcher's settings
    public static int getRegistryHive()
    {
        return 1;
    }
}
