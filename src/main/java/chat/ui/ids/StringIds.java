/*
 * Holds two consecutive int identifiers, read directly as static constants.
 */
package chat.ui.ids;

public final class StringIds {

    public static final int mq_new_message = 0x7f100002;

    public static final int mq_send_message = 0x7f100003;
}
