/*
 * Writes lines to a log file, adding the platform line separator after each one and flushing at
 * once. open closes any earlier file before getting a writer from isql.openLogFile. A null writer
 * means no log is open, and then write and close do nothing. A failed write is reported once for
 * each opened file, and later failures are dropped until the next open.
 */
package sybase.isql;

import java.io.IOException;
import java.io.OutputStreamWriter;

// The file that START LOGGING writes the executed statements to.
class LogFile
{
    private OutputStreamWriter _writer = null;
    private boolean _writeErrorReported;

    boolean open(String fileName, boolean appendToExisting, IO io)
    {
        // Closing first means a second open never leaves the earlier writer open.
        close(io);
        _writer = isql.openLogFile(fileName, appendToExisting, io);
        _writeErrorReported = false;
        return _writer != null;
    }

    boolean isOpen()
    {
        return _writer != null;
    }

    void write(String line, IO io)
    {
        if (_writer != null)
        {
            try
            {
                _writer.write(line);
                _writer.write(System.getProperty("line.separator"));
                // Flushing after every line keeps the file current even if the program stops
                // without closing it.
                _writer.flush();
            }
            catch (IOException e)
            {
                if (!_writeErrorReported)
                {
                    _writeErrorReported = true;
                    io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                        "Could not write to log file.\n{0}\nFurther errors writing to this file will not be reported.",
                        e.getMessage()), 2);
                }
            }
        }
    }

    void close(IO io)
    {
        if (_writer != null)
        {
            try
            {
                _writer.close();
            }
            catch (IOException e)
            {
                io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                    "Could not close log file.\n{0}", e.getMessage()), 2);
            }
            // Cleared even when close failed, so the log counts as closed either way.
            _writer = null;
        }
    }
}
