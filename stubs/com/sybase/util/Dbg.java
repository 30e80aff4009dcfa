// Stand-in for Sybase's com.sybase.util.Dbg (the maker's library is not available): debug tracing to stderr.
// A message type is enabled when it is named in the system property "com.sybase.util.Dbg"
// (names separated by commas, or "*" for all); otherwise all are off.
package com.sybase.util;

public class Dbg
{
    public static boolean enabled(String type)
    {
        String list = System.getProperty("com.sybase.util.Dbg");
        if (list == null)
        {
            return false;
        }
        list = "," + list.replace(" ", "") + ",";
        return list.indexOf(",*,") >= 0 || list.indexOf("," + type + ",") >= 0;
    }

    public static boolean isMessageTypeEnabled(String type)
    {
        return enabled(type);
    }

    public static void println(String message)
    {
        System.err.println(message);
    }

    // Prints the message with the time and the calling thread
    public static void printlnEx(String message)
    {
        println(new StringBuffer().append(System.currentTimeMillis()).append(" [")
            .append(Thread.currentThread().getName()).append("] ").append(message).toString());
    }

    public static void printlnEx(Throwable t, String message)
    {
        printlnEx(message);
        t.printStackTrace();
    }

    public static void wassert(boolean condition)
    {
        wassert(condition, "Assertion failed");
    }

    public static void wassert(boolean condition, String message)
    {
        if (!condition)
        {
            printlnEx(new Exception(), message);
        }
    }
}
