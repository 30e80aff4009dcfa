// Stand-in for Sybase's com.sybase.asa.QueryEditor.TokenMgrError (the maker's library is not available):
// the error the query editor's SQL parser throws for text it cannot read.
package com.sybase.asa.QueryEditor;

public class TokenMgrError extends Error
{
    public TokenMgrError(String message)
    {
        super(message);
    }
}
