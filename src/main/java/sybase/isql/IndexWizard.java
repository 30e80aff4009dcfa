/*
 * Proposes and creates one-column indexes for a SQL statement. create checks the connection and
 * asks recommend for {owner, table, column} triples. It shows one pre-checked box per triple, and
 * for each box still checked it runs createIndex and writes the resulting statement to the
 * connection's output. recommend finds the catalog tables whose names appear in the statement,
 * then matches the words of each WHERE or ON condition against those tables' columns. It drops
 * repeats and columns that an existing index already leads with.
 */
package sybase.isql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

// The Index Consultant, in its plainest form: for the statement it proposes an
// index on each column the statement filters on (in WHERE or ON) that no index
// of its table begins with, and creates the ones the user leaves checked.
class IndexWizard
{
    // A search condition: after WHERE or ON, up to the next clause
    private static final Pattern CONDITION = Pattern.compile("(?is)\\b(?:WHERE|ON)\\b(.*?)(?=\\b(?:WHERE|ON|GROUP|ORDER|"
        + "HAVING|UNION|EXCEPT|INTERSECT|JOIN|INNER|LEFT|RIGHT|FULL|CROSS)\\b|$)");
    // A column name, perhaps qualified by a table name or correlation name
    private static final Pattern COLUMN = Pattern.compile("(?:(\\w+)\\s*\\.\\s*)?(\\w+)");

    static void create(ParentFrame parent, ISQLPanel panel, ISQLConnection connection, String sql)
    {
        // When there is no connection, or ensureConnected reports false, the method returns before
        // any dialog is shown.
        if (connection == null || !isql.ensureConnected(connection))
        {
            return;
        }
        String title = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Index Consultant");
        Vector proposals = recommend(connection, sql);
        if (proposals.size() == 0)
        {
            JOptionPane.showMessageDialog(parent, ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "The Index Consultant has no index to recommend for this statement."), title,
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(new JLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
            "Create these indexes on the columns the statement searches:")));
        JCheckBox[] boxes = new JCheckBox[proposals.size()];
        for (int i = 0; i < boxes.length; i++)
        {
            String[] t = (String[]) proposals.elementAt(i);
            // The label shows only table (column); the owner t[0] is left out of it.
            boxes[i] = new JCheckBox(t[1] + " (" + t[2] + ")", true);
            p.add(boxes[i]);
        }
        if (JOptionPane.showConfirmDialog(parent, p, title, JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
        {
            return;
        }
        try
        {
            for (int i = 0; i < boxes.length; i++)
            {
                if (boxes[i].isSelected())
                {
                    // Indexes are created one at a time, in box order, so an SQLException ends the
                    // loop: indexes before the failing one stay created and those after it are not
                    // tried.
                    isql.getIO(connection).writeln(createIndex(connection, (String[]) proposals.elementAt(i)), 0);
                }
            }
        }
        catch (SQLException e)
        {
            JOptionPane.showMessageDialog(parent, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns {owner, table, column} for each column that a search condition of the
     * statement names, of a table the statement names, and that no index begins with.
     */
    static Vector recommend(ISQLConnection connection, String sql)
    {
        // Leave out string literals; quoted identifiers count as names
        String stripped = sql.replaceAll("'(?:[^']|'')*'", "''").replaceAll("\"([^\"]*)\"", "$1");
        ArrayList owners = new ArrayList();
        ArrayList names = new ArrayList();
        // listTables fills owners and names side by side, so owners.get(i) is the owner of
        // names.get(i).
        connection.listTables(null, null, "%", 1, owners, names);
        Vector tables = new Vector();
        for (int i = 0; i < names.size(); i++)
        {
            // A table counts as named when its name appears as a whole word anywhere in the
            // stripped text, case ignored; Pattern.quote keeps characters of the name from acting
            // as regex syntax, e.g. table emp matches "FROM emp e" but not "employee".
            if (Pattern.compile("(?i)\\b" + Pattern.quote(names.get(i).toString()) + "\\b").matcher(stripped).find())
            {
                tables.addElement(new String[] { (String) owners.get(i), (String) names.get(i) });
            }
        }
        Vector proposals = new Vector();
        // For "FROM a JOIN b ON a.x = b.y WHERE z > 1 ORDER BY z" the condition groups are " a.x =
        // b.y " and " z > 1 ", since the lookahead stops each one before the next keyword without
        // consuming it.
        Matcher cond = CONDITION.matcher(stripped);
        while (cond.find())
        {
            // COLUMN matches every word of the condition, keywords and numbers such as AND or 1
            // included; only words that name a column of a found table get past find.
            Matcher m = COLUMN.matcher(cond.group(1));
            while (m.find())
            {
                for (int i = 0; i < tables.size(); i++)
                {
                    String[] t = (String[]) tables.elementAt(i);
                    // A qualifier that is another found table's name skips this table, while a
                    // qualifier that is no table name, such as a correlation name, lets every
                    // found table try the column: a.x with tables a and b tries only a, e.x tries
                    // both.
                    if (m.group(1) != null && !m.group(1).equalsIgnoreCase(t[1]) && isTable(tables, m.group(1)))
                    {
                        continue;
                    }
                    // find ignores case but returns the catalog's own spelling, which then goes
                    // into the proposal and the index name.
                    String column = find(connection.getColumnNames(t[0], t[1]), m.group(2));
                    String[] proposal = new String[] { t[0], t[1], column };
                    // Order matters: the duplicate check runs before isIndexed, so the catalog is
                    // queried only for a new triple.
                    if (column != null && !contains(proposals, proposal) && !isIndexed(connection, proposal))
                    {
                        proposals.addElement(proposal);
                    }
                }
            }
        }
        return proposals;
    }

    // Creates the index and returns its CREATE INDEX statement
    private static String createIndex(ISQLConnection connection, String[] proposal) throws SQLException
    {
        // Every identifier is double-quoted as given and the index is named table_column, e.g.
        // DBA, emp, dept gives CREATE INDEX "emp_dept" ON "DBA"."emp" ("dept").
        String sql = "CREATE INDEX \"" + proposal[1] + "_" + proposal[2] + "\" ON \"" + proposal[0] + "\".\""
            + proposal[1] + "\" (\"" + proposal[2] + "\")";
        Statement st = connection.getJDBCConnection().createStatement();
        try
        {
            st.executeUpdate(sql);
            return sql;
        }
        finally
        {
            // Closing in finally releases the statement whether executeUpdate succeeds or throws;
            // the exception still reaches create.
            st.close();
        }
    }

    /**
     * Compares names only, case ignored; owners play no part.
     */
    private static boolean isTable(Vector tables, String name)
    {
        for (int i = 0; i < tables.size(); i++)
        {
            if (((String[]) tables.elementAt(i))[1].equalsIgnoreCase(name))
            {
                return true;
            }
        }
        return false;
    }

    private static String find(String[] columns, String name)
    {
        // A null column list is treated like an empty one and gives null.
        for (int i = 0; columns != null && i < columns.length; i++)
        {
            if (columns[i].equalsIgnoreCase(name))
            {
                return columns[i];
            }
        }
        return null;
    }

    private static boolean contains(Vector proposals, String[] proposal)
    {
        for (int i = 0; i < proposals.size(); i++)
        {
            // Arrays.equals compares all three strings, so a triple is proposed once however often
            // the column appears.
            if (java.util.Arrays.equals((String[]) proposals.elementAt(i), proposal))
            {
                return true;
            }
        }
        return false;
    }

    // Whether an index of the table has the column as its first column
    private static boolean isIndexed(ISQLConnection connection, String[] proposal)
    {
        try
        {
            // With unique false, getIndexInfo lists all indexes of the table, one row per index
            // column; approximate false asks for exact statistics.
            ResultSet rs = connection.getJDBCConnection().getMetaData().getIndexInfo(null, proposal[0], proposal[1],
                false, false);
            boolean found = false;
            while (rs.next())
            {
                // Every row is read rather than stopping at the first match, and the column name
                // is compared with case.
                found |= rs.getShort("ORDINAL_POSITION") == 1 && proposal[2].equals(rs.getString("COLUMN_NAME"));
            }
            rs.close();
            return found;
        }
        catch (SQLException e)
        {
            // A catalog error counts as not indexed, so the column is still proposed.
            return false;
        }
    }
}
