package sybase.isql;

import javax.swing.JComponent;

// Where messages, prompts and progress of a connection go: the console or
// a window.  Message types: 0 = information, 1 = warning, 2 = error,
// 3 = shown even in quiet mode.
interface IO
{
    void writeln(String message, int type);

    void writeln(Exception exception, String message, int type);

    int promptForOption(int type, String title, String message, String[] options, int defaultOption);

    int promptForOptionWithAccessory(int type, String title, String message, String[] options,
                                     int defaultOption, int defaultFocusOption, JComponent accessory,
                                     String checkBoxText);

    void promptForData(String title, String[] names, Class[] types, Object[] defaults, int repeat,
                       IODataClient client);

    void showProgress(String message, int progress);

    void displayTable(String title, String[] columnNames, String[][] cells);
}
