/*
 * Opens the window as a hosting program does, through Windows.open, and checks both ends of its
 * life: that a select's rows reach the results, and that Exit tells the host's AppCounter of the
 * stop exactly once with no uncaught exception on any thread.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybase.util.AppCounter;

import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 9: a window opened by a hosting program (isql.openISQL) on the H2 stand-in shows a SELECT's rows. */
public class WindowTest
{
    @Test
    public void selectFillsResults() throws Exception
    {
        // With execute true the select runs as the window opens; its rows arrive later, hence
        // waitFor.
        ParentFrame frame = Windows.open(Windows.demo(Files.createTempDirectory("isqlwin").toFile()), "select 6*7 as answer", true, 0);
        assertTrue(frame.getConnection().isConnected());
        assertTrue("the result set reached the Results tab", Windows.waitFor(() -> Windows.showsValue(frame, "42")));
        assertTrue(Windows.close(frame));
        // Closing every window must leave the WindowManager with no parent frames.
        assertTrue(WindowManager.getParentFrames().length == 0);
    }

    // the host hears the end only once the window's teardown, whose disconnect takes a while, is over
    @Test
    public void exitAfterWritingEndsOnce() throws Exception
    {
        Throwable[] thrown = new Throwable[1];
        // Any uncaught exception, on the event thread or another, is kept in thrown and checked
        // after Exit.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        int[] stopped = new int[1];
        AppCounter counter = new AppCounter()
        {
            public void AppStarted() { }
            public void AppStopped() { stopped[0]++; }
        };
        // The large insert runs before the select, so 42 shows only once the insert is done.
        String sql = "create table big(a int, b varchar(200)); "
            + "insert into big select x, repeat('y', 200) from system_range(1, 100000); select 6*7 as answer";
        ParentFrame frame = Windows.open(counter, Windows.demo(Files.createTempDirectory("isqlexit").toFile()), sql, true, 0);
        assertTrue(Windows.waitFor(() -> Windows.showsValue(frame, "42")));
        // Marked unchanged so Exit asks no save question.
        frame._isqlPanel.getTextComponent().setChanged(false);
        SwingUtilities.invokeAndWait(() -> frame.processMenu("Exit", null));
        // Polls until the frame is disposed and AppStopped has run; the handler is then reset and
        // the count must be exactly 1.
        assertTrue("the window was disposed", Windows.waitFor(() -> !frame.isDisplayable() && stopped[0] > 0));
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(null, thrown[0]);
        assertEquals(1, stopped[0]);
    }
}
