/*
 * Holds integer identifiers for dimension resources, one constant per name. Each identifier is
 * passed to a resource lookup such as Resources.getDimensionPixelSize or getDimension, which reads
 * the stored measure and converts its unit into pixels using the current display metrics. The same
 * identifier can therefore yield different pixel counts on different screens. As with the color
 * identifiers, these are compile-time constants copied into their callers, and the class is a
 * final, non-instantiable holder with no state.
 */
package com.garmetro.tips;

/**
 * Keeping this class separate from R$color and R$drawable gives each resource type's identifiers
 * their own name, and the numeric ranges of the three classes do not overlap. Values here run from
 * 2131165188 to 2131165553.
 */
public final class R$dimen {
   /**
    * The int stored here is a handle, not a length. Using 2131165188 directly as a pixel size
    * would compile but give a meaningless number, so the size has to come through a resource
    * lookup.
    */
   public static final int abc_action_bar_content_inset_material = 2131165188;
   public static final int abc_action_bar_content_inset_with_nav = 2131165189;
   public static final int abc_action_bar_default_height_material = 2131165190;
   public static final int abc_action_bar_default_padding_end_material = 2131165191;
   public static final int abc_action_bar_default_padding_start_material = 2131165192;
   public static final int abc_action_bar_elevation_material = 2131165193;
   public static final int abc_action_bar_icon_vertical_padding_material = 2131165194;
   public static final int abc_action_bar_overflow_padding_end_material = 2131165195;
   public static final int abc_action_bar_overflow_padding_start_material = 2131165196;
   public static final int abc_action_bar_stacked_max_height = 2131165197;
   public static final int abc_action_bar_stacked_tab_max_width = 2131165198;
   public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165199;
   public static final int abc_action_bar_subtitle_top_margin_material = 2131165200;
   public static final int abc_action_button_min_height_material = 2131165201;
   public static final int abc_action_button_min_width_material = 2131165202;
   public static final int abc_action_button_min_width_overflow_material = 2131165203;
   public static final int abc_alert_dialog_button_bar_height = 2131165204;
   public static final int abc_alert_dialog_button_dimen = 2131165205;
   public static final int abc_button_inset_horizontal_material = 2131165206;
   public static final int abc_button_inset_vertical_material = 2131165207;
   public static final int abc_button_padding_horizontal_material = 2131165208;
   public static final int abc_button_padding_vertical_material = 2131165209;
   public static final int abc_cascading_menus_min_smallest_width = 2131165210;
   public static final int abc_config_prefDialogWidth = 2131165211;
   public static final int abc_control_corner_material = 2131165212;
   public static final int abc_control_inset_material = 2131165213;
   public static final int abc_control_padding_material = 2131165214;
   /**
    * Numbering skips from 2131165214 on the line above to 2131165216 here, so entries are not
    * packed one apart. Code that iterates identifiers by incrementing from one field would land on
    * values this class does not name.
    */
   public static final int abc_dialog_fixed_height_major = 2131165216;
   public static final int abc_dialog_fixed_height_minor = 2131165217;
   public static final int abc_dialog_fixed_width_major = 2131165218;
   public static final int abc_dialog_fixed_width_minor = 2131165219;
   public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165220;
   public static final int abc_dialog_list_padding_top_no_title = 2131165221;
   public static final int abc_dialog_min_width_major = 2131165222;
   public static final int abc_dialog_min_width_minor = 2131165223;
   public static final int abc_dialog_padding_material = 2131165224;
   public static final int abc_dialog_padding_top_material = 2131165225;
   public static final int abc_dialog_title_divider_material = 2131165226;
   /**
    * Entries whose names mention alpha are still dimension identifiers in this class. The class
    * records only the identifier, so whether the stored value carries a unit is decided by the
    * resource definition, not here.
    */
   public static final int abc_disabled_alpha_material_dark = 2131165227;
   public static final int abc_disabled_alpha_material_light = 2131165228;
   public static final int abc_dropdownitem_icon_width = 2131165229;
   public static final int abc_dropdownitem_text_padding_left = 2131165230;
   public static final int abc_dropdownitem_text_padding_right = 2131165231;
   public static final int abc_edit_text_inset_bottom_material = 2131165232;
   public static final int abc_edit_text_inset_horizontal_material = 2131165233;
   public static final int abc_edit_text_inset_top_material = 2131165234;
   public static final int abc_floating_window_z = 2131165235;
   public static final int abc_list_item_padding_horizontal_material = 2131165236;
   public static final int abc_panel_menu_list_width = 2131165237;
   public static final int abc_progress_bar_height_material = 2131165238;
   public static final int abc_search_view_preferred_height = 2131165239;
   public static final int abc_search_view_preferred_width = 2131165240;
   public static final int abc_seekbar_track_background_height_material = 2131165241;
   public static final int abc_seekbar_track_progress_height_material = 2131165242;
   public static final int abc_select_dialog_padding_start_material = 2131165243;
   public static final int abc_switch_padding = 2131165244;
   /**
    * The text size identifiers form a run of consecutive values, 2131165245 through 2131165262,
    * matching their alphabetical order. The run is contiguous here, but no field guarantees that
    * neighbors stay one apart.
    */
   public static final int abc_text_size_body_1_material = 2131165245;
   public static final int abc_text_size_body_2_material = 2131165246;
   public static final int abc_text_size_button_material = 2131165247;
   public static final int abc_text_size_caption_material = 2131165248;
   public static final int abc_text_size_display_1_material = 2131165249;
   public static final int abc_text_size_display_2_material = 2131165250;
   public static final int abc_text_size_display_3_material = 2131165251;
   public static final int abc_text_size_display_4_material = 2131165252;
   public static final int abc_text_size_headline_material = 2131165253;
   public static final int abc_text_size_large_material = 2131165254;
   public static final int abc_text_size_medium_material = 2131165255;
   public static final int abc_text_size_menu_header_material = 2131165256;
   public static final int abc_text_size_menu_material = 2131165257;
   public static final int abc_text_size_small_material = 2131165258;
   public static final int abc_text_size_subhead_material = 2131165259;
   public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
   public static final int abc_text_size_title_material = 2131165261;
   public static final int abc_text_size_title_material_toolbar = 2131165262;
   /**
    * Another jump: abc_text_size_title_material_toolbar is 2131165262 and this field is
    * 2131165365, 103 higher. The jump falls where the names move from one prefix to the next in
    * sorted order.
    */
   public static final int compat_button_inset_horizontal_material = 2131165365;
   public static final int compat_button_inset_vertical_material = 2131165366;
   public static final int compat_button_padding_horizontal_material = 2131165367;
   public static final int compat_button_padding_vertical_material = 2131165368;
   public static final int compat_control_corner_material = 2131165369;
   public static final int compat_notification_large_icon_max_height = 2131165370;
   public static final int compat_notification_large_icon_max_width = 2131165371;
   public static final int disabled_alpha_material_dark = 2131165431;
   public static final int disabled_alpha_material_light = 2131165432;
   public static final int fastscroll_default_thickness = 2131165437;
   public static final int fastscroll_margin = 2131165438;
   public static final int fastscroll_minimum_range = 2131165439;
   public static final int highlight_alpha_material_colored = 2131165449;
   public static final int highlight_alpha_material_dark = 2131165450;
   public static final int highlight_alpha_material_light = 2131165451;
   public static final int hint_alpha_material_dark = 2131165452;
   public static final int hint_alpha_material_light = 2131165453;
   public static final int hint_pressed_alpha_material_dark = 2131165454;
   public static final int hint_pressed_alpha_material_light = 2131165455;
   public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165456;
   public static final int item_touch_helper_swipe_escape_max_velocity = 2131165457;
   public static final int item_touch_helper_swipe_escape_velocity = 2131165458;
   /**
    * Identifiers are fixed when the class is compiled, but a resolved dimension can change with
    * configuration, such as screen density. Callers that cache the pixel result across
    * configuration changes hold a value tied to the old metrics.
    */
   public static final int notification_action_icon_size = 2131165514;
   public static final int notification_action_text_size = 2131165515;
   public static final int notification_big_circle_margin = 2131165516;
   public static final int notification_content_margin_start = 2131165517;
   public static final int notification_large_icon_height = 2131165518;
   public static final int notification_large_icon_width = 2131165519;
   public static final int notification_main_column_padding_top = 2131165520;
   public static final int notification_media_narrow_margin = 2131165521;
   public static final int notification_right_icon_size = 2131165522;
   public static final int notification_right_side_padding_top = 2131165523;
   public static final int notification_small_icon_background_padding = 2131165524;
   public static final int notification_small_icon_size_as_large = 2131165525;
   public static final int notification_subtext_size = 2131165526;
   public static final int notification_top_pad = 2131165527;
   public static final int notification_top_pad_large_text = 2131165528;
   public static final int tooltip_corner_radius = 2131165546;
   public static final int tooltip_horizontal_padding = 2131165547;
   public static final int tooltip_margin = 2131165548;
   public static final int tooltip_precise_anchor_extra_offset = 2131165549;
   public static final int tooltip_precise_anchor_threshold = 2131165550;
   public static final int tooltip_vertical_padding = 2131165551;
   public static final int tooltip_y_offset_non_touch = 2131165552;
   /**
    * This is the last and largest identifier in the class, 2131165553. Because every field is a
    * constant, a reference to it elsewhere is replaced by that number when the referencing class
    * is compiled.
    */
   public static final int tooltip_y_offset_touch = 2131165553;

   /**
    * The constructor is private with an empty body: it only stops instantiation, and the class has
    * no members that would use an instance.
    */
   private R$dimen() {
   }
}
