package sybase.isql;

/**
 * Thrown when an importer cannot read the data it was asked to import.
 */
class ImporterFailedException extends Exception
{
    ImporterFailedException(String message)
    {
        super(message);
    }
}
