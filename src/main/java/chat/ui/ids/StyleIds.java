/*
 * Declares one int constant per style resource, with no state or methods. The values rise by one
 * in the alphabetical order of the names, so each base name is followed directly by its suffixed
 * variants. Like any static final compile-time constants, they are copied into the classes that
 * use them when those classes are compiled.
 */
package chat.ui.ids;

public final class StyleIds {

    /**
     * MQAutoMatch is 0x7f1200d8, with _Horizontal at d9 and _Vertical at da, and every other group
     * with _Horizontal and _Vertical variants follows the same order.
     */
    public static final int MQAutoMatch = 0x7f1200d8;

    public static final int MQAutoMatch_Horizontal = 0x7f1200d9;

    public static final int MQAutoMatch_Vertical = 0x7f1200da;

    public static final int MQAutoWrap = 0x7f1200db;

    public static final int MQAutoWrap_Horizontal = 0x7f1200dc;

    public static final int MQAutoWrap_Vertical = 0x7f1200dd;

    /**
     * MQClickableItem breaks that pattern: its variants are _Bottom, _Center and _Top, which take
     * 0x7f1200df to 0x7f1200e1.
     */
    public static final int MQClickableItem = 0x7f1200de;

    public static final int MQClickableItem_Bottom = 0x7f1200df;

    public static final int MQClickableItem_Center = 0x7f1200e0;

    public static final int MQClickableItem_Top = 0x7f1200e1;

    public static final int MQDialog = 0x7f1200e2;

    public static final int MQFormDeleteIv = 0x7f1200e3;

    public static final int MQFormEditText = 0x7f1200e4;

    public static final int MQFormImageSiv = 0x7f1200e5;

    public static final int MQHLine = 0x7f1200e6;

    public static final int MQMatchAuto = 0x7f1200e7;

    public static final int MQMatchAuto_Horizontal = 0x7f1200e8;

    public static final int MQMatchAuto_Vertical = 0x7f1200e9;

    public static final int MQMatchMatch = 0x7f1200ea;

    public static final int MQMatchMatch_Horizontal = 0x7f1200eb;

    public static final int MQMatchMatch_Vertical = 0x7f1200ec;

    public static final int MQMatchWrap = 0x7f1200ed;

    public static final int MQMatchWrap_Horizontal = 0x7f1200ee;

    public static final int MQMatchWrap_Vertical = 0x7f1200ef;

    public static final int MQTheme = 0x7f1200f0;

    public static final int MQVLine = 0x7f1200f1;

    public static final int MQWrapAuto = 0x7f1200f2;

    public static final int MQWrapAuto_Horizontal = 0x7f1200f3;

    public static final int MQWrapAuto_Vertical = 0x7f1200f4;

    public static final int MQWrapMatch = 0x7f1200f5;

    public static final int MQWrapMatch_Horizontal = 0x7f1200f6;

    public static final int MQWrapMatch_Vertical = 0x7f1200f7;

    public static final int MQWrapWrap = 0x7f1200f8;

    public static final int MQWrapWrap_Horizontal = 0x7f1200f9;

    /**
     * This is the last and highest value: 0x7f1200fa minus 0x7f1200d8 is 0x22, thirty-four steps
     * across the thirty-five constants.
     */
    public static final int MQWrapWrap_Vertical = 0x7f1200fa;
}
