/*
 * Implements IO for a ParentFrame window, turning messages, prompts, data entry, progress and
 * tables into Swing dialogs and status-bar text. writeln first asks isql.getIO for the frame's
 * connection and forwards non-warnings to that IO. Warnings, or messages when that IO is this
 * object, become an OK-only PromptDialog over the frame. destroy clears the frame reference, so it
 * must be the last call made on the object.
 */
package sybase.isql;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

// The IO of a window.  Messages go to the Messages tab of the window's
// ResultsPanel (which hands warnings back here to be shown in a dialog);
// prompts are dialogs over the window, progress goes to its status bar.
class GUIIO implements IO
{
    private ParentFrame _frame;

    GUIIO(ParentFrame frame)
    {
        _frame = frame;
    }

    public void writeln(String message, int type)
    {
        writeln(null, message, type);
    }

    public void writeln(Exception exception, String message, int type)
    {
        IO io = isql.getIO(_frame.getConnection());
        // Type 1 always stays here, which is how warnings handed back by the connection's IO reach
        // a dialog; the io != this test stops a call forwarding to itself endlessly.
        if (type != 1 && io != this)
        {
            io.writeln(exception, message, type);
        }
        else if (!isql.options.quiet || type == 2 || type == 3)
        {
            // In quiet mode only types 2 and 3 still produce a dialog; information and warnings
            // are dropped silently.
            String[] ok = { ISQLResource.getISQLString(GeneralResourcesBase.getName(), "OK") };
            promptForOption(type, _frame.getTitle(), message, ok, 0);
        }
    }

    public int promptForOption(int type, String title, String message, String[] options, int defaultOption)
    {
        // The default option also receives focus; no accessory or help keyword is attached.
        return PromptDialog.create(_frame, type, title, message, options, defaultOption,
                                   defaultOption, null, null);
    }

    public int promptForOptionWithAccessory(int type, String title, String message, String[] options,
                                            int defaultOption, int defaultFocusOption,
                                            JComponent accessory, String helpKeyword)
    {
        return PromptDialog.create(_frame, type, title, message, options, defaultOption,
                                   defaultFocusOption, accessory, helpKeyword);
    }

    public void promptForData(String title, String[] names, Class[] types, Object[] defaults, int repeat,
                              IODataClient client)
    {
        // One label/field row per name; the field at index i holds the value for names[i].
        JPanel panel = new JPanel(new GridLayout(names.length, 2, 5, 5));
        JTextField[] fields = new JTextField[names.length];
        for (int i = 0; i < names.length; i++)
        {
            fields[i] = new JTextField(20);
            panel.add(new JLabel(names[i]));
            panel.add(fields[i]);
        }
        // Each round refills the fields from defaults. With repeat nonzero the dialog returns
        // after every accepted entry, so only Cancel or closing it ends the loop.
        do
        {
            for (int i = 0; i < names.length; i++)
            {
                fields[i].setText(defaults != null && defaults[i] != null ? defaults[i].toString() : "");
            }
            int bad;
            do
            {
                if (JOptionPane.showConfirmDialog(_frame, panel, title, JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
                {
                    // Cancel discards the current entry without calling submitData.
                    return;
                }
                Object[] values = new Object[names.length];
                for (int i = 0; i < names.length; i++)
                {
                    // Values are submitted as the raw field strings, whatever the declared types
                    // say.
                    values[i] = fields[i].getText();
                }
                // submitData returns -1 to accept or the index of a rejected value; the warning
                // names that field, and the same panel comes back with the typed text kept for
                // correction.
                bad = client.submitData(this, values);
                if (bad != -1)
                {
                    writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                        "The value you gave for \"{0}\" is not valid.", names[bad]), 1);
                }
            } while (bad != -1);
        } while (repeat != 0);
    }

    public void showProgress(String message, int progress)
    {
        // A null message is shown as a single space; the progress value is not displayed.
        _frame.updateStatusMessage(null, message == null ? " " : message);
    }

    public void displayTable(String title, String[] columnNames, String[][] cells)
    {
        JOptionPane.showMessageDialog(_frame, new JScrollPane(new JTable(cells, columnNames)), title,
                                      JOptionPane.PLAIN_MESSAGE);
    }

    void destroy()
    {
        _frame = null;
    }
}
