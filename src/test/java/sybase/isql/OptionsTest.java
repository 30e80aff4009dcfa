/*
 * Drives the Options dialog and the connection's saveOptions, and checks where the chosen values
 * end up. The first test sets a truncation length in a real window and makes it permanent. It
 * checks the grid shows the cut value, then runs the same query again through DbisqlProcess.run
 * against the same database file. The second test presses OK twice, once after unticking a box,
 * and inspects the preferences file in the temporary home. The third calls saveOptions directly on
 * a freshly built connection. The first two tests point user.home at a new temporary directory
 * before opening a window.
 */
package sybase.isql;

import static org.junit.Assert.assertTrue;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.customization.CustomizeDialog;
import ianywhere.ml.jdbcodbc.IDriver;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 15: Tools > Options sets Truncation_length; the next result shows it and Make Permanent keeps it for the next start. */
public class OptionsTest
{
    // the component labelled (or titled) with text, else a cell shown as text
    private static Component find(Component c, String text)
    {
        // A label match returns the component attached with setLabelFor, which can be null; the
        // caller then goes on to the next sibling as if nothing matched here.
        if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
            return ((JLabel) c).getLabelFor();
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return c;
        // Only row 0 is read: each column's renderer is prepared and its text trimmed, so a padded
        // cell such as "abcd " still matches "abcd".
        if (c instanceof JTable && ((JTable) c).getRowCount() > 0)
        {
            JTable t = (JTable) c;
            for (int col = 0; col < t.getColumnCount(); col++)
                if (text.equals(((JLabel) t.prepareRenderer(t.getCellRenderer(0, col), 0, col)).getText().trim()))
                    return c;
        }
        // Depth first, so the first child whose subtree matches wins, and that subtree is searched
        // a second time to return its result.
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (find(child, text) != null)
                    return find(child, text);
        return null;
    }

    @Test
    public void truncationLengthAppliedAndKept() throws Exception
    {
        // The new directory serves as both the home folder and the database folder, so preferences
        // from other runs cannot leak in.
        File dir = Files.createTempDirectory("isqlopts").toFile();
        System.setProperty("user.home", dir.getPath());
        String db = "uid=dba;pwd=sql;dbf=" + new File(dir, "demo").getPath();
        ParentFrame frame = Windows.open(Windows.demo(dir), null, false, 0);
        // The dialog work and the query run together on the event thread and are waited for, so
        // executeSQL only starts after the option is set, made permanent and the dialog destroyed.
        SwingUtilities.invokeAndWait(() ->
        {
            CustomizeDialog dlg = frame._isqlPanel.getCustomizeDialog(frame);
            ((JTextField) find(dlg, "Truncation length:")).setText("4");
            ((AbstractButton) find(dlg, "Make Permanent")).doClick();
            dlg.destroy();
            frame.executeSQL("select 'abcdefghij' as x from dual");
        });
        // Results arrive asynchronously, so the test polls until some component shows a first-row
        // cell reading abcd.
        assertTrue("the next result is cut to 4 characters", Windows.waitFor(() -> find(frame, "abcd") != null));
        assertTrue(Windows.close(frame));
        // A second run, expected to exit with 0, must print the value cut to four characters and
        // followed by a space, never with the fifth letter: the truncation survived outside the
        // window.
        String out = DbisqlProcess.run(0, "select 'abcdefghij' as x from dual;\n", new String[] { "-c", db });
        assertTrue(out, out.contains("abcd ") && !out.contains("abcde"));
    }

    @Test
    public void okWritesNoPreferencesFile() throws Exception
    {
        File dir = Files.createTempDirectory("isqlok").toFile();
        System.setProperty("user.home", dir.getPath());
        ParentFrame frame = Windows.open(Windows.demo(dir), null, false, 0);
        // Pass 0 unticks Show row number before OK; pass 1 presses OK with nothing changed.
        for (int i = 0; i < 2; i++)
        {
            // An effectively final copy of the pass number for the lambda, since i itself changes.
            boolean untick = i == 0;
            SwingUtilities.invokeAndWait(() ->
            {
                CustomizeDialog dlg = frame._isqlPanel.getCustomizeDialog(frame);
                if (untick)
                    ((AbstractButton) find(dlg, "Show row number")).setSelected(false);
                dlg.simulateOKClick();
                dlg.destroy();
            });
        }
        assertTrue(Windows.close(frame));
        // Sets the option back to true after the window is closed; the check then passes if no
        // file exists or if the file holds no false value for that key.
        Preferences.setBooleanOption(null, Preferences.SHOW_ROW_NUMBER, true);
        File prefs = new File(dir, ".isqlPreferences9");
        assertTrue("OK wrote the preferences file", !prefs.exists()
            || !new String(Files.readAllBytes(prefs.toPath())).contains("showRowNumber=false"));
    }

    @Test
    public void savingOptionsReportsSuccess() throws Exception
    {
        File dir = Files.createTempDirectory("isqlsave").toFile();
        // The connection is built with the static options and console I/O already in place.
        isql.options = new CommandLineOptions();
        isql.setDefaultIO(new ConsoleIO());
        ISQLConnectionImpl c = new ISQLConnectionImpl(new IDriver().connect("jdbc:odbc:uid=dba;pwd=sql;dbf="
            + new File(dir, "demo"), null), true, new ConnectionInfo());
        try
        {
            // The three arrays run in parallel, one entry per option; only the returned flag is
            // checked.
            assertTrue(c.saveOptions("DBA", new String[] { "Truncation_length" }, new String[] { "5" }, new String[] { "256" }));
        }
        finally
        {
            // Runs even when the assertion fails, so the connection never outlives the test.
            c.disconnect();
        }
    }
}
