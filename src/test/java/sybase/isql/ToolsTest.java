/*
 * Opens one window for the whole class over a demo database, and seeds it with a two-row customer
 * table and a BIT_COUNT alias. Each test gives a command through Windows.menu: the third argument
 * becomes the editor text, and each later lambda acts on the next dialog that comes up. The tests
 * check the editor after the lookups and Edit Query, and the files Export writes. They also check
 * the rows Import loads, and the index recommendations before and after the Index Consultant. The
 * window, the table and any created index are shared by all tests in the class, so later tests see
 * what earlier ones left.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybase.isql.Windows.click;
import static sybase.isql.Windows.editor;
import static sybase.isql.Windows.find;
import static sybase.isql.Windows.menu;
import static sybase.isql.Windows.waitFor;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 14 (Export, Import wizard) and 15 (lookups, Edit Query, Index Consultant) in a window on the H2 stand-in. */
public class ToolsTest
{
    static ParentFrame frame;
    static File dir;

    @BeforeClass
    public static void open() throws Exception
    {
        // Resets the static command-line options so none left over from another class apply to
        // this window.
        isql.options = new CommandLineOptions();
        dir = Files.createTempDirectory("isqltools").toFile();
        frame = Windows.open(Windows.demo(dir), "", true, 0);
        // One statement string creates the table, inserts both rows and defines the BIT_COUNT
        // alias on Integer.bitCount, which the procedure lookup later lists.
        frame.getConnection().getJDBCConnection().createStatement().execute("create table customer(id int primary key, "
            + "name varchar(20), city varchar(20)); insert into customer values (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome');"
            + "create alias bit_count for 'java.lang.Integer.bitCount'");
    }

    @AfterClass
    public static void close() throws Exception
    {
        Windows.close(frame);
    }

    /**
     * Selects the entry whose text equals item; with duplicates the last match stays selected, and
     * with none the selection is left alone.
     */
    static void choose(Window w, String item)
    {
        JList list = (JList) find(w, JList.class);
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (list.getModel().getElementAt(i).toString().equals(item))
                list.setSelectedIndex(i);
    }

    @Test
    public void lookupsInsertTheChosenNames() throws Exception
    {
        // The editor starts empty, so after OK it holds exactly the chosen table name.
        menu(frame, "Lookup Table Name", "", w -> { choose(w, "CUSTOMER"); click(w, "OK"); });
        assertEquals("CUSTOMER", editor(frame));
        menu(frame, "Lookup Procedure Name", "", w -> { choose(w, "BIT_COUNT"); click(w, "OK"); });
        assertTrue(editor(frame), editor(frame).contains("BIT_COUNT"));
        // names match whatever their case; INFORMATION_SCHEMA.CONSTANTS is a system table
        ArrayList owners = new ArrayList(), names = new ArrayList();
        // Results are collected into the two lists passed in, owners and names side by side.
        frame.getConnection().listTables(null, null, "c%", 1, owners, names);
        assertEquals("[CUSTOMER]", names.toString());
    }

    @Test
    public void exportWritesTheChosenFormat() throws Exception
    {
        File out = new File(dir, "out.html");
        // Execute finishes asynchronously, so the export waits until the connection holds a result
        // set.
        menu(frame, "Execute", "select name from customer order by id");
        waitFor(() -> frame.getConnection().getResultSetCount() != 0);
        // The path goes into the dialog's text field and HTML is chosen in its list before OK
        // writes the file.
        menu(frame, "Export...", "", w -> { ((JTextField) find(w, JTextField.class)).setText(out.getPath()); choose(w, "HTML"); click(w, "OK"); });
        String html = new String(Files.readAllBytes(out.toPath()));
        // Both names appear as table cells.
        assertTrue(html, html.contains("<td>Ann</td>") && html.contains("<td>Bob</td>"));
    }

    // the question a dialog shows over w, else w
    static Window question(Window w)
    {
        // Returns the first owned window that is showing, so a question opened over w is acted on
        // instead of w; with none showing, w itself comes back.
        for (Window q : w.getOwnedWindows())
            if (q.isShowing())
                return q;
        return w;
    }

    static void closeBox(Window w)
    {
        // Sends the event a click on the close box would send, so the window's own closing
        // handling runs.
        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
    }

    @Test
    public void exportKeepsAFileTheUserDidNotAgreeToOverwrite() throws Exception
    {
        File out = new File(dir, "keep.html");
        // Known content, so any overwrite shows up in the final comparison.
        Files.write(out.toPath(), "keep".getBytes());
        menu(frame, "Execute", "select name from customer order by id");
        waitFor(() -> frame.getConnection().getResultSetCount() != 0);
        // the overwrite question closed with its close box, then Cancel
        menu(frame, "Export...", "", w -> { ((JTextField) find(w, JTextField.class)).setText(out.getPath()); choose(w, "HTML");
            // OK is queued with invokeLater so this handler returns before the overwrite question
            // opens; the next handler then finds that question over w.
            SwingUtilities.invokeLater(() -> click(w, "OK")); }, w -> closeBox(question(w)), w -> click(w, "Cancel"));
        assertEquals("keep", new String(Files.readAllBytes(out.toPath())));
        // No to the overwrite question, then the Export dialog closed with its close box
        menu(frame, "Export...", "", w -> { ((JTextField) find(w, JTextField.class)).setText(out.getPath()); choose(w, "HTML");
            // The same steps, but No answers the question, and the Export dialog then closes by
            // its close box.
            SwingUtilities.invokeLater(() -> click(w, "OK")); }, w -> click(question(w), "No"), w -> closeBox(w));
        assertEquals("keep", new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void importWizardLoadsAFileIntoANewTable() throws Exception
    {
        // The query below expects a table named people with the names in column2.
        File in = DbisqlProcess.write(new File(dir, "people.csv"), "10,'Dana'\n11,'Eve'\n");
        menu(frame, "Import...", "", w ->
        {
            JFileChooser chooser = (JFileChooser) find(w, JFileChooser.class);
            chooser.setSelectedFile(in);
            chooser.approveSelection();
        }, w -> click(w, "Next >"), w -> click(w, "Next >"), w -> click(w, "Next >"), w -> click(w, "Finish"));
        ResultSet rs = frame.getConnection().getJDBCConnection().createStatement().executeQuery(
            "select count(*) from people where column2 in ('Dana', 'Eve')");
        rs.next();
        // Both rows from the file were loaded.
        assertEquals(2, rs.getInt(1));
    }

    @Test
    public void editQueryPutsTheEditedSqlBack() throws Exception
    {
        menu(frame, "Edit Query", "select name from customer", w ->
        {
            JTextArea text = (JTextArea) find(w, JTextArea.class);
            // The dialog starts with the editor's text; the clause appended here must come back
            // into the editor on OK.
            text.setText(text.getText() + " where city = 'Oslo'");
            click(w, "OK");
        });
        assertEquals("select name from customer where city = 'Oslo'", editor(frame));
    }

    @Test
    public void indexConsultantCreatesTheChosenIndexes() throws Exception
    {
        String sql = "select c.name from customer c where c.city = 'Oslo' and c.id > 0";
        // the primary key already indexes id
        assertEquals(1, IndexWizard.recommend(frame.getConnection(), sql).size());
        // The single recommendation comes ticked, and OK creates it.
        menu(frame, "IndexConsultant", sql, w -> { assertTrue(((JCheckBox) find(w, JCheckBox.class)).isSelected()); click(w, "OK"); });
        // Once that index exists, the same statement gets no recommendations.
        assertEquals(0, IndexWizard.recommend(frame.getConnection(), sql).size());
    }
}
