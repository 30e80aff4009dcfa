/*
 * Runs single statements for the parsers and decides what follows a failure. execute sends a
 * statement to the connection, or only checks its syntax, and reports warnings, informational text
 * and optional timing through the connection's IO. On failure it defers to handleError, which
 * applies the On_error option and returns CONTINUE or STOP. For exit it instead shuts isql down
 * and throws UserAbortedParsingError. The text of the last executed statement is kept in static
 * state shared by every connection, and guessUpdateType consults it.
 */
package sybase.isql;

import java.sql.SQLException;
import java.sql.SQLWarning;

// Executes the statements the parsers hand it on the connection, reports their
// errors and applies the On_error option.
class ISQLEngine
{
    /**
     * Return codes of execute; handleError itself only ever returns CONTINUE or STOP.
     */
    static final int OK = 0;
    static final int CONTINUE = 1;
    static final int STOP = 2;

    /**
     * Static, so one value is shared by every connection and caller; execute overwrites it after
     * each attempt, failed or not.
     */
    private static String _lastStatement = null;

    // 1 = INSERT, 2 = UPDATE, 3 = DELETE, 0 = any other statement. When the text holds the
    // statement executed last (several statements, or a READ), that one decides.
    static int guessUpdateType(String statement)
    {
        String text = statement.trim();
        // With _lastStatement "DELETE FROM t", both "READ x.sql" and a batch text containing
        // "DELETE FROM t" are judged by that statement instead of their own first word.
        if (_lastStatement != null && (text.indexOf(_lastStatement) != -1
            || text.regionMatches(true, 0, "READ", 0, 4)))
        {
            text = _lastStatement;
        }
        // Only the first six characters count, case-insensitively; text of six characters or fewer
        // yields 0, so a bare "INSERT" is type 0.
        String word = text.length() > 6 ? text.substring(0, 6).toUpperCase() : "";
        // The seventh character must be whitespace, so "DELETED_ROWS" gives 0 while "delete from
        // t" gives 3.
        if (text.length() > 6 && !Character.isWhitespace(text.charAt(6)))
        {
            return 0;
        }
        return word.equals("INSERT") ? 1 : word.equals("UPDATE") ? 2 : word.equals("DELETE") ? 3 : 0;
    }

    // Executes one statement (only checks its syntax with -x); returns OK, or after an
    // error what On_error chose: CONTINUE or STOP.
    static int execute(ISQLConnection connection, String sql, boolean containsODBCEscape,
        ResultsProcessor resultsProcessor, String location)
    {
        if (!isql.ensureConnected(connection))
        {
            // No connection is treated as a failed statement with no message, so On_error still
            // decides whether to go on.
            return handleError(connection, null, location);
        }
        IO io = isql.getIO(connection);
        if (isql.options.userDebuggingLevel == 1)
        {
            io.writeln(sql, 0);
        }
        // One-element out arrays filled by the connection; element 0 stays null when there is
        // nothing to report.
        SQLWarning[] warning = new SQLWarning[1];
        SQLException[] error = new SQLException[1];
        String[] errorMessage = new String[1];
        long start = System.currentTimeMillis();
        boolean ok = isql.options.checkSyntaxOnly ? connection.checkSyntax(sql, error, errorMessage)
            : connection.execute(sql, containsODBCEscape, 0, warning, error, errorMessage, resultsProcessor);
        _lastStatement = sql;
        if (warning[0] != null)
        {
            io.writeln(warning[0].getMessage(), 1);
        }
        if (!ok)
        {
            StringBuffer message = new StringBuffer();
            // Falls back to a generic text when the connection gave none, then appends the
            // formatted SQLException on a new line.
            message.append(errorMessage[0] == null ? ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                "Could not execute statement.") : errorMessage[0]);
            if (error[0] != null)
            {
                message.append("\n").append(isql.formatSQLExceptionMessage(connection, error[0]));
            }
            return handleError(connection, message.toString(), location);
        }
        // A successful call can still return informational text in errorMessage; it is shown as
        // type 0.
        if (errorMessage[0] != null)
        {
            io.writeln(errorMessage[0], 0);
        }
        // Timing is shown only in window mode; for example 1234 ms elapsed prints "1.234".
        if (isql.useGUI() && Preferences.getBooleanOption(connection, "ISQL_command_timing"))
        {
            io.writeln(ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                "Execution time: {0} seconds", Double.toString((System.currentTimeMillis() - start) / 1000.0)), 0);
        }
        return OK;
    }

    // Reports an error (unless the message is null: it was shown already) and does what the
    // On_error option says: continue, stop, exit, prompt or notify.
    static int handleError(ISQLConnection connection, String message, String location)
    {
        IO io = isql.getIO(connection);
        // A null option value is handled the same as the prompt setting below.
        String action = Preferences.getStringOption(connection, "On_error");
        String errors = ErrorMessagesBase.getName();
        if (message != null && location != null)
        {
            // The location goes on its own line after the message.
            message = message + "\n" + location;
        }
        int choice;
        if (action == null || action.equalsIgnoreCase(isql.ON_ERROR_PROMPT))
        {
            String[] options = {
                ISQLResource.getISQLString(errors, "Continue"),
                ISQLResource.getISQLString(errors, "Stop"),
                ISQLResource.getISQLString(errors, "Exit") };
            String text = ISQLResource.getISQLString(errors, "You can continue executing, stop executing, or quit ISQL completely.");
            // Button indexes map straight to choices: 0 continue, 1 stop, 2 exit, with Stop as the
            // default. Any returned index other than 0 or 2, such as -1, ends as STOP.
            choice = io.promptForOption(2, ISQLResource.getISQLString(errors, "ISQL Error"),
                message == null ? text : message + "\n\n" + text, options, 1);
        }
        else if (action.toLowerCase().startsWith("notify_"))
        {
            // Each notify_ variant fixes the choice in advance and the one-button dialog only
            // informs; an unrecognised notify_ value counts as exit.
            choice = action.equalsIgnoreCase(isql.ON_ERROR_NOTIFY_CONTINUE) ? 0
                : action.equalsIgnoreCase(isql.ON_ERROR_NOTIFY_STOP) ? 1 : 2;
            String[] option = { ISQLResource.getISQLString(errors, choice == 0 ? "Continue" : choice == 1 ? "Stop" : "Exit") };
            io.promptForOption(2, ISQLResource.getISQLString(errors, "ISQL Error"), message == null ? "" : message, option, 0);
        }
        else
        {
            // Any value matching neither continue nor exit, including unknown ones, means stop.
            choice = action.equalsIgnoreCase(isql.ON_ERROR_CONTINUE) ? 0
                : action.equalsIgnoreCase(isql.ON_ERROR_EXIT) ? 2 : 1;
            if (message != null)
            {
                io.writeln(message, 2);
            }
            if (choice == 0)
            {
                io.writeln(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "ContinuingAfterError"), 0);
            }
        }
        if (choice == 2)
        {
            // An earlier non-OK return code is kept; only EXIT_OK is replaced by EXIT_FAIL.
            if (isql.returnCode == isql.EXIT_OK)
            {
                isql.returnCode = isql.EXIT_FAIL;
            }
            // Shutdown happens before the throw, and the error then unwinds the caller instead of
            // returning a code.
            isql.shutdown();
            throw new UserAbortedParsingError("");
        }
        // Stopping marks the run as failed only in console mode; in window mode the return code is
        // left alone.
        if (choice == 1 && isql.returnCode == isql.EXIT_OK && !isql.useGUI())
        {
            isql.returnCode = isql.EXIT_FAIL;
        }
        return choice == 0 ? CONTINUE : STOP;
    }
}
