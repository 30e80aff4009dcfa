/*
 * Supplies the English display strings for the procedure browser as key/value pairs. Each key is a
 * string ProcedureBrowser passes to getISQLString, and getContents returns the shared static
 * table.
 */
package sybase.isql;

public class ProcedureBrowserResources extends ProcedureBrowserResourcesBase
{
    /**
     * Apart from the '&' markers, keys and values here match.
     */
    static final Object[][] _contents =
    {
        {"Lookup Procedure Name", "Lookup Procedure Name"},
        {"1.", "1."},
        {"2.", "2."},
        {"OK", "OK"},
        {"Cancel", "Cancel"},
        {"Type the first few characters of the procedure you're looking for", "&Type the first few characters of the procedure you're looking for"},
        {"Click the procedure you want, then click OK", "&Click the procedure you want, then click OK"},
        {"Help", "Help"},
        {"ShowOwnerNames", "Show &owner names"},
        {"ShowSystemObjects", "Show &system objects"}
    };
    
    public Object[][] getContents()
    {
        return _contents;
    }
}
