/*
 * Runs scripts through the -ase mode of a separate dbisql process against an in-process H2 TCP
 * server, and also drives ISQLConnectionImpl directly over the same server. Each test gets a fresh
 * server on a free port, with its database files in a new temporary folder; startServer and
 * stopServer bracket every test. ase writes the script to a file and runs it with errors
 * continuing, and the assertions check the order and count of the lines the console printed. The
 * connection tests set the static isql.options and default IO, connect over TDS, then load
 * Preferences for that connection.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybase.isql.DbisqlProcess.count;
import static sybase.isql.DbisqlProcess.run;
import static sybase.isql.DbisqlProcess.write;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.jdbc2.jdbc.SybDriver;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 8: dbisql -ase against an H2 TCP server: batches ended by "go" run as their statements. */
public class AseParserTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server _server;

    @Before
    public void startServer() throws Exception
    {
        // Port 0 lets the server choose a free port, which getPort reads back later; -ifNotExists
        // lets the first connection create database db under the temporary base directory.
        _server = Server.createTcpServer(new String[] { "-tcpPort", "0", "-ifNotExists",
            "-baseDir", folder.newFolder().getPath() }).start();
    }

    @After
    public void stopServer()
    {
        _server.stop();
    }

    private String ase(String script) throws Exception
    {
        // Exit code 0 is asserted even when a batch fails, because -onerror continue keeps the
        // script going; the script file's path is the last argument.
        return run(0, "", new String[] { "-ase", "-host", "localhost", "-port", Integer.toString(_server.getPort()),
            "-c", "uid=sa;pwd=sa;dbn=db", "-onerror", "continue", write(folder.newFile(), script).getPath() });
    }

    @Test
    public void scriptRunsBatchByBatch() throws Exception
    {
        File export = new File(folder.getRoot(), "version.txt");
        // The second batch holds two inserts and a select spread over three lines; the semicolon
        // inside 'v;1' must not split a statement, and the final update has no closing go.
        String out = ase("create table a (x varchar(9))\ngo\ninsert into a values ('v;1')\ninsert into a values ('w')\n"
            + "select x\n  from a\n  where x = 'w'\ngo\nselect @@version\ngo\noutput to '" + export + "'\ngo\n"
            + "update a set x = 'u'\n");
        // each statement of the batch gives its result in turn, printed once
        assertTrue(out, out.indexOf("1 record(s) inserted") < out.lastIndexOf("1 record(s) inserted")
            && out.lastIndexOf("1 record(s) inserted") < out.indexOf("w  ") && out.contains("(1 rows)"));
        // The last batch runs although no go ends it: the update changes both rows of a, and the
        // message appears exactly once.
        assertTrue(out, out.contains("H2/") && count(out, "2 record(s) updated") == 1);
        // OUTPUT runs the query again for the rows the console already printed
        assertTrue(out, new String(java.nio.file.Files.readAllBytes(export.toPath())).contains("H2/"));
    }

    @Test
    public void goAloneOnALineEndsABatch() throws Exception
    {
        // A GO in upper case with spaces around it still ends a batch, and a go line after a go
        // gives an empty batch; 'go;' inside a string and the line "go x" end nothing, so the
        // select of TWO is never run on its own.
        String out = ase("select 'go;' as g\n  GO  \nselect 1 as one\n go\ngo\nselect 2 as two\ngo x\n");
        assertTrue(out, out.contains("go;") && out.contains("ONE") && out.contains("  go x ["));
        assertTrue(out, !out.contains("TWO"));
    }

    @Test
    public void batchSplitsWhereAStatementStarts() throws Exception
    {
        // Trace of the final count: batch two inserts 1 and 2, and batch four inserts 3, then
        // fails on nosuch, so 4 is never inserted and n is 3.
        String out = ase("create table t (y int)\ngo\ninsert into t\n  select 1 union\n  select 2\ngo\n"
            + "select \"dq\" as s from t where y = 1\nselect * from nosuch\ngo\ninsert into t values (3)\n"
            + "select * from nosuch\ninsert into t values (4)\ngo\nselect count(*) as n from t\n");
        // a statement goes on over lines that do not start one; double quotes are strings (quoted_identifier off)
        assertTrue(out, out.contains("2 record(s) inserted") && out.contains("dq"));
        // an error ends the batch: the rows before it stay
        assertTrue(out, out.contains("Table \"NOSUCH\" not found") && out.matches("(?s).*N\\s+-+\\s+3 .*"));
    }

    // A connection as the program makes it, with table p
    private ISQLConnectionImpl connect() throws Exception
    {
        // The static options and default IO are set before the connection is built, and
        // Preferences are loaded right after it.
        isql.options = new CommandLineOptions();
        isql.options.defaultDatabaseType = 1;
        isql.setDefaultIO(new ConsoleIO());
        Properties props = new Properties();
        props.put("user", "sa");
        props.put("password", "sa");
        ConnectionInfo info = new ConnectionInfo();
        info.jdbcDriver = "com.sybase.jdbc2.jdbc.SybDriver";
        // The TDS URL points at the H2 server's port and database db, with the user and password
        // from props.
        ISQLConnectionImpl c = new ISQLConnectionImpl(new SybDriver().connect("jdbc:sybase:Tds:localhost:"
            + _server.getPort() + "/db", props), true, info);
        Preferences.load(c);
        // Table p is created over plain JDBC, outside the program's statement handling.
        c.getJDBCConnection().createStatement().execute("create table p (x int)");
        return c;
    }

    @Test
    public void serverAnswersWhatTheProgramAsks() throws Exception
    {
        ISQLConnectionImpl c = connect();
        try
        {
            c.setOption("quoted_identifier", "on");
            assertEquals("on", c.getOption("quoted_identifier"));
            // getPlan takes batch text ending in go; the first entry of the result holds the scan
            // and the second the plan markup.
            Vector plan = c.getPlan("select * from p\ngo", 0, new StringBuffer());
            assertTrue("" + plan, plan.get(0).toString().contains("tableScan") && plan.get(1).toString().contains("<plan>"));
            ArrayList owners = new ArrayList();
            ArrayList names = new ArrayList();
            // listProcedures fills owners and names in step; the pattern with % matches exactly
            // one entry, owned by PUBLIC.
            c.listProcedures("db", null, "GLOBAL_OPT%", owners, names);
            assertEquals("[PUBLIC] [GLOBAL_OPTIONS]", owners + " " + names);
            // Switching to a catalog that did not exist makes it current, and it then appears
            // among the database names after db.
            c.setCatalog("other");
            assertEquals("other [db, other]", c.getCatalog() + " " + c.getDatabaseNames());
        }
        finally
        {
            c.disconnect();
        }
    }

    @Test
    public void eachPlanHasOnlyItsOwnTextAndAFailedOneLeavesTheSessionRunningStatements() throws Exception
    {
        ISQLConnectionImpl c = connect();
        try
        {
            c.getJDBCConnection().createStatement().execute("create table q (y int)");
            // The plan for p is made first, so the plan for q shows whether text from the earlier
            // call leaks into it.
            c.getPlan("select * from p\ngo", 0, new StringBuffer());
            Vector plan = c.getPlan("select * from q\ngo", 0, new StringBuffer());
            assertTrue("" + plan, plan.get(0).toString().contains("PUBLIC.Q") && !plan.get(0).toString().contains("PUBLIC.P"));
            c.getJDBCConnection().createStatement().execute("insert into p values (1)");
            // The plan for a missing table fails, yet the row inserted before it must still be
            // readable afterwards on the same session.
            c.getPlan("select * from nosuch\ngo", 0, new StringBuffer());
            assertTrue(c.getJDBCConnection().createStatement().executeQuery("select x from p").next());
        }
        finally
        {
            c.disconnect();
        }
    }

    @Test
    public void importConvertsEachValueAndNamesAColumnTheTableLacks() throws Exception
    {
        File data = write(folder.newFile(), "1,x\n");
        // The first import converts "1" to the int column a; the second names a column t lacks and
        // must print an error message, not an exception.
        String out = ase("create table t (a int, b varchar(5))\ngo\ninput into t from '" + data + "'\ngo\n"
            + "select b from t where a = 1\ngo\ninput into t from '" + data + "' (a, nosuch)\ngo\n");
        assertTrue(out, out.contains("(1 rows)") && out.contains("\nx "));
        assertTrue(out, out.contains("Column \"NOSUCH\" not found") && !out.contains("Exception"));
    }
}
