/*
 * Builds and applies one page of the customize dialog. The page covers commit behaviour, how
 * command files react to errors, echoing, the starting folder for file browsers, the fast loader,
 * and on Windows the .sql file association. The constructor loads current values into the _opt_
 * fields and then builds widgets seeded from them. acceptChanges copies the widget states back
 * into those fields and writes them to Preferences, ISQLLoader and the registry. actionPerformed
 * handles the fast loader controls and keeps any newly configured port and timeout in fields until
 * acceptChanges runs.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.Loader;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;
import com.sybase.util.UIUtils;
import com.sybase.util.win32.Registry;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Keeps two parallel sets of state: the _opt_ fields hold option values and the widget fields show
 * them. The page listens to its own fast loader checkbox and configure button.
 */
class GeneralPage extends BasePage implements ActionListener {

    /************************************************************************
     *
     * data
     *
     ***********************************************************************/

    private boolean		_opt_commitAfterEachCommand;
    private boolean		_opt_commitOnExit;
    private boolean		_opt_echoCommands;
    /**
     * Starts as whether the loader is installed and is replaced by the checkbox state on accept.
     * acceptChanges installs or uninstalls the loader from this value.
     */
    private boolean		_opt_enableFastLoader;
    /**
     * Holds one of the user-data values of the error combo, such as "Notify_continue", never the
     * localized label shown to the user.
     */
    private String		_opt_errorAction;
    /**
     * Port and timeout change only through the configuration dialog in actionPerformed.
     * acceptChanges pushes both to ISQLLoader on every accept.
     */
    private int			    _opt_fastLoaderPort;
    private int                 _opt_fastLoaderInactivityTimeout;
    /**
     * Reflects the registry as found by readSettings. acceptChanges compares the checkbox against
     * it to decide whether to touch the registry, then updates it.
     */
    private boolean             _opt_associateISQLWithSQLFiles;
    /**
     * True means the "last folder" radio button is selected. The same value is read and written as
     * a global preference with no connection.
     */
    private boolean             _opt_setInitialFolderForFileBrowsers; 

    private SybCheckBox	_commitAfterEachCommand;
    private SybCheckBox	_commitOnExit;
    private SybCheckBox	_echoCommands;
    private UserDataComboBox _errorAction;
    /**
     * Created in createFastLoaderPanel; destroy and acceptChanges still check these for null
     * before use.
     */
    private SybCheckBox	_enableFastLoader     = null;
    private SybButton	_configureFastLoader  = null;
    /**
     * Created only on Windows and otherwise left null; acceptChanges reads it only inside its
     * onWindows branch.
     */
    private SybCheckBox _associateISQLWithSQLFiles = null;
    /**
     * The two radio buttons share one ButtonGroup in createFoldersPanel, so exactly one is
     * selected at a time.
     */
    private SybRadioButton _useCurrentFolderForFileBrowsers = null; 
    private SybRadioButton _useLastFolderForFileBrowsers = null; 


    /************************************************************************
     *
     * constructor
     *
     ***********************************************************************/

    GeneralPage(CustomizeDialog parent, ISQLConnection connection) {
        super(parent, connection);
        // readSettings must run before createUI because each panel seeds its widgets from the
        // _opt_ fields.
        readSettings();
        createUI();
    }

    /************************************************************************
     *
     * Initialization
     *
     ***********************************************************************/

    private void readSettings() {
        // Connection-scoped options come from the live connection. When disconnected, fixed
        // defaults are used instead, and createCommitPanel and createCommandFilePanel disable the
        // matching controls.
        if (_connection.isConnected()) {
            _opt_commitAfterEachCommand = Preferences.getBooleanOption(_connection, "Auto_commit");
            _opt_commitOnExit = Preferences.getBooleanOption(_connection, "Commit_on_exit");
            _opt_echoCommands = Preferences.getBooleanOption(_connection, "Echo");
            _opt_errorAction = Preferences.getStringOption(_connection,  "On_error" );
        } else {
            _opt_commitAfterEachCommand = false;
            _opt_commitOnExit = true;
            _opt_echoCommands = true;
            _opt_errorAction = "Prompt";
        }

        // Fast loader and file-browser settings do not depend on the connection, so they are read
        // in both cases.
        _opt_enableFastLoader = Loader.isInstalled(ISQLLoader.ID);
        _opt_fastLoaderPort = ISQLLoader.getPort();
        _opt_fastLoaderInactivityTimeout = ISQLLoader.getInactivityTimeout();
        _opt_associateISQLWithSQLFiles = false;
        // .sql files count as associated with us if the open command of their
        // file type refers to our application path
        if( onWindows() && Registry.isInstalled() )
        {
            String key = ".sql";
            // root key 2 is HKEY_CLASSES_ROOT
            String value = Registry.getValue(2, key, null);
            if (value != null) 
            {
                // When the .sql default value is "sqlfile", as associateDBISQLWithSQLFiles writes
                // it, this key becomes sqlfile\SHELL\OPEN\COMMAND, and its default value is the
                // open command.
                key = value+"\\SHELL\\OPEN\\COMMAND";
                value =  Registry.getValue(2, key, null);
                if( value != null )
                {
                    // A substring match, so a command that merely contains the application path,
                    // in quotes or with arguments, still counts as ours.
                    if ( value.indexOf(ISQLLoader.getApplicationPath()) != -1 )
                    {
                        // put it in if it's ours
                        _opt_associateISQLWithSQLFiles = true;
                    }
                }
            }
        }

        // Read with no connection argument, matching the global write in acceptChanges that passes
        // null.
        _opt_setInitialFolderForFileBrowsers = Preferences.getBooleanOption("setInitialFolderForFileBrowsers");

    }


    private void createUI() {        
        // A single-column grid: every panel fills horizontally with weightx 1.0 and goes in the
        // next gridy row. The same constraints object is reused, so settings carry over from row
        // to row.
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 5, 0);
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        JPanel panel;

        panel = createCommitPanel();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        add(panel, gbc);

        panel = createCommandFilePanel();
        gbc.gridx = 0;
        // Incrementing gridy puts each panel in its own row below the previous one.
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        add(panel, gbc);

        panel = createFoldersPanel();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        add(panel, gbc);


        panel = createFastLoaderPanel();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        add(panel, gbc);

        // The association row exists only on Windows, so the glue row's index differs between
        // platforms.
        if( onWindows() )
        {
            panel = createFileAssociationPanel();
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.WEST;
            add(panel, gbc);
        }

        // The glue is the only component given weighty 1.0. It absorbs all extra vertical space
        // and keeps the panels packed at the top.
        Component c = Box.createVerticalGlue();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        add(c, gbc);
    }


    /**
     * Drops widget references and detaches this page as a listener before calling the base class.
     * It calls removeAllItems on _errorAction without a check, so it assumes createUI has run,
     * which the constructor ensures.
     */
    public void destroy() {
        _commitAfterEachCommand = null;
        _commitOnExit = null;
        _echoCommands = null;
        _errorAction.removeAllItems();
        _errorAction = null;

        if (_enableFastLoader != null) {
            _enableFastLoader.removeActionListener(this);
            _enableFastLoader = null;
        }

        if (_configureFastLoader != null) {
            _configureFastLoader.removeActionListener(this);
            _configureFastLoader = null;
        }

        super.destroy();
    }

    /*----------------------------------------------------------------------*/

    private JPanel createFoldersPanel() {
    JPanel foldersPanel = new JPanel();
    // Stacks vertically: the explanatory label, a 5-pixel strut, then the "last folder" and
    // "current folder" radio buttons.
    foldersPanel.setLayout(new BoxLayout(foldersPanel, BoxLayout.Y_AXIS));
    foldersPanel.setBorder(BorderFactory.createCompoundBorder(
                                                             BorderFactory.createTitledBorder( 
                                                                                              ISQLResource.getISQLString(
                                                                                                                         GeneralResourcesBase.getName(), "FolderForBrowsers"
                                                                                                                         )
                                                                                               ),
                                                             BorderFactory.createEmptyBorder(0, 5, 5, 5)
                                                             )
                            );
    foldersPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    foldersPanel.add(new SybLabel(
                                 ISQLResource.getISQLString(
                                                            GeneralResourcesBase.getName(), "FoldersForBrowsersAbout"
                                                            )
                                 )
                    );

    foldersPanel.add( Box.createVerticalStrut( 5 ) );

    _useLastFolderForFileBrowsers = new SybRadioButton(
                                                       ISQLResource.getISQLString(
                                                                                  GeneralResourcesBase.getName(), "UseLastFolderForBrowsers"
                                                                                  ));
    foldersPanel.add( _useLastFolderForFileBrowsers );

    _useCurrentFolderForFileBrowsers = new SybRadioButton(
                                                          ISQLResource.getISQLString(
                                                                                     GeneralResourcesBase.getName(), "UseCurrentFolderForBrowsers"
                                                                                     ));
    foldersPanel.add( _useCurrentFolderForFileBrowsers );

    ButtonGroup bg = new ButtonGroup( );
    bg.add( _useCurrentFolderForFileBrowsers );
    bg.add( _useLastFolderForFileBrowsers );

    // True selects "last folder". acceptChanges stores whether that same button is selected, so
    // the value survives a round trip unchanged.
    if ( _opt_setInitialFolderForFileBrowsers ) {
        _useLastFolderForFileBrowsers.setSelected( true );
    } else {
        _useCurrentFolderForFileBrowsers.setSelected( true );
    }

    return foldersPanel;
    }

    private JPanel createFastLoaderPanel()
    {
        JPanel fastLoaderPanel = new JPanel();
        // Lays out horizontally: the checkbox, a 10-pixel strut, then glue that pushes the
        // configure button to the right edge.
        fastLoaderPanel.setLayout(new BoxLayout(fastLoaderPanel, BoxLayout.X_AXIS));
        fastLoaderPanel.setBorder(BorderFactory.createCompoundBorder(
                              BorderFactory.createTitledBorder(
                                  ISQLResource.getISQLString(
                                      GeneralResourcesBase.getName(),  "FastLoader" )),
                                  BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        fastLoaderPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        _enableFastLoader   = new SybCheckBox(
            ISQLResource.getISQLString(GeneralResourcesBase.getName(),  "EnableFastLoader" ));
        // Both controls report to actionPerformed, which enables or disables the button as the
        // checkbox changes.
        _enableFastLoader.addActionListener(this);
        fastLoaderPanel.add(_enableFastLoader);

        fastLoaderPanel.add(Box.createHorizontalStrut(10));
        fastLoaderPanel.add(Box.createHorizontalGlue());

        _configureFastLoader   = new SybButton(
            ISQLResource.getISQLString(GeneralResourcesBase.getName(),  "ConfigureFastLoader" ));
        _configureFastLoader.addActionListener(this);
        fastLoaderPanel.add(_configureFastLoader);

        // Queries Loader again instead of using _opt_enableFastLoader. The configure button starts
        // enabled only when the checkbox starts checked.
        if (Loader.isInstalled(ISQLLoader.ID)) {
            _enableFastLoader.setSelected(true);
            _configureFastLoader.setEnabled(true);
        } else {
            _configureFastLoader.setEnabled(false);
        }

        return fastLoaderPanel;
    }

    private JPanel createFileAssociationPanel()
    {
        JPanel associationPanel = new JPanel();
        associationPanel.setLayout(new BoxLayout(associationPanel, BoxLayout.X_AXIS));
        associationPanel.setBorder(BorderFactory.createCompoundBorder(
                              BorderFactory.createTitledBorder(
                                  ISQLResource.getISQLString(
                                      GeneralResourcesBase.getName(),  "FileAssociation" )),
                                  BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        associationPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        // Seeded from the registry check in readSettings. It has no listener and is read only when
        // acceptChanges runs.
        _associateISQLWithSQLFiles   = new SybCheckBox(
            ISQLResource.getISQLString(GeneralResourcesBase.getName(),  "AssociateISQLWithSQLFiles" ));

        if( _opt_associateISQLWithSQLFiles )
        {
            _associateISQLWithSQLFiles.setSelected(true);
        }
        associationPanel.add(_associateISQLWithSQLFiles);

        return associationPanel;
    }
    /**
     * Toggling the checkbox mirrors its state onto the configure button. Pressing the button opens
     * the configuration dialog with the current port and timeout plus the ISQLLoader defaults.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == _enableFastLoader) {
            if (_enableFastLoader.isSelected()) {
                _configureFastLoader.setEnabled(true);
            } else {
                _configureFastLoader.setEnabled(false);
            }
        } else if (src == _configureFastLoader) {
            FastLoaderConfigurationDialog dlg = new FastLoaderConfigurationDialog( _parent, _opt_fastLoaderPort, _opt_fastLoaderInactivityTimeout, ISQLLoader.DEFAULT_PORT, ISQLLoader.DEFAULT_INACTIVITY_TIMEOUT );

            UIUtils.ensureWindowIsVisible(dlg);
            dlg.setVisible(true);

            // The result is read as soon as setVisible(true) returns. Accepted values stay in the
            // fields and reach ISQLLoader only when acceptChanges runs.
            if (dlg.isOK()) {
                _opt_fastLoaderPort = dlg.getPort();
                _opt_fastLoaderInactivityTimeout = dlg.getInactivityTimeout();

            }

            // The dialog is destroyed only after its port and timeout have been read.
            dlg.destroy();
            dlg = null;
        }
    }


    private JPanel createCommitPanel()
    {
        JPanel commitPanel = new JPanel();
        commitPanel.setLayout(new BoxLayout(commitPanel, BoxLayout.Y_AXIS));
        commitPanel.setBorder(BorderFactory.createCompoundBorder(
                                 BorderFactory.createTitledBorder(
                                         ISQLResource.getISQLString(
                                                 GeneralResourcesBase.getName(),  "Commit" )),
                                                 BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        commitPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        // "After each command" maps to the Auto_commit option and "On exit" to Commit_on_exit.
        // acceptChanges writes both back under those names.
        _commitAfterEachCommand = new SybCheckBox(
                 ISQLResource.getISQLString(GeneralResourcesBase.getName(),  "After each command" ));
        commitPanel.add(_commitAfterEachCommand);
        _commitAfterEachCommand.setSelected(_opt_commitAfterEachCommand);

        _commitOnExit = new SybCheckBox(
                 ISQLResource.getISQLString(GeneralResourcesBase.getName(),  "On exit" ));
        _commitOnExit.setSelected(_opt_commitOnExit);
        commitPanel.add(_commitOnExit);

        // only editable while connected
        if (!_connection.isConnected()) {
            _commitAfterEachCommand.setEnabled(false);
            _commitOnExit.setEnabled(false);
        }

        return commitPanel;
    }

    private JPanel createCommandFilePanel() {
        // Fetches the resource bundle once and reuses it for every label on this panel.
        ISQLResource isqlResources =
            ISQLResource.getISQLResource(GeneralResourcesBase.getName());
        JPanel commandPanel = new JPanel();
        commandPanel.setLayout(new BoxLayout(commandPanel, BoxLayout.Y_AXIS));
        commandPanel.setBorder(BorderFactory.createCompoundBorder(
                          BorderFactory.createTitledBorder(isqlResources.getISQLString("Command Files" )),
                          BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        commandPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Labels and values are parallel arrays, so their order must match. For example, index 2
        // shows the "Notify and continue" label and stores "Notify_continue".
        String[] errorActionLabels = { isqlResources.getISQLString( "Continue"),
                                       isqlResources.getISQLString( "Exit"),
                                       isqlResources.getISQLString( "Notify and continue"),
                                       isqlResources.getISQLString( "Notify and exit"),
                                       isqlResources.getISQLString( "Notify and stop"),
                                       isqlResources.getISQLString( "Prompt"),
                                       isqlResources.getISQLString( "Stop")};
        Object[] errorActionValues = { "Continue",
                                       "Exit",
                                       "Notify_continue",
                                       "Notify_exit",
                                       "Notify_stop",
                                       "Prompt",  // default
                                       "Stop" };

        SybLabel errorActionLabel = new SybLabel(isqlResources.getISQLString( "When an error occurs:"));
        _errorAction = new UserDataComboBox(errorActionLabels, errorActionValues );
        // Selects the entry whose user data equals the stored option; when disconnected this is
        // "Prompt".
        _errorAction.setSelectedByUserData(_opt_errorAction);
        _errorAction.setAlignmentX(Component.LEFT_ALIGNMENT);
        errorActionLabel.setLabelFor(_errorAction);

        commandPanel.add(errorActionLabel);
        commandPanel.add(_errorAction);
        commandPanel.add(Box.createRigidArea(new Dimension(0,5)));

        _echoCommands = new SybCheckBox(isqlResources.getISQLString("Echo command files to log" ));
        commandPanel.add(_echoCommands);

        _echoCommands.setSelected(_opt_echoCommands);
        commandPanel.add(_echoCommands);

        // only editable while connected
        if (!_connection.isConnected()) {
            errorActionLabel.setEnabled(false);
            _echoCommands.setEnabled(false);
            _errorAction.setEnabled(false);
        }

        return commandPanel;
    }

    /************************************************************************
     *
     * change support
     *
     ***********************************************************************/

    public void acceptChanges() {

        // Copies every widget state into its _opt_ field first, then writes the fields out, so the
        // fields always hold what was last applied.
        _opt_commitAfterEachCommand = _commitAfterEachCommand.isSelected();
        _opt_commitOnExit = _commitOnExit.isSelected();
        int index = _errorAction.getSelectedIndex();
        // -1 means nothing is selected, in which case the previous error action is kept.
        if (index != -1) {
            _opt_errorAction = (String)_errorAction.getUserData(index);
        }
        _opt_echoCommands = _echoCommands.isSelected();
        if( _enableFastLoader != null )
        {
            _opt_enableFastLoader = _enableFastLoader.isSelected();
        }

        _opt_setInitialFolderForFileBrowsers = _useLastFolderForFileBrowsers.isSelected();

        // These four options are written against the connection, under the same names readSettings
        // reads them with.
        Preferences.setBooleanOption(_connection, "Auto_commit",
                                     _opt_commitAfterEachCommand );
        Preferences.setBooleanOption(_connection, "Commit_on_exit",
                                     _opt_commitOnExit);

        Preferences.setStringOption(_connection, "On_error",
                                    _opt_errorAction);
        Preferences.setBooleanOption(_connection, "Echo",
                                     _opt_echoCommands);

        // A null connection makes this a global preference, matching the single-argument read in
        // readSettings.
        Preferences.setBooleanOption( null, "setInitialFolderForFileBrowsers", _opt_setInitialFolderForFileBrowsers );
        ISQLLoader.setPort(_opt_fastLoaderPort);
        ISQLLoader.setInactivityTimeout(_opt_fastLoaderInactivityTimeout);

        // Runs on every accept, even if nothing changed. Enabling installs the loader and starts
        // the launcher process; disabling uninstalls it.
        if (_opt_enableFastLoader) {
            ISQLLoader.install();
            ISQLLoader.startLauncherProcess();
        } else {
            ISQLLoader.uninstall();
        }
        if( onWindows() )
        {
            if (Registry.isInstalled()) 
            {
                boolean setSQLAssoc = _associateISQLWithSQLFiles.isSelected();
                // The registry is written only on a real change. For example, checked while the
                // field is false triggers associate. Updating the field afterwards makes a
                // repeated accept do nothing.
                if( setSQLAssoc != _opt_associateISQLWithSQLFiles)
                {
                    if( setSQLAssoc )
                    {
                        associateDBISQLWithSQLFiles();
                    }
                    else
                    {
                        disassociateDBISQLWithSQLFiles();
                    }
                    _opt_associateISQLWithSQLFiles = setSQLAssoc;
                }
            }
        }
    }

    // root key 2 is HKEY_CLASSES_ROOT, root key 1 is HKEY_LOCAL_MACHINE
    private void associateDBISQLWithSQLFiles()
    {
        // The results of these calls are ignored. Together they point .sql at the "sqlfile" type,
        // which the keys below are built under.
        if( !Registry.createKey(2, ".sql" ) )
        { 
        }
        if( !Registry.setValue(2,".sql",null,"sqlfile"))
        { 
        }

        // first we save the old value if it exists
        String oldCommand =  Registry.getValue(2, "sqlfile\\SHELL\\OPEN\\COMMAND", null );
        // Saves a foreign open command under "oldDefault" only if it is non-empty and not ours.
        // Re-associating therefore never overwrites the saved command with our own.
        if( oldCommand != null && oldCommand.length( ) > 0 && oldCommand.indexOf( ISQLLoader.getApplicationPath() ) == -1 )
        {
            Registry.setValue(2, "sqlfile\\SHELL\\OPEN\\COMMAND", "oldDefault", oldCommand);
        }
        Registry.createKey(2, "sqlfile\\SHELL\\OPEN\\COMMAND");

        // Builds the open command as the quoted application path followed by -f and a quoted %1.
        // With path C:\app\tool.exe the result is "C:\app\tool.exe" -f "%1", where Windows
        // substitutes the opened file for %1.
        StringBuffer sb  = new StringBuffer(256);

        sb.append( '"' );
        sb.append( ISQLLoader.getApplicationPath() );

        sb.append( "\" -f \"%1\"" );
        Registry.setValue(2, "sqlfile\\SHELL\\OPEN\\COMMAND", null, sb.toString());

        Registry.createKey(2, "sqlfile\\DefaultIcon");
        // The icon location is the application path with ",1000" appended.
        Registry.setValue(2, "sqlfile\\DefaultIcon", null, ISQLLoader.getApplicationPath()+",1000");

        // Also records the same command as the Application value under the Explorer FileExts .sql
        // key in root key 1.
        Registry.setValue( 1, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FileExts\\.sql","Application", sb.toString() );
    }

    private void disassociateDBISQLWithSQLFiles( )
    {
        // restore the saved previous open command, if there is one
        String oldValue = Registry.getValue(2, "sqlfile\\SHELL\\OPEN\\COMMAND","oldDefault" );
        // If a saved command exists, it is restored, the marker is removed, and the method
        // returns. The .sql and sqlfile keys are left in place.
        if( oldValue != null && oldValue.length() != 0 )
        {
            Registry.setValue(2, "sqlfile\\SHELL\\OPEN\\COMMAND", null, oldValue);
            Registry.deleteValue(2, "sqlfile\\SHELL\\OPEN\\COMMAND", "oldDefault" ) ;
            return;
        }

		// With nothing to restore, the Explorer Application value is removed only if it names our
		// application path. Then the .sql and sqlfile trees are deleted.
		String application = Registry.getValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FileExts\\.sql","Application");
        if( application != null && application.length( ) > 0 && application.indexOf( ISQLLoader.getApplicationPath() ) != -1 )
        {
            Registry.deleteValue(1, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FileExts\\.sql","Application");
        }
        recursiveDeleteKey( 2, ".sql" );
        recursiveDeleteKey( 2, "sqlfile" );

    }

    // Deletes all values and subkeys under 'baseKey', then 'baseKey' itself,
    // since a key that still has subkeys cannot be deleted directly.
    private  void recursiveDeleteKey( int hkey, String baseKey )
    {
        Vector v;

        // Values are removed before subkeys, and subkeys before the key itself.
        v = Registry.enumerateValues( hkey, baseKey );
        for( int j=0; j < v.size(); j++ )
        {
            Registry.deleteValue( hkey, baseKey, v.elementAt(j).toString() );
        }

        v = Registry.enumerateKeys( hkey, baseKey );
        for( int i =0; i < v.size(); i++ )
        {
            // Recurses depth-first on paths such as sqlfile, then sqlfile\SHELL, then
            // sqlfile\SHELL\OPEN, so the deepest keys are deleted first.
            recursiveDeleteKey( hkey, baseKey+"\\"+v.elementAt( i ).toString());
        }
        // A failed delete is ignored; the method returns without reporting it.
        if( !Registry.deleteKey( hkey, baseKey ))
        {
        }
    }

    public Icon getCustomizationGroupIcon() {  
        return ISQLImages.getImageIcon("isql16"); 
    }

    public String getTitle() {
        // The page title comes from the "Commands" resource string.
        return ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Commands");
    }

    public void showHelp() {
        ISQLHelpManager.showHelpIndex(this._parent, "HELP_ISQL_OPTIONS_COMMANDS");
    }

    public void updateHelp() {
        // Shows the same help topic as showHelp, with the update flag set to true.
        ISQLHelpManager.showHelpIndex(this._parent, "HELP_ISQL_OPTIONS_COMMANDS",
                                      true);  // update
    }

    /**
     * The page is itself the Swing component that the dialog displays.
     */
    public Component getComponent() { return this; }


    /************************************************************************
     *
     * utility
     *
     ***********************************************************************/

    static boolean onWindows() {
        // A substring test on os.name. readSettings, createUI and acceptChanges all call it, so
        // the three agree on when the Windows-only parts apply.
        String osName = System.getProperty("os.name");
        return (osName.indexOf("Windows") != -1 );
    }
}
