package sybase.isql;

/**Resources for the table and column browsers.
 */
class TableBrowserResourcesBase extends ISQLResource {

    static final String getName() {
        return "TableBrowserResources";
    }
}
