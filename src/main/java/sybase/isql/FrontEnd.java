/*
 * Contract for the user interface isql runs. It is started with run on the parsed command-line
 * options and is told as connections open or close, databases are selected or change, and result
 * sets become available. It also finds and activates connections by name, handles per-connection
 * logging, enabling and clearing, opens preferences and help, and supplies the IO used for
 * messages and prompts.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;

import java.util.Vector;

// The user interface isql runs: the console or the windows.
interface FrontEnd
{
    void run(CommandLineOptions commands);

    void requestShutdown();

    boolean isShutdownRequested();

    boolean destroy();

    void notifyConnectionOpened(ISQLConnection connection);

    void notifyConnectionClosed(ISQLConnection connection);

    void notifyDatabaseSelected(ISQLConnection connection, String database);

    void notifyDatabaseListChanged(ISQLConnection connection);

    void notifyResultSetsAvailable(String statements, ISQLConnection connection);

    ISQLConnection findConnectionByName(String name);

    ISQLConnection getUIActiveConnection();

    boolean activateNamedConnection(String name);

    void closeAllConnections();

    boolean startLogging(ISQLConnection connection, String logPath);

    void log(ISQLConnection connection, String logString);

    void stopLogging(ISQLConnection connection);

    void enableUIForConnection(ISQLConnection connection, boolean enabled);

    void clear(ISQLConnection connection);

    ISQLConnection connect(ConnectionInfo info, boolean firstConnection, Object owner,
                           boolean waitAfterSyncing, Vector asynchList);

    boolean connectWithPrompt(ISQLConnection connection);

    /**
     * Typed as Object rather than a frame class, so callers must cast the result to the window
     * type they expect.
     */
    Object getActiveJFrame();

    Object getJFrameForConnection(ISQLConnection connection);

    void openPreferencesDialog(ISQLConnection connection);

    void openHelp(ISQLConnection connection, String topic);

    void changeWindowConnection(ISQLConnection oldConnection, ISQLConnection newConnection);

    IO getIO();
}
