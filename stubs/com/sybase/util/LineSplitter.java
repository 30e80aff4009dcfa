// Stand-in for Sybase's com.sybase.util.LineSplitter (the maker's library is not available):
// hands out the lines of a text, breaking its own lines into lines of at most the given width (at a blank where there is one).
package com.sybase.util;

import java.util.Vector;

public class LineSplitter
{
    private Vector _lines = new Vector();
    private int _next = 0;

    public LineSplitter(String text, int width)
    {
        String[] lines = text.split("\r\n|\r|\n", -1);
        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i];
            while (line.length() > width)
            {
                int cut = line.lastIndexOf(' ', width);
                if (cut <= 0)
                {
                    cut = width;
                }
                _lines.addElement(line.substring(0, cut));
                line = line.substring(cut).trim();
            }
            _lines.addElement(line);
        }
    }

    public boolean hasMoreLines()
    {
        return _next < _lines.size();
    }

    public String nextLine()
    {
        return (String) _lines.elementAt(_next++);
    }
}
