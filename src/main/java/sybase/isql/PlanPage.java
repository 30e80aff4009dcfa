/*
 * Offers the four plan kinds as one radio button group, plus a check box for the UltraLite plan.
 * The plan kind is read from and saved to the connection's PLAN option. The UltraLite setting uses
 * the null connection, so it is the machine-wide value. PLANS and LABELS are parallel: button i
 * shows LABELS[i] and saves PLANS[i].
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

// The Plan page of the options: which plan Get Plan shows.
class PlanPage extends BasePage
{
    private static final String[] PLANS = { Preferences.SHORT_PLAN, Preferences.LONG_PLAN,
        Preferences.GRAPHICAL_PLAN, Preferences.GRAPHICAL_PLAN_WITH_STATISTICS };
    private static final String[] LABELS = { "Short plan", "Long plan", "Graphical plan",
        "Graphical plan with statistics" };

    private JRadioButton[] _plans = new JRadioButton[PLANS.length];
    private JCheckBox _showUltraLitePlan;

    PlanPage(CustomizeDialog d, ISQLConnection connection)
    {
        super(d, connection);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(new JLabel(res("What kind of plan do you want?")));
        String plan = Preferences.getStringOption(_connection, Preferences.PLAN);
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < PLANS.length; i++)
        {
            _plans[i] = new SybRadioButton(res(LABELS[i]));
            // The match ignores case. If the stored value matches none of the four, no button
            // starts selected.
            _plans[i].setSelected(PLANS[i].equalsIgnoreCase(plan));
            group.add(_plans[i]);
            add(_plans[i]);
        }
        _showUltraLitePlan = new SybCheckBox(res("ShowUltraLitePlan"));
        _showUltraLitePlan.setSelected(Preferences.getBooleanOption(null, Preferences.SHOW_ULTRALITE_PLAN));
        add(_showUltraLitePlan);
        // The glue takes the spare height, so the controls stay at the top.
        add(Box.createVerticalGlue());
    }

    private static String res(String key)
    {
        return ISQLResource.getISQLString(GeneralResourcesBase.getName(), key);
    }

    public void acceptChanges()
    {
        // Only a selected button writes. If none was chosen, the stored PLAN value is left as it
        // was.
        for (int i = 0; i < PLANS.length; i++)
        {
            if (_plans[i].isSelected())
            {
                Preferences.setStringOption(_connection, Preferences.PLAN, PLANS[i]);
            }
        }
        // Saved whatever the connection state, unlike the Import/Export page, which saves nothing
        // while disconnected.
        Preferences.setBooleanOption(null, Preferences.SHOW_ULTRALITE_PLAN, _showUltraLitePlan.isSelected());
    }

    public String getTitle()
    {
        return ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Plan");
    }

    public Component getComponent()
    {
        return this;
    }

    public void showHelp()
    {
        ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_PLAN");
    }

    public void updateHelp()
    {
        ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_PLAN", true);
    }
}
