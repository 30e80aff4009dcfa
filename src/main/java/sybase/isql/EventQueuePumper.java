package sybase.isql;

import java.awt.ActiveEvent;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

// Lets the event dispatch thread handle the events waiting in the queue
// while it waits for something else (the worker thread, an export), so
// the windows are repainted and the Stop button works.
class EventQueuePumper
{
    // Dispatches the pending events while the condition holds.  Returns
    // when the queue is empty or the condition no longer holds.  Does
    // nothing on other threads.
    static void pump(Condition condition)
    {
        if (!EventQueue.isDispatchThread())
        {
            return;
        }
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        try
        {
            while (condition.keepGoing() && queue.peekEvent() != null)
            {
                AWTEvent event = queue.getNextEvent();
                Object source = event.getSource();
                if (event instanceof ActiveEvent)
                {
                    ((ActiveEvent) event).dispatch();
                }
                else if (source instanceof Component)
                {
                    ((Component) source).dispatchEvent(event);
                }
                else if (source instanceof MenuComponent)
                {
                    ((MenuComponent) source).dispatchEvent(event);
                }
            }
        }
        catch (InterruptedException e)
        {
        }
    }
}
