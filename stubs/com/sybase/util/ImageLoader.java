// Stand-in for Sybase's com.sybase.util.ImageLoader (the maker's library is not available):
// loads an icon from the resources beside a class; a missing icon is a blank placeholder.
package com.sybase.util;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader
{
    // id is the icon's resource number in the maker's Windows resources; not used here
    public static ImageIcon getImageIcon(Class cls, String name, int id)
    {
        URL url = cls.getResource(name);
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
