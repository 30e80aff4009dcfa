/*
 * Reads a dBase or FoxPro table for the Importer base class: open, then readMetaData, then readRow
 * until it returns null, then close. readMetaData uses the version byte to choose between the
 * dBase II header (16-byte field descriptors in a fixed 521-byte header) and the dBase III/FoxPro
 * header (32-byte descriptors up to a stored header size). It moves the FoxPro length and decimal
 * bytes to the dBase II offsets so one loop can define the columns. It keeps each column's type
 * letter and byte width for slicing records. Memo columns store block numbers, which readMemo
 * looks up in a separate random-access file.
 */
package sybase.isql;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Imports the dBase II, dBase III and FoxPro files that DBaseIO writes,
 * with their dBase III (.dbt) or FoxPro (.fpt) memo files.
 */
class DBaseImporter extends Importer
{
    private DataInputStream _in;
    private RandomAccessFile _memo;
    private int _memoBlockSize;
    private boolean _foxPro;
    private int _version;
    /**
     * Taken from the header; readRow stops once _rowsRead reaches it, even if more bytes follow.
     */
    private int _rowCount;
    private int _rowsRead;
    private byte[] _types;
    private int[] _lengths;
    /**
     * Sized to the header's record size, which includes the one flag byte that readRow reads
     * separately.
     */
    private byte[] _record;

    DBaseImporter(InputOutputOptions options)
    {
        super(options);
    }

    void open() throws IOException
    {
        _in = new DataInputStream(new BufferedInputStream(new FileInputStream(_options.getFileName())));
    }

    void close() throws IOException
    {
        _in.close();
        if (_memo != null) {
            _memo.close();
        }
    }

    /**
     * Reads the file header and the field descriptors, and opens the memo
     * file if the file has one.
     */
    void readMetaData(ISQLConnection connection) throws IOException, ImporterFailedException
    {
        _version = _in.readUnsignedByte();
        Vector fields = new Vector();
        int recordSize;
        int read;
        if (_version == DBaseIO.DBASE2) {
            // dBase II keeps a 16-bit row count right after the version byte; read counts the 8
            // header bytes consumed so far.
            _rowCount = readShort();
            _in.skipBytes(3);
            recordSize = readShort();
            read = 8;
            for (int i = 0; i < 32; i++) {
                byte[] fd = new byte[16];
                _in.readFully(fd);
                read += 16;
                // A descriptor starting with 0 or 0x0D ends the list; the rest of the fixed header
                // is skipped to offset 521.
                if (fd[0] == 0 || fd[0] == 0x0D) {
                    break;
                }
                fields.addElement(fd);
            }
            _in.skipBytes(521 - read);
            read = 521;
        } else if (_version == DBaseIO.DBASE3 || _version == (DBaseIO.DBASE3_WITH_MEMO_FILE & 0xFF)
                   || _version == (DBaseIO.FOXPRO & 0xFF) || _version == 0x30) {
            _in.skipBytes(3);
            // The row count is 32 bits, little-endian, read as two halves: version (1) + 3 bytes +
            // count (4) + header size (2) + record size (2) = 12, and skipping 20 more reaches 32.
            _rowCount = readShort() | (readShort() << 16);
            int headerSize = readShort();
            recordSize = readShort();
            _in.skipBytes(20);
            read = 32;
            // Descriptors are read only while another 32 bytes fits before headerSize.
            while (read + 32 < headerSize) {
                byte[] fd = new byte[32];
                _in.readFully(fd);
                read += 32;
                if (fd[0] == 0x0D) {
                    break;
                }
                // Move the length and decimal count where dBase II has them
                fd[12] = fd[16];
                fd[15] = fd[17];
                fields.addElement(fd);
            }
            // Skips the rest of the header so that _in sits on the first record.
            _in.skipBytes(headerSize - read);
        } else {
            throw new ImporterFileFormatException(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "\"{0}\" is not a dBaseII, dBaseIII, or FoxPro 2.0 file.", _options.getFileName()));
        }

        int n = fields.size();
        setColumnCount(n);
        _types = new byte[n];
        _lengths = new int[n];
        boolean hasMemo = false;
        for (int i = 0; i < n; i++) {
            byte[] fd = (byte[]) fields.elementAt(i);
            int nameLength = 0;
            // A name is up to 11 bytes, ending early at a zero byte.
            while (nameLength < 11 && fd[nameLength] != 0) {
                nameLength++;
            }
            int length = fd[12] & 0xFF;
            int decimals = fd[15] & 0xFF;
            Class c;
            _types[i] = fd[11];
            _lengths[i] = length;
            switch (fd[11]) {
            case 'N':
            case 'F':
                // For example, N(9,0) maps to Integer, while N(10,0) and N(8,2) map to
                // FixedNumeric.
                c = (decimals == 0 && length < 10) ? Integer.class : FixedNumeric.class;
                break;
            case 'D':
                c = java.sql.Date.class;
                break;
            case 'L':
                c = Boolean.class;
                break;
            case 'M':
                c = String.class;
                // Only the reported column length changes; _lengths keeps the field's width in the
                // record.
                length = 32767;
                hasMemo = true;
                break;
            default:
                c = String.class;
                break;
            }
            setColumn(i, new String(fd, 0, nameLength), c, length, decimals);
        }
        _record = new byte[recordSize];
        if (hasMemo) {
            openMemoFile(connection);
        }
    }

    private void openMemoFile(ISQLConnection connection) throws IOException, ImporterFailedException
    {
        _foxPro = (_version == (DBaseIO.FOXPRO & 0xFF) || _version == 0x30);
        String fileName = _options.getFileName();
        String memoFileName = _foxPro ? DBaseIO.makeFoxProMemoFileName(fileName) : DBaseIO.makeDBase3MemoFileName(fileName);
        if (!new File(memoFileName).exists()) {
            String msg = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "The memo file \"{0}\" is missing. If you import from \"{1}\" some data may be lost.\nDo you want to import it anyway?",
                memoFileName, fileName);
            String[] choices = {ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Yes"),
                                ISQLResource.getISQLString(ErrorMessagesBase.getName(), "No")};
            // Choosing No (1) stops the import. Yes returns with _memo null, so readRow gives null
            // for every memo value.
            if (isql.getIO(connection).promptForOption(1, null, msg, choices, 0) == 1) {
                throw new ImporterFailedException(msg);
            }
            return;
        }
        _memo = new RandomAccessFile(memoFileName, "r");
        _memoBlockSize = DBaseIO.DBASE3_MEMO_BLOCK_SIZE;
        if (_foxPro) {
            _memo.seek(6);
            // The FoxPro block size is read as a big-endian short at offset 6.
            _memoBlockSize = _memo.readUnsignedShort();
        }
    }

    Vector readRow() throws IOException
    {
        for (;;) {
            if (_rowsRead == _rowCount) {
                return null;
            }
            // The flag byte comes before each record; the end of the stream or a 0x1A flag ends
            // the rows.
            int flag = _in.read();
            if (flag == -1 || flag == 0x1A) {
                return null;
            }
            // The flag byte has been read already, so record length - 1 bytes fill the buffer from
            // 0, and fields are cut at running sums of their widths.
            _in.readFully(_record, 0, _record.length - 1);
            _rowsRead++;
            if (flag != '*') {
                break;
            }
            // A deleted record
        }
        Vector row = new Vector();
        for (int i = 0, offset = 0; i < _types.length; offset += _lengths[i++]) {
            String v = new String(_record, offset, _lengths[i]);
            String t = v.trim();
            Object value = t.length() == 0 ? null : t;
            switch (_types[i]) {
            case 'C':
                // Blank text becomes null; otherwise the value is trimmed unless the NoStrip
                // option keeps the padding.
                value = (t.length() == 0) ? null : _options.getNoStrip() ? v : t;
                break;
            case 'D':
                if (t.length() == 8) {
                    // For example, 19991231 becomes 1999-12-31; other lengths keep the trimmed
                    // text.
                    value = t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6);
                }
                break;
            case 'L':
                // Blank or "?" gives null; T, t, Y or y gives true, and any other character false.
                value = (t.length() == 0 || t.equals("?")) ? null : Boolean.valueOf("TtYy".indexOf(t.charAt(0)) != -1);
                break;
            case 'M':
                // The field holds the block number as text; Integer.parseInt throws if it is not a
                // number. N, F and other types keep the trimmed text, or null when blank.
                value = (value == null || _memo == null) ? null : readMemo(Integer.parseInt(t));
                break;
            }
            row.addElement(value);
        }
        return row;
    }

    /**
     * Reads the memo that starts in the given block: dBase III memos end with
     * 0x1A, FoxPro memos start with their type and length.
     */
    private String readMemo(int block) throws IOException
    {
        // The long cast keeps block × block size from overflowing int.
        _memo.seek((long) block * _memoBlockSize);
        if (_foxPro) {
            // A FoxPro block starts with two big-endian ints, a type that is skipped and the byte
            // length.
            _memo.readInt();
            byte[] b = new byte[_memo.readInt()];
            _memo.readFully(b);
            return new String(b);
        }
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (int c; (c = _memo.read()) != -1 && c != DBaseIO.DBASE3_END_OF_MEMO; ) {
            b.write(c);
        }
        return b.toString();
    }

    /**
     * Little-endian, unlike RandomAccessFile's reads: bytes 0x34, 0x12 give 0x1234.
     */
    private int readShort() throws IOException
    {
        int low = _in.readUnsignedByte();
        return low | (_in.readUnsignedByte() << 8);
    }
}
