package sybase.isql;

import java.io.IOException;
import java.util.Vector;

/**
 * Reads the rows of a file for the INPUT statement and the Import wizard,
 * one row at a time, as a TableGenitor for the connection's CreateTable and
 * AddTableData requests. The subclasses read the formats that OUTPUT writes.
 */
abstract class Importer implements TableGenitor
{
    InputOutputOptions _options;

    // The columns described by the file, where the format holds them
    String[] _columnNames = new String[0];
    Class[]  _columnClasses = new Class[0];
    int[]    _columnWidths = new int[0];
    int[]    _columnScales = new int[0];

    private Vector _row;
    private IOException _error;

    Importer(InputOutputOptions options)
    {
        _options = options;
    }

    /**
     * Opens the file named in the options.
     */
    abstract void open() throws IOException, ImporterFailedException;

    /**
     * Reads the description of the columns, where the file holds one.
     */
    void readMetaData(ISQLConnection connection) throws IOException, ImporterFailedException
    {
    }

    /**
     * Returns the values of the next row, or null at the end of the file.
     */
    abstract Vector readRow() throws IOException;

    abstract void close() throws IOException;

    //
    // METHODS: TableGenitor
    //
    public int getColumnCount()
    {
        Vector list = _options.getColumnList();
        return list.size() != 0 ? list.size() : _columnNames.length;
    }

    public boolean knowsColumnNames()
    {
        return _options.getColumnList().size() != 0
            || (_options.getColumnMatchingTechnique() == 2 && _columnNames.length != 0);
    }

    public String getColumnName(int i)
    {
        Vector list = _options.getColumnList();
        return list.size() != 0 ? list.elementAt(i).toString() : _columnNames[i];
    }

    public Class getColumnClass(int i)
    {
        return _columnClasses[i];
    }

    public int getColumnWidth(int i)
    {
        return _columnWidths[i];
    }

    public int getColumnScale(int i)
    {
        return _columnScales[i];
    }

    public Vector getRowData() throws IOException
    {
        if (_error != null) {
            throw _error;
        }
        return _row;
    }

    /**
     * Reads the next row; a read error is thrown by getRowData.
     */
    public boolean moveNext()
    {
        try {
            _row = readRow();
        } catch (IOException e) {
            _error = e;
            return true;
        }
        return _row != null;
    }

    public boolean keepGoing(ISQLConnection connection)
    {
        return OutputStatement.keepGoing(connection);
    }

    /**
     * Sets the number of columns the file describes.
     */
    void setColumnCount(int n)
    {
        _columnNames = new String[n];
        _columnClasses = new Class[n];
        _columnWidths = new int[n];
        _columnScales = new int[n];
    }

    /**
     * Describes column i.
     */
    void setColumn(int i, String name, Class c, int width, int scale)
    {
        _columnNames[i] = name;
        _columnClasses[i] = c;
        _columnWidths[i] = width;
        _columnScales[i] = scale;
    }

    ImporterFileFormatException formatError()
    {
        return new ImporterFileFormatException(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
            "Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt.",
            _options.getFileName()));
    }
}
