/*
 * Builds and shows a modal "About" dialog with an application icon, a version line, a read-only
 * notice text and one centred OK button. `open` constructs the dialog, shows it and blocks until
 * `actionPerformed` hides it, then calls `destroyGUI` to tear it down. The OK button, Enter
 * (through the default button) and Escape all reach `actionPerformed`. Layout is a two-column
 * GridBag: icon and text share the first row, and the button panel spans both columns below.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Provides a customized "About" box.
 *
 */
class AboutBox extends JDialog implements ActionListener {

    /**
     * Action command attached to the Escape keystroke; `actionPerformed` does not inspect it, so
     * Escape and OK both just hide the dialog.
     */
    private final String ESCAPE_KEY_COMMAND = "EscapeKey";

    private static final boolean IS_BETA=true;

private SybButton _ok;


    /**
     * Create and display the "About" box.
     *
     * @param parent the JFrame to be associated as the parent of
     * the "About" dialog box (may be <code>null</code>).
     */
    static void open(JFrame parent) {

        // The dialog is modal, so `setVisible(true)` blocks here until `actionPerformed` hides it;
        // only then is it safe for `destroyGUI` to unregister keys and dispose.
        AboutBox aboutBox = new AboutBox(parent);
        UIUtils.ensureWindowIsVisible(aboutBox);
        aboutBox.setVisible(true);
        aboutBox.destroyGUI();
    }


    private AboutBox(JFrame parent) {

        // `true` makes the dialog modal, which is what lets `open` wait on `setVisible`.
        super(parent, true);

        createGUI(parent);
    }

    private void createGUI(JFrame parent) {

        ISQLResource isr_general = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
        JPanel contentPane = new JPanel();
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        GridBagLayout panelLayout = new GridBagLayout();
            contentPane.setLayout(panelLayout);

        // One constraints object is reused for every child; `GridBagLayout.setConstraints` stores
        // a copy, so changing fields after each call does not disturb components already placed.
        GridBagConstraints newConstraints = new GridBagConstraints();
            newConstraints.anchor = GridBagConstraints.WEST;
            newConstraints.fill = GridBagConstraints.HORIZONTAL;
            newConstraints.gridwidth = 1;

        _ok = new SybButton(isr_general.getISQLString("OK"));
            _ok.addActionListener(this);

        JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            // Glue on both sides of the button keeps it centred across the full width of the
            // panel.
            buttonPanel.add(Box.createHorizontalGlue());
            buttonPanel.add(_ok);
            buttonPanel.add(Box.createHorizontalGlue());

        // Row 1 with `gridwidth` 2 puts the button panel under both the icon column and the text
        // column; the top inset of 10 separates it from the text.
        newConstraints.gridx = 0;
        newConstraints.gridy = 1;
        newConstraints.gridwidth = 2;
            newConstraints.gridheight = 1;
        newConstraints.fill = GridBagConstraints.HORIZONTAL;
        newConstraints.insets = new Insets(10, 0, 0, 0);
        //                      top, left, bottom, right

        panelLayout.setConstraints(buttonPanel, newConstraints);
        contentPane.add(buttonPanel);
            // Registered on the root pane with `WHEN_ANCESTOR_OF_FOCUSED_COMPONENT`, so Escape
            // fires `actionPerformed` wherever focus is inside the dialog.
            getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        SybLabel applicationIconLabel = new SybLabel(ISQLImages.getImageIcon("about"));

        newConstraints.gridx = 0;   // start in first column
        newConstraints.gridy = 0;   // first row
        newConstraints.gridwidth = 1;
        newConstraints.gridheight = 1;
        // `NONE` with `NORTH` keeps the icon at its natural size, pinned to the top of its cell;
        // the right inset of 10 spaces it from the text.
        newConstraints.fill = GridBagConstraints.NONE;
        newConstraints.anchor = GridBagConstraints.NORTH;
        newConstraints.insets = new Insets(0, 0, 0, 10);
        //                      top, left, bottom, right

        panelLayout.setConstraints(applicationIconLabel, newConstraints);
        contentPane.add(applicationIconLabel);

        JPanel textPane = new JPanel();
            textPane.setLayout(new BoxLayout(textPane, BoxLayout.Y_AXIS));

        // Joins three numbers with dots, giving the string "9.0.2", which fills `{0}` in the label
        // text; `{1}` receives "3302".
        StringBuffer version = new StringBuffer();
        version.append(Integer.toString(9));
        version.append(".");
        version.append(Integer.toString(0));
        version.append(".");
        version.append(Integer.toString(2));
        version.append("");

        SybLabel label = new SybLabel(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}" , version.toString(), Integer.toString(3302)));
            label.setAlignmentX(Component.LEFT_ALIGNMENT);
            textPane.add(label);
            textPane.add(Box.createVerticalStrut(10));

        SybTextArea textArea = new SybTextArea(isr_general.getISQLString("This software contains confidential and trade secret information\n" +
                                                           "of Sybase, Inc. Use, duplication or disclosure of the software\n" +
                                                           "and documentation by the U.S. Government is subject to\n" +
                                                           "restrictions set forth in a license agreement between the\n" +
                                                           "Government and Sybase, Inc. or other written agreement\n" +
                                                           "specifying the Government's rights to use the software and any\n" +
                                                           "applicable FAR provisions, for example, FAR 52.227-19.\n" +
                                                           "\n" +
                                                           "Copyright \u00a9 2001 Sybase, Inc. All rights reserved.\n" +
                                                           "All unpublished rights reserved.\n" +
                                                           "\n" +
                                                           "Sybase, Inc. 6475 Christie Avenue, Emeryville, CA 94608, USA"));
            // Made read-only and disabled, with the label's background, font and foreground as the
            // disabled text colour, so the notice reads like plain label text and cannot be
            // edited.
            textArea.setEditable(false);
            textArea.setBackground(label.getBackground());
            textArea.setFont(label.getFont());
            textArea.setAlignmentX(Component.LEFT_ALIGNMENT);
            textArea.setEnabled(false);
        textArea.setDisabledTextColor(label.getForeground());

        textPane.add(textArea);

        newConstraints.gridx = 1;   // start in second column
        newConstraints.gridy = 0;   // first row
        newConstraints.gridwidth = 1;
        newConstraints.gridheight = 1;
        newConstraints.anchor = GridBagConstraints.WEST;
        newConstraints.fill = GridBagConstraints.NONE;
        newConstraints.insets = new Insets(0, 0, 0, 0);
        //                      top, left, bottom, right

        panelLayout.setConstraints(textPane, newConstraints);
        contentPane.add(textPane);

        // Enter activates OK through the default button; `destroyGUI` clears this reference again.
        getRootPane().setDefaultButton(_ok);
        _ok.requestFocus();

        getContentPane().add(contentPane);
        setTitle(isr_general.getISQLString("AboutBoxCaption"));

        // `pack` must run before `setLocationRelativeTo`, since centring over the parent uses the
        // packed size; a null parent centres the dialog on screen.
        pack();
        setResizable(false);

        setLocationRelativeTo(parent);

    }

    private void destroyGUI() {

        // Undoes the Escape registration, default button and listener set up in `createGUI`,
        // before removing components and disposing the window.
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        getRootPane().setDefaultButton(null);
        _ok.removeActionListener(this);
        _ok = null;
        DialogUtils.removeComponents(this);

        dispose();
    }

///////////////////////////////////////////////////////////////////////////////
// Event notification methods
///////////////////////////////////////////////////////////////////////////////

    /**
     * Process action events.
     * Any action (OK button or Escape key) hides the dialog.
     *
     * @param event ActionEvent object associated with all registered
     * GUI element action events.
     */
    public void actionPerformed(ActionEvent event) {

        // Hiding the modal dialog returns control to `open`, which then destroys it.
        this.setVisible(false);

    }

}
