package sybase.isql;

// Receives the options that ISQLConnection.listOptions finds.  Returning
// false stops the listing.
interface ListOptionsClient
{
    boolean listOption(String name, String value);
}
