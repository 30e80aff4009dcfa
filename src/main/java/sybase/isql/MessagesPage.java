/*
 * Builds the Messages page of the options dialog, with a checkbox for timing SQL statements, a
 * checkbox for a separate messages pane and a text field for the default number of message lines.
 * The constructor first loads the three preference values into the _opt_ fields, then builds the
 * components from those fields. acceptChanges reads the components back into the same fields and
 * writes all three preferences. The timing preference belongs to the connection, while the other
 * two are passed a null connection.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class MessagesPage extends BasePage
{
	// options
	private int _opt_messageLines;
	private boolean _opt_timeCommands;
	private boolean _opt_showSeparateMessagesPane;

	// components
	private SybCheckBox _timeCommands;
	private JTextField _messageLines;
	private SybCheckBox _showSeparateMessagesPane;

	MessagesPage(CustomizeDialog d, ISQLConnection connection)
	{
		super(d, connection);
		// readSettings must run before createUI, because the components are initialised from the
		// _opt_ fields; in the other order they would show the field defaults (0 and false).
		readSettings();
		createUI();
	}

	private void readSettings()
	{
		_opt_messageLines = Preferences.getIntOption(null, "defaultMessagesPaneHeight");

		_opt_showSeparateMessagesPane = Preferences.getBooleanOption(null,
			"showSeparateMessagesPane");

		// Timing is read from the connection only when one is live; otherwise the box shows
		// checked and createTimeCommandsPanel disables it, so the user cannot change it.
		if (_connection.isConnected())
			_opt_timeCommands = Preferences.getBooleanOption(_connection, "ISQL_command_timing");
		else
			_opt_timeCommands = true;
	}

	private void createUI()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		add(createTimeCommandsPanel());

		// Show separate messages pane
		_showSeparateMessagesPane = new SybCheckBox(
				ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Show separate messages pane"));

		if (_opt_showSeparateMessagesPane)
			_showSeparateMessagesPane.setSelected(true);

		add(_showSeparateMessagesPane);

		// Messages Lines
		add(createMessagesLinesPanel());

		// Misc
		add(Box.createVerticalGlue());
	}

	public String getTitle()
	{
		return ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Messages");
	}

	public void destroy()
	{
		// Drops the component references before the base class cleans up.
		_messageLines = null;
		_timeCommands = null;
		super.destroy();
	}

	public void showHelp()
	{
		ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_MESSAGES");
	}

	public void updateHelp()
	{
		ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_MESSAGES", true);
	}

	//
	// implementations
	// Customizable interface
	//

	public Component getComponent()
	{
		return this;
	}

	private JPanel createMessagesLinesPanel()
	{
		JPanel optionRow = new JPanel();
		optionRow.setLayout(new BoxLayout(optionRow, BoxLayout.X_AXIS));
		optionRow.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

		JLabel label = new SybLabel(
			ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Default number of lines in Messages pane:"));
		_messageLines = new JTextField(16);
		_messageLines.setText(Integer.toString(_opt_messageLines));
		Dimension d = _messageLines.getPreferredSize();
		// An unbounded maximum width lets the horizontal BoxLayout stretch the field across the
		// row, while its height stays at the preferred height instead of growing in the vertical
		// page layout.
		d.width = Integer.MAX_VALUE;
		_messageLines.setMaximumSize(d);
		label.setLabelFor(_messageLines);
		optionRow.add(label);
		optionRow.add(Box.createRigidArea(new Dimension(5, 0)));
		optionRow.add(_messageLines);
		// Alignment 0 left-aligns this row, so it lines up with the checkbox added directly to the
		// page.
		optionRow.setAlignmentX(0);
		return optionRow;
	}

	private JPanel createTimeCommandsPanel()
	{
		ISQLResource res = ISQLResource.getISQLResource(GeneralResourcesBase.getName());
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

		// The resource bundle is fetched once and reused, instead of the static lookup used for
		// the other labels.
		_timeCommands = new SybCheckBox(res.getISQLString("Measure execution time for SQL statements"));
		_timeCommands.setSelected(_opt_timeCommands);
		p.add(_timeCommands);

		// Always disabled, if not connected
		if (!_connection.isConnected())
			_timeCommands.setEnabled(false);

		return p;
	}

	public void acceptChanges()
	{

		// A disabled checkbox still reports its selection, so when there is no connection this
		// stays true, as set in readSettings.
		_opt_timeCommands = _timeCommands.isSelected();
		_opt_showSeparateMessagesPane = _showSeparateMessagesPane.isSelected();

		try
		{
			// If the text does not parse (for example "12a", an empty field or a value above
			// Integer.MAX_VALUE), the exception is swallowed and the value loaded in readSettings
			// is written back unchanged.
			_opt_messageLines = Integer.parseInt(_messageLines.getText());
		}
		catch (NumberFormatException ex)
		{
		}

		// All three preferences are written on every accept, whether or not the user changed them.
		Preferences.setBooleanOption(_connection, "ISQL_command_timing", _opt_timeCommands);
		Preferences.setBooleanOption(null, "showSeparateMessagesPane", _opt_showSeparateMessagesPane);
		Preferences.setIntOption(null, "defaultMessagesPaneHeight", _opt_messageLines);
	}

	public Icon getCustomizationGroupIcon()
	{
		return ISQLImages.getImageIcon("message16");
	}
}
