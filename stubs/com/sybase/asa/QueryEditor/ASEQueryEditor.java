// Stand-in for Sybase's com.sybase.asa.QueryEditor.ASEQueryEditor (the maker's library is not
// available): the query editor for ASE connections, the same as QueryEditor here.
package com.sybase.asa.QueryEditor;

import java.awt.Frame;
import java.sql.Connection;

public class ASEQueryEditor extends QueryEditor
{
    public ASEQueryEditor(Frame parent, Connection connection)
    {
        super(parent, connection);
    }
}
