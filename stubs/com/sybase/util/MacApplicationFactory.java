// Stand-in for Sybase's com.sybase.util.MacApplicationFactory (the maker's library is not available): makes a MacApplication.
package com.sybase.util;

public class MacApplicationFactory
{
    public static MacApplication newInstance()
    {
        return new MacApplication();
    }
}
