/*
 * Holds the general-purpose text of the interactive SQL tool as package-private static final
 * String constants, grouped by the window, dialog or console area they belong to, plus a static
 * getName that returns the fixed identifier of this resource set. No field is assigned after
 * initialisation, so the class keeps no mutable state and needs no call order. Some values are
 * finished text, some contain numbered placeholders such as {0} and {1} that a caller fills with
 * positional arguments, and some are mixed-case or upper-case tokens rather than readable
 * sentences. Each constant is a compile-time constant, so Java inlines its value into every class
 * that reads it, and changing a value means recompiling those readers too.
 */
package sybase.isql;

/**Resources which are not specific to any command.
 */
class GeneralResourcesBase extends ISQLResource {

    /**
     * Declared static and final, so no subclass can hide it with its own getName, and it returns
     * the literal below with no arguments or state involved.
     */
    static final String getName() {
        return "GeneralResources";
    }

    //---------------------------------------------------------------
    // Portable text which doesn't clearly fit anywhere else
    //---------------------------------------------------------------

    static final String CAPTION_WITHOUT_NAME = "Interactive SQL";
    /**
     * {0} goes before the fixed caption, so a name sales gives 'sales - Interactive SQL';
     * CAPTION_WITHOUT_NAME is the same caption with no prefix.
     */
    static final String CAPTION_WITH_NAME = "{0} - Interactive SQL";
    /**
     * Both menu item templates join two arguments with one space, e.g. 1 and report.sql give '1
     * report.sql'.
     */
    static final String WINDOW_MENU_ITEM_TEXT = "{0} {1}";
    static final String FILE_MENU_ITEM_TEXT = "{0} {1}";
    /**
     * Uses the same ' - ' separator as CAPTION_WITH_NAME, but the caller supplies both parts.
     */
    static final String WINDOW_TITLE_WITH_FILE = "{0} - {1}";
    /**
     * {0} takes the row count, and the '(s)' wording lets one template serve one row or many, e.g.
     * 3 gives '3 record(s) inserted'.
     */
    static final String INSERT_COUNT = "{0} record(s) inserted";
    static final String UPDATE_COUNT = "{0} record(s) updated";
    static final String DELETE_COUNT = "{0} record(s) deleted";
    static final String AFFECTED_COUNT = "{0} record(s) affected";
    /**
     * Unlike its neighbours, this value is a mixed-case token with no spaces or placeholders, not
     * sentence text; ABOUT_BOX_CAPTION and SPLASH_SCREEN_COPYRIGHT follow the same pattern.
     */
    static final String CONTINUING_AFTER_ERROR = "ContinuingAfterError";

    static final String ABOUT_BOX_CAPTION = "AboutBoxCaption";
    /**
     * Built from two concatenated literals; {0} takes the version and {1} the build, and the first
     * literal ends in a space so the words stay apart once joined.
     */
    static final String ABOUT_BOX_VERSION = "Sybase Adaptive Server Anywhere ISQL " +
	"Version {0}, build {1}";
    /**
     * Multi-line notice made of concatenated literals, each ending in \n so lines break where they
     * are joined; a \n\n pair leaves a blank line between paragraphs, and the last literal has no
     * trailing newline.
     */
    static final String ABOUT_BOX_COPYRIGHT = "This software contains confidential and trade secret information\n" +
	"of Example Software Corp. Use, duplication or disclosure of the software\n" +
	"and documentation by the U.S. Government is subject to\n" +
	"restrictions set forth in a license agreement between the\n" +
	"Government and Example Software Corp. or other written agreement\n" +
	"specifying the Government's rights to use the software and any\n" +
	"applicable FAR provisions, for example, FAR 52.227-19.\n\n" +
	"Copyright \u00A9 2001 Example Software Corp. All rights reserved.\n" +
	"All unpublished rights reserved.\n\n" +
	"Example Software Corp. 100 Sample Street, Exampletown, CA 00000, USA";

    static final String SPLASH_SCREEN_COPYRIGHT = "SplashScreenCopyright";

    /**
     * Same parenthesised text as ISQL_PROMPT_NOT_CONNECTED but without the '> ' suffix, so the two
     * are edited separately.
     */
    static final String NOT_CONNECTED_TITLE = "(Not Connected)";

    /** Short description of a connection, including the server. */
    static final String CONNECTION_DESCRIPTION = "{0} ({1}) on {2}";
    /** Short description of a connection, without the server. */
    static final String CONNECTION_DESCRIPTION_WITHOUT_SERVER = "{0} ({1})";
    /**
     * {0} is followed by a period and a space before {1}, e.g. 2 and Stop give '2. Stop';
     * SELECT_AN_OPTION ends in a space so typed input does not touch the colon.
     */
    static final String TEXT_OPTION_FORMAT = "{0}. {1}";
    static final String SELECT_AN_OPTION = "Select an option: ";


    // Status bar messages
    static final String READING_ROW = "Reading row {0}";
    /**
     * {0} takes a row number or count: READING_ROW and WRITING_ROW name the current row, while
     * ROWS_READ and ROWS_WRITTEN report a total.
     */
    static final String ROWS_READ = "{0} rows read";
    static final String IMPORTING_INTO_TABLE = "Importing into table {0}";
    /**
     * The escaped quotes put literal double quotes around {0}, e.g. out.txt gives Exporting data
     * to "out.txt".
     */
    static final String EXPORTING_TO = "Exporting data to \"{0}\"";
    static final String WRITING_ROW = "Writing row {0}";
    static final String ROWS_WRITTEN = "{0} rows written";

    // data export/import error messages
    static final String IMPORT = "Import";
    /**
     * {0} takes the line number and {1} a detail message on its own line; the blank line after it
     * separates the detail from the question, whose two choices use the same words as CONTINUE and
     * STOP below.
     */
    static final String IMPORT_ERROR =
	        "The data on line {0} could not be imported.\n" +
                "{1}\n\n" +
                "Do you want to continue importing or stop?";
    static final String CONTINUE = "Continue";
        static final String STOP = "Stop";

    // ISQL file messages
    static final String START_OF_COMMAND_FILE =
	        "\n" +
                "--\n" +
                "-- Start of {0}\n" +
                "--";
    /**
     * Both banners start with \n and begin every line with '--', so each forms a block of SQL line
     * comments; with {0} = setup.sql the start banner is a blank line, then '--', '-- Start of
     * setup.sql', '--', with no trailing newline.
     */
    static final String END_OF_COMMAND_FILE =
	        "\n" +
                "--\n" +
                "-- End of {0}\n" +
                "--";

    // Low level console text
    static final String COMMAND_LINE_HELP = "CommandLineHelp";
    /**
     * Both errors wrap the offending switch text, given as {0}, in double quotes.
     */
    static final String UNKNOWN_SWITCH = "Error! Unknown command line switch \"{0}\"";
    static final String INCOMPLETE_SWITCH = "Error! Incomplete command line switch \"{0}\"";
    /**
     * {0} is the result set's position and {1} the total, e.g. 2 and 3 give 'Result set 2 of 3 '
     * with a trailing space; FIRST_N_ROWS and N_ROWS differ only by the word First, as in '(First
     * 100 rows)' versus '(100 rows)'.
     */
    static final String RESULT_SET_CONSOLE_HEADING = "Result set {0} of {1} ";
    static final String FIRST_N_ROWS = "(First {0} rows)";
    static final String N_ROWS = "({0} rows)";
    static final String VERBOSE_EXPORT_SQL_STATEMENT = "Executing command:";
    /**
     * {0} is shown inside double quotes.
     */
    static final String REVERT_TO_SAVED = "Do you want to revert to the saved \"{0}\"?";

    // Various ways to continue after an error message box
    static final String NOTIFY_CONTINUE = "Notify and continue";
    static final String NOTIFY_EXIT = "Notify and exit";
    static final String NOTIFY_STOP = "Notify and stop";

    //---------------------------------------------------------------
    // SQL Frame
    //---------------------------------------------------------------

    static final String ISQL_PROMPT_WITH_CONNECTION_NAME =
        "{0}> ";
    /**
     * All three prompts end in '> ' with a trailing space; the user-id form wraps {0} in
     * parentheses, e.g. dba gives '(dba)> ', while the connection-name form shows {0} bare.
     */
    static final String ISQL_PROMPT_WITH_USERID =
        "({0})> ";
    static final String ISQL_PROMPT_NOT_CONNECTED =
        "(Not Connected)> ";

    // Tab labels
    static final String RESULTS = "Result Set {0}";
    /**
     * {0} is the tab's number, and PARTIAL_RESULTS adds ' (Partial)' to the same text, e.g. 2
     * gives 'Result Set 2 (Partial)'.
     */
    static final String PARTIAL_RESULTS = "Result Set {0} (Partial)";
    static final String SQL_STATEMENT = "SQL Statements";

    // Tool bar buttons -----------------------------------------------
    static final String EXECUTE = "Execute";
    static final String EXECUTE_TOOLTIP = "Execute the SQL statement";
    static final String PREVIOUS_SQL_TOOLTIP = "Previous SQL";
    static final String HISTORY = "History";
    static final String NEXT_SQL_TOOLTIP = "Next SQL";
    /**
     * {0} is placed right after '#', e.g. 4 gives 'Document #4'.
     */
    static final String TITLE_TEMPLATE = "Document #{0}";

    //"Save Query dialog"--------------------------------------------------
   
    static final String SAVE_QUERY = "Save Query";
    /**
     * {0} is inserted without quotes, unlike REVERT_TO_SAVED, which quotes its file name.
     */
    static final String OVERWRITE_FILE = "Are you sure you want to overwrite {0}?";

    /**
     * Text shown for a null value, written in parentheses like NO_DATA and NOT_CONNECTED_TITLE.
     */
    static final String NULLS = "(NULL)";
    static final String LOOKUP_TABLE_CAPTION = "Lookup Table Name";
    static final String LOOKUP_TABLE_MSG = "";
    static final String RESULTS_LABEL = "Results";
    static final String MESSAGES_LABEL = "Messages";

    // Command file parameters ----------------------------------------
    static final String SPECIFY_PARAMETER_VALUE = "Enter values for the following command file parameters";

    // Result Set Table
    static final String NO_DATA = "(no data)";

    // Message strings
    static final String EXECUTION_TIME = "Execution time: {0} seconds";
    /**
     * {0} takes the plan text after the 'Plan: ' prefix, just as EXECUTION_TIME's {0} takes a
     * number of seconds.
     */
    static final String SHORT_PLAN_PREFIX ="Plan: {0}";
        

    static final String DISCONNECTED_FROM_DATABASE = "Disconnected.";
    /**
     * These status values mix styles: DISCONNECTED_FROM_DATABASE and RECONNECTED_TO_DATABASE are
     * sentences, this one is a mixed-case token, and CONNECTED_TO_DATABASE repeats its own
     * constant name, so the shown text cannot be read off the name.
     */
    static final String DISCONNECTED_FROM_DATABASE_SERVER = "DisconnectedFromDatabaseServer";
    static final String CONNECTED_TO_DATABASE = "CONNECTED_TO_DATABASE";
    static final String RECONNECTED_TO_DATABASE = "Reconnected to database.";

    //"Loading from file"-----------------------------------------------
    static final String OPEN = "Open";
    static final String SAVE_CHANGES = "Do you want to save your changes?";
    /**
     * SAVE_CHANGES is the save prompt with no argument; this form adds the file name as {0}.
     */
    static final String SAVE_CHANGES_WITH_FILENAME = "Do you want to save the changes you made to {0}?";
    static final String CLOSE = "Close";

    // Status message on executing a stored procedure
    static final String PROCEDURE_COMPLETED = "Procedure completed";

    // Status message on SELECT: number of rows fetched
    static final String STATUS_FIRST_N_ROWS = "First {0} rows";
    /**
     * Same wording as FIRST_N_ROWS and N_ROWS without the parentheses, e.g. 500 gives 'First 500
     * rows' or '500 rows'.
     */
    static final String STATUS_N_ROWS = "{0} rows";
    static final String STATUS_INTERRUPTED = "Interrupted by user";
    static final String STATUS_FETCHING_ROWS = "Fetching rows...";
    /**
     * {0} follows 'Loading ' directly, with no quotes.
     */
    static final String STATUS_LOADING = "Loading {0}";

//------------------------------------------------------------------------------------------
// Description of the file types that can be loaded or stored by ISQL
//------------------------------------------------------------------------------------------

    // File filter descriptions
    static final String ALL_FILE_DESCRIPTION = "All Files (*.{0})";
    /**
     * Each description shows a wildcard pattern built from {0}, e.g. txt gives 'ASCII (*.txt)',
     * and ALL_FILE_DESCRIPTION with {0} = * gives 'All Files (*.*)'.
     */
    static final String ASCII_FILE_DESCRIPTION = "ASCII (*.{0})";
    /**
     * DBASE_FILE_DESCRIPTION covers two variants in one label, while the next two constants name
     * each variant alone.
     */
    static final String DBASE_FILE_DESCRIPTION = "dBase II/III (*.{0})";
    static final String DBASEII_FILE_DESCRIPTION = "dBase II (*.{0})";
    static final String DBASEIII_FILE_DESCRIPTION = "dBase III (*.{0})";
    static final String EXCEL_FILE_DESCRIPTION = "Excel 2.1 Worksheet (*.{0})";
    static final String FIXED_FILE_DESCRIPTION = "Fixed (*.{0})";
    static final String FOXPRO_FILE_DESCRIPTION = "FoxPro (*.{0})";
    static final String HTML_FILE_DESCRIPTION = "HTML (*.{0})";
    static final String XML_FILE_DESCRIPTION = "XML (*.{0})";
    static final String LOTUS_FILE_DESCRIPTION = "Lotus 1-2-3 (*.{0})";
    static final String SQL_FILE_DESCRIPTION = "SQL Statements (*.{0})";
    /**
     * Combines the ASCII and Fixed names in one filter label.
     */
    static final String TEXT_FILE_DESCRIPTION = "ASCII/Fixed (*.{0})";


    // Long format names
    static final String ASCII_FORMAT = "ASCII";
    /**
     * Long format names are plain text without placeholders; SQL_FORMAT alone holds an upper-case
     * token equal to its constant name instead of display text.
     */
    static final String DBASEII_FORMAT = "dBase II";
    static final String DBASEIII_FORMAT = "dBase III";
    static final String EXCEL_FORMAT = "Excel";
    static final String FIXED_FORMAT = "Fixed";
    static final String FOXPRO_FORMAT = "FoxPro";
    static final String HTML_FORMAT = "HTML";
    static final String LOTUS_FORMAT = "Lotus 1-2-3";
    static final String SQL_FORMAT = "SQL_FORMAT";
    static final String XML_FORMAT = "XML";

    //---------------------------------------------------------------
    // Import Wizard
    //---------------------------------------------------------------
    static final String IW_IMPORT_WIZARD = "Import Wizard";
    /**
     * The wizard's navigation buttons are IW_BACK, IW_NEXT, IW_FINISH and IW_CANCEL, with the
     * angle brackets built into the back and next text.
     */
    static final String IW_WHICH_TABLE = "In which database table do you want to store the data?";
    static final String IW_CREATE_TABLE = "Create a new table with the following name";
    static final String IW_BROWSE = "Browse...";
    static final String IW_USE_EXISTING_TABLE = "Use an existing table";
    static final String IW_BACK = "< Back";
    static final String IW_NEXT = "Next >";
    static final String IW_FINISH = "Finish";
    /**
     * IW_CANCEL and CANCEL in the options section are separate constants that share the text
     * 'Cancel', so changing one leaves the other as it is.
     */
    static final String IW_CANCEL = "Cancel";
    /**
     * A two-part instruction split across this constant and IW_ASCII_OPTIONS_2, the same split
     * used by IW_COLUMN_WIDTHS and its _2 partner.
     */
    static final String IW_ASCII_OPTIONS = "The following options control the way the ASCII file is read.";
    static final String IW_ASCII_OPTIONS_2 = "Change the options to suit your file.";
    static final String IW_FIELD_DELIMITER = "Field delimiter";
    /**
     * The comma and semicolon labels show the character inside spaced parentheses; Tab and Other
     * have none.
     */
    static final String IW_COMMA = "Comma ( , )";
    static final String IW_SEMICOLON = "Semicolon ( ; )";
    static final String IW_TAB= "Tab";
    static final String IW_OTHER = "Other";
    static final String IW_STRIP_TRAILING_BLANKS = "Strip trailing blanks";
    static final String IW_ESCAPE_CHAR = "Escape character:";
    static final String IW_PREVIEW = "Preview";
    static final String IW_COLUMN_WIDTHS = "Click between columns in the preview below to add/remove column breaks.";
    static final String IW_COLUMN_WIDTHS_2 = "To move a column break, drag it with the mouse.";
    static final String IW_WHICH_TEXT_FORMAT = "In the text file you've chosen, how are database values stored?";
    /**
     * These two answers pair with IW_WHICH_TEXT_FORMAT: delimited text matches the ASCII format
     * names and fixed-width columns match the Fixed names.
     */
    static final String IW_ASCII_FORMAT = "Separated by commas or some other delimiter";
    static final String IW_FIXED_FORMAT = "In fixed width columns without delimiters";
    /**
     * The column-details instruction comes in a new-table form that asks for names and types and
     * an existing-table form that asks for a mapping to database columns.
     */
    static final String IW_COLUMN_DETAILS_NEW_TABLE = "Use this panel to assign the name and data type to each imported column.";
    static final String IW_COLUMN_DETAILS_EXISTING_TABLE = "Use this panel to associate a database column with each imported column.";
    static final String IW_COLUMN_NAME = "Column name:";
    static final String IW_COLUMN_TYPE = "Data type:";
    static final String IW_COLUMN_PROPERTIES = "Column properties";
    /**
     * {0} is appended with no space, e.g. 3 gives 'Column3'.
     */
    static final String IW_COLUMN_NAME_FORMAT = "Column{0}";
    /**
     * {0} sits in double quotes, and the \n moves the advice onto its own line.
     */
    static final String IW_TABLE_ALREADY_EXISTS = "The table \"{0}\" already exists.\n" +
        "Pick a different name.";
    /**
     * {0} is the table name in quotes, and {1} is a detail message on the next line.
     */
    static final String IW_COULD_NOT_CREATE_TABLE = "Could not create table \"{0}\"\n" +
        "{1}";
    static final String IW_OTHER_OPTIONS = "Other options";

    // Tooltip text for import wizard
    static final String IW_COLUMN_BREAKS = "ColumnBreaks";

    // Import wizard error messages
    static final String IW_TOO_MANY_COLUMNS = "IWTooManyColumns";

    // Import wizard strings
    static final String IW_ENCODING = "IWEncoding";
    /**
     * From here on, the wizard entries and every export dialog entry hold mixed-case tokens rather
     * than readable text.
     */
    static final String IW_DEFAULT_ENCODING = "IWDefaultEncoding";
    static final String IW_ENABLE_ESCAPES = "IWEnableEscapes";

    //-----------------------------------------------------------
    // Export dialog strings
    //-----------------------------------------------------------
    
    static final String ED_FILE_NAME_LABEL = "EDFileNameLabel";
    /**
     * Each export dialog value is ED followed by the constant's words in mixed case, e.g.
     * ED_OK_BUTTON holds 'EDOKButton'.
     */
    static final String ED_BROWSE_BUTTON = "EDBrowseButton";
    static final String ED_FORMAT_LABEL = "EDFormatLabel";
    static final String ED_ENCODING_LABEL = "EDEncodingLabel";
    static final String ED_OK_BUTTON = "EDOKButton";
    static final String ED_CANCEL_BUTTON = "EDCancelButton";
    static final String ED_HELP_BUTTON = "EDHelpButton";
    static final String ED_EXPORT_TITLE = "EDExportTitle";
    static final String ED_DEFAULT_ENCODING = "EDDefaultEncoding";
    static final String ED_ERR_SELECT_FORMAT = "EDErrSelectFormat";
    static final String ED_OVERWRITE_FILE = "EDOverwriteFile";
    static final String ED_ESCAPE_TEXT_DATA = "EDEscapeTextData";
    static final String ED_ESCAPE_CHARACTER = "EDEscapeCharacter";
    
    //-----------------------------------------------------------
    // Interactive Input dialog
    //-----------------------------------------------------------

    static final String CLEAR_FIELDS = "Clear Fields";
    static final String ADD = "Add";
    static final String DONE = "Done";
    static final String YES = "Yes";
    static final String NO = "No";
    /**
     * Asks a yes/no question, and YES and NO above hold the matching answer words.
     */
    static final String ADD_UNSUBMITTED_DATA = "The dialog contains unadded data. Do you want to add it before closing the dialog?";
    static final String INTERACTIVE_INPUT = "Interactive Input";
    /**
     * {0} is the table name in quotes, and the \n puts the instruction on its own line; that
     * instruction names the Add and Done buttons, so it has to stay in step with ADD and DONE.
     */
    static final String INTERACTIVE_EXPLANATION = "You are adding data to table \"{0}\".\n" +
        "Enter column values in the fields below, then click Add or Done.";
    /**
     * The console variant and the prompt and response entries hold upper-case tokens equal to
     * their constant names, unlike the sentence just above.
     */
    static final String INTERACTIVE_EXPLANATION_NOGUI = "INTERACTIVE_EXPLANATION_NOGUI";
    static final String INTERACTIVE_INPUT_PROMPT = "INTERACTIVE_INPUT_PROMPT";
    static final String INTERACTIVE_INPUT_RESPONSE_YES = "INTERACTIVE_INPUT_RESPONSE_YES";
    static final String INTERACTIVE_INPUT_RESPONSE_NO = "INTERACTIVE_INPUT_RESPONSE_NO";
    
    //---------------------------------------------------------------
    // Options Dialog
    //---------------------------------------------------------------
    static final String OPTIONS_FOR = "Options for {0}";
    /**
     * OPTIONS_FOR and PREFERENCES_FOR each put {0} after 'for '; OPTIONS and PREFERENCES are the
     * same titles without an argument.
     */
    static final String OPTIONS = "Options";
    static final String PREFERENCES_FOR = "Preferences for {0}";
    static final String PREFERENCES = "Preferences";
    static final String OK = "OK";
    static final String CANCEL = "Cancel";
    static final String MAKE_PERMANENT = "Make Permanent";

    /**
     * The constant is named DISPLAY, but its text is 'Appearance'.
     */
    static final String DISPLAY = "Appearance";
    static final String COMMANDS = "Commands";
    static final String DISPLAY_NULL_VALUES_AS = "Display null values as:";
    static final String MAX_DISPLAY_ROWS = "Maximum number of rows to display:";
    static final String COMMIT = "Commit";
    /**
     * The two commit choices shown under the COMMIT heading.
     */
    static final String COMMIT_AFTER_EACH_COMMAND = "After each command";
    static final String COMMIT_ON_EXIT = "On exit";
    static final String IMPORT_EXPORT = "Import/Export";

    static final String DEFAULT_EXPORT_FORMAT = "Default export format:";
    static final String DEFAULT_IMPORT_FORMAT = "Default import format:";
    static final String DEFAULT_FIELD_SEPARATOR = "Default field separator:";
    static final String DEFAULT_ESCAPE_CHAR = "Default escape character:";
    static final String DEFAULT_QUOTE = "Default quote string:";
    static final String ASCII_OPTIONS = "ASCII Options";
    static final String COMMAND_FILES = "Command Files";
    static final String ECHO_COMMANDS = "Echo command files to log";

    static final String EXIT = "Exit";
    static final String PROMPT = "Prompt";
    static final String ERROR_ACTION = "When an error occurs:";
    static final String OPTION = "Option";
    static final String VALUE = "Value";
    static final String MESSAGES_PANE_HEIGHT = "Default number of lines in Messages pane:";
    static final String SHOW_SEPARATE_MESSAGES_PANE = "Show separate messages pane";
    /**
     * SHOW_MULTIPLE_RESULT_SETS holds sentence text, while SHOW_ROW_NUMBER just below holds a
     * token.
     */
    static final String SHOW_MULTIPLE_RESULT_SETS =
        "Show multiple result sets";
    static final String SHOW_ROW_NUMBER =
        "ShowRowNumber";
    static final String MESSAGES = "Messages";

    static final String PLAN = "Plan";
    /**
     * ABOUT_PLAN_1 and ABOUT_PLAN_2 introduce the four plan kinds listed next: short, long,
     * graphical, and graphical with statistics.
     */
    static final String ABOUT_PLAN_1 = "ISQL can describe the way the database engine will execute each SQL statement.";
    static final String ABOUT_PLAN_2 = "What kind of plan do you want?";
    static final String SHORT_PLAN = "Short plan";
    static final String LONG_PLAN = "Long plan";
    static final String GRAPHICAL_PLAN = "Graphical plan";
    static final String GRAPHICAL_PLAN_WITH_STATISTICS = "Graphical plan with statistics";
    /**
     * Plan-related cursor entries hold mixed-case tokens: read-only, a general cursor entry, and
     * four cursor kinds (asensitive, insensitive, sensitive and keyset-driven).
     */
    static final String READ_ONLY_PLAN = "ReadOnlyPlan";
    static final String CURSOR_FOR_PLAN = "CursorForPlan";
    static final String ASENSITIVE_CURSOR_FOR_PLAN = "AsensitiveCursorForPlan";
    static final String INSENSITIVE_CURSOR_FOR_PLAN = "InsensitiveCursorForPlan";
    static final String SENSITIVE_CURSOR_FOR_PLAN = "SensitiveCursorForPlan";
    static final String KEYSET_DRIVEN_CURSOR_FOR_PLAN = "KeysetDrivenCursorForPlan";
    static final String TIME_COMMANDS = "Measure execution time for SQL statements";
    static final String AUTO_REFETCH = "Automatically refetch results";


    //---------------------------------------------------------------
    // Help dialog
    //---------------------------------------------------------------
    static final String HELP = "Help";

    // Warning about jConnect
    static final String JCONNECT_SUPPORT_ABSENT = "The database does not have jConnect support installed.\n" +
        "Some functionality in ISQL will not be available.";

    //Status Bar messages ------------------------------------------------------------------
    static final String ABORTED_BY_USER = "Aborted by user";
    /**
     * Caret-position labels are single words with no placeholder.
     */
    static final String CURSOR_LOCATION_LINE = "Line";
    static final String CURSOR_LOCATION_COLUMN = "Column";
    static final String EXPORT = "Export";

    static final String PRESS_ANY_KEY_TO_CONTINUE = "Press any key to continue";


    // Waiting message
    static final String WORKING = "Working...";

    //Resources added for the SQL Editor dialog
    static final String QUERY_EDITOR_TITLE = "Query Editor";


    //If set will print UL plan if it exists.
    static final String SHOW_ULTRALITE_PLAN = "ShowUltraLitePlan";

    //This is the max number of characters to truncate text strings for fitting them in a datagrid
    static final String TRUNCATION_LENGTH = "TruncationLength";

    /**
     * Console-mode entries are tokens; the print choices come as a base entry plus Last, All and
     * None variants.
     */
    static final String CONSOLE_MODE    = "ConsoleMode";
    static final String PRINT_RESULT_SET_TO_CONSOLE = "PrintResultSetToConsole";
    static final String PRINT_RESULT_SET_TO_CONSOLE_LAST = "PrintResultSetToConsoleLast";
    static final String PRINT_RESULT_SET_TO_CONSOLE_ALL = "PrintResultSetToConsoleAll";
    static final String PRINT_RESULT_SET_TO_CONSOLE_NONE = "PrintResultSetToConsoleNone";




    /**
     * Fast Loader Options
     */
    final static String FAST_LOADER = "FastLoader";
    /**
     * Fast loader values are mixed-case tokens that follow their constant names.
     */
    final static String ENABLE_FAST_LOADER = "EnableFastLoader";
    //Menu item to configure the fastloader
    final static String CONFIGURE_FAST_LOADER ="ConfigureFastLoader";

    final static String FAST_LOADER_CONFIGURATION_TITLE = "FastLoaderConfigurationTitle";

    //The "Port number" used to talk to the Fast Loader
    final static String FAST_LOADER_PORT_NUMBER_TITLE = "FastLoaderPortNumberTitle";
    //Generic "Ok" and "Cancel" buttons
    final static String FAST_LOADER_OK ="FastLoaderOK";
    final static String FAST_LOADER_CANCEL ="FastLoaderCancel";



    //The sentence describing the port number prefence field
    static final String FAST_LOADER_ABOUT_PORT_NUMBER ="FastLoaderAboutPortNumber";
    //Label just left of the port number preference field
    static final String FAST_LOADER_PORT_NUMBER = "FastLoaderPortNumber";

	/**
	 * Inactivity timer choices run from Never through 30 minutes and then 1 to 5 hours, each held
	 * as a token named after its period.
	 */
	final static String FAST_LOADER_INACTIVITY_TIMER_TITLE = "FastLoaderInactivityTimerTitle";
    static final String FAST_LOADER_ABOUT_INACTIVITY_TIMER = "FastLoaderAboutInactivityTimer";
    static final String FAST_LOADER_INACTIVITY_TIMER = "FastLoaderInactivityTimer";
    static final String FAST_LOADER_NEVER     = "FastLoaderNever";
    static final String FAST_LOADER_30MIN         = "FastLoader30Min";
    static final String FAST_LOADER_1HOUR          = "FastLoader1Hour";
    static final String FAST_LOADER_2HOURS         = "FastLoader2Hours";
    static final String FAST_LOADER_3HOURS = "FastLoader3Hours";
    static final String FAST_LOADER_4HOURS = "FastLoader4Hours";
    static final String FAST_LOADER_5HOURS = "FastLoader5Hours";

    //A button which say "Use Defaults"
    static final String FAST_LOADER_USE_DEFAULTS = "FastLoaderUseDefaults";

    static final String DISPLAY_ALL_ROWS = "DisplayAllRows";



    static final String FILE_ASSOCIATION = "FileAssociation";
    static final String ASSOCIATE_ISQL_WITH_SQL_FILES = "AssociateISQLWithSQLFiles";

    /**
     *   All preferences for the SQL result set table
     */

    static final String FONT_GROUP_BOX = "FontGroupBox";
    /**
     * Font choices for the result set table are system font, editor font or custom font, plus
     * BROWSE_FONT.
     */
    static final String WHICH_FONT_TO_USE_FOR_RST = "WhichFontToUseForRST";
    static final String RST_FONT_SYSTEM_FONT = "RSTFontSystemFont";
    static final String RST_FONT_EDITOR_FONT = "RSTFontEditorFont";
    static final String RST_FONT_CUSTOM_FONT = "RSTFontCustomFont";
    static final String BROWSE_FONT ="BrowseFont";



    /**
     * Preferences describing which folder to use for the various
     * file browsers in the program.
     */
    static final String FOLDER_FOR_BROWSERS ="FolderForBrowsers";
    /**
     * Holds 'FoldersForBrowsersAbout', with a plural Folders, so anything matching on the value
     * must use that spelling rather than the constant's name.
     */
    static final String FOLDER_FOR_BROWSERS_ABOUT ="FoldersForBrowsersAbout";
    /**
     * The two folder choices: the current folder or the last folder used.
     */
    static final String USE_CURRENT_FOLDER_FOR_BROWSERS = "UseCurrentFolderForBrowsers";
    static final String USE_LAST_FOLDER_FOR_BROWSERS = "UseLastFolderForBrowsers";



    /**
     * All resources which relate to the results format
     */

    static final String DEFAULT_ENCODING="DefaultEncoding";
    /**
     * GRIDS and TEXT each have an _EXPLANATION partner, and these four entries, like
     * HOW_DO_YOU_WANT_RESULTS_DISPLAYED, hold upper-case tokens equal to their names.
     */
    static final String RESULTS_FORMAT = "ResultsFormat";
    static final String HOW_DO_YOU_WANT_RESULTS_DISPLAYED = "HOW_DO_YOU_WANT_RESULTS_DISPLAYED";
    static final String GRIDS = "GRIDS";
    static final String GRIDS_EXPLANATION = "GRIDS_EXPLANATION";

    static final String TEXT = "TEXT";
    static final String TEXT_EXPLANATION = "TEXT_EXPLANATION";
    /**
     * NO_PLAN and PLAN_RETRIEVAL_ERROR go back to plain sentence text.
     */
    static final String NO_PLAN = "No Plan";

    static final String PLAN_RETRIEVAL_ERROR = "There was an error retrieving the plan, check your query and try again.";

    
    //to identify the ultralite plan tab in the PlanCommand Results
    static final String ULTRALITE_PLAN_TAB_TEXT = "UltraLite Plan";

        
    static final String CONNECTING_TO_DATABASE = "ConnectingToDatabase";


    /**
     * The constant's name adds OK_TO_CLOSE, but its value is just 'StatementStillRunning'.
     */
    static final String STATEMENT_STILL_RUNNING_OK_TO_CLOSE = "StatementStillRunning";


    /**
     * The printing entries are tokens for cancel, start and status.
     */
    static final String PRINTING_CANCEL = "PrintingCancel";
    static final String PRINTING_STARTING = "PrintingStarting";
    static final String PRINTING_STATUS = "PrintingStatus";
}
