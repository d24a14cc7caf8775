/*
 * Gives drawable resources int handles, so code can set images and backgrounds by field through
 * Android calls such as ImageView.setImageResource, View.setBackgroundResource or
 * Resources.getDrawable rather than by raw number. The fields are independent constants with no
 * shared state or call order. Values rise strictly from 2131230740 to 2131232330, which lies
 * between the dimension handles below and the view ids above, so a drawable handle is never equal
 * to a field of either sibling class.
 */
package com.elsavan.mediaplayer;

/**
 * Final, with a private constructor, so it can be neither subclassed nor instantiated and is used
 * only through its static fields.
 */
public final class R$drawable {
    /**
     * As a static final int with a literal initialiser, each field is inlined into the classes
     * that read it at their own compile time; changing a number here takes effect in a caller only
     * after that caller is rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
    public static final int abc_action_bar_item_background_material = 2131230741;
    public static final int abc_btn_borderless_material = 2131230742;
    public static final int abc_btn_check_material = 2131230743;
    /**
     * The _000 and _015 entries are separate handles with consecutive values (2131230744,
     * 2131230745); code that shows one or the other must name each explicitly.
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
    public static final int abc_edit_text_material = 2131230758;
    /**
     * Values skip here from 2131230758 to 2131230762, so handles cannot be stepped through by
     * adding 1.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;
    public static final int abc_ic_star_black_16dp = 2131230771;
    public static final int abc_ic_star_black_36dp = 2131230772;
    public static final int abc_ic_star_half_black_16dp = 2131230774;
    public static final int abc_ic_star_half_black_36dp = 2131230775;
    public static final int abc_item_background_holo_dark = 2131230778;
    public static final int abc_item_background_holo_light = 2131230779;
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
    public static final int abc_ratingbar_small_material = 2131230796;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230797;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230798;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230799;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230800;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230801;
    public static final int abc_seekbar_thumb_material = 2131230802;
    public static final int abc_seekbar_track_material = 2131230804;
    public static final int abc_spinner_mtrl_am_alpha = 2131230805;
    public static final int abc_spinner_textfield_background_material = 2131230806;
    public static final int abc_switch_thumb_material = 2131230807;
    public static final int abc_switch_track_mtrl_alpha = 2131230808;
    public static final int abc_tab_indicator_material = 2131230809;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230810;
    public static final int abc_text_cursor_material = 2131230811;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230818;
    public static final int abc_textfield_default_mtrl_alpha = 2131230819;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230820;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230821;
    public static final int abc_textfield_search_material = 2131230822;
    /**
     * The four adjust entries are contiguous, from 2131230826 to 2131230829, and are followed by a
     * jump to 2131230932 at bottom_bar_bg.
     */
    public static final int adjust_panel_bkg = 2131230826;
    public static final int adjust_progress = 2131230827;
    public static final int adjust_progress_bg = 2131230828;
    public static final int adjust_progress_horizontal = 2131230829;
    public static final int bottom_bar_bg = 2131230932;
    public static final int bottom_text_color_selector = 2131230933;
    /**
     * This handle (2131231130) is an ordinary drawable id like the others; nothing in this class
     * ties it to any error path, and callers decide when to use it.
     */
    public static final int default_error_drawable = 2131231130;
    public static final int design_fab_background = 2131231135;
    public static final int design_snackbar_background = 2131231140;
    public static final int notification_template_icon_bg = 2131231919;
    public static final int playback_speed_dialog_triangle = 2131231931;
    /**
     * player_progress_horizontal (2131231932), adjust_progress_horizontal (2131230829) and
     * yb_video_progress_bar (2131232324) are three distinct handles; each lookup returns only its
     * own drawable.
     */
    public static final int player_progress_horizontal = 2131231932;
    public static final int preview_default = 2131231938;
    public static final int progress = 2131231940;
    public static final int progress_bg = 2131231943;
    public static final int progress_second_bg = 2131231969;
    /**
     * The four shape entries are contiguous, from 2131232092 to 2131232095, with the bg and
     * progress handles for each family adjacent.
     */
    public static final int shape_adjust_progressbar_bg = 2131232092;
    public static final int shape_adjust_progressbar_progress = 2131232093;
    public static final int shape_progressbar_bg = 2131232094;
    public static final int shape_progressbar_progress = 2131232095;
    public static final int thumb_icon = 2131232136;
    public static final int title_bar_bg = 2131232142;
    /**
     * The yb_video block holds 24 fields with consecutive values from 2131232307 to 2131232330;
     * references should still use names, because other blocks in this class have gaps.
     */
    public static final int yb_video_icon_fullscreen = 2131232307;
    public static final int yb_video_icon_light_a = 2131232308;
    public static final int yb_video_icon_lock = 2131232309;
    public static final int yb_video_icon_lock_s = 2131232310;
    public static final int yb_video_icon_next = 2131232311;
    public static final int yb_video_icon_play = 2131232312;
    /**
     * Entries that differ only by a suffix, such as yb_video_icon_play (2131232312) and
     * yb_video_icon_play_l (2131232313), are different handles; swapping them compiles fine but
     * shows the other drawable.
     */
    public static final int yb_video_icon_play_l = 2131232313;
    public static final int yb_video_icon_playpoint = 2131232314;
    public static final int yb_video_icon_playpoint_s = 2131232315;
    public static final int yb_video_icon_replay = 2131232316;
    public static final int yb_video_icon_replay_l = 2131232317;
    public static final int yb_video_icon_stop = 2131232318;
    public static final int yb_video_icon_suspend_l = 2131232319;
    public static final int yb_video_icon_volume_a = 2131232320;
    public static final int yb_video_navbar_icon_back_ff = 2131232321;
    public static final int yb_video_navbar_icon_share_ff = 2131232322;
    public static final int yb_video_preview_bg = 2131232323;
    public static final int yb_video_progress_bar = 2131232324;
    /**
     * The six share entries are the last handles in the class, ending at 2131232330, its largest
     * value.
     */
    public static final int yb_video_share_pyq = 2131232325;
    public static final int yb_video_share_qq = 2131232326;
    public static final int yb_video_share_sc = 2131232327;
    public static final int yb_video_share_wb = 2131232328;
    public static final int yb_video_share_wx = 2131232329;
    public static final int yb_video_share_zone = 2131232330;

    /**
     * The only constructor is private, so instances cannot be created outside this class.
     */
    private R$drawable() {
    }
}
