// Stand-in for Sybase's com.sybase.util.ImageUtils (the maker's library is not available):
// loads an image from the resources beside an object's class; a missing image is a blank placeholder.
package com.sybase.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

public class ImageUtils
{
    public static Image loadImage(Object owner, String name)
    {
        URL url = owner.getClass().getResource(name);
        return url != null ? Toolkit.getDefaultToolkit().getImage(url) : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
}
