/*
 * Runs a modal import wizard that asks how a text file is laid out and which database table should
 * receive its data. create builds the dialog, blocks while it is shown, then tears it down and
 * returns whether the user pressed Finish. The pages sit in a CardPanel with a CardLayout. At
 * first it holds only the text format page (when the format is undecided) and the table name page;
 * committing the table name page inserts the format page and the column details page right after
 * itself. Each Next or Finish commits the current page into the shared InputOutputOptions. The
 * column name, type and width arrays on the wizard are shared state that the pages reset, rebuild
 * or edit in place.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.Collator;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * The modal dialog that hosts the pages. It listens to its own four buttons and the Escape key,
 * and as a TableGenitor it describes a new table from the column names and types collected on the
 * pages.
 */
class InputStatementWizard extends JDialog implements
    ActionListener, TableGenitor
{
    /**
     * Action command that connects the Escape keystroke registered on the root pane to
     * actionPerformed, so Escape can be told apart from the button events.
     */
    private final String ESCAPE_KEY_COMMAND = "EscapeKey";

    /**
     * The wizard that is currently open, set in the constructor and cleared in destroy.
     * TextFormatPanel and AsciiPanel reset the wizard's column state through this reference, so
     * only one wizard can be tracked at a time.
     */
    static InputStatementWizard TheWizard = null;
    ISQLConnection _connection;
    /**
     * Result read by create after the modal dialog closes. It is reset to false at the start of
     * each create call, and only dismiss(true) from a successful Finish sets it to true.
     */
    private static boolean _retcode;
    /**
     * Holds the pages; enableButtons, the button handlers and the table name page all read it to
     * find the current card and its neighbours.
     */
    CardPanel _cardPanel;
    private SybButton _backButton;
    private SybButton _nextButton;
    private SybButton _finishButton;
    private SybButton _cancelButton;

    /**
     * Options shared by every page. Each page's commit writes into this object, and Finish reads
     * the table name, owner and importer from it.
     */
    InputOutputOptions _options;

    /**
     * Page names, used both as CardLayout constraints and as component names so that
     * CardPanel.find can locate a page that has already been added.
     */
    static final String TABLE_NAME_PANEL = "tableName";
    static final String ASCII_PANEL = "asciiOptions";
    static final String COLWIDTH_PANEL = "colWidthOptions";
    static final String TEXT_FORMAT_PANEL = "textFormat";
    static final String COLUMN_DETAILS_PANEL = "columnDetails";

    /**
     * Set by TableNamePanel.commit. It decides whether Finish creates a table and whether the
     * column pages generate default names or use the existing table's columns.
     */
    boolean _isCreatingNewTable;

    /**
     * Column arrays shared by the pages. When _columnWidths is set, its length is the column
     * count.
     */
    String[] _columnNames = null;
    Class[] _columnTypes = null;
    int[] _columnWidths = null;
    /**
     * Minus one means the count is not known yet; getColumnCount then asks the importer previewer
     * and caches the answer here.
     */
    int _columnCount = -1;

    /**
     * Entry point: resets the result, builds the dialog and its pages, centres it on the parent
     * and shows it modally. setVisible(true) blocks until dismiss hides the dialog, and only then
     * does destroy release everything and the stored result get returned.
     */
    static boolean create(
        JFrame parent,
        ISQLConnection connection,
        InputOutputOptions options)
    {
        _retcode = false;
        InputStatementWizard wizard = new InputStatementWizard(
            parent, connection, options);
        wizard.createGUI();
        wizard.setLocationRelativeTo(parent);
        UIUtils.ensureWindowIsVisible(wizard);
        wizard.setVisible(true);
        // Runs only after the modal setVisible call returns. Until then, pages still call back
        // into fields that destroy clears.
        wizard.destroy();
        return _retcode;
    }

    /**
     * The dialog is modal (second argument true), which is what makes create block. TheWizard is
     * set here, before any page exists, because pages reach the wizard through it.
     */
    private InputStatementWizard(
        JFrame parent,
        ISQLConnection connection,
        InputOutputOptions options)
    {
        super(parent, true);
        TheWizard = this;
        _options = options;
        _connection = connection;
    }

    /**
     * Detaches the wizard's listeners from its buttons, removes the Escape binding, drops the
     * references and disposes the dialog. After this, calls such as enableButtons would find null
     * fields, so it must come after the dialog is hidden.
     */
    private void destroy()
    {
        TheWizard = null;
        _connection = null;
        _cardPanel = null;
        _backButton.removeActionListener(this);
        _backButton = null;
        _nextButton.removeActionListener(this);
        _nextButton = null;
        _finishButton.removeActionListener(this);
        _finishButton = null;
        // Removes the Escape binding that createGUI registered with the same keystroke.
        this.getRootPane().unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        _cancelButton.removeActionListener(this);
        _cancelButton = null;
        _options = null;
        _columnNames = null;
        _columnTypes = null;
        _columnWidths = null;
        DialogUtils.removeComponents(this);
        this.dispose();
    }

    /**
     * Puts the card panel at the top, a separator in the middle and a right-aligned row of four
     * buttons at the bottom. addPages runs before the buttons exist, so pages built there must not
     * call enableButtons during their construction.
     */
    private void createGUI()
    {
        _cardPanel = new CardPanel();
        _cardPanel.setLayout(new CardLayout());
        _cardPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        addPages();
        JPanel buttonGrid = new JPanel();
        buttonGrid.setLayout(new GridLayout(1, 2, 5, 0));
        buttonGrid.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        _backButton = new SybButton(ISQLResource.getISQLString(
            GeneralResourcesBase.getName(), "< Back"));
        _nextButton = new SybButton(ISQLResource.getISQLString(
            GeneralResourcesBase.getName(), "Next >"));
        _finishButton = new SybButton(ISQLResource.getISQLString(
            GeneralResourcesBase.getName(), "Finish"));
        _cancelButton = new SybButton(ISQLResource.getISQLString(
            GeneralResourcesBase.getName(), "Cancel"));

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work wherever focus is inside the
        // dialog. The event reaches actionPerformed carrying ESCAPE_KEY_COMMAND and is handled
        // like Cancel.
        this.getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        _backButton.addActionListener(this);
        _nextButton.addActionListener(this);
        _finishButton.addActionListener(this);
        _cancelButton.addActionListener(this);
        buttonGrid.add(_backButton);
        buttonGrid.add(_nextButton);
        buttonGrid.add(_finishButton);
        buttonGrid.add(_cancelButton);
        JButton[] buttons = { _backButton, _nextButton, _finishButton, _cancelButton };
        DialogUtils.makeComponentsSameWidth(buttons);

        JPanel  buttonBox = new JPanel();
        buttonBox.setLayout(new BoxLayout(buttonBox, BoxLayout.X_AXIS));
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(buttonGrid);

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setLayout(new BorderLayout());
        panel.add(_cardPanel, BorderLayout.NORTH);
        // No constraint is given, so BorderLayout places the separator in the centre, between the
        // pages and the buttons.
        panel.add(new JSeparator());
        panel.add(buttonBox, BorderLayout.SOUTH);
        this.setContentPane(panel);
        this.setTitle(ISQLResource.getISQLString(
            GeneralResourcesBase.getName(), "Import Wizard"));
        // The size is fixed from the preferred sizes here. Pages call wizard.pack() later when
        // their content changes, because the user cannot resize the dialog.
        this.pack();
        this.setResizable(false);
        // Sets the first enabled state and default button only now, since every button has been
        // created by this point.
        enableButtons();
    }

    /**
     * Dispatches on the source button. Any other event counts only if it carries the Escape
     * command from the root pane binding, and that event cancels the wizard.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();
        if (source == _backButton) {
            handleBack();
        }
        else if (source == _nextButton) {
            handleNext();
        }
        else if (source == _finishButton) {
            handleFinish();
        }
        else if (source == _cancelButton) {
            handleCancel();
        }
        else
        {
            String command = evt.getActionCommand();
            if (command != null && command.equals(ESCAPE_KEY_COMMAND))
                handleCancel();
        }
    }

    /**
     * Back is enabled when the visible card is not the first one. Next is enabled when the card is
     * not the last and its data is valid, or when the card forces it. Finish is enabled only when
     * every page is valid and Next is off. For example, on the table name page as the last card
     * with a previewer present, Next is forced on and Finish stays off. The default button follows
     * the same order (Next, then Finish, then none), so Enter moves forward, and focus then goes
     * to the current card.
     */
    final void enableButtons()
    {
        WizardPanel card = null;
        _backButton.setEnabled(_cardPanel.canGo(CardPanel.BACK));

        boolean canGoNext = _cardPanel.canGo(CardPanel.NEXT);

        // The current card is fetched only when Next would otherwise be off; it is reused below to
        // avoid a second scan.
        if (!canGoNext
            && (card = _cardPanel.getCurrentCard()) != null
            && card.forceNextButtonEnabled())
        {
            canGoNext = true;
        }

        _nextButton.setEnabled(canGoNext);
        // Every page is asked, not just the current one, so an invalid earlier page keeps Finish
        // off.
        _finishButton.setEnabled(_cardPanel.hasValidData() && !canGoNext);

        JRootPane root = this.getRootPane();
        if (_nextButton.isEnabled())
        {
            root.setDefaultButton(_nextButton);
        }
        else if (_finishButton.isEnabled())
        {
            root.setDefaultButton(_finishButton);
        }
        else
        {
            root.setDefaultButton(null);
        }

        // Fills in the card when the check above short-circuited before fetching it.
        if (card == null)
            card = _cardPanel.getCurrentCard();

        if (card != null)
            card.setInitialFocus();
    }

    /**
     * Nothing is committed when moving back, so edits on the page being left are not written to
     * the options.
     */
    private void handleBack()
    {
        _cardPanel.goBack();
        enableButtons();
    }

    /**
     * The page is committed before moving. If commit returns false (for example, a new table name
     * that already exists), the wizard stays on the page. Order matters: TableNamePanel.commit
     * inserts pages directly after itself, and goNext then lands on the first of them.
     */
    private void handleNext()
    {
        if (_cardPanel.getCurrentCard().commit(_options))
        {
            _cardPanel.goNext();
            enableButtons();
        }
    }

    /**
     * Commits the last page, creates the table when a new one was chosen, and closes with success
     * only if both steps succeed. Otherwise the dialog stays open so the user can fix the problem.
     */
    private void handleFinish()
    {
        boolean ok = _cardPanel.getCurrentCard().commit(_options);
        if (ok && _isCreatingNewTable)
            ok = createDatabaseTable();
        if (ok)
            dismiss(true);
    }

    /**
     * Picks the object that describes the new table's columns, then asks the connection to create
     * it. With a previewer importer, the wizard itself describes the columns and the options'
     * column list is set to the wizard's names. Otherwise the importer is opened and reads its
     * metadata, and any failure leaves an error message instead of a describer. Every failure path
     * ends in a warning naming the table and showing the message, and the result is returned.
     */
    private boolean createDatabaseTable()
    {
        boolean ok = false;
        String errMsg = null;
        Importer importer = _options.getImporter();
        TableGenitor genitor = null;

        // Preview importers have no column metadata of their own. The names, types and widths
        // gathered on the pages stand in for it through the TableGenitor methods below.
        if (importer instanceof ImporterPreviewer)
        {
            genitor = this;
            Vector colNames = new Vector();
            // Copies the first getColumnCount names in column order, so the import's column list
            // matches the table that is about to be created.
            for (int i = 0; i < getColumnCount(); ++i)
                colNames.add(_columnNames[i]);
            _options.setColumnList(colNames);
        }
        else
        {
            try
            {
                // open must come before readMetaData; the importer is then used directly as the
                // column describer.
                importer.open();
                importer.readMetaData(_connection);
                genitor = (TableGenitor) importer;
            }
            catch (FileNotFoundException e) {errMsg = e.getLocalizedMessage();}
            catch (IOException e) {errMsg = e.getLocalizedMessage();}
            catch (ImporterFileFormatException e) {errMsg = e.getLocalizedMessage();}
            catch (ImporterMissingMetaDataException e)
            {
                // Missing metadata is reported with a fixed resource message rather than the
                // exception's own text.
                errMsg = ISQLResource.getISQLString(
                    ErrorMessagesBase.getName(),"ImporterMissingMetaData");
            }
            catch (ImporterFailedException e) {errMsg = e.getLocalizedMessage();}
        }

        // The describer is still null only when one of the exceptions above was caught. In that
        // case no table is attempted, and the stored message is shown.
        if (genitor != null)
        {
            String tableName = _options.getTableName();
            try
            {
                _connection.createTable(_options.getOwner(), tableName, genitor);
                ok = true;
            }
            catch (SQLException e)
            {
                ok = false;
                errMsg = e.getLocalizedMessage();
            }
        }

        if (!ok)
        {
            // Guarantees the second placeholder of the warning has a string to substitute.
            if (errMsg == null)
                errMsg = new String();

            SybOptionPane.showMessageDialog(
                this,
                ISQLResource.getFormattedString(
                    GeneralResourcesBase.getName(),
                    "Could not create table \"{0}\"\n{1}",
                    _options.getTableName(),
                    errMsg),
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(), "Import Wizard"),
                JOptionPane.WARNING_MESSAGE);
        }

        return ok;
    } // createDatabaseTable()

    //
    // METHODS: TableGenitor
    //

    /**
    * Returns false if the column names are not known a priori.
    * It will not be possible to create database tables if this is false.
    **/
    public boolean knowsColumnNames()
    {
        // Always true, because the wizard holds names for every column, either generated or typed
        // by the user.
        return true;
    }

    /**
    * @return Returns the name of the specified column.
    **/
    public String getColumnName(int i)
    {
        // Index i must be below the length of _columnNames; no bounds check is done here.
        return _columnNames[i];
    }

    /**
    * @return Returns the Java class of the specified column.
    **/
    public Class getColumnClass(int i)
    {
        // Reads the type chosen on the column details page, or String when fixupColumnTypes filled
        // the slot.
        return _columnTypes[i];
    }

    /**
    * Returns the width (number of characters) of the specified column.
    **/
    public int getColumnWidth(int i)
    {
        // Every column is reported as 254 characters wide, whatever the index.
        return 254;
    }

    /**
    * Returns the number of decimal digits in the specified column.
    */
    public int getColumnScale(int i)
    {
        // Every column is reported with a scale of 6, whatever the index.
        return 6;
    }

    /**
     * The wizard describes only the table structure. It supplies no rows, so getRowData returns
     * null and moveNext returns false at once.
     */
    public Vector getRowData()
    {
        return null;
    }

    public boolean moveNext()
    {
        return false;
    }

    public boolean keepGoing(
        ISQLConnection connection)
    {
        // Never asks the caller to stop.
        return true;
    }

    /**
     * Used by both the Cancel button and the Escape key. It closes with a false result, so create
     * reports that nothing was done.
     */
    private void handleCancel()
    {
        dismiss(false);
    }

    /**
     * The result is stored before hiding, because hiding the modal dialog lets create resume and
     * read _retcode.
     */
    private void dismiss(boolean v)
    {
        // Static field, so the value survives destroy clearing the instance.
        _retcode = v;
        this.setVisible(false);
    }

    private void addPages()
    {
        // Only the first pages are added here. The table name page adds
        // the format specific pages and the column details page when it
        // is committed.

        // 11: it is not yet known whether the text file is delimited or
        // fixed width, so let the user choose.
        if (InputStatement.getFormat(_connection, _options.getFileName(),
            _options.getFormat()) == 11)
        {
            _cardPanel.add(new TextFormatPanel(this), TEXT_FORMAT_PANEL);
        }

        // The table name page is always present and is the last card at the start. This is why its
        // commit can insert the remaining pages right after its own index.
        _cardPanel.add(new TableNamePanel(this), TABLE_NAME_PANEL);
    }

    /**
     * Reads one line and accepts "\n", "\r" or "\r\n" as the terminator, which is not included in
     * the result. At end of input it returns null only when nothing was read, so a last line
     * without a terminator is still returned. For example, "ab\r\ncd" gives "ab", then "cd", then
     * null. An empty line returns "", not null.
     */
    static String readLine(BufferedReader r) throws IOException
    {
        StringBuffer s = new StringBuffer(512);
        int c;

        for(;;)
        {
            c = r.read();
            switch (c)
            {
                case -1:
                    // Returns null only when end of input comes before any character of a new
                    // line.
                    return s.length() == 0 ? null : s.toString();
                case '\r':
                    // Looks one character past "\r" and pushes it back unless it is "\n", so
                    // "\r\n" counts as a single break. BufferedReader supports the one-character
                    // mark used here.
                    r.mark(1);
                    if (r.read() != '\n') // Skip '\n'
                        r.reset();
                    // Fall through.
                case '\n':
                    return s.toString();
                default:
                    s.append((char) c);
                    break;
            }
        }
    }

    /**
     * Builds or resizes the names lazily, so the first caller gets default names sized to the
     * current column count.
     */
    public String[] getColumnNames()
    {
        if (_columnNames == null)
            fixupColumnNames();
        return _columnNames;
    }

    public Class[] getColumnClasses()
    {
        if (_columnTypes == null)
            fixupColumnTypes();
        return _columnTypes;
    }

    /**
     * When no widths were committed, creates one entry per column, each with width 1. For example,
     * a count of 4 gives [1, 1, 1, 1]. From then on getColumnCount returns this length.
     */
    public int[] getColumnWidths()
    {
        if (_columnWidths == null)
        {
            _columnWidths = new int[getColumnCount()];
            Arrays.fill(_columnWidths, 1);
        }
        return _columnWidths;
    }

    /**
     * Committed widths take priority. Otherwise the cached count is used, and while the cache is
     * -1 the previewer is asked. Without a previewer the result stays -1, and the next call asks
     * again.
     */
    public int getColumnCount()
    {
        if (_columnWidths != null)
        {
            return _columnWidths.length;
        }
        else if (_columnCount == -1)
        {
            // Get from the ImporterPreviewer
            ImporterPreviewer importerPreviewer = _options.getImporterPreviewer();
            // No previewer means no way to count the columns, so the cached value stays unknown.
            if (importerPreviewer != null)
            {
                _columnCount = importerPreviewer.getPreviewColumnCount();
            }
        }
        return _columnCount;
    }

    /**
     * Brings _columnNames to the current column count. Existing names are kept in place, extra
     * names are dropped when the count shrinks, and new slots are filled from the "Column{0}"
     * resource pattern with 1-based numbers. For example, ["id", "name"] grown to 4 columns keeps
     * both names and formats 3 and 4 into the two new slots.
     */
    final void fixupColumnNames()
    {
        int n = getColumnCount();

        if (_columnNames == null)
        {
            _columnNames = new String[n];
            // A single MessageFormat is built from the localized pattern and reused for every
            // generated name.
            Format f = new MessageFormat(
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(), "Column{0}"));
            for (int i = 0; i < n; ++i)
            {
                Object[] p = new Object[1];
                p[0] = new Integer(i + 1);
                _columnNames[i] = f.format(p);
            }
        }
        else
        {
            String[] temp = null;
            int oldCount = _columnNames.length;

            temp = new String[n];
            // When the count grows, old names are copied and only the new tail is generated; a
            // shrink keeps just the first n names.
            if (n >= oldCount)
            {
                System.arraycopy(_columnNames, 0, temp, 0, oldCount);
                Format f = new MessageFormat(
                    ISQLResource.getISQLString(
                        GeneralResourcesBase.getName(), "Column{0}"));
                for (int i = oldCount; i < n; ++i)
                {
                    Object[] p = new Object[1];
                    p[0] = new Integer(i + 1);
                    temp[i] = f.format(p);
                }
            }
            else
            {
                System.arraycopy(_columnNames, 0, temp, 0, n);
            }

            _columnNames = temp;
        }
    }

    /**
     * Same resizing rule as fixupColumnNames, applied to the column types. Existing types are
     * kept, and every added column defaults to String, which SQLTypeNames shows as VARCHAR.
     */
    final void fixupColumnTypes()
    {
        int n = getColumnCount();

        if (_columnTypes == null)
        {
            _columnTypes = new Class[n];
            for (int i = 0; i < n; ++i)
                _columnTypes[i] = String.class;
        }
        else
        {
            Class[] temp = null;
            int oldCount = _columnTypes.length;
            temp = new Class[n];
            if (n >= oldCount)
            {
                System.arraycopy(_columnTypes, 0, temp, 0, oldCount);
                for (int i = oldCount; i < n; ++i)
                    temp[i] = String.class;
            }
            else
            {
                System.arraycopy(_columnTypes, 0, temp, 0, n);
            }
            _columnTypes = temp;
        }
    }

    //
    // NESTED CLASSES
    //

    /**
    * Classes implementing this interface may be used in the CardPanel
    * class.
    **/
    interface WizardPanel
    {
        /**
         * Must match the name each page passes to setName, because CardPanel.find compares against
         * it.
         */
        public String getName();
        /**
         * Controls Next for the current page, and through CardPanel.hasValidData also controls
         * Finish for the whole wizard.
         */
        public boolean hasValidData();
        /**
         * Writes the page's choices into the options. Returning false keeps the wizard on the
         * page.
         */
        public boolean commit(InputOutputOptions o);
        /**
         * Lets a page that is currently the last card keep Next enabled, because its commit will
         * add the pages that follow.
         */
        public boolean forceNextButtonEnabled();
        /**
         * Called after every button update and page change to place the keyboard focus.
         */
        public void setInitialFocus();
    }

    /**
    * This class implements a panel which only one of whose components
    * is visible at any one time. It extends Swing.JPanel and uses a
    * CardLayout to ensure only one of the components is visible.
    **/
    static class CardPanel extends JPanel
    {
        /**
         * Directions accepted by canGo. Any value other than BACK is treated as forward.
         */
        protected static final int BACK = -1;
        protected static final int NEXT = 1;
        protected static final int CURRENT = 0;

        /**
         * Gives the panel one fixed size of 480 by 180 dialog units. Setting the minimum,
         * preferred and maximum to the same size means pages of different content do not change
         * the dialog's size.
         */
        CardPanel()
        {
            this.setLayout(new CardLayout());
            // Uses the panel's font at construction time, so the size follows the look and feel's
            // default font.
            Dimension preferredSize = dluToPixels(480, 180);
            this.setMinimumSize(preferredSize);
            this.setPreferredSize(preferredSize);
            this.setMaximumSize(preferredSize);
        }

        /**
         * Converts dialog units to pixels, where 4 units equal the average character width across
         * the 52 letters, or half the font's line height. For example, letters measuring 364
         * pixels in total give a 7-pixel average, so a width of 480 becomes round(7 × 480 / 4) =
         * 840. A 16-pixel line height gives 8, so a height of 180 becomes 360. Without font
         * metrics both averages stay 0 and the result is 0 by 0.
         */
        Dimension dluToPixels(int width, int height)
        {
            // 4 dlu is the same size as the average character.
            final String s =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
            double avgCharWidth = 0;
            double avgCharHeight = 0;
            FontMetrics fm = null;

            fm = getFontMetrics(getFont());
            if (fm != null)
            {
                avgCharWidth = (double) fm.stringWidth(s) / s.length();
                avgCharHeight = fm.getHeight() / 2.0;
            }

            return new Dimension(
                (int) Math.round((avgCharWidth * width) / 4),
                (int) Math.round((avgCharHeight * height) / 4));
        }

        /**
         * Finds a page by identity. When the page is not a child, it returns the component count,
         * which is one past the last index.
         */
        int getIndex(WizardPanel p)
        {
            int n = this.getComponentCount();
            for (int i = 0; i < n; ++i)
            {
                WizardPanel wizardPanel = (WizardPanel) this.getComponent(i);
                if (wizardPanel == p)
                    return i;
            }
            return n;
        }

        /**
         * Shows a page by the name it was added under.
         */
        void showCard(String name)
        {
            CardLayout layout = (CardLayout) this.getLayout();
            layout.show(this, name);
        }

        /**
        * Calls hasValidData() for each contained WizardPanel. If any of
        * them return false then return false. If all of them return
        * true then return true.
        **/
        boolean hasValidData()
        {
            // Stops at the first invalid page. With no pages at all it returns true.
            boolean rc = true;
            WizardPanel p = null;
            int n = this.getComponentCount();
            for (int i = 0; i < n; ++i)
            {
                p = (WizardPanel) this.getComponent(i);
                rc = p.hasValidData();
                if (!rc)
                    break;
            }
            return rc;
        }

        /**
         * Looks a page up by its component name. It returns null when no page matches, which is
         * why callers check before removing.
         */
        WizardPanel find(String name)
        {
            WizardPanel p = null;
            int n = this.getComponentCount();
            for (int i = 0; i < n; ++i)
            {
                p = (WizardPanel) this.getComponent(i);
                if (p.getName().equals(name))
                {
                    return p;
                }
                p = null;
            }
            return p;
        }

        /**
         * CardLayout keeps only the shown card visible, so the first visible child is the current
         * page. It returns null when there are no pages.
         */
        WizardPanel getCurrentCard()
        {
            WizardPanel p = null;
            Component c = null;
            int n = this.getComponentCount();
            for (int i = 0; i < n; ++i)
            {
                c = this.getComponent(i);
                if (c.isVisible())
                {
                    p = (WizardPanel) c;
                    break;
                }
            }
            return p;
        }

        /**
         * Only the visible card's position matters. Back is allowed when that card is not first.
         * Next is allowed when it is not last and its own data is valid. For example, with three
         * pages and index 1 showing, both are allowed as long as page 1 is valid.
         */
        boolean canGo(int direction)
        {
            Component c = null;
            boolean rc = false;
            int n = this.getComponentCount();
            for (int i = 0; i < n; ++i)
            {
                c = this.getComponent(i);
                if (!c.isVisible())
                    continue;
                if (direction == BACK)
                {
                    rc = i > 0;
                }
                else
                {
                    rc = i < n - 1;
                    if (rc)
                        rc = ((WizardPanel) c).hasValidData();
                }
                break;
            }
            return rc;
        }

        /**
         * CardLayout wraps around from the first card to the last, so this should be called only
         * when canGo(BACK) allows it, as the Back button's enabled state ensures.
         */
        void goBack()
        {
            CardLayout layout = (CardLayout) this.getLayout();
            layout.previous(this);
            setInitialFocus();
        }

        /**
         * Same wrap-around as goBack, from the last card to the first; Next is disabled at the
         * last card unless the page forces it and then adds new cards in its commit.
         */
        void goNext()
        {
            CardLayout layout = (CardLayout) this.getLayout();
            layout.next(this);
            setInitialFocus();
        }

        void setInitialFocus()
        {
            WizardPanel p = getCurrentCard();
            if (p != null)
                p.setInitialFocus();
        }
    } // CardPanel

    /**
    * Holds the radio buttons to choose between ASCII and fixed width
    * input file formats.
    **/
    static class TextFormatPanel extends JPanel
        implements WizardPanel
    {
        private final InputStatementWizard wizard;
        private SybRadioButton _asciiFormat;
        private SybRadioButton _fixedFormat;

        TextFormatPanel(InputStatementWizard wizard)
        {
            // Keeps the owning wizard to read the file name and format.
            this.wizard = wizard;
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            SybLabel l = new SybLabel(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "In the text file you've chosen, how are database values stored?"));
            l.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            this.add(l);
            this.add(Box.createRigidArea(new Dimension(0, 10)));
            _asciiFormat = new SybRadioButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(),
                "Separated by commas or some other delimiter"));
            this.add(_asciiFormat);
            _fixedFormat = new SybRadioButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(),
                "In fixed width columns without delimiters"));
            this.add(_fixedFormat);
            ButtonGroup g = new ButtonGroup();
            g.add(_asciiFormat);
            g.add(_fixedFormat);
            // Preselects from the stored format. The undecided value is resolved by sampling the
            // file, the fixed-width value selects the fixed button, and any other value selects
            // the delimited button.
            int format = wizard._options.getFormat();
            // 11: undecided text format, 2: fixed width.
            if (format == 11)
                format = guessFileFormat();
            if (format == 2)
                _fixedFormat.setSelected(true);
            else
                _asciiFormat.setSelected(true);
            this.setName(TEXT_FORMAT_PANEL);
        }

        //
        //
        // METHODS: WizardPanel
        //
        public void setInitialFocus()
        {
            // Focus goes to whichever radio button is selected, so arrow keys can switch between
            // them at once.
            if (_asciiFormat.isSelected())
                _asciiFormat.requestFocusInWindow();
            else
                _fixedFormat.requestFocusInWindow();
        }

        public boolean forceNextButtonEnabled()
        {
            // This page is never last when shown, because the table name page always follows it.
            return false;
        }

        public boolean hasValidData()
        {
            // Exactly one button in the group is always selected, so the page is always valid.
            return true;
        }

        /**
        * Commits the user's format choice to the InputOutputOptions object
        * passed as the argument.
        **/
        public boolean commit(InputOutputOptions options)
        {
            // Stores the chosen layout: 2 for fixed width and 1 for delimited.
            int oldFormat = options.getFormat();
            // 2: fixed width, 1: delimited.
            int newFormat = _fixedFormat.isSelected()
                ? 2
                : 1;

            options.setFormat(newFormat);

            // When the layout changes, every card from index 2 on is removed. This page is index 0
            // and the table name page is index 1, so the pages built for the old layout are
            // dropped; the next table name commit adds the right ones. The wizard's column count,
            // widths, names and types, and the options' column list, are also reset, so they are
            // recomputed for the new layout.
            if (newFormat != oldFormat)
            {
                // Remove the pages that were built for the old format.
                Container c = this.getParent();
                int n = c.getComponentCount();
                if (n > 2)
                {
                    for (int i = n - 1; i >= 2; --i)
                        c.remove(i);
                }

            // Resets through TheWizard, which is the same dialog as the wizard field while only
            // one wizard is open.
            InputStatementWizard.TheWizard._columnCount = -1;
            InputStatementWizard.TheWizard._columnWidths = null;
            InputStatementWizard.TheWizard._columnNames = null;
            InputStatementWizard.TheWizard._columnTypes = null;
                wizard._options.setColumnList(new Vector());
            }

            return true;
        }

        /**
         * Reads up to six lines. If they all have the same length the file is taken as fixed width
         * (2); the first differing length gives delimited (1). For example, lengths 20, 20, 19
         * return 1 at the third line. An empty or single-line file, or one that cannot be opened
         * or read, stays at 2. Read errors are ignored, and both streams are closed in the finally
         * block.
         */
        private int guessFileFormat()
        {
            int stringLen = -1;
            FileInputStream fis = null;
            BufferedReader isr = null;
            final int maxRows = 6;
            int rc = 2;

            try
            {
                fis = new FileInputStream(wizard._options.getFileName());
                isr = new BufferedReader(new InputStreamReader(fis));
                // Read up to maxRows. If all string lengths are the same,
                // then assume that the file is fixed width.
                for (int i = 0; i < maxRows; ++i)
                {
                    String s = readLine(isr);
                    if (s == null)
                        break;
                    else if (stringLen == -1)
                        stringLen = s.length();
                    else if (stringLen != s.length())
                    {
                        rc = 1;
                        break;
                    }
                }
            }
            catch (IOException e) {}
            finally
            {
                try
                {
                    if (isr != null)
                        isr.close();
                    if (fis != null)
                        fis.close();
                }
                catch (IOException e) {}
            }

            return rc;
        }
    } // TextFormatPanel

    /**
    * Allows the user to enter the name of the database table in which
    * to store imported data, either a new table to create or an
    * existing one.
    **/
    static class TableNamePanel extends JPanel
        implements WizardPanel,
    ActionListener, ItemListener, DocumentListener
    {
        /**
         * Keeps the owning wizard so document changes can update its buttons and commit can add
         * pages to its card panel.
         */
        private final InputStatementWizard wizard;
        private SybRadioButton _useExistingTable;
        private SybRadioButton _createNewTable;
        private JTextField _existingTableName;
        private SybButton _browseTables;
        private JTextField _newTableName;

        TableNamePanel(InputStatementWizard wizard)
        {
            // Both text fields are prefilled with the import file's base name, and each has its
            // maximum width set to Short.MAX_VALUE so BoxLayout stretches it across the row.
            this.wizard = wizard;
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            SybLabel l = new SybLabel(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "In which database table do you want to store the data?"));
            l.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            this.add(l);
            this.add(Box.createRigidArea(new Dimension(0, 10)));
            _createNewTable = new SybRadioButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(),
                "Create a new table with the following name"));
            // Radio changes switch which field and the Browse button are enabled.
            _createNewTable.addItemListener(this);
            this.add(_createNewTable);
            JPanel p = new JPanel();
            p.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            _newTableName = new JTextField(30);
            Dimension d = _newTableName.getPreferredSize();
            d.width = Short.MAX_VALUE;
            _newTableName.setMaximumSize(d);
            p.add(Box.createRigidArea(new Dimension(30, 0)));
            p.add(_newTableName);
            // The listener is added after setText on purpose. This panel is built in addPages
            // before the wizard's buttons exist, and a document event here would call
            // enableButtons on null buttons.
            _newTableName.setText(getDefaultNewTableName());
            _newTableName.getDocument().addDocumentListener(this);
            this.add(p);
            _useExistingTable = new SybRadioButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(),
                "Use an existing table"));
            _useExistingTable.addItemListener(this);
            this.add(_useExistingTable);
            //  [                     ][ Browse... ]
            p = new JPanel();
            p.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            _existingTableName = new JTextField(30);
            // Same order as the new-name field: text first, listener second, for the same reason.
            _existingTableName.setText(getDefaultNewTableName());
            _existingTableName.getDocument().addDocumentListener(this);
            d = _existingTableName.getPreferredSize();
            d.width = Short.MAX_VALUE;
            _existingTableName.setMaximumSize(d);
            _browseTables = new SybButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(), "Browse..."));
            _browseTables.addActionListener(this);
            p.add(Box.createRigidArea(new Dimension(30, 0)));
            p.add(_existingTableName);
            p.add(Box.createRigidArea(new Dimension(10, 0)));
            p.add(_browseTables);
            this.add(p);
            // Creating a new table is offered only when the options supply a table describer;
            // otherwise the existing-table option is forced and the create option is disabled.
            TableGenitor genitor = wizard._options.getTableGenitor();
            if (genitor != null)
            {
                _createNewTable.setSelected(true);
            }
            else
            {
                _createNewTable.setEnabled(false);
                _useExistingTable.setSelected(true);
            }
            ButtonGroup g = new ButtonGroup();
            g.add(_createNewTable);
            g.add(_useExistingTable);
            // Applies the initial enabled state, since setSelected above ran before this point.
            enableFields();
            this.setName(TABLE_NAME_PANEL);
        }

        //
        // METHODS: WizardPanel
        //
        public void setInitialFocus()
        {
            // Focus goes to the name field that belongs to the selected option.
            if (_createNewTable.isSelected())
                _newTableName.requestFocusInWindow();
            else
                _existingTableName.requestFocusInWindow();
        }

        public boolean forceNextButtonEnabled()
        {
            // With a previewer there will be a column details page after this one, but it is added
            // only on commit. Next must stay enabled even though this is the last card for now.
            ImporterPreviewer p = wizard._options.getImporterPreviewer();
            return p != null;
        }

        /**
        * Returns the name of the import file without the directory part of
        * the path or the extension.
        **/
        private String getDefaultNewTableName()
        {
            // Example: with "/" as the separator, "dir/orders.txt" gives i = 4 and j = 10, so the
            // result is "orders". The dot search starts one past the name start, so a leading dot
            // is kept: ".profile" gives ".profile". A name without a dot is returned whole.
            String fn = wizard._options.getFileName();
            int i = fn.lastIndexOf(
                System.getProperty("file.separator"));
            if (i == -1)
                i = 0;
            else
                ++i;
            int j = fn.indexOf(".", i + 1); // Ensure at least one character.
            if (j < i)
                j = fn.length();

            return fn.substring(i, j);
        }

        /**
        * Responds to button clicks.
        **/
        public void actionPerformed(ActionEvent evt)
        {
            // Only the Browse button is registered with this listener.
            Object source = evt.getSource();
            if (source == _browseTables)
                handleBrowse();
        }

        /**
        * Responds to radio button state changes.
        **/
        public void itemStateChanged(ItemEvent e)
        {
            // Only enables and disables fields; the wizard's buttons are refreshed by the document
            // events and page changes.
            Object source = e.getSource();
            if (source == _useExistingTable || source == _createNewTable)
                enableFields();
        }

        /**
        * Responds to text field content changes.
        **/
        public void changedUpdate(DocumentEvent e)
        {
            // Every edit to either name field refreshes the wizard's buttons, so Next and Finish
            // follow whether the chosen field is empty.
            wizard.enableButtons();
        }

        /**
        * Responds to text field content changes.
        **/
        public void insertUpdate(DocumentEvent e)
        {
            wizard.enableButtons();
        }

        /**
        * Responds to text field content changes.
        **/
        public void removeUpdate(DocumentEvent e)
        {
            wizard.enableButtons();
        }

        /**
         * Only the field for the selected option can be edited, and Browse goes with the
         * existing-table option.
         */
        private void enableFields()
        {
            if (_createNewTable.isSelected())
            {
                _newTableName.setEnabled(true);
                _existingTableName.setEnabled(false);
                _browseTables.setEnabled(false);
            }
            else
            {
                _newTableName.setEnabled(false);
                _existingTableName.setEnabled(true);
                _browseTables.setEnabled(true);
            }
        }

        /**
        * Lets the user pick an existing table with the table browser
        * and puts the chosen name into the existing table field.
        **/
        private void handleBrowse()
        {
            // Shows the table browser modally over the wizard. When it returns at least one name,
            // only the first is used; null or an empty result leaves the field unchanged.
            String[] tables;
            tables = TableBrowser.create(
                wizard,
                wizard._connection,
                null,
                null,
                1);
            if (tables != null && tables.length > 0)
            {
                _existingTableName.setText(tables[0]);
            }
        }

        /**
        * Returns true if there is text entered in the chosen name text
        * field, false otherwise.
        **/
        public boolean hasValidData()
        {
            // Only the field for the selected option counts, and text made only of spaces counts
            // as empty.
            JTextField tf = _createNewTable.isSelected()
                ? _newTableName
                : _existingTableName;
            return tf.getText().trim().length() != 0;
        }

        /**
        * Stores the chosen table name in the specified InputOutputOptions
        * object.
        **/
        public boolean commit(InputOutputOptions options)
        {
            // The name is split at its first dot into owner and table. For example, "dba.orders"
            // gives owner "dba" and table "orders", "a.b.c" gives owner "a" and table "b.c", and a
            // name without a dot has a null owner. A new table must not exist yet and an existing
            // one must exist; otherwise a warning is shown and false keeps the user here. On
            // success, the pages for the chosen layout and for column details are inserted right
            // after this page.
            WizardPanel p;
            String tableName;

            // Set before the checks, so the flag follows the radio buttons even when commit is
            // rejected.
            wizard._isCreatingNewTable = _createNewTable.isSelected();
            if (wizard._isCreatingNewTable)
                tableName = _newTableName.getText().trim();
            else
                tableName = _existingTableName.getText().trim();
            int i = tableName.indexOf(".");
            String ownerName = null;
            if (i != -1)
            {
                ownerName = tableName.substring(0, i);
                tableName = tableName.substring(i + 1);
            }

            // Check for the existence of the table.
            boolean tableExists = wizard._connection.tableExists(ownerName, tableName);

            if (wizard._isCreatingNewTable)
            {
                if (tableExists)
                {
                    String s = "The table \"{0}\" already exists.\n"
                        + "Pick a different name.";
                    SybOptionPane.showMessageDialog(
                        this,
                        ISQLResource.getFormattedString(GeneralResourcesBase.getName(), s, tableName),
                        ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Import Wizard"),
                        JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
            else if (!tableExists)
            {
                String s = "The table you selected ({0}) does not exist. "
                    + "Create it first, then try importing the data again.";
                SybOptionPane.showMessageDialog(
                    this,
                    ISQLResource.getFormattedString(ErrorMessagesBase.getName(), s, tableName),
                    ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Import Wizard"),
                    JOptionPane.WARNING_MESSAGE);
                return false;
            }

            // Stores the split owner and table, which later pages and Finish read back from the
            // options.
            options.setOwnerAndTableName(ownerName, tableName);

            // The index of this page is taken once. Each added page advances it, so the pages
            // follow in the order column widths or delimiter options, then column details.
            int nextCardIndex = wizard._cardPanel.getIndex(this) + 1;
            // 2: fixed width
            if (wizard._options.getFormat() == 2)
            {
                // A same-named page from an earlier visit is removed first, so going back and
                // forward again does not stack duplicates.
                p = wizard._cardPanel.find(COLWIDTH_PANEL);
                if (p != null)
                    this.getParent().remove((Component) p);
                wizard._cardPanel.add(
                    new ColWidthPanel(wizard), COLWIDTH_PANEL, nextCardIndex++);
            }

            // 1: delimited
            if (wizard._options.getFormat() == 1)
            {
                p = wizard._cardPanel.find(ASCII_PANEL);
                if (p != null)
                    this.getParent().remove((Component) p);
                // A fresh delimiter page replaces any earlier one; it rebuilds its settings from
                // the stored preferences.
                wizard._cardPanel.add(
                    new AsciiPanel(wizard), ASCII_PANEL, nextCardIndex++);
            }

            // With an ImporterPreviewer the columns still have to be
            // described, so add the column details page.
            if (wizard._options.getImporterPreviewer() != null)
            {
                // The column details page is rebuilt on each commit so it picks up the table
                // choice just made.
                p = wizard._cardPanel.find(COLUMN_DETAILS_PANEL);
                if (p != null)
                    this.getParent().remove((Component) p);
                wizard._cardPanel.add(
                    new ColumnDetailsPanel(wizard),
                    COLUMN_DETAILS_PANEL,
                    nextCardIndex++);
            }

            return true;
        }

        boolean isCreatingNewTable()
        {
            // Reads the radio button directly, so it can differ from the wizard flag until commit
            // runs.
            return _createNewTable.isSelected();
        }
    } // TableNamePanel

    /**
    * A panel for choosing the options for importing an ASCII file.
    * The classic delimiters are offered along with the ability to
    * specify other delimiters, along with other options like stripping
    * trailing blanks, processing escape sequences, choice of encoding etc.
    **/
    static class AsciiPanel extends JPanel
        implements WizardPanel, ActionListener,
            DocumentListener, ComponentListener
    {
        /**
         * Keeps the owning wizard because every change writes straight into its options and
         * refreshes the preview.
         */
        private final InputStatementWizard wizard;
        private SybRadioButton _comma;
        private SybRadioButton _semicolon;
        private SybRadioButton _tab;
        private SybRadioButton _otherDelimiter;
        private JTextField _delimiter;
        private SybCheckBox _stripTrailingBlanks;
        private SybCheckBox _enableEscapes;
        private JTextField _escapeCharacter;
        private JComboBox _encoding;
        private PreviewTable _preview;
        private PreviewTableModel _tableModel;

        /**
         * Lays out the delimiter choices beside the other options, with a six-row preview below.
         * Initial values come from the stored preferences. Listeners are added only after those
         * values are set, so building the page triggers no commit or preview refresh.
         */
        AsciiPanel(InputStatementWizard wizard)
        {
            this.wizard = wizard;
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            SybLabel l = new SybLabel(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "The following options control the way the ASCII file is read."));
            this.add(l);
            l = new SybLabel(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "Change the options to suit your file."));
            this.add(l);
            this.add(Box.createRigidArea(new Dimension(0, 10)));

            // Field delimiter panel.
            JPanel fieldPanel = new JPanel();
            fieldPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(), "Field delimiter")),
                BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
            _comma = new SybRadioButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(), "Comma ( , )"));
            _semicolon = new SybRadioButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(), "Semicolon ( ; )"));
            _tab = new SybRadioButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(), "Tab"));
            _otherDelimiter = new SybRadioButton(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(), "Other"));
            _delimiter = new JTextField(1);
            Dimension d = _delimiter.getPreferredSize();
            d.width = Short.MAX_VALUE;
            _delimiter.setMaximumSize(d);
            ButtonGroup g = new ButtonGroup();
            g.add(_comma);
            g.add(_semicolon);
            g.add(_tab);
            g.add(_otherDelimiter);
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            p.add(_otherDelimiter);
            p.add(Box.createRigidArea(new Dimension(10, 0)));
            p.add(_delimiter);
            p.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            fieldPanel.add(_comma);
            fieldPanel.add(_semicolon);
            fieldPanel.add(_tab);
            fieldPanel.add(p);

            p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
            p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(), "Other options")),
                BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            _stripTrailingBlanks = new SybCheckBox(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(), "Strip trailing blanks"));
            p.add(_stripTrailingBlanks);
            _enableEscapes = new SybCheckBox(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(), "IWEnableEscapes"));
            p.add(_enableEscapes);
            _escapeCharacter = new JTextField(3);
            Dimension dd = _escapeCharacter.getPreferredSize();
            _escapeCharacter.setMaximumSize(dd);
            SybLabel rl = new SybLabel(
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(), "Escape character:"));
            rl.setLabelFor(_escapeCharacter);
            JPanel rp = new JPanel();
            rp.setLayout(new BoxLayout(rp, BoxLayout.X_AXIS));
            rp.setAlignmentX(LEFT_ALIGNMENT);
            rp.add(Box.createHorizontalStrut(30));
            rp.add(rl);
            rp.add(Box.createRigidArea(new Dimension(10, 0)));
            rp.add(_escapeCharacter);
            p.add(rp);
            rl = new SybLabel(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(), "IWEncoding"));
            _encoding = new JComboBox(InputOutputOptions.getEncodingListForDisplay());
            rl.setLabelFor(_encoding);
            Dimension dimEncoding = _encoding.getPreferredSize();
            dimEncoding.width = Short.MAX_VALUE;
            _encoding.setMaximumSize(dimEncoding);
            rp = new JPanel();
            rp.setLayout(new BoxLayout(rp, BoxLayout.X_AXIS));
            rp.setAlignmentX(LEFT_ALIGNMENT);
            rp.add(rl);
            rp.add(Box.createRigidArea(new Dimension(10, 0)));
            rp.add(_encoding);
            p.add(Box.createVerticalStrut(5));
            p.add(rp);
            p.add(Box.createVerticalGlue());

            JPanel gridPanel = new JPanel();
            gridPanel.setLayout(new GridLayout(1, 2));
            gridPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            gridPanel.add(fieldPanel);
            gridPanel.add(p);

            this.add(gridPanel);
            // The preference picks a matching radio button and disables the free-text field. Any
            // other separator selects Other and puts the separator in the text field.
            String sep = Preferences.getStringOption(
                wizard._connection, Preferences.FIELD_SEPARATOR);
            if (sep.equals(","))
            {
                _comma.setSelected(true);
                _delimiter.setEnabled(false);
            }
            else if (sep.equals(";"))
            {
                _semicolon.setSelected(true);
                _delimiter.setEnabled(false);
            }
            else if (sep.equals("\t"))
            {
                _tab.setSelected(true);
                _delimiter.setEnabled(false);
            }
            else
            {
                _otherDelimiter.setSelected(true);
                _delimiter.setText(sep);
            }
            // Escapes and blank stripping start on, and the escape character comes from the stored
            // preference.
            _enableEscapes.setSelected(true);
            String escptr = Preferences.getStringOption(
                wizard._connection, Preferences.ESCAPE_CHARACTER);
            _escapeCharacter.setText(escptr);
            _stripTrailingBlanks.setSelected(true);

            String encoding = Preferences.getStringOption(Preferences.DEFAULT_ISQL_ENCODING);
            // With no encoding preference the first entry is selected; actionPerformed treats
            // index 0 as the system encoding.
            if (encoding == null)
                _encoding.setSelectedIndex(0); // System encoding
            else
                _encoding.setSelectedItem(encoding);

            _comma.addActionListener(this);
            _semicolon.addActionListener(this);
            _tab.addActionListener(this);
            _otherDelimiter.addActionListener(this);
            _delimiter.getDocument().addDocumentListener(this);
            _stripTrailingBlanks.addActionListener(this);
            _enableEscapes.addActionListener(this);
            _encoding.addActionListener(this);
            this.add(Box.createRigidArea(new Dimension(0, 20)));
            // Preview of the file as read with the current options.
            p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            p.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(), "Preview")),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            _preview = new PreviewTable(wizard._connection);

            // The preview only displays data, so it takes no focus and has no header.
            _preview.setFocusable(false);
            _preview.setTableHeader(null);

            JScrollPane sp = new JScrollPane(
                _preview,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            Dimension previewDims = _preview.getPreferredScrollableViewportSize();
            int rowHeight = _preview.getRowHeight() + _preview.getRowMargin();

            // The viewport is sized to exactly six rows, and the vertical scroll bar is never
            // shown.
            previewDims.height = 6 * rowHeight;

            _preview.setPreferredScrollableViewportSize(previewDims);

            p.add(sp);
            this.add(p);
            // The preview is filled each time the page is shown, so it reflects options committed
            // on earlier pages.
            this.addComponentListener(this);
            this.setName(ASCII_PANEL);
        }

        public void setInitialFocus()
        {
            // Focus goes to the selected delimiter button, or to the text field when Other is
            // selected.
            if (_comma.isSelected())
                _comma.requestFocusInWindow();
            else if (_semicolon.isSelected())
                _semicolon.requestFocusInWindow();
            else if (_tab.isSelected())
                _tab.requestFocusInWindow();
            else {
                _delimiter.requestFocusInWindow();
            }
        }

        public boolean hasValidData()
        {
            // Always valid: an empty Other delimiter is not an error, it just leaves the previous
            // delimiter in the options.
            return true;
        }

        public boolean forceNextButtonEnabled()
        {
            return false;
        }

        public boolean commit(InputOutputOptions options)
        {
            // Besides Next, this is also called from the listeners, so the preview follows every
            // delimiter change as it is made.
            String delimiterString;

            if (_comma.isSelected())
                delimiterString = ",";
            else if (_semicolon.isSelected())
                delimiterString = ";";
            else if (_tab.isSelected())
                delimiterString = "\t";
            else
                delimiterString = _delimiter.getText().trim();

            // An empty Other field keeps whatever delimiter the options already held. The text is
            // trimmed, so " | " becomes "|".
            if (delimiterString.length() != 0)
                options.setDelimiter(delimiterString);
            if (_enableEscapes.isSelected())
            {
                // Only the first character of the trimmed field is used. An empty field keeps the
                // previous escape character but still turns escapes on.
                String temp = _escapeCharacter.getText().trim();
                if (temp.length() != 0)
                    options.setEscapeCharacter(temp.charAt(0));
                options.setEscapes(true);
            }
            else
            {
                options.setEscapes(false);
            }

            options.setNoStrip(!_stripTrailingBlanks.isSelected());

            // A new delimiter can change how many columns the file splits into. For a new table
            // the wizard's column state is reset and then regenerated from the new count. For an
            // existing table the names come from the table itself.
            if (wizard._isCreatingNewTable)
            {
                InputStatementWizard.TheWizard._columnCount = -1;
                InputStatementWizard.TheWizard._columnWidths = null;
                InputStatementWizard.TheWizard._columnNames = null;
                InputStatementWizard.TheWizard._columnTypes = null;
                wizard._options.setColumnList(new Vector());
            }

            return true;
        }

        //
        // METHODS: ActionListener
        //
        public void actionPerformed(ActionEvent evt)
        {
            // Delimiter buttons enable the text field only for Other and commit at once. Encoding
            // index 0 means the system encoding, a higher index uses the entry's text, and -1 (no
            // selection) changes nothing. The escape check box also enables or disables the escape
            // character field. Every path ends with a preview refresh.
            Object source = evt.getSource();
            if (source == _comma
                || source == _semicolon
                || source == _tab
                || source == _otherDelimiter)
            {
                _delimiter.setEnabled(source == _otherDelimiter);
                commit(wizard._options);
            }
            else if (source == _encoding)
            {
                int index = _encoding.getSelectedIndex();
                if (index == 0)
                {
                    wizard._options.setEncoding(wizard._options.getSystemEncoding());
                }
                else if (index > 0)
                {
                    wizard._options.setEncoding(_encoding.getSelectedItem().toString());
                }
            }
            else if (source == _enableEscapes)
            {
                boolean v = _enableEscapes.isSelected();
                wizard._options.setEscapes(v);
                _escapeCharacter.setEnabled(v);
            }
            else if (source == _stripTrailingBlanks)
            {
                wizard._options.setNoStrip(!_stripTrailingBlanks.isSelected());
            }
            refresh();
        }

        //
        // METHODS: DocumentListener
        //
        public void changedUpdate(DocumentEvent e)
        {
            // Attribute changes do not alter the text, so only the preview is refreshed.
            refresh();
        }

        public void insertUpdate(DocumentEvent e)
        {
            // Typing in the Other field commits immediately, so the preview splits on the new
            // delimiter while the user types.
            commit(wizard._options);
            refresh();
        }

        public void removeUpdate(DocumentEvent e)
        {
            commit(wizard._options);
            refresh();
        }

        //
        // METHODS: ComponentListener
        //
        public void componentHidden(ComponentEvent e) {}
        public void componentMoved(ComponentEvent e) {}
        public void componentResized(ComponentEvent e) {}
        /**
         * Refreshing here, rather than in the constructor, uses the options as they stand when the
         * page is reached.
         */
        public void componentShown(ComponentEvent e)
        {
            refresh();
        }

        private void refresh()
        {
            // Rereads the file with the current options. pack follows because the preview's
            // preferred width can change with the column count.
            _preview.refresh(wizard._options, wizard._isCreatingNewTable);
            wizard.pack();
        }
    } // AsciiPanel

    /**
    * Lets the user place the column breaks of a fixed width file.
    **/
    static class ColWidthPanel extends JPanel
        implements WizardPanel, ComponentListener
    {
        /**
         * Keeps the owning wizard for the file name, the table checks and the shared column
         * widths.
         */
        private final InputStatementWizard wizard;
        ColWidthTable _preview;
        Ruler  _ruler;
        private JScrollPane _scrollPane;

        /**
         * Shows up to six file lines in a table with a ruler as its column header; the user places
         * column breaks on the ruler. Enter and Escape are rebound away from the table's own
         * actions, Tab and Shift+Tab move focus, and Space is bound to the add-break action. The
         * sample rows are loaded only when the page is first shown.
         */
        ColWidthPanel(InputStatementWizard wizard)
        {
            this.wizard = wizard;
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            SybLabel l = new SybLabel(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "Click between columns in the preview below to add/remove column breaks."));
            this.add(l);
            l = new SybLabel(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "To move a column break, drag it with the mouse."));
            this.add(l);
            this.add(Box.createRigidArea(new Dimension(0, 10)));

            _preview = new ColWidthTable();
            _scrollPane = new JScrollPane(
                _preview,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            _ruler  = new Ruler(_preview);
            _scrollPane.setColumnHeaderView(_ruler);
            _preview.setRuler(_ruler);

            // Disable the keys which are unavailable.

           // Disable the Enter key.
            InputMap inputmap = _preview.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputmap.put(KeyStroke.getKeyStroke("ENTER"), "null");

           // Disable the ESCAPE key.
            inputmap.put(KeyStroke.getKeyStroke("ESCAPE"), "null");

            // Enable the TAB key.
            inputmap.put(KeyStroke.getKeyStroke("TAB"), "focusNext");

            // Enable the shift TAB key.
            inputmap.put(KeyStroke.getKeyStroke("shift TAB"), "focusPrevious");

            // Enable the SPACE key.
            inputmap.put(KeyStroke.getKeyStroke("SPACE"), "addColumnBreak");

            // ActionMap
            ActionMap actionmap = _preview.getActionMap();
            actionmap.put("focusNext", new InputStatementWizardColWidthFocusNextAction(this));
            actionmap.put("focusPrevious", new InputStatementWizardColWidthFocusPreviousAction(this));
            actionmap.put("addColumnBreak", new InputStatementWizardAddColumnBreakAction(this));

            Dimension previewDims = _preview.getPreferredScrollableViewportSize();
            int rowHeight = _preview.getRowHeight() + _preview.getRowMargin();
            // Six visible rows, matching the number of sample lines readSampleData loads.
            previewDims.height = 6 * rowHeight;
            _preview.setPreferredScrollableViewportSize(previewDims);
            this.add(_scrollPane);
            this.add(Box.createVerticalStrut(10));
            // As a validate root, this panel keeps relayouts caused by summary text changes inside
            // itself instead of revalidating the whole dialog.
            JPanel flowPanel = new JPanel()
            {
                public final boolean isValidateRoot()
                {
                    return true;
                }
            };
            // A single space gives the label a nonzero height from the start, so the layout does
            // not jump when the table writes its summary.
            SybLabel boxLabel = new SybLabel(" ");
            flowPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            boxLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            flowPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            flowPanel.add(boxLabel);
            this.add(flowPanel);
            _preview.setSummary(boxLabel);
            this.add(Box.createVerticalGlue());
            this.addComponentListener(this);
            this.setName(COLWIDTH_PANEL);
            wizard.pack();
        }

        //
        // METHODS: WizardPanel
        //
        public void setInitialFocus()
        {
            // Focus goes straight to the sample table, where Space adds a break.
            _preview.requestFocusInWindow();
        }

        public boolean forceNextButtonEnabled()
        {
            return false;
        }

        private void readSampleData()
        {
            BufferedReader r = null;
            FileInputStream in = null;
            // Loads exactly six rows for the table. Lines missing at the end of a short file
            // become empty strings, and a file that cannot be opened yields an empty array.
            final int maxColwidthRows = 6;
            String[] rows = null;

            try
            {
                in = new FileInputStream(wizard._options.getFileName());
                r = new BufferedReader(new InputStreamReader(in));
                // Read up to maxColwidthRows from the file.
                rows = new String[maxColwidthRows];
                for (int i = 0; i < maxColwidthRows; ++i)
                {
                    rows[i] = InputStatementWizard.readLine(r);
                    if (rows[i] == null)
                        rows[i] = new String();
                }
                r.close();
                in.close();
            }
            catch (IOException e) {}

            if (rows == null)
                rows = new String[0];

            _preview.setData(rows);
        }

        public boolean hasValidData()
        {
            // Always valid; any break layout, including none, gives at least one column.
            return true;
        }

        /**
        * Updates the option object with details of column width information.
        **/
        public boolean commit(InputOutputOptions options)
        {
            // The number of columns is the break count plus one. If the target table exists and
            // has fewer columns, the user is asked. Yes keeps them on this page; No truncates to
            // the table's column count, and the last column absorbs the rest.
            int i = 0;
            int previousBreak = 0;
            int nColumns = _ruler.getColumnBreakCount() + 1;

            String tableName = options.getTableName();
            String ownerName = options.getOwner();
            if (wizard._connection.tableExists(ownerName, tableName))
            {
                TableInfo tableInfo = wizard._connection.getTableInfo(ownerName, tableName);
                // The table name page rejects new names that already exist, so this prompt arises
                // only when importing into an existing table.
                if (tableInfo != null && nColumns > tableInfo.column.length)
                {
                    int rc = JOptionPane.showConfirmDialog(
                            this,
                            ISQLResource.getFormattedString(
                                GeneralResourcesBase.getName(),
                                "IWTooManyColumns",
                                tableName,
                                Integer.toString(tableInfo.column.length),
                                Integer.toString(nColumns)),
                            ISQLResource.getISQLString(
                                GeneralResourcesBase.getName(),
                                "Import Wizard"),
                            JOptionPane.YES_NO_OPTION);
                    if (rc == JOptionPane.YES_OPTION)
                        return false;
                    nColumns = tableInfo.column.length;
                }
            }

            // The previous count decides below whether names and types need resizing; -1 means no
            // widths were committed before.
            int oldColumnCount = (wizard._columnWidths != null)
                ? wizard._columnWidths.length
                : -1;
            // Widths are cleared and rebuilt from the breaks. Example: breaks at 5 and 12 with 20
            // preview columns give widths 5, 7 and 8. Truncated to 2 columns, the same breaks give
            // widths 5 and 15.
            options.clearColumnWidths();

            for (i = 0, previousBreak = 0; i < nColumns - 1; ++i)
            {
                int b = _ruler.getColumnBreak(i);
                options.addColumnWidth(b - previousBreak);
                previousBreak = b;
            }

            // The final column takes the rest of the line.
            options.addColumnWidth(_preview.getColumnCount() - previousBreak);
            // The list of column names and data types is not yet known.
            options.setColumnList(new Vector());

            // The same widths are copied into the wizard, which makes getColumnCount return
            // nColumns from now on.
            wizard._columnWidths = new int[nColumns];
            for (i = 0, previousBreak = 0; i < nColumns - 1; ++i)
            {
                int b = _ruler.getColumnBreak(i);
                wizard._columnWidths[i] = b - previousBreak;
                previousBreak = b;
            }
            wizard._columnWidths[i] = _preview.getColumnCount() - previousBreak;

            // Resizes names and types only when the count changed, so names typed on the details
            // page survive a revisit with the same breaks.
            if (oldColumnCount != nColumns)
            {
                wizard.fixupColumnTypes();
                wizard.fixupColumnNames();
            }

            return true;
        }

        //
        // METHODS: ComponentListener
        //
        public void componentHidden(ComponentEvent e) {}
        public void componentMoved(ComponentEvent e) {}
        public void componentResized(ComponentEvent e) {}
        public void componentShown(ComponentEvent e)
        {
            // Sample rows are read once, on the first showing.
            if (_preview.getRowCount() == 0)
                readSampleData();

            // Compute the break positions from the stored column widths.
            int start = 0;
            // Break positions are running sums of the stored widths. For example, widths 5, 7 and
            // 8 give breaks 0, 5 and 12.
            int m = wizard._options.getColumnWidthCount();
            int[] breaks = new int[m];
            for (int i = 0; i < m; ++i)
            {
                int w = wizard._options.getColumnWidth(i);
                breaks[i] = start;
                start += w;
            }
            // A rebuilt page gets back the breaks of the stored widths.
            if (_ruler.getColumnBreakCount() == 0)
                for (int i = 1; i < m; ++i)
                    _ruler.toggleColumnBreak(breaks[i]);

            // Sets the ruler again as the scroll pane's header view after the breaks were
            // restored.
            _scrollPane.setColumnHeaderView(_ruler);
        }
    } // ColWidthPanel

    /**
    * Shows a preview of the imported columns and lets the user give each
    * column a name and data type for a new table, or match it to a column
    * of the existing table.
    **/
    static class ColumnDetailsPanel extends JPanel
        implements WizardPanel,
            ActionListener, ComponentListener, DocumentListener,
            ListSelectionListener
    {
        /**
         * Keeps the owning wizard, whose column name and type arrays this page edits in place.
         */
        private final InputStatementWizard wizard;
        PreviewTable _preview;
        private JTextField _columnName;
        private JTextField _columnType;
        private JComboBox _columnNameCombo;
        private JComboBox _columnTypeCombo;
        /**
         * Index of the selected preview column; -1 when nothing is selected, and edits are then
         * ignored.
         */
        private int _selectedColumn;
        /**
         * Set once an existing-table column has been reassigned. commit then sends the reordered
         * name list to the options.
         */
        private boolean _columnsWereReordered;

        /**
         * For an existing table, the table's column names and types are loaded into the wizard
         * first, because the name combo is built from them. A new table gets an editable name
         * field and a type combo; an existing table gets a combo of its sorted column names and a
         * read-only type field. The preview allows a single column selection, which drives the
         * properties shown below it.
         */
        ColumnDetailsPanel(InputStatementWizard wizard)
        {
            this.wizard = wizard;
            _selectedColumn = -1;
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            if (wizard._isCreatingNewTable == false)
                getColumnInfo();
            SybLabel l;
            if (wizard._isCreatingNewTable)
            {
                l = new SybLabel(ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(),
                    "Use this panel to assign the name and data type to "
                    + "each imported column."));
            }
            else
            {
                l = new SybLabel(ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(),
                    "Use this panel to associate a database column with "
                    + "each imported column."));
            }
            this.add(l);
            this.add(Box.createRigidArea(new Dimension(0, 10)));
            _preview = new PreviewTable(wizard._connection);
            _preview.setColumnSelectionAllowed(true);
            _preview.setRowSelectionAllowed(false);
            _preview.getColumnModel().getSelectionModel().addListSelectionListener(this);
            _preview.getColumnModel().getSelectionModel().
                setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JScrollPane sp = new JScrollPane(
                _preview,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

            // Same key rebinding as the column width page, but with no Space action.
            InputMap inputmap = _preview.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputmap.put(KeyStroke.getKeyStroke("ENTER"), "null");
            inputmap.put(KeyStroke.getKeyStroke("ESCAPE"), "null");
            inputmap.put(KeyStroke.getKeyStroke("TAB"), "focusNext");
            inputmap.put(KeyStroke.getKeyStroke("shift TAB"), "focusPrevious");

            ActionMap actionmap = _preview.getActionMap();
            actionmap.put("focusNext", new InputStatementWizardColumnDetailsFocusNextAction(this));
            actionmap.put("focusPrevious", new InputStatementWizardColumnDetailsFocusPreviousAction(this));

            Dimension previewDims = _preview.getPreferredScrollableViewportSize();
            int rowHeight = _preview.getRowHeight() + _preview.getRowMargin();
            previewDims.height = 6 * rowHeight;
            _preview.setPreferredScrollableViewportSize(previewDims);

            this.add(sp);
            this.add(Box.createRigidArea(new Dimension(0, 10)));

            JPanel propertiesPanel = new JPanel();
            propertiesPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(), "Column properties")),
                BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            propertiesPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.X_AXIS));

            JPanel p = new JPanel();
            p.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            // Column name:  [  _______________  ]
            // Data type:    [  _______________  ]
            p.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5, 5, 5, 5);

            // Column name:  [  _______________  ]
            JLabel cnl = new SybLabel(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(),"Column name:"));
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.NONE;
            p.add(cnl, gbc);
            gbc.gridx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            if (wizard._isCreatingNewTable)
            {
                _columnName = new JTextField(20);
                cnl.setLabelFor(_columnName);
                _columnName.getDocument().addDocumentListener(this);
                p.add(_columnName, gbc);
            }
            else
            {
                String[] sortedNames = getSortedColumnNames();
                _columnNameCombo = new JComboBox(sortedNames);
                _columnNameCombo.setEditable(false);
                cnl.setLabelFor(_columnNameCombo);
                _columnNameCombo.addActionListener(this);
                p.add(_columnNameCombo, gbc);
            }

            // Data type:    [  _______________  ]
            JLabel cdt = new SybLabel(ISQLResource.getISQLString(
                GeneralResourcesBase.getName(),"Data type:"));
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.fill = GridBagConstraints.NONE;
            p.add(cdt, gbc);
            gbc.gridx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            if (wizard._isCreatingNewTable)
            {
                String[] availableColumnTypes = SQLTypeNames.getAllNames();
                _columnTypeCombo = new JComboBox(availableColumnTypes);
                _columnTypeCombo.setEditable(false);

                cdt.setLabelFor(_columnTypeCombo);
                _columnTypeCombo.addActionListener(this);

                p.add(_columnTypeCombo, gbc);
            }
            else
            {
                _columnType = new JTextField(20);
                _columnType.setEditable(false);
                cdt.setLabelFor(_columnType);

                p.add(_columnType, gbc);
            }

            Component c = Box.createVerticalGlue();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weightx = 0;
            gbc.weighty = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.VERTICAL;
            p.add(c, gbc);
            // The grid panel's maximum width is pinned to its preferred width so BoxLayout does
            // not stretch the fields; the glue after it keeps it left-aligned.
            Dimension max = p.getMaximumSize();
            max.width = p.getPreferredSize().width;
            p.setMaximumSize(max);
            propertiesPanel.add(p);

            // Add this just for alignment.
            propertiesPanel.add(Box.createHorizontalGlue());

            this.add(propertiesPanel);
            this.add(Box.createVerticalGlue());
            this.addComponentListener(this);
            this.setName(COLUMN_DETAILS_PANEL);
        }

        //
        // METHODS: WizardPanel
        //
        public void setInitialFocus()
        {
            // Focus goes to the preview, where a column is selected to edit.
            _preview.requestFocusInWindow();
        }

        public boolean forceNextButtonEnabled()
        {
            // This page is always added last, so Next is never needed from here.
            return false;
        }

        private void getColumnInfo()
        {
            // The table's own column names and types replace any generated ones. With an empty
            // table name, both arrays become empty.
            String tableName = wizard._options.getTableName();

            if (tableName.length() != 0)
            {
                String ownerName = wizard._options.getOwner();
                wizard._columnNames =
                    wizard._connection.getColumnNames(ownerName, tableName);
                wizard._columnTypes =
                    wizard._connection.getColumnClasses(ownerName, tableName);
            }
            else
            {
                wizard._columnNames = new String[0];
                wizard._columnTypes = new Class[0];
            }
        }

        private String[] getSortedColumnNames()
        {
            // Sort the database column names to help with visual selection.
            String[] sortedNames = new String[wizard._columnNames.length];
            // A copy is sorted, so the wizard's array keeps the import column order. Sorting uses
            // the default locale's Collator.
            System.arraycopy(
                wizard._columnNames, 0, sortedNames, 0, wizard._columnNames.length);
            Comparator comparator = new Comparator()
            {
                Collator _collator = Collator.getInstance();

                public final int compare(Object o1, Object o2)
                {
                    return _collator.compare((String) o1, (String) o2);
                }

                public final boolean equals(Object o1, Object o2)
                {
                    return _collator.equals((String) o1, (String) o2);
                }
            };
            Arrays.sort(sortedNames, comparator);
            return sortedNames;
        }

        public boolean hasValidData()
        {
            // Always valid, so Finish is never blocked by this page.
            return true;
        }

        public boolean commit(InputOutputOptions options)
        {
            // The options change only when existing-table columns were reassigned. In that case
            // the matching technique is set to 2 and the column list to the wizard's names in
            // import column order.
            if (_columnsWereReordered)
            {
                options.setColumnMatchingTechnique(2);
                Vector temp = new Vector();
                for (int i = 0, n = wizard._columnNames.length;
                    i < n; ++i)
                {
                    temp.addElement(wizard._columnNames[i]);
                }
                options.setColumnList(temp);
            }
            return true;
        }

        private void refresh()
        {
            // If the column types are not known, construct default
            // column types from the column count.
            if (wizard._columnTypes == null)
                wizard.fixupColumnTypes();
            // If the column names aren't already known, construct fake
            // column names to get a feel for the columns.
            if (wizard._columnNames == null)
                wizard.fixupColumnNames();
            // Default types and names are filled in first, so the preview and headers have a value
            // for every column.
            _preview.refresh(wizard._options, wizard._isCreatingNewTable);
            try
            {
            setColumnHeadingText();
            }
            catch (ArrayIndexOutOfBoundsException e){
            }
            // Selecting the first column fires valueChanged, which loads that column's properties
            // into the fields.
            if (_preview.getColumnCount() > 0)
            {
                _preview.setColumnSelectionInterval(0, 0);
                _selectedColumn = 0;
            }
        }

        private void setColumnHeadingText()
        {
            // Header i shows wizard name i, and resizeAndRepaint makes the header redraw the new
            // text.
            TableColumnModel cm = _preview.getColumnModel();
            for (int i = 0, n = wizard._columnNames.length; i < n; ++i)
                cm.getColumn(i).setHeaderValue(wizard._columnNames[i]);
            _preview.getTableHeader().resizeAndRepaint();
        }

        private void refreshColumnProperties(int index)
        {
            // Setting the name field's text fires this panel's document events, which write the
            // same name back to the selected column. The removal step sees empty text and returns
            // early.
            String name = wizard._columnNames[index];
            if (_columnName != null)
                _columnName.setText(name);
            else if (_columnNameCombo != null)
            {
                ComboBoxModel m = _columnNameCombo.getModel();
                // The combo entry is chosen by exact, case-sensitive text match; with no match the
                // selection stays as it was.
                for (int i = 0, n = m.getSize(); i < n; ++i)
                {
                    if (m.getElementAt(i).toString().equals(name))
                    {
                        m.setSelectedItem(m.getElementAt(i));
                        break;
                    }
                }
            }

            // A class missing from SQLTypeNames is shown as VARCHAR.
            String type = SQLTypeNames.classToSQLTypeName(
                wizard._columnTypes[index]);
            if (_columnType != null)
                _columnType.setText(type);
            else if (_columnTypeCombo != null)
                _columnTypeCombo.setSelectedItem(type);
        }

        //
        // METHODS: ComponentListener
        //
        public void componentHidden(ComponentEvent e) {}
        public void componentMoved(ComponentEvent e) {}
        public void componentResized(ComponentEvent e) {}
        public void componentShown(ComponentEvent e)
        {
            // Refreshing on show picks up column widths or delimiter changes made on earlier
            // pages; pack then fits the new preview.
            refresh();
            wizard.pack();
        }

        //
        // METHODS: ListSelectionListener
        // Sets the properties of a column when the user changes selection.
        //
        public void valueChanged(ListSelectionEvent evt)
        {
            // The lowest selected index is used, which under single selection is the only one. An
            // empty selection sets -1 so later edits are ignored.
            ListSelectionModel model = (ListSelectionModel) evt.getSource();
            if (!model.isSelectionEmpty())
            {
                _selectedColumn = model.getMinSelectionIndex();
                refreshColumnProperties(_selectedColumn);
            }
            else
                _selectedColumn = -1;
        }

        //
        // METHODS: ActionListener
        //
        public void actionPerformed(ActionEvent evt)
        {
            // Only the two combos are registered with this listener; the name text field reports
            // through the document events instead.
            Object source = evt.getSource();
            if (source == _columnTypeCombo)
                handleColumnTypeChange();
            else if (source == _columnNameCombo)
                handleColumnNameChange();
        }

        private void handleColumnTypeChange()
        {
            String typeName = null;
            // The type name is mapped back to a class, with unknown names becoming String.
            // Selecting a combo item in code also lands here and stores the same class again.
            if (_selectedColumn != -1)
            {
                typeName = _columnTypeCombo.getSelectedItem().toString();
                Class clazz = SQLTypeNames.sqlTypeNameToClass(typeName);
                wizard._columnTypes[_selectedColumn] = clazz;
            }
        }

        private void handleColumnNameChange()
        {
            // For an existing table, choosing a name swaps it with the column that held it, and
            // the two types move with their names. For example, names [a, b, c] with column 0
            // selected and "c" chosen become [c, b, a]. The match is case-insensitive, so picking
            // the column's own name changes nothing. For a new table, the trimmed text renames the
            // selected column, and empty text is ignored.
            boolean found = false;
            String columnName = null;
            if (_selectedColumn == -1)
                return;
            if (_columnNameCombo != null)
            {
                columnName = _columnNameCombo.getSelectedItem().toString();
                if (columnName == null || columnName.length() == 0)
                    return;
                int i = 0;
                for (int n = wizard._columnNames.length; i < n; ++i)
                {
                    if (wizard._columnNames[i].equalsIgnoreCase(columnName))
                    {
                        found = true;
                        break;
                    }
                }
                if (found)
                {
                    // The column that held the chosen name takes the selected column's old name,
                    // so every table column stays assigned exactly once.
                    wizard._columnNames[i] = wizard._columnNames[_selectedColumn];
                    _preview.getColumnModel().getColumn(i).
                        setHeaderValue(wizard._columnNames[_selectedColumn]);
                }

                wizard._columnNames[_selectedColumn] = columnName;
                _preview.getColumnModel().getColumn(_selectedColumn).setHeaderValue(columnName);

                if (found)
                {
                    Class temp = wizard._columnTypes[i];
                    wizard._columnTypes[i] = wizard._columnTypes[_selectedColumn];
                    wizard._columnTypes[_selectedColumn] = temp;

                    // The type field always exists here, because the name combo is built only in
                    // existing-table mode, where the type is shown read-only.
                    _columnType.setText(SQLTypeNames.classToSQLTypeName(temp));
                }

                _preview.getTableHeader().resizeAndRepaint();

                _columnsWereReordered = true;
            }
            else
            {
                columnName = _columnName.getText().trim();
                if (columnName == null || columnName.length() == 0)
                    return;
                _preview.getColumnModel().getColumn(_selectedColumn).setHeaderValue(columnName);
                _preview.getTableHeader().resizeAndRepaint();
                wizard._columnNames[_selectedColumn] = columnName;
            }
        }

        //
        // METHODS: DocumentListener
        //
        public void changedUpdate(DocumentEvent e)
        {
            // Every keystroke in the name field renames the selected column immediately.
            handleColumnNameChange();
        }

        public void insertUpdate(DocumentEvent e)
        {
            handleColumnNameChange();
        }

        public void removeUpdate(DocumentEvent e)
        {
            handleColumnNameChange();
        }
    } // ColumnDetailsPanel

    /**
     * Two-way lookup between SQL type names and Java classes, based on a fixed table of twelve
     * pairs. The table order is the order of the type combo. Name lookup ignores case and falls
     * back to String; class lookup compares identity and falls back to VARCHAR. For example,
     * Integer.class gives "INTEGER", and Character.class gives "VARCHAR".
     */
    static class SQLTypeNames
    {
        private static final String VARCHAR = "VARCHAR";
        private static final String NUMERIC = "NUMERIC";
        private static final String BIT = "BIT";
        private static final String TINYINT = "TINYINT";
        private static final String SMALLINT = "SMALLINT";
        private static final String INTEGER = "INTEGER";
        private static final String BIGINT = "BIGINT";
        private static final String REAL = "REAL";
        /**
         * The name is the two-word "DOUBLE PRECISION", and the combo shows and matches it in that
         * form.
         */
        private static final String DOUBLE = "DOUBLE PRECISION";
        private static final String DATE = "DATE";
        private static final String TIME = "TIME";
        private static final String TIMESTAMP = "TIMESTAMP";

        private String _name;
        private Class _javaClass;
        private static final SQLTypeNames[] _types =
        {
            new SQLTypeNames(VARCHAR, String.class),
            new SQLTypeNames(NUMERIC, BigDecimal.class),
            new SQLTypeNames(BIT, Boolean.class),
            new SQLTypeNames(TINYINT, Byte.class),
            new SQLTypeNames(SMALLINT, Short.class),
            new SQLTypeNames(INTEGER, Integer.class),
            new SQLTypeNames(BIGINT, Long.class),
            new SQLTypeNames(REAL, Float.class),
            new SQLTypeNames(DOUBLE, Double.class),
            new SQLTypeNames(DATE, java.sql.Date.class),
            new SQLTypeNames(TIME, java.sql.Time.class),
            new SQLTypeNames(TIMESTAMP, java.sql.Timestamp.class),
         };

        private SQLTypeNames(String name, Class clazz)
        {
            _name = name;
            _javaClass = clazz;
        }

        static Class sqlTypeNameToClass(String name)
        {
            // Unknown or mismatched names fall back to String, which matches the default type of
            // generated columns.
            Class result = String.class;
            for (int i = 0; i < _types.length; ++i)
            {
                if (_types[i]._name.equalsIgnoreCase(name))
                {
                    result = _types[i]._javaClass;
                    break;
                }
            }
            return result;
        }

        static String classToSQLTypeName(Class clazz)
        {
            // Only exact class matches are found; subclasses and primitives fall back to VARCHAR.
            String result = VARCHAR;
            for (int i = 0; i < _types.length; ++i)
            {
                if (_types[i]._javaClass == clazz)
                {
                    result = _types[i]._name;
                    break;
                }
            }
            return result;
        }

        static String[] getAllNames()
        {
            // Returns a fresh array each time, so callers can change it without affecting the
            // table.
            String[] temp = new String[_types.length];
            for (int i = 0; i < _types.length; ++i)
                temp[i] = _types[i]._name;
            return temp;
        }
    }
} // InputStatementWizard
