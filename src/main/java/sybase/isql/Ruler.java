package sybase.isql;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The ruler above a ColWidthTable: a tick for each character position, and
 * the column breaks, which a click (on the ruler or the preview) adds or
 * removes and a drag moves.
 */
class Ruler extends JComponent
{
    private ColWidthTable _table;
    private Vector _breaks = new Vector();
    private int _dragged = -1;

    Ruler(ColWidthTable table)
    {
        _table = table;
        MouseAdapter m = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                _dragged = _breaks.indexOf(new Integer(position(e)));
            }

            public void mouseDragged(MouseEvent e)
            {
                int p = position(e);
                if (_dragged != -1 && p > 0 && !_breaks.contains(new Integer(p))) {
                    _breaks.removeElementAt(_dragged);
                    _dragged = addBreak(p);
                }
            }

            public void mouseClicked(MouseEvent e)
            {
                toggleColumnBreak(position(e));
            }
        };
        addMouseListener(m);
        addMouseMotionListener(m);
        // Clicking or dragging in the preview works as on the ruler
        table.addMouseListener(m);
        table.addMouseMotionListener(m);
    }

    int getColumnBreakCount()
    {
        return _breaks.size();
    }

    int getColumnBreak(int i)
    {
        return ((Integer) _breaks.elementAt(i)).intValue();
    }

    /**
     * Adds a column break before the given character position, or removes it.
     */
    void toggleColumnBreak(int position)
    {
        if (!_breaks.removeElement(new Integer(position)) && position > 0 && position < _table.getColumnCount()) {
            addBreak(position);
        }
        changed();
    }

    private int addBreak(int position)
    {
        int i = 0;
        while (i < _breaks.size() && getColumnBreak(i) < position) {
            i++;
        }
        _breaks.insertElementAt(new Integer(position), i);
        changed();
        return i;
    }

    private void changed()
    {
        _table.updateSummary();
        _table.repaint();
        repaint();
    }

    private int charWidth()
    {
        return Math.max(_table.getColumnCount() == 0 ? 8 : _table.getCellRect(0, 0, true).width, 1);
    }

    // The break position nearest the mouse
    private int position(MouseEvent e)
    {
        return (e.getX() + charWidth() / 2) / charWidth();
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(_table.getPreferredSize().width, 16);
    }

    protected void paintComponent(Graphics g)
    {
        int w = charWidth();
        int h = getHeight();
        g.setColor(getForeground());
        for (int i = 0; i <= _table.getColumnCount(); i++) {
            g.drawLine(i * w, h - ((i % 10 == 0) ? 8 : (i % 5 == 0) ? 5 : 2), i * w, h);
        }
        g.setColor(SystemColor.textHighlight);
        for (int i = 0; i < _breaks.size(); i++) {
            int x = getColumnBreak(i) * w;
            g.fillRect(x - 1, 0, 3, h);
        }
    }
}
