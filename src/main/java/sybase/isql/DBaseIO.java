package sybase.isql;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.stream.FileImageOutputStream;

import com.sybase.util.Dbg;

/** 
 * <!-- INTERNAL -->
 * Export support for dBase II, dBase III and FoxPro files.
 * <p>
 */
class DBaseIO
{
    //==========================================================================
    //
    //      Constants
    //
    //==========================================================================


    static final String FILE_EXTENSION               = ".dbf";
    static final String DB3_MEMO_FILE_EXTENSION      = ".dbt";
    static final String FOXPRO_MEMO_FILE_EXTENSION   = ".fpt";


    // These are also the program ids (the first byte in the dBase file header).
    // Note that although FoxPro shares the dBase file format it has a different program id.
    static final byte DBASE2               = 0x2;
    static final byte DBASE3               = 0x3;
    static final byte DBASE3_WITH_MEMO_FILE= (byte)0x83;

    static final byte FOXPRO               = (byte)0xF5;


    static final int  DBASE2_PROGRAM_ID    = 2;
    static final int  DBASE3_PROGRAM_ID    = 3;

    static final int  MAX_COLUMN_NAME_LENGTH = 11;


    // dBase II header constants
    private static final int  DBASE2_MAX_COLUMNS                = 32;
    private static final int  DBASE2_MAX_ROWS                   = 0x0000FFFF;
    private static final int  DBASE2_MAX_COLUMN_WIDTH           = 255;

    // This is the width a numeric field in dBase II.
    private static final int  DBASE2_NUMERIC_FIELD_WIDTH        = 18;

    // This is the width of a character field in dBase II.
    private static final int  DBASE2_CHAR_FIELD_WIDTH           = 253;

    // Field descriptor offsets into each field descriptor.
    // A dBase II field descriptor is 16 bytes long.
    private static final int  DBASE_FD_TYPE           = 11;
    private static final int  DBASE_FD_LENGTH         = 12;
    private static final int  DBASE_FD_DATA_ADDR1     = 13;
    private static final int  DBASE_FD_DATA_ADDR2     = 14;
    private static final int  DBASE_FD_DECIMAL_COUNT  = 15;

        // The x"0D" marks the end of the header.
    private static final byte DBASE_END_OF_HEADER     = 0xD;

    // Symbol that denotes the end of a dBase file.
    private static final byte DBASE_END_OF_FILE       = 0x1A;

    // dBase III/FoxPro header constants
    private static final int  DBASE3_MAX_COLUMNS      = 2046;

    // Field descriptor length is 32 bytes for a dBase III table.  Thus the
    // maximum header size is 32 bytes + (DBASE3_MAX_COLUMNS x 32 bytes) + terminator.
    private static final int  DBASE3_FD_TYPE          = 11;
    private static final int  DBASE3_FD_LENGTH        = 16;
    private static final int  DBASE3_FD_DECIMAL_COUNT = 17;

    // dBaseIII memo blocks are 512 bytes and each memo is
    // terminated by x"1A".
    static final         int  DBASE3_MEMO_BLOCK_SIZE                = 512;
    static final         byte DBASE3_END_OF_MEMO                    = 0x1A;
    private static final int  DBASE3_MEMO_BLOCK_HEADER_SIZE         = 0;


    // FoxPro uses block size of 64 versus dBase III that uses 512,
    // so FoxPro memo files are a little smaller than dBase III memo files.
    // 64 bytes is the default block size, but the block size is specified
    // in bytes 6 & 7 in the memo header
    static final         int  FOXPRO_MEMO_BLOCK_SIZE                = 64;
    private static final int  FOXPRO_PICTURE_BLOCK                  = 0;
    private static final int  FOXPRO_MEMO_BLOCK                     = 1;
    private static final int  FOXPRO_OBJECT_BLOCK                   = 2;
    private static final int  FOXPRO_MEMO_BLOCK_HEADER_SIZE         = 8;


    // The memo file header occupies the first 512 bytes of the memo file
    // and contains information about the file.   The exporter
    // puts the block count of the file in the header.
    private static final int MEMO_HEADER_SIZE = DBASE3_MEMO_BLOCK_SIZE;


    // dBase II CHAR fields are left justified.
    private static final int LEFT_ALIGN = 1;


    // dBase III/FoxPro numeric fields are right justified
    // with leading blanks
    private static final int RIGHT_ALIGN = 2;

    
    // Int byte orders.
    private static final int LSB_FIRST = 1;
    private static final int MSB_FIRST = 2;
    
    
    //==========================================================================
    //
    //      dBase space
    //
    //==========================================================================


    // Object fieldDescriptor contains the information needed from a field descriptor
    // in a dBase file.
    private class fieldDescriptor
    {
        String          name                    = null;
        byte            type                    = 0;
        int             length                  = 0;
        int             decimalCount            = 0;
    }


    private int                        _format;
    /**
     * _recordSize is the sum of the field lengths without the leading record byte. _fields,
     * _recordSize and _needsMemoFile are only filled by writeHeader, so writeHeader has to run on
     * the same instance before writeRows.
     */
    private int                        _recordSize;
    private fieldDescriptor            _fields [];
    private boolean                    _needsMemoFile;

    /** Set to false once warning columns name truncation warning is displayed*/
    private boolean   _warnAboutTruncatedColumnNames = true;

    //**************************
    // Class Constructor
    //**************************
    DBaseIO(int format)
    {
        _format        = format;
        _recordSize    = 0;
        _fields        = null;
        _needsMemoFile = false;
    }

    static Importer getImporter(InputOutputOptions options)
    {
        return new DBaseImporter(options);
    }

    /**
     * Only DBASE2 gets the dBase II layout. Every other format value, FoxPro included, gets the 32
     * byte dBase III header and 32 byte field descriptors.
     */
    void writeHeader(OutputStream oStream, ISQLResultSet result, int nRows) throws IOException
    {
        if (_format == DBASE2) {
            writeDB2Header(oStream,result,nRows);
        } else {
            // The dBaseIII header (it's almost the same as a FoxPro header)
            writeDB3Header(oStream,result,nRows);
        }
    }


    /**
     * The header is assembled in memory and handed to the image stream in a single write. The
     * buffer size is only an initial capacity; the array grows as needed.
     */
    void writeHeader(FileImageOutputStream imageStream, ISQLResultSet result, int nRows) throws IOException
    {
        // Build the header (file header and field descriptors) in a
        // byte array buffer first.
        ByteArrayOutputStream headerArray = new ByteArrayOutputStream(MEMO_HEADER_SIZE);

        // Then write the buffered header to the image output stream.
        writeHeader(headerArray, result, nRows);
        byte [] contents = headerArray.toByteArray();
        imageStream.write(contents);
    }



    /**
     * Writes every row of result as a fixed size record. When the header found memo columns, it
     * also writes the memo file at memoFilePathName, which is only used in that case. Returns the
     * number of records written.
     */
    int writeRows(BufferedOutputStream oStream, ISQLResultSet result, String memoFilePathName) throws IOException
    {
        int   blockCount                        = 0;
        int   rowsWritten                       = 0;
        BufferedOutputStream memoStream         = null;

        // When data is added to an dBaseIII memo table, a
        // FileImageOutputStream is used to write the header because it
        // can reset the FileDescriptor position back to 0 for the updated header.
        FileImageOutputStream imageMemoStream   = null;

        // The output format
        java.text.DateFormat dFormat = new SimpleDateFormat("yyyyMMdd");

        // dBase II can only have 32 columns, dBase III and FoxPro 2046.
        int nCol = result.getColumnCount();
        result.getRowCount();
        // The column cap must match the one used when the header was built, since _fields has only
        // that many entries.
        if (_format == DBASE2 && nCol > DBASE2_MAX_COLUMNS)
            nCol = DBASE2_MAX_COLUMNS;
        else if (nCol > DBASE3_MAX_COLUMNS)
            nCol = DBASE3_MAX_COLUMNS;


        // Open the memo file and write the
        // header if any memo fields exist in data.
        if (_needsMemoFile)
        {
            // Opening the stream replaces any existing memo file. blockCount starts at the number
            // of blocks the header occupies (1 for dBase III, 8 for FoxPro), so the first memo
            // starts at that block.
            FileOutputStream fos = new FileOutputStream(memoFilePathName);
            memoStream = new BufferedOutputStream(fos);

            // Write the memoSize = zero and update
            // the headers memo block count later.
            blockCount += writeMemoHeader(memoStream,0);
        }

        // First, create a temporary record that represents a single row. 
        // This is done because all
        // the Value in the row need to be converted to
        // a output format to know what the lengths
        // truly are.   Allocate the temporary record the row from the result set.
        int progressInterval = 500;
        long nextProgress = System.currentTimeMillis() + progressInterval;    
        // The buffer is reused for every row. Each field below is rewritten with exactly its
        // length in bytes (text plus padding), so nothing from the previous row remains.
        byte[] rowBuffer = new byte[_recordSize];
        int rowCount = 0;
        while (result.rowExists(rowCount)) {
            // dBase II stores the row count in two bytes, so writing stops after 65535 records
            // with an error. The header count is capped at the same value.
            if (_format == DBASE2 && rowsWritten == DBASE2_MAX_ROWS) {
                OutputStatement.displayTooManyRowsForFileError(result.getConnection(),DBASE2_MAX_ROWS,"dBase II");
                break;
            }
        
            // Give the user visual feedback every x milliseconds.
            long curTime = System.currentTimeMillis();
            if (curTime > nextProgress) {
                isql.getIO(result.getConnection()).showProgress(ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                    "Writing row {0}",Integer.toString(rowCount)), -1);
                nextProgress = curTime + progressInterval;
            }
        
            // Every good data record starts with 0x20.
            oStream.write(0x20);
        
            // index is the byte offset of the current field inside rowBuffer. The leading 0x20
            // record byte is written to the stream separately and is not part of rowBuffer.
            int index = 0;
            for (int col=0;col<nCol;col++) {

                Object data = result.getValueAt(rowCount,col);
                switch (_fields[col].type) {
                    case 'C':
                        // Nulls and binary columns become an all-blank field. In dBase II, dates
                        // are mapped to 'C' fields and get the same yyyyMMdd text as 'D' fields,
                        // which exactly fills the 8 byte width.
                        if (data == null || result.isColumnBinary(col))
                            data = "";
                        else if (data instanceof java.sql.Date)
                            data = dFormat.format((Date)data);
                        copyStringBytes(rowBuffer, index, data.toString(), _fields[col].length, (byte)0x20, LEFT_ALIGN);
                        break;
                    case 'D':
                        // A null date becomes eight blanks.
                        if (data != null)
                            data = dFormat.format((Date)data);
                        else
                            data = "";
                        copyStringBytes(rowBuffer,index, (String)data,_fields[col].length,(byte)0x20,RIGHT_ALIGN);
                        break;
                    case 'M':
                        // The field holds the starting block number of the memo as right aligned
                        // text, e.g. "         1" for the first dBase III memo. The number is
                        // taken before the memo is written, and the memo's block count then
                        // advances blockCount for the next one. memoStream is open here because an
                        // 'M' field always sets _needsMemoFile.
                        if (data == null || result.isColumnBinary(col)) {
                            data = "";
                        } else {
                            data = String.valueOf(blockCount);
                            if (_format == DBASE3) {
                                blockCount += writeDB3Memo(memoStream,result,rowCount,col);
                            } else if (_format == FOXPRO) {
                                blockCount += writeFoxProMemo(memoStream,result,rowCount,col);
                            }
                        }
                        copyStringBytes(rowBuffer,index, (String)data,_fields[col].length,(byte)0x20,RIGHT_ALIGN);
                        break;
                    case 'N':
                        // A null number is written as zero followed by decimalCount zeros, e.g.
                        // "0.00" for two decimals. Other values use toString unchanged, and text
                        // longer than the field keeps its leftmost characters.
                        if (data != null)       
                            data = data.toString();
                        else {
                            // Pad with zeros if NULL value
                            int numDecimals = _fields[col].decimalCount;
                            if (numDecimals != 0) {
                                data = "0.";
                                for (int i=0;i<numDecimals;i++)
                                data = data + "0";
                            }
                            else data = "0";
                        }
                        copyStringBytes(rowBuffer,index,(String)data,_fields[col].length,(byte)0x20,RIGHT_ALIGN);
                        break;
                }
                // The header only produces C, D, M and N fields, and each case above writes
                // exactly length bytes at index.
                index += _fields[col].length;
            }
        
            // Write the record in one swell foop!
            oStream.write(rowBuffer);
                       
            rowsWritten++;
            rowCount++;
        }


        // Flush the memo
        if (memoStream != null)
        {
            // Flush and close the memo stream
            memoStream.flush();
            // The memo stream is closed before the file is reopened, so all buffered blocks are on
            // disk before the header at offset 0 is replaced.
            memoStream.close();

            // Rewrite the memo header with the final block count.
            if (false && dbgEnabled())
                 Dbg.printlnEx("Updating the memo file header with the actual " +
                 "block count of " + blockCount);

                    
            try 
            {
                // Access the memo file
                RandomAccessFile file = new RandomAccessFile(memoFilePathName,"rw");
                // Mode "rw" does not truncate the file, so writing the 512 byte header at position
                // 0 replaces only the header and keeps the memo blocks.
                imageMemoStream = new FileImageOutputStream(file);
                
                // Update the header with the correct block count
                ByteArrayOutputStream headerArray = new ByteArrayOutputStream(MEMO_HEADER_SIZE);
                writeMemoHeader(headerArray,blockCount);
                imageMemoStream.write(headerArray.toByteArray());
                imageMemoStream.close();
                // The stream is nulled after a successful close so the finally block does not
                // close it again. On failure the finally block closes it and drops any close
                // error, so the first exception propagates.
                imageMemoStream = null;
            } 
            finally 
            {
                try {
                   if (imageMemoStream != null)                
                     imageMemoStream.close();
                            
                } catch (IOException e) {}

            }
        }

        return rowsWritten;
    }

    /**
     * Write out the data in the dBaseIII memo format. The MEMO filename has a ".dbt"
     * extension.  A dBaseIII memo files has 512 block size.
     */
    private int writeDB3Memo(BufferedOutputStream memoStream, ISQLResultSet result, int nRow, int nCol) throws IOException
    {
        // dBase III memos have no block header. The text is followed by one 0x1A terminator and
        // zero padding up to a 512 byte boundary.
        String stringValue = result.getValueAt(nRow,nCol).toString();
        return writeMemoBlocks(memoStream,stringValue,DBASE3_MEMO_BLOCK_HEADER_SIZE,DBASE3_MEMO_BLOCK_SIZE,true,DBASE3_END_OF_MEMO);
    }


    /**
     * Write out the data in the FoxPro memo format. The MEMO filename has a ".fpt"
     * extension.  A FoxPro memo files has 64 byte block size by default.   The
     * block size is part of the memo header and each memo is preceded by
     * its block type and data length.
     */
    private int writeFoxProMemo(BufferedOutputStream memoStream, ISQLResultSet result, int nRow, int nCol) throws IOException
    {
        String stringValue = result.getValueAt(nRow,nCol).toString();
        // The length uses the same default-charset encoding that writeMemoBlocks writes, so the
        // stored length matches the bytes in the file.
        int    memoDataValueSize = stringValue.getBytes().length;

        // Write the meta data
            writeInteger(memoStream,FOXPRO_MEMO_BLOCK,MSB_FIRST);
            // These two 4 byte big-endian values form the 8 byte block header. writeMemoBlocks
            // counts it through FOXPRO_MEMO_BLOCK_HEADER_SIZE but does not write it.
            writeInteger(memoStream,memoDataValueSize,MSB_FIRST);

        // Next, write the memo data padded to whole blocks and
        // return the number of blocks it occupies.
        return writeMemoBlocks(memoStream,stringValue,FOXPRO_MEMO_BLOCK_HEADER_SIZE,FOXPRO_MEMO_BLOCK_SIZE,false,(byte)0);
    }


    /**
     * Write out the 512 byte memo file header holding the given block count.
     * Returns the number of blocks the header occupies.
     */
    private int  writeMemoHeader(OutputStream memoStream, int memoCount) throws IOException
    {
        // Layout: 4 byte block count, 2 zero bytes, 2 byte block size (FoxPro only), 8 zero bytes,
        // 1 version byte and 495 zero bytes, which gives 4 + 2 + 2 + 8 + 1 + 495 = 512 bytes.
        int    blockSize = DBASE3_MEMO_BLOCK_SIZE;

        if (_format == FOXPRO) {
            blockSize = FOXPRO_MEMO_BLOCK_SIZE;
        }

        // Write the block count
        if (_format == DBASE3) {
            // dBase III stores the count little-endian, FoxPro big-endian.
            writeInteger(memoStream,memoCount,LSB_FIRST);
        } else {
            writeInteger(memoStream,memoCount,MSB_FIRST);
        }

        // Two unused bytes.
        memoStream.write(0x00);
        memoStream.write(0x00);
        // Write out the block size.
        if (_format == FOXPRO) {
            memoStream.write(getMSB(blockSize));
            memoStream.write(getLSB(blockSize));
        } else {
            memoStream.write(0x00);
            memoStream.write(0x00);
        }

        // Next, write 8 unused bytes.
        byte[] unusedSpace = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
        fillByteArray(unusedSpace,(byte)0x00);
        memoStream.write(unusedSpace);

        // Write out the dBase III memo field version 3.  The next byte
        // needs to contain x'03' for dbase III or dbaseIV.
        if (_format == DBASE3) {
            memoStream.write(0x03);
        } else {
            // FoxPro leaves this byte zero.
            memoStream.write((byte)0x00);
        }

        // The remaining 495 bytes of the memo header are left unused for now.
        byte[] unusedMemoBytes = new byte[495];
        fillByteArray(unusedMemoBytes,(byte)0x00);
        memoStream.write(unusedMemoBytes);
        // This gives 512 / 512 = 1 block for dBase III and 512 / 64 = 8 blocks for FoxPro, which
        // is the block number of the first memo.
        return (MEMO_HEADER_SIZE / blockSize);
    }


    /*
     * Write one memo to the memo file, padded with zeros up to the next
     * block boundary.  Returns the number of blocks written.
     */
    private int writeMemoBlocks(BufferedOutputStream memoStream, String stringValue, int blockHeaderSize, int blockSize, boolean addNullByte,byte memoTerminator) throws IOException
    {
       // Each memo in the memo file starts on a block boundary, so
       // there is some wasted space between the end of the memo data
       // and the next memo entry.
       //
       // Get a byte array of the string
       byte [] valueBytes = stringValue.getBytes();   
       // Uses the platform default charset, so the byte count can differ from the character count.
       int  byteCount  = valueBytes.length;

       if (addNullByte) {
            // Add 1 for the memo terminator byte
            byteCount++;     
                                                 
       }


       // Find out how much padding is needed to make the byteCount plus the
       // block header an integral of blockSize.
       int padBytes = blockSize - (byteCount + blockHeaderSize) % blockSize;
       // An exact multiple gives padBytes == blockSize, which is reset so no empty block is added.
       // For example, dBase III with 700 text bytes plus 1 terminator gives 701 % 512 = 189, pad
       // 323, 1024 bytes = 2 blocks. FoxPro with 100 text bytes plus 8 header gives 108 % 64 = 44,
       // pad 20, 128 bytes = 2 blocks. An empty FoxPro memo still takes 1 block.
       if (padBytes == blockSize)
           padBytes = 0;
       
       // The total block count covers the block header (if any),
       // the memo bytes and the trailing pad bytes.
       int totalBlocks = (byteCount + blockHeaderSize + padBytes) / blockSize;

       // Now, write out that sucker...
       byte[] pad = new byte[padBytes];
       fillByteArray(pad,(byte)0x0);
       // Any block header must already have been written by the caller. Only the text, the
       // optional terminator and the padding are written here.
       memoStream.write(valueBytes);
       if (addNullByte) {
           memoStream.write(memoTerminator);
       }
       memoStream.write(pad);

       return totalBlocks;
    }


    /*
     * Terminate the dBaseII/dBaseIII file.
     */
    void writeEOF(BufferedOutputStream oStream) throws IOException
    {
        // Written once after the last record.
        oStream.write(DBASE_END_OF_FILE);
    }


    /*
     * Copy a string's bytes into a field of the target array, truncated to
     * the field size and padded with padCharacter.
     *
     * Returns true if the source string is truncated.
     */
    private static boolean copyStringBytes(
        byte [] target,
        int   nTarget,
        String source,
        int   targetSize,
        byte  padCharacter,
        int   padDirection)
    {
        String currentString = null;
        // The string is first cut by characters, then trailing characters are dropped until its
        // default-charset encoding fits. source must not be null, and an empty string ends the
        // loop with zero bytes.
        if (source.length() <= targetSize) {
            currentString = source;
        } else {
            currentString = source.substring(0,targetSize);
        }
        
        
        // It is possible that the string is actually more bytes than
        // the target size because of the way Unicode encoding works.
        // So verify if they really work and if not keep reducing their size
        // untill we find the one that fits
        boolean done = false;
        byte[] sourceBytes = null;
        while (!done) {
            sourceBytes = currentString.getBytes();
            if (sourceBytes.length <= targetSize) {
                done = true;
            }
                    
            if (!done) {
                currentString = currentString.substring(0,currentString.length()-1);
            }
        }


        // The character array must be at least the size of the target size.
        // Assure that the string is not larger than the target.
        int numSpaces = targetSize- sourceBytes.length;

        // Determine where the bytes are copied to within the target array.
        // If Left Aligned then the string bytes are at the beginning of
        // the array, otherwise they are at the end with padCharacter
        // leading
        int sourceOffset = 0;
        // The field at nTarget is always filled with exactly targetSize bytes: the text plus
        // numSpaces pad bytes. LEFT_ALIGN puts the padding after the text and RIGHT_ALIGN before
        // it, e.g. "42" in a 5 byte field gives "42   " or "   42".
        int padOffset    = 0;
        if (padDirection == LEFT_ALIGN)
            padOffset = (targetSize - numSpaces);
        else // RIGHT_ALIGN
            sourceOffset = numSpaces;

        // Copy the string
        System.arraycopy(sourceBytes,0,target,nTarget+sourceOffset,sourceBytes.length);
        for (int i=0;i<numSpaces;i++) {
             target[nTarget + padOffset+i]= padCharacter;
        }

        // True when at least one character was dropped.
        return !currentString.equals(source);
    }



    /*
     * This routine writes out a dBase II header from a passed table object.
     */
    private void writeDB2Header(OutputStream oStream, ISQLResultSet result, int nRows) throws IOException
    {   
            // dBase II holds at most 65535 rows.
            if (nRows > DBASE2_MAX_ROWS) {
                // Capped at the same 65535 that writeRows stops at, since the count is stored in
                // two bytes.
                nRows = DBASE2_MAX_ROWS;
            }

            // dBase II holds at most 32 columns.
            int nFields = result.getColumnCount();
            if (nFields > DBASE2_MAX_COLUMNS) {
                nFields = DBASE2_MAX_COLUMNS;
            }


            // Get the current date info.
            java.util.Calendar calendar = Calendar.getInstance();
            byte           dayOfMonth   = (byte)calendar.get(java.util.Calendar.DATE);

            // Note that Calendar indexes month starting at 0.
            byte           month        = (byte)(calendar.get(Calendar.MONTH) + 1);

            // dBase stores the year as an offset from 1900.
            byte           year         = (byte)(calendar.get(Calendar.YEAR) - 1900);

            // _recordSize is the sum of the field lengths; the leading record byte is added when written
            _recordSize      = 0;
            _fields = new fieldDescriptor[nFields];


            // Determine the _recordSize and the information in the field descriptors
            // Iterate through the field descriptors
            for (int nField = 0;nField < nFields; nField++) {

                _fields[nField] = new fieldDescriptor();
                _fields[nField].name   = result.getColumnName(nField);

                // Default the length to 0
                int length        = 0;
                int decimalCount  = 0;
                int type      = 0;

                Class c = result.getColumnClass(nField);                

                if (java.sql.Date.class == c) {
                    // dBase II has no date type, so dates become 8 character text in yyyyMMdd
                    // form.
                    type = 'C';
                    length = 8;
                } else if (Number.class.isAssignableFrom(c)) {
                    type = 'N';
                        length = DBASE2_NUMERIC_FIELD_WIDTH;
                        switch (result.getColumnSQLType(nField)) {
                            case Types.NUMERIC:
                            case Types.DECIMAL:
                                decimalCount = result.getScale(nField);
                            break;
                            case Types.FLOAT:
                            case Types.REAL:
                            case Types.DOUBLE:
                                // Float columns get a fixed 6 decimals. The decimal count is
                                // capped at the 18 byte field width.
                                decimalCount = 6;
                            break;
                            default:
                                decimalCount = 0;
                        }
                        if (decimalCount> length)
                        decimalCount = length;
                } else {
                    type = 'C';
                    // Binary columns get a one byte placeholder field
                     length = DBASE2_CHAR_FIELD_WIDTH;
                    // Binary values are never written, so a one byte field, which always holds a
                    // blank, is enough.
                    if (result.isColumnBinary(nField))
                        length = 1;
                }

                _fields[nField].type         = (byte)type;
                _fields[nField].length       = length;
                _fields[nField].decimalCount = decimalCount;
                _recordSize += length;
            }

            if (false && dbgEnabled()) {
                StringBuffer buffer = new StringBuffer(1024);
                buffer.append("dBaseII header summary:\n");
                for (int i=0;i<nFields;i++) {
                    buffer.append("  Field " + (i+1) + ":" +
                    " type=" + ((char)_fields[i].type) +
                    " length=" + _fields[i].length +
                    " decimalCount=" + _fields[i].decimalCount);
                    buffer.append("\n");
                }
                buffer.append("  Record size=" + _recordSize);
                buffer.append("\n");
                Dbg.printlnEx(buffer.toString());
            }
        
            // Write the first field for the table descriptor. The record size includes one leading record byte
            byte[] formatBytes = {DBASE2_PROGRAM_ID,getLSB(nRows),getMSB(nRows),month,dayOfMonth,year,
                getLSB(_recordSize+1),getMSB(_recordSize+1)};
            // This is the 8 byte file header: id 2, a 2 byte row count with LSB first, month, day,
            // year, then the record length with LSB first. The record length adds the leading
            // record byte, e.g. fields of 18 and 253 bytes give 272.
            oStream.write(formatBytes);
        
        
            // 16 bytes for each field descriptor. Write the field descriptors
            byte[] fieldDescriptor = new byte[16];
            int i;
            // The descriptor buffer is reused for every field. Each pass rewrites the zero padded
            // name in bytes 0-10 and bytes 11-15, so nothing carries over from the previous field.
            for (i=0;i<nFields;i++) {
                // The field type character.                
                fieldDescriptor[DBASE_FD_TYPE]           = _fields[i].type;
                // The field length 
                fieldDescriptor[DBASE_FD_LENGTH]         = (byte)_fields[i].length;
                // The field offset address in the record from the first byte of the data.
                fieldDescriptor[DBASE_FD_DATA_ADDR1]      = 0;
                fieldDescriptor[DBASE_FD_DATA_ADDR2]      = 0;
                // The field decimal count
                fieldDescriptor[DBASE_FD_DECIMAL_COUNT]  = (byte)_fields[i].decimalCount;

                // Copy the columnName.
                if (copyStringBytes(fieldDescriptor,0,_fields[i].name,MAX_COLUMN_NAME_LENGTH,(byte)0,LEFT_ALIGN) && _warnAboutTruncatedColumnNames) {
                     // The warning only appears while the flag is set. The flag is cleared after
                     // the first header, whether or not a name was cut.
                     isql.getIO(result.getConnection()).writeln(
                        // "Column name {0} exceeds {1} character length and will be truncated to {2}".
                        ISQLResource.getFormattedString(
                                ErrorMessagesBase.getName(),
                                "ColumnNameTruncatedForExport",
                                result.getColumnName(i),new String(result.getColumnName(i).getBytes(),0,MAX_COLUMN_NAME_LENGTH)),
                        1);
                }

                // Write out the field descriptor row to the file.
                oStream.write(fieldDescriptor);
                
            }
            
            // Only print it out the first time
            _warnAboutTruncatedColumnNames = false;

            // If not all 32 fields are used then clear the remaining bytes with pads     
            if (i<DBASE2_MAX_COLUMNS) {
                // A dBase II header always has room for 32 descriptors, with unused slots written
                // as 16 zero bytes. The header is therefore always 8 + 32 * 16 + 1 = 521 bytes.
                for (int j=0;j<fieldDescriptor.length;j++)
                    fieldDescriptor[j] = 0x0;

                // Write out the remaining field descriptors (they are 16 bytes each)
                for (int j=i;j < DBASE2_MAX_COLUMNS;j++)
                    oStream.write(fieldDescriptor);
            }

            // Place a x'0D' after the field descriptor array when all
            // 32 fields are used, otherwise a zero byte.
            if (i == DBASE2_MAX_COLUMNS) {
                oStream.write(DBASE_END_OF_HEADER);
            } else {
                oStream.write(0);
            }
    }


    /*
     * This routine writes out a dBase III header from a passed table object.
     * All header information and the rows of the tables are written to the dBase III
     * table file.   A dBase III memo file is *not* created from this data.
     */
    private void writeDB3Header(OutputStream oStream, ISQLResultSet result, int nRows) throws IOException
    {   
        byte       version                       = 0;
        int        nFields                       = 0;
        int        headerSize             = 0;

        byte       dayOfMonth                    = 0;
        byte       month                         = 0;
        byte       year                          = 0;

        // Store the dbfType
        int   dbfType                       = _format;

        // Assign the number of columns. If more columns than
        // Dbase III allows, throw out the extra columns.
        nFields = result.getColumnCount();
        // Same cap as writeRows uses, so both agree on the number of fields.
        if (nFields > DBASE3_MAX_COLUMNS)
            nFields = DBASE3_MAX_COLUMNS;


        // Reset for every header. Any character column wider than 255 sets it again below.
        _needsMemoFile     = false;

            // Determine the necessary field information in the field descriptor array
            // and the size of the record which would be needed to store all data.
        _recordSize      = 0;
        _fields = new fieldDescriptor[nFields];


        // Iterate through the field descriptors
        for (int nField = 0;nField<nFields; nField++) {

                Class c = result.getColumnClass(nField);                


                // Default the length and decimal count to 0.
                int length        = 0;
                int decimalCount  = 0;
                int type          = 0;

                if (java.sql.Date.class == c) {
                    type = 'D';
                    length = 8;
                } else if (Number.class.isAssignableFrom(c)) {
                    type = 'N';
                    int lengthAndPrecision = 0;

                    switch (result.getColumnSQLType(nField)) {
                        case Types.NUMERIC:
                        case Types.DECIMAL:
                            // The digits, a sign, a zero before the decimal point and the point.
                            lengthAndPrecision = result.getPrecision(nField) + 3;
                            decimalCount    = result.getScale(nField);
                        break;
                        case Types.FLOAT:
                        case Types.REAL:
                        case Types.DOUBLE:
                            lengthAndPrecision = result.getColumnWidth(nField);
                            decimalCount = 6;
                        break;
                        default:
                            lengthAndPrecision = result.getColumnWidth(nField);
                            decimalCount = 0;
                    }

                    // The dBase III length can be no more than 77.
                    length = Math.min(lengthAndPrecision,77);

                    // The dBaseIII decimal count can be no more than the length can be (length of 77)
                    if (decimalCount > length) {
                        decimalCount = length;
                    }

                } else { 
                    // If the strings length is > 255 then a memo file will be used to store
                    // the totally string.
                    length = result.getColumnWidth(nField);
                    // Text up to 255 bytes fits a 'C' field, whose length is one descriptor byte.
                    // Wider text goes to the memo file, and the record keeps a 10 byte block
                    // number.
                    if (length > 255) {
                        type = 'M';
                        length = 10;
                        _needsMemoFile = true;
                    } else {
                        type = 'C';
                    }
                }



                _fields[nField] = new fieldDescriptor();
                _fields[nField].type         = (byte)type;
                _fields[nField].length       = length;
                _fields[nField].decimalCount = decimalCount;
                _recordSize                  += length;
        }

        if (false && dbgEnabled()) {
            StringBuffer buffer = new StringBuffer(1024);
            buffer.append("dBaseIII header summary:\n");
            buffer.append("Row count=" + nRows + "\n");
            buffer.append("Record size=" + _recordSize + "\n");
            for (int i=0;i<nFields;i++) {
                buffer.append("  "+
                "[" + i + "]"+
                " type=" + ((char)_fields[i].type) +
                " length=" + _fields[i].length +
                " decimalCount=" + _fields[i].decimalCount);
                buffer.append("\n");
            }
            Dbg.printlnEx(buffer.toString());
        }


        // Use a special program identifier if this file has memo fields
        if (dbfType == DBASE3_PROGRAM_ID) {
            // dBase III gets 0x03, or 0x83 with memos. Any other format gets 0xF5 with memos and
            // 0x03 otherwise, so a FoxPro table without memos carries the dBase III id.
            if (_needsMemoFile) {
                version = DBASE3_WITH_MEMO_FILE; // dBaseIII with memo fields
            } else {
                version = (byte)dbfType;
            }
        } else {
            if (_needsMemoFile) {
                version = FOXPRO;
            } else {
                // Without memo fields the plain dBase III id is used
                version = (byte)DBASE3_PROGRAM_ID;
            }
        }

            // Use the current date
        java.util.Calendar calendar = Calendar.getInstance();
        dayOfMonth   = (byte)calendar.get(Calendar.DATE);
        // Note that Calendar indexes month starting at 0.
        month        = (byte)(calendar.get(Calendar.MONTH) + 1);
        // dBase stores the year as an offset from 1900.
        year         = (byte)(calendar.get(Calendar.YEAR) - 1900);


            // 
            // Write the record count as four bytes with the LSB first.
            // The record size contains one leading byte per record plus
            // the sum of the column sizes.
            //
            // The field descriptor array is 32 bytes for every column ending
            // with the X'0D' byte.
            //
            
            // Calculate the length (number of bytes) of the table header
            // in bytes.  header size is everything up to and including the 
            // field descriptors and the header terminator.
            headerSize = 32 + (32 * nFields) + 1;
            // This is the 32 byte header: version, year, month, day, a 4 byte row count with LSB
            // first, a 2 byte header size, a 2 byte record length that includes the leading record
            // byte, then 20 zero bytes. For example, 3 fields give a header size of 32 + 96 + 1 =
            // 129.
            byte[] formatBytes = {version,year,month,dayOfMonth,
                                  getLSB(getLSW(nRows)),getMSB(getLSW(nRows)),getLSB(getMSW(nRows)),getMSB(getMSW(nRows)),
                                    getLSB(headerSize),getMSB(headerSize),getLSB(_recordSize+1),getMSB(_recordSize+1),
                                    0,0,0,0,
                                    0,0,0,0,
                                     0,0,0,0,
                                     0,0,0,0,
                                     0,0,0,0};
            oStream.write(formatBytes);       

            // Write out the field descriptors. 32 Bytes each.
            byte[] fDBytes = new byte[32];
                                // Only the 11 name bytes and bytes 11, 16 and 17 change per field.
                                // Every other byte stays zero from this single fill, so the buffer
                                // can be reused.
                                fillByteArray(fDBytes,(byte)0x00);
            for (int i=0;i<nFields;i++) {
                int index=0;

                // Write out the columnName.
                if (copyStringBytes(fDBytes, index, result.getColumnName(i),MAX_COLUMN_NAME_LENGTH,(byte)0x0, LEFT_ALIGN) && this._warnAboutTruncatedColumnNames) {
                    isql.getIO(result.getConnection()).writeln(
                        // "Column name {0} exceeds {1} character length and will be truncated to {2}")
                        ISQLResource.getFormattedString(
                                ErrorMessagesBase.getName(),
                                "ColumnNameTruncatedForExport",
                                result.getColumnName(i),new String(result.getColumnName(i).getBytes(),0,MAX_COLUMN_NAME_LENGTH)),
                        1);
                }

                fDBytes[DBASE3_FD_TYPE]              = _fields[i].type;
                fDBytes[DBASE3_FD_LENGTH]            = (byte)_fields[i].length;
                fDBytes[DBASE3_FD_DECIMAL_COUNT]    = (byte)_fields[i].decimalCount;                
                oStream.write(fDBytes);
            }
            
            // Only print it out the first time
            _warnAboutTruncatedColumnNames = false;

            // Write the header terminator x0D byte.
            oStream.write(DBASE_END_OF_HEADER);
    }


    //**************************************
    //**************************************
    // Space to enter Utility methods.
    //**************************************
    //**************************************

    /*
     * Convenience methods designed to increase readability.
     */
    private static byte getLSB(int aWord) { return (byte)(aWord & 0xFF); }

    /**
     * Only the low 16 bits are used, e.g. 0x12345 gives LSB 0x45 and MSB 0x23.
     */
    private static byte getMSB(int aWord) { return (byte)((aWord >>  8) & 0xFF); }

    private static int getLSW(int aWord) { return aWord & 0xFFFF; }

    /**
     * The mask keeps the result in 0..0xFFFF even for negative values.
     */
    private static int getMSW(int aWord) { return (aWord >> 16) & 0xFFFF; }

    // This routine takes an array of bytes and sets each byte to the same filler byte.
    // This is needed to build fixed lengths fields ultimately written to a file.
    private static void fillByteArray(byte[] bytes, byte value)
    {
        for (int i=0;i<bytes.length;i++) bytes[i] = value;
    }

    // From a table file name generate a dBase memo file name.
    // A ".dbf" extension is replaced by the memo extension,
    // otherwise the memo extension is appended.
    static String makeDBase3MemoFileName(String fileName)
    {
        return makeMemoFileName(fileName, DB3_MEMO_FILE_EXTENSION);
    }


    static String makeFoxProMemoFileName(String fileName)
    {
        return makeMemoFileName(fileName, FOXPRO_MEMO_FILE_EXTENSION);
    }


    private static String makeMemoFileName(String fileName, String ext)
    {
        String newName;

        // The extension test ignores case, e.g. "DATA.DBF" becomes "DATA.dbt", while "data.txt"
        // becomes "data.txt.dbt".
        if (fileName.toLowerCase().endsWith(FILE_EXTENSION)) {
            newName = 
        new StringBuffer(fileName.substring(0,fileName.length() - FILE_EXTENSION.length())).append(ext).toString();
        } else {
            newName = new StringBuffer(fileName).append(ext).toString();
        }

        return newName;
    }


    private static void writeInteger(OutputStream stream,int dataInt,int order) throws IOException
    {
        // Always writes 4 bytes, e.g. 1 becomes 01 00 00 00 with LSB_FIRST and 00 00 00 01
        // otherwise.
        if (order == LSB_FIRST) {
            // Write with LSB first
            stream.write(getLSB(getLSW(dataInt)));
            stream.write(getMSB(getLSW(dataInt)));
            stream.write(getLSB(getMSW(dataInt)));
            stream.write(getMSB(getMSW(dataInt)));
        } else {
            // Write with MSB first
            stream.write(getMSB(getMSW(dataInt)));
            stream.write(getLSB(getMSW(dataInt)));
            stream.write(getMSB(getLSW(dataInt)));
            stream.write(getLSB(getLSW(dataInt)));
        }
    }


    private static boolean dbgEnabled()
    {
        // Use the JISQL Dbg function
        return false && (Dbg.enabled("Exporter") || Dbg.isMessageTypeEnabled("isql.dbase"));
    }

}
