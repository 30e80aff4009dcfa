/*
 * Declares what isql needs from one database connection. That covers connecting and disconnecting,
 * executing statements or only checking their syntax, and reading, writing, saving and listing
 * options. It also covers listing tables and procedures, creating tables and loading their data,
 * and keeping result sets reachable by index. Many calls report their outcome through a boolean
 * plus arrays or buffers passed in by the caller rather than by throwing.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Vector;

// A connection to a database as isql sees it; ISQLConnectionImpl runs the
// requests on its own worker thread.
interface ISQLConnection
{
    Connection getJDBCConnection();

    boolean getInterruptRequested();

    int getASAMajorVersionNumber();

    int getASAMinorVersionNumber();

    int getASAPatchVersionNumber();

    int getASABuildNumber();

    String getASEVersion();

    String getOption(String option) throws SQLException;

    void setOption(String option, String value) throws SQLException;

    boolean isBusy();

    void interrupt();

    String getDescription();

    String getServerName();

    ArrayList getDatabaseNames();

    /**
     * warning, error and errorMessage are one-element arrays that act as out-parameters.
     * ISQLEngine allocates them fresh for each call, reads element 0 afterwards and treats a false
     * result as failure.
     */
    boolean execute(String sql, boolean containsODBCEscapeSequence, int cachingHint,
                    SQLWarning[] warning, SQLException[] error, String[] errorMessage,
                    ResultsProcessor resultsProcessor);

    /**
     * Uses the same out-parameter pattern as execute, without a warning slot or a results
     * processor.
     */
    boolean checkSyntax(String sql, SQLException[] error, String[] errorMessage);

    boolean connect(Component parent, ConnectionInfo connectionInfo, boolean silent);

    boolean connect(boolean silent, Vector warnings);

    boolean connect(Component parent, boolean silent);

    boolean connect(Component parent, boolean silent, Vector warnings);

    boolean isConnected();

    void disconnect();

    boolean tableExists(String owner, String table);

    void listTables(String catalog, String schema, String table, int options,
                    ArrayList schemas, ArrayList names);

    void listProcedures(String catalog, String schema, String procedure,
                        ArrayList owner, ArrayList name);

    void createTable(String owner, String table, TableGenitor genitor) throws SQLException;

    boolean addTableData(String owner, String table, TableGenitor genitor, boolean ignoreErrors);

    boolean addTableData(String owner, String table, TableGenitor genitor, Vector errors);

    String[] getColumnNames(String owner, String tableName);

    Class[] getColumnClasses(String owner, String tableName);

    TableInfo getTableInfo(String owner, String tableName);

    void setMaximumRowCount(int rowCount);

    int getMaximumRowCount();

    int getResultSetCount();

    ISQLResultSet getResultSet(int index);

    void discardResultSets();

    String getName();

    String getUserID();

    boolean setCatalog(String catalog) throws SQLException;

    String getCatalog();

    boolean saveOptions(String user, String[] name, String[] value, String[] defaultValue);

    boolean loadOptions(String user, String[] name, String[] value);

    int getDatabaseType();

    boolean listOptions(String user, int settingCategory, ListOptionsClient client);

    int getUpdateCount();

    /**
     * errorMessage is a StringBuffer supplied by the caller so the callee can write an error text
     * into it.
     */
    Vector getPlan(String sql, int planType, StringBuffer errorMessage);
}
