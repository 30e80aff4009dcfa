// Stand-in for Sybase's com.sybase.util.SybFontChooser (the maker's library is not available):
// a modal dialog to pick a font's family, style and size, with a sample.
package com.sybase.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SybFontChooser extends JDialog implements ActionListener
{
    private static final String[] SIZES = { "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36", "48", "72" };

    private JComboBox _family = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    private JComboBox _style = new JComboBox(new String[] { "Plain", "Bold", "Italic", "Bold Italic" });
    private JComboBox _size = new JComboBox(SIZES);
    private JLabel _sample = new JLabel("AaBbYyZz 0123456789", JLabel.CENTER);
    private JButton _ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private Font _font;

    SybFontChooser(Dialog owner, Font initial)
    {
        super(owner, true);
        _family.setSelectedItem(initial.getFamily());
        _style.setSelectedIndex(initial.getStyle());
        _size.setEditable(true);
        _size.setSelectedItem(Integer.toString(initial.getSize()));
        JPanel choices = new JPanel();
        choices.add(_family);
        choices.add(_style);
        choices.add(_size);
        _sample.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_ok);
        buttons.add(cancel);
        _family.addActionListener(this);
        _style.addActionListener(this);
        _size.addActionListener(this);
        _ok.addActionListener(this);
        cancel.addActionListener(this);
        getContentPane().add(choices, BorderLayout.NORTH);
        getContentPane().add(_sample, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(_ok);
        actionPerformed(null);
        pack();
        setLocationRelativeTo(owner);
    }

    // Shows the chooser; answers the chosen font, or null when cancelled
    public static Font create(Dialog owner, Font initial)
    {
        SybFontChooser fc = new SybFontChooser(owner, initial);
        fc.setVisible(true);
        fc.dispose();
        return fc._font;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e == null ? null : e.getSource();
        if (src instanceof JButton)
        {
            _font = src == _ok ? _sample.getFont() : null;
            setVisible(false);
            return;
        }
        int size;
        try
        {
            size = Integer.parseInt(_size.getSelectedItem().toString().trim());
        }
        catch (NumberFormatException x)
        {
            size = _sample.getFont().getSize();
        }
        _sample.setFont(new Font((String) _family.getSelectedItem(), _style.getSelectedIndex(), size));
    }
}
