/*
 * Builds the results area of an interactive SQL window: a message list plus a tabbed pane that
 * holds result grids or one text view, and query plan tabs. refresh() clears the panel and runs
 * the SQL text through the parser. It then adds one tab per result set on the connection, reports
 * row counts, and may silently re-run the last query that returned rows. Messages written to the
 * connection's IO pass through LogTextOut, which buffers lines for a short timer and hands them to
 * MsgListModel or the text view on the Swing dispatch thread. Grid rows are fetched in the
 * background by ResultSetPanel, the worker for each ResultSetTable, which shares a lock-guarded
 * AsyncFetchInfo between fetch requests, aborts and the fetch loop. release() restores the
 * connection's previous IO and drops listeners, and must come last.
 */
package sybase.isql;

import com.sybase.resultSetTable.ResultSetTable;
import com.sybase.resultSetTable.ResultSetTableEvent;
import com.sybase.resultSetTable.ResultSetTableListener;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.resultSetTable.WorkerThread;
import com.sybase.util.Dbg;
import com.sybase.util.DialogUtils;

import ianywhere.ml.jdbcodbc.IConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.BadLocationException;

/**
 * The panel listens in four roles. It is the ResultSetTableListener of every grid it creates, the
 * ChangeListener of its tabbed pane (to remember the selected tab title), the FocusListener of
 * every descendant (to colour the label bars), and the MouseListener of the label bars (to move
 * focus on a click).
 */
class ResultsPanel
    extends JPanel
    implements ResultSetTableListener, ChangeListener, FocusListener, MouseListener {

    /**
     * These status-bar icons are static, so they are loaded at most once, on the first fetch
     * notification that needs each one, and all panels share them.
     */
    private static ImageIcon _fetchingImage = null;
    private static ImageIcon _partialTableImage = null;
    private static ImageIcon _tableImage = null;
    private JSplitPane _splitPane;
    private JTabbedPane _tabbedPane;
    /**
     * The parser last used by executeSQL. It is handed back to ParserUtils.getParser with each new
     * connection and reader, and after parse() its error start and end lines are read from it.
     */
    private ISQLParser _parser = null;
    private JList _messages;
    /**
     * Backs the _messages list. LogTextOut appends buffered lines and the status line to it, and
     * refresh() and clear() empty it.
     */
    MsgListModel _listModel;
    private String _nullDisplayString;
    /**
     * The connection whose IO has been replaced by _logTextOut. It changes only through
     * setConnection, which compares by identity.
     */
    ISQLConnection _connection;
    private LogTextOut _logTextOut;
    /** The last result set generating statement */
    private String _lastResultSetGeneratingStatement = null;
    private boolean _showMessagesSeparately;
    /** Name of the last selected tab */
    private String _lastSelectedTabText = null;
    /**
     * True from construction and during each refresh, so that tabs being removed and inserted do
     * not overwrite _lastSelectedTabText. It becomes false only at the end of a refresh that ran
     * while the panel was visible and had a connection.
     */
    private boolean _ignoreStateChangedEvents = true;
    private PlanPanel _planPanel = null;
    private ASEPlanPanel _asePlanPanel = null;
    private UltraLitePlanPanel _ultraLitePlanPanel = null;
    private ISQLPanel.LabelBar _labelBar = null;
    private ISQLPanel.LabelBar _messagesLabelBar = null;
    private ParentFrame _parent = null;
    /**
     * Volatile because notify() sets it and isInterruptable() reads it. It is true from
     * FETCH_BLOCK_STARTED until an ended, cached or interrupted notification arrives.
     */
    private volatile boolean _fetchBlockInProgress;
    /**
     * Set only while exception() is reporting, so a nested report that arrives during that time
     * returns at once.
     */
    private boolean _errorDialogIsOpen;
    /**
     * Created on first use by getTextResultsPanel() and then reused, with reset() between runs.
     * release() destroys it.
     */
    TextResultsPanel _textResultsPanel = null;
    /**
     * Starts as the negation of the "useGridsForResults" preference. setShowResultsAsText changes
     * only later runs, because executeSQL and refresh read it each time.
     */
    boolean _showResultsAsText;

    /**
     * Lays out one of two arrangements, chosen once by the "showSeparateMessagesPane" preference.
     * With that preference on, a vertical splitter holds the messages list (with its own label
     * bar) above the results tabs. With it off, the messages list is simply one tab of the results
     * tabbed pane.
     */
    ResultsPanel(ParentFrame parent, ISQLConnection con) {
        JScrollPane messagesScrollPane;
        JPanel resultsPanel;
        _parent = parent;

        _showMessagesSeparately = Preferences.getBooleanOption(null, "showSeparateMessagesPane");
        _showResultsAsText = !Preferences.getBooleanOption(null, "useGridsForResults");
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        String label;
        // Create list model for messages pane
        _listModel = new MsgListModel();
        // Create messages pane
        _messages = new JList(_listModel);
        messagesScrollPane = new JScrollPane(_messages);
        messagesScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Set the size of the message pane to its default (in lines of text)
        int prefHeight = Preferences.getIntOption(null, "defaultMessagesPaneHeight");
        // Visible row count sets the list's preferred height, so the preference is measured in
        // lines of text, not pixels.
        _messages.setVisibleRowCount(prefHeight);

        // Wrapping the messages list in the MessagesPanel marker type lets clearTabbedPane
        // recognise and keep the Messages tab when it clears the rest.
        MessagesPanel msgPanel = new MessagesPanel();
        msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));

        // tabbed pane
        resultsPanel = new JPanel();
        resultsPanel.setLayout(new BoxLayout(resultsPanel, BoxLayout.Y_AXIS));
        // set label for the results tabbed pane
        label = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Results");

        _labelBar = new ISQLPanel.LabelBar(label);
        // Add mouse listener to move focus to the results panel
        _labelBar.addMouseListener(this);
        resultsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        resultsPanel.add(_labelBar);

        _tabbedPane = new JTabbedPane();
        // position the tabs at bottom
        _tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        _tabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        _tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        _tabbedPane.addChangeListener(this);
        resultsPanel.add(_tabbedPane);

        if (_showMessagesSeparately) {
            // Layout will be
            // SPLITTER {
            //             MESSAGE => top
            //             RESULTS => bottom
            //          }
            // LabelBar is the panel you drag to move the splitter
            _messagesLabelBar = new ISQLPanel.LabelBar(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Messages"));

            // Add mouse listener to move focus to the message panel
            _messagesLabelBar.addMouseListener(this);
            msgPanel.add(_messagesLabelBar);
            msgPanel.add(messagesScrollPane);

            _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, msgPanel, resultsPanel);
            this.add(_splitPane);
            // Add a default tab
            String noData = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "(no data)");
            // A placeholder tab, so the tabbed pane is never empty before the first run in the
            // split layout.
            _tabbedPane.addTab(noData, new JPanel());

        } else {
            msgPanel.add(messagesScrollPane);
            // Set the Message tab
            label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "Messages");
            // In this layout the messages tab is the only tab until a run, and result tabs are
            // later inserted in front of it.
            _tabbedPane.addTab(label, msgPanel);

            this.add(resultsPanel);
        }

        this.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));

        // Must run after _messages exists, because LogTextOut is built around that list.
        // addFocusListeners runs last so that it reaches every child created above.
        setConnection(con);
        addFocusListeners();
    }

    /**
     * Only stores the flag, so tabs already shown keep their form until the next refresh rebuilds
     * them.
     */
    void setShowResultsAsText(boolean showAsText) {
        _showResultsAsText = showAsText;
    }

    /**
    * Add focus listener for this component and all its descendants.
    *
    */
    void addFocusListeners() {
        // Called again after each refresh, because new tabs bring new components. Removing before
        // adding keeps a component that is already registered from being notified twice.
        ArrayList list = new ArrayList();
        getComponentList(list, this);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Component comp = (Component) list.get(i);
            comp.removeFocusListener(this);
            comp.addFocusListener(this);
        }
    }

    /**
    * Done in release() to prevent memory leaks.
    *
    */
    private void removeFocusListeners() {
        // Walks the same descendant list as addFocusListeners, so every registration made there is
        // undone.
        ArrayList list = new ArrayList();
        getComponentList(list, this);
        for (int i = 0, size = list.size(); i < size; i++) {
            ((Component) list.get(i)).removeFocusListener(this);
        }
    }

    /**
     * Depth-first collection that adds each child after its own descendants. The container passed
     * in is never added itself, so this panel gets no focus listener, only its children do.
     */
    private void getComponentList(ArrayList list, Container container) {
        int count = container.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component comp = container.getComponent(i);
            if (comp instanceof Container) {
                getComponentList(list, (Container) comp);
            }
            list.add(comp);
        }
    }

    /**
     * Order matters here. Focus listeners are dropped and tabs cleared while the fields are still
     * set, the connection's IO is restored before LogTextOut is finished, and only then are the
     * fields nulled. Nothing else may be called on this panel afterwards, because most methods
     * dereference the fields nulled here.
     */
    void release() {
        removeFocusListeners();
        clear();
        if (_logTextOut != null) {
            // Puts back the IO that was active when setConnection installed this LogTextOut, so
            // later messages on the connection no longer reach the discarded list.
            isql.setIO(_connection, _logTextOut._io);
            _logTextOut.fini();
            _logTextOut = null;

        }
        if (_tabbedPane != null) {
            _tabbedPane.removeChangeListener(this);
            _tabbedPane = null;
        }
        if (_textResultsPanel != null) {
            _textResultsPanel.destroy();
            _textResultsPanel = null;
        }
        if (_planPanel != null) {
            _planPanel.destroy();
            _planPanel = null;
        }
        if (_asePlanPanel != null) {
            _asePlanPanel.destroy();
            _asePlanPanel = null;
        }
        if (_ultraLitePlanPanel != null) {
            _ultraLitePlanPanel.destroy();
            _ultraLitePlanPanel = null;
        }

        if (_messagesLabelBar != null) {
            _messagesLabelBar.removeMouseListener(this);
            _messagesLabelBar = null;
        }

        // _labelBar is always created by the constructor, so unlike the messages bar it needs no
        // null check.
        _labelBar.removeMouseListener(this);
        _labelBar = null;
        _parser = null;
        _messages = null;
        _listModel = null;
        _nullDisplayString = null;
        _connection = null;
        _splitPane = null;
        _parent = null;
        DialogUtils.removeComponents(this);
    }

    /* implementing FocusListener */
    public void focusGained(FocusEvent e) {
        // Temporary focus changes are ignored. In the split layout, focus on the message list
        // marks the messages bar active and the results bar inactive, and focus on any other
        // descendant does the reverse.
        if (e.isTemporary() == false) {
            if (_showMessagesSeparately) {
                if (e.getSource() == _messages) {
                    _messagesLabelBar.setForeground(SystemColor.activeCaptionText);
                    _messagesLabelBar.setBackground(SystemColor.activeCaption);
                    _labelBar.setForeground(SystemColor.inactiveCaptionText);
                    _labelBar.setBackground(SystemColor.inactiveCaption);
                } else {
                    _messagesLabelBar.setForeground(SystemColor.inactiveCaptionText);
                    _messagesLabelBar.setBackground(SystemColor.inactiveCaption);
                    _labelBar.setForeground(SystemColor.activeCaptionText);
                    _labelBar.setBackground(SystemColor.activeCaption);
                }
            } else {
                _labelBar.setForeground(SystemColor.activeCaptionText);
                _labelBar.setBackground(SystemColor.activeCaption);
            }
        }
    }

    /**
     * Both bars become inactive only when focus leaves this panel entirely. A move between two
     * descendants keeps the colours that the matching focusGained sets.
     */
    public void focusLost(FocusEvent e) {
        if (e.isTemporary() == false) {
            Component other = e.getOppositeComponent();
            if (other != null && SwingUtilities.isDescendingFrom(other, this)) {
                // Focus is just switching among the components in ResultsPanel
            } else {
                if (_showMessagesSeparately) {
                    _messagesLabelBar.setForeground(SystemColor.inactiveCaptionText);
                    _messagesLabelBar.setBackground(SystemColor.inactiveCaption);
                }
                _labelBar.setForeground(SystemColor.inactiveCaptionText);
                _labelBar.setBackground(SystemColor.inactiveCaption);
            }
        }
    }

    /**
     * Keeps at most one panel per plan kind. The first plan of a kind creates a tab and selects
     * it, and later plans reload into that panel. An UltraLite plan is dropped when no UltraLite
     * panel exists and the "showUltraLitePlan" preference is off. Plan types other than the three
     * tested are ignored.
     */
    void setGraphicalPlan(Reader planReader, int planType) {
        if (planType == ISQLPanel.ASA_PLAN) {
            if (_planPanel == null) {
                _planPanel = new PlanPanel(this, planReader);
                String label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                    "Plan");
                _tabbedPane.addTab(label, _planPanel);
                _tabbedPane.setSelectedComponent(_planPanel);
            } else {
                _planPanel.setGraphicalPlan(planReader);
            }
        } else if (planType == ISQLPanel.ULTRALITE_PLAN) {
            if (_ultraLitePlanPanel == null && Preferences.getBooleanOption(null, "showUltraLitePlan")) {
                _ultraLitePlanPanel = new UltraLitePlanPanel(this, planReader);
                String label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                    "UltraLite Plan");
                _tabbedPane.addTab(label, _ultraLitePlanPanel);
                _tabbedPane.setSelectedComponent(_ultraLitePlanPanel);
            } else if (_ultraLitePlanPanel != null) {
                _ultraLitePlanPanel.setGraphicalPlan(planReader);
            }
        } else if (planType == ISQLPanel.ASE_PLAN) {
            if (_asePlanPanel == null) {
                _asePlanPanel = new ASEPlanPanel(this, planReader);
                String label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                    "Plan");
                _tabbedPane.addTab(label, _asePlanPanel);
                _tabbedPane.setSelectedComponent(_asePlanPanel);
            } else {
                _asePlanPanel.setGraphicalPlan(planReader);
            }
        }
    }

    /**
     * A call with the same connection does nothing, so the LogTextOut is not wrapped around
     * itself. For a new connection, its current IO becomes the inner IO of a new LogTextOut, which
     * is then installed as that connection's IO.
     */
    void setConnection(ISQLConnection con) {
        if (_connection != con) {
            _connection = con;
            IO old = isql.getIO(con);
            _logTextOut = new LogTextOut(_messages, old);
            isql.setIO(_connection, _logTextOut);
        }
    }

    /**
     * Records the title of the newly selected tab, unless tab events are being ignored during a
     * refresh. Index -1 (no tab selected) leaves the previous title in place.
     */
    public void stateChanged(ChangeEvent e) {
        if (_ignoreStateChangedEvents == false) {
            int selectedTabIndex = _tabbedPane.getSelectedIndex();
            if (selectedTabIndex != -1) {
                _lastSelectedTabText = _tabbedPane.getTitleAt(selectedTabIndex);
            }
        }
    }

    /**
     * List model for the messages pane, stored in a Vector. It can hold an optional status line,
     * whose index is kept in _statusLine. While a status line exists, new lines are inserted at
     * that index rather than appended.
     */
    static class MsgListModel extends AbstractListModel {

        private Vector _elements = new Vector();
        /**
         * -1 means no status line exists. Otherwise this is the index where setStatus placed the
         * status line.
         */
        private int _statusLine = -1;

        public Object getElementAt(int idx) {
            return _elements.elementAt(idx);
        }

        public int getSize() {
            return _elements.size();
        }

        /**
         * Without a status line the text is appended. For example, with 4 elements it goes in at
         * index 4, and one interval event is fired for that index.
         */
        void add(String text) {
            // Check whether last line is the status line
            int addIndex = 0;
            if (_statusLine == -1) {
                addIndex = _elements.size();
            } else {
                addIndex = _statusLine;
            }
            _elements.insertElementAt(text, addIndex);
            fireIntervalAdded(this, addIndex, addIndex);
        }

        /**
         * Synchronized, and inserts the whole batch in order before firing one interval event. For
         * example, with 5 elements and no status line, 3 lines go in at 5, 6 and 7, and the event
         * covers 5..7.
         */
        synchronized void addLines(Vector lines) {

            // Check whether last line is the status line
            int start = 0;
            if (_statusLine == -1) {
                start = _elements.size();
            } else {
                start = _statusLine;
            }

            int i = 0;
            for (i = 0; i < lines.size(); i++) {
                _elements.insertElementAt(lines.elementAt(i), start + i);
            }
            fireIntervalAdded(this, start, start + i - 1);
        }

        /**
         * Forgets the status line index as well as the elements. It fires a removal event only
         * when something was removed, because an interval from 0 to -1 would be meaningless.
         */
        void clear() {
            _statusLine = -1;
            int sz = _elements.size();
            if (sz != 0) {
                _elements.removeAllElements();
                fireIntervalRemoved(this, 0, sz - 1);
            }
        }

        /**
         * The first call appends the message and remembers its index. Later calls replace the
         * element at that index in place, firing a contents-changed event rather than an
         * insertion.
         */
        void setStatus(String message) {
            if (_statusLine == -1) {
                _statusLine = _elements.size();
                _elements.addElement(message);
                fireIntervalAdded(this, _statusLine, _statusLine);
            } else {
                _elements.setElementAt(message, _statusLine);
                fireContentsChanged(this, _statusLine, _statusLine);
            }
        }

        /**
         * Removes the element at the remembered index, fires the removal, and returns the model to
         * the no-status state.
         */
        void removeStatus() {
            if (_statusLine != -1) {
                _elements.remove(_statusLine);
                fireIntervalRemoved(this, _statusLine, _statusLine);
                _statusLine = -1;
            }
        }

        boolean hasStatusLine() {
            return _statusLine != -1;
        }
    }

    /**
     * The IO installed on the connection while this panel is active. It buffers ordinary messages
     * and shows them in the message list or text view on the dispatch thread, and passes prompts
     * and table displays to the IO it wraps.
     */
    class LogTextOut implements IO, ActionListener {

        /**
         * Serves both as the timer delay in milliseconds and as the initial capacity of the
         * buffer.
         */
        private final int BUFFERING_INTERVAL = 100;
        IO _io;
        // Buffers the messages
        Vector _buffer;
        JList _listBox;
        // The last time we wrote to the listbox
        long _lastWriteTime;
        Timer _timer = null;

        LogTextOut(JList output, IO io) {
            _buffer = new Vector(BUFFERING_INTERVAL);
            _io = io;
            _listBox = output;
        }

        public void writeln(String text, int type) {
            writeln(null, text, type);
        }

        /**
         * Work always ends up on the dispatch thread. A call from another thread normally queues
         * the write and returns at once, but type 4 makes the caller wait for it.
         */
        public void writeln(final Exception ex, final String msg, final int msgType) {
            if (EventQueue.isDispatchThread()) {
                writelnOnDispatchThread(ex, msg, msgType);
            } else {
                // Not running on the dispatch thread
                if (msgType != 4) {
                    // Queued, so the calling thread does not block. Messages from one thread keep
                    // their order, because invokeLater runs runnables in order.
                    SwingUtilities.invokeLater(new Runnable() {
                        public final void run() {
                            writelnOnDispatchThread(ex, msg, msgType);
                        }
                    });
                } else {
                    // Type 4 from a background thread waits until the line has been written, and
                    // is written as type 1, so it goes straight to the inner IO. If the wait
                    // fails, the write is queued instead with the original type.
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public final void run() {
                                writelnOnDispatchThread(ex, msg, 1);
                            }
                        });
                    } catch (Exception e) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public final void run() {
                                writelnOnDispatchThread(ex, msg, msgType);
                            }
                        });

                    }
                }
            }
        }

        /** This method is synchronized by enforcing that it is running on the dispatch thread.
         */
        final void writelnOnDispatchThread(Exception ex, String msg, int msgType) {
            // Runs only on the dispatch thread, which is what keeps _buffer and the timer from
            // being used by two threads at once. After fini() the null buffer makes every later
            // message a no-op.
            int idx = 0;
            if (_buffer == null) {
                return;
            }
            if (msg == null) {
                return;
            }
            // With the quiet option set, only types 2 and 3 get through, and everything else is
            // dropped here without being buffered.
            boolean showAll = !isql.options.quiet || msgType == 2 || msgType == 3;

            if (showAll) {
                // Every type except 1 is split into lines at '\n', with a '\r' just before a
                // newline removed. For example, "a\r\nb\n" yields "a" and "b", then an empty
                // string for the text after the final newline.
                if (msgType != 1) {
                    // Break the message into lines
                    while (true) {
                        int nl = msg.indexOf('\n', idx);
                        if (nl == -1) {
                            if (idx <= msg.length()) {
                                _buffer.add(msg.substring(idx));
                            }
                            break;
                        }
                        // Check for a carriage return followed by a new line
                        // take out the carriage return.
                        if (nl > 0 && msg.charAt(nl - 1) == '\r') {
                            _buffer.add(msg.substring(idx, nl - 1));
                        } else {
                            _buffer.add(msg.substring(idx, nl));
                        }
                        idx = nl + 1;
                    }
                    // Only the first line of a batch starts the timer. For example, lines buffered
                    // at 0 ms, 30 ms and 90 ms are all flushed together by the timer that fires at
                    // 100 ms.
                    long now = System.currentTimeMillis();
                    if (_lastWriteTime == 0) {
                        // Buffer this message
                        _lastWriteTime = now;
                        if (_timer == null) {
                            // One non-repeating timer is created lazily and restarted for each
                            // later batch, with this object as its listener.
                            _timer = new Timer(BUFFERING_INTERVAL, this);
                            _timer.setRepeats(false);
                            _timer.start();
                        } else {
                            _timer.restart();
                        }
                    }
                } else {
                    // We must use direct output
                    if (ex == null) {
                        // Type 1 bypasses the buffer, so it reaches the inner IO immediately and
                        // is not added to the message list by this class.
                        _io.writeln(msg, msgType);
                    } else {
                        _io.writeln(ex, msg, msgType);
                    }
                }
                // Beep on errors if the bell option is set.
                if ((msgType == 2)
                    && Preferences.getBooleanOption(_connection, "Bell") == true) {
                    // The "Bell" preference is read for this panel's connection on every type 2
                    // message, so changing it takes effect without a restart.
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    tk.beep();
                }
            }
        }

        /**
         * Timer callback, on the dispatch thread as Swing timers always are. It does nothing after
         * fini() or when there is nothing buffered.
         */
        public void actionPerformed(ActionEvent ae) {
            if (_buffer == null) {
                return;
            }
            if (_buffer.size() == 0) {
                return;
            }

            addBufferedLinesToModel();
        }

        /**
         * In text mode with a text panel present, buffered lines go into the text area instead of
         * the message list. Clearing the buffer and zeroing _lastWriteTime lets the next message
         * start a new timer cycle.
         */
        private void addBufferedLinesToModel() {
            if (_showResultsAsText && _textResultsPanel != null) {
                _textResultsPanel.addLines(_buffer);
            } else {
                _listModel.addLines(_buffer);
                ensureLastLineIsVisible();
            }
            _buffer.removeAllElements();
            _lastWriteTime = 0;
        }

        /**
         * On the dispatch thread it asks the inner IO directly. From another thread it calls
         * itself through invokeAndWait, so the dialog appears on the dispatch thread, and copies
         * the answer out through a one-element array. If that wait fails, defaultButton is
         * returned.
         */
        public int promptForOption(final int type,
            final String title,
            final String msg,
            final String[] buttons,
            final int defaultButton) {
            int rt = defaultButton;
            if (EventQueue.isDispatchThread()) {
                rt = _io.promptForOption(type, title, msg, buttons, defaultButton);
            } else {
                final int[] fRC = new int[1];
                fRC[0] = defaultButton;
                try {
                    // Must wait, since we will show a dialog
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public final void run() {
                            fRC[0] = promptForOption(type, title, msg, buttons, defaultButton);
                        }
                    }
                    );
                    rt = fRC[0];
                } catch (Exception e) {
                }
            }
            return rt;
        }

        /**
         * Delegates without switching threads, unlike promptForOption, so the caller's thread is
         * the one the inner IO runs on.
         */
        public int promptForOptionWithAccessory(int type,
            String title,
            String msg,
            String[] buttons,
            int defaultButton,
            int defaultFocusButton,
            JComponent comp,
            String cb) {
            return _io.promptForOptionWithAccessory(
                type,
                title,
                msg,
                buttons,
                defaultButton,
                defaultFocusButton,
                comp,
                cb);
        }

        /**
         * Passes the request straight to the inner IO, on the caller's thread.
         */
        public void promptForData(String title,
            String[] buttons,
            Class[] types,
            Object[] defaults,
            int defaultButton,
            IODataClient ioDataClient) {

            _io.promptForData(title, buttons, types, defaults, defaultButton, ioDataClient);
        }

        /**
         * Progress updates from other threads are queued rather than waited for, so a slow user
         * interface does not stall the worker reporting progress.
         */
        public void showProgress(final String msg, final int progress) {
            if (EventQueue.isDispatchThread()) {
                showProgressOnDispatchThread(msg, progress);
            } else {
                // Not running on the dispatch thread
                SwingUtilities.invokeLater(new Runnable() {
                    // The panel may have been released before this queued runnable runs. release()
                    // nulls _listModel, so checking it avoids touching a torn-down model.
                    public final void run() {
                        if (_listModel != null) {
                            showProgressOnDispatchThread(msg, progress);
                        }
                    }
                });
            }
        }

        /** This method is synchronized by enforcing that it is running on the dispatch thread.
         * The only methods that may call this method are showProgress() and nested classes that
         * are only used in the dispatch thread.
         */
        final void showProgressOnDispatchThread(final String msg, final int progress) {
            // If suppressing non-essential messages, we just skip the progress message
            if (!isql.options.quiet) {
                // Pending buffered lines are flushed first, so they land before the status line is
                // placed or changed.
                if (_buffer.size() != 0) {
                    addBufferedLinesToModel();
                }
                // A null message removes the status line. A non-null one creates it or replaces
                // its text.
                if (msg == null) {
                    // Clean the last line
                    _listModel.removeStatus();
                } else {
                    // The list scrolls only when the status line is first added. Updating the text
                    // of an existing status line leaves the scroll position alone.
                    boolean hasStatus = _listModel.hasStatusLine();
                    _listModel.setStatus(msg);
                    if (!hasStatus) {
                        ensureLastLineIsVisible();
                    }
                }
            }
        }

        /**
         * Scrolling is deferred with invokeLater so that it happens after the list has processed
         * the model event. The size is read again when the runnable runs, and the runnable checks
         * for a release in between.
         */
        private void ensureLastLineIsVisible() {
            int size = _listModel.getSize() - 1;
            if (size < 0) {
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    if (_listModel != null && _listBox != null) {
                        int i = _listModel.getSize() - 1;
                        _listBox.ensureIndexIsVisible(i);
                    }
                }
            });
        }

        /**
         * Passed straight to the inner IO, without buffering or a thread switch.
         */
        public void displayTable(String title, String[] columnNames, String[][] cells) {
            _io.displayTable(title, columnNames, cells);
        }

        /**
         * After this, writes are dropped because the buffer is null, and the timer can no longer
         * fire. release() restores the connection's IO before calling it.
         */
        public void fini() {
            if (_timer != null) {
                _timer.stop();
                _timer = null;
            }
            if (_buffer != null) {
                _buffer.clear();
                _buffer = null;
            }
            _io = null;
            _listBox = null;
        }

    }

    /**
     * The Messages tab survives clearTabbedPane, but its contents are emptied here through the
     * list model.
     */
    void clear() {
        clearTabbedPane();
        _listModel.clear();
    }

    void refresh(ISQLConnection con, String text) {
        refresh(con, text, 0);
    }

    /**
     * The offset is added to the parser's error line numbers before the failing statement is
     * selected in the editor. Its default of 0 means the text starts at the editor's first line.
     */
    void refresh(ISQLConnection con, String text, int offset) {
        if (0 != 0 && Dbg.enabled("Parser")) {
            Dbg.printlnEx("Sending SQL to the parser:\n"
                + text);
        }
        // Turned off until the end of this method, so that the tab removals and inserts below do
        // not overwrite the remembered tab title.
        _ignoreStateChangedEvents = true;
        String statement;

        _listModel.clear();
        clearTabbedPane();
        _parent.clearStatusMessage();
        _nullDisplayString = Preferences.getStringOption(con, "NULLS");

        // Runs the whole batch synchronously on the caller's thread. The tab rebuild below reads
        // the outcome from the connection: its last statement, update count and result sets.
        executeSQL(text, con, false, offset);
        // When the panel is hidden or has no connection, no tabs are rebuilt, and
        // _ignoreStateChangedEvents stays true until a later refresh succeeds.
        if (isVisible() && _connection != null) {

            // Assumes the connection is an ISQLConnectionImpl. A null last statement becomes empty
            // text, so the classification calls below always receive a string.
            statement = ((ISQLConnectionImpl) _connection).getLastSQLStatement();
            if (statement == null) {
                statement = "";
            }
            if (_connection.isConnected()) {
                // Three cases: a statement that produced result sets is remembered, an
                // update-count statement keeps the earlier one, and anything else forgets it.
                if (_connection.getResultSetCount() != 0
                    && ISQLConnectionImpl.statementReturnsResultSet(statement)) {
                    _lastResultSetGeneratingStatement = statement;
                } else if (ISQLConnectionImpl.statementReturnsUpdateCount(statement)) {
                    // Must do nothing here. _lastResultSetGeneratingStatement is the previous resultset generating statement
                } else {
                    _lastResultSetGeneratingStatement = null;
                }

                // Procedure calls get a fixed completion message instead of a row count.
                if (ISQLConnectionImpl.statementIsProcedureCall(statement)) {
                    _logTextOut.writeln(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "Procedure completed"), 0);
                } else {
                    // A negative update count writes nothing. Otherwise the wording follows
                    // guessUpdateType; for example, a count of 3 with type 1 is formatted from
                    // "{0} record(s) inserted", and a count of 0 is still reported.
                    int uc = _connection.getUpdateCount();
                    // Display the number of rows affected
                    if (uc >= 0) {

                        String formatKey;
                        switch (ISQLEngine.guessUpdateType(statement)) {
                            case 1:
                                formatKey = "{0} record(s) inserted";
                                break;
                            case 2:
                                formatKey = "{0} record(s) updated";
                                break;
                            case 3:
                                formatKey = "{0} record(s) deleted";
                                break;
                            default:
                                formatKey = "{0} record(s) affected";
                        }
                        String numrows = Integer.toString(uc);
                        String msg = ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                            formatKey,
                            numrows);
                        _logTextOut.writeln(msg, 0);
                    }
                }
                // After an update, the remembered query is re-run so the grid reflects the change.
                // The swap to SilentIO plus the silent parser flag keep the refetch from repeating
                // messages, and the old IO is put back right after.
                if (_lastResultSetGeneratingStatement != null
                    && Preferences.getBooleanOption(_connection, "Auto_refetch")
                    && ISQLConnectionImpl.statementReturnsUpdateCount(statement)) {
                    // Refetch the last result-set generating statements
                    IO oldIO = isql.getIO(_connection);
                    // Switch off messages output for these for results coming from this method call.
                    isql.setIO(_connection, new SilentIO(oldIO));
                    executeSQL(_lastResultSetGeneratingStatement, _connection, true);
                    isql.setIO(_connection, oldIO);
                }
            }
            // Read after any refetch, so the tabs built below show the refetched rows rather than
            // the update's results.
            int rsCount = _connection.getResultSetCount();
            // In text mode the Results tab is always inserted, even with no result sets, because
            // the text panel also collects messages and update counts.
            if (_showResultsAsText || rsCount > 0) {
                if (!_showResultsAsText) {
                    for (int rs = 0; rs < rsCount; rs++) {
                        ISQLResultSet resultSet = _connection.getResultSet(rs);
                        String label;
                        // With one result set the tab is labelled "Results". With several, the
                        // labels are numbered from 1 and each tab is inserted at index rs, so they
                        // come in order ahead of the Messages tab.
                        if (rsCount > 1) {
                            label = ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                                "Result Set {0}",
                                Integer.toString(rs + 1));
                        } else {
                            label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                "Results");
                        }
                        _tabbedPane.insertTab(label,
                            null,
                            createResultSetPanel(resultSet),
                            null,
                            rs);
                    }
                } else {
                    // Call getTextResultsPanel() to create a TextResultsPanel so it can be populated
                    // with the results asynchronously while we are inserting the new tab.
                    String label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "Results");
                    TextResultsPanel panel = getTextResultsPanel();
                    // Reset to get rid of previous results, even of the text hadn't been flushed out
                    // to the text area yet.
                    panel.reset();
                    _tabbedPane.insertTab(label, null, panel, null, 0);
                }
                // the results come first (insertTab keeps the Messages tab selected)
                _tabbedPane.setSelectedIndex(0);
                // A plan tab is added after the result tabs for the last statement.
                createPlanPanelsForSQL(_connection, statement);
            } else {
                // With no result set, a plan tab is still added when there is an update count.
                // Otherwise only the split layout gets a placeholder tab, because in the tab
                // layout the Messages tab is already there.
                if (_connection.getUpdateCount() >= 0) {
                    // This statment returned no result set, but does the statement have an execution plan ?
                    // The following method will check and creates a panel if it is the case.
                    createPlanPanelsForSQL(_connection, statement);
                } else if (_showMessagesSeparately) {
                    String noData = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "(no data)");
                    _tabbedPane.addTab(noData, new JPanel());
                }
            }
            // Restores the tab the user last chose, matched by title. If no tab has that title,
            // the selection made above stays.
            if (_lastSelectedTabText != null) {
                int tabCount = _tabbedPane.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    if (_lastSelectedTabText.equals(_tabbedPane.getTitleAt(i))) {
                        _tabbedPane.setSelectedIndex(i);
                        break;
                    }
                }
            }
            // Tabs created during this refresh need focus listeners too. Components already
            // registered are not doubled, because addFocusListeners removes before it adds.
            addFocusListeners();
            // Done.
            _ignoreStateChangedEvents = false;
        }
    }

    /**
     * Database type 1 gets an ASE plan panel. Every other type gets a plan panel, plus an
     * UltraLite plan panel when the preference is on and the major version is at least 8. The
     * fields are overwritten, so callers use this only after clearTabbedPane or when the field is
     * null.
     */
    private boolean createPlanPanelsForSQL(ISQLConnection con, String sql) {
        boolean planPanelAdded = false;
        if (con.getDatabaseType() == 1) {
            _asePlanPanel = new ASEPlanPanel(this, con, sql);
            String label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "Plan");
            _tabbedPane.addTab(label, _asePlanPanel);
            planPanelAdded = true;
        } else { // other database types
            _planPanel = new PlanPanel(this, con, sql);
            String label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "Plan");
            _tabbedPane.addTab(label, _planPanel);
            planPanelAdded = true;
            if (Preferences.getBooleanOption(null, "showUltraLitePlan")
                && _connection.getASAMajorVersionNumber() >= 8) {
                _ultraLitePlanPanel = new UltraLitePlanPanel(this, con, sql);
                label = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                    "UltraLite Plan");
                _tabbedPane.addTab(label, _ultraLitePlanPanel);
            }
        }
        return planPanelAdded;
    }

    /**
     * Types 0 and 2 share the same plan path, type 1 has its own, and any other type leaves the
     * tabs unchanged.
     */
    void refreshPlan(ISQLConnection con, String sql) {
        switch (con.getDatabaseType()) {
            case 0:
            case 2:
                refreshASAPlan(con, sql);
                break;
            case 1:
                refreshASEPlan(con, sql);
                break;
            default:
                // Nothing to do here.
                break;
        }
    }

    /**
     * An existing panel is reset with the new SQL and the UltraLite panel follows along. A plan is
     * fetched right away only if its tab is the one showing. Otherwise the Plan tab is just
     * selected, and no fetchPlan call is made here.
     */
    private void refreshASAPlan(ISQLConnection con, String sql) {
        if (_planPanel == null) {
            if (createPlanPanelsForSQL(con, sql)) {
                _tabbedPane.setSelectedComponent(_planPanel);
            }
        } else {
            _planPanel.reset(con, sql);
            if (_ultraLitePlanPanel != null) {
                _ultraLitePlanPanel.reset(con, sql);
            }
            Component comp = _tabbedPane.getSelectedComponent();
            if (comp == _planPanel) {
                _planPanel.fetchPlan();
            } else if (comp == _ultraLitePlanPanel) {
                _ultraLitePlanPanel.fetchPlan();
            } else {
                _tabbedPane.setSelectedComponent(_planPanel);
            }
        }
    }

    /**
     * Same pattern as refreshASAPlan, with the single ASE plan panel.
     */
    private void refreshASEPlan(ISQLConnection con, String sql) {
        if (_asePlanPanel == null) {
            if (createPlanPanelsForSQL(con, sql)) {
                _tabbedPane.setSelectedComponent(_asePlanPanel);
            }
        } else {
            _asePlanPanel.reset(con, sql);
            Component comp = _tabbedPane.getSelectedComponent();
            if (comp == _asePlanPanel) {
                _asePlanPanel.fetchPlan();
            } else {
                _tabbedPane.setSelectedComponent(_asePlanPanel);
            }
        }
    }

    /**
     * Returns null when there is no plan panel, including after a refresh whose last statement was
     * of database type 1.
     */
    Vector getPlan() {
        Vector ret = null;
        if (_planPanel != null) {
            ret = _planPanel.getPlan();
        }
        return ret;
    }

    /**
     * Walks from the last tab down to the first, so removing a tab never shifts a tab not yet
     * visited. Only the MessagesPanel tab is kept. Grid panels and plan panels are destroyed after
     * removal.
     */
    private void clearTabbedPane() {
        Component c;
        for (int i = _tabbedPane.getTabCount() - 1; i >= 0; i--) {
            c = _tabbedPane.getComponentAt(i);
            if (c instanceof MessagesPanel) {
                // don't remove the message pane
            } else {
                _tabbedPane.remove(c);
                if (c instanceof ResultSetPanel) {
                    ((ResultSetPanel) c).destroy();
                } else if (c instanceof PlanPanel) {
                    ((PlanPanel) c).destroy();
                }
            }
        }
        // The plan fields are cleared even though only PlanPanel instances were destroyed above,
        // so the next plan request builds fresh panels.
        _planPanel = null;
        _ultraLitePlanPanel = null;
        _asePlanPanel = null;
    }

    private void executeSQL(String text, ISQLConnection con, boolean silent) {
        executeSQL(text, con, silent, 0);
    }

    /**
     * Publishes the text as the statements currently executing for the duration of the parse. The
     * text panel is installed as results processor only in text mode.
     */
    private void executeSQL(String p_text, ISQLConnection p_con, boolean p_silent, int offset) {
        int errorStartLine;
        int errorEndLine;
        isql.currentlyExecutingStatements = p_text;
        ParserStringReader reader = new ParserStringReader(p_text);
        _parser = ParserUtils.getParser(_parser, p_con, reader);
        if (_showResultsAsText) {
            _parser.setResultsProcessor(getTextResultsPanel());
        } else {
            _parser.setResultsProcessor(null);
        }
        try {
            // In silent mode the parser is told not to report, and the catch blocks below also
            // skip their messages.
            _parser.parse(p_con, p_silent);
            if (_parent != null) {
                errorStartLine = _parser.getErrorStartLine();
                errorEndLine = _parser.getErrorEndLine();
                if (errorStartLine != -1 && errorEndLine != -1) {
                    _parent.setSQLStatementsTextSelection(errorStartLine + offset, errorEndLine + offset);
                }
            }
        } catch (TokenMgrError te) {
            // Each of the three caught failures writes its message as type 2 unless silent, then
            // discards the connection's result sets, so refresh finds none to show for this run.
            if (p_silent == false) {
                StringBuffer buf = new StringBuffer();
                buf.append(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                    "Could not execute statement."));
                buf.append("\n");
                buf.append(te.getMessage());
                IO io = isql.getIO(p_con);
                io.writeln(buf.toString(), 2);
            }
            p_con.discardResultSets();
        } catch (ParseException pe) {
            if (p_silent == false) {
                IO io = isql.getIO(p_con);
                String txt = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                    "Syntax error in SQL statement.\n{0}",
                    pe.getMessage());
                io.writeln(txt, 2);
            }
            p_con.discardResultSets();
        } catch (UserAbortedParsingError upe) {
            if (upe != null && p_silent == false) {
                // No abort message is written once a shutdown has been requested.
                if (!isql.isShutdownRequested()) {
                    IO io = isql.getIO(p_con);
                    io.writeln(upe.getMessage(), 2);
                }
            }
            p_con.discardResultSets();
        }
        isql.currentlyExecutingStatements = null;
    }

    /**
     * Re-applies the font preference to every ResultSetTable found anywhere under this panel, so a
     * preference change takes effect without a new run.
     */
    void updateResultSetTableFont() {
        ArrayList list = new ArrayList();
        DialogUtils.enumerateComponents(list, this);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object component = list.get(i);
            if (component instanceof ResultSetTable) {
                setResultSetTableFont((ResultSetTable) component);
            }
        }
    }

    /**
     * A missing, empty or "<system>" setting selects mode 0 and "<editor>" selects mode 1, in both
     * cases with no font. Any other text is parsed into a font for mode 2, and if parsing returns
     * null the table keeps its current font.
     */
    void setResultSetTableFont(ResultSetTable rst) {
        String fontDesc = Preferences.getStringOption(null, "resultSetFont");
        if (fontDesc == null || fontDesc.length() == 0 || fontDesc.equals("<system>")) {
            rst.setFont(0, null);
        } else {
            if (fontDesc.equals("<editor>")) {
                rst.setFont(1, null);
            } else {
                Font f = Preferences.parseFontDescription(fontDesc);
                if (f != null) {
                    rst.setFont(2, f);
                }
            }
        }
    }

    /**
     * Builds a grid for one result set, taking null display, truncation and other settings from
     * the preferences of that result set's connection. The ResultSetPanel is passed to
     * setResultSet as the table's worker, so its fetchRows and run load the rows.
     */
    private JPanel createResultSetPanel(ISQLResultSet resultSet) {
        Connection c = _connection.getJDBCConnection();
        ScrollableResultSet scrollableResultSet = resultSet.getScrollableResultSet();
        ResultSetTable rst = new ResultSetTable();
        setResultSetTableFont(rst);
        if (Preferences.getBooleanOption(null, "showRowNumber")) {
            rst.showRowHeader(true);
        }
        rst.setNullDisplayString(Preferences.getStringOption(resultSet.getConnection(), "NULLS"));
        rst.setTruncationLength(Preferences.getIntOption(resultSet.getConnection(), "Truncation_length"));
        rst.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        rst.addResultSetTableListener(this);
        // Make TAB and SHIFT+TAB move focus out of the ResultSetTable
        HashSet keys = new HashSet();
        // Only plain TAB is set for forward traversal and only SHIFT+TAB for backward, and each
        // call replaces the table's whole key set for that direction.
        keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        rst.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys);
        keys = new HashSet();
        keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
        rst.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys);
        ResultSetPanel rsp = new ResultSetPanel(rst, (ISQLConnectionImpl) _connection);
        if (0 != 0 && Dbg.enabled("ResultSet")) {
            Dbg.printlnEx("Associating scrollable result set 0x"
                + Integer.toHexString(scrollableResultSet.hashCode())
                + " to result set table");
        }
        rst.setResultSet(c, scrollableResultSet, rsp);

        JPanel p = rsp;
        // A single-column GridLayout makes the one table fill the whole panel.
        p.setLayout(new GridLayout(0, 1));
        p.setOpaque(true);
        p.setBackground(SystemColor.window);
        p.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        return p;
    }

    /**
     * Creates the panel lazily and keeps it, so executeSQL and refresh hand the same instance to
     * the parser and to the tabbed pane.
     */
    private TextResultsPanel getTextResultsPanel() {
        if (_textResultsPanel == null) {
            _textResultsPanel = new TextResultsPanel();
        }
        return _textResultsPanel;
    }

    public boolean exception(ResultSetTableEvent e) {
        // While a report is being written, further exceptions are swallowed, and the finally block
        // resets the guard even if formatting throws.
        if (_errorDialogIsOpen) {
            return true;
        }
        try {
            _errorDialogIsOpen = true;
            Throwable ex = e.getException();
            String msg;
            if (ex instanceof SQLException) {
                SQLException sqlex = (SQLException) ex;
                msg = isql.formatSQLExceptionMessage(_connection, sqlex);
            } else {
                msg = ex.getLocalizedMessage();
            }
            // Warnings are written as type 1 and all other failures as type 2 under
            // "ErrorFetchingRow". Both go straight to the inner IO, not through the buffer.
            if (ex instanceof SQLWarning) {
                _logTextOut._io.writeln(msg, 1);
            } else {
                String key = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                    "ErrorFetchingRow",
                    msg);
                _logTextOut._io.writeln(key, 2);
            }
        } finally {
            _errorDialogIsOpen = false;
        }
        return true;
    }

    /**
     * A result of 0 from the table's update means no row changed and gets a message. On an
     * SQLException the table is told to resume updating after the error is written.
     */
    public boolean update(ResultSetTableEvent e) {
        ResultSetTable rst = (ResultSetTable) e.getSource();
        try {
            if (rst.update(e.getRow()) == 0) {
                _logTextOut._io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                    "CouldNotUpdateRow"),
                    2);
            }
        } catch (SQLException ex) {
            _logTextOut._io.writeln(ex.getLocalizedMessage(), 2);
            rst.resumeUpdate();
        }
        return true;
    }

    /**
     * On failure the error is written and the table resumes insertion, so the row being entered is
     * not lost.
     */
    public boolean insert(ResultSetTableEvent e) {
        ResultSetTable rst = (ResultSetTable) e.getSource();
        try {
            rst.insert();
        } catch (SQLException ex) {
            _logTextOut._io.writeln(ex.getLocalizedMessage(), 2);
            rst.resumeInsertion();
        }
        return true;
    }

    /**
     * A result of 0 from deleteRows gets a "could not delete" message. SQL errors are written as
     * type 2, with no resume call.
     */
    public boolean delete(ResultSetTableEvent e) {
        ResultSetTable rst = (ResultSetTable) e.getSource();
        try {
            if (rst.deleteRows() == 0) {
                _logTextOut._io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                    "CouldNotDeleteRow"),
                    2);
            }
        } catch (SQLException ex) {
            _logTextOut._io.writeln(ex.getLocalizedMessage(), 2);
        }
        return true;
    }

    /**
     * Discards the table's pending edits. Like the other handlers here it returns true.
     */
    public boolean cancel(ResultSetTableEvent e) {
        ResultSetTable rst = (ResultSetTable) e.getSource();
        rst.cancelChanges();
        return true;
    }

    public void selectionChanged(ListSelectionEvent event) {
    }

    /**
     * Turns fetch notifications into status-bar text and an icon. It sets _fetchBlockInProgress
     * and refreshes the toolbar after each change, since isInterruptable reads that flag.
     */
    public void notify(ResultSetTableEvent event) {
        int notificationId = event.getNotificationId();
        ResultSetTable rst = (ResultSetTable) event.getSource();

        if (notificationId == ResultSetTableEvent.FETCH_BLOCK_STARTED) {
            if (0 != 0 && Dbg.enabled("ResultSet")) {
                Dbg.printlnEx("RST event FETCH_BLOCK_STARTED");
            }
            // The fetching icon is looked up first as a resource next to this class, and taken
            // from ISQLImages only when that resource is missing.
            if (_fetchingImage == null) {
                URL image_url = getClass().getResource("fetching.gif");
                if (image_url != null) {
                    _fetchingImage = new ImageIcon(image_url);
                } else {
                    _fetchingImage = ISQLImages.getImageIcon("fetching");
                }
            }
            _parent.updateStatusMessage(_fetchingImage,
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "Fetching rows..."));
            _fetchBlockInProgress = true;
            _parent.enableToolbarButtons();
        } else if (notificationId == ResultSetTableEvent.FETCH_BLOCK_ENDED) {
            if (0 != 0 && Dbg.enabled("ResultSet")) {
                Dbg.printlnEx("RST event FETCH_BLOCK_ENDED");
            }
            // Show "N rows" in status bar
            if (rst.isRowCountAnEstimate()) {
                // Tell the user the row count is just an estimate.
                if (_partialTableImage == null) {
                    _partialTableImage = ISQLImages.getImageIcon("partial_table");
                }
                // When the table reports its row count as an estimate, the partial-table icon and
                // "First {0} rows" wording are used instead of "{0} rows".
                _parent.updateStatusMessage(_partialTableImage,
                    ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                    "First {0} rows",
                    Integer.toString(rst.getRowCount())));
            } else {
                if (_tableImage == null) {
                    _tableImage = ISQLImages.getImageIcon("table");
                }
                _parent.updateStatusMessage(_tableImage,
                    ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                    "{0} rows",
                    Integer.toString(rst.getRowCount())));
            }
            _fetchBlockInProgress = false;
            _parent.enableToolbarButtons();
        } else if (notificationId == ResultSetTableEvent.RESULT_SET_CACHED) {
            if (0 != 0 && Dbg.enabled("ResultSet")) {
                Dbg.printlnEx("RST event RESULT_SET_CACHED ("
                    + rst.getRowCount()
                    + " rows)");
            }
            if (_tableImage == null) {
                _tableImage = ISQLImages.getImageIcon("table");
            }
            _parent.updateStatusMessage(_tableImage,
                ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                "{0} rows",
                Integer.toString(rst.getRowCount())));
            _fetchBlockInProgress = false;
            _parent.enableToolbarButtons();
        } else if (notificationId == ResultSetTableEvent.FETCHING_INTERRUPTED) {
            if (0 != 0 && Dbg.enabled("ResultSet")) {
                Dbg.printlnEx("RST event FETCHING_INTERRUPTED");
            }

            _fetchBlockInProgress = false;
            // No icon is shown for an interrupted fetch. The row count is passed as a format
            // argument to the "Interrupted by user" text.
            _parent.updateStatusMessage(null,
                ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                "Interrupted by user",
                Integer.toString(rst.getRowCount())));
            _parent.enableToolbarButtons();
        } else if (notificationId == ResultSetTableEvent.REFETCH_REQUIRED) {
            String msgKey;
            // The message key depends on the "showMultipleResultSets" preference, and it is
            // written as type 1 straight to the inner IO.
            if (Preferences.getBooleanOption("showMultipleResultSets")) {
                // The message mentions the showMultipleResultSets option.
                msgKey = "RefetchRequiredBecauseOfShowMultipleResultSets";
            } else {
                msgKey = "RefetchRequired";
            }
            _logTextOut._io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                msgKey), 1);
        } else {
            if (0 != 0 && Dbg.enabled("ResultSet")) {
                Dbg.printlnEx("Ignoring ResultSetTable notification "
                    + notificationId);
            }
        }
    }

    boolean getShowMessagesSeparately() {
        return _showMessagesSeparately;
    }

    ParentFrame getParentFrame() {
        return _parent;
    }

    void interrupt() {
        boolean interruptBlocked = false;
        ResultSetPanel cPanel;
        Component c;
        // Any grid or text results tab present takes the interrupt, whether or not it is busy. The
        // connection is interrupted only when no such tab exists.
        for (int i = _tabbedPane.getTabCount() - 1; i >= 0; i--) {
            c = _tabbedPane.getComponentAt(i);
            if (c instanceof ResultSetPanel) {
                cPanel = (ResultSetPanel) c;
                cPanel.interrupt();
                interruptBlocked = true;
            } else if (c instanceof TextResultsPanel) {
                TextResultsPanel tp = (TextResultsPanel) c;
                tp.interrupt();
                interruptBlocked = true;
            }
        }
        if (interruptBlocked == false) {
            // No rows are being fetched, so it must be the entire batch that is being interrupted
            if (0 != 0 && Dbg.enabled("Connection")) {
                Dbg.printlnEx("Interrupting connection "
                    + Integer.toHexString(_connection.hashCode())
                    + "...");
            }
            _connection.interrupt();
            if (0 != 0 && Dbg.enabled("Connection")) {
                Dbg.printlnEx("... Connection "
                    + Integer.toHexString(_connection.hashCode())
                    + " interrupted");
            }
        }
    }

    boolean isInterruptable() {
        boolean ret = false;
        // Busy if the connection is busy, or if a fetch block is under way, or if any grid reports
        // itself busy. The grid check stops at the first busy one.
        ret = _connection.isBusy();
        if (!ret) {
            // fetching an extended result set doesn't need to busy the connection
            ret = _fetchBlockInProgress;
            if (!ret) {
                ResultSetPanel cPanel;
                Component c;
                for (int i = _tabbedPane.getTabCount() - 1; i >= 0; i--) {
                    c = _tabbedPane.getComponentAt(i);
                    if (c instanceof ResultSetPanel) {
                        cPanel = (ResultSetPanel) c;
                        ret = cPanel.isInterruptable();
                        if (ret) {
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A press on the results bar focuses the tabbed pane, and a press on the messages bar focuses
     * the message list. The focus listeners then recolour the bars.
     */
    public void mousePressed(MouseEvent e) {
        if (e.getSource() == _labelBar) {
            _tabbedPane.requestFocus();
        } else if (e.getSource() == _messagesLabelBar) {
            _messages.requestFocus();
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    // Inner class that suppress all messages
    static class SilentIO extends IOFilter {

        /**
         * Only writeln(String, int) is silenced here. Every other IO call goes through IOFilter to
         * the wrapped IO.
         */
        SilentIO(IO io) {
            super(io);
        }

        public void writeln(String text, int type) {
        }
    }

    /**
     * Text form of the results. Parser callbacks append to _buffer under this object's monitor,
     * and run() later copies the buffer into the text area on the dispatch thread. _append is
     * false until the first copy after reset(), so that copy replaces the old text and later ones
     * append.
     */
    private static class TextResultsPanel extends JPanel implements ResultsProcessor, Runnable {

        private JTextArea _textArea = null;
        private StringBuffer _buffer = null;
        private boolean _append;
        private boolean _interrupt;
        private boolean _printBlankLines;

        TextResultsPanel() {
            super(new GridLayout(0, 1));
            _textArea = new JTextArea();
            _textArea.setEditable(false);
            add(new JScrollPane(_textArea));
            setOpaque(true);
            setBackground(SystemColor.window);
            setAlignmentX(JComponent.LEFT_ALIGNMENT);
            _buffer = new StringBuffer();
        }

        /**
         * Clears the text area and all three flags, but not _buffer, so text already produced and
         * not yet copied still reaches the area when run() executes.
         */
        void reset() {
            _textArea.setText("");
            _append = false;
            _interrupt = false;
            _printBlankLines = false;
        }

        /**
         * Only sets a flag. printResultSet checks it before each row, and reset() clears it.
         */
        void interrupt() {
            _interrupt = true;
        }

        public synchronized void startProcessingResults() {
            // No implementation.
        }

        public void endProcessingResults() {
            // All messages and results have been processed now. Run this object
            // on the dispatch thread to copy the contents of _buffer into _textArea.
            // This is necessary, since we are synchronizing on the TextResultPanel, and
            // calling methods on the text area would cause a deadlock.
            SwingUtilities.invokeLater(this);
        }

        // This method must run in the dispatch thread.
        public synchronized void run() {
            // The first copy after reset() replaces the text and later copies append. The caret
            // and view then go back to offset 0, so output is read from the top.
            if (_append) {
                _textArea.append(_buffer.toString());
            } else {
                _textArea.setText(_buffer.toString());
                _append = true;
            }
            // Now, we can reset _buffer, since we have copied its contents
            // to _textArea.
            _buffer.setLength(0);
            // Ensure the caret is at the top of the text area
            _textArea.setCaretPosition(0);
            // Make sure that the caret area is visible.
            try {
                Rectangle r = _textArea.modelToView(0);
                if (r != null) {
                    _textArea.scrollRectToVisible(r);
                }
            } catch (BadLocationException ble) {
            }
        }

        /**
         * Two newlines separate one output from the next, but only when something has already been
         * printed since the last reset.
         */
        private void printBlankLines() {
            if (_printBlankLines) {
                _buffer.append("\n\n");
                _printBlankLines = false;
            }
        }

        /**
         * On an interrupt or OutOfMemoryError, the buffer is cut back to its length before this
         * result set and a message is appended instead, so partial rows never show. It returns
         * false then and does not request a blank-line separator.
         */
        public synchronized boolean processResultSet(ISQLConnection con, String stmt, ResultSet rs) {
            boolean ret = false;
            int truncLength = Preferences.getIntOption(con, "Truncation_length");
            int originalLength = _buffer.length();
            String msg;
            try {
                printBlankLines();
                printResultSet(_buffer, con, stmt, rs, truncLength);
                _printBlankLines = true;
                ret = true;
            } catch (InterruptedException e) {
                _buffer.setLength(originalLength);
                msg = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                    "Interrupted by user");
                _buffer.append(msg);
            } catch (OutOfMemoryError e) {
                _buffer.setLength(originalLength);
                msg = ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                    "OUT_OF_MEMORY");
                _buffer.append(msg);
            }
            return ret;
        }

        /**
         * Each message becomes one line in the buffer, and the next output is separated from them
         * by blank lines.
         */
        public synchronized boolean processAsyncMessages(ISQLConnection con, Vector messages) {
            for (int i = 0, size = messages.size(); i < size; i++) {
                String msg = messages.elementAt(i).toString();
                _buffer.append(msg);
                _buffer.append('\n');
            }
            _printBlankLines = true;
            return true;
        }

        public synchronized boolean processUpdateCount(ISQLConnection con, String stmt, int updateCount) {
            // Since no result set was produced, write update count, if the
            // last SQL is applicable.
            printBlankLines();
            // The count is written only for statements classified as returning an update count.
            if (ISQLConnectionImpl.statementReturnsUpdateCount(stmt)) {
                printUpdateCount(_buffer, stmt, updateCount);
            }
            return true;
        }

        /**
         * Called on the dispatch thread from LogTextOut. It writes straight into the text area,
         * bypassing _buffer, and follows the same replace-then-append rule as run().
         */
        void addLines(Vector lines) {
            StringBuffer test = new StringBuffer();
            for (int i = 0, size = lines.size(); i < size; i++) {
                test.append(lines.elementAt(i).toString());
                test.append('\n');
            }

            if (_append) {
                _textArea.append(test.toString());
            } else {
                _textArea.setText(test.toString());
                _append = true;
            }
        }

        /**
         * Only drops the text area reference, and any later copy into the area then fails.
         */
        void destroy() {
            _textArea = null;
        }

        private void printUpdateCount(StringBuffer buf, String statement, int uc) {
            // Only positive counts are written, so 0 rows prints nothing here, while refresh()
            // reports any count of 0 or more.
            if (uc > 0) {
                String formatKey;
                switch (ISQLEngine.guessUpdateType(statement)) {
                    case 1:
                        formatKey = "{0} record(s) inserted";
                        break;
                    case 2:
                        formatKey = "{0} record(s) updated";
                        break;
                    case 3:
                        formatKey = "{0} record(s) deleted";
                        break;
                    default:
                        formatKey = "{0} record(s) affected";
                }
                String msg = ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                    formatKey,
                    Integer.toString(uc));
                buf.append(msg);
                buf.append("\n");
            }
        }

        /**
         * Each column's width is its reported width, widened to fit the trimmed label and then
         * capped by the truncation width, where 0 means no cap. For example, width 4 with label
         * "NAME_FULL" gives 9, or 6 when truncation is 6.
         */
        private void printResultSet(StringBuffer buf,
            ISQLConnection con,
            String statement,
            ResultSet jdbcResultSet,
            int p_truncateWidth) throws InterruptedException {
            // -1 means no limit on the rows printed.
            int maxRowsToFetch = Preferences.getIntOption((ISQLConnection) null, "maxRowsFetchedForUI");
            UnbufferedISQLResultSet rs = new UnbufferedISQLResultSet(jdbcResultSet,
                con,
                statement);
            int colCount = rs.getColumnCount();

            int truncateWidth = p_truncateWidth;
            if (truncateWidth == 0) {
                truncateWidth = Integer.MAX_VALUE;
            }
            int[] columnWidths = new int[colCount];
            for (int i = 0; i < colCount; i++) {
                columnWidths[i] = TextResultsPanel.estimateColumnWidth(rs, i);
                columnWidths[i] = Math.max(rs.getColumnLabel(i).trim().length(), columnWidths[i]);
                // Apply truncation
                columnWidths[i] = Math.min(truncateWidth, columnWidths[i]);
            }

            // Write the column headers for the result set
            for (int i = 0; i < colCount; i++) {
                buf.append(TextResultsPanel.padString(rs.getColumnLabel(i), columnWidths[i]));
                buf.append(" ");
            }
            buf.append("\n");
            // Create the "-----" line under the headers
            for (int i = 0; i < colCount; i++) {
                for (int j = 0, sz = columnWidths[i]; j < sz; j++) {
                    buf.append("-");
                }
                buf.append(" ");
            }
            buf.append("\n");
            // Write the rows in the result set
            int i = 0;
            // The loop ends in one of three ways: an interrupt throws, running out of rows returns
            // with no footer, or reaching the limit breaks to the "(First {0} rows)" footer. For
            // example, with a limit of 2 and 5 rows, rows 0 and 1 print and the footer reads 2.
            while (true) {
                if (_interrupt) {
                    throw new InterruptedException();
                }
                if (rs.rowExists(i) == false) {
                    return;
                }
                // Row existence is checked before the limit, so the footer appears only when at
                // least one more row exists past the limit.
                if (maxRowsToFetch != -1 && i == maxRowsToFetch) {
                    // We have fetched as many rows as possible for the UI to display.
                    break;
                }
                for (int j = 0; j < colCount; j++) {
                    buf.append(TextResultsPanel.padString(rs.getStringValueAt(i, j), columnWidths[j]));
                    buf.append(" ");
                }
                buf.append("\n");
                i++;
            }
            String msg = ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                "(First {0} rows)",
                Integer.toString(i));
            buf.append(msg);
        }

        private static int estimateColumnWidth(ISQLResultSet rs, int columnIndex) {
            int width = rs.getColumnWidth(columnIndex);
            return width;
        }

        /**
         * Pads with spaces or cuts the string to exactly newWidth. For example, "abc" with width 5
         * becomes "abc  ", and "abcdef" with width 4 becomes "abcd".
         */
        private static String padString(String str, int newWidth) {
            StringBuffer buffer = new StringBuffer(str);
            int pc = newWidth - str.length();
            int i;
            if (pc > 0) {
                for (i = 0; i < pc; i++) {
                    buffer.append(" ");
                }
            } else if (pc < 0) {
                // truncate
                buffer.setLength(newWidth);
            }

            return buffer.toString();
        }
    }

    /**
     * Marker type, so clearTabbedPane can keep the tab that holds the messages list.
     */
    static class MessagesPanel extends JPanel {
    }

    /**
     * Container for one grid and also its worker. The table asks it for rows through fetchRows,
     * and run() reads them one at a time on a connection worker thread.
     */
    static class ResultSetPanel
        extends JPanel
        implements WorkerThread, Runnable {

        /**
         * Shared by the table's calls and the fetch loop, under its own monitor. rowCount is rows
         * still wanted, abort asks the loop to stop, fetchInProgress is true during next(), and
         * fetcherIsRunning is true while run() loops.
         */
        static class AsyncFetchInfo {

            int rowCount;
            boolean abort;
            boolean fetchInProgress;
            boolean fetcherIsRunning;
        }
        private ResultSetTable _rst;
        private ISQLConnectionImpl _connection;
        private volatile AsyncFetchInfo _asyncFetchInfo = new AsyncFetchInfo();

        ResultSetPanel(ResultSetTable table, ISQLConnectionImpl con) {
            _rst = table;
            _connection = con;
            this.add(table);
        }

        /**
         * Interruptable exactly while the table reports itself busy.
         */
        boolean isInterruptable() {
            return _rst.isBusy();
        }

        void interrupt() {
            if (0 != 0 && dbgEnabled()) {
                Dbg.printlnEx("Interrupting ResultSetTable...");
            }
            _rst.interrupt();
        }

        /**
         * Releases the table and drops the connection. Repeated calls are harmless, because the
         * table is destroyed only once.
         */
        void destroy() {
            if (_rst != null) {
                _rst.destroy();
                _rst = null;
            }
            _connection = null;
        }

        //---- WorkerThread methods

        /** Called by ResultSetTable to request that the given number of rows
         *  be fetched by this worker thread.
         */
        public void fetchRows(int p_rows) {
            if (0 != 0 && dbgEnabled()) {
                synchronized (_asyncFetchInfo) {
                    Dbg.printlnEx("Got request for "
                        + p_rows
                        + " rows, "
                        + _asyncFetchInfo.rowCount
                        + " rows still outstanding.\n"
                        + "The fetcher "
                        + (_asyncFetchInfo.fetcherIsRunning ? "is" : "is not")
                        + " running.");
                }
            }
            // A request raises the outstanding count only if it is larger. For example, with 20
            // still wanted, a request for 50 sets 50 without starting a worker, while a request
            // for 10 is ignored.
            boolean fetcherRunning;
            int currentCount;
            synchronized (_asyncFetchInfo) {
                currentCount = _asyncFetchInfo.rowCount;

                if (p_rows <= currentCount) {
                    if (0 != 0 && dbgEnabled()) {
                        Dbg.printlnEx("Ignoring request for "
                            + p_rows
                            + " rows because of outstanding request for "
                            + currentCount
                            + " rows");
                    }
                    return;
                } else {
                    _asyncFetchInfo.rowCount = p_rows;
                }
                fetcherRunning = _asyncFetchInfo.fetcherIsRunning;
                // A new worker starts only when nothing is outstanding and none is running. A
                // leftover abort flag from an earlier interrupt is cleared first, so it cannot end
                // this new fetch.
                if (!fetcherRunning && currentCount == 0) {
                    // an interrupt that found no fetch to stop must not stop this one
                    _asyncFetchInfo.abort = false;
                }
            }
            if (!fetcherRunning && currentCount == 0) {
                try {
                    boolean inBackground = true;
                    // The connection calls run() back on a worker thread. If it throws, the count
                    // is zeroed and the table is told the result set has ended, so it stops
                    // waiting.
                    _connection.callbackOnWorkerThread(this, inBackground);
                } catch (Exception e) {
                    synchronized (_asyncFetchInfo) {
                        // No worker thread found
                        _asyncFetchInfo.rowCount = 0;
                    }
                    _rst.notifyEndOfResultSet();
                }
            }
        }

        // ---- Runnable methods.
        public void run() {
            // Fetches one row per pass until aborted, until no rows are wanted, or until the
            // result set ends. Local copies of the table and connection are used throughout,
            // because terminate() may null the fields mid-fetch.
            int prevErrorLocation = -1;
            ScrollableResultSet rs = null;
            boolean done;
            // terminate() may clear the fields while a row is fetched
            ResultSetTable rst = _rst;
            ISQLConnectionImpl connection = _connection;
            if (0 != 0 && dbgEnabled()) {
                Dbg.printlnEx("(Worker thread starts)");
            }

            // Used to prevent multiple error messages
            Hashtable exceptions = new Hashtable();
            synchronized (_asyncFetchInfo) {
                _asyncFetchInfo.fetcherIsRunning = true;
            }
            while (true) {
                synchronized (_asyncFetchInfo) {
                    // An abort is consumed here, and the loop exits without notifying the table.
                    if (_asyncFetchInfo.abort) {
                        _asyncFetchInfo.abort = false;
                        _asyncFetchInfo.fetcherIsRunning = false;
                        if (0 != 0 && dbgEnabled()) {
                            Dbg.printlnEx("ABORT");
                        }
                        break;
                    }

                    done = _asyncFetchInfo.rowCount == 0;
                    if (done) {
                        _asyncFetchInfo.fetcherIsRunning = false;
                    }
                    if (0 != 0 && dbgEnabled()) {
                        if (_asyncFetchInfo.rowCount == 0) {
                            Dbg.printlnEx("DONE");
                        } else {
                            Dbg.printlnEx("There are "
                                + _asyncFetchInfo.rowCount
                                + " rows to fetch");
                        }
                    }
                }
                // A count of zero ends the loop with an idle notification, unlike the end-of-data
                // path, which reports end of result set.
                if (done) {
                    // rowCount was zero, so we are done fetching
                    rst.notifyFetcherIdle();
                    break;
                }
                // Fetch the next row of data
                if (rs == null) {
                    rs = rst.getScrollableResultSet();
                }
                boolean hasNext;
                boolean retry = false;
                try {
                    // Set outside the lock around next(), so abortFetch can tell whether a
                    // statement cancel would interrupt a fetch.
                    _asyncFetchInfo.fetchInProgress = true;
                    if (0 != 0 && dbgEnabled()) {
                        Dbg.printlnEx("Fetching next row");
                    }
                    hasNext = rs.next();
                    if (0 != 0 && dbgEnabled()) {
                        Dbg.printlnEx("Next row fetched, retcode="
                            + hasNext);
                    }
                } catch (SQLException se) {
                    hasNext = false;
                    // An error raised after an abort is not reported, since the cancel itself may
                    // cause it.
                    if (_asyncFetchInfo.abort) {
                        // if an abort(interrupt) has been received, then don't
                        // report the following exception to the user.
                    } else {
                        Integer seCode = new Integer(se.getErrorCode());
                        // Each error code is reported once per run of this loop. For example, two
                        // failures with the same code produce a single notifyFetcherException.
                        if (exceptions.containsKey(seCode) == false) {
                            exceptions.put(seCode, Boolean.TRUE);
                            rst.notifyFetcherException(se);
                        }
                    }
                    if (connection.getJDBCConnection() instanceof IConnection) {
                        // Retry the fetch unless the error code is one that ends the
                        // fetch or the error repeats on the same row.
                        int m = se.getErrorCode();
                        // With an IConnection, codes other than the three listed are retried, once
                        // per row position. For example, a failure at row 10 retries; a second
                        // failure at row 10 ends the fetch, but a later one at row 12 retries
                        // again.
                        if (m != -308 && m != -853 && m != -85) {
                            try {
                                ResultSet rs2 = rs.getJDBCResultSet();
                                int errorLine = rs2.getRow();
                                if (prevErrorLocation == -1
                                    || prevErrorLocation != errorLine) {
                                    prevErrorLocation = errorLine;
                                    retry = true;
                                }
                            } catch (SQLException se2) {
                                // Don't report this error
                            }
                        }
                    }
                } finally {
                    _asyncFetchInfo.fetchInProgress = false;
                }
                // A retry skips the row-count and end-of-data handling and goes back to the abort
                // and count checks.
                if (retry) {
                    continue;
                }
                // Once the fetched count reaches the connection's maximum, no more rows are
                // wanted. The row just fetched is not read into the table, and the next pass ends
                // with an idle notification.
                if (hasNext && rs.getRowCount() >= connection.getMaximumRowCount()) {
                    // A row past the maximum number of rows to display: the grid shows no more
                    synchronized (_asyncFetchInfo) {
                        _asyncFetchInfo.rowCount = 0;
                    }
                } else if (hasNext) {
                    // Since we are caching rows, we must look for warnings
                    SQLWarning warning = rs.getWarnings();
                    if (0 != 0
                        && Dbg.isMessageTypeEnabled("isql.simulateSQLWarning")) {
                        if (warning == null) {
                            warning = new SQLWarning("*** Simulated SQLWarning ***");
                        }
                    }
                    // Warnings are checked after each row, and each one found is sent to the table
                    // like a fetch error.
                    if (warning != null) {
                        rst.notifyFetcherException(warning);
                    }
                    // Read the contents of the current row into our cache
                    rst.readRowData();
                    // Decrement the row count
                    synchronized (_asyncFetchInfo) {
                        // If they have called interrupt, then rowCount may be
                        // set to 0, so check it again.
                        _asyncFetchInfo.rowCount--;
                        // The count is clamped at zero, because abortFetch may have zeroed it
                        // while the row was being read.
                        if (_asyncFetchInfo.rowCount < 0) {
                            _asyncFetchInfo.rowCount = 0;
                        }
                    }
                } else {
                    synchronized (_asyncFetchInfo) {
                        _asyncFetchInfo.rowCount = 0;
                        _asyncFetchInfo.fetcherIsRunning = false;
                        if (0 != 0 && dbgEnabled()) {
                            Dbg.printlnEx("Notifying end of result set");
                        }
                    }
                    if (rst != null) {
                        // End of data, or an unretried error, ends the fetch and notifies the
                        // table, which is checked for null first.
                        rst.notifyEndOfResultSet();
                    }
                    break;
                }
            }
            // Marks the fetcher stopped on every exit path, so the next fetchRows can start a new
            // worker.
            synchronized (_asyncFetchInfo) {
                _asyncFetchInfo.fetcherIsRunning = false;
            }
            exceptions.clear();
            if (0 != 0 && dbgEnabled()) {
                Dbg.printlnEx("(Worker thread ends)");
            }
        }

        /** The ResultSetTable calls this method to see if a fetch is in
         *  progress.
         */
        public int getFetchCount() {
            // Read under the lock, so the table sees a consistent number of rows still wanted.
            int retval;
            synchronized (_asyncFetchInfo) {
                retval = _asyncFetchInfo.rowCount;
            }
            return retval;
        }

        /** Called by ResultSetTable when the user interrupts the fetch.
         *  This method sets a flag that tells the ResultsetPanel that
         *  an abort has been requested.
         */
        public void abortFetch() {
            // The count is zeroed and abort set first, so the loop stops at its next check. If a
            // next() is under way and this is the dispatch thread, the statement is cancelled
            // through JDBC so that a blocked fetch returns. Off that thread only the flags change.
            synchronized (_asyncFetchInfo) {
                _asyncFetchInfo.rowCount = 0;
                _asyncFetchInfo.abort = true;
            }
            if (_asyncFetchInfo.fetchInProgress) {
                synchronized (_asyncFetchInfo) {
                    _asyncFetchInfo.fetchInProgress = false;
                }
                if (EventQueue.isDispatchThread()) {
                    try {
                        Statement stmt = _rst.getResultSet().getStatement();
                        if (stmt != null) {
                            try {
                                if (0 != 0 && dbgEnabled()) {
                                    Dbg.printlnEx("Calling Statement.cancel() for " + Integer.toHexString(stmt.hashCode()));
                                }
                                stmt.cancel();
                                if (0 != 0 && dbgEnabled()) {
                                    Dbg.printlnEx("Call to Statement.cancel() completed");
                                }
                            } catch (Exception e) {
                                Dbg.printlnEx(e, "Note! Exception caught " + "while canceling statement " + Integer.toHexString(stmt.hashCode()));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                if (0 != 0 && dbgEnabled()) {
                    Dbg.printlnEx("Note! No fetch to interrupt -- abort ignored");
                }
            }

        }

        /** Called by ResultSetTable prior to calling its destroy()
         *  method so this WorkerThread object can release resources.
         */
        public void terminate() {
            // Stops any fetch before the fields are nulled. The running loop keeps its own local
            // copies of the table and connection.
            abortFetch();
            _rst = null;
            _connection = null;
        }

        private boolean dbgEnabled() {
            boolean ret = false;
            ret = 0 != 0 && (Dbg.enabled("ResultSet")
                || Dbg.isMessageTypeEnabled(this.getClass().getName()));
            return ret;
        }
    }
}
