/*
 * Shows a modal dialog where the user filters a database's tables and views by a name pattern with
 * % wildcards, then picks one or more of them. The static create methods build the dialog and
 * block in setVisible until it hides. They then tear it down with destroyGUI and return
 * _tableNames. OK fills that array from the list selection, Show Columns fills it with the column
 * ColumnBrowser returns, and Cancel leaves it untouched. Typing restarts a one-shot timer, while
 * the check boxes and database selector refresh at once; both paths end in refreshList, which
 * queries the connection and rebuilds the sorted list.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Acts as its own listener for the buttons, check boxes, combo box, timer, keyboard actions, list
 * mouse clicks and pattern document changes, so actionPerformed tells callers apart by source
 * identity or by action command.
 */
class TableBrowser extends JDialog implements ActionListener, DocumentListener, MouseListener {
  private static final int FIELD_WIDTH  = 10;
  private static final int VERT_SPACING = 8;
  private static final int MAJOR_VERT_SPACING = 16;
  private static final int HORIZ_SPACING  = 5;
  private static final int HORIZ_INDENT = 16;
  /**
   * Bit flags for the selectionMode argument; only bit 1 is ever tested, in the list setup below.
   */
  static final int SINGLE_SELECTION = 1;
  static final int MULTI_SELECTION = 2;

  /**
   * Milliseconds of pause before typed text triggers a query; because each edit restarts the
   * timer, typing emp quickly causes a single query 800 ms after the p.
   */
  private static final int TIMER_DELAY = 800;
  private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
  private static final String SHOW_COLUMNS_COMMAND = "ShowColumns";
  private static final String F1_KEY = "F1_KEY";
  /**
   * Static, so these outlive each dialog: actionPerformed copies a check box state here whenever
   * it changes, and the constructor seeds the boxes from them, so a new dialog opens with the
   * previous choices.
   */
  private static boolean _initShowTables = true;
  private static boolean _initShowSystemTables = false;
  private static boolean _initShowViews = false;
  private static boolean _initShowOwnerNames = false;

  /**
   * Result handed back by create: null after Cancel or Escape, the selected rows' toString values
   * after OK, or a single entry from ColumnBrowser after Show Columns.
   */
  protected String[] _tableNames = null;
  protected SybButton _ok = null;
  protected SybButton _cancel = null;
  protected SybButton _help = null;
  protected SybButton _showColumns = null;
  protected JList  _list = null;
  protected JTextField _pattern = null;
  protected SybCheckBox _tables = null;
  protected SybCheckBox _systemTables = null;
  protected SybCheckBox _views = null;
  protected SybCheckBox _showOwnerNames = null;
  protected ISQLConnection _connection;
  protected Timer  _timer = null;
  /**
   * Created only when the connection's getDatabaseType() is 1; every later use checks it for null.
   */
  protected JComboBox _dbComboBox = null;
  protected String _dbName = null;

  protected TableBrowser(JDialog parent, ISQLConnection connection, String title, String catalogName, int selectionMode) {
    super(parent, title, true);
    constructor(parent, connection, title, catalogName, selectionMode);
  }

  protected TableBrowser(JFrame parent, ISQLConnection connection, String title, String catalogName, int selectionMode) {
    super(parent, title, true);
    constructor(parent, connection, title, catalogName, selectionMode);
  }

  /**
   * Shared body of both constructors; anchor is used only to position the dialog. Builds a grid
   * whose column 0 holds the step numbers and columns 1 to 3 the controls, then wires key
   * bindings, loads the first list and sizes the window.
   */
  private void constructor(Component anchor, ISQLConnection connection, String title, String catalogName, int selectionMode) {
    _connection = connection;

    // One-shot, so each pause in typing yields a single refresh; the dialog itself receives the
    // tick in actionPerformed.
    _timer = new Timer(TIMER_DELAY, this);
    _timer.setRepeats(false);

    // Every key passed to getISQLString below appears in the TableBrowserResources tables.
    ISQLResource rb = ISQLResource.getISQLResource(TableBrowserResourcesBase.getName());

    GridBagLayout gridbag = new GridBagLayout();
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(gridbag);
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    int row = 0;
    GridBagConstraints constraints = new GridBagConstraints();

    // Set constraints that are the same all the time
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridwidth = 1;

    // Panel 1

    // 1. Type the first few characters of the table you're looking for
    SybLabel tld = new SybLabel(rb.getISQLString("1."));
    constraints.gridx = 0;
    constraints.gridy = row;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    // The components below reuse this one constraints object, so each must reset any inset, fill
    // or width it needs different from the previous component.
    constraints.insets = new Insets(0, 0, 0, HORIZ_SPACING);
    gridbag.setConstraints(tld, constraints);
    mainPanel.add(tld);

    JLabel tl = new SybLabel(rb.getISQLString("Type the first few characters of the table you're looking for"));
    constraints.gridx = 1;
    constraints.gridy = row;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(tl, constraints);
    mainPanel.add(tl);
    ++row;

    _pattern = new JTextField();
    // Every edit to the pattern restarts the timer through the three DocumentListener methods at
    // the end of the class.
    _pattern.getDocument().addDocumentListener(this);
    tl.setLabelFor(_pattern);
    constraints.gridx = 1;
    constraints.gridy = row;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(VERT_SPACING, 0, 0,
      0);
    gridbag.setConstraints(_pattern, constraints);
    mainPanel.add(_pattern);
    ++row;

    // 2. Click the table you want, then click OK or Show Columns
    SybLabel cl = new SybLabel(rb.getISQLString("2."));
    constraints.gridx = 0;
    constraints.gridy = row;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(MAJOR_VERT_SPACING, 0, 0, HORIZ_SPACING);
    gridbag.setConstraints(cl, constraints);
    mainPanel.add(cl);

    JLabel cl2 = new SybLabel(rb.getISQLString("Click the table you want, then click OK or Show Columns"));
    constraints.gridx = 1;
    constraints.gridy = row;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(cl2, constraints);
    mainPanel.add(cl2);
    ++row;

    // Only for database type 1 does the dialog add a database selector row; for other connections
    // refreshList passes a null database to listTables.
    if (_connection.getDatabaseType() == 1) {
      // Database selector
      constraints.gridx = 1;
      constraints.gridy = row;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(VERT_SPACING, 0, 0, 0);

      _dbComboBox = new JComboBox();
      gridbag.setConstraints(_dbComboBox, constraints);
      mainPanel.add(_dbComboBox);

      // An explicit non-empty catalogName wins; otherwise the connection's current catalog is
      // preselected.
      _dbName = catalogName != null && catalogName.length() != 0 ? catalogName : _connection.getCatalog();
      Iterator iter = _connection.getDatabaseNames().iterator();
      while (iter.hasNext()) {
        _dbComboBox.addItem(iter.next());
      }
      _dbComboBox.setSelectedItem(_dbName);
      // The listener is added after setSelectedItem, so preselecting the database fires no
      // refresh; the constructor calls refreshList itself further down.
      _dbComboBox.addActionListener(this);
      ++row;
    }
    _list = new JList();
    // Example: selectionMode 2 gives 2 & 1 = 0, so multiple intervals are allowed; 1 or 3 gives
    // single selection.
    _list.setSelectionMode((selectionMode & SINGLE_SELECTION) != 0 ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);  
    _list.addMouseListener(this);
    cl2.setLabelFor(_list);

    JScrollPane scrollPane = new JScrollPane(_list);
    constraints.gridx = 1;
    constraints.gridy = row;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    // The scroll pane is the only component with vertical weight, so it takes any extra height.
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(VERT_SPACING, 0, 0, 0);
    gridbag.setConstraints(scrollPane, constraints);
    mainPanel.add(scrollPane);
    ++row;

    //
    // Check boxes that select object types
    //
    _tables = new SybCheckBox(rb.getISQLString("Tables"));
    _tables.setSelected(_initShowTables);
    _tables.addActionListener(this);
    // Weights are reset so the check box rows do not stretch.
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridx = 1;
    constraints.gridy = row;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(VERT_SPACING, 0, 0, HORIZ_SPACING);
    gridbag.setConstraints(_tables, constraints);
    mainPanel.add(_tables);

    _systemTables = new SybCheckBox(rb.getISQLString("System tables"));
    _systemTables.setSelected(_initShowSystemTables);
    _systemTables.addActionListener(this);
    constraints.gridx = 2;
    constraints.gridy = row;
    constraints.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(_systemTables, constraints);
    mainPanel.add(_systemTables);

    _views = new SybCheckBox(rb.getISQLString("Views"));
    _views.setSelected(_initShowViews);
    _views.addActionListener(this);
    constraints.gridx = 3;
    constraints.gridy = row;
    constraints.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(_views, constraints);
    mainPanel.add(_views);
    ++row;

    _showOwnerNames = new SybCheckBox(rb.getISQLString("Show owner names"));
    _showOwnerNames.setSelected(_initShowOwnerNames);
    _showOwnerNames.addActionListener(this);
    constraints.gridx = 1;
    constraints.gridy = row;
    constraints.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(_showOwnerNames, constraints);
    mainPanel.add(_showOwnerNames);
    ++row;

    // This separator visually connects the list of tables with
    // the buttons that act on them
    JSeparator s = new JSeparator();
    constraints.gridx = 0;
    constraints.gridy = row;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(VERT_SPACING, 0, 0, 0);
    gridbag.setConstraints(s, constraints);
    mainPanel.add(s);
    ++row;

    _showColumns = new SybButton(rb.getISQLString("Show Columns..."));
    _showColumns.addActionListener(this);
    _ok = new SybButton(rb.getISQLString("OK"));
    _ok.addActionListener(this);
    // Enter anywhere in the dialog presses OK, which relies on the pattern field's own Enter
    // binding being removed further down.
    getRootPane().setDefaultButton(_ok);
    _cancel = new SybButton(rb.getISQLString("Cancel"));
    _cancel.addActionListener(this);
    _help = new SybButton(rb.getISQLString("Help"));
    _help.addActionListener(this);

    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
    buttons.add(Box.createHorizontalGlue());
    buttons.add(_showColumns);
    buttons.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
    buttons.add(_ok);
    buttons.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
    buttons.add(_cancel);
    buttons.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
    buttons.add(_help);
    DialogUtils.makeComponentsSameWidth(new JButton[] {_ok, _cancel, _help});

    constraints.gridx = 1;
    constraints.gridy = row;
    constraints.anchor = GridBagConstraints.EAST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(VERT_SPACING, 0, 0, 0);
    gridbag.setConstraints(buttons, constraints);
    mainPanel.add(buttons);
    ++row;

    getContentPane().add(mainPanel);

    // Input map & action map for the pattern field.
    // Certain key strokes that normally map to actions native to text fields
    // are actually intended to affect _list.
    String SCROLL_UP = "ScrollUp";
    String SCROLL_DOWN = "ScrollDown";
    // Without its Enter binding the text field no longer handles the key, so it reaches the root
    // pane's default OK button.
    _pattern.getKeymap().removeKeyStrokeBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    // F1 fires on key release anywhere in the window, while Escape and F7 fire on press; all three
    // reach actionPerformed carrying these command strings.
    getRootPane().registerKeyboardAction(this, F1_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
    getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    getRootPane().registerKeyboardAction(this, SHOW_COLUMNS_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    InputMap patternInputMap = _pattern.getInputMap(JComponent.WHEN_FOCUSED);
    // Up and Down in the pattern field move the list selection instead, so the user can filter and
    // pick without leaving the field.
    patternInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), SCROLL_UP);
    patternInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), SCROLL_DOWN);
    ActionMap map = _pattern.getActionMap();
    map.put(SCROLL_UP, new AbstractAction() {
      public final void actionPerformed(ActionEvent e) {
        int selected = _list.getSelectedIndex();
        --selected;
        // With no selection getSelectedIndex is -1, which becomes -2 and is clamped to row 0; on
        // row 0 the selection stays there.
        if (selected < 0) selected = 0;
        _list.setSelectedIndex(selected);
        _list.ensureIndexIsVisible(selected);
      }
    });
    map.put(SCROLL_DOWN, new AbstractAction() {
      public final void actionPerformed(ActionEvent e) {
        int selected = _list.getSelectedIndex();
        ++selected;
        int maxSel = _list.getModel().getSize();
        // Clamps at the last row: on a 5-row list, Down from index 4 gives 5, which is set back to
        // 4.
        if (selected == maxSel) selected = maxSel - 1;
        _list.setSelectedIndex(selected);
        _list.ensureIndexIsVisible(selected);
      }
    });

    if (title == null)
      this.setTitle(rb.getISQLString("Select Table"));
    else
      this.setTitle(title);

    // The list is loaded before measuring; the panel width is then floored at 300 pixels and the
    // window is packed at a fixed size.
    refreshList();
    Dimension prefSize = mainPanel.getPreferredSize();
    prefSize.width = Math.max(prefSize.width, 300);
    mainPanel.setPreferredSize(prefSize);
    pack();
    setResizable(false);
    setLocationRelativeTo(anchor);
    UIUtils.ensureWindowIsVisible(this);
  }

  /**
   * Called by create after the modal dialog hides: it detaches this object from every control,
   * unregisters the three keystrokes and drops references. It must run only once the dialog is
   * hidden, since the handlers use the fields it nulls.
   */
  private void destroyGUI() {
    if (_timer.isRunning()) {
      _timer.stop();
      _timer.removeActionListener(this);
      _timer = null;
    }
    // The keystrokes must match those registered in the constructor, including the release flag
    // for F1.
    getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
    getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));
    getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, false));
    getRootPane().setDefaultButton(null);

    _pattern.getDocument().removeDocumentListener(this);
    _pattern = null;
    _tables.removeActionListener(this);
    _tables = null;
    _systemTables.removeActionListener(this);
    _systemTables = null;
    _views.removeActionListener(this);
    _views = null;
    _showOwnerNames.removeActionListener(this);
    _showOwnerNames = null;
    _showColumns.removeActionListener(this);
    _showColumns = null;
    _ok.removeActionListener(this);
    _ok = null;
    _cancel.removeActionListener(this);
    _cancel = null;
    _help.removeActionListener(this);
    _help = null;
    if (_dbComboBox != null) {
      _dbComboBox.removeActionListener(this);
      _dbComboBox = null;
    }
    _list.removeMouseListener(this);
    _list = null;
    _connection = null;
    DialogUtils.removeComponents(this);
  }

  /**
   * Queries the connection with the current pattern, type flags and database, then rebuilds the
   * list sorted and tries to keep the previous selection. It runs synchronously, so the dialog
   * waits for listTables to return.
   */
  protected void refreshList() {
    Object[] tabs = null;
    // Saved before the controls are disabled, because disabling the focused field moves focus
    // away; it is restored at the end.
    Component focusOwner = getFocusOwner();
    OwnerAndName oldSelection = (OwnerAndName)_list.getSelectedValue();

    // Example: typing emp sends emp%, matching names that start with emp; typing %emp is sent
    // unchanged.
    String pattern = _pattern.getText();
    // If user didn't use wildcard, append one at the end (so that the
    // text matches as a prefix).
    if (pattern.indexOf('%') == -1) pattern += "%";
    int type = 0;

    // Object type flags: 1 = tables, 2 = system tables, 4 = views
    if (_tables.isSelected()) type += 1;
    if (_systemTables.isSelected()) type += 2;
    if (_views.isSelected()) type += 4;
    // Example: Tables and Views checked give 1 + 4 = 5. With all three unchecked the list is
    // emptied without a query and the old selection is lost.
    if ( (type & 7) == 0) {
      _list.setListData(new Object[0]);
      return;
    }

    // Inputs are greyed out while listTables runs and re-enabled right after it returns.
    _pattern.setEnabled(false);
    if (_dbComboBox != null) {
      _dbComboBox.setEnabled(false);
    }
    _tables.setEnabled(false);
    _systemTables.setEnabled(false);
    _views.setEnabled(false);
    _showOwnerNames.setEnabled(false);
    String database = null;
    if (_dbComboBox != null) {
        // The selected combo item names the database; without the combo box database stays null.
        database = _dbComboBox.getSelectedItem().toString();
    }
    // The loop below pairs the two lists by index, so listTables must fill them in step.
    ArrayList arrOwners = new ArrayList();
    ArrayList arrTableNames = new ArrayList();
    _connection.listTables(database, null, pattern, type, arrOwners, arrTableNames);   
    _tables.setEnabled(true);
    _systemTables.setEnabled(true);
    _views.setEnabled(true);
    _showOwnerNames.setEnabled(true);
    _pattern.setEnabled(true);
    if (_dbComboBox != null) {
      _dbComboBox.setEnabled(true);
    }
    // This static field of OwnerAndName is set before sorting and still holds for the binarySearch
    // below, so both use the same order.
    OwnerAndName.sortByOwnerThenName = _showOwnerNames.isSelected();
    OwnerAndName[] ownerAndNames = new OwnerAndName[arrOwners.size()]; 
    int i = 0;
    while (i < arrOwners.size()) {
    	ownerAndNames[i]= new OwnerAndName(arrOwners.get(i).toString(), arrTableNames.get(i).toString());
    	i++;
    }
    Arrays.sort(ownerAndNames);
    _list.setListData(ownerAndNames);

    if (ownerAndNames.length > 0) {
      int newSelectionIndex = 0;

      if (oldSelection != null) {
        // binarySearch needs the array sorted the same way as the sort above; a negative result
        // means the old table is no longer listed, so row 0 is chosen.
        newSelectionIndex = Arrays.binarySearch(ownerAndNames, oldSelection);
        if (newSelectionIndex < 0)
          newSelectionIndex = 0;
      }

      _list.setSelectedIndex(newSelectionIndex);
      _list.ensureIndexIsVisible(newSelectionIndex);
    }

    if (focusOwner != null) focusOwner.requestFocus();
  }

  /**
   * Buttons, check boxes, combo box and timer are matched by source; keyboard actions registered
   * on the root pane are matched by action command. Check box and database changes stop a pending
   * timer, so the immediate refresh is not followed by a second one.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if (source == _ok) {
      handleOK();
    } else if (source == _cancel) {
      handleCancel();
    } else if (source == _tables ||
      source == _views ||
      source == _systemTables ||
      source == _showOwnerNames) {
      if (source == _tables)
        _initShowTables = _tables.isSelected();
      else if (source == _views)
        _initShowViews = _views.isSelected();
      else if (source == _systemTables)
        _initShowSystemTables = _systemTables.isSelected();
      else if (source == _showOwnerNames)
        _initShowOwnerNames = _showOwnerNames.isSelected();
      _timer.stop();
      refreshList();
    } else if (source == _dbComboBox) {
      _timer.stop();
      refreshList();
    } else if (source == _timer) {
      refreshList();
    } else if (source == _showColumns) {
      handleBrowseColumns();
    } else if (source == _help || e.getActionCommand().equals(F1_KEY)) {
      handleHelp();
    } else {
      // Escape cancels, and F7 opens the column browser like the Show Columns button.
      String command = e.getActionCommand();
      if (command != null) {
        if (command.equals(ESCAPE_KEY_COMMAND)) {
          handleCancel();
        } else if (command.equals(SHOW_COLUMNS_COMMAND)) {
          handleBrowseColumns();
        }
      }
    }
  }

  /**
   * Opens the column browser on the selected row, or on the first of several; with no selection
   * nothing happens.
   */
  private void handleBrowseColumns() {
    Object selectedObject = _list.getSelectedValue();
    if (selectedObject == null) {
      return;
    }

    OwnerAndName tableToBrowse = (OwnerAndName)selectedObject;
    // A non-null return from the column browser becomes the only result of this dialog.
    String columnToInsert = ColumnBrowser.create(this, _connection, tableToBrowse);

    if (columnToInsert != null) {
      _tableNames = new String[1];
      _tableNames[0] = columnToInsert;
      // Disabling the buttons keeps the user from overwriting or discarding the column result
      // before the dialog closes.
      _ok.setEnabled(false);
      _cancel.setEnabled(false);
      _help.setEnabled(false);

      // Close the dialog once it is active again
      SwingUtilities.invokeLater(new Runnable() {
        public final void run() {
          if (TableBrowser.this.isActive()) {
            _cancel.setEnabled(true);
            _cancel.doClick();
          } else {
            SwingUtilities.invokeLater(this);
          }
        }
      });
    }
  }

  /**
   * Replaces _tableNames with the toString of every selected row in index order; with nothing
   * selected it becomes an empty array, not null.
   */
  private void handleInsert() {
    Object[] selected = _list.getSelectedValues();
    int size = selected.length;
    _tableNames = new String[size];
    for (int i=0; i<size; ++i)
      _tableNames[i] = selected[i].toString();
  }

  /**
   * Records the selection before hiding, and hiding returns control to create.
   */
  private void handleOK() {
    handleInsert();
    setVisible(false);
  }

  /**
   * Leaves _tableNames as it was: null unless Show Columns set it.
   */
  private void handleCancel() {
    setVisible(false);
  }

  private void handleHelp() {
    ISQLHelpManager.showHelpIndex(this, "HELP_ISQL_TABLE_BROWSER");
  }

  /**
   * setVisible blocks because the dialog is modal, so destroyGUI runs only after the dialog is
   * hidden. The result is null when the user cancels.
   */
  static String[] create(JDialog anchor, ISQLConnection connection, String title, String catalogName, int selectionMode) {
    TableBrowser b = new TableBrowser(anchor, connection, title, catalogName, selectionMode);
    b.setVisible(true);
    b.destroyGUI();

    return b._tableNames;
  }

  /**
   * Same as the JDialog variant, with a frame as parent.
   */
  static String[] create(JFrame anchor, ISQLConnection connection, String title, String catalogName, int selectionMode) {
    TableBrowser b = new TableBrowser(anchor, connection, title, catalogName, selectionMode);
    b.setVisible(true);
    b.destroyGUI();

    return b._tableNames;
  }

  /**
   * A double click selects the row under the pointer and then acts as OK; locationToIndex picks
   * the nearest row, so a click below the last row selects the last one.
   */
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      Point p = e.getPoint();
      int index = _list.locationToIndex(p);
      _list.setSelectedIndex(index);
      handleOK();
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  /**
   * Every kind of document change restarts the countdown, so the list refreshes once after typing
   * pauses for TIMER_DELAY.
   */
  public void changedUpdate(DocumentEvent ev) {
    _timer.restart();
  }

  public void insertUpdate(DocumentEvent ev) {
    _timer.restart();
  }

  public void removeUpdate(DocumentEvent ev) {
    _timer.restart();
  }
}
