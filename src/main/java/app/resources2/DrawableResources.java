/*
 * Maps drawable names to fixed int identifiers, held as public static final fields that other code
 * reads by name; the class declares no methods and holds no other state. Every value begins with
 * 0x7f08, and the values rise strictly in declaration order, with gaps between some neighbours.
 * Most fields are set in their declarations, so they are compile-time constants that javac copies
 * into each class that reads them; a changed value only reaches those callers once they are
 * recompiled. Two fields, mr_group_collapse and mr_group_expand, are set in the static block at
 * the end instead, so reading them goes through this class at run time and triggers its
 * initialization.
 */
package app.resources2;

/**
 * Every member is static and the class declares no constructor or methods, so nothing here depends
 * on an instance; callers only read the fields. Because the class is final, no subclass can add
 * members under this name.
 */
public final class DrawableResources {
    /**
     * Values in this class run upward from here in the same order as the declarations, always
     * sharing the 0x7f08 prefix. A caller reading this field gets the literal compiled into its
     * own bytecode, not a lookup into this class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    /**
     * Values are not always contiguous: abc_btn_check_material above is 0x7f08000a and this field
     * is 0x7f08000c, so 0x7f08000b is not used by any field here. Code must never derive one
     * identifier from a neighbour by adding one unless the two values are checked.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    /**
     * Another gap: abc_btn_radio_material is 0x7f080010 and this field jumps to 0x7f080012.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * The numeric suffixes in these two names (00001 and 00012) do not match their values, which
     * are simply consecutive at 0x7f080014 and 0x7f080015.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    /**
     * The three sizes of each star variant sit in adjacent values: the full star at 0x7f080028 to
     * 0x7f08002a, then the half star at 0x7f08002b to 0x7f08002d.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    /**
     * Dark and light variants of the same name are declared next to each other here and take
     * consecutive values, dark first.
     */
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * The last of the abc_ group and the highest value below 0x7f080100 in this class; the next
     * field jumps straight to 0x7f080101.
     */
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * Start of the ic_ group at 0x7f080101, a jump of 0xa5 from abc_vector_test at 0x7f08005c.
     */
    public static final int ic_audiotrack_dark = 0x7f080101;
    public static final int ic_audiotrack_light = 0x7f080102;
    /**
     * Another gap: the values go from 0x7f080102 to 0x7f080105.
     */
    public static final int ic_dialog_close_dark = 0x7f080105;
    public static final int ic_dialog_close_light = 0x7f080106;
    /**
     * The sixteen ic_group_collapse fields, numbered 00 to 15, occupy 0x7f080108 to 0x7f080117
     * with no gaps, so the field numbered n holds 0x7f080108 plus n; for example, 07 gives
     * 0x7f08010f, as declared below.
     */
    public static final int ic_group_collapse_00 = 0x7f080108;
    public static final int ic_group_collapse_01 = 0x7f080109;
    public static final int ic_group_collapse_02 = 0x7f08010a;
    public static final int ic_group_collapse_03 = 0x7f08010b;
    public static final int ic_group_collapse_04 = 0x7f08010c;
    public static final int ic_group_collapse_05 = 0x7f08010d;
    public static final int ic_group_collapse_06 = 0x7f08010e;
    public static final int ic_group_collapse_07 = 0x7f08010f;
    public static final int ic_group_collapse_08 = 0x7f080110;
    public static final int ic_group_collapse_09 = 0x7f080111;
    public static final int ic_group_collapse_10 = 0x7f080112;
    public static final int ic_group_collapse_11 = 0x7f080113;
    public static final int ic_group_collapse_12 = 0x7f080114;
    public static final int ic_group_collapse_13 = 0x7f080115;
    public static final int ic_group_collapse_14 = 0x7f080116;
    public static final int ic_group_collapse_15 = 0x7f080117;
    /**
     * The sixteen ic_group_expand fields continue directly after ic_group_collapse_15
     * (0x7f080117), so the field numbered n holds 0x7f080118 plus n; for example, 15 gives
     * 0x7f080127.
     */
    public static final int ic_group_expand_00 = 0x7f080118;
    public static final int ic_group_expand_01 = 0x7f080119;
    public static final int ic_group_expand_02 = 0x7f08011a;
    public static final int ic_group_expand_03 = 0x7f08011b;
    public static final int ic_group_expand_04 = 0x7f08011c;
    public static final int ic_group_expand_05 = 0x7f08011d;
    public static final int ic_group_expand_06 = 0x7f08011e;
    public static final int ic_group_expand_07 = 0x7f08011f;
    public static final int ic_group_expand_08 = 0x7f080120;
    public static final int ic_group_expand_09 = 0x7f080121;
    public static final int ic_group_expand_10 = 0x7f080122;
    public static final int ic_group_expand_11 = 0x7f080123;
    public static final int ic_group_expand_12 = 0x7f080124;
    public static final int ic_group_expand_13 = 0x7f080125;
    public static final int ic_group_expand_14 = 0x7f080126;
    public static final int ic_group_expand_15 = 0x7f080127;
    /**
     * Three dark and light pairs at 0x7f08012c to 0x7f080131, each pair taking an even value for
     * dark and the next odd value for light.
     */
    public static final int ic_media_pause_dark = 0x7f08012c;
    public static final int ic_media_pause_light = 0x7f08012d;
    public static final int ic_media_play_dark = 0x7f08012e;
    public static final int ic_media_play_light = 0x7f08012f;
    public static final int ic_media_stop_dark = 0x7f080130;
    public static final int ic_media_stop_light = 0x7f080131;
    /**
     * The connected fields are numbered 00 to 30, giving 31 dark and light pairs, 62 fields in
     * all, at 0x7f080134 to 0x7f080171 without gaps. The dark field numbered n is 0x7f080134 plus
     * 2n, and its light partner is one higher; for example, n = 10 gives 0x7f080134 + 20 =
     * 0x7f080148 for dark and 0x7f080149 for light, matching the declarations.
     */
    public static final int ic_mr_button_connected_00_dark = 0x7f080134;
    public static final int ic_mr_button_connected_00_light = 0x7f080135;
    public static final int ic_mr_button_connected_01_dark = 0x7f080136;
    public static final int ic_mr_button_connected_01_light = 0x7f080137;
    public static final int ic_mr_button_connected_02_dark = 0x7f080138;
    public static final int ic_mr_button_connected_02_light = 0x7f080139;
    public static final int ic_mr_button_connected_03_dark = 0x7f08013a;
    public static final int ic_mr_button_connected_03_light = 0x7f08013b;
    public static final int ic_mr_button_connected_04_dark = 0x7f08013c;
    public static final int ic_mr_button_connected_04_light = 0x7f08013d;
    public static final int ic_mr_button_connected_05_dark = 0x7f08013e;
    public static final int ic_mr_button_connected_05_light = 0x7f08013f;
    public static final int ic_mr_button_connected_06_dark = 0x7f080140;
    public static final int ic_mr_button_connected_06_light = 0x7f080141;
    public static final int ic_mr_button_connected_07_dark = 0x7f080142;
    public static final int ic_mr_button_connected_07_light = 0x7f080143;
    public static final int ic_mr_button_connected_08_dark = 0x7f080144;
    public static final int ic_mr_button_connected_08_light = 0x7f080145;
    public static final int ic_mr_button_connected_09_dark = 0x7f080146;
    public static final int ic_mr_button_connected_09_light = 0x7f080147;
    public static final int ic_mr_button_connected_10_dark = 0x7f080148;
    public static final int ic_mr_button_connected_10_light = 0x7f080149;
    public static final int ic_mr_button_connected_11_dark = 0x7f08014a;
    public static final int ic_mr_button_connected_11_light = 0x7f08014b;
    public static final int ic_mr_button_connected_12_dark = 0x7f08014c;
    public static final int ic_mr_button_connected_12_light = 0x7f08014d;
    public static final int ic_mr_button_connected_13_dark = 0x7f08014e;
    public static final int ic_mr_button_connected_13_light = 0x7f08014f;
    public static final int ic_mr_button_connected_14_dark = 0x7f080150;
    public static final int ic_mr_button_connected_14_light = 0x7f080151;
    public static final int ic_mr_button_connected_15_dark = 0x7f080152;
    public static final int ic_mr_button_connected_15_light = 0x7f080153;
    public static final int ic_mr_button_connected_16_dark = 0x7f080154;
    public static final int ic_mr_button_connected_16_light = 0x7f080155;
    public static final int ic_mr_button_connected_17_dark = 0x7f080156;
    public static final int ic_mr_button_connected_17_light = 0x7f080157;
    public static final int ic_mr_button_connected_18_dark = 0x7f080158;
    public static final int ic_mr_button_connected_18_light = 0x7f080159;
    public static final int ic_mr_button_connected_19_dark = 0x7f08015a;
    public static final int ic_mr_button_connected_19_light = 0x7f08015b;
    public static final int ic_mr_button_connected_20_dark = 0x7f08015c;
    public static final int ic_mr_button_connected_20_light = 0x7f08015d;
    public static final int ic_mr_button_connected_21_dark = 0x7f08015e;
    public static final int ic_mr_button_connected_21_light = 0x7f08015f;
    public static final int ic_mr_button_connected_22_dark = 0x7f080160;
    public static final int ic_mr_button_connected_22_light = 0x7f080161;
    public static final int ic_mr_button_connected_23_dark = 0x7f080162;
    public static final int ic_mr_button_connected_23_light = 0x7f080163;
    public static final int ic_mr_button_connected_24_dark = 0x7f080164;
    public static final int ic_mr_button_connected_24_light = 0x7f080165;
    public static final int ic_mr_button_connected_25_dark = 0x7f080166;
    public static final int ic_mr_button_connected_25_light = 0x7f080167;
    public static final int ic_mr_button_connected_26_dark = 0x7f080168;
    public static final int ic_mr_button_connected_26_light = 0x7f080169;
    public static final int ic_mr_button_connected_27_dark = 0x7f08016a;
    public static final int ic_mr_button_connected_27_light = 0x7f08016b;
    public static final int ic_mr_button_connected_28_dark = 0x7f08016c;
    public static final int ic_mr_button_connected_28_light = 0x7f08016d;
    public static final int ic_mr_button_connected_29_dark = 0x7f08016e;
    public static final int ic_mr_button_connected_29_light = 0x7f08016f;
    public static final int ic_mr_button_connected_30_dark = 0x7f080170;
    public static final int ic_mr_button_connected_30_light = 0x7f080171;
    /**
     * The connecting fields follow the connected ones directly, with the same 31-pair layout
     * starting at 0x7f080172. The dark field numbered n is 0x7f080172 plus 2n; for example, n = 30
     * gives 0x7f080172 + 60 = 0x7f0801ae, as declared, and its light partner 0x7f0801af closes the
     * run.
     */
    public static final int ic_mr_button_connecting_00_dark = 0x7f080172;
    public static final int ic_mr_button_connecting_00_light = 0x7f080173;
    public static final int ic_mr_button_connecting_01_dark = 0x7f080174;
    public static final int ic_mr_button_connecting_01_light = 0x7f080175;
    public static final int ic_mr_button_connecting_02_dark = 0x7f080176;
    public static final int ic_mr_button_connecting_02_light = 0x7f080177;
    public static final int ic_mr_button_connecting_03_dark = 0x7f080178;
    public static final int ic_mr_button_connecting_03_light = 0x7f080179;
    public static final int ic_mr_button_connecting_04_dark = 0x7f08017a;
    public static final int ic_mr_button_connecting_04_light = 0x7f08017b;
    public static final int ic_mr_button_connecting_05_dark = 0x7f08017c;
    public static final int ic_mr_button_connecting_05_light = 0x7f08017d;
    public static final int ic_mr_button_connecting_06_dark = 0x7f08017e;
    public static final int ic_mr_button_connecting_06_light = 0x7f08017f;
    public static final int ic_mr_button_connecting_07_dark = 0x7f080180;
    public static final int ic_mr_button_connecting_07_light = 0x7f080181;
    public static final int ic_mr_button_connecting_08_dark = 0x7f080182;
    public static final int ic_mr_button_connecting_08_light = 0x7f080183;
    public static final int ic_mr_button_connecting_09_dark = 0x7f080184;
    public static final int ic_mr_button_connecting_09_light = 0x7f080185;
    public static final int ic_mr_button_connecting_10_dark = 0x7f080186;
    public static final int ic_mr_button_connecting_10_light = 0x7f080187;
    public static final int ic_mr_button_connecting_11_dark = 0x7f080188;
    public static final int ic_mr_button_connecting_11_light = 0x7f080189;
    public static final int ic_mr_button_connecting_12_dark = 0x7f08018a;
    public static final int ic_mr_button_connecting_12_light = 0x7f08018b;
    public static final int ic_mr_button_connecting_13_dark = 0x7f08018c;
    public static final int ic_mr_button_connecting_13_light = 0x7f08018d;
    public static final int ic_mr_button_connecting_14_dark = 0x7f08018e;
    public static final int ic_mr_button_connecting_14_light = 0x7f08018f;
    public static final int ic_mr_button_connecting_15_dark = 0x7f080190;
    public static final int ic_mr_button_connecting_15_light = 0x7f080191;
    public static final int ic_mr_button_connecting_16_dark = 0x7f080192;
    public static final int ic_mr_button_connecting_16_light = 0x7f080193;
    public static final int ic_mr_button_connecting_17_dark = 0x7f080194;
    public static final int ic_mr_button_connecting_17_light = 0x7f080195;
    public static final int ic_mr_button_connecting_18_dark = 0x7f080196;
    public static final int ic_mr_button_connecting_18_light = 0x7f080197;
    public static final int ic_mr_button_connecting_19_dark = 0x7f080198;
    public static final int ic_mr_button_connecting_19_light = 0x7f080199;
    public static final int ic_mr_button_connecting_20_dark = 0x7f08019a;
    public static final int ic_mr_button_connecting_20_light = 0x7f08019b;
    public static final int ic_mr_button_connecting_21_dark = 0x7f08019c;
    public static final int ic_mr_button_connecting_21_light = 0x7f08019d;
    public static final int ic_mr_button_connecting_22_dark = 0x7f08019e;
    public static final int ic_mr_button_connecting_22_light = 0x7f08019f;
    public static final int ic_mr_button_connecting_23_dark = 0x7f0801a0;
    public static final int ic_mr_button_connecting_23_light = 0x7f0801a1;
    public static final int ic_mr_button_connecting_24_dark = 0x7f0801a2;
    public static final int ic_mr_button_connecting_24_light = 0x7f0801a3;
    public static final int ic_mr_button_connecting_25_dark = 0x7f0801a4;
    public static final int ic_mr_button_connecting_25_light = 0x7f0801a5;
    public static final int ic_mr_button_connecting_26_dark = 0x7f0801a6;
    public static final int ic_mr_button_connecting_26_light = 0x7f0801a7;
    public static final int ic_mr_button_connecting_27_dark = 0x7f0801a8;
    public static final int ic_mr_button_connecting_27_light = 0x7f0801a9;
    public static final int ic_mr_button_connecting_28_dark = 0x7f0801aa;
    public static final int ic_mr_button_connecting_28_light = 0x7f0801ab;
    public static final int ic_mr_button_connecting_29_dark = 0x7f0801ac;
    public static final int ic_mr_button_connecting_29_light = 0x7f0801ad;
    public static final int ic_mr_button_connecting_30_dark = 0x7f0801ae;
    public static final int ic_mr_button_connecting_30_light = 0x7f0801af;
    /**
     * The disabled and disconnected pairs continue without a gap at 0x7f0801b0 to 0x7f0801b3.
     */
    public static final int ic_mr_button_disabled_dark = 0x7f0801b0;
    public static final int ic_mr_button_disabled_light = 0x7f0801b1;
    public static final int ic_mr_button_disconnected_dark = 0x7f0801b2;
    public static final int ic_mr_button_disconnected_light = 0x7f0801b3;
    /**
     * This name has no dark or light partner and takes the single value 0x7f0801b4; the next field
     * jumps to 0x7f0801bd.
     */
    public static final int ic_mr_button_grey = 0x7f0801b4;
    /**
     * Here values follow the order of the declared names rather than pairing dark with light.
     * speaker_dark is 0x7f0801bd, while speaker_light comes after both speaker_group fields at
     * 0x7f0801c0, so dark and light partners are not always adjacent.
     */
    public static final int ic_vol_type_speaker_dark = 0x7f0801bd;
    public static final int ic_vol_type_speaker_group_dark = 0x7f0801be;
    public static final int ic_vol_type_speaker_group_light = 0x7f0801bf;
    public static final int ic_vol_type_speaker_light = 0x7f0801c0;
    public static final int ic_vol_type_tv_dark = 0x7f0801c1;
    public static final int ic_vol_type_tv_light = 0x7f0801c2;
    /**
     * Start of the mr_ group at 0x7f0801e2. It runs without gaps up to 0x7f0801f5, counting the
     * two fields that the static block assigns.
     */
    public static final int mr_button_connected_dark = 0x7f0801e2;
    public static final int mr_button_connected_light = 0x7f0801e3;
    public static final int mr_button_connecting_dark = 0x7f0801e4;
    public static final int mr_button_connecting_light = 0x7f0801e5;
    public static final int mr_button_dark = 0x7f0801e6;
    public static final int mr_button_light = 0x7f0801e7;
    public static final int mr_dialog_close_dark = 0x7f0801e8;
    public static final int mr_dialog_close_light = 0x7f0801e9;
    public static final int mr_dialog_material_background_dark = 0x7f0801ea;
    public static final int mr_dialog_material_background_light = 0x7f0801eb;
    /**
     * Declared without an initializer, so this field is not a compile-time constant even though it
     * is final. It cannot serve as a switch case label or an annotation value, and it is not
     * copied into callers. The static block gives it 0x7f0801ec, which fits the ascending sequence
     * between 0x7f0801eb above and 0x7f0801ee below.
     */
    public static final int mr_group_collapse;
    /**
     * Like mr_group_collapse, this field is left unset here and receives 0x7f0801ed in the static
     * block, the one value between mr_group_collapse and mr_media_pause_dark.
     */
    public static final int mr_group_expand;
    /**
     * Values resume with initializers here, directly after the two values the static block
     * assigns.
     */
    public static final int mr_media_pause_dark = 0x7f0801ee;
    public static final int mr_media_pause_light = 0x7f0801ef;
    public static final int mr_media_play_dark = 0x7f0801f0;
    public static final int mr_media_play_light = 0x7f0801f1;
    public static final int mr_media_stop_dark = 0x7f0801f2;
    public static final int mr_media_stop_light = 0x7f0801f3;
    public static final int mr_vol_type_audiotrack_dark = 0x7f0801f4;
    public static final int mr_vol_type_audiotrack_light = 0x7f0801f5;
    /**
     * Twelve consecutive values, 0x7f080203 to 0x7f08020e, one for each notification field below.
     */
    public static final int notification_action_background = 0x7f080203;
    public static final int notification_bg = 0x7f080204;
    public static final int notification_bg_low = 0x7f080205;
    public static final int notification_bg_low_normal = 0x7f080206;
    public static final int notification_bg_low_pressed = 0x7f080207;
    public static final int notification_bg_normal = 0x7f080208;
    public static final int notification_bg_normal_pressed = 0x7f080209;
    public static final int notification_icon_background = 0x7f08020a;
    public static final int notification_template_icon_bg = 0x7f08020b;
    public static final int notification_template_icon_low_bg = 0x7f08020c;
    public static final int notification_tile_bg = 0x7f08020d;
    public static final int notify_panel_notification_icon_bg = 0x7f08020e;
    /**
     * This pair holds the highest values in the class, 0x7f080264 and 0x7f080265, after a jump
     * from 0x7f08020e.
     */
    public static final int tooltip_frame_dark = 0x7f080264;
    public static final int tooltip_frame_light = 0x7f080265;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Java's definite-assignment rules require each blank final to be assigned exactly once in
        // this block; removing or repeating either assignment makes the class fail to compile. The
        // block runs once, when the class is first initialized.
        mr_group_collapse = 0x7f0801ec;
        // 0x7f0801ed is one above mr_group_collapse, which keeps the run from 0x7f0801e2 to
        // 0x7f0801f5 gap-free.
        mr_group_expand = 0x7f0801ed;
    }
}
