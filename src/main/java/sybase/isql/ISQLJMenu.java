package sybase.isql;

import com.sybase.util.EmbeddedMnemonic;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

// A menu that remembers its English (canonical) name beside the shown one.
class ISQLJMenu extends JMenu
{
    String canonicalText;

    ISQLJMenu(String text, String canonicalText)
    {
        setTextAndMnemonic(this, text);
        this.canonicalText = canonicalText;
    }

    // gives a menu or menu item the text of a label like "&File" and its mnemonic
    static void setTextAndMnemonic(AbstractButton b, String text)
    {
        EmbeddedMnemonic em = EmbeddedMnemonic.getEmbeddedMnemonic(text);
        b.setText(em.getTextWithoutMnemonic());
        if (em.getMnemonicIndex() >= 0)
        {
            b.setMnemonic(em.getMnemonic());
            b.setDisplayedMnemonicIndex(em.getMnemonicIndex());
        }
    }
}
