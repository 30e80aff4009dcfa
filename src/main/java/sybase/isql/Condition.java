package sybase.isql;

// A condition that EventQueuePumper checks between events.
interface Condition
{
    boolean keepGoing();
}
