/*
 * Checks OUTPUT and INPUT in each supported format by writing the rows of table src to a file and
 * reading them back into a copy of that table. connect builds a fresh database in a temporary
 * folder for every test, and run sends statements through ASAParser while capturing everything
 * printed. roundTrip and assertRoundTrips compare the copy's rows with a fixed expected text. The
 * tests that need a prompt or the command line go through DbisqlProcess instead, and one test
 * swaps the connection for a TDS one to an H2 server.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sybase.isql.DbisqlProcess.count;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.jdbc2.jdbc.SybDriver;
import ianywhere.ml.jdbcodbc.IDriver;

/** Job 6: OUTPUT writes the last result set in a format and INPUT reads the file back
 *  into a table, through the ASA parser's OUTPUT and INPUT statements. */
public class InputOutputTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ISQLConnectionImpl _conn;
    private Statement _st;

    @Before
    public void connect() throws Exception
    {
        isql.options = new CommandLineOptions();
        isql.setDefaultIO(new ConsoleIO());
        // Each test gets its own database in a new temporary folder.
        Connection jc = new IDriver().connect("jdbc:odbc:uid=dba;pwd=sql;dbf=" + folder.newFolder(), null);
        _conn = new ISQLConnectionImpl(jc, true, new ConnectionInfo());
        Preferences.load(_conn);
        // With On_error set to Continue, a failing statement prints its message and parsing goes
        // on.
        Preferences.setStringOption(_conn, "On_error", "Continue");
        _st = jc.createStatement();
        _st.execute("CREATE TABLE src (id INTEGER, name VARCHAR(300), amount DECIMAL(10,2), d DATE)");
        // The rows cover a comma and quotes inside text, a 300-character name (five characters
        // repeated 60 times, exactly filling VARCHAR(300)), and NULLs in the name and date
        // columns.
        _st.execute("INSERT INTO src VALUES (1, 'Alpha, ''A''', 12.50, DATE '2024-01-15'),"
            + " (2, REPEAT('long ', 60), 3.00, DATE '2023-12-31'), (3, NULL, 7.25, NULL)");
    }

    @After
    public void disconnect()
    {
        _conn.disconnect();
    }

    // Runs the statements through the ASA parser; returns what they printed
    private String run(String statements) throws Exception
    {
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out and System.err both go to one buffer, so messages and errors stay in order.
        System.setOut(new PrintStream(printed, true));
        System.setErr(System.out);
        try {
            new ASAParser(new ParserStringReader(statements)).parse(_conn, false);
        } finally {
            // The streams are restored in finally, even if parse throws, so later tests print
            // normally.
            System.setOut(stdout);
            System.setErr(stderr);
        }
        return printed.toString();
    }

    // OUTPUT the rows of src with the clauses, INPUT them into a copy of src; returns the copy's rows
    private String roundTrip(String clauses) throws Exception
    {
        // The file name ends in .dbf for every format and is reused by each round trip.
        String file = new File(folder.getRoot(), "out.dbf").getPath();
        run("SELECT * FROM src ORDER BY id; OUTPUT TO '" + file + "' " + clauses);
        // dst is rebuilt empty with src's column types on every call; WHERE 1=2 selects no rows.
        _st.execute("DROP TABLE IF EXISTS dst; CREATE TABLE dst AS SELECT * FROM src WHERE 1=2");
        run("INPUT INTO dst FROM '" + file + "' " + clauses);
        StringBuffer sb = new StringBuffer();
        // LEFT(name, 12) cuts the 300-character name to "long long lo" and leaves the short names
        // whole.
        ResultSet rs = _st.executeQuery("SELECT id, LEFT(name, 12), amount, d FROM dst ORDER BY id");
        while (rs.next()) {
            sb.append(rs.getObject(1)).append('|').append(rs.getObject(2)).append('|')
              .append(rs.getObject(3)).append('|').append(rs.getObject(4)).append('\n');
        }
        return sb.toString();
    }

    // a round trip with each of the clauses gives back the rows of src
    private void assertRoundTrips(String... clauses) throws Exception
    {
        for (String c : clauses)
            assertEquals("1|Alpha, 'A'|12.50|2024-01-15\n2|long long lo|3.00|2023-12-31\n3|null|7.25|null\n", roundTrip(c));
    }

    @Test
    public void textFormats() throws Exception
    {
        // The fixed widths 4, 300, 8 and 10 follow the four columns in order; the name column
        // needs all 300 characters for the long row.
        assertRoundTrips("FORMAT ASCII", "FORMAT FIXED COLUMN WIDTHS (4, 300, 8, 10)");
    }

    @Test
    public void dBaseFormatsWithMemoFiles() throws Exception
    {
        assertRoundTrips("FORMAT DBASEIII");
        // A memo file with the same base name is written beside the table file and is larger than
        // 512 bytes.
        assertTrue(new File(folder.getRoot(), "out.dbt").length() > 512);
        assertRoundTrips("FORMAT FOXPRO");
        assertTrue(new File(folder.getRoot(), "out.fpt").length() > 512);
        // getFormat is asked about the file written last by the FOXPRO round trip and must give 9.
        assertEquals(9, InputStatement.getFormat(_conn, new File(folder.getRoot(), "out.dbf").getPath(), 6));
    }

    @Test
    public void dBaseNumbersKeepTheirSignAndDecimals() throws Exception
    {
        // -12345678.90 fills all ten digits of DECIMAL(10,2), so the round trip must keep the sign
        // and both decimals.
        _st.execute("UPDATE src SET amount = -12345678.90 WHERE id = 1");
        String rows = roundTrip("FORMAT DBASEIII");
        assertTrue(rows, rows.startsWith("1|Alpha, 'A'|-12345678.90|"));
    }

    @Test
    public void escapesEachCharacterWhoseBytesHoldTheEscapeCharacter() throws Exception
    {
        File file = new File(folder.getRoot(), "sjis.txt");
        // Each character's Shift_JIS bytes include the byte of the escape character, so both
        // characters are written as escaped bytes in quotes.
        run("SELECT '\u30BD\u8868' AS s; OUTPUT TO '" + file + "' FORMAT ASCII ENCODING 'Shift_JIS'");
        String written = new String(java.nio.file.Files.readAllBytes(file.toPath()), "Shift_JIS");
        assertEquals("'\\x83\\x5C\\x95\\x5C'" + System.lineSeparator(), written);
    }

    @Test
    public void xmlWithAControlCharacterIsWellFormed() throws Exception
    {
        File file = new File(folder.getRoot(), "out.xml");
        // CHAR(12) is not allowed in XML 1.0, so it is written as '?' and the file still parses.
        run("SELECT 'a' || CHAR(12) || 'b' AS s; OUTPUT TO '" + file + "' FORMAT XML");
        assertEquals("a?b", javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
            .getElementsByTagName("column").item(0).getTextContent());
    }

    @Test
    public void dBaseFileOfEachResultSetHoldsItsOwnRows() throws Exception
    {
        // A second server on a free port is needed because this test swaps _conn for a TDS
        // connection.
        Server server = Server.createTcpServer(new String[] { "-tcpPort", "0", "-ifNotExists",
            "-baseDir", folder.newFolder().getPath() }).start();
        Properties props = new Properties();
        props.put("user", "sa");
        props.put("password", "sa");
        _conn.disconnect();
        _conn = new ISQLConnectionImpl(new SybDriver().connect("jdbc:sybase:Tds:localhost:" + server.getPort() + "/db", props),
            true, new ConnectionInfo());
        Preferences.load(_conn);
        // showMultipleResultSets is a global preference, so finally sets it back to false for the
        // other tests.
        Preferences.setBooleanOption(null, "showMultipleResultSets", true);
        try {
            // The two selects have no separator and run as one batch with two result sets; OUTPUT
            // writes one file per result set, the second named m-2.dbf.
            run("SELECT 1 AS a\nSELECT 2 AS b; OUTPUT TO '" + new File(folder.getRoot(), "m.dbf") + "' FORMAT DBASEIII");
            // The file header takes 32 bytes, so byte 32 starts the first field name; the last
            // byte is the end-of-file mark.
            byte[] second = java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "m-2.dbf").toPath());
            // the field name B, and the value 2 before the end of file mark
            assertEquals("B2", "" + (char) second[32] + (char) second[second.length - 2]);
        } finally {
            Preferences.setBooleanOption(null, "showMultipleResultSets", false);
            _conn.disconnect();
            server.stop();
        }
    }

    @Test
    public void worksheetFormats() throws Exception
    {
        assertRoundTrips("FORMAT EXCEL", "FORMAT LOTUS");
    }

    @Test
    public void missingFileTableOrResultSet() throws Exception
    {
        // Three separate failures: a missing input file, a table that does not exist, and OUTPUT
        // with no result set before it.
        String out = run("INPUT INTO src FROM '" + new File(folder.getRoot(), "none.txt") + "'");
        assertTrue(out, out.contains("Could not find"));
        out = run("INPUT INTO nope FROM '" + folder.newFile("empty.txt") + "'");
        assertTrue(out, out.contains("(nope) does not exist"));
        out = run("OUTPUT TO '" + new File(folder.getRoot(), "x.txt") + "'");
        assertTrue(out, out.contains("no result set was available"));
    }

    // dbisql -nogui on a database of its own, in the test folder
    private String console(String input, String statements) throws Exception
    {
        String c = "uid=dba;pwd=sql;dbf=" + new File(folder.getRoot(), "console");
        // With no statements, the console reads everything from input; otherwise errors continue
        // and the statements come from the command line.
        String[] args = statements == null ? new String[] { "-c", c } : new String[] { "-c", c, "-onerror", "continue", statements };
        return DbisqlProcess.run(0, input, args);
    }

    @Test
    public void refusedFormatsAndClauses() throws Exception
    {
        String f = new File(folder.getRoot(), "f").getPath();
        // Two formats are refused outright, APPEND and VERBOSE are refused with the formats given,
        // INPUT with a format needs a FROM file, and BY NAME is refused.
        String out = console("", "create table r (a int); select 1 as x; output to '" + f + "' format text;"
            + " output to '" + f + "' format dbase; output to '" + f + "' append format excel;"
            + " output to '" + f + "' verbose format html; input into r format excel; input into r from '" + f + "' by name");
        assertEquals(out, 2, count(out, "You cannot export data in the given format."));
        assertTrue(out, out.contains("APPEND is not compatible") && out.contains("VERBOSE is not compatible")
            && out.contains("You must give a file name") && out.contains("BY NAME is not compatible"));
        // Every OUTPUT was refused, so the file was never created.
        assertFalse(new File(f).exists());
    }

    @Test
    public void verboseTimestampsAndASecondOutputAtThePrompt() throws Exception
    {
        File text = new File(folder.getRoot(), "a.txt");
        File dbf = new File(folder.getRoot(), "b.dbf");
        // A timestamp goes out to a table file and back into table u; reading back minute 30 shows
        // the time part survived.
        String out = console("create table t (ts timestamp)\ninsert into t values ('2024-01-15 10:30:00')\n"
            + "select * from t\noutput to '" + text + "' verbose\noutput to '" + dbf + "' format dbaseiii\n"
            + "create table u (ts timestamp)\ninput into u from '" + dbf + "' format dbaseiii\nselect minute(ts) as m from u\n", null);
        // Each of the two OUTPUT statements writes the one row, and each select prints one row.
        assertEquals(out, 2, count(out, "1 rows written"));
        assertEquals(out, 2, count(out, "(1 rows)"));
        assertTrue(out, out.contains("\n30 \n"));
        String written = new String(java.nio.file.Files.readAllBytes(text.toPath()));
        // VERBOSE writes the command that produced the rows at the top of the file, as comment
        // lines.
        assertTrue(written, written.startsWith("-- Executing command:") && written.contains("--   select * from t"));
    }

    @Test
    public void rowsTypedAtThePrompt() throws Exception
    {
        // INPUT with no FROM reads rows typed after it until the line "end".
        String out = console("create table r (a int, b varchar(5))\ninput into r\n1,'x'\n2,'y'\nend\n"
            + "select count(*) as n from r\n", null);
        assertTrue(out, out.contains("2 rows read") && out.contains("2 \n") && !out.contains("rror"));
    }

    @Test
    public void insertThatCannotBePrepared() throws Exception
    {
        File data = DbisqlProcess.write(folder.newFile("bad.txt"), "4,x\n");
        // The insert cannot be prepared for a column src lacks; the message must appear without an
        // exception.
        String out = run("INPUT INTO src FROM '" + data + "' (id, nosuch)");
        assertTrue(out, out.contains("Column \"nosuch\" not found") && !out.contains("Exception"));
    }
}
