/*
 * Holds the user-facing texts for errors, warnings and error-dialog buttons as package-private
 * static final String fields, plus one method that returns the fixed base name "ErrorMessages".
 * Many texts carry numbered placeholders such as {0} and {1}, which must be filled in with values
 * before the text is shown; MISSING_MEMO_FILE and ERROR_READING_FILE, for example, each take two.
 * Every field is preceded by an @ITEM tag naming it, and FILE_LINE_COLUMN_LOCALE and
 * LINE_COLUMN_LOCALE also point at each other with @SEE tags. Nothing here holds state or needs
 * calls in any order, since all values are fixed when the class loads.
 */
package sybase.isql;

class ErrorMessagesBase extends ISQLResource {
    /**
     * Return the base name of the class.
     */
    static final String getName() {
        // Returns the same literal on every call and reads no fields. Because the method is
        // static, it belongs to this class alone and is not overridden. Because it is also final,
        // a subclass that declares a static getName() with the same signature fails to compile
        // rather than hiding this one.
        return "ErrorMessages";
    }

    // @ITEM COULD_NOT_READ_QUERY_RESULTS
    static final String COULD_NOT_READ_QUERY_RESULTS =
        "Could not read query results.";
    
    // @ITEM COULD_NOT_EXECUTE_QUERY
    static final String COULD_NOT_EXECUTE_QUERY =
        "Could not execute statement.";
    
    // @ITEM MUST_BE_CONNECTED
    static final String MUST_BE_CONNECTED =
        "You are not connected to a database.";
    
    // @ITEM COULD_NOT_LOAD_DATABASE_DRIVER
    static final String COULD_NOT_LOAD_DATABASE_DRIVER =
        "Could not load database driver class {0}.";
    
    // @ITEM COULD_NOT_CONNECT_TO_THE_DATABASE
    static final String COULD_NOT_CONNECT_TO_THE_DATABASE =
        "Could not connect to the database.";
    
    // @ITEM COULD_NOT_DISCONNECT_FROM_THE_DATABASE
    static final String COULD_NOT_DISCONNECT_FROM_THE_DATABASE =
        "Could not disconnect from the database.";
    
    // @ITEM CONNECTION_FAILED
    static final String CONNECTION_FAILED =
        "Connection failed. {0}";
    
    // @ITEM COULD_NOT_SAVE_QUERY
    static final String COULD_NOT_SAVE_QUERY =
        "Could not save query.\n{0}";
    
    // @ITEM COULD_NOT_LOAD_QUERY
    static final String COULD_NOT_LOAD_QUERY =
        "Could not load query. {0}";
    
    // @ITEM COULD_NOT_INSERT_FILE
    static final String COULD_NOT_INSERT_FILE =
        "Could not insert file.\n{0}";
    
    // @ITEM COULD_NOT_LOAD_PREFERENCES
    static final String COULD_NOT_LOAD_PREFERENCES =
        "Could not load preferences file. {0}";
    
    // @ITEM COULD_NOT_SAVE_PREFERENCES
    static final String COULD_NOT_SAVE_PREFERENCES =
        "Could not save preferences file. {0}";
    
    // @ITEM COULD_NOT_LOAD_PROFILES
    static final String COULD_NOT_LOAD_PROFILES =
        "Could not load profiles. {0}";
    
    // @ITEM COULD_NOT_SAVE_PROFILES
    static final String COULD_NOT_SAVE_PROFILES =
        "Could not save profiles. {0}";
    
    // @ITEM COULD_NOT_EXECUTE_OUTPUT
    static final String COULD_NOT_EXECUTE_OUTPUT =
        "Could not execute OUTPUT statement because no result set " +
        "was available.";
    
    // @ITEM COULD_NOT_SAVE_RESULTSET
    static final String COULD_NOT_SAVE_RESULTSET =
        "Could not save result set.\n{0}";
    
    // @ITEM TABLE_NAME_MISSING
    static final String TABLE_NAME_MISSING =
        "INPUT statement is missing a table name";
    
    // @ITEM CANT_FIND_FILE
    static final String CANT_FIND_FILE =
        "Could not find \"{0}\"";
    
    // @ITEM NOT_A_DBASE_OR_FOXPRO_FILE
    static final String NOT_A_DBASE_OR_FOXPRO_FILE =
        "\"{0}\" is not a dBaseII, dBaseIII, or FoxPro 2.0 file.";
    
    // @ITEM MISSING_MEMO_FILE
    static final String MISSING_MEMO_FILE =
        "The memo file \"{0}\" is missing. If you import " +
        "from \"{1}\" some data may be lost.\n" +
        "Do you want to import it anyway?";
    
    // @ITEM YES
    static final String YES = "Yes";
    
    // @ITEM NO
    static final String NO = "No";
    
    // @ITEM FILE_ERROR_WHILE_IMPORTING
    static final String FILE_ERROR_WHILE_IMPORTING =
        "The following file I/O error occured while importing data:\n" +
        "{0}\n\n" +
        "Do you want to keep the data that was read?";
    
    // @ITEM GENERIC_FILE_ERROR
    static final String GENERIC_FILE_ERROR =
        "The following file I/O error occured:\n{0}";
    
    // @ITEM FILE_FORMAT_ERROR
    static final String FILE_FORMAT_ERROR =
        "Could not import {0}.\n" +
        "The file may be in an unsupported format, or it could be corrupt.";
    
    // @ITEM MUST_CREATE_TABLE
    static final String MUST_CREATE_TABLE =
        "The table you selected ({0}) does not exist. " +
        "Create it first, then try importing the data again.";
    
    // @ITEM FORMAT_NOT_SUPPORTED_FOR_INPUT
    static final String FORMAT_NOT_SUPPORTED_FOR_INPUT =
        "Bad INPUT statement. You cannot import data in the given format.";
    
    // @ITEM FORMAT_NOT_SUPPORTED_FOR_OUTPUT
    static final String FORMAT_NOT_SUPPORTED_FOR_OUTPUT =
        "Bad OUTPUT statement. You cannot export data in the given format.";
    
    // @ITEM FILE_FORMAT_DOES_NOT_SUPPORT_BINARY_DATA
    static final String FILE_FORMAT_DOES_NOT_SUPPORT_BINARY_DATA =
        "The result set you are exporting contains binary data, " +
        "but the file format you have chosen does not.\n" +
        "Do you want to export the data anyway?";
    
    // @ITEM COULD_NOT_OPEN_LOG_FILE
    static final String COULD_NOT_OPEN_LOG_FILE =
        "Could not create/open log file.\n{0}";
    
    // @ITEM COULD_NOT_CLOSE_LOG_FILE
    static final String COULD_NOT_CLOSE_LOG_FILE =
        "Could not close log file.\n{0}";
    
    // @ITEM COULD_NOT_WRITE_LOG_FILE
    static final String COULD_NOT_WRITE_LOG_FILE =
        "Could not write to log file.\n{0}\n" +
        "Further errors writing to this file will not be reported.";
    
    // @ITEM SQL_SYNTAX_ERROR
    static final String SQL_SYNTAX_ERROR =
        "Syntax error in SQL statement.\n{0}";
    
    // @ITEM ISQL_ERROR_TITLE
    static final String ISQL_ERROR_TITLE =
        "ISQL Error";
    
    // @ITEM ISQL_WARNING_TITLE
    static final String ISQL_WARNING_TITLE =
        "ISQLWarning";
    
    // @ITEM ISQL_ERROR_PROMPT
    static final String ISQL_ERROR_PROMPT =
        "You can continue executing, stop executing, or quit ISQL completely.";
    
    // @ITEM CONTINUE
    static final String CONTINUE =
        "Continue";
        
    // @ITEM STOP
    static final String STOP =
        "Stop";
        
    // @ITEM EXIT
    static final String EXIT =
        "Exit";
        
    // @ITEM UNKNOWN_NAMED_CONNECTION
    static final String UNKNOWN_NAMED_CONNECTION =
        "Unknown connection \"{0}\".";
    
    // @ITEM NO_UNNAMED_CONNECTIONS
    static final String NO_UNNAMED_CONNECTIONS =
        "There are no unnamed connections.";
    
    // @ITEM CANT_SET_TEMPORARY_OPTION_FOR_ANOTHER_USER
    static final String CANT_SET_TEMPORARY_OPTION_FOR_ANOTHER_USER =
        "You cannot set a temporary option for another user.";
    
    // @ITEM UNSUPPORTED_OPTION
    static final String UNSUPPORTED_OPTION =
        "The \"{0}\" option is not supported.";
    
    // @ITEM COULD_NOT_RUN_COMMAND
    static final String COULD_NOT_RUN_COMMAND =
        "Could not run command: {0}";
    
    // @ITEM VALUE_IS_BAD
    static final String VALUE_IS_BAD =
        "The value you gave for \"{0}\" is not valid.";
    
    // @ITEM SYNTAX_ERROR
    static final String SYNTAX_ERROR =
        "Syntax error";
    
    // @ITEM SYNTAX_ERROR_IN_INCLUDED_FILE
    static final String SYNTAX_ERROR_IN_INCLUDED_FILE =
        "Syntax error in included file \"{0}\"";
    
    // @ITEM FILE_LINE_COLUMN_LOCALE
    // @SEE LINE_COLUMN_LOCALE
    static final String FILE_LINE_COLUMN_LOCALE =
        "File: \"{0}\" on line {1}, column {2}";
    
    // @ITEM LINE_COLUMN_LOCALE
    // @SEE FILE_LINE_COLUMN_LOCALE
    static final String LINE_COLUMN_LOCALE =
        "Line {0}, column {1}";
        
    // @ITEM COULD_NOT_COMMIT_BEFORE_DISCONNECTING
    static final String COULD_NOT_COMMIT_BEFORE_DISCONNECTING =
        "Could not commit changes before disconnecting.";
        
    // @ITEM OPERATION_CANCELLED
    static final String OPERATION_CANCELLED =
        "Operation was cancelled";
        
    // @ITEM COULD_NOT_SAVE_HOSTS
    static final String COULD_NOT_SAVE_HOSTS =
        "Could not save host file \"{0}\".\n{1}";

    // @ITEM COULD_NOT_LOAD_HOSTS
    static final String COULD_NOT_LOAD_HOSTS =
        "Could not load host file \"{0}\".\n{1}";

    // @ITEM CONFIGURE_NOT_SUPPORTED_IN_CMDLINE_MODE
    static final String CONFIGURE_NOT_SUPPORTED_IN_CMDLINE_MODE =
        "The CONFIGURE statement is not supported in command line mode.";
        
    // @ITEM COULD_NOT_FIND_FILE
    static final String COULD_NOT_FIND_FILE =
        "CouldNotFindFile";
        
    // @ITEM APPEND_NOT_COMPATIBLE_WITH_FILE_FORMAT
    static final String APPEND_NOT_COMPATIBLE_WITH_FILE_FORMAT =
        "Bad OUTPUT statement. APPEND is not compatible with the selected " +
        "file format.";
        
    // @ITEM VERBOSE_NOT_COMPATIBLE_WITH_FILE_FORMAT
    static final String VERBOSE_NOT_COMPATIBLE_WITH_FILE_FORMAT =
        "Bad OUTPUT statement. VERBOSE is not compatible with the selected " +
        "file format.";
        
    // @ITEM PARAMETERS_STMT_ALLOWED_IN_SCRIPTS_ONLY
    static final String PARAMETERS_STMT_ALLOWED_IN_SCRIPTS_ONLY =
        "The PARAMETERS statement is allowed in script files only.";
        
    // @ITEM COULD_NOT_START_ENGINE
    static final String COULD_NOT_START_ENGINE =
        "Could not start database engine";
        
    // @ITEM UNREADABLE_VALUE
    static final String UNREADABLE_VALUE =
        "(Error)";

    // @ITEM INVALID_PLAN_TYPE
    static final String INVALID_PLAN_TYPE =
        "\"{0}\" is not a valid plan type.";

    // @ITEM INVALID_STATISTICS_VALUE
    static final String INVALID_STATISTICS_VALUE =
        "\"{0}\" is not a valid value for the STATISTICS option.";

    // @ITEM INVALID_TRUNCATION_LENGTH
    static final String INVALID_TRUNCATION_LENGTH =
        "\"{0}\" is not a valid value for the TRUNCATION_LENGTH option.";

    // @ITEM INVALID_OUTPUT_LENGTH
    static final String INVALID_OUTPUT_LENGTH =
        "OUTPUT_LENGTH must be a non-negative number.";

    // @ITEM INCOMPLETE_ESCAPE_SEQUENCE
    static final String INCOMPLETE_ESCAPE_SEQUENCE =
        "Incomplete escape sequence";

    // @ITEM INPUT_SRC_IS_MISSING
    static final String INPUT_SRC_IS_MISSING =
        "INPUT statement is missing FROM or PROMPT";

    // @ITEM OUTPUT_FILE_NOT_SPECIFIED
    static final String OUTPUT_FILE_NOT_SPECIFIED =
        "OUTPUT statement filename is not valid";
    
    // @ITEM ERROR_READING_FILE
    static final String ERROR_READING_FILE =
        "Error reading file \"{0}\".\n{1}";

    // @ITEM INVALID_COLUMN_WIDTH
    static final String INVALID_COLUMN_WIDTH =
        "Invalid column width: {0}";

    // @ITEM JAVAHELP_INITIALIZATION_FAILED
    static final String JAVAHELP_INITIALIZATION_FAILED =
        "JavaHelp initialization failed.";

    // @ITEM JAVAHELP_HELPSET_MISSING
    static final String JAVAHELP_HELPSET_MISSING =
        "The Interactive SQL help set ({0}) is missing.";

    // @ITEM JAVAHELP_BAD_HELPSET
    static final String JAVAHELP_BAD_HELPSET =
        "The help set file is invalid\n{0}";

    // @ITEM CANNOT_IMPORT_FILE
    static final String CANNOT_IMPORT_FILE =
        "Cannot import \"{0}\". It is not in a recognized format.";

    // @ITEM TABLE_CONTAINS_LONG_COLUMN
    static final String TABLE_CONTAINS_LONG_COLUMN =
        "Note! Data includes LONG VARCHAR and/or LONG VARBINARY columns.\n" +
        "Note! Data in these columns will be truncated at 64 characters/bytes.";
        
    // @ITEM TEXT_TOO_BIG_TO_INSERT
    static final String TEXT_TOO_BIG_TO_INSERT =
        "There is not enough memory to insert the text.";

    // @ITEM COULD_NOT_WRITE_STATEMENT_OUTPUT
    static final String COULD_NOT_WRITE_STATEMENT_OUTPUT =
        "Error! Could not write statment output to file.\n{0}";

    // @ITEM UNKNOWN_FORMAT
    static final String UNKNOWN_FORMAT =
        "Unknown file format \"{0}\"";

    // @ITEM INPUT_REQUIRES_FILENAME
    static final String INPUT_REQUIRES_FILENAME =
        "You must give a file name for this file format.";

    // @ITEM BY_NAME_NOT_COMPATIBLE_WITH_FILE_FORMAT
    static final String BY_NAME_NOT_COMPATIBLE_WITH_FILE_FORMAT =
        "BY NAME is not compatible with the selected file format.";
        
    // @ITEM TOO_MANY_PARAMETERS
    static final String TOO_MANY_PARAMETERS =
        "Too many parameters supplied to command file \"{0}\"";

    // @ITEM TOO_MANY_PARAMETERS_WITH_CALLER
    static final String TOO_MANY_PARAMETERS_WITH_CALLER =
        "TooManyParametersWithCaller";

    // @ITEM FILE_LINE
    static final String FILE_LINE = "FileLine";
    
    // @ITEM COULD_NOT_OPEN_XML_PLAN
    static final String COULD_NOT_OPEN_XML_PLAN = "Could not load XML plan.\n{0}";

    // @ITEM ERROR_READING_RESULT_SET
    static final String ERROR_READING_RESULT_SET = "ErrorReadingResultSet";

    // @ITEM HELP_NOT_SUPPORTED_IN_CMDLINE_MODE
    static final String HELP_NOT_SUPPORTED_IN_CMDLINE_MODE =
        "Help is not supported in command line mode.";

    // @ITEM IMPORTER_MISSING_META_DATA
    static final String IMPORTER_MISSING_META_DATA =
        "ImporterMissingMetaData";

    // @ITEM NOT_A_SELECT_STATEMENT
    static final String NOT_A_SELECT_STATEMENT =
        "NotASelectStatement";
    
    // @ITEM ERROR_FETCHING_ROW
    static final String ERROR_FETCHING_ROW =
        "ErrorFetchingRow";

    // @ITEM BAD_ONERROR_CMDLINE_ARGUMENT
    static final String BAD_ONERROR_CMDLINE_ARGUMENT = "BadOnErrorCmdLineArgument";
    
    // @ITEM REFETCH_REQUIRED
    static final String REFETCH_REQUIRED = "RefetchRequired";

    // @ITEM REFETCH_REQUIRED_BECAUSE_OF_SHOW_MULTIPLE_RESULT_SETS
    static final String REFETCH_REQUIRED_BECAUSE_OF_SHOW_MULTIPLE_RESULT_SETS =
        "RefetchRequiredBecauseOfShowMultipleResultSets" ;

    // @ITEM INVALID_EXIT_STATEMENT_ARGUMENT
    static final String INVALID_EXIT_STATEMENT_ARGUMENT =
        "INVALID_EXIT_STATEMENT_ARGUMENT";
    
    // @ITEM COULD_NOT_UPDATE_ROW
    static final String COULD_NOT_UPDATE_ROW =
        "CouldNotUpdateRow";
    
    // @ITEM COULD_NOT_DELETE_ROW
    static final String COULD_NOT_DELETE_ROW =
        "CouldNotDeleteRow";
    
    // @ITEM COULD_NOT_SAVE_PLAN
    static final String COULD_NOT_SAVE_PLAN =
        "CouldNotSavePlan";
    
    // @ITEM COLUMN_IS_NOT_IN_TABLE
    static final String COLUMN_IS_NOT_IN_TABLE =
        "ColumnIsNotInTable";
    
    // @ITEM CONNECTION_WAS_CLOSED
    static final String CONNECTION_WAS_CLOSED =
        "ConnectionWasClosed";
    
    // @ITEM COULD_NOT_SAVE_HISTORY
    static final String COULD_NOT_SAVE_HISTORY  =
        "CouldNotSaveHistory";
    
    // @ITEM COULD_NOT_LOAD_HISTORY
    static final String COULD_NOT_LOAD_HISTORY =
        "CouldNotLoadHistory";
    
    // @ITEM HISTORY_FILE_IS_CORRUPT
    static final String HISTORY_FILE_IS_CORRUPT =
        "HISTORY_FILE_IS_CORRUPT";
     
    // @ITEM COULD_NOT_CREATE_TABLE
    static final String COULD_NOT_CREATE_TABLE =
        "CouldNotCreateTable";

    // @ITEM WARNING_COLUMN_NAME_TRUNCATED_FOR_EXPORT
    static final String WARNING_COLUMN_NAME_TRUNCATED_FOR_EXPORT =
        "ColumnNameTruncatedForExport";
    
    // @ITEM ERROR_FILE_DOES_NOT_EXIST
    static final String ERROR_FILE_DOES_NOT_EXIST =
        "FileDoesNotExist";
    
    // @ITEM ERROR_NOT_A_FILE
    static final String ERROR_NOT_A_FILE =
        "NotAFile";
    
        // @ITEM LEXICAL_ERROR
    static final String LEXICAL_ERROR =
        "LexicalError";
    
    // @ITEM LEXICAL_ERROR_NEAR
    static final String LEXICAL_ERROR_NEAR =
        "LexicalErrorNear";
    
    // @ITEM ENCODING_NOT_SUPPORTED
    static final String ENCODING_NOT_SUPPORTED =
        "EncodingNotSupported";

    // @ITEM ENCODING_SUPPORTED_FOR_ASCII_ONLY
    static final String ENCODING_SUPPORTED_FOR_ASCII_ONLY =
        "EncodingSupportedForASCIIOnly";

    // @ITEM CANNOT_SET_OPTION_PERMANENTLY
    static final String CANNOT_SET_OPTION_PERMANENTLY =
        "CannotSetOptionPermanently";
    
    // @ITEM SYBASE_ERROR_CODE_AND_SQLSTATE
    static final String SYBASE_ERROR_CODE_AND_SQLSTATE =
        "SybaseErrorCodeAndSQLState";
        
    // @ITEM SQLCODE_AND_ODBC_3_STATE
    static final String SQLCODE_AND_ODBC_3_STATE =
        "SQLCodeAndODBC3State";
        
    // @ITEM NO_SQLSTATE
    static final String NO_SQLSTATE =
        "NoSQLState";

    // @ITEM NO_CURRENT_QUERY
    static final String NO_CURRENT_QUERY =
        "NoCurrentQuery";

    // @ITEM NOT_COMPATIBLE_WITH_ON_ENGINE_CLAUSE
    static final String NOT_COMPATIBLE_WITH_ON_ENGINE_CLAUSE =
        "NotCompatibleWithOnEngineClause";

    // @ITEM CANNOT_WRITE_STRING_USING_ENCODING
    static final String CANNOT_WRITE_STRING_USING_ENCODING =
        "CannotWriteStringUsingEncoding";
        
    // @ITEM CANNOT_WRITE_STRING_USING_DEFAULT_ENCODING
    static final String CANNOT_WRITE_STRING_USING_DEFAULT_ENCODING =
        "CannotWriteStringUsingDefaultEncoding";
        
    // @ITEM ONLINE_HELP_IS_NOT_INSTALLED
    static final String ONLINE_HELP_IS_NOT_INSTALLED =
        "OnlineHelpIsNotInstalled";

    // @ITEM CANNOT_IMPORT_INTO_JOIN
    static final String CANNOT_IMPORT_INTO_JOIN =
        "CannotImportIntoJoin";

    // @ITEM TOO_MANY_ROWS_FOR_FILE_FORMAT
    static final String TOO_MANY_ROWS_FOR_FILE_FORMAT =
        "TooManyRowsForFileFormat";

    // @ITEM MISSING_PARAMETERS_STATEMENT
    static final String MISSING_PARAMETERS_STATEMENT =
        "MISSING_PARAMETERS_STATEMENT";

    // @ITEM OUT_OF_MEMORY
    static final String OUT_OF_MEMORY =
        "OUT_OF_MEMORY";
}
