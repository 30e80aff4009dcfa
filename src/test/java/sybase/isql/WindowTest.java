package sybase.isql;

import static org.junit.Assert.assertTrue;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.util.AppCounter;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 9: a window opened by a hosting program (isql.openISQL) on the H2 stand-in shows a SELECT's rows. */
public class WindowTest
{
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
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (showsValue(child, value))
                    return true;
        return false;
    }

    @Test
    public void selectFillsResults() throws Exception
    {
        File dir = Files.createTempDirectory("isqlwin").toFile();
        final ConnectionInfo info = new ConnectionInfo();
        info.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
        info.mergeConnectionString("uid=dba;pwd=sql;dbf=" + new File(dir, "demo").getPath());
        final AppCounter counter = new AppCounter()
        {
            public void AppStarted() { }
            public void AppStopped() { }
        };
        SwingUtilities.invokeAndWait(() -> isql.openISQL(counter, info, "select 6*7 as answer", true));
        ParentFrame frame = (ParentFrame) WindowManager.getParentFrames()[0];
        assertTrue(frame.getConnection().isConnected());
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++)
        {
            Thread.sleep(100);
            final boolean[] found = new boolean[1];
            SwingUtilities.invokeAndWait(() -> found[0] = showsValue(frame, "42"));
            shown = found[0];
        }
        assertTrue("the result set reached the Results tab", shown);
        frame._isqlPanel.getTextComponent().setChanged(false);
        SwingUtilities.invokeAndWait(() -> assertTrue(isql.closeAllIsqlWindows()));
        assertTrue(WindowManager.getParentFrames().length == 0);
    }
}
