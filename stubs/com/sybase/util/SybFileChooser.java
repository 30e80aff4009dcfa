// Stand-in for Sybase's com.sybase.util.SybFileChooser (the maker's library is not available):
// a plain JFileChooser. The style flags of its callers: 1 = Open dialog, 2 = Save dialog (16 files only, 256 log file).
package com.sybase.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class SybFileChooser extends JFileChooser
{
    private int _style;
    private String _defaultExtension;

    public SybFileChooser(int style)
    {
        _style = style;
        setFileSelectionMode(FILES_ONLY);
    }

    public void setFilters(SybFileFilter[] filters, int selected)
    {
        resetChoosableFileFilters();
        setAcceptAllFileFilterUsed(false);
        for (int i = 0; i < filters.length; i++)
        {
            addChoosableFileFilter(filters[i]);
        }
        setFileFilter(filters[selected]);
    }

    public SybFileFilter[] getFilters()
    {
        Object[] f = getChoosableFileFilters();
        SybFileFilter[] filters = new SybFileFilter[f.length];
        System.arraycopy(f, 0, filters, 0, f.length);
        return filters;
    }

    public SybFileFilter getSelectedFilter()
    {
        return getFileFilter() instanceof SybFileFilter ? (SybFileFilter) getFileFilter() : null;
    }

    public void setDefaultExtension(String extension)
    {
        _defaultExtension = extension;
    }

    // Shows the dialog in the folder, with the file chosen; answers whether a file was chosen.
    // When saving, a name without an extension gets the chosen filter's extension, else the default one.
    public boolean showDialog(Component parent, File dir, File file)
    {
        setCurrentDirectory(dir != null ? dir : new File(System.getProperty("user.dir")));
        if (file != null)
        {
            setSelectedFile(file);
        }
        int rc = (_style & 2) != 0 ? showSaveDialog(parent) : showOpenDialog(parent);
        File f = getSelectedFile();
        if (rc != APPROVE_OPTION || f == null)
        {
            return false;
        }
        SybFileFilter filter = getSelectedFilter();
        String ext = filter != null && !filter.getExtensions()[0].equals("*") ? filter.getExtensions()[0] : _defaultExtension;
        if ((_style & 2) != 0 && ext != null && f.getName().indexOf('.') < 0)
        {
            setSelectedFile(new File(f.getPath() + "." + ext));
        }
        return true;
    }
}
