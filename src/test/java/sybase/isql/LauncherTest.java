/*
 * Checks the fast launcher end to end with three ISQLLoader processes that share a temporary user
 * home. The launcher port is first saved into that home's preferences; a -preload process must
 * then listen on it, and a later start with -c must hand over its arguments and exit while the
 * preloaded process connects a new window. Finally -terminate must end the preloaded process.
 */
package sybase.isql;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Job 18: ISQLLoader -preload listens on the launcher port set in the options; a later start opens its window in
 *  that process and ends at once; -terminate ends the preloaded process. */
public class LauncherTest
{
    private static Process loader(File home, String... args) throws IOException
    {
        // Each process gets the temporary home as user.home, so all of them read the port saved
        // there.
        Vector command = new Vector(Arrays.asList(new String[] {
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "sybase.isql.ISQLLoader" }));
        command.addAll(Arrays.asList(args));
        // Output goes to a file in the home, so the child never blocks on a full pipe.
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(home, "out.txt")).start();
    }

    @Test
    public void preloadLaunchTerminate() throws Exception
    {
        File home = Files.createTempDirectory("isqlloader").toFile();
        // user.home is set before Preferences.save, so the options land in the temporary home.
        System.setProperty("user.home", home.getPath());
        isql.options = new CommandLineOptions();
        // Opening port 0 and closing it gives a port number that was free at that moment.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        ISQLLoader.setPort(port);
        // The port is set, then saved with the options, before the preload process starts and
        // reads them.
        Preferences.save(null);
        Process preload = loader(home, "-preload");
        try
        {
            boolean listening = false;
            // Tries to connect up to 100 times, 100 ms apart, about ten seconds in all.
            for (int i = 0; i < 100 && !listening; i++)
            {
                try
                {
                    new Socket(InetAddress.getLoopbackAddress(), port).close();
                    listening = true;
                }
                catch (IOException e)
                {
                    Thread.sleep(100);
                }
            }
            assertTrue("the launcher listens on the port of the options", listening);
            // This H2 file appears only once the window opened by the preloaded process has
            // connected.
            File db = new File(home, "demo.mv.db");
            Process launch = loader(home, "-c", "uid=dba;pwd=sql;dbf=" + new File(home, "demo"));
            // The launching process must exit on its own within 30 seconds after handing over its
            // arguments.
            assertTrue("the start handed its arguments over and ended", launch.waitFor(30, TimeUnit.SECONDS));
            for (int i = 0; i < 100 && !db.exists(); i++)
            {
                Thread.sleep(100);
            }
            assertTrue("the preloaded process connected its new window", db.exists() && preload.isAlive());
            loader(home, "-terminate").waitFor(30, TimeUnit.SECONDS);
            assertTrue("-terminate ended the launcher", preload.waitFor(30, TimeUnit.SECONDS));
        }
        finally
        {
            // destroy stops the preloaded process if an assertion fails before -terminate ends it.
            preload.destroy();
        }
    }
}
