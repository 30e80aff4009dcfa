/*
 * Chooses the pages shown in the options dialog from the connection's database type. Types 0 and 2
 * get a fifth page, PlanPage, after the general, results, import/export and messages pages; any
 * other type gets only those four. Every page is built right away, so each constructor runs now,
 * and MessagesPage, for one, reads its preferences here.
 */
package sybase.isql;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizeDialog;

class OptionsPageController
{


	static Customizable[] getCustomizableComponents(CustomizeDialog customizeDialog, ISQLConnection connection)
	{
		Customizable[] customizableComponents;

		// Any value other than 0 or 2 falls to the default branch. The array order is the order of
		// the pages in the dialog.
		switch (connection.getDatabaseType())
		{
			case 0:
			case 2:
				customizableComponents =
				    new Customizable[] {new GeneralPage(customizeDialog, connection),
                				    new ResultsPage(customizeDialog, connection),
                				    new ImportExportPage(customizeDialog, connection),
                				    new MessagesPage(customizeDialog, connection),
                				    new PlanPage(customizeDialog, connection)
				};
				break;
			default:
				customizableComponents =
				    new Customizable[] {new GeneralPage(customizeDialog, connection),
                				    new ResultsPage(customizeDialog, connection),
                				    new ImportExportPage(customizeDialog, connection),
                				    new MessagesPage(customizeDialog, connection),
				};
		}
		return customizableComponents;
	}

}
