package sybase.isql;

import java.io.Reader;

// The UltraLite Plan tab: the plan UltraLite would use for the statement.
class UltraLitePlanPanel extends PlanPanel
{
    UltraLitePlanPanel(ResultsPanel resultsPanel, Reader planReader)
    {
        super(resultsPanel, planReader);
    }

    UltraLitePlanPanel(ResultsPanel resultsPanel, ISQLConnection connection, String sql)
    {
        super(resultsPanel, connection, sql);
    }

    // the UltraLite plan types of ISQLConnection.getPlan: 4 short, 5 long, 6 graphical
    int getPlanType()
    {
        return Math.min(4 + super.getPlanType(), 6);
    }
}
