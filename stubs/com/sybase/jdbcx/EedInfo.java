// Stand-in for Sybase's com.sybase.jdbcx.EedInfo (jConnect is not available):
// the extra information of a server message (TDS EED token).
package com.sybase.jdbcx;

import java.sql.ResultSet;

public interface EedInfo
{
    int getState();

    int getSeverity();

    // Non-zero when getEedParams has parameters
    int getStatus();

    ResultSet getEedParams();
}
