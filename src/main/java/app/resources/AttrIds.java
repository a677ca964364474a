/*
 * Holds one attribute resource id as a compile-time integer constant.
 */
package app.resources;

public abstract class AttrIds {
    public static final int attrId=2130903903;
}
