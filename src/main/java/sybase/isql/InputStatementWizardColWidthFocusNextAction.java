package sybase.isql;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * TAB in the column width preview moves the focus to the next component.
 */
class InputStatementWizardColWidthFocusNextAction extends AbstractAction
{
    private InputStatementWizard.ColWidthPanel _panel;

    InputStatementWizardColWidthFocusNextAction(InputStatementWizard.ColWidthPanel panel)
    {
        _panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // A JTable binds TAB to moving between its cells; this action leaves the table instead.
        _panel._preview.transferFocus();
    }
}
