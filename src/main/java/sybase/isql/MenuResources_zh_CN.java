/*
 * Supplies Simplified Chinese text for the menu keys inherited from `MenuResourcesBase` as
 * key/text rows returned by `getContents`. Every base key appears once. Each menu label ends with
 * its ampersand letter in parentheses, before any ellipsis, as in "打开(&O)...". Hints and the
 * `NONE` placeholder have no marker.
 */
package sybase.isql;

public class MenuResources_zh_CN extends MenuResourcesBase
{
    /**
     * Static and built once when the class initializes; each row pairs a base constant with its
     * Chinese text, and `NONE` uses full-width parentheses, unlike the other locales.
     */
    static final Object _contents[][] =
    {
        {FILE, "文件(&F)"},
        {NEW, "新建(&N)"},
        {OPEN, "打开(&O)..."},
        {CLOSE_WINDOW, "关闭窗口(&C)"},
        {SAVE_QUERY, "保存(&S)"},
        {SAVE_QUERY_AS, "另存为(&A)..."},
        {PRINT_QUERY, "打印(&P)..."},
        {RUN_SCRIPT, "运行脚本(&R)..."},
        {EXIT, "退出(&X)"},

        {EDIT, "编辑(&E)"},
        {UNDO, "撤消(&U)"},
        {REDO, "恢复(&R)"},
        {CUT, "剪切(&T)"},
        {COPY, "复制(&C)"},
        {PASTE, "粘贴(&P)"},
        {DELETE, "删除(&D)"},
        {CLEAR_SQL, "清除 SQL(&S)"},
        {INSERT_FILE, "插入文件(&I)..."},
        {SELECT_ALL, "全选(&A)"},
        {FIND_REPLACE, "查找/替换(&F)..."},
        {FIND_NEXT, "查找下一个(&N)"},
        {GO_TO_LINE, "转到(&G)..."},

        {SQL, "SQL(&S)"},
        {EXECUTE, "执行(&E)"},
        {EXECUTE_HINT, "执行 SQL 语句"},
        {EXECUTE_SELECTION, "执行所选内容(&X)"},
        {EXECUTE_SELECTION_HINT, "执行所选语句"},
        {GET_PLAN, "获取计划(&G)"},
        {GET_PLAN_HINT, "获取用于所选语句的计划"},
        {STOP, "停止(&S)"},
        {STOP_HINT, "中断 SQL 语句"},
        {PREVIOUS_SQL, "上一个 SQL(&P)"},
        {PREVIOUS_SQL_HINT, "调用前一 SQL 语句"},
        {SQL_HISTORY, "历史记录(&H)..."},
        {SQL_HISTORY_HINT, "打开过去的 SQL 语句的列表"},
        {NEXT_SQL, "下一个 SQL(&N)"},
        {NEXT_SQL_HINT, "调用下一 SQL 语句"},
        {START_LOGGING, "开始记录(&L)..."},
        {START_LOGGING_HINT, "将所有执行过的 SQL 语句保存到文件"},
        {STOP_LOGGING, "停止记录(&O)"},
        {STOP_LOGGING_HINT, "停止将 SQL 语句保存到日志文件"},
        {CONNECT, "连接(&C)..."},
        {DISCONNECT, "断开连接(&D)"},

        {DATA, "数据(&D)"},
        {SAVE_RESULTS, "导出(&E)..."},
        {IMPORT, "导入(&I)..."},

        {TOOLS, "工具(&T)"},
        {LOOKUP_TABLE, "查寻表名(&L)..."},
        {LOOKUP_PROCEDURE, "查寻过程名(&P)..."},
        {EDIT_QUERY, "编辑查询(&E)"},
        {INDEX_WIZARD, "索引顾问(&I)"},
        {OPTIONS, "选项(&O)..."},

        {WINDOW, "窗口(&W)"},
        {NONE, "（无）"},
        {NEW_WINDOW, "新建窗口(&N)"},

        {HELP, "帮助(&H)"},
        {HELP_INDEX, "Interactive SQL 帮助(&H)"},
        {HELP_SQL_SYNTAX, "SQL 语法(&S)"},
        {ONLINE_RESOURCES, "iAnywhere 联机资源(&O)"},
        {ABOUT, "关于 Interactive SQL(&A)"},
        {CHECK_FOR_SOFTWARE_UPDATES, "检查软件更新(&U)"}
    };

    /**
     * The annotation makes the compiler check that this really overrides an inherited
     * `getContents`.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static table directly, so every caller sees the same array.
        return _contents;
    }
}   // End of class MenuResources_zh_CN
