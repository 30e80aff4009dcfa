/*
 * Supplies the English text of the menus, menu items and tool tip hints. Each is a key-value pair
 * whose key is a constant taken from MenuResourcesBase, and all pairs sit in one table that
 * getContents hands out. An ampersand in a text marks the character after it as the item's
 * mnemonic, which EmbeddedMnemonic strips out when plain text is needed, as ISQLUpdateService does
 * for its dialog title.
 */
package sybase.isql;

public class MenuResources extends MenuResourcesBase
{
    /**
     * Each row pairs a key with its text. A key ending in _HINT holds the hint for the item whose
     * key comes just before it. In "E&xit" the mnemonic is x, and "(None)" has no ampersand, so it
     * has no mnemonic.
     */
    static final Object _contents[][] =
    {
        {FILE, "&File"},
        {NEW, "&New"},
        {OPEN, "&Open..."},
        {CLOSE_WINDOW, "Close &Window"},
        {SAVE_QUERY, "&Save"},
        {SAVE_QUERY_AS, "Save &As..."},
        {PRINT_QUERY, "&Print..."},
        {RUN_SCRIPT, "&Run Script..."},
        {EXIT, "E&xit"},

        {EDIT, "&Edit"},
        {UNDO, "&Undo"},
        {REDO, "&Redo"},
        {CUT, "Cu&t"},
        {COPY, "&Copy"},
        {PASTE, "&Paste"},
        {DELETE, "&Delete"},
        {CLEAR_SQL, "C&lear SQL"},
        {INSERT_FILE, "&Insert File..."},
        {SELECT_ALL, "Select &All"},
        {FIND_REPLACE, "&Find/Replace..."},
        {FIND_NEXT, "Find &Next"},
        {GO_TO_LINE, "&Go To Line..."},

        {SQL, "&SQL"},
        {EXECUTE, "&Execute"},
        {EXECUTE_HINT, "Execute SQL statement(s)"},
        {EXECUTE_SELECTION, "Execute Se&lection"},
        {EXECUTE_SELECTION_HINT, "Execute selected statement(s)"},
        {GET_PLAN, "Get &Plan"},
        {GET_PLAN_HINT, "Get the plan for the selected statement"},
        {STOP, "S&top"},
        {STOP_HINT, "Interrupt the SQL statement"},
        {PREVIOUS_SQL, "P&revious SQL"},
        {PREVIOUS_SQL_HINT, "Recall previous SQL statement"},
        {SQL_HISTORY, "&History..."},
        {SQL_HISTORY_HINT, "Open a list of past SQL statements"},
        {NEXT_SQL, "&Next SQL"},
        {NEXT_SQL_HINT, "Recall next SQL statement"},
        {START_LOGGING, "Start L&ogging..."},
        {START_LOGGING_HINT, "Save all executed SQL statements to a file"},
        {STOP_LOGGING, "Stop Lo&gging"},
        {STOP_LOGGING_HINT, "Stop saving SQL statements to the log file"},
        {CONNECT, "&Connect..."},
        {DISCONNECT, "&Disconnect"},

        {DATA, "&Data"},
        {SAVE_RESULTS, "&Export..."},
        {IMPORT, "&Import..."},

        {TOOLS, "&Tools"},
        {LOOKUP_TABLE, "Lookup &Table Name..."},
        {LOOKUP_PROCEDURE, "Lookup &Procedure Name..."},
        {EDIT_QUERY, "Edit &Query..."},
        {INDEX_WIZARD, "&Index Consultant..."},
        {OPTIONS, "&Options..."},

        {WINDOW, "&Window"},
        {NONE, "(None)"},
        {NEW_WINDOW, "&New Window"},

        {HELP, "&Help"},
        {HELP_INDEX, "Interactive SQL &Help"},
        {HELP_SQL_SYNTAX, "&SQL Syntax"},
        {ONLINE_RESOURCES, "&Online Resources"},
        {ABOUT, "&About Interactive SQL"},
        {CHECK_FOR_SOFTWARE_UPDATES, "Check for Software &Updates"}
    };

    /**
     * Returns the static array itself, not a copy, so changing an element changes that text for
     * every later lookup.
     */
    public Object[][] getContents()
    {
        return _contents;
    }
}   // End of class MenuResources
