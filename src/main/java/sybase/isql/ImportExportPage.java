/*
 * Builds the Import/Export options page and moves its values between the controls and the
 * connection's string options. The constructor loads each option into its control and lays out two
 * format combo boxes above a titled panel of three ASCII text fields. It enables the controls only
 * while the connection is connected, and acceptChanges writes back under the same test, so a
 * disconnected page neither edits nor saves. Each combo box shows translated labels but keeps the
 * format codes as user data, and only the codes are stored.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

// The Import/Export page of the options: the default formats of OUTPUT and
// INPUT, and how ASCII files separate, quote and escape their values.
class ImportExportPage extends BasePage
{
    /**
     * Labels and codes are parallel arrays: entry i of EXPORT_LABELS is shown for the code at
     * index i of EXPORT_FORMATS, so both must change together. The import lists leave out HTML,
     * SQL and XML.
     */
    private static final String[] EXPORT_LABELS = { "ASCII", "dBase II", "dBase III", "Excel", "Fixed", "FoxPro",
        "HTML", "Lotus 1-2-3", "SQL_FORMAT", "XML" };
    private static final String[] EXPORT_FORMATS = { "ASCII", "DBASEII", "DBASEIII", "EXCEL", "FIXED", "FOXPRO",
        "HTML", "LOTUS", "SQL", "XML" };
    private static final String[] IMPORT_LABELS = { "ASCII", "dBase II", "dBase III", "Excel", "Fixed", "FoxPro",
        "Lotus 1-2-3" };
    private static final String[] IMPORT_FORMATS = { "ASCII", "DBASEII", "DBASEIII", "EXCEL", "FIXED", "FOXPRO",
        "LOTUS" };

    /**
     * Shows the translated labels while the user data holds the uppercase codes that get saved.
     */
    private UserDataComboBox _exportFormat = new UserDataComboBox(res(EXPORT_LABELS), EXPORT_FORMATS);
    private UserDataComboBox _importFormat = new UserDataComboBox(res(IMPORT_LABELS), IMPORT_FORMATS);
    private JTextField _fieldSeparator = new JTextField(8);
    private JTextField _escapeCharacter = new JTextField(8);
    private JTextField _quote = new JTextField(8);

    ImportExportPage(CustomizeDialog d, ISQLConnection connection)
    {
        super(d, connection);
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Upper-casing the stored option lets a value saved as, say, "excel" match the code
        // "EXCEL".
        _exportFormat.setSelectedByUserData(Preferences.getStringOption(_connection, Preferences.EXPORT_FORMAT)
            .toUpperCase());
        _importFormat.setSelectedByUserData(Preferences.getStringOption(_connection, Preferences.IMPORT_FORMAT)
            .toUpperCase());
        _fieldSeparator.setText(Preferences.getStringOption(_connection, Preferences.FIELD_SEPARATOR));
        _escapeCharacter.setText(Preferences.getStringOption(_connection, Preferences.ESCAPE_CHARACTER));
        _quote.setText(Preferences.getStringOption(_connection, Preferences.QUOTE));
        addRow(this, 0, "Default export format:", _exportFormat);
        addRow(this, 1, "Default import format:", _importFormat);
        // The three ASCII settings go in their own titled panel, which is then added as row 2 of
        // the page and spans both columns.
        JPanel ascii = new JPanel(new GridBagLayout());
        ascii.setBorder(BorderFactory.createTitledBorder(res("ASCII Options")));
        addRow(ascii, 0, "Default field separator:", _fieldSeparator);
        addRow(ascii, 1, "Default escape character:", _escapeCharacter);
        addRow(ascii, 2, "Default quote string:", _quote);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 2;
        c.gridwidth = 2;
        c.weightx = 1;
        // With weighty 1 and the NORTH anchor, this last row takes all spare height and holds the
        // panel at its top, so the rows stay packed at the top of the page.
        c.weighty = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(5, 0, 0, 0);
        add(ascii, c);
        // the options belong to the connection
        _exportFormat.setEnabled(_connection.isConnected());
        _importFormat.setEnabled(_connection.isConnected());
        _fieldSeparator.setEnabled(_connection.isConnected());
        _escapeCharacter.setEnabled(_connection.isConnected());
        _quote.setEnabled(_connection.isConnected());
    }

    /**
     * Looks up the shown text for an English key in the general resources.
     */
    private static String res(String key)
    {
        return ISQLResource.getISQLString(GeneralResourcesBase.getName(), key);
    }

    /**
     * Translates each key in order, so label i still lines up with format code i.
     */
    private static String[] res(String[] keys)
    {
        String[] labels = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            labels[i] = res(keys[i]);
        }
        return labels;
    }

    /**
     * Puts the label in column 0 and the field in column 1 of the given row. The field column
     * takes all extra width and fills it, and setLabelFor ties the label to the field.
     */
    private static void addRow(JPanel panel, int row, String label, JComponent field)
    {
        SybLabel l = new SybLabel(res(label));
        l.setLabelFor(field);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 5);
        panel.add(l, c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
    }

    public void acceptChanges()
    {
        // The same test as the constructor: while disconnected nothing is written, which matches
        // the disabled controls.
        if (_connection.isConnected())
        {
            // Saves the code at the selected index, not the shown label, so a translated label
            // never reaches the option.
            Preferences.setStringOption(_connection, Preferences.EXPORT_FORMAT,
                (String) _exportFormat.getUserData(_exportFormat.getSelectedIndex()));
            Preferences.setStringOption(_connection, Preferences.IMPORT_FORMAT,
                (String) _importFormat.getUserData(_importFormat.getSelectedIndex()));
            Preferences.setStringOption(_connection, Preferences.FIELD_SEPARATOR, _fieldSeparator.getText());
            Preferences.setStringOption(_connection, Preferences.ESCAPE_CHARACTER, _escapeCharacter.getText());
            Preferences.setStringOption(_connection, Preferences.QUOTE, _quote.getText());
        }
    }

    public String getTitle()
    {
        return res("Import/Export");
    }

    public Component getComponent()
    {
        return this;
    }

    public void showHelp()
    {
        ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_IMPORT_EXPORT");
    }

    public void updateHelp()
    {
        ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_IMPORT_EXPORT", true);
    }
}
