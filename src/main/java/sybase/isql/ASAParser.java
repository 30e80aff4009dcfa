/*
 * Splits script text into statements and runs them: commands the client handles itself (READ,
 * PARAMETERS, CONNECT, SET OPTION, OUTPUT, INPUT, START/STOP LOGGING and others) are carried out
 * here, and every other statement goes to ISQLEngine.execute. parse() resets the per-run state and
 * calls statements(), which fetches each statement's first token and lets statement() dispatch on
 * its first word. READ builds a child parser over the file text that shares _root, so the stop
 * flag, pending results and kept-results state live on the top-level parser for the whole chain,
 * and the child's connection is copied back afterwards. A successful database statement's results
 * are held as pending and announced just before the next statement starts or when parse ends.
 * Failures go through On_error handling in ISQLEngine, which can stop every level of parsing.
 */
package sybase.isql;

import com.sybase.asa.logon.ConnectionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

// The parser for Adaptive Server Anywhere: splits the input into statements at
// the command delimiter, runs the ISQL statements (READ, CONNECT, SET OPTION,
// OUTPUT, ...) itself and hands the others to ISQLEngine.
class ASAParser implements ISQLParser, ASAParserConstants
{
    /**
     * Options ISQL keeps itself as on/off values; find() matches them case-insensitively, and they
     * are stored under the spelling given here.
     */
    private static final String[] BOOLEAN_OPTIONS = { "Auto_commit", "Auto_refetch", "Bell", "Commit_on_exit",
        "Echo", "ISQL_command_timing", "ISQL_plan_cursor_writability" };
    /**
     * Options ISQL keeps itself as text, except Truncation_length and Output_length, which
     * setOption stores as ints, and Statistics, which goes to Preferences.setStatistics.
     */
    private static final String[] STRING_OPTIONS = { "NULLS", "Output_format", "Input_format",
        "ISQL_field_separator", "ISQL_quote", "ISQL_escape_character", "ISQL_plan_cursor_sensitivity",
        "Output_nulls", "Command_delimiter", "ISQL_log", "ISQL_plan", "On_error", "Truncation_length",
        "Output_length", "Statistics" };
    /**
     * The accepted On_error values; setOption stores the spelling from this array, not the
     * spelling the user typed.
     */
    private static final String[] ON_ERROR_VALUES = { isql.ON_ERROR_PROMPT, isql.ON_ERROR_CONTINUE,
        isql.ON_ERROR_STOP, isql.ON_ERROR_EXIT, isql.ON_ERROR_NOTIFY_CONTINUE, isql.ON_ERROR_NOTIFY_STOP,
        isql.ON_ERROR_NOTIFY_EXIT };

    private ASAParserTokenManager _tm;
    /**
     * The lookahead token that every helper inspects; advance() replaces it, and the statement
     * handlers leave it on the delimiter or EOF.
     */
    private ASAParserTokenManager.Token _token;
    /**
     * The connection that statements run on; CONNECT and SET CONNECTION replace it, and READ
     * copies a child parser's connection back into its own.
     */
    private ISQLConnection _connection;
    private ResultsProcessor _resultsProcessor;
    private boolean _quiet;
    /**
     * First and last lines of the first failed statement in the top-level input, -1 while none has
     * failed; parse() resets both.
     */
    private int _errorStartLine = -1;
    private int _errorEndLine = -1;

    private ASAParser _root = this;        // the parser of the top-level input
    private String _fileName = null;       // the command file being read
    private Vector _parameters = null;     // the parameters READ gave
    /**
     * Set when this parser runs a PARAMETERS statement; readStatement checks it on the child to
     * report values that were given to a file with no PARAMETERS statement.
     */
    private boolean _sawParameters;
    /**
     * Only ever read and set through _root, so a STOP raised inside a nested READ file also ends
     * the loops of every outer parser.
     */
    private boolean _stopped;
    private String _pendingStatement;      // the last statement, whose results are not shown yet
    /**
     * The connection that ran _pendingStatement, kept apart because a CONNECT can replace
     * _connection before those results are announced.
     */
    private ISQLConnection _pendingConnection;
    private boolean _keepResults;          // false after ISQL statements: their results are not shown

    /**
     * Loads the whole reader text into a new token manager; no statement runs until parse() is
     * called.
     */
    ASAParser(ParserStringReader reader)
    {
        _tm = createTokenManager(reader.getText());
    }

    /**
     * Builds the token manager over the full text, passing the token image table and the kinds
     * used for single-quoted strings, double-quoted strings and ODBC escape sequences.
     */
    ASAParserTokenManager createTokenManager(String text)
    {
        return new ASAParserTokenManager(text, tokenImage, T_SINGLE_QUOTED_STRING, T_DOUBLE_QUOTED_STRING,
            ODBC_ESCAPE_SEQUENCE, false);
    }

    /**
     * Reuses the existing token manager on new text; the per-run state is reset by parse(), not
     * here.
     */
    public void ReInit(ParserStringReader reader)
    {
        _tm.ReInit(reader.getText());
    }

    public void setResultsProcessor(ResultsProcessor resultsProcessor)
    {
        _resultsProcessor = resultsProcessor;
    }

    public int getErrorStartLine()
    {
        return _errorStartLine;
    }

    public int getErrorEndLine()
    {
        return _errorEndLine;
    }

    /**
     * Runs every statement in the current text. The error lines, the stop flag and the
     * pending-results state are cleared first, so one parser can be reused after ReInit.
     */
    public void parse(ISQLConnection connection, boolean quiet) throws ParseException
    {
        _connection = connection;
        _quiet = quiet;
        _errorStartLine = -1;
        _errorEndLine = -1;
        _stopped = false;
        _pendingStatement = null;
        _keepResults = false;
        statements();
        // The final statement's results are announced here with last set to true, which the
        // printResultSetToConsole setting treats differently from earlier calls.
        flushPendingResults(true);
        // When the last statement was an ISQL command, or no statement kept results, any result
        // sets still on the connection are dropped.
        if (!_keepResults && _connection != null)
        {
            _connection.discardResultSets();
        }
    }

    // The delimiter in force: -d, else the Command_delimiter option.
    String getDelimiter()
    {
        return Preferences.getStringOption(_connection, "Command_delimiter");
    }

    private void statements() throws ParseException
    {
        while (!_root._stopped)
        {
            // Set again before each statement's first token, so a SET OPTION Command_delimiter
            // earlier in the same text splits the rest of the text by the new delimiter.
            _tm.setDelimiter(getDelimiter());
            _token = _tm.next();
            if (_token.kind == EOF)
            {
                break;
            }
            // A bare delimiter is an empty statement and is skipped. statement() returns with
            // _token on the delimiter or EOF, and next() at the top of the following pass moves
            // past it.
            if (_token.kind != _tm.delimiterKind)
            {
                statement();
            }
        }
    }

    /*
    ** Tokens
    */

    private boolean is(String word)
    {
        // Compares token kinds, not text, so a keyword matches whatever case it was typed in, as
        // long as the token manager classifies it as that keyword.
        return _token.kind == _tm.kindOf(word);
    }

    private boolean atEnd()
    {
        // A statement ends at EOF or at a token of the delimiter kind, which follows whatever
        // delimiter statements() last set.
        return _token.kind == EOF || _token.kind == _tm.delimiterKind;
    }

    private void advance()
    {
        _token = _tm.next();
    }

    /**
     * Builds a ParseException but does not throw it. The message names the current token's line
     * and column, the file when running inside a READ, the offending token's image (or the EOF
     * image), and, when expectedKind is not -1, the image of the kind that was expected.
     */
    private ParseException syntaxError(int expectedKind)
    {
        String where = _fileName == null
            ? ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Line {0}, column {1}",
                Integer.toString(_token.beginLine), Integer.toString(_token.beginColumn))
            : ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "File: \"{0}\" on line {1}, column {2}",
                _fileName, Integer.toString(_token.beginLine), Integer.toString(_token.beginColumn));
        StringBuffer message = new StringBuffer(where);
        message.append(": ").append(_token.kind == EOF ? _tm.getTokenImage(EOF) : "\"" + _token.image + "\"");
        if (expectedKind != -1)
        {
            message.append(" (").append(_tm.getTokenImage(expectedKind)).append(")");
        }
        return new ParseException(message.toString());
    }

    /**
     * The current token must be the given word. If it is, the token is returned and the parser
     * advances; if not, a syntax error naming that word's kind is thrown.
     */
    private ASAParserTokenManager.Token consume(String word) throws ParseException
    {
        if (!is(word))
        {
            throw syntaxError(_tm.kindOf(word));
        }
        ASAParserTokenManager.Token t = _token;
        advance();
        return t;
    }

    /**
     * Only checks and does not consume, so the handler returns with _token still on the delimiter,
     * which statements() then skips.
     */
    private void expectEnd() throws ParseException
    {
        if (!atEnd())
        {
            throw syntaxError(_tm.delimiterKind);
        }
    }

    // A name: an identifier, a keyword or a string, without its quotes.
    private String name() throws ParseException
    {
        // A name missing at the end of a statement is reported as a syntax error expecting an
        // identifier.
        if (atEnd())
        {
            throw syntaxError(_tm.identifierKind);
        }
        String name = unquote(_token);
        advance();
        return name;
    }

    /**
     * Strips the outer characters from quoted strings and bracketed names and collapses the
     * doubled closing character: 'it''s' becomes it's, and [a]]b] becomes a]b. Any other token is
     * returned unchanged.
     */
    private String unquote(ASAParserTokenManager.Token t)
    {
        String image = t.image;
        if (t.kind == _tm.singleQuotedKind || t.kind == _tm.doubleQuotedKind || image.startsWith("["))
        {
            char quote = image.charAt(image.length() - 1);
            image = image.substring(1, image.length() - 1).replace("" + quote + quote, "" + quote);
        }
        return image;
    }

    // The text from the given token to the end of the statement.
    private String restOfStatement(ASAParserTokenManager.Token first)
    {
        // Walks the tokens up to the end, remembering the end offset of the last one, and then
        // cuts the raw source text so that spacing and comments between tokens are kept. If first
        // is already at the end, the range is empty.
        int end = first.start;
        while (!atEnd())
        {
            end = _token.end;
            advance();
        }
        return _tm.getText(first.start, end);
    }

    /*
    ** Statements
    */

    private void statement() throws ParseException
    {
        // Non-word tokens have a null word, so every comparison below fails and such a statement
        // goes to the database; the keywords are compared as lower-case literals.
        ASAParserTokenManager.Token first = _token;
        String word = first.word == null ? "" : first.word;
        // The previous statement's results are announced before this statement runs, so its output
        // appears before anything the next statement prints.
        flushPendingResults(false);
        // Each statement starts out not keeping results; only a successful database statement or
        // an OUTPUT sets the flag again.
        _root._keepResults = false;
        // These commands are recognised from their first word alone, and each handler advances
        // past that word itself.
        if (word.equals("exit") || word.equals("quit") || word.equals("bye"))
        {
            exitStatement();
            return;
        }
        if (word.equals("read"))
        {
            readStatement(first);
            return;
        }
        if (word.equals("parameters"))
        {
            parametersStatement(first);
            return;
        }
        if (word.equals("connect"))
        {
            connectStatement(first);
            return;
        }
        if (word.equals("disconnect"))
        {
            disconnectStatement(first);
            return;
        }
        if (word.equals("clear") || word.equals("configure") || word.equals("help") || word.equals("system"))
        {
            simpleStatement(first, word);
            return;
        }
        // The remaining commands need a second token to tell them apart from SQL that opens with
        // the same word, for example SET @x = 1 or OUTPUT without TO goes to the database. The
        // first token is consumed here, so sqlStatement receives it while _token already holds the
        // second.
        advance();
        if (word.equals("set") && (atEnd() || is("option") || is("temporary") || is("permanent") || is("connection")))
        {
            setStatement(first);
        }
        else if ((word.equals("start") || word.equals("stop")) && (is("logging") || is("database") || is("engine")
            || is("java")))
        {
            startStopStatement(first, word.equals("start"));
        }
        else if (word.equals("output") && is("to"))
        {
            outputStatement(first);
        }
        else if (word.equals("input") && is("into"))
        {
            inputStatement(first);
        }
        else
        {
            sqlStatement(first);
        }
    }

    // A statement for the database; compound statements are kept whole.
    private void sqlStatement(ASAParserTokenManager.Token first) throws ParseException
    {
        // depth counts open compound blocks, so delimiters inside a procedure body do not end the
        // statement; last ends up as the final token of the statement text.
        ASAParserTokenManager.Token last = first;
        ASAParserTokenManager.Token previous = null;
        int depth = 0;
        boolean containsODBCEscape = false;
        String redirect = null;
        boolean append = false;
        boolean withErrors = false;
        ASAParserTokenManager.Token t = first;

        while (true)
        {
            String word = t.word == null ? "" : t.word;
            // before is the previous token's word, or its lower-cased image for punctuation; with
            // no previous token it behaves like ';'.
            String before = previous == null ? ";" : previous.word == null ? previous.image.toLowerCase() : previous.word;
            // IF and FOR open a block only where a statement can start, so an IF inside an
            // expression does not raise depth.
            boolean statementStart = previous == null || previous.kind == _tm.delimiterKind || before.equals(";")
                || before.equals(":") || before.equals("then") || before.equals("else") || before.equals("begin")
                || before.equals("do") || before.equals("loop");
            // Example: BEGIN IF x THEN SET y = 1; END IF; END. BEGIN makes depth 1, the IF after
            // BEGIN makes it 2, END IF brings it to 1 (the IF after END is not at a statement
            // start), and the final END brings it to 0. Tokens whose word starts with <T_END_ also
            // close a block.
            if (word.equals("begin") || word.equals("case") || word.equals("loop")
                || statementStart && (word.equals("if") || word.equals("for")))
            {
                depth++;
            }
            else if (word.equals("end") || word.startsWith("<T_END_"))
            {
                depth--;
            }
            containsODBCEscape |= t.kind == _tm.odbcKind;
            last = t;
            previous = t;
            // t starts on the first token, which statement() has already consumed, so the first
            // pass does not advance; after that t and _token are the same token and advance moves
            // both.
            if (t == _token)
            {
                advance();
            }
            t = _token;
            // Only a token whose kind is the kind of its own image counts here, so only operator
            // tokens are taken as redirection.
            String image = t.kind == _tm.kindOf(t.image) ? t.image : "";
            // Outside any block, >#, >>#, >& and >>& send the statement's output to a file: >>
            // appends, and & also sends error output there. The file name must end the statement,
            // and the SQL text stops at last, before the operator.
            if (depth <= 0 && (image.equals(">#") || image.equals(">>#") || image.equals(">&") || image.equals(">>&")))
            {
                append = image.startsWith(">>");
                withErrors = image.endsWith("&");
                redirect = _tm.nextFileName().image;
                advance();
                expectEnd();
                break;
            }
            // At depth 0 a delimiter ends the statement; a delimiter whose text is go ends it at
            // any depth.
            if (t.kind == EOF || t.kind == _tm.delimiterKind && (depth <= 0 || t.image.equalsIgnoreCase("go")))
            {
                break;
            }
        }
        // The raw source from the first to the last token, without the delimiter and any
        // redirection.
        String sql = _tm.getText(first.start, last.end);
        if (redirect == null)
        {
            execute(first, last, sql, containsODBCEscape);
            return;
        }

        // The console streams are saved so they can be restored after the redirected run.
        PrintStream out = System.out;
        PrintStream err = System.err;
        PrintStream file;
        try
        {
            // Autoflush is on, so output reaches the file as it is written.
            file = new PrintStream(new FileOutputStream(redirect, append), true);
        }
        catch (IOException e)
        {
            error(first, last, ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Error! Could not write statment output to file.\n{0}", e.getMessage()));
            return;
        }
        System.setOut(file);
        if (withErrors)
        {
            System.setErr(file);
        }
        try
        {
            // Pending results are announced while output is still redirected, so they go to the
            // file; the result sets are then dropped so they are not shown again at the console.
            if (execute(first, last, sql, containsODBCEscape))
            {
                flushPendingResults(false);
                _connection.discardResultSets();
            }
        }
        finally
        {
            // Restored in finally, so even an exception thrown by execute leaves the console
            // streams back in place.
            System.setOut(out);
            System.setErr(err);
            file.close();
        }
    }

    // Runs a statement on the database; its results are shown before the next statement runs.
    private boolean execute(ASAParserTokenManager.Token first, ASAParserTokenManager.Token last, String sql,
        boolean containsODBCEscape)
    {
        int status = ISQLEngine.execute(_connection, sql, containsODBCEscape, _resultsProcessor, getLocation(first));
        if (status == ISQLEngine.OK)
        {
            // Only statements that succeed are written to the log, each followed by the log
            // delimiter.
            isql.log(_connection, sql + logDelimiter());
            // Kept on the root so that the results of a statement in a READ file are announced by
            // the top-level parser before its next statement.
            _root._pendingStatement = sql;
            _root._pendingConnection = _connection;
            _root._keepResults = true;
        }
        else
        {
            failed(first, last, status);
        }
        return status == ISQLEngine.OK;
    }

    String logDelimiter()
    {
        // Appended after every logged statement; it is fixed and does not follow the
        // Command_delimiter option.
        return ";";
    }

    private String getLocation(ASAParserTokenManager.Token first)
    {
        // null for the top-level input; inside a READ it is the file name and the statement's
        // first line, which are used in error messages.
        return _fileName == null ? null : ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "FileLine",
            _fileName, Integer.toString(first.beginLine));
    }

    // Reports an error of an ISQL statement; On_error decides what follows.
    private void error(ASAParserTokenManager.Token first, ASAParserTokenManager.Token last, String message)
    {
        failed(first, last, ISQLEngine.handleError(_connection, message, getLocation(first)));
    }

    private void failed(ASAParserTokenManager.Token first, ASAParserTokenManager.Token last, int status)
    {
        // Only the top-level parser records lines, and only for the first failure; an error inside
        // a READ file leaves them unchanged unless the READ statement itself reports an error.
        if (this == _root && _errorStartLine == -1)
        {
            _errorStartLine = first.beginLine;
            _errorEndLine = last.endLine;
        }
        // Any status other than STOP only records the lines; STOP sets the shared flag that ends
        // every statements() loop.
        if (status == ISQLEngine.STOP)
        {
            _root._stopped = true;
        }
    }

    // Shows the results of the previous statement: the caller shows those of the last one.
    private void flushPendingResults(boolean last)
    {
        // Child parsers forward the call to the root, which holds the pending statement.
        if (this == _root && _pendingStatement != null)
        {
            // Values as setOption maps them: 0 for last, 1 for none, 2 for all. With 1 nothing is
            // announced, and with 0 only the call with last set to true is skipped. Nothing is
            // announced when a results processor is set or when running quietly, but the pending
            // statement is cleared in every case.
            int print = Preferences.getIntOption("printResultSetToConsole");
            if (_resultsProcessor == null && !_quiet && print != 1 && !(last && print == 0))
            {
                isql.notifyResultSetsAvailable(_pendingStatement, _pendingConnection);
            }
            _pendingStatement = null;
        }
        else if (this != _root)
        {
            _root.flushPendingResults(last);
        }
    }

    private void logStatement(ASAParserTokenManager.Token first, ASAParserTokenManager.Token last)
    {
        // Logs the source text from first to last, so any reformatting by the user is kept as
        // typed.
        isql.log(_connection, _tm.getText(first.start, last.end) + logDelimiter());
    }

    // EXIT | QUIT | BYE [return code]
    private void exitStatement() throws ParseException
    {
        ASAParserTokenManager.Token first = _token;
        advance();
        if (!atEnd())
        {
            ASAParserTokenManager.Token code = _token;
            advance();
            // The return code must be a single integer token ending the statement; anything else
            // is reported through error and the exit does not happen.
            if (code.kind != _tm.integerKind || !atEnd())
            {
                error(first, code, ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                    "INVALID_EXIT_STATEMENT_ARGUMENT"));
                return;
            }
            isql.returnCode = Integer.parseInt(code.image);
        }
        // In syntax-check mode the return code is still recorded, but parsing carries on.
        if (isql.options.checkSyntaxOnly)
        {
            return;
        }
        isql.shutdown();
        // Thrown after shutdown to unwind out of every level of parsing, including nested READ
        // files.
        throw new UserAbortedParsingError("");
    }

    // READ [ENCODING encoding] file [parameter ...]
    private void readStatement(ASAParserTokenManager.Token first) throws ParseException
    {
        advance();
        String encoding = null;
        if (is("encoding"))
        {
            advance();
            encoding = name();
        }
        // File names follow their own lexical rules, so the token manager is rewound to the start
        // of the current token and reads it again as a file name, then reads the remaining words
        // as raw parameters.
        _tm.reset(_token.start);
        ASAParserTokenManager.Token file = _tm.nextFileName();
        if (file.kind == EOF)
        {
            _token = file;
            throw syntaxError(_tm.quotedFileKind);
        }
        Vector parameters = new Vector();
        // nextParameter returns null when the statement has no more parameters; each parameter's
        // image is kept as given.
        for (ASAParserTokenManager.Token p = _tm.nextParameter(); p != null; p = _tm.nextParameter())
        {
            parameters.addElement(p.image);
        }
        ASAParserTokenManager.Token last = file;
        // advance() reads the next regular token after the parameters, which must end the
        // statement.
        advance();
        expectEnd();

        // A file that cannot be found is reported through error, so On_error decides whether the
        // script continues.
        File path = ParserUtils.searchForFile(file.image);
        if (path == null)
        {
            error(first, last, ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Could not find \"{0}\"",
                file.image));
            return;
        }
        StringBuffer text = new StringBuffer();
        FileInputStream in = null;
        try
        {
            if (encoding == null)
            {
                // With no ENCODING clause the Default_isql_encoding option applies; if that is
                // null too, InputStreamReader uses the platform's default charset.
                encoding = Preferences.getStringOption(null, Preferences.DEFAULT_ISQL_ENCODING);
            }
            in = new FileInputStream(path);
            Reader reader = encoding == null ? new InputStreamReader(in) : new InputStreamReader(in, encoding);
            char[] buf = new char[4096];
            // The whole file is read into memory before any of it is parsed.
            for (int n = reader.read(buf); n != -1; n = reader.read(buf))
            {
                text.append(buf, 0, n);
            }
            reader.close();
        }
        catch (IOException e)
        {
            error(first, last, ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Error reading file \"{0}\".\n{1}", path.getPath(), e.toString()));
            return;
        }
        finally
        {
            // The stream is closed on every path; an error while closing is ignored.
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
            }
        }

        ASAParser parser = (ASAParser) ParserUtils.getParser(null, _connection, new ParserStringReader(text.toString()));
        // Sharing the root makes the stop flag, pending results and kept-results state common to
        // the whole chain of READ files.
        parser._root = _root;
        parser._fileName = path.getPath();
        parser._parameters = parameters;
        // The connection, the quiet flag and the results processor are copied, so the file runs in
        // the same context as the READ statement.
        parser._connection = _connection;
        parser._quiet = _quiet;
        parser._resultsProcessor = _resultsProcessor;
        boolean echo = Preferences.getBooleanOption(_connection, "Echo");
        if (echo)
        {
            isql.log(_connection, ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                "\n--\n-- Start of {0}\n--", path.getPath()));
        }
        // statements() is called instead of parse(), so the child skips the per-run reset and the
        // final flush; the root handles both.
        parser.statements();
        // A CONNECT or SET CONNECTION inside the file stays in effect after the READ.
        _connection = parser._connection;
        if (echo)
        {
            isql.log(_connection, ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                "\n--\n-- End of {0}\n--", path.getPath()));
        }
        // Values were passed, but the file never ran a PARAMETERS statement to take them.
        if (parameters.size() != 0 && !parser._sawParameters)
        {
            error(first, last, ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "MISSING_PARAMETERS_STATEMENT", path.getPath()));
        }
    }

    // PARAMETERS name, ...: takes the values READ gave, prompts for the missing ones and
    // puts them in place of {name} in the rest of the file.
    private void parametersStatement(ASAParserTokenManager.Token first) throws ParseException
    {
        advance();
        final Vector names = new Vector();
        names.addElement(name());
        while (_token.kind == _tm.kindOf(","))
        {
            advance();
            names.addElement(name());
        }
        ASAParserTokenManager.Token last = _token;
        expectEnd();
        // Outside a file there are no READ values; this is reported through error, and the names
        // are not used.
        if (_fileName == null)
        {
            error(first, last, ISQLResource.getISQLString(ErrorMessagesBase.getName(),
                "The PARAMETERS statement is allowed in script files only."));
            return;
        }
        _sawParameters = true;
        // More values than names is an error, and fewer means the rest are prompted for. Example:
        // names a, b, c with READ values x, y gives a=x and b=y, and only c is asked for.
        if (_parameters.size() > names.size())
        {
            error(first, last, ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Too many parameters supplied to command file \"{0}\"", _fileName));
            return;
        }
        final Hashtable values = new Hashtable();
        for (int i = 0; i < _parameters.size(); i++)
        {
            values.put(names.elementAt(i), _parameters.elementAt(i));
        }
        // The number of names that have no value from READ; those are the last names in the list.
        final int missing = names.size() - _parameters.size();
        if (missing > 0)
        {
            String[] labels = new String[missing];
            Class[] types = new Class[missing];
            for (int i = 0; i < missing; i++)
            {
                labels[i] = (String) names.elementAt(_parameters.size() + i);
                types[i] = String.class;
            }
            isql.getIO(_connection).promptForData(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "Enter values for the following command file parameters"), labels, types, null, 0,
                new IODataClient()
                {
                    public int submitData(Object source, Object[] data)
                    {
                        for (int i = 0; i < data.length; i++)
                        {
                            // names.size() - missing + i picks the names after the supplied ones;
                            // a null answer becomes an empty string.
                            values.put(names.elementAt(names.size() - missing + i), data[i] == null ? "" : data[i]);
                        }
                        return -1;
                    }
                });
        }
        // Substitution is plain text over the unread rest of the file: with p set to abc, every
        // {p} after this statement becomes abc, including inside strings. Names without a value
        // stay as written.
        String rest = _tm.getRest();
        for (int i = 0; i < names.size(); i++)
        {
            Object value = values.get(names.elementAt(i));
            if (value != null)
            {
                rest = rest.replace("{" + names.elementAt(i) + "}", value.toString());
            }
        }
        _tm.replaceRest(rest);
    }

    // CONNECT [TO engine] [DATABASE db] [AS name] [USER] uid [IDENTIFIED BY pwd] | CONNECT USING 'string'
    private void connectStatement(ASAParserTokenManager.Token first) throws ParseException
    {
        advance();
        ConnectionInfo info;
        // The settings of the current connection, available only when it is an ISQLConnectionImpl;
        // they supply defaults below.
        ConnectionInfo current = _connection instanceof ISQLConnectionImpl
            ? ((ISQLConnectionImpl) _connection).getConnectionInfo() : null;
        if (is("using"))
        {
            advance();
            info = new ConnectionInfo();
            // USING takes a single name, normally a quoted connection string, and merges it into
            // fresh settings.
            info.mergeConnectionString(name());
        }
        else
        {
            info = new ConnectionInfo();
            if (is("to"))
            {
                advance();
                info.serverName = name();
            }
            if (is("database"))
            {
                advance();
                info.databaseName = name();
            }
            // Without TO or DATABASE the new connection starts as a copy of the current one's
            // settings, with its name cleared so it does not reuse the old name; AS can then set a
            // new one.
            if (info.serverName == null && info.databaseName == null && current != null)
            {
                info = new ConnectionInfo(current);
                info.connectionName = null;
            }
            if (is("as"))
            {
                advance();
                info.connectionName = name();
            }
            // The USER keyword is optional; whatever name follows is the user ID.
            if (is("user"))
            {
                advance();
            }
            if (!atEnd())
            {
                info.userID = name();
                if (is("identified"))
                {
                    advance();
                    consume("by");
                    info.password = name();
                }
            }
        }
        expectEnd();
        // The JDBC driver comes from the current connection, or else from the startup connection
        // options, unless USING supplied one.
        if (info.jdbcDriver == null)
        {
            info.jdbcDriver = current != null && current.jdbcDriver != null ? current.jdbcDriver
                : isql.options.connectionInfo.jdbcDriver;
        }
        if (isql.options.checkSyntaxOnly)
        {
            return;
        }
        // When connect returns null the attempt failed and the old connection stays current.
        ISQLConnection connection = isql.connect(info, false, null, false, null);
        if (connection != null)
        {
            _connection = connection;
        }
    }

    // DISCONNECT [name | CURRENT | ALL]
    private void disconnectStatement(ASAParserTokenManager.Token first) throws ParseException
    {
        advance();
        // A null name with all false means the current connection, both for DISCONNECT CURRENT and
        // for a bare DISCONNECT.
        String name = null;
        boolean all = false;
        if (is("all"))
        {
            all = true;
            advance();
        }
        else if (is("current"))
        {
            advance();
        }
        else if (!atEnd())
        {
            name = name();
        }
        ASAParserTokenManager.Token last = _token;
        expectEnd();
        if (isql.options.checkSyntaxOnly)
        {
            return;
        }
        if (all)
        {
            isql.closeAllConnections();
        }
        else if (name == null)
        {
            isql.closeConnection(_connection);
        }
        else if (isql.findNamedConnection(name) == null)
        {
            error(first, last, ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Unknown connection \"{0}\".", name));
        }
        else
        {
            isql.closeNamedConnection(name);
        }
    }

    // CLEAR, CONFIGURE, HELP [topic], SYSTEM command
    private void simpleStatement(ASAParserTokenManager.Token first, String word) throws ParseException
    {
        advance();
        String argument = null;
        ASAParserTokenManager.Token last = first;
        // HELP's topic is optional, and SYSTEM needs a command. A quoted argument is unquoted;
        // otherwise the raw rest of the statement is taken as it stands.
        if (word.equals("system") || word.equals("help"))
        {
            last = _token;
            argument = atEnd() ? null : _token.kind == _tm.singleQuotedKind || _token.kind == _tm.doubleQuotedKind
                ? name() : restOfStatement(_token);
            if (word.equals("system") && argument == null)
            {
                throw syntaxError(_tm.singleQuotedKind);
            }
        }
        expectEnd();
        if (isql.options.checkSyntaxOnly)
        {
            return;
        }
        // The command is logged before it runs, in syntax-check mode excepted.
        logStatement(first, last);
        if (word.equals("clear"))
        {
            isql.clear(_connection);
        }
        else if (word.equals("configure"))
        {
            isql.openPreferencesDialog(_connection);
        }
        else if (word.equals("help"))
        {
            isql.help(_connection, argument);
        }
        else
        {
            try
            {
                // The command line runs through the platform shell, chosen by the file separator:
                // cmd /c where it is a backslash, /bin/sh -c elsewhere.
                String[] command = File.separatorChar == '\\' ? new String[] { "cmd", "/c", argument }
                    : new String[] { "/bin/sh", "-c", argument };
                // Error output is merged into standard output, and the process's input is closed
                // at once, so a command that reads input sees end of input.
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                Reader output = new InputStreamReader(process.getInputStream());
                StringBuffer text = new StringBuffer();
                // All output is read to the end before waitFor, so the process cannot block on a
                // full output pipe.
                for (int ch = output.read(); ch != -1; ch = output.read())
                {
                    text.append((char) ch);
                }
                process.waitFor();
                if (text.length() != 0)
                {
                    // The output is trimmed and written only when there is some.
                    isql.getIO(_connection).writeln(text.toString().trim(), 0);
                }
            }
            catch (Exception e)
            {
                // Any failure to start or read the process goes through error, so On_error
                // applies.
                error(first, last, ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                    "Could not run command: {0}", argument));
            }
        }
    }

    // SET | SET CONNECTION [name] | SET PERMANENT | SET [TEMPORARY | PERMANENT] OPTION [user.]name = value
    private void setStatement(ASAParserTokenManager.Token first) throws ParseException
    {
        // _token is the token after SET; last starts there for the error range.
        ASAParserTokenManager.Token last = _token;
        if (atEnd())
        {
            // A bare SET lists the options.
            if (!isql.options.checkSyntaxOnly)
            {
                Preferences.showOptionList(_connection);
            }
            return;
        }
        if (is("connection"))
        {
            advance();
            // SET CONNECTION with no name selects the unnamed connection.
            String name = atEnd() ? null : name();
            last = _token;
            expectEnd();
            if (!isql.options.checkSyntaxOnly)
            {
                if (isql.activateNamedConnection(name))
                {
                    // On success the active connection is taken from the client, so later
                    // statements in this text run on it.
                    _connection = isql.getUIActiveConnection();
                }
                else
                {
                    error(first, last, name == null
                        ? ISQLResource.getISQLString(ErrorMessagesBase.getName(), "There are no unnamed connections.")
                        : ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Unknown connection \"{0}\".",
                            name));
                }
            }
            return;
        }
        boolean temporary = is("temporary");
        boolean permanent = is("permanent");
        if (temporary || permanent)
        {
            advance();
            // SET PERMANENT with nothing after it saves the current option settings.
            if (permanent && atEnd())
            {
                if (!isql.options.checkSyntaxOnly)
                {
                    Preferences.save(_connection);
                }
                return;
            }
        }
        consume("option");
        String user = null;
        String name = name();
        // The form user.name sets the option for that user.
        if (_token.kind == _tm.kindOf("."))
        {
            advance();
            user = name;
            name = name();
        }
        consume("=");
        ASAParserTokenManager.Token valueToken = _token;
        String rawValue = restOfStatement(valueToken);
        // A value made of a single token is unquoted, and anything longer is used as raw text. For
        // example, = 'on' gives the value on and the raw value 'on', while = 1 + 1 gives 1 + 1 for
        // both.
        String value = rawValue.equals(valueToken.image) ? unquote(valueToken) : rawValue;
        if (isql.options.checkSyntaxOnly)
        {
            return;
        }
        // save is true unless TEMPORARY was given, so a plain SET OPTION saves the option just as
        // SET PERMANENT OPTION does.
        String message = setOption(user, !temporary, name, value, rawValue);
        if (message != null)
        {
            error(first, valueToken, message);
        }
        else
        {
            // The logged text is the statement up to the value, a single space, and the raw value.
            isql.log(_connection, _tm.getText(first.start, valueToken.start) + " " + rawValue + logDelimiter());
        }
    }

    // Sets an ISQL option in Preferences, a database option in the database; returns an error message.
    private String setOption(String user, boolean save, String name, String value, String rawValue)
    {
        String errors = ErrorMessagesBase.getName();
        // A temporary option may be set only for PUBLIC or for the connection's own user.
        if (!save && user != null && !user.equalsIgnoreCase("public") && !user.equalsIgnoreCase(_connection.getUserID()))
        {
            return ISQLResource.getISQLString(errors, "You cannot set a temporary option for another user.");
        }
        String canonical = find(BOOLEAN_OPTIONS, name);
        if (canonical != null)
        {
            // on, yes, 1 and true mean on, and off, no, 0 and false mean off, with the words
            // matched case-insensitively; any other value is refused.
            boolean on = value.equalsIgnoreCase("on") || value.equalsIgnoreCase("yes") || value.equals("1")
                || value.equalsIgnoreCase("true");
            if (!on && !value.equalsIgnoreCase("off") && !value.equalsIgnoreCase("no") && !value.equals("0")
                && !value.equalsIgnoreCase("false"))
            {
                return ISQLResource.getFormattedString(errors, "The value you gave for \"{0}\" is not valid.", name);
            }
            Preferences.setBooleanOption(_connection, user, save, canonical, on);
            return null;
        }
        canonical = find(STRING_OPTIONS, name);
        if (canonical != null)
        {
            // number stays -1 for text that is not an integer, so non-numbers and negative numbers
            // both fail the checks below.
            int number = -1;
            try
            {
                number = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
            }
            if (canonical.equals("Truncation_length") || canonical.equals("Output_length"))
            {
                if (number < 0)
                {
                    return canonical.equals("Output_length")
                        ? ISQLResource.getISQLString(errors, "OUTPUT_LENGTH must be a non-negative number.")
                        : ISQLResource.getFormattedString(errors,
                            "\"{0}\" is not a valid value for the TRUNCATION_LENGTH option.", value);
                }
                Preferences.setIntOption(_connection, user, save, canonical, number);
            }
            else if (canonical.equals("Statistics"))
            {
                if (number < 0)
                {
                    return ISQLResource.getFormattedString(errors,
                        "\"{0}\" is not a valid value for the STATISTICS option.", value);
                }
                Preferences.setStatistics(_connection, user, save, number);
            }
            else if (canonical.equals("ISQL_plan") && !Preferences.isValidPlan(value))
            {
                return ISQLResource.getFormattedString(errors, "\"{0}\" is not a valid plan type.", value);
            }
            else if (canonical.equals("On_error") && find(ON_ERROR_VALUES, value) == null)
            {
                return ISQLResource.getFormattedString(errors, "The value you gave for \"{0}\" is not valid.", name);
            }
            else
            {
                Preferences.setStringOption(_connection, user, save, canonical,
                    canonical.equals("On_error") ? find(ON_ERROR_VALUES, value) : value);
                // Setting ISQL_log also acts at once: an empty value stops logging, and any other
                // value starts logging to that file.
                if (canonical.equals("ISQL_log"))
                {
                    if (value.length() == 0)
                    {
                        isql.stopLogging(_connection);
                    }
                    else
                    {
                        isql.startLogging(_connection, value);
                    }
                }
            }
            return null;
        }
        // These two apply only to the current session; a permanent setting is refused.
        if (name.equalsIgnoreCase("isql_print_result_set") || name.equalsIgnoreCase("Default_isql_encoding"))
        {
            if (save)
            {
                return ISQLResource.getISQLString(errors, "CannotSetOptionPermanently");
            }
            if (name.equalsIgnoreCase("Default_isql_encoding"))
            {
                Preferences.setStringOption(null, Preferences.DEFAULT_ISQL_ENCODING, value);
                return null;
            }
            // Example: SET TEMPORARY OPTION isql_print_result_set = none stores 1; any value other
            // than last, none or all gives -1 and is refused.
            int print = value.equalsIgnoreCase("last") ? 0 : value.equalsIgnoreCase("none") ? 1
                : value.equalsIgnoreCase("all") ? 2 : -1;
            if (print == -1)
            {
                return ISQLResource.getFormattedString(errors, "The value you gave for \"{0}\" is not valid.", name);
            }
            Preferences.setIntOption(null, Preferences.PRINT_RESULT_SET_TO_CONSOLE, print);
            return null;
        }
        // Any other name that OptionInfo lists as an ISQL option is refused rather than sent to
        // the database.
        OptionInfo.Option[] options = OptionInfo.getOptions();
        for (int i = 0; i < options.length; i++)
        {
            if (options[i].name.equalsIgnoreCase(name) && options[i].type == OptionInfo.ISQL_OPTION
                || name.equalsIgnoreCase("isql_messages"))
            {
                return ISQLResource.getFormattedString(errors, "The \"{0}\" option is not supported.", name);
            }
        }
        // Everything left is a database option, which needs a live connection.
        if (!isql.ensureConnected(_connection))
        {
            return ISQLResource.getISQLString(errors, "Could not execute statement.");
        }
        try
        {
            // Saved options go through saveOptions for the given user, or for the connection's
            // user when none was given; temporary ones go through setOption with the raw text, so
            // the database does its own unquoting.
            if (save)
            {
                _connection.saveOptions(user == null ? _connection.getUserID() : user, new String[] { name },
                    new String[] { value }, new String[] { "" });
            }
            else
            {
                _connection.setOption(name, rawValue);
            }
        }
        catch (SQLException e)
        {
            // The database error is added under the general message.
            return ISQLResource.getISQLString(errors, "Could not execute statement.") + "\n"
                + isql.formatSQLExceptionMessage(_connection, e);
        }
        return null;
    }

    /**
     * Returns the array's own spelling of a case-insensitive match, or null when there is none.
     */
    private static String find(String[] names, String name)
    {
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equalsIgnoreCase(name))
            {
                return names[i];
            }
        }
        return null;
    }

    // START LOGGING file, STOP LOGGING; START | STOP DATABASE, ENGINE, JAVA go to the database.
    private void startStopStatement(ASAParserTokenManager.Token first, boolean start) throws ParseException
    {
        if (is("logging"))
        {
            // START LOGGING reads its file name with file-name rules straight after LOGGING; STOP
            // LOGGING takes no file name.
            ASAParserTokenManager.Token file = start ? _tm.nextFileName() : null;
            if (file != null && file.kind == EOF)
            {
                _token = file;
                throw syntaxError(_tm.quotedFileKind);
            }
            ASAParserTokenManager.Token last = _token;
            advance();
            expectEnd();
            if (!isql.options.checkSyntaxOnly)
            {
                if (start)
                {
                    if (!isql.startLogging(_connection, file.image))
                    {
                        // handleError gets no message here, and its On_error status decides what
                        // follows.
                        failed(first, last, ISQLEngine.handleError(_connection, null, getLocation(first)));
                    }
                }
                else
                {
                    isql.stopLogging(_connection);
                }
            }
            return;
        }
        boolean onEngine = false;
        boolean readOnlyOrTruncate = false;
        ASAParserTokenManager.Token last = _token;
        // Other START and STOP forms go to the database as written; the tokens are scanned only to
        // spot the ON, ONLY and TRUNCATE clauses.
        while (!atEnd())
        {
            onEngine |= is("on");
            readOnlyOrTruncate |= is("only") || is("truncate");
            last = _token;
            advance();
        }
        if (start && onEngine && readOnlyOrTruncate)
        {
            error(first, last, ISQLResource.getISQLString(ErrorMessagesBase.getName(), "NotCompatibleWithOnEngineClause"));
            return;
        }
        // The text sent runs from START or STOP to the last token, without the delimiter.
        execute(first, last, _tm.getText(first.start, last.end), false);
    }

    // OUTPUT TO file [APPEND] [VERBOSE] [FORMAT f] [ENCODING e] [DELIMITED BY s] [QUOTE s [ALL]]
    // [ESCAPES ON | OFF] [ESCAPE CHARACTER c] [HEXADECIMAL ON | OFF | ASIS] [COLUMN WIDTHS (n, ...)]
    private void outputStatement(ASAParserTokenManager.Token first) throws ParseException
    {
        // Options start from the connection's settings, and each clause below overrides one of
        // them.
        InputOutputOptions options = new InputOutputOptions(_connection);
        // The file name is read with file-name rules right after TO, and it is required.
        ASAParserTokenManager.Token file = _tm.nextFileName();
        if (file.kind == EOF)
        {
            _token = file;
            throw syntaxError(_tm.quotedFileKind);
        }
        options.setFileName(file.image);
        advance();
        while (!atEnd())
        {
            if (is("append"))
            {
                advance();
                options.setAppend(true);
            }
            else if (is("verbose"))
            {
                advance();
                options.setVerbose(true);
            }
            else if (is("quote"))
            {
                advance();
                options.setQuote(name());
                if (is("all"))
                {
                    advance();
                    options.setQuoteAll(true);
                }
            }
            else if (is("hexadecimal"))
            {
                advance();
                // ON stores 1, OFF stores 2 and ASIS stores 3. consume() advances past ASIS, so
                // continue skips the shared advance; any other word fails in consume.
                options.setHexadecimal(is("on") ? 1 : is("off") ? 2 : 3);
                if (!is("on") && !is("off"))
                {
                    consume("asis");
                    continue;
                }
                advance();
            }
            else if (!commonClause(options))
            {
                // An unknown clause gives a syntax error with no expected kind.
                throw syntaxError(-1);
            }
        }
        // Without a FORMAT clause, the Output_format option chooses the format.
        if (options.getFormat() == 0)
        {
            options.setFormat(Preferences.getFileFormatCode(_connection, "Output_format"));
        }
        // DBASE and TEXT are formats INPUT reads; APPEND and VERBOSE go with ASCII, FIXED and SQL.
        int format = options.getFormat();
        boolean text = format == 1 || format == 2 || format == 4;
        // The checks run in order (format, then APPEND, then VERBOSE), so only the first problem
        // is reported.
        String refusal = format == 6 || format == 11 ? "Bad OUTPUT statement. You cannot export data in the given format."
            : options.getAppend() && !text ? "Bad OUTPUT statement. APPEND is not compatible with the selected file format."
            : options.getVerbose() && !text ? "Bad OUTPUT statement. VERBOSE is not compatible with the selected file format."
            : null;
        if (refusal != null)
        {
            error(first, file, ISQLResource.getISQLString(ErrorMessagesBase.getName(), refusal));
            return;
        }
        if (!isql.options.checkSyntaxOnly)
        {
            // Logged before running, so the statement is logged even if the export fails.
            logStatement(first, file);
            if (!OutputStatement.execute(_connection, options, new Vector()))
            {
                failed(first, file, ISQLEngine.handleError(_connection, null, getLocation(first)));
            }
            // The results are kept, so parse() does not discard the connection's result sets at
            // the end.
            _root._keepResults = true;
        }
    }

    // The clauses OUTPUT and INPUT share: FORMAT, ENCODING, DELIMITED BY, ESCAPES, ESCAPE CHARACTER,
    // COLUMN WIDTHS; false if the current token starts none of them.
    private boolean commonClause(InputOutputOptions options) throws ParseException
    {
        if (is("format"))
        {
            advance();
            ASAParserTokenManager.Token format = _token;
            // A format name that is not recognised gives code 0, which is reported using the token
            // exactly as typed.
            options.setFormat(InputOutputOptions.getFormatCode(name()));
            if (options.getFormat() == 0)
            {
                throw new ParseException(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                    "Unknown file format \"{0}\"", format.image));
            }
        }
        else if (is("encoding"))
        {
            advance();
            options.setEncoding(name());
        }
        else if (is("delimited"))
        {
            advance();
            consume("by");
            options.setDelimiter(name());
        }
        else if (is("escapes"))
        {
            advance();
            // Same pattern as HEXADECIMAL: ON is stored as true, and OFF is consumed and returns
            // at once, so the shared advance is skipped.
            options.setEscapes(is("on"));
            if (!is("on"))
            {
                consume("off");
                return true;
            }
            advance();
        }
        else if (is("escape"))
        {
            advance();
            consume("character");
            String character = name();
            // An empty name stores '\0'; otherwise only the first character is used.
            options.setEscapeCharacter(character.length() == 0 ? '\0' : character.charAt(0));
        }
        else if (is("column"))
        {
            advance();
            consume("widths");
            consume("(");
            // Earlier widths are cleared, so a repeated COLUMN WIDTHS clause replaces the list
            // rather than adding to it.
            options.clearColumnWidths();
            // Each pass reads one integer, and a comma after it is skipped at the top of the next
            // pass: (10, 20) adds 10 and then 20.
            do
            {
                if (_token.kind == _tm.kindOf(","))
                {
                    advance();
                }
                if (_token.kind != _tm.integerKind)
                {
                    throw syntaxError(_tm.integerKind);
                }
                options.addColumnWidth(Integer.parseInt(_token.image));
                advance();
            } while (_token.kind == _tm.kindOf(","));
            consume(")");
        }
        else
        {
            return false;
        }
        return true;
    }

    // INPUT INTO [owner.]table [FROM file] [FORMAT f] [ENCODING e] [DELIMITED BY s] [ESCAPES ON | OFF]
    // [ESCAPE CHARACTER c] [BY ORDER | BY NAME] [COLUMN WIDTHS (n, ...)] [NOSTRIP] [(column, ...)] [PROMPT];
    // without FROM the rows are asked for (PROMPT) or follow the statement, up to a line "END".
    private void inputStatement(ASAParserTokenManager.Token first) throws ParseException
    {
        InputOutputOptions options = new InputOutputOptions(_connection);
        advance();
        String owner = null;
        String table = name();
        // The form owner.table sets both parts, and a single name leaves owner null.
        if (_token.kind == _tm.kindOf("."))
        {
            advance();
            owner = table;
            table = name();
        }
        options.setOwnerAndTableName(owner, table);
        boolean prompt = false;
        ASAParserTokenManager.Token last = _token;
        while (!atEnd())
        {
            // last tracks the start of the latest clause, for the error range reported by failed
            // and error.
            last = _token;
            if (is("from"))
            {
                // The file name is read with file-name rules straight after FROM.
                ASAParserTokenManager.Token file = _tm.nextFileName();
                if (file.kind == EOF)
                {
                    _token = file;
                    throw syntaxError(_tm.quotedFileKind);
                }
                options.setFileName(file.image);
                advance();
            }
            else if (is("by"))
            {
                advance();
                // BY NAME stores 2 and BY ORDER stores 1; consume() has already moved past ORDER,
                // hence continue.
                options.setColumnMatchingTechnique(is("name") ? 2 : 1);
                if (!is("name"))
                {
                    consume("order");
                    continue;
                }
                advance();
            }
            else if (is("nostrip") || is("prompt"))
            {
                // Once NOSTRIP is seen it stays on; PROMPT only decides how rows are gathered when
                // there is no FROM.
                options.setNoStrip(options.getNoStrip() || is("nostrip"));
                prompt |= is("prompt");
                advance();
            }
            else if (is("("))
            {
                // Each pass advances past the opening parenthesis or the comma, then reads one
                // column name.
                Vector columns = new Vector();
                do
                {
                    advance();
                    columns.addElement(name());
                } while (_token.kind == _tm.kindOf(","));
                consume(")");
                options.setColumnList(columns);
            }
            else if (!commonClause(options))
            {
                throw syntaxError(-1);
            }
        }
        // Without a FORMAT clause the Input_format option chooses the format, just for these
        // checks.
        int format = options.getFormat() == 0 ? Preferences.getFileFormatCode(_connection, "Input_format") : options.getFormat();
        boolean text = format == 1 || format == 2 || format == 11;
        String refusal = options.getColumnMatchingTechnique() == 2 && text
            ? "BY NAME is not compatible with the selected file format."
            : options.getFileName() == null && !text ? "You must give a file name for this file format." : null;
        if (refusal != null)
        {
            error(first, last, ISQLResource.getISQLString(ErrorMessagesBase.getName(), refusal));
            return;
        }
        File data = null;
        if (options.getFileName() == null)
        {
            try
            {
                // Without FROM, the rows are written to a temporary file, which is then imported
                // like any other.
                data = File.createTempFile("isql", ".txt");
                final PrintStream out = new PrintStream(new FileOutputStream(data));
                if (prompt && !isql.options.checkSyntaxOnly)
                {
                    // Prompt labels are the table's column names from the database, each entered
                    // as text.
                    String[] names = _connection.getColumnNames(owner, table);
                    Class[] types = new Class[names.length];
                    java.util.Arrays.fill(types, String.class);
                    isql.getIO(_connection).promptForData(ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                        isql.useGUI() ? "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done."
                        : "INTERACTIVE_EXPLANATION_NOGUI", table), names, types, null, 1, new IODataClient()
                    {
                        // Each row becomes a line of the ASCII file that is imported.
                        public int submitData(Object source, Object[] values)
                        {
                            for (int i = 0; i < values.length; i++)
                            {
                                // Values are separated by commas and each non-empty one is put in
                                // single quotes with its quotes doubled, so O'Brien, an empty
                                // value and 5 give 'O''Brien',,'5'.
                                out.print(i == 0 ? "" : ",");
                                if (values[i] != null && values[i].toString().length() != 0)
                                {
                                    out.print("'" + values[i].toString().replace("'", "''") + "'");
                                }
                            }
                            out.println();
                            return -1;
                        }
                    });
                }
                else
                {
                    // The rows follow the statement in the text; a blank first line, the rest of
                    // the statement's own line, is skipped.
                    ASAParserTokenManager.Token line = _tm.nextLine();
                    if (line.image.trim().length() == 0)
                    {
                        line = _tm.nextLine();
                    }
                    // Lines are copied while the token manager keeps returning one-line tokens.
                    for (; line.kind == _tm.oneLineKind; line = _tm.nextLine())
                    {
                        out.println(line.image);
                    }
                    // At the console prompt the rows are the lines typed next, up to END.
                    for (String typed; line.kind == EOF && _fileName == null && !isql.useGUI()
                        && (typed = Console._inBufReader.readLine()) != null && !typed.trim().equalsIgnoreCase("end"); )
                    {
                        out.println(typed);
                    }
                }
                // Closed before the import, so every row has been written to the file.
                out.close();
                options.setFileName(data.getPath());
            }
            catch (IOException e)
            {
                // A failure to create or write the temporary file becomes a ParseException that
                // ends parsing.
                throw new ParseException(e.toString());
            }
        }
        if (!isql.options.checkSyntaxOnly)
        {
            logStatement(first, last);
            try
            {
                // A false return from the import goes to On_error handling; an
                // ImporterFailedException is reported through error with its own message.
                if (!InputStatement.execute(_connection, options))
                {
                    failed(first, last, ISQLEngine.handleError(_connection, null, getLocation(first)));
                }
            }
            catch (ImporterFailedException e)
            {
                error(first, last, e.getMessage());
            }
        }
        // The temporary file is deleted after the import, and also in syntax-check mode.
        if (data != null)
        {
            data.delete();
        }
    }
}
