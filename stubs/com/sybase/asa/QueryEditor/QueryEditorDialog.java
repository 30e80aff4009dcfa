// Stand-in for Sybase's com.sybase.asa.QueryEditor.QueryEditorDialog (the maker's library is not
// available): a modal dialog holding a QueryEditor, with OK and Cancel.
package com.sybase.asa.QueryEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class QueryEditorDialog extends JDialog implements ActionListener
{
    private QueryEditor _editor;
    private QueryModel _model;
    private JButton _ok = new JButton("OK");
    private JButton _cancel = new JButton("Cancel");
    private int _result;

    public QueryEditorDialog(Frame parent, Connection connection, String helpFolder)
    {
        this(parent, connection, helpFolder, QueryEditor.class);
    }

    /**
     * editorClass is the QueryEditor subclass to use, for example ASEQueryEditor.
     */
    public QueryEditorDialog(Frame parent, Connection connection, String helpFolder,
        Class editorClass)
    {
        super(parent, true);
        try
        {
            _editor = (QueryEditor) editorClass.getConstructor(
                new Class[] { Frame.class, Connection.class }).newInstance(
                new Object[] { parent, connection });
        }
        catch (Exception e)
        {
            _editor = new QueryEditor(parent, connection);
        }
        _editor.setHelpFolder(helpFolder);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_ok);
        buttons.add(_cancel);
        _ok.addActionListener(this);
        _cancel.addActionListener(this);
        getRootPane().setDefaultButton(_ok);
        getContentPane().add(_editor, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    public QueryEditor getQueryEditor()
    {
        return _editor;
    }

    public void setConnection(Connection connection)
    {
        _editor.setConnection(connection);
    }

    public void setModel(QueryModel model)
    {
        _model = model;
    }

    public QueryModel getModel()
    {
        return _model;
    }

    /**
     * Shows the model's query for editing; returns 0 if the user pressed OK (the model then holds
     * the edited query), 1 if the user cancelled.
     */
    public int open()
    {
        _editor.setText(_model.getSQLQuery());
        _result = 1;
        setVisible(true);
        if (_result == 0)
        {
            _model.setSQLQuery(_editor.getText());
        }
        return _result;
    }

    public void actionPerformed(ActionEvent e)
    {
        _result = e.getSource() == _ok ? 0 : 1;
        setVisible(false);
    }

    public void destroy()
    {
        _ok.removeActionListener(this);
        _cancel.removeActionListener(this);
        dispose();
    }
}
