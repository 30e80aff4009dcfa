/*
 * Supplies Japanese text for the menu keys inherited from `MenuResourcesBase` as key/text rows
 * returned by `getContents`. Every base key appears once. Because the labels are in Japanese
 * script, each menu label appends its ampersand letter in parentheses, for example "ファイル(&F)",
 * ahead of any trailing ellipsis. Hints and `NONE` have no marker.
 */
package sybase.isql;

public class MenuResources_ja extends MenuResourcesBase
{
    /**
     * Static table built once at class initialization and shared by every instance; rows are {base
     * constant, Japanese text} pairs, and `CONNECT` and `DISCONNECT` follow the logging hints.
     */
    static final Object _contents[][] =
    {
        {FILE, "ファイル(&F)"},
        {NEW, "新規(&N)"},
        {OPEN, "開く(&O)..."},
        {CLOSE_WINDOW, "ウィンドウを閉じる(&C)"},
        {SAVE_QUERY, "保存(&S)"},
        {SAVE_QUERY_AS, "名前を付けて保存(&A)..."},
        {PRINT_QUERY, "印刷(&P)..."},
        {RUN_SCRIPT, "スクリプトの実行(&R)..."},
        {EXIT, "終了(&X)"},

        {EDIT, "編集(&E)"},
        {UNDO, "元に戻す(&U)"},
        {REDO, "やり直し(&R)"},
        {CUT, "切り取り(&T)"},
        {COPY, "コピー(&C)"},
        {PASTE, "貼り付け(&P)"},
        {DELETE, "削除(&D)"},
        {CLEAR_SQL, "SQL のクリア(&S)"},
        {INSERT_FILE, "ファイルの挿入(&I)..."},
        {SELECT_ALL, "すべて選択(&A)"},
        {FIND_REPLACE, "検索／置換(&F)..."},
        {FIND_NEXT, "次を検索(&N)"},
        {GO_TO_LINE, "移動(&G)..."},

        {SQL, "SQL(&S)"},
        {EXECUTE, "実行(&E)"},
        {EXECUTE_HINT, "SQL 文の実行"},
        {EXECUTE_SELECTION, "選択の実行(&X)"},
        {EXECUTE_SELECTION_HINT, "選択した文の実行"},
        {GET_PLAN, "プランの取得(&G)"},
        {GET_PLAN_HINT, "選択した文のプランを取得"},
        {STOP, "停止(&S)"},
        {STOP_HINT, "SQL 文の中断"},
        {PREVIOUS_SQL, "前の SQL(&P)"},
        {PREVIOUS_SQL_HINT, "前の SQL 文の再呼び出し"},
        {SQL_HISTORY, "履歴(&H)..."},
        {SQL_HISTORY_HINT, "過去の SQL 文のリストを開く"},
        {NEXT_SQL, "次の SQL(&N)"},
        {NEXT_SQL_HINT, "次の SQL 文の再呼び出し"},
        {START_LOGGING, "ロギングの開始(&L)..."},
        {START_LOGGING_HINT, "実行した SQL 文をすべてファイルに保存"},
        {STOP_LOGGING, "ロギングの停止(&O)"},
        {STOP_LOGGING_HINT, "ログ・ファイルへの SQL 文の保存を停止"},
        {CONNECT, "接続(&C)..."},
        {DISCONNECT, "切断(&D)"},

        {DATA, "データ(&D)"},
        {SAVE_RESULTS, "エクスポート(&E)..."},
        {IMPORT, "インポート(&I)..."},

        {TOOLS, "ツール(&T)"},
        {LOOKUP_TABLE, "テーブル名のルックアップ(&L)..."},
        {LOOKUP_PROCEDURE, "プロシージャ名のルックアップ(&P)..."},
        {EDIT_QUERY, "クエリの編集(&E)"},
        {INDEX_WIZARD, "インデックス・コンサルタント(&I)"},
        {OPTIONS, "オプション(&O)..."},

        {WINDOW, "ウィンドウ(&W)"},
        {NONE, "(なし)"},
        {NEW_WINDOW, "新しいウィンドウ(&N)"},

        {HELP, "ヘルプ(&H)"},
        {HELP_INDEX, "Interactive SQL ヘルプ(&H)"},
        {HELP_SQL_SYNTAX, "SQL 構文(&S)"},
        {ONLINE_RESOURCES, "iAnywhere オンライン・リソース(&O)"},
        {ABOUT, "Interactive SQL について(&A)"},
        {CHECK_FOR_SOFTWARE_UPDATES, "ソフトウェア更新のチェック(&U)"}
    };

    @Override
    public Object[][] getContents()
    {
        // Returns the same static array on every call rather than a copy.
        return _contents;
    }
}   // End of class MenuResources_ja
