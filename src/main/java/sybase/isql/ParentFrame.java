/*
 * Hosts one ISQL panel inside a Swing window and wires its menus, toolbar, database combo box and
 * status bar to that panel. The constructor creates a GUIIO and binds it to the connection, then
 * builds the panel, the action table, the menus, the toolbar and the status bar, in that order,
 * because later steps read the `_action` array and `_isqlPanel`. Toolbar buttons, menu items and
 * accelerators all end in `processMenu` with a canonical English command. That method handles
 * window-level commands itself, passes the rest to the panel, then refreshes button states.
 * Closing goes windowClosing → processMenu("Close Window") → isOKToClose → close → guiFini, which
 * saves the window bounds and split position and releases every part. A running statement defers
 * the close through a 250 ms timer.
 */
package sybase.isql;

import com.sybase.util.Dbg;
import com.sybase.util.DialogUtils;
import com.sybase.util.HTMLWindow;
import com.sybase.util.MacApplication;
import com.sybase.util.MacApplicationFactory;
import com.sybase.util.Platform;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybToolBarButton;
import com.sybase.util.UIUtils;
import com.sybase.util.win32.Registry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.AbstractList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

// base frame for each window

class ParentFrame extends JFrame implements MenuListener, ISQLListener,
		WindowListener, ActionListener {

	static {
		if (false && Dbg.enabled("ClassLoading")) {
                    Dbg.println("Loading ParentFrame class");
                }
	}
	/**
	 * Selectors for isInterruptRequested and clearInterrupt; any other value makes both throw
	 * IllegalArgumentException.
	 */
	static final int INPUT_STATEMENT = 0;
	static final int OUTPUT_STATEMENT = 1;
	final int BUTTON = 1;
	final int SEPARATOR = 2;
	/**
	 * Created in createGUI and set to null by guiFini; the accessors near the end of the class
	 * check it for null because they can run after teardown.
	 */
	ISQLPanel _isqlPanel = null;
	private GUIIO _io = null;
	/**
	 * Nesting depth of setEnabled(false) calls; the panel is re-enabled only when matching true
	 * calls bring it back to zero.
	 */
	private int _disabledCount;
	/**
	 * Placeholder icon given to actions that have no icon of their own, and to the recent-file and
	 * window-list menu items; reloaded on every createActions call.
	 */
	private static Icon _blank = null;
	private JToolBar _toolbar = null;
	private JComboBox _dbComboBox = null;
	private MacApplication _macApplication;
	/**
	 * Set by isOKToClose when the user agrees to stop a running statement before closing;
	 * processMenu then schedules the retry timer.
	 */
	boolean _deferredShutdownRequested;
	/**
	 * Non-null only while a deferred close is pending, which stops processMenu from starting a
	 * second timer.
	 */
	Timer _deferredShutdownTimer = null;
	/**
	 * Maps each registered JMenuItem to its ISQLAction so menuSelected can refresh the item's
	 * enabled state and visibility each time its menu opens.
	 */
	private Hashtable _menuItemActionTable = new Hashtable();
	private StatusBar _statusBar = null;

	//menu actions
	private static final int ACTION_OPEN = 0;
        private static final int ACTION_SAVE_QUERY =1;
        private static final int ACTION_SAVE_RESULTS = 2 ;
        private static final int ACTION_EXIT = 3;
	private static final int ACTION_CUT = 4;
	private static final int ACTION_COPY = 5;
	private static final int ACTION_PASTE = 6;
	private static final int ACTION_DELETE = 7;
	private static final int ACTION_EXECUTE = 8;
	private static final int ACTION_PREVIOUS_SQL = 9;
	private static final int ACTION_NEXT_SQL = 10;
	private static final int ACTION_SQL_HISTORY = 11;
	private static final int ACTION_ABOUT = 12;
	private static final int ACTION_NEW_WINDOW = 13;
	private static final int ACTION_CLEAR_SQL = 14;
	private static final int ACTION_IMPORT = 15;
	private static final int ACTION_LOOKUP_TABLE = 16;
	private static final int ACTION_START_LOGGING = 17;
	private static final int ACTION_STOP_LOGGING = 18;
	private static final int ACTION_OPTIONS = 19;
	private static final int ACTION_STOP = 20;
	private static final int ACTION_LOOKUP_PROCEDURE = 21;
	private static final int ACTION_SAVE_QUERY_AS = 22;
	private static final int ACTION_RUN_SCRIPT = 23;
	private static final int ACTION_EXECUTE_SELECTION = 24;
	private static final int ACTION_UNDO = 25;
	private static final int ACTION_REDO = 26;
	private static final int ACTION_CONNECT = 27;
	private static final int ACTION_DISCONNECT = 28;
	private static final int ACTION_CLOSE_WINDOW = 29;
	private static final int ACTION_HELP_INDEX = 30;
	private static final int ACTION_INSERT_FILE = 31;
	private static final int ACTION_ONLINE_RESOURCES = 32;
	private static final int ACTION_EDIT_QUERY = 33;
	private static final int ACTION_SELECT_ALL = 34;
	private static final int ACTION_FIND_REPLACE = 35;
	private static final int ACTION_FIND_NEXT = 36;
	private static final int ACTION_GO_TO_LINE = 37;
	private static final int ACTION_GET_PLAN = 38;
	private static final int ACTION_NEW = 39;
	private static final int ACTION_HELP_SQL_SYNTAX = 40;
	private static final int ACTION_INDEX_WIZARD = 41;
	private static final int ACTION_CHECK_FOR_SOFTWARE_UPDATES = 42;
	private static final int ACTION_PRINT_QUERY = 43;


	
	/**
	 * One past the highest index, 43; createActions fills all 44 slots, and
	 * getCanonicalActionCommand dereferences every one, so a new constant needs both a larger
	 * bound and an entry in the createActions table.
	 */
	private static final int MAX_ACTION = 44;

	/**
	 * Swing action that shows localized text but dispatches its canonical English name, so
	 * processMenu compares the same literals whatever the locale.
	 */
	static class ISQLAction extends AbstractAction {

		private final ParentFrame parentFrame;
		int _command;
		/**
		 * Canonical command name, for example "Open...", which is also the resource key used to
		 * look up `_localizedText`.
		 */
		String _text;
                String _localizedText;
		Icon _icon;

		public ISQLAction(ParentFrame frame, int command, String name, String localizedText,Icon icon) {
			super(localizedText,icon);
			parentFrame = frame;
			_command = command;
			_text = name;
                        _localizedText=localizedText;
			_icon = icon;
		}

		/**
		 * Every button, menu item and accelerator bound to this action reaches processMenu here
		 * with the canonical name.
		 */
		public void actionPerformed(ActionEvent e) {
			parentFrame.processMenu(_text, e);
		}

		/**
		 * Returns the display text, not the canonical name kept in `_text`.
		 */
		String getText() {
			return _localizedText;
		}
	}

	/**
	 * Shared by the menus, the toolbar and the Mac application menu, so enabling or disabling one
	 * action updates every control bound to it.
	 */
	private ISQLAction[] _action = new ISQLAction[MAX_ACTION];

	// Constructor

	ParentFrame(ISQLConnection connection, Rectangle rect) {
		super();
		// The IO object is created and registered for the connection before any GUI is built.
		_io = new GUIIO(this);
		isql.setIO(connection, _io);
		createGUI(connection, rect);
	}

	// Accessor

	IO getIO() {
		return _io;
	}

	ISQLConnection getConnection() {
		// Valid only until guiFini sets `_isqlPanel` to null.
		return _isqlPanel.getConnection();
	}

	/**
	 * A null connection is passed to the panel without an IO binding or a database list; only
	 * database type 1 fills the database combo box before button states are refreshed.
	 */
	void setConnection(ISQLConnection c) {
		if (c != null) {
                    isql.setIO(c, _io);
                }
		_isqlPanel.setConnection(c);
		if (c != null && c.getDatabaseType() == 1) {
                    fillDBNames(c);
                }
		enableToolbarButtons();
	}

	void updateCursorLocation(int x, int y) {
		_statusBar.setCursorLocation(x, y);
	}

	void updateStatusMessage(Icon icon, String msg) {

		_statusBar.setStatusMessage(icon, msg);
	}

	void clearStatusMessage() {
		updateStatusMessage(null, " ");
	}

	void saveSplitBarPosition() {
		// The panel returns -1.0 when it has no position to report, and that value is not stored.
		double pos = _isqlPanel.getSplitBarPosition();
		if (pos != -1.0) {
                    Preferences.setDoubleOption(null, "mainSplitBarPosition", pos);
                }
	}

	void setSplitBarPosition() {
		// Stored values of zero or less are ignored, so the panel keeps its own default split.
		double pos = Preferences.getDoubleOption(null, "mainSplitBarPosition");
		if (pos > 0) {
                    _isqlPanel.setSplitBarPosition(pos);
                }
	}

	/**
	 * Tears down the frame; the order is needed because the later steps set to null the fields
	 * that the earlier steps read.
	 */
	private void guiFini() {

		WindowManager.notifyFrameClosed(this);

		Rectangle r = getBounds();
		// Stores the bounds as "x y width height", for example "100 50 800 600".
		Preferences.setStringOption(
				null,
				"windowPosition",
				(new StringBuffer()).append(r.x).append(" ").append(r.y).append(
						" ").append(r.width).append(" ").append(r.height)
						.toString());
		saveSplitBarPosition();

		// Removed before dispose() so that windowClosed does not call guiFini a second time.
		removeWindowListener(this);

		if (_isqlPanel != null) {

			_isqlPanel.removeISQLListener(this);
			_isqlPanel.release();
			_isqlPanel = null;
		}

		if (_menuItemActionTable != null) {
			_menuItemActionTable.clear();
			_menuItemActionTable = null;
			
		}
		// Each top-level menu stops notifying this frame, and DynamicMenu instances are destroyed
		// as well.
		Container c = getJMenuBar();
		if (c != null) {
			int count = c.getComponentCount();
			for (int i = 0; i < count; i++) {
				Component mbe = c.getComponent(i);
				if (mbe instanceof DynamicMenu) {
                                    ((DynamicMenu) mbe).destroy();
                                }
				if (mbe instanceof JMenu) {
                                    ((JMenu)mbe).removeMenuListener(this);
                                }
				mbe = null;
			}
			c = null;
		}

		if (_statusBar != null) {
			_statusBar.destroy();
			_statusBar = null;
		}

		// From here on, enableToolbarButtons and getCanonicalActionCommand cannot be used on this
		// frame.
		_action = null;

		if (_io != null) {
			_io.destroy();
			_io = null;
		}

		// Assumes createToolBar has run; the combo box stops forwarding selections before it is
		// dropped.
		_dbComboBox.removeActionListener(this);
		_dbComboBox = null;

		_toolbar = null;
		DialogUtils.removeComponents(this);

		setJMenuBar(null);
		dispose();
	}

	/**
	 * The panel must exist before createActions and createToolBar, because createToolBar ends with
	 * enableToolbarButtons, which queries the panel and the action array.
	 */
	private void createGUI(ISQLConnection connection, Rectangle rect) {
		setIconImage(ISQLImages.getImage("isql16"));
		
		setBounds(rect);
		// A null file name gives the plain application title.
		setWindowCaption(null);
		_isqlPanel = new ISQLPanel(this, connection);
		_isqlPanel.addISQLListener(this);
		getContentPane().add(_isqlPanel);

		createActions();
		createMenuBar();
		createToolBar();
		createStatusBar();
		setSplitBarPosition();

		// The window system never closes the frame on its own; windowClosing decides, and it may
		// refuse or defer the close.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
	}

	/**
	 * Queries the panel under each command's canonical name and pushes the result into the shared
	 * actions, which updates both the toolbar buttons and the menu items.
	 */
	void enableToolbarButtons() {
		boolean b;
		b = (_isqlPanel.shouldEnableMenu("Previous SQL"));
		_action[ACTION_PREVIOUS_SQL].setEnabled(b);
		b = (_isqlPanel.shouldEnableMenu("History"));
		_action[ACTION_SQL_HISTORY].setEnabled(b);
		b = (_isqlPanel.shouldEnableMenu("Next SQL"));
		_action[ACTION_NEXT_SQL].setEnabled(b);
		b = (_isqlPanel.shouldEnableMenu("Execute"));
		_action[ACTION_EXECUTE].setEnabled(b);
		boolean canExecute = b;

		// The database combo box appears only for a live connection of database type 1.
		b = _isqlPanel.getConnection() != null
				&& _isqlPanel.getConnection().isConnected()
				&& (_isqlPanel.getConnection().getDatabaseType() == 1);
		_dbComboBox.setVisible(b);
		if (b) {
			// The combo box is enabled only when Execute is allowed. When it is not, its listener
			// is detached so that selection changes cannot switch the catalog; fillDBNames
			// attaches it again.
			_dbComboBox.setEnabled(canExecute);
			if (!canExecute) {
                            _dbComboBox.removeActionListener(this);
                        }
		}

		b = _isqlPanel.shouldEnableMenu("Stop");
		_action[ACTION_STOP].setEnabled(b);

		if (_toolbar != null) {
                    _toolbar.repaint(0);
                }
	}

	/**
	 * Repopulates the combo box from the connection's database names and selects the current
	 * catalog. The listener is detached while items are added and selected, so these programmatic
	 * changes never reach actionPerformed and setCatalog. Because the listener is removed before
	 * it is added, exactly one registration remains afterwards, whether or not it was attached
	 * before.
	 */
	void fillDBNames(ISQLConnection conn) {
		AbstractList list = conn.getDatabaseNames();

		_dbComboBox.removeActionListener(this);
		_dbComboBox.removeAllItems();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			_dbComboBox.addItem(iter.next());
		}
		setDBName(conn.getCatalog());
		_dbComboBox.addActionListener(this);
	}

	void setDBName(String dbname) {
		_dbComboBox.setSelectedItem(dbname);
		// The title is recomputed because it can include the selected database.
		setWindowTitle();
	}

	void refreshDatabaseList(ISQLConnection conn) {
		// Skipped once guiFini has cleared the combo box.
		if (_dbComboBox != null) {
                    fillDBNames(conn);
                }
	}

	/**
	 * Overrides the frame's enable switch without calling the superclass, so only the panel is
	 * toggled. Calls nest: false, false, true leaves the panel disabled with a count of 1, and a
	 * second true re-enables it. A true call at count 0 is ignored. Buttons are refreshed only
	 * when the panel actually changes state.
	 */
	public void setEnabled(boolean b) {
		boolean update = false;
		if (b && _disabledCount != 0) {
			--_disabledCount;
			if (_disabledCount == 0) {
				_isqlPanel.enablePanel();
				update = true;
			}
		} else if (!b) {
			if (_disabledCount == 0) {
				_isqlPanel.disablePanel();
				update = true;
			}
			++_disabledCount;
		}

		if (update) {
			enableToolbarButtons();
		}
	}

	/**
	 * Builds every ISQLAction from a table of slot index, canonical name and icon; the table order
	 * does not matter because each entry names its own slot.
	 */
	private void createActions() {
		//data structures
		final class ActionInfo {
			int index;
			String text;
			Icon icon;

			ActionInfo(int index, String text, ImageIcon icon) {
				this.index = index;
				this.text = text;
				this.icon = icon;
			}
		}
		ActionInfo arActionArray[] = { new ActionInfo(ACTION_NEW, "New", ISQLImages.getToolbarIcon("new")),
				new ActionInfo(ACTION_NEW_WINDOW,"New Window", null),
				new ActionInfo(ACTION_OPEN, "Open...", ISQLImages.getToolbarIcon("open")),
				new ActionInfo(ACTION_CLOSE_WINDOW, "Close Window", null),
				new ActionInfo(ACTION_SAVE_QUERY, "Save", ISQLImages.getToolbarIcon("save")),
				new ActionInfo(ACTION_SAVE_QUERY_AS,"Save As...", null),
				new ActionInfo(ACTION_SAVE_RESULTS, "Export...", null),
				new ActionInfo(ACTION_PRINT_QUERY,"PRINT_QUERY", ISQLImages.getToolbarIcon("print")),
				new ActionInfo(ACTION_RUN_SCRIPT,"Run Script...", null),
				new ActionInfo(ACTION_IMPORT, "Import...", null),
				new ActionInfo(ACTION_EXIT, "Exit", null),
				new ActionInfo(ACTION_UNDO, "Undo", ISQLImages.getToolbarIcon("undo")),
				new ActionInfo(ACTION_REDO, "Redo", ISQLImages.getToolbarIcon("redo")),
				new ActionInfo(ACTION_CUT, "Cut", ISQLImages.getToolbarIcon("cut")),
				new ActionInfo(ACTION_COPY, "Copy", ISQLImages.getToolbarIcon("copy")),
				new ActionInfo(ACTION_PASTE, "Paste", ISQLImages.getToolbarIcon("paste")),
				new ActionInfo(ACTION_INSERT_FILE, "Insert File...", null),
				new ActionInfo(ACTION_DELETE,"Delete", null),
				new ActionInfo(ACTION_CLEAR_SQL, "Clear SQL", null),
				new ActionInfo(ACTION_EXECUTE,"Execute", ISQLImages.getToolbarIcon("execute")),
				new ActionInfo(ACTION_EXECUTE_SELECTION, "Execute Selection", null),
				new ActionInfo(ACTION_GET_PLAN, "GetPlan", null),
				new ActionInfo(ACTION_STOP,"Stop", ISQLImages.getToolbarIcon("stop")),
				new ActionInfo(ACTION_PREVIOUS_SQL, "Previous SQL",	ISQLImages.getToolbarIcon("back")),
				new ActionInfo(ACTION_NEXT_SQL,"Next SQL", ISQLImages.getToolbarIcon("forward")),
				new ActionInfo(ACTION_SQL_HISTORY, "History",ISQLImages.getToolbarIcon("history")),
				new ActionInfo(ACTION_CONNECT,"Connect", ISQLImages.getToolbarIcon("connect")),
				new ActionInfo(ACTION_DISCONNECT,"Disconnect", ISQLImages.getToolbarIcon("disconnect")),
				new ActionInfo(ACTION_START_LOGGING, "Start Logging...", null),
				new ActionInfo(ACTION_STOP_LOGGING, "Stop Logging", null),
				new ActionInfo(ACTION_LOOKUP_TABLE, "Lookup Table Name", null),
				new ActionInfo(ACTION_LOOKUP_PROCEDURE, "Lookup Procedure Name", null),
				new ActionInfo(ACTION_INDEX_WIZARD, "IndexConsultant", null),
				new ActionInfo(ACTION_OPTIONS, "Options...", null),
				new ActionInfo(ACTION_HELP_INDEX, "Index", ISQLImages.getImageIcon("help16")),
				new ActionInfo(ACTION_HELP_SQL_SYNTAX, "SQL Syntax",null),
				new ActionInfo(ACTION_CHECK_FOR_SOFTWARE_UPDATES,"CheckForSoftwareUpdates", null),
				new ActionInfo(ACTION_ABOUT, "About",null),
				new ActionInfo(ACTION_ONLINE_RESOURCES,"OnlineResources", null),
				new ActionInfo(ACTION_EDIT_QUERY, "Edit Query", null),
				new ActionInfo(ACTION_SELECT_ALL, "SelectAll", null),
				new ActionInfo(ACTION_FIND_REPLACE, "FindReplace", null),
				new ActionInfo(ACTION_FIND_NEXT,"FindNext", null),
				new ActionInfo(ACTION_GO_TO_LINE, "GoToLine", null)
		};
		ISQLResource isqlRes = ISQLResource.getISQLResource(MenuResourcesBase.getName());
		_blank = ISQLImages.getImageIcon("blank16");
		for (int i = 0; i < arActionArray.length; i++) {
			int index = arActionArray[i].index;
                        // The canonical name doubles as the resource key, so "Open..." is looked
                        // up to get the label shown.
                        String localizedText=isqlRes.getISQLString(arActionArray[i].text);
			// Actions without an icon get the blank icon, so every action carries one.
			if (arActionArray[i].icon != null) {
				_action[index] = new ISQLAction(this, index, arActionArray[i].text, localizedText,
						arActionArray[i].icon);
			} else {
				_action[index] = new ISQLAction(this, index, arActionArray[i].text, localizedText		,_blank);
				
			}
		}
                
	}

	/**
	 * Translates the item's action command, which holds its localized label, back to the canonical
	 * name used by processMenu.
	 */
	final String getCanonicalActionCommand(JMenuItem mi) {
		return getCanonicalActionCommand(mi.getActionCommand());
	}

	/**
	 * ISQLJMenu carries its canonical name directly; other menus return their action command
	 * without translation.
	 */
	private String getCanonicalActionCommand(JMenu mi) {
		String command;
		if (mi instanceof ISQLJMenu) {
			command = ((ISQLJMenu) mi).canonicalText;
		} else {
                    command = mi.getActionCommand();
                }

		return command;
	}

	/**
	 * Linear search of all 44 actions for a matching localized label; the first match wins. A
	 * string that matches none is returned unchanged. Recent-file items rely on this, because
	 * their action command is a file path such as "/tmp/q.sql", which comes back as the same path.
	 */
	private String getCanonicalActionCommand(String command) {

		for (int i = 0; i < _action.length; i++) {
                    if (_action[i]._localizedText.equals(command)) {
				command = _action[i]._text;
				break;
			}
		}
		return command; // not found, must be canonical already
	}

	boolean isCloseable() {
		// False after teardown, or when the panel reports that it cannot load a query at this
		// moment.
		return _isqlPanel != null && _isqlPanel.canLoadQuery();
	}

	private boolean needsSaving() {
		return _isqlPanel.needsSaving();
	}

	private void processHelpIndex() {
		ISQLHelpManager.showHelpIndex(this);
	}

	private void processHelpSQLSyntax() {
		ISQLHelpManager.showHelpIndex(this,"HELP_ISQL_SQL_SYNTAX");
	}

	/**
	 * Does nothing unless the registry is available. The key is built from a fixed prefix plus "9"
	 * "." "0", and its "Online Resources" value is opened in an 800×600 HTML window. A missing or
	 * empty value only beeps.
	 */
	private void processOnlineResources() {

		if (Registry.isInstalled()) {
                    String key = new StringBuffer("SOFTWARE\\Sybase\\Adaptive Server Anywhere\\").append(Integer.toString(9)).append(".").append(Integer.toString(0)).toString();
			String url = Registry.getValue(0,	key, "Online Resources");
			if (url != null && url.length() != 0) {
				HTMLWindow.open(url, ISQLResource.getISQLString(GeneralResourcesBase.getName(),
						"Interactive SQL"), ISQLImages.getImage("isql16"), 800, 600);
			} else {
                            Toolkit.getDefaultToolkit().beep();
                        }
		}
	}

        
	private void processAbout() {
		AboutBox.open(this);
	}

	/**
	 * A window created from an ISQLConnectionImpl reuses that connection's info, so the new frame
	 * starts with the same connection settings; any other case opens a window with no connection
	 * info.
	 */
	private void processNewWindow() {
		ParentFrame newFrame = null;
		WindowManager wm = WindowManager.getWindowManager();
		ISQLConnection connection = _isqlPanel.getConnection();
		if (connection != null && connection instanceof ISQLConnectionImpl) {
			newFrame = wm.createWindow(((ISQLConnectionImpl) connection)
					.getConnectionInfo());
		} else {
                    newFrame = wm.createWindow();
                }
		// The new frame is brought onto a visible screen area before it is shown.
		UIUtils.ensureWindowIsVisible(newFrame);
		newFrame.setVisible(true);
	}

	/**
	 * Shutdown is requested only when this frame agrees to close; if a statement is running,
	 * isOKToClose may instead arm the deferred retry in processMenu.
	 */
	final void processExitMenu() {
		if (isOKToClose()) {
                    WindowManager.getWindowManager().requestShutdown();
                }
	}

	/**
	 * Central dispatcher for canonical commands from actions, window closing and the
	 * deferred-close timer; `e` is null for the last two.
	 */
	final void processMenu(String command, ActionEvent e) {
		if (false && Dbg.enabled("Menu")) {
                    Dbg.printlnEx("Command=" + command);
                }
		// Disabled commands are dropped silently; this also covers accelerators that fire while
		// their menu item is greyed.
		if (!shouldEnableMenu(command)) {
                    return;
            }
		if(command.equals("New Window")) {
                processNewWindow();
            } else if (command.equals("Close Window")) {
                if (isOKToClose()) {
                    close();
                }
            }else if (command.equals("Exit")) {
                processExitMenu();
            } else if (command.equals("About")) {
                processAbout();
            } else if (command.equals("Index")) {
                processHelpIndex();
            } else if (command.equals("SQL Syntax")) {
                processHelpSQLSyntax();
            } else if (command.equals("OnlineResources")) {
                processOnlineResources();
            } else if (command.equals("CheckForSoftwareUpdates")) {
                ISQLUpdateService.showCheckForUpdatesDialog(this);
            } else {
                // Stop greys its button immediately instead of waiting for the refresh that
                // follows the panel call.
                if (command.equals("Stop")) {
                    _action[ACTION_STOP].setEnabled(false);
                    if (_toolbar != null) {
                        _toolbar.repaint(0);
                    }
                }
                // a Clear SQL keystroke only dismisses an open menu
                boolean cancelled = false;
                // Clear SQL is bound to Escape in the Edit menu. When it comes from the key rather
                // than from a menu item, and a menu is open or focus is on the root pane, the key
                // only closes the menu and the SQL text is left alone.
                if (command.equals("Clear SQL")) {
                    if (!(e.getSource() instanceof JMenuItem)) {
                       
                        JMenuBar menuBar;
                        menuBar = getJMenuBar();
                        boolean inMenu = menuBar.isSelected();
                        SingleSelectionModel model = menuBar
                                    .getSelectionModel();
                        int selected = model.getSelectedIndex();
                        // A selection index whose menu is not actually selected means no menu is
                        // really open.
                        if (selected != -1 && !menuBar.getMenu(selected).isSelected()) {
                            inMenu = false;
                        }
                        Component currentFocusOwner = KeyboardFocusManager
                                    .getCurrentKeyboardFocusManager()
                                    .getFocusOwner();

                       if (inMenu) {
                            MenuSelectionManager.defaultManager()
                                        .clearSelectedPath();
                            model.clearSelection();
                            cancelled = true;
                        } else if ((currentFocusOwner != null && (currentFocusOwner instanceof JRootPane))) {
                            MenuSelectionManager.defaultManager()
                                        .clearSelectedPath();
                            cancelled = true;
                        }
                    }
                }
                if (!cancelled) {
                    _isqlPanel.processMenu(command);
                    // Checked again because guiFini sets the panel field to null.
                    if (_isqlPanel != null) {
                        enableToolbarButtons();
                    }
                }
            }
            // Runs after a close the user confirmed while a statement was executing. The one-shot
            // timer fires after 250 ms. If the statement has ended, the same command, for example
            // "Close Window", is replayed with a null event and now passes isOKToClose. Otherwise
            // the statement is asked to stop again and the timer restarts. The timer field stays
            // non-null during the replay, so the replay cannot start another timer.
            if (_deferredShutdownRequested && _deferredShutdownTimer == null) {
			_deferredShutdownTimer = new Timer(250, new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					if (!_isqlPanel.isInterruptable()) {
						_deferredShutdownTimer.stop();
						processMenu(command, null);
						_deferredShutdownTimer = null;
						_deferredShutdownRequested = false;
					} else {
						_isqlPanel.stopTheCurrentCommand();
						_deferredShutdownTimer.restart();
					}
				}
			});
			_deferredShutdownTimer.setRepeats(false);
			_deferredShutdownTimer.start();
		}
	}

    /**
     * Seven window-level commands are always enabled; every other command is decided by the panel.
     */
    private boolean shouldEnableMenu(String menuCommand) {
		boolean b;
		if (
                (menuCommand.equals("Exit"))
				|| (menuCommand.equals("New"))
				|| (menuCommand.equals("New Window"))
				|| (menuCommand.equals("Close Window"))
				|| (menuCommand.equals("Index"))
				|| (menuCommand.equals("OnlineResources"))
				|| (menuCommand.equals("About"))) {
                                    b = true; 
		} else {

			b = _isqlPanel.shouldEnableMenu(menuCommand);
		}
		return b;
	}

	private JMenu createMenu(ISQLResource isqlRes, String en, String key) {

		JMenu menu = new ISQLJMenu(isqlRes.getISQLString(en), en);
		menu.setMnemonic(isqlRes.getISQLChar(key));
		return menu;
	}

	/**
	 * Docked along the bottom edge of the content pane.
	 */
	private void createStatusBar() {
		_statusBar = new StatusBar();
		getContentPane().add(_statusBar, BorderLayout.SOUTH);
	}

	/**
	 * Builds the history, execute and stop buttons from the shared actions, with the database
	 * combo box on the right. The local ToolbarInfo marks each entry as a button, or as a
	 * separator when the no-argument constructor is used.
	 */
	private void createToolBar() {
		final int BUTTON = 1;
		final int SEPARATOR = 2;
		final class ToolbarInfo {
			int type = -1;
			int command = -1;
			String hintText;

			ToolbarInfo(int command, String hintText) {
				this.type = BUTTON;
				this.command = command;
				this.hintText = hintText;
			}

			ToolbarInfo() {
				type = SEPARATOR;
			}
		}

		ToolbarInfo[] imActionArray = { new ToolbarInfo(ACTION_PREVIOUS_SQL,
				"Recall previous SQL statement"),
				new ToolbarInfo(ACTION_SQL_HISTORY, "Open a list of past SQL statements"),
				new ToolbarInfo(ACTION_NEXT_SQL,"Recall next SQL statement"),
				new ToolbarInfo(), new ToolbarInfo(ACTION_EXECUTE, "Execute SQL statement(s)"),
				new ToolbarInfo(ACTION_STOP, "Interrupt the SQL statement"),
                };

		ISQLResource isqlRes = ISQLResource.getISQLResource(MenuResourcesBase.getName());
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		for (int i = 0; i < imActionArray.length; i++) {
			if (imActionArray[i].type == BUTTON) {
				// Each button wraps the same ISQLAction used by the menu, so the two stay in the
				// same enabled state.
				SybToolBarButton btn = new ISQLToolbarButton(_action[imActionArray[i].command]);
				tb.add(btn);
				// Clears the text the button copied from its action, so only the icon is shown;
				// the localized hint becomes the tooltip.
				btn.setText(null);
				if (imActionArray[i].hintText != null) {
                                    btn.setToolTipText(isqlRes.getISQLString(imActionArray[i].hintText));
                                }
			} else {
                            tb.addSeparator();
                        }
		}
		
		_dbComboBox = new JComboBox();
		// A 33-character prototype fixes the combo box width, whatever the database names are.
		_dbComboBox.setPrototypeDisplayValue("012345678901234567890123456789012");
		_dbComboBox.addPopupMenuListener(new PopupMenuListener() {

			public final void popupMenuCanceled(PopupMenuEvent e) {
			}

			public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			// The database list is reloaded each time the drop-down opens, so it reflects the
			// server's current databases.
			public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				if (_isqlPanel != null) {
					ISQLConnection conn = _isqlPanel.getConnection();
					if (conn != null) {
                                            fillDBNames(conn);
                                        }
				}
			}
		});
		JPanel toolbar = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		toolbar.setLayout(gb);
		// The button strip is anchored west in column 0, glue in column 1 takes all extra width,
		// and the combo box sits in column 2 with 5-pixel insets, which pushes it to the right
		// edge.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 0, 0);
		gc.anchor = GridBagConstraints.WEST;
		toolbar.add(tb, gc);
		gc.gridx = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.BOTH;
		Component comp = Box.createGlue();
		gb.setConstraints(comp, gc);
		toolbar.add(comp);
		gc.gridx = 2;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(_dbComboBox, gc);
		toolbar.add(_dbComboBox);
		
		// Hidden until enableToolbarButtons finds a connected type-1 connection.
		_dbComboBox.setVisible(false);

		getContentPane().add(toolbar, BorderLayout.NORTH);

		// Assigned before the refresh so that enableToolbarButtons repaints this toolbar.
		_toolbar = tb;
		enableToolbarButtons();

	}

	/**
	 * Only combo box selections are handled: the chosen name becomes the connection's catalog. A
	 * SQLException is only logged. Either way, the combo box is then set to the catalog the
	 * connection actually reports, so a failed switch shows the old database again.
	 */
	public void actionPerformed(ActionEvent e) {

		//Combo Box
		if (e.getSource() == _dbComboBox) {
			String newDBName = _dbComboBox.getSelectedItem().toString();
			try {
				_isqlPanel.getConnection().setCatalog(newDBName);
				setWindowTitle();
			} catch (SQLException sqle) {
                                Dbg.printlnEx(sqle, "Could not set database to "+ newDBName);
			}
			_dbComboBox.setSelectedItem(_isqlPanel.getConnection()
					.getCatalog());
		}
	}

	/**
	 * Toolbar button that takes its name, icon, enabled state and tooltip from an action and is
	 * never focusable, so clicking it does not take keyboard focus.
	 */
	static class ISQLToolbarButton extends SybToolBarButton {
		ISQLToolbarButton(Action action) {
			super();
			String name = (String) action.getValue(Action.NAME);
			if (name != null) {
                            this.setText(name);
                        }
			Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
			// When an icon is present, the button is told to hide the action text.
			if (icon != null) {
                            setIcon(icon);
                            super.putClientProperty(
					"hideActionText", Boolean.TRUE);
                        }
			super.setHorizontalTextPosition(SwingUtilities.CENTER);
			super.setVerticalTextPosition(SwingUtilities.BOTTOM);
			super.setEnabled(action.isEnabled());
			super.setToolTipText((String) action
					.getValue(Action.SHORT_DESCRIPTION));
			setAction(action);
		}

		public boolean isFocusable() {
			return false;
		}

		public boolean isDefaultCapable() {
			return false;
		}

		public boolean isFocusPainted() {
			return false;
		}

		public void requestFocus() {
		}

		public boolean isRequestFocusEnabled() {
			return false;
		}

		protected PropertyChangeListener createActionPropertyChangeListener(
				Action action) {
			return super.createActionPropertyChangeListener(getAction());
		};
	}

	// menu entry types: 1 = item, 2 = separator, 3 = guard separator around the recent files
	private void createMenuBar() {

		DynamicMenuInfo arFileMenu[] = {
				new DynamicMenuInfo(1,
						_action[ACTION_NEW], ACTION_NEW, KeyEvent.VK_N,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(1, _action[ACTION_OPEN],
						ACTION_OPEN, KeyEvent.VK_O, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_SAVE_QUERY], ACTION_SAVE_QUERY, KeyEvent.VK_S, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(1, _action[ACTION_SAVE_QUERY_AS],
						ACTION_SAVE_QUERY_AS, KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1, _action[ACTION_PRINT_QUERY],
						ACTION_PRINT_QUERY, KeyEvent.VK_P, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_RUN_SCRIPT],
						ACTION_RUN_SCRIPT, KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(3),
				new DynamicMenuInfo(3),
				new DynamicMenuInfo(1, _action[ACTION_EXIT],
						ACTION_EXIT, KeyEvent.VK_F4, KeyEvent.ALT_MASK)
		};

		// On macOS the last two File entries are dropped: the second guard separator and Exit,
		// which the application menu provides through setQuitAction. rebuildFileMenu adds a second
		// guard back when there are recent files.
		if(Platform.isMacOS()) {
            DynamicMenuInfo[] arModFileMenu = new DynamicMenuInfo[arFileMenu.length - 2];
            System.arraycopy(arFileMenu, 0, arModFileMenu, 0, arFileMenu.length - 2);
            arFileMenu = arModFileMenu;
        }
		
		// Escape is bound to Clear SQL here; processMenu turns that keystroke into a menu
		// dismissal when a menu is open.
		DynamicMenuInfo arEditMenu[] = {
				new DynamicMenuInfo(1, _action[ACTION_UNDO],
						ACTION_UNDO, KeyEvent.VK_Z, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(1, _action[ACTION_REDO],
						ACTION_REDO, KeyEvent.VK_Y, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1, _action[ACTION_CUT],
						ACTION_CUT, KeyEvent.VK_X, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(1, _action[ACTION_COPY],
						ACTION_COPY, KeyEvent.VK_C, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(1, _action[ACTION_PASTE],
						ACTION_PASTE, KeyEvent.VK_V, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(1, _action[ACTION_DELETE],
						ACTION_DELETE, KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1, _action[ACTION_FIND_REPLACE],
						ACTION_FIND_REPLACE,
						KeyEvent.VK_F, Toolkit.getDefaultToolkit()
								.getMenuShortcutKeyMask()),
				new DynamicMenuInfo(1, _action[ACTION_FIND_NEXT],
						ACTION_FIND_NEXT, KeyEvent.VK_F3,
						0),
				new DynamicMenuInfo(1, _action[ACTION_GO_TO_LINE],
						ACTION_GO_TO_LINE, KeyEvent.VK_G,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_INSERT_FILE],
						ACTION_INSERT_FILE, KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_CLEAR_SQL], ACTION_CLEAR_SQL, KeyEvent.VK_ESCAPE, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_SELECT_ALL],
						ACTION_SELECT_ALL, KeyEvent.VK_A, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask())};
		// Execute uses F5 and Get Plan uses Shift+F5. On macOS, Execute Selection gets no key, and
		// Connect and Disconnect get key code 0 in place of F11 and F12.
		DynamicMenuInfo arSQLMenu[] = {

				new DynamicMenuInfo(1, _action[ACTION_EXECUTE],
						ACTION_EXECUTE, KeyEvent.VK_F5, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_EXECUTE_SELECTION],
						ACTION_EXECUTE_SELECTION,
						Platform.isMacOS()?KeyEvent.VK_UNDEFINED:KeyEvent.VK_F9, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_GET_PLAN], ACTION_GET_PLAN,
						KeyEvent.VK_F5, KeyEvent.SHIFT_MASK),
				new DynamicMenuInfo(1, _action[ACTION_STOP],
						ACTION_STOP, KeyEvent.VK_CANCEL, Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_PREVIOUS_SQL],
						ACTION_PREVIOUS_SQL, KeyEvent.VK_LEFT,
						KeyEvent.ALT_MASK),
				new DynamicMenuInfo(1,
						_action[ACTION_NEXT_SQL], ACTION_NEXT_SQL,
						KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK),
				new DynamicMenuInfo(1,
						_action[ACTION_SQL_HISTORY], ACTION_SQL_HISTORY,
						KeyEvent.VK_H, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_START_LOGGING],
						ACTION_START_LOGGING, KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_STOP_LOGGING], ACTION_STOP_LOGGING,
						KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_CONNECT], ACTION_CONNECT,
						Platform.isMacOS()?0:KeyEvent.VK_F11, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_DISCONNECT], ACTION_DISCONNECT,
						Platform.isMacOS()?0:KeyEvent.VK_F12, 0)
		};

		DynamicMenuInfo arDataMenu[] = {
				new DynamicMenuInfo(1,
						_action[ACTION_SAVE_RESULTS], ACTION_SAVE_RESULTS,
						KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_IMPORT], ACTION_IMPORT,
						KeyEvent.VK_UNDEFINED, 0)
		};
		DynamicMenuInfo arToolsMenu[] = {
				new DynamicMenuInfo(1,
						_action[ACTION_LOOKUP_TABLE],
						ACTION_LOOKUP_TABLE, 
						KeyEvent.VK_F7, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_LOOKUP_PROCEDURE],
						ACTION_LOOKUP_PROCEDURE, 
						KeyEvent.VK_F8, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_EDIT_QUERY], ACTION_EDIT_QUERY,
						KeyEvent.VK_Q, Toolkit.getDefaultToolkit()
								.getMenuShortcutKeyMask()),
				new DynamicMenuInfo(1,
						_action[ACTION_INDEX_WIZARD],
						ACTION_INDEX_WIZARD, KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_OPTIONS], ACTION_OPTIONS,
						KeyEvent.VK_UNDEFINED, 0)
				};
		
		// On macOS the trailing separator and Options are dropped; Options is reached through the
		// application menu's preferences action.
		if(Platform.isMacOS()) {
            DynamicMenuInfo[] arModToolsMenu = new DynamicMenuInfo[arToolsMenu.length - 2];
            System.arraycopy(arToolsMenu, 0, arModToolsMenu, 0, arToolsMenu.length - 2);
            arToolsMenu = arModToolsMenu;
        }
		
		DynamicMenuInfo arWindowMenu[] = {
				new DynamicMenuInfo(1,
						_action[ACTION_NEW_WINDOW], ACTION_NEW_WINDOW,
						KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_CLOSE_WINDOW], ACTION_CLOSE_WINDOW,
						KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(2), };

		// Seven entries: Index, SQL Syntax, separator, Check for Updates, Online Resources,
		// separator, About. The platform steps below trim this list.
		DynamicMenuInfo arHelpMenu[] = {
				new DynamicMenuInfo(1,
						_action[ACTION_HELP_INDEX], ACTION_HELP_INDEX,
						KeyEvent.VK_F1, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_HELP_SQL_SYNTAX],
						ACTION_HELP_SQL_SYNTAX, KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1,
						_action[ACTION_CHECK_FOR_SOFTWARE_UPDATES],
						ACTION_CHECK_FOR_SOFTWARE_UPDATES, KeyEvent.VK_UNDEFINED, 0),
				new DynamicMenuInfo(1,
						_action[ACTION_ONLINE_RESOURCES],
						ACTION_ONLINE_RESOURCES, KeyEvent.VK_UNDEFINED,
						0),
				new DynamicMenuInfo(2),
				new DynamicMenuInfo(1, _action[ACTION_ABOUT],
						ACTION_ABOUT, KeyEvent.VK_UNDEFINED, 0)};

		//Remove the software update entry
		if (!isql.shouldUseUpdateService()) {

			// Copies every entry except the update check, leaving six: Index, SQL Syntax,
			// separator, Online Resources, separator, About.
			DynamicMenuInfo arTempNewList[] = new DynamicMenuInfo[arHelpMenu.length - 1];
			int tempIndex = 0;
			for (int i = 0; i < arHelpMenu.length; i++) {
				if (arHelpMenu[i].command != ACTION_CHECK_FOR_SOFTWARE_UPDATES)
                    arTempNewList[tempIndex++] = arHelpMenu[i];
			}
			arHelpMenu = arTempNewList;
		}

		// Skips Online Resources and the entry right after it, its separator. With the update
		// service: Index, SQL Syntax, separator, Check, About. Without it: Index, SQL Syntax,
		// separator, About.
		if (!Platform.isWindows()) {
			//Remove Online Resource and divider if not on windows
			DynamicMenuInfo arTempNewList[] = new DynamicMenuInfo[arHelpMenu.length - 2];
			int tempIndex = 0;
			for (int i = 0; i < arHelpMenu.length; i++) {
				if (arHelpMenu[i].command == ACTION_ONLINE_RESOURCES) {
					i++;
				} else {
                                    arTempNewList[tempIndex++] = arHelpMenu[i];
                                }
			}
			arHelpMenu = arTempNewList;

		}
		if(Platform.isMacOS()) {
            // About is in the application menu; its separator goes too unless Check for Updates stays before it
            int aboutItems = isql.shouldUseUpdateService() ? 1 : 2;
            // Traced from the lists above: with updates, only About goes, leaving Index, SQL
            // Syntax, separator, Check; without updates, About and the separator go, leaving Index
            // and SQL Syntax.
            DynamicMenuInfo[] arModHelpMenu = new DynamicMenuInfo[arHelpMenu.length - aboutItems];
            System.arraycopy(arHelpMenu, 0, arModHelpMenu, 0, arHelpMenu.length - aboutItems);
            arHelpMenu = arModHelpMenu;
        }

		DynamicMenu fileMenu, editMenu, sqlMenu, dataMenu, toolsMenu, windowMenu, helpMenu;
		JMenuBar menuBar = new JMenuBar();

                final String szAppMenuName = MenuResourcesBase.getName();
		ISQLResource isqlRes = ISQLResource.getISQLResource(szAppMenuName);
		// Each menu gets its canonical name and a localized title; this frame listens so that
		// menuSelected can rebuild and refresh it when it opens.
		fileMenu = new DynamicMenu(this,"File", isqlRes.getISQLString("File"),
				arFileMenu);
		fileMenu.addMenuListener(this);
		menuBar.add(fileMenu);
		editMenu = new DynamicMenu(this, "Edit",isqlRes.getISQLString("Edit"),
				arEditMenu);
		editMenu.addMenuListener(this);
		menuBar.add(editMenu);
		sqlMenu = new DynamicMenu(this,"SQL", isqlRes.getISQLString("SQL"),
				arSQLMenu);
		sqlMenu.addMenuListener(this);
		menuBar.add(sqlMenu);
		dataMenu = new DynamicMenu(this,"Data", isqlRes.getISQLString("Data"),
				arDataMenu);
		dataMenu.addMenuListener(this);
		menuBar.add(dataMenu);
		toolsMenu = new DynamicMenu(this,"Tools",isqlRes.getISQLString("Tools"),
				arToolsMenu);
		toolsMenu.addMenuListener(this);
		menuBar.add(toolsMenu);
		windowMenu = new DynamicMenu(this,"Window",isqlRes.getISQLString("Window"),
				arWindowMenu);
		windowMenu.addMenuListener(this);
		menuBar.add(windowMenu);
		helpMenu = new DynamicMenu(this,"Help", isqlRes.getISQLString("Help"),
				arHelpMenu);
		helpMenu.addMenuListener(this);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		if(Platform.isMacOS()) { //register mac-friendly actions
			// If the Mac support classes cannot be loaded, the error is swallowed and the ordinary
			// menu bar stays in use.
			try {
                _macApplication = MacApplicationFactory.newInstance();
                _macApplication.setAboutAction(_action[ACTION_ABOUT]);
				_macApplication.setPreferencesAction(_action[ACTION_OPTIONS]);
				_macApplication.setQuitAction(_action[ACTION_EXIT]);
			} catch(NoClassDefFoundError e) {}
		}
	}

	/**
	 * Fills the table that menuSelected reads to find each item's action.
	 */
	void registerMenuItem(JMenuItem item, Action action) {
		_menuItemActionTable.put(item, action);
	}

	/**
	 * Invokes the action's handler directly when its item fires; processMenu still applies its
	 * shouldEnableMenu check.
	 */
	static class DisabledAcceleratorFirer implements ActionListener {
		private ISQLAction _action;
		private JMenuItem _item;

		DisabledAcceleratorFirer(JMenuItem item, ISQLAction action) {
			_item = item;
			_action = action;
		}

		public void actionPerformed(ActionEvent e) {
			_action.actionPerformed(e);
		}
	}

	public void menuCanceled(MenuEvent e) {
	}

	public void menuDeselected(MenuEvent e) {
	}

	/**
	 * Rebuilds the dynamic parts of the Window and File menus, then sets each registered item's
	 * enabled state from shouldEnableMenu and hides items the panel excludes.
	 */
	public void menuSelected(MenuEvent e) {
		String command;

		JMenu menuItem = (JMenu) e.getSource();
		
		command = getCanonicalActionCommand(menuItem);
                
		if (command.equals("Window")) {
			rebuildWindowMenu(menuItem);
		} else if (command.equals("File")) {
			rebuildFileMenu(menuItem);
		}

		for (int i = 0, ii = menuItem.getItemCount(); i < ii; i++) {
			JMenuItem item = menuItem.getItem(i);

			// getItem returns null for separators, which are skipped.
			if (item != null) {

				// Window-list items are enabled unconditionally; unregistered items such as recent
				// files keep their current state.
				if (!(item instanceof WindowMenuItem)) { //WindowMenu always
								// active
					ISQLAction action = (ISQLAction) _menuItemActionTable.get(item);

                    if (action != null) {
                        action.setEnabled(shouldEnableMenu(action._text));
                        if (!_isqlPanel.shouldIncludeMenu(action._text)) {
                                    item.setVisible(false);
                        }
                    }
				} else {
                    item.setEnabled(true);
                }

			}

		}
	}

	/**
	 * rebuildFileMenu
	 * 
	 * Rebuild the file menu to display most-recently used files
	 * 
	 * @param menu File menu
	 */

	private void rebuildFileMenu(JMenu menu) {
		//delete all most-recently menu items
		int topSeparator = -1, bottomSeparator = -1;
		// Scans upward for the two lowest guard separators. In the full Windows File menu they sit
		// at indices 9 and 10, so bottom is 10 and top is 9.
		for (int i = menu.getItemCount() - 1; i >= 0; i--) {
			if (menu.getMenuComponent(i) instanceof GuardSeparator) {
				if (bottomSeparator == -1) {
                                    bottomSeparator = i;
                                } else {
					topSeparator = i;
					break;
				}
			}
		}
		
		if (topSeparator != -1 && bottomSeparator != -1) {
			// Removes the old recent-file entries from the bottom up, so the indices still to be
			// removed stay valid.
			for (int i = bottomSeparator - 1; i > topSeparator; i--) {
                            menu.remove(i);
                        }
		}

		//Get MRU List
		MRUList mru = Preferences.getMRUList();
		int iMax = mru.getCount();
		if (iMax == 0) {
			// With no recent files only the lower guard is kept, so an empty list leaves a single
			// separator.
			if (topSeparator != -1) {
                            menu.remove(topSeparator);
                        }
			return;
		}
		// With only one guard, a new one is inserted at its index, which pushes the existing guard
		// down by one; this requires the menu to contain at least one GuardSeparator.
		if (topSeparator == -1) {
			topSeparator = bottomSeparator;
			bottomSeparator++;
			menu.getPopupMenu().insert(new GuardSeparator(), topSeparator);
		}
		FileMenuItem mi;
		String sFormat = ISQLResource.getISQLString(GeneralResourcesBase.getName(),"{0} {1}");
		String[] args = new String[2];
		// Lists at most ten files. The mnemonic is the first digit of the number, so entry 10 uses
		// '1'; the label comes from the "{0} {1}" resource, for example "1 /tmp/q.sql".
		for (int i = 0; i < iMax && i < 10; i++) {
			args[0] = String.valueOf(i + 1);
			args[1] = mru.getFile(i);
			String sLabel = MessageFormat.format(sFormat, args);
			mi = new FileMenuItem(sLabel, _blank);
			mi.setMnemonic(String.valueOf(i + 1).charAt(0));
			// The raw path becomes the action command and passes through getCanonicalActionCommand
			// unchanged unless it equals some action's localized label.
			mi.setActionCommand(args[1]);
			mi.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					JMenuItem source = (JMenuItem) e.getSource();
					processFileMenu(getCanonicalActionCommand(source));
				}
			});
			// Inserting at top + 1 + i keeps the list in MRU order just below the top guard.
			menu.insert(mi, topSeparator + 1 + i);
		}
		sFormat = null;
		args = null;
	}

	/**
	 * A file already open in another frame is reloaded there, and that frame is restored if
	 * minimized; otherwise this frame's panel loads it.
	 */
	final void processFileMenu(String pathname) { //check for already open frame

		ParentFrame frame = WindowManager.findFrameByFileName(pathname);
		if (frame != null) {
			if (frame.getState() == Frame.ICONIFIED) {
                            frame.setState(Frame.NORMAL);
                        }
			frame.show();
			frame._isqlPanel.load(new File(pathname));
		} else {
                    _isqlPanel.load(new File(pathname));
                }
	}

	/**
	 * Strips items from the bottom until it reaches the separator that ends the fixed New Window
	 * and Close Window entries; a menu with no separator is emptied completely.
	 */
	private void rebuildWindowMenu(JMenu windowMenu) {
		int count;
		//remove old divider and rebuild
		while ((count = windowMenu.getItemCount()) != 0) {
			if (!(windowMenu.getMenuComponent(count - 1) instanceof JSeparator)) {
                            windowMenu.remove(count - 1);
                        } else {
                            break;
                        }
		}

		Object[] frames = WindowManager.getParentFrames();
		count = frames.length;
                
		WindowMenuItem mi;
		String sFormat = ISQLResource.getISQLString(GeneralResourcesBase.getName(),"{0} {1}");
		String[] args = new String[2];
		// Lists at most ten frames, titled "n title"; each item stores its position in the frame
		// array rather than the frame itself.
		for (int i = 0; i < count && i < 10; i++) {
			args[0] = String.valueOf(i + 1);
			args[1] = ((ParentFrame) frames[i]).getTitle();
			String sLabel = MessageFormat.format(sFormat, args);
			mi = new WindowMenuItem(sLabel, _blank);
			mi.setMnemonic(String.valueOf(i + 1).charAt(0));
			mi.setActionCommand(String.valueOf(i));
			mi.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					processWindowMenu(((JMenuItem) e.getSource()).getActionCommand());
				}
			});
			windowMenu.add(mi);

		}
		sFormat = null;
		args = null;
                // With no frames to list, a disabled "(None)" item is shown.
                if (count == 0) {
                    ISQLResource isqlRes = ISQLResource.getISQLResource(MenuResourcesBase.getName());
                    JMenuItem none = new SybMenuItem(
			    isqlRes.getISQLString("(None)"));
                    none.setEnabled(false);
                    windowMenu.add(none);
                }
		// The first item is enabled only when at least one frame was listed.
		JMenuItem first = windowMenu.getItem(0);
		if (count == 0) {
                    first.setEnabled(false);
                } else {
                    first.setEnabled(true);
                }
	}

	/**
	 * Resolves the stored index against the current frame array when the item is clicked. A
	 * non-numeric string throws NumberFormatException, and an index past the end of the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static final void processWindowMenu(String index) {
		int frameIndex = Integer.parseInt(index);

		ParentFrame frame = (ParentFrame) WindowManager
				.getParentFrames()[frameIndex];
		if (frame.getState() == Frame.ICONIFIED) {
                    frame.setState(Frame.NORMAL);
                }
		frame.show();
	}

	/**
	 * A null file gives the localized plain title; otherwise the name is formatted into "{0} -
	 * Interactive SQL".
	 */
	private void setWindowCaption(String file) {
		String caption;
		
                ISQLResource isqlRes = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
		if (file == null) {
			caption = isqlRes.getISQLString("Interactive SQL");
		} else {
			String sFormat = isqlRes
					.getISQLString("{0} - Interactive SQL");
			String[] args = new String[1];
			args[0] = file;
			caption = MessageFormat.format(sFormat, args);
			sFormat = null;
			args = null;
		}
		setTitle(caption);
	}

	void close() {
		// Hidden first, so the window disappears before its parts are released.
		setVisible(false);
		guiFini();
	}

	/**
	 * Returns false if the panel is gone or cannot close. Returns true if nothing interruptable is
	 * running. Otherwise the user is asked: Yes stops the statement and arms the deferred close
	 * but still returns false, leaving the actual close to processMenu's timer; No leaves the
	 * window open.
	 */
	private boolean isOKToClose() {

		boolean bClose = false;
		if (isCloseable()) {
            if (_isqlPanel == null || !_isqlPanel.isInterruptable()) {
                bClose = true;
            } else {
                if (JOptionPane.showConfirmDialog(this, ISQLResource.getISQLString(
                        GeneralResourcesBase.getName(), "StatementStillRunning"),
								getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    _isqlPanel.stopTheCurrentCommand();
                    _deferredShutdownRequested = true;
                }
            }
		}
		return bClose;
	}

	public void windowClosing(WindowEvent e) {
		// Takes the same path as the Close Window menu command, so the checks for a running
		// statement apply here as well.
		processMenu("Close Window", null);
	}

	public void windowClosed(WindowEvent e) {
		// guiFini removes this listener before calling dispose, so this call is reached only when
		// the frame is disposed while still listening.
		guiFini();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	boolean isInterruptRequested(int statementType) {

		// Reads the interrupt flag that the panel keeps for the given statement kind.
		switch (statementType) {
		case (INPUT_STATEMENT):
			return _isqlPanel.interruptInputStatement;

		case (OUTPUT_STATEMENT):
			return _isqlPanel.interruptOutputStatement;

		default:
			throw new IllegalArgumentException(Integer.toString(statementType));
		}
	}

	void clearInterrupt(int statementType) {
		switch (statementType) {
		case (INPUT_STATEMENT):
			_isqlPanel.interruptInputStatement = false;
			return;

		case (OUTPUT_STATEMENT):
			_isqlPanel.interruptOutputStatement = false;
			return;

		default:
			throw new IllegalArgumentException(Integer.toString(statementType));
		}
	}

	void setInputStatementInProgress(boolean b) {
		// Written directly into the panel's field, with no notification.
		_isqlPanel.inputStatementInProgress = b;
	}

	void setOutputStatementInProgress(boolean b) {
		_isqlPanel.outputStatementInProgress = b;
	}

	void setWindowTitle() {
		setTitle(_isqlPanel.getWindowTitle());
	}

    void notifyConnectionClosed() {
		_isqlPanel.discardConnection();
		enableToolbarButtons();
	}
	
	private LogFile getLogFile(){
		return _isqlPanel.getLogFile();
	}

	/**
	 * Returns false when the panel has no log file; otherwise returns the result of open, using
	 * the IO registered for the current connection.
	 */
	boolean startLogging(final String pathname) {
		boolean ret = false;
		LogFile logFile = getLogFile();
		if (logFile != null) {
			ret = logFile.open(pathname, true, isql.getIO(getConnection()));
		}
		return ret;
	}

	/**
	 * Writes through the IO registered for the current connection.
	 */
	void log(String sLine) {
		getLogFile().write(sLine,isql.getIO(getConnection()));
	}

	void stopLogging() {
		LogFile logFile = getLogFile();
		if (logFile != null) {
			logFile.close(isql.getIO(getConnection()));
		}
	}

	void clear() {
		_isqlPanel.clear();
	}

	void executeSQL(String sql) {
		_isqlPanel.execute(sql);
	}

	void setSQLStatement(String sql) {
		_isqlPanel.setSQLStatementsText(sql); 
	}

	/**
	 * Converts start and end + 1 through goTo into caret offsets, places the caret at the end
	 * offset and moves it back to the start offset, which selects the range with the caret left at
	 * the start.
	 */
	void setSQLStatementsTextSelection(int start, int end) {
		SQLTextComponent textComponent = _isqlPanel.getTextComponent();
		textComponent.goTo(end + 1);
		int endOffset = textComponent.getCaretPosition();

		textComponent.goTo(start);
		int startOffset = textComponent.getCaretPosition();

		textComponent.setCaretPosition(endOffset);
		textComponent.moveCaretPosition(startOffset);
	}

	File getFile() {
		return _isqlPanel.getFileName();
	}

	/**
	 * ISQLListener callback; the panel supplies the title text.
	 */
	public void updateWindowTitle(ISQLEvent ie) {
		setTitle(_isqlPanel.getWindowTitle());
	}

	void updateResultSetTableFont() {
		// Does nothing after teardown has cleared the panel.
		if (_isqlPanel != null) {
                    _isqlPanel.updateResultSetTableFont();
                }
	}

	void setShowResultsAsText(boolean b) {
		if (_isqlPanel != null) {
                    _isqlPanel.setShowResultsAsText(b);
                }
	}

	void showProgress(String jobName, int maxValue) {
	}

	/**
	 * The status bar displays the bar with its message and icon until hideProgressBar is called
	 * with the same bar.
	 */
	void showProgressBar(JProgressBar pBar, String message, Icon icon) {
		_statusBar.addProgressBar(pBar, message, icon);
	}

	void hideProgressBar(JProgressBar pBar, String message, Icon icon) {
		_statusBar.removeProgressBar(pBar, message, icon);
	}

	void requestDefaultFocus() {
		// Focus goes to the SQL text component, not to the frame.
		if (_isqlPanel != null) {
                    _isqlPanel.getTextComponent().requestFocus();
                }
	}

	void openCustomizationDialog() {
		if (_isqlPanel != null) {
                    _isqlPanel.openCustomizationDialog(this);
                }
	}
        
	void openFile(File file) {
		// Loads into this frame even if another frame has the file open; processFileMenu is the
		// path that checks for that.
		if (_isqlPanel != null) {
                    _isqlPanel.load(file);

                }
	}
        
}
