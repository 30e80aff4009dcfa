/*
 * Supplies German display strings for the procedure browser, keyed by the same strings as the
 * English table so that each lookup in ProcedureBrowser resolves. The '&' markers sit before
 * different letters than in the English values.
 */
package sybase.isql;

public class ProcedureBrowserResources_de extends ProcedureBrowserResourcesBase
{
    static final Object[][] _contents =
    {
        {"Lookup Procedure Name", "Prozedurnamen nachschlagen"},
        {"1.", "1."},
        {"2.", "2."},
        {"OK", "OK"},
        {"Cancel", "Abbrechen"},
        {"Type the first few characters of the procedure you're looking for", "&Geben Sie die ersten Zeichen der Prozedur ein, die Sie suchen"},
        {"Click the procedure you want, then click OK", "&Klicken Sie auf die gew\u00fcnschte Prozedur und dann auf OK"},
        {"Help", "Hilfe"},
        {"ShowOwnerNames", "&Eigent\u00fcmernamen anzeigen"},
        {"ShowSystemObjects", "&Systemobjekte zeigen"}
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
