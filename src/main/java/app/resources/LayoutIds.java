/*
 * Holds int ids for layout resources as public static final fields, some set inline and some blank
 * finals assigned in the static block. Both kinds read the same at run time, but only the inline
 * ones are compile-time constants copied into the classes that use them.
 */
package app.resources;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
	/**
	 * The abc_ layout ids run without gaps from 2131492864 to 2131492891 in name order; this first
	 * one is a blank final, set to 2131492864 in the static block.
	 */
	public static final int abc_action_bar_title_item;
	public static final int abc_action_bar_up_container = 2131492865;
	public static final int abc_action_menu_item_layout;
	public static final int abc_action_menu_layout;
	public static final int abc_action_mode_bar = 2131492868;
	public static final int abc_action_mode_close_item_material;
	public static final int abc_activity_chooser_view;
	public static final int abc_activity_chooser_view_list_item;
	public static final int abc_alert_dialog_button_bar_material = 2131492872;
	public static final int abc_alert_dialog_material = 2131492873;
	public static final int abc_alert_dialog_title_material = 2131492874;
	public static final int abc_cascading_menu_item_layout;
	public static final int abc_dialog_title_material;
	public static final int abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio;
	public static final int abc_popup_menu_header_item_layout;
	public static final int abc_popup_menu_item_layout;
	public static final int abc_screen_content_include = 2131492884;
	public static final int abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line;
	public static final int abc_search_view;
	public static final int abc_select_dialog_material = 2131492890;
	public static final int abc_tooltip;
	/**
	 * From here the values become sparse, such as 2131492984 and then 2131493117, while still
	 * ascending in name order.
	 */
	public static final int custom_dialog = 2131492984;
	public static final int notification_action = 2131493117;
	public static final int notification_action_tombstone = 2131493118;
	public static final int notification_template_custom_big = 2131493125;
	public static final int notification_template_icon_group = 2131493126;
	public static final int notification_template_part_chronometer = 2131493130;
	public static final int notification_template_part_time = 2131493131;
	public static final int select_dialog_item_material = 2131493156;
	public static final int select_dialog_multichoice_material = 2131493157;
	public static final int select_dialog_singlechoice_material = 2131493158;
	/**
	 * Only blank final here without the abc_ prefix; its 2131493162 is the highest value in the
	 * class and is assigned last in the static block.
	 */
	public static final int support_simple_spinner_dropdown_item;

	static {
		// Assigns each blank final exactly once; dropping a line here or adding a second
		// assignment is a compile error.
		abc_action_bar_title_item = 2131492864;
		abc_action_menu_item_layout = 2131492866;
		abc_action_menu_layout = 2131492867;
		abc_action_mode_close_item_material = 2131492869;
		abc_activity_chooser_view = 2131492870;
		abc_activity_chooser_view_list_item = 2131492871;
		abc_cascading_menu_item_layout = 2131492875;
		abc_dialog_title_material = 2131492876;
		abc_expanded_menu_layout = 2131492877;
		abc_list_menu_item_checkbox = 2131492878;
		abc_list_menu_item_icon = 2131492879;
		abc_list_menu_item_layout = 2131492880;
		abc_list_menu_item_radio = 2131492881;
		abc_popup_menu_header_item_layout = 2131492882;
		abc_popup_menu_item_layout = 2131492883;
		abc_screen_simple = 2131492885;
		abc_screen_simple_overlay_action_mode = 2131492886;
		abc_screen_toolbar = 2131492887;
		abc_search_dropdown_item_icons_2line = 2131492888;
		abc_search_view = 2131492889;
		abc_tooltip = 2131492891;
		support_simple_spinner_dropdown_item = 2131493162;
	}
}
