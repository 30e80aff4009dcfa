/*
 * Wraps one JDBC connection for the isql tool and sends the database work through a single worker
 * thread that runs this object's run loop. Most public operations build a Request subclass holding
 * inputs and empty result fields, then either call the matching handle method directly when
 * already on the worker, or pass it to enqueueRequest. enqueueRequest stores it in _request, wakes
 * the worker and waits, pumping GUI events, until removeRequest sets _requestDone; the caller then
 * reads the results from the request object. Only one request may be outstanding, and a disconnect
 * arriving meanwhile interrupts the running one and is performed afterwards. The active statement,
 * cached result sets, database type and version numbers are written on the worker and read by
 * callers, and MsgHandler routes server messages to output, to a caller's buffer or to the plan
 * text.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;
import com.sybase.asa.logon.JDBCDrivers;
import com.sybase.asa.logon.LogonException;
import com.sybase.jdbcx.EedInfo;
import com.sybase.jdbcx.SybConnection;
import com.sybase.jdbcx.SybMessageHandler;
import com.sybase.jdbcx.SybStatement;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.Dbg;
import com.sybase.util.ExceptionHandler;

import ianywhere.ml.jdbcodbc.ASAMessageHandler;
import ianywhere.ml.jdbcodbc.IConnection;

import java.awt.Component;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements Runnable so that the instance itself is the body of the worker thread started in
 * createWorkerThread. The run loop only ends after it has handled a REQ_DISCONNECT request or when
 * the wait in dequeueRequest is interrupted.
 */
class ISQLConnectionImpl
    implements ISQLConnection, Runnable
{
    // The IDs for messages sent to the worker thread
    static final int REQ_CONNECT = 1;
    /**
     * Disconnect is the only request type enqueueRequest accepts while another request is pending;
     * it then interrupts the running request and is performed once that one completes. After
     * handling it, run clears _worker and leaves its loop, so the next request starts a fresh
     * thread.
     */
    private static final int REQ_DISCONNECT = 2;
    static final int REQ_EXECUTE = 3;
    static final int REQ_CHECK_SYNTAX = 4;
    static final int REQ_CREATE_TABLE = 5;
    static final int REQ_LIST_TABLES = 6;
    static final int REQ_LIST_PROCEDURES = 7;
    static final int REQ_ADD_TABLE_DATA = 8;
    static final int REQ_GET_SERVER_NAME = 9;
    static final int REQ_GET_TABLE_INFO = 10;
    static final int REQ_TABLE_EXISTS = 11;
    static final int REQ_GET_COLUMN_NAMES = 12;
    static final int REQ_GET_COLUMN_CLASSES = 13;
    static final int REQ_SAVE_OPTIONS = 14;
    static final int REQ_LOAD_OPTIONS = 15;
    static final int REQ_LIST_OPTIONS = 16;
    /**
     * Runs an arbitrary Runnable on the worker thread; enqueueRequest does not pump GUI events
     * while waiting for this type.
     */
    static final int REQ_CALLBACK = 17;
    static final int REQ_PLAN = 18;
    /**
     * Set on a CallbackRequest by callbackOnWorkerThread(r, true). run removes the request before
     * running the runnable, so the waiting caller is released first and any exception from the
     * runnable goes to ExceptionHandler instead of back to the caller.
     */
    private static final int REQ_ASYNC_CALLBACK = 19;
    static final int REQ_GET_DATABASE_NAMES = 20;
    static final int REQ_GET_CATALOG = 21;
    static final int REQ_SET_CATALOG = 22;
    static final int REQ_GET_OPTION = 23;
    static final int REQ_SET_OPTION = 24;

    
    // The actual JDBC connection
    Connection _connection = null;

    /**
     * The prepared statement currently executing inside handleExecute; interrupt cancels it when
     * it is set. handleExecute clears it as soon as execution returns, so a cancel no longer
     * targets it while results are being cached.
     */
    private PreparedStatement _statement;
    /**
     * interrupt cancels this statement only when _statement is null; getASAPlan nulls it again
     * right after closing it.
     */
    private PreparedStatement _planStatement = null;     // used for fetching the query plan
    /**
     * Set after a connection has been opened and initialised (or adopted); releaseData clears it,
     * and the run loop refuses all requests except connect and disconnect while it is false.
     */
    private boolean _connected;
    /**
     * Used as the fetch size for SybStatement instances on database types 0 and 2 and passed to
     * every ISQLResultSetImpl; initializeConnection and updateCachedPreferences reload it from the
     * maxRowsFetchedForUI preference.
     */
    private int _maxRows = Integer.MAX_VALUE;
    /**
     * null when nothing is cached, in which case getResultSetCount reports 0 and getResultSet
     * returns null.
     */
    private Vector _resultSetList = null;        // cached result sets
    private String _lastSQLStatement = null;
    /**
     * -1 means not yet determined; getDatabaseType works it out on first use and stores it, and
     * releaseData and initializeConnection reset it to -1 so the next connection is examined
     * again.
     */
    private int _databaseType = -1;        // 0 = ASA, 1 = ASE, 2 = IQ
    
    // Below are the worker thread stuff.
    private Thread _worker = null;         // thread that performs tasks for the
                    // database
    private volatile Request _request = null;
                    // which request is running, null otherwise
    volatile boolean _requestDone;
    /**
     * -1 means there is no update count to report; the update path of handleExecute stores the
     * result of executeUpdate, and cacheResultSets keeps only the first count it meets.
     */
    private int _updateCount = -1;
    /**
     * Set by interrupt and cleared by enqueueRequest before and after each request.
     * prepareReadOnlyStatement turns it into a cancel error, and checkSQLException uses it to
     * report any failure as a cancellation.
     */
    private boolean _interruptRequested;
    /**
     * Static, so all instances share it. handleExecute increments it before naming a cursor and
     * resets it to 0 on reaching MAX_CURSOR_COUNT, so cursor names run from isql1 up to isql254
     * and then wrap to isql0.
     */
    private static int _cursorCount = 0;
    private static final int MAX_CURSOR_COUNT = 255;

    
    // These are valid only when connected and represent the state in 
    // the database server.
    private String _userName = null;
    /**
     * For database type 0, getCatalog returns this cached value instead of asking the driver;
     * createDescriptionWithDatabaseName refreshes it for other types.
     */
    private String _catalog = null;            // the current db name
    /**
     * Set by checkUtilityDatabase when a connection is initialised; when true, session options,
     * option loading and the commit on exit are all skipped.
     */
    private boolean _isUtilityDatabase;
    /**
     * Set only when the metadata lookup in initializeConnection fails with the JZ0SJ marker on a
     * non-utility database; isMetaDataAvailable reports its negation. Nothing shown here clears it
     * again.
     */
    private boolean _missingJConnectSupport;

    
    /**
     * The constructors and adoptJDBCConnection store a copy, while connect(parent, info, silent)
     * stores the caller's object as it is. releaseData keeps the object but clears its password.
     */
    private ConnectionInfo _connectionInfo = null;    // the connection params
    /**
     * Set when a disconnect arrives while another request is running; the enqueueRequest call that
     * issued that running request performs the disconnect once it has finished waiting.
     */
    private boolean _disconnectAfterRequestFinished;
    /**
     * The four version fields stay -1 until memorizeASAVersionNumber parses the server version on
     * types 0 and 2; supports802Plan combines them.
     */
    private int _asaMajorVersion = -1;
    private int _asaMinorVersion = -1;
    private int _asaPatchVersion = -1;
    private int _asaBuildNumber = -1;
    /**
     * Empty until memorizeASEVersionNumber reads it on a type-1 connection; getASEPlan compares it
     * as a string with "15". It is not reset between connections.
     */
    private String _aseVersion = "";
    /**
     * Filled by MsgHandler only while _temporarilyInterceptMessageHandler is true; getASEPlan
     * empties it before running the batch and copies its text into the plan afterwards.
     */
    StringBuffer _showPlanText = new StringBuffer();
    /**
     * Set and cleared only in getASEPlan, whose finally block makes sure it is false again after
     * both success and failure.
     */
    boolean _temporarilyInterceptMessageHandler;    // collect ASE messages as showplan text
    /**
     * A prepared statement kept open because the single result set read from it is cached and read
     * lazily; closePreviousStatement closes it and discards the cached result sets at the start of
     * the next execution.
     */
    private PreparedStatement _previousStatement = null;

    /**
     * True when the caller of the three-argument constructor passed closeConnection as false;
     * handleDisconnect then leaves the JDBC connection open but still removes the message handler
     * and releases this object's state.
     */
    private boolean _dontCloseConnection;

    /**
     * Non-null only while a ResultsProcessor is handling results; MsgHandler adds type-1
     * informational messages here instead of writing them, and sendAsyncMessagesToResultsProcessor
     * drains it. handleExecute drops it on failure.
     */
    Vector _bufferedAsyncMessages = null;


    
    // The constructors
    ISQLConnectionImpl()
    {
        super();

        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(toString());
        }

        // A blank ConnectionInfo means _connectionInfo is not null after this constructor, so
        // getName and getDescription can read it before any parameters are supplied.
        _connectionInfo = new ConnectionInfo();

        
    }    // the constructor

    /**
     * Only records connection parameters for a later connect call; no worker thread is started and
     * nothing is opened here.
     */
    ISQLConnectionImpl(ConnectionInfo connectionInfo)
    {
        if (connectionInfo == null)
        {
            throw new IllegalArgumentException(
                "ConnectionInfo can't be null");
        }

        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(new StringBuffer(toString()).append("\n").append(
                "connectionInfo=").append(
                connectionInfo.toString()).toString());
        }

        // Keep a copy, since the caller might keep a reference to the
        // original.
        this._connectionInfo = new ConnectionInfo(connectionInfo);

        
    }    // the constructor

    /**
     * Returns the live connection, or null before a connection is made or after releaseData;
     * getASEPlan uses it directly while running on the worker.
     */
    public Connection getJDBCConnection()
    {
        return _connection;
    }

    /**
     * Wraps a connection opened elsewhere. closeConnection false makes handleDisconnect leave it
     * open. Initialisation is run on the worker through callbackOnWorkerThread, which reaches
     * enqueueRequest and, since _worker is still null, starts the thread there; any failure marks
     * the object disconnected and drops both the connection and the info instead of throwing.
     */
    ISQLConnectionImpl(Connection connection, boolean closeConnection,
                       ConnectionInfo info)
    {
        _connection = connection;
        _connected = true;
        _dontCloseConnection = !closeConnection;
        _connectionInfo = info;

        try
        {
            // Captures the SQLException and the warnings of initializeConnection inside the
            // callback so the calling thread can inspect them after callbackOnWorkerThread
            // returns.
            class InitializeConnectionRunnable
                implements Runnable
            {
                SQLException e = null;
                Vector warnings;

                public void run()
                {
                    warnings = new Vector();
                    try
                    {
                        initializeConnection(warnings);
                    }
                    catch (SQLException e)
                    {
                        this.e = e;
                    }
                }
            }
            InitializeConnectionRunnable ir = new InitializeConnectionRunnable();
            // Blocks until the worker has run the callback; an exception escaping run itself would
            // be rethrown here from the CallbackRequest, while the SQLException of
            // initializeConnection is caught inside and read from ir.e below.
            callbackOnWorkerThread(ir);
            if (ir.e != null)
                throw ir.e;
            // Warnings gathered during initialisation are written at output level 0 on the
            // caller's thread, after the worker has finished.
            for (int i=0; i<ir.warnings.size(); i++)
            {
                isql.getIO(this).writeln(ir.warnings.elementAt(i).toString(),
                                         0);
            }
            return;
        }
        catch (Exception e)
        {
            // Reached by the rethrown SQLException as well as by any failure from the callback or
            // the output calls; isConnected reports false afterwards.
            _connected = false;
            _connection = null;
            _connectionInfo = null;
        }
    }

    /**
     * Replaces whatever connection this object holds with one opened elsewhere. Unlike the
     * wrapping constructor it copies the info, allows the connection to be closed on disconnect,
     * and keeps _connectionInfo if initialisation fails.
     */
    void adoptJDBCConnection(Connection connection,
                             ConnectionInfo connectionInfo)
    {
        // Disconnecting from a non-worker thread queues REQ_DISCONNECT, which closes the old
        // connection and ends the worker loop; createWorkerThread below then starts a new worker
        // for the adopted connection.
        if (_connected)
        {
            disconnect();
        }
        // Clears cached result sets, the active statement and per-connection state even when
        // nothing was connected.
        releaseData();
        _connection = connection;
        _connected = true;
        _dontCloseConnection = false;
        _connectionInfo = new ConnectionInfo(connectionInfo);

        // Started explicitly because _connected is already true at this point; the callback below
        // needs a running worker to be handled.
        createWorkerThread();

        try
        {
            class InitializeConnectionRunnable
                implements Runnable
            {
                SQLException e = null;
                Vector warnings;

                public void run()
                {
                    warnings = new Vector();
                    try
                    {
                        initializeConnection(warnings);
                    }
                    catch (SQLException e)
                    {
                        this.e = e;
                    }
                }
            }
            InitializeConnectionRunnable ir = new InitializeConnectionRunnable();
            callbackOnWorkerThread(ir);
            if (ir.e != null)
                throw ir.e;
            for (int i=0; i<ir.warnings.size(); i++)
            {
                isql.getIO(this).writeln(ir.warnings.elementAt(i).toString(),
                                         0);
            }
            return;
        }
        catch (Exception e)
        {
            // On failure only the connection is dropped; _connectionInfo is kept here, unlike in
            // the wrapping constructor.
            _connected = false;
            _connection = null;
        }
    }

    /**
     * Starts a worker only when none exists, running this object's run method under a fixed thread
     * name. The yield gives the new thread a chance to reach its wait; enqueueRequest does not
     * depend on that, because dequeueRequest also returns a request that is already stored.
     */
    private void createWorkerThread()
    {
        // Create the worker thread
        if (_worker == null)
        {
            _worker = new Thread(this);
            _worker.setName("Database interface thread");
            _worker.start();
            Thread.currentThread().yield();
        }
    }

    /**
     * Forgets everything tied to the current connection without closing it: the cached result set
     * list is emptied, the active statement is closed, the connection reference is nulled and the
     * database type, user and catalog are reset. Used after disconnecting and when
     * checkSQLException sees a lost connection.
     */
    private void releaseData()
    {
        if (_resultSetList != null)
        {
            _resultSetList.removeAllElements();
            _resultSetList = null;
        }

        _updateCount = -1;
    
        if (_statement != null)
        {
            try
            {
                _statement.close();
            }
            catch (SQLException e) { }
            _statement = null;
        }

        if (_connection != null)
        {
            _connection = null;
        }
        _lastSQLStatement = null;
        _connected = false;
        _databaseType = -1;
        _userName = null;
        _catalog = null;
        _isUtilityDatabase = false;
        if (_connectionInfo != null)
        {
            // Keep the connection information, but clear the password.
            _connectionInfo.password = null;
        }
    }    // releaseData

    /**
     * Refreshes _maxRows from preferences; statements already prepared keep the fetch size they
     * were given.
     */
    void updateCachedPreferences()
    {
        _maxRows = Preferences.getIntOption("maxRowsFetchedForUI");
        
        
    }

    // The following methods implement the worker thread    

    public void run()
    {
        // Runs the worker one step below normal priority. Each pass takes one request, dispatches
        // it, then calls removeRequest to wake the waiting caller; the loop ends after a
        // disconnect or when dequeueRequest returns null.
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
        // Keep going until told to stop
        for (;;)
        {
            Request request;

            // Wait for a request
            request = dequeueRequest();

            // dequeueRequest returns null only when its wait was interrupted.
            if (request == null)
            {
                break;  // Something went wrong.  This should never happen.
            }

            try
            {
                if (false && Dbg.enabled("SlowServer"))
                {
                    try
                    {
                        Thread.currentThread().sleep(5000);
                    }
                    catch (InterruptedException intedEx) { }
                }

                // Check if connected.  Let connections or disconnections go 
                // through, but anything else must be executed on an open 
                // connection.
                if (_connected || request.type == REQ_CONNECT 
                               || request.type == REQ_DISCONNECT)
                {
                    // Handlers write their results into the request object rather than returning
                    // them, so the caller reads them after enqueueRequest returns.
                    switch (request.type)
                    {
                        case REQ_CONNECT:
                            handleConnect((ConnectRequest) request);
                            break;
                        case REQ_DISCONNECT:
                            handleDisconnect();
                            break;
                        case REQ_EXECUTE:
                            handleExecute((ExecuteRequest) request);
                            break;
                        case REQ_CHECK_SYNTAX:
                            handleCheckSyntax((CheckSyntaxRequest) request);
                            break;
                        case REQ_CREATE_TABLE:
                            handleCreateTable(request);
                            break;
                        case REQ_LIST_TABLES:
                            handleListTables(request);
                            break;
                        case REQ_LIST_PROCEDURES:
                            handleListProcedures(request);
                            break;
                        case REQ_ADD_TABLE_DATA:
                            handleAddTableData(request);
                            break;
                        case REQ_GET_SERVER_NAME:
                            handleGetServerName(request);
                            break;
                        case REQ_GET_TABLE_INFO:
                            handleGetTableInfo(request);
                            break;
                        case REQ_TABLE_EXISTS:
                            handleTableExists(request);
                            break;
                        case REQ_GET_COLUMN_NAMES:
                            handleGetColumnNames(request);
                            break;
                        case REQ_GET_COLUMN_CLASSES:
                            handleGetColumnClasses(request);
                            break;
                        case REQ_SAVE_OPTIONS:
                            handleSaveOptions(request);
                            break;
                        case REQ_LOAD_OPTIONS:
                            handleLoadOptions(request);
                            break;
                        case REQ_LIST_OPTIONS:
                            handleListOptions(request);
                            break;
                        case REQ_CALLBACK:
                            handleCallback(request);
                            break;
                        case REQ_PLAN:
                            handlePlan(request);
                            break;
                        case REQ_ASYNC_CALLBACK:
                            // Removing the request first releases the caller blocked in
                            // enqueueRequest before the runnable starts; any exception is then
                            // reported here because nobody is waiting to read cr.e.
                            removeRequest();
                            handleCallback(request);
                            if (((CallbackRequest) request).e != null)
                            {
                                ExceptionHandler.handleException(
                                    ((CallbackRequest) request).e);
                            }
                            break;
                        case REQ_GET_DATABASE_NAMES:
                            handleGetDatabaseNames(request);
                            break;
                        case REQ_GET_CATALOG:
                            handleGetCatalog(request);
                            break;
                        case REQ_SET_CATALOG:
                            handleSetCatalog(request);
                            break;
                        case REQ_GET_OPTION:
                            handleGetOption((GetOptionRequest) request);
                            break;
                        case REQ_SET_OPTION:
                            handleSetOption((SetOptionRequest) request);
                            break;
                    }
                }
                else
                {
                    // Only execute requests, including CheckSyntaxRequest which extends
                    // ExecuteRequest, get the not-connected message; other requests issued while
                    // disconnected keep their default result values.
                    if (request instanceof ExecuteRequest)
                    {
                        // Requesting an execution on a non-connection
                        ((ExecuteRequest) request).errorMessage = 
                            ISQLResource.getISQLString(
                                ErrorMessagesBase.getName(),
                                    "You are not connected to a database.");

                    }
                }
            }
            catch (Error e)
            {
                // For an OutOfMemoryError the request type and text go straight to standard
                // output. Every Error is stored in runtimeError, and enqueueRequest rethrows it on
                // the caller's thread wrapped in a new Error.
                if (e instanceof OutOfMemoryError)
                {
                    try
                    {
                        System.out.println("*** OutOfMemoryError ***");
                        System.out.println(new StringBuffer("Request type=").
                            append(request.type).toString());
                        System.out.println(new StringBuffer("Request =").
                            append(request).toString());
                    }
                    catch (Throwable t) {}
                }
                // Attach the runtime error to the request
                request.runtimeError = e;
            }
            catch (Exception e)
            {
                // Other exceptions are reported here and do not reach the caller; the request is
                // still removed as if it had completed.
                ExceptionHandler.handleException(e);
            }

            // Clearing _worker before removeRequest means the next enqueueRequest after a
            // disconnect starts a fresh thread instead of queuing for this one, which is about to
            // exit.
            if (request.type == REQ_DISCONNECT)
            {
                _worker = null;
            }
            
            // Asynchronous callbacks have already been removed.
            if (request.type != REQ_ASYNC_CALLBACK)
                removeRequest();

            if (request.type == REQ_DISCONNECT)
            {
                // If it was a disconnection quit the thread
                break;
            }
        }

        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx("Connection thread terminating");
        }
    }

    
    /**
     * Reads the option names and stored settings of one user from SYSUSEROPTIONS in option order
     * and hands each pair to the client until it returns false. A null user means PUBLIC. With
     * settingCategory 1 the reported setting is the connection's current value from
     * connection_property whenever that is non-null.
     */
    private void handleListOptions(Request request)
    {
        Statement st = null, st2 = null;
        ListOptionsRequest lor = (ListOptionsRequest) request;

        if (lor.user == null)
        {
            lor.user = "PUBLIC";
        }

        // The user name is placed between single quotes exactly as given.
        StringBuffer sb = new StringBuffer();
        sb.append(
            "SELECT \"option\",\"setting\" FROM SYSUSEROPTIONS WHERE user_name='");
        sb.append(lor.user);
        sb.append("' ORDER BY \"option\"");
        
        try
        {
            st = createReadOnlyStatement();
            if (st.execute(sb.toString()) == true)
            {
                ResultSet rs = st.getResultSet();
                while (rs.next() != false)
                {
                    // Both the option name and the setting are trimmed; a null stored setting is
                    // passed on as null unless a current value replaces it.
                    String option = rs.getObject(1).toString().trim();
                    Object value = rs.getObject(2);
                    String setting = null;
                    if (value != null)
                    {
                        setting = value.toString().trim();
                    }                    
                    if (lor.settingCategory == 1)
                    {
                        // Ask the database for the current value of the 
                        // option
                        if (st2 == null)
                        {
                            // A second statement is needed because st still has its result set
                            // open; it is created once and reused for every option.
                            st2 = createReadOnlyStatement();
                        }
                        sb.setLength(0);
                        sb.append("SELECT connection_property('");
                        sb.append(option);
                        sb.append("')");
                        // This assignment only decides whether the current-value result set is
                        // read; ok is set to true again after the loop when nothing threw.
                        lor.ok = st2.execute(sb.toString());
                        if (lor.ok == true)
                        {
                            ResultSet rs2 = st2.getResultSet();
                            if (rs2.next() != false)
                            {
                                Object currentValue = rs2.getObject(1);
                                if (currentValue != null)
                                {
                                    setting = currentValue.toString().trim();
                                }
                            }
                            rs2.close();
                        }
                    }

                    // A false return from listOption stops the listing early and still counts as
                    // success.
                    if (lor.client.listOption(option, setting) == false)
                    {
                        break;
                    }
                }
                rs.close();
            }
            lor.ok = true;
        }
        catch (SQLException e)
        {
            // Any SQLException, from the listing or from a current-value query, marks the whole
            // request failed, although pairs already handed to the client stay delivered.
            lor.ok = false;
        }

        // Both statements are closed after the try so success and failure paths release them
        // alike; closeStatement accepts null.
        closeStatement(st); st = null;
        closeStatement(st2); st2 = null;

    }    // handleListOptions


    /**
     * Runs the caller's Runnable on the worker and keeps any Exception in cr.e for
     * callbackOnWorkerThread to rethrow; Errors are not caught here and reach run, which stores
     * them in runtimeError.
     */
    private void handleCallback(Request request)
    {
        CallbackRequest cr = (CallbackRequest) request;
        try
        {
            cr.runnable.run();
        }
        catch (Exception e)
        {
            cr.e = e;
        }
    }    // handleCallback

    private void handleGetOption(GetOptionRequest gor)
    {
        Statement st = null;
        ResultSet rs = null;

        try
        {
            if (_databaseType == 0 || _databaseType == 2)
            {
                StringBuffer sb = new StringBuffer(256);
                // The option name is inserted into the string literal without quoting or escaping.
                sb.append("select connection_property('").append(gor.option);
                sb.append("')");
                st = createReadOnlyStatement();
                rs = st.executeQuery(sb.toString());
                // If no row comes back, value stays null and no error is reported.
                if (rs.next())
                    gor.value = rs.getString(1);
            }
            else if (_databaseType == 1)
            {
                // There is only one option read for ASE: quoted identifier.
                // Any other option is reported as off.
                st = createReadOnlyStatement();
                rs = st.executeQuery("select @@options");
                if (rs.next())
                {
                    // The low bit of the fourth byte of @@options decides the answer, and only
                    // when the option is quoted_identifier; any other option name reports off
                    // without looking at the bits.
                    byte[] bits = rs.getBytes(1);
                    boolean on = gor.option.equalsIgnoreCase("quoted_identifier")
                                 && (bits[3] & 0x1) != 0;
                    gor.value = (on ? "on" : "off");
                }
            }
        }
        catch (SQLException sqlEx)
        {
            // The exception is stored rather than thrown so getOption can rethrow it on the
            // calling thread.
            gor.sqlException = sqlEx;
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException sqlEx)
                {
                }
                rs = null;
            }
            if (st != null)
            {
                try
                {
                    st.close();
                }
                catch (SQLException sqlEx)
                {
                }
                st = null;
            }
        }
    }

    /**
     * Sets a temporary connection option for setOption. Types 0 and 2 accept any option name; type
     * 1 accepts only quoted_identifier, and other names, like any unknown database type, leave sb
     * null so nothing runs and no error is reported.
     */
    private void handleSetOption(SetOptionRequest sor)
    {
        Statement st = null;
        StringBuffer sb = null;

        try
        {
            if (_databaseType == 0 || _databaseType == 2)
            {
                sb = new StringBuffer(256);
                // The value is appended unquoted, so callers pass it in SQL form; for example
                // option Tsql_variables with value on gives set temporary option
                // Tsql_variables=on.
                sb.append("set temporary option ").append(sor.option).
                    append("=").append(sor.value);
            }
            else if (_databaseType == 1)
            {
                // There is only one option set for ASE: quoted identifier
                if (sor.option.equalsIgnoreCase("quoted_identifier"))
                {
                    sb = new StringBuffer(256);
                    sb.append("set quoted_identifier ").append(sor.value);
                }
            }
            if (sb != null)
            {
                // The SET text is run through an ordinary statement; the read-only settings only
                // matter for queries.
                st = createReadOnlyStatement();
                st.execute(sb.toString());
            }
        }
        catch (SQLException sqlEx)
        {
            sor.sqlException = sqlEx;
        }
        finally
        {
            if (st != null)
            {
                try
                {
                    st.close();
                }
                catch (SQLException sqlEx)
                {
                }
                st = null;
            }
        }
    }

    /**
     * Chooses the plan route by database type; any other type leaves pr.plan null and sqlException
     * null, which getPlan returns as a null plan.
     */
    private void handlePlan(Request request)
    {
        PlanRequest pr = (PlanRequest) request;
        switch (_databaseType)
        {
            case 0:
            case 2:
                getASAPlan(pr);
                break;
            case 1:
                getASEPlan(pr);
                break;
        }
    }

    /**
     * Builds a SELECT of a plan function around the escaped SQL text, runs it, and splits the
     * single text result into the non-blank lines of pr.plan. The stage counter only records how
     * far it got, for the out-of-memory message at the end.
     */
    private void getASAPlan(PlanRequest pr)
    {
        ResultSet rs = null;
        int stage = 0;

        try
        {
            StringBuffer sb = new StringBuffer();
            // Plan types 0 to 6 pick the function name; 2 and 3 share graphical_plan and differ
            // only in the extra argument appended after the text.
            switch (pr.planType)
            {
                case 0:
                    sb.append("SELECT EXPLANATION( '");
                    break;

                case 1:
                    sb.append("SELECT PLAN( '");
                    break;

                case 2:
                case 3:
                    sb.append("select graphical_plan( '");
                    break;

                case 4:
                    sb.append("select short_ulplan( '");
                    break;

                case 5:
                    sb.append("select long_ulplan( '");
                    break;

                case 6:
                    sb.append("select graphical_ulplan( '");
                    break;
            }

            int len = pr.sql.length();
            // Every single quote and backslash in the SQL is doubled so the whole text survives as
            // one string literal; for example it's becomes it''s and a\b becomes a\\b.
            for (int i=0; i<len; i++)
            {
                char ch = pr.sql.charAt(i);
                sb.append(ch);
                if (ch == '\'')        // single quote
                {
                    sb.append(ch);
                }
                else if (ch == '\\')
                {
                    sb.append(ch);
                }
            }
            sb.append("'");

            // The graphical plan variants pass an extra argument
            if (pr.planType == 2)
            {
                // Type 2 passes 1 and type 3 passes 2 as the second function argument.
                sb.append(",1");
            }
            else if (pr.planType == 3)
            {
                sb.append(",2");
            }

            // Only plan types 0 to 3 get the cursor arguments, and only when supports802Plan
            // accepts the server version; other types end right after the SQL text or the
            // graphical argument.
            if ((pr.planType == 0
                || pr.planType == 1
                || pr.planType == 2
                || pr.planType == 3
                   ) && supports802Plan() == true)
            {
                // Add 4th and 5th parameters:
                // sensitivity and writability
                String sensitivity = Preferences.getStringOption(this, 
                    "ISQL_plan_cursor_sensitivity");
                if (sensitivity != null)
                {
                    // Any preference value other than the three recognised names maps to
                    // ASENSITIVE.
                    if (sensitivity.equals("InsensitiveCursorForPlan"))
                    {
                        sb.append(",'INSENSITIVE'");
                    }
                    else if (sensitivity.equals("SensitiveCursorForPlan"))
                    {
                        sb.append(",'SENSITIVE'");
                    }
                    else if (sensitivity.equals("KeysetDrivenCursorForPlan"))
                    {
                        sb.append(",'KEYSET-DRIVEN'");
                    }
                    else
                    {
                        sb.append(",'ASENSITIVE'");
                    }
                }
                // Add 5th parameter
                if (Preferences.getBooleanOption(this, 
                    "ISQL_plan_cursor_writability") == true)
                {
                    sb.append(",'READ-WRITE'");
                }
                else
                {
                    sb.append(",'READ-ONLY'");
                }
            }
            sb.append(")");

            try
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(new StringBuffer(
                        "SQL used to get the plan: ").append(sb.toString()
                            ).toString());
                }

                stage = 1;
                // Storing the statement in the field lets interrupt cancel the plan query while it
                // runs.
                _planStatement = createPreparedStatement(sb.toString());
                stage = 2;
                rs = _planStatement.executeQuery();
                stage = 3;
                // The result of next is not checked; with no row, getString throws and the
                // SQLException ends up in pr.sqlException.
                rs.next();
                stage = 4;
                String planText = rs.getString(1);
                if (planText != null)
                {
                    if (false && Dbg.enabled("Connection"))
                    {
                        Dbg.printlnEx(new StringBuffer("Received plan: ").
                            append(planText).toString());
                    }
                    // Both CR and LF are separators, so CRLF line ends produce no empty tokens;
                    // lines containing only whitespace are skipped as well, and pr.plan stays null
                    // when no other line exists.
                    StringTokenizer st = new StringTokenizer(planText, "\n\r");
                    while (st.hasMoreTokens() == true)
                    {
                        String line = st.nextToken();
                        if (line == null || line.trim().length() == 0)
                        {
                            continue;
                        }
                        if (pr.plan == null)
                        {
                            pr.plan = new Vector();
                        }
                        pr.plan.addElement(line);
                    }
                }
            }
            catch (SQLException e)
            {
                // Only the query part is guarded here; the exception is stored for getPlan and the
                // cleanup below still runs.
                pr.sqlException = e;
            }

            stage = 5;
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException ignore) { }
                rs = null;
            }
            stage = 6;
            // The field is nulled after closing so a later interrupt does not try to cancel a
            // closed statement.
            if (_planStatement != null)
            {
                closeStatement(_planStatement);
                _planStatement = null;
            }
        }
        catch (OutOfMemoryError oomError)
        {
            // Running out of memory only prints the stage reached; pr.plan may be partly filled
            // and sqlException stays null, so getPlan returns whatever lines were collected.
            System.out.println(new StringBuffer(
                "*** handlePlan was in state ").append(stage).append(
                    " when it ran out of memory").toString());
        }
    }

    /**
     * Gets a type-1 plan by running the SQL with showplan and nodata switched on, collecting the
     * messages that MsgHandler diverts into _showPlanText as the first plan entry, then appending
     * the non-blank rows of showplan_in_xml(0). It does anything only when getASEVersion()
     * compares at or above "15" as a string; otherwise pr.plan stays null. Settings changed here
     * are switched back on the normal path, and again in finally after a failure.
     */
    private void getASEPlan(PlanRequest pr)
    {
        Statement stmt = null;
        ResultSet rs = null;
        // Used when @@textsize returns no row, and also the value written back afterwards.
        int textsize = 32768;
        boolean planSettingsOn = false;

        if (getASEVersion().compareTo("15") >= 0)
        {
            try
            {
                stmt = getJDBCConnection().createStatement();
                rs = stmt.executeQuery("select @@textsize");
                if (rs.next())
                    textsize = rs.getInt(1);

                // set textsize big enough to accomodate large XML plans
                planSettingsOn = true;
                // The session text size is raised only when smaller than the target and restored
                // later under the same test, so a larger existing setting is left alone.
                if (textsize < 105906176)
                    stmt.executeUpdate("set textsize "+105906176);

                stmt.executeUpdate("set plan for show_execio_xml to message"+
                                   " on");
                stmt.executeUpdate("set nodata on");
                stmt.executeUpdate("set showplan on");
                // Leftover text from an earlier plan is cleared before interception starts.
                _showPlanText.setLength(0);
                _temporarilyInterceptMessageHandler = true;
                // run the plan
                StringBuffer batch = new StringBuffer();
                // Lines equal to go, ignoring case and surrounding spaces, become blank lines so
                // the whole text is sent as one batch; for example select 1, go, select 2 becomes
                // select 1, an empty line, select 2.
                String[] lines = pr.sql.split("\n");
                for (int i=0; i<lines.length; i++)
                {
                    if (!lines[i].trim().toLowerCase().equals("go"))
                        batch.append(lines[i]).append("\n");
                    else
                        batch.append("\n"); // drop the batch separator
                }
                // The loop after execute drains every result and update count so all showplan
                // messages have arrived before interception is switched off.
                stmt.execute(batch.toString());
                while (stmt.getMoreResults() || stmt.getUpdateCount() != -1) ;
                // Turned off before the remaining setup statements run, so their messages do not
                // end up in the plan text.
                _temporarilyInterceptMessageHandler = false;
                if (pr.plan == null)
                {
                    pr.plan = new Vector();
                }
                // The collected message text becomes the first plan element; the XML lines follow
                // it.
                pr.plan.addElement(_showPlanText.toString());

                stmt.executeUpdate("set showplan off");
                stmt.executeUpdate("set nodata off");
                rs = stmt.executeQuery("select showplan_in_xml(0)");
                while (rs.next())
                {
                    String line = rs.getString(1);
                    if (line == null || line.trim().length() == 0)
                    {
                        continue;
                    }
                    if (pr.plan == null)
                    {
                        pr.plan = new Vector();
                    }
                    pr.plan.addElement(line);
                }

                stmt.executeUpdate("set plan for show_execio_xml off");
                if (textsize < 105906176)
                    stmt.executeUpdate("set textsize "+textsize);
                // Cleared only after every setting has been restored, so finally knows whether it
                // still has to undo them.
                planSettingsOn = false;
            }
            catch (SQLException e)
            {
                pr.sqlException = e;
            }
            finally
            {
                // Stop collecting messages as plan text, even after a failure
                _temporarilyInterceptMessageHandler = false;
                // The undo statements run in order; the first that fails skips the rest, and its
                // failure is swallowed so pr.sqlException keeps the original error.
                if (planSettingsOn)
                {
                    // Switch the plan settings back off after a failure
                    try
                    {
                        stmt.executeUpdate("set showplan off");
                        stmt.executeUpdate("set nodata off");
                        stmt.executeUpdate("set plan for show_execio_xml off");
                        if (textsize < 105906176)
                            stmt.executeUpdate("set textsize "+textsize);
                    }
                    catch (SQLException e)
                    {
                    }
                }
                if (rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch (SQLException e)
                    {
                    }
                    rs = null;
                }
                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (SQLException e)
                    {
                    }
                    stmt = null;
                }
            }
        }
    }

    /**
     * Combines the parsed version as major*100 + minor*10 + patch. For example 9.0.1 gives 901,
     * above 802, so it is supported; 8.0.2 gives 802 and is supported only from build 3533; an
     * unparsed version stays at -1 in every field, giving -111, so it is not supported.
     */
    boolean supports802Plan()
    {
        int version = _asaMajorVersion*100 + _asaMinorVersion*10 + _asaPatchVersion;
        boolean supported = version > 802;
        if (!supported && version == 802)
        {
            if (_asaBuildNumber >= 3533)
            {
                supported = true;
            }
        }        
        return supported;
    }


    /**
     * Fills lor.value for the named options on types 0 and 2; other types report false and leave
     * the array untouched. loadOptionsASA reports no failure, so ok is true whenever the type
     * matches, even if nothing was found.
     */
    private void handleLoadOptions(Request request)
    {
        LoadOptionsRequest lor = (LoadOptionsRequest) request;

        int databaseType = getDatabaseType();
        if (databaseType == 0 || databaseType == 2)
        {
            loadOptionsASA(lor.user, lor.name, lor.value);
            lor.ok = true;
        }
        else
        {
            lor.ok = false;
        }
    }


    /**
     * Saves option values for a user, defaulting to PUBLIC when none is given; only types 0 and 2
     * are supported, other types report false without touching the server.
     */
    private void handleSaveOptions(Request request)
    {
        SaveOptionsRequest sor = (SaveOptionsRequest) request;

        if (sor.user == null)
        {
            sor.user = "PUBLIC";
        }

        int databaseType = getDatabaseType();
        if (databaseType == 0 || databaseType == 2)
        {
            sor.ok = saveOptionsToASA(sor.user, sor.name, sor.value, 
                                      sor.defaultValue);
        }
        else
        {
            sor.ok = false;
        }
    }    // handleSaveOptions


    /**
     * Finds the Java classes of a table's columns from the result set metadata of a query that
     * matches no rows (WHERE 1=2), so no data is read. Any failure yields an empty array rather
     * than null.
     */
    private void handleGetColumnClasses(Request request)
    {
        GetColumnClassesRequest gccr = (GetColumnClassesRequest) request;

        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM ");
        sb.append(quoteOwnerAndTableName(gccr.owner, gccr.tableName));
        sb.append(" WHERE 1=2");
        

        Statement st = null;
        try
        {
            st = createReadOnlyStatement();
            ResultSet rs = st.executeQuery(sb.toString());
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnCount = rsmd.getColumnCount();

            gccr.classes = new Class[columnCount];
            
            for (int j=0; j<columnCount; j++)
            {
                // Metadata columns are numbered from 1 while the array is indexed from 0.
                int sqlType = rsmd.getColumnType(j + 1);
                gccr.classes[j] = ScrollableResultSet.
                    convertSQLTypeToJavaType(sqlType);
            }

            rs.close();
        }
        catch (SQLException e)
        {
            gccr.classes = new Class[0];
        }

        if (st != null)
        {
            closeStatement(st); st = null;
        }
    }    // handleGetColumnClasses

    /**
     * Lists column names from DatabaseMetaData.getColumns, whose fourth column is COLUMN_NAME, in
     * the order the driver returns them. When not connected names stays null; on failure it
     * becomes an empty array.
     */
    private void handleGetColumnNames(Request request)
    {
        ResultSet rs = null;
        GetColumnNamesRequest gcnr = (GetColumnNamesRequest) request;

        if (_connected)
        {
            try
            {
                // Collect the names in a list, since the number of columns
                // isn't known in advance.
                String owner = gcnr.owner;
                String name = gcnr.tableName;
                // A null catalog applies no catalog filter; owner and table are passed as
                // patterns, and % matches every column.
                rs = _connection.getMetaData().getColumns(null,
                            owner, name, "%");
                ArrayList names = new ArrayList();

                while (rs.next() != false)
                {
                    names.add(rs.getString(4));
                }
                gcnr.names = new String[names.size()];
                System.arraycopy(names.toArray(), 0, gcnr.names, 0, names.size());
                names.clear();
                names = null;
            }
            catch (SQLException e)
            {
                gcnr.names = new String[0];
            }
            finally 
            {
                if (rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch (SQLException e)
                    {
                    }
                    rs = null;
                }
            }
        }

    }

    /**
     * Tests existence by running a no-row SELECT against the quoted name: success means the table
     * exists. Every SQLException leaves exists false, whether or not its state is one of the two
     * listed.
     */
    private void handleTableExists(Request request)
    {
        boolean exists = false;
        Statement st = null;

        TableExistsRequest ter = (TableExistsRequest) request;
        try
        {
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer("Checking existence of ").append(
                    quoteOwnerAndTableName(ter.owner, ter.tableName)).toString());
            }
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM ");
            sb.append(quoteOwnerAndTableName(ter.owner, ter.tableName));
            sb.append(" WHERE 1=2");
            st = createReadOnlyStatement();
            st.executeQuery(sb.toString());
            exists = true;
        }
        catch (SQLException e)
        {
            String sqlState = e.getSQLState();
            if (sqlState != null)
            {
                if (sqlState.equals("42S02")
                    || sqlState.equals("42W33"))
                {
                    exists = false;
                }
            }
        }
        finally
        {
            if (st != null)
            {
                try
                {
                    st.close();
                }
                catch (SQLException e)
                {
                }
                st = null;
            }
        }
        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(new StringBuffer(quoteOwnerAndTableName(ter.owner,
                ter.tableName)).append(exists ? " exists" : " does not exist").
                    toString());
        }

        ter.exists = exists;
    }    // handleTableExists

    /**
     * Builds a TableInfo with one ColumnInfo per column, sorted by ordinal. It first reads
     * DatabaseMetaData.getColumns; when that returns no columns it falls back to the metadata of a
     * no-row SELECT. A failure in the first step leaves gtir.info null, while a failure in the
     * fallback yields a TableInfo with an empty column array.
     */
    private void handleGetTableInfo(Request request)
    {
        GetTableInfoRequest gtir = (GetTableInfoRequest) request;
        ColumnInfo ci;
        TableInfo ti = new TableInfo();
        ti.column = null;

        Vector column = new Vector();

        try
        {
            String owner = gtir.owner;
            String name = gtir.tableName;
            // Columns 4, 5, 7, 9, 11 and 17 of getColumns are COLUMN_NAME, DATA_TYPE, COLUMN_SIZE,
            // DECIMAL_DIGITS, NULLABLE and ORDINAL_POSITION; the column-count checks below handle
            // result sets with fewer columns.
            ResultSet rs = _connection.getMetaData().getColumns(null,
                            owner, name, "%");
            int columnCount = rs.getMetaData().getColumnCount();
            int i = 1;

            // Scroll through the resultset, remembering the order
            while (rs.next() != false)
            {
                ci = new ColumnInfo();
                ci.sqlType = rs.getShort(5);
                ci.name = rs.getString(4);
                ci.columnClass = ScrollableResultSet.
                            convertSQLTypeToJavaType(ci.sqlType);
                ci.width = rs.getInt(7);
                // When the ninth column is absent, scale is not set.
                if (columnCount >= 9)
                {
                    ci.scale = rs.getInt(9);
                }
                
                // Only columnNullable counts as nullable; columnNullableUnknown and a missing
                // eleventh column are both treated as not nullable.
                if (columnCount >= 11)
                {
                    ci.nullable = rs.getInt(11) == DatabaseMetaData.
                        columnNullable;
                }
                else
                {
                    ci.nullable = false;
                }

                if (columnCount >= 17)
                {
                    ci.ordinal = rs.getInt(17);
                }
                else
                {
                    // Take a guess at the order in which columns were returned
                    ci.ordinal = i;
                }

                column.addElement(ci);
                i++;
            }
            rs.close();
            rs = null;

            // An empty metadata result triggers the second attempt instead of being taken as a
            // table without columns.
            if (column.size() == 0)
            {
                Statement st = null;

                // Try again, this time from the result set metadata
                try
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append("SELECT * FROM ");
                    sb.append(quoteOwnerAndTableName(gtir.owner, gtir.tableName));
                    sb.append(" WHERE 1=2");
    
                    st = createReadOnlyStatement();
                    rs = st.executeQuery(sb.toString());
                    ResultSetMetaData rsmd = rs.getMetaData();
    
                    // In the fallback the ordinal is the select-list position and the scale is not
                    // set.
                    for (int j=1; j<=rsmd.getColumnCount(); j++)
                    {
                        ci = new ColumnInfo();
    
                        ci.sqlType = rsmd.getColumnType(j);
                        ci.name = rsmd.getColumnName(j);
                        ci.columnClass = ScrollableResultSet.
                                    convertSQLTypeToJavaType(ci.sqlType);
                        ci.width = rsmd.getColumnDisplaySize(j);
                        ci.nullable = rsmd.isNullable(j) == 
                                        DatabaseMetaData.columnNullable;
                        ci.ordinal = j;
                        column.addElement(ci);
                    }
                }
                catch (SQLException sqlEx)
                {
                    // A fallback failure empties the list, so the caller gets a TableInfo with
                    // zero columns rather than null.
                    column.clear();
                }
                finally
                {
                    if (rs != null)
                    {
                        try
                        {
                            rs.close();
                        }
                        catch (SQLException sqlEx) { }
                        rs = null;
                    }
                    if (st != null)
                    {
                        try
                        {
                            st.close();
                        }
                        catch (SQLException sqlEx) { }
                        st = null;
                    }
                }
            }
            // create the column array
            ti.column = new ColumnInfo[column.size()];
            for (i=0; i<column.size(); i++)
            {
                ti.column[i] = (ColumnInfo) column.elementAt(i);
            }
            column.clear();
            column = null;

            // sort the column array by ordinal order
            Arrays.sort(ti.column, new Comparator() 
            {
                // Orders by ordinal using subtraction; for example ordinals 3 and 1 give 2, so
                // ordinal 1 sorts first. Arrays.sort on objects is stable, so equal ordinals keep
                // the order in which they were fetched.
                public final int compare(Object a, Object b)
                {
                    return( ( (ColumnInfo) a ).ordinal - 
                            ( (ColumnInfo) b ).ordinal);
                }
                public final boolean equals(Object a, Object b)
                {
                    return ( ( (ColumnInfo) a ).ordinal == 
                             ( (ColumnInfo) b ).ordinal );
                }
            }
            );

            if (false && Dbg.enabled("Connection"))
            {
                StringBuffer sb = new StringBuffer(1024);
                sb.append(new StringBuffer("Table information for ").append(
                          owner==null ? name : new StringBuffer(owner).
                                    append(".").append(name).toString()
                          ).toString());
                sb.append("\n");
                for (i=0; i<ti.column.length; i++)
                {
                    ci = ti.column[i];
                    sb.append(new StringBuffer(
                              "    Name=").append(ci.name).append(
                              ", Ordinal=").append(ci.ordinal).append(
                              ", Class=").
                              append(ci.columnClass==null ? 
                                                    "unknown" :
                                                    ci.columnClass.getName()
                                    ).append(", SQLType=").append(ci.sqlType
                                    ).append("\n").toString());
                }
                Dbg.printlnEx(sb.toString());
            }
        }
        catch (SQLException sqlEx)
        {
            // A null info is what handleAddTableData treats as missing metadata, aborting the
            // import.
            if (ti != null)
            {
                ti.column = null;
                ti = null;
            }
        }

        gtir.info = ti;
    }

    /**
     * Fills the request's list with catalog names from DatabaseMetaData.getCatalogs; the list is
     * cleared first, and a failure keeps whatever names had been added before it.
     */
    private void handleGetDatabaseNames(Request request)
    {
        GetDatabaseNamesRequest gdnr = (GetDatabaseNamesRequest) request;
        gdnr.names.clear();

        try
        {
            ResultSet rs = _connection.getMetaData().getCatalogs();
            while (rs.next() != false)
            {
                gdnr.names.add(rs.getString(1));
            }
            rs.close();

            if (false && Dbg.enabled("Connection"))
            {
                StringBuffer sb = new StringBuffer(1024);
                sb.append("List of databases (catalogs):\n");
                for (int i=0; i<gdnr.names.size(); i++)
                {
                    String name = gdnr.names.get(i).toString();
                    sb.append(new StringBuffer("    ").append(name).toString());
                    sb.append("\n");
                }
                Dbg.printlnEx(sb.toString());
            }
        }
        catch (SQLException sqe)
        {
        }
    }

    /**
     * Switches the connection's current catalog; on failure the error is shown at once and also
     * stored for setCatalog to rethrow.
     */
    private void handleSetCatalog(Request req)
    {
        SetCatalogRequest scr = (SetCatalogRequest) req;
        
        try
        {
            _connection.setCatalog(scr.catalog);
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer("Set catalog to \"").append(
                    scr.catalog).append("\"").toString());
            }
        }
        catch (SQLException e)
        {
            scr.sqlException = e;

            displaySQLException(this, "Could not connect to the database.", e);
        }
    }

    /**
     * Asks the driver for the current catalog; a failure leaves name null.
     */
    private void handleGetCatalog(Request req)
    {
        GetCatalogRequest gcr = (GetCatalogRequest) req;
    
        try
        {

            gcr.name = _connection.getCatalog();
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer("Current database name is \"").
                    append(gcr.name).append("\"").toString());
            }
        }
        catch (SQLException e)
        {
        }
    }

    /**
     * Queries the server name with a type-specific SELECT; unknown types and failures give an
     * empty string. If the query returns no row, getString throws and the catch turns that into an
     * empty string too.
     */
    private void handleGetServerName(Request request)
    {
        Statement st = null;
        GetServerNameRequest gsnr = (GetServerNameRequest) request;

        int databaseType = getDatabaseType();
        try
        {
            st = createReadOnlyStatement();

            switch (databaseType)
            {
                case 1:
                    {   ResultSet rs = st.executeQuery("SELECT @@servername");

                        rs.next();
                        gsnr.name = rs.getString(1);
                        rs.close();
                    }
                    break;
                case 0:
                case 2:
                    {   ResultSet rs = st.executeQuery("SELECT property('name')");
                        rs.next();
                        gsnr.name = rs.getString(1);
                        rs.close();
                    }
                    break;
                default:
                    gsnr.name = "";
                    break;
            }
        }
        catch (SQLException e)
        {
            gsnr.name = "";
        }
        closeStatement(st); st = null;
    }

    // Copies the rows of a TableGenitor into a database table.
    
    private void handleAddTableData(Request request)
    {
        // Imports the genitor's rows into an existing table inside one transaction: autocommit is
        // turned off, types 0 and 2 also get a savepoint and Tsql_variables switched on if needed,
        // one parameterised INSERT is prepared on the first row and run for every row, and
        // failures are collected, skipped or put to the user. Afterwards the savepoint is released
        // or rolled back, the connection committed and autocommit restored if it was on.
        StringBuffer sb = null;
        int columnCount = 0;
        boolean ok = true;
        // Becomes false only when the user, after a file read error, chooses not to keep the rows
        // read so far.
        boolean commit = true;
        // Holds the autocommit state found on entry; it stays true if reading that state fails.
        boolean restoreAutoCommit = true;
        Statement st = null;
        PreparedStatement ps = null;
        // Starts from the request and becomes true after the first skip or prompt, so the user is
        // asked at most once per import.
        boolean ignoreErrors;
        long startTime = 0;
        long now;
        long lastProgress = 0;

        AddTableDataRequest atdr = (AddTableDataRequest) request;
        ignoreErrors = atdr.ignoreErrors;

        // This handler runs on the worker, so getTableInfo calls handleGetTableInfo directly
        // instead of queuing a second request.
        TableInfo ti = getTableInfo(atdr.owner, atdr.tableName);

        // Nothing on the connection has been changed before this early return, and atdr.ok keeps
        // its initial false.
        if (ti == null)
        {
            // We have to abort, since we don't have any metadata information
            if (atdr.errors != null)
            {
                atdr.errors.add(
                    ISQLResource.getISQLString(
                        ErrorMessagesBase.getName(),
                                    "ImporterMissingMetaData"));
            }
            return;
        }
        if (false && Dbg.enabled("Importer"))
        {
            Dbg.wassert(ti != null);
            Dbg.wassert(ti.column != null);
            Dbg.printlnEx(new StringBuffer(
                "tableInfo has data for ").append(ti.column.length
                    ).append(" columns").toString());
        }


        String message = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), 
                        "Importing into table {0}", atdr.tableName);
        isql.getIO(this).writeln(message, 0);

        try
        {
            // Read before disabling autocommit so it can be restored at the end.
            restoreAutoCommit = _connection.getAutoCommit();
            // Never commit halfway through the import
            _connection.setAutoCommit(false);
        }
        catch (SQLException e) { }

        // Make sure TSQL variables are on during the import
        String tsql_variable = null;
        // Only attempted on types 0 and 2 over a SybConnection; the original value is kept in
        // tsql_variable so it can be switched back afterwards.
        if ((_databaseType == 0 || _databaseType == 2)
            && _connection instanceof SybConnection)
        {
            try
            {
                // Just force it on
                tsql_variable = getOption("Tsql_variables");
                // Only an explicit off triggers the change; any other value, or null, leaves the
                // option alone and also skips the restore at the end.
                if (tsql_variable != null && tsql_variable.equalsIgnoreCase(
                    "off"))
                {
                    setOption("Tsql_variables", "on");
                }
            }
            catch (SQLException e) { }
        }

        // Some genitors know the column names, while others just count the
        // columns and take the column names in order as defined by the table
        if (atdr.genitor.knowsColumnNames())
        {
            if (false && Dbg.enabled("Importer"))
            {
                Dbg.printlnEx("Genitor knows the column names");
            }

            // sort the tableInfo column array by the genitor's order, in case
            // the recipient does not have the columns in the same order
            sortTableInfo(ti, atdr.genitor);
        }

        if (_databaseType == 0 || _databaseType == 2)
        {
            // Create a save point to rollback to if the user cancels the
            // transfer.
            try
            {
                // A failure to create the savepoint is ignored; the RELEASE or ROLLBACK after the
                // loop then fails as well and is ignored too.
                st = createReadOnlyStatement();
                st.execute("SAVEPOINT isqlAddTableData");
            }
            catch (SQLException e)
            {
                // Oh well, we just wont use a savepoint
            }
            finally
            {
                if (st != null)
                {
                    closeStatement(st);
                    st = null;
                }
            }
        }

        startTime = System.currentTimeMillis();
        int recordsRead = 0;
        // The loop ends when moveNext reports no more rows or keepGoing says stop; each pass reads
        // one row and inserts it.
        for ( ; 
                atdr.genitor.moveNext() != false &&
                atdr.genitor.keepGoing(this) != false; 
            )
        {
            recordsRead++;
            now = System.currentTimeMillis();
            // Show progress after a reasonable delay
            if ((now - lastProgress) >= 750)
            {
                // Progress text is refreshed at most every 750 ms; lastProgress starts at 0, so
                // the first row always shows it.
                message = ISQLResource.getFormattedString(
                                GeneralResourcesBase.getName(),
                                "Reading row {0}", 
                                Integer.toString(recordsRead));

                isql.getIO(this).showProgress(message, -1);
                lastProgress = now;
            }
            if (false && Dbg.enabled("Importer") && (recordsRead % 500)==0)
            {
                double elapsedMillis = now - startTime;
                Dbg.println(
                    new StringBuffer("Importing: ").
                    append((recordsRead*1000.0)/elapsedMillis).
                    append(" rows per second").toString());
            }

            Vector row;
            try
            {
                // Retrieve the next record from the genitor
                row = atdr.genitor.getRowData();
                if (row == null)
                {
                    // No more data
                    break;
                }
            }
            catch (IOException ioEx)
            {
                // End the loop.  No use persisting with errors
                String buttons[] = new String[2];
                message = ISQLResource.getFormattedString(
                    ErrorMessagesBase.getName(), "The following file I/O error occured while importing data:" +
                    "\n{0}\n\nDo you want to keep the data that was read?", ioEx.getMessage());
                buttons[0] = ISQLResource.getISQLString(
                                 ErrorMessagesBase.getName(), "Yes");
                buttons[1] = ISQLResource.getISQLString(
                                 ErrorMessagesBase.getName(), "No");

                // promptForOption returns the index of the chosen button; index 1 is No, which
                // sets commit false so the savepoint is rolled back on types 0 and 2.
                if (isql.getIO(this).promptForOption(1,
                        null, message, buttons, 0) == 1)
                    commit = false;
                // ok false marks the import as failed even when the user keeps the rows read so
                // far.
                ok = false;
                break;
            }

            // Create the prepared statement if it has not already been
            // prepared
            if (ps == null)
            {
                sb = new StringBuffer();
                sb.append("INSERT INTO ");
                sb.append(quoteOwnerAndTableName(atdr.owner, atdr.tableName));

                // Source columns beyond the table's column count are dropped; for example a
                // 5-column source going into a 3-column table inserts only its first 3 values per
                // row.
                columnCount = atdr.genitor.getColumnCount();
                if (columnCount > ti.column.length)
                {
                    if (false && Dbg.enabled("Importer"))
                    {
                        Dbg.printlnEx(new StringBuffer(
                            "Note! Recipient table has ").append(ti.column.length
                                    ).append(" columns, while the source has ").
                                    append(columnCount).append("\nImporting " +
                                    "first ").append(ti.column.length).
                                    append(" column(s) only").toString());
                    }
                    columnCount = ti.column.length;
                }

                sb.append(" (");
                int j;
                for (j=0; j<columnCount; j++)
                {
                    if (j!=0)
                    {
                        sb.append(",");
                    }

                    // genitors have the option of returning the column names 
                    String columnName;
                    // With genitor names the INSERT lists them in genitor order, which matches
                    // ti.column after sortTableInfo; otherwise it uses the table's first
                    // columnCount columns in ordinal order.
                    if (atdr.genitor.knowsColumnNames())
                    {
                        columnName = atdr.genitor.getColumnName(j);
                    }
                    else
                    {
                        columnName = ti.column[j].name;
                    }
                    sb.append(quoteIdentifier(columnName));
                }
                sb.append(")");
                
                // No space is needed before VALUES because the closing parenthesis of the column
                // list already separates the tokens.
                sb.append("VALUES (");
                for (j=0; j<columnCount; j++)
                {
                    if (j!=0)
                    {
                        sb.append(",");
                    }

                    // On ASE, convert each parameter to the column's type.
                    if (_databaseType == 1)
                    {
                        // Type 1 wraps each parameter in CONVERT to the column's SQL type, adding
                        // a length for character, float and binary types and precision and scale
                        // for decimals; for example a DECIMAL column with width 10 and scale 2
                        // gives CONVERT(<type name>(10,2),?).
                        sb.append("CONVERT(");
                        sb.append(ScrollableResultSet.
                            getSQLTypeName(ti.column[j].sqlType));
                        switch (ti.column[j].sqlType)
                        {
                            case Types.CHAR:
                            case Types.VARCHAR:
                            case Types.FLOAT:
                            case Types.BINARY:
                            case Types.VARBINARY:
                                sb.append("(");
                                sb.append(ti.column[j].width);
                                sb.append(")");
                                break;
                            case Types.DECIMAL:
                            case Types.NUMERIC:
                                sb.append("(");
                                sb.append(ti.column[j].width);
                                sb.append(",");
                                sb.append(ti.column[j].scale);
                                sb.append(")");
                                break;
                        }
                        sb.append(",?)");
                    }
                    else
                    {
                        sb.append("?");
                    }    
                }
                sb.append(")");

                if ((false && Dbg.enabled("Connection"))
                    || Dbg.enabled("Importer"))
                {
                    Dbg.printlnEx(new StringBuffer("Table names come from ")
                        .append(atdr.genitor.knowsColumnNames() ? 
                                new StringBuffer("the genitor (").append(
                                    atdr.genitor.getClass().getName()
                                    ).append(")").toString()
                                    : "the tableInfo structure").append(
                                            "\n").append("Prepared statement: "
                                     ).append(sb.toString()
                                      ).toString());
                }

                try
                {
                    // Create the insert statement
                    ps = createPreparedStatement(sb.toString());
                }
                catch (SQLException e)
                {
                    // Without it no row can be imported
                    isql.getIO(this).writeln(e.getLocalizedMessage(), 2);
                    // Without the prepared INSERT no row can be stored, so the error is written at
                    // level 2 and the whole import ends.
                    ok = false;
                    break;
                }
            }

            String exceptionString = null;
            try
            {
                int j = 0;
                for (j=0; j<columnCount; j++)
                {
                    Object value;
                    // A row shorter than the insert, or a null cell, counts as a missing value.
                    if (j < row.size() && row.elementAt(j) != null)
                    {
                        value = row.elementAt(j);
                    }
                    else
                    {
                        // Missing value: use NULL if the column allows it,
                        // otherwise an empty string or zero
                        if (false && Dbg.enabled("Connection"))
                        {
                            Dbg.printlnEx(new StringBuffer(
                                "File has null value for column ").append(
                                    ti.column[j].name).append(
                                    ti.column[j].nullable ? "That column is nullable" : "That column is not nullable").toString());
                        }

                        // Nullable columns get SQL NULL of the column's type; columns that
                        // sortTableInfo added for unknown names are marked nullable, so they get
                        // NULL as well.
                        if (ti.column[j].nullable == true)
                        {
                            if (false && Dbg.enabled("Connection"))
                            {
                                Dbg.printlnEx(new StringBuffer("Setting parm ").
                                    append(j+1).append("(").append(
                                    ti.column[j].name).append(")").append(
                                    " to NULL").toString());
                            }

                            ps.setNull(j+1, ti.column[j].sqlType);

                            // Nothing left to be done
                            continue;
                        }

                        // Non-nullable columns get an empty string for character and binary types
                        // and the string 0 for every other type, leaving the conversion to the
                        // driver or server.
                        switch (ti.column[j].sqlType)
                        {
                            // empty string
                            case Types.VARCHAR:
                            case Types.LONGVARCHAR:
                            case Types.CHAR:
                            case Types.LONGVARBINARY:
                                value = "";
                                break;
                            case Types.VARBINARY:
                            case Types.BINARY:
                                value = "";
                                break;
                            // zero
                            default:
                                value = "0";
                        }
                    }
                    if (false && Dbg.enabled("Importer"))
                    {
                    }
                    // Only these four Java types get typed setters; anything else, including the
                    // default strings above, is bound as its toString text.
                    if (value instanceof byte[])
                    {
                        ps.setBytes(j+1, (byte[]) value);
                    }
                    else if (value instanceof Boolean)
                    {
                        ps.setBoolean(j+1, ((Boolean) value).booleanValue());
                    }
                    else if (value instanceof Integer)
                    {
                        ps.setInt(j+1, ((Integer) value).intValue());
                    }
                    else if (value instanceof Double)
                    {
                        ps.setDouble(j+1, ((Double) value).doubleValue());
                    }
                    else
                    {
                        ps.setString(j+1, value.toString());
                    }
                }
                // With autocommit off each insert stays in the open transaction until the commit
                // after the loop.
                ps.execute();
            }
            catch (SQLException e)
            {
                ok = false;
                if (false && Dbg.enabled("Importer"))
                {
                    if (sb != null)
                    {
                        Dbg.printlnEx(e, new StringBuffer("Note! Could not insert data\n\nSQL: ").append(sb.toString()).toString());
                    }
                    else
                    {
                        Dbg.printlnEx(e, "Note! Could not insert data");
                    }
                }
                exceptionString = e.getLocalizedMessage();
            }
            if (ok)
            {
                continue;
            }

            // In collecting mode each failure message is appended when a list was supplied, and
            // the import moves on to the next row.
            if (ignoreErrors == true)
            {
                if (atdr.errors != null)
                {
                    atdr.errors.addElement(exceptionString);
                }
                ok = true;        // Continue
                continue;
            }

            // Ask only once; later errors are skipped
            ignoreErrors = true;

            // Read the preference to see if bad records should be skipped
            if (Preferences.getStringOption(this, "On_error").
                equalsIgnoreCase("Continue") == true)
            {
                // An On_error preference of Continue skips the failing row without asking; since
                // ignoreErrors is now true, later failures take the collecting path above.
                ok = true;
                continue;
            }

            // Any choice other than index 1, Stop, continues the import, and later failures are
            // then skipped without asking.
            if (isql.getIO(this).promptForOption(1,
                    ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "Import"),
                    ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                            "The data on line {0} could not be " +
                            "imported.\n{1}\n\n" +
                            "Do you want to continue importing or stop?",
                            Integer.toString(recordsRead),
                            exceptionString),
                            new String[] { ISQLResource.getISQLString(
                                            GeneralResourcesBase.getName(),
                                            "Continue"),
                                            ISQLResource.getISQLString(
                                            GeneralResourcesBase.getName(),
                                            "Stop")},
                                            0) != 1)
            {
                ok = true;
                continue;
            }

            // The user chose to stop
            break;
        }

        if (ps != null)
        {
            closeStatement(ps); ps = null;
        }

        isql.getIO(this).showProgress(null, -1);
        // recordsRead counts every row fetched from the genitor, including rows that failed or
        // were skipped.
        isql.getIO(this).writeln(
            ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                            "{0} rows read", Integer.toString(recordsRead)),
                        0);

        // Either commit or rollback to the savepoint
        if (_databaseType == 0 || _databaseType == 2)
        {
            try
            {
                st = createReadOnlyStatement();
                // RELEASE keeps the inserted rows in the transaction; ROLLBACK TO removes
                // everything inserted since the savepoint.
                if (commit != false)
                {
                    st.execute("RELEASE SAVEPOINT isqlAddTableData");
                }
                else
                {
                    st.execute("ROLLBACK TO SAVEPOINT isqlAddTableData");
                }
            }
            catch (SQLException e)
            {
                // Oh well
            }
            finally
            {
                closeStatement(st); st = null;
            }
        }

        if ((_databaseType == 0 || _databaseType == 2)
            && _connection instanceof SybConnection)
        {
            // Turn TSQL variables back off, if we had to turn on TSQL 
            // variables to do this import
            if (tsql_variable != null && tsql_variable.equalsIgnoreCase("off"))
            {
                try
                {
                    setOption("Tsql_variables", "off");
                }
                catch (SQLException e) { }
            }
        }

        try
        {
            // Commits whatever the transaction still holds after the savepoint step; a commit
            // failure is ignored.
            _connection.commit();
        }
        catch (SQLException e) { }

        // Autocommit is switched back on only if it was on at entry.
        if (restoreAutoCommit)
        {
            try
            {
                _connection.setAutoCommit(true);
            }
            catch (SQLException e) { }
        }
        // In collecting mode ok becomes false whenever the error list has entries after the
        // import.
        if (atdr.ignoreErrors && atdr.errors != null 
            && atdr.errors.size() != 0)
        {
            ok = false;
        }

        atdr.ok = ok;
    }    // handleAddTableData

    /**
     * Reorders ti.column to the genitor's column order by case-insensitive name, matching each
     * table column at most once by nulling it once taken. The result has exactly the genitor's
     * column count, and table columns the genitor does not name are dropped; for example table
     * columns (A, B, C) and genitor columns (c, a) give [C, A].
     */
    private void sortTableInfo(TableInfo ti, TableGenitor g)
    {
        // Rearrange the ColumnInfo to match the order of the TableGenitor
        ColumnInfo[] sortedColumn = new ColumnInfo[g.getColumnCount()];
        
        // Find the right columnInfo for each column
        String name;
        for (int i=0; i<sortedColumn.length; i++)
        {
            name = g.getColumnName(i);
            for (int j=0; j<ti.column.length; j++)
            {
                if (ti.column[j] != null && 
                    ti.column[j].name.equalsIgnoreCase(name))
                {
                    sortedColumn[i] = ti.column[j];
                    ti.column[j] = null;
                    break;
                }
            }
            if (sortedColumn[i] == null)
            {
                // The table lacks the column: the insert names it, and the
                // server says so
                sortedColumn[i] = new ColumnInfo();
                sortedColumn[i].name = name;
                sortedColumn[i].nullable = true;
            }
        }
        ti.column = sortedColumn;
    }


    /**
     * Lists procedure owners and names into the caller's lists, with % as the default pattern.
     * Type 1 uses a system-table query; other types use DatabaseMetaData.getProcedures, whose
     * columns 2 and 3 are PROCEDURE_SCHEM and PROCEDURE_NAME. Failures are swallowed, leaving the
     * lists filled as far as they got.
     */
    private void handleListProcedures(Request request)
    {
        ListProceduresRequest lpr = (ListProceduresRequest) request;
        if (lpr.pattern == null)
        {
            lpr.pattern = "%";
        }
        
        if (_databaseType == 1)
        {
            handleListASEProcedures(lpr);
        }
        else
        {
            try
            {
                // fetch metadata
                ResultSet rs = _connection.getMetaData().getProcedures(
                    lpr.catalog, lpr.schema, lpr.pattern);

                while (rs.next() != false)
                {
                    lpr.owner.add(rs.getString(2));
                    lpr.name.add(rs.getString(3));
                }
                rs.close();
            }
            catch (SQLException e) 
            {
            }
        }
        
        
    }    // handleListProcedures

    /**
     * Joins sysobjects with sysusers in the given catalog's dbo schema, keeping type 'P' rows
     * whose name matches the LIKE pattern; catalog and pattern are inserted into the text as they
     * are. Each row appends to name and owner in step.
     */
    private void handleListASEProcedures(ListProceduresRequest lpr)
    {
        try
        {
            Statement stmt = createReadOnlyStatement();
            ResultSet rs = stmt.executeQuery(
                "select O.name, U.name from "+lpr.catalog+".dbo.sysobjects O, "+lpr.catalog+".dbo.sysusers U "+
                "where O.uid = U.uid and O.type = 'P' and O.name like '"+lpr.pattern+"'");
            while (rs.next() != false)
            {
                lpr.name.add(rs.getString(1));
                lpr.owner.add(rs.getString(2));
            }
            rs.close();
            stmt.close();
        }
        catch (SQLException e) 
        {
        }

    }


    /**
     * True only when a driver class name is recorded and JDBCDrivers.isJConnectDriver recognises
     * it; handleListTables uses this to decide whether SYSTEM VIEW is requested.
     */
    boolean isUsingJConnect()
    {
        return _connectionInfo != null
                && _connectionInfo.jdbcDriver != null
                && JDBCDrivers.isJConnectDriver(_connectionInfo.jdbcDriver);
    }

    /**
     * Lists tables matching a name pattern, defaulting to %, through DatabaseMetaData.getTables,
     * appending the schema (column 2) and name (column 3) of each row in step. An options value of
     * 0 passes null as the type list, which requests every table type.
     */
    private void handleListTables(Request request)
    {
        ListTablesRequest ltr = (ListTablesRequest) request;

        if (ltr.table == null)
        {
            ltr.table = "%";
        }

        try
        {
            String[] types = null;
            // Builds the type filter from the option bits; for example options 5 gives TABLE,
            // VIEW, SYSTEM VIEW when isUsingJConnect is false, and TABLE, VIEW when it is true.
            if (ltr.options != 0)
            {
                boolean usingJConnect = isUsingJConnect();

                // Option bits: 1 = tables, 2 = system tables, 4 = views
                int count = 0;
                if ((ltr.options & 1) != 0)
                    ++count;
                if ((ltr.options & 2) != 0)
                    ++count;
                // The view bit takes two slots unless isUsingJConnect is true; the count computed
                // here must match the number of entries filled in below exactly.
                if ((ltr.options & 4) != 0)
                    count += usingJConnect ? 1 : 2;
                types = new String[count];
        
                int i = 0;
                if ((ltr.options & 1) != 0)
                {
                    types[i++] = "TABLE";
                }
                if ((ltr.options & 2) != 0)
                {
                    types[i++] = "SYSTEM";
                }
                if ((ltr.options & 4) != 0)
                {
                    types[i++] = "VIEW";
                    if (!usingJConnect)
                    {
                        types[i++] = "SYSTEM VIEW";
                    }
                }
            }
            if (false && Dbg.enabled("Connection"))
            {
                // reconstruct the array of datatypes
                StringBuffer sb = new StringBuffer();
                sb.append("Getting: ");
                if (types == null)
                {
                    sb.append("ALL tables/views");
                }
                else
                {
                    switch (types.length)
                    {
                        case 3:
                            sb.append(types[2]);
                            sb.append(", ");
                        case 2:
                            sb.append(types[1]);
                            sb.append(", ");
                        case 1:
                            sb.append(types[0]);
                    }
                }
                sb.append(new StringBuffer(" that match \"").append(ltr.table).
                    append("\"").toString());
                if (ltr.catalog!=null)
                {
                    sb.append(new StringBuffer(" in catalog \"").append(
                        ltr.catalog).append("\"").toString());
                }
                if (ltr.schema!=null)
                {
                    sb.append(new StringBuffer(" in schema \"").append(
                        ltr.schema).append("\"").toString());
                }
                Dbg.printlnEx(sb.toString());
            }

            // fetch metadata
            ResultSet rs = _connection.getMetaData().getTables(ltr.catalog,
                    ltr.schema, ltr.table, types);


            while (rs.next() != false)
            {
                ltr.schemas.add(rs.getString(2));
                ltr.names.add(rs.getString(3));
            }
            rs.close();

            if (false && Dbg.enabled("Connection"))
            {
                StringBuffer sb = new StringBuffer(1024);
                sb.append("The list of tables:\n");
                for (int i=0; i<ltr.names.size(); i++)
                {
                    Object schema = ltr.schemas.get(i);
                    Object name = ltr.names.get(i);
                    if (schema != null && schema.toString().length() != 0)
                    {
                        sb.append(schema.toString());
                        sb.append(".");
                    }
                    sb.append(new StringBuffer(name.toString()).append("\n"
                            ).toString());
                }
                Dbg.printlnEx(sb.toString());
            }
        }
        catch (SQLException e) { }
    }    // handleListTables

    /**
     * Builds and runs a CREATE TABLE from the genitor's column names and Java classes; the
     * exception is kept for createTable to rethrow, and ok reports success.
     */
    private void handleCreateTable(Request request)
    {
        // Create a CREATE TABLE statement
        StringBuffer sb = new StringBuffer();
        Statement st = null;
        boolean ok = false;
        CreateTableRequest ctr = (CreateTableRequest) request;

        sb.append("CREATE TABLE ");
        sb.append(quoteOwnerAndTableName(ctr.owner, ctr.tableName));
		
        sb.append(" (");
        int columnCount = ctr.genitor.getColumnCount();
        for (int i=0; i<columnCount; i++)
        {
            if (i!=0)
            {
                sb.append(",");
            }
            sb.append(" ");
            // Column names go through quoteIdentifier, which leaves them bare on type 1.
            sb.append(quoteIdentifier(ctr.genitor.getColumnName(i)));
            sb.append(" ");

            // Map the column's Java class to a SQL type
            Class columnClass = ctr.genitor.getColumnClass(i);
            if (columnClass == Integer.class)
            {
                sb.append( "INTEGER");
            }
            else if (columnClass == Double.class)
            {
                sb.append("DOUBLE PRECISION");
            }
            else if (columnClass == FixedNumeric.class)
            {
                sb.append("DECIMAL( ");
                sb.append(ctr.genitor.getColumnWidth(i));
                sb.append(",");
                sb.append(ctr.genitor.getColumnScale(i));
                sb.append(")");
            }
            else if (columnClass == java.sql.Timestamp.class)
            {
                // Timestamp is matched by exact class before the isAssignableFrom tests; since
                // Timestamp and Time are also java.util.Date subclasses, the order of these tests
                // decides the SQL type.
                sb.append("TIMESTAMP");
            }
            else if (java.sql.Time.class.isAssignableFrom(columnClass) == true)
            {
                sb.append("TIME");
            }
            else if (java.util.Date.class.isAssignableFrom(columnClass) == true)
            {
                // This test must come after the java.sql.Time test
                sb.append("DATE");
            }
            else if (columnClass == Boolean.class)
            {
                sb.append("BIT");
            }
            else if (columnClass == Float.class)
            {
                
                sb.append("REAL");
            }
            else if (columnClass == Short.class)
            {
                sb.append("SMALLINT");
            }
            else if (columnClass == Byte.class)
            {
                sb.append("TINYINT");
            }
            else if (columnClass == Long.class)
            {
                sb.append("BIGINT");
            }
            else if (columnClass == java.math.BigDecimal.class)
            {
                sb.append("NUMERIC");
            }
            else
            {
                // Any other class, including String, becomes text: widths up to 32767 give
                // VARCHAR(width), larger ones LONG VARCHAR; for example width 40 gives
                // VARCHAR(40).
                int width = ctr.genitor.getColumnWidth(i);

                if (width <= 32767)
                {
                    sb.append("VARCHAR(");
                    sb.append(width);
                    sb.append(")");
                }
                else
                {
                    sb.append("LONG VARCHAR");
                }
            }
        }

        sb.append(")");

        try
        {
            if ((false && Dbg.enabled("Importer")))
            {
                Dbg.printlnEx(new StringBuffer(
                    "Creating table with SQL: ").append(sb.toString()
                        ).toString());
            }

            st = createReadOnlyStatement();
            st.execute(sb.toString());

            ok = true;
        }
        catch (SQLException e)
        {
            ctr.sqlException = e;
        }
        finally
        {
            if (st != null)
            {
                closeStatement(st); st = null;
            }
        }
        ctr.ok = ok;
    }    // handleCreateTable

    /**
     * Checks syntax by preparing the statement and closing it without executing it. On a
     * SybConnection the two-argument prepareStatement is called with true; other drivers go
     * through createPreparedStatement, which also fails with a cancel error if an interrupt was
     * requested. On failure error and errorMessage are set and ok stays false.
     */
    private void handleCheckSyntax(CheckSyntaxRequest csr)
    {
        Object stmt = null;
        boolean ok = false;
        String sql = csr.sql;

        try
        {
            if (_connection instanceof SybConnection)
            {
                stmt = ((SybConnection) _connection).prepareStatement(sql, true);
            }
            else
            {
                stmt = createPreparedStatement(sql);
            }
            if (stmt instanceof Statement)
            {
                ((java.sql.Statement) stmt).close();
            }
            else if (stmt instanceof PreparedStatement)
            {
                ((java.sql.PreparedStatement) stmt).close();
            }
            stmt = null;
            ok = true;
        }
        catch (SQLException e)
        {
            csr.error = e;
            csr.errorMessage = ISQLResource.getISQLString(
                ErrorMessagesBase.getName(), "Could not execute statement.");
        }
        csr.ok = ok;
    }

    /**
     * Runs one SQL statement for execute. It first drops earlier results, then prepares the
     * statement unless its text contains braces without being flagged as ODBC escapes, in which
     * case it runs on a plain statement with escape processing off. Without a results processor
     * the results are cached into _resultSetList, all of them or only the first; with one they are
     * streamed to it. Warnings, errors and ok are written into the request.
     */
    private void handleExecute(ExecuteRequest request)
    {
        boolean returnedResultSet = false;
        ResultSet resultSet = null;
        boolean showMultipleResultSets = false;
        boolean ok = true;
        Statement st = null;
        PreparedStatement ps = null;

        if (false && Dbg.enabled("Connection"))
        {
            Dbg.wassert(_statement == null,
                "Error! handleExectute called while statement in progress");
            Dbg.printlnEx(new StringBuffer("Starts. Req=").
                append(request).toString());
        }

        // If there were any previous result sets, discard them.
        discardResultSets();
        // Also closes the statement kept open for a lazily read single result set, discarding its
        // result sets as well.
        closePreviousStatement();

        String sql = request.sql.trim();
        // Only one trailing semicolon is removed, after trimming; for example 'select 1;' becomes
        // 'select 1'.
        if (sql.endsWith(";"))
        {
            // Strip a trailing semicolon
            sql = sql.substring(0, sql.length()-1);
        }

        if (request.resultsProcessor != null)
        {
            // Buffer async messages for the results processor
            _bufferedAsyncMessages = new Vector();
        }

        try
        {
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer("SQL: ").append(sql).toString());
            }
            
            // Text with braces that is not flagged as containing escapes goes to the unescaped
            // path, so the driver does not rewrite the braces.
            if (request.containsODBCEscapeSequence == true ||
                sql.indexOf("{") == -1 && sql.indexOf("}") == -1
            )
            {
                ps = createPreparedStatement(sql);
                // Types 0 and 2 with a SybStatement get a cursor name and the row limit as fetch
                // size.
                if ( (_databaseType == 0 || _databaseType == 2) && 
                     ps instanceof SybStatement )
                {
                    // Assign a cursor name to permit asynchronous cancel.
                    String cursorName;
                    _cursorCount++;
                    if (_cursorCount >= MAX_CURSOR_COUNT)
                    {
                        _cursorCount = 0;
                    }
                    cursorName = new StringBuffer("isql").
                        append(Integer.toString(_cursorCount)).
                        toString();

                    ((SybStatement) ps).setCursorName(cursorName);

                    ((SybStatement) ps).setFetchSize(_maxRows);
                }
            }
            else
            {
                // Execute without escape processing
                st = createReadOnlyStatement();
                st.setEscapeProcessing(false);
            }

            _lastSQLStatement = sql;
            _updateCount = -1;
            // A fresh list is created even when nothing will be added, so getResultSetCount no
            // longer reports the previous results.
            _resultSetList = new Vector();

            // cachingHint 1 forces single-result mode, while the unescaped path below always uses
            // multi-result mode.
            showMultipleResultSets = 
                Preferences.getBooleanOption("showMultipleResultSets");
            if (request.cachingHint == 1)
            {
                showMultipleResultSets = false;
            }

            // Activate the statement
            _statement = ps;
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer(
                    "New statement is ").append(Integer.toHexString(
                         ps.hashCode())).toString());
            }

            // The unescaped path never sets _statement, so an interrupt during it falls back to
            // cancelling the whole connection.
            if (st != null)
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("Executing unescaped stmt");
                }
                returnedResultSet = st.execute(sql);
                showMultipleResultSets = true;
            }
            else 
            {
                if (showMultipleResultSets == true)
                {
                    returnedResultSet = ps.execute();
                }
                else
                {
                    // Only cache the first result set, or the updateCount if 
                    // there was no result set.
                    if ( (_databaseType == 0 || _databaseType == 2) &&
                            _statement instanceof SybStatement )
                    {
                        ((SybStatement) _statement).setFetchSize(1);
                    }

                    // In single-result mode the kind of statement is guessed from its first word:
                    // INSERT, UPDATE or DELETE use executeUpdate, SELECT uses executeQuery, and
                    // anything else uses execute. For types 0 and 2 the fetch size was set to 1
                    // just before.
                    if (statementReturnsUpdateCount(sql) == true)
                    {
                        if (false && Dbg.enabled("Connection"))
                        {
                            Dbg.printlnEx("Executing as an update");
                        }
                        _updateCount = _statement.executeUpdate();
                    }
                    else
                    {
                        if (statementReturnsResultSet(sql) == true)
                        {
                            if (false && Dbg.enabled("Connection"))
                            {
                                Dbg.printlnEx("Executing as a query");
                            }
                            try
                            {
                                resultSet = _statement.executeQuery();
                            }
                            catch (SQLException e)
                            {
                                // jConnect returns "JZ0R2: No ResultSet was 
                                // produced"
                                String message = e.getMessage();
                                // A query that produced no result set is treated as success with
                                // nothing to cache; any other error goes to the outer handler.
                                if (message.indexOf("JZ0R2") != -1 ||
                                    message.indexOf("No ResultSet was produced") != -1)
                                {
                                    resultSet = null;
                                }
                                else
                                {
                                    throw e;        // handle this below
                                }
                            }
                        }
                        else
                        {
                            if (false && Dbg.enabled("Connection"))
                            {
                                Dbg.printlnEx("Executing general stmt");
                            }
                            returnedResultSet = _statement.execute();
                            if (false && Dbg.enabled("Connection"))
                            {
                                Dbg.printlnEx(new StringBuffer("Statement did").append(
                                        returnedResultSet ? 
                                        "" 
                                        : " not").append(
                                        " return a result set").toString());
                            }
                            
                            // With a results processor the raw statement results are left for
                            // callCustomResultsProcessor to walk, so no result set is taken here.
                            if ((request.resultsProcessor == null) &&
                                showMultipleResultSets == false)
                            {
                                resultSet = getFirstResultSet(_statement, 
                                                              returnedResultSet);
                            }
                        }
                    }
                }
            }

            // Deactivate the statement (and turn cancelling off)
            _statement = null;

            try
            {
                SQLWarning w = null;
                if (ps != null)
                {
                    w = ps.getWarnings();
                }
                else if (st != null)
                {
                    w = st.getWarnings();
                }
                if (w != null)
                {
                    String sqlStateValue = w.getSQLState();

                    // never show this warning
                    if (sqlStateValue != null)
                    {
                        if (sqlStateValue.equals("010P4"))
                        {
                            w = null;
                        }
                    }
                }
                if (false && Dbg.isMessageTypeEnabled("isql." +
                              "simulateSQLWarning"))
                {
                    w = new SQLWarning( "*** Simulated SQLWarning ***");
                }
                // Only the first warning object is stored; any further warnings stay chained to
                // it.
                request.warning = w;
                if (w != null && (false && Dbg.enabled("Connection")))
                {
                    Dbg.printlnEx(w, "Statement caused warning.");
                }
            }
            catch (SQLException ignored) { }

            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer(
                    "Caching result sets (showMultipleRS=").append(
                    showMultipleResultSets).
                    append(", returnedResultSet=").append(returnedResultSet).
                    append(", resultSet=").append(resultSet).
                    append(", ps=").append(ps).
                    append(")").toString());
            }
            // Read all the data and close the statement
            if (request.resultsProcessor == null)
            {
                if (showMultipleResultSets == true)
                {
                    if (ps != null)
                    {
                        ok = cacheResultSets(sql, ps, returnedResultSet, request);
                    }
                    else if (st != null)
                    {
                        ok = cacheResultSets(sql, st, returnedResultSet, request);
                    }
                }
                else
                {
                    // A result set from the single-result path is cached lazily, and its statement
                    // stays open as _previousStatement below.
                    if (resultSet != null)
                    {
                        // Cache only the first result set
                        cacheSingleResultSet(sql, resultSet);
                    }
                }
            }
            else
            {
                // Results go to the processor, with buffered server messages flushed between them.
                callCustomResultsProcessor(request.resultsProcessor, ps, sql, 
                                           resultSet, returnedResultSet);
            }

            // Have to commit manually if autocommit is off
            if (Preferences.getBooleanOption(this, "Auto_commit"))
            {
                _connection.commit();
            }
        }
        catch (SQLException e)
        {
            // this could happen when an attempt is made to shut down the
            // engine.
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(e, new StringBuffer(
                    "Note! Executing SQL caused exception\nSQL: ").
                        append(sql).toString());
            }

            // return this to the user
            request.error = e;
            // Buffered messages are dropped on failure, so MsgHandler writes later messages
            // directly.
            _bufferedAsyncMessages = null;
            // checkSQLException decides whether the failure still counts as ok, as for a
            // stop-engine disconnect or a user cancel.
            ok = checkSQLException(sql, e, request);

            if (ps != null)
            {
                closeStatement(ps);
                ps = null;
            }
            _statement = null;
        }

        // If a single result set was cached, keep its statement open until
        // the next execution.
        if (ps != null)
        {
            // In multi-result mode, or when no single result set was kept, the statement is closed
            // at once.
            if (showMultipleResultSets == false && resultSet != null)
            {
                _previousStatement = ps;
            }
            else
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("--- Closing the statement");
                }
                closeStatement(ps);
            }
        }
        if (st != null)
        {
            closeStatement(st);
        }
        request.ok = ok;
        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(new StringBuffer(
                "--- handleExecute ends; ok =").
                append(ok).toString());
        }
    }    // handleExecute

    /**
     * Feeds results to a ResultsProcessor between start and end calls, also adding each result set
     * to _resultSetList. A result set already obtained is passed once; otherwise the loop walks
     * result sets and update counts until none remain or the processor returns false.
     * endProcessingResults and clearing the message buffer run in finally, even after an
     * exception.
     */
    private void callCustomResultsProcessor(ResultsProcessor p, 
                                            Statement ps,
                                            String sql,
                                            ResultSet resultSet, 
                                            boolean returnedResultSet)
        throws SQLException
    {
        boolean keepGoing;
        p.startProcessingResults();
        try
        {
            if (resultSet != null)
            {
                p.processResultSet(this, sql, resultSet);
                _resultSetList.addElement(new ISQLResultSetImpl(this, sql, resultSet, _maxRows,
                    Preferences.getStringOption(this, "NULLS"), false));
                sendAsyncMessagesToResultsProcessor(p);
            }
            else
            {
                // Copy results to ResultsProcessor as they come in.
                int count = 0;
                boolean more = returnedResultSet;
                for ( ; ; )
                {
                    if (more == true)
                    {
                        resultSet = ps.getResultSet();

                        // result set must be saved in the result set list
                        keepGoing = p.processResultSet(this, sql, resultSet);
                        ISQLResultSetImpl r = new ISQLResultSetImpl(this, 
                             sql, resultSet, _maxRows,
                             Preferences.getStringOption(this, "NULLS"), false);
                        _resultSetList.addElement(r);
                        if (keepGoing)
                        {
                            more = ps.getMoreResults();
                        }
                        else
                        {
                            // Returning here skips the flush after the loop, but finally still
                            // ends processing and drops the remaining buffered messages.
                            return;
                        }
                    }
                    else
                    {
                        // A -1 from getUpdateCount while no result set is current means the
                        // results are exhausted.
                        count = ps.getUpdateCount();
                        if (count != -1)
                        {
                            keepGoing = p.processUpdateCount(this, sql, count);
                            if (keepGoing)
                            {
                                more = ps.getMoreResults();
                            }
                            else
                            {
                                return;
                            }
                        }
                        else
                        {
                            break;
                        }
                    }
                    // Messages are flushed after each result so they reach the processor
                    // interleaved with the results that produced them.
                    sendAsyncMessagesToResultsProcessor(p);
                }
                sendAsyncMessagesToResultsProcessor(p);
            }
        }
        finally
        {
            _bufferedAsyncMessages = null;
            p.endProcessingResults();
        }
    }

    /**
     * Offers the buffered messages to the processor; if it returns false, each is written at level
     * 0 instead. The buffer is emptied either way. It requires _bufferedAsyncMessages to be
     * non-null, which holds while callCustomResultsProcessor runs.
     */
    private void sendAsyncMessagesToResultsProcessor(ResultsProcessor rp)
    {
        int count = _bufferedAsyncMessages.size();
        if (count != 0)
        {
            if (rp.processAsyncMessages(this, _bufferedAsyncMessages) == false)
            {
                // The processor didn't take them; write the messages ourselves.
                for (int i=0; i<count; i++)
                {
                    isql.getIO(this).writeln(
                        _bufferedAsyncMessages.elementAt(i).toString(), 0);
                }
            }
            _bufferedAsyncMessages.removeAllElements();
        }
    }

    /**
     * Classifies an execution failure and sets the user message. A disconnect-style error while
     * running STOP ENGINE counts as success and releases the connection state; a requested
     * interrupt or the cancel state counts as success with a cancel message; the connection-closed
     * states release the state and refresh the window title; anything else is a plain failure.
     */
    private boolean checkSQLException(String sql, SQLException sqlException, 
                                      ExecuteRequest request)
    {
        boolean ok = false;

        // Check for disconnect
        String sqlState = sqlException.getSQLState();
        int errorCode = sqlException.getErrorCode();

        // Each of the three state and code pairs also requires the SQL to start with STOP ENGINE,
        // compared case-insensitively over 11 characters; for example 'stop engine x' matches.
        if (sqlState != null && (
             sqlState.equals("08S01")
          || (sqlState.equals("HY000")
             && errorCode == -308)
          || (sqlState.equals("08001")
             && errorCode == -100))
             && sql.regionMatches(true, 0, "STOP ENGINE", 0, 11))
        {
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer(
                "Disconnection exception ignored: ").
                    append(sqlException.getLocalizedMessage()).toString());
            }

            ok = true;
            // Free all of our stuff that is directly related to the connection
            releaseData();
        }
        else if (_interruptRequested || (sqlState != null
                 && sqlState.equals("JZ0PA")))
        {
            // The operation was cancelled
            request.errorMessage = ISQLResource.getISQLString(
                ErrorMessagesBase.getName(), "Operation was cancelled");
            ok = true;
        }
        else if (sqlState != null && (
             sqlState.equals("JZ0C0")
             || (sqlState.equals("HY000") && errorCode == 
                 -308)
             || (sqlState.equals("08S01") && errorCode == 
                 -85) 
             
        ))
        {
            // Report a friendlier error string
            request.errorMessage = ISQLResource.getISQLString(ErrorMessagesBase.getName(), 
                "ConnectionWasClosed");
            // The connection reference is dropped without closing it, and isConnected reports
            // false from here on.
            releaseData();

            if (isql.useGUI() == true)
            {
                // In the GUI, the frame showing this connection gets its title reset.
                ParentFrame window = WindowManager.findFrameByConnection(this);
                if (window != null)
                {
                    window.setWindowTitle();
                }
            }
        }
        else
        {
            request.errorMessage = ISQLResource.getISQLString(
                ErrorMessagesBase.getName(), "Could not execute statement.");
        }
        
        return ok;
    }

    /**
     * Detects INSERT, UPDATE or DELETE from the first six characters, case-insensitively, followed
     * by whitespace, and needs more than 7 characters in all. For example 'update t' matches,
     * while 'insert' alone or 'inserts x' do not.
     */
    static boolean statementReturnsUpdateCount(String sql)
    {
        boolean ret = sql.length() > 7 && Character.isWhitespace(sql.charAt(6));

        if (ret == true)
        {
            sql = sql.substring(0, 6).toUpperCase();
            ret = sql.equals("INSERT") || sql.equals("UPDATE") || sql.equals("DELETE");
        }

        return ret;
    }

    // Return true if the beginning of sql is "SELECT".
    static boolean statementReturnsResultSet(String sql)
    {
        // Same shape test for SELECT: more than 7 characters and whitespace after the keyword, so
        // 'select\t*' qualifies but 'select*' does not.
        return sql.length() > 7 && Character.isWhitespace(sql.charAt(6)) &&
               sql.substring(0, 6).toUpperCase().equals("SELECT");
    }

    // Return true if the beginning of sql is "CALL".
    static boolean statementIsProcedureCall(String sql)
    {
        // Needs more than 5 characters with whitespace after CALL; for example 'call p' qualifies,
        // 'callp()' does not.
        return sql.length() > 5 && Character.isWhitespace(sql.charAt(4)) &&
               sql.substring(0, 4).toUpperCase().equals("CALL");
    }

    // Returns the first result set produced by the statement, skipping
    // update counts.
    static ResultSet getFirstResultSet(Statement st, boolean returnedResultSet)
    {
        // Walks the results: a result set is returned immediately; an update count advances with
        // getMoreResults; -1 with no result set ends the loop and returns null. Errors are treated
        // as the end of the results.
        ResultSet rs = null;
        int updateCount = -1;
        boolean more = returnedResultSet;

        do
        {
            if (more == true)
            {
                try
                {
                    rs = st.getResultSet();
                }
                catch (SQLException e) { }
                // A failing getResultSet returns null here without looking any further.
                return rs;
            }
            else
            {
                try
                {
                    updateCount = st.getUpdateCount();
                }
                catch (SQLException e)
                {
                    // Assume there was no update count
                    updateCount = -1;
                }
                if (updateCount != -1)
                {
                    try
                    {
                        more = st.getMoreResults();
                    }
                    catch (SQLException e)
                    {
                        // Assume there were no more results
                        more = false;
                    }
                }
            }
        } while (more != false || updateCount != -1);
        
        return rs;
    }    // getFirstResultSet

    /**
     * Wraps the first result set with the last argument false, unlike cacheResultSets which passes
     * true; the statement behind it stays open as _previousStatement.
     */
    private void cacheSingleResultSet(String sql, ResultSet rs)
    {
        ISQLResultSetImpl r = new ISQLResultSetImpl(this, 
             sql, rs, _maxRows,
             Preferences.getStringOption(this, "NULLS"), false);
        _resultSetList.addElement(r);
    }

    /**
     * Walks every result of an executed statement, wrapping at most 10 result sets in
     * ISQLResultSetImpl and keeping the first update count in _updateCount. The loop ends when
     * getMoreResults is false and getUpdateCount is -1. A getMoreResults failure is stored in the
     * request and ends the walk with false; other SQLExceptions propagate to the caller.
     */
    private boolean cacheResultSets(String sql, Statement st,
                                    boolean returnedResultSet,
                                    ExecuteRequest request)
        throws SQLException
    {
        ISQLResultSetImpl r;
        ResultSet rs;
        boolean ok = true;
        boolean more = returnedResultSet;
        int count;

        int numberOfResultSetsToCache = 10;

        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(new StringBuffer(
                "Retrieving result sets, returnedResultSet=").
                append(returnedResultSet).toString());
        }

        String nullString = Preferences.getStringOption(this, "NULLS");

        // Before the loop, count holds the update count only when the first result is not a result
        // set.
        if (more == false)
        {
            count = st.getUpdateCount();
            if (false && Dbg.enabled("Connection"))
            {
                if (count != -1)
                {
                    Dbg.printlnEx(new StringBuffer(
                        "Read update count=").append(count).toString());
                }
            }
        }
        else
        {
            count = -1;
        }
        
        do
        {
            if (more == true)
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("Reading result set");
                }
                rs = st.getResultSet();
                // Result sets past the tenth are still fetched from the statement to advance it,
                // but are not kept.
                if (_resultSetList.size() < numberOfResultSetsToCache) {

                    r = new ISQLResultSetImpl(this, sql, rs, 
                                              _maxRows, nullString, true);
                    _resultSetList.addElement(r);
                }
            }
            else if (_updateCount == -1)
            {
                // Only the first update count is kept
                _updateCount = count;
            }

            try
            {
                more = st.getMoreResults();
            }
            catch (SQLException e)
            {
                request.error = e;
                request.errorMessage = ISQLResource.getISQLString(
                    ErrorMessagesBase.getName(), "Could not execute statement.");
                more = false;
                ok = false;
            }
            if (more == false)
            {
                count = st.getUpdateCount();
                if (false && Dbg.enabled("Connection"))
                {
                    if (count != -1)
                    {
                        Dbg.printlnEx(new StringBuffer(
                            "Read update count=").append(count).toString());
                    }
                }
            }
            
            // Stop when there aren't any more result sets or update counts
        } while (more == true || count != -1);
        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx("--- got the result sets");
        }

        return ok;
    }    // cacheResultSets

    public boolean getInterruptRequested()
    {
        return this._interruptRequested;
    }

    /**
     * Closes a statement, accepting null and ignoring close failures.
     */
    private void closeStatement(Statement st)
    {
        if (st != null)
        {
            try
            {
                st.close();
            }
            catch (SQLException e)
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(e, new StringBuffer(
                        "Error! Could not close statement ").append(
                            st.toString()).toString());
                }
            }
        }
    }

    /**
     * Opens the connection unless already connected. The driver call depends on the database type,
     * known or configured default, with type 1 using connectASE. After connecting, driver warnings
     * go into cr.warnings, the warnings are cleared, initializeConnection sets up the session, and
     * only then is _connected set. Failures are written, or added to cr.warnings when silent.
     */
    private void handleConnect(ConnectRequest cr)
    {
        if (_connected == false)
        {
            try
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(new StringBuffer("Connecting...\n").append(
                    "connectionInfo:").append(_connectionInfo.toString()).append(
                    "\nparent:").append(cr.parent).append("\nsilent:").append(
                        cr.silent).toString());
                }

                // Make a copy of the ConnectionInfo, in case the database
                // driver changes the contents of connectionInfo.
                ConnectionInfo connectionInfoToUse = new ConnectionInfo(
                                            _connectionInfo);

                // Use the default database type if the real one isn't known
                int databaseType = _databaseType;
                // Before the first connection, and after releaseData has reset it, _databaseType
                // is -1, so the configured default picks the connect routine.
                if (databaseType == -1)
                {
                    databaseType = isql.options.
                        defaultDatabaseType;
                }
                if (databaseType == 1)
                {
                    _connection = JDBCDrivers.connectASE(
                        connectionInfoToUse, cr.parent, cr.silent);
                }
                else
                {
                    _connection = JDBCDrivers.connect(
                        connectionInfoToUse, cr.parent, cr.silent);
                }

                if (false && Dbg.enabled("Connection") && _connection != null)
                {
                    Dbg.printlnEx(new StringBuffer("Connected!\n").
                        append("connectionInfo:").
                        append(_connectionInfo.toString()).toString());
                }
    
                // Now that we are connected, try to fetch for warnings.
                if (cr.warnings != null)
                {
                    try
                    {
                        // See if there were any warnings
                        SQLWarning w = _connection.getWarnings();

                        if (false && Dbg.isMessageTypeEnabled("isql.simulateSQLWarning"))
                        {
                            if (w == null)
                            {
                                w = new SQLWarning(
                                    "*** Simulated SQLWarning ***");
                            }
                        }

                        // Every warning in the chain is added by its message text.
                        while (w != null)
                        {
                            cr.warnings.addElement(w.getMessage());
                            w = w.getNextWarning();
                        }
                    }
                    catch (SQLException ex) { }
                }

                // Clear warnings, so we only get the warnings from now on
                _connection.clearWarnings();
    
                // Find if the database is ASA or ASE
                initializeConnection(cr.warnings);
                _connected = true;
            }
            catch (ClassNotFoundException e)
            {
                // A missing driver class is written at level 2 unless silent; nothing is added to
                // cr.warnings in that case.
                if (cr.silent == false)
                {
                    isql.getIO(this).writeln(
                        ISQLResource.getFormattedString(
                            ErrorMessagesBase.getName(),
                                "Could not load database driver class {0}.",
                                e.getMessage()),
                        2);
                }
            }
            catch (SQLException e)
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(e, new StringBuffer(
                        "Error! Could not connect to database\n").
                        append("ConnectionInfo=").
                        append(_connectionInfo.toString()).toString());
                }

                if (cr.silent == false)
                {
                    displaySQLException(this, "Could not connect to the database.", e);
                }
                else
                {
                    if (cr.warnings != null)
                    {
                        Throwable dbEx = null;
                        // For a login failure whose message starts with JZ00L:, the chained
                        // exception's message is reported instead, when there is one.
                        if ( e.getMessage().startsWith("JZ00L:")
                            // jConnect login failure
                        )
                        {
                            dbEx = e.getNextException();
                        }
                        if (dbEx != null)
                        {
                            cr.warnings.add(dbEx.getMessage());
                        }
                        else
                        {
                            cr.warnings.add(e.getLocalizedMessage());
                        }
                    }
                }
            }
            catch (LogonException e)
            {
                // A LogonException is reported through reportConnectException, which uses the same
                // format whether it is written or collected.
                reportConnectException(cr, e);
            }

            
        }
        else
        {
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx("Already connected");
            }
        }
    }

    /**
     * Formats 'Connection failed. {0}' with the exception message, or with an empty message when
     * there is none; it is written at level 2 when not silent, else added to warnings if a list
     * was supplied.
     */
    private void reportConnectException(ConnectRequest cr, 
                                        Exception e)
    {
        String msg = e.getMessage();
        if (msg == null)
        {
            msg = "";
        }

        if (cr.silent == false)
        {
            isql.getIO(this).writeln(
                ISQLResource.getFormattedString(
                    ErrorMessagesBase.getName(),
                        "Connection failed. {0}", msg),
                2);
        }
        else
        {
            if (cr.warnings != null)
            {
                cr.warnings.add(
                    ISQLResource.getFormattedString(
                        ErrorMessagesBase.getName(),
                            "Connection failed. {0}", msg));
            }
        }
    }

    /**
     * Prepares a newly attached connection: resets the version numbers, statement, type and row
     * limit, detects a utility database, reads the user and catalog, applies type-specific session
     * options and version detection, and installs the message handler matching the driver. Runs on
     * the worker. Warnings go into the list when one is given, otherwise straight to output.
     */
    final void initializeConnection(Vector warnings) throws SQLException
    {
        _asaMajorVersion = -1;
        _asaMinorVersion = -1;
        _asaPatchVersion = -1;
        _asaBuildNumber = -1;
        _statement = null;    // current stmt not set
        _databaseType = -1;
        _maxRows = Preferences.getIntOption("maxRowsFetchedForUI");
        
        // Detected first because option setup and version detection below are skipped for a
        // utility database.
        _isUtilityDatabase = checkUtilityDatabase();
        if (false && Dbg.enabled("Connection") && _isUtilityDatabase)
        {
            Dbg.printlnEx("Connected to a utility database");
        }

        try
        {
            DatabaseMetaData dmd = _connection.getMetaData();
            _userName = dmd.getUserName();
            try
            {
                _catalog = _connection.getCatalog();
            }
            catch (SQLException e)
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(e, "Could not get database name");
                }
                // Any state other than HYC00 aborts initialisation by rethrowing.
                if (e.getSQLState().equals("HYC00"))
                {
                    // Not supported by the driver. _catalog should
                    // just be null
                    _catalog = null;
                }
                else
                {
                    throw e;
                }
            }
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer("Database product name=").append(
                    dmd.getDatabaseProductName()).append("\n").
                    append("Database product version=").append(
                    dmd.getDatabaseProductVersion()).append("\n").
                    append("Driver name=").append(dmd.getDriverName()).append("\n").
                    append("Driver version=").append(dmd.getDriverVersion()).append("\n").
                    append("Driver major version=").append(dmd.getDriverMajorVersion()).append(
                    ", driver minor version=").append(dmd.getDriverMinorVersion()
                    ).append("\n").append("DBMS URL=").append(dmd.getURL()
                    ).append("\n").append("Connected as user \"").append(
                    _userName).append("\" to database \"").append(_catalog
                    ).append("\"").toString());
            }
        }
        catch (SQLException e)
        {
            // Only a message containing JZ0SJ is tolerated; initialisation then continues,
            // possibly without a user name or catalog.
            if (e.getMessage().indexOf("JZ0SJ") == -1)
            {
                throw e;
            }
            
            // The database is missing jConnect support. Record that, but
            // only if we are not on a utility database        
            if (!_isUtilityDatabase)
            {
                _missingJConnectSupport = true;
                if (warnings == null)
                {
                    isql.getIO(this).writeln(
                        ISQLResource.getISQLString(
                            GeneralResourcesBase.getName(),
                                "The database does not have jConnect support installed.\n" +
                                "Some functionality in ISQL will not be available."),
                            0);
                }
                else
                {
                    warnings.addElement(ISQLResource.getISQLString(
                        GeneralResourcesBase.getName(),
                                "The database does not have jConnect support installed.\n" +
                                "Some functionality in ISQL will not be available."));
                }
            }
            // and continue
        }

        // Find if the connection is ASA or ASE for options
        if (!_isUtilityDatabase)
        {
            // getDatabaseType computes the type again here, since _databaseType was reset to -1
            // above; supports802Plan later depends on the version fields read for types 0 and 2.
            int databaseType = getDatabaseType();
            if (databaseType == 0 || databaseType == 2)
            {
                memorizeASAVersionNumber();
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(new StringBuffer("ASA or IQ version number=").append(
                        _asaMajorVersion).append(".").append(_asaMinorVersion).append(
                        ".").append(_asaPatchVersion).append(" (").append(_asaBuildNumber
                        ).append(")").toString());
                }
                setOptionsForASA();
            }
            else if (databaseType == 1)
            {
                setOptionsForASE();
                memorizeASEVersionNumber();
            }
        }

        // install messagehandler.

        if (_connection instanceof SybConnection)
        {
            // Always install the JConnect-specific MessageHandler
            ( (SybConnection) _connection).setSybMessageHandler(
                                new MsgHandler(true));
        }
        else if (_connection instanceof IConnection)
        {
            // Always install the bridge-specific MessageHandler
            try
            {
                ( (IConnection) _connection).setASAMessageHandler(
                                new MsgHandler(false));
            }
            catch (SQLException e)
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(e, "Could not install async message handler");
                }
            }
        }

        
    }    // initializeConnection


    /**
     * Parses property('productversion') into major, minor, patch and build by splitting on spaces,
     * dots and parentheses; for example '9.0.2 (3456)' gives 9, 0, 2 and 3456. With fewer than
     * four tokens, or after a query failure, all stay -1; a non-numeric token stops parsing and
     * leaves that field and the later ones at -1.
     */
    private void memorizeASAVersionNumber()
    {
        Statement st = null;
        ResultSet rs = null;

        try
        {
            st = _connection.createStatement();
            rs = st.executeQuery("select property('productversion')");
            String version = "";
            if (rs.next() != false)
            {
                version = rs.getString(1);
            }
            StringTokenizer t = new StringTokenizer(version, " .()");
            if (t.countTokens() >= 4)
            {
                try
                {
                    _asaMajorVersion = Integer.parseInt(t.nextToken());
                    _asaMinorVersion = Integer.parseInt(t.nextToken());
                    _asaPatchVersion = Integer.parseInt(t.nextToken());
                    _asaBuildNumber = Integer.parseInt(t.nextToken());
                }
                catch (NumberFormatException e)
                {
                    // Leave the remaining values as -1
                }
            }
            else
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(new StringBuffer(
                        "Warning! Database product version has unexpected " +
                            "format:\n\"").append(version).append("\"").toString());
                }
                // Leave the values as -1
            }
        }
        catch (SQLException e)
        {
            // Leave the values as -1
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e) { }
                rs = null;
            }

            if (st != null)
            {
                try
                {
                    st.close();
                }
                catch (SQLException e) { }
                st = null;
            }
        }
    }

    private void memorizeASEVersionNumber()
    {
        Statement st = null;
        ResultSet rs = null;

        try
        {
            st = _connection.createStatement();
            rs = st.executeQuery("select @@version");
            String version = null;
            if (rs.next() != false)
            {
                version = rs.getString(1);
            }
            // The version follows the product name in the '/'-separated string
            StringTokenizer t = new StringTokenizer(version, "/");
            String[] tokens = new String[t.countTokens()+1];
            int idx = 0;
            int productIndex = 0;
            while (t.hasMoreTokens())
            {
                String tok = t.nextToken();
                if (tok.equals("Adaptive Server Enterprise"))
                    productIndex = idx;
                tokens[idx++] = tok;
            }
            _aseVersion = tokens[productIndex+1];
        }
        catch (SQLException e)
        {
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e) { }
                rs = null;
            }

            if (st != null)
            {
                try
                {
                    st.close();
                }
                catch (SQLException e) { }
                st = null;
            }
        }
    }



    /**
     * These getters return -1 when the version could not be read or the connection is not of type
     * 0 or 2.
     */
    public int getASAMajorVersionNumber()
    {
        return _asaMajorVersion;
    }

    public int getASAMinorVersionNumber()
    {
        return _asaMinorVersion;
    }

    public int getASAPatchVersionNumber()
    {
        return _asaPatchVersion;
    }

    public int getASABuildNumber()
    {
        return _asaBuildNumber;
    }

    /**
     * Empty before any type-1 connection has been initialised.
     */
    public String getASEVersion()
    {
        return _aseVersion;
    }


    /**
     * Reads a connection option on the worker, directly or through enqueueRequest, and rethrows
     * any stored SQLException. Returns null when the type is unknown, no row came back or the
     * request was refused while disconnected.
     */
    public String getOption(String option) throws SQLException
    {
        // Send a message to the execution thread
        GetOptionRequest gor = new GetOptionRequest(option);
        if (Thread.currentThread() == _worker)
        {
            this.handleGetOption(gor);
        }
        else
        {
            enqueueRequest(gor);
        }

        if (gor.sqlException != null)
        {
            throw gor.sqlException;
        }

        return gor.value;
    }

    /**
     * Sets a connection option on the worker and rethrows any stored SQLException; on type 1
     * options other than quoted_identifier are ignored without error.
     */
    public void setOption(String option, String value) throws SQLException
    {
        // Send a message to the execution thread
        SetOptionRequest sor = new SetOptionRequest(option, value);
        if (Thread.currentThread() == _worker)
        {
            this.handleSetOption(sor);
        }
        else
        {
            enqueueRequest(sor);
        }

        if (sor.sqlException != null)
        {
            throw sor.sqlException;
        }
    }

    boolean isMetaDataAvailable()
    {
        return !this._missingJConnectSupport;
    }

    boolean isUtilityDatabase()
    {
        return this._isUtilityDatabase;
    }

    /**
     * Asks for db_property('name') and reports true only for a case-insensitive match with
     * UTILITY_DB; a failure or a null or empty name means false. It runs while _databaseType is
     * still -1, so createReadOnlyStatement sets no fetch size here.
     */
    private boolean checkUtilityDatabase()
    {
        boolean utilityDB = false;    // return value
        ResultSet rs = null;
        Statement st = null;
        Object databaseName = null;

        try
        {
            st = createReadOnlyStatement();
            if (st.execute("SELECT db_property('name')") == true)
            {
                rs = st.getResultSet();
                if (rs != null && rs.next() != false)
                {
                    // get the database name
                    databaseName = rs.getObject(1);
                    // compare the string
                    if ((databaseName != null)
                        && (databaseName.toString().length() != 0))
                    {
                        if (databaseName.toString().equalsIgnoreCase("UTILITY_DB"))
                        {
                            utilityDB = true;

                        }
                    }
                }
            }
        }
        catch (SQLException e)
        {
            // Not a utility database
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e) { }
                rs = null;
            }
            if (st != null)
            {
                closeStatement(st);
                st = null;
            }
        }
        return utilityDB;

    }    // checkUtilityDatabase




    /**
     * For each name runs SET TEMPORARY OPTION "name"= with nothing after the equals sign, for
     * example SET TEMPORARY OPTION "Date_format"=. Each failing option is skipped; only a failure
     * to create the statement stops them all.
     */
    private void resetConnectionOptions(String[] options)
    {
        Statement st = null;
        StringBuffer sb;
        
        try
        {
            st = createReadOnlyStatement();

            // Set each temporary option back to the value of the public
            // setting.  Don't worry if any of them fail
            for (int i=0; i<options.length; i++)
            {
                sb = new StringBuffer(128);
            
                sb.append("SET TEMPORARY OPTION \"").append(options[i]).append(
                    "\"=");
                try
                {
                    st.execute(sb.toString());
                }
                catch (SQLException sqlEx) { }
            }
        }
        catch (SQLException e)
        {
        }
        finally
        {
            if (st != null)
            {
                closeStatement(st);
                st = null;
            }
        }
    }    // resetConnectionOptions

    /**
     * Resets only the date and time format options.
     */
    private void emulateESQLConnectionOptionsForBridge()
    {
        String[] optionsToEmulate;

        optionsToEmulate = new String[] 
        {
            "Date_format",
            "Date_order",
            "Time_format",
            "Timestamp_format"
        };
        
        resetConnectionOptions(optionsToEmulate);
    }

    /**
     * Resets a longer list of options, including the date and time formats, when setOptionsForASA
     * finds the SybDriver class name.
     */
    private void emulateESQLConnectionOptionsForJConnect()
    {
        String[] optionsToEmulate;

        // set the default connection options for ESQLC emulation
        optionsToEmulate = new String[] 
        {
            "Allow_nulls_by_default",
            "Ansi_blanks",
            "Ansinull",
            "Automatic_timestamp",
            "Chained",
            "Close_on_endtrans",
            "Date_format",
            "Date_order",
            "Escape_character",
            "Float_as_double",
            "Isolation_level",
            "On_tsql_error",
            "Time_format",
            "Timestamp_format",
            "Tsql_variables"
        };

        resetConnectionOptions(optionsToEmulate);
    }


    /**
     * Runs a single session setting for type 1; its failure is ignored.
     */
    private void setOptionsForASE()
    {
        Statement st = null;

        try
        {
            st = createReadOnlyStatement();
        
            // Make sure that double quotes are text delimiters on ASE
            st.execute("set quoted_identifier off");
        }
        catch (SQLException e) { }
        finally
        {
            if (st != null)
            {
                closeStatement(st);
                st = null;
            }
        }
    }

    /**
     * Session setup for types 0 and 2: autocommit off, quoted identifiers on, options reset when
     * the login procedure is sp_login_environment, Java values returned as strings, and a time
     * zone adjustment. Each step is attempted on its own and its failure ignored.
     */
    private void setOptionsForASA()
    {
        ResultSet rs = null;
        Statement st = null;

        // Set auto commit explicitly to false
        try
        {
            _connection.setAutoCommit(false);
        }
        catch (SQLException sqe) { }

        try
        {
            st = createReadOnlyStatement();

            // Always set "quoted identifiers" on.
            try
            {
                st.execute("SET TEMPORARY OPTION Quoted_identifier=on");
            }
            catch (SQLException e) { }

            // If the login procedure is sp_login_environment, reset the
            // options it changed
            try
            {
                rs = st.executeQuery(
                    "select connection_property('Login_procedure')");
                if (rs.next() != false)
                {
                    String loginProcedure = rs.getString(1);
                    if (loginProcedure != null && loginProcedure.equalsIgnoreCase("sp_login_environment"))
                    {
                        // The reset list depends on the exact driver class name; any other driver
                        // gets the shorter list.
                        if (_connectionInfo.jdbcDriver.equals("com.sybase.jdbc2.jdbc.SybDriver"))
                        {
                            // sybase jconnect.
                            emulateESQLConnectionOptionsForJConnect();
                        }
                        else
                        {
                            emulateESQLConnectionOptionsForBridge();
                        }
                    }
                }
            }
            catch (SQLException e) { }
            finally 
            {
                if (rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch (SQLException e) { }
                    rs = null;
                }
            }

            try
            {
                st.execute("SET TEMPORARY OPTION \"Return_java_as_string\"=\"ON\"");
            }
            catch (SQLException e) { }

            // Attempt to set the "time_zone_adjustment"
            Calendar c = Calendar.getInstance();

            // Minutes from UTC including daylight saving; for example UTC-5 with daylight saving
            // in effect gives (-18000000 + 3600000) / 60000 = -240.
            int zoneOffsetMinutes = (c.get(Calendar.ZONE_OFFSET) +
                                    c.get(Calendar.DST_OFFSET)) / 60000;
            try
            {
                st.execute("SET TEMPORARY OPTION \"Time_zone_adjustment\"=\"" +
                                zoneOffsetMinutes + "\"");
            }
            catch (SQLException e) { }

        }
        catch (SQLException e) { }
        finally
        {
            if (st != null)
            {
                closeStatement(st);
                st = null;
            }
        }
    }

    /**
     * Ends the session if connected: commits when Commit_on_exit is set (not in check-syntax-only
     * mode or on a utility database), closes the active statement, removes the message handler,
     * closes the connection unless it was borrowed, discards this connection's preferences and
     * releases state. When called through run, the worker loop stops after this request either
     * way.
     */
    private void handleDisconnect()
    {
        if (_connected == true)
        {
            if (false && Dbg.enabled("Connection"))
            {
               Dbg.printlnEx(new StringBuffer("--- Disconnecting ").append(
                            this).toString());
            }

            // If requested, commit changes before disconnecting.
            if (isql.options.checkSyntaxOnly == false)
            {
                if (Preferences.getBooleanOption(this, "Commit_on_exit")
                    && !_isUtilityDatabase)
                {
                    try
                    {
                        if(_connection.isClosed() != true)
                        {
                            _connection.commit();
                        }
                    }
                    catch (SQLException sqle)
                    {
                        // A commit failure is reported through the default IO rather than this
                        // connection's, and disconnecting carries on.
                        isql.getDefaultIO().writeln( 
                            gatherSQLExceptionInfo("Could not commit changes before disconnecting.", 
                                        this, sqle).toString(), 2 );
                    }    

                }
            } 
    
            // disconnect from the database
            if (_statement != null)
            {
                closeStatement(_statement);
                _statement = null;
            }

            
            if (_connection instanceof SybConnection)
            {
                // Remove message handler
                ( (SybConnection) _connection).setSybMessageHandler(null);
            }
            else if (_connection instanceof IConnection)
            {
                // Remove message handler
                try
                {
                    ( (IConnection) _connection).setASAMessageHandler(null);
                }
                catch (SQLException e)
                {
                    if (false && Dbg.enabled("Connection"))
                    {
                        Dbg.printlnEx(e, "Could not remove async message handler");
                    }
                }
            }
    
            // Disconnect
            try
            {
                if (!_dontCloseConnection && _connection.isClosed() != true)
                {
                    _connection.close();
                }
            }
            catch (SQLException e)
            {
                // JZ006 - Caught IOException: java.net.SocketException: Socket closed
                if (e.getMessage().indexOf("JZ006") == -1)
                {
                    displaySQLException(                                 this, 
                                "Could not disconnect from the database.", e);
                }
            }

            Preferences.discard(this);
            releaseData();

            
        }
    }    // handleDisconnect

    /**
     * Returns the numeric type as text for the message of the exception thrown in enqueueRequest.
     */
    private static String getRequestName(int reqType)
    {
        return Integer.toString(reqType);
    }    // getRequestName

    /**
     * Hands a request to the worker and blocks until it is done, holding this object's monitor
     * except while in wait. Only one request may be outstanding; another throws
     * IllegalStateException, except a disconnect, which interrupts the running request and is
     * performed after it. Requests other than connect are refused with a message while
     * disconnected. The UI for this connection is disabled for the duration.
     */
    private synchronized void enqueueRequest(Request request)
    {
        // Can only enqueue a request when there currently isn't a request
        // except for disconnects
        if (_request != null && request.type != REQ_DISCONNECT)
        {
            throw new IllegalStateException(
                new StringBuffer("ISQLConnectionImpl.enqueueRequest() " +
                    "called while request already in progress\n").
                        append("  Current request is ").
                        append(getRequestName(_request.type)).
                        append("\n").append("  New (ignored) request is ").
                        append(getRequestName(request.type)).toString());
        }
        // The deferred disconnect is performed by the enqueueRequest call of the running request
        // once that request completes.
        if (_request != null && request.type == REQ_DISCONNECT)
        {
            _disconnectAfterRequestFinished = true;
            interrupt();
            return;
        }
        // The refused request's result fields keep their initial values, so callers see false,
        // null or empty results.
        if (_connected == false && request.type != REQ_CONNECT)
        {
            isql.getIO(this).writeln(
                ISQLResource.getISQLString(
                    ErrorMessagesBase.getName(),
                        "You are not connected to a database."),
                2);
            return;
        }

        
        if (_worker == null)
        {
            createWorkerThread();
        }

        // From here on, the execution of isql is synchronous to the
        // execution of the code on the Database Interface Thread.
     
        // Consume any pending interrupts
        _interruptRequested = false;

        // Make the request
        _request = request;
        _requestDone = false;
        // notifyAll wakes the worker waiting in dequeueRequest.
        notifyAll();    // tell the worker thread there is a request
        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(new StringBuffer(
                "Waiting (req=").append(getRequestName(request.type)).
                    append(")").toString());
        }
        isql.enableUIForConnection(this, false);
        try
        {
            while (true)
            {
                // Waits at most 100 ms at a time; the notify in removeRequest can also end the
                // wait early.
                wait(100);    // Yield to the database thread
                if (_requestDone)
                {
                    break;
                }
                    
                if (isql.useGUI() == false)
                {
                    continue;
                }
                    
                // Need to pump the event queue, unless a callback is running
                if (request.type != REQ_CALLBACK) 
                {
                    // GUI events are pumped while the request runs; callback requests skip this.
                    EventQueuePumper.pump(new Condition()
                    {
                        public final boolean keepGoing()
                        {
                            return (!_requestDone);
                        }
                    }
                    );
                }

                if (_requestDone)
                {
                    break;
                }
            }
        }
        catch (InterruptedException e)
        {
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx("Interrupted");
            }
        }

        isql.enableUIForConnection(this, true);
        _interruptRequested = false;        // consume any interrupted requests.
            
        // A runtime Error from the worker is rethrown here, after the UI has been re-enabled,
        // wrapped in a new Error with the request text.
        if (request.runtimeError != null)
        {
            // Notify the connection side of the failure
            throw new Error(
                new StringBuffer(
                    "Database worker thread request failed because of a runtime error.\n").
                        append("Request=").append(request.toString()).
                                toString(), 
                                request.runtimeError);
        }
        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx("Done");
        }
        if (_disconnectAfterRequestFinished)
        {
            _disconnectAfterRequestFinished = false;
            disconnect();
        }
    }    // enqueueRequest

    /**
     * Returns the pending request, waiting for one when none is stored yet; an interrupted wait
     * returns null, which ends the worker loop. The request stays in _request until removeRequest
     * clears it.
     */
    synchronized private Request dequeueRequest()
    {
        Request request;

        if (_request == null)
        {
            try
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("Waiting");
                }
                wait();
                request = _request;
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(new StringBuffer("Got request ").append(
                    getRequestName(request.type)).toString());
                }
            }
            catch (InterruptedException e)
            {
                request = null;
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("Interrupted");
                }
            }
        }
        else
        {
            request = _request;
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer(
                    "Got request ").append(getRequestName(request.type)
                        ).toString());
            }
        }

        return request;
    }    // dequeueRequest

    /**
     * Marks the current request finished and wakes the caller waiting in enqueueRequest; from here
     * isBusy reports false.
     */
    synchronized private void removeRequest()
    {
        _request = null;
        _requestDone = true;
        notify();
        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx("Done");
        }
    }

    /**
     * True from the moment enqueueRequest stores a request until removeRequest clears it.
     */
    public boolean isBusy()
    {
        return _request != null;
    }

    /**
     * Cancels the running request once: repeated calls, and calls while idle, only log a warning.
     * It cancels the executing statement or the plan statement when one is set; otherwise, on a
     * SybConnection, it cancels everything on the connection; otherwise only the flag is set, and
     * later steps that read it react to it.
     */
    public void interrupt()
    {
        if (_interruptRequested)
        {
            Dbg.printlnEx(new Exception(), 
                new StringBuffer("Warning! Repeated interrupt request for connection ").
                    append(Integer.toHexString(this.hashCode())).append(" ignored.").toString());
            return;
        }
        if (isBusy() == false)
        {
            Dbg.printlnEx(new Exception(), 
                new StringBuffer("Warning! interrupt request for connection ").
                    append(Integer.toHexString(this.hashCode())).append(", but the connection was not busy.").toString());
            return;
        }

        // The flag is set before cancelling so checkSQLException reports the resulting error as a
        // cancellation.
        _interruptRequested = true;
        if (_statement == null && _planStatement == null)
        {
            if (_connection != null && _connection instanceof SybConnection)
            {
                // No statement is active, so cancel everything on the
                // connection.
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("--- Cancelling all statements on connection via SybConnection");
                }
                try
                {
                    ((SybConnection) _connection).cancel();
                    if (false && Dbg.enabled("Connection"))
                    {
                        Dbg.printlnEx("--- Cancelled");
                    }
                }
                catch (SQLException e)
                {
                }
            }
            else
            {
                // Nothing can be cancelled directly; the results are
                // discarded when the request completes.
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("Note! No way to directly cancel operation");
                }
            }
        }
        else
        {
            try
            {
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("--- Cancelling the statement");
                }
                if (_statement != null)
                {
                    _statement.cancel();
                }
                else if (_planStatement != null)
                {
                    _planStatement.cancel();
                }
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx("--- Statement cancelled");
                }
            }
            catch (SQLException e) { }
        }
    }    // interrupt

    String getLastSQLStatement()
    {
        return _lastSQLStatement;
    }

    ConnectionInfo getConnectionInfo()
    {
        return _connectionInfo;
    }

    boolean canConnect()
    {
        return _connectionInfo != null && _connectionInfo.canAttemptConnection();
    }

    /**
     * Uses the connection name when one is set, otherwise builds a description from catalog, user
     * and server. The fallback may queue requests through getServerName and getCatalog, so calling
     * it from another thread while a request is pending throws.
     */
    public String getDescription()
    {
        String description;

        // Try the connection name first
        description = _connectionInfo.connectionName;

        if (description == null || description.length() == 0)
        {
            // if there isn't one, build it from database, user and server
            description = createDescriptionWithDatabaseName();
        }
        return description;
    }

    /**
     * Formats the description; for example user DBA, catalog demo and server srv give 'demo (DBA)
     * on srv', without a server 'demo (DBA)', and with no user just the server name.
     */
    private String createDescriptionWithDatabaseName()
    {
        String answer;
        String serverName = getServerName();
        String user = getUserID();

        // For types other than 0 and 2, including a type not yet known, the catalog is refreshed
        // from the driver first.
        if (_databaseType != 0 && _databaseType != 2)
        {
            _catalog = getCatalog();      // just in case
        }

        if (user == null)
        {
            answer = serverName;
        }
        else if ( (serverName == null) || (serverName.length() == 0))
        {
            if ( (_catalog == null) || (_catalog.length() == 0))
            {
                answer = user;
            }
            else
            {
                answer = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), 
                "{0} ({1})", _catalog, user);
            }
        }
        else
        {
            answer = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), 
                "{0} ({1}) on {2}", _catalog, user, serverName);
        }
        
        return answer;
    }    // createDescriptionWithDatabaseName


    /**
     * For type 1 it returns the server name, or host:port from the connection parameters without a
     * round trip (host db1 and port 5000 give db1:5000); for other types, or when neither is set,
     * it asks the server.
     */
    public String getServerName()
    {
        GetServerNameRequest gsnr;

        if (getDatabaseType() == 1)
        {
            // Save time by using the information from the connection
            if (this._connectionInfo.serverName != null)
            {
                return this._connectionInfo.serverName;
            }
            else if (this._connectionInfo.host != null &&
                     this._connectionInfo.port != -1)
            {
                // Format directly in the form of host:port
                StringBuffer sb = new StringBuffer(this._connectionInfo.host);
                sb.append(":").append(this._connectionInfo.port);
                return sb.toString();
            }
        }
        // Ask the database itself
        gsnr = new GetServerNameRequest();
        if (Thread.currentThread() == _worker)
        {
            this.handleGetServerName(gsnr);
        }
        else
        {
            enqueueRequest(gsnr);
        }

        return gsnr.name;
    }

    /**
     * Returns the request's own list, which is empty if the lookup failed or was refused.
     */
    public ArrayList getDatabaseNames()
    {
        GetDatabaseNamesRequest gnr = new GetDatabaseNamesRequest();
        if (Thread.currentThread() == _worker)
        {
            this.handleGetDatabaseNames(gnr);
        }
        else
        {
            enqueueRequest(gnr);
        }

        return gnr.names;
    }

    /**
     * Writes the localised message plus the formatted exception details at level 2, and does
     * nothing when no IO exists for the connection.
     */
    static void displaySQLException(ISQLConnection connection, String message, 
                                    SQLException e)
    {
        IO io = isql.getIO(connection);
        if (io != null)
           io.writeln(gatherSQLExceptionInfo(message, connection, e).toString(), 2);
    }


    /**
     * The message text is looked up as a resource key; only the first chained exception is
     * appended, after a blank line.
     */
    private static StringBuffer gatherSQLExceptionInfo(String message, ISQLConnection connection,
                                                       SQLException e)
    {
        StringBuffer msg = new StringBuffer();
        msg.append(ISQLResource.getISQLString(ErrorMessagesBase.getName(), message));
        msg.append("\n");
        msg.append(isql.formatSQLExceptionMessage(connection, e));
        msg.append("\n");
        Throwable ex = e.getNextException();
        if (ex != null)
        {
            msg.append("\n");
            msg.append(ex.getMessage());
        }
        return msg;
     }


    /**
     * Public entry for running SQL. Each array argument is an out-parameter whose element 0
     * receives the warning, the error or the message; a zero-length array throws and null skips
     * that output. Returns the request's ok, which stays false if enqueueRequest refused it while
     * disconnected.
     */
    public boolean execute(String sql, boolean containsODBCEscapeSequence,
                           int cachingHint,
                           SQLWarning[] warning, SQLException[] error, 
                           String[] errorMessage,
                           ResultsProcessor resultsProcessor
           )
    {
        if (warning != null && warning.length == 0)
            throw new IllegalArgumentException("warning array length must be zero");
        if (error != null && error.length == 0)
            throw new IllegalArgumentException("error array length must be zero");
        if (errorMessage != null && errorMessage.length == 0)
            throw new IllegalArgumentException("errorMessage array length must be zero");

        ExecuteRequest er = new ExecuteRequest(sql, containsODBCEscapeSequence,
                                               cachingHint, resultsProcessor);
        if (Thread.currentThread() == _worker)
        {
            this.handleExecute(er);
        }
        else
        {
            enqueueRequest(er);
        }

        if (warning != null)
            warning[0] = er.warning;
        if (error != null)
            error[0] = er.error;
        if (errorMessage != null)
            errorMessage[0] = er.errorMessage;

        return er.ok;
    }

    /**
     * Like execute, but only prepares the statement; the error and message arrays follow the same
     * rules.
     */
    public boolean checkSyntax(String sql, SQLException[] error, 
                           String[] errorMessage)
    {
        if (error != null && error.length == 0)
            throw new IllegalArgumentException("error array length must be zero");
        if (errorMessage != null && errorMessage.length == 0)
            throw new IllegalArgumentException("errorMessage array length must be zero");

        CheckSyntaxRequest csr = new CheckSyntaxRequest(sql);
        if (Thread.currentThread() == _worker)
        {
            this.handleCheckSyntax(csr);
        }
        else
        {
            enqueueRequest(csr);
        }

        if (error != null)
            error[0] = csr.error;
        if (errorMessage != null)
            errorMessage[0] = csr.errorMessage;

        return csr.ok;
    }    // checkSyntax

    /**
     * Stores the given parameters by reference, unlike the constructors that copy them, then
     * connects.
     */
    public boolean connect(Component parent, ConnectionInfo connectionInfo, 
                           boolean silent)
    {
        _connectionInfo = connectionInfo;

        return connect(parent, silent);
    }

    /**
     * Uses this connection's frame as the dialog parent.
     */
    public boolean connect(boolean silent, Vector warnings)
    {
        return this.connect((Component) isql.getJFrame(this), silent, warnings);
    }

    public boolean connect(Component parent, boolean silent)
    {
        return connect(parent, silent, null);
    }

    /**
     * Returns _connected after the request has run; if another request is pending on another
     * thread, enqueueRequest throws instead.
     */
    public boolean connect(Component parent, boolean silent, Vector warnings)
    {
        ConnectRequest cr = new ConnectRequest(parent, silent, warnings);
        if (Thread.currentThread() == _worker)
        {
            this.handleConnect(cr);
        }
        else
        {
            enqueueRequest(cr);
        }
        return _connected;
    }

    public boolean isConnected()
    {
        return _connected;
    }

    /**
     * Does nothing when not connected. On the worker it disconnects directly, which does not end
     * the run loop because that only happens after a queued REQ_DISCONNECT; from other threads it
     * queues that request, which also ends the worker thread.
     */
    public void disconnect()
    {
        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(new StringBuffer("").append(this).append(
                ", Initial connectedness: ").append(_connected).toString());
        }
        if (_connected == true)
        {
            if (Thread.currentThread() == _worker)
            {
                this.handleDisconnect();
            }
            else
            {
                enqueueRequest(new Request(REQ_DISCONNECT));
            }
        }
    }

    /**
     * Returns false when the check fails or the request was refused while disconnected.
     */
    public boolean tableExists(String owner, String table)
    {
        TableExistsRequest ter = 
                new TableExistsRequest(owner, table);

        if (Thread.currentThread() == _worker)
            handleTableExists(ter);
        else
            enqueueRequest(ter);

        return ter.exists;
    }    // tableExists

    /**
     * Results are appended to the caller's schemas and names lists rather than returned.
     */
    public void listTables(String catalog, String schema, String table, 
                           int options, ArrayList schemas, ArrayList names)
    {
        ListTablesRequest ltr = 
                new ListTablesRequest(catalog, schema, table, 
                               options, schemas, names);

        if (Thread.currentThread() == _worker)
        {
            handleListTables(ltr);
        }
        else
        {
            enqueueRequest(ltr);
        }
    }    // listTables

    /**
     * Results are appended to the caller's owner and name lists in step; on the worker the type-1
     * query is called directly.
     */
    public void listProcedures(String catalog, String schema, String procedure, 
                               ArrayList owner, ArrayList name)
    {
        ListProceduresRequest lpr = 
                new ListProceduresRequest(catalog, schema, procedure, owner, name);

        if (Thread.currentThread() == _worker)
        {
            if(getDatabaseType() == 1)
                handleListASEProcedures(lpr);
            else
                handleListProcedures(lpr);
        }
        else
        {
            enqueueRequest(lpr);
        }
    }

    /**
     * Rethrows the SQLException from CREATE TABLE, if there was one.
     */
    public void createTable(String owner, String table, TableGenitor genitor)
        throws SQLException
    {
        CreateTableRequest ctr = new CreateTableRequest(owner, table, genitor);

        if (Thread.currentThread() == _worker)
        {
            handleCreateTable(ctr);
        }
        else
        {
            enqueueRequest(ctr);
        }
        // If there was an exception, tell the caller about it.
        if (ctr.sqlException != null)
        {
            throw ctr.sqlException;
        }
    }    // createTable

    /**
     * Variant in which ignoreErrors decides whether failing rows are skipped without asking; no
     * error list is kept.
     */
    public boolean addTableData(String owner, String table, TableGenitor genitor,
                                boolean ignoreErrors)
    {
        AddTableDataRequest atdr = new AddTableDataRequest(owner, table, genitor,
                                                           ignoreErrors);

        if (Thread.currentThread() == _worker)
        {
            handleAddTableData(atdr);
        }
        else
        {
            enqueueRequest(atdr);
        }

        return atdr.ok;
    }

    /**
     * Variant that always skips failing rows and collects their messages in errors; it returns
     * false if errors is non-empty afterwards.
     */
    public boolean addTableData(String owner, String table, TableGenitor genitor,
                                Vector errors)
    {
        AddTableDataRequest atdr = new AddTableDataRequest(owner, table, genitor,
                                                           errors);

        if (Thread.currentThread() == _worker)
        {
            handleAddTableData(atdr);
        }
        else
        {
            enqueueRequest(atdr);
        }

        return atdr.ok;
    }    // addTableData


    /**
     * null when not connected or refused, empty on failure.
     */
    public String[] getColumnNames(String owner, String tableName)
    {
        GetColumnNamesRequest gcnr = 
                new GetColumnNamesRequest(owner, tableName);

        if (Thread.currentThread() == _worker)
        {
            handleGetColumnNames(gcnr);
        }
        else
        {
            enqueueRequest(gcnr);
        }

        return gcnr.names;
    }

    /**
     * Empty array on failure; null only when the request never ran.
     */
    public Class[] getColumnClasses(String owner, String tableName)
    {
        GetColumnClassesRequest gccr = 
                new GetColumnClassesRequest(owner, tableName);

        if (Thread.currentThread() == _worker)
        {
            handleGetColumnClasses(gccr);
        }
        else
        {
            enqueueRequest(gccr);
        }

        return gccr.classes;
    }

    /**
     * null when the first metadata lookup fails or the request never ran.
     */
    public TableInfo getTableInfo(String owner, String tableName)
    {
        
        GetTableInfoRequest gtir = 
                new GetTableInfoRequest(owner, tableName);

        if (Thread.currentThread() == _worker)
        {
            handleGetTableInfo(gtir);
        }
        else
        {
            enqueueRequest(gtir);
        }

        return gtir.info;
    }


    /**
     * Disconnects when the object is garbage-collected while still connected.
     */
    protected void finalize() throws Throwable
    {
        disconnect();
        super.finalize();
    }

    /**
     * Applies only to statements and result sets created afterwards.
     */
    public void setMaximumRowCount(int rowCount)
    {
        _maxRows = rowCount;
    }

    public int getMaximumRowCount()
    {
        return _maxRows;
    }

    public int getResultSetCount()
    {
        return (_resultSetList == null ? 0 : _resultSetList.size());
    }

    /**
     * Returns null for an index at or past the count, or when nothing is cached.
     */
    public ISQLResultSet getResultSet(int index)
    {
        ISQLResultSet r;

        if (_resultSetList != null && index < _resultSetList.size())
        {
            r = (ISQLResultSet) _resultSetList.elementAt(index);
        }
        else
        {
            r = null;
        }
        return r;
    }

    /**
     * Closes every cached result set before dropping the list and resetting the update count;
     * releaseData, by contrast, only empties the list.
     */
    public void discardResultSets()
    {
        if (_resultSetList != null)
        {
            // Close them all
            int size = _resultSetList.size();
            for (int i=0; i<size; i++)
            {
                ( (ISQLResultSet) _resultSetList.elementAt(i)).close();
            }
            _resultSetList.removeAllElements();
            _resultSetList = null;
        }
        _updateCount = -1;
    }

    public String getName()
    {
        return _connectionInfo.connectionName;
    }

    public String getUserID()
    {
        return _userName;
    }

    void setUserID(String newUserID)
    {
        _userName = newUserID;
    }

    /**
     * Returns false for type 0 without contacting the server; other types switch the catalog and
     * return true, or throw the stored SQLException.
     */
    public boolean setCatalog(String catalog) throws SQLException
    {
        boolean ok;

        if (getDatabaseType() == 0)
        {
            ok = false;
        }
        else
        {
            SetCatalogRequest scr = new SetCatalogRequest(catalog);
            if (Thread.currentThread() == _worker)
            {
                this.handleSetCatalog(scr);
            }
            else
            {
                enqueueRequest(scr);
            }
    
            if (scr.sqlException != null)
            {
                throw scr.sqlException;
            }
    
            ok = true;
        }
        return ok;
    }

    /**
     * Type 0 returns the catalog read at connect time; other types ask the driver on every call.
     */
    public String getCatalog()
    {
        String databaseName;

        if (getDatabaseType() == 0)
        {
            databaseName = this._catalog;
        }
        else
        {
            GetCatalogRequest gcr = new GetCatalogRequest();
            if (Thread.currentThread() == _worker)
            {
                this.handleGetCatalog(gcr);
            }
            else
            {
                enqueueRequest(gcr);
            }

            databaseName = gcr.name;
        }
        return databaseName;
    }

    /**
     * ok stays false on types other than 0 and 2.
     */
    public boolean saveOptions(String user, String[] name, String[] value,
                                String[] defaultValue)
    {
        SaveOptionsRequest sor = new SaveOptionsRequest(user, name, value, 
                                                        defaultValue);

        if (Thread.currentThread() == _worker)
        {
            handleSaveOptions(sor);
        }
        else
        {
            enqueueRequest(sor);
        }

        return sor.ok;
    }

    /**
     * Builds one batch of SET OPTION user.name=value statements, each ending in ';' and a newline,
     * and runs it once; for example user PUBLIC, name Date_format and value YYYY-MM-DD give SET
     * OPTION PUBLIC.Date_format='YYYY-MM-DD';. A null value leaves the right side empty. Missing
     * PUBLIC defaults are created first, and empty name arrays succeed without a round trip.
     */
    private boolean saveOptionsToASA(String user, String[] name, 
                                        String[] value, String[] defaultValue)
    {
        boolean answer;
        StringBuffer sb;
        int nameLength, i;

        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(new StringBuffer("Saving options for ").append(
                user).toString());
        }

        // Make sure that these public settings exist
        ensurePublicSettingsExist(name, defaultValue);

        // Make a statement that saves all of the options
        sb = new StringBuffer();

        nameLength = name.length;
        for (i=0; i<nameLength; i++)
        {
            sb.append("SET OPTION ");

            sb.append(user);
            sb.append(".");
            sb.append(name[i]);
            sb.append("=");
            if( value[i] != null )
                sb.append(quoteString(value[i]));
            sb.append(";\n");
            
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer("  ").append(
                    name[i]).append(" = ").append(
                    value[i]).toString());
            }
        }

        // Go to the server to save the options
        if (sb.length() != 0)
        {
            try
            {
                // Execute the command
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.printlnEx(new StringBuffer(
                        "Note! Saving database options using the following " +
                            "statement(s)\n").
                                append(sb.toString()).toString());
                }
                Statement st = createReadOnlyStatement();
                st.execute(sb.toString());
                answer = true;
                st.close();
                st = null;
            }
            catch (SQLException e)
            {
                answer = false;
            }
        }
        else
        {
            answer = true;
        }

        return answer;
    }    // saveOptionsToASA

    /**
     * For each name, looks up the PUBLIC row in SYSOPTIONS and, when it is absent, null or empty,
     * creates it with SET OPTION PUBLIC.name= set to the quoted default. A failing creation is
     * ignored; a failing lookup stops the remaining names.
     */
    private void ensurePublicSettingsExist(String[] name, 
                                           String[] defaultValue)
    {
        StringBuffer sb;
        ResultSet rs = null;
        Statement st = null;
        int length;

        // Make sure that option PUBLIC.xxx exists on the server.
        // If it doesn't, create the setting to be equal to the
        // value of defaultValue.
        sb = new StringBuffer();

        length = name.length;
        try
        {
            st = createReadOnlyStatement();

            for (int i=0; i<length; i++)
            {
                sb.setLength(0);
                sb.append(
                    "SELECT \"setting\" from SYSOPTIONS where ( user_name=");
                sb.append("'PUBLIC' AND ");
                sb.append("\"option\"=");
                sb.append("'");
                sb.append(name[i]);
                sb.append("'");
                sb.append(")");

                // found remains true only through every step: a result set, a first row, and a
                // non-null, non-empty setting.
                boolean found = st.execute(sb.toString());
                if (found == true)
                {
                    // fetch the result set
                    rs = st.getResultSet();
                    found = rs != null;
                    if (found == true)
                    {
                        // go to the first row
                        found = rs.next();
                        if (found == true)
                        {
                            // get the first (and only) column
                            Object setting = rs.getObject(1);
                            found = setting != null;
                            if (found == true)
                            {
                                found = setting.toString().length() != 0;
                            }
                        }
                    }
                }

                // If the option wasn't found,  add it on the server
                if (found == false)
                {
                    // Make a statement that saves the default option
                    sb.setLength(0);
                    sb.append("SET OPTION PUBLIC.");
                    sb.append(name[i]);
                    sb.append("=");
                    sb.append(quoteString(defaultValue[i]));

                    try
                    {
                        if (false && Dbg.enabled("Connection"))
                        {
                            Dbg.printlnEx(
                                new StringBuffer("Note! Creating public " +
                                    "option \"").
                                    append(name[i]).append("\" with default " +
                                    "value \"").
                                    append(defaultValue[i]).append("\"").
                                    toString());
                        }
                        st.execute(sb.toString());
                    }
                    catch (SQLException e)
                    {
                    }
                }
            }
        }
        catch (SQLException e)
        {
            // Do nothing.  Don't fail if any exception occurs 
            // when attempting to save the option.
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e) { }
                            
                rs = null;
            }
            if (st != null)
            {
                closeStatement(st);
                st = null;
            }
        }
    }    // ensurePublicSettingsExist


    /**
     * ok is true on types 0 and 2 even when nothing was found; options not found stay null in
     * value.
     */
    public boolean loadOptions(String user, String[] name, String[] value)
    {
        LoadOptionsRequest lor = new LoadOptionsRequest(user, name, value);

        if (Thread.currentThread() == _worker)
        {
            handleLoadOptions(lor);
        }
        else
        {
            enqueueRequest(lor);
        }

        return lor.ok;
    }    // loadOptions


    /**
     * Fills value[i] from the user's own settings first, then from PUBLIC for any slot still null;
     * slots already non-null on entry are left as they are. Nothing is loaded on a utility
     * database.
     */
    private void loadOptionsASA(String user, String[] name, String[] value)
    {
        if (!_isUtilityDatabase)
        {
            // fetch the user's options
            loadASAOptionsForUserID(user, name, value);

            // fetch PUBLIC options for any that are still missing
            boolean hasAllOptions = true;
            int length = name.length;
            for (int i=0; i<length; i++)
            {
                if (value[i] == null)
                {
                    hasAllOptions = false;
                    break;
                } 
            }
            if (hasAllOptions == false )
            {
                loadASAOptionsForUserID("PUBLIC", name, value);
            }
        }
    }    // loadOptionsASA


    /**
     * Queries SYSOPTIONS for this user, asking only for names whose slot in value is still null,
     * then fills each such slot from the matching row by case-insensitive name, trimming the
     * setting. Slots without a row stay null, and query failures are ignored.
     */
    void loadASAOptionsForUserID(String user, String[] name, 
                                           String[] value)
    {
        StringBuffer foundOptions = null;
        Statement st = null;

        if (false && Dbg.enabled("Connection"))
        {
            StringBuffer sb = new StringBuffer(1024);
            sb.append(new StringBuffer("Loading options for ").
                append(user).append("\n").toString());
            sb.append("Initial settings:\n");
            for (int i=0; i<name.length; i++)
            {
                sb.append(new StringBuffer("  ").append(
                    name[i]).append(" = ").toString());
                if (value[i] == null)
                {
                    sb.append("(null)\n");
                }
                else
                {
                    sb.append(new StringBuffer(value[i]).append("\n").toString());
                }
            }
            Dbg.printlnEx(sb.toString());
            sb = null;
        }

        // Make a statement that fetches the options
        int length = name.length;
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT \"option\",\"setting\" from SYSOPTIONS where user_name=");
        sb.append("'");
        sb.append(user);
        sb.append("'");
        sb.append(" AND ");
        sb.append("\"option\"");
        sb.append(" in (");
        boolean addedName = false;
        for (int i=0; i<length; i++)
        {
            if (value[i] == null)
            {
                if (addedName == true)
                {
                    // this is not the first name
                    sb.append(",");
                }
                sb.append("'");
                sb.append(name[i]);
                sb.append("'");
                addedName = true;
            }
        }
        sb.append(")");

        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(new StringBuffer(
                "Using the following SQL to get options:\n").append(
                    sb.toString()).toString());
        }

        if (false && Dbg.enabled("Connection"))
        {
            foundOptions = new StringBuffer(1024);
        }

        try
        {
            st = createReadOnlyStatement();

            ResultSet rs = st.executeQuery(sb.toString());
            // Find each option
            while (rs.next() != false)
            {
                String option = rs.getString(1);
                String setting = rs.getString(2);
                if (option != null && setting != null)
                {
                    // Match up the returned option with the list
                    option = option.trim();
                    // Only the first still-null slot with the returned name is filled; a later
                    // duplicate name in the array is filled only by another row with that name.
                    for (int i=0; i<length; i++)
                    {
                        if (value[i] == null)
                        {
                            if (option.equalsIgnoreCase(name[i]))
                            {
                                value[i] = setting.toString().trim();
                                if (false && Dbg.enabled("Connection"))
                                {
                                    foundOptions.append(new StringBuffer("  ").
                                        append(option).append(" = ").
                                        append(setting).append("\n").
                                        toString());
                                }
                                break;
                            }
                        }
                    }
                }
            }
            rs.close();
        }
        catch (SQLException e) 
        {
        }

        if (false && Dbg.enabled("Connection"))
        {
            if (foundOptions.length() != 0)
            {
                Dbg.printlnEx(foundOptions.toString());
            }
            else
            {
                Dbg.printlnEx("No options returned from server");
            }
            foundOptions = null;
        }

        if (st != null)
        {
            closeStatement(st);
            st = null;
        }
    }    // loadASAOptionsForUserID

    /**
     * Works out the server type from the driver's product name: the two type-0 names give 0, or 2
     * when the product version contains "IQ"; two other names give 1; a name containing the third
     * family literal gives 2. Unknown names, metadata failures or a missing connection keep the
     * configured default, and whatever is chosen is cached until releaseData or
     * initializeConnection reset it.
     */
    public int getDatabaseType()
    {
        if (_databaseType == -1)
        {
            // start with the default
            _databaseType = isql.options.defaultDatabaseType;

            if (_connection != null)
            {
                try
                {
                    DatabaseMetaData dbmd = _connection.getMetaData();
                    String productName = dbmd.getDatabaseProductName();

                    if (false && Dbg.enabled("Connection"))
                    {
                        Dbg.printlnEx(new StringBuffer("Database product name=").append(
                                        productName).toString());
                    }
            
                    if (productName.indexOf("Adaptive Server Anywhere") != -1
                        || productName.equals("Sybase SQL Anywhere"))
                    {
                        String productVersion = dbmd.getDatabaseProductVersion();

                        if (productVersion != null && productVersion.length() > 0
                            && productVersion.indexOf("IQ") != -1)
                        {
                            // This database uses the IQ stored procedures
                            _databaseType = 2;
                        }
                        else
                        {
                            // This database uses the ASA stored procedures
                            _databaseType = 0;
                        }
                    }
                    else if (productName.equals("Sybase SQL Server")
                        || productName.equals("Adaptive Server Enterprise"))
                    {
                        // This database uses the ASE stored procedures
                        _databaseType = 1;
                    }
                    else if (productName.indexOf("Adaptive Server IQ") != -1)
                    {
                        // IQ data warehouse
                        _databaseType = 2;
                    }
                }
                catch (SQLException e)
                {
                    // Do not fail; keep the default.
                    if (false && Dbg.enabled("Connection"))
                    {
                        Dbg.printlnEx(e, "Could not get database product name");
                    }
                }
            }

            if (false && Dbg.enabled("Connection"))
            {
                switch (_databaseType)
                {
                    case 0:
                        Dbg.printlnEx("Database type is: ASA");
                        break;

                    case 1:
                        Dbg.printlnEx("Database type is: ASE");
                        break;

                    case 2:
                        Dbg.printlnEx("Database type is: IQ");
                        break;

                    default:
                        Dbg.printlnEx(
                            new StringBuffer("Database type is: ").append(
                                _databaseType).toString());
                        break;
                }
            }
        }
        return _databaseType;
    }    // getDatabaseType


    /**
     * Wraps text in single quotes and doubles each embedded single quote; for example it's becomes
     * 'it''s'.
     */
    private static String quoteString(String text)
    {
        int length;
        char character;
        StringBuffer answer;

        answer = new StringBuffer();

        answer.append("'");

        length = text.length();
        for (int i=0; i<length; i++)
        {
            character = text.charAt(i);

            // escape single quotes that appear within the string
            if (character == '\'')
            {
                answer.append(character);
            }
            answer.append(character);
        }
        answer.append("'");

        return answer.toString();
    }

    // Lists the options of a user through the ListOptionsClient.  Returns
    // true if the request succeeded, false otherwise.

    public boolean listOptions(String user, int settingCategory,
                               ListOptionsClient client)
    {
        // Returns false when refused while disconnected, because ok starts false.
        ListOptionsRequest lor = 
            new ListOptionsRequest(user, settingCategory, client);

        if (Thread.currentThread() == _worker)
        {
            handleListOptions(lor);
        }
        else
        {
            enqueueRequest(lor);
        }

        return lor.ok;
    }

    /**
     * Runs the runnable synchronously on the worker and rethrows its Exception.
     */
    void callbackOnWorkerThread(Runnable runnable) throws Exception
    {
        callbackOnWorkerThread(runnable, false);
    }

    /**
     * On the worker the runnable runs inline and its exceptions propagate directly. Otherwise it
     * is queued: in synchronous mode an Exception from run is rethrown here, while async mode
     * returns once the worker has taken the request and reports the runnable's failures itself.
     */
    void callbackOnWorkerThread(Runnable runnable, boolean async)
        throws Exception
    {
        if (Thread.currentThread() == _worker)
        {
            runnable.run();
        }
        else
        {
            CallbackRequest cr = new CallbackRequest(runnable);
            if (async)
                cr.type = REQ_ASYNC_CALLBACK;
            enqueueRequest(cr);
            if (cr.e != null)
                throw cr.e;
        }
    }

    /**
     * -1 when the last execution produced no update count or the results were discarded.
     */
    public int getUpdateCount()
    {
        return _updateCount;
    }

    /**
     * Returns the plan lines, or null when none were produced; an SQL error's localised message is
     * appended to errorMessage when one is given. planType selects the plan function on types 0
     * and 2 and is not used on type 1.
     */
    public Vector getPlan(String sql, int planType,
                          StringBuffer errorMessage)
    {
        PlanRequest pr = new PlanRequest(sql, planType);
        if (Thread.currentThread() == _worker)
        {
            handlePlan(pr);
        }
        else
        {
            enqueueRequest(pr);
        }
        if (pr.sqlException != null)
        {
            if (errorMessage != null)
                errorMessage.append(pr.sqlException.getLocalizedMessage());
        }

        return pr.plan;
    }

    /**
     * Creates a forward-only, read-only statement, falling back to a default statement when the
     * driver rejects that type with UnsupportedOperationException or SQL state HYC00; other SQL
     * errors propagate. Types 0 and 2 with a SybStatement get _maxRows as fetch size.
     */
    private Statement createReadOnlyStatement() throws SQLException
    {
        Statement st = null;

        try 
        {

            try
            {
                st = _connection.createStatement(
                        ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
            }
            catch (UnsupportedOperationException e)
            {
                // Some drivers can't create a result set of a given type.
                st = _connection.createStatement();
            }
            catch (SQLException e)
            {
                if (e.getSQLState() != null && 
                    e.getSQLState().equals("HYC00"))
                {
                    st = _connection.createStatement();
                }
                else
                {
                    throw e;
                }
            }

            if ((_databaseType == 0 || _databaseType == 2) &&
                st instanceof SybStatement)
            {
                // Limit the number of rows fetched at a time
                ( (SybStatement) st).setFetchSize(_maxRows);
            }
        }
        catch (SQLException e)
        {
            throw e;    // handle in the caller
        }
        return st;
    }

    /**
     * Prepares with the current _maxRows as fetch size.
     */
    private PreparedStatement createPreparedStatement(String sql)
                throws SQLException
    {
        return prepareReadOnlyStatement(_connection, sql, _maxRows);
    }

    /**
     * Closing the statement closes its lazily read result set too, so the cached list is discarded
     * along with it.
     */
    private void closePreviousStatement()
    {
        if (_previousStatement != null)
        {
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer("--- Closing previous statement ").append(
                    Integer.toHexString(_previousStatement.hashCode())
                    ).toString());
            }
            closeStatement(_previousStatement);
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer("--- Statement ").append(
                    Integer.toHexString(_previousStatement.hashCode())).append
                    (" is closed").toString());
            }
            _previousStatement = null;
            discardResultSets();

            
        }
    }

    /**
     * Prepares a forward-only, read-only statement with the same fallbacks as
     * createReadOnlyStatement, and reports any other exception as an SQLException carrying its
     * message. If an interrupt was requested meanwhile, it throws a cancel error instead of
     * returning the statement.
     */
    private PreparedStatement prepareReadOnlyStatement(Connection conn, 
                                                       String sql,
                                                       int maxRows) 
        throws SQLException
    {
        PreparedStatement ps = null;

        if (false & Dbg.enabled("Connection"))
        {
            Dbg.printlnEx(
                new StringBuffer("Preparing: ").append(sql).toString());
        }

        try
        {
            // Always try to create a read-only cursor first
            try
            {
                ps = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
                                           ResultSet.CONCUR_READ_ONLY);
                if (false && Dbg.enabled("Connection"))
                {
                    SQLWarning w = conn.getWarnings();
                    while (w != null)
                    {
                        Dbg.printlnEx(w, 
                            new StringBuffer("Warning preparing statement: ").
                                append(sql).toString());
                        w = w.getNextWarning();
                    }
                }
            }
            catch (UnsupportedOperationException e)
            {
                // Some drivers can't create a result set of a given type.
                ps = conn.prepareStatement(sql);
            }
            catch (SQLException e)
            {
                String state = e.getSQLState();
                if (state != null &&
                    state.equals("HYC00"))
                {
                    ps = conn.prepareStatement(sql);
                }
                else
                {
                    if (false & Dbg.enabled("Connection"))
                    {
                        Dbg.printlnEx(e, "Note! Got exception during call to Connection.prepareStatement");
                    }

                    throw e;
                }
            }
            catch (Exception e)
            {
                // Report any other exception as an SQLException
                throw new SQLException(e.getLocalizedMessage());
            }

            // Checked after preparing, so a cancel requested during a slow prepare stops
            // handleExecute before anything runs.
            if (_interruptRequested)
            {
                // return as if there was a SQLException
                if (false && Dbg.enabled("Connection"))
                {
                    Dbg.println("Simulating SQLException for user interrupt");
                }
                throw new SQLException(
                    ISQLResource.getISQLString(ErrorMessagesBase.getName(), 
                                                "Operation was cancelled"));
            }

            if ((_databaseType == 0 || _databaseType == 2) &&
                ps instanceof SybStatement)
            {
                // Limit the number of rows fetched at a time
                ((SybStatement) ps).setFetchSize(maxRows);
            }
        }
        catch (SQLException e)
        {
            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(e, new StringBuffer(
                    "Error! prepareStatement() failed.\nSQL: ").append(
                    sql).toString());
            }

            throw e;
        }
        return ps;
    }    // prepareReadOnlyStatement


    boolean validateCurrentThread()
    {
        return validateCurrentThread(this);
    }

    static boolean validateCurrentThread(ISQLConnectionImpl conn)
    {
        boolean ok;

        if (false && Dbg.enabled("Connection"))
        {
            if (Thread.currentThread() != conn._worker)
            {
                Dbg.printlnEx("Internal Error! Not on database interface thread");
                Thread.dumpStack();
                ok = false;
            }
            else
            {
                ok = true;
            }
        }
        else
        {
            ok = true;
        }
        return ok;
    }

    /**
     * Quotes an identifier with the driver's quote string and doubles a one-character quote inside
     * it; for example with " the name a"b becomes "a""b". Type 1 returns names bare; a null, empty
     * or single-space quote string also means no quoting, and a metadata failure falls back to
     * double quotes.
     */
    private String quoteIdentifier(String identifier)
    {
        if (_databaseType == 1)
        {
            // ASE identifiers are not quoted
            return identifier;

        }

        StringBuffer answer;
        String identifierQuoteString;
        try
        {
            identifierQuoteString = _connection.getMetaData().
                        getIdentifierQuoteString();
            if (identifierQuoteString == null || 
                identifierQuoteString.length() == 0 ||
                identifierQuoteString.equals(" "))
            {
                return identifier;
            }
        }
        catch (Exception e)
        {
            // Assume double quotes
            identifierQuoteString = "\"";
        }
        answer = new StringBuffer(identifier.length() + 16);
        answer.append(identifierQuoteString);

        for (int len=identifier.length(), i=0; i<len; i++)
        {
            char ch = identifier.charAt(i);
            answer.append(ch);

            // double a single-character quote that appears within the
            // identifier
            if (identifierQuoteString.length() == 1 && 
                 ch == identifierQuoteString.charAt(0))
            {
                answer.append(ch);
            }
        }

        answer.append(identifierQuoteString);

        return answer.toString();
    }    // quoteIdentifier

    /**
     * Quotes owner and table separately and joins them with a dot; for example owner dba and table
     * t give "dba"."t" with a double-quote quote string, and a null owner gives just the quoted
     * table.
     */
    String quoteOwnerAndTableName(String owner, String table)
    {
        String name;

        if (owner == null)
        {
            name = quoteIdentifier(table);
        }
        else
        {
            name = new StringBuffer(quoteIdentifier(owner)).append(".").append(
                         quoteIdentifier(table)).toString();
        }

        return name;
    }    // quoteOwnerAndTableName


    // Inner Classes
    // ------------------------------------------------------------------------
    class MsgHandler
        implements SybMessageHandler, ASAMessageHandler
    {
        private final int MSG_STATE_INFO = 128;
        private final int MSG_STATE_STATUS = 129;
        /**
         * WARNING and ACTION states are written at output level 4; every other state goes to
         * addStringToViewer.
         */
        private final int MSG_STATE_WARNING = 130;
        private final int MSG_STATE_ACTION = 131;
        /**
         * Severity threshold in handleASEJConnectMessage: messages at or above it are handed back
         * to the driver as errors.
         */
        private final int DB_BASE_ERR = 11;

        private final int BRIDGE_INFO = 128;
        /**
         * Bridge error codes; WARNING and ACTION are written at level 4 and other codes go to
         * addStringToViewer.
         */
        private final int BRIDGE_WARNING = 129;
        private final int BRIDGE_ACTION = 130;
        private final int BRIDGE_STATUS = 131;

        /**
         * Chooses which routine interprets messages, fixed when initializeConnection installs the
         * handler for the driver family.
         */
        private boolean _forJConnect;

        // Constructor

        MsgHandler(boolean forJConnect)
        {
            _forJConnect = forJConnect;
        }

        /**
         * Implements both driver callbacks: returns null for messages it consumed and the original
         * exception otherwise.
         */
        public SQLException messageHandler(SQLException e)
        {
            if (_forJConnect)
            {
                if (handleJConnectMessage(e))
                    e = null;
            }
            else
            {
                if (handleBridgeMessage(e))
                    e = null;
            }

            return e;
        }

        /**
         * Treats any message without an SQL state as informational: warning and action codes are
         * written at level 4, others go to the viewer. Messages that carry a state are returned
         * unhandled.
         */
        protected boolean handleBridgeMessage(SQLException e)
        {
            String sqlState = e.getSQLState();
            int errorCode = e.getErrorCode();
            boolean handled = false;

            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer(
                    "Received async message. sqlState=").append(sqlState).append(
                    ", errorCode=").append(errorCode).append(", message=").append(
                    e.getMessage()).toString());
            }

            if (sqlState == null)
            {
                String message = e.getMessage();
                switch (errorCode)
                {
                    case BRIDGE_WARNING:        // warning
                    case BRIDGE_ACTION:         // informational message
                        isql.getIO(ISQLConnectionImpl.this).writeln(message, 4);
                        break;
    
                    default:
                        addStringToViewer(message);
                        break;
                }
                handled = true;
            }
            return handled;
        }    // handleBridgeMessage

        /**
         * Type-1 connections are passed to handleASEJConnectMessage. Otherwise only messages with
         * error code 0, no SQL state and extended information are consumed; they are routed by
         * state, and any attached parameter rows are shown as a table.
         */
        protected boolean handleJConnectMessage(SQLException e)
        {
            if (getDatabaseType() == 1)
            {
                return handleASEJConnectMessage(e);
            }
            String sqlState = e.getSQLState();
            int errorCode = e.getErrorCode();
            boolean handled=false;

            if (false && Dbg.enabled("Connection"))
            {
                Dbg.printlnEx(new StringBuffer(
                    "Received async message. sqlState=").append(sqlState).append(
                    ", errorCode=").append(errorCode).append(", message=").append(
                    e.getMessage()).toString());
            }

            if (errorCode == 0 && sqlState == null && e instanceof EedInfo)
            {
                String message = e.getMessage();

                switch ( ( (EedInfo) e).getState())
                {
                    case MSG_STATE_WARNING:        // warning
                    case MSG_STATE_ACTION:         // informational message
                        isql.getIO(ISQLConnectionImpl.this).writeln(message, 4);
                        break;

                    default:
                        addStringToViewer(message);
                        break;
                }
                handled = true;

                // Show any extended error data that came with the message
                if ( ( (EedInfo) e).getStatus() != 0)
                {
                    // When getStatus is non-zero, the parameter result set attached to the message
                    // is printed; errors reading it are ignored.
                    ResultSet rs = ( (EedInfo) e).getEedParams();

                    try
                    {
                        handleExtendedEedInfo(rs);
                    }
                    catch (SQLException ignore) { }
                }
            }
            return handled;
        }    // handleJConnectMessage

        /**
         * While a plan is being captured, every message text goes into _showPlanText. Otherwise
         * messages at or above DB_BASE_ERR severity are handed back as errors, and lower ones lose
         * one trailing newline and are buffered when a results processor is active, else written
         * at level 0. Messages without extended information are consumed as well.
         */
        private boolean handleASEJConnectMessage(SQLException e)
        {
            if(e != null && e instanceof EedInfo)
            {
                EedInfo info = (EedInfo)e;
                String message = e.getMessage();
                if(_temporarilyInterceptMessageHandler)
                {
                    _showPlanText.append(message);
                    return true;
                }
                if(info.getSeverity() >= DB_BASE_ERR)
                    return false;
                if(message != null && message.length() > 0)
                {
                    if(message.endsWith("\n"))
                        message = message.substring(0, message.length() - 1);
                    if(_bufferedAsyncMessages != null)
                        _bufferedAsyncMessages.addElement(message);
                    else
                        isql.getIO(ISQLConnectionImpl.this).writeln(message, 0);
                }
            }
            return true;
        }

        /**
         * Writes a tab-separated header of column labels, then one tab-separated line per row,
         * with NULL for SQL nulls.
         */
        protected void handleExtendedEedInfo(ResultSet rs) throws SQLException
        {
            ResultSetMetaData rsmd = rs.getMetaData();
            int cols = rsmd.getColumnCount();

            // Add the column labels to the viewer.
            StringBuffer sb = new StringBuffer();
            for (int j=1; j<=cols; j++)
            {
                if (j > 1)
                {
                    sb.append("\t");
                }
                sb.append(rsmd.getColumnLabel(j));
            }
            addStringToViewer(sb.toString());

            while (rs.next() != false)
            {
                sb.setLength(0);

                // Read the row and add it to the viewer.
                for (int j=1; j<=cols; j++)
                {
                    if (j > 1)
                    {
                        sb.append("\t");
                    }

                    String value = rs.getString(j);
                    if (rs.wasNull() != false)
                    {
                        sb.append("NULL");
                    }
                    else
                    {
                        sb.append(value);
                    }
                }
                addStringToViewer(sb.toString());
            }
        }

        /**
         * Writes at level 3 only when the ISQL_MESSAGES preference has the async bit set; a null
         * message becomes an empty line.
         */
        private void addStringToViewer(String msg)
        {
            // Do not show the string unless the preference is set
            if ( ( Preferences.getIntOption(ISQLConnectionImpl.this, Preferences.ISQL_MESSAGES) &
                   Preferences.ISQL_MESSAGES_ASYNC) == 0)
            {
                return;
            }

            if (msg == null)
            {
                msg = "";
            }

            isql.getIO(ISQLConnectionImpl.this).writeln(msg, 3);
        }

    }    // MsgHandler

    /**
     * Base of all requests: type selects the handler in run, and runtimeError carries an Error
     * from the worker back to enqueueRequest. Subclasses add input fields and result fields that
     * the handler fills in place.
     */
    static class Request
    {
        Request(int type)
        {
            this.type = type;
            runtimeError = null;
        }

        // Members

        int type;
        Error runtimeError;    // set if the request failed because of a runtime
                // error.

    }
    /**
     * warnings, when non-null, collects driver warnings and, in silent mode, the failure messages.
     */
    static class ConnectRequest extends Request
    {
        ConnectRequest(Component parent, boolean silent, Vector warnings)
        {
            super(REQ_CONNECT);
            this.silent = silent;
            this.parent = parent;
            this.warnings = warnings;
        }

        public String toString()
        {
            return new StringBuffer("[ConnectRequest:").
                append("silent=").append(silent).
                append(",parent=").append(parent).
                append(",warnings=").append(warnings).
                append("]").
                toString();
        }

        // Members

        boolean silent;
        Component parent;
        Vector warnings;

    }

    /**
     * ok starts false and is set by handleExecute; execute copies warning, error and errorMessage
     * into the caller's arrays.
     */
    static class ExecuteRequest extends Request
    {
        ExecuteRequest(String sql, boolean containsODBCEscapeSequence, 
                       int cachingHint, ResultsProcessor resultsProcessor)
        {
            super(REQ_EXECUTE);

            this.sql = sql;
            this.warning = null;
            this.error = null;
            this.errorMessage = null;
            this.containsODBCEscapeSequence = containsODBCEscapeSequence;
            this.cachingHint = cachingHint;
            this.resultsProcessor = resultsProcessor;
            this.ok = false;
        }

        public String toString()
        {
            return new StringBuffer("[ExecuteRequest:").
                append("sql=").append(sql).
                append(",containsODBCEscapeSequence=").
                    append(containsODBCEscapeSequence).
                append(",cachingHint=").append(cachingHint).
                append(",warning=").append(warning).
                append(",error=").append(error).
                append(",errorMessage=").append(errorMessage).
                append(",resultsProcessor=").append(
                            resultsProcessor == null ? "null" 
                            : resultsProcessor.getClass().getName()).
                append("]").
                toString();
        }

        // Members

        String sql;
        SQLException error;
        String errorMessage;
        SQLWarning warning;
        boolean containsODBCEscapeSequence;
        /**
         * 1 limits caching to the first result; other values follow the showMultipleResultSets
         * preference.
         */
        int cachingHint;
        ResultsProcessor resultsProcessor;
        boolean ok;

    }
    /**
     * Reuses the execute fields for sql, error and message but is dispatched to handleCheckSyntax
     * through its own type.
     */
    static class CheckSyntaxRequest extends ExecuteRequest
    {
        CheckSyntaxRequest(String sql)
        {
            super(sql, false, 0, null);
            this.type = REQ_CHECK_SYNTAX;
        }

        public String toString()
        {
            return new StringBuffer("[CheckSyntaxRequest:").
                append("sql=").append(sql).
                append(",error=").append(error).
                append(",errorMessage=").append(errorMessage).
                append("]").
                toString();
        }
    }
    static class CreateTableRequest extends Request
    {
        CreateTableRequest(String owner, String table,
                           TableGenitor genitor)
        {
            super(REQ_CREATE_TABLE);
            this.owner = owner;
            this.tableName = table;
            this.genitor = genitor;

            this.ok = false;
            this.sqlException = null;
        }

        public String toString()
        {
            return new StringBuffer("[CreateTableRequest:").
                append("owner=").append(owner).
                append(",tableName=").append(tableName).
                append(",genitor=").append(genitor).
                append("]").
                toString();
        }

        // Members

        String owner;
        String tableName;
        TableGenitor genitor;

        boolean ok;
        SQLException sqlException;

    }
    static class ListTablesRequest extends Request
    {
        ListTablesRequest(String catalog, String schema, String table, 
                          int options, ArrayList schemas, ArrayList names)
        {
            super(REQ_LIST_TABLES);
            this.catalog = catalog;
            this.schema = schema;
            this.table = table;
            this.options = options;
            this.schemas = schemas;
            this.names = names;
        }

        public String toString()
        {
            return new StringBuffer("[ListTablesRequest:").
                append("catalog=").append(catalog).
                append(",schema=").append(schema).
                append(",table=").append(table).
                append(",options=").append(options).
                append(",schemas=").append(schemas).
                append(",names=").append(names).
                append("]").
                toString();
        }

        // Members

        ArrayList schemas;        // filled with the schema of each table
        ArrayList names;        // filled with the name of each table
        String catalog, schema, table;
        /**
         * 0 means no type filter is passed to getTables.
         */
        int options;

    }
    /**
     * name and owner are filled in step; pattern is a LIKE pattern that handleListProcedures
     * defaults to %.
     */
    static class ListProceduresRequest extends Request
    {
        ListProceduresRequest(String catalog, String schema, String procedure, 
                              ArrayList owner, ArrayList name)
        {
            super(REQ_LIST_PROCEDURES);
            this.catalog = catalog;
            this.schema = schema;
            this.pattern = procedure;
            this.name = name;
            this.owner = owner;
        }

        public String toString()
        {
            return new StringBuffer("[ListProceduresRequest:").
                append("catalog=").append(catalog).
                append(",schema=").append(schema).
                append(",pattern=").append(pattern).
                append(",owner=").append(owner).
                append(",name=").append(name).
                append("]").
                toString();
        }

        // Members

        String catalog, schema, pattern;
        ArrayList name;
        ArrayList owner;
    }

    /**
     * The boolean constructor keeps no error list; the Vector constructor forces ignoreErrors so
     * failures are collected instead of prompted.
     */
    static class AddTableDataRequest extends Request
    {
        AddTableDataRequest(String owner, String table,
                            TableGenitor genitor, boolean ignoreErrors)
        {
            super(REQ_ADD_TABLE_DATA);
            this.tableName = table;
            this.owner = owner;
            this.genitor = genitor;
            this.ignoreErrors = ignoreErrors;
            this.errors = null;
            this.ok = false;
        }

        AddTableDataRequest(String owner, String table,
                            TableGenitor genitor, Vector errors)
        {
            super(REQ_ADD_TABLE_DATA);
            this.owner = owner;
            this.tableName = table;
            this.genitor = genitor;
            this.ignoreErrors = true;
            this.errors = errors;
            this.ok = false;
        }

        public String toString()
        {
            return new StringBuffer("[AddTableDataRequest:").
                append("owner=").append(owner).
                append(",tableName=").append(tableName).
                append(",genitor=").append(genitor).
                append(",ignoreErrors=").append(ignoreErrors).
                append(",errors=").append(errors).
                append("]").
                toString();
        }

        // Members

        boolean ok;
        String owner;
        String tableName;
        TableGenitor genitor;
        boolean ignoreErrors;
        Vector errors;        // Can be null;
    }
    /**
     * names is created here and returned directly by getDatabaseNames.
     */
    static class GetDatabaseNamesRequest extends Request
    {
        GetDatabaseNamesRequest()
        {
            super(REQ_GET_DATABASE_NAMES);
            names = new ArrayList();
        }

        public String toString()
        {
            return "[GetDatabaseNamesRequest]";
        }

        // Members
        ArrayList names;
    }
    static class GetCatalogRequest extends Request
    {
        GetCatalogRequest()
        {
            super(REQ_GET_CATALOG);
            name = null;
        }

        public String toString()
        {
            return "[GetCatalogRequest]";
        }

        // Members
        String name;

    }
    static class SetCatalogRequest extends Request
    {
        SetCatalogRequest(String name)
        {
            super(REQ_SET_CATALOG);
            this.catalog = name;
            this.sqlException = null;
        }

        public String toString()
        {
            return new StringBuffer("[SetCatalogRequest: ").append(
                "catalog=").append(catalog).append("]").toString();
        }

        // Members

        String catalog;
        
        SQLException sqlException;
    }
    static class GetServerNameRequest extends Request
    {
        GetServerNameRequest()
        {
            super(REQ_GET_SERVER_NAME);
            // Starts as an empty string, so a refused request yields an empty name rather than
            // null.
            name = new String();
        }

        public String toString()
        {
            return "[GetServerNameRequest]";
        }

        // Members

        String name;
    }
    static class GetTableInfoRequest extends Request
    {
        GetTableInfoRequest(String owner, String tableName)
        {
            super(REQ_GET_TABLE_INFO);
            this.owner = owner;
            this.tableName = tableName;
        }

        public String toString()
        {
            return new StringBuffer("[GetTableInfoRequest:").
                append("owner=").append(owner).
                append(",tableName=").append(tableName).
                append("]").
                toString();
        }

        // Members
        String owner;
        String tableName;
        /**
         * Stays null unless handleGetTableInfo completes its first metadata step.
         */
        TableInfo info;
    }
    static class TableExistsRequest extends Request
    {
        TableExistsRequest(String owner, String tableName)
        {
            super(REQ_TABLE_EXISTS);
            this.owner = owner;
            this.tableName = tableName;
            this.exists = false;
        }

        public String toString()
        {
            return new StringBuffer("[GetTableExistsRequest:").
                append("owner=").append(owner).
                append(",tableName=").append(tableName).
                append("]").
                toString();
        }

        // Members

        String owner;
        String tableName;

        boolean exists;
    }
    static class GetColumnNamesRequest extends Request
    {
        GetColumnNamesRequest(String owner, String tableName)
        {
            super(REQ_GET_COLUMN_NAMES);
            this.owner = owner;
            this.tableName = tableName;
            this.names = null;
        }

        public String toString()
        {
            return new StringBuffer("[GetColumnNamesRequest:").
                append("owner=").append(owner).
                append(",tableName=").append(tableName).
                append("]").
                toString();
        }

        // Members

        String owner;
        String tableName;

        String[] names;
    }
    static class GetColumnClassesRequest extends Request
    {
        GetColumnClassesRequest(String owner, String tableName)
        {
            super(REQ_GET_COLUMN_CLASSES);
            this.owner = owner;
            this.tableName = tableName;
            this.classes = null;
        }

        public String toString()
        {
            return new StringBuffer("[GetColumnClassesRequest:").
                append("owner=").append(owner).
                append(",tableName=").append(tableName).
                append("]").
                toString();
        }

        // Members

        String owner;
        String tableName;

        Class[] classes;
    }
    static class SaveOptionsRequest extends Request
    {
        /**
         * name, value and defaultValue are parallel arrays indexed together.
         */
        SaveOptionsRequest(String user, String[] name, String[] value,
                           String[] defaultValue)
        {
            super(REQ_SAVE_OPTIONS);
            this.user = user;
            this.name = name;
            this.value = value;
            this.defaultValue = defaultValue;
            this.ok = false;
        }

        public String toString()
        {
            return new StringBuffer("[SaveOptionsRequest:").
                append("user=").append(user).
                append(",name=").append(name).
                append(",value=").append(value).
                append(",defaultValue=").append(defaultValue).
                append("]").
                toString();
        }

        // Members

        String user;
        String[] name;
        String[] value;
        String[] defaultValue;
        boolean ok;

    }
    static class LoadOptionsRequest extends Request
    {
        LoadOptionsRequest(String user, String[] name, String[] value)
        {
            super(REQ_LOAD_OPTIONS);
            this.user = user;
            this.name = name;
            // value is filled in place; null entries mark options still to be looked up.
            this.value = value;
            this.ok = false;
        }

        public String toString()
        {
            return new StringBuffer("[LoadOptionsRequest:").
                append("user=").append(user).
                append(",name=").append(name).
                append(",value=").append(value).
                append("]").
                toString();
        }

        // Members

        String user;
        String[] name;
        String[] value;
        boolean ok;
    }
    static class ListOptionsRequest extends Request
    {
        ListOptionsRequest(String user, int settingCategory, ListOptionsClient client)
        {
            super(REQ_LIST_OPTIONS);
            this.user = user;
            this.settingCategory = settingCategory;
            this.client = client;
            this.ok = false;
        }

        public String toString()
        {
            return new StringBuffer("[ListOptionsRequest:").
                append("user=").append(user).
                append(",type=").append(settingCategory).
                append(",client=").append(client).
                append("]").
                toString();
        }

        // Members

        String user;
        /**
         * 1 requests current connection values; other values report the stored settings.
         */
        int settingCategory;

        boolean ok;

        ListOptionsClient client;
    }
    static class GetOptionRequest extends Request
    {
        GetOptionRequest(String option)
        {
            super(REQ_GET_OPTION);
            this.option = option;
            this.value = null;
            this.sqlException = null;
        }

        public String toString()
        {
            return new StringBuffer("[GetOptionRequest:").
                append("option=").append(this.option).
                append(",value=").append(this.value).
                append(",sqlException=").append(this.sqlException).
                append("]").
                toString();
        }

        // Members

        String option;
        
        String value;

        /**
         * Carries a failure back to getOption, which rethrows it on the calling thread.
         */
        SQLException sqlException;
    }
    static class SetOptionRequest extends Request
    {
        SetOptionRequest(String option, String value)
        {
            super(REQ_SET_OPTION);
            this.option = option;
            this.value = value;
            this.sqlException = null;
        }

        public String toString()
        {
            return new StringBuffer("[SetOptionRequest:").
                append("option=").append(this.option).
                append(",value=").append(this.value).
                append(",sqlException=").append(this.sqlException).
                append("]").
                toString();
        }

        // Members

        String option;
        
        String value;

        SQLException sqlException;
    }
    /**
     * Its type becomes REQ_ASYNC_CALLBACK when queued asynchronously, in which case the runnable
     * runs after the caller has been released.
     */
    static class CallbackRequest extends Request
    {
        CallbackRequest(Runnable runnable)
        {
            super(REQ_CALLBACK);
            this.runnable = runnable;
            this.e = null;
        }

        public String toString()
        {
            return new StringBuffer("[CallbackRequest:").
                append("runnable=").append(runnable).
                append("]").
                toString();
        }

        // Members

        Runnable runnable;
        Exception e;    // if the callback generated an error
    }
    static class PlanRequest extends Request
    {
        PlanRequest(String sql, int planType)
        {
            super(REQ_PLAN);
            this.sql = sql;
            this.planType = planType;
            this.sqlException = null;
            this.plan = null;
        }

        public String toString()
        {
            return new StringBuffer("[PlanRequest:").
                append("sql=").append(sql).
                append(",type=").append(planType).
                append("]").
                toString();
        }

        // Members
        Vector plan;        // Vector of plan lines
        SQLException sqlException;

        /**
         * sql and planType are final inputs; plan is created only when the first line arrives.
         */
        final String sql;
        final int planType;
    }
}
