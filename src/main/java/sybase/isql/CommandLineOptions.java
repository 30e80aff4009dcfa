package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;

import java.io.File;

/**
 * Parsed command-line settings; toString renders them as one labelled line per setting.
 */
class CommandLineOptions {

    boolean quiet = false;
    boolean checkSyntaxOnly = false;
    boolean useGUI = true;

    String cmdDelimiter = null;


    // initialize some defaults
    ConnectionInfo connectionInfo;

    StringBuffer tail =
        new StringBuffer();

    StringBuffer commandLine =
        new StringBuffer();

    String initialSQL = null;

    // Shall we execute the initial SQL statement(s) we've received
    // via the initialSQL string?
    boolean executeInitialSQL = false;

    String defaultOnErrorAction = null;

    int userDebuggingLevel = 0;

    File file = null;

    // by default, execute everything as if we're talking to an ASA
    // (0 = ASA, 1 = ASE, 2 = IQ)
    int defaultDatabaseType = 0;

    /**
     * Every instance starts with its connection info pointing at the driver class named here.
     */
    CommandLineOptions() {
        connectionInfo = new ConnectionInfo();
        // NOTE: ALWAYS use the JDBC/ODBC bridge
        connectionInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
    }

    public String toString() {

        // Uses the platform line separator so each setting prints on its own line on any OS.
        String lineSep = System.getProperty("line.separator");
        StringBuffer text = new StringBuffer();

        // Announce hisself
        text.append("CommandLineOptions"); text.append(lineSep);

        // return complete command line
        text.append("  Full command line: ");

        // Empty buffers and null strings print as "(none)".
        if (commandLine.length() != 0) {
            text.append(commandLine.toString());
        }
        else {
            text.append("(none)");
        }

        /* Append the new line marker */
        text.append(lineSep);

    // Append the connection info

        text.append("  ConnectionInfo: ").
            append(connectionInfo.toString());

        text.append(lineSep);

        // Mention any ISQL command line parameters we were passed on
        // our own command line
        text.append("  Command tail: ");

        if (tail.length() ==0) {
            text.append("(none)");
        }
        else {
            text.append(tail.toString());
        }

        /* Append the new line marker */
        text.append(lineSep);

        /* append the initial SQL statement string */
        text.append("  Initial SQL statement: ").
            append((initialSQL != null) ? initialSQL : "(none)");

        /* Append the new line marker */
        text.append(lineSep);

        /* append the flag */
        text.append("  Execute initial SQL statement: ").
            append(executeInitialSQL ? "Yes" : "No");

        /* Append the new line marker */
        text.append(lineSep);


        text.append("  Use GUI: ").
            append(useGUI ? "Yes" : "No");

        /* Append the new line marker */
        text.append(lineSep);

        /* append the run in quiet mode boolean */
        text.append("  Quiet mode is: ").
            append( quiet ? "On" : "Off");

        /* Append the new line marker */
        text.append(lineSep);

        /* append the run in check syntax only mode boolean */
        text.append("  Syntax check mode is: ").
            append(checkSyntaxOnly ? "On" : "Off");

        /* Append the new line marker */
        text.append(lineSep);

        text.append("  Default database type: ");
        // Codes 0, 1 and 2 have names. Any other value prints as "Unknown, code=" followed by the
        // number, e.g. "Unknown, code=5".
        switch(defaultDatabaseType) {

            case 0:
                text.append("ASA");
                break;

            case 1:
                text.append("ASE");
                break;

            case 2:
                text.append("IQ");
                break;
            default:
                text.append(new StringBuffer("Unknown, code=").
                    append(defaultDatabaseType).toString());
                break;
        }
        /* Append the new line marker */
        text.append(lineSep);

        // return full string
        return text.toString();
    }



}
