package sybase.isql;

// Thrown to stop parsing when the user (or the On_error option) ends the execution.
class UserAbortedParsingError extends Error
{
    UserAbortedParsingError(String message)
    {
        super(message);
    }
}
