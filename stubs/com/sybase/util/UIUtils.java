// Stand-in for Sybase's com.sybase.util.UIUtils (the maker's library is not available): Swing helpers for windows.
package com.sybase.util;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

public class UIUtils
{
    // Moves (and if need be shrinks) the window so that it lies wholly on its screen
    public static void ensureWindowIsVisible(Window w)
    {
        GraphicsConfiguration gc = w.getGraphicsConfiguration();
        Rectangle screen = gc.getBounds();
        Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        screen = new Rectangle(screen.x + in.left, screen.y + in.top, screen.width - in.left - in.right, screen.height - in.top - in.bottom);
        Rectangle r = w.getBounds();
        r.width = Math.min(r.width, screen.width);
        r.height = Math.min(r.height, screen.height);
        r.x = Math.max(screen.x, Math.min(r.x, screen.x + screen.width - r.width));
        r.y = Math.max(screen.y, Math.min(r.y, screen.y + screen.height - r.height));
        w.setBounds(r);
    }
}
