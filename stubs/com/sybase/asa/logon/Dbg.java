// Stand-in for Sybase's com.sybase.asa.logon.Dbg (the maker's library is not available):
// the logon library's test switches.
package com.sybase.asa.logon;

public class Dbg
{
    static boolean sendAuthenticationString = true;

    // Whether JDBCDrivers sends the connection's authentication string (the -Test_NoAuthentication switch turns it off)
    public static void enableSendingAuthenticationString(boolean enable)
    {
        sendAuthenticationString = enable;
    }
}
