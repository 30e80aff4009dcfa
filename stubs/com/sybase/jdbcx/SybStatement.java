// Stand-in for Sybase's com.sybase.jdbcx.SybStatement (jConnect is not available):
// jConnect's statement, here an H2 statement wrapped by ianywhere.ml.jdbcodbc.H2Bridge.
package com.sybase.jdbcx;

import java.sql.Statement;

public interface SybStatement extends Statement
{
}
