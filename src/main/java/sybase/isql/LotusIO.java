package sybase.isql;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.sql.Types;

/**
 * Writes a result set as a Lotus 1-2-3 (WK1) worksheet: the column names in
 * the first row, then a row for each row of the result set. Each record is a
 * two byte type and a two byte length (low byte first) and its data.
 */
class LotusIO
{
    static final int BOF     = 0x0000;
    static final int EOF     = 0x0001;
    static final int RANGE   = 0x0006;
    static final int INTEGER = 0x000D;
    static final int NUMBER  = 0x000E;
    static final int LABEL   = 0x000F;

    // A WK1 worksheet has 8192 rows; the first holds the column names
    private static final int MAX_ROWS = 8191;

    /**
     * Returns the number of data rows written. It stops early when keepGoing says so, or after
     * MAX_ROWS rows. fileName must name the file that fileStream writes, because the range record
     * is rewritten through it.
     */
    static int output(ISQLResultSet resultSet, FileOutputStream fileStream, String fileName) throws IOException
    {
        String nulls = Preferences.getStringOption(resultSet.getConnection(), Preferences.OUTPUT_NULLS);
        OutputStream stream = new BufferedOutputStream(fileStream);
        int cols = resultSet.getColumnCount();

        writeHeader(stream, BOF, 2);
        // The two data bytes of the BOF record.
        ExcelIO.writeShort(stream, 0x0406);
        // This range is a placeholder. It is rewritten at offset 6 once the row count is known: 4
        // header bytes plus 2 data bytes of BOF.
        writeRange(stream, 0, 0);
        for (int col = 0; col < cols; col++) {
            writeLabel(stream, 0, col, resultSet.getColumnName(col));
        }

        int rows = 0;
        long lastProgressTime = 0;
        for (int row = 0; resultSet.rowExists(row); row++) {
            if (!OutputStatement.keepGoing(resultSet.getConnection())) {
                break;
            }
            // row counts data rows from 0, and data row r goes to sheet row r + 1. Data row 8191
            // would land on sheet row 8192, past the last.
            if (row == MAX_ROWS) {
                OutputStatement.displayTooManyRowsForFileError(resultSet.getConnection(), MAX_ROWS, "Lotus 1-2-3");
                break;
            }
            long thisTime = System.currentTimeMillis();
            // Progress is shown at most every half second or so: the next update waits until 500
            // ms after the last one.
            if (thisTime > lastProgressTime) {
                isql.getIO(resultSet.getConnection()).showProgress(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Writing row {0}", Integer.toString(row)), -1);
                lastProgressTime = thisTime + 500;
            }
            for (int col = 0; col < cols; col++) {
                Object value = resultSet.getValueAt(row, col);
                switch (resultSet.getColumnSQLType(col)) {
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                case Types.BIGINT:
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                    // A NULL number writes no record, which leaves its cell empty.
                    if (value != null) {
                        double d = ((Number) value).doubleValue();
                        // Whole values from -32768 to 32767 go in a 2 byte INTEGER cell. For
                        // example, 12.0 is an INTEGER, while 12.5 and 40000 are 8 byte NUMBERs,
                        // since (short) 40000 is -25536.
                        if (d == (short) d) {
                            writeCellHeader(stream, INTEGER, 2, row + 1, col);
                            ExcelIO.writeShort(stream, (short) d);
                        } else {
                            writeCellHeader(stream, NUMBER, 8, row + 1, col);
                            long bits = Double.doubleToLongBits(d);
                            for (int i = 0; i < 8; i++) {
                                // The IEEE bits of the double, low byte first.
                                stream.write((int) (bits >> (8 * i)) & 0xFF);
                            }
                        }
                    }
                    break;
                default:
                    // Every other type is written as a label. A NULL is written as the
                    // OUTPUT_NULLS text.
                    writeLabel(stream, row + 1, col, value == null ? nulls : resultSet.getStringValueAt(row, col));
                    break;
                }
            }
            rows++;
        }
        writeHeader(stream, EOF, 0);
        stream.flush();
        // Closing the buffered stream also closes fileStream, so the range rewrite below must
        // reopen the file by its name.
        stream.close();

        // Now that the number of rows is known, write the used range again
        RandomAccessFile file = new RandomAccessFile(fileName, "rw");
        try {
            file.seek(6);
            // This writes through the descriptor of file, so it writes at position 6. The
            // descriptor is closed together with file.
            FileOutputStream out = new FileOutputStream(file.getFD());
            // rows is the last sheet row, because the data rows 1..rows follow header row 0. For
            // example, 3 data rows give a last row of 3.
            writeRange(out, rows, cols);
            out.flush();
        } finally {
            file.close();
        }
        return rows;
    }

    private static void writeHeader(OutputStream stream, int type, int length) throws IOException
    {
        ExcelIO.writeShort(stream, type);
        ExcelIO.writeShort(stream, length);
    }

    // The used range: the columns and rows from 0 to the given last ones
    private static void writeRange(OutputStream stream, int lastRow, int cols) throws IOException
    {
        // Eight bytes: start column, start row, end column, end row. With no columns the end
        // column stays at 0.
        writeHeader(stream, RANGE, 8);
        ExcelIO.writeShort(stream, 0);
        ExcelIO.writeShort(stream, 0);
        ExcelIO.writeShort(stream, Math.max(cols - 1, 0));
        ExcelIO.writeShort(stream, lastRow);
    }

    // A cell record starts with its format byte, its column and its row
    private static void writeCellHeader(OutputStream stream, int type, int length, int row, int col) throws IOException
    {
        // The length counts the format byte, the column and the row (5 bytes) plus the value.
        writeHeader(stream, type, 5 + length);
        stream.write(0xFF);
        ExcelIO.writeShort(stream, col);
        ExcelIO.writeShort(stream, row);
    }

    // Labels start with the left alignment prefix and end with a zero byte
    private static void writeLabel(OutputStream stream, int row, int col, String value) throws IOException
    {
        byte[] b = value.getBytes(ExcelIO.CHARSET);
        // At most 239 bytes of text are kept, so a label record holds at most 239 + 2 + 5 = 246
        // data bytes.
        int len = Math.min(b.length, 239);
        writeCellHeader(stream, LABEL, len + 2, row, col);
        stream.write('\'');
        stream.write(b, 0, len);
        stream.write(0);
    }
}
