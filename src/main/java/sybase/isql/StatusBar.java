/*
 * Lays out a one-line status strip, with the message and its icon in the centre and, to the east,
 * a slot for progress bars to the left of the caret location. Adding or removing a bar also sets
 * the message and lays the strip out again.
 */
package sybase.isql;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

// The status bar at the bottom of the main window: a message with its icon,
// the progress of a long job and the caret's line and column.
class StatusBar extends JPanel
{
    /**
     * A single space gives each label a text line's height before any message is set.
     */
    private JLabel _message = new JLabel(" ");
    private JLabel _cursorLocation = new JLabel(" ");
    private JPanel _progress = new JPanel(new BorderLayout());

    StatusBar()
    {
        super(new BorderLayout(5, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        add(_message, BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout(5, 0));
        east.add(_progress, BorderLayout.WEST);
        east.add(_cursorLocation, BorderLayout.EAST);
        add(east, BorderLayout.EAST);
    }

    void setStatusMessage(Icon icon, String msg)
    {
        _message.setIcon(icon);
        _message.setText(msg);
    }

    void setCursorLocation(int x, int y)
    {
        // y is the line and x the column, so (3, 7) shows the looked-up Line word, 7, two spaces,
        // the Column word, 3.
        ISQLResource res = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
        _cursorLocation.setText(new StringBuffer(res.getISQLString("Line")).append(" ").append(y)
            .append("  ").append(res.getISQLString("Column")).append(" ").append(x).toString());
    }

    void addProgressBar(JProgressBar bar, String msg, Icon icon)
    {
        setStatusMessage(icon, msg);
        _progress.add(bar, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    void removeProgressBar(JProgressBar bar, String msg, Icon icon)
    {
        _progress.remove(bar);
        // A null message becomes a space, so the label keeps its height.
        setStatusMessage(icon, msg == null ? " " : msg);
        revalidate();
        repaint();
    }

    void destroy()
    {
        removeAll();
    }
}
