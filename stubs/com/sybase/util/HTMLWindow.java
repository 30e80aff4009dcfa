// Stand-in for Sybase's com.sybase.util.HTMLWindow (the maker's library is not available):
// a JFrame with a JEditorPane showing an HTML page (a URL, or a file name), following its links.
package com.sybase.util;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HTMLWindow extends JFrame implements HyperlinkListener
{
    private JEditorPane _pane = new JEditorPane();

    HTMLWindow(String title, Image icon, int width, int height)
    {
        super(title);
        setIconImage(icon);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        _pane.setEditable(false);
        _pane.addHyperlinkListener(this);
        getContentPane().add(new JScrollPane(_pane));
        setSize(width, height);
        setLocationRelativeTo(null);
    }

    public static HTMLWindow open(String url, String title, Image icon, int width, int height)
    {
        HTMLWindow w = new HTMLWindow(title, icon, width, height);
        try
        {
            w._pane.setPage(url.indexOf(':') > 1 ? url : new File(url).toURI().toString());
        }
        catch (IOException e)
        {
            w._pane.setText(e.toString());
        }
        w.setVisible(true);
        return w;
    }

    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            try
            {
                _pane.setPage(e.getURL());
            }
            catch (IOException x)
            {
                _pane.setText(x.toString());
            }
        }
    }
}
