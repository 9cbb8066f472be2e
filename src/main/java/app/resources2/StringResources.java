/*
 * Maps string names to fixed int identifiers, all beginning with 0x7f10 and rising in declaration
 * order; the class declares no methods and holds no other state. Three fields are blank finals set
 * in the static block at the end rather than in their declarations. Unlike the rest, they are not
 * copied into callers at compile time, and reading them initializes this class.
 */
package app.resources2;

public final class StringResources {
    /**
     * The abc_ group runs without gaps from 0x7f100043 to 0x7f10005d. As with other initialized
     * fields, callers compile in these literals.
     */
    public static final int abc_action_bar_home_description = 0x7f100043;
    public static final int abc_action_bar_up_description = 0x7f100044;
    public static final int abc_action_menu_overflow_description = 0x7f100045;
    public static final int abc_action_mode_done = 0x7f100046;
    public static final int abc_activity_chooser_view_see_all = 0x7f100047;
    public static final int abc_activitychooserview_choose_application = 0x7f100048;
    public static final int abc_capital_off = 0x7f100049;
    public static final int abc_capital_on = 0x7f10004a;
    public static final int abc_menu_alt_shortcut_label = 0x7f10004b;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f10004c;
    public static final int abc_menu_delete_shortcut_label = 0x7f10004d;
    public static final int abc_menu_enter_shortcut_label = 0x7f10004e;
    public static final int abc_menu_function_shortcut_label = 0x7f10004f;
    public static final int abc_menu_meta_shortcut_label = 0x7f100050;
    public static final int abc_menu_shift_shortcut_label = 0x7f100051;
    public static final int abc_menu_space_shortcut_label = 0x7f100052;
    public static final int abc_menu_sym_shortcut_label = 0x7f100053;
    public static final int abc_prepend_shortcut_label = 0x7f100054;
    public static final int abc_search_hint = 0x7f100055;
    public static final int abc_searchview_description_clear = 0x7f100056;
    public static final int abc_searchview_description_query = 0x7f100057;
    public static final int abc_searchview_description_search = 0x7f100058;
    public static final int abc_searchview_description_submit = 0x7f100059;
    public static final int abc_searchview_description_voice = 0x7f10005a;
    public static final int abc_shareactionprovider_share_with = 0x7f10005b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f10005c;
    public static final int abc_toolbar_collapse_description = 0x7f10005d;
    /**
     * A jump from 0x7f10005d to 0x7f10013b starts the mr_ group.
     */
    public static final int mr_button_content_description = 0x7f10013b;
    public static final int mr_cast_button_connected = 0x7f10013c;
    public static final int mr_cast_button_connecting = 0x7f10013d;
    public static final int mr_cast_button_disconnected = 0x7f10013e;
    public static final int mr_cast_dialog_title_view_placeholder = 0x7f10013f;
    public static final int mr_chooser_searching = 0x7f100140;
    public static final int mr_chooser_title = 0x7f100141;
    public static final int mr_controller_album_art = 0x7f100142;
    public static final int mr_controller_casting_screen = 0x7f100143;
    public static final int mr_controller_close_description = 0x7f100144;
    /**
     * Blank final set to 0x7f100145 in the static block, which fits between 0x7f100144 above and
     * 0x7f100146 below. Because it is not a compile-time constant, it cannot be a switch case
     * label.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect = 0x7f100146;
    /**
     * Set to 0x7f100147 in the static block, the one value between mr_controller_disconnect and
     * mr_controller_no_info_available.
     */
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available = 0x7f100148;
    public static final int mr_controller_no_media_selected = 0x7f100149;
    public static final int mr_controller_pause = 0x7f10014a;
    public static final int mr_controller_play = 0x7f10014b;
    public static final int mr_controller_stop = 0x7f10014c;
    public static final int mr_controller_stop_casting = 0x7f10014d;
    public static final int mr_controller_volume_slider = 0x7f10014e;
    public static final int mr_dialog_device_header = 0x7f10014f;
    public static final int mr_dialog_route_header = 0x7f100150;
    public static final int mr_system_route_name = 0x7f100151;
    /**
     * Set to 0x7f100152 in the static block, one above mr_system_route_name.
     */
    public static final int mr_user_route_category_name;
    /**
     * A jump from 0x7f100152 to 0x7f1001bf; the two remaining fields hold the highest values in
     * the class.
     */
    public static final int search_menu_title = 0x7f1001bf;
    public static final int status_bar_notification_info_overflow = 0x7f1001d2;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each of the three blank finals must be assigned exactly once here, or the class fails to
        // compile.
        mr_controller_collapse_group = 0x7f100145;
        mr_controller_expand_group = 0x7f100147;
        mr_user_route_category_name = 0x7f100152;
    }
}
