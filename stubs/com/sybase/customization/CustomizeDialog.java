// Stand-in for Sybase's com.sybase.customization.CustomizeDialog (the maker's library is not available):
// a modal JDialog holding the option pages of Customizables in a JTabbedPane, with OK and Cancel (and an extra button
// of the caller's). OK keeps the dialog open while a page's validateChanges() answers false, else has every page
// accept its changes; Cancel (or closing the window) has every page reject them.
package com.sybase.customization;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class CustomizeDialog extends JDialog implements ActionListener
{
    private JTabbedPane _tabs = new JTabbedPane();
    private Vector _pages = new Vector();
    private JButton _ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private JButton _cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    private boolean _okClicked = false;

    public CustomizeDialog(Frame owner, AbstractButton extraButton)
    {
        super(owner, true);
        createGUI(extraButton);
    }

    public CustomizeDialog(Dialog owner, AbstractButton extraButton)
    {
        super(owner, true);
        createGUI(extraButton);
    }

    private void createGUI(AbstractButton extraButton)
    {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (extraButton != null)
        {
            buttons.add(extraButton);
        }
        buttons.add(_ok);
        buttons.add(_cancel);
        _ok.addActionListener(this);
        _cancel.addActionListener(this);
        getRootPane().setDefaultButton(_ok);
        getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancel();
            }
        });
        getContentPane().add(_tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    // Adds a tab for each page of the Customizable
    public void addCustomizationPages(Customizable c)
    {
        CustomizationPage[] pages = c.getCustomizationPages();
        for (int i = 0; i < pages.length; i++)
        {
            pages[i].initialize();
            _pages.addElement(pages[i]);
            _tabs.addTab(pages[i].getTitle(), pages[i].getComponent());
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == _ok)
        {
            simulateOKClick();
        }
        else
        {
            cancel();
        }
    }

    // Does what OK does
    public void simulateOKClick()
    {
        for (int i = 0; i < _pages.size(); i++)
        {
            if (!((CustomizationPage) _pages.elementAt(i)).validateChanges())
            {
                _tabs.setSelectedIndex(i);
                return;
            }
        }
        for (int i = 0; i < _pages.size(); i++)
        {
            ((CustomizationPage) _pages.elementAt(i)).acceptChanges();
        }
        _okClicked = true;
        setVisible(false);
    }

    private void cancel()
    {
        for (int i = 0; i < _pages.size(); i++)
        {
            ((CustomizationPage) _pages.elementAt(i)).rejectChanges();
        }
        setVisible(false);
    }

    public boolean wasOKClicked()
    {
        return _okClicked;
    }

    // Releases the pages and the window
    public void destroy()
    {
        for (int i = 0; i < _pages.size(); i++)
        {
            ((CustomizationPage) _pages.elementAt(i)).destroy();
        }
        _pages.removeAllElements();
        dispose();
    }
}
