package sybase.isql;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The INPUT statement (and the Import wizard's last step): reads a file
 * into a table with the importer for the file's format.
 */
class InputStatement
{
    /**
     * Returns the format to read the file in: the Input_format option when
     * none is given (0), and for dBase files of unknown version (6) the
     * version in the file's first byte: 7 (dBase II), 8 (dBase III) or
     * 9 (FoxPro). Text files (11) stay undecided: delimited or fixed width.
     */
    static int getFormat(ISQLConnection conn, String fileName, int format)
    {
        if (format == 0) {
            format = Preferences.getFileFormatCode(conn, Preferences.IMPORT_FORMAT);
        }
        if (format == 6) {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(fileName));
                // read() gives 0 to 255, or -1 for an empty file, which falls through to dBase
                // III.
                int version = in.read();
                in.close();
                // FOXPRO is masked to the 0 to 255 range read() returns before comparing. 0x30
                // also counts as FoxPro, and any other byte means dBase III.
                format = (version == DBaseIO.DBASE2) ? 7 : (version == (DBaseIO.FOXPRO & 0xFF) || version == 0x30) ? 9 : 8;
            } catch (IOException e) {
                // A file that cannot be read is treated as dBase III.
                format = 8;
            }
        }
        return format;
    }

    /**
     * Imports the file named in the options into the options' table, which
     * must exist. Returns true if every row was imported.
     */
    static boolean execute(ISQLConnection conn, InputOutputOptions opts) throws ImporterFailedException
    {
        IO io = isql.getIO(conn);
        if (opts.getTableName() == null || opts.getTableName().length() == 0) {
            io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "INPUT statement is missing a table name"), 2);
            return false;
        }
        // Must be a regular file; a directory fails here.
        if (!new File(opts.getFileName()).isFile()) {
            io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "Could not find \"{0}\"", opts.getFileName()), 2);
            return false;
        }
        if (!conn.tableExists(opts.getOwner(), opts.getTableName())) {
            io.writeln(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "The table you selected ({0}) does not exist. Create it first, then try importing the data again.",
                opts.getTableName()), 2);
            return false;
        }
        int format = getFormat(conn, opts.getFileName(), opts.getFormat());
        // Text files are imported as delimited (1). The resolved code is stored back in opts, so
        // the caller sees it.
        opts.setFormat(format == 11 ? 1 : format);
        Importer importer = opts.getImporter();
        // No importer exists for HTML, SQL or XML.
        if (importer == null) {
            io.writeln(ISQLResource.getISQLString(ErrorMessagesBase.getName(), "Bad INPUT statement. You cannot import data in the given format."), 2);
            return false;
        }
        try {
            importer.open();
            try {
                importer.readMetaData(conn);
                return conn.addTableData(opts.getOwner(), opts.getTableName(), importer, false);
            } finally {
                // Closed whether readMetaData or addTableData returns or throws.
                importer.close();
            }
        } catch (IOException e) {
            // An IOException from open, reading or close is reported with the file name; other
            // exceptions pass through.
            throw new ImporterFailedException(ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                "Error reading file \"{0}\".\n{1}", opts.getFileName(), e.getLocalizedMessage()));
        }
    }
}
