package sybase.isql;

/**Resources for the procedure browser.
 */
class ProcedureBrowserResourcesBase extends ISQLResource {

    static final String getName() {
        return "ProcedureBrowserResources";
    }
}
