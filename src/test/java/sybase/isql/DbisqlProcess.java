/*
 * Helpers shared by the console tests. run starts the console in a child JVM that uses this JVM's
 * java, class path and user home, feeds it the given standard input, collects standard output and
 * standard error together, and asserts the exit code. write puts text in a file, and count finds
 * how often a string occurs in the output.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

/** Runs dbisql -nogui in a new JVM (Console.run ends in System.exit) with the given standard input. */
class DbisqlProcess
{
    static String run(int exitCode, String input, String[] args) throws Exception
    {
        // The same java.home and class path let the child load the test classes, and the same
        // user.home gives it the same preferences.
        Vector command = new Vector(Arrays.asList(new String[] {
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"),
            "sybase.isql.isql", "-nogui" }));
        command.addAll(Arrays.asList(args));
        // Standard error is merged into standard output, so a single read collects every message
        // in order.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        OutputStream in = p.getOutputStream();
        in.write(input.getBytes());
        // Closing the child's input ends what the console can read, so it does not wait for more
        // lines.
        in.close();
        // readAllBytes returns only once the child closes its output, normally as it exits.
        String out = new String(p.getInputStream().readAllBytes());
        // The output is the assertion message, so a wrong exit code shows what was printed.
        assertEquals(out, exitCode, p.waitFor());
        return out;
    }

    static File write(File file, String text) throws IOException
    {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    static int count(String text, String part)
    {
        int n = 0;
        // Each search starts one past the last hit, so overlapping hits count: "aa" occurs twice
        // in "aaa".
        for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + 1))
        {
            n++;
        }
        return n;
    }
}
