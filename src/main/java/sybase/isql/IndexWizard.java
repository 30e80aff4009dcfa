package sybase.isql;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// The Index Consultant.  The maker's consultant is not available: it shows
// the long plan of the statements, where the indexes the database would use
// (or the table scans it would do) can be read.
class IndexWizard
{
    static void create(ParentFrame parent, ISQLPanel panel, ISQLConnection connection, String sql)
    {
        if (connection == null || !isql.ensureConnected(connection))
        {
            return;
        }
        StringBuffer err = new StringBuffer();
        java.util.Vector plan = connection.getPlan(sql, 1, err);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; plan != null && i < plan.size(); i++)
        {
            sb.append(plan.elementAt(i)).append('\n');
        }
        JTextArea text = new JTextArea(plan == null ? err.toString() : sb.toString(), 15, 60);
        text.setEditable(false);
        JOptionPane.showMessageDialog(parent, new JScrollPane(text),
            ISQLResource.getISQLString(MenuResourcesBase.getName(), "IndexConsultant"),
            JOptionPane.PLAIN_MESSAGE);
    }
}
