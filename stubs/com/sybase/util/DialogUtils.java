// Stand-in for Sybase's com.sybase.util.DialogUtils (the maker's library is not available): Swing helpers for dialogs.
package com.sybase.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

public class DialogUtils
{
    // Empties a window or panel, and every container in it, so that nothing keeps its parts alive
    public static void removeComponents(Container c)
    {
        if (c instanceof RootPaneContainer)
        {
            c = ((RootPaneContainer) c).getContentPane();
        }
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            if (comps[i] instanceof Container)
            {
                removeComponents((Container) comps[i]);
            }
        }
        c.removeAll();
    }

    // Adds every component inside the container, at any depth, to the list
    public static void enumerateComponents(List list, Container c)
    {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            list.add(comps[i]);
            if (comps[i] instanceof Container)
            {
                enumerateComponents(list, (Container) comps[i]);
            }
        }
    }

    // Gives the components the width of the widest
    public static void makeComponentsSameWidth(JComponent[] comps)
    {
        int width = 0;
        for (int i = 0; i < comps.length; i++)
        {
            width = Math.max(width, comps[i].getPreferredSize().width);
        }
        for (int i = 0; i < comps.length; i++)
        {
            Dimension d = new Dimension(width, comps[i].getPreferredSize().height);
            comps[i].setPreferredSize(d);
            comps[i].setMinimumSize(d);
            comps[i].setMaximumSize(d);
        }
    }
}
