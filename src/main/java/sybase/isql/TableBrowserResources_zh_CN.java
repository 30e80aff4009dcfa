/*
 * Provides translated label strings, written as Unicode escapes, as key/value pairs that
 * getContents returns.
 */
package sybase.isql;

public class TableBrowserResources_zh_CN extends TableBrowserResourcesBase
{
    /**
     * Uses the same keys as the other resource tables; here OK gets its own translation, several
     * values end with a parenthesised ampersand letter, and {0} leads the last value.
     */
    static final Object[][] _contents =
        { 
            { "Select Table",   "\u9009\u62e9\u8868" },
            { "1.", "1." },
            { "2.", "2." },
            { "OK", "\u786e\u5b9a" },
            { "Cancel",                 "\u53d6\u6d88" },
            { "Show Columns...",        "\u663e\u793a\u5217(&C)..." },
            { "Tables",                 "\u663e\u793a\u8868(&T)", },
            { "System tables",          "\u663e\u793a\u7cfb\u7edf\u8868(&S)", },
            { "Views",                  "\u663e\u793a\u89c6\u56fe(&V)", },
            { "Type the first few characters of the table you\'re looking for", 
              "\u8bf7\u952e\u5165\u60a8\u8981\u67e5\u627e\u7684\u8868\u7684\u524d\u51e0\u4e2a\u5b57\u7b26(&Y)", },
            { "Show owner names",       "\u663e\u793a\u6240\u6709\u8005\u540d\u79f0(&O)", },
            { "Click the table you want, then click OK or Show Columns",
              "\u5355\u51fb\u6240\u9700\u8868\uff0c\u7136\u540e\u5355\u51fb\u201c\u786e\u5b9a\u201d\u6216\u201c\u663e\u793a\u5217\u201d(&L)", },
            { "Help",                   "\u5e2e\u52a9", },
            { "Select Column",          "\u9009\u62e9\u5217", },
            { "Columns in {0}",         "{0} \u4e2d\u7684\u5217(&C):", },
        };

    /**
     * Hands out the one static array, so edits through the result affect every caller.
     */
    public Object[][] getContents() { return _contents; }

}
