package sybase.isql;

// Thrown when the statements do not follow the grammar.
class ParseException extends Exception
{
    ParseException(String message)
    {
        super(message);
    }
}
