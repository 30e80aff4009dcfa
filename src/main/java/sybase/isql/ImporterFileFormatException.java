package sybase.isql;

/**
 * Thrown when the file to import is not in the format the importer reads.
 */
class ImporterFileFormatException extends ImporterFailedException
{
    ImporterFileFormatException(String message)
    {
        super(message);
    }
}
