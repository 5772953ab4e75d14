/*
 * Declares one int constant per layout resource, with no state or methods, so any code can read
 * them without setup. The values rise by one in the same alphabetical order as the names, so no
 * two constants share a value. These are static final compile-time constants, so they are copied
 * into the classes that use them, and those classes must be recompiled when a value changes.
 */
package chat.ui.ids;

public final class LayoutIds {

    /**
     * This is the first and lowest value of the set. mq_activity_photo_picker, four constants
     * later, is 0x7f0c01ac, four steps on.
     */
    public static final int mq_activity_collect_info = 0x7f0c01a8;

    public static final int mq_activity_conversation = 0x7f0c01a9;

    public static final int mq_activity_inquiry_form = 0x7f0c01aa;

    public static final int mq_activity_message_form = 0x7f0c01ab;

    public static final int mq_activity_photo_picker = 0x7f0c01ac;

    public static final int mq_activity_photo_picker_preview = 0x7f0c01ad;

    public static final int mq_activity_photo_preview = 0x7f0c01ae;

    public static final int mq_activity_webview = 0x7f0c01af;

    public static final int mq_dialog_evaluate = 0x7f0c01b0;

    public static final int mq_dialog_loading = 0x7f0c01b1;

    public static final int mq_dialog_loading_photopicker = 0x7f0c01b2;

    public static final int mq_dialog_ticket_categry = 0x7f0c01b3;

    /**
     * The left and right chat items take neighbouring values 0x7f0c01b4 and 0x7f0c01b5, so a check
     * against one of them never matches the other.
     */
    public static final int mq_item_chat_left = 0x7f0c01b4;

    public static final int mq_item_chat_right = 0x7f0c01b5;

    public static final int mq_item_chat_time = 0x7f0c01b6;

    public static final int mq_item_emotion_keyboard = 0x7f0c01b7;

    public static final int mq_item_file_layout = 0x7f0c01b8;

    public static final int mq_item_form_checkbox = 0x7f0c01b9;

    public static final int mq_item_form_inquiry = 0x7f0c01ba;

    public static final int mq_item_form_radio_btn = 0x7f0c01bb;

    public static final int mq_item_form_type_auth_code = 0x7f0c01bc;

    public static final int mq_item_form_type_multiple_choice = 0x7f0c01bd;

    public static final int mq_item_form_type_single_choice = 0x7f0c01be;

    public static final int mq_item_form_type_text = 0x7f0c01bf;

    public static final int mq_item_msg_evaluate = 0x7f0c01c0;

    public static final int mq_item_msg_tip = 0x7f0c01c1;

    public static final int mq_item_no_agent = 0x7f0c01c2;

    public static final int mq_item_photo_folder = 0x7f0c01c3;

    public static final int mq_item_redirect_queue = 0x7f0c01c4;

    public static final int mq_item_rich_text = 0x7f0c01c5;

    public static final int mq_item_robot = 0x7f0c01c6;

    public static final int mq_item_robot_menu = 0x7f0c01c7;

    public static final int mq_item_square_image = 0x7f0c01c8;

    public static final int mq_item_text_list = 0x7f0c01c9;

    public static final int mq_item_useless_redirect = 0x7f0c01ca;

    public static final int mq_layout_custom_keyboard = 0x7f0c01cb;

    public static final int mq_layout_emotion_keyboard = 0x7f0c01cc;

    public static final int mq_layout_form_input = 0x7f0c01cd;

    public static final int mq_layout_recorder_keyboard = 0x7f0c01ce;

    public static final int mq_pw_photo_folder = 0x7f0c01cf;

    /**
     * This is the last and highest value: 0x7f0c01d0 minus 0x7f0c01a8 is 0x28, forty steps, which
     * matches the forty-one constants declared here.
     */
    public static final int mq_top_pop_tip = 0x7f0c01d0;
}
