/*
 * Modal dialog that edits two fast-launcher settings, a port number and an inactivity timeout. It
 * starts from the values it is given and offers a reset to the given defaults. The combo's items
 * come from TIMEOUT_LABELS, and the selected index maps back through the parallel TIMEOUTS array,
 * so both arrays must keep the same length and order. Showing the dialog blocks until Cancel,
 * window close, or OK with a parseable port hides it. isOK then tells whether getPort and
 * getInactivityTimeout hold accepted values, and destroy releases the window.
 */
package sybase.isql;

import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// The fast launcher's options: its TCP/IP port and when it shuts itself down
// (the inactivity timeout, in minutes; 0 = never).
class FastLoaderConfigurationDialog extends JDialog implements ActionListener
{
    /**
     * Minutes for each combo entry, index-aligned with TIMEOUT_LABELS; entry 0 is also the
     * fallback setValues uses for any value not listed here.
     */
    private static final int[] TIMEOUTS = { 0, 30, 60, 120, 180, 240, 300 };
    /**
     * Resource keys of the combo items, in exactly the order of TIMEOUTS.
     */
    private static final String[] TIMEOUT_LABELS = { "FastLoaderNever", "FastLoader30Min", "FastLoader1Hour",
        "FastLoader2Hours", "FastLoader3Hours", "FastLoader4Hours", "FastLoader5Hours" };

    private JTextField _port = new JTextField(6);
    private JComboBox _timeout = new JComboBox();
    private JButton _ok, _cancel, _defaults;
    private int _defaultPort, _defaultTimeout;
    /**
     * Becomes true only when OK is pressed with a port that parses; it stays false after Cancel or
     * closing the window.
     */
    private boolean _isOK;

    FastLoaderConfigurationDialog(Dialog parent, int port, int timeout, int defaultPort, int defaultTimeout)
    {
        // The true argument makes the dialog modal, so setVisible(true) blocks the caller until
        // actionPerformed or the close box hides it.
        super(parent, res("FastLoaderConfigurationTitle"), true);
        _defaultPort = defaultPort;
        _defaultTimeout = defaultTimeout;
        // Items must exist before setValues runs, since setSelectedIndex on an empty combo throws
        // IllegalArgumentException.
        for (int i = 0; i < TIMEOUT_LABELS.length; i++)
        {
            _timeout.addItem(res(TIMEOUT_LABELS[i]));
        }
        setValues(port, timeout);
        JPanel fields = new JPanel();
        fields.setLayout(new BoxLayout(fields, BoxLayout.Y_AXIS));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(section("FastLoaderPortNumberTitle", "FastLoaderAboutPortNumber", "FastLoaderPortNumber", _port));
        fields.add(section("FastLoaderInactivityTimerTitle", "FastLoaderAboutInactivityTimer",
            "FastLoaderInactivityTimer", _timeout));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_ok = new JButton(res("FastLoaderOK")));
        buttons.add(_cancel = new JButton(res("FastLoaderCancel")));
        buttons.add(_defaults = new SybButton(res("FastLoaderUseDefaults")));
        _ok.addActionListener(this);
        _cancel.addActionListener(this);
        _defaults.addActionListener(this);
        // Enter in any field presses OK, which runs the port check in actionPerformed.
        getRootPane().setDefaultButton(_ok);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    // A titled box: what the setting is for, then its label and field
    private static JPanel section(String title, String about, String label, JComponent field)
    {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(res(title)),
            BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        // An html body with a fixed CSS width makes the JLabel wrap the explanation at about 300
        // pixels instead of drawing one long line.
        panel.add(new JLabel("<html><body style='width:300px'>" + res(about)), BorderLayout.NORTH);
        SybLabel l = new SybLabel(res(label));
        // Links the label's mnemonic to the field, so the shortcut key moves focus there.
        l.setLabelFor(field);
        panel.add(l, BorderLayout.WEST);
        panel.add(field, BorderLayout.CENTER);
        return panel;
    }

    private static String res(String key)
    {
        return ISQLResource.getISQLString(GeneralResourcesBase.getName(), key);
    }

    private void setValues(int port, int timeout)
    {
        _port.setText(Integer.toString(port));
        // Index 0 is selected first, so a timeout missing from TIMEOUTS, such as 45, shows as the
        // first entry; for 60 the loop then selects index 2.
        _timeout.setSelectedIndex(0);
        for (int i = 0; i < TIMEOUTS.length; i++)
        {
            if (TIMEOUTS[i] == timeout)
            {
                _timeout.setSelectedIndex(i);
            }
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == _defaults)
        {
            setValues(_defaultPort, _defaultTimeout);
            return;
        }
        if (e.getSource() == _ok)
        {
            try
            {
                // Only checks that the trimmed text parses; getPort parses it again later. Text
                // like "80a" keeps the dialog open with the cursor back in the port field.
                Integer.parseInt(_port.getText().trim());
            }
            catch (NumberFormatException ex)
            {
                _port.requestFocus();
                return;
            }
            _isOK = true;
        }
        // Cancel and an accepted OK both just hide the dialog; disposing is left to destroy, so
        // the values stay readable afterwards.
        setVisible(false);
    }

    boolean isOK()
    {
        return _isOK;
    }

    int getPort()
    {
        // Call only after isOK returns true: after Cancel the text may not parse, and
        // NumberFormatException then escapes to the caller.
        return Integer.parseInt(_port.getText().trim());
    }

    int getInactivityTimeout()
    {
        // Turns the combo position back into minutes, for example index 3 gives 120.
        return TIMEOUTS[_timeout.getSelectedIndex()];
    }

    void destroy()
    {
        dispose();
    }
}
