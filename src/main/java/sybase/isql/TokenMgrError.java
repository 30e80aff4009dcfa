package sybase.isql;

// Thrown when the input holds a character no token can start with.
class TokenMgrError extends Error
{
    TokenMgrError(String message)
    {
        super(message);
    }
}
