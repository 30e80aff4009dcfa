/*
 * Answers Check for Updates with a message that the update service is not available, and supplies
 * an options group for that service with no pages. Both take their title from the same menu
 * resource key, but the dialog removes the mnemonic marker from that text while the group title
 * uses it as fetched.
 */
package sybase.isql;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.util.EmbeddedMnemonic;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;

// Check for Updates.  The maker's update service can't be reached: the check
// says so, and the service has no option pages.
class ISQLUpdateService
{
    static void showCheckForUpdatesDialog(Frame parent)
    {
        // The title is the menu item's text with its embedded mnemonic taken out.
        JOptionPane.showMessageDialog(parent,
            ISQLResource.getISQLString(ErrorMessagesBase.getName(), "The update service is not available."),
            EmbeddedMnemonic.getEmbeddedMnemonic(ISQLResource.getISQLString(MenuResourcesBase.getName(),
                "CheckForSoftwareUpdates")).getTextWithoutMnemonic(),
            JOptionPane.INFORMATION_MESSAGE);
    }

    static Customizable getCustomizable()
    {
        return new Customizable()
        {
            public CustomizationPage[] getCustomizationPages()
            {
                // An empty array rather than null, so a loop over the pages runs zero times.
                return new CustomizationPage[0];
            }

            public Icon getCustomizationGroupIcon()
            {
                return null;
            }

            public String getCustomizationGroupTitle()
            {
                return ISQLResource.getISQLString(MenuResourcesBase.getName(), "CheckForSoftwareUpdates");
            }
        };
    }
}
