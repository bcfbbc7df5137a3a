/*
 * Holds int ids for string resources as public static final fields, some set inline and some blank
 * finals assigned once in the static block at the end.
 */
package app.resources;

/**
 * String resource ids.
 */
public final class StringIds {
	/**
	 * The abc_ string ids cover 2131820545 to 2131820571 without gaps in name order;
	 * search_menu_title and the field after it jump to 2131821302 and 2131821303.
	 */
	public static final int abc_action_bar_home_description = 2131820545;
	public static final int abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = 2131820547;
	public static final int abc_action_mode_done = 2131820548;
	public static final int abc_activity_chooser_view_see_all;
	public static final int abc_activitychooserview_choose_application;
	public static final int abc_capital_off = 2131820551;
	public static final int abc_capital_on = 2131820552;
	/**
	 * These ten shortcut-label blank finals get consecutive values, 2131820553 through 2131820562,
	 * in the static block.
	 */
	public static final int abc_menu_alt_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_delete_shortcut_label;
	public static final int abc_menu_enter_shortcut_label;
	public static final int abc_menu_function_shortcut_label;
	public static final int abc_menu_meta_shortcut_label;
	public static final int abc_menu_shift_shortcut_label;
	public static final int abc_menu_space_shortcut_label;
	public static final int abc_menu_sym_shortcut_label;
	public static final int abc_prepend_shortcut_label;
	public static final int abc_search_hint = 2131820563;
	public static final int abc_searchview_description_clear = 2131820564;
	public static final int abc_searchview_description_query = 2131820565;
	public static final int abc_searchview_description_search;
	public static final int abc_searchview_description_submit = 2131820567;
	public static final int abc_searchview_description_voice = 2131820568;
	public static final int abc_shareactionprovider_share_with = 2131820569;
	public static final int abc_shareactionprovider_share_with_application = 2131820570;
	public static final int abc_toolbar_collapse_description = 2131820571;
	public static final int search_menu_title = 2131821302;
	public static final int status_bar_notification_info_overflow = 2131821303;

	static {
		// Only blank finals are assigned here, each once; because they are set when the class
		// initializes, they cannot be used as switch case labels.
		abc_action_bar_up_description = 2131820546;
		abc_activity_chooser_view_see_all = 2131820549;
		abc_activitychooserview_choose_application = 2131820550;
		abc_menu_alt_shortcut_label = 2131820553;
		abc_menu_ctrl_shortcut_label = 2131820554;
		abc_menu_delete_shortcut_label = 2131820555;
		abc_menu_enter_shortcut_label = 2131820556;
		abc_menu_function_shortcut_label = 2131820557;
		abc_menu_meta_shortcut_label = 2131820558;
		abc_menu_shift_shortcut_label = 2131820559;
		abc_menu_space_shortcut_label = 2131820560;
		abc_menu_sym_shortcut_label = 2131820561;
		abc_prepend_shortcut_label = 2131820562;
		abc_searchview_description_search = 2131820566;
	}
}
