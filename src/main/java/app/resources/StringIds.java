/*
 * Gives fixed string-related int values symbolic names, each a public static final int set from a
 * literal, with no methods or state. Names are declared alphabetically with rising values. Every
 * value is above all values in DrawableIds and LayoutIds, so none collides with them.
 */
package app.resources;

public final class StringIds {
    /**
     * Starts a run of 27 consecutive values, from 2131755075 up to 2131755101 at
     * abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131755075;
    public static final int abc_action_bar_up_description = 2131755076;
    public static final int abc_action_menu_overflow_description = 2131755077;
    public static final int abc_action_mode_done = 2131755078;
    public static final int abc_activity_chooser_view_see_all = 2131755079;
    public static final int abc_activitychooserview_choose_application = 2131755080;
    public static final int abc_capital_off = 2131755081;
    public static final int abc_capital_on = 2131755082;
    public static final int abc_menu_alt_shortcut_label = 2131755083;
    public static final int abc_menu_ctrl_shortcut_label = 2131755084;
    public static final int abc_menu_delete_shortcut_label = 2131755085;
    public static final int abc_menu_enter_shortcut_label = 2131755086;
    public static final int abc_menu_function_shortcut_label = 2131755087;
    public static final int abc_menu_meta_shortcut_label = 2131755088;
    public static final int abc_menu_shift_shortcut_label = 2131755089;
    public static final int abc_menu_space_shortcut_label = 2131755090;
    public static final int abc_menu_sym_shortcut_label = 2131755091;
    public static final int abc_prepend_shortcut_label = 2131755092;
    public static final int abc_search_hint = 2131755093;
    public static final int abc_searchview_description_clear = 2131755094;
    public static final int abc_searchview_description_query = 2131755095;
    public static final int abc_searchview_description_search = 2131755096;
    public static final int abc_searchview_description_submit = 2131755097;
    public static final int abc_searchview_description_voice = 2131755098;
    public static final int abc_shareactionprovider_share_with = 2131755099;
    public static final int abc_shareactionprovider_share_with_application = 2131755100;
    public static final int abc_toolbar_collapse_description = 2131755101;
    /**
     * Jumps 354 past 2131755101 to 2131755455. The last field adds 19 more, reaching 2131755474,
     * which is the largest value across the three classes and 15728173 below Integer.MAX_VALUE.
     */
    public static final int search_menu_title = 2131755455;
    public static final int status_bar_notification_info_overflow = 2131755474;
}
