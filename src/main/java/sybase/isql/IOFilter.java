/*
 * Decorator base for IO: every method forwards its arguments unchanged to the wrapped _io. A
 * subclass overrides only the calls it alters and can still reach the wrapped IO through the
 * protected field. A plain IOFilter therefore behaves exactly like the IO it wraps.
 */
package sybase.isql;

import javax.swing.JComponent;

// An IO that hands everything on to another IO; subclasses override what they change.
class IOFilter implements IO
{
    /**
     * Must not be null: every method dereferences it without a check. It is protected so
     * subclasses can call the wrapped IO directly.
     */
    protected IO _io;

    IOFilter(IO io)
    {
        _io = io;
    }

    public void writeln(String message, int type)
    {
        _io.writeln(message, type);
    }

    public void writeln(Exception exception, String message, int type)
    {
        _io.writeln(exception, message, type);
    }

    public int promptForOption(int type, String title, String message, String[] options, int defaultOption)
    {
        return _io.promptForOption(type, title, message, options, defaultOption);
    }

    public int promptForOptionWithAccessory(int type, String title, String message, String[] options,
                                            int defaultOption, int defaultFocusOption, JComponent accessory,
                                            String checkBoxText)
    {
        return _io.promptForOptionWithAccessory(type, title, message, options, defaultOption,
                                                defaultFocusOption, accessory, checkBoxText);
    }

    public void promptForData(String title, String[] names, Class[] types, Object[] defaults, int repeat,
                              IODataClient client)
    {
        _io.promptForData(title, names, types, defaults, repeat, client);
    }

    public void showProgress(String message, int progress)
    {
        _io.showProgress(message, progress);
    }

    public void displayTable(String title, String[] columnNames, String[][] cells)
    {
        _io.displayTable(title, columnNames, cells);
    }
}
