/*
 * Event object carrying only its source, passed to ISQLListener callbacks.
 */
package sybase.isql;

import java.util.EventObject;

class ISQLEvent extends EventObject
{
    ISQLEvent(Object source)
    {
        super(source);
    }
}
