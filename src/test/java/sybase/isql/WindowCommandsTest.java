package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.util.AppCounter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Test;

/** Jobs 10-12: the commands of the main window (under Xvfb) on the H2 stand-in, given as its menu items give them. */
public class WindowCommandsTest
{
    private File _dir;
    private ParentFrame _frame;

    private static boolean showsValue(Component c, String value)
    {
        if (c instanceof JTable)
        {
            JTable t = (JTable) c;
            for (int r = 0; r < t.getRowCount(); r++)
                for (int col = 0; col < t.getColumnCount(); col++)
                    if (value.equals(String.valueOf(t.getValueAt(r, col)).trim()))
                        return true;
        }
        if (c instanceof JList)
        {
            ListModel m = ((JList) c).getModel();
            for (int i = 0; i < m.getSize(); i++)
                if (value.equals(String.valueOf(m.getElementAt(i)).trim()))
                    return true;
        }
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (showsValue(child, value))
                    return true;
        return false;
    }

    private static Component find(Component c, Class type)
    {
        if (type.isInstance(c))
            return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (find(child, type) != null)
                    return find(child, type);
        return null;
    }

    private static boolean waitFor(BooleanSupplier condition) throws Exception
    {
        final boolean[] met = new boolean[1];
        for (int i = 0; i < 200 && !met[0]; i++)
        {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
        }
        return met[0];
    }

    private ConnectionInfo demo() throws Exception
    {
        _dir = Files.createTempDirectory("isqlwin").toFile();
        ConnectionInfo info = new ConnectionInfo();
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        info.mergeConnectionString("uid=dba;pwd=sql;dbf=" + new File(_dir, "demo").getPath());
        return info;
    }

    private ParentFrame open(ConnectionInfo info, String sql, int databaseType) throws Exception
    {
        final AppCounter counter = new AppCounter()
        {
            public void AppStarted() { }
            public void AppStopped() { }
        };
        SwingUtilities.invokeAndWait(() -> isql.openISQL(counter, info, sql, sql != null, databaseType));
        _frame = (ParentFrame) WindowManager.getParentFrames()[0];
        return _frame;
    }

    // a command of the menus, as a click on its item gives it
    private static void menu(ParentFrame frame, String command) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> frame.processMenu(command, new ActionEvent(new JMenuItem(), 0, command)));
    }

    // what the user does in the next dialog, the menu command waiting meanwhile
    private static void inNextDialog(Consumer<Component> user)
    {
        new Thread(() ->
        {
            try
            {
                for (int i = 0; i < 100; i++)
                {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing())
                        {
                            Component c = ((JDialog) w).getContentPane().getComponent(0);
                            SwingUtilities.invokeLater(() -> user.accept(c));
                            return;
                        }
                }
            }
            catch (InterruptedException e)
            {
            }
        }).start();
    }

    private static void choose(File file)
    {
        inNextDialog(c -> { ((JFileChooser) c).setSelectedFile(file); ((JFileChooser) c).approveSelection(); });
    }

    private static String text(ParentFrame frame)
    {
        return frame._isqlPanel.getTextComponent().getText();
    }

    @After
    public void close() throws Exception
    {
        if (WindowManager.getParentFrames().length != 0)
        {
            _frame._isqlPanel.getTextComponent().setChanged(false);
            SwingUtilities.invokeAndWait(() -> isql.closeAllIsqlWindows());
        }
    }

    @Test
    public void stopInterruptsALongStatement() throws Exception
    {
        ParentFrame frame = open(demo(), null, 0);
        frame.setSQLStatement("select count(*) from system_range(1, 100000) a, system_range(1, 100000) b");
        SwingUtilities.invokeLater(() -> frame.processMenu("Execute", null));
        assertTrue(waitFor(() -> frame._isqlPanel.isInterruptable()));
        menu(frame, "Stop");
        assertTrue(waitFor(() -> !frame._isqlPanel.isInterruptable() && showsValue(frame, "Operation was cancelled")));
    }

    @Test
    public void previousAndNextSqlRecallStatements() throws Exception
    {
        ParentFrame frame = open(demo(), null, 0);
        for (String sql : new String[] { "select 1 as a", "select 2 as b" })
        {
            SwingUtilities.invokeAndWait(() -> frame.setSQLStatement(sql));
            menu(frame, "Execute");
        }
        menu(frame, "Clear SQL");
        menu(frame, "Previous SQL");
        menu(frame, "Previous SQL");
        assertEquals("select 1 as a", text(frame));
        menu(frame, "Next SQL");
        assertEquals("select 2 as b", text(frame));
    }

    @Test
    public void fileSaveAsNewAndOpen() throws Exception
    {
        ParentFrame frame = open(demo(), null, 0);
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 3 as c"));
        choose(new File(_dir, "q"));
        menu(frame, "Save As...");
        File saved = new File(_dir, "q.sql");
        assertEquals("select 3 as c", new String(Files.readAllBytes(saved.toPath())).trim());
        menu(frame, "New");
        assertEquals("", text(frame));
        choose(saved);
        menu(frame, "Open...");
        assertEquals("select 3 as c", text(frame).trim());
        assertTrue(frame.getTitle(), frame.getTitle().startsWith("q.sql"));
    }

    @Test
    public void editCommandsActOnTheEditor() throws Exception
    {
        ParentFrame frame = open(demo(), null, 0);
        SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 1\nselect 2"));
        menu(frame, "SelectAll");
        menu(frame, "Cut");
        assertEquals("", text(frame));
        menu(frame, "Paste");
        assertEquals("select 1\nselect 2", text(frame));
        menu(frame, "Undo");
        assertEquals("", text(frame));
        menu(frame, "Redo");
        assertEquals("select 1\nselect 2", text(frame));
        inNextDialog(c -> { ((JOptionPane) c).setInputValue("2"); ((JOptionPane) c).setValue(JOptionPane.OK_OPTION); });
        menu(frame, "GoToLine");
        assertEquals(9, frame._isqlPanel.getTextComponent().getCaretPosition());
    }

    @Test
    public void disconnectAndConnectAskingForThePassword() throws Exception
    {
        ParentFrame frame = open(demo(), null, 0);
        menu(frame, "Disconnect");
        assertFalse(frame.getConnection().isConnected());
        inNextDialog(c ->
        {
            ((JPasswordField) find(c, JPasswordField.class)).setText("sql");
            ((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
        });
        menu(frame, "Connect");
        assertTrue(frame.getConnection().isConnected());
        assertTrue(frame.getTitle(), frame.getTitle().contains("DBA"));
    }

    @Test
    public void aBatchOfTwoSelectsGivesTwoResultSetsWhenAsked() throws Exception
    {
        Server server = Server.createTcpServer(new String[] { "-tcpPort", "0", "-ifNotExists", "-baseDir",
            Files.createTempDirectory("isqlase").toString() }).start();
        try
        {
            ConnectionInfo info = new ConnectionInfo();
            info.jdbcDriver = "com.sybase.jdbc3.jdbc.SybDriver";
            info.host = "localhost";
            info.port = server.getPort();
            info.mergeConnectionString("uid=sa;pwd=sa;dbn=db");
            ParentFrame frame = open(info, null, 1);
            // after the window loads the preferences; the default shows the first result set only
            Preferences.setBooleanOption(null, "showMultipleResultSets", true);
            SwingUtilities.invokeAndWait(() -> frame.setSQLStatement("select 1 as a\nselect 2 as b\n"));
            menu(frame, "Execute");
            JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class);
            assertEquals("Result Set 2", tabs.getTitleAt(1));
            assertEquals("Result Set 1", tabs.getTitleAt(tabs.getSelectedIndex()));
        }
        finally
        {
            Preferences.setBooleanOption(null, "showMultipleResultSets", false);
            close();
            server.stop();
        }
    }
}
