package sybase.isql;

import com.sybase.asa.QueryEditor.ASEQueryEditor;
import com.sybase.asa.QueryEditor.DefaultASEQueryModel;
import com.sybase.asa.QueryEditor.DefaultQueryModel;
import com.sybase.asa.QueryEditor.QueryEditor;
import com.sybase.asa.QueryEditor.QueryEditorDialog;
import com.sybase.asa.QueryEditor.QueryModel;
import com.sybase.asa.planview.AccessPlanLoader;
import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizeDialog;
import com.sybase.customization.CustomizerHost;
import com.sybase.resultSetTable.NullAwareTable;
import com.sybase.resultSetTable.ResultSetTable;
import com.sybase.util.Dbg;
import com.sybase.util.DialogUtils;
import com.sybase.util.ImageLoader;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybTextArea;
import com.sybase.util.UIUtils;
import com.sybase.util.win32.WindowsSystemFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class ISQLPanel extends JPanel implements FocusListener, MouseListener, CustomizerHost
{
    static
    {
        if (false && Dbg.enabled("ClassLoading"))
        {
            Dbg.println("Loading ISQLPanel class");
        }

        if (false && Dbg.enabled("ResultSet"))
        {
            ResultSetTable.setDebuggingOptions("+Table+Model");
        }
    }

    SQLTextComponent getTextComponent()
    {
        return _sql;
    }


    LogFile getLogFile()
    {
        return _logFile;
    }


    File getFileName()
    {
        return _sqlSavedFileName;
    }


    boolean needsSaving()
    {
        boolean changed = _sql.isChanged();
        if (changed && _sqlSavedFileName == null
                && _sql.getText().length() == 0)
        {
            changed = false;
        }
        return changed;
    }


    boolean needsReloading()
    {
        return _sqlSavedFileName != null &&
                _sqlSavedFileNameTimestamp != _sqlSavedFileName.lastModified();
    }


    void release()
    {
        _listeners = null;

        if (_sqlStatementsLabel != null)
        {
            _sqlStatementsLabel.removeMouseListener(this);
        }

        if (_sql != null)
        {
            _sql.removeFocusListener(this);
        }

        if (_queryEditorDialog != null)
        {
            _queryEditorDialog.getQueryEditor().setCustomizerHost(null);
            _queryEditorDialog.destroy();
            _queryEditorDialog = null;
        }
        if (_logFile != null)
        {
            if (_logFile.isOpen())
            {
                stopLogging();
            }
            _logFile = null;
        }
        if (_connection != null)
        {
            if (_connection.isConnected())
            {
                _connection.disconnect();
            }
            _connection = null;
        }
        _sqlStatementsLabel = null;
        _sqlPanel = null;
        if (_resultPanel != null)
        {
            _resultPanel.release();
            _resultPanel = null;
        }
        if (_sql != null)
        {
            _sql.setCustomizerHost(null);
            _sql.release();
            _sql = null;
        }
        if (_history != null)
        {
            _history.save();
            _history = null;
        }
        DialogUtils.removeComponents(this);
        _parent = null;
    }


    void clear()
    {
        if (_sql != null)
        {
            _sql.setText(new String());
        }
        clearResultsPanel();
    }


    void clearResultsPanel()
    {
        if (_connection != null)
        {
            _resultPanel.clear();
            _connection.discardResultSets();
        }
    }


    void setSQLStatementsText(String text)
    {
        if (_sql != null)
        {
            _sql.setText(text);
        }
    }


    void execute(String sql)
    {
        if (_connection != null)
        {
            _sql.setText(sql);
            handleExecuteClick();
        }
    }


    ISQLConnection getConnection()
    {
        return _connection;
    }


    void discardConnection()
    {
        if (_connection != null)
        {
            if (_connection.isConnected())
            {
                _connection.disconnect();
            }
            notifyWindowTitleChange();
        }
    }


    private void makeSQLPanel()
    {
        _sqlPanel = new JPanel();
        GridBagConstraints constraints = new GridBagConstraints();
        _sqlPanel.setLayout(new GridBagLayout());
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        String title = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "SQL Statements");
        _sqlStatementsLabel = new LabelBar(title);
        _sqlStatementsLabel.addMouseListener(this);
        _sqlPanel.add(_sqlStatementsLabel, constraints);

        _sql = SQLTextComponent.newInstance(6, 50);
        _sql.getAccessibleContext().setAccessibleName(title);
        _sql.setCustomizerHost(this);

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        JScrollPane scrollPane = new JScrollPane(_sql);
        scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        _sql.addFocusListener(this);
        SybTextArea textArea = new SybTextArea(6, 50);
        Dimension textAreaSize = textArea.getPreferredSize();
        Dimension scrollPaneSize = scrollPane.getSize();
        scrollPaneSize.height = Math.max(scrollPaneSize.height, textAreaSize.height);
        scrollPane.setPreferredSize(scrollPaneSize);
        _sqlPanel.add(scrollPane, constraints);
    }


    public void focusGained(FocusEvent focusevent)
    {
        if (!focusevent.isTemporary())
        {
            _sqlStatementsLabel.setForeground(SystemColor.activeCaptionText);
            _sqlStatementsLabel.setBackground(SystemColor.activeCaption);
        }
    }


    public void focusLost(FocusEvent focusevent)
    {
        if (!focusevent.isTemporary())
        {
            _sqlStatementsLabel.setForeground(SystemColor.inactiveCaptionText);
            _sqlStatementsLabel.setBackground(SystemColor.inactiveCaption);
        }
    }


    ISQLPanel(ParentFrame parent, ISQLConnection connection)
    {
        _history = new History();
        _logFile = new LogFile();
        _parent = null;
        _sqlStatementsLabel = null;
        _queryEditorDialog = null;
        _sqlSavedFileName = null;
        _parent = parent;
        setConnection(connection);
        makeSQLPanel();

        _resultPanel = new ResultsPanel(parent, connection);
        JSplitPane splitPane = new MyJSplitPane(JSplitPane.VERTICAL_SPLIT, _sqlPanel,
                _resultPanel);

        // Remove the F8 binding from the parent of the split pane's
        // ancestor input map.
        KeyStroke f8Key = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
        InputMap inputMap = splitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap = inputMap.getParent();
        inputMap.remove(f8Key);

        setLayout(new BorderLayout());
        add(splitPane);
        _history.load();
    }


    double getSplitBarPosition()
    {
        double position = -1D;
        Component component = _sql;
        if (component != null)
        {
            JSplitPane splitPane = (JSplitPane) SwingUtilities
                    .getAncestorOfClass(JSplitPane.class, component);
            if (splitPane != null)
            {
                int dividerLocation = splitPane.getDividerLocation();
                if (dividerLocation != -1)
                {
                    position = (dividerLocation * 100D)
                            /
                            (splitPane.getHeight() - splitPane
                                    .getDividerSize());
                }
            }
        }
        return position;
    }


    void setSplitBarPosition(double position)
    {
        Component component = _sql;
        if (component != null && position != -1D)
        {
            JSplitPane splitPane = (JSplitPane) SwingUtilities
                    .getAncestorOfClass(JSplitPane.class, component);
            if (splitPane != null)
            {
                splitPane.setDividerLocation(position / 100D);
            }
        }
    }


    void setConnection(ISQLConnection connection)
    {
        if (connection != _connection)
        {
            if (_connection != null && _connection.isConnected())
            {
                _connection.disconnect();
            }
            _connection = connection;
            if (connection.isConnected())
            {
                String logFileName = Preferences.getStringOption(_connection, "ISQL_log");
                if (logFileName != null && logFileName.length() != 0)
                {
                    startLogging(logFileName);
                }
            }
            if (_resultPanel != null)
            {
                _resultPanel.setConnection(connection);
            }
            notifyWindowTitleChange();
        }
    }


    private void handleUndo()
    {
        _sql.undo();
    }


    private void handleRedo()
    {
        _sql.redo();
    }


    private void handleCut()
    {
        if (shouldEnableMenu("Cut"))
        {
            _sql.cut();
        }
    }


    private void handleCopy()
    {
        KeyboardFocusManager focusManager = KeyboardFocusManager
                .getCurrentKeyboardFocusManager();
        Component component = focusManager.getPermanentFocusOwner();
        if (component == null)
        {
            Toolkit.getDefaultToolkit().beep();
        }
        else
        {
            if (component instanceof JRootPane)
            {

                // Wait for the focus to settle before copying.
                SwingUtilities.invokeLater(new Runnable()
                {

                    public final void run()
                    {
                        deferredHandleCopy();
                    }

                });
            }
            else
            {
                deferredHandleCopy();
            }
        }
    }
    
    /* package */final void deferredHandleCopy()
    {
        KeyboardFocusManager focusManager = KeyboardFocusManager
                .getCurrentKeyboardFocusManager();
        Component component = focusManager.getPermanentFocusOwner();
        if (component == null)
        {
            Toolkit.getDefaultToolkit().beep();
        }
        else
        {
            if (component == _sql)
            {
                if (shouldEnableMenu("Copy"))
                {
                    _sql.copy();
                }
            }
            else
            {
                if (component instanceof NullAwareTable)
                {
                    NullAwareTable table = (NullAwareTable) component;
                    if (table.getSelectedRow() != -1)
                    {
                        table.copy();
                    }
                }
                else
                {
                    if (component instanceof JComponent)
                    {
                        JComponent focusedComponent = (JComponent) component;
                        ActionMap actionMap = focusedComponent.getActionMap();
                        int id = ActionEvent.ACTION_PERFORMED;
                        String command = "copy";
                        Action action = actionMap.get(command);
                        if (action != null && action.isEnabled())
                        {
                            command = (String) action
                                    .getValue("ActionCommandKey");
                            ActionEvent actionevent = new ActionEvent(
                                    component, id, command);
                            action.actionPerformed(actionevent);
                        }
                    }
                }
            }
        }
    }


    private JFrame getJFrame()
    {
        JFrame jframe = null;
        Container container = this;
        do
        {
            container = container.getParent();
            if (container == null)
            {
                break;
            }
        } while (!(container instanceof JFrame));

        if (container != null)
        {
            jframe = (JFrame) container;
        }

        return jframe;
    }


    /**
     * Inserts a file into the selected (or current) location in the Query Panel.
     */
    private void handleInsertFile()
    {
        if (_openDialogIsOpen)
        {
            return;
        }

        _openDialogIsOpen = true;
        File file = promptForOpenFileName(false);

        if (file != null)
        {
            long flen = getFileLengthInCharacters(file);
            if (flen > 0)
            {
                if (flen > Integer.MAX_VALUE)
                {
                    flen = Integer.MAX_VALUE;  // Clamp to the largest int value
                }

                JProgressBar jpb = new JProgressBar(0, 0, (int) flen);
                jpb.getModel().addChangeListener(new InsertFileProgressListener(this, jpb));
                _parent.showProgressBar(jpb,
                        ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                                "Loading {0}", file.getName()),
                        ImageLoader.getImageIcon(ImageLoader.class, "save16.gif",
                                1004));

                try
                {
                    FileInputStream fis = new FileInputStream(file);
                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader br = new BufferedReader(isr);
                    StringBuffer sb = new StringBuffer((int)flen);

                    String line;
                    while (true)
                    {
                        try
                        {
                            if ((line = br.readLine()) == null)
                            {
                                break;
                            }
                        }
                        catch (IOException ioex)
                        {
                            throw ioex;
                        }

                        sb.append(line).append(System.getProperty("line.separator"));
                    }
                    br.close();
                    _sql.replaceSelection(sb.toString());
                    // Remove the progress bar.
                    _parent.hideProgressBar(jpb, null, null);
                    Preferences.setStringOption(null, "lastFileOpenFolder", file.getParent());
                }
                catch (IOException ioex)
                {
                    // Ensure that the progress bar is removed on failure.
                    _parent.hideProgressBar(jpb, null, null);
                    String msg = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                            "Could not insert file.\n{0}", ioex.getMessage());
                    isql.getIO(_connection).writeln(msg, 2);
                }
            }
        }
        _openDialogIsOpen = false;
    }


    private void handlePaste()
    {
        if (shouldEnableMenu("Paste"))
        {
            _sql.paste();
        }
    }


    private void handleDelete()
    {
        if (shouldEnableMenu("Delete"))
        {
            _sql.replaceSelection("");
        }
    }


    private void handleClearSQL()
    {
        if (shouldEnableMenu("Clear SQL"))
        {
            _sql.setText("");
            _sql.requestFocus();
        }
    }


    private File promptForOpenFileName(boolean loadPlan)
    {
        File file = null;
        SybFileChooser fileChooser = new SybFileChooser(17);
        SybFileFilter sqlFilter = new SybFileFilter("sql",
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "SQL Statements (*.{0})"), null);
        SybFileFilter allFilesFilter = SybFileFilter.getAllFilesFilter();
        SybFileFilter filters[];
        if (loadPlan)
        {
            SybFileFilter xmlFilter = new SybFileFilter("xml",
                    ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                            "XML (*.{0})"), null);

            //Add access plan filter
            filters = new SybFileFilter[] { sqlFilter,
                    xmlFilter, allFilesFilter };
        }
        else
        {
            filters = new SybFileFilter[] { sqlFilter, allFilesFilter };
        }
        fileChooser.setFilters(filters, 0);
        File initialDir = getInitialBrowserDirectory("lastFileOpenFolder", null);
        boolean approved = fileChooser.showDialog(_parent, initialDir, null);
        if (approved)
        {
            file = fileChooser.getSelectedFile();
        }
        return file;
    }


    private File getInitialBrowserDirectory(String savedName, String altName)
    {
        if (!Preferences.getBooleanOption("setInitialFolderForFileBrowsers"))
        {
            return null;
        }
        String userDir = Preferences.getStringOption(savedName);

        if (userDir == null || userDir.length() == 0 || !(new File(userDir)).exists())
        {
            if (altName != null)
            {
                userDir = Preferences.getStringOption(altName);
                if (userDir == null || userDir.length() == 0 || !(new File(userDir)).exists())
                {
                    userDir = System.getProperty("user.dir");
                }
            }
            else
            {
                userDir = System.getProperty("user.dir");
            }
        }
        return new File(userDir);
    }


    private static String unescapeForXML(String text)
    {
        if (text == null || text.length() == 0)
        {
            return text;
        }
        int len = text.length();
        StringBuffer result = new StringBuffer(len);
        for (int j = 0; j < len; j++)
        {
            char c = text.charAt(j);
            if (c == '&')
            {
                if (text.regionMatches(true, j + 1, "lt;", 0, 3))
                {
                    j += 3;
                    c = '<';
                }
                else if (text.regionMatches(true, j + 1, "gt;", 0, 3))
                {
                    j += 3;
                    c = '>';
                }
                else if (text.regionMatches(true, j + 1, "amp;", 0, 4))
                {
                    j += 4;
                    c = '&';
                }
                else if (text.regionMatches(true, j + 1, "apos;", 0, 5))
                {
                    j += 5;
                    c = '\'';
                }
                else if (text.regionMatches(true, j + 1, "quot;", 0, 5))
                {
                    j += 5;
                    c = '"';
                }
            }
            result.append(c);
        }

        return result.toString();
    }


    private boolean loadXMLPlan(File file)
    {
        boolean loaded = false;
        try
        {
            if (isql.options.defaultDatabaseType == 1)
            {
                loaded = loadASEPlanFile(file);
            }
            else
            {
                loaded = loadASAPlanFile(file);
            }
        }
        catch (IOException ioexception)
        {
            String errorMsg = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                    "Could not load XML plan.\n{0}", file.getName(),
                    ioexception.getLocalizedMessage());
            isql.getIO(_connection).writeln(errorMsg, 2);
        }
        return loaded;
    }


    private boolean loadASAPlanFile(File file) throws IOException
    {
        InputStreamReader reader = null;
        boolean loaded;
        try
        {
            reader = new InputStreamReader(new FileInputStream(
                    file));
            AccessPlanLoader planLoader = new AccessPlanLoader();
            loaded = planLoader.read(reader);
            reader.close();
            if (loaded)
            {
                String sql = planLoader.getSQLStatement();
                if (sql != null)
                {
                    setSQLStatementsText(unescapeForXML(sql));
                }
                reader = new InputStreamReader(
                        new FileInputStream(file));
                setGraphicalPlan(reader, ASA_PLAN);
                reader.close();
                loaded = true;
            }
        }
        finally
        {
            if (reader != null)
                try
                {
                    reader.close();
                    reader = null;
                }
                catch (IOException ioexception)
                {
                }
        }
        return loaded;
    }


    private boolean loadASEPlanFile(File file) throws IOException
    {
        BufferedReader reader = null;
        boolean loaded;
        try
        {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file)));

            String sql = reader.readLine();
            if (sql != null)
            {
                setSQLStatementsText(unescapeForXML(sql));
            }
            reader.close();

            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file)));
            setGraphicalPlan(reader, ASE_PLAN);
            reader.close();
            loaded = true;
        }
        finally
        {
            if (reader != null)
                try
                {
                    reader.close();
                    reader = null;
                }
                catch (IOException ioexception)
                {
                }
        }
        return loaded;
    }


    boolean load(File file)
    {
        boolean hasLoaded = true;

        String fname = file.toString().toLowerCase();
        if (fname.endsWith(".xml"))
        {
            // We need to clear the result panel first.
            _resultPanel.clear();
            if ((hasLoaded = loadXMLPlan(file)))
            {
                return hasLoaded;
            }
        }
        if ((hasLoaded = canLoadQuery()))
        {
            hasLoaded = loadSQL(file);
        }
        return hasLoaded;
    }

    /**
     * Returns the length of the file in characters, or 0 if it cannot be read.
     */
    private long getFileLengthInCharacters(File file)
    {
        BufferedReader reader = null;
        long len = 0;

        try
        {
            reader = new BufferedReader(new FileReader(file));
            len = reader.skip(Integer.MAX_VALUE);
        }
        catch (FileNotFoundException ioexception)
        {
        }
        catch (IOException ioexception)
        {
        }
        finally
        {
            if (reader != null)
                try
                {
                    reader.close();
                }
                catch (IOException ioexception)
                {
                }
            reader = null;
        }
        return len;
    }

    private boolean loadSQL(File file)
    {
        boolean loaded = true;
        JProgressBar progressBar = null;
        FileReader fr = null;

        // Get the size of the file so we can create the ProgressBar.
        try
        {
            long fileSize = getFileLengthInCharacters(file);

            if (fileSize > Integer.MAX_VALUE)
            {
                fileSize = Integer.MAX_VALUE;  // Clamp to the largest int value
            }

            progressBar = new JProgressBar(0, 0, (int) fileSize);
            // Display the progress bar immediately.
            _parent.showProgressBar(progressBar,
                    ISQLResource.getFormattedString(GeneralResourcesBase.getName(),
                            "Loading {0}", file.getName()),
                    ImageLoader.getImageIcon(ImageLoader.class, "save16.gif",
                    1004));

            fr = new FileReader(file);
            BoundedRangeModel brm = progressBar.getModel();
            brm.addChangeListener(new LoadFileProgressListener(this, fr, progressBar));

            _sql.reload(fr, 0, brm);

            _sqlSavedFileName = file;
            _sqlSavedFileNameTimestamp = file.lastModified();
            _parent.setWindowTitle();
        }
        catch (IOException ioexception)
        {
            loaded = false;
            _parent.hideProgressBar(progressBar, null, null);
            try{if(fr!=null){fr.close();}}catch(IOException e2){}
            String message = ISQLResource.getFormattedString(
                    ErrorMessagesBase.getName(), "Could not load query. {0}",
                    ioexception.getMessage());
            isql.getIO(_connection).writeln(message, 2);
        }
        return loaded;
    }


    /**
     * Save the query either as SQL Statements or as an access plan, depending
     * on isSQLStatements. Returns whether the file was written.
     */
    boolean saveQueryToFile(File file, boolean isSQLStatements)
    {
        if (isSQLStatements)
        {
            return saveQueryToSQLFile(file);
        }
        else
        {
            return saveQueryToXMLFile(file);
        }
    }


    private boolean saveQueryToXMLFile(File file)
    {
        StringBuffer err = new StringBuffer();
        int planType = 0;
        Vector plan = _resultPanel.getPlan();
        if (plan == null)
        {
            if (Preferences.getStringOption(_connection, "ISQL_plan").equalsIgnoreCase("GraphicalWithStatistics"))
            {
                planType = 3;
            }
            else
            {
                planType = 2;
            }
            plan = _connection.getPlan(_sql.getText(), planType, err);
        }
        FileOutputStream fos = null;
        if (plan != null)
        {
            try
            {
                fos = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(fos);
                String newline = System.getProperty("line.separator");
                int size = plan.size();

                for (int i = 0; i < size; i++)
                {
                    writer.write(plan.elementAt(i).toString());
                    writer.write(newline);
                }
                writer.flush();
                writer.close();
                return true;
            }
            catch (IOException ioexception)
            {
                try{if(fos!=null){fos.close();}}catch(IOException e2){}
                String message = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                        "Could not save query.\n{0}", ioexception.getMessage());
                isql.getIO(_connection).writeln(message, 2);
            }
        }
        else
        {
            if (err.length() == 0)
            {
                err.append(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "No Plan"));
            }
            String message = ISQLResource.getFormattedString(ErrorMessagesBase.getName(), "CouldNotSavePlan", err.toString());
            _parent.getIO().writeln(message, 2);
        }
        return false;
    }


    private boolean saveQueryToSQLFile(File file)
    {
        FileOutputStream fileStream = null;
        try
        {
            String text = _sql.getText();
            StringReader textReader = new StringReader(text);
            BufferedReader lineReader = new BufferedReader(textReader);
            fileStream = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(
                    fileStream);
            String newline = System.getProperty("line.separator");
            String line;
            while ((line = lineReader.readLine()) != null)
            {
                writer.write(line);
                writer.write(newline);
            }
            lineReader.close();
            textReader.close();
            writer.flush();
            writer.close();
            _sql.setChanged(false);
            _sqlSavedFileName = file;
            _sqlSavedFileNameTimestamp = file.lastModified();
            notifyWindowTitleChange();
            Preferences.setStringOption(null, "lastFileSaveFolder",
                    file.getParent());
            Preferences.getMRUList().addSavedFile(file);
            return true;
        }
        catch (IOException ioexception)
        {
            try{if(fileStream!=null){fileStream.close();}}catch(IOException e2){}
            String message = ISQLResource.getFormattedString(
                    ErrorMessagesBase.getName(),
                    "Could not save query.\n{0}", ioexception.getMessage());
            isql.getIO(_connection).writeln(message, 2);
        }
        return false;
    }


    /**
     * Asks the user if the query should be saved if required. In case of a
     * "yes", shows the Save dialog if necessary (i.e., if the current file
     * hasn't been saved yet).
     * 
     * @returns true if a new query can be loaded, else false (which means the
     *          user has cancelled the operation).
     */
    boolean canLoadQuery()
    {
        int result = JOptionPane.YES_OPTION;

        if (needsSaving())
        {
            ISQLResource rsrcID = ISQLResource.getISQLResource(
                    GeneralResourcesBase.getName());
            String msg = (_sqlSavedFileName != null)
                    ? rsrcID.getFormattedString(
                            "Do you want to save the changes you made to {0}?",
                            _sqlSavedFileName.getName())
                    : rsrcID.getISQLString("Do you want to save your changes?");

            while (true)
            {
                result = JOptionPane.showConfirmDialog(this, msg, rsrcID.getISQLString("Open"),
                        JOptionPane.YES_NO_CANCEL_OPTION);

                if (result == JOptionPane.YES_OPTION)
                {
                    // If this is a file, always save as an sql statements file.
                    boolean didSave = false;
                    if (_sqlSavedFileName != null)
                    {
                        didSave = saveQueryToFile(_sqlSavedFileName, true);
                    }
                    else
                    {
                        didSave = handleSaveQuery();
                    }
                    // SaveQuery will return false if the user cancels or the file
                    // can't be written. In that state we prompt them again. If the user cancels at this 
                    // point they will be returned to the Save Changes prompt.
                    if (!didSave)
                    {
                        continue;
                    }
                }
                // If the user hits cancel we will return without clearing the editor. Otherwise
                // we will be removing changes we were asked to save.
                if (result != JOptionPane.CANCEL_OPTION)
                {
                    _sql.setChanged(false);
                }
                break;
            }
        }
        return (result != JOptionPane.CANCEL_OPTION);
    }


    private void handleOpen()
    {
        if (_openDialogIsOpen)
        {
            return;
        }

        if (!canLoadQuery())
        {
            return;
        }

        _openDialogIsOpen = true;

        File file = promptForOpenFileName(true);
        if (file != null && file.exists())
        {
            if (load(file))
            {
                Preferences.setStringOption(null, "lastFileOpenFolder", file.getParent());
                Preferences.getMRUList().addOpenedFile(file);
            }
        }

        _openDialogIsOpen = false;
    }


    private void handleNew()
    {
        if (canLoadQuery())
        {
            clear();
            if (_sqlSavedFileName != null)
            {
                // Setting the filename back to null indicates that this query was
                // entered by hand, and not loaded.
                _sqlSavedFileName = null;
                _sqlSavedFileNameTimestamp = 0;
                fireUpdateWindowTitleEvent();
            }
        }
    }


    private void handlePrintQuery()
    {
        if (_sql != null)
        {
            PrintingDialog.create(_parent, _parent.getTitle(), _sql);
        }
    }

    private boolean handleSaveQuery()
    {
        boolean result = false;
        SybFileChooser fileChooser = new SybFileChooser(18);
        SybFileFilter sqlFilter = new SybFileFilter("sql",
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "SQL Statements (*.{0})"), null);
        SybFileFilter xmlFilter = new SybFileFilter("xml",
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "XML (*.{0})"), null);
        SybFileFilter allFilesFilter = SybFileFilter.getAllFilesFilter();
        SybFileFilter filters[] = { sqlFilter, xmlFilter,
                allFilesFilter };
        int filterIndex = 0;

        if (_sqlSavedFileName != null && xmlFilter.accept(_sqlSavedFileName))
        {
            filterIndex = 1;
        }
        fileChooser.setFilters(filters, filterIndex);
        fileChooser.setDefaultExtension("sql");
        File initialDir = getInitialBrowserDirectory("lastFileSaveFolder", null);
        File currentFile = _sqlSavedFileName != null ? _sqlSavedFileName : null;
        boolean approved = fileChooser.showDialog(_parent, initialDir, currentFile);
        if (approved)
        {
            File selectedFile = fileChooser.getSelectedFile();
            result = saveQueryToFile(selectedFile, fileChooser.getSelectedFilter() != xmlFilter);
        }
        return result;
    }


    private void addFiltersForImporting(SybFileChooser fileChooser, int fileFormat)
    {
        ISQLResource rsrcID = ISQLResource.getISQLResource(
                GeneralResourcesBase.getName());

        SybFileFilter filters[];

        filters = new SybFileFilter[] {
            new SybFileFilter(new String[] { "csv", "txt" },
                    rsrcID.getISQLString("ASCII/Fixed (*.{0})"),
                    new Integer(11)),
            new SybFileFilter("dbf",
                    rsrcID.getISQLString("dBase II/III (*.{0})"),
                    new Integer(6)),
            new SybFileFilter("xls",
                    rsrcID.getISQLString("Excel 2.1 Worksheet (*.{0})"),
                    new Integer(5)),
            new SybFileFilter("dbf",
                    rsrcID.getISQLString("FoxPro (*.{0})"),
                    new Integer(9)),
            new SybFileFilter("wks",
                    rsrcID.getISQLString("Lotus 1-2-3 (*.{0})"),
                    new Integer(10)),
            new SybFileFilter("*", rsrcID.getISQLString(
                    "All Files (*.{0})"), new Integer(0))
        };

        int selected = 0;
        for (int i = 0; i < filters.length; i++)
        {
            if (((Integer) filters[i].getUserData()).intValue() == fileFormat)
            {
                selected = i;
                break;
            }
        }

        fileChooser.setFilters(filters, selected);
    }


    private void handleSaveResults()
    {
        if (_connection == null || !isql.ensureConnected(_connection))
        { return; }
        ExportDialog exportDialog = new ExportDialog(_parent);
        if (exportDialog.create())
        {
            InputOutputOptions opts = new InputOutputOptions(_connection);
            File outFile = new File(exportDialog.getFileName());

            opts.setFileName(outFile.toString());
            opts.setFormat(exportDialog.getFileFormat());
            opts.setEncoding(exportDialog.getEncoding());

            char aChar = opts.getEscapeCharacter();
            if (aChar == '\u0000')
            {
                opts.setEscapes(false);
            }
            else
            {
                opts.setEscapes(true);
                opts.setEscapeCharacter(aChar);
            }

            OutputStatement.execute(_connection, opts, null);
            Preferences.setStringOption(null, "lastExportFolder", outFile.getParent());
        }
    }


    private void handleRunScript()
    {
        File file = promptForOpenFileName(false);
        if (file != null)
        {
            StringBuffer command = new StringBuffer();
            command.append("READ \"");
            command.append(ParserUtils.escapeFileName(file.toString()));
            command.append("\"");
            _resultPanel.refresh(_connection, command.toString());
        }
    }


    private void handleImport()
    {
        if (_connection == null || !isql.ensureConnected(_connection))
        { return; }
        int format = Preferences.getFileFormatCode(_connection,
                "Input_format");
        switch (format)
        {
            case 1:
            case 2:
                format = 11;
                break;

            case 7:
            case 8:
                format = 6;
                break;
        }

        SybFileChooser fileChooser = new SybFileChooser(17);
        addFiltersForImporting(fileChooser, format);

        File initialDir = getInitialBrowserDirectory("lastImportFolder", "lastExportFolder");

        boolean done = false;
        while (!done && fileChooser.showDialog(_parent, initialDir, null))
        {
            File file = fileChooser.getSelectedFile();
            Preferences.setStringOption(null, "lastImportFolder", file.getParent());
            done = true;

            InputOutputOptions opts = new InputOutputOptions(_connection);
            opts.setFileName(file.toString());
            int fileType = 0;

            SybFileFilter[] filters = fileChooser.getFilters();

            int n = 0;
            for (; n < filters.length; n++)
            {
                if (filters[n].accept(file))
                {
                    fileType = (Integer) filters[n].getUserData();
                    break;
                }
            }
            if (fileType == 0 && fileChooser.getSelectedFilter() != null)
            {
                fileType = (Integer) fileChooser.getSelectedFilter().getUserData();
            }
            opts.setFormat(fileType);
            if (opts.getFormat() != 0 && opts.getImporter() != null)
            {

                try
                {
                    _parent.setEnabled(false);
                    if (InputStatementWizard.create(_parent, _connection,
                            opts) && opts != null)
                    {
                        InputStatement.execute(_connection, opts);
                        StringBuffer query = new StringBuffer(128);
                        query.append("SELECT * FROM ");
                        query.append(opts.getQuotedOwnerAndTableName(_connection));
                        _resultPanel.refresh(_connection,
                                query.toString());
                        Preferences.setStringOption(null,
                                "lastFileSaveFolder",
                                file.getParent());
                    }
                }
                catch (ImporterFailedException importerexception)
                {
                    isql.getIO(_connection).writeln(
                            importerexception.getLocalizedMessage(),
                            2);
                    break;
                }
                finally
                {
                    _parent.setEnabled(true);
                }
            }
            else
            {
                String message = ISQLResource.getFormattedString(ErrorMessagesBase.getName(),
                        "Cannot import \"{0}\". It is not in a recognized format.", file.getName());

                SybOptionPane.showMessageDialog(_parent, message,
                        ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "Interactive SQL"), JOptionPane.ERROR_MESSAGE);
                done = false;
            }
        }
    }


    void enablePanel()
    {
    }


    void disablePanel()
    {
    }


    void processMenu(String menuCommand)
    {
        if (!isEnabled() && !menuCommand.equals("Stop"))
        {
            return;
        }
        if (menuCommand.equals("Stop"))
        {
            stopTheCurrentCommand();
        }
        else if (menuCommand.equals("Execute"))
        {
            handleExecuteClick();
        }
        else if (menuCommand.equals("Execute Selection"))
        {
            handleExecuteSelectionClick();
        }
        else if (menuCommand.equals("GetPlan"))
        {
            handleGetPlan();
        }
        else if (menuCommand.equals("Previous SQL"))
        {
            handlePreviousSQLClick();
        }
        else if (menuCommand.equals("History"))
        {
            handleSQLHistoryClick();
        }
        else if (menuCommand.equals("Next SQL"))
        {
            handleNextSQLClick();
        }
        else if (menuCommand.equals("Undo"))
        {
            handleUndo();
        }
        else if (menuCommand.equals("Redo"))
        {
            handleRedo();
        }
        else if (menuCommand.equals("Cut"))
        {
            handleCut();
        }
        else if (menuCommand.equals("Copy"))
        {
            handleCopy();
        }
        else if (menuCommand.equals("Paste"))
        {
            handlePaste();
        }
        else if (menuCommand.equals("Insert File..."))
        {
            handleInsertFile();
        }
        else if (menuCommand.equals("Delete"))
        {
            handleDelete();
        }
        else if (menuCommand.equals("Clear SQL"))
        {
            handleClearSQL();
        }
        else if (menuCommand.equals("Save"))
        {
            if (_sqlSavedFileName == null)
            {
                handleSaveQuery();
            }
            else
            {
                saveQueryToFile(_sqlSavedFileName, true);
            }
        }
        else if (menuCommand.equals("Save As..."))
        {
            handleSaveQuery();
        }
        else if (menuCommand.equals("PRINT_QUERY"))
        {
            handlePrintQuery();
        }
        else if (menuCommand.equals("Open..."))
        {
            handleOpen();
        }
        else if (menuCommand.equals("Export..."))
        {
            handleSaveResults();
        }
        else if (menuCommand.equals("Connect"))
        {
            handleConnect();
        }
        else if (menuCommand.equals("SelectAll"))
        {
            handleSelectAll();
        }
        else if (menuCommand.equals("FindReplace"))
        {
            handleFindReplace();
        }
        else if (menuCommand.equals("FindNext"))
        {
            handleFindNext();
        }
        else if (menuCommand.equals("GoToLine"))
        {
            handleGoToLine();
        }
        else if (menuCommand.equals("New"))
        {
            handleNew();
        }
        else if (menuCommand.equals("Options..."))
        {
            isql.openPreferencesDialog(_connection);
        }
        else
        {
            if (_connection != null)
            {
                if (menuCommand.equals("Run Script..."))
                {
                    handleRunScript();
                }
                else if (menuCommand.equals("Import..."))
                {
                    handleImport();
                }
                else if (menuCommand.equals("Lookup Table Name"))
                {
                    handleLookupTable();
                }
                else if (menuCommand.equals("Lookup Procedure Name"))
                {
                    handleLookupProcedure();
                }
                else if (menuCommand.equals("IndexConsultant"))
                {
                    handleIndexWizard();
                }
                else if (menuCommand.equals("Start Logging..."))
                {
                    handleStartLogging();
                }
                else if (menuCommand.equals("Stop Logging"))
                {
                    stopLogging();
                }
                else if (menuCommand.equals("Disconnect"))
                {
                    handleDisconnect();
                }
                else if (menuCommand.equals("Edit Query"))
                {
                    editQuery();
                }
            }
        }
        _interruptPending = false;
    }


    private void handleSelectAll()
    {
        _sql.selectAll();
    }


    private void handleFindReplace()
    {
        _sql.findReplaceActionPerformed();
    }


    private void handleFindNext()
    {
        _sql.findNextActionPerformed();
    }


    private void handleGoToLine()
    {
        _sql.goToLineActionPerformed();
        _sql.requestFocusInWindow();
    }


    private void handleConnect()
    {
        isql.connectWithPrompt(_connection);
        if (_connection.isConnected())
        {
            clearResultsPanel();
            String message = ISQLResource.getFormattedString(
                    GeneralResourcesBase.getName(),
                    "CONNECTED_TO_DATABASE",
                    _connection.getCatalog(),
                    _connection.getServerName());
            isql.getIO(_connection).writeln(message, 0);
        }
    }


    private void handleDisconnect()
    {
        switch (_connection.getDatabaseType())
        {
            case 1:
                _resultPanel.refresh(_connection, "DISCONNECT FROM ASE");
                break;

            default:
                _resultPanel.refresh(_connection, "DISCONNECT");
                break;
        }
        _sql.requestFocus();
    }


    private String getSelectedSQL()
    {
        int start = _sql.getSelectionStart();
        int end = _sql.getSelectionEnd();
        if (start == end)
        {
            _sql.selectAll();
            start = _sql.getSelectionStart();
            end = _sql.getSelectionEnd();
        }
        String sql = _sql.getSelectedText();
        boolean trimmed = false;
        if (sql != null)
        {
            int len = sql.length();
            int pos;
            for (pos = 0; pos < len && Character.isWhitespace(sql.charAt(pos)); pos++)
            {
                start++;
                trimmed = true;
            }

            for (pos = len - 1; pos >= 0 && Character.isWhitespace(sql.charAt(pos)); pos--)
            {
                end--;
                trimmed = true;
            }

            if (trimmed)
            {
                _sql.setSelectionStart(start);
                _sql.setSelectionEnd(end);
                sql = _sql.getSelectedText();
                if (sql == null)
                {
                    sql = new String();
                }
            }
        }
        else
        {
            sql = new String();
        }
        // Strip a trailing command delimiter before sending the command.
        String delim = Preferences.getStringOption(_connection, "Command_delimiter");
        if (delim != null && delim.length() != 0 && sql.endsWith(delim))
        {
            sql = sql.substring(0, sql.length() - delim.length());
            if (_sql.getSelectedText() != null)
            {
                _sql.setSelectionEnd(
                        _sql.getSelectionEnd() - delim.length());
            }
        }
        return sql;
    }


    private void editQuery()
    {
        /* If either of the Interactive SQL Query Editor packages are not available, return */
        try
        {
            Class.forName("com.sybase.treeTable.JTreeTable"); // treetable utility
            Class.forName("com.sybase.asa.QueryEditor.QueryEditor"); // query editor
        }
        catch (ClassNotFoundException cnfe)
        {
            return;
        }

        int selectionStart = _sql.getSelectionStart();
        int selectionEnd = _sql.getSelectionEnd();
        String selectedString = getSelectedSQL();

        if (_queryEditorDialog == null)
        {
            Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

            // Get the ParentFrame
            ParentFrame parentFrame = null;
            parentFrame = (ParentFrame) SwingUtilities.getAncestorOfClass(ParentFrame.class, this);
            parentFrame.setCursor(cursor);

            if (isql.options.defaultDatabaseType == 1)
            {
                Connection conn = _connection.getJDBCConnection();
                _queryEditorDialog = new QueryEditorDialog(
                        _parent, conn, ISQLHelpManager.getHelpFolder(), ASEQueryEditor.class);
            }
            else
            {
                Connection conn = _connection.getJDBCConnection();
                _queryEditorDialog = new QueryEditorDialog(
                        _parent, conn, ISQLHelpManager.getHelpFolder());
            }

            parentFrame.setCursor(null);
            _queryEditorDialog.setTitle(
                    ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Query Editor"));
            _queryEditorDialog.getQueryEditor().setCustomizerHost(this);
        }
        else
        {
            _queryEditorDialog.setConnection(_connection.getJDBCConnection());
        }

        // Attempt to create a DefaultQueryModel from the selected text
        QueryModel newModel = null;
        if (selectedString != null && selectedString.trim().length() > 0)
        {
            try
            {
                newModel = new DefaultQueryModel(selectedString);
            }
            catch (Exception qe)
            {
            }
            catch (com.sybase.asa.QueryEditor.TokenMgrError tme)
            {
            }

            if (newModel == null)
            {
                String QEError_text = ISQLResource.getISQLString(ErrorMessagesBase.getName(), "NotASelectStatement");
                String QEError_caption = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Query Editor");

                int option = SybOptionPane.showOptionDialog(
                        _parent, QEError_text,
                        QEError_caption,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, null, null);

                // If the user declined, abort
                if (option == JOptionPane.NO_OPTION)
                {
                    _sql.setSelectionStart(selectionStart);
                    _sql.setSelectionEnd(selectionEnd);
                    return;
                }
                else
                {
                    newModel = new DefaultQueryModel();
                }
            }
        }
        else
        //  No selected text; show empty query
        {
            if (_connection.getDatabaseType() == 1)
            {
                newModel = new DefaultASEQueryModel();
            }
            else
            {
                newModel = new DefaultQueryModel();
            }
        }

        _queryEditorDialog.setModel(newModel);
        if (_queryEditorDialog.open() == 0)
        {
            String editedString = _queryEditorDialog.getModel().getSQLQuery();
            if (_sql.getSelectedText() != null)
            {
                _sql.replaceSelection(editedString);
            }
            else
            {
                _sql.setText(editedString);
            }
            _sql.requestFocus();
        }
    }


    /**
     * Returns whether the current command can be interrupted by a call to {@link #stopTheCurrentCommand()}. The method
     * returns true if an input statement or an output statement is in progress, or if the results panel can be
     * interrupted.
     */
    boolean isInterruptable()
    {
        boolean result = inputStatementInProgress || outputStatementInProgress
                || _resultPanel.isInterruptable();
        return result;
    }


    boolean shouldIncludeMenu(String menuCommand)
    {
        boolean include = false;

        int dbType;
        if (_connection != null && _connection.isConnected())
        {
            dbType = _connection.getDatabaseType();
        }
        else
        {
            dbType = isql.options.defaultDatabaseType;
        }

        // Determine if the menu appears generally.
        if (dbType == 0)
        {
            include = true;
        }
        else if (dbType == 2)
        {
            include = !menuCommand.equals("IndexConsultant");
        }
        else if (dbType == 1)
        {
            include = !(menuCommand.equals("IndexConsultant")
                    || menuCommand.equals("SQL Syntax")
                    || menuCommand.equals("OnlineResources")
                    || menuCommand.equals("CheckForSoftwareUpdates"));
        }
        else
        {
            include = true;
        }

        // "Edit Query" is a special case (Popup on input line)
        if (menuCommand.equals("Edit Query"))
            include = isql.shouldUseQueryEditor(getConnection());

        return include;
    }


    /**
     * Returns whether the given menu command should be enabled.
     */
    boolean shouldEnableMenu(String menuCommand)
    {
        boolean enable = true;

        if (isInterruptable())
        {
            // While a command is running, only 'Stop' is enabled.
            enable = menuCommand.equals("Stop");
        }
        else
        {
            if (menuCommand.equals("Execute Selection"))
            {
                enable = _sql.getText().length() != 0;
            }
            else if (menuCommand.equals("Stop"))
            {
                enable = isInterruptable();
            }
            else if (menuCommand.equals("Previous SQL"))
            {
                enable = _connection != null && _history.canMove(History.BACK);
            }
            else if (menuCommand.equals("Next SQL"))
            {
                enable = _connection != null && _history.canMove(History.FORWARD);
            }
            else if (menuCommand.equals("Cut") || menuCommand.equals("Copy") || menuCommand.equals("Delete"))
            {
                String selection = _sql.getSelectedText();
                enable = selection != null && selection.length() != 0;
            }
            else if (menuCommand.equals("Paste"))
            {
                enable = true;
            }
            else if (menuCommand.equals("Save"))
            {
                enable = true;
            }
            else if (menuCommand.equals("Start Logging..."))
            {
                enable = _connection != null && !_logFile.isOpen();
            }
            else if (menuCommand.equals("Stop Logging"))
            {
                enable = _connection != null && _logFile.isOpen();
            }
            else if (menuCommand.equals("Undo"))
            {
                enable = _sql.canUndo();
            }
            else if (menuCommand.equals("Redo"))
            {
                enable = _sql.canRedo();
            }
            else if (menuCommand.equals("Connect"))
            {
                enable = (_connection == null || !_connection.isConnected());
            }
            else if (menuCommand.equals("IndexConsultant"))
            {
                enable = false;
                if (_connection != null && _connection.isConnected())
                {
                    int dbType = _connection.getDatabaseType();
                    enable = dbType == 0 || dbType == 2;
                }
            }
            else if (menuCommand.equals("Disconnect")
                    || menuCommand.equals("Import...")
                    || menuCommand.equals("GetPlan")
                    || menuCommand.equals("Export...") || menuCommand.equals("Edit Query")
                    || menuCommand.equals("Lookup Table Name") || menuCommand.equals("Lookup Procedure Name"))
            {
                enable = _connection != null && _connection.isConnected();
                if (menuCommand.equals("GetPlan") && (_connection.getDatabaseType() == 1))
                {
                    if (enable)
                        enable = _connection.getASEVersion().compareTo("15") >= 0;
                }
            }
        }

        return enable;
    }


    private void handleStartLogging()
    {
        SybFileChooser fileChooser = new SybFileChooser(274);
        SybFileFilter sqlFilter = new SybFileFilter("sql",
                ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                        "SQL Statements (*.{0})"), null);
        SybFileFilter allFilesFilter = SybFileFilter.getAllFilesFilter();
        SybFileFilter filters[] = { sqlFilter, allFilesFilter };
        fileChooser.setFilters(filters, 0);
        fileChooser.setDefaultExtension("sql");
        File initialDir = getInitialBrowserDirectory("lastFileSaveFolder", null);
        boolean approved = fileChooser.showDialog(_parent, initialDir, null);
        if (approved)
        {
            File file = fileChooser.getSelectedFile();
            if (startLogging(file.toString()))
            {
                Preferences.setStringOption(_connection, _connection.getUserID(),
                        false, "ISQL_log",
                        file.toString());
                Preferences.setStringOption(null, "lastFileSaveFolder",
                        file.getParent());
            }
        }
    }


    boolean startLogging(String fileName)
    {
        _logFile.open(fileName, true, isql.getIO(_connection));
        return _logFile.isOpen();
    }


    void stopLogging()
    {
        _logFile.close(isql.getIO(_connection));
        Preferences.setStringOption(_connection, _connection.getUserID(), false,
                "ISQL_log", "");
    }


    private void handleLookupTable()
    {
        String title = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                "Lookup Table Name");
        String table = ISQLResource.getISQLString(GeneralResourcesBase.getName(), "");
        String names[] = TableBrowser.create(_parent, _connection, title, table, 1);

        String name = null;
        if (names != null && names.length != 0)
        {
            if (names[0].indexOf(' ') != -1)
            {
                name = new StringBuffer().append('\"').append(names[0]).append('\"').toString();
            }
            else
            {
                name = names[0];
            }
            insertDelimitedText(name);
            _sql.requestFocus();
        }
    }


    private void insertDelimitedText(String text)
    {
        int caretPos = _sql.getCaretPosition();
        Document doc = _sql.getDocument();
        String neighbour = null;

        try
        {
            neighbour = doc.getText(caretPos - 1, 1);
            if (neighbour != null && neighbour.length() != 0)
            {
                char c = neighbour.charAt(0);

                if (!(Character.isWhitespace(c) || c == '.' || c == '\"'))
                {
                    text = new StringBuffer(" ").append(text).toString();
                }
            }
        }
        catch (BadLocationException ble)
        {
        }

        try
        {
            neighbour = doc.getText(caretPos, 1);
            if (neighbour != null && neighbour.length() != 0)
            {
                char c = neighbour.charAt(0);

                if (!(Character.isWhitespace(c) || c == '.' || c == '\"'))
                {
                    text = new StringBuffer(text).append(" ").toString();
                }
            }
        }
        catch (BadLocationException ble)
        {
        }

        _sql.replaceSelection(text);
    }


    private void handleLookupProcedure()
    {
        String procedure = ProcedureBrowser.create(_parent, _connection);
        if (procedure != null)
        {
            _sql.replaceSelection(procedure);
            _sql.requestFocus();
        }
    }


    private void handleIndexWizard()
    {
        IndexWizard.create(_parent, this, _connection, getSelectedSQL());
    }


    private void handleExecuteClick()
    {
        _sql.selectAll();
        handleExecuteSelectionClick();
    }


    private void handleGetPlan()
    {
        if (_connection == null || !isql.ensureConnected(_connection))
        { return; }
        String sql = _sql.getSelectedText();
        if (sql == null || sql.length() == 0)
        {
            sql = _sql.getText();
        }

        _history.add(new HistoryItem(sql));
        _resultPanel.refreshPlan(_connection, sql);
    }


    private void handleExecuteSelectionClick()
    {
        String sql = _sql.getSelectedText();
        int offset;
        if (sql == null || sql.length() == 0)
        {
            sql = _sql.getText();
            if (sql == null || sql.length() == 0)
            { return; }
        }
        _history.add(new HistoryItem(sql));
        offset = _sql.getSelectionStart();
        if (offset == _sql.getSelectionEnd())
        {
            _sql.selectAll();
            offset = 0;
        }
        else
        {
            offset = _sql.getCaretLineAndColumn(offset).y - 1;
        }
        if (!sql.endsWith("\n"))
        {
            sql = sql.concat("\n");
        }
        _resultPanel.refresh(_connection, sql, offset);
        if (_sql != null)
            _sql.requestFocus();
    }


    private void handlePreviousSQLClick()
    {
        String text = _sql.getText();
        HistoryItem item = _history.move(History.BACK);
        if (item != null)
        {
            if (item.sql.equals(text) && _history.canMove(History.BACK))
            {
                item = _history.move(History.BACK);
            }
            _sql.setText(item.sql);
        }
    }


    private void handleNextSQLClick()
    {
        HistoryItem item = _history.move(History.FORWARD);
        if (item != null)
            _sql.setText(item.sql);
    }


    private void handleSQLHistoryClick()
    {
        HistoryListDialog dialog = new HistoryListDialog(_parent);
        if (dialog.create(_history, _connection))
            _sql.setText(dialog.getSelectedText());
    }


    History getHistory()
    {
        return _history;
    }


    void stopTheCurrentCommand()
    {
        if (false && Dbg.enabled("Connection"))
        {
            Dbg.printlnEx("interruptPending=" + _interruptPending
                    + ", inputStatementInProgress="
                    + inputStatementInProgress
                    + ", outputStatementInProgress="
                    + outputStatementInProgress);
        }
        if (!_interruptPending)
        {
            _interruptPending = true;
            if (inputStatementInProgress)
            {
                interruptInputStatement = true;
            }
            else if (outputStatementInProgress)
            {
                interruptOutputStatement = true;
            }
            else
            {
                _resultPanel.interrupt();
            }
        }
        return;
    }


    void updateResultSetTableFont()
    {
        if (_resultPanel != null)
        {
            _resultPanel.updateResultSetTableFont();
        }
    }


    void setShowResultsAsText(boolean showTabularResultsAsText)
    {
        if (_resultPanel != null)
        {
            _resultPanel.setShowResultsAsText(showTabularResultsAsText);
        }
    }


    private void notifyWindowTitleChange()
    {
        fireUpdateWindowTitleEvent();
    }


    void addISQLListener(ISQLListener listener)
    {
        if (listener != null)
        {
            if (_listeners == null)
            {
                _listeners = new EventListenerList();
            }
            _listeners.add(ISQLListener.class, listener);
        }
    }


    void removeISQLListener(ISQLListener listener)
    {
        if (listener != null && _listeners != null)
        {
            _listeners.remove(ISQLListener.class, listener);
        }
    }


    private void fireUpdateWindowTitleEvent()
    {
        ISQLEvent event = null;
        if (_listeners != null)
        {
            Object listeners[] = _listeners.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                Object listenerClass = listeners[i];
                if (listenerClass == ISQLListener.class)
                {
                    if (event == null)
                    {
                        event = new ISQLEvent(this);
                    }
                    ((ISQLListener) listeners[i + 1]).updateWindowTitle(event);
                }
            }

        }
    }


    String getWindowTitle()
    {
        String title;
        if (_connection != null && _connection.isConnected())
        {
            if (_sqlSavedFileName == null)
            {
                title = _connection.getDescription();
            }
            else
            {
                title = ISQLResource.getFormattedString(
                        GeneralResourcesBase.getName(),
                        "{0} - {1}",
                        _sqlSavedFileName.getName(),
                        _connection.getDescription());
            }
        }
        else if (_sqlSavedFileName == null)
        {
            title = ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                    "(Not Connected)");
        }
        else
        {
            title = _sqlSavedFileName.getName();
        }
        return title;
    }


    void notifyPreferencesChanged()
    {
        boolean showSeparateMessagesPane = Preferences.getBooleanOption(
                null, "showSeparateMessagesPane");
        if (showSeparateMessagesPane != _resultPanel.getShowMessagesSeparately())
        {
            // recreate the ResultsPanel
            JComponent comp = _resultPanel;
            Container parent = comp.getParent();
            parent.remove(comp);
            _resultPanel.release();
            _resultPanel = new ResultsPanel(_parent, _connection);

            parent.add(_resultPanel);
        }
    }


    void setGraphicalPlan(Reader reader, int type)
    {
        _resultPanel.setGraphicalPlan(reader, type);
    }


    public CustomizeDialog getCustomizeDialog(Window w)
    {
        final AbstractButton permanentButton = new SybButton(
                ISQLResource.getISQLString(
                        GeneralResourcesBase.getName(), "Make Permanent"));
        final CustomizeDialog dlg;
        if (w instanceof Frame)
        {
            dlg = new CustomizeDialog((Frame) w, permanentButton);
        }
        else
        {
            dlg = new CustomizeDialog((Dialog) w, permanentButton);
        }

        if (_connection.isConnected())
        {
            if (Platform.isMacOS())
            {
                dlg.setTitle(ISQLResource.getFormattedString(
                        GeneralResourcesBase.getName(), "Preferences for {0}",
                        _connection.getUserID()));
            }
            else
            {
                dlg.setTitle(ISQLResource.getFormattedString(
                        GeneralResourcesBase.getName(), "Options for {0}",
                        _connection.getUserID()));
            }
        }
        else
        {
            if (Platform.isMacOS())
            {
                dlg.setTitle(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Preferences"));
            }
            else
            {
                dlg.setTitle(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Options"));
            }
        }
        permanentButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                JButton src = (JButton) evt.getSource();
                src.setEnabled(false);
                src.removeActionListener(this);

                dlg.simulateOKClick();
                Preferences.save(_connection);  
                Preferences.save(null);
            }
        });
        Customizable[] componentPages = OptionsPageController.getCustomizableComponents(dlg, _connection);

        for (int i = 0; i < componentPages.length; i++)
        {
            dlg.addCustomizationPages(componentPages[i]);
        }

        dlg.addCustomizationPages(_sql);

        // Use the existing QueryEditor if there is one; otherwise create a
        // new one.
        if (isql.shouldUseQueryEditor(_connection))
        {
            QueryEditor qe;
            if (_queryEditorDialog != null)
            {
                qe = _queryEditorDialog.getQueryEditor();
            }
            else
            {
                qe = new QueryEditor(_parent, null);
                qe.setHelpFolder(ISQLHelpManager.getHelpFolder());
            }

            dlg.addCustomizationPages(qe);
        }
        
        if (isql.shouldUseUpdateService())
        {
            dlg.addCustomizationPages(
                    ISQLUpdateService.getCustomizable());
        }

        dlg.setResizable(false);

        return dlg;
    }


    boolean openCustomizationDialog(JFrame jframe)
    {
        CustomizeDialog cd = getCustomizeDialog(jframe);
        UIUtils.ensureWindowIsVisible(cd);        
        cd.setVisible(true);
        cd.destroy();
        if (cd.wasOKClicked())
        {
            if (_connection instanceof ISQLConnectionImpl)
            {
                ((ISQLConnectionImpl)_connection).updateCachedPreferences();
            }
            this.notifyPreferencesChanged();
        }
        return true;
    }


    public void mousePressed(MouseEvent mouseevent)
    {
        _sql.requestFocus();
    }


    public void mouseEntered(MouseEvent e)
    {
    }


    public void mouseExited(MouseEvent e)
    {
    }


    public void mouseClicked(MouseEvent e)
    {
    }


    public void mouseReleased(MouseEvent e)
    {
    }


    protected EventListenerList _listeners;

    private History _history;

    private JPanel _sqlPanel;

    private ResultsPanel _resultPanel;

    ISQLConnection _connection;

    SQLTextComponent _sql;

    private LogFile _logFile;

    private boolean _interruptPending;

    ParentFrame _parent;

    private LabelBar _sqlStatementsLabel;

    private QueryEditorDialog _queryEditorDialog;

    private File _sqlSavedFileName;

    private long _sqlSavedFileNameTimestamp;

    boolean inputStatementInProgress;

    boolean outputStatementInProgress;

    boolean interruptInputStatement;

    boolean interruptOutputStatement;

    private boolean _openDialogIsOpen;

    private static final int INPUT = 1;

    private static final int OUTPUT = 2;

    static final int ASA_PLAN = 1;

    static final int ULTRALITE_PLAN = 2;

    static final int ASE_PLAN = 3;


    static class LabelBar extends JPanel
    {
        LabelBar(String text)
        {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            SybLabel label = new SybLabel(text);
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            boolean bold = true;
            String osName = System.getProperty("os.name");
            if (osName.indexOf("Windows") != -1 && WindowsSystemFont.isInstalled()
                    && (new WindowsSystemFont(10).style & Font.BOLD) == 0)
            {
                bold = false;
            }
            Font font = label.getFont();
            Font labelFont = null;
            if (bold)
            {
                labelFont = font.deriveFont(font.getStyle() | Font.BOLD,
                        font.getSize() + 4);
            }
            else
            {
                labelFont = font.deriveFont(font.getStyle(), font.getSize() + 4);
            }
            label.setFont(labelFont);
            setBackground(SystemColor.inactiveCaption);
            label.setForeground(SystemColor.inactiveCaptionText);
            label.setAlignmentX(Component.LEFT_ALIGNMENT);
            setAlignmentX(Component.LEFT_ALIGNMENT);
            add(label);
            add(Box.createHorizontalGlue());
        }


        public boolean isFocusable()
        {
            return false;
        }


        public void requestFocus()
        {
        }


        public void setForeground(Color color)
        {
            super.setForeground(color);
            if (getComponentCount() > 0)
            {
                Component component = getComponent(0);
                if (component != null)
                {
                    component.setForeground(color);
                }
            }
        }

    }
}
