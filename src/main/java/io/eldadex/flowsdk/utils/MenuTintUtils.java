package io.eldadex.flowsdk.utils;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;

public abstract class MenuTintUtils
{
    /**
     * Tints only top-level items, leaving submenu icons alone, and ignores a null menu.
     */
    public static void tintAllIcons(Menu menu, final int color) {
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem menuItem = menu.getItem(i);
                tintMenuItemIcon(color, menuItem);
            }
        }
    }

    private static void tintShareIconIfPresent(int color, MenuItem menuItem) {
    }

    /**
     * Items without an icon are left unchanged.
     */
    private static void tintMenuItemIcon(int color, MenuItem menuItem) {
        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            // If we don't mutate the drawable, then all drawable's with this id will have a color
            // filter applied to it.
            Drawable drawable = DrawableCompat.wrap(icon);
            icon.mutate();
            DrawableCompat.setTint(drawable, color);
            menuItem.setIcon(icon);
        }
    }
}
