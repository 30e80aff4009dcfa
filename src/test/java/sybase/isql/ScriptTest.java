/*
 * Runs dbisql through DbisqlProcess.run against a new database file per test, and checks the
 * printed text and exit code. The first argument to run is the exit code the process must end
 * with, the second is fed to standard input, and the third is the command line. Statements arrive
 * as command-line text, a script file, READ with parameters or console input. The tests cover the
 * output switches, delimiter and comment rules, the On_error choices and a script in a non-default
 * codepage.
 */
package sybase.isql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sybase.isql.DbisqlProcess.count;
import static sybase.isql.DbisqlProcess.run;
import static sybase.isql.DbisqlProcess.write;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 4: statements from the command line, a script file and the console through the ASA parser. */
public class ScriptTest
{
    /**
     * Each test gets its own folder, so each starts from its own database file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String _c;

    /**
     * Three inserts, a select of all rows and an update of ids 1 and 2: exactly the 3 insert
     * messages, "(3 rows)" and one "2 record(s) updated" that checkStatementsOutput counts.
     */
    private static final String STATEMENTS = "create table t (id int, name varchar(10));\n"
        + "insert into t values (1, 'one');\ninsert into t values (2, 'two');\ninsert into t values (3, 'three');\n"
        + "select * from t;\nupdate t set name = 'x' where id < 3;\n";

    @Before
    public void setUp()
    {
        // The rule's folder exists only once the rule has run, which happens before @Before
        // methods, so the path is built here rather than in a field initialiser.
        _c = "uid=dba;pwd=sql;dbf=" + new File(folder.getRoot(), "demo");
    }

    private void checkStatementsOutput(String out)
    {
        assertEquals(out, 3, count(out, "1 record(s) inserted"));
        assertTrue(out, out.contains("three") && out.contains("(3 rows)"));
        assertEquals(out, 1, count(out, "2 record(s) updated"));
    }

    @Test
    public void scriptFile() throws Exception
    {
        // write returns the file it filled, so its path goes straight after the connection switch
        // as the script to run.
        File script = write(folder.newFile("script.sql"), STATEMENTS);
        checkStatementsOutput(run(0, "", new String[] { "-c", _c, script.getPath() }));
    }

    @Test
    public void consoleSession() throws Exception
    {
        // The process must end with code 3 from the exit statement, and the select after it must
        // never run.
        String out = run(3, STATEMENTS + "exit 3\nselect 'not reached'\n", new String[] { "-c", _c });
        checkStatementsOutput(out);
        // The console prompt carries the user name, which shows the statements were read as an
        // interactive session.
        assertTrue(out, out.contains("(DBA)> ") && !out.contains("not reached"));
        // end of input ends the session
        out = run(0, "select count(*) as n from t\n", new String[] { "-c", _c });
        assertTrue(out, out.contains("(1 rows)"));
    }

    @Test
    public void readWithParameters() throws Exception
    {
        // PARAMETERS declares two names; READ's trailing words fill {tbl} and {label} in that
        // order.
        write(folder.newFile("params.sql"), "parameters tbl, label;\nselect '{label}' as l, count(*) as n from {tbl};\n");
        run(0, "", new String[] { "-c", _c, "create table p (x int)" });
        // p fills tbl and hello fills label; the empty table p gives a count of 0, so the row
        // prints as "hello 0".
        String out = run(0, "", new String[] { "-c", _c, "READ " + folder.getRoot() + "/params.sql p hello" });
        assertTrue(out, out.contains("hello 0"));
        // a missing parameter is asked for
        out = run(0, "typed\n", new String[] { "-c", _c, "READ " + folder.getRoot() + "/params.sql p" });
        // The prompt names the missing parameter, and the queued input line "typed" answers it.
        assertTrue(out, out.contains("label: ") && out.contains("typed 0"));
        write(folder.newFile("noparams.sql"), "select 1 from dual;\n");
        // A script with no PARAMETERS statement given an argument anyway reports an error naming
        // that statement; -onerror continue keeps the exit code at 0.
        out = run(0, "", new String[] { "-c", _c, "-onerror", "continue", "READ " + folder.getRoot() + "/noparams.sql 7" });
        assertTrue(out, out.contains("PARAMETERS statement"));
    }

    @Test
    public void switches() throws Exception
    {
        run(0, "", new String[] { "-c", _c, "create table s (x int)" });
        // Under -x the select prints no rows line even though an insert came before it.
        String out = run(0, "", new String[] { "-c", _c, "-x", "insert into s values (1); select * from s" });
        assertFalse(out, out.contains("rows"));
        // -d1 echoes each statement before its result, so the statement text is directly followed
        // by the heading N.
        out = run(0, "", new String[] { "-c", _c, "-d1", "select count(*) as n from s" });
        assertTrue(out, out.contains("select count(*) as n from s\nN") && out.contains("0 "));
        // -q leaves the output blank even though rows were inserted and selected.
        out = run(0, "", new String[] { "-c", _c, "-q", "insert into s values (2); select * from s" });
        assertEquals(out, "", out.trim());
        // -d go makes go the delimiter, so one argument splits into two statements whose headings
        // A and N both appear.
        out = run(0, "", new String[] { "-c", _c, "-d", "go", "select 1 as a from dual go select count(*) as n from s" });
        assertTrue(out, out.contains("A") && out.contains("N"));
    }

    @Test
    public void delimiterCommentAndCompoundRules() throws Exception
    {
        // Semicolons inside the --, % and // line comments, a block comment, a string literal and
        // a quoted name must not split anything; go ends the first statement.
        File script = write(folder.newFile("rules.sql"), "-- a comment; not a delimiter\n% percent; comment\n"
            + "// another; one\n/* block; comment */ select 'a;b' as \"c;d\" from dual\ngo\n"
            + "begin select 1; select 2; end;\n"
            + "if 1 = 1 then select 3; else select 4; end if;\n"
            + "select case when 1 = 1 then 'yes' else 'no' end as e from dual;\n");
        // -onerror continue keeps going when the database rejects the compound statements, so
        // later statements still run.
        String out = run(0, "", new String[] { "-c", _c, "-onerror", "continue", script.getPath() });
        assertTrue(out, out.contains("c;d") && out.contains("a;b"));
        // compound statements reach the database whole (which H2 does not know)
        assertTrue(out, out.contains("begin select 1; select 2; end ["));
        assertTrue(out, out.contains("if 1 = 1 then select 3; else select 4; end if ["));
        assertTrue(out, out.contains("yes"));
        // The option takes effect within the same argument: ! then splits the two selects, and the
        // semicolon in 'x;y' stays part of the string.
        out = run(0, "", new String[] { "-c", _c,
            "set temporary option Command_delimiter = '!'; select 1 as a from dual ! select 'x;y' as b from dual" });
        assertTrue(out, out.contains("A") && out.contains("x;y"));
        out = run(0, "", new String[] { "-c", _c, "select 'open" });
        assertTrue(out, out.contains("Lexical error at line 1"));
    }

    @Test
    public void onErrorBranches() throws Exception
    {
        // The misspelt first statement fails; whether "after" appears shows if the run went on.
        String sql = "selct 1; select 'after' as a from dual";
        String out = run(0, "", new String[] { "-c", _c, "-onerror", "continue", sql });
        assertTrue(out, out.contains("Could not execute statement.") && out.contains("(Continuing after error)")
            && out.contains("after"));
        // -onerror exit stops at the failure and ends with code 1.
        out = run(1, "", new String[] { "-c", _c, "-onerror", "exit", sql });
        assertFalse(out, out.contains("after"));
        // Without a switch the user is asked what to do; answering 1 continues.
        out = run(0, "1", new String[] { "-c", _c, sql });
        assertTrue(out, out.contains("1. Continue") && out.contains("after"));
        // Answering 2 stops the run with code 1.
        out = run(1, "2", new String[] { "-c", _c, sql });
        assertFalse(out, out.contains("after"));
        // Notify_stop, set by statement, shows a press-ENTER message and still stops; plain Stop
        // stops without asking.
        out = run(1, "", new String[] { "-c", _c, "set temporary option On_error = 'Notify_stop'; " + sql });
        assertTrue(out, out.contains("Press ENTER to continue"));
        assertFalse(out, out.contains("after"));
        out = run(1, "", new String[] { "-c", _c, "set temporary option On_error = 'Stop'; " + sql });
        assertFalse(out, out.contains("after"));
    }

    @Test
    public void promptAnswersQueuedOnInput() throws Exception
    {
        // Each of the two failing statements prompts once and reads the next queued line, so both
        // get 1 and the final select runs.
        String out = run(0, "1\n1\n", new String[] { "-c", _c, "selct 1; selct 2; select 'after' as a from dual" });
        assertEquals(out, 2, count(out, "1. Continue"));
        assertTrue(out, out.contains("after"));
    }

    @Test
    public void codepage() throws Exception
    {
        File out = new File(folder.getRoot(), "f.txt");
        File script = folder.newFile("latin1.sql");
        // The script is saved as ISO-8859-1 bytes, so é is a single byte, and -codepage tells
        // dbisql which encoding to read it in.
        Files.write(script.toPath(), ("select 'caf\u00e9' as c; output to '" + out + "'").getBytes("ISO-8859-1"));
        run(0, "", new String[] { "-codepage", "ISO-8859-1", "-c", _c, script.getPath() });
        // The output file must hold exactly the quoted value and a newline, with é again as one
        // ISO-8859-1 byte.
        assertArrayEquals("'caf\u00e9'\n".getBytes("ISO-8859-1"), Files.readAllBytes(out.toPath()));
    }
}
