/*
 * Listener with one callback, updateWindowTitle, which receives an ISQLEvent.
 */
package sybase.isql;

import java.util.EventListener;

interface ISQLListener extends EventListener
{
    void updateWindowTitle(ISQLEvent event);
}
