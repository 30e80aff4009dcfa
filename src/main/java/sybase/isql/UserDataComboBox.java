package sybase.isql;

import javax.swing.JComboBox;

// A combo box showing labels, each with a value (its user data) behind it.
class UserDataComboBox extends JComboBox
{
    private Object[] _userData;

    UserDataComboBox(Object[] labels, Object[] userData)
    {
        super(labels);
        _userData = userData;
    }

    Object getUserData(int index)
    {
        return _userData[index];
    }

    void setSelectedByUserData(Object data)
    {
        for (int i = 0; i < _userData.length; i++)
        {
            if (_userData[i].equals(data))
            {
                setSelectedIndex(i);
                break;
            }
        }
    }
}
