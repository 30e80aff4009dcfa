/*
 * Supplies German text for the menu keys inherited from `MenuResourcesBase` as a table of key/text
 * rows returned by `getContents`. Each row pairs one base constant with its translation, and every
 * base key appears exactly once. Menu labels carry an ampersand before one letter, while hint
 * texts and the `NONE` placeholder carry none. Rows follow the menu grouping, except that
 * `DISCONNECT` and `EXIT` come after the logging hints and `NONE` precedes `NEW_WINDOW`.
 */
package sybase.isql;

public class MenuResources_de extends MenuResourcesBase
{
    /**
     * Built once when the class is initialized and shared by all instances; each row holds exactly
     * two elements, the base constant first and the German text second, for example `{FILE,
     * "&Datei"}`.
     */
    static final Object _contents[][] =
    {
        {FILE, "&Datei"},
        {NEW, "&Neu"},
        {OPEN, "Ö&ffnen..."},
        {CLOSE_WINDOW, "Fenste&r schließen"},
        {SAVE_QUERY, "&Speichern"},
        {SAVE_QUERY_AS, "Speichern &unter..."},
        {PRINT_QUERY, "&Drucken..."},
        {RUN_SCRIPT, "S&kript ausführen..."},
        {CONNECT, "&Verbinden..."},

        {EDIT, "&Bearbeiten"},
        {UNDO, "&Rückgängig"},
        {REDO, "&Wiederherstellen"},
        {CUT, "A&usschneiden"},
        {COPY, "&Kopieren"},
        {PASTE, "&Einfügen"},
        {DELETE, "&Löschen"},
        {CLEAR_SQL, "&SQL löschen"},
        {INSERT_FILE, "&Datei einfügen..."},
        {SELECT_ALL, "Alle &markieren"},
        {FIND_REPLACE, "Su&chen/Ersetzen..."},
        {FIND_NEXT, "Weitersuc&hen"},
        {GO_TO_LINE, "&Gehe zu..."},

        {SQL, "&SQL"},
        {EXECUTE, "&Ausführen"},
        {EXECUTE_HINT, "SQL-Anweisungen ausführen"},
        {EXECUTE_SELECTION, "Mar&kierte Anweisungen ausführen"},
        {EXECUTE_SELECTION_HINT, "Markierte Anweisungen ausführen"},
        {GET_PLAN, "P&lan abrufen"},
        {GET_PLAN_HINT, "Plan für die ausgewählte Anweisung abrufen"},
        {STOP, "&Stopp"},
        {STOP_HINT, "SQL-Anweisung unterbrechen"},
        {PREVIOUS_SQL, "V&orherige SQL-Anweisung"},
        {PREVIOUS_SQL_HINT, "Vorherige SQL-Anweisung wieder aufrufen"},
        {SQL_HISTORY, "Verlau&f..."},
        {SQL_HISTORY_HINT, "Liste vergangener SQL-Anweisungen aufrufen"},
        {NEXT_SQL, "&Nächste SQL-Anweisung"},
        {NEXT_SQL_HINT, "Nächste SQL-Anweisung wieder aufrufen"},
        {START_LOGGING, "P&rotokollierung starten..."},
        {START_LOGGING_HINT, "Alle ausgeführten SQL-Anweisungen in einer Datei speichern"},
        {STOP_LOGGING, "&Protokollierung stoppen"},
        {STOP_LOGGING_HINT, "Speichern der SQL-Anweisungen in der Logdatei stoppen"},

        {DISCONNECT, "&Trennen"},
        {EXIT, "&Beenden"},

        {DATA, "Da&ten"},
        {SAVE_RESULTS, "&Export..."},
        {IMPORT, "&Import..."},

        {TOOLS, "E&xtras"},
        {LOOKUP_TABLE, "Tabelle&nnamen nachschlagen..."},
        {LOOKUP_PROCEDURE, "&Prozedurnamen nachschlagen..."},
        {EDIT_QUERY, "&Abfrage bearbeiten"},
        {INDEX_WIZARD, "In&dexberater"},
        {OPTIONS, "&Optionen..."},

        {WINDOW, "&Fenster"},
        {NONE, "(Keines)"},
        {NEW_WINDOW, "&Neues Fenster"},

        {HELP, "&Hilfe"},
        {HELP_INDEX, "Interactive SQL-&Hilfe"},
        {HELP_SQL_SYNTAX, "&SQL-Syntax"},
        {ONLINE_RESOURCES, "iAnywhere &Online-Ressourcen"},
        {ABOUT, "&Info über Interactive SQL"},
        {CHECK_FOR_SOFTWARE_UPDATES, "Suche nach Software-&Updates"}
    };

    /**
     * Returns the static table itself rather than a copy, so every caller gets the same array and
     * a change to one of its rows would be visible to all callers.
     */
    public Object[][] getContents()
    {
        return _contents;
    }
}   // End of class MenuResources_de
