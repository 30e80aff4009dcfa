// Stand-in for iAnywhere's ianywhere.ml.jdbcodbc.IConnection (the maker's JDBC-ODBC bridge is not available):
// the bridge's connection, here an H2 connection wrapped by H2Bridge.
package ianywhere.ml.jdbcodbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface IConnection extends Connection
{
    void setASAMessageHandler(ASAMessageHandler handler) throws SQLException;
}
