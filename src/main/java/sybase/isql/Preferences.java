/*
 * Keeps the interactive SQL tool's options as static state and moves them between memory, two
 * property files in the user's home folder and the database. Option sets are picked by
 * getOptionsForConnection: outside ASA mode one shared set holds every option. In ASA mode each
 * connection gets its own set from the template, and the per-machine array serves calls with no
 * connection. load and save choose the file or the database store, while the auto-save pair
 * handles the file of remembered folders, window layout and MRU list. Typed getters and setters
 * all go through findOptionForConnection and setPolymorphicOption.
 */
package sybase.isql;

import com.sybase.util.Dbg;

import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Purely static holder; option values live in Option objects whose value field is null until
 * loaded or defaulted.
 */
class Preferences
{
    static final String LAST_FILE_OPEN_FOLDER = "lastFileOpenFolder";
    static final String LAST_FILE_SAVE_FOLDER = "lastFileSaveFolder";
    static final String LAST_IMPORT_FOLDER = "lastImportFolder";
    static final String LAST_EXPORT_FOLDER = "lastExportFolder";

    static final String WINDOW_POSITION = "windowPosition";
    static final String MAX_ROWS_FETCHED_FOR_UI = "maxRowsFetchedForUI";
    static final String DEFAULT_MESSAGES_PANE_HEIGHT =
	"defaultMessagesPaneHeight"; // default == 7; Statistics > 0 overrides
    static final String SHOW_MULTIPLE_RESULT_SETS = "showMultipleResultSets";
    static final String SHOW_ROW_NUMBER = "showRowNumber";
    static final boolean DEFAULT_SHOW_ROW_NUMBER = true;
    static final String JDBC_DRIVER = "defaultJDBCDriver";
    static final String JCONNECT = "jConnect";
    static final String ODBC = "ODBC";
    static final String DEFAULT_JDBC_DRIVER = ODBC;
    static final String MRU_LIST = "mruList";
    static final String SHOW_SEPARATE_MESSAGES_PANE =
	"showSeparateMessagesPane";

    static final String MAIN_SPLIT_BAR_POSITION = "mainSplitBarPosition";
    static final String SHOW_ULTRALITE_PLAN = "showUltraLitePlan";

    // controls printing of result sets to the console
    static final String PRINT_RESULT_SET_TO_CONSOLE = "printResultSetToConsole";
    static final String ISQL_MESSAGES = "messages";
    /**
     * Bit flags for the messages option; the default ORs them to 3, meaning both are on.
     */
    static final int ISQL_MESSAGES_ASYNC = 1;
    static final int ISQL_MESSAGES_ERRORS = 2;
    static final int DEFAULT_ISQL_MESSAGES = ISQL_MESSAGES_ASYNC | ISQL_MESSAGES_ERRORS;
    static final String DEFAULT_ISQL_ENCODING = "defaultISQLEncoding";

    // result set font and its default
    static final String RESULT_SET_FONT = "resultSetFont";
    /**
     * Marker names stored in place of a font description; parseFontDescription finds one token in
     * them and returns null.
     */
    static final String RESULT_SET_SYSTEM_FONT = "<system>";
    static final String RESULT_SET_EDITOR_FONT = "<editor>";
    static final String DEFAULT_RESULT_SET_FONT = RESULT_SET_SYSTEM_FONT;

    static final String SET_INITIAL_FOLDER_FOR_FILE_BROWSERS = "setInitialFolderForFileBrowsers";
    static final boolean DEFAULT_SET_INITIAL_FOLDER_FOR_FILE_BROWSERS = true;

    static final String USE_GRIDS_FOR_RESULTS = "useGridsForResults";
    static final boolean DEFAULT_USE_GRIDS_FOR_RESULTS = true;

    // per-isql-session items

    static final String NULLS = "NULLS";
    static final String DEFAULT_NULLS = "(NULL)";

    static final String AUTO_REFETCH = "Auto_refetch";
    static final boolean DEFAULT_AUTO_REFETCH = true;

    static final String COMMIT_AFTER_EACH_COMMAND = "Auto_commit";
    static final boolean DEFAULT_COMMIT_AFTER_EACH_COMMAND = false;

    static final String COMMIT_ON_EXIT = "Commit_on_exit";
    static final boolean DEFAULT_COMMIT_ON_EXIT = true;

    static final String EXPORT_FORMAT = "Output_format";
    static final String DEFAULT_EXPORT_FORMAT = "ASCII";

    static final String IMPORT_FORMAT = "Input_format";
    static final String DEFAULT_IMPORT_FORMAT = "ASCII";

    static final String FIELD_SEPARATOR = "ISQL_field_separator";
    static final String DEFAULT_FIELD_SEPARATOR = ",";

    static final String QUOTE = "ISQL_quote";
    static final String DEFAULT_QUOTE = "'";

    static final String ESCAPE_CHARACTER = "ISQL_escape_character";
    static final String DEFAULT_ESCAPE_CHARACTER = "\\";

    static final String COMMAND_FILE_ECHO = "Echo";
    static final boolean DEFAULT_COMMAND_FILE_ECHO = true;

    static final String COMMAND_FILE_ERROR_ACTION = "On_error";
    static final String DEFAULT_COMMAND_FILE_ERROR_ACTION = "Prompt";

    static final String BELL = "Bell";
    static final boolean DEFAULT_BELL = false;

    static final String STATISTICS = "Statistics";
    static final int DEFAULT_STATISTICS = 7;

    static final String PLAN = "ISQL_plan";
    static final String NO_PLAN = "None";
    static final String SHORT_PLAN = "Short";
    static final String LONG_PLAN = "Long";
    static final String GRAPHICAL_PLAN = "Graphical";
    static final String GRAPHICAL_PLAN_WITH_STATISTICS =
        "GraphicalWithStatistics";
    static final String DEFAULT_PLAN = GRAPHICAL_PLAN;

    static final String PLAN_CURSOR_WRITABILITY =
        "ISQL_plan_cursor_writability";
    static final boolean DEFAULT_PLAN_CURSOR_WRITABILITY = true;

    static final String PLAN_CURSOR_SENSITIVITY =
        "ISQL_plan_cursor_sensitivity";
    static final String DEFAULT_PLAN_CURSOR_SENSITIVITY =
        "AsensitiveCursorForPlan";

    static final String COMMAND_TIMING = "ISQL_command_timing";
    static final boolean DEFAULT_COMMAND_TIMING = true;

    static final String TRUNCATION_LENGTH = "Truncation_length";
    static final int DEFAULT_TRUNCATION_LENGTH = 256;

    static final String OUTPUT_NULLS = "Output_nulls";
    static final String DEFAULT_OUTPUT_NULLS = "";

    static final String OUTPUT_LENGTH = "Output_length";
    static final int DEFAULT_OUTPUT_LENGTH = 0;

    static final String COMMAND_DELIMITER = "Command_delimiter";
    static final String DEFAULT_COMMAND_DELIMITER = ";";

    static final String LOG_FILE = "ISQL_log";
    static final String DEFAULT_LOG_FILE = "";

    // possible values / types for printResultSetToConsole : last, none, all
    static final int PRINT_RESULT_SET_TO_CONSOLE_LAST = 0;
    static final int PRINT_RESULT_SET_TO_CONSOLE_NONE = 1;
    static final int PRINT_RESULT_SET_TO_CONSOLE_ALL = 2;
    static final int DEFAULT_PRINT_RESULT_SET_TO_CONSOLE =
	PRINT_RESULT_SET_TO_CONSOLE_LAST;

    // switches debug output on and off
    private static final boolean DEBUG = false;

    //
    // files to save options, mru files
    // 
    private static boolean _dirty = false;
    private static Properties _properties = new Properties();
    private static String _filePath;
    /**
     * Builds ".isqlPreferences9", the main preferences file name joined to the home folder by
     * getQualifiedFileName.
     */
    private static final String FILENAME =
	(new StringBuffer(".isqlPreferences")).append(9).toString();
    /**
     * Builds ".isqlSettings9", the file holding only auto-save options.
     */
    private static final String AUTOSAVE_FILENAME = 
	(new StringBuffer(".isqlSettings")).append(9).toString();
    /**
     * Built lazily by getMRUList and written back into the MRU_LIST option by
     * saveAutoSaveSettings.
     */
    private static MRUList _mruList = null;

    /**
     * Combined set used only outside ASA mode, built on first request from both option arrays.
     */
    private static OptionSet _optionSet = null;
    /**
     * Options that in ASA mode are copied once per connection, so each login keeps its own values;
     * the messages entry is marked transient.
     */
    private static Option[] _optionSetTemplate = {
	new Option(Option.STRING, NULLS,
		   DEFAULT_NULLS),
	new Option(Option.BOOLEAN, AUTO_REFETCH,
		   DEFAULT_AUTO_REFETCH),
	new Option(Option.BOOLEAN, COMMIT_AFTER_EACH_COMMAND,
		   DEFAULT_COMMIT_AFTER_EACH_COMMAND),
	new Option(Option.BOOLEAN, COMMIT_ON_EXIT,
		   DEFAULT_COMMIT_ON_EXIT),
	new Option(Option.STRING, EXPORT_FORMAT,
		   DEFAULT_EXPORT_FORMAT),
	new Option(Option.STRING, IMPORT_FORMAT,
		   DEFAULT_IMPORT_FORMAT),
	new Option(Option.STRING, FIELD_SEPARATOR,
		   DEFAULT_FIELD_SEPARATOR),
	new Option(Option.STRING, QUOTE,
		   DEFAULT_QUOTE),
	new Option(Option.STRING, ESCAPE_CHARACTER,
		   DEFAULT_ESCAPE_CHARACTER),
	new Option(Option.BOOLEAN, COMMAND_FILE_ECHO,
		   DEFAULT_COMMAND_FILE_ECHO),
	new Option(Option.STRING, COMMAND_FILE_ERROR_ACTION,
		   DEFAULT_COMMAND_FILE_ERROR_ACTION),
	new Option(Option.BOOLEAN, BELL,
		   DEFAULT_BELL),
	new Option(Option.STRING, PLAN,
		   DEFAULT_PLAN),
	new Option(Option.STRING, PLAN_CURSOR_SENSITIVITY,
		   DEFAULT_PLAN_CURSOR_SENSITIVITY),
	new Option(Option.BOOLEAN, PLAN_CURSOR_WRITABILITY,
		   DEFAULT_PLAN_CURSOR_WRITABILITY),
	new Option(Option.BOOLEAN, COMMAND_TIMING,
		   DEFAULT_COMMAND_TIMING),
	new Option(Option.INT, TRUNCATION_LENGTH,
		   DEFAULT_TRUNCATION_LENGTH),
	new Option(Option.STRING, OUTPUT_NULLS,
		   DEFAULT_OUTPUT_NULLS),
	new Option(Option.INT, OUTPUT_LENGTH,
		   DEFAULT_OUTPUT_LENGTH),
	new Option(Option.STRING, COMMAND_DELIMITER,
		   DEFAULT_COMMAND_DELIMITER),
	new Option(Option.STRING, LOG_FILE,
		   DEFAULT_LOG_FILE),
	new Option(Option.TRANSIENT | Option.INT,
	 	   ISQL_MESSAGES,
		   DEFAULT_ISQL_MESSAGES)
    };

    /**
     * OptionSet entries for ASA-mode connections, matched by identity in getOptionsForConnection
     * and discard.
     */
    private static Vector _optionSets = new Vector();

    /**
     * Options shared by the whole machine; in ASA mode calls with a null connection read and write
     * this array directly.
     */
    private static Option[] _perMachineOptions = {
	// machine-specific options
	new Option(Option.AUTO_SAVE | Option.STRING,
		   LAST_FILE_OPEN_FOLDER,
		   null),
	new Option(Option.AUTO_SAVE | Option.STRING,
		   LAST_FILE_SAVE_FOLDER,
		   null),
	new Option(Option.AUTO_SAVE | Option.STRING,
		   LAST_IMPORT_FOLDER,
		   null),
	new Option(Option.AUTO_SAVE | Option.STRING,
		   LAST_EXPORT_FOLDER,
		   null),
	new Option(Option.AUTO_SAVE | Option.STRING,
		   WINDOW_POSITION,
		   null),
	new Option(Option.AUTO_SAVE | Option.DOUBLE,
		   MAIN_SPLIT_BAR_POSITION,
		   null),
	new Option(Option.BOOLEAN,
		   SHOW_ULTRALITE_PLAN, true),
	new Option(Option.INT, MAX_ROWS_FETCHED_FOR_UI, 500),

	new Option(Option.AUTO_SAVE | Option.STRING, JDBC_DRIVER, DEFAULT_JDBC_DRIVER),

        new Option(Option.INT, DEFAULT_MESSAGES_PANE_HEIGHT, DEFAULT_STATISTICS),
        new Option(Option.BOOLEAN, SHOW_MULTIPLE_RESULT_SETS, false),
        new Option(Option.BOOLEAN, SHOW_ROW_NUMBER, DEFAULT_SHOW_ROW_NUMBER),

	new Option(Option.AUTO_SAVE | Option.STRING, MRU_LIST, null),
        new Option(Option.BOOLEAN, SHOW_SEPARATE_MESSAGES_PANE, false),
	new Option(Option.TRANSIENT | Option.STRING, DEFAULT_ISQL_ENCODING, null),

	new Option(Option.INT, PRINT_RESULT_SET_TO_CONSOLE, DEFAULT_PRINT_RESULT_SET_TO_CONSOLE),
	new Option(Option.STRING, RESULT_SET_FONT, DEFAULT_RESULT_SET_FONT),
	new Option(Option.BOOLEAN, SET_INITIAL_FOLDER_FOR_FILE_BROWSERS,
		   DEFAULT_SET_INITIAL_FOLDER_FOR_FILE_BROWSERS),
	new Option(Option.BOOLEAN, USE_GRIDS_FOR_RESULTS,
		   DEFAULT_USE_GRIDS_FOR_RESULTS),
	new Option(Option.INT, "dbisql_fastLoader_port", ISQLLoader.DEFAULT_PORT),
	new Option(Option.INT, "dbisql_fastLoader_inactivityTimeout", ISQLLoader.DEFAULT_INACTIVITY_TIMEOUT)
    };

    // One option set is kept per connection, so that multiple logins
    // can each have their own options.
    private static Option[] getOptionsForConnection(ISQLConnection conn) {

	// outside ASA mode a single set holds all options
	Option[] options = null;

	// Outside ASA mode the connection argument is ignored, so every caller, with or without a
	// connection, shares one set.
	if (!inASAMode(conn)) {
	    if (_optionSet == null) {
		// The combined array lists template options first and per-machine options after, so a name
		// lookup scans them in that order.
		Option[] templ = new Option[
			    _optionSetTemplate.length + _perMachineOptions.length];
		System.arraycopy(_optionSetTemplate, 0,
			    templ, 0, _optionSetTemplate.length);
		System.arraycopy(_perMachineOptions, 0,
			    templ, _optionSetTemplate.length, _perMachineOptions.length);
		_optionSet = new OptionSet(null, templ);
		// Fills only options still null, so values already set on the shared Option objects are
		// kept.
		setOptionsFromDefaults(_optionSet.options);
	    }
	    options = _optionSet.options;
	}
	else {
	    if (conn == null) {
		// No set is created for a null connection; the per-machine array itself is returned and
		// changed in place.
		options = _perMachineOptions;
	    }
	    else {
		int n = _optionSets.size();
		// Linear search by reference equality; two distinct connection objects for the same user
		// get separate sets.
		for (int i=0; i < n; ++i) {
		    OptionSet optionSet = (OptionSet)_optionSets.elementAt(i);
		    if (optionSet.connection == conn) {
			options = optionSet.options;
			break;
		    }
		}
		// First request for a connection lazily creates and registers its set, so even a read here
		// has this side effect.
		if (options == null) {
		    OptionSet optionSet = new OptionSet(conn, _optionSetTemplate);
		    _optionSets.addElement(optionSet);
		    options = optionSet.options;
		}
	    }
	}
	return options;
    }

    private static void clear() {
	// Clears every registered set, then drops the vector itself, leaving _optionSets null
	// afterwards.
	int n = _optionSets.size();
	for (int i=0; i < n; ++i) {
	    OptionSet optionSet = (OptionSet)_optionSets.elementAt(i);
	    optionSet.clear();
	}
	_optionSets.removeAllElements();
	_optionSets = null;
    }

    private static void setOptionsFromDefaults(Option[] options) {
	// Used after each load so options the file or database did not supply fall back to their
	// defaults.
	int n = options.length;		
	for (int i=0; i < n; ++i) {	
	    if (options[i].value == null) {
		options[i].value = options[i].defaultValue;
	    }
	}
    }

     static void load(ISQLConnection conn){

	// ASA mode loads the per-machine options from the file first, then the connection's options
	// from the database.
	if (inASAMode(conn)) {
	    loadForConnection(null);
	    loadForConnection(conn);
	}
	else {
	    // Outside ASA mode everything comes from the preferences file into the single shared set.
	    loadFileBasedSettings(null, getOptionsForConnection(null));
	}

	if (conn != null) {
	    // A format name that InputOutputOptions maps to code 0 is replaced by the default "ASCII"
	    // for both export and import.
	    if (getFileFormatCode(conn, EXPORT_FORMAT) == 0) {
		setStringOption(conn, EXPORT_FORMAT, DEFAULT_EXPORT_FORMAT);
	    }
	    if (getFileFormatCode(conn, IMPORT_FORMAT) == 0) {
		setStringOption(conn, IMPORT_FORMAT, DEFAULT_IMPORT_FORMAT);
	    }
	}
     }


    private static void loadForConnection(ISQLConnection conn) {
	// A null connection loads the per-machine array from the file; otherwise values are fetched by
	// name from the database.
	Option[] options = getOptionsForConnection(conn);
	if (conn != null) {
	    // requesting any saved/persisted options from database
	    int len = options.length;
	    // names and values are parallel arrays; loadOptions is expected to fill values[i] for
	    // names[i] and leave null where nothing is stored.
	    String[] names = new String[len];
	    String[] values = new String[len];
	    for (int i=0; i < len; ++i) {
		names[i] = options[i].name;
		values[i] = null;
	    }

	    conn.loadOptions(conn.getUserID(), names, values);

	    for (int i = 0; i < len; ++i) {
		// Unlike the file path, a missing database value resets the option to its default, even if
		// it was set earlier.
		if (values[i] == null) {
		    options[i].value = options[i].defaultValue;
		}
		else {
		    switch (options[i].type) {
			case Option.STRING:
			    options[i].value = values[i];
			    break;
			case Option.BOOLEAN:
			    // Database booleans use the On/Off style, so they are parsed with stringToBoolean
			    // rather than Boolean.valueOf.
			    options[i].value = stringToBoolean(values[i]);
			    break;
			case Option.INT:
			    try {
				// An unparsable number such as "abc" falls back to the default instead of keeping
				// the old value.
				options[i].value = Integer.valueOf(values[i]);
			    }
			    catch (NumberFormatException ex) {
				options[i].value = options[i].defaultValue;
			    }
			    break;
			case Option.DOUBLE:
			    try {
				options[i].value = Double.valueOf(values[i]);
			    }
			    catch (NumberFormatException ex) {
				options[i].value = options[i].defaultValue;
			    }
			    break;
			// A type value that matches none of the four cases leaves the option untouched.
			default:
			    break;
		    }
		}
	    }

	    // Runs only if the DEBUG constant is set to true, because dbgEnabled also requires it.
	    if (dbgEnabled() && DEBUG) {
		StringBuffer msg = new StringBuffer();
		msg.append("Loaded options for ").append(conn.getUserID()).append("\n");
		for (int i=0; i < len; ++i) {
		    msg.append("    ").append(options[i].name).append("=")
                       .append(options[i].value.toString()).append("\n");
		}
		Dbg.printlnEx(msg.toString());
	    }
	}
	else {
	    loadFileBasedSettings(conn, options);
	}
    }

    private static Boolean stringToBoolean(String s) {
	// Case-insensitive: "on", "Yes", "1" and "TRUE" give true; anything else, such as "Off" or
	// "2", gives false.
	boolean value = (s.equalsIgnoreCase("ON") ||
			 s.equalsIgnoreCase("YES") ||
			 s.equalsIgnoreCase("1") ||
			 s.equalsIgnoreCase("TRUE"));
	return new Boolean(value);
    }

    private static String booleanToString(Boolean b) {
	// Output matches stringToBoolean, so "On" and "Off" round-trip through the database.
	return (b.booleanValue() ? "On" : "Off");
    }

    private static void loadFileBasedSettings(ISQLConnection conn,
						Option[] options) {
	// Load() stuff from file
	String msg;
	Properties props = new Properties();
	FileInputStream fileReader;
	BufferedInputStream in;
	Enumeration keys;

	try {
	     // A missing file throws FileNotFoundException, which the first catch swallows, so a first
	     // run starts silently from defaults.
	     fileReader = new FileInputStream(getFileName());
	     in = new BufferedInputStream(fileReader);
	     try {
		 props.load(in);
	     } finally {
		 // The stream is closed even when parsing fails, before the IOException reaches the outer
		 // catch.
		 in.close();
	     }

	     if (!props.isEmpty()) {
		keys = props.propertyNames();

		while(keys.hasMoreElements()) {
		    String optionName = keys.nextElement().toString();
		    String optionValue = props.getProperty(optionName);
		    if (optionValue != null) {
			// Keys that match no option are ignored by setOptionInList; only non-null values are
			// applied.
			setOptionInList(options, optionName, optionValue);
		    }
		}
	     }
	} catch(FileNotFoundException e){
	} catch(IOException e){
	     // Other read errors are reported through the connection's IO object at level 2 and
	     // loading continues.
	     msg = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
            "Could not load preferences file. {0}", e.getMessage());
	     isql.getIO(conn).writeln(msg, 2);
	}

	// in case the above failed, keep going...
	setOptionsFromDefaults(options);
    }


    // load auto-save settings
    static void loadAutoSaveSettings() {
	// Load() stuff from file
	Properties props;
	Option[] options;

	// Same choice of target as getOptionsForConnection(null): in ASA mode auto-save values go to
	// the per-machine array.
	if (Preferences.inASAMode(null)) {
		options = _perMachineOptions;
	}
	else {
	    options = getOptionsForConnection(null);
	}

	try {
	    // Mirrors loadFileBasedSettings but reads the auto-save file and reports no errors at all.
	    FileInputStream fileReader = new FileInputStream(getAutoSaveFileName());
	     BufferedInputStream in = new BufferedInputStream(fileReader);

	     props = new Properties();
	     try {
		 props.load(in);
	     } finally {
		 in.close();
	     }

	     if (!props.isEmpty()) {
		Enumeration keys = props.propertyNames();

		while(keys.hasMoreElements()) {
		    String optionName = keys.nextElement().toString();
		    String optionValue = props.getProperty(optionName);
		    if (optionValue != null) {
			setOptionInList(options, optionName, optionValue);
		    }
		}
	     }
	} catch(FileNotFoundException e){
	} catch(IOException e){
	}

	// in case the above failed, keep going...
	setOptionsFromDefaults(options);
    }

    /**
     * Applies a text value from a properties file, matching option names without regard to case.
     */
    private static void setOptionInList(Option[] options, String optName, String optValue) {
	int len = options.length;
	// No break, so every option with a matching name is set, not just the first.
	for (int i = 0; i < len; ++i) {
	    if (options[i].name.equalsIgnoreCase(optName)) {
		switch (options[i].type) {
		    case Option.STRING:
			options[i].value = optValue;
			break;
		    case Option.BOOLEAN:
			// File booleans are written by toString as "true"/"false", so Boolean.valueOf reads
			// them; "On" would read as false.
			options[i].value = Boolean.valueOf(optValue);
			break;
		    case Option.INT:
			try {
			    options[i].value = Integer.valueOf(optValue);
			}
			catch(NumberFormatException ex) {}
			break;
		    case Option.DOUBLE:
			try {
			    options[i].value = Double.valueOf(optValue);
			}
			catch (NumberFormatException ex) {}
			break;
		    default:
			break;
		}
	    }
	}
    }


    static void save(ISQLConnection conn) {

	Option[] options;
	// ASA mode with a connection writes changed options to the database; with none it writes the
	// per-machine array to the file.
	if (inASAMode(conn)) {
	    if (conn != null) {
		options = getOptionsForConnection(conn);
		saveDatabaseBasedSettings(conn, options);
	    }
	    else {
		 options = _perMachineOptions;
		 saveFileBasedSettings(conn, options);
	    }
	}
	else {
	    // Outside ASA mode getOptionsForConnection ignores conn, so this always writes the shared
	    // set.
	    options = getOptionsForConnection(conn);
	    saveFileBasedSettings(conn, options);
	}
    }

    private static boolean inASAMode(ISQLConnection conn) {
	int dbType = 0;

	if (conn != null)
	    dbType = conn.getDatabaseType();
	else if (isql.options != null)
	    dbType = isql.options.defaultDatabaseType;
	return (dbType == 0 ||
		dbType == 2);
    }

    private static void saveDatabaseBasedSettings(ISQLConnection conn,
					Option[] options) {
	int len = options.length;
	int n = 0;

	for (int i=0; i < len; ++i) {
	    // First pass counts changed options to size the arrays exactly; the second pass refills
	    // from index 0.
	    if (options[i].changed) {
		++n;
	    }
	}
	if (n > 0) {
	    String[] names = new String[n];
	    String[] values = new String[n];
	    String[] defaults = new String[n];
	    n = 0;
	    for (int i=0; i < len; ++i) {
		if (options[i].changed) {
		    names[n] = options[i].name;
		    // Booleans are sent as On/Off together with their default; other types use toString
		    // for both value and default.
		    if (options[i].value instanceof Boolean) {
			values[n] = booleanToString((Boolean)options[i].value);
			defaults[n] = booleanToString((Boolean)(options[i].defaultValue));
		    }
		    else {
			values[n] = options[i].value.toString();
			defaults[n] = options[i].defaultValue.toString();
		    }
		    ++n;
		}
	    }
	    // Change flags are cleared on every option only when saveOptions reports success, so a
	    // failed save is retried next time.
	    if (conn.saveOptions(conn.getUserID(), names, values, defaults)) {
		for (int i=0; i < len; ++i) {
		    options[i].changed = false;
		}
	    }
	}
    }


    private static void saveFileBasedSettings(ISQLConnection conn, Option[] options) {
	FileOutputStream fileWriter;
	FilterOutputStream out = null;
	Properties props = new Properties();
	String msg;

	int len = options.length;
	for (int i=0; i < len; ++i) {
	    // Only persistent options with a value are written; auto-save ones are left for the
	    // auto-save file.
	    if (options[i].value != null &&
		options[i].persistent) {
                // auto-save options are not saved here; they go to
                // the auto-save file instead.
                if (!options[i].autoSave)
			props.put(options[i].name, options[i].value.toString());
	    }
	}

	try {
	    // Opening the stream truncates the file, so options not in props are dropped from it.
	    fileWriter = new FileOutputStream(getFileName());
	    out = new BufferedOutputStream(fileWriter);
	    // Properties.store writes the empty comment plus a timestamp line before the key=value
	    // pairs.
	    props.store(out, "");
        } catch(IOException e){
	    msg = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Could not save preferences file. {0}", e.getMessage());
	    // A write failure is reported at level 2; the finally block still closes whatever stream
	    // was opened.
	    isql.getIO(conn).writeln(msg, 2);
	} finally {
	    try {
		if (out != null) {
		    out.close();
		}
	    } catch(IOException e){
	    }
	}
    }

    // save auto-save settings
    static void saveAutoSaveSettings(){
	Option[] options;

	if (Preferences.inASAMode(null)) {
		options = _perMachineOptions;
	}
	else {
	    options = getOptionsForConnection(null);
	}

	// Set MRU list before writing it out
	if (_mruList != null) {
	    // A null connection resolves, through findOptionForConnection, to the same array chosen
	    // above in both modes.
	    setStringOption(null, Preferences.MRU_LIST, _mruList.toString());
	}

	FileOutputStream fileWriter;
	FilterOutputStream out = null;
	Properties props = new Properties();

	int len = options.length;
	for (int i = 0; i < len; ++i) {
	    if (options[i].value != null &&
		options[i].persistent) {
		// The reverse filter of saveFileBasedSettings: only auto-save options go into this file.
		if (options[i].autoSave)
		    props.put(options[i].name, options[i].value.toString());
	    }
        }

	// save autosave preferences to file 
        try {
	    fileWriter = new FileOutputStream(getAutoSaveFileName());
	    out = new BufferedOutputStream(fileWriter);
	    props.store(out, "");
        } catch(IOException e){
	    // Failures are silent unless debugging is enabled, and that needs DEBUG set to true.
	    if (dbgEnabled()) {
		if (DEBUG) {
		    Dbg.printlnEx(e, "Warning! Could not save auto-save settings");
		}
	    }
	} finally {
	    try {
		if (out != null) {
		    out.close();
		}
	    } catch(IOException e){
	    }
	}
    }

    private static String getFileName() {
	return getQualifiedFileName(FILENAME);
    }

    private static String getAutoSaveFileName() {
	return getQualifiedFileName(AUTOSAVE_FILENAME);
    }

    private static String getQualifiedFileName(String basename) {
	StringBuffer fileName = new StringBuffer();
	// Example: a home of /home/u and separator "/" give /home/u/.isqlSettings9.
	fileName.append(System.getProperty("user.home"));
	fileName.append(System.getProperty("file.separator"));
	fileName.append(basename);
	return fileName.toString();
    }

    static void discard(ISQLConnection conn) {
	int n = _optionSets.size();
	for (int i=0; i < n; ++i) {
	    OptionSet optionSet = (OptionSet)_optionSets.elementAt(i);
	    // Identity match; only the first set for this connection is removed, and the loop stops
	    // right away, so removing during iteration never skips an element.
	    if (optionSet.connection == conn) {
		_optionSets.removeElementAt(i);
		optionSet = null;
		break;
	    }
	}
    }

    private static Option findOptionForConnection(ISQLConnection conn, String optionName) {
	Option option = null;
	// This may create and register an option set for conn as a side effect.
	Option[] options = getOptionsForConnection(conn);
	int n = options.length;
	for (int i=0; i < n; ++i) {
	    option = options[i];
	    // Case-insensitive match; returns null when no option has that name.
	    if (!option.name.equalsIgnoreCase(optionName)) {
		option = null;
	    }
	    else {
		break;
	    }
	}
	return option;
    }

    // Finds the connection whose option set belongs to the given user on the given server.
    private static ISQLConnection findConnectionForUser(String server, String userName) {
	ISQLConnection result = null;
	int n = _optionSets.size();
	for (int i=0; i < n; ++i) {
	    OptionSet optionSet = (OptionSet)_optionSets.elementAt(i);
	    // Assumes every registered set has a connection, which holds because
	    // getOptionsForConnection registers only non-null ones.
	    String userID = optionSet.connection.getUserID();
	    if (userID != null && userID.equalsIgnoreCase(userName)) {
		String theServer = optionSet.connection.getServerName();
		// The server matches when both names are null or both are equal ignoring case; user IDs
		// also compare ignoring case.
		if (theServer == null && server == null ||
		    (theServer != null && server != null && theServer.equalsIgnoreCase(server))) {
		    result = optionSet.connection;
		    break;
		}
	    }
	}
	return result;
    }

    /* Sets an option of any type and optionally saves it. */
    private static void setPolymorphicOption(ISQLConnection conn, String userName, boolean forSave,
						String optionName, Object value) {
	Option option = null;
	ISQLConnection orphan = null;

	// An explicit userName wins; otherwise the connection's own user ID is used for the database
	// calls.
	if (userName == null && conn != null) {
	    userName = conn.getUserID();
	}

	// this is just a holder for both the ISQLConnection.loadOptions() and saveOptions() calls
	String[] names = new String[1];

	names[0] = optionName;

	String[] values = new String[1];
	// Booleans are converted to On/Off text here so the database copy matches what stringToBoolean
	// reads back.
	if (value != null) {
	    if (value instanceof Boolean) {
		values[0] = booleanToString((Boolean)value);
	    }
	    else {
		values[0] = value.toString();
	    }
	}
	else values[0] = null;

	option = findOptionForConnection(conn, optionName);
	if (option != null) {
	    if (value != null) {
		// A non-null value replaces the in-memory value through Option.setValue.
		option.setValue(value);
	    }
	    else if (conn != null) {
		// A null value with a connection reloads the option from the database, assigning the
		// returned string as is.
		conn.loadOptions(userName, names, values);
		option.value = values[0];
	    }
	    else {
		// A null value without a connection resets the option to its default.
		option.value = option.defaultValue;
	    }
	}

	if (forSave) {
	    if (conn != null) {
		// Saving to the database happens even if no local option of that name exists, with a
		// one-element defaults array holding an empty string.
		conn.saveOptions(userName, names, values, new String[]{new String()});
	    }
	    else if (option != null &&
		     (option.type & Option.AUTO_SAVE) == 0 &&
		     (option.type & Option.TRANSIENT) == 0) {
		// Without a connection, a change to a non-auto-save, non-transient option rewrites the
		// whole preferences file at once.
		save(null);
	    }
	}
    }

    static void setStringOption(ISQLConnection conn, String userName, boolean saveOption,
				String optionName, String optionValue) {
	setPolymorphicOption(conn, userName, saveOption, optionName, optionValue);
    }

    static void setStringOption(ISQLConnection conn, String optionName, String optionValue) {
	setStringOption(conn, null, false, optionName, optionValue);
    }

    static String getStringOption(ISQLConnection conn, String optionName) {
	String result = null;
	Option option;

	// values set in isql.options take precedence for these two
	if (optionName.equals(COMMAND_FILE_ERROR_ACTION) &&
	    isql.options.defaultOnErrorAction != null) {
	    return isql.options.defaultOnErrorAction;
	}
	else if (optionName.equals(COMMAND_DELIMITER) &&
		 isql.options.cmdDelimiter != null) {
	    return isql.options.cmdDelimiter;
	}

	option = findOptionForConnection(conn, optionName);
	if (option != null) {
	    // A connection that is no longer connected reports the default rather than the session
	    // value.
	    if (conn != null && !conn.isConnected()) {
		result = (String)(option.defaultValue);
	    }
	    else {
		// the value may not be a String; then the result stays null
		if (option.value == null) {
		    result = null;
		}
		else {
		    try {
			// A non-string value throws ClassCastException here, which is caught, so the result
			// stays null.
			result = (String)(option.value);
		    }
		    catch (ClassCastException ex) {
		    }
		}
	    }
	}
	return result;
    }

    static String getStringOption(String optionName) {
	return getStringOption(null, optionName);
    }

    static void setFontOption(ISQLConnection conn, String userName, boolean saveOption,
			String optionName, Font font) {
	// Fonts are stored as string options in the "size;name;style" form.
	setStringOption(conn, userName, saveOption, optionName, createFontDescription(font));
    }

    static void setFontOption(ISQLConnection conn, String optionName, Font font) {
	setFontOption(conn, null, false, optionName, font);
    }

    static Font getFontOption(ISQLConnection conn, String optionName) {
	// Returns null when the option is unset, not a three-part description, or holds unparsable
	// numbers.
	return parseFontDescription(getStringOption(conn, optionName));
    }

    static Font getFontOption(String optionName) {
	return getFontOption(null, optionName);
    }

    static String createFontDescription(Font font) {
	StringBuffer descr = new StringBuffer(64);
	// Example: a bold Dialog font of size 12.5 gives "12.5;Dialog;1".
	descr.append(Float.toString(font.getSize2D())).append(';');
	descr.append(font.getName()).append(';');
	descr.append(Integer.toString(font.getStyle()));
	return descr.toString();
    }

    static Font parseFontDescription(String description) {
	Font result = null;
	StringTokenizer strtok = new StringTokenizer(description, ";");
	// Exactly three tokens are required, so a font name containing ';' fails and null is returned.
	if (strtok.countTokens() == 3) {
	    try {
		float size = Float.valueOf(strtok.nextToken()).floatValue();
		String name = strtok.nextToken();
		int style = Integer.valueOf(strtok.nextToken()).intValue();

		// The Font constructor takes a whole-number size, so 12.5 first gives size 12.
		result = new Font(name, style, (int)size);
		// this is because we support fractional sizes.
		if ((int)size != size) {
		    // For 12.5 the check 12 != 12.5 holds, and deriveFont restores the fractional size.
		    result = result.deriveFont(size);
		}
	    }
	    catch (NumberFormatException ex) {
	    }
	}
	return result;
    }

    static void setIntOption(ISQLConnection conn, String userName, boolean saveOption, String optionName, int optionValue) {
	setPolymorphicOption(conn, userName, saveOption, optionName, new Integer(optionValue));
    }

    static void setIntOption(ISQLConnection conn, String optionName, int optionValue) {
	setIntOption(conn, null, false, optionName, optionValue);
    }

    static int getIntOption(ISQLConnection conn, String optionName) {
	// Returns 0 when the option is unknown, unset or not an Integer, as getDoubleOption does with
	// 0.0.
	int result = 0;
	Option option;
	option = findOptionForConnection(conn, optionName);
	if (option != null) {
	    if (conn != null && !conn.isConnected()) {
		// A disconnected connection gets the default, the same rule as getStringOption.
		result = ((Integer)(option.defaultValue)).intValue();
	    }
	    else if (option.value != null) {
		try {
		    result = ((Integer)(option.value)).intValue();
		}
		catch (ClassCastException ex) {
		}
	    }
	}
	return result;
    }

    static int getIntOption(String optionName) {
	return getIntOption(null, optionName);
    }

    static void setDoubleOption(ISQLConnection conn, String userName, boolean saveOption, String optionName, double optionValue) {
	setPolymorphicOption(conn, userName, saveOption, optionName, new Double(optionValue));
    }

    static void setDoubleOption(ISQLConnection conn, String optionName, double optionValue) {
	setDoubleOption(conn, null, false, optionName, optionValue);
    }

    static double getDoubleOption(ISQLConnection conn, String optionName) {
	double result = 0;
	Option option;
	option = findOptionForConnection(conn, optionName);
	if (option != null) {
	    if (conn != null && !conn.isConnected()) {
		result = ((Double)(option.defaultValue)).doubleValue();
	    }
	    else if (option.value != null) {
		try {
		    result = ((Double)(option.value)).doubleValue();
		}
		catch (ClassCastException ex) {
		}
	    }
	}
	return result;
    }

    static double getDoubleOption(String optionName) {
	return getDoubleOption(null, optionName);
    }

    static void setBooleanOption(ISQLConnection conn, String userName, boolean saveOption, String optionName, boolean optionValue) {
	setPolymorphicOption(conn, userName, saveOption, optionName, new Boolean(optionValue));
    }

    static void setBooleanOption(ISQLConnection conn, String optionName, boolean optionValue) {
	setBooleanOption(conn, null, false, optionName, optionValue);
    }

    static boolean getBooleanOption(ISQLConnection conn, String optionName) {
	// Returns false when the option is unknown, unset or not a Boolean, before the override below.
	boolean result = false;
	Option option;
	option = findOptionForConnection(conn, optionName);
	if (option != null) {
	    if (conn != null && !conn.isConnected()) {
		result = ((Boolean)(option.defaultValue)).booleanValue();
	    }
	    else if (option.value != null) {
		try {
		    result = ((Boolean)(option.value)).booleanValue();
		}
		catch (ClassCastException ex) {
		}
	    }
	}

	// grids are forced on for every default database type except 1
	if (optionName.equals(USE_GRIDS_FOR_RESULTS) &&
	    isql.options.defaultDatabaseType != 1)
	{
	    // Applied after the lookup, so it wins over both stored values and the
	    // disconnected-default rule.
	    result = true;
	}

	return result;
    }

    static boolean getBooleanOption(String optionName) {
	return getBooleanOption(null, optionName);
    }


    static void showOptionList(ISQLConnection conn) {
	Properties props = new Properties();

	if (conn != null) {
	    // Collects each name/value pair reported by listOptions into the shared Properties,
	    // skipping null values.
	    final class MyListOptionsClient implements ListOptionsClient
	    {
		private Properties _props;
		MyListOptionsClient(Properties props) {
		    _props = props;
		}
		void release() {
		    _props = null;
		}
		public boolean listOption(String name, String value) {
		    if (value != null) {
			_props.put(name, value);
		    }
		    // Returning true on every call lets the listing run through all options.
		    return true;
		}
	    }

	    MyListOptionsClient listOptionsClient = new MyListOptionsClient(props);

	    // Fills props from the database first; the local loop below then overwrites any same-named
	    // entries.
	    conn.listOptions(conn.getUserID(), 1, listOptionsClient);
	    listOptionsClient.release();
	    listOptionsClient = null;
	}

	if (conn != null) {
	    Option[] options = getOptionsForConnection(conn);
	    int len = options.length;
	    for (int i=0; i < len; ++i) {
		// Only persistent, non-null local options are shown, with booleans in the On/Off form used
		// for the database.
		if (options[i].value != null && (options[i].persistent == true)) {
		    if (options[i].value instanceof Boolean) {
			props.put(options[i].name, booleanToString((Boolean)options[i].value));
		    }
		    else {
			props.put(options[i].name, options[i].value.toString());
		    }
		}
	    }
	}

	// With no connection both steps are skipped and an empty table is displayed.
	int n = props.size();
	String[] keys = new String[n];
	n = 0;
	Enumeration e = props.propertyNames();
	while (e.hasMoreElements()) {
	    keys[n++] = e.nextElement().toString();
	}
	// Names are sorted with the default locale's Collator rather than by raw character codes.
	Arrays.sort(keys, new Comparator()
	{
	    Collator _collator = Collator.getInstance();
	    public final int compare (Object first, Object second) {
		return _collator.compare((String)first, (String)second);
	    }
	    public final boolean equals(Object first, Object second) {
		return _collator.equals((String)first, (String)second);
	    }
	});

	ISQLResource resource = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
	String tableName;
	// Database types 0 and 2, the same ones inASAMode accepts, get a title naming the user; others
	// get a plain title.
	if (conn != null &&
	    (conn.getDatabaseType() == 0 ||
	     conn.getDatabaseType() == 2)) {
	    tableName = resource.getFormattedString("Options for {0}", conn.getUserID());
	}
	else {
	    tableName = resource.getISQLString("Options");
	}

	String[][] table = new String[n][2];
	String[] headers = {
	    resource.getISQLString("Option"),
	    resource.getISQLString("Value")
	};

	for (int i=0; i < n; ++i) {
	    table[i][0] = keys[i];
	    table[i][1] = props.getProperty(keys[i]);
	}

	isql.getIO(conn).displayTable(tableName, headers, table);
	props = null;
	table = null;
    }

    static int getFileFormatCode(ISQLConnection conn, String optionName) {
	// Maps the stored format name to its numeric code through InputOutputOptions; load treats code
	// 0 as needing the default.
	return InputOutputOptions.getFormatCode(getStringOption(conn, optionName));
    }

    static void setFileFormatCode(ISQLConnection conn, String optionName, int formatCode) {
	// Stores the name for a code, so the option holds text and not a number.
	setStringOption(conn, optionName, InputOutputOptions.getFormatName(formatCode));
    }

    static boolean isValidPlan(String plan) {
	// Case-insensitive test against the five plan names defined above.
	return (plan.equalsIgnoreCase(NO_PLAN) ||
		plan.equalsIgnoreCase(SHORT_PLAN) ||
		plan.equalsIgnoreCase(LONG_PLAN) ||
		plan.equalsIgnoreCase(GRAPHICAL_PLAN) ||
		plan.equalsIgnoreCase(GRAPHICAL_PLAN_WITH_STATISTICS));
    }

    static void setStatistics(ISQLConnection conn, String userName, boolean saveOption, int statisticsCode) {
	// Code 0 turns off timing and plans and sets quiet mode.
	if (statisticsCode == 0) {
	    setBooleanOption(conn, userName, saveOption, COMMAND_TIMING, false);
	    setStringOption(conn, userName, saveOption, PLAN, Preferences.NO_PLAN);
	    isql.options.quiet = true;
	}
	else {
	    // Any non-zero code turns on timing and the graphical plan and makes the code the messages
	    // pane height, e.g. 5 gives height 5.
	    setBooleanOption(conn, userName, saveOption, COMMAND_TIMING, true);
	    setStringOption(conn, userName, saveOption, PLAN, Preferences.GRAPHICAL_PLAN);
	    // Passes a null connection, so the height is always a machine-level setting even when
	    // timing and plan are set per connection.
	    setIntOption(null, userName, saveOption, DEFAULT_MESSAGES_PANE_HEIGHT, statisticsCode);
	}
    }


    static MRUList getMRUList() {
	if (_mruList == null) {
	    // Built once from the stored string; later changes to MRU_LIST do not rebuild it, and
	    // saveAutoSaveSettings writes it back.
	    _mruList = new MRUList(getStringOption(MRU_LIST));
	}
	return _mruList;
    }

    private static boolean dbgEnabled() {
        // DEBUG is checked first, so while it is false the debug flag lookup is never reached.
        return DEBUG && Dbg.isMessageTypeEnabled("sybase.isql.Preferences");
    }
}
