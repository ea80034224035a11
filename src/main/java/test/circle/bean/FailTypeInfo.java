/*
 * Integer codes naming which operation failed: forward, circle load, favort deletion, comment,
 * comment deletion, zone opening or attention.
 */
package test.circle.bean;

public class FailTypeInfo {
    public static final int TYPE_TRANSPOND = 1;
    public static final int TYPE_LOAD_CIRCLE = 2;
    public static final int TYPE_DELETE_FAVORT = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_DELETE_COMMENT = 5;
    public static final int TYPE_OPEN_ZONE = 6;
    public static final int TYPE_ATTENTION = 7;
}
