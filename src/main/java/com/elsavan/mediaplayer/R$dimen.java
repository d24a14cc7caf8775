/*
 * Gives dimension resources stable int handles, so code can name a size, margin, elevation or text
 * size by field and pass it to the Android Resources API (getDimension, getDimensionPixelSize),
 * which returns the value for the current screen. The fields share no mutable state and need no
 * call order; each is a compile-time constant. Values rise strictly from 2131165188 to 2131165537.
 * That range does not overlap the drawable handles (2131230740 to 2131232330) or the view ids
 * (2131296277 to 2131299079) in the sibling classes, so a stray number can be matched to its kind.
 */
package com.elsavan.mediaplayer;

/**
 * Final, with a private constructor as its only constructor, so it can be neither subclassed nor
 * instantiated; every member is reached statically, as in R$dimen.panel_width.
 */
public final class R$dimen {
    /**
     * Each field is a static final int set from a literal, so Java treats it as a constant
     * variable and copies the number into every class that reads it when that class is compiled; a
     * changed value here reaches a caller only once the caller is recompiled as well.
     */
    public static final int abc_action_bar_content_inset_material = 2131165188;
    /**
     * The numbers are not contiguous: 2131165188 is followed by 2131165190, so a handle cannot be
     * derived from its neighbour by adding 1 and must be referenced by name.
     */
    public static final int abc_action_bar_default_height_material = 2131165190;
    public static final int abc_action_bar_default_padding_end_material = 2131165191;
    public static final int abc_action_bar_default_padding_start_material = 2131165192;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165194;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165195;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165196;
    /**
     * Stacked max height (2131165197) and stacked tab max width (2131165198) are adjacent but
     * separate handles; both are plain int, so the compiler cannot catch one passed where the
     * other was meant, and the lookup simply returns the other size.
     */
    public static final int abc_action_bar_stacked_max_height = 2131165197;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165198;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165199;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165200;
    public static final int abc_action_button_min_height_material = 2131165201;
    public static final int abc_action_button_min_width_material = 2131165202;
    public static final int abc_action_button_min_width_overflow_material = 2131165203;
    public static final int abc_alert_dialog_button_bar_height = 2131165204;
    public static final int abc_button_inset_horizontal_material = 2131165206;
    public static final int abc_button_inset_vertical_material = 2131165207;
    public static final int abc_button_padding_horizontal_material = 2131165208;
    public static final int abc_button_padding_vertical_material = 2131165209;
    public static final int abc_config_prefDialogWidth = 2131165211;
    public static final int abc_control_corner_material = 2131165212;
    public static final int abc_control_inset_material = 2131165213;
    public static final int abc_control_padding_material = 2131165214;
    /**
     * The four fixed height and width handles run contiguously from 2131165216 to 2131165219, but
     * the min width pair then jumps to 2131165222; nearness in this list says nothing certain
     * about nearness in value.
     */
    public static final int abc_dialog_fixed_height_major = 2131165216;
    public static final int abc_dialog_fixed_height_minor = 2131165217;
    public static final int abc_dialog_fixed_width_major = 2131165218;
    public static final int abc_dialog_fixed_width_minor = 2131165219;
    public static final int abc_dialog_min_width_major = 2131165222;
    public static final int abc_dialog_min_width_minor = 2131165223;
    public static final int abc_dialog_padding_material = 2131165224;
    public static final int abc_dialog_padding_top_material = 2131165225;
    /**
     * This handle (2131165227) and disabled_alpha_material_dark further down (2131165431) are
     * different resources; switching a lookup from one name to the other reads a different entry.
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
    public static final int abc_search_view_preferred_width = 2131165240;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_switch_padding = 2131165244;
    /**
     * The field holds only the handle; the pixel size comes from the Resources lookup at run time,
     * so the same field can yield different pixel values on screens of different density.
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
    public static final int abc_text_size_menu_material = 2131165257;
    public static final int abc_text_size_small_material = 2131165258;
    public static final int abc_text_size_subhead_material = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
    public static final int abc_text_size_title_material = 2131165261;
    public static final int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * The design entries start at 2131165387, a jump of 125 from 2131165262 just above, and no
     * field here takes a value in that gap; code that walks the numeric range must not expect each
     * number to be a declared handle.
     */
    public static final int design_appbar_elevation = 2131165387;
    public static final int design_bottom_sheet_modal_elevation = 2131165399;
    public static final int design_fab_border_width = 2131165401;
    public static final int design_fab_elevation = 2131165402;
    public static final int design_fab_image_size = 2131165403;
    public static final int design_fab_size_mini = 2131165404;
    public static final int design_fab_size_normal = 2131165405;
    public static final int design_fab_translation_z_pressed = 2131165407;
    public static final int design_navigation_elevation = 2131165408;
    public static final int design_navigation_icon_padding = 2131165409;
    public static final int design_navigation_icon_size = 2131165410;
    public static final int design_navigation_max_width = 2131165413;
    public static final int design_navigation_padding_bottom = 2131165414;
    public static final int design_navigation_separator_vertical_padding = 2131165415;
    public static final int design_snackbar_action_inline_max_width = 2131165416;
    public static final int design_snackbar_background_corner_radius = 2131165417;
    public static final int design_snackbar_elevation = 2131165418;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165419;
    public static final int design_snackbar_max_width = 2131165420;
    public static final int design_snackbar_min_width = 2131165421;
    public static final int design_snackbar_padding_horizontal = 2131165422;
    public static final int design_snackbar_padding_vertical = 2131165423;
    public static final int design_snackbar_padding_vertical_2lines = 2131165424;
    public static final int design_snackbar_text_size = 2131165425;
    public static final int design_tab_max_width = 2131165426;
    public static final int design_tab_scrollable_min_width = 2131165427;
    public static final int design_tab_text_size = 2131165428;
    public static final int design_tab_text_size_2line = 2131165429;
    public static final int disabled_alpha_material_dark = 2131165431;
    public static final int disabled_alpha_material_light = 2131165432;
    /**
     * The full-screen margins run from 2131165441 to 2131165444 and the half-screen ones start at
     * 2131165446; each margin variant is its own handle, and callers choose between them only by
     * naming the field.
     */
    public static final int full_screen_seek_bar_margin_left = 2131165441;
    public static final int full_screen_seek_bar_margin_right = 2131165442;
    public static final int full_screen_seek_bar_margin_right_2 = 2131165443;
    public static final int full_screen_seek_bar_margin_right_below_16 = 2131165444;
    public static final int half_screen_seek_bar_margin_left = 2131165446;
    public static final int half_screen_seek_bar_margin_right = 2131165447;
    public static final int highlight_alpha_material_colored = 2131165449;
    public static final int highlight_alpha_material_dark = 2131165450;
    public static final int highlight_alpha_material_light = 2131165451;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165456;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165457;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165458;
    /**
     * media_setting_panel_width (2131165465) and panel_width (2131165529) are distinct handles
     * despite their shared suffix.
     */
    public static final int media_setting_panel_width = 2131165465;
    public static final int notification_large_icon_height = 2131165518;
    public static final int notification_large_icon_width = 2131165519;
    public static final int notification_subtext_size = 2131165526;
    public static final int panel_width = 2131165529;
    /**
     * At 2131165537, this is the largest value in the class.
     */
    public static final int speed_select_margin = 2131165537;

    /**
     * Being private, it makes new R$dimen() fail to compile outside this class, which leaves
     * static access as the only way in.
     */
    private R$dimen() {
    }
}
