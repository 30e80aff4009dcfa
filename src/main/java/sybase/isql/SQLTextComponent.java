package sybase.isql;

import com.sybase.central.editor.SCEditor;

import java.awt.Dimension;

// The SQL Statements editor of the main window, sized in rows and columns of
// its font.
class SQLTextComponent extends SCEditor
{
    private int _rows;
    private int _columns;

    private SQLTextComponent(int rows, int columns)
    {
        _rows = rows;
        _columns = columns;
    }

    static SQLTextComponent newInstance(int rows, int columns)
    {
        return new SQLTextComponent(rows, columns);
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension d = super.getPreferredScrollableViewportSize();
        d.width = Math.max(d.width, _columns * getFontMetrics(getFont()).charWidth('m'));
        d.height = Math.max(d.height, _rows * getFontMetrics(getFont()).getHeight());
        return d;
    }

    // lets go of the document the editor listens to
    void release()
    {
        getDocument().removeDocumentListener(this);
    }
}
