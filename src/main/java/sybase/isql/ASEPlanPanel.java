package sybase.isql;

import java.io.Reader;

// The Plan tab of an ASE connection (showplan text).
class ASEPlanPanel extends PlanPanel
{
    ASEPlanPanel(ResultsPanel resultsPanel, Reader planReader)
    {
        super(resultsPanel, planReader);
    }

    ASEPlanPanel(ResultsPanel resultsPanel, ISQLConnection connection, String sql)
    {
        super(resultsPanel, connection, sql);
    }
}
