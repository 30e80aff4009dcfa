// Stand-in for Sybase's com.sybase.jdbcx.SybConnection (jConnect is not available):
// jConnect's connection, here an H2 connection wrapped by ianywhere.ml.jdbcodbc.H2Bridge.
package com.sybase.jdbcx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface SybConnection extends Connection
{
    void setSybMessageHandler(SybMessageHandler handler);

    // dynamic: prepare on the server (H2 always does)
    PreparedStatement prepareStatement(String sql, boolean dynamic) throws SQLException;

    // Cancels every statement running on the connection
    void cancel() throws SQLException;
}
