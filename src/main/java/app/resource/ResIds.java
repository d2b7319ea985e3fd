/*
 * Lists string resource ids as named int constants for code that passes ids to getString or to a
 * toast.
 */
package app.resource;

/**
 * Fixed copies of resource ids. They are valid only while the packaged resource table gives each
 * name the same id. Adding, removing or renaming resources can shift them, and a stale id then
 * shows the wrong text or fails at lookup. These are compile-time constants, so callers inline the
 * values when compiled. Changing a value here does not reach a caller until that caller is
 * recompiled. Any of them can be passed to ResourceHelper.getString or ToastUtils.instance.showToast(int).
 */
public final class ResIds {

    /**
     * The values from here down to abc_toolbar_collapse_description run one apart in declaration
     * order, 2131623950 through 2131623988, 39 constants in all. One resource added to or removed
     * from that range shifts every later id by one.
     */
    public static final int abc_action_bar_home_description = 2131623950;
    public static final int abc_action_bar_up_description = 2131623951;
    public static final int abc_action_menu_overflow_description = 2131623952;
    public static final int abc_action_mode_done = 2131623953;
    public static final int abc_activity_chooser_view_see_all = 2131623954;
    public static final int abc_activitychooserview_choose_application = 2131623955;
    public static final int abc_capital_off = 2131623956;
    public static final int abc_capital_on = 2131623957;
    public static final int abc_font_family_body_1_material = 2131623958;
    public static final int abc_font_family_body_2_material = 2131623959;
    public static final int abc_font_family_button_material = 2131623960;
    public static final int abc_font_family_caption_material = 2131623961;
    public static final int abc_font_family_display_1_material = 2131623962;
    public static final int abc_font_family_display_2_material = 2131623963;
    public static final int abc_font_family_display_3_material = 2131623964;
    public static final int abc_font_family_display_4_material = 2131623965;
    public static final int abc_font_family_headline_material = 2131623966;
    public static final int abc_font_family_menu_material = 2131623967;
    public static final int abc_font_family_subhead_material = 2131623968;
    public static final int abc_font_family_title_material = 2131623969;
    public static final int abc_menu_alt_shortcut_label = 2131623970;
    public static final int abc_menu_ctrl_shortcut_label = 2131623971;
    public static final int abc_menu_delete_shortcut_label = 2131623972;
    public static final int abc_menu_enter_shortcut_label = 2131623973;
    public static final int abc_menu_function_shortcut_label = 2131623974;
    public static final int abc_menu_meta_shortcut_label = 2131623975;
    public static final int abc_menu_shift_shortcut_label = 2131623976;
    public static final int abc_menu_space_shortcut_label = 2131623977;
    public static final int abc_menu_sym_shortcut_label = 2131623978;
    public static final int abc_prepend_shortcut_label = 2131623979;
    public static final int abc_search_hint = 2131623980;
    public static final int abc_searchview_description_clear = 2131623981;
    public static final int abc_searchview_description_query = 2131623982;
    public static final int abc_searchview_description_search = 2131623983;
    public static final int abc_searchview_description_submit = 2131623984;
    public static final int abc_searchview_description_voice = 2131623985;
    public static final int abc_shareactionprovider_share_with = 2131623986;
    public static final int abc_shareactionprovider_share_with_application = 2131623987;
    public static final int abc_toolbar_collapse_description = 2131623988;
    /**
     * From here the values stop being contiguous: app_name is 2131624001, 13 past the previous
     * constant, and later gaps vary, so no id here can be derived from its neighbour. Paired names
     * such as character_counter_* at 2131624031 and 2131624032 or fab_transformation_* at
     * 2131624038 and 2131624039 still sit one apart.
     */
    public static final int app_name = 2131624001;
    public static final int appbar_scrolling_view_behavior = 2131624005;
    public static final int bottom_sheet_behavior = 2131624021;
    public static final int character_counter_content_description = 2131624031;
    public static final int character_counter_pattern = 2131624032;
    public static final int fab_transformation_scrim_behavior = 2131624038;
    public static final int fab_transformation_sheet_behavior = 2131624039;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624057;
    public static final int mtrl_chip_close_icon_content_description = 2131624128;
    /**
     * password_toggle_content_description and the four path_password_* constants after it are
     * consecutive, 2131624132 through 2131624136.
     */
    public static final int password_toggle_content_description = 2131624132;
    public static final int path_password_eye = 2131624133;
    public static final int path_password_eye_mask_strike_through = 2131624134;
    public static final int path_password_eye_mask_visible = 2131624135;
    public static final int path_password_strike_through = 2131624136;
    public static final int qmui_tool_fixellipsize = 2131624155;
    public static final int search_menu_title = 2131624179;
    public static final int status_bar_notification_info_overflow = 2131624210;
    /**
     * The three util_tip_dialog_* ids are consecutive, 2131624263 through 2131624265, and are the
     * largest values in this class.
     */
    public static final int util_tip_dialog_fail = 2131624263;
    public static final int util_tip_dialog_loading = 2131624264;
    public static final int util_tip_dialog_success = 2131624265;
}
