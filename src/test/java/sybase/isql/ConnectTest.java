/*
 * Starts dbisql in a new JVM with a -c string whose dbf names a database file in a temporary
 * folder, then checks the printed output and the exit code. The option test runs two processes on
 * the same file, so a value set permanently by the first is read back by the second.
 */
package sybase.isql;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 2: connecting from -c to the stand-in driver's H2 database, through isql.main in a new JVM
 *  (Console.run ends in System.exit). */
public class ConnectTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String dbisql(int exitCode, String[] args) throws Exception
    {
        return DbisqlProcess.run(exitCode, "", args);
    }

    @Test
    public void goodAndBadCredentials() throws Exception
    {
        // Both calls use the same file, so the second attempt differs only in its password.
        String db = ";dbf=" + new File(folder.getRoot(), "demo");
        String out = dbisql(0, new String[] { "-c", "uid=dba;pwd=sql" + db, "select 41+1" });
        assertTrue(out, out.contains("42") && out.contains("(1 rows)"));

        // A refused login ends the process with exit code 9, which run asserts.
        out = dbisql(9, new String[] { "-c", "uid=dba;pwd=wrong" + db, "select 1" });
        assertTrue(out, out.contains("Could not connect to the database."));
        assertTrue(out, out.contains("Wrong user name or password"));
    }

    @Test
    public void setOptionReadBackThroughConnectionProperty() throws Exception
    {
        String c = "uid=dba;pwd=sql;dbf=" + new File(folder.getRoot(), "options");
        // SET OPTION PUBLIC makes the value permanent, so the next process on the same file reads
        // DMY back through connection_property.
        dbisql(0, new String[] { "-c", c, "SET OPTION PUBLIC.Date_order = 'DMY'" });
        String out = dbisql(0, new String[] { "-c", c, "select connection_property('date_order')" });
        assertTrue(out, out.contains("DMY"));
    }
}
