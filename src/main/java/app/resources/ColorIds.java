/*
 * Holds three color resource ids as compile-time integer constants.
 */
package app.resources;

public abstract class ColorIds {
    public final static int colorFirst= 2131099794;
    public final static int colorSecond= 2131099795;
    public final static int colorThird= 2131099796;
}
