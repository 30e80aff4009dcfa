// Stand-in for Sybase's com.sybase.util.MacApplication (the maker's library is not available; this is not a Mac):
// hooks the application's About, Preferences and Quit actions to the desktop's application menu where java.awt.Desktop offers one.
package com.sybase.util;

import java.awt.Desktop;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class MacApplication
{
    private Desktop _desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;

    private boolean supports(Desktop.Action a)
    {
        return _desktop != null && _desktop.isSupported(a);
    }

    private static void fire(Action a)
    {
        a.actionPerformed(new ActionEvent(MacApplication.class, ActionEvent.ACTION_PERFORMED, null));
    }

    public void setAboutAction(final Action a)
    {
        if (supports(Desktop.Action.APP_ABOUT))
        {
            _desktop.setAboutHandler(e -> fire(a));
        }
    }

    public void setPreferencesAction(final Action a)
    {
        if (supports(Desktop.Action.APP_PREFERENCES))
        {
            _desktop.setPreferencesHandler(e -> fire(a));
        }
    }

    public void setQuitAction(final Action a)
    {
        if (supports(Desktop.Action.APP_QUIT_HANDLER))
        {
            _desktop.setQuitHandler((e, r) -> { r.cancelQuit(); fire(a); });
        }
    }
}
