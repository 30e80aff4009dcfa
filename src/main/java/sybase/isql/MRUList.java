/*
 * Holds up to MAX_FILES absolute paths, newest first. The constructor splits the saved option on
 * the path separator and keeps the first ten tokens. add moves a path to the front and trims the
 * tail. toString joins the paths with the same separator, so what it writes reads back into the
 * same list.
 */
package sybase.isql;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

// The most recently used files, newest first, shown in the File menu.  Kept by
// Preferences as one string option: the paths joined by the path separator.
class MRUList
{
    private static final int MAX_FILES = 10;

    private Vector _files = new Vector();

    MRUList(String saved)
    {
        if (saved != null)
        {
            StringTokenizer st = new StringTokenizer(saved, File.pathSeparator);
            // StringTokenizer skips empty tokens, so two separators in a row give no blank entry.
            while (st.hasMoreTokens() && _files.size() < MAX_FILES)
            {
                _files.addElement(st.nextToken());
            }
        }
    }

    int getCount()
    {
        return _files.size();
    }

    String getFile(int i)
    {
        return (String) _files.elementAt(i);
    }

    void addOpenedFile(File file)
    {
        add(file);
    }

    void addSavedFile(File file)
    {
        add(file);
    }

    private void add(File file)
    {
        String path = file.getAbsolutePath();
        // removeElement matches by equals, so re-adding a path moves it to index 0 instead of
        // duplicating it. With ten entries, adding a new eleventh path drops the oldest.
        _files.removeElement(path);
        _files.insertElementAt(path, 0);
        if (_files.size() > MAX_FILES)
        {
            _files.setSize(MAX_FILES);
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _files.size(); i++)
        {
            if (i > 0)
            {
                sb.append(File.pathSeparator);
            }
            sb.append(_files.elementAt(i));
        }
        return sb.toString();
    }
}
