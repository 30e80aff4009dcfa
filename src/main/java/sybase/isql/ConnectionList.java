/*
 * Keeps a shared, ordered list of connections in a `Vector`, allowing add, remove,
 * case-insensitive lookup by name, array snapshots and disconnecting everything.
 */
package sybase.isql;

import java.util.Vector;

/**
 * This class is an interface to an application-wide List of ISQLConnections.
 *
 */
class ConnectionList {

///////////////////////////////////////////////////////////////////////////////
// Data members
///////////////////////////////////////////////////////////////////////////////

        private Vector _list = new Vector();

///////////////////////////////////////////////////////////////////////////////
// Public methods
///////////////////////////////////////////////////////////////////////////////

    void add(ISQLConnection connection) {
        _list.addElement(connection);
    }

    void remove(ISQLConnection connection) {
        _list.removeElement(connection);
    }

    void removeAll() {
        _list.removeAllElements();
    }

    /**
     * Scans in insertion order and returns the first case-insensitive name match, or null. A null
     * name matches only connections whose name is also null.
     */
    ISQLConnection findByName(String connectionName) {

        /* Connection name may be null, to match unnamed connections */

        ISQLConnection connection = null;

        int nObjects = _list.size();

        for (int i = 0; i < nObjects; i++) {

            connection = (ISQLConnection) _list.elementAt(i);

            String name = connection.getName();

            if ((connectionName == null && name == null)
                    || (connectionName != null && name !=
                    null &&
                        connectionName.equalsIgnoreCase(
                        name))) {

                break;
            }

            // Reset on each miss so a scan that finds nothing returns null instead of the last
            // element.
            connection = null;
        }

        return connection;

    }

    ISQLConnection[] getArray() {
        // Returns a new array, so callers may iterate it while the list changes.
        ISQLConnection[] connections = new ISQLConnection[_list.size()];
        _list.copyInto(connections);
        return connections;
    }

    /**
     * Disconnect all connection objects and clear them from the list
     */
    void disconnectAll() {

        // Calls `disconnect` on each connection in order, then empties the list.
        ISQLConnection connection = null;
        int nObjects = _list.size();
        for (int i = 0; i < nObjects; i++) {
            connection = (ISQLConnection) _list.elementAt(i);
            connection.disconnect();
        }

        _list.removeAllElements();
    }
}
