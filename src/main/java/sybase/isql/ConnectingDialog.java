package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * An un-dismissable dialog which describes a connection operation,
 * such as obtaining a JDBC connection or issuing a command across
 * a connection.  Classes which would like to display this dialog
 * construct it with a <code>Runnable</code> which will do the actual work.
 */
class ConnectingDialog extends JDialog implements Runnable {

///////////////////////////////////////////////////////////////////////////////
// Constructors/initializers/destructors
///////////////////////////////////////////////////////////////////////////////

/**
 * Creates, initializes and brings forth the modal ConnectingDialog.
 * <br>
 * Wait here, yield control to the user (while the "lower"
 * layers do their work) and return here once the 'work'
 * belonging to the Runnable is done.
 *
 * @param owner the Dialog which will act as the parent of the
 * connecting dialog.
 * @param client the Runnable to notify once the dialog has been
 * created and which will actually do the (physical) connecting.
 */
ConnectingDialog(Dialog owner, Runnable client) {

    // Modal, so setVisible(true) in init blocks the calling thread until run hides the dialog.
    super(owner, true);
    init(owner, client);

}

/**
 * Creates, initializes and brings forth the modal ConnectingDialog.
 * <br>
 * Wait here, yield control to the user (while the "lower"
 * layers do their work) and return here once the 'work'
 * belonging to the Runnable is done.
 *
 * @param owner the Frame which will act as the parent of the
 * connecting dialog.
 * @param client the Runnable to notify once the dialog has been
 * created and which will actually do the (physical) connecting.
 */
ConnectingDialog(Frame owner, Runnable client) {

    super(owner, true);
    init(owner, client);

}

/**
 * Does the work of creating and configuring a ConnectingDialog.
 * <br>
 * Configure the dialog, and start a thread to do the notification.
 * Then block here, showing the dialog (and letting the user interact
 * with the application), until the the client's work is done.
 *
 * @param owner the Window which which will act as the parent of
 * connecting dialog.
 * @param client the Runnable to notify once the dialog has been
 * created and which will actually do the (physical) connecting.
 */
private void init(Window owner, Runnable client) {

    _client = client;
    createGUI();
    this.setLocationRelativeTo(owner);

    /* In a separate thread, start the notification process.
    * Another thread in in control of this dialog (and
    * hence the calling thread is placed on hold) until
    * the client Runnable is done with the connecting
    * process.
    */
    _done = false;
    // work done before the dialog shows: hide it once it has opened
    this.addWindowListener(new WindowAdapter() {
        // Covers the worker finishing after the _done check but before the dialog shows. Its
        // setVisible(false) would come too early and the modal wait would never end, so the dialog
        // hides itself as soon as it opens.
        public void windowOpened(WindowEvent e) {
            if (_done) {
                setVisible(false);
            }
        }
    });
    // The listener is added before the worker starts so that no completion can slip past it.
    new Thread(this, "ConnectingDialog thread").start();

    // If the work has already finished, the dialog is never shown.
    if (!_done) {

        UIUtils.ensureWindowIsVisible(this);
        this.setVisible(true);
        destroyGUI();
    }

    _client = null;

}

private void createGUI() {

///////////////////////////////////////////////////////////////////////////////
// Construct the GUI pieces
///////////////////////////////////////////////////////////////////////////////

    /* The dialog contains a single labeled component;
    * just put a box layout onto a panel and show the
    * contents.
    */
    JPanel contentPane = new JPanel();

    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    /* Construct the GUI pieces themselves; prefer a "connecting.gif"
    * next to this class, otherwise use the shared image.
    */

    ImageIcon icon = null;
    // A connecting.gif beside this class takes precedence over the shared image.
    URL imageURL = getClass().getResource("connecting.gif");

    if (imageURL != null) {
        icon = new ImageIcon(imageURL);
    }
    else {
        icon = ISQLImages.getImageIcon("connecting");
    }

    _label = new SybLabel(ISQLResource.
            getISQLString(GeneralResourcesBase.getName(),
            "ConnectingToDatabase"));

    _label.setIcon(icon);
    _label.setIconTextGap(10);
    // The label acts as image observer, so an animated image repaints it as frames arrive.
    icon.setImageObserver(_label);
    contentPane.add(_label);

    /* Some space below the label */
    contentPane.add(Box.createVerticalStrut(5));

    /* Package it up */
    String titleStr = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL");
    this.setTitle(titleStr);
    this.getContentPane().add(contentPane);

    pack();
    // Closing from the window frame does nothing; only run hides the dialog.
    this.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setResizable(false);

}

/**
 * Release all the window's GUI pieces.
 */
private void destroyGUI() {
  DialogUtils.removeComponents(this);
}


///////////////////////////////////////////////////////////////////////////////
// Implements the Runnable methods
///////////////////////////////////////////////////////////////////////////////

/**
 * Turns control over to the client class (actually 'contained')
 * which actually does the work.  After the work is completed,
 * hide the dialog and return.
 */
public void run() {
    // Runs on the worker thread, not the caller's. _done is set before hiding so the windowOpened
    // listener sees it.
    _client.run();
    _done = true;
    this.
        setVisible(false);

}

///////////////////////////////////////////////////////////////////////////////
// Data members
///////////////////////////////////////////////////////////////////////////////

private Runnable _client;
/**
 * volatile so that the waiting thread and the event thread see the worker's write.
 */
private volatile boolean _done;
private SybLabel _label;

}
