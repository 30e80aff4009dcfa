/*
 * Modal dialog that collects the settings for exporting results to a file: the target file name, a
 * format from a fixed list, a text encoding and an escape character. The caller builds it with the
 * parent frame and calls create(), which blocks until OK or Cancel hides the dialog. If create()
 * returned true, the caller reads the getters, and destroy() detaches the listeners afterwards.
 * The starting format, encoding and escape character come from Preferences. Every listener
 * callback ends in enableControls, which keeps the controls consistent, and handleOK checks and
 * normalizes the input before filling the _ret_ fields.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for buttons, the checkbox, the file-name document and the format list,
 * so every callback lands in this class and is told apart by event source.
 */
class ExportDialog extends JDialog
        implements ActionListener, DocumentListener, ListSelectionListener {

    /**
     * Becomes true only at the end of handleOK; the constructor and handleCancel set it false.
     */
    private boolean _retcode;
    /**
     * Zero means no escaping. If escaping is on but the field is blank, handleOK leaves the
     * previous value, which is zero on a fresh dialog.
     */
    private char _ret_escapeCharacter;

    private String _ret_fileName;
    /**
     * Holds a format code from FormatListModel._codes, not the list index.
     */
    private int _ret_format;
    /**
     * Stays null when the first combo entry is chosen or the encoding box is disabled.
     */
    private String _ret_encoding;

    // controls
    private JTextField _fileName;
    private SybButton _browse;
    private SybButton _ok;
    private SybButton _cancel;
    private SybButton _help;
    private JList _format;
    private JLabel _encodingsLabel;
    private JComboBox _encodings;
    private SybCheckBox _enableEscapes = null;
    private SybLabel _escapeCharacterLabel = null;
    private JTextField _escapeCharacter = null;

    /**
     * The dialog is modal, so setVisible(true) does not return until handleOK or handleCancel
     * hides it; only then is _retcode read.
     */
    boolean create() {
        setVisible(true);
        return _retcode;
    }

    String getFileName() {
        return _ret_fileName;
    }

    String getEncoding() {
        return _ret_encoding;
    }

    int getFileFormat() {
        return _ret_format;
    }

    char getEscapeCharacter() {
        return _ret_escapeCharacter;
    }

    ExportDialog(ParentFrame parent) {
        super(parent, true);

        ISQLResource msgs =
                ISQLResource.getISQLResource(GeneralResourcesBase.getName());

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Gives 10 pixels below and 5 to the right of each cell; reused for most rows.
        Insets pad5b = new Insets(0, 0, 10, 5);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = pad5b;

        JLabel label = new SybLabel(msgs.getISQLString("EDFileNameLabel"));
        _fileName = new JTextField(32);
        // Lets the OK button turn on and off while the name is typed, through enableControls.
        _fileName.getDocument().addDocumentListener(this);
        label.setLabelFor(_fileName);
        _browse = new SybButton(msgs.getISQLString("EDBrowseButton"));
        _browse.addActionListener(this);
        c.anchor = GridBagConstraints.LINE_START;
        c.gridy = 0;
        c.gridx = 0; panel.add(label, c);
        c.gridx = 1; panel.add(_fileName, c);
        c.gridx = 2; panel.add(_browse, c);

        label = new SybLabel(msgs.getISQLString("EDFormatLabel"));
        FormatListModel fmtModel = new FormatListModel();
        _format = new JList(fmtModel);
        JScrollPane scroll = new JScrollPane(_format);
        // On macOS the vertical scroll bar is shown all the time.
        if (Platform.isMacOS())
            scroll.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        label.setLabelFor(_format);
        // The saved export format code is mapped back to a list row. A code not in the list gives
        // -1, so nothing is selected and handleOK will refuse with an error.
        int code = Preferences.getFileFormatCode(parent.getConnection(),
                Preferences.EXPORT_FORMAT);
        int index = fmtModel.getIndexForCode(code);
        if (index >= 0) {
            _format.setSelectedIndex(index);
            _format.ensureIndexIsVisible(index);
        }
        // Added only after the initial selection: valueChanged calls enableControls, which reads
        // the encoding and escape controls that do not exist yet at this point.
        _format.addListSelectionListener(this);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridy = 1;
        c.gridx = 0; panel.add(label, c);
        c.gridx = 1; panel.add(scroll, c);

        // encodings
        _encodingsLabel = new SybLabel(msgs.getISQLString("EDEncodingLabel"));
        _encodings = new JComboBox(InputOutputOptions.getEncodingListForDisplay());
        // Entry 0 is treated by handleOK as "no explicit encoding".
        _encodings.setSelectedIndex(0);
        _encodingsLabel.setLabelFor(_encodings);

        String encoding = Preferences.getStringOption(
                Preferences.DEFAULT_ISQL_ENCODING);
        // For this non-editable combo box, setSelectedItem with a name not in the list leaves the
        // selection on entry 0.
        if (encoding  == null)
            _encodings.setSelectedIndex(0);
        else
            _encodings.setSelectedItem(encoding);

        c.gridy = 2;
        c.anchor = java.awt.GridBagConstraints.LINE_START;
        c.gridx = 0; panel.add(_encodingsLabel, c);
        c.gridx = 1; panel.add(_encodings, c);

        // escape character
        _enableEscapes =
                new SybCheckBox(msgs.getISQLString("EDEscapeTextData"));
        // Escaping starts switched on.
        _enableEscapes.setSelected(true);
        _enableEscapes.addActionListener(this);

        _escapeCharacterLabel =
                new SybLabel(msgs.getISQLString("EDEscapeCharacter"));
        _escapeCharacter = new JTextField(3);

        // disable JTextField growing from column sizes specified and
        // enforcing label/textfield to start at the same position
        java.awt.Dimension dim = _escapeCharacter.getPreferredSize();
        _escapeCharacter.setMaximumSize(dim);
        // handleOK uses only the first non-blank character of this text.
        _escapeCharacter.setText(Preferences.getStringOption(
                parent.getConnection(), Preferences.ESCAPE_CHARACTER));

        _escapeCharacterLabel.setLabelFor(_escapeCharacter);
        JPanel escapePane = new JPanel();
        escapePane.setLayout(new BoxLayout(escapePane, BoxLayout.X_AXIS));
        // The 30-pixel left indent sets the escape-character row under the checkbox.
        escapePane.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
        escapePane.add(_escapeCharacterLabel);
        escapePane.add(Box.createHorizontalStrut(5));
        escapePane.add(_escapeCharacter);

        c.gridy = 3;
        c.gridx = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox spans the rest of the
        // row.
        c.gridwidth = 0;
        // No bottom gap, so the checkbox sits close to the escape-character row below it.
        c.insets = new Insets(0, 0, 0, 5);
        panel.add(_enableEscapes, c);

        c.gridy = 4;
        c.gridx = 0;
        c.insets = pad5b;
        panel.add(escapePane, c);

        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 0;
        panel.add(new javax.swing.JSeparator(), c);

        _ok = new SybButton(msgs.getISQLString("EDOKButton"));
        _ok.addActionListener(this);
        _cancel = new SybButton(msgs.getISQLString("EDCancelButton"));
        _cancel.addActionListener(this);
        _help = new SybButton(msgs.getISQLString("EDHelpButton"));
        _help.addActionListener(this);
        // The three buttons get the same width.
        DialogUtils.makeComponentsSameWidth(new JComponent[] {_ok, _cancel, _help});

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(_ok);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(_cancel);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(_help);
        buttonPanel.setAlignmentX(LEFT_ALIGNMENT);

        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = 0;
        c.insets = new Insets(0, 0, 0, 0);
        panel.add(buttonPanel, c);

        // escape key triggers the cancel button
        InputMap cmap = _cancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Binds Escape anywhere in the window to the Cancel button's press and release actions, so
        // it clicks Cancel.
        cmap.put(KeyStroke.getKeyStroke("ESCAPE"), "pressed");
        cmap.put(KeyStroke.getKeyStroke("released ESCAPE"), "released");

        // F1 key triggers help
        InputMap hmap = _help.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Binds F1 the same way to the Help button.
        hmap.put(KeyStroke.getKeyStroke("F1"), "pressed");
        hmap.put(KeyStroke.getKeyStroke("released F1"), "released");

        // Called only once every control exists, because enableControls touches all of them.
        enableControls();

        getContentPane().add(panel);
        // Enter presses OK, but only while OK is enabled.
        getRootPane().setDefaultButton(_ok);
        setTitle(msgs.getISQLString("EDExportTitle"));
        pack();
        setResizable(false);
        setLocationRelativeTo(parent);

        _retcode = false;
    }

    /**
     * Removes this dialog as a listener from each control and drops the references. Call it only
     * after create() has returned: later events or enableControls would meet null fields. The
     * _ret_ values stay readable.
     */
    void destroy() {
        if (_enableEscapes != null) {
            _enableEscapes.removeActionListener(this);
            _enableEscapes = null;
        }
        _escapeCharacterLabel = null;
        _escapeCharacter = null;

        if (_format != null) {
            _format.removeListSelectionListener(this);
            _format = null;
        }

        if (_fileName != null) {
            _fileName.getDocument().removeDocumentListener(this);
            _fileName = null;
        }

        if (_browse != null) {
            _browse.removeActionListener(this);
            _browse = null;
        }

        if (_ok != null) {
            // Clears the default button before the OK reference is dropped.
            getRootPane().setDefaultButton(null);
            _ok.removeActionListener(this);
            _ok = null;
        }
        if (_cancel != null) {
            _cancel.removeActionListener(this);
            _cancel = null;
        }
        if (_help != null) {
            _help.removeActionListener(this);
            _help = null;
        }
        DialogUtils.removeComponents(this);

    }

    /**
     * Compares the source by identity. A click on the checkbox only refreshes which controls are
     * enabled.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        if (source == _browse)
            handleBrowse();
        else if (source == _ok)
            handleOK();
        else if (source == _cancel)
            handleCancel();
        else if (source == _help)
            handleHelp();
        else if (source == _enableEscapes)
            enableControls();
    }

    /**
     * Seeds the file chooser from the typed name: an existing directory becomes the start folder,
     * and anything else is passed as the current file. The chosen file's absolute path goes back
     * into the text field.
     */
    private void handleBrowse() {
        File curFile = null, curDir = null;
        String fname = _fileName.getText().trim();
        if (fname.length() > 0) {
            File f = new File(fname);
            if (f.isDirectory())
                curDir = f;
            else
                curFile = f;
        }
        // Falls back to the last export folder only when nothing was typed and the preference is
        // on. A saved folder that no longer exists is ignored.
        if ((curFile == null) && (curDir == null) &&
                Preferences.getBooleanOption(Preferences.SET_INITIAL_FOLDER_FOR_FILE_BROWSERS)){
            String lastUsedFolder =
                    Preferences.getStringOption(Preferences.LAST_EXPORT_FOLDER);
            if ((lastUsedFolder != null) && (lastUsedFolder.length() != 0)) {
                File lastFolder = new File(lastUsedFolder);
                if (lastFolder.exists())
                    curDir = lastFolder;
            }
        }

        SybFileChooser fc = new SybFileChooser(18);
        if (fc.showDialog(this, curDir, curFile)) {
            File file = fc.getSelectedFile();
            // Changing the text fires the document listener, so OK is re-evaluated.
            _fileName.setText(file.getAbsolutePath());
        }
    }

    /**
     * Steps in order: require a format, read encoding and format code, normalize the file name,
     * confirm overwrite, read the escape character, then set _retcode and hide. An early return
     * keeps the dialog open with _retcode unchanged, though some _ret_ fields may already have
     * been updated.
     */
    private void handleOK() {
        if (_format.getSelectedIndex() < 0) {
            SybOptionPane.showMessageDialog(this,
                    ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                            "EDErrSelectFormat"),
                            getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // encoding
        _ret_encoding = null;
        // A disabled box (non-text format) or entry 0 leaves the encoding null.
        if (_encodings.isEnabled() && _encodings.getSelectedIndex() > 0)
            _ret_encoding = _encodings.getSelectedItem().toString();

        // format
        int index = _format.getSelectedIndex();
        FormatListModel model = (FormatListModel) _format.getModel();
        _ret_format = model.getCode(index);

        // file name
        _ret_fileName = _fileName.getText().trim();
        // Chop trailing "." if file name ends with a single dot.
        if (_ret_fileName.endsWith("."))
            _ret_fileName =
                    _ret_fileName.substring(0, _ret_fileName.length() - 1);
        // Appends the first extension unless the name already ends with one, ignoring case. With
        // ASCII {"csv","txt"}: "data.TXT" matches ".txt" and is kept; "data" gets ".csv";
        // "report." loses the dot and becomes "report.csv".
        String[] extensions = model.getExtensions(index);
        boolean hasExtension = false;
        for (int k = 0; k<extensions.length;k++) {
            String ext = new StringBuffer(".").append(extensions[k]).toString();
            // When the name is shorter than the extension the offset is negative, and
            // regionMatches just returns false.
            hasExtension = _ret_fileName.regionMatches(true, _ret_fileName.length()-ext.length(), ext, 0, ext.length());
            if (hasExtension)
                break;
        }
        if (!hasExtension)
            _ret_fileName = _ret_fileName + (new StringBuffer(".")).append(extensions[0]).toString();

        File f = new File(_ret_fileName);
        // Any answer but Yes, including closing the prompt, returns focus to the name field and
        // keeps the dialog open.
        if (f.exists())
            if (JOptionPane.showConfirmDialog(this,
                    ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                            "EDOverwriteFile", f.getName()),
                            getTitle(), JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                _fileName.requestFocus();
                return;
            }

        // escapeCharacter settings
        if (_enableEscapes.isSelected()) {
            // Only the first character is used, so "\\x" yields a backslash.
            String escapeStringValue = _escapeCharacter.getText().trim();
            if (escapeStringValue.length() != 0)
                _ret_escapeCharacter = escapeStringValue.charAt(0);
        }
        else
            _ret_escapeCharacter = 0;  // no escaping

        _retcode = true;
        setVisible(false);
    }

    private void handleCancel() {
        _retcode = false;
        setVisible(false);
    }

    private void handleHelp() {
        // Opens the help index at the export topic key.
        ISQLHelpManager.showHelpIndex(this, "HELP_ISQL_EXPORT");
    }

    /**
     * All three document callbacks do the same thing: any text change re-checks whether OK may be
     * enabled.
     */
    public void changedUpdate(DocumentEvent e) {
        enableControls();
    }

    public void insertUpdate(DocumentEvent e) {
        enableControls();
    }

    public void removeUpdate(DocumentEvent e) {
        enableControls();
    }

    public void valueChanged(ListSelectionEvent evt) {
        // Ignores the interim events sent while a selection is still being dragged.
        if (!evt.getValueIsAdjusting())
            enableControls();
    }

    /**
     * Enables OK only for a name that is not blank after trimming. It enables the encoding and
     * escape checkbox only for format code 1, the first entry in FormatListModel, and the escape
     * field only when the checkbox is also ticked.
     */
    private void enableControls() {
        String fname = _fileName.getText();
        boolean isValidFile = (fname != null) && (fname.trim().length() > 0);
        _ok.setEnabled(isValidFile);

        boolean isText = false;
        int index = _format.getSelectedIndex();
        if (index >= 0) {
            FormatListModel model = (FormatListModel) _format.getModel();
            int code = model.getCode(index);
            if (code == 1)
                isText = true; // ascii format
        }
        _encodingsLabel.setEnabled(isText);
        _encodings.setEnabled(isText);
        _enableEscapes.setEnabled(isText);

        boolean enableEscape = (isText && _enableEscapes.isSelected());
        _escapeCharacter.setEnabled(enableEscape);
        _escapeCharacterLabel.setEnabled(enableEscape);
    }

    /**
     * Keeps two parallel arrays: row i shows _filters[i]'s display text and stands for _codes[i].
     * Both must stay the same length and order, or getCode and getExtensions would describe
     * different formats.
     */
    static class FormatListModel extends AbstractListModel {

        SybFileFilter[] _filters;
        int[] _codes;

        FormatListModel() {
            super();
            ISQLResource msgs =
                    ISQLResource.getISQLResource(GeneralResourcesBase.getName());
            // The order here sets the list order and must match the filter array below entry by
            // entry; each filter also carries the same code.
            _codes = new int[] {
                1,
                7,
                8,
                5,
                2,
                9,
                3,
                10,
                4,
                13
            };

            // The first extension of each filter is the one handleOK appends when the name has
            // none.
            _filters = new SybFileFilter[]{
                new SybFileFilter(
                        new String[]{"csv", "txt"},
                        msgs.getISQLString("ASCII (*.{0})"),
                        new Integer(1)),
                new SybFileFilter(
                        "dbf",
                        msgs.getISQLString("dBase II (*.{0})"),
                        new Integer(7)),
                new SybFileFilter(
                        "dbf",
                        msgs.getISQLString("dBase III (*.{0})"),
                        new Integer(8)),
                new SybFileFilter(
                        "xls",
                        msgs.getISQLString("Excel 2.1 Worksheet (*.{0})"),
                        new Integer(5)),
                new SybFileFilter(
                        "txt",
                        msgs.getISQLString("Fixed (*.{0})"),
                        new Integer(2)),
                new SybFileFilter(
                        "dbf",
                        msgs.getISQLString("FoxPro (*.{0})"),
                        new Integer(9)),
                new SybFileFilter(
                        new String[]{"htm", "html"},
                        msgs.getISQLString("HTML (*.{0})"),
                        new Integer(3)),
                new SybFileFilter(
                        "wks",
                        msgs.getISQLString("Lotus 1-2-3 (*.{0})"),
                        new Integer(10)),
                new SybFileFilter(
                        "sql",
                        msgs.getISQLString("SQL Statements (*.{0})"),
                        new Integer(4)),
                new SybFileFilter(
                        "xml",
                        msgs.getISQLString("XML (*.{0})"),
                        new Integer(13)),
            };
        }

        public int getSize() {
            return _codes.length;
        }

        public Object getElementAt(int index) {
            SybFileFilter filter = _filters[index];
            // The list shows the filter's display text, not the code.
            return filter.getDisplayText();
        }

        int getCode(int index) {
            return _codes[index];
        }

        String[] getExtensions(int index) {
            return _filters[index].getExtensions();
        }

        /**
         * Linear search returning the first matching row, or -1 when the code is absent.
         */
        int getIndexForCode(int code) {
            int index = -1;
            for (int i = 0; i < _codes.length; i++) {
                if (_codes[i] == code) {
                    index = i;
                    break;
                }
            }
            return index;
        }

    }

}
