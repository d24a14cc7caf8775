/*
 * Maps each dimension resource name to a fixed int ID, so code can refer to a size, margin,
 * padding, text size or similar value by a named constant instead of a raw number. Every constant
 * shares the high bits 0x7f07. The low 16 bits count up by one from 0x0000 to 0x0176 in strict
 * alphabetical order of the names, with no gaps and no repeats. The class holds no state and no
 * methods. An ID from it is the kind of argument Android's Resources.getDimension and
 * getDimensionPixelSize take to read the actual value for the current configuration.
 */
package com.garmetro.ybjk;

/**
 * Declared final, with only static final int fields set from literals, so every field is a
 * compile-time constant. Java copies each value into every class that reads it, so a change here
 * reaches those classes only once they are compiled again. Lookups go by the int alone, so each
 * value must stay unique within the class. Two names sharing one value would resolve to the same
 * resource.
 */
public final class R$dimen {

    /**
     * Entry index 0. The four names that begin with two underscores come first because the
     * underscore character (0x5F) sorts before every lowercase letter (0x61 onward). They
     * therefore precede the abc_ block, which starts at 0x7f070004.
     */
    public static final int __picker_item_camera_size=0x7f070000;
    public static final int __picker_item_directory_height=0x7f070001;
    public static final int __picker_item_photo_size=0x7f070002;
    public static final int __picker_iwf_actionBarSize=0x7f070003;
    /**
     * First of a contiguous run of abc_ names, from index 0x04 here to 0x4e at
     * abc_text_size_title_material_toolbar. Within the run the order is by full name, so related
     * entries such as the action bar insets sit together only because their names share a prefix.
     */
    public static final int abc_action_bar_content_inset_material=0x7f070004;
    public static final int abc_action_bar_content_inset_with_nav=0x7f070005;
    public static final int abc_action_bar_default_height_material=0x7f070006;
    public static final int abc_action_bar_default_padding_end_material=0x7f070007;
    public static final int abc_action_bar_default_padding_start_material=0x7f070008;
    public static final int abc_action_bar_elevation_material=0x7f070009;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f07000a;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f07000b;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f07000c;
    public static final int abc_action_bar_stacked_max_height=0x7f07000d;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f07000e;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f07000f;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f070010;
    public static final int abc_action_button_min_height_material=0x7f070011;
    public static final int abc_action_button_min_width_material=0x7f070012;
    public static final int abc_action_button_min_width_overflow_material=0x7f070013;
    public static final int abc_alert_dialog_button_bar_height=0x7f070014;
    public static final int abc_alert_dialog_button_dimen=0x7f070015;
    public static final int abc_button_inset_horizontal_material=0x7f070016;
    public static final int abc_button_inset_vertical_material=0x7f070017;
    public static final int abc_button_padding_horizontal_material=0x7f070018;
    public static final int abc_button_padding_vertical_material=0x7f070019;
    public static final int abc_cascading_menus_min_smallest_width=0x7f07001a;
    /**
     * Mixed-case names sort by raw character codes. abc_config_prefDialogWidth lands after
     * abc_cascading_menus_min_smallest_width because, at the character after abc_c, 'o' follows
     * 'a'. The capital letters later in the name play no part in that decision.
     */
    public static final int abc_config_prefDialogWidth=0x7f07001b;
    public static final int abc_control_corner_material=0x7f07001c;
    public static final int abc_control_inset_material=0x7f07001d;
    public static final int abc_control_padding_material=0x7f07001e;
    public static final int abc_dialog_corner_radius_material=0x7f07001f;
    public static final int abc_dialog_fixed_height_major=0x7f070020;
    public static final int abc_dialog_fixed_height_minor=0x7f070021;
    public static final int abc_dialog_fixed_width_major=0x7f070022;
    public static final int abc_dialog_fixed_width_minor=0x7f070023;
    public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f070024;
    public static final int abc_dialog_list_padding_top_no_title=0x7f070025;
    public static final int abc_dialog_min_width_major=0x7f070026;
    public static final int abc_dialog_min_width_minor=0x7f070027;
    public static final int abc_dialog_padding_material=0x7f070028;
    public static final int abc_dialog_padding_top_material=0x7f070029;
    public static final int abc_dialog_title_divider_material=0x7f07002a;
    /**
     * A name containing alpha still carries the dimension type bits 0x07 like every other entry,
     * since the ID records only which resource it is, not what its value describes. This entry and
     * disabled_alpha_material_dark at 0x7f0700f7 are distinct IDs despite the shared suffix.
     */
    public static final int abc_disabled_alpha_material_dark=0x7f07002b;
    public static final int abc_disabled_alpha_material_light=0x7f07002c;
    public static final int abc_dropdownitem_icon_width=0x7f07002d;
    public static final int abc_dropdownitem_text_padding_left=0x7f07002e;
    public static final int abc_dropdownitem_text_padding_right=0x7f07002f;
    public static final int abc_edit_text_inset_bottom_material=0x7f070030;
    public static final int abc_edit_text_inset_horizontal_material=0x7f070031;
    public static final int abc_edit_text_inset_top_material=0x7f070032;
    /**
     * abc_floating_window_z (0x33) sits between the edit text insets and the list item padding
     * only by spelling: 'f' falls between 'e' and 'l' after abc_.
     */
    public static final int abc_floating_window_z=0x7f070033;
    public static final int abc_list_item_padding_horizontal_material=0x7f070034;
    public static final int abc_panel_menu_list_width=0x7f070035;
    public static final int abc_progress_bar_height_material=0x7f070036;
    public static final int abc_search_view_preferred_height=0x7f070037;
    public static final int abc_search_view_preferred_width=0x7f070038;
    public static final int abc_seekbar_track_background_height_material=0x7f070039;
    public static final int abc_seekbar_track_progress_height_material=0x7f07003a;
    public static final int abc_select_dialog_padding_start_material=0x7f07003b;
    public static final int abc_switch_padding=0x7f07003c;
    /**
     * Text sizes are indexed by name, not by size. body_1 (0x3d), body_2, button, caption and
     * display_1 to display_4 follow one another alphabetically, so an ID's position says nothing
     * about how large its value is.
     */
    public static final int abc_text_size_body_1_material=0x7f07003d;
    public static final int abc_text_size_body_2_material=0x7f07003e;
    public static final int abc_text_size_button_material=0x7f07003f;
    public static final int abc_text_size_caption_material=0x7f070040;
    public static final int abc_text_size_display_1_material=0x7f070041;
    public static final int abc_text_size_display_2_material=0x7f070042;
    public static final int abc_text_size_display_3_material=0x7f070043;
    public static final int abc_text_size_display_4_material=0x7f070044;
    public static final int abc_text_size_headline_material=0x7f070045;
    public static final int abc_text_size_large_material=0x7f070046;
    public static final int abc_text_size_medium_material=0x7f070047;
    public static final int abc_text_size_menu_header_material=0x7f070048;
    public static final int abc_text_size_menu_material=0x7f070049;
    public static final int abc_text_size_small_material=0x7f07004a;
    public static final int abc_text_size_subhead_material=0x7f07004b;
    public static final int abc_text_size_subtitle_material_toolbar=0x7f07004c;
    public static final int abc_text_size_title_material=0x7f07004d;
    public static final int abc_text_size_title_material_toolbar=0x7f07004e;
    /**
     * Names without a prefix interleave with prefixed ones purely by spelling.
     * activity_horizontal_margin gets 0x4f, the very next index after
     * abc_text_size_title_material_toolbar at 0x4e, because 'c' follows 'b' at the second
     * character.
     */
    public static final int activity_horizontal_margin=0x7f07004f;
    public static final int activity_vertical_margin=0x7f070050;
    /**
     * Worked index: 0x7f070051 minus the base 0x7f070000 is 0x51, which is 81. That matches this
     * constant's place as the 82nd entry, counted from __picker_item_camera_size at index 0.
     */
    public static final int answer_image_size=0x7f070051;
    public static final int answer_sheet_header_content_height=0x7f070052;
    public static final int answer_sheet_header_height=0x7f070053;
    public static final int answer_sheet_height=0x7f070054;
    public static final int answer_sheet_item_size=0x7f070055;
    public static final int answer_text_left_space=0x7f070056;
    public static final int app_header_height=0x7f070057;
    /**
     * banner_ad_height (0x58) precedes banner_ad_layout_height (0x59) because 'h' sorts before 'l'
     * after banner_ad_. They are two separate resources, and looking one up never yields the
     * other.
     */
    public static final int banner_ad_height=0x7f070058;
    public static final int banner_ad_layout_height=0x7f070059;
    /**
     * baseId_height (0x5a) precedes base_item_height (0x5b) because at the fifth character the
     * capital I (code 0x49) sorts before the underscore (code 0x5F).
     */
    public static final int baseId_height=0x7f07005a;
    public static final int base_item_height=0x7f07005b;
    public static final int base_item_height_big=0x7f07005c;
    public static final int cardview_compat_inset_shadow=0x7f07005d;
    public static final int cardview_default_elevation=0x7f07005e;
    public static final int cardview_default_radius=0x7f07005f;
    /**
     * The common_len_ run starts here at 0x60 and ends at common_len_90px, 0x99. common_len_0_5px
     * is first because '0' precedes '1' at the first character after the prefix.
     */
    public static final int common_len_0_5px=0x7f070060;
    /**
     * Numeric suffixes are compared as text, not as numbers. common_len_100px (0x61) comes before
     * common_len_10px (0x62) because, at the character after 10, the digit '0' (0x30) sorts before
     * 'p' (0x70). The number in a name is therefore no guide to its neighbouring IDs.
     */
    public static final int common_len_100px=0x7f070061;
    public static final int common_len_10px=0x7f070062;
    public static final int common_len_110px=0x7f070063;
    public static final int common_len_120px=0x7f070064;
    public static final int common_len_12px=0x7f070065;
    public static final int common_len_13px=0x7f070066;
    public static final int common_len_140px=0x7f070067;
    public static final int common_len_148px=0x7f070068;
    public static final int common_len_150px=0x7f070069;
    public static final int common_len_15px=0x7f07006a;
    public static final int common_len_160px=0x7f07006b;
    public static final int common_len_16px=0x7f07006c;
    public static final int common_len_170px=0x7f07006d;
    public static final int common_len_180px=0x7f07006e;
    public static final int common_len_186px=0x7f07006f;
    public static final int common_len_18px=0x7f070070;
    public static final int common_len_192px=0x7f070071;
    /**
     * The same text ordering applies here. common_len_1px takes 0x72, after common_len_192px at
     * 0x71, because '9' sorts before 'p'. common_len_200px then follows at 0x73.
     */
    public static final int common_len_1px=0x7f070072;
    public static final int common_len_200px=0x7f070073;
    public static final int common_len_20px=0x7f070074;
    public static final int common_len_210px=0x7f070075;
    public static final int common_len_220px=0x7f070076;
    public static final int common_len_24px=0x7f070077;
    public static final int common_len_270px=0x7f070078;
    public static final int common_len_28px=0x7f070079;
    public static final int common_len_29px=0x7f07007a;
    public static final int common_len_2px=0x7f07007b;
    public static final int common_len_300px=0x7f07007c;
    public static final int common_len_30px=0x7f07007d;
    public static final int common_len_315px=0x7f07007e;
    public static final int common_len_340px=0x7f07007f;
    public static final int common_len_34px=0x7f070080;
    public static final int common_len_35px=0x7f070081;
    public static final int common_len_36px=0x7f070082;
    public static final int common_len_38px=0x7f070083;
    public static final int common_len_3px=0x7f070084;
    public static final int common_len_40px=0x7f070085;
    /**
     * common_len_420px (0x86) follows common_len_40px (0x85) and precedes common_len_44px (0x87).
     * After the shared 4, the order is '0' < '2' < '4', and the comparison never reaches the px
     * suffix.
     */
    public static final int common_len_420px=0x7f070086;
    public static final int common_len_44px=0x7f070087;
    public static final int common_len_48px=0x7f070088;
    public static final int common_len_4px=0x7f070089;
    public static final int common_len_50px=0x7f07008a;
    public static final int common_len_52px=0x7f07008b;
    public static final int common_len_55px=0x7f07008c;
    public static final int common_len_58px=0x7f07008d;
    public static final int common_len_5px=0x7f07008e;
    public static final int common_len_60px=0x7f07008f;
    public static final int common_len_65px=0x7f070090;
    public static final int common_len_6px=0x7f070091;
    public static final int common_len_70px=0x7f070092;
    public static final int common_len_74px=0x7f070093;
    public static final int common_len_76px=0x7f070094;
    public static final int common_len_80px=0x7f070095;
    public static final int common_len_85px=0x7f070096;
    public static final int common_len_88px=0x7f070097;
    public static final int common_len_8px=0x7f070098;
    public static final int common_len_90px=0x7f070099;
    /**
     * common_text_size_ entries run from 0x9a to 0xb4 and follow the same text ordering as
     * common_len_. As a result, common_text_size_9px is the last of them at 0xb4, after
     * common_text_size_50px.
     */
    public static final int common_text_size_10px=0x7f07009a;
    public static final int common_text_size_11px=0x7f07009b;
    public static final int common_text_size_12px=0x7f07009c;
    public static final int common_text_size_13px=0x7f07009d;
    public static final int common_text_size_14px=0x7f07009e;
    public static final int common_text_size_15px=0x7f07009f;
    public static final int common_text_size_16px=0x7f0700a0;
    public static final int common_text_size_17px=0x7f0700a1;
    public static final int common_text_size_18px=0x7f0700a2;
    /**
     * common_text_size_22px (0xa3) directly follows common_text_size_18px (0xa2). The indices stay
     * contiguous whatever numbers appear inside the names.
     */
    public static final int common_text_size_22px=0x7f0700a3;
    public static final int common_text_size_24px=0x7f0700a4;
    public static final int common_text_size_25px=0x7f0700a5;
    public static final int common_text_size_26px=0x7f0700a6;
    public static final int common_text_size_28px=0x7f0700a7;
    public static final int common_text_size_29px=0x7f0700a8;
    public static final int common_text_size_30px=0x7f0700a9;
    public static final int common_text_size_32px=0x7f0700aa;
    public static final int common_text_size_34px=0x7f0700ab;
    public static final int common_text_size_36px=0x7f0700ac;
    public static final int common_text_size_38px=0x7f0700ad;
    public static final int common_text_size_40px=0x7f0700ae;
    public static final int common_text_size_42px=0x7f0700af;
    public static final int common_text_size_44px=0x7f0700b0;
    public static final int common_text_size_46px=0x7f0700b1;
    public static final int common_text_size_48px=0x7f0700b2;
    public static final int common_text_size_50px=0x7f0700b3;
    public static final int common_text_size_9px=0x7f0700b4;
    /**
     * The compat_ run (0xb5 to 0xbb) sits after every common_ entry and before the cube_ entries.
     * compat and common split at the fourth letter, where 'm' precedes 'p'.
     */
    public static final int compat_button_inset_horizontal_material=0x7f0700b5;
    public static final int compat_button_inset_vertical_material=0x7f0700b6;
    public static final int compat_button_padding_horizontal_material=0x7f0700b7;
    public static final int compat_button_padding_vertical_material=0x7f0700b8;
    public static final int compat_control_corner_material=0x7f0700b9;
    public static final int compat_notification_large_icon_max_height=0x7f0700ba;
    public static final int compat_notification_large_icon_max_width=0x7f0700bb;
    public static final int cube_mints_content_view_padding=0x7f0700bc;
    public static final int cube_mints_header_height=0x7f0700bd;
    /**
     * Thirteen default_ entries occupy 0xbe to 0xca. Circle, line and title indicator sizes are
     * grouped here only by the shared default_ prefix and then by the word after it.
     */
    public static final int default_circle_indicator_radius=0x7f0700be;
    public static final int default_circle_indicator_stroke_width=0x7f0700bf;
    public static final int default_line_indicator_gap_width=0x7f0700c0;
    public static final int default_line_indicator_line_width=0x7f0700c1;
    public static final int default_line_indicator_stroke_width=0x7f0700c2;
    public static final int default_title_indicator_clip_padding=0x7f0700c3;
    public static final int default_title_indicator_footer_indicator_height=0x7f0700c4;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f0700c5;
    public static final int default_title_indicator_footer_line_height=0x7f0700c6;
    public static final int default_title_indicator_footer_padding=0x7f0700c7;
    public static final int default_title_indicator_text_size=0x7f0700c8;
    public static final int default_title_indicator_title_padding=0x7f0700c9;
    public static final int default_title_indicator_top_padding=0x7f0700ca;
    /**
     * The 44 design_ entries run from 0xcb to 0xf6, ending at
     * design_textinput_caption_translate_y. Bottom navigation, fab, navigation, snackbar, tab and
     * text input entries are ordered by the word after design_.
     */
    public static final int design_appbar_elevation=0x7f0700cb;
    public static final int design_bottom_navigation_active_item_max_width=0x7f0700cc;
    public static final int design_bottom_navigation_active_item_min_width=0x7f0700cd;
    public static final int design_bottom_navigation_active_text_size=0x7f0700ce;
    public static final int design_bottom_navigation_elevation=0x7f0700cf;
    public static final int design_bottom_navigation_height=0x7f0700d0;
    public static final int design_bottom_navigation_icon_size=0x7f0700d1;
    public static final int design_bottom_navigation_item_max_width=0x7f0700d2;
    public static final int design_bottom_navigation_item_min_width=0x7f0700d3;
    public static final int design_bottom_navigation_margin=0x7f0700d4;
    public static final int design_bottom_navigation_shadow_height=0x7f0700d5;
    public static final int design_bottom_navigation_text_size=0x7f0700d6;
    public static final int design_bottom_sheet_modal_elevation=0x7f0700d7;
    public static final int design_bottom_sheet_peek_height_min=0x7f0700d8;
    public static final int design_fab_border_width=0x7f0700d9;
    public static final int design_fab_elevation=0x7f0700da;
    public static final int design_fab_image_size=0x7f0700db;
    public static final int design_fab_size_mini=0x7f0700dc;
    public static final int design_fab_size_normal=0x7f0700dd;
    public static final int design_fab_translation_z_hovered_focused=0x7f0700de;
    public static final int design_fab_translation_z_pressed=0x7f0700df;
    /**
     * design_navigation_ entries follow design_fab_ because 'n' sorts after 'f'. Within them,
     * icon_padding (0xe1) precedes icon_size (0xe2) because 'p' comes before 's'.
     */
    public static final int design_navigation_elevation=0x7f0700e0;
    public static final int design_navigation_icon_padding=0x7f0700e1;
    public static final int design_navigation_icon_size=0x7f0700e2;
    public static final int design_navigation_item_horizontal_padding=0x7f0700e3;
    public static final int design_navigation_item_icon_padding=0x7f0700e4;
    public static final int design_navigation_max_width=0x7f0700e5;
    public static final int design_navigation_padding_bottom=0x7f0700e6;
    public static final int design_navigation_separator_vertical_padding=0x7f0700e7;
    public static final int design_snackbar_action_inline_max_width=0x7f0700e8;
    public static final int design_snackbar_background_corner_radius=0x7f0700e9;
    public static final int design_snackbar_elevation=0x7f0700ea;
    public static final int design_snackbar_extra_spacing_horizontal=0x7f0700eb;
    public static final int design_snackbar_max_width=0x7f0700ec;
    public static final int design_snackbar_min_width=0x7f0700ed;
    public static final int design_snackbar_padding_horizontal=0x7f0700ee;
    public static final int design_snackbar_padding_vertical=0x7f0700ef;
    public static final int design_snackbar_padding_vertical_2lines=0x7f0700f0;
    public static final int design_snackbar_text_size=0x7f0700f1;
    public static final int design_tab_max_width=0x7f0700f2;
    public static final int design_tab_scrollable_min_width=0x7f0700f3;
    public static final int design_tab_text_size=0x7f0700f4;
    public static final int design_tab_text_size_2line=0x7f0700f5;
    public static final int design_textinput_caption_translate_y=0x7f0700f6;
    public static final int disabled_alpha_material_dark=0x7f0700f7;
    public static final int disabled_alpha_material_light=0x7f0700f8;
    /**
     * exam_image_height resumes at 0xf9 right after the two disabled_alpha entries. The indices
     * carry on without a gap whatever prefix a name has.
     */
    public static final int exam_image_height=0x7f0700f9;
    public static final int exam_image_margin=0x7f0700fa;
    public static final int exercise_answer_broadside_margin=0x7f0700fb;
    public static final int exercise_question_type_image_size=0x7f0700fc;
    /**
     * The low 16 bits count past a byte boundary without touching the type byte.
     * fastscroll_minimum_range is 0x7f0700ff (index 255), and the next entry,
     * foot_container_height, is 0x7f070100 (index 256).
     */
    public static final int fastscroll_default_thickness=0x7f0700fd;
    public static final int fastscroll_margin=0x7f0700fe;
    public static final int fastscroll_minimum_range=0x7f0700ff;
    public static final int foot_container_height=0x7f070100;
    /**
     * A name that is a prefix of another sorts first. full_screen_seek_bar_margin_right (0x102)
     * precedes margin_right_2 (0x103), which precedes margin_right_below_16 (0x104) because '2'
     * sorts before 'b'.
     */
    public static final int full_screen_seek_bar_margin_left=0x7f070101;
    public static final int full_screen_seek_bar_margin_right=0x7f070102;
    public static final int full_screen_seek_bar_margin_right_2=0x7f070103;
    public static final int full_screen_seek_bar_margin_right_below_16=0x7f070104;
    public static final int gridview_horizontal_spacing=0x7f070105;
    public static final int half_screen_seek_bar_margin_left=0x7f070106;
    public static final int half_screen_seek_bar_margin_right=0x7f070107;
    public static final int header_title_size=0x7f070108;
    public static final int highlight_alpha_material_colored=0x7f070109;
    public static final int highlight_alpha_material_dark=0x7f07010a;
    public static final int highlight_alpha_material_light=0x7f07010b;
    public static final int hint_alpha_material_dark=0x7f07010c;
    public static final int hint_alpha_material_light=0x7f07010d;
    public static final int hint_pressed_alpha_material_dark=0x7f07010e;
    public static final int hint_pressed_alpha_material_light=0x7f07010f;
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f070110;
    public static final int item_touch_helper_swipe_escape_max_velocity=0x7f070111;
    public static final int item_touch_helper_swipe_escape_velocity=0x7f070112;
    public static final int line_indicator_height=0x7f070113;
    public static final int main_menu_ic_margin_left=0x7f070114;
    public static final int main_menu_ic_margin_right=0x7f070115;
    public static final int main_menu_ic_size=0x7f070116;
    public static final int main_menu_item_height=0x7f070117;
    public static final int main_menu_item_text_size=0x7f070118;
    public static final int media_setting_panel_width=0x7f070119;
    /**
     * mtrl_ entries run from 0x11a to 0x149. mtrl_bottomappbar_fabOffsetEndMode comes before
     * mtrl_bottomappbar_fab_cradle_margin because the capital O (0x4F) sorts before the underscore
     * (0x5F).
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode=0x7f07011a;
    public static final int mtrl_bottomappbar_fab_cradle_margin=0x7f07011b;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius=0x7f07011c;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset=0x7f07011d;
    public static final int mtrl_bottomappbar_height=0x7f07011e;
    public static final int mtrl_btn_corner_radius=0x7f07011f;
    public static final int mtrl_btn_dialog_btn_min_width=0x7f070120;
    public static final int mtrl_btn_disabled_elevation=0x7f070121;
    public static final int mtrl_btn_disabled_z=0x7f070122;
    public static final int mtrl_btn_elevation=0x7f070123;
    public static final int mtrl_btn_focused_z=0x7f070124;
    public static final int mtrl_btn_hovered_z=0x7f070125;
    public static final int mtrl_btn_icon_btn_padding_left=0x7f070126;
    public static final int mtrl_btn_icon_padding=0x7f070127;
    public static final int mtrl_btn_inset=0x7f070128;
    /**
     * Order within a prefix ignores meaning. mtrl_btn_letter_spacing sits among paddings and
     * insets only because 'l' falls between 'i' and 'p'.
     */
    public static final int mtrl_btn_letter_spacing=0x7f070129;
    public static final int mtrl_btn_padding_bottom=0x7f07012a;
    public static final int mtrl_btn_padding_left=0x7f07012b;
    public static final int mtrl_btn_padding_right=0x7f07012c;
    public static final int mtrl_btn_padding_top=0x7f07012d;
    public static final int mtrl_btn_pressed_z=0x7f07012e;
    public static final int mtrl_btn_stroke_size=0x7f07012f;
    public static final int mtrl_btn_text_btn_icon_padding=0x7f070130;
    public static final int mtrl_btn_text_btn_padding_left=0x7f070131;
    public static final int mtrl_btn_text_btn_padding_right=0x7f070132;
    public static final int mtrl_btn_text_size=0x7f070133;
    public static final int mtrl_btn_z=0x7f070134;
    public static final int mtrl_card_elevation=0x7f070135;
    public static final int mtrl_card_spacing=0x7f070136;
    public static final int mtrl_chip_pressed_translation_z=0x7f070137;
    public static final int mtrl_chip_text_size=0x7f070138;
    public static final int mtrl_fab_elevation=0x7f070139;
    public static final int mtrl_fab_translation_z_hovered_focused=0x7f07013a;
    public static final int mtrl_fab_translation_z_pressed=0x7f07013b;
    public static final int mtrl_navigation_elevation=0x7f07013c;
    public static final int mtrl_navigation_item_horizontal_padding=0x7f07013d;
    public static final int mtrl_navigation_item_icon_padding=0x7f07013e;
    public static final int mtrl_snackbar_background_corner_radius=0x7f07013f;
    public static final int mtrl_snackbar_margin=0x7f070140;
    public static final int mtrl_textinput_box_bottom_offset=0x7f070141;
    public static final int mtrl_textinput_box_corner_radius_medium=0x7f070142;
    public static final int mtrl_textinput_box_corner_radius_small=0x7f070143;
    public static final int mtrl_textinput_box_label_cutout_padding=0x7f070144;
    public static final int mtrl_textinput_box_padding_end=0x7f070145;
    public static final int mtrl_textinput_box_stroke_width_default=0x7f070146;
    public static final int mtrl_textinput_box_stroke_width_focused=0x7f070147;
    public static final int mtrl_textinput_outline_box_expanded_padding=0x7f070148;
    public static final int mtrl_toolbar_default_height=0x7f070149;
    /**
     * notification_ entries occupy 0x14a to 0x158. notification_top_pad (0x157) precedes
     * notification_top_pad_large_text (0x158) by the same shorter-name-first rule.
     */
    public static final int notification_action_icon_size=0x7f07014a;
    public static final int notification_action_text_size=0x7f07014b;
    public static final int notification_big_circle_margin=0x7f07014c;
    public static final int notification_content_margin_start=0x7f07014d;
    public static final int notification_large_icon_height=0x7f07014e;
    public static final int notification_large_icon_width=0x7f07014f;
    public static final int notification_main_column_padding_top=0x7f070150;
    public static final int notification_media_narrow_margin=0x7f070151;
    public static final int notification_right_icon_size=0x7f070152;
    public static final int notification_right_side_padding_top=0x7f070153;
    public static final int notification_small_icon_background_padding=0x7f070154;
    public static final int notification_small_icon_size_as_large=0x7f070155;
    public static final int notification_subtext_size=0x7f070156;
    public static final int notification_top_pad=0x7f070157;
    public static final int notification_top_pad_large_text=0x7f070158;
    /**
     * Short names from panel_width (0x159) to top_2_tab_space (0x172) each take the next index in
     * turn, interleaved only by spelling.
     */
    public static final int panel_width=0x7f070159;
    public static final int post_photo_item_width=0x7f07015a;
    /**
     * progress_item_circle_stroke_width (0x15b) and its _selected variant (0x15c) are separate
     * IDs. The longer name comes second because the shorter one is its prefix.
     */
    public static final int progress_item_circle_stroke_width=0x7f07015b;
    public static final int progress_item_circle_stroke_width_selected=0x7f07015c;
    public static final int progress_item_size=0x7f07015d;
    public static final int separate_block_height=0x7f07015e;
    public static final int separate_line_height=0x7f07015f;
    public static final int sliding_view_height=0x7f070160;
    public static final int speed_select_margin=0x7f070161;
    public static final int subject_container_height=0x7f070162;
    public static final int subtitle_corner_radius=0x7f070163;
    public static final int subtitle_outline_width=0x7f070164;
    public static final int subtitle_shadow_offset=0x7f070165;
    public static final int subtitle_shadow_radius=0x7f070166;
    public static final int tip_close_size=0x7f070167;
    public static final int tip_corners_radius=0x7f070168;
    public static final int tip_corners_radius_bottom_padding=0x7f070169;
    /**
     * tooltip_ entries (0x16a to 0x171) come after the tip_ entries because 'o' follows 'i' at the
     * second letter.
     */
    public static final int tooltip_corner_radius=0x7f07016a;
    public static final int tooltip_horizontal_padding=0x7f07016b;
    public static final int tooltip_margin=0x7f07016c;
    public static final int tooltip_precise_anchor_extra_offset=0x7f07016d;
    public static final int tooltip_precise_anchor_threshold=0x7f07016e;
    public static final int tooltip_vertical_padding=0x7f07016f;
    public static final int tooltip_y_offset_non_touch=0x7f070170;
    public static final int tooltip_y_offset_touch=0x7f070171;
    public static final int top_2_tab_space=0x7f070172;
    /**
     * The four tt_video_ entries close the range. The last value, 0x7f070176, has low bits 0x176,
     * which is 374, so indices 0 through 374 account for every constant from line to line without
     * a hole.
     */
    public static final int tt_video_container_maxheight=0x7f070173;
    public static final int tt_video_container_minheight=0x7f070174;
    public static final int tt_video_cover_padding_horizon=0x7f070175;
    public static final int tt_video_cover_padding_vertical=0x7f070176;
}
