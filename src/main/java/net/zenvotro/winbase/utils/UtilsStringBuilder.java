package net.zenvotro.winbase.utils;

/**
 * A StringBuilder that appends several parts in one call; build joins parts into one string.
 */
public class UtilsStringBuilder {

    private final StringBuilder mBuilder;

    public UtilsStringBuilder(int capacity) {
        mBuilder = new StringBuilder(capacity);
    }

    /**
     * Appends each part's text in order ("null" for null).
     */
    public UtilsStringBuilder append(Object... parts) {
        for (Object part : parts) {
            mBuilder.append(part);
        }
        return this;
    }

    public int length() {
        return mBuilder.length();
    }

    /**
     * Shortening drops the tail. Lengthening pads with '\0' characters, as StringBuilder does.
     */
    public void setLength(int length) {
        mBuilder.setLength(length);
    }

    public boolean isEmpty() {
        return mBuilder.length() == 0;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }

    /**
     * Joins the parts the same way as append, but on a fresh builder: build("a", 1, null) gives
     * "a1null".
     */
    public static String build(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
