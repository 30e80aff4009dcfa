// Stand-in for Sybase's jConnect 6 driver com.sybase.jdbc3.jdbc.SybDriver (jConnect is not available):
// the same as com.sybase.jdbc2.jdbc.SybDriver, an H2 TCP server at host:port.
package com.sybase.jdbc3.jdbc;

public class SybDriver extends com.sybase.jdbc2.jdbc.SybDriver
{
}
