/*
 * Holds the settings that OUTPUT and INPUT share. The delimiter, quote, escape character and
 * encoding are seeded from preferences and then changed through the setters. Format codes are
 * positions in FORMAT_NAMES, which getFormatCode and getFormatName convert both ways. getImporter
 * maps a code to a text, worksheet or dBase importer, and getImporterPreviewer and getTableGenitor
 * build a new importer through it on each call.
 */
package sybase.isql;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * The clauses of an OUTPUT or INPUT statement (or of the Export dialog and
 * the Import wizard): the file, its format and how values are written in it,
 * and for INPUT the table and its columns.
 */
class InputOutputOptions
{
    // The format names; a format's code is its index (0: no format given,
    // 6: dBase of any version, 11: text, delimited or fixed width).
    private static final String[] FORMAT_NAMES = {
        null, "ASCII", "FIXED", "HTML", "SQL", "EXCEL", "DBASE", "DBASEII",
        "DBASEIII", "FOXPRO", "LOTUS", "TEXT", null, "XML"
    };

    /**
     * A format code, an index into FORMAT_NAMES, which stays 0 until setFormat is called.
     */
    private int _format;
    private String _fileName;
    private boolean _append;
    private boolean _verbose;
    private String _delimiter;
    private String _quote;
    private boolean _quoteAll;
    private boolean _escapes = true;
    /**
     * Holds '\0' when the preference gives no escape character.
     */
    private char _escapeCharacter;
    private int _hexadecimal = 1;     // 1: ON, 2: OFF, 3: ASIS
    private String _encoding;
    /**
     * Fixed-width column widths, kept as Integer objects in the order they were added.
     */
    private Vector _columnWidths = new Vector();
    private boolean _noStrip;
    /**
     * When this list is empty, Importer falls back to the column names read from the file.
     */
    private Vector _columnList = new Vector();
    private int _columnMatchingTechnique = 1;     // 1: BY ORDER, 2: BY NAME
    private String _owner;
    /**
     * Starts empty rather than null; InputStatement treats both null and empty as a missing table.
     */
    private String _tableName = "";

    InputOutputOptions(ISQLConnection connection)
    {
        // The delimiter, quote and escape character use the connection's preferences, while the
        // encoding preference is read with a null connection.
        _delimiter = Preferences.getStringOption(connection, Preferences.FIELD_SEPARATOR);
        _quote = Preferences.getStringOption(connection, Preferences.QUOTE);
        String s = Preferences.getStringOption(connection, Preferences.ESCAPE_CHARACTER);
        // Only the first character of the preference is kept.
        _escapeCharacter = (s == null || s.length() == 0) ? '\0' : s.charAt(0);
        _encoding = Preferences.getStringOption(null, Preferences.DEFAULT_ISQL_ENCODING);
    }

    static int getFormatCode(String name)
    {
        // Matching ignores case, so "dbase" gives 6; a null name or an unknown one such as "csv"
        // gives 0, and the null entries never match because equalsIgnoreCase(null) is false.
        for (int i = 0; name != null && i < FORMAT_NAMES.length; i++) {
            if (name.equalsIgnoreCase(FORMAT_NAMES[i])) {
                return i;
            }
        }
        return 0;
    }

    static String getFormatName(int code)
    {
        // Codes outside 1 to 13 give null, and so does 12, whose entry is null.
        return (code > 0 && code < FORMAT_NAMES.length) ? FORMAT_NAMES[code] : null;
    }

    /**
     * Returns "(Default)" followed by the names of the encodings Java knows.
     */
    static Vector getEncodingListForDisplay()
    {
        // availableCharsets is a sorted map, so the names stay in order after the default entry
        // that is inserted at index 0.
        Vector v = new Vector(Charset.availableCharsets().keySet());
        v.insertElementAt(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "EDDefaultEncoding"), 0);
        return v;
    }

    String getSystemEncoding()
    {
        // Reports the JVM's default charset, not the stored _encoding.
        return Charset.defaultCharset().name();
    }

    int getFormat() { return _format; }
    void setFormat(int format) { _format = format; }

    String getFileName() { return _fileName; }
    void setFileName(String fileName) { _fileName = fileName; }

    boolean getAppend() { return _append; }
    void setAppend(boolean append) { _append = append; }

    boolean getVerbose() { return _verbose; }
    void setVerbose(boolean verbose) { _verbose = verbose; }

    String getDelimiter() { return _delimiter; }
    void setDelimiter(String delimiter) { _delimiter = delimiter; }

    String getQuote() { return _quote; }
    void setQuote(String quote) { _quote = quote; }

    boolean getQuoteAll() { return _quoteAll; }
    void setQuoteAll(boolean quoteAll) { _quoteAll = quoteAll; }

    boolean getEscapes() { return _escapes; }
    void setEscapes(boolean escapes) { _escapes = escapes; }

    char getEscapeCharacter() { return _escapeCharacter; }
    void setEscapeCharacter(char c) { _escapeCharacter = c; }

    int getHexadecimal() { return _hexadecimal; }
    void setHexadecimal(int hexadecimal) { _hexadecimal = hexadecimal; }

    String getEncoding() { return _encoding; }
    void setEncoding(String encoding) { _encoding = encoding; }

    boolean getNoStrip() { return _noStrip; }
    void setNoStrip(boolean noStrip) { _noStrip = noStrip; }

    Vector getColumnList() { return _columnList; }
    void setColumnList(Vector columns) { _columnList = columns; }

    int getColumnMatchingTechnique() { return _columnMatchingTechnique; }
    void setColumnMatchingTechnique(int technique) { _columnMatchingTechnique = technique; }

    void clearColumnWidths() { _columnWidths.removeAllElements(); }
    void addColumnWidth(int width) { _columnWidths.addElement(new Integer(width)); }
    int getColumnWidthCount() { return _columnWidths.size(); }
    int getColumnWidth(int i) { return ((Integer) _columnWidths.elementAt(i)).intValue(); }

    String getOwner() { return _owner; }
    String getTableName() { return _tableName; }

    void setOwnerAndTableName(String owner, String tableName)
    {
        _owner = owner;
        _tableName = tableName;
    }

    String getQuotedOwnerAndTableName(ISQLConnection connection)
    {
        // The cast means a connection of another class throws ClassCastException.
        return ((ISQLConnectionImpl) connection).quoteOwnerAndTableName(_owner, _tableName);
    }

    /**
     * Returns a new importer for the file and format, or null if the format
     * cannot be imported.
     */
    Importer getImporter()
    {
        // ASCII, FIXED and TEXT share the text importer; EXCEL and LOTUS share WorksheetImporter,
        // whose flag is true only for LOTUS; the dBase codes 6 to 9 go to DBaseIO; any other code,
        // such as HTML, SQL or XML, gives null.
        switch (_format) {
        case 1:
        case 2:
        case 11:
            return new TextImporter(this);
        case 5:
            return new WorksheetImporter(this, false);
        case 6:
        case 7:
        case 8:
        case 9:
            return DBaseIO.getImporter(this);
        case 10:
            return new WorksheetImporter(this, true);
        default:
            return null;
        }
    }

    ImporterPreviewer getImporterPreviewer()
    {
        // Returns null both when no importer exists for the format and when the importer cannot
        // preview.
        Importer importer = getImporter();
        return (importer instanceof ImporterPreviewer) ? (ImporterPreviewer) importer : null;
    }

    TableGenitor getTableGenitor()
    {
        return getImporter();
    }
}
