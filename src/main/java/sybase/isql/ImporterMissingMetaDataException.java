package sybase.isql;

/**
 * Thrown when the description of the columns to import is not available.
 */
class ImporterMissingMetaDataException extends ImporterFailedException
{
    ImporterMissingMetaDataException(String message)
    {
        super(message);
    }
}
