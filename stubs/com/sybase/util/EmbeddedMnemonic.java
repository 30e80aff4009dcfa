// Stand-in for Sybase's com.sybase.util.EmbeddedMnemonic (the maker's library is not available):
// splits a label such as "&Open..." into its text without the '&' ("Open...") and its mnemonic ('O'); "&&" stands for '&'.
package com.sybase.util;

public class EmbeddedMnemonic
{
    private String _text;
    private char _mnemonic;
    private int _index = -1;

    public static EmbeddedMnemonic getEmbeddedMnemonic(String label)
    {
        return new EmbeddedMnemonic(label);
    }

    EmbeddedMnemonic(String label)
    {
        StringBuffer sb = new StringBuffer();
        int len = label == null ? 0 : label.length();
        for (int i = 0; i < len; i++)
        {
            char c = label.charAt(i);
            if (c == '&' && i + 1 < len)
            {
                c = label.charAt(++i);
                if (c != '&' && _index < 0)
                {
                    _index = sb.length();
                    _mnemonic = c;
                }
            }
            sb.append(c);
        }
        _text = label == null ? null : sb.toString();
    }

    public String getTextWithoutMnemonic()
    {
        return _text;
    }

    public char getMnemonic()
    {
        return _mnemonic;
    }

    public int getMnemonicIndex()
    {
        return _index;
    }

    // Gives a label or button its text and mnemonic
    void apply(javax.swing.AbstractButton b)
    {
        b.setText(_text);
        if (_index >= 0)
        {
            b.setMnemonic(_mnemonic);
            b.setDisplayedMnemonicIndex(_index);
        }
    }

    void apply(javax.swing.JLabel l)
    {
        l.setText(_text);
        if (_index >= 0)
        {
            l.setDisplayedMnemonic(_mnemonic);
            l.setDisplayedMnemonicIndex(_index);
        }
    }
}
