// Stand-in for Sybase's com.sybase.util.ExceptionHandler (the maker's library is not available):
// hands exceptions nobody else handled to the application's client, or prints them to stderr when there is none.
package com.sybase.util;

public class ExceptionHandler
{
    // What the application gives to init() to handle exceptions its own way
    public interface Client
    {
        void handleException(Throwable t);
    }

    private static Client _client;

    public static void init(Client client)
    {
        _client = client;
    }

    public static void handleException(Throwable t)
    {
        if (_client != null)
        {
            _client.handleException(t);
        }
        else
        {
            t.printStackTrace();
        }
    }
}
