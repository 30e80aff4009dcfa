/*
 * Options page for how query results are displayed. readSettings copies stored preferences into
 * the _opt_ fields, and createUI builds controls initialised from those fields. The item and
 * action listeners keep the font and console-printing controls consistent while the user edits.
 * acceptChanges reads the controls back into the _opt_ fields, writes them through Preferences,
 * then pushes the font and grid/text choices to every open ParentFrame; destroy detaches the
 * listeners that createUI attached.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybFontChooser;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class ResultsPage extends BasePage implements ActionListener, ItemListener {
   /**
    * The _opt_ fields hold the page's working copy of each preference: readSettings fills them,
    * createUI reads them, and acceptChanges overwrites them from the controls before saving.
    */
   private String _opt_nulls;

   private int _opt_maxDisplayRows;
   private int _opt_truncationLength;
   private boolean _opt_showMultipleResultSets;
   private boolean _opt_autoRefetch;
   /**
    * Holds one of the Preferences.PRINT_RESULT_SET_TO_CONSOLE_* constants once acceptChanges has
    * run; on load it is whatever the stored int option is.
    */
   private int _opt_printResultSetToConsole;
   private boolean _opt_showRowNumber;
   /**
    * Either "<system>", "<editor>" or a description built by Preferences.createFontDescription;
    * createResultSetFontPanel picks the radio button by comparing against the two literal markers.
    */
   private String _opt_resultSetFont;
   private boolean _opt_useGridsForResults;
   //
   //  Controls
   //
   private SybCheckBox _showMultipleResultSets;
   private SybCheckBox _autoRefetch;
   private JTextField _nullsField;
   /**
    * Combo whose visible strings are paired by index with Integer user data; acceptChanges reads
    * the Integer, not the text.
    */
   private UserDataComboBox _maxDisplayRows;
   private JTextField _truncationLength;
   private SybRadioButton _printLastResultSetToConsole;
   private SybRadioButton _printAllResultSetsToConsole;
   private SybRadioButton _printNoResultSetsToConsole;
   private SybCheckBox _showRowNumber;
   private SybRadioButton _systemFont;
   private SybRadioButton _editorFont;
   private SybRadioButton _customFont;
   private JTextField _fontName;
   private JButton _browseFont;
   /**
    * Both buttons are created whether or not their panel is shown, because acceptChanges always
    * reads _grids.
    */
   private SybRadioButton _grids = null;
   private SybRadioButton _text = null;
   /**
    * The font last chosen in the chooser or loaded from preferences; it is kept when the user
    * switches to the system or editor font, so switching back to custom restores it.
    */
   private Font _customFontObject = null;

   ResultsPage(CustomizeDialog dialog, ISQLConnection c) {
      super(dialog, c);
      // Must run before createUI, since every control takes its initial state from the _opt_
      // fields.
      readSettings();
      createUI();
   }

   private void readSettings() {
      _opt_printResultSetToConsole = Preferences.getIntOption(null, "printResultSetToConsole");
      _opt_showMultipleResultSets = Preferences.getBooleanOption(null, "showMultipleResultSets");
      _opt_maxDisplayRows = Preferences.getIntOption(null, "maxRowsFetchedForUI");
      _opt_showRowNumber = Preferences.getBooleanOption(null, "showRowNumber");

      // Connection-scoped options can only be read from a live connection; when disconnected,
      // fixed defaults are used and createUI later disables the matching controls.
      if (_connection.isConnected()) {
         _opt_autoRefetch = Preferences.getBooleanOption(_connection, "Auto_refetch");
         _opt_truncationLength = Preferences.getIntOption(_connection, "Truncation_length");
         _opt_nulls = Preferences.getStringOption(_connection, "NULLS");
      }
      else {
         _opt_autoRefetch = true;
         _opt_truncationLength = Preferences.DEFAULT_TRUNCATION_LENGTH;
         _opt_nulls = "(NULL)";
      }
      // These overloads take no connection, unlike the null-connection calls above.
      _opt_resultSetFont = Preferences.getStringOption("resultSetFont");
      _customFontObject = Preferences.getFontOption("resultSetFont");
      _opt_useGridsForResults = Preferences.getBooleanOption("useGridsForResults");
   }

   @Override
   public void destroy() {
      _nullsField = null;
      _maxDisplayRows = null;
      _truncationLength = null;
      // Only controls that had listeners attached in createUI need removal; the rest are simply
      // dropped.
      _showMultipleResultSets.removeItemListener(this);
      _showMultipleResultSets = null;
      _printLastResultSetToConsole = null;
      _printAllResultSetsToConsole = null;
      _printNoResultSetsToConsole = null;
      _autoRefetch = null;
      _showRowNumber = null;
      _systemFont.removeItemListener(this);
      _systemFont = null;
      _editorFont.removeItemListener(this);
      _editorFont = null;
      _customFont.removeItemListener(this);
      _customFont = null;
      _browseFont.removeActionListener(this);
      _browseFont = null;
      _grids = null;
      _text = null;

      super.destroy();
   }

   private void createUI() {
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      setLayout(new GridBagLayout());
      final GridBagConstraints c = new GridBagConstraints();
      // One GridBagConstraints is reused for every add; GridBagLayout copies the constraints on
      // add, so changing fields afterwards does not affect components already placed.
      c.anchor = GridBagConstraints.WEST;
      final Insets C  = new Insets(0,0,5,5);
      final Insets Cl = new Insets(0,0,5,0);
      int n = 0;
      SybLabel l = null;

      _nullsField = new JTextField(16);
      _nullsField.setText(_opt_nulls);
      Dimension d = _nullsField.getPreferredSize();
      // Unbounded maximum width with preferred height, so the field may grow sideways but not
      // vertically.
      d.width = Integer.MAX_VALUE;
      _nullsField.setMaximumSize(d);
      final SybLabel nullsLabel = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                  "Display null values as:"));
      nullsLabel.setLabelFor(_nullsField);
      // Column 0 holds labels with no extra width; column 1 holds the editor, which takes all
      // spare width (weightx 1, horizontal fill).
      c.gridx = 0; c.gridy = n; c.weightx = 0; c.fill = GridBagConstraints.NONE; c.insets = C;
      add(nullsLabel, c);
      c.gridx = 1; c.gridy = n; c.weightx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.insets = Cl;
      add(_nullsField, c);

      ++n;

      // Parallel to maxDisplayRowsObjects: entry i's label maps to entry i's Integer, and "display
      // all" maps to Integer.MAX_VALUE.
      final String maxDisplayRowsStrings[] =
         { ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                      "DisplayAllRows"), "50", "100", "500",
           "1000", "5000" };
      final Object maxDisplayRowsObjects[] =
         { new Integer(Integer.MAX_VALUE), new Integer(50), new Integer(100),
         new Integer(500), new Integer(1000), new Integer(5000) };
      _maxDisplayRows = new UserDataComboBox(maxDisplayRowsStrings, maxDisplayRowsObjects);
      // The stored limit rounds up to the nearest listed choice; for example 75 selects index 2
      // (100), 5000 selects index 5, and 6000 or more selects index 0 (display all).
      if (_opt_maxDisplayRows <= 50) {
         _maxDisplayRows.setSelectedIndex(1);
      } else if (_opt_maxDisplayRows <= 100) {
         _maxDisplayRows.setSelectedIndex(2);
      } else if (_opt_maxDisplayRows <= 500) {
         _maxDisplayRows.setSelectedIndex(3);
      } else if (_opt_maxDisplayRows <= 1000) {
         _maxDisplayRows.setSelectedIndex(4);
      } else if (_opt_maxDisplayRows <= 5000) {
         _maxDisplayRows.setSelectedIndex(5);
      } else {
         _maxDisplayRows.setSelectedIndex(0);
      }
      d = _maxDisplayRows.getPreferredSize();

      d.width =  Integer.MAX_VALUE;
      _maxDisplayRows.setMaximumSize(d);
      l = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                               "Maximum number of rows to display:"));
      l.setLabelFor(_maxDisplayRows);
      c.gridx = 0; c.gridy = n; c.weightx = 0; c.fill = GridBagConstraints.NONE; c.insets = C;
      add(l, c);
      c.gridx = 1; c.gridy = n; c.weightx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.insets = Cl;
      add(_maxDisplayRows, c);

      ++n;

      _truncationLength = new JTextField(16);
      _truncationLength.setText(Integer.toString(_opt_truncationLength));
      d = _truncationLength.getPreferredSize();
      d.width = Integer.MAX_VALUE;
      _truncationLength.setMaximumSize(d);
      l = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                               "TruncationLength"));
      l.setLabelFor(_truncationLength);
      c.gridx = 0; c.gridy = n; c.weightx = 0; c.fill = GridBagConstraints.NONE; c.insets = C;
      add(l, c);
      c.gridx = 1; c.gridy = n; c.weightx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.insets = Cl;
      add(_truncationLength, c);

      ++n;

      _showMultipleResultSets = new SybCheckBox(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                           "Show multiple result sets"));
      // Selected before the listener is attached, so this initial state does not trigger
      // enableControls.
      _showMultipleResultSets.setSelected(_opt_showMultipleResultSets);
      _showMultipleResultSets.addItemListener(this);
      c.gridx = 0; c.gridy = n; c.weightx = 0; c.fill = GridBagConstraints.NONE; c.insets = C;
      add(_showMultipleResultSets, c);

      ++n;

      _showRowNumber = new SybCheckBox(ISQLResource.getISQLString(GeneralResourcesBase.getName(), "ShowRowNumber"));
      _showRowNumber.setSelected(_opt_showRowNumber);
      c.gridx = 0; c.gridy = n; c.weightx = 0; c.fill = GridBagConstraints.NONE; c.insets = C;
      add(_showRowNumber, c);

      ++n;

      _autoRefetch = new SybCheckBox(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                "Automatically refetch results"));
      _autoRefetch.setSelected(_opt_autoRefetch);
      c.gridx = 0; c.gridy = n; c.weightx = 0; c.fill = GridBagConstraints.NONE; c.insets = C;
      add(_autoRefetch, c);

      ++n;

      JPanel printResultSetPanel = createPrintResultSetPanel();
      // Exactly one of the console-printing panel and the grid/text panel is added, depending on
      // whether the database type is 1; both are built either way.
      if (_connection.getDatabaseType() != 1) {
          c.gridx = 0; c.gridy = n; c.weightx = 0; c.gridwidth = 2; c.fill = GridBagConstraints.HORIZONTAL; c.insets = C;
          add(printResultSetPanel, c);

          ++n;
      }
      JPanel gridVersusTextPanel = createGridVersusTextPanel();
      if (_connection.getDatabaseType() == 1) {
          c.gridx = 0; c.gridy = n; c.weightx = 0; c.gridwidth = 2; c.fill = GridBagConstraints.HORIZONTAL; c.insets = C;
          add(gridVersusTextPanel, c);

          ++n;
      }
      // gridwidth is still 2 from whichever panel was added above.
      c.gridx = 0; c.gridy = n; c.weightx = 0; c.gridwidth = 2; c.fill = GridBagConstraints.HORIZONTAL; c.insets = C;
      add(createResultSetFontPanel(), c);

      ++n;

      // Glue with weighty 1 soaks up extra vertical space, keeping the rows packed at the top.
      c.gridx = 0; c.gridy = n; c.weightx = 0; c.weighty = 1; c.fill = GridBagConstraints.VERTICAL; c.insets = C;
      add(Box.createVerticalGlue(), c);
      //
      //  Disable these when we're not connected.
      //
      if (! _connection.isConnected()) {
         _autoRefetch.setEnabled(false);
         _truncationLength.setEnabled(false);
         // l at this point is the truncation-length label, the last label assigned above.
         l.setEnabled(false);
         _nullsField.setEnabled(false);
         nullsLabel.setEnabled(false);
      }
   }

   /**
    * Builds the titled grid/text chooser: a question label, then each radio button followed by its
    * explanation indented 20 pixels. c.insets.left is set before each explanation and reset to 0
    * after it, so the buttons stay flush left.
    */
   private JPanel createGridVersusTextPanel() {
      ISQLResource isqlr = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createTitledBorder(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                                "ResultsFormat")));
      final GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.LINE_START;
      c.gridy = 0;

      final SybLabel label = new SybLabel(isqlr.getISQLString("HOW_DO_YOU_WANT_RESULTS_DISPLAYED"));
      c.gridx = 0;
      panel.add(label, c);
      c.gridy++;
      _grids = new SybRadioButton(isqlr.getISQLString("GRIDS"));
      panel.add(_grids, c);
      c.gridy++;

      final SybLabel label2 = new SybLabel(isqlr.getISQLString("GRIDS_EXPLANATION"));
      c.insets.left = 20;
      panel.add(label2, c);
      c.insets.left = 0;
      c.gridy++;

      _text = new SybRadioButton(isqlr.getISQLString("TEXT"));
      panel.add(_text, c);
      c.gridy++;

      final SybLabel label3 = new SybLabel(isqlr.getISQLString("TEXT_EXPLANATION"));
      c.insets.left = 20;
      panel.add(label3, c);
      c.insets.left = 0;
      c.gridy++;

      // Grouping makes the two choices exclusive; exactly one is selected below from
      // _opt_useGridsForResults.
      final ButtonGroup bg = new ButtonGroup();
      bg.add(_grids);
      bg.add(_text);

      if (_opt_useGridsForResults) {
         _grids.setSelected(true);
      } else {
         _text.setSelected(true);
      }

      return panel;
   }

   /**
    * Builds the console-mode group of three exclusive radio buttons, selecting the one matching
    * the stored option; any unrecognised value selects "none".
    */
   private JPanel createPrintResultSetPanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
      panel.setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder(ISQLResource.getISQLString(GeneralResourcesBase.getName(),"ConsoleMode")),
         BorderFactory.createEmptyBorder(5,5,5,5)));

      SybLabel lbl = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                             "PrintResultSetToConsole"));
      _printLastResultSetToConsole = new SybRadioButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                                   "PrintResultSetToConsoleLast"));
      _printAllResultSetsToConsole = new SybRadioButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                                   "PrintResultSetToConsoleAll"));
      _printNoResultSetsToConsole = new SybRadioButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                                  "PrintResultSetToConsoleNone"));

      // 0 = last result set, 2 = all result sets, anything else = none
      if (_opt_printResultSetToConsole == Preferences.PRINT_RESULT_SET_TO_CONSOLE_LAST) {
         _printLastResultSetToConsole.setSelected(true);
      }
      else if (_opt_printResultSetToConsole == Preferences.PRINT_RESULT_SET_TO_CONSOLE_ALL) {
         _printAllResultSetsToConsole.setSelected(true);
      }
      else {
         _printNoResultSetsToConsole.setSelected(true);
      }

      ButtonGroup group = new ButtonGroup();
      group.add(_printLastResultSetToConsole);
      group.add(_printNoResultSetsToConsole);
      group.add(_printAllResultSetsToConsole);

      panel.add(lbl);
      panel.add(_printLastResultSetToConsole);
      panel.add(_printNoResultSetsToConsole);
      panel.add(_printAllResultSetsToConsole);

      return panel;
   }

   /**
    * Builds the font group: three exclusive radio buttons plus a read-only font description and a
    * browse button. Listeners are attached before the initial selection, so the setSelected call
    * below fires itemStateChanged and enableControls sets the first enabled state. That relies on
    * _showMultipleResultSets and the console radio buttons already existing, which the order of
    * calls in createUI guarantees.
    */
   private JPanel createResultSetFontPanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                     "FontGroupBox")),
         BorderFactory.createEmptyBorder(5,5,5,5)));

      final SybLabel l = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),"WhichFontToUseForRST"));
      _systemFont = new SybRadioButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                  "RSTFontSystemFont"));
      _editorFont = new SybRadioButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                  "RSTFontEditorFont"));
      _customFont = new SybRadioButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                                  "RSTFontCustomFont"));

      ButtonGroup bg = new ButtonGroup();
      bg.add(_systemFont);
      bg.add(_editorFont);
      bg.add(_customFont);

      _systemFont.addItemListener(this);
      _editorFont.addItemListener(this);
      _customFont.addItemListener(this);

      _fontName = new JTextField(20);
      final Dimension preferred = _fontName.getPreferredSize();
      final Dimension max       = _fontName.getMaximumSize();

      // Capping the maximum height at the preferred height stops BoxLayout from stretching the
      // field vertically.
      max.height = preferred.height;
      _fontName.setMaximumSize(max);
      // The field only displays the chosen font; it changes only through handleBrowseFont.
      _fontName.setEditable(false);

      _browseFont = new SybButton(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                                             "BrowseFont"));
      _browseFont.addActionListener(this);

      // Any stored value other than the two markers is treated as a custom font.
      if (_opt_resultSetFont.equals("<system>")) {
         _systemFont.setSelected(true);
      }
      else if (_opt_resultSetFont.equals("<editor>")) {
         _editorFont.setSelected(true);
      }
      else
         _customFont.setSelected(true);

      setFontDescription();

      panel.add(l);
      panel.add(_systemFont);
      panel.add(_editorFont);
      panel.add(_customFont);

      JPanel fontPanel = new JPanel();
      // Left padding of 16 indents the font row under the radio buttons.
      fontPanel.setBorder(BorderFactory.createEmptyBorder(0,16,0,0));
      fontPanel.setLayout(new BoxLayout(fontPanel,BoxLayout.X_AXIS));
      fontPanel.add(_fontName);
      fontPanel.add(Box.createHorizontalStrut(10));
      fontPanel.add(_browseFont);
      fontPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      panel.add(fontPanel);

      return panel;
   }

   /**
    * Enables the font row only while the custom font is selected, and allows "print all result
    * sets" only while multiple result sets are shown. If "all" is selected when that checkbox is
    * cleared, selection moves to "last" first, so a disabled button is never left selected.
    */
   private void enableControls() {
      boolean customIsSelected = _customFont.isSelected();
      _fontName.setEnabled(customIsSelected);
      _browseFont.setEnabled(customIsSelected);
      boolean multipleResultSetsSelected = _showMultipleResultSets.isSelected();
      if (!multipleResultSetsSelected && _printAllResultSetsToConsole.isSelected())
         _printLastResultSetToConsole.setSelected(true);
      _printAllResultSetsToConsole.setEnabled(multipleResultSetsSelected);
   }


   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == _browseFont) {
         handleBrowseFont();
      }
   }

   /**
    * Reacts to both checking and clearing of the multiple-result-sets box, but only to SELECTED
    * events from the font radio buttons; each switch in the button group also yields a SELECTED
    * event for the newly chosen button, so deselection events add nothing.
    */
   public void itemStateChanged(ItemEvent e) {
      if (e.getSource() == _showMultipleResultSets ||
          e.getStateChange() == ItemEvent.SELECTED) {
         enableControls();
      }
   }

   /**
    * Opens the font chooser, owned by the enclosing Dialog, starting from the current custom font.
    * If there is none yet, it starts from the default font of a fresh JTable. A null result leaves
    * the current font and description unchanged.
    */
   private void handleBrowseFont() {
      Dialog dialog = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, this);
      Font initialFont;
      if (_customFontObject != null) {
         initialFont = _customFontObject;
      }
      else {
         JTable table = new JTable();
         initialFont = table.getFont();
      }
      Font selectedFont = SybFontChooser.create(dialog, initialFont);
      if (selectedFont != null) {
         _customFontObject = selectedFont;
         setFontDescription();
      }
   }

   /**
    * Shows the custom font as size, a dot, then family. The size is multiplied by three quarters
    * and rounded to the nearest integer through integer division: size 16 gives (48+2)/4 = 12,
    * size 13 gives 41/4 = 10, and size 14 gives 44/4 = 11.
    */
   private void setFontDescription() {
      if (_customFontObject == null)
         _fontName.setText("");
      else {
         StringBuffer buffer = new StringBuffer(64);
         buffer.append(((_customFontObject.getSize() * 3) + 2) / 4 );
         buffer.append('.');
         buffer.append(_customFontObject.getFamily());
         _fontName.setText(buffer.toString());
      }
   }

   /**
    * Copies every control into the _opt_ fields, saves them, and then updates open windows. The
    * text of the nulls field is trimmed before saving.
    */
   public void acceptChanges() {
      _opt_nulls = _nullsField.getText().trim();
      try {
          int selectedIndex = _maxDisplayRows.getSelectedIndex();
          // getSelectedIndex returns -1 when nothing is selected; the previous limit is then kept.
          if(selectedIndex != -1){
            _opt_maxDisplayRows = ((Integer)_maxDisplayRows.getUserData(selectedIndex)).intValue();
          }
      } catch (NumberFormatException ex) { }
      try {
         // Non-numeric text leaves the previous truncation length in place.
         _opt_truncationLength = Integer.parseInt(_truncationLength.getText());
      } catch (NumberFormatException ex) { }
      _opt_showMultipleResultSets = _showMultipleResultSets.isSelected();
      if (_printLastResultSetToConsole.isSelected())
         _opt_printResultSetToConsole = Preferences.PRINT_RESULT_SET_TO_CONSOLE_LAST;
      else if (_printAllResultSetsToConsole.isSelected())
         _opt_printResultSetToConsole = Preferences.PRINT_RESULT_SET_TO_CONSOLE_ALL;
      else
         _opt_printResultSetToConsole = Preferences.PRINT_RESULT_SET_TO_CONSOLE_NONE;
      _opt_autoRefetch = _autoRefetch.isSelected();
      _opt_showRowNumber = _showRowNumber.isSelected();
      String oldRSF = _opt_resultSetFont;
      // If custom is selected but no font was ever chosen, the setting falls back to "<system>";
      // if no font radio is selected, the old string is kept.
      if (_systemFont.isSelected()) {
         _opt_resultSetFont = "<system>";
      }
      else if (_editorFont.isSelected()) {
         _opt_resultSetFont = "<editor>";
      }
      else if (_customFont.isSelected()) {
         if (_customFontObject != null) {
            _opt_resultSetFont = Preferences.createFontDescription(_customFontObject);
         }
         else
            _opt_resultSetFont = "<system>";
      }
      _opt_useGridsForResults = _grids.isSelected();
      // Options passed _connection are stored against the connection; those passed null are
      // global.
      Preferences.setStringOption(_connection, "NULLS", _opt_nulls);
      Preferences.setIntOption(null, "maxRowsFetchedForUI", _opt_maxDisplayRows);
      Preferences.setIntOption(_connection, "Truncation_length", _opt_truncationLength);
      Preferences.setBooleanOption(null, "showMultipleResultSets", _opt_showMultipleResultSets);
      Preferences.setIntOption(null, "printResultSetToConsole", _opt_printResultSetToConsole);
      Preferences.setBooleanOption(_connection, "Auto_refetch", _opt_autoRefetch);
      Preferences.setBooleanOption(null, "showRowNumber", _opt_showRowNumber);
      Preferences.setStringOption(null, "resultSetFont", _opt_resultSetFont);
      Preferences.setBooleanOption(null, "useGridsForResults", _opt_useGridsForResults);

      // Result tables are re-fonted only when the font string actually changed, including when it
      // had no earlier value.
      if ((oldRSF == null && _opt_resultSetFont != null) ||
         (oldRSF != null && _opt_resultSetFont != null && !oldRSF.equals(_opt_resultSetFont))) {
         Object [] frames = WindowManager.getParentFrames();
         for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof ParentFrame)
               ((ParentFrame) frames[i]).updateResultSetTableFont();
         }
      }

      // The grid/text choice is pushed to every ParentFrame on each accept, whether or not it
      // changed.
      Object [] ppFrames = WindowManager.getParentFrames();
      for (int i = 0; i < ppFrames.length; i++) {
        if (ppFrames[i] instanceof ParentFrame)
          ((ParentFrame)ppFrames[i]).setShowResultsAsText(!_opt_useGridsForResults);
      }
   }

   public String getTitle() {
      return ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                        "Appearance");
   }

   public void showHelp() {
      ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_APPEARANCE");
   }

   public void updateHelp() {
      ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_APPEARANCE", true);
   }

   public Component getComponent() {
      return this;
   }

   public Icon getCustomizationGroupIcon() {
      return ISQLImages.getImageIcon("results16");
   }

}
