package sybase.isql;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

// A menu of the main window built from DynamicMenuInfo entries.  The
// accelerators are also registered on the window, so that they work while the
// item is disabled (the items are only enabled when the menu opens).
class DynamicMenu extends ISQLJMenu
{
    DynamicMenu(ParentFrame frame, String canonicalText, String text, DynamicMenuInfo[] items)
    {
        super(text, canonicalText);
        for (int i = 0; i < items.length; i++)
        {
            DynamicMenuInfo info = items[i];
            if (info.type == 1)
            {
                JMenuItem item = new JMenuItem(info.action);
                setTextAndMnemonic(item, item.getText());
                if (info.keyCode != KeyEvent.VK_UNDEFINED && info.keyCode != 0)
                {
                    KeyStroke ks = KeyStroke.getKeyStroke(info.keyCode, info.modifiers);
                    item.setAccelerator(ks);
                    frame.getRootPane().registerKeyboardAction(
                        new ParentFrame.DisabledAcceleratorFirer(item, info.action),
                        ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
                }
                frame.registerMenuItem(item, info.action);
                add(item);
            }
            else if (info.type == 2)
            {
                addSeparator();
            }
            else
            {
                add(new GuardSeparator());
            }
        }
    }

    void destroy()
    {
        removeAll();
    }
}
