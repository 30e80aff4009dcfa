// Stand-in for Sybase's com.sybase.asa.QueryEditor.DefaultQueryModel (the maker's library is not
// available): a query held as its SQL text; only SELECT statements are taken.
package com.sybase.asa.QueryEditor;

public class DefaultQueryModel implements QueryModel
{
    private String _sql = "";

    public DefaultQueryModel()
    {
    }

    public DefaultQueryModel(String sql) throws Exception
    {
        String trimmed = sql.trim();
        if (!trimmed.regionMatches(true, 0, "SELECT", 0, 6)
            || (trimmed.length() > 6 && Character.isJavaIdentifierPart(trimmed.charAt(6))))
        {
            throw new Exception("Not a SELECT statement");
        }
        _sql = trimmed;
    }

    public String getSQLQuery()
    {
        return _sql;
    }

    public void setSQLQuery(String sql)
    {
        _sql = sql;
    }
}
