/*
 * Drives one iSQL window, opened once for the whole class on a demo database in a temporary
 * folder, through its menu commands, and checks what it shows: plans, the history dialog, the
 * statement log, grid edits and deletes, the row limit, and the print, help, prompt, about and
 * update dialogs. Each test goes through the static helpers of Windows, which run commands on the
 * event thread and answer modal dialogs from a thread of their own. The tests share the frame and
 * its connection, so an option a test changes, such as the plan style, stays set for later tests
 * unless it is put back, as the row-limit test does in its finally block.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybase.isql.Windows.click;
import static sybase.isql.Windows.editor;
import static sybase.isql.Windows.find;
import static sybase.isql.Windows.menu;
import static sybase.isql.Windows.text;
import static sybase.isql.Windows.waitFor;

import com.sybase.asa.planview.AccessPlanLoader;
import com.sybase.resultSetTable.NullAwareTable;
import com.sybase.util.HTMLWindow;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.function.Consumer;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 10, 11, 13, 14 and 16 in a window on the H2 stand-in: plan, history, logging, grid editing, print, help. */
public class WindowExtrasTest
{
    /**
     * The one window every test uses, set in open and closed in close, so a test that leaves it in
     * another state affects the tests after it.
     */
    static ParentFrame frame;
    /**
     * Temporary folder holding the demo database and the log file written by
     * loggingWritesTheStatements.
     */
    static File dir;

    @BeforeClass
    public static void open() throws Exception
    {
        // Sets isql.options to a default CommandLineOptions ahead of opening the window.
        isql.options = new CommandLineOptions();
        dir = Files.createTempDirectory("isqlextras").toFile();
        // Opens the window with an empty editor, execute set and database type 0; Windows.open
        // returns the first parent frame the WindowManager lists.
        frame = Windows.open(Windows.demo(dir), "", true, 0);
    }

    @AfterClass
    public static void close() throws Exception
    {
        // Windows.close marks the editor text as saved first, so closing asks no save question
        // that would block.
        Windows.close(frame);
    }

    /** Runs the menu command; answer is run on the modal dialog it opens.  Returns the dialog's text. */
    static String withDialog(String command, Consumer<Window> answer) throws Exception
    {
        StringBuffer text = new StringBuffer();
        // The dialog's text is taken before answer runs, since answer usually closes the dialog;
        // sql is null, so the editor keeps its text.
        menu(frame, command, null, w -> { text.append(text(w)); answer.accept(w); });
        // menu returns only after processMenu does, and a modal dialog keeps processMenu running
        // until answer closes it, so text is filled by then.
        return text.toString();
    }

    /**
     * Runs sql directly on the window's JDBC connection and returns the first column of the first
     * row, which suits count(*) queries because they always give exactly one row.
     */
    static int count(String sql) throws Exception
    {
        ResultSet rs = frame.getConnection().getJDBCConnection().createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void planIsTextOrTreeByTheOption() throws Exception
    {
        // The PLAN option picks the view: short gives one line of text, long several lines,
        // graphical an AccessPlanLoader tree; the later Get Plan calls pass null sql, so they plan
        // the statement already in the editor.
        Preferences.setStringOption(frame.getConnection(), Preferences.PLAN, Preferences.SHORT_PLAN);
        menu(frame, "GetPlan", "select * from information_schema.users");
        PlanPanel plan = (PlanPanel) find(frame, PlanPanel.class);
        assertTrue(text(plan), text(plan).contains("INFORMATION_SCHEMA"));
        // With the short text plan no tree is in the panel yet.
        assertEquals(null, find(plan, AccessPlanLoader.class));
        assertEquals("the short plan is one line", -1, plan._text.getText().trim().indexOf('\n'));
        Preferences.setStringOption(frame.getConnection(), Preferences.PLAN, Preferences.LONG_PLAN);
        menu(frame, "GetPlan", null);
        assertTrue("the long plan is several lines", plan._text.getText().trim().indexOf('\n') > 0);
        Preferences.setStringOption(frame.getConnection(), Preferences.PLAN, Preferences.GRAPHICAL_PLAN);
        menu(frame, "GetPlan", null);
        AccessPlanLoader tree = (AccessPlanLoader) find(plan, AccessPlanLoader.class);
        // Row 1 of the graphical tree must hold the statement text after "sql: ".
        assertEquals("sql: select * from information_schema.users", tree.getPathForRow(1).getLastPathComponent().toString());
    }

    @Test
    public void getPlanShowsTheUltraLitePlan() throws Exception
    {
        Preferences.setStringOption(frame.getConnection(), Preferences.PLAN, Preferences.SHORT_PLAN);
        menu(frame, "GetPlan", "select * from information_schema.users");
        // find returns the first UltraLitePlanPanel met in a depth-first walk of the frame.
        UltraLitePlanPanel plan = (UltraLitePlanPanel) find(frame, UltraLitePlanPanel.class);
        // The panel sits directly in a tabbed pane, and its text is read only after its tab is
        // selected.
        JTabbedPane tabs = (JTabbedPane) plan.getParent();
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedComponent(plan));
        assertTrue(text(plan), text(plan).contains("INFORMATION_SCHEMA"));
        // back to the Plan tab, which Get Plan then refreshes
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("Plan")));
    }

    @Test
    public void historyPutsAStatementBack() throws Exception
    {
        // Two executions give the history two entries; the history list must show the older one,
        // select 1, at index 1.
        menu(frame, "Execute", "select 1 as one");
        menu(frame, "Execute", "select 2 as two");
        withDialog("History", w ->
        {
            ((JList) find(w, JList.class)).setSelectedIndex(1);
            // OK puts the chosen statement back into the editor, replacing select 2.
            click(w, "OK");
        });
        assertEquals("select 1 as one", editor(frame));
    }

    @Test
    public void loggingWritesTheStatements() throws Exception
    {
        File log = new File(dir, "log.sql");
        // startLogging returns true once logging to the file has started; from then on each
        // executed statement is written until Stop Logging.
        assertTrue(frame._isqlPanel.startLogging(log.getPath()));
        menu(frame, "Execute", "select 3 as c");
        menu(frame, "Execute", "select 4 as d");
        menu(frame, "Stop Logging", null);
        // Run after Stop Logging, so it must not reach the file.
        menu(frame, "Execute", "select 5 as e");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("select 3 as c") && text.contains("select 4 as d") && !text.contains("select 5"));
    }

    @Test
    public void gridUpdatesAndDeletesRows() throws Exception
    {
        // One Execute runs three statements; only the last, the select, fills the grid, with rows
        // of id 1, 2 and 3.
        menu(frame, "Execute", "create table g(id int primary key, name varchar(9)); insert into g values(1,'one'),(2,'two'),(3,'x');"
            + "select * from g order by id");
        NullAwareTable table = null;
        // The grid fills after the menu call returns, so it is looked up until it has 3 rows, at
        // most 50 tries 100 ms apart (about 5 seconds); the sleep sits in the update clause and so
        // follows each lookup.
        for (int i = 0; i < 50 && (table == null || table.getRowCount() < 3); i++, Thread.sleep(100))
            table = (NullAwareTable) find(frame, NullAwareTable.class);
        // Copied into an effectively final local so the lambda below may use it.
        NullAwareTable grid = table;
        // On the event thread: row 0, column 1 becomes 'uno' for id 1, then the Delete key's
        // action, fetched from the grid's input and action maps just as a key press would find it,
        // deletes the selected row 1, which is id 2.
        SwingUtilities.invokeAndWait(() ->
        {
            grid.setValueAt("uno", 0, 1);
            grid.setRowSelectionInterval(1, 1);
            Object key = grid.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            grid.getActionMap().get(key).actionPerformed(null);
        });
        assertEquals(1, count("select count(*) from g where id = 1 and name = 'uno'"));
        // After the delete the rows of id 1 and 3 remain, 2 in all.
        assertEquals(2, count("select count(*) from g"));
        // a row deleted behind the grid's back can't be updated
        frame.getConnection().getJDBCConnection().createStatement().execute("delete from g where id = 3");
        // Row index 1 is now id 3, which was deleted on the connection directly, so the update
        // finds no row and the window must show the error text.
        SwingUtilities.invokeAndWait(() -> grid.setValueAt("tres", 1, 1));
        assertTrue(waitFor(() -> text(frame).contains("The row could not be updated")));
    }

    @Test
    public void gridStopsAtTheMaximumNumberOfRows() throws Exception
    {
        // The old value is read with a null connection and restored in finally.
        int old = Preferences.getIntOption(null, Preferences.MAX_ROWS_FETCHED_FOR_UI);
        Preferences.setIntOption(null, Preferences.MAX_ROWS_FETCHED_FOR_UI, 50);
        ((ISQLConnectionImpl) frame.getConnection()).updateCachedPreferences();
        try
        {
            // system_range(1, 60) gives 60 rows, 10 past the limit of 50, so the message names the
            // first 50 and the grid holds 50 rows.
            menu(frame, "Execute", "select x from system_range(1, 60)");
            assertTrue(waitFor(() -> text(frame).contains("First 50 rows")));
            assertEquals(50, ((NullAwareTable) find(frame, NullAwareTable.class)).getRowCount());
            // exactly the maximum: no row past it
            menu(frame, "Execute", "select x from system_range(1, 50)");
            // 50 rows from system_range(1, 50) must read as "50 rows" without "First".
            assertTrue(waitFor(() -> text(frame).contains("50 rows") && !text(frame).contains("First 50 rows")));
            // the result sets cached for "Show multiple result sets"
            Preferences.setBooleanOption(null, Preferences.SHOW_MULTIPLE_RESULT_SETS, true);
            // The same 60 rows with the option on take the other fetch path, which must also stop
            // at 50.
            menu(frame, "Execute", "select x from system_range(1, 60)");
            assertTrue(waitFor(() -> text(frame).contains("First 50 rows")));
            assertEquals(50, ((NullAwareTable) find(frame, NullAwareTable.class)).getRowCount());
        }
        finally
        {
            // Puts both options back even when an assertion failed, so later tests keep the
            // default limit.
            Preferences.setBooleanOption(null, Preferences.SHOW_MULTIPLE_RESULT_SETS, false);
            Preferences.setIntOption(null, Preferences.MAX_ROWS_FETCHED_FOR_UI, old);
            ((ISQLConnectionImpl) frame.getConnection()).updateCachedPreferences();
        }
    }

    @Test
    public void printReachesThePrintDialog() throws Exception
    {
        // there is no printer here: a PostScript one is registered for the print dialog to list
        StreamPrintService postScript = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(new ByteArrayOutputStream());
        // The proxy forwards each PrintService call to the PostScript stream service except
        // equals, which it answers by identity on the proxy itself; forwarding equals would
        // compare the stream service with the proxy.
        PrintServiceLookup.registerService((PrintService) Proxy.newProxyInstance(PrintService.class.getClassLoader(),
            new Class[] { PrintService.class }, (proxy, m, args) -> m.getName().equals("equals") ? (Object) (proxy == args[0])
                : m.invoke(postScript, args)));
        // The print dialog is cancelled, so nothing is printed; its text must contain the frame
        // title.
        String dialog = withDialog("PRINT_QUERY", w -> click(w, "Cancel"));
        assertTrue(dialog, dialog.contains(frame.getTitle()));
    }

    @Test
    public void helpOpensThePageAtTheTopic() throws Exception
    {
        menu(frame, "SQL Syntax", null);
        Window help = null;
        // The last showing HTMLWindow found is taken as the help window; if none shows, help stays
        // null, find gives null and the test fails on page.
        for (Window w : Window.getWindows())
            if (w instanceof HTMLWindow && w.isShowing())
                help = w;
        JEditorPane page = (JEditorPane) find(help, JEditorPane.class);
        // The fragment of the page URL names the topic that was asked for.
        assertEquals("HELP_ISQL_SQL_SYNTAX", page.getPage().getRef());
        // The page loads after the window shows, so its text is polled for up to 20 seconds.
        assertTrue(waitFor(() -> page.getText().contains("START LOGGING")));
        help.dispose();
    }

    @Test
    public void promptClosedFromItsTitleBarAnswersNoButton() throws Exception
    {
        // The answering thread closes the prompt through its title bar by sending WINDOW_CLOSING
        // instead of pressing a button.
        Windows.answer(w -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        int[] rc = new int[1];
        // create blocks on the event thread until the modal prompt closes, and its return reaches
        // the test through the one-element array.
        SwingUtilities.invokeAndWait(() -> rc[0] = PromptDialog.create(frame, 1, "Prompt", "Go on?",
            new String[] { "Yes", "No" }, 0, -1, null, null));
        assertEquals(-1, rc[0]);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception
    {
        assertTrue(withDialog("About", w -> click(w, "OK")).contains("Version 9.0.2, build 3302"));
    }

    @Test
    public void checkForUpdatesSaysThereIsNoService() throws Exception
    {
        assertTrue(withDialog("CheckForSoftwareUpdates", w -> click(w, "OK")).contains("not available"));
    }
}
