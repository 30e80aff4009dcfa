/*
 * Supplies the procedure browser's display strings under the ja locale suffix, keyed exactly as in
 * the English table. The values are written as Unicode escapes. Where an English value marks a
 * letter with '&', this table instead ends the value with that Latin letter in parentheses after
 * an '&', as in "(&T)" and "(&C)"; for the check boxes it is the upper-case form, "(&O)" and
 * "(&S)".
 */
package sybase.isql;

public class ProcedureBrowserResources_ja extends ProcedureBrowserResourcesBase
{
    static final Object[][] _contents =
    {
        {"Lookup Procedure Name", "\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u540d\u306e\u30eb\u30c3\u30af\u30a2\u30c3\u30d7"},
        {"1.", "1."},
        {"2.", "2."},
        {"OK", "OK"},
        {"Cancel", "\u30ad\u30e3\u30f3\u30bb\u30eb"},
        {"Type the first few characters of the procedure you're looking for", "\u691c\u7d22\u3059\u308b\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u540d\u306e\u6700\u521d\u306e\u4f55\u6587\u5b57\u304b\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044(&T)"},
        {"Click the procedure you want, then click OK", "\u5fc5\u8981\u306a\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304b\u3089\u3001[OK] \u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044(&C)"},
        {"Help", "\u30d8\u30eb\u30d7"},
        {"ShowOwnerNames", "\u6240\u6709\u8005\u540d\u3092\u8868\u793a(&O)"},
        {"ShowSystemObjects", "\u30b7\u30b9\u30c6\u30e0\u30fb\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u8868\u793a(&S)"}
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
