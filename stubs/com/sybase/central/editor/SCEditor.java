// Stand-in for Sybase's com.sybase.central.editor.SCEditor (the maker's library is not available):
// a plain-text editor pane with undo and redo, a changed flag, find/replace, find next, go to line,
// loading from a Reader with progress, and printing through java.awt.print.
package com.sybase.central.editor;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizerHost;

import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.Reader;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;
import javax.swing.undo.UndoManager;

public class SCEditor extends JEditorPane implements Customizable, DocumentListener
{
    private UndoManager _undo = new UndoManager();
    private boolean _changed;
    private CustomizerHost _customizerHost;
    private PrinterJob _printerJob;

    // Find/replace
    private JDialog _findDialog;
    private JTextField _findText;
    private JTextField _replaceText;
    private JCheckBox _matchCase;

    public SCEditor()
    {
        setFont(new Font("Monospaced", Font.PLAIN, 12));
        getDocument().addUndoableEditListener(_undo);
        getDocument().addDocumentListener(this);
        // Ctrl+H is the History menu's, not a backspace
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK), "none");
    }

    //---- Changed flag

    public boolean isChanged()
    {
        return _changed;
    }

    public void setChanged(boolean changed)
    {
        _changed = changed;
    }

    public void insertUpdate(DocumentEvent e)
    {
        _changed = true;
    }

    public void removeUpdate(DocumentEvent e)
    {
        _changed = true;
    }

    public void changedUpdate(DocumentEvent e)
    {
    }

    //---- Undo

    public boolean canUndo()
    {
        return _undo.canUndo();
    }

    public boolean canRedo()
    {
        return _undo.canRedo();
    }

    public void undo()
    {
        if (_undo.canUndo())
        {
            _undo.undo();
        }
    }

    public void redo()
    {
        if (_undo.canRedo())
        {
            _undo.redo();
        }
    }

    //---- Loading

    /**
     * Replaces the text with what the reader gives, placing the caret at caretPosition. The
     * progress model's value follows the number of characters read and reaches its maximum at
     * the end.
     */
    public void reload(Reader reader, int caretPosition, BoundedRangeModel progress)
        throws IOException
    {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[8192];
        progress.setValueIsAdjusting(true);
        int n;
        while ((n = reader.read(buf)) != -1)
        {
            sb.append(buf, 0, n);
            progress.setValue(Math.min(sb.length(), progress.getMaximum() - 1));
        }
        setText(sb.toString());
        setCaretPosition(Math.min(caretPosition, getDocument().getLength()));
        _undo.discardAllEdits();
        progress.setValue(progress.getMaximum());
        // Ends with a change event even when the value did not change (an empty file).
        progress.setValueIsAdjusting(false);
    }

    //---- Lines

    /**
     * The line (y) and column (x) of the offset, both numbered from 1.
     */
    public Point getCaretLineAndColumn(int offset)
    {
        Element root = getDocument().getDefaultRootElement();
        int line = root.getElementIndex(offset);
        return new Point(offset - root.getElement(line).getStartOffset() + 1, line + 1);
    }

    /**
     * Puts the caret at the start of the line, numbered from 1; past the last line, at the end.
     */
    public void goTo(int line)
    {
        Element root = getDocument().getDefaultRootElement();
        if (line > root.getElementCount())
        {
            setCaretPosition(getDocument().getLength());
        }
        else
        {
            setCaretPosition(root.getElement(Math.max(line, 1) - 1).getStartOffset());
        }
    }

    public void goToLineActionPerformed()
    {
        Element root = getDocument().getDefaultRootElement();
        Object answer = JOptionPane.showInputDialog(this,
            "Line number (1 - " + root.getElementCount() + "):", "Go To Line",
            JOptionPane.PLAIN_MESSAGE, null, null,
            Integer.toString(getCaretLineAndColumn(getCaretPosition()).y));
        if (answer != null)
        {
            try
            {
                goTo(Integer.parseInt(answer.toString().trim()));
            }
            catch (NumberFormatException e)
            {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    //---- Find and replace

    public void findReplaceActionPerformed()
    {
        if (_findDialog == null)
        {
            createFindDialog();
        }
        if (getSelectedText() != null && getSelectedText().indexOf('\n') == -1)
        {
            _findText.setText(getSelectedText());
        }
        _findText.selectAll();
        _findDialog.setVisible(true);
        _findText.requestFocusInWindow();
    }

    public void findNextActionPerformed()
    {
        if (_findDialog == null || _findText.getText().length() == 0)
        {
            findReplaceActionPerformed();
        }
        else
        {
            findNext();
        }
    }

    private void createFindDialog()
    {
        Window owner = SwingUtilities.getWindowAncestor(this);
        _findDialog = new JDialog(owner, "Find/Replace");
        _findText = new JTextField(25);
        _replaceText = new JTextField(25);
        _matchCase = new JCheckBox("Match case");
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel("Find what:"));
        fields.add(_findText);
        fields.add(new JLabel("Replace with:"));
        fields.add(_replaceText);
        fields.add(_matchCase);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
        String[] names = { "Find Next", "Replace", "Replace All", "Close" };
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String cmd = e.getActionCommand();
                if (cmd.equals("Find Next"))
                {
                    findNext();
                }
                else if (cmd.equals("Replace"))
                {
                    replace();
                }
                else if (cmd.equals("Replace All"))
                {
                    replaceAll();
                }
                else
                {
                    _findDialog.setVisible(false);
                }
            }
        };
        for (int i = 0; i < names.length; i++)
        {
            JButton b = new JButton(names[i]);
            b.addActionListener(listener);
            buttons.add(b);
            if (i == 0)
            {
                _findDialog.getRootPane().setDefaultButton(b);
            }
        }
        Container c = _findDialog.getContentPane();
        c.setLayout(new java.awt.BorderLayout(10, 10));
        ((JPanel) c).setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        c.add(fields, java.awt.BorderLayout.CENTER);
        c.add(buttons, java.awt.BorderLayout.EAST);
        _findDialog.pack();
        _findDialog.setLocationRelativeTo(owner);
    }

    /**
     * The offset of the next match at or after from, wrapping to the start if wrap; -1 if none.
     */
    private int indexOf(int from, boolean wrap)
    {
        String text = getText();
        String find = _findText.getText();
        if (!_matchCase.isSelected())
        {
            text = text.toLowerCase();
            find = find.toLowerCase();
        }
        int i = text.indexOf(find, from);
        return i == -1 && wrap ? text.indexOf(find) : i;
    }

    /**
     * Selects the next match after the caret; beeps if there is none.
     */
    private boolean findNext()
    {
        String find = _findText.getText();
        int i = find.length() == 0 ? -1 : indexOf(getCaretPosition(), true);
        if (i == -1)
        {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        select(i, i + find.length());
        getCaret().setSelectionVisible(true);
        return true;
    }

    private boolean selectionMatches()
    {
        String sel = getSelectedText();
        String find = _findText.getText();
        return sel != null && (_matchCase.isSelected() ? sel.equals(find) : sel.equalsIgnoreCase(find));
    }

    private void replace()
    {
        if (selectionMatches())
        {
            replaceSelection(_replaceText.getText());
        }
        findNext();
    }

    private void replaceAll()
    {
        String replacement = _replaceText.getText();
        int i = 0;
        while (_findText.getText().length() > 0 && (i = indexOf(i, false)) != -1)
        {
            select(i, i + _findText.getText().length());
            replaceSelection(replacement);
            i += replacement.length();
        }
    }

    //---- Printing

    /**
     * Asks for a printer and prints the text, a page after another, on a thread of its own,
     * telling the listener how it goes.
     */
    public void print(String title, final PrinterJobListener listener)
    {
        final PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(title);
        final String[] lines = getText().split("\n", -1);
        final Font font = getFont();
        job.setPrintable(new Printable()
        {
            int _lastPage = -1;

            public int print(Graphics g, PageFormat pf, int pageIndex)
            {
                g.setFont(font);
                int lineHeight = g.getFontMetrics().getHeight();
                int perPage = Math.max(1, (int) (pf.getImageableHeight() / lineHeight));
                if (pageIndex * perPage >= lines.length)
                {
                    return NO_SUCH_PAGE;
                }
                if (pageIndex != _lastPage)
                {
                    _lastPage = pageIndex;
                    listener.printingPage(pageIndex + 1);
                }
                Graphics2D g2 = (Graphics2D) g;
                g2.translate(pf.getImageableX(), pf.getImageableY());
                g2.clip(new java.awt.Rectangle(0, 0, (int) pf.getImageableWidth(),
                    (int) pf.getImageableHeight()));
                int ascent = g.getFontMetrics().getAscent();
                for (int i = 0; i < perPage && pageIndex * perPage + i < lines.length; i++)
                {
                    g2.drawString(lines[pageIndex * perPage + i].replace("\t", "    "), 0,
                        i * lineHeight + ascent);
                }
                return PAGE_EXISTS;
            }
        });
        if (!job.printDialog())
        {
            listener.printingStopped();
            return;
        }
        _printerJob = job;
        listener.printingStarted();
        new Thread("SCEditor print")
        {
            public void run()
            {
                try
                {
                    job.print();
                }
                catch (PrinterException e)
                {
                    Toolkit.getDefaultToolkit().beep();
                }
                _printerJob = null;
                listener.printingStopped();
            }
        }.start();
    }

    public void cancelPrint()
    {
        PrinterJob job = _printerJob;
        if (job != null)
        {
            job.cancel();
        }
    }

    //---- Customizable

    public void setCustomizerHost(CustomizerHost host)
    {
        _customizerHost = host;
    }

    /**
     * The editor has no option pages of its own.
     */
    public CustomizationPage[] getCustomizationPages()
    {
        return new CustomizationPage[0];
    }

    public Icon getCustomizationGroupIcon()
    {
        return null;
    }

    public String getCustomizationGroupTitle()
    {
        return "Editor";
    }
}
