package sybase.isql;

import javax.swing.Icon;
import javax.swing.JMenuItem;

// An open window in the Window menu.
class WindowMenuItem extends JMenuItem
{
    WindowMenuItem(String text, Icon icon)
    {
        super(text, icon);
    }
}
