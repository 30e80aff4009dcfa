// Stand-in for Sybase's com.sybase.asa.logon.ConnectionInfo (the maker's library is not available):
// the connection parameters: the JDBC driver, host and port, and a SQL Anywhere connection string.
package com.sybase.asa.logon;

import java.util.StringTokenizer;

public class ConnectionInfo
{
    public String jdbcDriver;
    public String host;
    public int port = -1;
    public String dsn;               // DSN, DataSourceName
    public String serverName;        // ENG, EngineName, ServerName
    public String connectionName;    // CON, ConnectionName
    public String userID;            // UID, UserID
    public String password;          // PWD, Password
    public String databaseName;      // DBN, DatabaseName
    public String databaseFile;      // DBF, DatabaseFile
    public String commLinks;         // LINKS, CommLinks

    public ConnectionInfo()
    {
    }

    public ConnectionInfo(ConnectionInfo info)
    {
        jdbcDriver = info.jdbcDriver;
        host = info.host;
        port = info.port;
        dsn = info.dsn;
        serverName = info.serverName;
        connectionName = info.connectionName;
        userID = info.userID;
        password = info.password;
        databaseName = info.databaseName;
        databaseFile = info.databaseFile;
        commLinks = info.commLinks;
    }

    // Takes the parameters of a "key=value;..." connection string; later ones win
    public void mergeConnectionString(String connectionString)
    {
        StringTokenizer t = new StringTokenizer(connectionString, ";");
        while (t.hasMoreTokens())
        {
            String pair = t.nextToken();
            int eq = pair.indexOf('=');
            if (eq == -1)
            {
                continue;
            }
            String key = pair.substring(0, eq).trim().toLowerCase();
            String value = pair.substring(eq + 1).trim();
            if (key.equals("uid") || key.equals("userid"))
                userID = value;
            else if (key.equals("pwd") || key.equals("password"))
                password = value;
            else if (key.equals("eng") || key.equals("enginename") || key.equals("servername"))
                serverName = value;
            else if (key.equals("dbn") || key.equals("databasename"))
                databaseName = value;
            else if (key.equals("dbf") || key.equals("databasefile"))
                databaseFile = value;
            else if (key.equals("con") || key.equals("connectionname"))
                connectionName = value;
            else if (key.equals("dsn") || key.equals("datasourcename"))
                dsn = value;
            else if (key.equals("links") || key.equals("commlinks"))
                commLinks = value;
        }
    }

    // True when something names the database or the user to connect with
    public boolean canAttemptConnection()
    {
        return userID != null || dsn != null || databaseFile != null || databaseName != null
            || serverName != null || host != null;
    }

    // The SQL Anywhere connection string of the parameters that are set
    String getConnectionString(boolean showPassword)
    {
        StringBuffer sb = new StringBuffer();
        append(sb, "UID", userID);
        append(sb, "PWD", password == null || showPassword ? password : "***");
        append(sb, "ENG", serverName);
        append(sb, "DBN", databaseName);
        append(sb, "DBF", databaseFile);
        append(sb, "CON", connectionName);
        append(sb, "DSN", dsn);
        append(sb, "LINKS", commLinks);
        return sb.toString();
    }

    private static void append(StringBuffer sb, String key, String value)
    {
        if (value != null)
        {
            sb.append(sb.length() == 0 ? "" : ";").append(key).append("=").append(value);
        }
    }

    public String toString()
    {
        return new StringBuffer("driver=").append(jdbcDriver).append(", host=").append(host).
            append(", port=").append(port).append(", ").append(getConnectionString(false)).toString();
    }
}
