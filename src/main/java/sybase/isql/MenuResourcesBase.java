/*
 * Defines the string keys for the Interactive SQL menu labels, grouped by menu, plus `_HINT` keys
 * that hold longer descriptions for some SQL and logging items. Each constant is a key whose value
 * is either English text or an identifier-like tag. The locale subclasses in this package pair
 * these constants with translated text in the tables their `getContents` methods return. `getName`
 * returns "MenuResources", the prefix shared by those subclasses' names.
 */
package sybase.isql;

/**
 * Package-private, so only classes in sybase.isql can extend it; the public locale subclasses
 * reach these keys through inheritance.
 */
class MenuResourcesBase extends ISQLResource
{
    /**
     * The values act as lookup keys, so every constant must keep a distinct string; two constants
     * with equal text would make their translation rows collide. These are compile-time constants,
     * so their text is copied into each subclass when it is compiled, and a change here needs
     * those subclasses recompiled.
     */
    static final String FILE = "File";
    static final String NEW = "New";
    static final String OPEN = "Open...";
    static final String CLOSE_WINDOW = "Close Window";
    static final String SAVE_QUERY = "Save";
    static final String SAVE_QUERY_AS = "Save As...";
    /**
     * This value is an identifier-like tag rather than readable English, as are `SelectAll`,
     * `GetPlan` and others below; the subclasses still supply the text that is shown.
     */
    static final String PRINT_QUERY = "PRINT_QUERY";
    static final String RUN_SCRIPT = "Run Script...";
    static final String CONNECT = "Connect";
    static final String DISCONNECT = "Disconnect";
    static final String EXIT = "Exit";

    static final String EDIT = "Edit";
    static final String UNDO = "Undo";
    static final String REDO = "Redo";
    static final String CUT = "Cut";
    static final String COPY = "Copy";
    static final String PASTE = "Paste";
    static final String DELETE = "Delete";
    static final String CLEAR_SQL = "Clear SQL";
    static final String INSERT_FILE = "Insert File...";
    static final String SELECT_ALL = "SelectAll";
    static final String FIND_REPLACE = "FindReplace";
    static final String FIND_NEXT = "FindNext";
    static final String GO_TO_LINE = "GoToLine";

    static final String SQL = "SQL";
    static final String EXECUTE = "Execute";
    /**
     * Each `_HINT` key pairs with the item key just above it and holds a sentence-length
     * description; no translation gives a hint an ampersand marker.
     */
    static final String EXECUTE_HINT = "Execute SQL statement(s)";
    static final String EXECUTE_SELECTION = "Execute Selection";
    static final String EXECUTE_SELECTION_HINT = "Execute selected statement(s)";
    static final String GET_PLAN = "GetPlan";
    static final String GET_PLAN_HINT = "GetPlanHint";
    static final String STOP = "Stop";
    static final String STOP_HINT = "Interrupt the SQL statement";
    static final String PREVIOUS_SQL = "Previous SQL";
    static final String PREVIOUS_SQL_HINT = "Recall previous SQL statement";
    static final String SQL_HISTORY = "History";
    static final String SQL_HISTORY_HINT = "Open a list of past SQL statements";
    static final String NEXT_SQL = "Next SQL";
    static final String NEXT_SQL_HINT = "Recall next SQL statement";
    
    static final String START_LOGGING = "Start Logging...";
    static final String START_LOGGING_HINT = "Save all executed SQL statements to a file";
    static final String STOP_LOGGING = "Stop Logging";
    static final String STOP_LOGGING_HINT = "Stop saving SQL statements to the log file";

    static final String DATA = "Data";
    static final String SAVE_RESULTS = "Export...";
    static final String IMPORT = "Import...";

    static final String TOOLS = "Tools";
    static final String LOOKUP_TABLE = "Lookup Table Name";
    static final String LOOKUP_PROCEDURE = "Lookup Procedure Name";
    static final String EDIT_QUERY = "Edit Query";
    static final String INDEX_WIZARD = "IndexConsultant";
    static final String OPTIONS = "Options...";

    static final String WINDOW = "Window";
    static final String NEW_WINDOW = "New Window";
    /**
     * The only key in any group that no translation marks with an ampersand; every locale renders
     * it in parentheses.
     */
    static final String NONE = "(None)";

    static final String HELP = "Help";
    static final String HELP_INDEX = "Index";
    static final String HELP_SQL_SYNTAX = "SQL Syntax";
    static final String ONLINE_RESOURCES = "OnlineResources";
    static final String ABOUT = "About";
    static final String CHECK_FOR_SOFTWARE_UPDATES = "CheckForSoftwareUpdates";

    /**
     * Being static and final, this method cannot be hidden by a subclass, so every locale table
     * reports the same name, MenuResources.
     */
    static final String getName()
    {
        return "MenuResources";
    }
}
