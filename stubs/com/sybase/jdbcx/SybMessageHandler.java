// Stand-in for Sybase's com.sybase.jdbcx.SybMessageHandler (jConnect is not available):
// receives the messages a statement sends to the client; returns null when it handled the message.
package com.sybase.jdbcx;

import java.sql.SQLException;

public interface SybMessageHandler
{
    SQLException messageHandler(SQLException e);
}
