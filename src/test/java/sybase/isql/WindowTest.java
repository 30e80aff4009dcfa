package sybase.isql;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

/** Job 9: a window opened by a hosting program (isql.openISQL) on the H2 stand-in shows a SELECT's rows. */
public class WindowTest
{
    @Test
    public void selectFillsResults() throws Exception
    {
        ParentFrame frame = Windows.open(Windows.demo(Files.createTempDirectory("isqlwin").toFile()), "select 6*7 as answer", true, 0);
        assertTrue(frame.getConnection().isConnected());
        assertTrue("the result set reached the Results tab", Windows.waitFor(() -> Windows.showsValue(frame, "42")));
        assertTrue(Windows.close(frame));
        assertTrue(WindowManager.getParentFrames().length == 0);
    }
}
