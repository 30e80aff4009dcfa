package sybase.isql;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Stops at the first Control-Z, strips one leading byte order mark for the listed encodings, and
 * ends every file with one '\n'. Both read methods share these flags.
 */
class TerminatedFileReader extends InputStreamReader
{
    boolean _returnedFinalNewline;
    boolean _ignoreRestOfFile;
    boolean _checkForEndianIndicator;

    TerminatedFileReader(File file)
        throws FileNotFoundException 
    {
        super( new FileInputStream(file) );
        _checkForEndianIndicator = shouldCheckForEndianIndicator();
    }

    TerminatedFileReader(File file, String encoding)
        throws FileNotFoundException, UnsupportedEncodingException
    {
        super( new FileInputStream(file), encoding );
        _checkForEndianIndicator = shouldCheckForEndianIndicator();
    }
        
    // On UNICODE files, sometimes file does't contain a byte order mark.
    // This function returns true if it's worth checking for the BOM.
    private boolean shouldCheckForEndianIndicator() {
        String codeset = super.getEncoding();
        // getEncoding gives the historical name, e.g. "UTF8" rather than "UTF-8".
        return codeset.equals("UTF8") || codeset.equals("UTF-16") 
               || codeset.equals("UnicodeLittleUnmarked") 
               || codeset.equals("UnicodeBigUnmarked");
    }
        
    // Reader.read()
    public int read() throws IOException
    {
        // Check for endian here as well so that it's skipped over and not returned
        // to the user as data.
        int c = _ignoreRestOfFile ? -1 : super.read();
        if (c == 26) {
            // A Control-Z marks the end of the file; ignore everything after it.
            _ignoreRestOfFile = true;
            c = -1;
        }
        if (c == -1) {
            // The '\n' is added once at end of data, even if the data already ended in one; later
            // calls return -1.
            if (!_returnedFinalNewline) {
                // If file does not end in \n, add one at the end
                _returnedFinalNewline = true;
                c = '\n';
            }
        } else {
            if (_checkForEndianIndicator) {
                // once is sufficient, even if more repeats
                _checkForEndianIndicator = false;
                // strip off BOM
                // 0xFEFF = byte order mark, 0xFFFE = byte swapped order mark
                if (c == 0xFEFF || c == 0xFFFE) c = read();
            }
        }
        return c;
    }

    // Reader.read(char[], int, int)
    public int read(char cbuf[], int off, int len) throws IOException 
    {
        int nchars = _ignoreRestOfFile ? -1 : super.read(cbuf, off, len);

        if (nchars != -1) {
            if (_checkForEndianIndicator && nchars > 0) {
                // strip off BOM
                // 0xFEFF = byte order mark, 0xFFFE = byte swapped order mark
                if (cbuf[off]==0xFEFF || cbuf[off]==0xFFFE)  {
                    // It's there.  Copy the rest of what we pulled in down by one.
                    nchars--;
                    // A 5-char read starting with a mark returns 4; a read of only the mark
                    // returns 0.
                    System.arraycopy(cbuf, off + 1, cbuf, off, nchars);
                }
                // once is sufficient, even if more repeats
                _checkForEndianIndicator = false;
            }
                    
            // A Control-Z marks the end of the file; ignore everything after it.
            for (int i = off; i < off+nchars; i++) {
                if (cbuf[i] == (char) 26) {
                    // Terminate the file now -- truncate the read string to the portion before the ^Z
                    nchars = i-off;
                    // Stop reading
                    _ignoreRestOfFile = true;
                    break;
                }
            }
        } else {
            // We're done.  If the file didn't end in \n, add one on the end.
            if (!_returnedFinalNewline) {
                _returnedFinalNewline = true;
                // Needs len of at least 1, since cbuf[off] is written.
                cbuf[off] = '\n';
                nchars = 1;
            }
        }
        return nchars;
    }
}
