/*
 * Exports the connection's result sets to files in the format chosen by opts.getFormat(). execute
 * checks that a result set exists and fills in a default encoding and escape character, then sends
 * a single set to output, or several sets to outputMultipleResultSets, which writes each one to
 * its own numbered file. output marks the GUI frame as busy, outputWithDateTimeAsStringOff may
 * switch a connection option off and back on, and outputToFile opens the file and dispatches to
 * one writer per format. Every row loop calls keepGoing so the user can cancel, and shows progress
 * while it writes. The static flag _reportUnmappableCharacterExceptions is shared by all calls and
 * is reset at the start of each export.
 */
package sybase.isql;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.UnmappableCharacterException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.stream.FileImageOutputStream;

class OutputStatement {
  /**
   * Uppercase hex digits indexed by a 4-bit value. The escaping code writes a char or byte as
   * escapeChar, 'x' and two entries from this table, so with escape '\\' the value 0x0A becomes
   * "\x0A".
   */
  static final char[] hexTable = {'0', '1', '2', '3', '4', '5', '6', '7',
                                  '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  /**
   * Shared by every call. output sets it to true before each export, and outputString clears it at
   * the first unmappable character, so the encoding warning appears at most once per exported
   * result set.
   */
  private static boolean _reportUnmappableCharacterExceptions = true;
  
  /**
   * Returns false only when the GUI frame bound to conn has a pending interrupt request for
   * OUTPUT. In that case it consumes the request, clears the progress display and prints the
   * cancel message. Without the GUI, or without a frame, it always returns true. The row loops
   * call it once per row and stop as soon as it returns false.
   */
  static boolean keepGoing(final ISQLConnection conn) {
    boolean keepGoing = true;
    if (isql.options.useGUI) {
      final ParentFrame frame = WindowManager.findFrameByConnection(conn);
      if (frame != null) {
        // Pending UI events are pumped so that a cancel click can be registered while the export
        // runs on this thread. Pumping ends as soon as an interrupt request is seen.
        EventQueuePumper.pump(new Condition() {
            public final boolean keepGoing() {
              return !frame.isInterruptRequested(ParentFrame.OUTPUT_STATEMENT);
            }
          });
        if (frame.isInterruptRequested(ParentFrame.OUTPUT_STATEMENT)) {
          // The request is cleared here so it is reported only once and the next OUTPUT starts
          // uninterrupted.
          frame.clearInterrupt(ParentFrame.OUTPUT_STATEMENT);
          keepGoing = false;
          isql.getIO(conn).showProgress(null, -1);
          isql.getIO(conn).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Operation was cancelled"), 0);
        }
      }
    }
    return keepGoing;
  }

  static boolean execute(ISQLConnection conn, InputOutputOptions opts, Vector scripts) {
    // Execute the OUTPUT statement and return true if it succeeded.
    boolean success = false;
    // A null connection leaves the count at 0, so the "no result set" message is printed instead
    // of conn being dereferenced.
    int resultSetCount = 0;
    if (conn != null)
      resultSetCount = conn.getResultSetCount();
    if (resultSetCount == 0) {
      isql.getIO(conn).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Could not execute OUTPUT statement because no result set was available."), 2);
    } else {
      // A missing or empty encoding is replaced by the system encoding. This changes opts itself,
      // so every writer further down receives a non-empty encoding name.
      if ((opts.getEncoding() == null) || (opts.getEncoding().length() == 0)) {
        opts.setEncoding(opts.getSystemEncoding());
      } 

      // '\0' is the value outputString treats as "no escaping", and with it each value is written
      // unchanged.
      if (!opts.getEscapes()) {
        opts.setEscapeCharacter('\0');
      }

      // A single set keeps the user's file name. Several sets go through outputMultipleResultSets,
      // which reads the JDBC connection directly through _connection and so needs the
      // ISQLConnectionImpl cast.
      if (resultSetCount == 1) {
        success = output(conn, conn.getResultSet(0), opts, scripts);
      } else {
        success = outputMultipleResultSets((ISQLConnectionImpl)conn, opts, scripts);
      }
    }
    return success;
  }

  /**
   * Writes each result set to its own file named prefix, "-", N and the original extension, with N
   * counting from 1. For example, "out.csv" with three sets gives out-1.csv, out-2.csv and
   * out-3.csv. The method returns false at the first file that fails.
   */
  private static boolean outputMultipleResultSets(ISQLConnectionImpl conn, 
                                                  InputOutputOptions opts, Vector scripts) {
	boolean success = false;
	String filePrefix = opts.getFileName();
	String fileNameExt = null;
	// The split happens at the last dot, so "a.b.txt" gives the prefix "a.b" and the extension
	// ".txt". A name without a dot gets no extension.
	int i = filePrefix.lastIndexOf("."); 
	if (i == -1) {
	    fileNameExt = null;
	} else {
	    fileNameExt = filePrefix.substring(i);
	    filePrefix = filePrefix.substring(0,i); 
	}

	// Check if all resultsets can be exported as is
	boolean canExport = false;
	int rsCount = conn.getResultSetCount();
	// The loop stops at the first set that cannot be exported as-is. canExport then holds false,
	// and the statement is executed again instead.
	for (int rsIdx = 0 ; rsIdx < rsCount ; rsIdx++) {
	    canExport = canExportResultSetAsIs(conn.getResultSet(rsIdx), opts.getFormat());
	    if (!canExport) {
		break;
	    }
	}
	
	// If all resultsets can be exported, do not create the cursor and getMoreResults at output time
	if (canExport) {
	    // Buffered sets are written straight from memory. The file name in opts is overwritten for
	    // each set, so after the loop it holds the last numbered name rather than the one the user
	    // gave.
	    for (int rsIdx = 0 ; rsIdx < rsCount ; rsIdx++) {
		String fileName = filePrefix.concat("-").concat(Integer.toString(rsIdx + 1));
		if (fileNameExt != null) {
		    fileName = fileName.concat(fileNameExt);
		}
		ISQLResultSet resultSet = conn.getResultSet(rsIdx);
		opts.setFileName(fileName);
		success = output(conn, resultSet, opts, scripts);
		if (!success)
		    return success;
	    }
	} else {
	    // The SQL text of the first result set is prepared and run again. Each result set it
	    // produces is wrapped in an UnbufferedISQLResultSet, so the rows are read from the server
	    // during the export instead of from the partial in-memory copy.
	    PreparedStatement pstm = null;
	    try {
		String sqlStatement =  conn.getResultSet(0).getSQLStatement();
		try {
			// A forward-only, read-only statement is requested first. A driver that throws
			// UnsupportedOperationException for this overload gets the plain prepareStatement call
			// instead.
			pstm = conn._connection.prepareStatement(sqlStatement, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} catch (UnsupportedOperationException e) {
			pstm = conn._connection.prepareStatement(sqlStatement);
		}
		boolean hasResultSet = pstm.execute();
		// The loop follows the JDBC rule that the results are used up when getMoreResults is false
		// and getUpdateCount is -1. An update count is read only on iterations that have no result
		// set.
		int updateCount = -1;
		int rsIndex = 0;
		do {
		    if (hasResultSet) {
			ResultSet rs = pstm.getResultSet();
			UnbufferedISQLResultSet rset = new UnbufferedISQLResultSet(rs, conn, sqlStatement);
			String fileName = filePrefix.concat("-").concat(Integer.toString(rsIndex + 1));
			if (fileNameExt != null)
			    fileName = fileName.concat(fileNameExt);

			opts.setFileName(fileName);
			success = output(conn, rset, opts, scripts);
			if (! success) {
			    return success;
			} else {
			    // rsIndex counts only result sets, so update counts between sets leave no gaps in
			    // the file numbering.
			    rsIndex++;
			}
		    } else {
			updateCount = pstm.getUpdateCount();
		    }
		    hasResultSet = pstm.getMoreResults();
		} while (hasResultSet || updateCount != -1);
	    } catch (java.sql.SQLException e) {
		// Any SQL failure ends the whole export and prints the driver's message. Files written
		// before the failure stay on disk.
		success = false;
		String tmp = ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Could not save result set.\n{0}", e.getMessage());
		isql.getIO(conn).writeln(tmp, 2);
	    } finally {
		// The statement is closed in every case, including the early returns after a file fails.
		if (pstm != null) {
		    try {
			pstm.close();
		    } catch (SQLException e) {}
		}
	    }
	}
	return success;
  }

  /**
   * The user is prompted once, at the first binary column. The method returns false only when
   * choice 1, "No", is picked. A set with no binary columns returns true without a prompt.
   */
  private static boolean checkForBinaryColumns(ISQLResultSet resultSet) {
    boolean canContinue = true;
    int colCount = resultSet.getColumnCount();
    for (int i = 0 ; i < colCount ; i++) {
      if (resultSet.isColumnBinary(i)) {
        final String[] choices = new String[2];
        final String msg = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "The result set you are exporting contains binary data, but the file format you have chosen does not.\nDo you want to export the data anyway?");
        choices[0] = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Yes");
        choices[1] = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "No");
        // The last argument, 0, makes "Yes" the default choice.
        int choice = isql.getIO(resultSet.getConnection()).promptForOption(1, null, msg, choices, 0);
        if (choice == 1) {
	  canContinue = false;
        }
        break;
      }
    }
    return canContinue;
  }

  /**
   * Callers use the answer both to decide whether to re-execute the statement for multiple sets
   * and, in outputToFile, to decide whether to wrap the set in an UnbufferedISQLResultSet.
   */
  private static boolean canExportResultSetAsIs(ISQLResultSet resultSet, int format) {
    // A result set can be exported as-is if it does not contain partial data and
    // is not being written in one of the memo-file formats (8 or 9)
    boolean canExport = !resultSet.hasPartialData();

    if (canExport &&
        (format == 8 || format == 9)) {
	canExport = false;
    }
    return canExport;
  }

  /**
   * The unmappable-character warning is reset for this export. When a GUI frame owns the
   * connection, the frame is marked as running an OUTPUT for the length of the export.
   */
  private static boolean output(ISQLConnection conn, ISQLResultSet resultSet, InputOutputOptions opts, Vector scripts) {
    _reportUnmappableCharacterExceptions = true;
    if (isql.options.useGUI) {
      ParentFrame frame = WindowManager.findFrameByConnection(conn);
      if (frame != null) {
        frame.setOutputStatementInProgress(true);
        boolean success = outputWithDateTimeAsStringOff(conn, resultSet, opts, scripts);
        frame.setOutputStatementInProgress(false);
        return success;
      }
    }
    return outputWithDateTimeAsStringOff(conn, resultSet, opts, scripts);
  }

  /**
   * For formats 8 and 9 on database types 0 and 2, the option Return_date_time_as_string is
   * switched OFF during the export if it was ON. All other cases export directly.
   */
  private static boolean outputWithDateTimeAsStringOff(ISQLConnection conn, ISQLResultSet resultSet, InputOutputOptions opts, Vector scripts) {
    boolean success;
    int fmt = opts.getFormat();
    boolean isDateFmt = (fmt == 8) || (fmt == 9);
    int dbms = conn.getDatabaseType();
    if (isDateFmt && ((dbms == 0) || (dbms == 2))) {
      // The option is read before anything is changed, so an option that was already OFF is never
      // touched and never turned ON afterwards.
      boolean returnDateTimeAsStringOn = isReturnDateTimeAsStringOn(conn);
      if (returnDateTimeAsStringOn) {
        if (false && com.sybase.util.Dbg.enabled("Exporter")) {
          com.sybase.util.Dbg.printlnEx("Turning off Return_date_time_as_string option");
        }
        setReturnDateTimeAsString(conn, "OFF");
      }
      try {
        success = outputToFile(conn, resultSet, opts, scripts);
      } finally {
        // Use a finally to ensure that the option is turned back on
        // regardless of what happens.
        if (returnDateTimeAsStringOn) {
          if (false && com.sybase.util.Dbg.enabled("Exporter")) {
            com.sybase.util.Dbg.printlnEx("Turning on Return_date_time_as_string option");
          }
          setReturnDateTimeAsString(conn, "ON");
        }
      }
    } else {
      success = outputToFile(conn, resultSet, opts, scripts);
    }
    return success;
  }

  /**
   * Reads the option through CONNECTION_PROPERTY. After trimming, "ON" or "1" in any letter case
   * counts as on. Any SQLException counts as off, and the option is then left alone.
   */
  private static boolean isReturnDateTimeAsStringOn(ISQLConnection conn) {
    boolean on;
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.getJDBCConnection().createStatement();
      rs = stmt.executeQuery("SELECT CONNECTION_PROPERTY('Return_date_time_as_string')");
      // When no row comes back, getString throws SQLException, and that also yields false.
      rs.next();
      String s = rs.getString(1).trim();
      on = s.equalsIgnoreCase("ON") || s.equalsIgnoreCase("1");
    } catch (SQLException e) {
      on = false;
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e1) {}
        rs = null;
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e1) {}
        stmt = null;
      }
    }
    return on;
  }

  /**
   * Runs "SET TEMPORARY OPTION Return_date_time_as_string=" followed by onOrOff. SQL errors are
   * swallowed, so the export goes on whether or not the option changed.
   */
  private static void setReturnDateTimeAsString(ISQLConnection conn, String onOrOff) {
    Statement stmt = null;
    StringBuffer sb = new StringBuffer();
    sb.append("SET TEMPORARY OPTION Return_date_time_as_string=");
    sb.append(onOrOff);
    try {
      stmt = conn.getJDBCConnection().createStatement();
      stmt.execute(sb.toString());
    } catch (SQLException e) {
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e1) {}
        stmt = null;
      }
    }
  }

  /**
   * Makes sure the result set holds every row and asks for confirmation about binary data for most
   * formats. It then opens the file, writes an optional verbose header, dispatches on the format
   * and reports the row count. It returns true when the format writer finishes without an
   * IOException. An unrecognised format writes nothing and still returns true with 0 rows.
   */
  private static boolean outputToFile(ISQLConnection conn, ISQLResultSet resultSet, InputOutputOptions opts, Vector scripts) {
    boolean success = false;
    boolean iAmUnbuffered = false;
    OutputStreamWriter writer = null;
    int rowCount = 0;

    if (canExportResultSetAsIs(resultSet, opts.getFormat()) || resultSet instanceof UnbufferedISQLResultSet) {
      // This result set does not have partial data, or was read for this export
      if (false && com.sybase.util.Dbg.enabled("Exporter"))
	  com.sybase.util.Dbg.printlnEx("Output using existing result set");
    } else {
	// A buffered set with partial data is wrapped so that all of its rows get fetched.
	// iAmUnbuffered records that this method owns the wrapper and must close it at the end.
	resultSet = new UnbufferedISQLResultSet(resultSet, conn);
	if (false && com.sybase.util.Dbg.enabled("Exporter"))
	    com.sybase.util.Dbg.printlnEx("Output using unlimited uncached result set");
	iAmUnbuffered = true;
    }

    // Formats 1 and 13 skip the binary-data question. Every other format asks through
    // checkForBinaryColumns.
    if (opts.getFormat() != 1 &&
        opts.getFormat() != 13) {
      success = checkForBinaryColumns(resultSet);
      if (!success) {
        // On cancel, only an unbuffered set is closed. That covers the wrapper made above as well
        // as sets passed in by outputMultipleResultSets.
        if (resultSet instanceof UnbufferedISQLResultSet) {
          resultSet.close();
          resultSet = null;
        }
        return false;  // cancel at user request
      }
    }

    FileOutputStream stream = null;
    try {
      // The connection's UI is disabled while the file is written and enabled again in the finally
      // block, even after an IOException.
      isql.enableUIForConnection(conn, false);
      String fileName = opts.getFileName();
      // The stream is opened before the switch so that every format writer gets the same file.
      // getAppend decides between appending to the file and truncating it.
      stream = new FileOutputStream(fileName, opts.getAppend());

      // With verbose on and a script list, a comment header is written through a writer in the
      // chosen encoding: the command label, each line of the SQL, then each script entry. Formats
      // 1 to 4 reuse this writer for the data.
      if (opts.getVerbose() && (scripts != null)) {
        String encoding = opts.getEncoding();
        writer = new OutputStreamWriter(stream, encoding);
        
        writer.write("-- ");
        writer.write(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Executing command:"));
        writer.write(System.getProperty("line.separator"));
        String statement = resultSet.getSQLStatement();
        // Splitting on CR and LF drops blank lines, so each non-empty line of the statement
        // becomes one "--   " comment line.
        StringTokenizer st = new StringTokenizer(statement, "\r\n");
        while (st.hasMoreTokens()) {
          String temp = st.nextToken();
          writer.write("--   ");
          writer.write(temp);
          writer.write(System.getProperty("line.separator"));
        }
        
        for (int i = 0; i < scripts.size(); i++) {
          writer.write("-- ");
          writer.write(scripts.elementAt(i).toString());
          writer.write(System.getProperty("line.separator"));
        }
      }

      String tmp = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Exporting data to \"{0}\"", fileName);
      isql.getIO(conn).writeln(tmp, 0);

      // When no verbose writer exists, format 1 uses the encoding from opts, while formats 2, 3
      // and 4 use the platform default encoding. The other formats write to the raw stream.
      switch (opts.getFormat()) {
      case 1:
        if (writer == null) {
          writer = new OutputStreamWriter(stream, opts.getEncoding());
        }
        // The BufferedWriter is flushed at the end of outputASCII, which pushes its contents into
        // writer before writer is closed below.
        rowCount = outputASCII(resultSet, opts, new BufferedWriter(writer));
        break;

      case 2:
        if (writer == null) {
          writer = new OutputStreamWriter(stream); // Use default encoding
        }
        rowCount = outputFixed(resultSet, opts, writer);
        break;

      case 3:
        if (writer == null) {
          writer = new OutputStreamWriter(stream);
        }
        rowCount = outputHTML(resultSet, writer);
        break;

      case 4:
        if (writer == null) {
          writer = new OutputStreamWriter(stream);
        }
        rowCount = outputSQL(resultSet, opts, writer);
        break;

      case 5:
	rowCount = outputExcel(fileName, resultSet, stream);
        break;

      case 7:
        // Format 7 uses DBASE2 with no memo file. Formats 8 and 9 use DBASE3 and FOXPRO, each with
        // a memo file name derived from fileName.
        rowCount = outputDBase(DBaseIO.DBASE2, resultSet, stream, fileName, null);
        break;

      case 8:
        rowCount = outputDBase(DBaseIO.DBASE3, resultSet, stream, fileName, DBaseIO.makeDBase3MemoFileName(fileName));
        break;

      case 9:
        rowCount = outputDBase(DBaseIO.FOXPRO, resultSet, stream, fileName, DBaseIO.makeFoxProMemoFileName(fileName));
        break;

      case 10:
        rowCount = LotusIO.output(resultSet, stream, fileName);
        break;

      case 13:
        rowCount = OutputXML.export(resultSet, stream);
        break;

      default:
        break;
      }

      // Also reached when the user cancels inside a format writer. rowCount then counts only the
      // rows actually written.
      success = true;
    } catch(IOException e) {
      String tmp = ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Could not save result set.\n{0}", e.getMessage());
      isql.getIO(conn).writeln(tmp, 2);
    } finally {
      isql.enableUIForConnection(conn, true);
      // Without a writer to close it, close the file here
      if (writer == null && stream != null) {
        try {
          stream.close();
        } catch (IOException e) {}
      }
    }
    
    if (success) {
      isql.getIO(conn).showProgress(null, -1);
      String tmp = ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "{0} rows written", Integer.toString(rowCount));
      isql.getIO(conn).writeln(tmp, 0);
      
      // In verbose mode the row count is also written into the file as a comment line, before the
      // final flush and close.
      if (opts.getVerbose() && (writer != null)) {
        try {
          writer.write(System.getProperty("line.separator"));
        
          writer.write("-- ");
          writer.write(tmp);
          writer.write(System.getProperty("line.separator"));
        } catch (IOException e) {}
      }
    }

    try {
      // Closing the writer also closes the file stream it wraps.
      if (writer != null) {
        writer.flush();
        writer.close();
      }
    } catch(IOException e) {
      String tmp = ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Could not save result set.\n{0}", e.getMessage());
      isql.getIO(conn).writeln(tmp, 2);
    }

    // Only the wrapper created above is closed here.
    if (iAmUnbuffered) {
      resultSet.close();
      resultSet = null;
    }

    return success;
  }

  /**
   * Each byte becomes the char with the same code, 0 to 255, so the writer's encoding decides how
   * bytes above 0x7F appear in the file. A null quote writes the bytes without surrounding quotes.
   */
  private static void outputStreamAsIs(Writer writer, InputStream stream, String quote) throws IOException {
    if (quote != null) {
      writer.write(quote);
    }

    int ch;
    while ((ch = stream.read()) != -1) {
      writer.write((char)ch);
    }

    if (quote != null) {
      writer.write(quote);
    }
  }

  /**
   * Control characters become escape-x-hex. The escape character and a one-character quote are
   * doubled. Printable ASCII is written unchanged. Any other char is encoded in the target charset
   * and written as hex bytes if any encoded byte is a control, escape or quote value, and written
   * unchanged otherwise. With escape '\\', a tab becomes \x09, or \x00\x09 under UTF-16.
   */
  private static void outputString(String s, boolean quoteAll, String quote,
                                   char escapeChar, Writer writer, String encoding) throws IOException {
    int i;
    char qch;

    CharsetEncoder encoder = null;
    char[] chars = new char[1];
    CharBuffer charBuffer = CharBuffer.allocate(1);
    // Doubling needs a one-character quote while quoting. A longer quote or quoteAll false leaves
    // qch at '\0', and then nothing is doubled as a quote.
    if ((quoteAll) && (quote.length() == 1)) {
      qch = quote.charAt(0);
    } else {
      qch = '\0';
    }

    if (quoteAll) {
      writer.write(quote);
    }

    boolean isUTF16 = ((encoding != null) && 
                       (encoding.equalsIgnoreCase("UTF-16") || 
                        encoding.equalsIgnoreCase("UTF-16BE") ||
                        encoding.equalsIgnoreCase("UTF-16LE")));

    if (escapeChar != '\0') {
      // Need to convert to a byte array to escape certain characters
      if (encoding != null) {
        try {
          // Charset.forName throws an IllegalArgumentException subclass for an unknown or illegal
          // name. The platform default encoder is then used.
          Charset charSet = Charset.forName(encoding);
          encoder = charSet.newEncoder();
        } catch (IllegalArgumentException e) { }
      }

      if (encoder == null) {
        encoder = Charset.defaultCharset().newEncoder();
      }

      for (i = 0; i < s.length(); i++) {
	char c = s.charAt(i);

        // For example, c = '\n' (0x0A) gives hexTable[0] and hexTable[10], which produce "x0A"
        // after the escape character.
        if (Character.isISOControl(c)) {
          // Escape control characters as hex
          if (isUTF16) {
            // For UTF-16, need to include a leading zero byte
            writer.write(escapeChar);
            writer.write("x00");
          }
          writer.write(escapeChar);
	  writer.write('x');
          writer.write(hexTable[(c >> 4) & 0xF]);
          writer.write(hexTable[c & 0xF]);
        } else if ((c == escapeChar) || (quoteAll && (c == qch))) {
	  writer.write(c);
	  writer.write(c);
	} else if ((c >= 0x20) && (c < 0x80)) {
          writer.write(c);
        } else {
          try {
            byte[] bytes;
            int len;
            if (encoder != null) {
              // The one-char buffer is reused for each char. rewind resets the position so that
              // encode reads the char just put there. An encoder from newEncoder reports
              // unmappable input by throwing UnmappableCharacterException.
              charBuffer.put(0, c);
              charBuffer.rewind();
              ByteBuffer byteBuffer = encoder.encode(charBuffer);
              bytes = byteBuffer.array();
              len = byteBuffer.limit();
            } else {
              bytes = new byte[0];
              len = 0;
            }

            int start;
            // Java's "UTF-16" encoder puts a byte-order mark before the char, so a single char
            // encodes to 4 bytes and the first 2 are skipped. UTF-16BE and UTF-16LE give 2 bytes,
            // and the len > 2 test keeps start at 0.
            if (isUTF16 && (len > 2) &&
                (((bytes[0] == (byte)0xFF) && (bytes[1] == (byte)0xFE)) || 
                 ((bytes[0] == (byte)0xFE) && (bytes[1] == (byte)0xFF)))) {
              // Skip a leading byte-order mark
              start = 2;
            } else {
              start = 0;
            }
            
            boolean useHex = false;
            for (int j = start; j < len; j++) {
              byte bt = bytes[j];
              // One matching byte forces hex for the whole char. For example, U+0100 in UTF-16BE
              // encodes to the bytes 01 00, both control values, so it is written as \x01\x00.
              if (Character.isISOControl((char)bt) ||
                  (bt == escapeChar) || (quoteAll && (bt == qch))) {
                useHex = true;
                break;
              }
            }
            if (useHex) {
              for (int j = start; j < len; j++) {
                int b = (int)bytes[j];
                writer.write(escapeChar);
                writer.write('x');
                // Sign extension does not spoil the nibbles. Byte 0xC3 becomes int -61, whose low
                // 8 bits are still 0xC3, so the output is "C3".
                writer.write(hexTable[(b >> 4) & 0xF]);
                writer.write(hexTable[b & 0xF]);
              }
            } else {
	      writer.write(c);
            }
          } catch (UnmappableCharacterException e) {
            // Could not convert character to the given encoding, so write a '?' instead
            if (_reportUnmappableCharacterExceptions) {
              _reportUnmappableCharacterExceptions = false;
              if (encoding != null) {
                isql.getIO(null).writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "CannotWriteStringUsingEncoding", encoding), 1);
              } else {
                isql.getIO(null).writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "CannotWriteStringUsingDefaultEncoding"), 1);
              }
            }
            writer.write('?');
          } catch (IOException e) {
            // Other coding errors, such as malformed input, also become '?', but without a
            // warning.
            writer.write('?');
          }
	}
      }
    } else {
      // No escapes so just write the string as-is
      writer.write(s);
    }

    if (quoteAll) {
      writer.write(quote);
    }
  }

  // Return true if the character is printable
  static boolean isPrintableASCII(char ch) {
    // The test uses the Unicode general category, so any assigned, non-control, non-private
    // character passes, including ones above 0x7F. For example, 'é' is printable and '\n' is not.
    int chType = Character.getType(ch);
    boolean isPrintable = ((chType != Character.CONTROL) &&
                            (chType != Character.LINE_SEPARATOR) &&
                            (chType != Character.PRIVATE_USE) &&
                            (chType != Character.UNASSIGNED));
    return isPrintable;
  }

  /**
   * Writes delimited text with one line per row and the delimiter between columns. Non-binary
   * values are quoted when the column class is String or quote-all is on. Values are cut to
   * OUTPUT_LENGTH when it is nonzero, and NULLs are written as the OUTPUT_NULLS text without
   * quotes. Binary columns follow the hexadecimal mode. Returns the number of rows written and
   * stops early on cancel.
   */
  private static int outputASCII(ISQLResultSet resultSet, InputOutputOptions opts, Writer writer) throws IOException {
    int rows = 0;
    long lastProgressTime = 0;
    long startTime = 0;

    if (false && com.sybase.util.Dbg.enabled("Exporter")) {
      startTime = System.currentTimeMillis();
    }

    String nulls = Preferences.getStringOption(resultSet.getConnection(), Preferences.OUTPUT_NULLS);
    int olength = Preferences.getIntOption(resultSet.getConnection(), Preferences.OUTPUT_LENGTH);

    String sDelimiter = opts.getDelimiter();
    // Users can type the two characters backslash-t, and they are turned into a real tab.
    if (sDelimiter.equals("\\t")) {
      // A literal "\t" means TAB
      sDelimiter = "\t";
    }
    int hexify = opts.getHexadecimal();
    char escapeChar = '\0';
    // Mode 3 writes raw bytes, so escaping is switched off for every value in this export, not
    // only for binary columns.
    if (hexify != 3) {
      escapeChar = opts.getEscapeCharacter();
    }

    String lineSeparator = System.getProperty("line.separator");

    int cols = resultSet.getColumnCount();
    int rowCount = resultSet.getRowCount();
    // Both getRowCount and rowExists bound the loop, so it stops at whichever limit is reached
    // first.
    for (int row = 0; row < rowCount && resultSet.rowExists(row); row++) {
      if (keepGoing(resultSet.getConnection())) {

        long thisTime = System.currentTimeMillis();
        // The progress text is updated at most every 750 ms. The first row always updates it
        // because lastProgressTime starts at 0.
        if (thisTime - lastProgressTime >= 750) {
          // Show progress every 0.75 seconds
          isql.getIO(resultSet.getConnection()).showProgress(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Writing row {0}", Integer.toString(row)), -1);
          lastProgressTime = thisTime;
        }

        if (false && com.sybase.util.Dbg.enabled("Exporter") && (row % 500) == 0) {
          // Output timing information every 500 rows
          com.sybase.util.Dbg.println(new StringBuffer("Exporting: ").append(((double)row*(double)1000)/(double)(thisTime-startTime)).append(" rows per second").toString());
        }

        for (int col = 0; col < cols; col++) {
          if (!resultSet.isColumnBinary(col)) {
            boolean quoteIt;
            // Without quote-all, only columns whose Java class is String are quoted, so numbers
            // and dates are written bare.
            if (!opts.getQuoteAll()) {
       	      Class colClass = resultSet.getColumnClass(col);
  	      quoteIt = (colClass == String.class);
            } else {
	      quoteIt = true;
            }
            String v;
            if (resultSet.getValueAt(row, col) != null) {
              v = resultSet.getStringValueAt(row, col);
              // Zero means no limit. With olength 5, "abcdefgh" is written as "abcde".
              if (olength != 0) {
                if (v.length() > olength) {
                  v = v.substring(0, olength);
                }
              }
            } else {
              // quoteIt is forced to false, so the NULL text appears without quotes even with
              // quote-all on.
              v = nulls;
              quoteIt = false;
            }

            outputString(v, quoteIt, opts.getQuote(), escapeChar, writer, opts.getEncoding());
          } else {
            InputStream stream;
            switch (hexify) {
            // Mode 1 writes the result set's string form of the value with no quotes, no escapes
            // and no truncation.
            case 1:
              // In binary text format, we don't keep with requested column width restrictions
              if (resultSet.getValueAt(row, col) != null) {
                writer.write(resultSet.getStringValueAt(row, col));
              }
              break;
            case 2:
              if (resultSet.getValueAt(row, col) != null) {
                stream = (InputStream)resultSet.getValueAt(row, col);
                // Mode 2 uses available() as the byte count, capped at olength when that is
                // nonzero. It decodes the bytes with the platform default charset and always
                // quotes the resulting string.
                int byteLen = stream.available();
                if ((olength != 0) && (byteLen > olength)) {
                  byteLen = olength;    // Truncate long hex output
                }
                byte[] bytes = new byte[byteLen];
                stream.read(bytes);
                outputString(new String(bytes), true, opts.getQuote(), escapeChar, 
                             writer, opts.getEncoding());
              }
              break;
            case 3:
              if (resultSet.getValueAt(row, col) != null) {
                stream = (InputStream)resultSet.getValueAt(row, col);
                // No conversion so just write as-is between quotes
                outputStreamAsIs(writer, stream, opts.getQuote());
              }
              break;
            }
          }

          // The delimiter goes only between columns, so three columns with "," give a,b,c and no
          // trailing comma.
          if (col != cols - 1) {
            writer.write(sDelimiter);
          }
        }

        writer.write(lineSeparator);
        rows++;
      } else {
        break;
      }
    }
    // The flush is needed because outputToFile passes a BufferedWriter here and only closes the
    // writer it wraps.
    writer.flush();
    return rows;
  }

  /**
   * Writes each column padded or cut to a fixed width, with no delimiter. The width comes from
   * opts when it lists a width for that column index, and from the result set otherwise. NULLs are
   * written as the OUTPUT_NULLS text before padding. Returns the rows written and stops on cancel.
   */
  private static int outputFixed(ISQLResultSet resultSet, InputOutputOptions opts, OutputStreamWriter writer) throws IOException {
    int rows = 0;
    long lastProgressTime = 0;

    String lineSeparator = System.getProperty("line.separator");
    String nulls = Preferences.getStringOption(resultSet.getConnection(), Preferences.OUTPUT_NULLS);

    int cols = resultSet.getColumnCount();

    for (int i = 0; i < cols; i++) {
      int thisColType = resultSet.getColumnSQLType(i);
      // The note is printed at most once, at the first LONG VARCHAR, LONG VARBINARY or JAVA_OBJECT
      // column.
      if ((thisColType == Types.LONGVARCHAR) || (thisColType == Types.LONGVARBINARY) ||
          (thisColType == Types.JAVA_OBJECT)) {
        String msg = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Note! Data includes LONG VARCHAR and/or LONG VARBINARY columns.\nNote! Data in these columns will be truncated at 64 characters/bytes.");
        isql.getIO(resultSet.getConnection()).writeln(msg, 1);
        break;
      }
    }

    if (false && com.sybase.util.Dbg.enabled("Exporter")) {
      StringBuffer sb = new StringBuffer(256);
      sb.append("Column widths before clamping");
      for (int col = 0; col < cols; col++) {
        int colWidth;
        if (col < opts.getColumnWidthCount()) {
          colWidth = opts.getColumnWidth(col);
          sb.append("\n  Column ").append(col).append(": ").append(colWidth).append(" (from options)");
        } else {
          colWidth = resultSet.getColumnWidth(col);
          sb.append("\n  Column ").append(col).append(": ").append(colWidth).append(" (from resultSet)");
        }
      }
      com.sybase.util.Dbg.printlnEx(sb.toString());
    }

    long thisTime = 0;
    int rowCount = resultSet.getRowCount();
    for (int row = 0; row < rowCount && resultSet.rowExists(row); row++) {
      if (keepGoing(resultSet.getConnection())) {

        thisTime = System.currentTimeMillis();
        // lastProgressTime holds the next time progress is due, thisTime + 500, so updates come at
        // most every 500 ms.
        if (thisTime > lastProgressTime) {
          // Show progress every 0.5 seconds
          isql.getIO(resultSet.getConnection()).showProgress(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Writing row {0}", Integer.toString(row)), -1);
          lastProgressTime = thisTime + 500;
        }

        for (int col = 0; col < cols; col++) {
          // Fixed format is always text
          // Get the alignment.      
          int colAlign = resultSet.getColumnAlignment(col);

          // Get the column width.      
          int colWidth = 0;
          // The widths in opts cover only the first getColumnWidthCount columns. With two widths
          // given for four columns, columns 2 and 3 use the result set's widths.
          if (col < opts.getColumnWidthCount()) {
            colWidth = opts.getColumnWidth(col);
          } else {
            colWidth = resultSet.getColumnWidth(col);
          }

          int colType = resultSet.getColumnSQLType(col);

          // JAVA_OBJECT columns always get 32768. LONG VARCHAR and LONG VARBINARY are cut down to
          // 32768 only when they are wider.
          if (colType == Types.JAVA_OBJECT) {
            colWidth = 32768;
          } else if ((colWidth > 32768) && ((colType == Types.LONGVARCHAR) ||
                                            (colType == Types.LONGVARBINARY))) {
            // This is a LONG VARCHAR or LONG VARBINARY column so clamp the width
            colWidth = 32768;
          }

          String v;
          if (resultSet.getValueAt(row, col) != null) {
            v = resultSet.getStringValueAt(row, col);
          } else {
            v = nulls;
          }
          v = padString(v, colAlign, colWidth);
          writer.write(v);
        }

        writer.write(lineSeparator);
        rows++;
      } else {
        break;
      }
    }

    return rows;
  }

  /**
   * Returns exactly colWidth characters. Longer text is cut. Alignment 1 puts the text before the
   * blanks, and any other alignment puts the blanks first. For example, "ab" at width 5 gives "ab
   * " or "   ab", and "abcdef" at width 4 gives "abcd".
   */
  private static String padString(String s, int colAlign, int colWidth) {
    String rText;
    int strLen = s.length();
    if (colWidth == strLen) {
      rText = s;
    } else if (strLen > colWidth) {
      rText = s.substring(0, colWidth);
    } else {
      int numBlanks = colWidth - strLen;
      StringBuffer sb = new StringBuffer(colWidth);
      for (int i = 0; i < numBlanks; i++) {
        sb.append(' ');
      }

      // Alignment 1 puts the text before the padding
      if (colAlign == 1) {
        sb.insert(0, s);
      } else {
        sb.append(s);
      }
      rText = sb.toString();
    }
    return rText;
  }


  /**
   * &, <, > and " become named entities, and chars below 127 are kept. Chars from 127 up are kept
   * only if the encoder can encode them, and become numeric references otherwise. For example, '€'
   * with an ISO-8859-1 encoder becomes "&#8364;". A null encoder, or an object that is not a
   * CharsetEncoder, turns every such char into a reference.
   */
  private static String escapeForHTML(String sIn, Object encoder) {
    int inLen = sIn.length();
    StringBuffer sb = new StringBuffer(inLen + 50);
    for (int i = 0; i < inLen; i++) {
      char c = sIn.charAt(i);
      if (c == '&') {
	sb.append("&amp;");
      } else if (c == '<') {
	sb.append("&lt;");
      } else if (c == '>') {
	sb.append("&gt;");
      } else if (c == '"') {
	sb.append("&quot;");
      } else {
        if (c < 127) {
          // ASCII character
          sb.append(c);
        } else {
          // This is not an ASCII character.  See if we can convert it using
          // current encoding.  If we can, then output the character as-is, but
          // if we cannot, output the character entity reference.
          boolean canConvert = false;
          if (encoder != null) {
            if ((encoder instanceof CharsetEncoder) &&
                canEncode((CharsetEncoder)encoder, c)) {
              canConvert = true;
            }
          }
          if (canConvert) {
            sb.append(c);
          } else {
            sb.append("&#");
            sb.append(Integer.toString((int)c));
            sb.append(';');
          }
        }
      }
    }
    return sb.toString();
  }

  /**
   * Sets REPORT for malformed and unmappable input on the encoder each time, so any
   * CharacterCodingException from encoding the single char means it cannot be encoded. The buffer
   * is flipped so that encode reads exactly that one char.
   */
  private static boolean canEncode(CharsetEncoder encoder, char ch) {
    encoder.reset();
    encoder.onMalformedInput(CodingErrorAction.REPORT);
    encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
    CharBuffer charBuffer = CharBuffer.allocate(1);
    charBuffer.put(ch);
    charBuffer.flip();
    try {
      encoder.encode(charBuffer);
      return true;
    } catch (CharacterCodingException ce) {
      return false;
    }
  }

  /**
   * Writes an HTML page whose META charset is the writer's encoding name. It holds a table with a
   * header row of escaped column names and one row per result row. Cells are cut to OUTPUT_LENGTH
   * when that is nonzero, NULLs are written as the OUTPUT_NULLS text, and every cell is escaped.
   * Returns the rows written and stops on cancel.
   */
  private static int outputHTML(ISQLResultSet resultSet, OutputStreamWriter writer) throws IOException {
    int row, rows = 0;
    int col, cols;

    CharsetEncoder encoder = null;
    
    String nulls = Preferences.getStringOption(resultSet.getConnection(), Preferences.OUTPUT_NULLS);
    int olength = Preferences.getIntOption(resultSet.getConnection(), Preferences.OUTPUT_LENGTH);

    // OutputStreamWriter.getEncoding returns the historical name of the writer's charset, and that
    // name is used both for the META tag and for building the encoder.
    String encoding = writer.getEncoding();
    if (Charset.isSupported(encoding)) {
      try {
        Charset charSet = Charset.forName(encoding);
        encoder = charSet.newEncoder();
      } catch (IllegalArgumentException e) {
        encoder = null;
      }
    }
    
    writer.write("<html>\n");
    writer.write("<head>\n");
    writer.write("<META content=\"text/html;charset=");
    writer.write(encoding);
    writer.write("\">\n");
    writer.write("</head>\n");
    writer.write("<body>\n");
    writer.write("<table border>\n");
    
    cols = resultSet.getColumnCount();
    int rowCount = resultSet.getRowCount();
    // Each row is built in sb and written with one call. sb is then cleared so it can be reused
    // for the next row.
    StringBuffer sb = new StringBuffer();
    writer.write("<tr>");
    for (col = 0; col < cols; col++) {
      writer.write("<th>");
      writer.write(escapeForHTML(resultSet.getColumnName(col), encoder));
      writer.write("</th>");
    }
    writer.write("</tr>\n");
    long lastProgressTime = 0;
    for (row = 0; row < rowCount && resultSet.rowExists(row); row++) {
      if (keepGoing(resultSet.getConnection())) {
        long thisTime = System.currentTimeMillis();
        if (thisTime > lastProgressTime) {
          // Show progress every 0.5 seconds
          isql.getIO(resultSet.getConnection()).showProgress(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Writing row {0}", Integer.toString(row)), -1);
          lastProgressTime = thisTime + 500;
        }

        sb.append("<tr>");
        for (col = 0; col < cols; col++) {
          sb.append("<td>");
          String v;
          if (resultSet.getValueAt(row, col) != null) {
            v = resultSet.getStringValueAt(row, col);
            if (olength != 0) {
              if (v.length() > olength) {
                v = v.substring(0, olength);
              }
            }
          } else {
            v = nulls;
          }
          v = escapeForHTML(v, encoder);
          sb.append(v);
          sb.append("</td>");
        }
        sb.append("</tr>\n");
        // Each row ends with "\n" and then the platform line separator.
        sb.append(System.getProperty("line.separator"));
        writer.write(sb.toString());
        sb.setLength(0);
        rows++;
      } else {
        break;
      }
    }

    writer.write("</table>\n");
    writer.write("</body>\n");
    writer.write("</html>\n");

    return rows;
  }

  /**
   * Writes the statement text, the line "input format sql;", the rows as delimited text using the
   * same quote, delimiter and escape settings from opts, and finally "END". The rows are written
   * by outputASCII, which also flushes the writer.
   */
  private static int outputSQL(ISQLResultSet resultSet, InputOutputOptions opts, OutputStreamWriter writer) throws IOException {
    writer.write(resultSet.getSQLStatement());
    writer.write(";\n");

    writer.write("input format sql;\n");

    int rows = outputASCII(resultSet, opts, writer);
    writer.write("END\n");
    return rows;
  }

  /**
   * Fills the localized pattern with the localized format name and the limit, for example "Excel"
   * and "65534", then prints the message.
   */
  static void displayTooManyRowsForFileError(ISQLConnection conn, int maxRows, String format) {
    String tmp = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "TooManyRowsForFileFormat");
    final MessageFormat messageFormatter = new MessageFormat(tmp);
    String formatName = ISQLResource.getISQLString(GeneralResourcesBase.getName(), format);
    final Object[] messageArguments = {formatName,
                                       Integer.toString(maxRows)};
    tmp = messageFormatter.format(messageArguments);
    isql.getIO(conn).writeln(tmp, 2);
  }

  /**
   * Writes the sheet through ExcelIO: a BOF record, placeholder dimensions (0, 0), row 0 holding
   * the column names as labels, and each data row at index row + 1 with cells chosen by SQL type.
   * After WINDOW1 and EOF the file is closed, reopened and its dimensions patched with the real
   * counts.
   */
  private static int outputExcel(String fileName, ISQLResultSet resultSet, FileOutputStream fileStream) throws IOException {
    int rows = 0;
    int row, col;
    RandomAccessFile rwFile = null;
    FileImageOutputStream stream = null;

    final String nulls = Preferences.getStringOption(resultSet.getConnection(), Preferences.OUTPUT_NULLS);

    BufferedOutputStream bufferedFileStream = new BufferedOutputStream(fileStream);
    int cols = resultSet.getColumnCount();

    ExcelIO.writeBOF(bufferedFileStream);
    ExcelIO.writeDimensions(bufferedFileStream, 0, 0);
    ExcelIO.writeRow(bufferedFileStream, 0, 0, cols);

    // Write the results field names.
    for (col = 0; col < cols ; col++) {
      ExcelIO.writeLabel(bufferedFileStream, 0, col, resultSet.getColumnName(col));
    }

    long lastProgressTime = 0;
    // Only rowExists bounds this loop; getRowCount is not checked here.
    for (row = 0 ; resultSet.rowExists(row) ; row++) {
      if (keepGoing(resultSet.getConnection())) {
        // Row index 65534 is reached after 65534 data rows, at indexes 0 to 65533. With the header
        // that makes 65535 sheet rows before the error ends the loop, and the rows already written
        // are kept.
        if (row == 65534) {
          displayTooManyRowsForFileError(resultSet.getConnection(), 65534, "Excel");
          break;
        }

        long thisTime = System.currentTimeMillis();
        if (thisTime > lastProgressTime) {
          // Show progress every 0.5 seconds
          isql.getIO(resultSet.getConnection()).showProgress(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Writing row {0}", Integer.toString(row)), -1);
          lastProgressTime = thisTime + 500;
        }

        ExcelIO.writeRow(bufferedFileStream, row+1, 0, cols);
        for (col = 0; col < cols ; col++) {
          Object value = resultSet.getValueAt(row, col);
          switch (resultSet.getColumnSQLType(col)) { 
          case Types.BINARY:
          case Types.CHAR:
          case Types.VARCHAR:
          case Types.LONGVARCHAR:
          // default shares this branch, so any type without its own case, such as DATE, is written
          // as a text label holding the string value or the NULL text.
          default:
            // For the remaining datatypes we dump the string value.
            String text;
            if (value == null) {
              text = nulls;
            } else {
              text = resultSet.getStringValueAt(row, col);
            }
            ExcelIO.writeLabel(bufferedFileStream, row + 1, col, text);
            break;

          // For BIT, TINYINT, SMALLINT and the numeric types, a NULL value writes no cell at all
          // instead of the NULL text.
          case Types.BIT:
            if (value != null) {
              ExcelIO.writeBoolean(bufferedFileStream, row + 1, col, ((Boolean)value).booleanValue());
            }
            break;

          case Types.TINYINT:
            if (value != null) {
              int intValue = ((Integer)value).intValue();
	      // Non-negative values go to writeInteger, and negative ones are passed to writeNumber as
	      // an Integer.
	      if (intValue >= 0) {
                ExcelIO.writeInteger(bufferedFileStream, row + 1, col, intValue);
	      } else {
                ExcelIO.writeNumber(bufferedFileStream, row + 1, col, new Integer(intValue));
	      }
            }
            break;
          
          case Types.SMALLINT:
            if (value != null) {
              // A SMALLINT value may arrive either as a Short or as an Integer.
              int intValue = (value instanceof Short)?((Short)value).intValue():((Integer)value).intValue();
	      if (intValue >= 0) {
                ExcelIO.writeInteger(bufferedFileStream, row + 1, col, intValue);
	      } else {
                ExcelIO.writeNumber(bufferedFileStream, row + 1, col, new Integer(intValue));
	      }
            }
            break;

          case Types.NUMERIC:
          case Types.DECIMAL:
          case Types.INTEGER:
          case Types.BIGINT:
          case Types.FLOAT:
          case Types.REAL:
          case Types.DOUBLE:
            if (value != null) {
              ExcelIO.writeNumber(bufferedFileStream, row + 1, col, (Number)value);
            }
            break;
          }
        }
	rows++;
      } else {
        break;
      }
    }
    
    ExcelIO.writeWINDOW1(bufferedFileStream);
    ExcelIO.writeEOF(bufferedFileStream);

    bufferedFileStream.flush();
    // Closing the buffered stream also closes the FileOutputStream, and this must happen before
    // the file is reopened for patching.
    bufferedFileStream.close();


    try {
      rwFile = new RandomAccessFile(fileName,"rw");
      stream = new FileImageOutputStream(rwFile);
      // Overwrites the dimensions at byte offset 8 with rows + 1, which includes the header row,
      // and cols. For example, 100 data rows and 3 columns give 101 and 3.
      stream.seek(8);
      ExcelIO.writeDimensions(stream, rows + 1, cols);
      stream.close();
    } catch(IOException e) {
      // The IOException is passed up so that outputToFile reports it. The finally block still
      // closes the image stream.
      throw e;
    } finally {
      if (stream != null) {
        try {
         stream.close();
        } catch(IOException e) {}
        stream = null;
      }
    }
    
    return rows;
  }

  /**
   * Writes a header with a row count of 0, then the rows, with memoFileName possibly null, then
   * the EOF marker. It then reopens the file and writes the header again at position 0 with the
   * real count from writeRows.
   */
  private static int outputDBase(int dbFormat, ISQLResultSet resultSet, FileOutputStream fileStream, String fileName, String memoFileName) throws IOException {
    RandomAccessFile rwFile = null;
    FileImageOutputStream stream = null;

    BufferedOutputStream bufferedFileStream = new BufferedOutputStream(fileStream);
    DBaseIO dBaseIO = new DBaseIO(dbFormat);

    dBaseIO.writeHeader(bufferedFileStream, resultSet, 0);
    int rowCount = dBaseIO.writeRows(bufferedFileStream, resultSet, memoFileName);
    dBaseIO.writeEOF(bufferedFileStream);
    bufferedFileStream.flush();
    bufferedFileStream.close();

    try {
      rwFile = new RandomAccessFile(fileName,"rw");
      stream = new FileImageOutputStream(rwFile);
      dBaseIO.writeHeader(stream, resultSet, rowCount);
      stream.close();
    } catch(IOException e) {
      throw e;
    } finally {
      if (stream != null) {
        try {
         stream.close();
        } catch(IOException e) {}
        stream = null;
      }
    }

    return rowCount;
  }

  /**
   * First cuts the string to dataLength chars, then removes one trailing char at a time until
   * String.getBytes, using the platform default charset, gives at most dataLength bytes. With a
   * UTF-8 default, "ééé" and a limit of 4 gives 6 bytes and then "éé" at 4 bytes. A limit of 0
   * returns "".
   */
  static String truncateStringToByteSize(String iStr, int dataLength) {
    if (iStr.length() > dataLength) {
      iStr = iStr.substring(0, dataLength);
    }
    byte[] b = iStr.getBytes();
    while (b.length > dataLength) {
      iStr = iStr.substring(0, iStr.length() - 1);
      b = iStr.getBytes();
    }
    return iStr;
  }

}
