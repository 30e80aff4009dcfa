package sybase.isql;

// The options of one connection (null for the machine-wide set).
class OptionSet
{
    ISQLConnection connection;
    Option[] options;

    OptionSet(ISQLConnection connection, Option[] template)
    {
        this.connection = connection;
        options = new Option[template.length];
        for (int i = 0; i < template.length; i++)
        {
            options[i] = new Option(template[i]);
        }
    }

    void clear()
    {
        connection = null;
        options = null;
    }
}
