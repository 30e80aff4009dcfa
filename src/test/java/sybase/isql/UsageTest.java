/*
 * Calls isql.parseCommandLine with System.out captured, and checks both what it prints and what it
 * returns. Help, an unknown switch and an incomplete switch return null after printing usage or an
 * error. Valid switches return options whose tail holds the statement text.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Job 1: the command-line syntax and the switch errors, through isql.parseCommandLine. */
public class UsageTest
{
    /**
     * System.out is swapped for a buffer and always restored in finally, even if parsing throws;
     * result[0] carries the return value back to the caller.
     */
    private static String parse(String[] args, Object[] result)
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            result[0] = isql.parseCommandLine(args);
        }
        finally
        {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void usageAndSwitchErrors()
    {
        Object[] result = new Object[1];
        // -? prints the usage with the expected version text and the -nogui switch, and returns no
        // options.
        String text = parse(new String[] { "-?" }, result);
        assertNull(result[0]);
        assertTrue(text, text.contains("9.0.2.3302"));
        assertTrue(text, text.contains("-nogui"));

        // An unknown switch is named in the error, which is followed by the usage.
        text = parse(new String[] { "-nogui", "-zz" }, result);
        assertNull(result[0]);
        assertTrue(text, text.contains("Unknown command line option \"-zz\""));
        assertTrue(text, text.contains("9.0.2.3302"));

        // -c with nothing after it is incomplete.
        text = parse(new String[] { "-c" }, result);
        assertNull(result[0]);
        assertTrue(text, text.contains("Incomplete command line option \"-c\""));

        // -q sets quiet, and the remaining argument becomes the tail.
        text = parse(new String[] { "-nogui", "-q", "select 1" }, result);
        CommandLineOptions options = (CommandLineOptions) result[0];
        assertTrue(options.quiet);
        assertEquals("select 1", options.tail.toString());
    }

    @Test
    public void emptyArgument()
    {
        Object[] result = new Object[1];
        // The empty argument adds nothing to the tail, not even a separating space.
        parse(new String[] { "-nogui", "", "select 1" }, result);
        assertEquals("select 1", ((CommandLineOptions) result[0]).tail.toString());
    }
}
