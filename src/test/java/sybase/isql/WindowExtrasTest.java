package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.asa.planview.AccessPlanLoader;
import com.sybase.resultSetTable.NullAwareTable;
import com.sybase.util.AppCounter;
import com.sybase.util.HTMLWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 10, 11, 13, 14 and 16 in a window on the H2 stand-in: plan, history, logging, grid editing, print, help. */
public class WindowExtrasTest
{
    static ParentFrame frame;
    static File dir;

    @BeforeClass
    public static void open() throws Exception
    {
        isql.options = new CommandLineOptions();
        dir = Files.createTempDirectory("isqlextras").toFile();
        ConnectionInfo info = new ConnectionInfo();
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        info.mergeConnectionString("uid=dba;pwd=sql;dbf=" + new File(dir, "demo").getPath());
        AppCounter counter = new AppCounter()
        {
            public void AppStarted() { }
            public void AppStopped() { }
        };
        SwingUtilities.invokeAndWait(() -> isql.openISQL(counter, info, "", true));
        frame = (ParentFrame) WindowManager.getParentFrames()[0];
    }

    @AfterClass
    public static void close() throws Exception
    {
        frame._isqlPanel.getTextComponent().setChanged(false);
        SwingUtilities.invokeAndWait(() -> isql.closeAllIsqlWindows());
    }

    static void menu(String command, String sql) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            if (sql != null)
                frame._isqlPanel.setSQLStatementsText(sql);
            frame.processMenu(command, null);
        });
    }

    /** Runs action on the event thread; answer is run on the modal dialog it opens.  Returns the dialog's text. */
    static String withDialog(Runnable action, Consumer<Window> answer) throws Exception
    {
        StringBuffer text = new StringBuffer();
        new Thread(() ->
        {
            for (;;)
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                    {
                        SwingUtilities.invokeLater(() -> { text.append(text(w)); answer.accept(w); });
                        return;
                    }
        }).start();
        SwingUtilities.invokeAndWait(action);
        return text.toString();
    }

    static Component find(Component c, Class type)
    {
        if (type.isInstance(c) && c.isShowing())
            return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (find(child, type) != null)
                    return find(child, type);
        return null;
    }

    static String text(Component c)
    {
        String s = c instanceof JLabel ? ((JLabel) c).getText() + "\n"
            : c instanceof JTextComponent ? ((JTextComponent) c).getText() + "\n" : "";
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                s += text(child);
        return s;
    }

    static void click(Component c, String label)
    {
        if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()))
            ((AbstractButton) c).doClick();
        else if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                click(child, label);
    }

    static int count(String sql) throws Exception
    {
        ResultSet rs = frame.getConnection().getJDBCConnection().createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void planIsTextOrTreeByTheOption() throws Exception
    {
        Preferences.setStringOption(frame.getConnection(), Preferences.PLAN, Preferences.SHORT_PLAN);
        menu("GetPlan", "select * from information_schema.users");
        PlanPanel plan = (PlanPanel) find(frame, PlanPanel.class);
        assertTrue(text(plan).contains("INFORMATION_SCHEMA"));
        assertEquals(null, find(plan, AccessPlanLoader.class));
        Preferences.setStringOption(frame.getConnection(), Preferences.PLAN, Preferences.GRAPHICAL_PLAN);
        menu("GetPlan", null);
        AccessPlanLoader tree = (AccessPlanLoader) find(plan, AccessPlanLoader.class);
        assertEquals("sql: select * from information_schema.users", tree.getPathForRow(1).getLastPathComponent().toString());
    }

    @Test
    public void historyPutsAStatementBack() throws Exception
    {
        menu("Execute", "select 1 as one");
        menu("Execute", "select 2 as two");
        withDialog(() -> frame.processMenu("History", null), w ->
        {
            ((JList) find(w, JList.class)).setSelectedIndex(1);
            click(w, "OK");
        });
        assertEquals("select 1 as one", frame._isqlPanel.getTextComponent().getText());
    }

    @Test
    public void loggingWritesTheStatements() throws Exception
    {
        File log = new File(dir, "log.sql");
        assertTrue(frame._isqlPanel.startLogging(log.getPath()));
        menu("Execute", "select 3 as c");
        menu("Execute", "select 4 as d");
        menu("Stop Logging", null);
        menu("Execute", "select 5 as e");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("select 3 as c") && text.contains("select 4 as d") && !text.contains("select 5"));
    }

    @Test
    public void gridUpdatesAndDeletesRows() throws Exception
    {
        menu("Execute", "create table g(id int primary key, name varchar(9)); insert into g values(1,'one'),(2,'two'),(3,'x');"
            + "select * from g order by id");
        for (int i = 0; i < 50 && find(frame, NullAwareTable.class) == null; i++)
            Thread.sleep(100);
        NullAwareTable table = (NullAwareTable) find(frame, NullAwareTable.class);
        SwingUtilities.invokeAndWait(() ->
        {
            table.setValueAt("uno", 0, 1);
            table.setRowSelectionInterval(1, 1);
            Object key = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            table.getActionMap().get(key).actionPerformed(null);
        });
        assertEquals(1, count("select count(*) from g where id = 1 and name = 'uno'"));
        assertEquals(2, count("select count(*) from g"));
        // a row deleted behind the grid's back can't be updated
        frame.getConnection().getJDBCConnection().createStatement().execute("delete from g where id = 3");
        assertTrue(withDialog(() -> table.setValueAt("tres", 1, 1), w -> click(w, "OK")).contains("The row could not be updated"));
    }

    /** A printer that draws each page into an image. */
    public static class ImagePrinterJob extends PrinterJob
    {
        static volatile int pages = -1;
        Printable printable;
        public void setPrintable(Printable p) { printable = p; }
        public void setPrintable(Printable p, PageFormat f) { printable = p; }
        public void setPageable(Pageable p) { }
        public boolean printDialog() { return true; }
        public PageFormat pageDialog(PageFormat f) { return f; }
        public PageFormat defaultPage(PageFormat f) { return f; }
        public PageFormat validatePage(PageFormat f) { return f; }
        public void setCopies(int n) { }
        public int getCopies() { return 1; }
        public String getUserName() { return "test"; }
        public void setJobName(String name) { }
        public String getJobName() { return "test"; }
        public void cancel() { }
        public boolean isCancelled() { return false; }
        public void print() throws java.awt.print.PrinterException
        {
            int n = 0;
            while (printable.print(new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).createGraphics(), new PageFormat(), n) == Printable.PAGE_EXISTS)
                n++;
            pages = n;
        }
    }

    @Test
    public void printSendsThePagesToThePrinter() throws Exception
    {
        System.setProperty("java.awt.printerjob", ImagePrinterJob.class.getName());
        menu("PRINT_QUERY", "select 1\n".repeat(100));
        for (int i = 0; i < 50 && ImagePrinterJob.pages == -1; i++)
            Thread.sleep(100);
        assertTrue("pages: " + ImagePrinterJob.pages, ImagePrinterJob.pages > 1);
    }

    @Test
    public void helpOpensThePageAtTheTopic() throws Exception
    {
        menu("SQL Syntax", null);
        Window help = null;
        for (Window w : Window.getWindows())
            if (w instanceof HTMLWindow && w.isShowing())
                help = w;
        JEditorPane page = (JEditorPane) find(help, JEditorPane.class);
        assertEquals("HELP_ISQL_SQL_SYNTAX", page.getPage().getRef());
        for (int i = 0; i < 50 && !page.getText().contains("START LOGGING"); i++)
            Thread.sleep(100);
        assertTrue(page.getText().contains("START LOGGING"));
        help.dispose();
    }

    @Test
    public void aboutShowsTheVersion() throws Exception
    {
        assertTrue(withDialog(() -> frame.processMenu("About", null), w -> click(w, "OK")).contains("Version 9.0.2, build 3302"));
    }

    @Test
    public void checkForUpdatesSaysThereIsNoService() throws Exception
    {
        assertTrue(withDialog(() -> frame.processMenu("CheckForSoftwareUpdates", null), w -> click(w, "OK")).contains("not available"));
    }
}
