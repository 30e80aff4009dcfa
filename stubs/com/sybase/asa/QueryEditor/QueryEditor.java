// Stand-in for Sybase's com.sybase.asa.QueryEditor.QueryEditor (the maker's library is not
// available): a text area in which the query's SQL is edited.
package com.sybase.asa.QueryEditor;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizerHost;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.sql.Connection;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class QueryEditor extends JPanel implements Customizable
{
    private JTextArea _text = new JTextArea(15, 60);
    private Connection _connection;
    private CustomizerHost _customizerHost;
    private String _helpFolder;

    public QueryEditor(Frame parent, Connection connection)
    {
        super(new BorderLayout());
        _connection = connection;
        _text.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add(new JScrollPane(_text), BorderLayout.CENTER);
    }

    public void setConnection(Connection connection)
    {
        _connection = connection;
    }

    public void setHelpFolder(String folder)
    {
        _helpFolder = folder;
    }

    public void setCustomizerHost(CustomizerHost host)
    {
        _customizerHost = host;
    }

    String getText()
    {
        return _text.getText();
    }

    void setText(String s)
    {
        _text.setText(s);
        _text.setCaretPosition(0);
    }

    /**
     * The query editor has no option pages of its own.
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
        return "Query Editor";
    }
}
