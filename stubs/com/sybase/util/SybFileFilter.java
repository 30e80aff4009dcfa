// Stand-in for Sybase's com.sybase.util.SybFileFilter (the maker's library is not available):
// a Swing file filter for one or more extensions ("*" for all files), described by a text whose {0} becomes the extensions,
// carrying a value of the caller's (such as a file format code).
package com.sybase.util;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class SybFileFilter extends FileFilter
{
    private String[] _extensions;
    private String _text;
    private Object _userData;

    public SybFileFilter(String extension, String text, Object userData)
    {
        this(new String[] { extension }, text, userData);
    }

    public SybFileFilter(String[] extensions, String text, Object userData)
    {
        _extensions = extensions;
        _userData = userData;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < extensions.length; i++)
        {
            sb.append(i > 0 ? ";*." : "").append(extensions[i]);
        }
        _text = MessageFormat.format(text, sb.toString());
    }

    public static SybFileFilter getAllFilesFilter()
    {
        SybFileFilter f = new SybFileFilter("*", "", null);
        f._text = UIManager.getString("FileChooser.acceptAllFileFilterText");
        return f;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (int i = 0; i < _extensions.length; i++)
        {
            if (_extensions[i].equals("*") || name.endsWith("." + _extensions[i].toLowerCase()))
            {
                return true;
            }
        }
        return false;
    }

    public String getDescription()
    {
        return _text;
    }

    public String getDisplayText()
    {
        return _text;
    }

    public String[] getExtensions()
    {
        return _extensions;
    }

    public Object getUserData()
    {
        return _userData;
    }
}
