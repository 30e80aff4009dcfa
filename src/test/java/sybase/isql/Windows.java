/*
 * Helpers the window tests share: they open an iSQL window on a demo database through
 * isql.openISQL, close all windows, and walk a component tree to find a component by class, gather
 * its text, look for a shown value or click a labelled button. Calls that touch Swing state run on
 * the event thread through invokeAndWait, while waitFor and answer poll from the caller's or their
 * own thread, so a test can wait for results that arrive later and answer modal dialogs that block
 * the event thread.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.util.AppCounter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Opens a window the way a hosting program does (isql.openISQL) and finds, reads and answers what it shows. */
class Windows
{
    // the demo database (the H2 stand-in) in dir
    static ConnectionInfo demo(File dir)
    {
        // Names the bridge driver and a connection string with the user, password and the database
        // file demo under dir.
        ConnectionInfo info = new ConnectionInfo();
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        info.mergeConnectionString("uid=dba;pwd=sql;dbf=" + new File(dir, "demo").getPath());
        return info;
    }

    static ParentFrame open(ConnectionInfo info, String sql, boolean execute, int databaseType) throws Exception
    {
        // An AppCounter that ignores start and stop, for callers that don't count them.
        return open(new AppCounter()
        {
            public void AppStarted() { }
            public void AppStopped() { }
        }, info, sql, execute, databaseType);
    }

    static ParentFrame open(AppCounter counter, ConnectionInfo info, String sql, boolean execute, int databaseType)
        throws Exception
    {
        // openISQL runs on the event thread; the first parent frame listed is returned, so callers
        // expect one window open at a time.
        SwingUtilities.invokeAndWait(() -> isql.openISQL(counter, info, sql, execute, databaseType));
        return (ParentFrame) WindowManager.getParentFrames()[0];
    }

    // closes the windows, the editor's text taken as saved; whether they all closed
    static boolean close(ParentFrame frame) throws Exception
    {
        // Marking the text unchanged keeps closing from asking to save, which would block
        // invokeAndWait.
        frame._isqlPanel.getTextComponent().setChanged(false);
        boolean[] closed = new boolean[1];
        // The result of closeAllIsqlWindows comes out through a one-element array, since a lambda
        // cannot assign a local.
        SwingUtilities.invokeAndWait(() -> closed[0] = isql.closeAllIsqlWindows());
        return closed[0];
    }

    // whether the condition, asked on the event thread, is met within 20 seconds
    static boolean waitFor(BooleanSupplier condition) throws Exception
    {
        final boolean[] met = new boolean[1];
        // 200 checks 100 ms apart make the 20 seconds; the first check comes only after the first
        // sleep, so even a met condition costs 100 ms.
        for (int i = 0; i < 200 && !met[0]; i++)
        {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
        }
        return met[0];
    }

    /** Answers the modal dialogs to come, each in turn once it shows, from a thread of its own. */
    @SafeVarargs
    static void answer(Consumer<Window>... answers)
    {
        new Thread(() ->
        {
            // i counts dialogs answered and tries counts polls; the thread ends once every answer
            // is used or after 200 polls.
            for (int i = 0, tries = 0; i < answers.length && tries < 200; tries++)
            {
                sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                    {
                        Consumer<Window> answer = answers[i++];
                        sleep(300);
                        // A failing answer is swallowed, so the test sees it only through what the
                        // window shows afterwards.
                        try { SwingUtilities.invokeAndWait(() -> answer.accept(w)); } catch (Exception e) { }
                        break;
                    }
            }
        }).start();
    }

    /** Runs the menu command with sql (unless null) in the editor, answering the dialogs it opens. */
    @SafeVarargs
    static void menu(ParentFrame frame, String command, String sql, Consumer<Window>... answers) throws Exception
    {
        // The answering thread starts before the command, because a modal dialog the command opens
        // blocks the event thread inside invokeAndWait until it is answered.
        answer(answers);
        SwingUtilities.invokeAndWait(() ->
        {
            if (sql != null)
                frame._isqlPanel.setSQLStatementsText(sql);
            frame.processMenu(command, null);
        });
    }

    static String editor(ParentFrame frame)
    {
        return frame._isqlPanel.getTextComponent().getText();
    }

    static void sleep(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * Depth-first: the component itself, then each child in order; the first match is returned, or
     * null, also when c is null. A matching child's subtree is walked a second time to return the
     * match.
     */
    static Component find(Component c, Class type)
    {
        if (type.isInstance(c))
            return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (find(child, type) != null)
                    return find(child, type);
        return null;
    }

    /**
     * Collects the text of labels, text components and list items in tree order, one per line;
     * each container adds its children's text after its own.
     */
    static String text(Component c)
    {
        String s = c instanceof JLabel ? ((JLabel) c).getText() + "\n"
            : c instanceof JTextComponent ? ((JTextComponent) c).getText() + "\n" : "";
        for (int i = 0; c instanceof JList && i < ((JList) c).getModel().getSize(); i++)
            s += ((JList) c).getModel().getElementAt(i) + "\n";
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                s += text(child);
        return s;
    }

    // whether a table cell or list item shows value
    static boolean showsValue(Component c, String value)
    {
        // Each cell is compared by String.valueOf and trimmed, so a cell " 42" matches "42" and a
        // null cell matches only "null".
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

    /**
     * Clicks each button labelled exactly label anywhere in the tree, not only the first; a
     * matching button's own children are not searched.
     */
    static void click(Component c, String label)
    {
        if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()))
            ((AbstractButton) c).doClick();
        else if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                click(child, label);
    }
}
