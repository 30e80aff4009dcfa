package sybase.isql;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shift+TAB in the column details preview moves the focus to the previous component.
 */
class InputStatementWizardColumnDetailsFocusPreviousAction extends AbstractAction
{
    private InputStatementWizard.ColumnDetailsPanel _panel;

    InputStatementWizardColumnDetailsFocusPreviousAction(InputStatementWizard.ColumnDetailsPanel panel)
    {
        _panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // A JTable binds Shift+TAB to moving back between its cells; this action leaves the table
        // instead.
        _panel._preview.transferFocusBackward();
    }
}
