/*
 * Runs the console's own statements through a child dbisql process, either typed as standard input
 * or passed as one command-line argument. Each test gets a connection string named first on a
 * database in a temporary folder. Assertions search the merged output, or files the statements
 * wrote, for prompts, messages and values.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sybase.isql.DbisqlProcess.count;
import static sybase.isql.DbisqlProcess.run;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 5: the ISQL statements, one test per family, typed at the console or given on the command line. */
public class IsqlStatementsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String _c;

    @Before
    public void setUp()
    {
        // con=first names the connection; the prompt shows that name.
        _c = "uid=dba;pwd=sql;dbf=" + new File(folder.getRoot(), "demo") + ";con=first";
    }

    @Test
    public void namedConnections() throws Exception
    {
        String other = new File(folder.getRoot(), "other").getPath();
        // Each connection gets its own table t, so the value read back shows which connection a
        // select used.
        String out = run(0, "create table t (x varchar(10))\ninsert into t values ('in first')\n"
            + "connect using 'uid=dba;pwd=sql;con=second;dbf=" + other + "'\n"
            + "create table t (x varchar(10))\ninsert into t values ('in second')\n"
            + "set connection first\nselect x from t\nset connection second\nselect x from t\n"
            + "set connection nosuch\ndisconnect second\ndisconnect all\n",
            new String[] { "-c", _c, "-onerror", "continue" });
        assertTrue(out, out.contains("first> ") && out.contains("second> "));
        // "first> X" is the prompt followed by the column heading of the select run on connection
        // first.
        int first = out.indexOf("first> X");
        assertTrue(out, first != -1 && out.indexOf("in first", first) < out.indexOf("second> X"));
        assertTrue(out, out.indexOf("in second", out.indexOf("second> X")) != -1);
        assertTrue(out, out.contains("Unknown connection \"nosuch\"."));
        // After disconnect all, the last prompt shows no connection.
        assertTrue(out, out.trim().endsWith("(Not Connected)>"));
    }

    @Test
    public void options() throws Exception
    {
        String out = run(0, "", new String[] { "-c", _c, "-onerror", "continue",
            "set temporary option Truncation_length = 3; select 'abcdef' as longname from dual; "
            + "set option Echo = maybe; set temporary option Headings = 'off'; "
            + "set temporary option Date_order = 'DMY'; select connection_property('date_order') as d; set" });
        // Truncation_length 3 cuts both the heading and the value: LONGNAME becomes LON and abcdef
        // becomes abc.
        assertTrue(out, out.contains("LON \n---\nabc \n"));
        assertTrue(out, out.contains("The value you gave for \"Echo\" is not valid."));
        assertTrue(out, out.contains("The \"Headings\" option is not supported."));
        assertTrue(out, out.contains("DMY"));
        // A bare set lists the options with their current values.
        assertTrue(out, out.contains("Truncation_length = 3") && out.contains("On_error = "));
    }

    @Test
    public void logging() throws Exception
    {
        File log = new File(folder.getRoot(), "log.sql");
        // Only statements between start logging and stop logging reach the log, each ending with a
        // semicolon.
        run(0, "", new String[] { "-c", _c, "start logging '" + log + "'; select 1 as a from dual; "
            + "create table lg (x int); stop logging; select 2 as b from dual" });
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("select 1 as a from dual;") && text.contains("create table lg (x int);"));
        assertFalse(text, text.contains("select 2"));
    }

    @Test
    public void redirection() throws Exception
    {
        File file = new File(folder.getRoot(), "out.txt");
        // ># writes the file, >># appends to it, and >>& also appends the error of the misspelled
        // statement.
        String out = run(0, "", new String[] { "-c", _c, "-onerror", "continue",
            "select 'first' as a from dual >#" + file + "; select 'second' as b from dual >>#" + file
            + "; selct >>&" + file });
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.contains("first") && text.contains("second") && text.contains("Could not execute"));
        // The redirected results must not also reach the console.
        assertFalse(out, out.contains("first") || out.contains("second"));
    }

    @Test
    public void clearHelpConfigureSystem() throws Exception
    {
        String out = run(0, "", new String[] { "-c", _c, "clear; help; configure; system 'echo hello from system'" });
        assertTrue(out, out.contains("Help is not supported in command line mode."));
        assertTrue(out, out.contains("The CONFIGURE statement is not supported in command line mode."));
        // The command's output appears exactly once.
        assertEquals(out, 1, count(out, "hello from system"));
    }

    @Test
    public void outputAndInputClauses() throws Exception
    {
        File data = new File(folder.getRoot(), "data.txt");
        // Rows typed after INPUT in a script file run until the line end, just as at the prompt.
        File script = DbisqlProcess.write(folder.newFile("io.sql"), "create table s (id int, name varchar(9));\n"
            + "input into s;\n1,'one'\n2,'two'\nend\nselect * from s order by id;\n"
            + "output to '" + data + "' delimited by ';' quote '\"' all;\n"
            + "output to " + data + " append format ascii;\n"
            + "output to " + data + " format nosuch;\n");
        String out = run(0, "", new String[] { "-c", _c, script.getPath() });
        assertTrue(out, out.contains("two") && out.contains("(2 rows)"));
        assertTrue(out, out.contains("Unknown file format \"nosuch\""));
        String text = new String(Files.readAllBytes(data.toPath()));
        // The first OUTPUT quotes every value with the given quote and delimiter; the appended
        // ASCII output uses commas and single quotes.
        assertTrue(text, text.startsWith("\"1\";\"one\"") && text.contains("2,'two'"));
    }
}
