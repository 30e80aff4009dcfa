package sybase.isql;

import java.io.File;

// Helpers shared by the callers of the parsers.
class ParserUtils
{
    // Returns a parser for the connection's database type, reusing the old one
    // when it is of the right kind.
    static ISQLParser getParser(ISQLParser oldParser, ISQLConnection connection, ParserStringReader reader)
    {
        int databaseType = connection != null ? connection.getDatabaseType() : isql.options.defaultDatabaseType;
        ISQLParser parser;

        if (databaseType == 1)
        {
            parser = oldParser instanceof ASEParser ? oldParser : new ASEParser(reader);
        }
        else
        {
            parser = (oldParser != null && oldParser.getClass() == ASAParser.class) ? oldParser : new ASAParser(reader);
        }
        if (parser == oldParser)
        {
            parser.ReInit(reader);
        }
        return parser;
    }

    // Finds the file a command file name means: the name as given, else with ".sql" added.
    static File searchForFile(String fileName)
    {
        File file = new File(fileName);

        if (!file.isFile() && fileName.indexOf('.', fileName.lastIndexOf(File.separatorChar) + 1) == -1)
        {
            file = new File(fileName + ".sql");
        }
        return file.isFile() ? file : null;
    }

    // Escapes a file name so that it can be put between double quotes in a statement.
    static String escapeFileName(String fileName)
    {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < fileName.length(); i++)
        {
            char ch = fileName.charAt(i);
            if (ch == '\\' || ch == '"')
            {
                buf.append('\\');
            }
            buf.append(ch);
        }
        return buf.toString();
    }
}
