// Stand-in for Sybase's jConnect driver com.sybase.jdbc2.jdbc.SybDriver (jConnect is not available):
// takes "jdbc:sybase:Tds:host[:port][/database]" and connects to the H2 TCP server there
// (jdbc:h2:tcp://host:port/database, started with H2's org.h2.tools.Server -tcp).
package com.sybase.jdbc2.jdbc;

import com.sybase.jdbcx.SybConnection;
import ianywhere.ml.jdbcodbc.H2Bridge;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class SybDriver extends H2Bridge
{
    public boolean acceptsURL(String url)
    {
        return url.startsWith("jdbc:sybase:Tds:");
    }

    public Connection connect(String url, Properties props) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        String address = url.substring(16);
        if (address.indexOf('/') == -1)
        {
            throw new SQLException("Database name not specified", "08001");
        }
        return open("jdbc:h2:tcp://" + address, props.getProperty("user"), props.getProperty("password"),
            SybConnection.class);
    }
}
