package sybase.isql;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

// Lets the event dispatch thread handle the events waiting in the queue
// while it waits for something else (the worker thread, an export), so
// the windows are repainted and the Stop button works.
class EventQueuePumper
{
    // Dispatches the pending events, the toolkit's own among them, if the
    // condition holds.  Returns when they are done.  Does nothing on other
    // threads.
    static void pump(Condition condition)
    {
        if (!EventQueue.isDispatchThread() || !condition.keepGoing())
        {
            return;
        }
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        final SecondaryLoop loop = queue.createSecondaryLoop();
        // posted behind the pending events, so the loop stops after them
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                loop.exit();
            }
        });
        loop.enter();
    }
}
