/*
 * Supplies French text for the menu keys inherited from `MenuResourcesBase` as key/text rows
 * returned by `getContents`. Every base key appears once, each paired with one translation. Menu
 * labels put an ampersand before one letter; hints and the `NONE` placeholder have none. `EXIT`
 * sits in the File group right after `RUN_SCRIPT`, while `CONNECT` and `DISCONNECT` follow the
 * logging hints. The Help menu title is just "&?".
 */
package sybase.isql;

public class MenuResources_fr extends MenuResourcesBase
{
    /**
     * Static and built once at class initialization; each row is a two-element array holding the
     * base constant and its French text, such as `{EDIT, "&Edition"}`. `CONNECT` keeps its
     * trailing ellipsis here though its base key has none.
     */
    static final Object _contents[][] =
    {
        {FILE, "&Fichier"},
        {NEW, "&Nouveau"},
        {OPEN, "&Ouvrir..."},
        {CLOSE_WINDOW, "&Fermer la fenêtre"},
        {SAVE_QUERY, "&Enregistrer"},
        {SAVE_QUERY_AS, "Enregistrer &sous..."},
        {PRINT_QUERY, "&Imprimer..."},
        {RUN_SCRIPT, "E&xécuter un script..."},
        {EXIT, "&Quitter"},

        {EDIT, "&Edition"},
        {UNDO, "A&nnuler"},
        {REDO, "&Rétablir"},
        {CUT, "&Couper"},
        {COPY, "Co&pier"},
        {PASTE, "C&oller"},
        {DELETE, "&Supprimer"},
        {CLEAR_SQL, "&Effacer SQL"},
        {INSERT_FILE, "&Insérer un fichier..."},
        {SELECT_ALL, "Sélectionner &tout"},
        {FIND_REPLACE, "Rec&hercher/Remplacer..."},
        {FIND_NEXT, "Rechercher s&uivant"},
        {GO_TO_LINE, "Attein&dre..."},

        {SQL, "&SQL"},
        {EXECUTE, "&Exécuter"},
        {EXECUTE_HINT, "Exécute les instructions SQL"},
        {EXECUTE_SELECTION, "E&xécuter la sélection"},
        {EXECUTE_SELECTION_HINT, "Exécute les instructions sélectionnées"},
        {GET_PLAN, "Accéder au &plan"},
        {GET_PLAN_HINT, "Accède au plan pour l'instruction sélectionnée"},
        {STOP, "A&rrêter"},
        {STOP_HINT, "Interrompt l'instruction SQL"},
        {PREVIOUS_SQL, "&SQL précédent"},
        {PREVIOUS_SQL_HINT, "Rappelle l'instruction SQL précédente"},
        {SQL_HISTORY, "&Historique..."},
        {SQL_HISTORY_HINT, "Ouvre une liste avec l'historique des instructions SQL"},
        {NEXT_SQL, "SQL sui&vant"},
        {NEXT_SQL_HINT, "Rappelle l'instruction SQL suivante"},
        {START_LOGGING, "Démarrer la consi&gnation..."},
        {START_LOGGING_HINT, "Sauvegarde toutes les instructions SQL exécutées dans un fichier"},
        {STOP_LOGGING, "Arrêter la c&onsignation"},
        {STOP_LOGGING_HINT, "Interrompt l'enregistrement des instructions SQL dans le fichier journal"},
        {CONNECT, "&Connecter..."},
        {DISCONNECT, "&Déconnecter"},

        {DATA, "&Données"},
        {SAVE_RESULTS, "&Exporter..."},
        {IMPORT, "&Importer..."},

        {TOOLS, "&Outils"},
        {LOOKUP_TABLE, "Rechercher un nom de &table..."},
        {LOOKUP_PROCEDURE, "Rechercher un nom de &procédure..."},
        {EDIT_QUERY, "&Modifier la requête"},
        {INDEX_WIZARD, "Assistant de paramétrage d'ind&ex"},
        {OPTIONS, "&Options..."},

        {WINDOW, "Fenê&tre"},
        {NONE, "(Aucune)"},
        {NEW_WINDOW, "&Nouvelle fenêtre"},

        {HELP, "&?"},
        {HELP_INDEX, "Aide d'&Interactive SQL"},
        {HELP_SQL_SYNTAX, "Syntaxe &SQL"},
        {ONLINE_RESOURCES, "&Ressources en ligne iAnywhere"},
        {ABOUT, "A &propos d'Interactive SQL"},
        {CHECK_FOR_SOFTWARE_UPDATES, "&Mises à jour logicielles disponibles"}
    };

    public Object[][] getContents()
    {
        // Hands back the shared static array itself, not a copy, so all callers see the same rows.
        return _contents;
    }
}   // End of class MenuResources_fr
