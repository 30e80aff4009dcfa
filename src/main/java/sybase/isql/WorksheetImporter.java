/*
 * Loads a whole BIFF2 or WK1 worksheet into memory in open, then serves it from there. open walks
 * records, each a little-endian type and length before its body, and passes cell records to the
 * Excel or Lotus decoder, both storing through setCell into a sparse table of row Vectors.
 * readMetaData reads row 0 and readRow the rows after it, so open must run first.
 */
package sybase.isql;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Imports the worksheets OUTPUT writes: Excel 2.1 (BIFF2, ExcelIO) and
 * Lotus 1-2-3 (WK1, LotusIO). The first row holds the column names.
 */
class WorksheetImporter extends Importer
{
    private boolean _lotus;
    private Vector _rows = new Vector();
    private int _nextRow;

    WorksheetImporter(InputOutputOptions options, boolean lotus)
    {
        super(options);
        _lotus = lotus;
    }

    /**
     * Reads the cells of the whole worksheet.
     */
    void open() throws IOException, ImporterFailedException
    {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(_options.getFileName())));
        try {
            int type = readShort(in);
            int length = readShort(in);
            // The first record must be the chosen format's BOF, with a body of 2 bytes for Lotus
            // or 4 for Excel.
            if (_lotus ? (type != LotusIO.BOF || length != 2) : (type != ExcelIO.BOF || length != 4)) {
                throw formatError();
            }
            in.skipBytes(length);
            for (;;) {
                type = readShort(in);
                length = readShort(in);
                if (type == (_lotus ? LotusIO.EOF : ExcelIO.EOF)) {
                    break;
                }
                byte[] data = new byte[length];
                in.readFully(data);
                if (_lotus) {
                    readLotusCell(type, data);
                } else {
                    readExcelCell(type, data);
                }
            }
        } catch (EOFException e) {
            // A file ending before its EOF record, even mid-record, is reported as a format error.
            throw formatError();
        } finally {
            in.close();
        }
        // Row 0 holds the names, so data starts at row 1.
        _nextRow = 1;
    }

    private void readExcelCell(int type, byte[] data)
    {
        Object value;
        switch (type) {
        case ExcelIO.LABEL:
            // Row and column are the shorts at offsets 0 and 2, and the text length is the byte at
            // offset 7, up to 255.
            value = new String(data, 8, data[7] & 0xFF, java.nio.charset.Charset.forName(ExcelIO.CHARSET));
            break;
        case ExcelIO.NUMBER:
            value = new Double(Double.longBitsToDouble(getLong(data, 7)));
            break;
        case ExcelIO.INTEGER:
            // Read unsigned, so 0 to 65535.
            value = new Integer(getShort(data, 7));
            break;
        case ExcelIO.BOOLERR:
            // A zero at offset 8 makes data[7] a boolean; otherwise the cell is NULL.
            value = (data[8] == 0) ? Boolean.valueOf(data[7] != 0) : null;
            break;
        default:
            return;
        }
        setCell(getShort(data, 0), getShort(data, 2), value);
    }

    private void readLotusCell(int type, byte[] data)
    {
        Object value;
        switch (type) {
        case LotusIO.LABEL:
            // A label starts with its alignment prefix and ends with a zero byte
            value = new String(data, 6, data.length - 7, java.nio.charset.Charset.forName(ExcelIO.CHARSET));
            break;
        case LotusIO.NUMBER:
            value = new Double(Double.longBitsToDouble(getLong(data, 5)));
            break;
        case LotusIO.INTEGER:
            // The cast sign-extends, so bytes FF FF give -1.
            value = new Integer((short) getShort(data, 5));
            break;
        default:
            return;
        }
        setCell(getShort(data, 3), getShort(data, 1), value);
    }

    private void setCell(int row, int col, Object value)
    {
        // Rows and cells never written stay null: a cell at row 3, column 2 of an empty table
        // leaves rows 0 to 2 null.
        if (row >= _rows.size()) {
            _rows.setSize(row + 1);
        }
        Vector r = (Vector) _rows.elementAt(row);
        if (r == null) {
            r = new Vector();
            _rows.setElementAt(r, row);
        }
        if (col >= r.size()) {
            r.setSize(col + 1);
        }
        // Empty labels are NULL
        r.setElementAt("".equals(value) ? null : value, col);
    }

    /**
     * The column names are the first row; a column's class is that of its
     * first value, strings as wide as the widest.
     */
    void readMetaData(ISQLConnection connection) throws ImporterFailedException
    {
        // Missing when the sheet has no cells in row 0.
        Vector names = _rows.size() == 0 ? null : (Vector) _rows.elementAt(0);
        if (names == null) {
            throw new ImporterMissingMetaDataException(_options.getFileName());
        }
        setColumnCount(names.size());
        for (int col = 0; col < names.size(); col++) {
            Class c = null;
            int width = 1;
            for (int row = 1; row < _rows.size(); row++) {
                Vector r = (Vector) _rows.elementAt(row);
                Object v = (r != null && col < r.size()) ? r.elementAt(col) : null;
                // The first non-null value fixes the class; an all-NULL column is imported as
                // String.
                if (v != null && c == null) {
                    c = v.getClass();
                }
                if (v instanceof String) {
                    // Strings "ab" and "abcde" give width 5; other values leave it at least 1.
                    width = Math.max(width, ((String) v).length());
                }
            }
            setColumn(col, String.valueOf(names.elementAt(col)), c == null ? String.class : c, width, 0);
        }
    }

    Vector readRow()
    {
        if (_nextRow >= _rows.size()) {
            return null;
        }
        Vector r = (Vector) _rows.elementAt(_nextRow++);
        // Stored rows are returned as they are and may be shorter than the column count.
        return r == null ? new Vector() : r;
    }

    /**
     * Nothing to release, since open closes the file.
     */
    void close()
    {
    }

    private static int readShort(DataInputStream in) throws IOException
    {
        int low = in.readUnsignedByte();
        return low | (in.readUnsignedByte() << 8);
    }

    private static int getShort(byte[] data, int offset)
    {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    private static long getLong(byte[] data, int offset)
    {
        long v = 0;
        // Byte offset+7 is the most significant, giving the bit pattern of a double.
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (data[offset + i] & 0xFF);
        }
        return v;
    }
}
