/*
 * Shows a statement's plan as text in a read-only monospaced area, or as a tree in the plan viewer
 * when AccessPlanLoader accepts the lines. The lines come from a reader, read at once, or from the
 * connection: reset only records the statement, and the next setVisible(true) calls fetchPlan,
 * which maps the PLAN option to a type for getPlan. showPlan fills the text area every time, then
 * swaps the panel's only child for the chosen view.
 */
package sybase.isql;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import com.sybase.asa.planview.AccessPlanLoader;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// The Plan tab: the plan of a statement as the database describes it, or one
// read from a plan file: a graphical plan (XML) as a tree in the plan viewer,
// any other as text.
class PlanPanel extends JPanel
{
    ResultsPanel _resultsPanel;
    ISQLConnection _connection;
    String _sql;
    Vector _plan;
    boolean _stale;
    JTextArea _text = new JTextArea();
    AccessPlanLoader _tree = new AccessPlanLoader();

    PlanPanel(ResultsPanel resultsPanel, Reader planReader)
    {
        this(resultsPanel);
        setGraphicalPlan(planReader);
    }

    PlanPanel(ResultsPanel resultsPanel, ISQLConnection connection, String sql)
    {
        this(resultsPanel);
        reset(connection, sql);
    }

    private PlanPanel(ResultsPanel resultsPanel)
    {
        super(new BorderLayout());
        _resultsPanel = resultsPanel;
        _text.setEditable(false);
        _text.setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    void setGraphicalPlan(Reader planReader)
    {
        _plan = new Vector();
        try
        {
            BufferedReader reader = new BufferedReader(planReader);
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                _plan.addElement(line);
            }
        }
        catch (IOException e)
        {
            // A read error becomes the last line, so the text shows the lines read so far and then
            // the message.
            _plan.addElement(e.getLocalizedMessage());
        }
        showPlan();
    }

    // the plan is fetched when the tab is shown
    void reset(ISQLConnection connection, String sql)
    {
        _connection = connection;
        _sql = sql;
        _stale = true;
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible && _stale)
        {
            fetchPlan();
        }
    }

    // the plan types of ISQLConnection.getPlan: 0 short, 1 long, 2 graphical, 3 graphical with statistics
    int getPlanType()
    {
        String option = Preferences.getStringOption(_connection, Preferences.PLAN);
        // Any other value, GRAPHICAL_PLAN or an unknown string alike, maps to 2.
        return option.equalsIgnoreCase(Preferences.SHORT_PLAN) ? 0
             : option.equalsIgnoreCase(Preferences.LONG_PLAN) ? 1
             : option.equalsIgnoreCase(Preferences.GRAPHICAL_PLAN_WITH_STATISTICS) ? 3 : 2;
    }

    void fetchPlan()
    {
        StringBuffer err = new StringBuffer();
        // Cleared before the fetch, so a failed fetch is not retried on each later
        // setVisible(true). Only another reset marks the plan stale again.
        _stale = false;
        _plan = _connection.getPlan(_sql, getPlanType(), err);
        if (_plan == null)
        {
            isql.getIO(_connection).writeln(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "There was an error retrieving the plan, check your query and try again.")
                + "\n" + err, 2);
        }
        showPlan();
    }

    private void showPlan()
    {
        StringBuffer sb = new StringBuffer();
        // A null or empty plan shows the "No Plan" resource text instead.
        if (_plan == null || _plan.isEmpty())
        {
            sb.append(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "No Plan"));
        }
        else
        {
            for (int i = 0; i < _plan.size(); i++)
            {
                sb.append(_plan.elementAt(i)).append('\n');
            }
        }
        _text.setText(sb.toString());
        _text.setCaretPosition(0);
        boolean graphical = false;
        try
        {
            // A null plan is never offered to the viewer, and an IOException leaves graphical
            // false. In both cases the text area is shown. The text is trimmed before the viewer
            // reads it.
            graphical = _plan != null && _tree.read(new StringReader(sb.toString().trim()));
        }
        catch (IOException e)
        {
        }
        // Removing first keeps a single scroll pane as the only child, and revalidate then lays
        // out the new view.
        removeAll();
        add(new JScrollPane(graphical ? (Component) _tree : _text));
        revalidate();
    }

    Vector getPlan()
    {
        // Null while stale, so a statement given to reset yields no plan until it has been
        // fetched.
        return _stale ? null : _plan;
    }

    void destroy()
    {
        removeAll();
        _resultsPanel = null;
        _connection = null;
    }
}
