/*
 * German counterpart of TableBrowserResources, mapping the same keys to German texts; the _de
 * suffix follows the standard resource bundle naming that selects a class by locale.
 */
package sybase.isql;

public class TableBrowserResources_de extends TableBrowserResourcesBase {
  /**
   * Keys must stay identical to those in TableBrowserResources; only the second element of each
   * pair is translated.
   */
  static final Object[][] _contents = {{"Select Table", "Tabelle auswählen"},
    {"1.", "1."},
    {"2.", "2."},
    {"OK", "OK"},
    {"Cancel", "Abbrechen"},
    {"Show Columns...", "&Spalten anzeigen..."},
    {"Tables", "&Tabellen anzeigen"},
    {"System tables", "S&ystemtabellen anzeigen"},
    {"Views", "&Ansichten anzeigen"},
    {"Type the first few characters of the table you're looking for", "&Geben Sie die ersten Zeichen der Tabelle ein, die Sie suchen."},
    {"Show owner names", "&Eigentümernamen anzeigen"},
    {"Click the table you want, then click OK or Show Columns", "&Klicken Sie auf die gewünschte Tabelle und auf OK oder \"Spalten anzeigen\""},
    {"Help", "Hilfe"},
    {"Select Column", "Spalte auswählen"},
    {"Columns in {0}", "&Spalten in {0}:"}
  };

  public Object[][] getContents() {
    return (_contents);
  }
}
