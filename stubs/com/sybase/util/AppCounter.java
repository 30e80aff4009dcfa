// Stand-in for Sybase's com.sybase.util.AppCounter (the maker's library is not available):
// a hosting program that counts the applications it runs, told when one starts and stops.
package com.sybase.util;

public interface AppCounter
{
    void AppStarted();

    void AppStopped();
}
