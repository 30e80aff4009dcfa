/*
 * Supplies display strings for the zh_CN locale suffix, keyed like the English table. As in the ja
 * table, '&' markers appear as trailing parenthesized letters such as "(&T)" and "(&O)".
 */
package sybase.isql;

public class ProcedureBrowserResources_zh_CN extends ProcedureBrowserResourcesBase
{
    static final Object[][] _contents =
    {
        {"Lookup Procedure Name", "查寻过程名"},
        {"1.", "1."},
        {"2.", "2."},
        {"OK", "确定"},
        {"Cancel", "取消"},
        {"Type the first few characters of the procedure you're looking for", "请键入您要查找的过程的前几个字符(&T)"},
        {"Click the procedure you want, then click OK", "请单击所需过程，然后单击“确定”(&C)"},
        {"Help", "帮助"},
        {"ShowOwnerNames", "显示所有者名称(&O)"},
        {"ShowSystemObjects", "显示系统对象(&S)"}
    };

    public Object[][] getContents()
    {
        return _contents;
    }
}
