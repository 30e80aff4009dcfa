package sybase.isql;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.ImageIcon;

// The images of Interactive SQL, by name.  The product's image files are not
// available: every image is a blank, transparent 16x16 placeholder.
class ISQLImages
{
    private static Hashtable _icons = new Hashtable();

    static ImageIcon getImageIcon(String name)
    {
        ImageIcon icon = (ImageIcon) _icons.get(name);
        if (icon == null)
        {
            icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            _icons.put(name, icon);
        }
        return icon;
    }

    static ImageIcon getToolbarIcon(String name)
    {
        return getImageIcon(name);
    }

    static Image getImage(String name)
    {
        return getImageIcon(name).getImage();
    }
}
