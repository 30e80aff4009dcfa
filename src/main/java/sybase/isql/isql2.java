package sybase.isql;

import javax.swing.SwingUtilities;

// The fast launcher's main class (ISQLLoader.ALT_MAIN_CLASS_NAME): the process
// preloaded by "ISQLLoader -preload" runs it with the arguments of each later
// start. With no window open it starts as isql.main does; otherwise the window
// opens beside the others, in the front end already running.
public class isql2 extends isql
{
    public static void main(final String[] args)
    {
        // on the event thread, where the last window closing ends the front end
        SwingUtilities.invokeLater(new Runnable()
        {
            public final void run()
            {
                if (_frontEnd == null)
                {
                    isql.main(args);
                    return;
                }
                CommandLineOptions launchOptions = parseCommandLine(args);
                if (launchOptions != null)
                {
                    options = launchOptions;
                    _frontEnd.run(launchOptions);
                }
            }
        });
    }
}
