/*
 * Shows a modal dialog in which the user picks a stored procedure by typing the start of its name.
 * The static create methods build the dialog, block in setVisible until OK, Cancel, Escape or a
 * double-click hides it, then tear it down and return the chosen entry's text, or null if nothing
 * was chosen. Each edit to the search field restarts a one-shot timer. Its expiry, or a change to
 * a check box or the database combo box, calls refreshList, which queries the connection, filters
 * and sorts the rows and refills the list. destroyUI nulls the fields the handlers use, so it must
 * run only after the dialog is hidden.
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
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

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
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// ----------------------------------------------------------------------
class ProcedureBrowser extends JDialog
    implements ActionListener, DocumentListener, MouseListener
{
    private static final int FIELD_WIDTH = 10;
    private static final int VERT_SPACING = 8;
    private static final int MAJOR_VERT_SPACING = 16;
    private static final int HORIZ_SPACING = 5;
    private static final int HORIZ_INDENT = 16;
    /**
     * Action commands bound to the Escape and F1 keystrokes; actionPerformed tells these events
     * apart by these strings, not by their source.
     */
    private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
    private static final String F1_KEY = "F1_KEY";
    /**
     * Milliseconds the search text must stay unchanged before the list is requeried; every edit
     * restarts the count.
     */
    private static final int TIMER_DELAY = 800;

    private JTextField _pattern = null;
    JList _list = null;
    private SybCheckBox _showOwnerNamesBox = null;
    private SybCheckBox _showSystemObjectsBox = null;
    private SybButton _ok = null;
    private SybButton _cancel = null;
    private SybButton _help = null;

    private Timer _timer = null;
    /**
     * Created only when the connection reports database type 1; otherwise it stays null and
     * refreshList passes a null database to listProcedures.
     */
    protected JComboBox _dbComboBox = null;

    /**
     * Static, so the check-box choices outlive one dialog and preset the boxes the next time one
     * is built; actionPerformed updates them on each click.
     */
    private static boolean _initialShowOwnerNames = false;
    private static boolean _initialShowSystemObjects = false;

    private ISQLConnection _connection = null;
    /**
     * Stays null unless handleOK finds a selected list entry; this is the value create returns.
     */
    private String _procName = null;

//--- *** CONSTRUCTORS *** ---//

    //
    // Static wrapper that returns the selected procName
    //
    static String create(JFrame parent, ISQLConnection connection)
    {
        // setVisible blocks because the dialog is modal, so destroyUI runs only after a handler
        // has hidden it; destroyUI leaves _procName alone, so it can still be returned.
        ProcedureBrowser browser = new ProcedureBrowser(parent, connection);
        browser.setVisible(true);
        browser.destroyUI();

        return(browser._procName);
    }

    //
    // Static wrapper that returns the selected procName
    //
    static String create(JDialog parent, ISQLConnection connection)
    {
        // Same sequence as the JFrame variant, for a dialog owner.
        ProcedureBrowser browser = new ProcedureBrowser(parent, connection);
        browser.setVisible(true);
        browser.destroyUI();

        return(browser._procName);
    }

    //
    // Constructor for the "procedure browser" dialog
    //
    private ProcedureBrowser(JFrame parent, ISQLConnection connection)
    {
        super(parent, true); // modal dialog

        _connection = connection;

        // _connection must be set before createUI, which reads the database type and calls
        // refreshList.
        createUI(parent);
    }

    //
    // Constructor for the "procedure browser" dialog
    //
    private ProcedureBrowser(JDialog parent, ISQLConnection connection)
    {
        super(parent, true); // modal dialog

        _connection = connection;

        createUI(parent);
    }

//--- *** PRIVATE METHODS *** ---//

    //
    // Create the dialog
    //
    private void createUI(final Window parent)
    {
        // The timer's expiry arrives in actionPerformed with the timer as source; with repeats
        // off, a pause in typing gives one refresh, not a refresh every interval.
        _timer = new Timer(TIMER_DELAY, this);
        _timer.setRepeats(false); // one time only

        // Labels are looked up by keys that match the first column of the
        // ProcedureBrowserResources tables.
        ISQLResource isqlRes =
            ISQLResource.getISQLResource(ProcedureBrowserResourcesBase.getName());

        // create layout
        GridBagLayout gridbag = new GridBagLayout();
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(gridbag);

        // create border
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        // layout preference
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object serves every component; the layout copies its values on
        // setConstraints or add, so any field not reset carries over to the next component, which
        // is why gridwidth, fill and insets are reassigned for each one.
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;

        // Row counter raised after each row; because the combo-box row is conditional, later rows
        // shift down by one only when it exists.
        int yLoc = 0;

        // "type first few..." label - 1
        SybLabel firstLabel  = new SybLabel(isqlRes.getISQLString("1."));
        c.gridx = 0;
        c.gridy = yLoc;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        // Column 0 holds the step numbers; the right inset separates them from the text in column
        // 1.
        c.insets = new Insets(0, 0, 0, HORIZ_SPACING);
        gridbag.setConstraints(firstLabel, c);
        mainPanel.add(firstLabel);

        // "type first few..." label - 2
        JLabel secondLabel = new SybLabel(
            isqlRes.getISQLString(
                "Type the first few characters of the procedure you're looking for"));
        c.gridx = 1;
        c.gridy = yLoc;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(secondLabel, c);
        mainPanel.add(secondLabel);

        ++yLoc;

        // text field for search text
        _pattern = new JTextField();
        // Every insert, removal or attribute change in the field restarts the timer through the
        // DocumentListener methods below.
        _pattern.getDocument().addDocumentListener(this);
        secondLabel.setLabelFor(_pattern);

        c.gridx = 1;
        c.gridy = yLoc;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(VERT_SPACING, 0, 0, 0);
        gridbag.setConstraints(_pattern, c);
        mainPanel.add(_pattern);

        ++yLoc;

        // "click the procedure..." label - 1
        SybLabel thirdLabel  = new SybLabel(isqlRes.getISQLString("2."));
        c.gridx = 0;
        c.gridy = yLoc;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(MAJOR_VERT_SPACING, 0, 0, HORIZ_SPACING);
        gridbag.setConstraints(thirdLabel, c);
        mainPanel.add(thirdLabel);

        // "click the procedure..." label - 2
        JLabel fourthLabel = new SybLabel(
            isqlRes.getISQLString(
                "Click the procedure you want, then click OK"));
        c.gridx = 1;
        c.gridy = yLoc;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(fourthLabel, c);
        mainPanel.add(fourthLabel);

        ++yLoc;

        // Only database type 1 gets a combo box of database names, and it is filled from the
        // connection's list.
        if ( _connection.getDatabaseType() == 1 )
        {
            c.gridx = 1;
            c.gridy = yLoc;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(VERT_SPACING, 0, 0, 0);
            _dbComboBox = new JComboBox();
            mainPanel.add(_dbComboBox,c);

            String curDB = _connection.getCatalog();
            Iterator it = _connection.getDatabaseNames().iterator();
            while ( it.hasNext() )
            {
                _dbComboBox.addItem(it.next());
            }
            // Preselects the connection's current catalog; the listener is added only afterwards,
            // so filling and preselecting do not set off refreshList.
            _dbComboBox.setSelectedItem(curDB);
            _dbComboBox.addActionListener(this);

            ++yLoc;
        }

        // list of db objects
        _list = new JList();
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _list.addMouseListener(this);
        fourthLabel.setLabelFor(_list);
        JScrollPane listPane = new JScrollPane(_list);

        c.gridx = 1;
        c.gridy = yLoc;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The list is the only component with nonzero weights, so it takes all extra space in the
        // panel.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(VERT_SPACING, 0, 0, 0);
        gridbag.setConstraints(listPane, c);
        mainPanel.add(listPane);

        ++yLoc;

        // "show owner names" check box
        _showOwnerNamesBox =
            new SybCheckBox(isqlRes.getISQLString("ShowOwnerNames"));
        _showOwnerNamesBox.setSelected(_initialShowOwnerNames);
        _showOwnerNamesBox.addActionListener(this);
        c.gridx = 1;
        c.gridy = yLoc;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        // Weights are reset to zero so no later row competes with the list for extra space.
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(VERT_SPACING, 0, 0, 0);
        mainPanel.add(_showOwnerNamesBox, c);

        // The system-objects box exists only for database types 0 and 2; for other types the field
        // stays null and refreshList, enableDialog, destroyUI and actionPerformed each test for
        // that.
        if ( (_connection.getDatabaseType() == 0) ||
             (_connection.getDatabaseType() == 2) )
        {
            _showSystemObjectsBox =
                new SybCheckBox(isqlRes.getISQLString("ShowSystemObjects"));
            _showSystemObjectsBox.setSelected(_initialShowSystemObjects);
            _showSystemObjectsBox.addActionListener(this);
            // Column 2 puts this box on the same row as the owner-names box.
            c.gridx = 2;
            c.gridy = yLoc;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            c.weighty = 0;
            c.insets = new Insets(VERT_SPACING, 0, 0, 0);
            mainPanel.add(_showSystemObjectsBox, c);
        }
        ++yLoc;

        // horiz divider
        JSeparator separator = new JSeparator();
        c.gridx = 0;
        c.gridy = yLoc;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(VERT_SPACING, 0, 0, 0);
        gridbag.setConstraints(separator, c);
        mainPanel.add(separator);

        ++yLoc;

        // buttons
        _ok = new SybButton(isqlRes.getISQLString("OK"));
        _ok.addActionListener(this);
        // As the default button, OK receives Enter from anywhere in the dialog.
        getRootPane().setDefaultButton(_ok);

        _cancel = new SybButton(isqlRes.getISQLString("Cancel"));
        _cancel.addActionListener(this);

        _help = new SybButton(isqlRes.getISQLString("Help"));
        _help.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(
            buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(_ok);
        buttonPanel.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
        buttonPanel.add(_cancel);
        buttonPanel.add(Box.createRigidArea(new Dimension(HORIZ_SPACING, 0)));
        buttonPanel.add(_help);

        DialogUtils.makeComponentsSameWidth(
            new JButton[]{_ok, _cancel, _help});

        c.gridx = 1;
        c.gridy = yLoc;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(VERT_SPACING, 0, 0, 0);
        gridbag.setConstraints(buttonPanel, c);
        mainPanel.add(buttonPanel);

        ++yLoc;

        getContentPane().add(mainPanel);

        // hooks for ENTER, F1 and ESCAPE
        _pattern.getKeymap().removeKeyStrokeBinding(
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        // Enter was removed from the search field's keymap just above so it falls through to the
        // default OK button. F1 fires on key release anywhere in the window, and its F1_KEY
        // command routes it to help in actionPerformed.
        getRootPane().registerKeyboardAction(
            this, F1_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Escape fires on key press while focus is inside the dialog; actionPerformed maps its
        // command to cancel.
        getRootPane().registerKeyboardAction(
            this, ESCAPE_KEY_COMMAND,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Up and Down in the search field move the list selection, so the user can type and pick
        // without leaving the field.
        String upKey = "ScrollUp";
        String downKey = "ScrollDown";
        InputMap inputMap = _pattern.getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), upKey);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), downKey);
        ActionMap actionMap = _pattern.getActionMap();
        actionMap.put(
            upKey,
            new AbstractAction()
            {
                public final void actionPerformed(ActionEvent ev)
                {
                    int index = _list.getSelectedIndex();
                    // With no selection the index is -1 and becomes -2, and with the first item it
                    // becomes -1; both are clamped to 0.
                    if ( --index < 0 )
                    {
                        index = 0; // stay on first item
                    }
                    _list.setSelectedIndex(index);
                    _list.ensureIndexIsVisible(index);
                }
            }
        );
        actionMap.put(
            downKey,
            new AbstractAction()
            {
                public final void actionPerformed(ActionEvent ev)
                {
                    int index = _list.getSelectedIndex();
                    // With five items, index 4 becomes 5, equal to the size, and is clamped back
                    // to 4; with no selection, -1 becomes 0 and selects the first item.
                    if ( ++index == _list.getModel().getSize() )
                    {
                        index = _list.getModel().getSize() - 1; // stay on last item
                    }
                    _list.setSelectedIndex(index);
                    _list.ensureIndexIsVisible(index);
                }
            }
        );

        setTitle(isqlRes.getISQLString("Lookup Procedure Name"));

        // Fills the list once before sizing, using the empty pattern, which refreshList turns into
        // "%".
        refreshList();

        Dimension d = mainPanel.getPreferredSize();
        // The panel is never narrower than 300 pixels, however short the labels are.
        d.width = Math.max(d.width, 300);
        mainPanel.setPreferredSize(d);

        pack();

        setResizable(false);
        setLocationRelativeTo(parent);
        UIUtils.ensureWindowIsVisible(this);
    }

    //
    // Release resources
    //
    private void destroyUI()
    {
        // Stopping the timer keeps a pending expiry from calling refreshList after the fields
        // below are set to null.
        if ( _timer.isRunning() )
        {
            _timer.stop();
        }
        _timer.removeActionListener(this);
        _timer = null;

        // unhook from escape and F1
        getRootPane().unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        getRootPane().unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));

        // Clears the default button so the root pane no longer refers to the OK button.
        getRootPane().setDefaultButton(null);
        _showOwnerNamesBox.removeActionListener(this);
        _showOwnerNamesBox = null;
        if ( _showSystemObjectsBox != null )
        {
            _showSystemObjectsBox.removeActionListener(this);
            _showSystemObjectsBox = null;
        }
        _pattern.getDocument().removeDocumentListener(this);
        _pattern = null;
        _ok.removeActionListener(this);
        _ok = null;
        _cancel.removeActionListener(this);
        _cancel = null;
        _help.removeActionListener(this);
        _help = null;
        if ( _dbComboBox != null )
        {
            _dbComboBox.removeActionListener(this);
            _dbComboBox = null;
        }

        _list.removeMouseListener(this);
        _list = null;
        _connection = null;

        // Runs last, after every listener this dialog added has been removed.
        DialogUtils.removeComponents(this);
    }

    //
    // Called when Options change, or timer expires
    //
    protected void refreshList()
    {
        OwnerAndName[] nameArr = null;
        ArrayList owners = null;
        ArrayList names = null;

        // The focus owner and selected entry are saved so they can be restored after the list is
        // rebuilt.
        Component oldFocus = getFocusOwner();
        OwnerAndName oldItem = (OwnerAndName) _list.getSelectedValue();

        // Controls are disabled while the connection is queried and re-enabled at the end.
        enableDialog(false);

        String pattern = _pattern.getText();

        // if there is no wildcard in search data, add one to the end of it
        if ( pattern.indexOf('%') == -1 )
        {
            pattern += "%";
        }

        owners = new ArrayList();
        names = new ArrayList();
        String database = null;
        if ( _dbComboBox != null )
        {
            database = _dbComboBox.getSelectedItem().toString();
        }
        // Results come back through the two lists passed in; the code below treats them as
        // parallel, with owners entry i belonging to names entry i.
        _connection.listProcedures(database, null, pattern, owners, names);

        // semi-hack - filter out sys objects after the fact
        if ( (_showSystemObjectsBox != null) &&
             !_showSystemObjectsBox.isSelected() )
        {
            // Walks backwards so removing entry i does not shift the entries still to be checked;
            // owners equal to DBO, RS_SYSTABGROUP or SYS in any case are dropped from both lists,
            // and null owners are kept.
            for ( int i=owners.size()-1; i >= 0; --i )
            {
                Object objOwner = owners.get(i);
                if ( objOwner != null )
                {
                    String currOwner = objOwner.toString();
                    if (currOwner.equalsIgnoreCase("DBO") ||
                            currOwner.equalsIgnoreCase("RS_SYSTABGROUP") ||
                            currOwner.equalsIgnoreCase("SYS"))
                    {
                        owners.remove(i);
                        names.remove(i);
                    }
                }
            }
        }

        // turn parallel lists into list of OwnerAndName objects
        OwnerAndName.sortByOwnerThenName = _showOwnerNamesBox.isSelected();
        nameArr = new OwnerAndName[owners.size()];
        for ( int i=0; i < owners.size(); ++i )
        {
            nameArr[i] = new OwnerAndName(owners.get(i).toString(), names.get(i).toString());
        }
        Arrays.sort(nameArr);

        // An empty result leaves the list with no selection.
        _list.setListData(nameArr);
        if ( nameArr.length > 0 )
        {
            int index = 0;
            if ( oldItem != null )
            {
                // The array is sorted, so binarySearch finds the previous entry if it is still
                // present; when it is gone the result is negative (for example -3 for insertion
                // point 2) and the first entry is selected instead.
                index = Arrays.binarySearch(nameArr, oldItem);
                if ( index < 0 )
                {
                    index = 0;
                }
            }
            _list.setSelectedIndex(index);
            _list.ensureIndexIsVisible(index);
        }


        enableDialog(true);

        // Focus is handed back because disabling the focused control may have moved it.
        if ( oldFocus != null )
        {
            oldFocus.requestFocus();
        }
    }

    //
    // Convenience method to enable/disable all the components of the dialog
    //
    private void enableDialog(boolean enable)
    {
        // Only these controls are toggled.
        _ok.setEnabled(enable);
        _cancel.setEnabled(enable);
        _pattern.setEnabled(enable);
        _showOwnerNamesBox.setEnabled(enable);
        if ( _showSystemObjectsBox != null )
        {
            _showSystemObjectsBox.setEnabled(enable);
        }
    }

//--- *** Implementation of the ActionListener interface *** ---//

    //
    // Buttons, check boxes, database combo box, timer expiration and key bindings
    //
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch is by identity of the event source, except for the key bindings, which are
        // recognized by action command.
        Object source = e.getSource();
        if ( source == _ok )
        {
            handleOK();
        }
        else if ( source == _cancel )
        {
            handleCancel();
        }
        else if ( source == _showOwnerNamesBox )
        {
            // Saving the choice in the static field presets the box in the next dialog.
            _initialShowOwnerNames = _showOwnerNamesBox.isSelected();
            // A pending timer is stopped because the refresh below already covers the current
            // search text.
            _timer.stop();
            refreshList();
        }
        else if ( source == _showSystemObjectsBox )
        {
            if ( _showSystemObjectsBox != null )
            {
                _initialShowSystemObjects = _showSystemObjectsBox.isSelected();
            }
            _timer.stop();
            refreshList();
        }
        else if ( source == _dbComboBox )
        {
            _timer.stop();
            refreshList();
        }
        else if ( source == _timer )
        {
            // if timer expires, call the list refresh
            refreshList();
        }
        else if ( (source == _help) ||
                  e.getActionCommand().equals(F1_KEY))
        {
            handleHelp();
        }
        else
        {
            // the <ESCAPE> key binding is recognized by its action command
            String command = e.getActionCommand();
            if ( (command != null) && (command.equals(ESCAPE_KEY_COMMAND)) )
            {
                handleCancel();
            }
        }
    }

//--- *** Implementation of the DocumentListener interface *** ---//

    //
    // Called when search text changes. When it changes, turn on
    // timer that will refresh the list when it expires
    //
    public void changedUpdate(DocumentEvent e)
    {
        // Restarting pushes the refresh back to TIMER_DELAY milliseconds after the latest edit;
        // typing "abc" quickly gives one query, for "abc%".
        _timer.restart();
    }

    //
    // Called when search text has an insert. When it changes, turn on
    // timer that will refresh the list when it expires
    //
    public void insertUpdate(DocumentEvent e)
    {
        // Same restart as changedUpdate, for inserted text.
        _timer.restart();
    }

    //
    // Called when search text has an removal. When it changes, turn on
    // timer that will refresh the list when it expires
    //
    public void removeUpdate(DocumentEvent e)
    {
        // Same restart as changedUpdate, for removed text.
        _timer.restart();
    }

//--- *** Implementation of the MouseListener interface *** ---//

    public void mouseClicked(MouseEvent e)
    {
        // A double-click selects the row nearest the pointer and accepts it, the same as clicking
        // OK.
        if (e.getClickCount() == 2)
        {
            int index = _list.locationToIndex(e.getPoint());
            _list.setSelectedIndex(index);
            handleOK();
        }
    }
    public void mousePressed(MouseEvent e)
    {
    }
    public void mouseReleased(MouseEvent e)
    {
    }
    public void mouseEntered(MouseEvent e)
    {
    }
    public void mouseExited(MouseEvent e)
    {
    }

//--- *** PRIVATE METHODS *** ---//

    //
    // Handle the OK button (and double-clicking)
    //
    private void handleOK()
    {
        // _procName keeps its null value when nothing is selected, so create then returns null.
        setVisible(false);
        Object item = _list.getSelectedValue();
        if ( item != null )
        {
            _procName = item.toString();
        }
    }

    //
    // Handle the CANCEL button
    //
    private void handleCancel()
    {
        // Hiding ends the modal wait in create; _procName stays null.
        setVisible(false);
    }

    //
    // Handle the HELP button
    //
    private void handleHelp()
    {
        // Opens help at the topic id for this dialog.
        ISQLHelpManager.showHelpIndex(this, "HELP_ISQL_PROCEDURE_BROWSER");
    }

}
