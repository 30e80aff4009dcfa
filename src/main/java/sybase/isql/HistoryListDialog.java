/*
 * Shows a modal list of a History's items, newest first. On OK or a double-click it records the
 * pick, moves the history position to that item, and keeps its raw SQL for getSelectedText. create
 * blocks until the dialog closes and returns whether a selection was accepted.
 */
package sybase.isql;

import com.sybase.util.EmbeddedMnemonic;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

// The History list of the SQL menu: the statements executed in the window;
// the one picked goes back into the editor.
class HistoryListDialog
{
    private ParentFrame _parent;
    private String _selectedText;

    HistoryListDialog(ParentFrame parent)
    {
        _parent = parent;
    }

    boolean create(History history, ISQLConnection connection)
    {
        int n = history.size();
        HistoryItem[] items = new HistoryItem[n];
        for (int i = 0; i < n; i++)
        {
            // Reverses the order: list row i is history index n-1-i, so with n = 5 the first row
            // shows history item 4.
            items[i] = history.historyItemAt(n - 1 - i);
        }
        final JList list = new JList(items);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With an empty history this selects nothing, and the null-selection check below makes
        // create return false.
        list.setSelectedIndex(0);
        final JOptionPane pane = new JOptionPane(new JScrollPane(list), JOptionPane.PLAIN_MESSAGE,
                                                 JOptionPane.OK_CANCEL_OPTION);
        list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    // Setting the pane's value closes the dialog made by createDialog, just as the
                    // OK button would.
                    pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
                }
            }
        });
        pane.setPreferredSize(new Dimension(500, 300));
        pane.createDialog(_parent, EmbeddedMnemonic.getEmbeddedMnemonic(
            ISQLResource.getISQLString(MenuResourcesBase.getName(), "History")).getTextWithoutMnemonic())
            .setVisible(true);
        Object value = pane.getValue();
        boolean ok = value instanceof Integer && ((Integer) value).intValue() == JOptionPane.OK_OPTION
                     && list.getSelectedValue() != null;
        if (ok)
        {
            HistoryItem item = (HistoryItem) list.getSelectedValue();
            // Maps the list row back to a history index, for example row 1 with n = 5 moves the
            // history to item 3.
            history.moveTo(n - 1 - list.getSelectedIndex());
            _selectedText = item.getRawSQL();
        }
        return ok;
    }

    String getSelectedText()
    {
        return _selectedText;
    }
}
