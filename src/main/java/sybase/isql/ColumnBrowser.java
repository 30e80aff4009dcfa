package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * This class displays a list of columns in a table for the user to browse.
 *
 */
class ColumnBrowser extends JDialog implements ActionListener {

///////////////////////////////////////////////////////////////////////////////
// data members
///////////////////////////////////////////////////////////////////////////////

    private final String ESCAPE_KEY_COMMAND = "EscapeKey";

    /**
     * Selected column name; it stays null unless OK is chosen while an item is selected.
     */
    protected String _name = null;

    protected SybButton _ok;
    protected SybButton _cancel;
    protected JList _list;
    protected ISQLConnection _connection;



///////////////////////////////////////////////////////////////////////////////
// Constructors/initializers/destructors
///////////////////////////////////////////////////////////////////////////////

    /**
     * Displays a list of columns in a table for the user to browse. The
     * column list uses the names of the columns as stored in the database
     * catalog.
     * <p>
     *
     * @param parent the JDialog object that is to be the
     * parent of this dialog box.
     * @param connection the connection object currently in use.
     * @param name a OwnerAndName object with the names of the table whose
     * columns will be listed.
     */
    protected ColumnBrowser(JDialog parent, ISQLConnection connection,
            OwnerAndName name) {

        // Modal, so create blocks in setVisible until OK, Cancel or Escape hides the dialog.
        super(parent, true);
        constructor(parent, connection, name);

    }

    /**
     * Displays a list of columns in a table for the user to browse. The
     * column list uses the names of the columns as stored in the database
     * catalog.
     * <p>
     *
     * @param parent the JFrame that is to be the parent of this dialog box.
     * @param connection the connection object currently in use.
     * @param name a OwnerAndName object with the names of the table whose
     * columns will be listed.
     */
    protected ColumnBrowser(JFrame parent, ISQLConnection connection,
            OwnerAndName name) {

        super(parent, true);
        constructor(parent, connection, name);

    }

    /**
     * Shared body of both constructors. _connection is assigned first because refreshList needs
     * it.
     */
    private void constructor(Component parent, ISQLConnection connection,
            OwnerAndName name) {

        _connection = connection;

        ISQLResource isr_tableBrowser = ISQLResource.getISQLResource(TableBrowserResourcesBase.
            getName());

        String tag_title = "Select Column";

        setTitle(isr_tableBrowser.getISQLString(tag_title));

        // Construct ResourceStrings

        // Col name label
        String tag_ColumnBrowser = "Columns in {0}";

        // create a new SybLabel with ResourceString(s)
            String tempResInfo1 = ISQLResource.getFormattedString(
                TableBrowserResourcesBase.getName(), tag_ColumnBrowser,
                name.toString());
        JLabel columnNameLabel = new SybLabel(tempResInfo1);

        _list = new JList();
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Associate the label with the list for accessibility
        columnNameLabel.setLabelFor(_list);

        // Set up a double click listener so that a single double
        // click behaves like a selection followed by a button click.
        _list.addMouseListener(new MouseAdapter() {

            // A double click selects the item under the pointer and then acts like OK, closing the
            // dialog.
            public final void mouseClicked(MouseEvent e) {

                if (e.getClickCount() == 2) {

                    int index = _list.locationToIndex(e.getPoint());
                    _list.setSelectedIndex(index);

                    handleOK();
                }

            }

        });

        JComponent listContainer = new JScrollPane(_list);
        listContainer.setAlignmentX(LEFT_ALIGNMENT);

        /* Fill the list */

        refreshList(name);

        // Construct buttons

        _ok = new SybButton(isr_tableBrowser.getISQLString("OK"));
            _ok.addActionListener(this);
            getRootPane().setDefaultButton(_ok);

            _cancel= new SybButton(isr_tableBrowser.getISQLString(
                    "Cancel"));

            _cancel.addActionListener(this);
            // Escape arrives with the EscapeKey command and is handled as Cancel.
            getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        JPanel zoomButtonPanel = new JPanel();
            zoomButtonPanel.setLayout(new BoxLayout(zoomButtonPanel,
                    BoxLayout.X_AXIS));

        final int interButtonSpace = 5;
            zoomButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0,
                    0));
            zoomButtonPanel.add(_ok);
            zoomButtonPanel.add(Box.createRigidArea(new Dimension(
                        interButtonSpace, 0)));
            zoomButtonPanel.add(_cancel);

        // Make both buttons to be the same width
        DialogUtils.makeComponentsSameWidth(new SybButton[] { _ok, _cancel });

        // Add it left aligned with the rest of the contents
        JPanel tmpPanel = new JPanel();
            tmpPanel.setAlignmentX(LEFT_ALIGNMENT);

        tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.X_AXIS));
            tmpPanel.add(Box.createHorizontalGlue());
            tmpPanel.add(zoomButtonPanel);

        JPanel contentPanel = new JPanel();

        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        final int commonBorder = 10;

        contentPanel.setBorder(BorderFactory.createEmptyBorder(commonBorder,
                commonBorder, commonBorder, commonBorder));

        contentPanel.add(columnNameLabel);
        contentPanel.add(Box.createRigidArea(new Dimension(0,
                    commonBorder / 2)));
        contentPanel.add(listContainer);
        contentPanel.add(tmpPanel);

        getContentPane().add(contentPanel);

        // Prevent dialog from being too narrow.
        Dimension dim = contentPanel.getPreferredSize();
        // The width is fixed at 300 pixels whether the content is narrower or wider; the computed
        // height is kept.
        dim.width = 300;
        contentPanel.setPreferredSize(dim);

        // Packed after the size is fixed and before centering, so setLocationRelativeTo uses the
        // final size.
        pack();

        setLocationRelativeTo(parent);

    }

    // Free all the GUI elements
    private void destroyGUI() {

        // Releases listeners and references after the dialog closes. _name is left untouched so
        // create can still read it.
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, false));
            getRootPane().setDefaultButton(null);
        _ok.removeActionListener(this);
        _ok = null;
        _cancel.removeActionListener(this);
        _cancel = null;
        _list = null;
        _connection = null;

        DialogUtils.removeComponents(this);
    }


///////////////////////////////////////////////////////////////////////////////
// Public methods
///////////////////////////////////////////////////////////////////////////////

    /**
     * Refresh's the column list with the column names from the given table
     * @param name an OwnerAndName object with the names of the new table
     * with whose columns will be listed.
     */
    protected void refreshList(OwnerAndName name) {
        // Names are sorted with the default locale's Collator, giving locale-aware order rather
        // than raw character-code order.
        String[] columnNames = _connection.getColumnNames(name.owner,
                name.name);

        // sort into alphabetical order
        Arrays.
            sort(columnNames, new Comparator() {

                Collator _collator =
                    Collator.getInstance();

                public final int compare(Object a, Object b) {
                    return _collator.compare((String) a, (String) b);
                }

                public final boolean equals(Object a, Object b) {
                    return _collator.equals((String) a, (String) b);
                }

            });

        _list.setListData(columnNames);

        // The first name is preselected, so OK without a choice returns it. With no columns
        // nothing is selected, and OK leaves _name null.
        if (columnNames.length > 0) {
            _list.setSelectedIndex(0);
        }

    }

///////////////////////////////////////////////////////////////////////////////
// Event notification methods
///////////////////////////////////////////////////////////////////////////////

    /**
     * Process action events.
     * Divert various GUI Element events to the approriate handlers.
     *
     * @param e ActionEvent object associated with all registered
     * GUI element action events.
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        // OK is matched by source. Any other event counts as cancel only if it comes from Cancel
        // or carries the EscapeKey command.
        if (source == _ok) {
            handleOK();
        }
        else if (source == _cancel || e.getActionCommand().equals(
                    ESCAPE_KEY_COMMAND)) {

            handleCancel();
        }

    }


///////////////////////////////////////////////////////////////////////////////
// Local event notification methods
///////////////////////////////////////////////////////////////////////////////

    /**
     * Responds to selection of OK pushbutton. If any are found,
     * sets the instance variables <code>_name</code> to be the
     * name of the column selected.  Otherwise, <code>_name</code>
     * is set to <code>null</code> (as it was at initialization).
     */
    final void handleOK() {

        // With no selection, _name keeps its previous value, which is null for a fresh dialog.
        Object selected = _list.getSelectedValue();

        if (selected != null) {
            _name = selected.toString();
        }

        setVisible(false);

    }

    /**
     * Responds to action of press of Cancel button.
     */
    private void handleCancel() {
        setVisible(false);
    }

///////////////////////////////////////////////////////////////////////////////
// Static methods
///////////////////////////////////////////////////////////////////////////////

    /**
     * Displays a list of columns in a table for the user to browse. The
     * column list uses the names of the columns as stored in the database
     * catalog.
     * <p>
     *
     * @param parent the JDialog object that is to be the
     * parent of this dialog box.
     * @param connection the connection object currently in use.
     * @param name a OwnerAndName object with the names of the table whose
     * columns will be listed.
     * @return the name of the selected column; may be <code>null</code>.
     */
    static String create(JDialog parent, ISQLConnection connection,
            OwnerAndName name) {

        // Blocks until the modal dialog is hidden, then frees its GUI before returning the choice.
        ColumnBrowser dialog =
            new ColumnBrowser(parent, connection, name);

        UIUtils.ensureWindowIsVisible(dialog);
        dialog.setVisible(true);
        dialog.destroyGUI();

        // null means the dialog was cancelled, escaped or closed without a selection.
        String selectedName = dialog._name;

        return selectedName;
    }

    /**
     * Displays a list of columns in a table for the user to browse. The
     * column list uses the names of the columns as stored in the database
     * catalog.
     * <p>
     *
     * @param parent the JFrame that is to be the parent of this dialog box.
     * @param connection the connection object currently in use.
     * @param name a OwnerAndName object with the names of the table whose
     * columns will be listed.
     * @return the name of the selected column; may be <code>null</code>.
     */
    static String create(JFrame parent, ISQLConnection connection,
             OwnerAndName name) {

        ColumnBrowser dialog =
            new ColumnBrowser(parent, connection, name);

        UIUtils.ensureWindowIsVisible(dialog);
        dialog.setVisible(true);
        dialog.destroyGUI();

        String selectedName = dialog._name;

        return selectedName;
    }

}
