package sybase.isql;

import com.sybase.util.ExceptionHandler;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Handles the exceptions that reach com.sybase.util.ExceptionHandler: prints
 * them to stderr and, when windows are in use, also shows them in a message box.
 */
class ISQLExceptionHandlerClient implements ExceptionHandler.Client
{
    public void handleException(final Throwable t)
    {
        t.printStackTrace();
        if (isql.options != null && isql.options.useGUI)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    JOptionPane.showMessageDialog(null, t.toString(),
                        ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Interactive SQL"),
                        JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }
}
