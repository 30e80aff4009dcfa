package sybase.isql;

// Receives the values entered through IO.promptForData.  Returns -1 if
// they were accepted, otherwise the index of the first value that is not valid.
interface IODataClient
{
    int submitData(Object source, Object[] values);
}
