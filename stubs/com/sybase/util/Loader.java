// Stand-in for Sybase's com.sybase.util.Loader (the maker's library is not available): the fast launcher.
// start() listens on the port of this machine (127.0.0.1) and runs the main class with the arguments of each launch()
// in the same process; terminate() ends that process, and so does the inactivity timeout (minutes without a launch
// while no window is showing). "Installed" is a marker file in the user's home folder naming the program to preload.
package com.sybase.util;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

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

    private static long _lastLaunch;

    // Starts a launcher listening on the port; answers whether one was started
    public static boolean start(String appName, int port, final int inactivityTimeout, final String mainClassName,
        String iconFile)
    {
        final ServerSocket server;
        try
        {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }
        catch (IOException e)
        {
            return false;
        }
        System.setProperty("com.sybase.util.FastLoader", "1");
        _lastLaunch = System.currentTimeMillis();
        new Thread(appName)
        {
            public void run()
            {
                while (true)
                {
                    try
                    {
                        serve(server.accept(), mainClassName);
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }.start();
        if (inactivityTimeout > 0)
        {
            Thread timer = new Thread(appName + " inactivity timer")
            {
                public void run()
                {
                    while (true)
                    {
                        try
                        {
                            Thread.sleep(60000);
                        }
                        catch (InterruptedException e)
                        {
                        }
                        if (System.currentTimeMillis() - _lastLaunch >= inactivityTimeout * 60000L && !isShowingWindow())
                        {
                            System.exit(0);
                        }
                    }
                }
            };
            timer.setDaemon(true);
            timer.start();
        }
        return true;
    }

    private static boolean isShowingWindow()
    {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i].isShowing())
            {
                return true;
            }
        }
        return false;
    }

    // One request: a count of arguments and the arguments, or -1 to terminate; answered with one byte
    private static void serve(Socket socket, String mainClassName) throws IOException
    {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        int n = in.readInt();
        if (n < 0)
        {
            socket.getOutputStream().write(1);
            socket.close();
            System.exit(0);
        }
        String[] args = new String[n];
        for (int i = 0; i < n; i++)
        {
            args[i] = in.readUTF();
        }
        _lastLaunch = System.currentTimeMillis();
        try
        {
            Class.forName(mainClassName).getMethod("main", new Class[] { String[].class }).invoke(null, new Object[] { args });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        socket.getOutputStream().write(1);
        socket.close();
    }

    // Sends a request to the launcher on the port; answers whether one took it
    private static boolean send(int port, int n, String[] args)
    {
        try
        {
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(n);
            for (int i = 0; i < n; i++)
            {
                out.writeUTF(args[i]);
            }
            out.flush();
            boolean answered = socket.getInputStream().read() == 1;
            socket.close();
            return answered;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    // Ends the launcher listening on the port
    public static void terminate(int port)
    {
        send(port, -1, null);
    }

    // Hands the arguments to the launcher on the port; answers false when none took them
    public static boolean launch(int port, String[] args)
    {
        return send(port, args.length, args);
    }

    // The registry hive (HKEY_CURRENT_USER) that holds the launcher's settings
    public static int getRegistryHive()
    {
        return 1;
    }
}
