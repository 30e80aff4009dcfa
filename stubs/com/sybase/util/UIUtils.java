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
        Rectangle s = gc.getBounds();
        Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        s = new Rectangle(s.x + in.left, s.y + in.top, s.width - in.left - in.right, s.height - in.top - in.bottom);
        Rectangle r = w.getBounds();
        r.width = Math.min(r.width, s.width);
        r.height = Math.min(r.height, s.height);
        r.x = Math.max(s.x, Math.min(r.x, s.x + s.width - r.width));
        r.y = Math.max(s.y, Math.min(r.y, s.y + s.height - r.height));
        w.setBounds(r);
    }
}
