/*
 * Starts and coordinates the interactive SQL tool, either from the command line through main or
 * embedded through openISQL. The command line is parsed into a CommandLineOptions held in the
 * shared static options field, global preferences are loaded, and then a GUI or console FrontEnd
 * is created and run. Most other static methods forward to that single _frontEnd, and many of them
 * do nothing or return a neutral value when it is null. Output goes through IO objects looked up
 * per connection, with fallbacks. A running-instance count, kept locally or by a supplied
 * AppCounter, decides when the process exits.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.util.AppCounter;
import com.sybase.util.ExceptionHandler;
import com.sybase.util.LineSplitter;
import com.sybase.util.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class isql extends Object 
{
	
	/**
	 * The -onerror switch maps only "exit" and "continue" onto these names; this class assigns
	 * none of the others.
	 */
	static final String ON_ERROR_PROMPT = "Prompt",
					    ON_ERROR_CONTINUE = "Continue",
					    ON_ERROR_STOP = "Stop",
					    ON_ERROR_EXIT = "Exit",
					    ON_ERROR_NOTIFY_CONTINUE = "Notify_continue",
					    ON_ERROR_NOTIFY_STOP = "Notify_stop",
					    ON_ERROR_NOTIFY_EXIT = "Notify_exit";

	/**
	 * Process exit codes; this class itself only uses EXIT_OK, as the starting value of
	 * returnCode.
	 */
	static final int EXIT_OK                    = 0;
	static final int EXIT_FAIL                  = 1;
	static final int EXIT_BAD_DATA              = 2;
	static final int EXIT_FILE_ERROR            = 3;
	static final int EXIT_OUT_OF_MEMORY         = 4;
	static final int EXIT_BREAK                 = 5;
	static final int EXIT_COMMUNICATIONS_FAIL   = 6;
	static final int EXIT_MISSING_DATABASE      = 7;
	static final int EXIT_PROTOCOL_MISMATCH     = 8;
	static final int EXIT_UNABLE_TO_CONNECT     = 9;
	static final int EXIT_ENGINE_NOT_RUNNING    = 10;
	static final int EXIT_SERVER_NOT_FOUND      = 11;
	static final int EXIT_USAGE                 = 255;

	
	/**
	 * Replaced by main with the parse result, which is null after -? or a bad switch, and by each
	 * openISQL call; AppStopped sets it to null. useGUI guards for null, but execute,
	 * shouldUseQueryEditor and shouldUseUpdateService dereference it directly.
	 */
	static CommandLineOptions options = new CommandLineOptions();

	/**
	 * Passed to System.exit by AppStopped when the last locally counted instance stops.
	 */
	static int returnCode = EXIT_OK;

	/**
	 * Set only by the first openISQL call that creates the front end. When non-null, start and
	 * stop counting is handed to it, and AppStopped never calls System.exit.
	 */
	static AppCounter _appCounter = null;

	/**
	 * Instance count used only when there is no AppCounter; AppStopped exits the process once it
	 * drops below 1.
	 */
	static int applicationCount = 0;

	/**
	 * Maps each connection to its own IO, which is the first place getIO looks.
	 */
	private static Hashtable _ioTable = new Hashtable();
	/**
	 * Last fallback in getIO when neither the connection nor the front end supplies an IO.
	 */
	private static IO _defaultIO = null;

	/**
	 * Either the GUI window manager or the console. Several methods (findNamedConnection,
	 * shutdown, help, clear, changeWindowConnection and others) dereference it without a check, so
	 * they may only be called once main or openISQL has created it.
	 */
	protected static FrontEnd _frontEnd = null;

	/**
	 * Holds the statement text for as long as execute is running and is reset to null when execute
	 * returns normally.
	 */
	static String currentlyExecutingStatements = null;

	private static ArrayList _timingLog = null;
	private static long _lastTimingLogEntryTime = 0;
	private static long _startupTime = 0;

	/**
	 * Tri-state cache: null until shouldUseUpdateService first probes the environment, then
	 * Boolean.TRUE or Boolean.FALSE.
	 */
	private static Boolean _isIQInstallation = null;

	static
	{
		if(false)
			if(com.sybase.util.Dbg.enabled("ClassLoading"))
				com.sybase.util.Dbg.println("Loading isql class");
	}

	public static void AppStarted()
	{
		// main calls this once; openISQL calls it only when it creates the front end.
		if(_appCounter != null)
			_appCounter.AppStarted();
		else
			applicationCount = applicationCount + 1;
	}

	public static void AppStopped()
	{
		// Teardown order: destroy the front end, drop every IO mapping, and clear options. After
		// this, useGUI returns false.
		if(_frontEnd != null)
		{
			_frontEnd.destroy();
			_frontEnd = null;
		}

		_defaultIO = null;
		
		if(_ioTable != null)
			_ioTable.clear();

		options = null;

		if(_appCounter != null)
			_appCounter.AppStopped();
		else
		{
			applicationCount = applicationCount - 1;
			// Starting at 0, main raises the count to 1, so a single stop brings it back to 0 and
			// ends the process with returnCode.
			if( applicationCount < 1)
			{
				if(false)
				{
					if(com.sybase.util.Dbg.enabled("StartupTiming"))
					{
						System.out.println("DBISQL is terminating. Here is the startup timing log:");

						for(int i = 0; i < _timingLog.size(); i++)
						{
							System.out.println("  " + _timingLog.get(i).toString());
						}

						_timingLog.clear();
						_timingLog = null;
					}
				}
				
				System.exit(returnCode);
			}
		}
	}

	static void logStartupProgress(String message)
	{
	}

	/**
	 * The notify methods are one-way messages to the front end and are silently dropped when none
	 * exists.
	 */
	static void notifyResultSetsAvailable(String executionMessage, ISQLConnection conn)
	{
		if(_frontEnd != null)
			_frontEnd.notifyResultSetsAvailable(executionMessage, conn);
	}

	static void notifyDatabaseSelected(ISQLConnection conn, String db)
	{
		if(_frontEnd != null)
			_frontEnd.notifyDatabaseSelected(conn, db);
	}

	static void notifyDatabaseListChanged(ISQLConnection conn)
	{
		if(_frontEnd != null)
			_frontEnd.notifyDatabaseListChanged(conn);
	}

	static ISQLConnection getUIActiveConnection()
	{
		ISQLConnection returnValue = null;

		if(_frontEnd != null)
			returnValue = _frontEnd.getUIActiveConnection();

		return returnValue;
	}

	static int getUIActiveDatabaseType()
	{
		// Returns -1 when there is no front end or no active connection; otherwise it returns that
		// connection's own database type.
		int returnValue = -1;

		ISQLConnection conn = getUIActiveConnection();

		if(conn != null)
			returnValue = conn.getDatabaseType();

		return returnValue;
	}

	static boolean ensureConnected(ISQLConnection conn)
	{
		// A null connection yields false with no message written. Otherwise the order is: a silent
		// reconnect when the implementation allows it, then an interactive prompt through the
		// front end, then an error message.
		boolean connected = true;

		if(conn == null)
			connected = false;
		else
		{
			connected = conn.isConnected();

			if(!connected)
			{
				if((conn instanceof ISQLConnectionImpl) &&
					((ISQLConnectionImpl)conn).canConnect())
				{
					conn.connect(false, null);
				}

  				// After a successful silent reconnect, the user is told, the connection's
  				// preferences are reloaded and the front end is notified.
  				if(conn.isConnected())
				{	
		   			connected = true;

			   		getIO(conn).writeln(
						   ISQLResource.getISQLString(GeneralResourcesBase.getName(), 
													  "Reconnected to database."), 0);
					Preferences.load(conn);
					// Unlike the branch below, this branch does not check _frontEnd for null.
					_frontEnd.notifyConnectionOpened(conn);
				}
				else 
				{		
					if(_frontEnd != null)
					{
						connected = _frontEnd.connectWithPrompt(conn);

						// Returning here skips the "not connected" error when the prompt succeeds.
						if(connected)
							return connected;
					}

					// Level 2 is the level this class uses for error text, and 0 is used for
					// informational text.
					getIO(conn).writeln(
						ISQLResource.getISQLString(ErrorMessagesBase.getName(), 
												   "You are not connected to a database."), 2);
					connected = false;
				}
			}
		}
		return connected;
	}

	static void closeConnection(ISQLConnection conn)
	{
		if(conn != null)
		{
			// Only a live connection is disconnected, and the front end is told about the close
			// only in that case.
			if(conn.isConnected())
			{
				conn.disconnect();
				_frontEnd.notifyConnectionClosed(conn);
			}
		}
	}

	static ISQLConnection findNamedConnection(String connName)
	{
		return _frontEnd.findConnectionByName(connName);
	}

	static void closeNamedConnection(String connName)
	{
		// Unlike closeConnection, this disconnects without first checking isConnected.
		ISQLConnection conn = _frontEnd.findConnectionByName(connName);

		if(conn != null)
		{
			conn.disconnect();
			_frontEnd.notifyConnectionClosed(conn);
		}
	}

	static boolean activateNamedConnection(String connName)
	{
		boolean returnValue = false;

		// Returns false when there is no front end to activate the connection in.
		if(_frontEnd != null)
			returnValue = _frontEnd.activateNamedConnection(connName);

		return returnValue;
	}

	static void closeAllConnections()
	{
		if(_frontEnd != null)
			_frontEnd.closeAllConnections();
	}

	private static void uiIndependentInit()
	{
		// Loads the global preferences (null connection) before the auto-save settings. In main
		// this runs after parsing, so a -codepage value has already been stored by the time this
		// load happens.
		Preferences.load(null);
		Preferences.loadAutoSaveSettings();
	}

	static void uiIndependentFini()
	{
		// Called by closeAllIsqlWindows after the front end agrees to close and before AppStopped.
		Preferences.saveAutoSaveSettings();
	}

	static void shutdown()
	{
		_frontEnd.requestShutdown();
	}

	static boolean isShutdownRequested()
	{
		return _frontEnd.isShutdownRequested();
	}
	static void log(ISQLConnection conn, String message)
	{
		if(_frontEnd != null)
			_frontEnd.log(conn, message);
	}
	
	public static void main(String[] args)
	{
		// Startup order: platform setup, counting the instance, installing the exception handler,
		// parsing, loading preferences, and finally choosing the front end.
		if(Platform.isMacOS())
			Platform.setupMac();

		AppStarted();

		ExceptionHandler.init(new ISQLExceptionHandlerClient());

		try
		{
			options = parseCommandLine(args);

			// This runs even when parsing returned null. In that case no front end is created and
			// main simply returns without calling AppStopped.
			uiIndependentInit();

			if(options != null)
			{
				if(options.useGUI)
				{
					_frontEnd = WindowManager.create();
					// The GUI front end is run later on the Swing event thread, whereas the
					// console front end below runs on the calling thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						public final void run()
						{
							_frontEnd.run(options);
						}
					});
				}
				else
				{
					_frontEnd = Console.create();
					_frontEnd.run(options);
				}
			}
		}
		catch(Throwable t)
		{
			// Any Throwable from startup is routed to the handler installed above rather than
			// ending main abruptly.
			ExceptionHandler.handleException(t);
		}			
	}

	public static void openISQL(AppCounter appCounter, ConnectionInfo connectionInfo, String initialSQL,
		   				        boolean executeInitialSQL)
	{
		// Uses database type 0, which is the same type for which parseCommandLine supplies a
		// default driver.
		openISQL(appCounter, connectionInfo, initialSQL, executeInitialSQL, 0);
	}

	public static void openISQL(AppCounter appCounter, ConnectionInfo connectionInfo, String initialSQL,
		   				        boolean executeInitialSQL, int defaultDatabaseType)
	{
		try
		{
			// Without connection details, this uses the same default driver class that
			// parseCommandLine assigns for database type 0.
			if(connectionInfo == null)
			{
				connectionInfo = new ConnectionInfo();
				connectionInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
			}

			CommandLineOptions optionsTemp = new CommandLineOptions();

			optionsTemp.defaultDatabaseType = defaultDatabaseType;

			optionsTemp.useGUI = true;
			optionsTemp.executeInitialSQL = executeInitialSQL;
			optionsTemp.connectionInfo = connectionInfo;

			if(initialSQL != null)
			{
				optionsTemp.initialSQL = initialSQL;
				optionsTemp.commandLine.append(initialSQL);
			}

			// Only the first call creates the front end and registers the counter. Later calls
			// reuse the existing front end and just run it with the new options.
			if(_frontEnd == null)
			{
				_appCounter = appCounter;

				ExceptionHandler.init(new ISQLExceptionHandlerClient());

				uiIndependentInit();

				_frontEnd = WindowManager.create();

				AppStarted();
			}

			// Each call replaces the shared options, so the most recent openISQL call's settings
			// are the ones the static helpers see.
			isql.options = optionsTemp;			

			_frontEnd.run(optionsTemp);
		}
		catch(Throwable t)
		{
			ExceptionHandler.handleException(t);
		}			
	}

	public static boolean closeAllIsqlWindows()
	{
		boolean returnValue = true;

		if(_frontEnd != null)
		{
			// destroy reports whether the windows actually closed. Settings are saved and the
			// instance is stopped only when it returns true. With no front end, the method returns
			// true and does nothing.
			returnValue = _frontEnd.destroy();

			if(returnValue)
			{
				uiIndependentFini();

				AppStopped();
			}
		}

		return returnValue;
	}

	protected static CommandLineOptions parseCommandLine(String[] args)
	{
		// Works in two passes: first the raw arguments are joined with single spaces into
		// commandLine, then each switch is interpreted. The method returns null after -?, an
		// incomplete switch, a bad -onerror value, a -f path that is missing or is a directory, or
		// an unknown switch starting with '-'.
		CommandLineOptions returnValue = new CommandLineOptions();
		boolean incompleteSwitch = false;
		boolean guiSpecified = false;
		int numParams = args.length;
		int i = 0;
		char switchChar;
	
		if(false) 
		{ 
			if(com.sybase.util.Dbg.enabled("CommandLine")) 
			{ 
				com.sybase.util.Dbg.println("Command line parameters:");
	                        
				for(i = 0; i < numParams; i++)
					com.sybase.util.Dbg.println("    ARG[" + i + "]=" + args[i]);
	                        
				com.sybase.util.Dbg.println(System.getProperty("line.separator"));
			} 
		} 
	
		returnValue.commandLine = new StringBuffer();
	
		for(i = 0; i < numParams; i++)
		{
			if(i > 0)
				 returnValue.commandLine.append(' ');
		
			returnValue.commandLine.append(args[i]);
		}
	
		for(i = 0; i < numParams; i++)
		{
			// Empty arguments are skipped entirely, although they still add a space to
			// commandLine.
			if(args[i].length() == 0)
				continue;
			switchChar = args[i].charAt(0);
		
			if(switchChar == '-' || switchChar == '/')
			{
				String switchString = args[i].substring(1);
				// These switch names are matched case-insensitively. Test_NoAuthentication, f, asa
				// and ase further down use equals, so they are case-sensitive.
				if(switchString.equalsIgnoreCase("?"))	
				{
					printCommandLineSyntax();
					returnValue = null;
					break;
				}
				else if(switchString.equalsIgnoreCase("c"))
				{
					// A switch that needs a value but is the last argument stops parsing with i
					// still on the switch, so the message names it. For example, {"-c"} gives i =
					// 0 and reports "-c".
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}
				
					// An empty -c value is not merged but is still consumed as the value.
					if(args[i+1].length() != 0)
					{
						returnValue.connectionInfo.mergeConnectionString(
							stripQuotes(args[i+1]));
					}

					i++;
				}
				else if(switchString.equalsIgnoreCase("d"))
				{
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}
					returnValue.cmdDelimiter = stripQuotes(args[i+1]);
					i++;
				}
				else if(switchString.equalsIgnoreCase("d1"))	
				{
					returnValue.userDebuggingLevel = 1;
				}
				else if(switchString.equalsIgnoreCase("jconnect"))
				{
					returnValue.connectionInfo.jdbcDriver = "com.sybase.jdbc2.jdbc.SybDriver";
				}
				else if(switchString.equalsIgnoreCase("odbc"))
				{
					returnValue.connectionInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
				}
		   		else if(switchString.equalsIgnoreCase("port"))
		   		{
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}
					try
					{
						// A value that is not a number is also reported as an incomplete switch; i
						// is not advanced, so the message names "-port".
						returnValue.connectionInfo.port = Integer.valueOf(args[i+1]);	
						i++;
					}
					catch(NumberFormatException e)
					{
						incompleteSwitch = true;
						break;
					}     
		        }
				else if(switchString.equalsIgnoreCase("dataSource"))
				{
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}

					returnValue.connectionInfo.dsn = stripQuotes(args[i+1]);	

					i++;
                }
				else if(switchString.equalsIgnoreCase("q"))
				{
					returnValue.quiet = true;
				}
				else if(switchString.equalsIgnoreCase("host"))
				{									
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}
					returnValue.connectionInfo.host = args[i+1];						
					i++;
				}
				else if(switchString.equalsIgnoreCase("x"))
				{
					returnValue.checkSyntaxOnly = true;
				}
				else if(switchString.equalsIgnoreCase("gui"))
				{
					guiSpecified = true;
					returnValue.useGUI = true;
				}
				else if(switchString.equalsIgnoreCase("nogui"))
				{
					// -gui and -nogui can repeat, and the last one given wins, for both useGUI and
					// guiSpecified.
					guiSpecified = false;
					returnValue.useGUI = false;
				}
				else if(switchString.equalsIgnoreCase("locale"))
				{
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}

					// The locale value is passed unquoted; stripQuotes is not applied here.
					setLocale(args[i+1]);

					i++;
				}
				else if(switchString.equalsIgnoreCase("codepage"))
				{
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}

					Preferences.setStringOption(null, Preferences.DEFAULT_ISQL_ENCODING, stripQuotes(args[i+1]));

					i++;
				}
				else if(switchString.equalsIgnoreCase("onerror"))
				{
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}
					// The value is compared case-insensitively; anything other than exit or
					// continue prints the bad value and the syntax, then aborts.
					if(args[i+1].equalsIgnoreCase("exit"))
					{
						returnValue.defaultOnErrorAction = isql.ON_ERROR_EXIT; 
					}
					else if(args[i+1].equalsIgnoreCase("continue"))
					{
						returnValue.defaultOnErrorAction = isql.ON_ERROR_CONTINUE; 
					}
					else
					{
						System.out.println(ISQLResource.
										   getFormattedString(ErrorMessagesBase.getName(), 
															  "BadOnErrorCmdLineArgument", 
															  args[i+1]));
						printCommandLineSyntax();
						returnValue = null;
						break;
					}
					i++;
				}
				else if(switchString.equals("Test_NoAuthentication"))
				{
					com.sybase.asa.logon.Dbg.enableSendingAuthenticationString(false);
				}
				else if(switchString.equals("f"))
				{
					if(i >= (numParams - 1))
					{
						incompleteSwitch = true;
						break;
					}

					// The file is checked at parse time. The error messages quote the raw
					// argument, not the quote-stripped path.
					returnValue.file = new File(stripQuotes(args[i+1]));

					if(!returnValue.file.exists())
					{
						 System.out.println(ISQLResource.
											getFormattedString(ErrorMessagesBase.getName(), 
															   "FileDoesNotExist", 
															   args[i+1]));

						returnValue = null;
						break;
					}
					else if(returnValue.file.isDirectory())
					{
						 System.out.println(ISQLResource.
											getFormattedString(ErrorMessagesBase.getName(), 
															   "NotAFile", 
															   args[i+1]));

						returnValue = null;
						break;
					}

					i++;
				}
				else if(switchString.equals("asa"))
				{
					returnValue.defaultDatabaseType = 0;
				}
				else if(switchString.equals("ase"))
				{
					returnValue.defaultDatabaseType = 1;
				}
				else
				{
					// An unknown switch starting with '-' prints an error and the syntax, then
					// aborts parsing.
					if(switchChar != '/')
					{
						System.out.println(ISQLResource.
										   getFormattedString(GeneralResourcesBase.getName(), 
															  "Error! Unknown command line switch \"{0}\"", 
															  args[i]));

						printCommandLineSyntax();
						returnValue = null;								
						break;
					}

					// An unknown '/' argument is treated as part of the tail (e.g. a path)
					if(returnValue.tail.length() > 0)
						returnValue.tail.append(" ");
					returnValue.tail.append(args[i]);
				}
			}
			else
			{
				if(returnValue.tail.length() > 0)
					returnValue.tail.append(" ");
				returnValue.tail.append(args[i]);
			}				
		}
	
		if(incompleteSwitch)
		{
			// i is the index at which the loop broke, which is the switch that lacked a usable
			// value.
			printIncompleteSwitchMessage(args[i]);
			returnValue = null;
		}
		else if(returnValue != null)
		{
			// A script or statement in the tail switches to the console unless -gui was the last
			// GUI switch given. For example, "-nogui x.sql" and "x.sql" both give useGUI false,
			// while "-gui x.sql" keeps the GUI.
			if(returnValue.tail.length() > 0 && !guiSpecified)
				returnValue.useGUI = false;

			// For type 0, a driver chosen by -jconnect or -odbc is kept and a default is used only
			// when none was chosen. For type 1, the driver is always overwritten, so -ase discards
			// either switch's choice.
			switch(returnValue.defaultDatabaseType)
			{
				case 0:
					if(returnValue.connectionInfo.jdbcDriver == null)
						returnValue.connectionInfo.jdbcDriver = "ianywhere.ml.jdbcodbc.IDriver";
					break;
				case 1:
					returnValue.connectionInfo.jdbcDriver = "com.sybase.jdbc3.jdbc.SybDriver";
					break;
				default:
					break;
			}

			if(false && com.sybase.util.Dbg.enabled("CommandLine")) 
				com.sybase.util.Dbg.println(returnValue.toString());
		}
		
		return returnValue;
	}

	private static void setLocale(String locale)
	{
		Locale desiredLocale;
		// The value is split on its first two underscores into language, country and variant. For
		// example, "fr_CA" gives ("fr", "CA") and "en_US_POSIX" gives ("en", "US", "POSIX").
		// Anything after the second underscore, including further underscores, becomes the
		// variant.
		int firstUnderscore = locale.indexOf("_");
		int secondUnderscore = firstUnderscore == -1 ? -1 : locale.indexOf("_", firstUnderscore + 1);

		if(firstUnderscore == -1)
		{

			desiredLocale = new Locale(locale, "");
	    }
	    else
		{
			if(secondUnderscore == -1)
			{

				desiredLocale = new Locale(locale.substring(0, firstUnderscore),
										   locale.substring(firstUnderscore + 1));
			}
			else
			{

				desiredLocale = new Locale(locale.substring(0, firstUnderscore),
										   locale.substring(firstUnderscore + 1, secondUnderscore),
										   locale.substring(secondUnderscore + 1));
			}
		}

		Locale[] possibleLocales = Locale.getAvailableLocales();
		int i = 0;

		// The JVM default is changed only when an available locale equals the requested one
		// exactly; otherwise the default is left unchanged and no message is shown.
		for(; i<possibleLocales.length; i++)
		{
			if(possibleLocales[i].equals(desiredLocale))
			{
				Locale.setDefault(desiredLocale);
				break;
			}
		}

		if(i == possibleLocales.length)
			;
	}
							 
	static String stripQuotes(String arg)
	{
		String returnValue = arg;

		if(arg.length() == 0)
			return returnValue;

		char ch = arg.charAt(0);
	
		// Only a leading double quote triggers stripping. "\"abc\"" becomes "abc", while "\"abc"
		// and a lone "\"" both become "". A value such as "abc\"" is returned unchanged.
		if(ch == '"')
		{
			if(ch == arg.charAt(arg.length() - 1) && arg.length() > 1)
				returnValue = arg.substring(1, arg.length() - 1);
			else
				returnValue = "";
		}

		return returnValue;
	}

	static void execute(FrontEnd frontEnd, ISQLConnection conn, String statements, ResultsProcessor rp)
	{
		// The parser runs over the whole statement string on this connection and hands its results
		// to rp. The frontEnd argument is not read.
		ISQLParser parser =
			ParserUtils.getParser(null, conn, new ParserStringReader(statements));

		parser.setResultsProcessor(rp);

		currentlyExecutingStatements = statements;

		try
		{
			// options must be non-null here, because quiet mode is taken from it.
			parser.parse(conn, options.quiet);
		}
		catch(TokenMgrError e)
		{
			StringBuffer msg = new StringBuffer();

			msg.append(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Could not execute statement."));
			msg.append("\n");
			msg.append(e.getMessage());
			getIO(conn).writeln(msg.toString(), 2);
		}
		catch(ParseException x)
		{
			getIO(conn).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), 
															"Syntax error in SQL statement.\n{0}",
															x.getMessage()),			
							2);
		}
		catch(UserAbortedParsingError e)
		{
			;
		}

		currentlyExecutingStatements = null;
	}

	static void connectWithPrompt(ISQLConnection conn)
	{
		if(_frontEnd != null)
			_frontEnd.connectWithPrompt(conn);
	}

	static ISQLConnection connect(ConnectionInfo connectionInfo, boolean prompt, Object parent, boolean forceOpenNewWindow, Vector listeners)
	{
		ISQLConnection returnValue = null;

		// Returns null when there is no front end to open the connection.
		if(_frontEnd != null)
			returnValue = _frontEnd.connect(connectionInfo, prompt, parent, forceOpenNewWindow, listeners);

		return returnValue;
	}

	private static void printIncompleteSwitchMessage(String switchString)
	{
	    System.out.println(ISQLResource.
						   getFormattedString(GeneralResourcesBase.getName(), 
											  "Error! Incomplete command line switch \"{0}\"", 
											  switchString));
	}

	private static void printCommandLineSyntax()
	{
		// Builds the version text that is inserted into the help resource.
		String version = new StringBuffer(String.valueOf(Integer.toString(9))).
			append(".").append(Integer.toString(0)).
			append(".").append(Integer.toString(2)).
			append(".").append(3302).toString();

		System.out.println(ISQLResource.
						   getFormattedString(GeneralResourcesBase.getName(), 
											  "CommandLineHelp", 
											  version));
	}

	static void help(ISQLConnection connection, String topic)
	{
		_frontEnd.openHelp(connection, topic);
	}
	
	static boolean startLogging(ISQLConnection conn, String fileName)
	{
		boolean status = false;

		// Logging starts only after ensureConnected succeeds, which may reconnect or prompt;
		// otherwise the method returns false.
		if(ensureConnected(conn))
		{
			status = _frontEnd.startLogging(conn, fileName);
		}

		return status;
	}

	static OutputStreamWriter openLogFile(String fileName, boolean appendToExisting, IO io)
	{
		OutputStreamWriter rc = null;

		try
		{
			// Opens or appends depending on the flag. The writer uses the platform default
			// encoding because no charset is given.
			FileOutputStream fos = new FileOutputStream(fileName, appendToExisting);
			rc = new OutputStreamWriter(fos);
		}
		catch(IOException x)
		{
			// On failure, the error goes to the caller's IO and null is returned, so callers must
			// check the result.
			io.writeln(ISQLResource.
							   getFormattedString(ErrorMessagesBase.getName(), 
												  "Could not create/open log file.\n{0}",
												  x.getMessage()),
							   2);
		}

		return rc;
	}

	static void stopLogging(ISQLConnection conn)
	{
		if(_frontEnd != null && conn != null)
		{
			// Logging is stopped only for a live connection; a null connection or missing front
			// end is ignored.
			if(conn.isConnected())
				_frontEnd.stopLogging(conn);
		}
	}

	static IO getIO(ISQLConnection conn)
	{
		// Lookup order: the connection's own IO, then the front end's IO, then _defaultIO. A null
		// connection skips the first step, and the result is null only when all three are missing.
		IO returnValue = null;

		if(conn != null)
			returnValue = (IO)_ioTable.get(conn);

		if(returnValue == null && _frontEnd != null)
			returnValue = _frontEnd.getIO();

		if(returnValue == null)
			returnValue = _defaultIO;

		return returnValue;
	}

	static IO getIO()
	{
		IO returnValue = null;

		// With a front end, this resolves through the active connection, which may be null and
		// then falls through to the front end's IO. Without a front end, it returns the default
		// IO.
		if(_frontEnd != null)
			returnValue = getIO(_frontEnd.getUIActiveConnection());
		else
			returnValue = _defaultIO;

		return returnValue;
	}

	static IO getDefaultIO()
	{
		return _defaultIO;
	}

	static void setDefaultIO(IO io)
	{
		_defaultIO = io;
	}

	static void discardFrameIO(ISQLConnection conn)
	{
		_ioTable.remove(conn);
	}

	static ISQLConnection getConnectionFromIO(IO io)
	{
		ISQLConnection returnValue = null;

		// Linear reverse lookup that uses identity (==), not equals. If several connections share
		// one IO, which of them is returned depends on the Hashtable's enumeration order.
		for(Enumeration e = _ioTable.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			Object value = _ioTable.get(key);
			
			if (value == io)
			{
				returnValue = (ISQLConnection)key;
				break;
			}
		}
		return returnValue;
	}

	static void setIO(ISQLConnection conn, IO io)
	{
		if(conn != null)
		{
			// Replaces any existing mapping. A null IO just removes the connection's entry, and a
			// null connection is ignored because Hashtable rejects null keys.
			_ioTable.remove(conn);
			if(io != null)
				_ioTable.put(conn, io);
		}
	}

	static void enableUIForConnection(ISQLConnection conn, boolean enable)
	{ 
		if(_frontEnd != null)
			_frontEnd.enableUIForConnection(conn, enable);
	}

	static void openPreferencesDialog(ISQLConnection conn)
	{
		// Unlike most forwarders, this one rejects a null connection explicitly instead of passing
		// it on.
		if(conn != null)
			_frontEnd.openPreferencesDialog(conn);
		else
			throw new IllegalArgumentException("connection cannot be null");
	}

	static boolean useGUI()
	{
		// Returns false after a failed parse and after AppStopped, because options is null in both
		// cases.
		return options == null ? false : options.useGUI;
	}

	static Object getJFrame()
	{
		// Returned as Object so that this class does not depend on the window type; the result is
		// null without a front end.
		Object returnValue = null;

		if(_frontEnd != null)
			returnValue = _frontEnd.getActiveJFrame();

		return returnValue;
	}

	static Object getJFrame(ISQLConnection conn)
	{
		Object returnValue = null;

		if(_frontEnd != null)
			returnValue = _frontEnd.getJFrameForConnection(conn);

		return returnValue;
	}

	static void createWindowForConnection(ISQLConnection connection)
	{
		// Goes through the window manager's own accessor instead of _frontEnd.
		WindowManager.getWindowManager().createWindowForConnection(connection);
	}

	static void clear(ISQLConnection connection)
	{
		_frontEnd.clear(connection);
	}

	static void changeWindowConnection(ISQLConnection oldConnection, ISQLConnection newConnection)
	{
		_frontEnd.changeWindowConnection(oldConnection, newConnection);
	}

	static String formatSQLExceptionMessage(ISQLConnection conn, SQLException x)
	{
		StringBuffer messages = new StringBuffer();
		String errorMsg = x.getLocalizedMessage();

		// A null or empty message adds no text, so the result then starts with the newline before
		// the code line.
		if(errorMsg != null && errorMsg.length() > 0)
		{
			// Strip leading "[vendor][driver]" style prefixes before wrapping
			Pattern p = Pattern.compile("\\A(\\[[^\\]]+\\])+");
			Matcher m = p.matcher(errorMsg);
			LineSplitter tokenizer = m.find() ? new LineSplitter(errorMsg.substring(m.end()), 72) :
											    new LineSplitter(errorMsg, 72);
        
			while(tokenizer.hasMoreLines())
			{
				if(messages.length() > 0)
					messages.append("\n");
				
				messages.append(tokenizer.nextLine());
			}
		}

		String sqlState = x.getSQLState();

		// A missing SQLState is replaced by the resource text, so the formatted line below always
		// has both values.
		if(sqlState == null)
			sqlState = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "NoSQLState");

		boolean usingJConnect = false;

		if(conn != null && conn instanceof ISQLConnectionImpl)
			usingJConnect = ((ISQLConnectionImpl)conn).isUsingJConnect();

		messages.append("\n");
		// The choice of resource key depends only on whether the connection reports the jConnect
		// driver. A null or non-ISQLConnectionImpl connection uses the ODBC wording.
		if(usingJConnect)
		{
			messages.append(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
															"SybaseErrorCodeAndSQLState",
															Integer.toString(x.getErrorCode()),
															sqlState));
		}
		else
		{
			messages.append(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
															"SQLCodeAndODBC3State",
															Integer.toString(x.getErrorCode()),
															sqlState));
		}

		return messages.toString();
	}

	static boolean shouldUseQueryEditor(ISQLConnection conn)
	{
		boolean rc = false;

		int dbType = 0;

		// A live connection supplies its own type; otherwise the command-line default is used.
		// Types 0, 1 and 2 give true and anything else gives false, so type 3 gives false.
		if(conn != null && conn.isConnected())
			dbType = conn.getDatabaseType();
		else
			dbType = options.defaultDatabaseType;

		rc = dbType == 0 ||
			 dbType == 2 ||
			 dbType == 1;

		return rc;
	}

	static boolean shouldUseUpdateService()
	{
		boolean rc = true;

		// Only the language is compared, so any Japanese default locale, whatever its country,
		// turns the service off.
		Locale jp = new Locale("ja", "", "");

		rc = !Locale.getDefault().getLanguage().equals(jp.getLanguage());

		if(rc)
		{
			// Only the command-line default database type matters here, not any connection. Every
			// type other than 0 gives false.
			if(options.defaultDatabaseType == 0)
			{
				// The environment is probed only once and cached. The flag becomes TRUE only when
				// ASDIR is set and ASANY9 is not.
				if(_isIQInstallation == null)
				{
					_isIQInstallation = Boolean.FALSE;

					if(getEnv("ASDIR") != null)
					{
						if(getEnv("ASANY9") != null)
						{
						}
						else
						{
							_isIQInstallation = Boolean.TRUE;
						}
					}
				}

				// Identity comparison works because only the Boolean.TRUE and Boolean.FALSE
				// constants are ever assigned to this field.
				if(_isIQInstallation == Boolean.TRUE)
				{
					rc = false;
				}
			}
			else
				rc = false;
		}

		return rc;
	}

	// Reads an environment variable by asking the platform shell for it
	private static String getEnv(String name)
	{
		// rc stays null until output is read, so a failed launch or empty output yields null.
		String rc = null;
		Process p = null;

		Runtime r = Runtime.getRuntime();

		if(Platform.isWindows())
		{
			try
			{
				String os = System.getProperty("os.name");

				// The three listed Windows versions use the command interpreter, and every other
				// Windows version uses cmd.
				if(os.equals("Windows 95") || os.equals("Windows 98") || os.equals("Windows ME"))
				{
					p = r.exec("command /c echo %" + name +"%");
				}
				else
				{
					p = r.exec("cmd /c echo %" + name + "%");
				}
				java.io.InputStream gis = p.getInputStream();

				byte [] buf = new byte[256];

				// Output is read in 256-byte chunks, and each chunk is appended until the process
				// closes the stream.
				for(int len = gis.read(buf); len != -1; len = gis.read(buf))
				{
					rc = rc == null ? new String(buf, 0, len) : rc + new String(buf, 0, len);
				}

				p.destroy();
			}
			catch(java.io.IOException ioe)
			{
				rc = null;
			}

			// An unset variable is echoed back unexpanded
			if(rc != null && rc.indexOf("%") != -1)
			{
				// As a result, a variable whose value itself contains '%' is also reported as
				// null.
				rc = null;
			}
		}
		else
		{
			try
			{
				// On other platforms, the variable is read from the output of env. The first line
				// starting exactly with NAME= wins, and its value is the rest of that line; for
				// example, "ASDIR=/opt/x" gives "/opt/x". The match is case-sensitive, and
				// "ASDIR2=..." does not match.
				p = r.exec(new String [] { "env" });

				java.io.BufferedReader gis = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));

				for(String text = gis.readLine(); text != null; text = gis.readLine())
				{
					if(text.indexOf(name + "=") == 0)
					{
						rc = text.substring(name.length() + 1);
						break;
					}
				}

				gis.close();
				p.destroy();
			}
			catch(java.io.IOException ioe)
			{
				rc = null;
			}
		}

		// Trimming removes the line ending that the shell echo and env output carry.
		return rc == null ? rc : rc.trim();
	}
}
