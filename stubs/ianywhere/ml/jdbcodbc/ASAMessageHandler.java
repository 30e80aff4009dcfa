// Stand-in for iAnywhere's ianywhere.ml.jdbcodbc.ASAMessageHandler (the maker's JDBC-ODBC bridge is not available):
// receives the messages a statement sends to the client; returns null when it handled the message.
package ianywhere.ml.jdbcodbc;

import java.sql.SQLException;

public interface ASAMessageHandler
{
    SQLException messageHandler(SQLException e);
}
