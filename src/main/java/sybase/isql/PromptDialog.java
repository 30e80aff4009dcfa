package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Modal prompt dialog box showing a message, an optional custom component
 * and a row of buttons, with an optional help button.
 */
class PromptDialog extends JDialog implements ActionListener, WindowListener {
    /** Key to identify an escape key action. */
    private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
    /** Key to identify an help key action. */
    private static final String HELP_KEY_COMMAND = "HelpKey";

    /** Return code from the prompt dialog. */
    private int _rc;
    
    /** Button array. */
    JButton[] _buttons;
    
    /**
     * Value returned when Escape is pressed or the window is closed; -1 also means no Escape key
     * binding is registered.
     */
    private int _escapeOption;

    /** Help keyword associated with this dialog. */
    private String _helpKeyword = null;

    
    /**
     * Create a dialog box prompt.
     *
     * @param   frame               Parent frame.
     * @param   messageType         Prompt dialog type.
     * @param   title               Prompt title.
     * @param   message             Prompt message. Message can contain
     *                              multiple lines that are concatenated by
     *                              \r or \n.
     * @param   buttonTexts         Text to place on the buttons.
     * @param   defaultButtonIndex  Button to make default.
     * @param   escapeOption        What value to return the escape key is
     *                              pressed.
     * @param   customComponent     Optional component to display in the prompt
     *                              dialog.
     * @param   helpKeyword         Optional help keyword; adds a help button.
     * @return  The index of the button the user pressed.
     */
    static int create(JFrame frame,
		      int messageType,
		      String title,
		      String message,
		      String[] buttonTexts,
		      int defaultButtonIndex,
		      int escapeOption, 
		      JComponent customComponent,
              String helpKeyword) {
        // The dialog is modal, so setVisible(true) blocks until a button, Escape or window close
        // hides it, and only then is _rc read.
        PromptDialog pd = new PromptDialog(frame,
					   messageType,
					   title,
					   message,
					   buttonTexts,
					   defaultButtonIndex,
					   escapeOption,
                       customComponent,
                       helpKeyword);
        UIUtils.ensureWindowIsVisible(pd);
        pd.setVisible(true);
        return(pd._rc);
    }

    
    /**
     * Initialize dialog box prompt.
     *
     * @param   frame               Parent frame.
     * @param   messageType         Prompt dialog type.
     * @param   title               Prompt title.
     * @param   message             Prompt message. Message can contain
     *                              multiple lines that are concatenated by
     *                              \r or \n.
     * @param   buttonTexts         Text to place on the buttons.
     * @param   defaultButtonIndex  Button to make default.
     * @param   escapeOption        What value to return the escape key is
     *                              pressed.
     * @param   customComponent     Optional component to display in the prompt
     *                              dialog.
     * @param   helpKeyword         Optional help keyword; adds a help button.
     */
    private PromptDialog(JFrame frame,
			 int messageType,
			 String title,
			 String message,
			 String[] buttonTexts,
			 int defaultButtonIndex,
			 int escapeOption,
             JComponent customComponent,
             String helpKeyword) {
        super(frame, title, true);
        
        JComponent defaultComponent = null;
        
        // Result stays -1 unless a non-help button, Escape or closing the window sets it.
        _rc = -1;
        
        _helpKeyword = helpKeyword;

        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();

        mainPanel.setLayout(new GridBagLayout());
        
        // Break apart message into lines.
        // Add in labels for the message.
        StringTokenizer st = new StringTokenizer(message, "\r\n");
        SybLabel label;
        int row = 0;
        
        c.insets = new Insets(0, 0, 5, 0);

        // StringTokenizer treats \r and \n as delimiters and skips empty tokens, so blank lines
        // and "\r\n" pairs produce no label; an empty message adds no labels at all.
        while (st.hasMoreTokens()) {
            label = new SybLabel(st.nextToken());
            
            c.gridx = 0;
            c.gridy = row++;
            c.weightx = 0.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.WEST;
            
            mainPanel.add(label, c);
        }
        
        // Display the custom component if any
        if (customComponent != null) {
            c.gridx = 0;
            c.gridy = row++;
            // Only the custom component gets vertical weight, so it absorbs extra height when the
            // dialog is resized.
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 5, 0);
            mainPanel.add(customComponent, c);
        }
        
        Container panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalGlue());
        
        // Setup the buttons
        _buttons = new JButton[buttonTexts.length + ((helpKeyword==null) ? 0 : 1)];
        
        for (int b = 0; b < buttonTexts.length; b++) {
            _buttons[b] = new SybButton(buttonTexts[b]);
            panel.add(_buttons[b]);
            _buttons[b].addActionListener(this); 
            // A defaultButtonIndex outside 0..length-1 leaves the dialog with no default button
            // and no initial focus request.
            if (b == defaultButtonIndex) {
                getRootPane().setDefaultButton(_buttons[b]);
                defaultComponent = _buttons[b];
            }
            panel.add(Box.createHorizontalStrut(5)); 
        }
         
        // if a help keyword was set initialize help button     
        if (helpKeyword != null) {
            // The help button is added after the text buttons, so actionPerformed can identify it
            // as the last array element.
            _buttons[buttonTexts.length] = 
                    new SybButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Help"));
            _buttons[buttonTexts.length].addActionListener(this);
            panel.add(_buttons[buttonTexts.length]);            
        }
        // Make all the buttons the same size
        DialogUtils.makeComponentsSameWidth(_buttons);
     
        panel.add(Box.createHorizontalGlue());        

        c.gridx = 0;
        c.gridy = row++;
        // Setting gridwidth to REMAINDER here is safe only because the button panel is the last
        // row added.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(0, 0, 0, 0);
        
        mainPanel.add(panel, c);
        
        // Setup key bindings for escape for this dialog.
        _escapeOption = escapeOption;
        // Escape closes the dialog only when an escape value was given; otherwise the key does
        // nothing.
        if (escapeOption != -1) {
            getRootPane().registerKeyboardAction(this,
                                                 ESCAPE_KEY_COMMAND,
                                                 KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                                 JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
        
        // Setup key bindings for help key for this dialog.
        if (helpKeyword != null) {
            getRootPane().registerKeyboardAction(this,
                                                 HELP_KEY_COMMAND,
                                                 KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false),
                                                 JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            
        }

        getContentPane().add(mainPanel);
        // Closing is routed through windowClosing so that it returns the escape value instead of
        // hiding without setting _rc.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        pack();
        
        // Focus is requested after pack() so the default button is focused when the dialog first
        // appears.
        if (defaultComponent != null) {
            defaultComponent.requestFocus();
        }
        
	setLocationRelativeTo(frame);
        // Beep for warning prompts
        if (messageType == 2)
            Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Clean up the GUI as needed.
     */
    private void destroyGUI() {
        // Drops this dialog's listeners and the button array once the dialog has been hidden; the
        // array is not rebuilt afterwards.
        removeWindowListener(this);
        for (int i = 0; i < _buttons.length; i++) {
            _buttons[i].removeActionListener(this);
        }
        _buttons = null;
        getRootPane().setDefaultButton(null);
        
        DialogUtils.removeComponents(this);
    }

    /**
     * Handle the escape action.
     */
    private void handleEscape() {
       // _rc is set before hiding, because hiding releases the blocked create() call, which then
       // reads it.
       _rc = _escapeOption;
       setVisible(false);
       destroyGUI();
    }
     
    
    /**
     * Handle events directed to the components of this dialog.
     *
     * @param   e   Event that occurred.
     */
    public void actionPerformed(ActionEvent e) {
        Object eventSource = e.getSource();

        // The Escape command is only honoured when a binding was registered, which matches the
        // check in the constructor.
        if (_escapeOption != -1) {
            String cmd = e.getActionCommand();            
            if ((cmd != null) && cmd.equals(ESCAPE_KEY_COMMAND)) {
               handleEscape();
               return;
            } 
        }
       
        String cmd = e.getActionCommand();            
        if ((cmd != null) && cmd.equals(HELP_KEY_COMMAND)) {
            showHelp();
            return;
        } 
        
        for (int i = 0; i < _buttons.length; i++) {
            if (eventSource == _buttons[i]) {
                 // The last button is the help button only when a help keyword was set; it shows
                 // help and leaves the dialog open.
                 if ((_helpKeyword != null) && (i == _buttons.length -1)) {
                    showHelp();  
                } else {
                    // The result is the button's index in buttonTexts.
                    _rc = i;
                    setVisible(false);
                    destroyGUI();
                }
                break;
            }
        }
    }
    
    private void showHelp() {
        ISQLHelpManager.showHelpIndex(this, _helpKeyword);
    }


    /**
     * Window event; not used.
     *
     * @param   e   Event that occurred.
     */
    public void windowActivated(WindowEvent e) {}

    /**
     * Window event; not used.
     *
     * @param   e   Event that occurred.
     */
    public void windowClosed(WindowEvent e) {}

    /**
     * Window event; not used.
     *
     * @param   e   Event that occurred.
     */
    public void windowDeactivated(WindowEvent e) {}

    /**
     * Window event; not used.
     *
     * @param   e   Event that occurred.
     */
    public void windowDeiconified(WindowEvent e) {}

    /**
     * Window event; not used.
     *
     * @param   e   Event that occurred.
     */
    public void windowIconified(WindowEvent e) {}

    /**
     * Window event; not used.
     *
     * @param   e   Event that occurred.
     */
    public void windowOpened(WindowEvent e) {}

    /**
     * Closing the window is handled like the escape key.
     *
     * @param   e   Event that occurred.
     */
    public void windowClosing(WindowEvent e) {
        // If no escape value was given this returns -1, the same result as the initial _rc.
        handleEscape();
    }
}
