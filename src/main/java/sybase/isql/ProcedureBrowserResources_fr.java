/*
 * Supplies French display strings for the procedure browser, with the same keys as the English
 * table and the same table-returning getContents. Step numbers and "OK" are unchanged, and the '&'
 * markers sit before different letters than in English.
 */
package sybase.isql;

public class ProcedureBrowserResources_fr extends ProcedureBrowserResourcesBase
{
    static final Object[][] _contents =
    {
        {"Lookup Procedure Name", "Rechercher un nom de proc\u00e9dure"},
        {"1.", "1."},
        {"2.", "2."},
        {"OK", "OK"},
        {"Cancel", "Annuler"},
        {"Type the first few characters of the procedure you're looking for", "&Entrez les premiers caract\u00e8res de la proc\u00e9dure recherch\u00e9e"},
        {"Click the procedure you want, then click OK", "&Cliquez sur la proc\u00e9dure voulue, puis sur OK"},
        {"Help", "Aide"},
        {"ShowOwnerNames", "Afficher les noms des &propri\u00e9taires"},
        {"ShowSystemObjects", "Afficher les &objets syst\u00e8me"}
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
