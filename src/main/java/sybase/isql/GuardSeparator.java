package sybase.isql;

import javax.swing.JPopupMenu;

// The separators above and below the recent files in the File menu.
class GuardSeparator extends JPopupMenu.Separator
{
}
