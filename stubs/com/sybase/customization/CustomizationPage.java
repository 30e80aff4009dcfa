// Stand-in for Sybase's com.sybase.customization.CustomizationPage (the maker's library is not available):
// one page of options in a CustomizeDialog.
package com.sybase.customization;

import java.awt.Component;

public interface CustomizationPage
{
    String getTitle();

    Component getComponent();

    void initialize();

    // Answers false to keep the dialog open
    boolean validateChanges();

    void acceptChanges();

    void rejectChanges();

    void destroy();

    CustomizerHost getCustomizerHost();

    void setCustomizerHost(CustomizerHost host);
}
