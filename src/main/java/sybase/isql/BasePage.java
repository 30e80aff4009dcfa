/*
 * Abstract base for preference pages that act as their own single customization group and keep the
 * dialog and connection passed at construction. Subclasses must supply title, component,
 * `acceptChanges` and help methods; the others are no-ops or fixed answers.
 */
package sybase.isql;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizeDialog;
import com.sybase.customization.CustomizerHost;
import com.sybase.util.DialogUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Superclass for all Interactive SQL preferences "pages"
 *
 */
abstract class BasePage extends JPanel implements Customizable,
    CustomizationPage {

///////////////////////////////////////////////////////////////////////////////
// Constructors/initializers/destructors
///////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new instance of <code>BasePage</code>.
     */
    BasePage(CustomizeDialog parent, ISQLConnection connection) {

        _parent = parent;
        _connection = connection;

    }

    // required Customizable methods
    public CustomizationPage[] getCustomizationPages() {

        // Each page reports just itself, so the group title equals the page title.
        final CustomizationPage[] pages = { this };

        return pages;
    }

    public Icon getCustomizationGroupIcon() {
        return null;
    }

    public String getCustomizationGroupTitle() {
        return getTitle();
    }


    // implement required and non-needed CustomizationPage methods

    public abstract void acceptChanges();

    /**
     * Discarding changes does nothing by default.
     */
    public void rejectChanges() { }

    public CustomizerHost getCustomizerHost() {
        return null;
    }

    public void setCustomizerHost(com.sybase.customization.
        CustomizerHost customizer) { }

    public void initialize() { }
    /**
     * Removes child components and drops both references; the fields are null after this.
     */
    public void destroy() {

            DialogUtils.removeComponents(this);

        _parent = null;
        _connection = null;

    }
    /**
     * Always accepts unless a subclass overrides it.
     */
    public boolean validateChanges() {
        return true;
    }

    // CustomizationPage methods left to subclasses
    public abstract String getTitle();
    public abstract Component getComponent();



    // Page-specific methods
    public abstract void updateHelp();
    public abstract void showHelp();


///////////////////////////////////////////////////////////////////////////////
// Data members
///////////////////////////////////////////////////////////////////////////////

protected ISQLConnection _connection;

/**
 * Owning customization dialog.
 */
protected CustomizeDialog _parent;

}
