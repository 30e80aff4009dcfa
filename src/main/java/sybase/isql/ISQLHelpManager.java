package sybase.isql;

import com.sybase.util.HTMLWindow;

import java.awt.Component;
import java.net.URL;

import javax.swing.JOptionPane;

// Opens the online help at a topic: the help page shipped beside this class
// (help/dbisql.html), whose anchors are the topic names.
class ISQLHelpManager
{
    private static HTMLWindow _window;

    // the folder of the help page, as a URL; null when the help is not installed
    static String getHelpFolder()
    {
        URL url = ISQLHelpManager.class.getResource("help/dbisql.html");
        return url == null ? null : url.toString().substring(0, url.toString().lastIndexOf('/') + 1);
    }

    static void showHelpIndex(Component parent)
    {
        showHelpIndex(parent, null);
    }

    static void showHelpIndex(Component parent, String topic)
    {
        showHelpIndex(parent, topic, false);
    }

    // update: only move the help window, if one is open, to the topic
    static void showHelpIndex(Component parent, String topic, boolean update)
    {
        if (update && (_window == null || !_window.isDisplayable()))
        {
            return;
        }
        String folder = getHelpFolder();
        if (folder == null)
        {
            JOptionPane.showMessageDialog(parent,
                ISQLResource.getISQLString(ErrorMessagesBase.getName(), "OnlineHelpIsNotInstalled"),
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL"),
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (_window != null)
        {
            _window.dispose();
        }
        _window = HTMLWindow.open(folder + "dbisql.html" + (topic == null ? "" : "#" + topic),
            ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL"),
            ISQLImages.getImage("isql16"), 700, 500);
    }
}
