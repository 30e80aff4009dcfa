package sybase.isql;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * TAB in the column details preview moves the focus to the next component.
 */
class InputStatementWizardColumnDetailsPanelClosure extends AbstractAction
{
    private InputStatementWizard.ColumnDetailsPanel _panel;

    InputStatementWizardColumnDetailsPanelClosure(InputStatementWizard.ColumnDetailsPanel panel)
    {
        _panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        _panel._preview.transferFocus();
    }
}
