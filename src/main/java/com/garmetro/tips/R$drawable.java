/*
 * Holds integer identifiers for drawable resources. A caller passes an identifier to a resource
 * lookup such as Resources.getDrawable or ContextCompat.getDrawable, which returns a Drawable
 * built from the resource for the current configuration; the identifier itself carries no image
 * data. The class follows the same pattern as R$color and R$dimen: it is final, has a private
 * constructor, and holds only static final int constants that the compiler inlines into every
 * class that reads them.
 */
package com.garmetro.tips;

/**
 * Values here run from 2131230740 to 2131232298, above both the color and dimension ranges. An
 * identifier from one class therefore never equals one from another among the shown fields.
 */
public final class R$drawable {
   /**
    * Drawables obtained from the same identifier can share internal state through the platform's
    * constant state. A caller that changes one instance's tint or alpha should call mutate() on it
    * first, so other users of the same resource stay unchanged.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
   public static final int abc_action_bar_item_background_material = 2131230741;
   public static final int abc_btn_borderless_material = 2131230742;
   public static final int abc_btn_check_material = 2131230743;
   /**
    * These two names differ only in their numeric suffix and get adjacent identifiers, 2131230744
    * and 2131230745. The suffix is part of the name, not an offset from which the value is
    * computed.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230744;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230745;
   public static final int abc_btn_colored_material = 2131230746;
   public static final int abc_btn_default_mtrl_shape = 2131230747;
   public static final int abc_btn_radio_material = 2131230748;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;
   public static final int abc_cab_background_internal_bg = 2131230753;
   public static final int abc_cab_background_top_material = 2131230754;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230755;
   public static final int abc_control_background_material = 2131230756;
   public static final int abc_dialog_material_background = 2131230757;
   public static final int abc_edit_text_material = 2131230758;
   public static final int abc_ic_ab_back_material = 2131230759;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;
   public static final int abc_ic_clear_material = 2131230761;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;
   public static final int abc_ic_go_search_api_material = 2131230763;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;
   public static final int abc_ic_menu_overflow_material = 2131230766;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;
   public static final int abc_ic_search_api_material = 2131230770;
   public static final int abc_ic_star_black_16dp = 2131230771;
   public static final int abc_ic_star_black_36dp = 2131230772;
   public static final int abc_ic_star_black_48dp = 2131230773;
   public static final int abc_ic_star_half_black_16dp = 2131230774;
   public static final int abc_ic_star_half_black_36dp = 2131230775;
   public static final int abc_ic_star_half_black_48dp = 2131230776;
   public static final int abc_ic_voice_search_api_material = 2131230777;
   public static final int abc_item_background_holo_dark = 2131230778;
   public static final int abc_item_background_holo_light = 2131230779;
   /**
    * The value steps from 2131230779 on the line above to 2131230781 here, so one number between
    * them has no name in this class. Neighbors by name are not always neighbors by value.
    */
   public static final int abc_list_divider_mtrl_alpha = 2131230781;
   public static final int abc_list_focused_holo = 2131230782;
   public static final int abc_list_longpressed_holo = 2131230783;
   public static final int abc_list_pressed_holo_dark = 2131230784;
   public static final int abc_list_pressed_holo_light = 2131230785;
   public static final int abc_list_selector_background_transition_holo_dark = 2131230786;
   public static final int abc_list_selector_background_transition_holo_light = 2131230787;
   public static final int abc_list_selector_disabled_holo_dark = 2131230788;
   public static final int abc_list_selector_disabled_holo_light = 2131230789;
   public static final int abc_list_selector_holo_dark = 2131230790;
   public static final int abc_list_selector_holo_light = 2131230791;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230792;
   public static final int abc_popup_background_mtrl_mult = 2131230793;
   public static final int abc_ratingbar_indicator_material = 2131230794;
   public static final int abc_ratingbar_material = 2131230795;
   public static final int abc_ratingbar_small_material = 2131230796;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230797;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230798;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230799;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230800;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230801;
   public static final int abc_seekbar_thumb_material = 2131230802;
   public static final int abc_seekbar_tick_mark_material = 2131230803;
   public static final int abc_seekbar_track_material = 2131230804;
   public static final int abc_spinner_mtrl_am_alpha = 2131230805;
   public static final int abc_spinner_textfield_background_material = 2131230806;
   public static final int abc_switch_thumb_material = 2131230807;
   public static final int abc_switch_track_mtrl_alpha = 2131230808;
   public static final int abc_tab_indicator_material = 2131230809;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230810;
   public static final int abc_text_cursor_material = 2131230811;
   public static final int abc_text_select_handle_left_mtrl_dark = 2131230812;
   public static final int abc_text_select_handle_left_mtrl_light = 2131230813;
   public static final int abc_text_select_handle_middle_mtrl_dark = 2131230814;
   public static final int abc_text_select_handle_middle_mtrl_light = 2131230815;
   public static final int abc_text_select_handle_right_mtrl_dark = 2131230816;
   public static final int abc_text_select_handle_right_mtrl_light = 2131230817;
   public static final int abc_textfield_activated_mtrl_alpha = 2131230818;
   public static final int abc_textfield_default_mtrl_alpha = 2131230819;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230820;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230821;
   public static final int abc_textfield_search_material = 2131230822;
   public static final int abc_vector_test = 2131230823;
   /**
    * The bga_ entries start at 2131230926, 103 above abc_vector_test at 2131230823, and run
    * through four consecutive values to 2131230929.
    */
   public static final int bga_banner_point_disabled = 2131230926;
   public static final int bga_banner_point_enabled = 2131230927;
   public static final int bga_banner_selector_point_hollow = 2131230928;
   public static final int bga_banner_selector_point_solid = 2131230929;
   /**
    * A larger gap precedes this field: 2131231911 minus 2131230929 is 982. The notification
    * entries therefore sit far from the bga_ entries in numeric order, even though they follow
    * them by name.
    */
   public static final int notification_action_background = 2131231911;
   public static final int notification_bg = 2131231912;
   public static final int notification_bg_low = 2131231913;
   public static final int notification_bg_low_normal = 2131231914;
   public static final int notification_bg_low_pressed = 2131231915;
   public static final int notification_bg_normal = 2131231916;
   public static final int notification_bg_normal_pressed = 2131231917;
   public static final int notification_icon_background = 2131231918;
   public static final int notification_template_icon_bg = 2131231919;
   public static final int notification_template_icon_low_bg = 2131231920;
   public static final int notification_tile_bg = 2131231921;
   public static final int notify_panel_notification_icon_bg = 2131231922;
   /**
    * From 2131231922 to 2131232145 is a jump of 223. Across the whole class the spacing varies
    * from 1 to 982, so no field's value can be computed from another's.
    */
   public static final int tooltip_frame_dark = 2131232145;
   public static final int tooltip_frame_light = 2131232146;
   public static final int wechat = 2131232282;
   /**
    * The widget_ entries run consecutively from 2131232288 to 2131232298, eleven values. They
    * close the class, so widget_tip_close holds its largest identifier.
    */
   public static final int widget_bg_banner_point_gray = 2131232288;
   public static final int widget_bg_banner_point_green = 2131232289;
   public static final int widget_bg_banner_point_white = 2131232290;
   public static final int widget_float_default = 2131232291;
   public static final int widget_point_disable_gray = 2131232292;
   public static final int widget_point_disable_green = 2131232293;
   public static final int widget_point_disable_white = 2131232294;
   public static final int widget_point_enable_gray = 2131232295;
   public static final int widget_point_enable_green = 2131232296;
   public static final int widget_point_enable_white = 2131232297;
   public static final int widget_tip_close = 2131232298;

   /**
    * The private constructor blocks instantiation. The fields are reached through the class name
    * alone, and no code in the class creates an instance.
    */
   private R$drawable() {
   }
}
