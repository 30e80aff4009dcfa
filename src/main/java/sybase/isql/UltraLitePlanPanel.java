package sybase.isql;

import java.io.Reader;

// The UltraLite Plan tab: the plan UltraLite would use for the statement.
class UltraLitePlanPanel extends PlanPanel
{
    // plan type 4 of ISQLConnection.getPlan: the UltraLite plan
    UltraLitePlanPanel(ResultsPanel resultsPanel, Reader planReader)
    {
        super(resultsPanel, planReader);
    }

    UltraLitePlanPanel(ResultsPanel resultsPanel, ISQLConnection connection, String sql)
    {
        super(resultsPanel, connection, sql);
    }

    int getPlanType()
    {
        return 4;
    }
}
