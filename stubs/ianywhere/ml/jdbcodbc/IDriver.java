// Stand-in for iAnywhere's JDBC-ODBC bridge driver ianywhere.ml.jdbcodbc.IDriver (the maker's driver is not
// available): takes "jdbc:odbc:<SQL Anywhere connection string>" and opens an embedded H2 database named by
// DBF, else DBN, else ENG, creating it on first use with UID/PWD, which H2 then checks.
package ianywhere.ml.jdbcodbc;

import com.sybase.asa.logon.ConnectionInfo;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class IDriver extends H2Bridge
{
    public boolean acceptsURL(String url)
    {
        return url.startsWith("jdbc:odbc:");
    }

    public Connection connect(String url, Properties props) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        ConnectionInfo info = new ConnectionInfo();
        info.mergeConnectionString(url.substring(10));
        String name = info.databaseFile != null ? info.databaseFile
            : info.databaseName != null ? info.databaseName : info.serverName;
        if (name == null)
        {
            throw new SQLException(info.dsn != null ? "Data source name not found: " + info.dsn
                : "Database name not specified", info.dsn != null ? "IM002" : "08001");
        }
        // H2 wants a relative path to start with "./"
        if (!new File(name).isAbsolute() && !name.startsWith(".") && !name.startsWith("~"))
        {
            name = "./" + name;
        }
        return open("jdbc:h2:" + name, info.userID, info.password, IConnection.class);
    }
}
