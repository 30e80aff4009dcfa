package sybase.isql;

import com.sybase.customization.CustomizeDialog;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// The Import/Export page of the options: default formats and the ASCII
// quote and escape character.
class ImportExportPage extends BasePage
{
    private static final String[] OPTIONS = { Preferences.EXPORT_FORMAT, Preferences.IMPORT_FORMAT,
        Preferences.QUOTE, Preferences.ESCAPE_CHARACTER };
    private static final String[] LABELS = { "Default export format:", "Default import format:",
        "Default quote string:", "Default escape character:" };

    private JTextField[] _fields = new JTextField[OPTIONS.length];

    ImportExportPage(CustomizeDialog d, ISQLConnection connection)
    {
        super(d, connection);
        JPanel panel = new JPanel(new GridLayout(OPTIONS.length, 2, 5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        for (int i = 0; i < OPTIONS.length; i++)
        {
            _fields[i] = new JTextField(Preferences.getStringOption(_connection, OPTIONS[i]), 12);
            _fields[i].setEnabled(_connection.isConnected());
            panel.add(new JLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(), LABELS[i])
                .replaceAll("&", "")));
            panel.add(_fields[i]);
        }
        add(panel);
    }

    public void acceptChanges()
    {
        if (_connection.isConnected())
        {
            for (int i = 0; i < OPTIONS.length; i++)
            {
                Preferences.setStringOption(_connection, OPTIONS[i], _fields[i].getText());
            }
        }
    }

    public String getTitle()
    {
        return ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Import/Export");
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
