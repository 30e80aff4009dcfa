// Stand-in for Sybase's com.sybase.asa.QueryEditor.QueryModel (the maker's library is not
// available): the query a QueryEditor works on.
package com.sybase.asa.QueryEditor;

public interface QueryModel
{
    String getSQLQuery();

    void setSQLQuery(String sql);
}
