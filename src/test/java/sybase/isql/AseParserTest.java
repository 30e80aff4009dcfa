package sybase.isql;

import static org.junit.Assert.assertTrue;
import static sybase.isql.DbisqlProcess.run;
import static sybase.isql.DbisqlProcess.write;

import java.io.File;

import org.h2.tools.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 8: dbisql -ase against an H2 TCP server: the ASE parser sends batches ended by "go". */
public class AseParserTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void batchesEndWithGo() throws Exception
    {
        Server server = Server.createTcpServer(new String[] { "-tcpPort", "0", "-ifNotExists",
            "-baseDir", folder.newFolder().getPath() }).start();
        try
        {
            File script = write(folder.newFile("ase.sql"), "create table a (x varchar(9))\ngo\n"
                + "insert into a values ('v;1')\n  GO  \nselect x\n from a\ngo\n"
                + "select 1\nselect 2\ngo\nselect count(*) as n from a\n");
            String out = run(0, "", new String[] { "-ase", "-host", "localhost", "-port",
                Integer.toString(server.getPort()), "-c", "uid=sa;pwd=sa;dbn=db", "-onerror", "continue",
                script.getPath() });
            assertTrue(out, out.contains("1 record(s) inserted") && out.contains("v;1") && out.contains("(1 rows)"));
            // a batch goes whole, ';' and line ends do not split it
            assertTrue(out, out.contains("select 1\n  select 2 ["));
            assertTrue(out, out.contains("N ") && out.indexOf("v;1") < out.lastIndexOf("(1 rows)"));
        }
        finally
        {
            server.stop();
        }
    }
}
