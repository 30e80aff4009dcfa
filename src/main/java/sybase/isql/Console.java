package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.Dbg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * Console front end: reads statements from the command line tail or from standard input and prints
 * result sets and update counts as fixed-width text on System.out.
 */
class Console implements FrontEnd, ResultsProcessor
{
    private ConnectionList _connectionList;
    private LogFile _logFile;
    private boolean _shutdownRequested;
    private ISQLConnection _uiActiveConnection;
    /**
     * One shared reader for System.in, so data it has already buffered is not lost between calls
     * to readLineFromConsole.
     */
    static BufferedReader _inBufReader = new BufferedReader(new InputStreamReader(System.in));
    /**
     * Compared by reference in printStatementOutput so the same result set is not printed twice;
     * shared by all instances.
     */
    private static ISQLResultSet _printedResultSet;  // the last result set printed

    
    Console() 
    {
        _connectionList = new ConnectionList();
        _logFile = null;

        // The connection that we're currently talking to
        _uiActiveConnection = null;
    }


    static FrontEnd create()
    {
        // First, store the type of the default IO
        isql.setDefaultIO(new ConsoleIO());
        return new Console();
    }


    public void run(CommandLineOptions commands)
    {
        // Make the connection. The commands object has the entire connectionInfo data in it
        if (commands.connectionInfo.canAttemptConnection())
        {
            if (false && Dbg.enabled("CommandLine"))
            {
                Dbg.println("Attempting to connect with information from command line");
            }
            
            // On failure connect returns null and leaves the active connection unchanged; only the
            // exit code records the failure.
            ISQLConnection connection = connect(commands.connectionInfo, false, null, false, null);
            
            if (connection == null)
            {
                 isql.returnCode = isql.EXIT_UNABLE_TO_CONNECT;
            }
        }
        else
        {
            if (false && Dbg.enabled("CommandLine"))
            {
                Dbg.println("Not enough information was given on the command line to form an URL");
                Dbg.println("  " + commands.connectionInfo.toString());
            }
        }
        
        
        // Next, if there was a path on the command line, strip off any quotes and try to find the
        // file the user meant.
        if (commands.tail.length() != 0)
        {
            String firstParm = isql.stripQuotes(commands.tail.toString());
            StringBuffer statements = new StringBuffer();

            // search for the file that they meant
            File pathToRead = ParserUtils.searchForFile(firstParm);
            if (pathToRead != null)
            {
                // If we found it, read it.
                statements.append("READ \"" + ParserUtils.escapeFileName(pathToRead.toString()) + "\"");
            }
            else
            {
                statements.append(firstParm);
            }

            //	Create a connection, if necessary, so we don't get a NullPointerException 
            //  in ISQLEngine
            if (_uiActiveConnection == null)
            {
                // An unconnected placeholder connection, used only when no connection was made
                // above.
                _uiActiveConnection = new ISQLConnectionImpl();
            }

            //	Only send results to the console while executing when the
            //  default database type is 1 and the "quiet" option is off
            ResultsProcessor resultsToConsole = null;
            if (isql.options.defaultDatabaseType == 1 && !isql.options.quiet)
            {
                resultsToConsole = this;
            }

            // Execute the statements specified on the command line, or the READ statement if one was 
            // found
    		isql.execute(this, _uiActiveConnection, statements.toString(), resultsToConsole);

            if (!isql.options.quiet)
            {
                // And print out the results:
                if (_uiActiveConnection != null)
                {
                    // Output is printed here only if it was not already sent to this results
                    // processor during execution.
                    if (resultsToConsole == null && Preferences.getIntOption(Preferences.PRINT_RESULT_SET_TO_CONSOLE) == Preferences.PRINT_RESULT_SET_TO_CONSOLE_LAST)
                    {
                        printStatementOutput(statements.toString(), _uiActiveConnection);
                    }
                }
            }
        }
        else
        {
            // There wasn't a file to read from the command line, so now open up a console session:
    		// For debugging reasons, it may be interesting to exit immediately
    		// after the command line options are parsed
    		if (true || !Dbg.enabled("Shutdown!"))
    		{
    			processConsoleInput();
    		}
        }

		// If we're here, we're shutting down
        _connectionList.disconnectAll();
        _uiActiveConnection = null;
        isql.uiIndependentFini();
        System.exit(isql.returnCode);
    }


    public void requestShutdown()
    {
        _shutdownRequested = true;
    }
    
    public boolean isShutdownRequested()
    {
        return _shutdownRequested;
    }

    
    public boolean destroy()
    {
        // This can never fail, because the console doesn't display a window.
        return true;
    }
    
    
    public void notifyConnectionOpened(ISQLConnection connection)
    {
        // Nothing to do
    }
    
    public void notifyConnectionClosed(ISQLConnection connection)
    {
        _connectionList.remove(connection);
    }
    
    public void notifyDatabaseSelected(ISQLConnection connection, String database)
    {
        // Nothing to do
    }
    
    public void notifyDatabaseListChanged(ISQLConnection connection)
    {
        // Nothing to do
    }
    
    
    public ISQLConnection findConnectionByName(String name)
    {
        return _connectionList.findByName(name);
    }
    
    public ISQLConnection getUIActiveConnection()
    {
        return _uiActiveConnection;
    }
    
    /**
     * An unknown name returns false and leaves the active connection as it was.
     */
    public boolean activateNamedConnection(String name)
    {
        ISQLConnection conn = _connectionList.findByName(name);
        
        if (conn != null)
        {
            _uiActiveConnection = conn;
        }
        
        return (conn != null);
    }
    
    public void closeAllConnections()
    {
        _connectionList.disconnectAll();
        _uiActiveConnection = null;
    }
    
    public boolean startLogging(ISQLConnection connection, String logPath)
    {
        // One LogFile is created on first use and reused by later calls.
        if (_logFile == null)
        {
            _logFile = new LogFile();
        }
        
        return _logFile.open(logPath, true, isql.getIO(connection));
    }
    
    public void log(ISQLConnection connection, String logString)
    {
        if (_logFile != null)
        {
            // If logging has actually started, then write to the log file.
            _logFile.write(logString, isql.getIO(connection));
        }
    }

    public void stopLogging(ISQLConnection connection)
    {
        if (_logFile != null)
        {
            _logFile.close(isql.getIO(connection));
        }
    }
    
    public void enableUIForConnection(ISQLConnection connection, boolean enabled)
    {
        // Nothing to do
    }
    
    public void clear(ISQLConnection connection)
    {
        // There isn't anything to delete
    }

    public ISQLConnection connect(ConnectionInfo info, boolean firstConnection, Object owner, 
        boolean waitAfterSyncing, Vector asynchList)
    {
        ISQLConnection connection = new ISQLConnectionImpl(info);
        connection.connect(waitAfterSyncing, asynchList);

        // Only a successful connection loads preferences, is added to the list and becomes active.
        // A failed one returns null.
        if (connection.isConnected())
        {
            // Preferences are only loaded once the connection succeeded.
            Preferences.load(connection);
    
            String logPath = Preferences.getStringOption(connection, "ISQL_log");
            // A missing or empty ISQL_log preference means no logging.
            if (logPath != null)
            {
                if (logPath.length() != 0)
                {
                    // Start logging to the configured log file.
                    startLogging(connection, logPath);
                }
            }
    
            _connectionList.add(connection);
            _uiActiveConnection = connection;    
        }
        else
        {
            connection = null;
        }
        
        return connection;
    }
    
    public boolean connectWithPrompt(ISQLConnection connection)
    {
        // There is no prompt in the console; just report the connection state.
        return connection.isConnected();
    }
    

    private void processConsoleInput()
    {
        ISQLParser parser = null;
        _shutdownRequested = false;
        ISQLConnection connection = _uiActiveConnection;
        
        ResultsProcessor resultsToConsole = null;
        if (isql.options.defaultDatabaseType == 1)
		{
			resultsToConsole = this;
		}
        
        // Each pass reads one line and parses it. The loop ends only when a shutdown is requested,
        // by a statement such as exit or by end of input.
        while (true)
        {
			String statements = readLineFromConsole();
	        isql.currentlyExecutingStatements = statements;
			
	 	    // The previous parser is handed back to getParser along with the new input.
	 	    parser = ParserUtils.getParser(parser, connection, new ParserStringReader(statements));

			// Checked for every line, since isql.options.quiet is read afresh each time.
			if (resultsToConsole == null || isql.options.quiet)
			{
				// The results processor is only used when the database type is 1 and
				// the quiet option is off.
				parser.setResultsProcessor(null);
			}
			else
			{
	            parser.setResultsProcessor(this);
        	}
        
            try
            {
	            parser.parse(connection, isql.options.quiet);

                // If one of these statements caused a shutdown (e.g., "exit")
                if (_shutdownRequested)
                {
                    break;
                }
                else
                {
                    // Statements may connect, switch or close connections, so the connection is
                    // reread before printing and for the next line.
                    connection = _uiActiveConnection;
                    if (connection != null)
                    {
                        if (!isql.options.quiet)
                        {
                            // if there are no results yet, or if we already displayed 
                            // what has already been processed, then printStatementOutput 
                            // just executes and displays nothing.
                            if ((resultsToConsole == null) && 
                                 (Preferences.getIntOption(Preferences.PRINT_RESULT_SET_TO_CONSOLE) == Preferences.PRINT_RESULT_SET_TO_CONSOLE_LAST))
                            {
                                printStatementOutput(statements, connection);
                            }
                        }
                    }
                }
            }
            catch (TokenMgrError e)
            {
                StringBuffer message = new StringBuffer();
                message.append(ISQLResource.getISQLString(
                    ErrorMessagesBase.getName(), "Could not execute statement."));
                message.append("\n");
                message.append(e.getMessage());
                isql.getIO(connection).writeln(message.toString(), 2);
            }
            catch (ParseException e)
            {
                isql.getIO(connection).writeln(
                    ISQLResource.getFormattedString(
                        ErrorMessagesBase.getName(), "Syntax error in SQL statement.\n{0}", 
                        e.getMessage()), 2);
            }
            catch (UserAbortedParsingError e)
            {
                // An abort caused by a shutdown request ends the session instead of printing an
                // error.
                if (_shutdownRequested)
                {
                    break;
                }
                else
                {
                    isql.getIO(connection).writeln(e.getMessage(), 2);
                }
            }
            // Cleared after every line that does not end the session.
            isql.currentlyExecutingStatements = null;
        }
    }
    
    private static boolean shouldShowResultSetSummary(ISQLConnection connection, 
        String statement)
    {
    	// For database type 1 the statement itself decides whether a
    	// result set summary is shown; otherwise it is always shown.
    	boolean showSummary;
        // For database type 1, the summary is shown only when statementReturnsResultSet reports
        // that the statement returns a result set.
        if (connection.getDatabaseType() == 1)
        {
            showSummary = ISQLConnectionImpl.statementReturnsResultSet(statement);
        }
        else
        {
            showSummary = true;
        }
        
        return showSummary;
    }

    
    
    /*
    ** ResultsProcessor implementation
    */
    
    public void startProcessingResults() 
    {
        // do nothing
    }
    
    public void endProcessingResults() 
    { 
        // do nothing
    }
    
    public boolean processResultSet(ISQLConnection connection, String statements, ResultSet rs)
    {
        // Wrap the result set in an UnbufferedISQLResultSet for printing.
        ISQLResultSet isqlrs = new UnbufferedISQLResultSet(rs, connection, statements);
        printResultSet(isqlrs, -1, -1, shouldShowResultSetSummary(connection, statements));
        isqlrs.close();
        
        return true;
    }
    
    public boolean processUpdateCount(ISQLConnection connection, String statements, int count)
    {
        printUpdateCount(connection, statements, count);
        return true;
    }
    
    public boolean processAsyncMessages(ISQLConnection connection, Vector messages)
    {
        // Each message is printed with its toString value, one per line.
        for (int i=0; i<messages.size(); i++)
        {
            String message = messages.elementAt(i).toString();
            System.out.println(message);
        }
        
        return true;
    }
    
    
    
    /*
    ** Implements a method in the FrontEnd interface.
    */
    public void notifyResultSetsAvailable(String statements, ISQLConnection connection)
    {
        printStatementOutput(statements, connection);
    }
    
    
    private static void printStatementOutput(String statement, ISQLConnection connection)
    {
        int cResultSets = connection.getResultSetCount();
        if (cResultSets != 0)
        {
            // Nothing is printed when the newest result set is the same object printed last time.
            if (connection.getResultSet(cResultSets - 1) == _printedResultSet)
            {
                // Printed already: OUTPUT keeps the result set for the next OUTPUT.
                return;
            }
            // Recorded before printing, so a second call with the same newest result set returns
            // early.
            _printedResultSet = connection.getResultSet(cResultSets - 1);
            int printFirstResultSetIndex;
            
            // In LAST mode only the newest result set is printed; otherwise all are. With 3 result
            // sets, LAST prints index 2 only, and the heading reads "Result set 3 of 3".
            if (Preferences.getIntOption(Preferences.PRINT_RESULT_SET_TO_CONSOLE) == Preferences.PRINT_RESULT_SET_TO_CONSOLE_LAST) 
            {
            	printFirstResultSetIndex = cResultSets - 1;
            }
            else
            {
            	printFirstResultSetIndex = 0;
            }
            boolean showSummary = shouldShowResultSetSummary(connection, statement);
            
            for (int i=printFirstResultSetIndex; i<cResultSets; i++)
            {
            	ISQLResultSet rs = connection.getResultSet(i);
            	printResultSet(rs, i, cResultSets, showSummary);
            }
        }
        else
        {
            // Result sets take precedence; the update count is used only when there are none, and
            // a negative count prints nothing.
            int cUpdates = connection.getUpdateCount();
            if (cUpdates >= 0)
            {
                printUpdateCount(connection, statement, cUpdates);
            }
        }
    }
    
    private static void printUpdateCount(ISQLConnection connection, String statement, int count)
    {
        String resourceKey;
        
        // Types 1, 2 and 3 pick the inserted, updated and deleted messages. Any other type prints
        // "affected", except for database type 1, where nothing is printed.
        switch (ISQLEngine.guessUpdateType(statement))
        {
        case 1:
            resourceKey = "{0} record(s) inserted";
            break;
        case 2:
            resourceKey = "{0} record(s) updated";
            break;
        case 3:
            resourceKey = "{0} record(s) deleted";
            break;
        default:
            if (connection.getDatabaseType() != 1)
            {
                resourceKey = "{0} record(s) affected";
            }
            else
            {
                // The kind of statement could not be determined, so nothing
                // meaningful can be printed for database type 1.
                return;
            }
        }

        String updateCount = Integer.toString(count);
        StringBuffer message = new StringBuffer();
        
        message.append(ISQLResource.getFormattedString(
            GeneralResourcesBase.getName(), resourceKey, updateCount));
        
        isql.getIO(connection).writeln(message.toString(), 0);
    }

    private static void printResultSet(ISQLResultSet rs, int startIndex, int endIndex, 
        boolean showSummary)
    {
        int colCount = rs.getColumnCount();
        int[] colWidths = new int[colCount];
        StringBuffer headingBuf = new StringBuffer();
        StringBuffer rowBuf = new StringBuffer();

        if (Preferences.getBooleanOption("showMultipleResultSets"))
        {
            // processResultSet passes -1, so result sets printed while executing never get a
            // "Result set n of m" heading; startIndex is 0-based, so index 0 of 2 prints "1 of 2".
            if (startIndex != -1)
            {
                headingBuf.append(ISQLResource.getFormattedString(
                    GeneralResourcesBase.getName(), "Result set {0} of {1} ", 
                    Integer.toString(startIndex + 1),
                    Integer.toString(endIndex)));
                System.out.println(headingBuf.toString());
            }
        }
        
        // A truncation length of 0 means values are not truncated.
        int maxWidth = Preferences.getIntOption(rs.getConnection(), "Truncation_length");
        
        // Integer.MAX_VALUE lets the Math.min below keep the computed width, and it is also passed
        // as the CLOB and BLOB limit.
        if (maxWidth == 0)
        {
            maxWidth = Integer.MAX_VALUE;
        }
    
        // Limit how much of large values the ScrollableResultSet buffers. This has to be done
        // before computing the column widths.
        ScrollableResultSet realRS = rs.getScrollableResultSet();
        if (realRS != null)
        {
            realRS.setMaxClobCharacters(maxWidth);
            realRS.setMaxBlobBytes(maxWidth);
        }
        
        // Figure out each column's width.
        int iRow;
        for (int iCol = 0; iCol < colCount; iCol++)
        {
            colWidths[iCol] = estimateColumnDataWidth(rs, iCol);
            // make sure that we have space for the column labels, too.
            colWidths[iCol] = Math.max(rs.getColumnLabel(iCol).trim().length(), colWidths[iCol]);
            
            // now make sure that we don't exceed maxWidth:
            colWidths[iCol] = Math.min(maxWidth, colWidths[iCol]);
        }

        // Print out the column headings
        for (int iCol = 0; iCol < colCount; iCol++ )
        {
            String colName = rs.getColumnLabel(iCol);

            StringBuffer buf = new StringBuffer();

            buf.append(padString(colName, colWidths[iCol]));
            buf.append(" ");
            System.out.print(buf.toString());
        }
        System.out.println();

        // print underlines for the headings
        StringBuffer lineBuf = new StringBuffer();
        for (int iCol = 0; iCol < colCount; iCol++)
        {
            // Each underline covers the column plus its separating space, except for the last
            // column. Widths 5 and 3 give 6 + 3 = 9 dashes.
            int colNameLength = colWidths[iCol];
            if (iCol < (colCount - 1))
            {    
                // If it isn't the last column, make room for the trailing space.
                colNameLength++;
            }

            for(int i=0; i<colNameLength; i++)
            {
                lineBuf.append("-");
            }
        }
        System.out.println(lineBuf.toString());

        iRow = 0;

        // as long as we can obtain a row.
        while (rs.rowExists(iRow))
        {
            // rowBuf is reused, so it is emptied for each row.
            rowBuf.setLength(0);

            // print it out:
            for (int iCol = 0; iCol < colCount; iCol++)
            {
                // get the string from the result set.
                String value = rs.getStringValueAt(iRow, iCol);
                
                // and pad it.
                rowBuf.append(padString(value, colWidths[iCol]));
                rowBuf.append(" ");
            }
            System.out.println(rowBuf.toString());
            iRow++;
        }

        if (showSummary)
        {
            System.out.println();
            // Partial data means not all rows were fetched, so the count is shown as "(First n
            // rows)".
            if (rs.hasPartialData())
            {
                // display (First xx rows) here:
                System.out.println(ISQLResource.getFormattedString(
                    GeneralResourcesBase.getName(), "(First {0} rows)", Integer.toString(iRow)));
            }
            else
            {
                // display (xx rows) here:
                System.out.println(ISQLResource.getFormattedString(
                    GeneralResourcesBase.getName(), "({0} rows)", Integer.toString(iRow)));
            }
            System.out.println();
        }
    } // printResultSet


    /**
     * Buffered result sets use the longest trimmed value in the first 50 rows, counting only rows
     * below getRowCount(). Unbuffered ones use getColumnWidth.
     */
    private static int estimateColumnDataWidth(ISQLResultSet rs, int column)
    {
        // For buffered result sets, use the longest value among the first 50 rows.
        if (! (rs instanceof UnbufferedISQLResultSet))
        {
            int dataLength = 0;
            for (int iRow = 0; iRow < 50; iRow++)
            {
                String value = rs.getStringValueAt(iRow, column).trim();
                if (iRow >= rs.getRowCount())
                {
                    // past the last row
                    break;
                }
                dataLength = Math.max(dataLength, value.length());
            }
            
            return dataLength;
        }
        
        return rs.getColumnWidth(column);
    }

    /**
     * Pads with spaces or truncates to exactly size characters. ("abc", 5) gives "abc  ",
     * ("abcdef", 4) gives "abcd", and equal lengths are returned unchanged.
     */
    private static String padString(String val, int size)
    {
        StringBuffer padded = new StringBuffer(val);

        int diff = size - val.length();
        if (diff > 0)
        {
            for (int i = 0; i < diff; i++)
            {
                padded.append(" ");
            }
        }
        else
        {
            if (diff < 0)
            {
                padded.setLength(size);
            }
        }
        
        return padded.toString();
    }


    private String readLineFromConsole()
    {
        StringBuffer ret = new StringBuffer();

		String prompt;
        // The prompt shows "(Not Connected)", the user ID when the connection has no name, or the
        // connection name.
        if (_uiActiveConnection == null || !_uiActiveConnection.isConnected()) 
        {
            prompt = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "(Not Connected)> ");
        }
        else 
        {
            String name = _uiActiveConnection.getName();
            if (name == null || name.length() == 0)
            {
				prompt = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "({0})> ", 
					_uiActiveConnection.getUserID());
            }
            else
            {
                prompt = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0}> ", name);
            }
        }
        System.out.println();
        System.out.print(prompt);


        String line = null;

        try
        {
            line = _inBufReader.readLine();
            // A null line means end of input. The shutdown is requested and an empty line is
            // returned, so the loop exits after parsing it.
            if (line == null)
            {
                // End of input ends the session.
                requestShutdown();
                line = "";
            }
            ret.append(line);
        }
        catch(IOException e) 
        {
            // eat it.
        }
        return ret.toString();
    }
    
    
    public Object getActiveJFrame()
    {
        // These cannot exist for the Console, so always return null.
        return null;
    }
    
    public Object getJFrameForConnection(ISQLConnection connection)
    {
        // These cannot exist for the Console, so always return null.
        return null;
    }
    
    public void openPreferencesDialog(ISQLConnection connection)
    {
        // CONFIGURE is unsupported from the command line.
        isql.getIO(connection).writeln(
            ISQLResource.getISQLString(
                ErrorMessagesBase.getName(), "The CONFIGURE statement is not supported in command line mode."), 
            0);
    }
    
    public void openHelp(ISQLConnection connection, String topic)
    {
        // Help is unsupported from the command line.
        isql.getIO(connection).writeln(
            ISQLResource.getISQLString(
                ErrorMessagesBase.getName(), "Help is not supported in command line mode."), 
            0);
    }
    
    public void changeWindowConnection(ISQLConnection oldConnection, ISQLConnection newConnection)
    {
        // Nothing to do
    }

    public IO getIO()
    {
        // We're not using this one.
        return null;
    }
} // Console
