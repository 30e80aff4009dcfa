package sybase.isql;

import java.awt.Component;

import javax.swing.JOptionPane;

// Opens the online help at a topic.  The help files are not installed with
// this build, so every topic says so.
class ISQLHelpManager
{
    static String getHelpFolder()
    {
        return null;
    }

    static void showHelpIndex(Component parent)
    {
        showHelpIndex(parent, null);
    }

    static void showHelpIndex(Component parent, String topic)
    {
        showHelpIndex(parent, topic, false);
    }

    // update: only follow the page now shown (no help window is open)
    static void showHelpIndex(Component parent, String topic, boolean update)
    {
        if (!update)
        {
            JOptionPane.showMessageDialog(parent,
                ISQLResource.getISQLString(ErrorMessagesBase.getName(), "OnlineHelpIsNotInstalled"),
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL"),
                JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
