/*
 * Tracks the open main windows in a static list and routes each connection's events, logging,
 * dialogs and output to the window holding that connection, matched by identity. New windows are
 * placed from the saved window position, cascading down and right for each open window. Connecting
 * goes through connectInFrame or connect, which load the connection's preferences and then refresh
 * the window through notifyConnectionOpened. When the last window closes the program ends once
 * that window is disposed, unless destroy is closing the windows itself.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.util.UIUtils;

import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

// The front end of the windows: keeps the open main windows (ParentFrame),
// one connection each, and ends the program when the last one closes.
class WindowManager implements FrontEnd
{
    /**
     * Set by create and returned by getWindowManager; null before create.
     */
    private static WindowManager _windowManager = null;
    /**
     * Main windows in creation order, shared by all the static lookups; the last element is the
     * newest.
     */
    private static Vector _frames = new Vector();
    /**
     * Set by requestShutdown and cleared when a window refuses to close.
     */
    private boolean _shutdownRequested;
    /**
     * True while destroy closes the windows, so notifyFrameClosed does not end the program by
     * itself.
     */
    private boolean _destroying;

    static FrontEnd create()
    {
        _windowManager = new WindowManager();
        return _windowManager;
    }

    static WindowManager getWindowManager()
    {
        return _windowManager;
    }

    static ParentFrame findFrameByConnection(ISQLConnection connection)
    {
        for (int i = 0; i < _frames.size(); i++)
        {
            ParentFrame frame = (ParentFrame) _frames.elementAt(i);
            // Windows whose panel is null are skipped, and the first window holding this exact
            // connection object wins.
            if (frame._isqlPanel != null && frame.getConnection() == connection)
            {
                return frame;
            }
        }
        return null;
    }

    static ParentFrame findFrameByFileName(String pathname)
    {
        // File.equals compares pathnames, not the files they lead to, so a differently written
        // path to the same file does not match.
        File file = new File(pathname);
        for (int i = 0; i < _frames.size(); i++)
        {
            ParentFrame frame = (ParentFrame) _frames.elementAt(i);
            if (frame._isqlPanel != null && file.equals(frame.getFile()))
            {
                return frame;
            }
        }
        return null;
    }

    static Object[] getParentFrames()
    {
        return _frames.toArray();
    }

    static void notifyFrameClosed(final ParentFrame frame)
    {
        _frames.removeElement(frame);
        if (_frames.isEmpty() && _windowManager != null && !_windowManager._destroying)
        {
            // let the closing window finish, then end: its teardown pumps events
            // while it disconnects, and ends in dispose()
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Each pass that still finds the frame displayable queues the same runnable
                    // again, so the check repeats on later event cycles.
                    if (frame.isDisplayable())
                    {
                        SwingUtilities.invokeLater(this);
                        return;
                    }
                    isql.uiIndependentFini();
                    isql.AppStopped();
                }
            });
        }
    }

    ParentFrame createWindow()
    {
        return createWindowForConnection(new ISQLConnectionImpl());
    }

    ParentFrame createWindow(ConnectionInfo info)
    {
        ISQLConnection connection = new ISQLConnectionImpl(info);
        ParentFrame frame = createWindowForConnection(connection);
        // A failed connection leaves the window open with its unconnected connection.
        connectInFrame(frame, connection);
        return frame;
    }

    ParentFrame createWindowForConnection(ISQLConnection connection)
    {
        ParentFrame frame = new ParentFrame(connection, getNewWindowBounds());
        // Bounds are computed before adding, so the offset counts only the windows already open.
        _frames.addElement(frame);
        frame.setWindowTitle();
        return frame;
    }

    private Rectangle getNewWindowBounds()
    {
        // Example: with no saved position and two windows open, the new window sits at (90, 90),
        // 800 by 600. A saved position must be four whitespace-separated integers; any other token
        // count keeps the default.
        Rectangle r = new Rectangle(50, 50, 800, 600);
        String pos = Preferences.getStringOption(Preferences.WINDOW_POSITION);
        if (pos != null)
        {
            StringTokenizer st = new StringTokenizer(pos);
            if (st.countTokens() == 4)
            {
                r = new Rectangle(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
                                  Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
            }
        }
        // cascade the windows already open
        r.translate(20 * _frames.size(), 20 * _frames.size());
        return r;
    }

    private boolean connectInFrame(ParentFrame frame, ISQLConnection connection)
    {
        Vector warnings = new Vector();
        boolean connected = ((ISQLConnectionImpl) connection).connect(frame, false, warnings);
        // Warnings are written at level 1 whether or not the connection succeeded.
        for (int i = 0; i < warnings.size(); i++)
        {
            isql.getIO(connection).writeln(warnings.elementAt(i).toString(), 1);
        }
        if (connected)
        {
            // Preferences are loaded before notifyConnectionOpened refreshes the window.
            Preferences.load(connection);
            notifyConnectionOpened(connection);
        }
        return connected;
    }

    private ParentFrame getActiveFrame()
    {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        // A dialog's owner chain is followed up to its main window; with no active main window the
        // newest one is used, and the result is null only when none is open.
        while (w != null && !(w instanceof ParentFrame))
        {
            w = w.getOwner();
        }
        if (w == null && !_frames.isEmpty())
        {
            w = (Window) _frames.lastElement();
        }
        return (ParentFrame) w;
    }

    private static void show(ParentFrame frame)
    {
        UIUtils.ensureWindowIsVisible(frame);
        frame.setVisible(true);
        frame.requestDefaultFocus();
    }

    /*
    ** FrontEnd
    */

    public void run(CommandLineOptions options)
    {
        // show the window first: the logon dialog asks over it for what is missing
        ISQLConnection connection = new ISQLConnectionImpl(options.connectionInfo);
        ParentFrame frame = createWindowForConnection(connection);
        show(frame);
        if (options.file != null)
        {
            frame.openFile(options.file);
        }
        // The initial SQL is handled only after the connection attempt, whether or not it
        // succeeded, and is either executed or only put into the editor.
        connectInFrame(frame, connection);
        if (options.initialSQL != null)
        {
            if (options.executeInitialSQL)
            {
                frame.executeSQL(options.initialSQL);
            }
            else
            {
                frame.setSQLStatement(options.initialSQL);
            }
        }
    }

    public void requestShutdown()
    {
        _shutdownRequested = true;
        // The closing runs later on the event thread; isShutdownRequested reads true until then,
        // or until a window refuses.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                Object[] frames = getParentFrames();
                // Windows close newest first; at the first that cannot close the loop stops and
                // the flag is cleared, while the windows already closed stay closed.
                for (int i = frames.length - 1; i >= 0; i--)
                {
                    ParentFrame frame = (ParentFrame) frames[i];
                    if (!frame.isCloseable())
                    {
                        _shutdownRequested = false;
                        break;
                    }
                    frame.close();
                }
            }
        });
    }

    public boolean isShutdownRequested()
    {
        return _shutdownRequested;
    }

    public boolean destroy()
    {
        // Unlike requestShutdown this closes the windows at once on the calling thread, and the
        // flag keeps notifyFrameClosed from ending the program as the last one goes.
        _destroying = true;
        Object[] frames = getParentFrames();
        for (int i = frames.length - 1; i >= 0; i--)
        {
            ParentFrame frame = (ParentFrame) frames[i];
            if (!frame.isCloseable())
            {
                // False when any window refuses; windows closed before it stay closed.
                _destroying = false;
                return false;
            }
            frame.close();
        }
        return true;
    }

    public void notifyConnectionOpened(ISQLConnection connection)
    {
        ParentFrame frame = findFrameByConnection(connection);
        if (frame != null)
        {
            // Database type 1 also gets its list of databases filled; every opened connection gets
            // its title, toolbar and a status message with catalog and server name.
            if (connection.getDatabaseType() == 1)
            {
                frame.fillDBNames(connection);
            }
            frame.setWindowTitle();
            frame.enableToolbarButtons();
            frame.updateStatusMessage(null, ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                "CONNECTED_TO_DATABASE", connection.getCatalog(), connection.getServerName()));
        }
    }

    public void notifyConnectionClosed(ISQLConnection connection)
    {
        ParentFrame frame = findFrameByConnection(connection);
        if (frame != null)
        {
            frame.setWindowTitle();
            frame.enableToolbarButtons();
        }
    }

    public void notifyDatabaseSelected(ISQLConnection connection, String database)
    {
        ParentFrame frame = findFrameByConnection(connection);
        if (frame != null)
        {
            frame.setDBName(database);
        }
    }

    public void notifyDatabaseListChanged(ISQLConnection connection)
    {
        ParentFrame frame = findFrameByConnection(connection);
        if (frame != null)
        {
            frame.refreshDatabaseList(connection);
        }
    }

    public void notifyResultSetsAvailable(String statements, ISQLConnection connection)
    {
        // the window shows the results itself once its statements are done
    }

    public ISQLConnection findConnectionByName(String name)
    {
        for (int i = 0; i < _frames.size(); i++)
        {
            ISQLConnection connection = ((ParentFrame) _frames.elementAt(i)).getConnection();
            // Names match ignoring case; the first window in creation order wins, and windows
            // without a connection are skipped.
            if (connection != null && name.equalsIgnoreCase(connection.getName()))
            {
                return connection;
            }
        }
        return null;
    }

    public ISQLConnection getUIActiveConnection()
    {
        ParentFrame frame = getActiveFrame();
        return frame == null ? null : frame.getConnection();
    }

    public boolean activateNamedConnection(String name)
    {
        ISQLConnection connection = findConnectionByName(name);
        if (connection != null)
        {
            findFrameByConnection(connection).toFront();
        }
        return connection != null;
    }

    public void closeAllConnections()
    {
        // Only connections still connected are disconnected, and each one's window is refreshed
        // straight after.
        for (int i = 0; i < _frames.size(); i++)
        {
            ISQLConnection connection = ((ParentFrame) _frames.elementAt(i)).getConnection();
            if (connection != null && connection.isConnected())
            {
                connection.disconnect();
                notifyConnectionClosed(connection);
            }
        }
    }

    public boolean startLogging(ISQLConnection connection, String logPath)
    {
        return findFrameByConnection(connection).startLogging(logPath);
    }

    public void log(ISQLConnection connection, String logString)
    {
        ParentFrame frame = findFrameByConnection(connection);
        // Text is logged only while the window's log file is open.
        if (frame != null && frame._isqlPanel.getLogFile().isOpen())
        {
            frame.log(logString);
        }
    }

    public void stopLogging(ISQLConnection connection)
    {
        findFrameByConnection(connection).stopLogging();
    }

    public void enableUIForConnection(ISQLConnection connection, boolean enabled)
    {
        ParentFrame frame = findFrameByConnection(connection);
        if (frame != null)
        {
            frame.setEnabled(enabled);
        }
    }

    public void clear(ISQLConnection connection)
    {
        findFrameByConnection(connection).clear();
    }

    public ISQLConnection connect(ConnectionInfo info, boolean prompt, Object owner,
                                  boolean forceOpenNewWindow, Vector warnings)
    {
        ISQLConnection connection = new ISQLConnectionImpl(info);
        // The attempt is made over the active window, before deciding which window will hold the
        // connection.
        ParentFrame frame = getActiveFrame();
        ((ISQLConnectionImpl) connection).connect(frame, false, warnings);
        // A failed attempt returns null and leaves every window as it was.
        if (!connection.isConnected())
        {
            return null;
        }
        Preferences.load(connection);
        // A new window is shown when forced or when no main window is open; otherwise the active
        // window takes the new connection in place of its old one, and notifyConnectionOpened then
        // finds it by the new connection.
        if (forceOpenNewWindow || frame == null)
        {
            show(createWindowForConnection(connection));
        }
        else
        {
            changeWindowConnection(frame.getConnection(), connection);
        }
        notifyConnectionOpened(connection);
        return connection;
    }

    public boolean connectWithPrompt(ISQLConnection connection)
    {
        // JDBCDrivers asks for what the connection information lacks
        return connectInFrame(findFrameByConnection(connection), connection);
    }

    public Object getActiveJFrame()
    {
        return getActiveFrame();
    }

    public Object getJFrameForConnection(ISQLConnection connection)
    {
        return findFrameByConnection(connection);
    }

    public void openPreferencesDialog(final ISQLConnection connection)
    {
        // invokeLater returns at once; the dialog opens later on the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                findFrameByConnection(connection).openCustomizationDialog();
            }
        });
    }

    public void openHelp(ISQLConnection connection, String topic)
    {
        ISQLHelpManager.showHelpIndex(findFrameByConnection(connection), topic);
    }

    public void changeWindowConnection(ISQLConnection oldConnection, ISQLConnection newConnection)
    {
        ParentFrame frame = findFrameByConnection(oldConnection);
        if (frame != null)
        {
            // After the swap, lookups by the old connection no longer find this window.
            frame.setConnection(newConnection);
            frame.setWindowTitle();
        }
    }

    public IO getIO()
    {
        // Output goes to the active window, or is null when no main window is open.
        ParentFrame frame = getActiveFrame();
        return frame == null ? null : frame.getIO();
    }
}
