/*
 * Supplies the English texts for the table and column browser dialogs as pairs: each key is the
 * string passed to getISQLString, and the value is the text shown.
 */
package sybase.isql;

public class TableBrowserResources extends TableBrowserResourcesBase {
  static final Object[][] _contents = {{"Select Table", "Select Table"},
    {"1.", "1."},
    {"2.", "2."},
    {"OK", "OK"},
    {"Cancel", "Cancel"},
    {"Show Columns...", "Show &Columns..."},
    {"Tables", "Show &tables"},
    {"System tables", "Show &system tables"},
    {"Views", "Show &views"},
    {"Type the first few characters of the table you're looking for", "T&ype the first few characters of the table you're looking for"},
    {"Show owner names", "Show &owner names"},
    {"Click the table you want, then click OK or Show Columns", "C&lick the table you want, then click OK or Show Columns"},
    {"Help", "Help"},
    {"Select Column", "Select Column"},
    {"Columns in {0}", "&Columns in {0}:"}
  };

  /**
   * Returns the shared table itself, not a copy.
   */
  public Object[][] getContents() {
    return (_contents);
  }
}
