// Stand-in for Sybase's com.sybase.asa.QueryEditor.DefaultASEQueryModel (the maker's library is not
// available): the query model for ASE connections, the same as DefaultQueryModel here.
package com.sybase.asa.QueryEditor;

public class DefaultASEQueryModel extends DefaultQueryModel
{
    public DefaultASEQueryModel()
    {
    }
}
