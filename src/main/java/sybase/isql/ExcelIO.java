/*
 * Static helpers that each write one whole BIFF2 record: a header from writeHeader, then the
 * record's data. Every 16-bit value goes through writeShort, low byte first. Cell records share a
 * 7-byte prefix of row, column and three attribute bytes. The FileImageOutputStream overload of
 * writeDimensions builds the record in a byte buffer, because that stream is not an OutputStream.
 */
package sybase.isql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.stream.FileImageOutputStream;

/**
 * Writes the records of an Excel 2.1 (BIFF2) worksheet. Each record is a
 * two byte type and a two byte length (low byte first) and its data.
 */
class ExcelIO
{
    static final int DIMENSIONS = 0x0000;
    static final int INTEGER    = 0x0002;
    static final int NUMBER     = 0x0003;
    static final int LABEL      = 0x0004;
    static final int BOOLERR    = 0x0005;
    static final int ROW        = 0x0008;
    static final int BOF        = 0x0009;
    static final int EOF        = 0x000A;
    static final int WINDOW1    = 0x003D;

    // The character set of labels
    static final String CHARSET = "Cp1252";

    /**
     * Only the low 16 bits are written, so 70000 (0x11170) is stored as 0x1170.
     */
    static void writeShort(OutputStream stream, int value) throws IOException
    {
        stream.write(value & 0xFF);
        stream.write((value >> 8) & 0xFF);
    }

    private static void writeHeader(OutputStream stream, int type, int length) throws IOException
    {
        writeShort(stream, type);
        writeShort(stream, length);
    }

    // A cell record starts with its row, its column and three attribute bytes
    private static void writeCellHeader(OutputStream stream, int type, int length, int row, int col) throws IOException
    {
        // The record length counts the 7 prefix bytes (2 row, 2 column, 3 attributes) plus the
        // cell data.
        writeHeader(stream, type, 7 + length);
        writeShort(stream, row);
        writeShort(stream, col);
        stream.write(new byte[3]);
    }

    static void writeBOF(OutputStream stream) throws IOException
    {
        writeHeader(stream, BOF, 4);
        writeShort(stream, 2);          // BIFF2
        writeShort(stream, 0x10);       // a worksheet
    }

    /**
     * The used area: rows and columns from 0 to the given counts.
     */
    static void writeDimensions(OutputStream stream, int rows, int cols) throws IOException
    {
        writeHeader(stream, DIMENSIONS, 8);
        writeShort(stream, 0);
        writeShort(stream, rows);
        writeShort(stream, 0);
        writeShort(stream, cols);
    }

    static void writeDimensions(FileImageOutputStream stream, int rows, int cols) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writeDimensions(bytes, rows, cols);
        stream.write(bytes.toByteArray());
    }

    static void writeRow(OutputStream stream, int row, int firstCol, int lastCol) throws IOException
    {
        writeHeader(stream, ROW, 13);
        writeShort(stream, row);
        writeShort(stream, firstCol);
        writeShort(stream, lastCol);
        writeShort(stream, 0xFF);       // height in twips
        writeShort(stream, 0);
        stream.write(0);                // no default attributes
        writeShort(stream, 0);
    }

    static void writeLabel(OutputStream stream, int row, int col, String value) throws IOException
    {
        byte[] b = value.getBytes(CHARSET);
        // The length is one byte, so labels are cut to 255 bytes; Cp1252 uses one byte per
        // character.
        int len = Math.min(b.length, 255);
        writeCellHeader(stream, LABEL, 1 + len, row, col);
        stream.write(len);
        stream.write(b, 0, len);
    }

    static void writeNumber(OutputStream stream, int row, int col, Number value) throws IOException
    {
        writeCellHeader(stream, NUMBER, 8, row, col);
        // The IEEE 754 bits of the double are written low byte first by shifting.
        long bits = Double.doubleToLongBits(value.doubleValue());
        for (int i = 0; i < 8; i++) {
            stream.write((int) (bits >> (8 * i)) & 0xFF);
        }
    }

    static void writeInteger(OutputStream stream, int row, int col, int value) throws IOException
    {
        writeCellHeader(stream, INTEGER, 2, row, col);
        // Only the low 16 bits of the value are stored, as writeShort does.
        writeShort(stream, value);
    }

    static void writeBoolean(OutputStream stream, int row, int col, boolean value) throws IOException
    {
        writeCellHeader(stream, BOOLERR, 2, row, col);
        // The value byte, then a 0 flag byte.
        stream.write(value ? 1 : 0);
        stream.write(0);                // a boolean, not an error
    }

    static void writeWINDOW1(OutputStream stream) throws IOException
    {
        writeHeader(stream, WINDOW1, 9);
        writeShort(stream, 0);
        writeShort(stream, 0);
        writeShort(stream, 0x2000);
        writeShort(stream, 0x1000);
        stream.write(0);                // not hidden
    }

    static void writeEOF(OutputStream stream) throws IOException
    {
        // EOF carries no data.
        writeHeader(stream, EOF, 0);
    }
}
