/*
 * Holds int ids for drawable resources as public static final fields, so other code names a
 * drawable by field instead of by a raw number. Some fields get their value where they are
 * declared, and the rest are blank finals given their value once in the static block at the end of
 * the class. Both kinds read the same at run time. A field set at its declaration is a
 * compile-time constant that the compiler copies into every class using it, while a static-block
 * field is read from this class at run time, which initializes the class first.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
	/**
	 * Blank final whose value comes from the static block, so it is not a constant expression and
	 * cannot serve as a switch case label or an annotation value, unlike inline fields such as the
	 * one on the next line.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;
	/**
	 * Set inline, so this is a compile-time constant: classes compiled against it keep the copied
	 * number, and changing it here only takes effect there once those classes are recompiled too.
	 */
	public static final int abc_action_bar_item_background_material = 2131230838;
	public static final int abc_btn_borderless_material;
	public static final int abc_btn_check_material;
	public static final int abc_btn_check_material_anim;
	/**
	 * The abc_ ids run without gaps from 2131230837 to 2131230922 in the same order as the names,
	 * counting both inline and static-block values; for example, the static block gives the field
	 * above 2131230841 and this one takes the next number, 2131230842.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230842;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230843;
	public static final int abc_btn_colored_material;
	public static final int abc_btn_default_mtrl_shape;
	public static final int abc_btn_radio_material;
	public static final int abc_btn_radio_material_anim;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230848;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230849;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230850;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230851;
	public static final int abc_cab_background_internal_bg;
	public static final int abc_cab_background_top_material;
	public static final int abc_cab_background_top_mtrl_alpha;
	public static final int abc_control_background_material = 2131230855;
	public static final int abc_dialog_material_background;
	public static final int abc_edit_text_material;
	public static final int abc_ic_ab_back_material;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230859;
	public static final int abc_ic_clear_material = 2131230860;
	public static final int abc_ic_commit_search_api_mtrl_alpha;
	public static final int abc_ic_go_search_api_material = 2131230862;
	public static final int abc_ic_menu_copy_mtrl_am_alpha;
	public static final int abc_ic_menu_cut_mtrl_alpha;
	public static final int abc_ic_menu_overflow_material = 2131230865;
	public static final int abc_ic_menu_paste_mtrl_am_alpha;
	public static final int abc_ic_menu_selectall_mtrl_alpha;
	public static final int abc_ic_menu_share_mtrl_alpha;
	public static final int abc_ic_search_api_material = 2131230869;
	public static final int abc_ic_star_black_16dp = 2131230870;
	public static final int abc_ic_star_black_36dp = 2131230871;
	public static final int abc_ic_star_black_48dp = 2131230872;
	public static final int abc_ic_star_half_black_16dp = 2131230873;
	public static final int abc_ic_star_half_black_36dp = 2131230874;
	public static final int abc_ic_star_half_black_48dp = 2131230875;
	public static final int abc_ic_voice_search_api_material = 2131230876;
	public static final int abc_item_background_holo_dark = 2131230877;
	public static final int abc_item_background_holo_light = 2131230878;
	public static final int abc_list_divider_material = 2131230879;
	/**
	 * Blank final like those above; moving a value between its declaration and the static block
	 * leaves the number the same but changes whether using classes copy it or read it at run time.
	 */
	public static final int abc_list_divider_mtrl_alpha;
	public static final int abc_list_focused_holo = 2131230881;
	public static final int abc_list_longpressed_holo = 2131230882;
	public static final int abc_list_pressed_holo_dark = 2131230883;
	public static final int abc_list_pressed_holo_light = 2131230884;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230885;
	public static final int abc_list_selector_background_transition_holo_light = 2131230886;
	public static final int abc_list_selector_disabled_holo_dark = 2131230887;
	public static final int abc_list_selector_disabled_holo_light = 2131230888;
	public static final int abc_list_selector_holo_dark = 2131230889;
	public static final int abc_list_selector_holo_light = 2131230890;
	/**
	 * These five blank finals get 2131230891 through 2131230895 in the static block, just before
	 * the inline 2131230896 further down.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult;
	public static final int abc_popup_background_mtrl_mult;
	public static final int abc_ratingbar_indicator_material;
	public static final int abc_ratingbar_material;
	public static final int abc_ratingbar_small_material;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230896;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230897;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230898;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230899;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230900;
	public static final int abc_seekbar_thumb_material;
	public static final int abc_seekbar_tick_mark_material;
	public static final int abc_seekbar_track_material;
	public static final int abc_spinner_mtrl_am_alpha;
	public static final int abc_spinner_textfield_background_material;
	public static final int abc_switch_thumb_material;
	public static final int abc_switch_track_mtrl_alpha;
	public static final int abc_tab_indicator_material;
	/**
	 * The inline 2131230909 sits between 2131230908 and 2131230910, which the static block gives
	 * to the neighbouring fields, so both kinds of field share one ascending sequence.
	 */
	public static final int abc_tab_indicator_mtrl_alpha = 2131230909;
	public static final int abc_text_cursor_material;
	public static final int abc_text_select_handle_left_mtrl_dark;
	public static final int abc_text_select_handle_left_mtrl_light;
	public static final int abc_text_select_handle_middle_mtrl_dark;
	public static final int abc_text_select_handle_middle_mtrl_light;
	public static final int abc_text_select_handle_right_mtrl_dark;
	public static final int abc_text_select_handle_right_mtrl_light;
	public static final int abc_textfield_activated_mtrl_alpha;
	public static final int abc_textfield_default_mtrl_alpha;
	public static final int abc_textfield_search_activated_mtrl_alpha;
	public static final int abc_textfield_search_default_mtrl_alpha;
	public static final int abc_textfield_search_material;
	public static final int abc_vector_test = 2131230922;
	/**
	 * After abc_vector_test at 2131230922 the numbers jump to 2131230968; these btn_ ids form two
	 * short runs of their own, 2131230968 to 2131230971 and 2131231032 to 2131231035.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230968;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230969;
	public static final int btn_checkbox_unchecked_mtrl = 2131230970;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230971;
	public static final int btn_radio_off_mtrl = 2131231032;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131231033;
	public static final int btn_radio_on_mtrl = 2131231034;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131231035;
	/**
	 * The notification ids run from 2131231448 to 2131231459 and the two tooltip ids follow at
	 * 2131231828 and 2131231829; all of these are set inline.
	 */
	public static final int notification_action_background = 2131231448;
	public static final int notification_bg = 2131231449;
	public static final int notification_bg_low = 2131231450;
	public static final int notification_bg_low_normal = 2131231451;
	public static final int notification_bg_low_pressed = 2131231452;
	public static final int notification_bg_normal = 2131231453;
	public static final int notification_bg_normal_pressed = 2131231454;
	public static final int notification_icon_background = 2131231455;
	public static final int notification_template_icon_bg = 2131231456;
	public static final int notification_template_icon_low_bg = 2131231457;
	public static final int notification_tile_bg = 2131231458;
	public static final int notify_panel_notification_icon_bg = 2131231459;
	public static final int tooltip_frame_dark = 2131231828;
	public static final int tooltip_frame_light = 2131231829;

	static {
		// Each blank final declared above must be assigned exactly once in this block or the class
		// will not compile, and a field given a value both inline and here is rejected as well.
		abc_ab_share_pack_mtrl_alpha = 2131230837;
		abc_btn_borderless_material = 2131230839;
		abc_btn_check_material = 2131230840;
		abc_btn_check_material_anim = 2131230841;
		abc_btn_colored_material = 2131230844;
		abc_btn_default_mtrl_shape = 2131230845;
		abc_btn_radio_material = 2131230846;
		abc_btn_radio_material_anim = 2131230847;
		abc_cab_background_internal_bg = 2131230852;
		abc_cab_background_top_material = 2131230853;
		abc_cab_background_top_mtrl_alpha = 2131230854;
		abc_dialog_material_background = 2131230856;
		abc_edit_text_material = 2131230857;
		abc_ic_ab_back_material = 2131230858;
		abc_ic_commit_search_api_mtrl_alpha = 2131230861;
		abc_ic_menu_copy_mtrl_am_alpha = 2131230863;
		abc_ic_menu_cut_mtrl_alpha = 2131230864;
		abc_ic_menu_paste_mtrl_am_alpha = 2131230866;
		abc_ic_menu_selectall_mtrl_alpha = 2131230867;
		abc_ic_menu_share_mtrl_alpha = 2131230868;
		abc_list_divider_mtrl_alpha = 2131230880;
		abc_menu_hardkey_panel_mtrl_mult = 2131230891;
		abc_popup_background_mtrl_mult = 2131230892;
		abc_ratingbar_indicator_material = 2131230893;
		abc_ratingbar_material = 2131230894;
		abc_ratingbar_small_material = 2131230895;
		// Assignments follow declaration order, so 2131230901 to 2131230903 fill the gap between
		// the inline scrubber value 2131230900 and the later static values.
		abc_seekbar_thumb_material = 2131230901;
		abc_seekbar_tick_mark_material = 2131230902;
		abc_seekbar_track_material = 2131230903;
		abc_spinner_mtrl_am_alpha = 2131230904;
		abc_spinner_textfield_background_material = 2131230905;
		abc_switch_thumb_material = 2131230906;
		abc_switch_track_mtrl_alpha = 2131230907;
		abc_tab_indicator_material = 2131230908;
		abc_text_cursor_material = 2131230910;
		abc_text_select_handle_left_mtrl_dark = 2131230911;
		abc_text_select_handle_left_mtrl_light = 2131230912;
		abc_text_select_handle_middle_mtrl_dark = 2131230913;
		abc_text_select_handle_middle_mtrl_light = 2131230914;
		abc_text_select_handle_right_mtrl_dark = 2131230915;
		abc_text_select_handle_right_mtrl_light = 2131230916;
		abc_textfield_activated_mtrl_alpha = 2131230917;
		abc_textfield_default_mtrl_alpha = 2131230918;
		abc_textfield_search_activated_mtrl_alpha = 2131230919;
		abc_textfield_search_default_mtrl_alpha = 2131230920;
		// Last assignment: 2131230921 sits just below the inline abc_vector_test value 2131230922,
		// which closes the abc_ run.
		abc_textfield_search_material = 2131230921;
	}
}
