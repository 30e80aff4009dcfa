/*
 * Supplies translated label text for the table and column selection strings as key/value pairs
 * returned by getContents, with values written as Unicode escapes.
 */
package sybase.isql;

public class TableBrowserResources_ja extends TableBrowserResourcesBase
{
    /**
     * Keys repeat the English text exactly and must stay identical to it; the numbered and OK keys
     * map to themselves, several values end with a parenthesised ampersand letter, and in the last
     * row {0} moves to the front of the value.
     */
    static final Object[][] _contents =
        { 
            { "Select Table",   "\u30c6\u30fc\u30d6\u30eb\u306e\u9078\u629e" },
            { "1.", "1." },
            { "2.", "2." },
            { "OK", "OK" },
            { "Cancel",                 "\u30ad\u30e3\u30f3\u30bb\u30eb" },
            { "Show Columns...",        "\u30ab\u30e9\u30e0\u3092\u8868\u793a(&C)..." },
            { "Tables",                 "\u30c6\u30fc\u30d6\u30eb\u3092\u8868\u793a(&T)", },
            { "System tables",          "\u30b7\u30b9\u30c6\u30e0\u30fb\u30c6\u30fc\u30d6\u30eb\u3092\u8868\u793a(&S)", },
            { "Views",                  "\u30d3\u30e5\u30fc\u3092\u8868\u793a(&V)", },
            { "Type the first few characters of the table you\'re looking for", 
              "\u691c\u7d22\u3059\u308b\u30c6\u30fc\u30d6\u30eb\u540d\u306e\u6700\u521d\u306e\u4f55\u6587\u5b57\u304b\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044(&Y)", },
            { "Show owner names",       "\u6240\u6709\u8005\u540d\u3092\u8868\u793a(&O)", },
            { "Click the table you want, then click OK or Show Columns",
              "\u5bfe\u8c61\u30c6\u30fc\u30d6\u30eb\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304b\u3089\u3001[OK] \u307e\u305f\u306f [\u30ab\u30e9\u30e0\u3092\u8868\u793a] \u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044(&L)", },
            { "Help",                   "\u30d8\u30eb\u30d7", },
            { "Select Column",          "\u30ab\u30e9\u30e0\u306e\u9078\u629e", },
            { "Columns in {0}",         "{0} \u306e\u30ab\u30e9\u30e0(&C):", },
        };

    /**
     * Returns the static array directly, so edits through the result reach every caller.
     */
    public Object[][] getContents() { return _contents; }

}
