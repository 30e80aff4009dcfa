/*
 * Holds the Simplified Chinese text for the interactive SQL tool in one static table of
 * two-element rows, each pairing a lookup key with its translated value, and hands that table out
 * through getContents. A key is either the English text itself or a symbolic name such as
 * "EDOKButton"; only the second element of each row carries the Chinese text. Values keep the
 * numbered placeholders of their keys but may reorder them: for "{0} ({1}) on {2}" the value
 * starts with {2}, so the server name comes first while each argument still fills its own number.
 * The table sits in a final static field and is built once, when the class is initialized.
 */
package sybase.isql;

/**
 * The resources for the interactive SQL classes.
 */
public class GeneralResources_zh_CN extends GeneralResourcesBase {

    // This list contains the strings that may be localized
    static final Object[][] _contents = new Object[][] {
      //
      // Do not localize the keys or {0}, {1}, {2}, etc. because they
      // are hardcoded in the programs.
      //
      { "Interactive SQL", "Interactive SQL" },    // title of the application
      { "{0} - Interactive SQL", "{0} - Interactive SQL" },    // title of the application (with window or file name)
      {"{0} {1}", "{0} {1}"},
      {"{0} {1}", "{0} {1}"},
      {"{0} - {1}", "{0} - {1}"},  // application name - document title
      { "{0} record(s) inserted", "插入了 {0} 条记录" },
      { "{0} record(s) updated", "更新了 {0} 条记录" },
      { "{0} record(s) deleted", "删除了 {0} 条记录" },
      { "{0} record(s) affected", "影响了 {0} 条记录" },
      { "ContinuingAfterError", "（出错之后继续进行）" },
      { "AboutBoxCaption", "关于 Interactive SQL" },

      // do not localize the ISQL engine version: {0}
      { "Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}", "Interactive SQL 版本 {0}，内部版本 {1}"},
      { "This software contains confidential and trade secret information\n" +
        "of Sybase, Inc. Use, duplication or disclosure of the software\n" +
        "and documentation by the U.S. Government is subject to\n" +
        "restrictions set forth in a license agreement between the\n" +
        "Government and Sybase, Inc. or other written agreement\n" +
        "specifying the Government's rights to use the software and any\n" +
        "applicable FAR provisions, for example, FAR 52.227-19.\n\n" +
        "Copyright \u00A9 2001 Sybase, Inc. All rights reserved.\n" +
        "All unpublished rights reserved.\n\n" +
        "Sybase, Inc. 6475 Christie Avenue, Emeryville, CA 94608, USA",

        "Copyright (c) 1989-2004, Sybase Inc., Portions Copyrighted 2002-2004, iAnywhere Solutions, Inc.\n" +
        "保留所有权利。保留所有未公开的权利。This software contains\n" +
        "confidential and trade secret information of iAnywhere Solutions, Inc. Use, duplication\n" +
        "or disclosure of the software and documentation by the U.S. Government is subject to\n" +
        "restrictions set forth in a license agreement between the Government and iAnywhere\n" +
        "Solutions, Inc. or other written agreement specifying the Government's rights to use\n" +
        "the software and any applicable FAR provisions, for example, FAR 52.227-19.\n\n" +
        "This product includes code licensed from RSA Security, Inc.  Some portions licensed from\n" +
        "IBM are available at http://oss.software.ibm.com/icu4j/.\n\n" +
        "iAnywhere Solutions, Inc.,100 Example Road, Sampleton, CA 00000, USA"},
      //for splash screen copyright string. No special formatting required
      { "SplashScreenCopyright",
        "Copyright (c) 1989-2004, Sybase, Inc. Portions Copyrighted 2002-2004, iAnywhere Solutions, Inc.\n" +
        "保留所有权利。保留所有未公开的权利。" },
      { "(Not Connected)", "（未连接）" },
      { "{0} ({1}) on {2}", "{2} 中的 {0} ({1})" },  // 0 = user, 1 = db name, 2 = server
      { "{0} ({1})", "{0} ({1})" },  // 0 = user, 1 = db file name
      { "{0}. {1}", "{0}. {1}" },   // 0 = number, 1 = command line argument
      { "Select an option: ", "请选择选项: " },
      { "Reading row {0}", "正在读取第 {0} 行" },
      { "{0} rows read", "读取了 {0} 行" },
      { "Importing into table {0}", "正在导入表 {0}" },
      { "Exporting data to \"{0}\"", "正在将数据导出到 \"{0}\"" },
      { "Writing row {0}", "正在写入第 {0} 行" },
      { "{0} rows written", "写入了 {0} 行" },
      { "Import", "导入" },
      { "The data on line {0} could not be imported.\n{1}\n\nDo you want to continue importing or stop?", "无法导入第 {0} 行的数据。\n{1}\n\n您是要继续导入还是停止？"},
      { "Continue", "继续" },
      { "Stop", "停止" },
      { "\n--\n-- Start of {0}\n--", "\n--\n-- {0} 开始\n--" },
      { "\n--\n-- End of {0}\n--", "\n--\n-- {0} 结束\n--" },

      // translate the following literally including the formatting and
      //     do not translate {0}
      {"CommandLineHelp", 
        "Adaptive Server Anywhere Interactive SQL {0} 版\n" +
        "用法: DBISQL [选项] [SQL 命令|命令文件名称]\n\n" +
        "   选项:\n" +
        "    -c \"关键字=值;...\"           数据库连接参数\n" +
        "    -codepage <代码页>             读取/写入文件时使用此代码页\n" +
        "    -d \"分隔符\"                  将给定的字符串用作命令分隔符\n" +
        "    -d1                            执行语句时打印这些语句\n" +
        "                                  （仅适用于命令行模式）\n" +
        "    -dataSource <DSN>              ODBC 数据源名称\n"+
        "    -f <文件名>                    打开给定文件进行编辑\n" +
        "    -host <地址>                   数据库服务器的网络地址\n" +                    
        "    -jConnect                      使用 jConnect 连接\n" +
        "    -nogui                         在命令行模式下运行\n" +
        "    -ODBC                          使用 ODBC 连接（缺省）\n" +
        "    -onerror '{'continue|exit'}'   替换所有用户的 ON_ERROR 选项\n" + 
        "    -port <端口号>                 数据库服务器的 TCP/IP 端口号\n" +
        "    -q                             不显示非重要消息\n" +
        "    -x                             检查 SQL 语法但不执行\n"
      },
      { "Error! Unknown command line switch \"{0}\"", "错误！未知的命令行选项 \"{0}\"" },
      { "Error! Incomplete command line switch \"{0}\"", "错误！不完整的命令行选项 \"{0}\"" },
      { "Result set {0} of {1} ", "{1} 的结果集 {0} " },
      { "(First {0} rows)", "（前 {0} 行）" },
      { "({0} rows)", "（{0} 行）" },
      { "Executing command:", "正在执行命令:" },
      { "Do you want to revert to the saved \"{0}\"?", "是否要回复为保存过的 \"{0}\"？" },
      { "Notify and continue", "通知并继续" },
      { "Notify and exit", "通知并退出" },
      { "Notify and stop", "通知并停止" },
      { "{0}> ", "{0}> " },    // {0} is the name of the connection
      { "({0})> ", "({0})> " },  // {0} is the name of the database
      { "(Not Connected)> ", "（未连接）> " },
      { "Result Set {0}", "结果集 {0}" },
      { "Result Set {0} (Partial)", "结果集 {0}（部分）" },
      { "SQL Statements", "SQL 语句" },
      { "Execute", "执行(&E)" },
      { "Execute the SQL statement", "执行 SQL 语句" },
      { "Previous SQL", "上一个 SQL" },
      { "History", "历史记录" },
      { "Next SQL", "下一个 SQL" },
      { "Document #{0}", "文档 #{0}" },
      { "Save Query", "保存查询" },
      { "Are you sure you want to overwrite {0}?", "是否确实要覆盖 {0}？" },
      { "(NULL)", "（空）" },
      { "Lookup Table Name", "查寻表名" },
      { "", "" },
      { "Results", "结果" },
      { "Messages", "消息" },
      { "Enter values for the following command file parameters", "请为以下命令文件参数输入值"},
      { "(no data)", "（无数据）" },
      { "Execution time: {0} seconds", "执行时间: {0} 秒" },
      { "Plan: {0}", "计划: {0}" },
      { "Disconnected.", "已与 \"{0}\" 断开连接。" },
      { "DisconnectedFromDatabaseServer", "已与  \"{1}\" 上的 \"{0}\" 断开连接。" },
      { "Reconnected to database.", "已重新连接到数据库。" },
      { "CONNECTED_TO_DATABASE", "已连接到 \"{1}\" 上的 \"{0}\"。" },
      { "Open", "打开" },
      { "Do you want to save your changes?", "是否保存您的更改？" },
      { "Do you want to save the changes you made to {0}?", "是否保存对 {0} 所做的更改？" },
      { "Close", "关闭" },
      { "Procedure completed", "过程已完成" },
      { "First {0} rows", "前 {0} 行" },
      { "{0} rows", "{0} 行" },
      { "Interrupted by user", "被用户中断" },
      { "Fetching rows...", "正在读取行..." },
      { "Loading {0}", "正在装载 {0}" },
      { "All Files (*.{0})", "所有文件" },
      { "ASCII (*.{0})", "ASCII" },
      { "dBase II/III (*.{0})", "dBase II/III" },
      { "dBase II (*.{0})", "dBase II" },
      { "dBase III (*.{0})", "dBase III" },
      { "Excel 2.1 Worksheet (*.{0})", "Excel 2.1 工作表" },
      { "Fixed (*.{0})", "Fixed" },
      { "FoxPro (*.{0})", "FoxPro" },
      { "HTML (*.{0})", "HTML" },
      { "XML (*.{0})", "XML" },
      { "Lotus 1-2-3 (*.{0})", "Lotus 1-2-3" },
      { "SQL Statements (*.{0})", "SQL 语句" },
      { "ASCII/Fixed (*.{0})", "ASCII/Fixed" },
      { "ASCII", "ASCII" },
      { "dBase II", "dBase II" },
      { "dBase III", "dBase III" },
      { "Excel", "Excel" },
      { "Fixed", "Fixed" },
      { "FoxPro", "FoxPro" },
      { "HTML", "HTML" },
      { "Lotus 1-2-3", "Lotus 1-2-3" },
      { "SQL_FORMAT", "SQL 语句" },
      { "XML", "XML" },
      { "Import Wizard", "导入向导" },


      { "In which database table do you want to store the data?", "您要在哪个数据库表中存储数据？" },
      { "Create a new table with the following name", "使用以下名称新建表(&C)" },
      { "Browse...", "浏览(&R)..." },
      { "Use an existing table", "使用现有的表(&U)" },
      { "< Back", "< 上一步(&B)" },
      { "Next >", "下一步 >(&N)" },
      { "Finish", "完成" },
      { "Cancel", "取消" },

      { "The following options control the way the ASCII file is read.", "以下选项控制读取 ASCII 文件的方式。" },
      { "Change the options to suit your file.", "请更改选项，以适应您的文件。" },
      { "Field delimiter", "字段分隔符" },
      { "Comma ( , )", "逗号 ( , )(&C)" },
      { "Semicolon ( ; )", "分号 ( ; )(&S)" },
      { "Tab", "制表符(&T)" },
      { "Other", "其它(&O)" },
      { "Strip trailing blanks", "去除尾随空白(&R)" },
      { "IWEnableEscapes", "文本数据进行转义(&X)" },
      { "Escape character:", "转义字符(&E):" },
      { "Preview", "预览" },
      { "Click between columns in the preview below to add/remove column breaks.", "在下面预览中的各列之间单击，以添加/删除分栏符。" },
      { "To move a column break, drag it with the mouse.", "要移动分栏符，请用鼠标拖动它。" },

      { "In the text file you've chosen, how are database values stored?", "在您选择的文本文件中，数据库值是怎样存储的？"},
      { "Separated by commas or some other delimiter", "用逗号或其它分隔符分隔(&S)" },
      { "In fixed width columns without delimiters", "在没有分隔符的宽度固定的列中(&I)" },
      { "Use this panel to assign the name and data type to each imported column.", "此面板用于给导入的每一列指派名称和数据类型。" },
      { "Use this panel to associate a database column with each imported column.", "此面板用于将数据库列与导入的每一列关联。" },
      { "Column name:", "列名(&C):" },
      { "Data type:", "数据类型(&D):" },
      { "Column properties", "列属性" },
      { "Column{0}", "列{0}" },          // {0} = column number
      { "The table \"{0}\" already exists.\nPick a different name.", "表 \"{0}\" 已经存在。\n请选择其它名称。"},
      { "Could not create table \"{0}\"\n{1}", "无法创建表 \"{0}\"\n{1}" },
      { "Other options", "其它选项" },
      { "ColumnBreaks", "分栏符: " },
      { "IWTooManyColumns", "表 \"{0}\" 有 {1} 列，但您在此页定义了 {2} 列。 如果继续，则多出来的列值就会被 添加到表的最后一个列值上。\n\n是否要返回并更改列定义？"  },
      { "IWEncoding", "编码(&D):" },
      { "IWDefaultEncoding", "(缺省值)" },
      // Export dialog box
      { "EDFileNameLabel", "文件名(&N):" },
      { "EDBrowseButton", "浏览(&B)..." },
      { "EDFormatLabel", "格式(&F):" },
      { "EDEncodingLabel", "编码(&E):" },
      { "EDOKButton", "确定" },
      { "EDCancelButton", "取消" },
      { "EDHelpButton", "帮助" },
      { "EDExportTitle", "导出" },
      { "EDDefaultEncoding", "(缺省值)" },
      { "EDErrSelectFormat", "您必须选择一种文件格式。" },
      { "EDOverwriteFile", "{0} 已经存在。\n是否确实要替换它？" },
      { "EDEscapeTextData", "转义文本数据(&X)" },
      { "EDEscapeCharacter", "转义字符(&C):" },
      { "Clear Fields", "清除字段(&F)" },
      { "Add", "添加(&A)" },
      { "Done", "完成(&D)" },
      { "Yes", "是" },
      { "No", "否" },
      { "The dialog contains unadded data. Do you want to add it before closing the dialog?",
       "对话框包含未添加的数据。是否要在关闭对话框之前添加该数据？" },
      { "Interactive Input", "Interactive输入" },
      { "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done.",
       "您正在将数据添加到表 \"{0}\"。\n请在下面的字段中输入列值，然后单击“添加”或“完成”。" },
      { "INTERACTIVE_EXPLANATION_NOGUI", "您正在向表 \"{0}\" 中添加数据。" },
      { "INTERACTIVE_INPUT_PROMPT", "要再添加一行吗？(y = 是，n = 否) " },
      { "INTERACTIVE_INPUT_RESPONSE_YES", "y" },
      { "INTERACTIVE_INPUT_RESPONSE_NO", "n" },

      // Options
      { "Options for {0}", "{0} 的选项" },  // {0} = the name of the connection on which to configure the options
      { "Options", "选项" },
      { "OK", "确定" },                // buttons used in many dialog
      { "Cancel", "取消" },
      { "Make Permanent", "设为永久(&P)" },
      { "Appearance", "结果" },
      { "Commands", "常规" },
      { "Display null values as:", "将空值显示为(&D):" },
      { "Maximum number of rows to display:", "要显示的最大行数(&X):" },
      { "Commit", "提交" },
      { "After each command", "各命令之后(&A)" },
      { "On exit", "退出时(&O)" },
      { "Import/Export", "导入/导出" },
      { "Default export format:", "缺省导出格式(&X):" },
      { "Default import format:", "缺省导入格式(&I):" },
      { "Default field separator:", "缺省字段分隔符(&F):" },
      { "Default escape character:", "缺省转义字符(&E):" },
      { "Default quote string:", "缺省引号字符串(&Q):" },
      { "ASCII Options", "ASCII 选项" },

      { "Command Files", "命令文件" },
      { "Echo command files to log", "将命令文件回写到日志(&E)" },
      { "Exit", "退出" },
      { "Prompt", "提示" },
      { "When an error occurs:", "出现错误时(&W):" },
      { "Option", "选项" },
      { "Value", "值" },
      { "Default number of lines in Messages pane:", "“消息”窗格中的缺省行数(&D):" },
      { "Show separate messages pane", "显示单独的“消息”窗格(&S)" },
      { "Show multiple result sets", "显示多个结果集(&S)" },
      { "ShowRowNumber", "显示行号(&H)" },
      { "Messages", "消息" },
      { "Plan", "计划" },
      { "ISQL can describe the way the database engine will execute each SQL statement.", "ISQL 可以说明数据库引擎执行各 SQL 语句时将采用的方式。" },
      { "What kind of plan do you want?", "您需要哪种计划？" },
      { "Short plan", "简要计划(&S)" },
      { "Long plan", "详细计划(&L)" },
      { "Graphical plan", "图形式计划(&G)" },
      { "Graphical plan with statistics", "带统计的图形式计划(&R)" },
      { "ReadOnlyPlan", "采用只读游标(&A)" },
      { "CursorForPlan", "采用的游标为(&C):" },
      {"AsensitiveCursorForPlan", "敏感性未定"},
      // translate the next two words with the caps
      { "InsensitiveCursorForPlan", "不敏感" },
      { "SensitiveCursorForPlan", "敏感" },
      { "KeysetDrivenCursorForPlan", "由键集决定" },
      { "Measure execution time for SQL statements", "测量 SQL 语句的执行时间(&E)" },
      { "Automatically refetch results", "自动重新读取结果(&R)" },
      { "Help", "帮助" },
      { "The database does not have jConnect support installed.\n" +
        "Some functionality in ISQL will not be available.", "数据库没有安装 jConnect 支持。\n将无法使用 ISQL 中的某些功能。" },
      { "Aborted by user", "被用户中止" },
      { "ShowUltraLitePlan", "显示 UltraLite 计划(&U)" },

      { "TruncationLength", "截断长度(&T):" },       // translate this
      { "ConsoleMode", "控制台模式" },
      { "PrintResultSetToConsole", "当运行在控制台模式时，您希望看到哪个结果集？" },
      { "PrintResultSetToConsoleLast", "最后一个(&L)" },
      { "PrintResultSetToConsoleAll", "全部(&A)" },
      { "PrintResultSetToConsoleNone", "无(&N)" },
      { "FastLoader", "快速启动程序" },
      { "EnableFastLoader", "启用快速启动程序(&F)" },
      { "ConfigureFastLoader", "配置(&C)..." },
      { "FastLoaderConfigurationTitle", "DBISQL 快速启动程序配置" },
      { "FastLoaderPortNumberTitle", "端口号" },
      { "FastLoaderOK", "确定" },
      { "FastLoaderCancel", "取消" },
      { "FastLoaderAboutPortNumber", "DBISQL 的快速启动程序使用 TCP/IP 端口。  如果该端口号与其它某个程序所使用的端口冲突， "+
        "您可以更改该端口号。"},
      { "FastLoaderPortNumber", "端口号(&P):" },
      { "FastLoaderInactivityTimerTitle", "非活动状态计时器" },
      { "FastLoaderAboutInactivityTimer", "如果快速启动程序在一段时间内没有使用，它可以将自己关闭。 "+
        "关闭快速启动程序将会释放内存 以供其它程序使用。"},
      { "FastLoaderInactivityTimer", "关闭快速启动程序(&S):" },
      { "FastLoaderNever", "永不" },
      { "FastLoader30Min", "30 分钟后" },
      { "FastLoader1Hour", "1 小时后" },
      { "FastLoader2Hours", "2 小时后" },
      { "FastLoader3Hours", "3 小时后" },
      { "FastLoader4Hours", "4 小时后" },
      { "FastLoader5Hours", "5 小时后" },
      { "FastLoaderUseDefaults", "使用缺省值(&U)" },
      { "DisplayAllRows", "所有行" },
      { "FileAssociation", "文件关联" },
      { "AssociateISQLWithSQLFiles", "使 DBISQL 成为 .SQL 文件的缺省编辑器(&M)" },
      { "FontGroupBox", "字体" },
      { "WhichFontToUseForRST", "您想使用哪种字体来显示结果？" },
      { "RSTFontSystemFont", "系统字体(&Y)" },
      { "RSTFontEditorFont", "编辑器字体(&E)" },
      { "RSTFontCustomFont", "自定义字体(&C)" },
      { "BrowseFont", "浏览(&B)..." },
      { "FolderForBrowsers", "文件夹" },
      { "FoldersForBrowsersAbout", "浏览文件时，浏览器应从哪个位置开始？" },
      { "UseCurrentFolderForBrowsers", "当前文件夹(&U)" },
      { "UseLastFolderForBrowsers", "上次使用的文件夹(&L)" },
      { "DefaultEncoding", "缺省编码(&C):" },
      { "ResultsFormat", "结果格式" },
      { "HOW_DO_YOU_WANT_RESULTS_DISPLAYED", "您希望如何显示结果?" },
      { "GRIDS", "网格(&G)" },
      { "GRIDS_EXPLANATION", "一个网格显示一个结果集。网格是可以滚动查看的，有时还可进行编辑。" },
      { "TEXT", "文本(&T)" },
      { "TEXT_EXPLANATION", "在文本报告中，结果采用等宽字体格式显示。文本结果是不可编辑的。" },
      { "Line", "行" },
      { "Column", "列" },
      { "Export", "导出" },
      { "Press any key to continue", "按 ENTER 键可继续..." },
      { "Working...", "正在处理..." },          // used when running queries
      {"Query Editor", "查询编辑器"},
      {"No Plan", "无计划"},
      {"There was an error retrieving the plan, check your query and try again.", "检索计划时出现了错误，请检查您的查询，然后重试。"}, 
      {"UltraLite Plan", "UltraLite 计划"},
      {"ConnectingToDatabase", "正在连接数据库..."},
      {"StatementStillRunning", "当前有一个 SQL 语句正在此窗口执行。如果您将其 关闭，该语句的执行将被中断。\n是否确实要关闭此窗口？"},
      {"PrintingCancel", "取消"},
      {"PrintingStarting", "正在开始打印作业"},
      {"PrintingStatus", "正在打印第 {0} 页"}
   
    };

    /**
     * Returns the whole key/value table in declaration order, so a caller reads each row as row[0]
     * for the key and row[1] for the text; for example, the row keyed "Yes" yields "是". Some
     * values leave out a placeholder that their key contains, such as the file-type labels that
     * drop "(*.{0})". Those rows leave that argument unused, so the extension is not shown in
     * them.
     */
    public Object[][] getContents() {
        // Hands back the one static array rather than a copy, so every caller shares the same
        // rows, and a change a caller makes to any inner row would be seen by all later lookups.
        return _contents;
    }
}
