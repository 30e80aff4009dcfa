// Stand-in for Sybase's com.sybase.asa.logon.JDBCDrivers (the maker's library is not available):
// loads the named JDBC driver, gives it the URL of the connection information and connects.
// The bridge (ianywhere.ml.jdbcodbc.IDriver) gets "jdbc:odbc:<connection string>", jConnect
// gets "jdbc:sybase:Tds:host:port/database" with the user and password as properties.
package com.sybase.asa.logon;

import java.awt.Component;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class JDBCDrivers
{
    public static boolean isJConnectDriver(String driver)
    {
        return driver.equals("com.sybase.jdbc2.jdbc.SybDriver")
            || driver.equals("com.sybase.jdbc3.jdbc.SybDriver");
    }

    public static Connection connectASE(ConnectionInfo info, Component parent, boolean silent)
        throws SQLException, ClassNotFoundException, LogonException
    {
        return connect(info, parent, silent);
    }

    public static Connection connect(ConnectionInfo info, Component parent, boolean silent)
        throws SQLException, ClassNotFoundException, LogonException
    {
        if (parent != null && !silent && (info.userID == null || info.password == null))
        {
            askForLogon(info, parent);
        }
        Driver driver;
        try
        {
            driver = (Driver) Class.forName(info.jdbcDriver).getDeclaredConstructor().newInstance();
        }
        catch (ClassNotFoundException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new LogonException(e.toString());
        }
        Properties props = new Properties();
        String url;
        if (isJConnectDriver(info.jdbcDriver))
        {
            String db = info.databaseName != null ? info.databaseName
                : info.databaseFile != null ? info.databaseFile : info.serverName;
            url = "jdbc:sybase:Tds:" + (info.host == null ? "localhost" : info.host)
                + (info.port == -1 ? "" : ":" + info.port) + (db == null ? "" : "/" + db);
            props.put("user", info.userID == null ? "" : info.userID);
            props.put("password", info.password == null ? "" : info.password);
        }
        else
        {
            url = "jdbc:odbc:" + info.getConnectionString(true);
        }
        return driver.connect(url, props);
    }

    // The plain logon dialog: user, password and the rest of the connection string
    private static void askForLogon(ConnectionInfo info, Component parent) throws LogonException
    {
        JTextField user = new JTextField(info.userID, 20);
        JPasswordField password = new JPasswordField(info.password, 20);
        JTextField more = new JTextField(20);
        JPanel panel = new JPanel(new GridLayout(3, 2, 4, 4));
        panel.add(new JLabel("User ID:"));
        panel.add(user);
        panel.add(new JLabel("Password:"));
        panel.add(password);
        panel.add(new JLabel("Connection string:"));
        panel.add(more);
        if (JOptionPane.showConfirmDialog(parent, panel, "Connect", JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
        {
            throw new LogonException("The logon was cancelled.");
        }
        info.userID = user.getText();
        info.password = new String(password.getPassword());
        info.mergeConnectionString(more.getText());
    }
}
