/*
 * Opens a main window per test and gives its commands through processMenu, with the command name
 * as a menu item would give it. Dialogs a command will open are answered in advance with
 * Windows.answer: its handlers run in order as the dialogs appear, while the command waits on the
 * event thread. A count over a cross join of two large ranges keeps a statement running long
 * enough to test Stop and closing the window. One test connects through a TCP H2 server with
 * database type 1 instead of the demo file. The @After method closes the window only if a main
 * window is still open.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sybase.isql.Windows.answer;
import static sybase.isql.Windows.editor;
import static sybase.isql.Windows.find;
import static sybase.isql.Windows.showsValue;
import static sybase.isql.Windows.waitFor;

import com.sybase.asa.logon.ConnectionInfo;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Test;

/** Jobs 10-12: the commands of the main window (under Xvfb) on the H2 stand-in, given as its menu items give them. */
public class WindowCommandsTest
{
    private File _dir;
    private ParentFrame _frame;

    private ConnectionInfo demo() throws Exception
    {
        // A new directory per call holds the database file and any saved files.
        _dir = Files.createTempDirectory("isqlwin").toFile();
        return Windows.demo(_dir);
    }

    private ParentFrame open(ConnectionInfo info, int databaseType) throws Exception
    {
        _frame = Windows.open(info, null, false, databaseType);
        return _frame;
    }

    // a command of the menus, as a click on its item gives it
    private static void menu(ParentFrame frame, String command) throws Exception
    {
        // Runs on the event thread and waits; a bare JMenuItem serves as the event's source, with
        // the command as its action command.
        SwingUtilities.invokeAndWait(() -> frame.processMenu(command, new ActionEvent(new JMenuItem(), 0, command)));
    }

    // what the user does in the next dialog, the menu command waiting meanwhile
    private static void inNextDialog(Consumer<Component> user)
    {
        // The handler gets the dialog's first content component, which the tests use as the
        // chooser or option pane itself.
        answer(w -> user.accept(((JDialog) w).getContentPane().getComponent(0)));
    }

    private static void choose(File file)
    {
        // Selecting the file and approving it ends the chooser as its approve button would.
        inNextDialog(c -> { ((JFileChooser) c).setSelectedFile(file); ((JFileChooser) c).approveSelection(); });
    }

    @After
    public void close() throws Exception
    {
        // Skipped when the test has already closed its window or none is left open.
        if (WindowManager.getParentFrames().length != 0)
            Windows.close(_frame);
    }

    @Test
    public void stopInterruptsALongStatement() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        // The count runs over 100000 × 100000 = 10,000,000,000 row pairs, long enough to still be
        // running when Stop arrives.
        frame.setSQLStatement("select count(*) from system_range(1, 100000) a, system_range(1, 100000) b");
        // Queued without waiting, so the test thread is free to poll for the running state.
        SwingUtilities.invokeLater(() -> frame.processMenu("Execute", null));
        assertTrue(waitFor(() -> frame._isqlPanel.isInterruptable()));
        // After Stop, the panel must leave the interruptible state and show the cancel message.
        menu(frame, "Stop");
        assertTrue(waitFor(() -> !frame._isqlPanel.isInterruptable() && showsValue(frame, "Operation was cancelled")));
    }

    @Test
    public void sqlMenuStopClickedWithTheMouseInterruptsALongStatement() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        frame.setSQLStatement("select count(*) from system_range(1, 100000) a, system_range(1, 100000) b");
        // Robot sends real mouse events; the 100 ms delay after each gives the menus time to open.
        Robot robot = new Robot();
        robot.setAutoDelay(100);
        // in the editor first, as a user: the window has the focus when the menu opens
        click(robot, frame._isqlPanel.getTextComponent());
        SwingUtilities.invokeLater(() -> frame.processMenu("Execute", null));
        assertTrue(waitFor(() -> frame._isqlPanel.isInterruptable()));
        JMenu sql = null;
        // Finds the SQL menu and its Stop item by their text; getItem returns null for separators,
        // hence the null check.
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
            if (frame.getJMenuBar().getMenu(i).getText().equals("SQL"))
                sql = frame.getJMenuBar().getMenu(i);
        JMenuItem stop = null;
        for (int i = 0; i < sql.getItemCount(); i++)
            if (sql.getItem(i) != null && "Stop".equals(sql.getItem(i).getText()))
                stop = sql.getItem(i);
        // Opens the menu and clicks Stop once it shows on screen, as a user would.
        click(robot, sql);
        // A final copy of stop for the lambda.
        JMenuItem item = stop;
        assertTrue(waitFor(() -> item.isShowing()));
        click(robot, stop);
        // nothing is asked of the event thread meanwhile: the mouse's events alone end the statement
        ISQLConnectionImpl connection = (ISQLConnectionImpl) frame.getConnection();
        // Polls up to 100 times at 100 ms, about ten seconds, reading the connection's done flag
        // directly rather than asking the event thread.
        for (int i = 0; i < 100 && !connection._requestDone; i++)
            Thread.sleep(100);
        assertTrue(connection._requestDone);
        assertTrue(waitFor(() -> !frame._isqlPanel.isInterruptable() && showsValue(frame, "Operation was cancelled")));
    }

    // a click of the mouse in the middle of c
    private static void click(Robot robot, Component c) throws Exception
    {
        Point p = new Point();
        // The screen location is read on the event thread; the press and release then land at the
        // centre, for example 40 pixels in on an 80-pixel-wide component.
        SwingUtilities.invokeAndWait(() -> p.setLocation(c.getLocationOnScreen()));
        robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    @Test
    public void previousAndNextSqlRecallStatements() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        for (String sql : new String[] { "select 1 as a", "select 2 as b" })
        {
            // Each statement runs to its end before the next starts, so both go into the history
            // in order.
            SwingUtilities.invokeAndWait(() -> frame.setSQLStatement(sql));
            menu(frame, "Execute");
            // the grid fetches its rows on a thread of its own; Execute waits for them
            assertTrue(waitFor(() -> !frame._isqlPanel.isInterruptable()));
        }
        // Clear SQL empties the editor; two steps back reach the first statement, and one step
        // forward reaches the second.
        menu(frame, "Clear SQL");
        menu(frame, "Previous SQL");
        menu(frame, "Previous SQL");
        assertEquals("select 1 as a", editor(frame));
        menu(frame, "Next SQL");
        assertEquals("select 2 as b", editor(frame));
    }

    @Test
    public void fileSaveAsNewAndOpen() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 3 as c"));
        // The chooser is given q without an extension, and the save adds .sql, as the file checked
        // next shows.
        choose(new File(_dir, "q"));
        menu(frame, "Save As...");
        File saved = new File(_dir, "q.sql");
        assertEquals("select 3 as c", new String(Files.readAllBytes(saved.toPath())).trim());
        menu(frame, "New");
        assertEquals("", editor(frame));
        choose(saved);
        menu(frame, "Open...");
        assertEquals("select 3 as c", editor(frame).trim());
        // The title now starts with the opened file's name.
        assertTrue(frame.getTitle(), frame.getTitle().startsWith("q.sql"));
    }

    @Test
    public void saveAsWithAllFilesWritesTheStatements() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 3 as c"));
        File saved = new File(_dir, "q.sql");
        inNextDialog(c ->
        {
            JFileChooser chooser = (JFileChooser) c;
            // Index 2 of the chooser's filters is chosen before the full file name is given; the
            // statements must still land in q.sql.
            chooser.setFileFilter(chooser.getChoosableFileFilters()[2]);
            chooser.setSelectedFile(saved);
            chooser.approveSelection();
        });
        menu(frame, "Save As...");
        assertEquals("select 3 as c", new String(Files.readAllBytes(saved.toPath())).trim());
    }

    @Test
    public void newAfterAFailedSaveKeepsTheEdits() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 3 as c"));
        choose(new File(_dir, "q"));
        menu(frame, "Save As...");
        // the file can't be written any more: a folder has its name
        File saved = new File(_dir, "q.sql");
        // Both steps must succeed for a folder to take the file's place.
        assertTrue(saved.delete() && saved.mkdir());
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 4 as d"));
        // Three dialogs in order: Yes on the first, OK in the second window, then Cancel on the
        // third, so New ends without clearing the edited text.
        answer(w -> ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION),
            w -> Windows.click(w, "OK"),
            w -> ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.CANCEL_OPTION));
        menu(frame, "New");
        assertEquals("select 4 as d", editor(frame));
    }

    @Test
    public void closeWindowAsksToSaveTheChanges() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 4 as d"));
        // Cancel on the question keeps the window and its unsaved text.
        inNextDialog(c -> ((JOptionPane) c).setValue(JOptionPane.CANCEL_OPTION));
        menu(frame, "Close Window");
        assertEquals(1, WindowManager.getParentFrames().length);
        assertEquals("select 4 as d", editor(frame));
    }

    @Test
    public void closingTheWindowWhileAStatementRunsClosesItOnceStopped() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        frame.setSQLStatement("select count(*) from system_range(1, 100000) a, system_range(1, 100000) b");
        SwingUtilities.invokeLater(() -> frame.processMenu("Execute", null));
        assertTrue(waitFor(() -> frame._isqlPanel.isInterruptable()));
        // Marks the editor unchanged so no save question comes up; the dialog answered Yes lets
        // the close go ahead, and the window goes once the statement stops.
        frame._isqlPanel.getTextComponent().setChanged(false);
        inNextDialog(c -> ((JOptionPane) c).setValue(JOptionPane.YES_OPTION));
        // Dispatched on the event thread, as a click on the close box would send it.
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(waitFor(() -> WindowManager.getParentFrames().length == 0));
    }

    @Test
    public void editCommandsActOnTheEditor() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 1\nselect 2"));
        // Cut after SelectAll empties the editor; Paste puts the text back, and Undo and Redo step
        // over that paste.
        menu(frame, "SelectAll");
        menu(frame, "Cut");
        assertEquals("", editor(frame));
        menu(frame, "Paste");
        assertEquals("select 1\nselect 2", editor(frame));
        menu(frame, "Undo");
        assertEquals("", editor(frame));
        menu(frame, "Redo");
        assertEquals("select 1\nselect 2", editor(frame));
        inNextDialog(c -> { ((JOptionPane) c).setInputValue("2"); ((JOptionPane) c).setValue(JOptionPane.OK_OPTION); });
        menu(frame, "GoToLine");
        assertEquals(9, frame._isqlPanel.getTextComponent().getCaretPosition());
    }

    @Test
    public void disconnectAndConnectAskingForThePassword() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        // After Disconnect, Connect asks again; the handler types the password into the pane's
        // password field and confirms.
        menu(frame, "Disconnect");
        assertFalse(frame.getConnection().isConnected());
        inNextDialog(c ->
        {
            ((JPasswordField) find(c, JPasswordField.class)).setText("sql");
            ((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
        });
        menu(frame, "Connect");
        assertTrue(frame.getConnection().isConnected());
        // Once connected, the title carries the user name.
        assertTrue(frame.getTitle(), frame.getTitle().contains("DBA"));
    }

    @Test
    public void connectStatementShowsTheNewConnection() throws Exception
    {
        ParentFrame frame = open(demo(), 0);
        // A CONNECT statement to a second database file in the same folder; the message names that
        // database in upper case.
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement(
            "connect using 'uid=dba;pwd=sql;dbf=" + new File(_dir, "other").getPath() + "'"));
        menu(frame, "Execute");
        assertTrue(waitFor(() -> Windows.text(frame).contains("Connected to \"OTHER\"")));
    }

    @Test
    public void aBatchOfTwoSelectsGivesTwoResultSetsWhenAsked() throws Exception
    {
        // Port 0 lets the server pick a free port; -ifNotExists lets the connection create its
        // database under the server's own temporary folder.
        Server server = Server.createTcpServer(new String[] { "-tcpPort", "0", "-ifNotExists", "-baseDir",
            Files.createTempDirectory("isqlase").toString() }).start();
        try
        {
            ConnectionInfo info = new ConnectionInfo();
            info.jdbcDriver = "com.sybase.jdbc3.jdbc.SybDriver";
            info.host = "localhost";
            info.port = server.getPort();
            info.mergeConnectionString("uid=sa;pwd=sa;dbn=db");
            ParentFrame frame = open(info, 1);
            // after the window loads the preferences; the default shows the first result set only
            Preferences.setBooleanOption(null, "showMultipleResultSets", true);
            // Two selects on separate lines with no delimiter between them are executed as one
            // batch.
            SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 1 as a\nselect 2 as b\n"));
            menu(frame, "Execute");
            JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
            // Each result set gets its own tab, and the first one stays selected.
            assertEquals("Result Set 2", tabs.getTitleAt(1));
            assertEquals("Result Set 1", tabs.getTitleAt(tabs.getSelectedIndex()));
        }
        finally
        {
            // Even on failure, the option is set back and the window closed before the server
            // stops, so later tests start with the default.
            Preferences.setBooleanOption(null, "showMultipleResultSets", false);
            close();
            server.stop();
        }
    }
}
