package sybase.isql;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * SPACE in the column width preview adds or removes a column break before
 * the current character.
 */
class InputStatementWizardAddColumnBreakAction extends AbstractAction
{
    private InputStatementWizard.ColWidthPanel _panel;

    InputStatementWizardAddColumnBreakAction(InputStatementWizard.ColWidthPanel panel)
    {
        _panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The lead selected column of the preview is the character position at which the break is
        // added or removed.
        int col = _panel._preview.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        _panel._ruler.toggleColumnBreak(col);
    }
}
