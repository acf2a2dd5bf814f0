package com.prirodor.sqldeveloper.base;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Serves icons by name from a folder relative to an owner class; a subclass names the file of
 * each icon. An icon whose image is missing is a blank placeholder, so an icon is never null: a
 * name ending in "Small" gets 12 pixels, in "Large" 32, any other 16.
 */
public abstract class IconFactory
{
    private final String _path;
    private final Class _owner;
    /**
     * Maps each name to its icon, a placeholder included, so a missing image is looked up once
     * only.
     */
    private final Map _icons = new HashMap();

    protected IconFactory(String path, Class owner)
    {
        _path = path;
        _owner = owner;
    }

    /**
     * Returns the file name of an icon, relative to the factory's folder.
     */
    protected abstract String getIconResourceName(String baseResourceName);

    public Icon getIcon(String name)
    {
        // A cached placeholder is returned as well, so an image that appears later under the same
        // name is not picked up by this factory.
        Icon icon = (Icon) _icons.get(name);
        if (icon == null)
        {
            // For the path "icons/" and the name "table", a subclass returning "table.png" makes
            // "icons/table.png", looked up relative to the owner's package.
            URL url = _owner.getResource(_path + getIconResourceName(name));
            // The cast gives both branches the type Icon.
            icon = url != null ? (Icon) new ImageIcon(url) : new BlankIcon(getPlaceholderSize(name));
            _icons.put(name, icon);
        }
        return icon;
    }

    /**
     * Returns the size of the placeholder of a missing icon.
     */
    public static int getPlaceholderSize(String name)
    {
        // The match is by suffix and case-sensitive: "tableSmall" gives 12, "tableLarge" 32, and
        // "table" or "tablesmall" 16. The name must not be null.
        return name.endsWith("Small") ? 12 : name.endsWith("Large") ? 32 : 16;
    }

    /**
     * An empty square icon.
     */
    public static class BlankIcon implements Icon
    {
        private final int _size;

        public BlankIcon(int size)
        {
            _size = size;
        }

        /**
         * Paints nothing; the icon only takes up its space.
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
        }

        public int getIconWidth()
        {
            return _size;
        }

        public int getIconHeight()
        {
            return _size;
        }
    }

    /**
     * Icons painted over each other, the first at the bottom; as large as the largest.
     */
    public static class OverlayIcon implements Icon
    {
        private final Icon[] _icons;

        /**
         * The array is kept as given, not copied, so later changes to it show in painting and
         * sizes.
         */
        public OverlayIcon(Icon[] icons)
        {
            _icons = icons;
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // Painted in array order, so a later icon covers an earlier one; all share the same
            // corner, so a smaller icon sits at the top left of a larger one. Null entries are
            // skipped.
            for (int i = 0; i < _icons.length; i++)
            {
                if (_icons[i] != null)
                {
                    _icons[i].paintIcon(c, g, x, y);
                }
            }
        }

        public int getIconWidth()
        {
            int width = 0;
            for (int i = 0; i < _icons.length; i++)
            {
                // A null entry counts as 0, so an empty or all-null array gives a 0 by 0 icon.
                width = Math.max(width, _icons[i] == null ? 0 : _icons[i].getIconWidth());
            }
            return width;
        }

        public int getIconHeight()
        {
            int height = 0;
            for (int i = 0; i < _icons.length; i++)
            {
                height = Math.max(height, _icons[i] == null ? 0 : _icons[i].getIconHeight());
            }
            return height;
        }
    }
}
