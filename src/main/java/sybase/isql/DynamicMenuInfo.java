package sybase.isql;

// One entry of a DynamicMenu.  type: 1 = item, 2 = separator, 3 = guard
// separator around the recent files.
class DynamicMenuInfo
{
    int type;
    ParentFrame.ISQLAction action;
    int command;
    int keyCode;
    int modifiers;

    DynamicMenuInfo(int type)
    {
        this.type = type;
    }

    DynamicMenuInfo(int type, ParentFrame.ISQLAction action, int command, int keyCode, int modifiers)
    {
        this.type = type;
        this.action = action;
        this.command = command;
        this.keyCode = keyCode;
        this.modifiers = modifiers;
    }
}
