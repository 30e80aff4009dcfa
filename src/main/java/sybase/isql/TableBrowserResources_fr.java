/*
 * Maps English label text to French label text through a table of key/value string pairs that
 * getContents hands back.
 */
package sybase.isql;

public class TableBrowserResources_fr extends TableBrowserResourcesBase
{
    /**
     * Each row is {key, value}, and the key must match the lookup text exactly; several values add
     * an ampersand before one letter, and the last row keeps the {0} placeholder.
     */
    static final Object[][] _contents =
        { 
            { "Select Table",   "S\u00e9lectionner la table" },
            { "1.", "1." },
            { "2.", "2." },
            { "OK", "OK" },
            { "Cancel",                 "Annuler" },
            { "Show Columns...",        "A&fficher les colonnes..." },
            { "Tables",                 "Afficher les &tables", },
            { "System tables",          "Afficher les tables &syst\u00e8me", },
            { "Views",                  "Afficher les &vues", },
            { "Type the first few characters of the table you\'re looking for", 
              "Entrez les &premiers caract\u00e8res de la table recherch\u00e9e", },
            { "Show owner names",       "Afficher les noms des pr&opri\u00e9taires", },
            { "Click the table you want, then click OK or Show Columns",
              "C&liquez sur la table voulue, puis sur OK ou sur Afficher les colonnes", },
            { "Help",                   "Aide", },
            { "Select Column",          "S\u00e9lectionner la colonne", },
            { "Columns in {0}",         "&Colonnes dans {0} :", },
        };

    /**
     * Returns the shared static array itself rather than a copy, so any change made through it is
     * seen by every caller.
     */
    public Object[][] getContents() { return _contents; }

}
