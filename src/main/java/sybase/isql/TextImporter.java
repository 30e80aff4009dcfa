/*
 * Reads rows of values from a text file for the importer, in one of two layouts chosen by the
 * options: delimited values with optional quoting and escape sequences, or fixed-width columns.
 * open must come before readRow and close after it. readRow picks the reader for the format, skips
 * empty lines and remembers the width of the first row it returns, which getColumnCount reports
 * when no column list is given. The previewer methods reopen the file, read the first few rows
 * into a PreviewConnection and close it again.
 */
package sybase.isql;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Imports text files: ASCII (values separated by a delimiter, strings in
 * quotes, escape sequences) and FIXED (values in columns of given widths).
 */
class TextImporter extends Importer implements ImporterPreviewer
{
    private BufferedReader _reader;

    // The number of values in the first row
    private int _columnCount;

    TextImporter(InputOutputOptions options)
    {
        super(options);
    }

    void open() throws IOException
    {
        String encoding = _options.getEncoding();
        File file = new File(_options.getFileName());
        // An empty or absent encoding uses the reader's constructor without one.
        _reader = new BufferedReader((encoding == null || encoding.length() == 0)
            ? new TerminatedFileReader(file) : new TerminatedFileReader(file, encoding));
    }

    void close() throws IOException
    {
        _reader.close();
    }

    Vector readRow() throws IOException
    {
        Vector row;
        // Blank lines give empty rows and are skipped, so the row returned is either null at end
        // of file or holds at least one value.
        do {
            row = (_options.getFormat() == 2) ? readFixedRow() : readDelimitedRow();
        } while (row != null && row.size() == 0);
        // Only the first non-empty row sets the count; later rows with more or fewer values do not
        // change it.
        if (row != null && _columnCount == 0) {
            _columnCount = row.size();
        }
        return row;
    }

    /**
     * Without a column list, the values of a row are the table's first
     * columns, as many as the first row has.
     */
    public int getColumnCount()
    {
        return _options.getColumnList().size() != 0 ? super.getColumnCount() : _columnCount;
    }

    /**
     * Reads one line and cuts it at the column widths; blank values are NULL.
     * An empty line gives an empty row.
     */
    private Vector readFixedRow() throws IOException
    {
        String line = _reader.readLine();
        if (line == null) {
            return null;
        }
        Vector row = new Vector();
        int n = _options.getColumnWidthCount();
        // With no widths (n is 0) the loop runs once and the whole line is one value. Example,
        // widths 3 and 2: "abcdef" gives "abc" and "de", and the trailing "f" is dropped; "ab"
        // gives "ab" and then an empty value, which becomes null.
        for (int i = 0, start = 0; line.length() != 0 && i < Math.max(n, 1); i++) {
            int end = (n == 0) ? line.length() : Math.min(start + _options.getColumnWidth(i), line.length());
            String v = line.substring(Math.min(start, end), end);
            if (!_options.getNoStrip()) {
                v = v.trim();
            }
            row.addElement(v.length() == 0 ? null : v);
            start = end;
        }
        return row;
    }

    /**
     * Reads the values of one line (quoted values may span lines). Unquoted
     * empty values are NULL; an empty line gives an empty row.
     */
    private Vector readDelimitedRow() throws IOException
    {
        String delimiter = _options.getDelimiter();
        // The two characters backslash and t in the option mean a tab delimiter.
        if (delimiter.equals("\\t")) {
            delimiter = "\t";
        }
        // '\0' means escapes are off, so no character read is treated as the escape.
        char escape = _options.getEscapes() ? _options.getEscapeCharacter() : '\0';
        Vector row = new Vector();
        StringBuffer sb = new StringBuffer();
        char quote = '\0';
        boolean wasQuoted = false;
        int c = _reader.read();
        if (c == -1) {
            return null;
        }
        for (;; c = _reader.read()) {
            if (quote == '\0' && (c == -1 || c == '\n')) {
                // A blank line adds nothing; otherwise the pending value is added, so "a,\n" with
                // a comma delimiter gives "a" and null.
                if (sb.length() != 0 || wasQuoted || row.size() != 0) {
                    row.addElement(endValue(sb, wasQuoted));
                }
                return row;
            }
            // Reached only inside an open quote: end of file before the closing quote raises an
            // IOException.
            if (c == -1) {
                throw new IOException(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Incomplete escape sequence"));
            }
            if (escape != '\0' && c == escape) {
                c = _reader.read();
                if (c == 'x') {
                    char[] hex = {(char) _reader.read(), (char) _reader.read()};
                    try {
                        c = Integer.parseInt(new String(hex), 16);
                    } catch (NumberFormatException e) {
                        throw new IOException(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Incomplete escape sequence"));
                    }
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == -1) {
                    throw new IOException(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Incomplete escape sequence"));
                }
                sb.append((char) c);
            } else if (quote != '\0') {
                if (c == quote) {
                    // A doubled quote inside a quoted value is one literal quote, so 'it''s' gives
                    // it's; otherwise the character after the quote is pushed back and the quote
                    // closes.
                    _reader.mark(1);
                    if (_reader.read() == quote) {
                        sb.append(quote);
                    } else {
                        _reader.reset();
                        quote = '\0';
                    }
                } else {
                    sb.append((char) c);
                }
            } else if ((c == '\'' || c == '"') && sb.length() == 0 && !wasQuoted) {
                quote = (char) c;
                wasQuoted = true;
            } else {
                sb.append((char) c);
                // Testing the end of the buffer after every character lets the delimiter be longer
                // than one character.
                if (delimiter.length() != 0 && sb.toString().endsWith(delimiter)) {
                    sb.setLength(sb.length() - delimiter.length());
                    row.addElement(endValue(sb, wasQuoted));
                    sb.setLength(0);
                    wasQuoted = false;
                }
            }
        }
    }

    private Object endValue(StringBuffer sb, boolean wasQuoted)
    {
        String v = sb.toString();
        // Drops the carriage return of a CRLF line end.
        if (v.endsWith("\r")) {
            v = v.substring(0, v.length() - 1);
        }
        // Quoted values keep their spaces, and an empty quoted value stays an empty string instead
        // of null.
        if (wasQuoted) {
            return v;
        }
        if (!_options.getNoStrip()) {
            int end = v.length();
            while (end > 0 && v.charAt(end - 1) == ' ') {
                end--;
            }
            v = v.substring(0, end);
        }
        return v.length() == 0 ? null : v;
    }

    //
    // METHODS: ImporterPreviewer
    //
    public int getPreviewColumnCount()
    {
        // Reads the preview into a throwaway holder and reports the width of its widest row.
        PreviewConnection c = new PreviewConnection(null, false);
        readPreviewData(c);
        return c.getColumnCount();
    }

    public void readPreviewData(PreviewConnection connection)
    {
        // An IOException ends the preview quietly, keeping the rows read before it.
        try {
            open();
            try {
                // Slots past end of file are filled with null.
                for (int i = 0; i < connection.rowData.length; i++) {
                    connection.rowData[i] = readRow();
                }
            } finally {
                close();
            }
        } catch (IOException e) {
            // Show what could be read
        }
    }
}
