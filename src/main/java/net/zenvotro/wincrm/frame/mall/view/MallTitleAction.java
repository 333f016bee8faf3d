package net.zenvotro.wincrm.frame.mall.view;

import android.graphics.Bitmap;

/**
 * One entry of the mall title's action popup: its text, text colour and an optional icon, given
 * either as a bitmap or as a drawable resource id (0 for none).
 */
public class MallTitleAction {

    private String title;
    private int titleColor;
    private Bitmap iconBitmap;
    /**
     * A drawable resource id; 0 means none.
     */
    private int iconId;

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public int getIconId() {
        return iconId;
    }
}
