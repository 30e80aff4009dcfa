// Stand-in for Sybase's com.sybase.asa.logon.LogonException (the maker's library is not available):
// a logon that could not be attempted, for example when the logon dialog was cancelled.
package com.sybase.asa.logon;

public class LogonException extends Exception
{
    public LogonException(String message)
    {
        super(message);
    }
}
