package sybase.isql;

import javax.swing.Icon;
import javax.swing.JMenuItem;

// A recent file in the File menu.
class FileMenuItem extends JMenuItem
{
    FileMenuItem(String text, Icon icon)
    {
        super(text, icon);
    }
}
