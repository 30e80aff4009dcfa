package sybase.isql;

import com.sybase.util.Dbg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

/**
    Holds the SQL History.  The history is saved in a properties file
    in the user home directory.  The properties file has an integer key
    (as String) and String values.  Passwords are filtered out of the
    SQL before it is written.

    The logical list in memory is restricted to 50 items.
*/
class History
{
	/**
	 * These are added to _current by move, so each is a step of one position.
	 */
	static final int BACK		= -1;
	static final int FORWARD	=  1;

	/**
		Name of the history file in the user home directory
	*/
	private static final String FILENAME = new StringBuffer(".isqlHistory").append(Integer.toString(9)).toString();
	/**
	 * A limit of 50 means the 51st add drops the oldest item, keeping 50.
	 */
	private static final int DEFAULT_MAXIMUM_SIZE = 50;

	/**
		The logical list of history items limited by _maximumSize
	*/
	private Vector<HistoryItem> _list = new Vector();

	/**
		Points to the current place in the vector
	*/
	private int _current;

	/**
		The maximum size of the history must be at least 1.
	 */
	private int _maximumSize = DEFAULT_MAXIMUM_SIZE;

	void clear()
	{
		// _current keeps its old value; canMove returns false while the list is empty, and the
		// next add resets it.
		_list.clear();
	}

	/**
		Add a history item.
		The logical list is restricted to 50 items.
		When it gets to the limit, drop off the first item
	*/
	void add(HistoryItem historyItem)
	{
		// don't add a command that matches the previous command
		if (_list.size() > 0 && historyItem.sql.equals(_list.elementAt(_list.size()-1).sql))
			return ;

		// The list is full, so the oldest item at index 0 is dropped before appending.
		if (_list.size() == _maximumSize)
			_list.removeElementAt(0);

		// the new history item goes after the last element
		_list.addElement(historyItem);

		// set _current to the first unassigned element
		_current = _list.size();
	}
	
	/**
		Allow caller to remove a history item at a specific index.
	*/
	void removeItemAt(int index)
	{
		// Valid indexes run from 0 to size()-1; an empty list rejects every index.
		if (index < 0 || index >= _list.size())
			throw new IllegalArgumentException(
				"Index is " + index + ", but must be between 0 and " + (_list.size()-1)
				);

		_list.remove(index);

		// Adjust _current.  If we are removing an item before
		// the current one, we need to decrement.
		if (index < _current)
			_current--;
		else if (index == _current)
		{
			// the next item has moved into the removed one's place
			if (_current >= _list.size() && _current > 0)
				_current = _list.size() - 1;
		}
	}
	
	/**
		The position is an internal state of the History class
		that is used when moving through the history
		@return an integer 0 to size
	*/
	int getPosition()
	{
		// After add or load this equals size(), one past the newest item, so move(BACK) returns
		// the newest.
		return _current;
	}

	/**
		The number of history items
		@return an integer indicating the total number of history items in the list
	*/
	int size()
	{
		return _list.size();
	}

	/**
		Populate a menu of history
		@param index an integer between 0 and size - 1 inclusive
		@return the history item, or null if the index is out of range
	*/
	HistoryItem historyItemAt(int index)
	{
		HistoryItem rc = null;

		if (index >= 0 && index < _list.size())
			rc = _list.elementAt(index);

		return rc;
	}

	/**
		@return true means it is valid to call move(<direction>)
	*/
	boolean canMove(int direction)
	{
		boolean rc = false;
		if (_list.isEmpty() == false)
		{
			// With 3 items and _current at 3, FORWARD is false and BACK is true.
			if (direction == FORWARD)
				rc = _current < _list.size()-1;
			else
				rc = _current > 0;
		}
		return rc;
	}

	/**
		Go to the next history item in the given direction

		@param direction one of BACK or FORWARD
		@return the history item if there is one or null.
	*/
	HistoryItem move(int direction)
	{
		// A step past either end returns null and leaves _current unchanged.
		return moveTo(_current + direction);
	}

	/**
		Go to next history item at the given index

		@param index the position of the history item
		@return the history item if there is one or null.
	*/
	HistoryItem moveTo(int index)
	{
		HistoryItem rc = null;

		// Out-of-range indexes change nothing, so a failed move keeps the position.
		if (index >= 0 && index < _list.size())
		{
			_current = index;
			rc = _list.elementAt(_current);
		}

		return rc;
	}

	/**
		<user.home>/<history file name>
	*/
	private String getFileName()
	{
		StringBuffer rc = new StringBuffer(256);
		rc.append(System.getProperty("user.home"));
		rc.append(System.getProperty("file.separator"));
		rc.append(FILENAME);
		return rc.toString();
	}

	/**
		Write the SQL to the history file in the user home directory
	*/
	void save()
	{
		Properties props = new Properties();

		FileOutputStream   fileStream = null;
		FilterOutputStream os = null;

		StringBuffer debugInfo = null;
		if (dbgEnabled())
		{
			debugInfo = new StringBuffer();
			debugInfo.append("Saving command history:\n");
		}

		// Property values must be Strings, so the SQL commands
		// are stored as Strings keyed by their index
		for (int i=0,n=_list.size(); i<n; i++)
		{
			// Only the recognised password forms are masked; other SQL is written as entered.
			String sql = filterPasswords(_list.elementAt(i).getRawSQL());
			// Keys are list positions "0", "1", ..., which load reads back in order.
			props.put(Integer.toString(i), sql);

			if (dbgEnabled())
			{
				debugInfo.append(Integer.toString(i));
				debugInfo.append(":");
				debugInfo.append(sql);
				debugInfo.append("\n");
			}
		}

		if (dbgEnabled())
		{
			Dbg.printlnEx(debugInfo.toString());
		}

		try
		{
			// Each save rewrites the whole file from the in-memory list.
			fileStream = new FileOutputStream(getFileName());
			os = new BufferedOutputStream(fileStream);
			props.store(os, "");
		}
		catch (IOException e)
		{
			String msg = ISQLResource.getFormattedString(
				ErrorMessagesBase.getName(), 
				"CouldNotSaveHistory", 
				e.getMessage()
				);
			// A failed save is only reported; the in-memory history is kept.
			isql.getDefaultIO().writeln(msg, 2);
		}
		finally
		{
			// The buffered stream is closed first so its pending bytes reach the file stream
			// before that stream closes.
			try{if(os!=null){os.close();}}catch(IOException e2){}
			try{if(fileStream!=null){fileStream.close();}}catch(IOException e2){}
		}
	}

	/**
	 * Returns sql unchanged unless some statement in it holds a password, in which case every
	 * statement is rebuilt from tokens.
	 */
	private String filterPasswords(String sql)
	{
		int anyFiltered[] = new int[1];
		anyFiltered[0] = 0;

		// scan the string and return an array of statements
		SQLTokenizer tokenizer = new SQLTokenizer(sql);

		// array list of all tokens of all statements
		ArrayList<String[]> tokenList = new ArrayList();

		// array list of statements after password filtering
		ArrayList<StringBuffer> statements = new ArrayList();

		// go through the sql text 1 statement at a time
		while (true)
		{
			String[] tokens = tokenizer.getStatementTokens();

			if (tokens == null)
				break;

			tokenList.add(tokens);

			// filter the tokens
			StringBuffer statement = filterStatement(tokens);
			// Records whether any statement was masked; the text is rebuilt only if one was.
			anyFiltered[0] |= statement == null ? 0 : 1;

			// Unmasked statements are rejoined with single spaces, with no space before a lone
			// ";", so comments and line breaks are dropped.
			if (statement == null)
			{
				statement = new StringBuffer();
				for (int j=0,n=tokens.length; j<n; j++)
				{
					if (j > 0 && ! tokens[j].equals(";"))
						statement.append(" ");

					statement.append(tokens[j]);
				}
			}

			statements.add(statement);
		}

		StringBuffer rc = null;

		// With nothing masked the original text is returned, comments and line breaks intact.
		if (anyFiltered[0] != 0)
		{
			rc = new StringBuffer();
			for (int i=0,n=tokenList.size(); i<n; i++)
			{
				// Masking cuts off a statement's trailing ";", so one is added between statements
				// when the previous text lacks it. For example, "grant connect to u identified by
				// p; select 1" becomes "grant connect to u identified by ...;select 1".
				if (rc.length() > 0 && rc.charAt(rc.length() - 1) != ';')
					rc.append(";");

				rc.append(statements.get(i).toString());
			}
		}

		return (rc == null ? sql : rc.toString());
	}

	/**
	 * Returns a masked copy of one statement, or null when no password form is found.
	 */
	private StringBuffer filterStatement(String tokens[])
	{
		StringBuffer rc = null;
		int numTokens = tokens.length;

		// Everything after "identified by" is replaced with " ...".
		if (numTokens > 3 && tokens[0].equalsIgnoreCase("grant") && tokens[1].equalsIgnoreCase("connect") && tokens[2].equalsIgnoreCase("to"))
		{
			boolean filtered = false;
			rc = new StringBuffer();

			for (int i=0,n=numTokens; i<n; i++)
			{
				if (i > 0)
					rc.append(" ");
				rc.append(tokens[i]);
				if (tokens[i].equalsIgnoreCase("by") && i > 0 && tokens[i-1].equalsIgnoreCase("identified"))
				{
					rc.append(" ...");
					filtered = true;
					break;
				}
			}
			if (filtered == false)
				rc = null;
		}
		else if (numTokens > 2 && tokens[0].equalsIgnoreCase("connect"))
		{
			// Masks the first token containing "pwd" or "password" as '...', and drops all later
			// tokens. For example, "connect using 'uid=u;pwd=p'" becomes "connect using '...'"
			// because the quoted string is a single token.
			if (tokens[1].equalsIgnoreCase("using"))
			{
				boolean filtered = false;
				rc = new StringBuffer();
				rc.append(tokens[0]);
				rc.append(" ");
				rc.append(tokens[1]);

				for (int i=2,n=numTokens; i<n; i++)
				{
					rc.append(" ");
					String token = tokens[i].toLowerCase();
					if (token.indexOf("pwd") != -1 || token.indexOf("password") != -1)
					{
						filtered = true;
						rc.append("'...'");
						break;
					}
					rc.append(tokens[i]);
				}
				if (filtered == false)
					rc = null;
			}
			else
			{
				boolean filtered = false;
				rc = new StringBuffer();

				for (int i=0,n=numTokens; i<n; i++)
				{
					if (i > 0)
						rc.append(" ");
					rc.append(tokens[i]);
					// Here "by" must have a following token to be masked.
					if (tokens[i].equalsIgnoreCase("by") && i > 0 && i < n - 1 && tokens[i-1].equalsIgnoreCase("identified"))
					{
						filtered = true;
						rc.append(" ...");
						break;
					}
				}
				if (filtered == false)
					rc = null;
			}
		}
		else if (numTokens > 8 && tokens[0].equalsIgnoreCase("create") && tokens[1].equalsIgnoreCase("externlogin"))
		{
			boolean filtered = false;
			rc = new StringBuffer();

			for (int i=0,n=numTokens; i<n; i++)
			{
				if (i > 0)
					rc.append(" ");
				rc.append(tokens[i]);
				if (tokens[i].equalsIgnoreCase("by") && i > 0 && i < n - 1 && tokens[i-1].equalsIgnoreCase("identified"))
				{
					filtered = true;
					rc.append(" ...");
					break;
				}
			}
			if (filtered == false)
				rc = null;
		}
		else if (numTokens > 7 && tokens[0].equalsIgnoreCase("grant") && tokens[1].equalsIgnoreCase("remote") && tokens[2].equalsIgnoreCase("dba") && tokens[3].equalsIgnoreCase("to"))
		{
			boolean filtered = false;
			rc = new StringBuffer();

			for (int i=0,n=numTokens; i<n; i++)
			{
				if (i > 0)
					rc.append(" ");
				rc.append(tokens[i]);
				if (tokens[i].equalsIgnoreCase("by") && i > 0 && i < n - 1 && tokens[i-1].equalsIgnoreCase("identified"))
				{
					filtered = true;
					rc.append(" ...");
					break;
				}
			}
			if (filtered == false)
				rc = null;
		}

		return rc;
	}

	/**
		Read the history from the history file in the user home
		directory.  A missing file is not an error; a corrupt file
		is reported as a warning.
	*/
	void load()
	{
		String sql;

		FileInputStream     fileStream = null;
		BufferedInputStream is = null;

		Properties props = new Properties();
		// The list is replaced before reading, so a failed read leaves the history empty.
		_list = new Vector();

		try
		{
			fileStream = new FileInputStream(getFileName());
			is = new BufferedInputStream(fileStream);
			props.load(is);

			if (props.isEmpty() == false)
			{
				// Only keys "0" to size()-1 are read. With keys "0" and "2", only "0" is loaded.
				for (int i=0; i<props.size(); i++)
				{
					sql = props.getProperty(Integer.toString(i));

					// Empty values are skipped rather than added as blank items.
					if (sql != null && sql.length() > 0)
						_list.add(new HistoryItem(sql));
				}
			}
		}
		catch (FileNotFoundException e)
		{
			// a missing history file is not a failure
		}
		catch (IOException e)
		{
			String msg = ISQLResource.getFormattedString(
				ErrorMessagesBase.getName(), 
				"CouldNotLoadHistory", 
				e.getMessage()
				);
			isql.getDefaultIO().writeln(msg, 1);
		}
		catch (IllegalArgumentException e)
		{
			String err = ISQLResource.getISQLString(
				ErrorMessagesBase.getName(), 
				"HISTORY_FILE_IS_CORRUPT"
				);
			String msg = ISQLResource.getFormattedString(
				ErrorMessagesBase.getName(), 
				"CouldNotLoadHistory", 
				err
				);
			isql.getDefaultIO().writeln(msg, 1);
		}
		finally
		{
			try{if(is!=null){is.close();}}catch(IOException e2){}
			try{if(fileStream!=null){fileStream.close();}}catch(IOException e2){}

			// This runs in finally, so the position is one past the last item even after a failed
			// load.
			_current = _list.size();
		}
	}

	private static boolean dbgEnabled()
	{
		// debug output is compiled out
		return false && Dbg.isMessageTypeEnabled("sybase.isql.History");
	}

	/**
	 * Splits SQL into statements of tokens. Quoted strings and bracketed identifiers stay whole,
	 * and comments are dropped.
	 */
	static class SQLTokenizer
	{
		final int NORMAL = 1;
		final int IN_SINGLE_LINE_COMMENT = 2;
		final int IN_C_COMMENT = 3;
		final int IN_SINGLE_QUOTED_STRING = 4;
		final int IN_DOUBLE_QUOTED_STRING = 5;
		final int IN_BRACKETED_IDENTIFIER = 6;

		String _sql;
		/**
		 * State persists between scanToken calls on the same text.
		 */
		int _state = NORMAL;
		boolean _eof;
		int _scanIndex;

		SQLTokenizer(String sql)
		{
			_sql = sql;
		}

		String[] getStatementTokens()
		{
			ArrayList<String> tokens = new ArrayList();

			while (!_eof)
			{
				// This can be "" when only whitespace or comments remain.
				String token = scanToken();

				if (token == null)
					break;

				tokens.add(token);

				// A ";" is attached to the token before it, so "x;" ends the statement.
				if (token.endsWith(";"))
					break;
			}

			String[] rc = null;

			// Null means the text is used up and ends the caller's loop.
			if (tokens.size() != 0)
			{
				rc = new String[tokens.size()];
				tokens.toArray(rc);
			}

			return rc;
		}

		private String scanToken()
		{
			StringBuffer rc = new StringBuffer();
			boolean seenToken = false;

			while (_scanIndex < _sql.length())
			{
				char ch = _sql.charAt(_scanIndex);

				switch (_state)
				{
				case NORMAL: // 1
					// "--", "//" and "%" start a line comment. Only the first character is
					// consumed here; the comment state consumes the rest.
					if (ch == '-' && _scanIndex < _sql.length() - 1 && _sql.charAt(_scanIndex + 1) == '-')
					{
						_state = IN_SINGLE_LINE_COMMENT;
						_scanIndex++;
						seenToken = rc.length() > 0;
						break;
					}
					else if (ch == '/' && _scanIndex < _sql.length() - 1 && _sql.charAt(_scanIndex + 1) == '/')
					{
						_state = IN_SINGLE_LINE_COMMENT;
						_scanIndex++;
						seenToken = rc.length() > 0;
						break;
					}
					else if (ch == '%')
					{
						_state = IN_SINGLE_LINE_COMMENT;
						_scanIndex++;
						seenToken = rc.length() > 0;
						break;
					}
					else if (ch == '/' && _scanIndex < _sql.length() - 1 && _sql.charAt(_scanIndex + 1) == '*')
					{
						_state = IN_C_COMMENT;
						_scanIndex += 2;
						seenToken = rc.length() > 0;
						break;
					}
					else if (ch == '\'')
					{
						// A quote right after text ends the current token without consuming the
						// quote. For example, "abc'x'" gives "abc", then "'x'".
						seenToken = rc.length() > 0;
						if (seenToken)
							break;
						_state = IN_SINGLE_QUOTED_STRING;
						_scanIndex++;
						rc.append(ch);
						break;
					}
					else if (ch == '"')
					{
						seenToken = rc.length() > 0;
						if (seenToken)
							break;
						_state = IN_DOUBLE_QUOTED_STRING;
						rc.append(ch);
						_scanIndex++;
						break;
					}
					else if (ch == '[')
					{
						seenToken = rc.length() > 0;
						if (seenToken)
							break;
						_state = IN_BRACKETED_IDENTIFIER;
						rc.append(ch);
						_scanIndex++;
						break;
					}
					else if (ch == ';')
					{
						// ";" ends the token along with the text before it, so "a;b" gives "a;"
						// and then "b".
						rc.append(ch);
						_scanIndex++;
						seenToken = true;
						break;
					}
					else if (Character.isWhitespace(ch))
					{
						_scanIndex++;
						seenToken = rc.length() > 0;
						if (seenToken)
							break;
						break;
					}
					else
					{
						rc.append(ch);
						_scanIndex++;
					}
					break;
				case IN_BRACKETED_IDENTIFIER: // 6
					_scanIndex++;
					if (ch == ']')
					{
						rc.append(ch);
						_state = NORMAL;
						seenToken = true;
						break;
					}
					else
					{
						rc.append(ch);
						break;
					}
				case IN_DOUBLE_QUOTED_STRING: // 5
					if (ch == '"')
					{
						rc.append(ch);

						// A doubled quote stays inside the string, so "'it''s'" is one token.
						if (_scanIndex < _sql.length() - 1 && _sql.charAt(_scanIndex + 1) == '"')
						{
							rc.append(ch);
							_scanIndex += 2;
						}
						else
						{
							_state = NORMAL;
							seenToken = true;
							_scanIndex++;
							break;
						}
					}
					else
					{
						rc.append(ch);
						_scanIndex++;
					}
					break;
				case IN_SINGLE_QUOTED_STRING: // 4
					if (ch == '\'')
					{
						rc.append(ch);

						if (_scanIndex < _sql.length() - 1 && _sql.charAt(_scanIndex + 1) == '\'')
						{
							rc.append(ch);
							_scanIndex += 2;
						}
						else
						{
							_state = NORMAL;
							seenToken = true;
							_scanIndex++;
							break;
						}
					}
					else
					{
						rc.append(ch);
						_scanIndex++;
					}
					break;
				case IN_C_COMMENT: // 3
					if (ch == '*' && _scanIndex < _sql.length() - 1 && _sql.charAt(_scanIndex + 1) == '/')
					{
						_state = NORMAL;
						_scanIndex += 2;
					}
					else
					{
						_scanIndex++;
					}
					break;
				case IN_SINGLE_LINE_COMMENT: // 2
					// CR LF is consumed as a single line end.
					if (ch == '\r')
					{
						if (_scanIndex < _sql.length() - 1 && _sql.charAt(_scanIndex + 1) == '\n')
							_scanIndex++;
						_scanIndex++;
						_state = NORMAL;
					}
					else if (ch == '\n')
					{
						_scanIndex++;
						_state = NORMAL;
					}
					else
					{
						_scanIndex++;
					}
					break;
				default:
					throw new RuntimeException("SQLTokenizer: Unhandled parser state " + _state);
				}
				if (seenToken)
					break;
			}
			// _eof is set only once every character has been scanned.
			if (_scanIndex == _sql.length())
				_eof = true;
			return rc.toString().trim();
		}
	}
}
