package net.zenvotro.wingui.wintablayout.adapter;

/**
 * One page of a PagerItems list: the title its tab shows.
 */
public abstract class PagerItem {

    /**
     * Set once at construction and returned unchanged; null is kept as is.
     */
    private final CharSequence mTitle;

    protected PagerItem(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
