/*
 * Streams a result set to XML through a buffered UTF-8 writer and returns the number of rows
 * written. Each pass checks OutputStatement.keepGoing first, and when it returns false the loop
 * ends while the closing tags are still written, so the file stays well formed. Text goes through
 * escape, and InputStream values are read to their end as hex.
 */
package sybase.isql;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes a result set as XML (UTF-8): a resultset element holding a row
 * element for each row, and in it an element for each column that is not
 * NULL, named by the column's name attribute. Binary values are in hex.
 */
class OutputXML
{
    static int export(ISQLResultSet resultSet, FileOutputStream stream) throws IOException
    {
        // The writer's encoding matches the declaration written next; closing the writer also
        // closes the file stream.
        Writer writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
        int cols = resultSet.getColumnCount();
        int rows = 0;
        long lastProgressTime = 0;

        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<resultset>\n");
        // rowExists is asked for each index in turn, so the total row count is never needed up
        // front.
        for (int row = 0; resultSet.rowExists(row); row++) {
            if (!OutputStatement.keepGoing(resultSet.getConnection())) {
                break;
            }
            long thisTime = System.currentTimeMillis();
            // After each display lastProgressTime moves 500 ms ahead, so progress shows at most
            // about twice a second; starting at 0 makes row 0 show.
            if (thisTime > lastProgressTime) {
                isql.getIO(resultSet.getConnection()).showProgress(ISQLResource.getFormattedString(GeneralResourcesBase.getName(), "Writing row {0}", Integer.toString(row)), -1);
                lastProgressTime = thisTime + 500;
            }
            writer.write(" <row>\n");
            for (int col = 0; col < cols; col++) {
                Object value = resultSet.getValueAt(row, col);
                // A NULL value gets no element at all, so a row may hold fewer column elements
                // than the result set has columns.
                if (value == null) {
                    continue;
                }
                writer.write("  <column name=\"");
                writer.write(escape(resultSet.getColumnName(col)));
                writer.write("\">");
                if (value instanceof InputStream) {
                    InputStream in = (InputStream) value;
                    for (int b; (b = in.read()) != -1; ) {
                        // Each byte gives two digits, high nibble first: byte 0xA7 writes
                        // hexTable[10] and then hexTable[7].
                        writer.write(OutputStatement.hexTable[(b >> 4) & 0xF]);
                        writer.write(OutputStatement.hexTable[b & 0xF]);
                    }
                } else {
                    writer.write(escape(resultSet.getStringValueAt(row, col)));
                }
                writer.write("</column>\n");
            }
            writer.write(" </row>\n");
            rows++;
        }
        writer.write("</resultset>\n");
        writer.flush();
        writer.close();
        return rows;
    }

    // Markup characters become references; control characters XML 1.0 cannot hold become '?'
    private static String escape(String s)
    {
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"') {
                // Apostrophes are left as they are, because the attribute values here are always
                // in double quotes.
                sb.append("&quot;");
            } else if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
                sb.append('?');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
