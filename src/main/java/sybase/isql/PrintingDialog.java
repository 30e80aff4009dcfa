/*
 * Shows a modal progress dialog while an SCEditor prints. create builds the dialog and passes it
 * to editor.print as the PrinterJobListener. Each printingPage or printingStopped callback records
 * _isPrinting and _currentPage, then queues run on the Swing event thread. run either shows the
 * dialog and updates the page text or hides and destroys it. The Cancel button and the window
 * close box both go through handleCancel, which stops the job and then destroys the dialog.
 */
package sybase.isql;

import com.sybase.central.editor.PrinterJobListener;
import com.sybase.central.editor.SCEditor;
import com.sybase.util.DialogUtils;
import com.sybase.util.ImageUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Simple UI that displays while text is being printed.
 */
class PrintingDialog extends JDialog implements PrinterJobListener,
    ActionListener, Runnable, WindowListener
{
    
    //
    // MEMBER VARIABLES
    //
    
    /**
     * The editor being printed.
     */
    private SCEditor _editor;
    
    /**
     * Status message.
     */
    private SybLabel _status;
    
    /**
     * Cancel button.
     */
    private SybButton _cancel;
    
    /**
     * Printing status.
     */
    private boolean _isPrinting;
    
    /**
     * Last page number passed to printingPage; run formats it into the status text.
     */
    private int _currentPage;
    
    //
    // MEMBER METHODS
    //
    
    /**
     * Prints an editor.
     */
    static void create(Frame parent, String title, SCEditor editor) {
        // Create and run the printing dialog.
        PrintingDialog dialog = new PrintingDialog(parent, title, editor);
        
        // The dialog is not made visible here; the first printingPage callback's queued run shows
        // it.
        editor.print(title, dialog);
    }
    
    /**
     * Creates a centered PrintingDialog that displays a message while an
     * editor is printing.
     */
    private PrintingDialog(Frame parent, String title, SCEditor editor) {
        // The true argument makes the dialog modal, so the setVisible(true) call in run blocks
        // until the dialog is hidden again.
        super(parent, title, true);
        
        _editor = editor;
        
        createUI(parent);
    }
    
    /**
     * Creates the UI for this dialog.
     */
    private void createUI(Component parent) {
        // Main pane.
        JPanel content = new JPanel();
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        
        // Status message.
        _status = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.
            getName(), "PrintingStarting"), new ImageIcon(ImageUtils.loadImage
            (this, "printing.gif")), SybLabel.LEFT);
        // Gives the label a minimum width of 300 pixels, since pack runs only once and later page
        // messages must fit. A preferred width of 180 becomes 300, while 350 stays unchanged.
        Dimension size = _status.getPreferredSize();
        
        if (size.width < 300) {
            size.width = 300;
            _status.setPreferredSize(size);
        }
        content.add(_status);
        
        content.add(Box.createVerticalStrut(10));
        
        // Cancel button.
        _cancel = new SybButton(ISQLResource.getISQLString(GeneralResourcesBase
            .getName(), "PrintingCancel"));
        _cancel.addActionListener(this);
        
        JPanel wrapper = new JPanel();
        wrapper.setLayout(new BoxLayout(wrapper, BoxLayout.X_AXIS));
        wrapper.add(Box.createHorizontalGlue());
        wrapper.add(_cancel);
        wrapper.add(Box.createHorizontalGlue());
        // The glue on both sides centres the button within the wrapper; the wrapper itself is
        // aligned inside the vertical BoxLayout.
        wrapper.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        
        content.add(wrapper);
        
        // Done with the UI.
        getContentPane().add(content);
        
        // Lets windowClosing cancel a job that is still printing.
        addWindowListener(this);
        
        pack();
        setLocationRelativeTo(parent);
        setResizable(false);
    }
    
    /**
     * Disposes of the dialog.
     */
    private void destroy() {
        // Remove resources.
        removeWindowListener(this);
        
        // The null check means a repeated destroy call skips the button work, which the earlier
        // call has already done.
        if (_cancel != null) {
            _cancel.removeActionListener(this);
            _cancel = null;
        }
        
        _editor = null;
        _status = null;
        
        DialogUtils.removeComponents(this);
        dispose();
    }
    
    /**
     * Called by the dialog's Cancel button.  Cancels printing.
     */
    private void handleCancel() {
        // The job is cancelled before the dialog is hidden and torn down. The fields are still set
        // at this point, so destroy must come last.
        _editor.cancelPrint();
        setVisible(false);
        
        destroy();
    }
    
    //
    // PRINTERJOBLISTENER METHODS
    //
    
    public void printingStarted() {
        // Ignore.
    }
    
    public void printingStopped() {
        // The flag is written before run is queued, so run takes its hide-and-destroy branch.
        _isPrinting = false;
        SwingUtilities.invokeLater(this);
    }
    
    public void printingPage(int page) {
        // The page is stored in fields rather than passed along, because run takes no arguments
        // and reads the latest values when it executes.
        _isPrinting = true;
        _currentPage = page;
        SwingUtilities.invokeLater(this);
    }
    
    //
    // ACTIONLISTENER METHODS
    //
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _cancel) handleCancel();
    }
    
    //
    // RUNNABLE METHODS
    //
    
    public void run() {
        // Runs on the event thread. While printing, it shows the dialog if needed and refreshes
        // the page text; otherwise it closes the dialog.
        if (_isPrinting) {
            // Show the printing dialog, if necessary.
            if (!isVisible()) {
                // This is called before setVisible because setVisible blocks on a modal dialog.
                UIUtils.ensureWindowIsVisible(this);
                setVisible(true);
            }
            
            // Update the status message.
            if (_status != null) {
                // The _status check covers a queued run that executes after destroy has cleared
                // the field.
                _status.setText(ISQLResource.getFormattedString(
                    GeneralResourcesBase.getName(), "PrintingStatus",
                    Integer.toString(_currentPage)));
            }
        }
        
        else {
            setVisible(false);
            
            destroy();
        }
    }
    
    //
    // WINDOWLISTENER METHODS
    //
    
    public void windowActivated(WindowEvent event) {
    }
    
    public void windowClosed(WindowEvent event) {
    }
    
    /**
     * Closing the window when no page has been reported yet, or after printing stopped, does
     * nothing here.
     */
    public void windowClosing(WindowEvent event) {
        if (_isPrinting) {
            handleCancel();
        }
    }
    
    public void windowDeactivated(WindowEvent event) {
    }
    
    public void windowDeiconified(WindowEvent event) {
    }
    
    public void windowIconified(WindowEvent event) {
    }
    
    public void windowOpened(WindowEvent event) {
    }
    
}

// End of PrintingDialog.java
