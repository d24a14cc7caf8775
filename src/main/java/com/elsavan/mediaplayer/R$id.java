/*
 * Gives view ids int handles, so code can find, tag or position views by field, for example
 * View.findViewById(R$id.player_surface) or View.setId, instead of by raw number. The fields are
 * independent constants with no shared state and no required order of use. findViewById returns
 * null when no view in the searched hierarchy carries the id, so any lookup with these handles
 * must be checked. Values rise strictly from 2131296277 to 2131299079, above both the dimension
 * and drawable ranges in the sibling classes.
 */
package com.elsavan.mediaplayer;

/**
 * Final, with a private constructor, so it is used only through its static fields.
 */
public final class R$id {
    /**
     * A static final int initialised from a literal is inlined into every reader when that reader
     * is compiled, so a changed value here reaches other classes only after they are recompiled.
     */
    public static final int action0 = 2131296277;
    public static final int action_bar = 2131296278;
    public static final int action_bar_activity_content = 2131296279;
    public static final int action_bar_container = 2131296280;
    public static final int action_bar_root = 2131296281;
    public static final int action_bar_spinner = 2131296282;
    public static final int action_bar_subtitle = 2131296283;
    public static final int action_bar_title = 2131296284;
    public static final int action_context_bar = 2131296286;
    public static final int action_divider = 2131296287;
    public static final int action_menu_divider = 2131296289;
    public static final int action_menu_presenter = 2131296290;
    public static final int action_mode_bar = 2131296291;
    public static final int action_mode_bar_stub = 2131296292;
    public static final int action_mode_close_button = 2131296293;
    public static final int activity_chooser_view_content = 2131296297;
    public static final int adjust_icon = 2131296316;
    public static final int adjust_percent = 2131296317;
    public static final int alertTitle = 2131296327;
    /**
     * Entries named like layout words, such as always, never, center or fill, are still ordinary
     * int ids; a lookup with them finds a view only if that view was given the same id.
     */
    public static final int always = 2131296330;
    public static final int beginning = 2131296401;
    public static final int bottom = 2131296408;
    public static final int bottom_control_container = 2131296409;
    public static final int buttonPanel = 2131296462;
    public static final int cancel_action = 2131296467;
    public static final int center = 2131296479;
    public static final int center_horizontal = 2131296482;
    public static final int center_vertical = 2131296483;
    public static final int checkbox = 2131296489;
    public static final int chronometer = 2131296490;
    public static final int clip_horizontal = 2131296495;
    public static final int clip_vertical = 2131296496;
    public static final int collapseActionView = 2131296499;
    public static final int contentPanel = 2131296522;
    /**
     * curr_progress (2131296539), curr_progress_fs (2131296540) and player_curr_progress
     * (2131297630) are three distinct ids; finding one never returns a view tagged with another.
     */
    public static final int curr_progress = 2131296539;
    public static final int curr_progress_fs = 2131296540;
    public static final int custom = 2131296541;
    public static final int customPanel = 2131296542;
    public static final int decor_content_parent = 2131296554;
    public static final int default_activity_button = 2131296556;
    public static final int design_bottom_sheet = 2131296559;
    public static final int design_menu_item_action_area = 2131296560;
    public static final int design_menu_item_action_area_stub = 2131296561;
    public static final int design_menu_item_text = 2131296562;
    public static final int design_navigation_view = 2131296563;
    public static final int disableHome = 2131296577;
    public static final int edit_query = 2131296596;
    public static final int end = 2131296605;
    public static final int end_padder = 2131296606;
    public static final int enterAlways = 2131296607;
    public static final int enterAlwaysCollapsed = 2131296608;
    public static final int exitUntilCollapsed = 2131296650;
    public static final int expand_activities_button = 2131296651;
    public static final int expanded_menu = 2131296653;
    public static final int fill = 2131296663;
    public static final int fill_horizontal = 2131296664;
    public static final int fill_vertical = 2131296665;
    public static final int fixed = 2131296670;
    public static final int home = 2131296727;
    public static final int homeAsUp = 2131296728;
    public static final int icon = 2131296737;
    public static final int ifRoom = 2131296747;
    public static final int image = 2131296750;
    public static final int info = 2131296800;
    public static final int item_touch_helper_previous_elevation = 2131296808;
    /**
     * The value jumps from 2131296808 to 2131297024 at this field, so neighbouring ids cannot be
     * computed from each other.
     */
    public static final int iv_progress = 2131297024;
    public static final int left = 2131297142;
    public static final int line1 = 2131297153;
    public static final int line3 = 2131297155;
    public static final int listMode = 2131297165;
    public static final int list_item = 2131297168;
    /**
     * The loading ids are contiguous, from 2131297221 to 2131297223, and are followed by lock_iv
     * at 2131297224 and lock_orientation_panel at 2131297225.
     */
    public static final int loading_container = 2131297221;
    public static final int loading_error_container = 2131297222;
    public static final int loading_text = 2131297223;
    public static final int lock_iv = 2131297224;
    public static final int lock_orientation_panel = 2131297225;
    public static final int media_actions = 2131297498;
    public static final int media_root = 2131297500;
    public static final int middle = 2131297505;
    public static final int mini = 2131297506;
    public static final int multiply = 2131297567;
    public static final int navigation_header_container = 2131297578;
    public static final int never = 2131297579;
    public static final int none = 2131297586;
    public static final int normal = 2131297587;
    public static final int parallax = 2131297605;
    public static final int parentPanel = 2131297607;
    public static final int pin = 2131297621;
    /**
     * The playback and player ids form a run of 23 fields from 2131297622 to 2131297645 with a
     * single gap: player_back_btn is 2131297625 and player_back_zone is 2131297627, so 2131297626
     * belongs to no field here.
     */
    public static final int playback_speed_container_ll = 2131297622;
    public static final int playback_speed_select_panel = 2131297623;
    public static final int playback_speed_tv = 2131297624;
    public static final int player_back_btn = 2131297625;
    public static final int player_back_zone = 2131297627;
    public static final int player_bottom_control = 2131297628;
    public static final int player_bottom_control_right_extra = 2131297629;
    public static final int player_curr_progress = 2131297630;
    public static final int player_loading_control = 2131297631;
    public static final int player_play_next_btn = 2131297632;
    /**
     * The two play-or-pause ids, 2131297633 and 2131297634, are separate; a lookup with either
     * returns only the view carrying that exact id.
     */
    public static final int player_play_or_pause_btn = 2131297633;
    public static final int player_play_or_pause_btn_center = 2131297634;
    public static final int player_preview_control = 2131297635;
    public static final int player_progress = 2131297636;
    public static final int player_select_video_control = 2131297637;
    public static final int player_share_btn = 2131297638;
    public static final int player_share_control = 2131297639;
    /**
     * Like any other id here, this one resolves to a view only if some layout or setId call has
     * assigned it; otherwise findViewById yields null.
     */
    public static final int player_surface = 2131297640;
    public static final int player_switch_full_screen = 2131297641;
    public static final int player_title = 2131297642;
    public static final int player_title_extra_container = 2131297643;
    public static final int player_top_control = 2131297644;
    public static final int player_total_duration = 2131297645;
    public static final int preview_container = 2131297662;
    public static final int preview_image = 2131297663;
    public static final int preview_play = 2131297664;
    public static final int progress_circular = 2131297670;
    public static final int progress_horizontal = 2131297672;
    public static final int radio = 2131297718;
    public static final int refresh_video = 2131297801;
    public static final int right = 2131297818;
    public static final int screen = 2131298024;
    public static final int scroll = 2131298025;
    public static final int scrollIndicatorDown = 2131298026;
    public static final int scrollIndicatorUp = 2131298027;
    public static final int scrollView = 2131298028;
    public static final int scrollable = 2131298030;
    public static final int search_badge = 2131298032;
    public static final int search_bar = 2131298033;
    public static final int search_button = 2131298034;
    public static final int search_close_btn = 2131298035;
    public static final int search_edit_frame = 2131298036;
    public static final int search_go_btn = 2131298037;
    public static final int search_mag_icon = 2131298039;
    public static final int search_plate = 2131298040;
    public static final int search_src_text = 2131298041;
    public static final int search_voice_btn = 2131298042;
    public static final int select_dialog_listview = 2131298044;
    /**
     * select_video_rv and select_video_tv, like share_image, share_name and share_rv below, are
     * sibling ids that differ only by suffix; each must be named exactly, since a swap still
     * compiles.
     */
    public static final int select_video_rv = 2131298045;
    public static final int select_video_tv = 2131298046;
    public static final int share_image = 2131298054;
    public static final int share_name = 2131298055;
    public static final int share_rv = 2131298056;
    public static final int shortcut = 2131298057;
    public static final int showCustom = 2131298058;
    public static final int showHome = 2131298059;
    public static final int showTitle = 2131298060;
    public static final int snackbar_action = 2131298068;
    public static final int snackbar_text = 2131298069;
    public static final int snap = 2131298070;
    public static final int spacer = 2131298073;
    public static final int split_action_bar = 2131298075;
    public static final int src_atop = 2131298078;
    public static final int src_in = 2131298079;
    public static final int src_over = 2131298080;
    public static final int start = 2131298084;
    public static final int status_bar_latest_event_content = 2131298086;
    public static final int submit_area = 2131298097;
    public static final int tabMode = 2131298115;
    public static final int text = 2131298134;
    public static final int text2 = 2131298136;
    public static final int textSpacerNoButtons = 2131298137;
    public static final int time = 2131298148;
    public static final int title = 2131298173;
    public static final int title_bar = 2131298177;
    public static final int title_bar_container = 2131298178;
    public static final int title_template = 2131298181;
    public static final int top = 2131298187;
    public static final int topPanel = 2131298188;
    public static final int touch_outside = 2131298191;
    /**
     * The value jumps by 813 here, from 2131298191 at touch_outside to 2131299004, so no field in
     * this class falls between those two numbers.
     */
    public static final int up = 2131299004;
    public static final int useLogo = 2131299012;
    /**
     * The five video ids are contiguous, from 2131299031 to 2131299035.
     */
    public static final int video_complete_panel = 2131299031;
    public static final int video_container = 2131299032;
    public static final int video_image = 2131299033;
    public static final int video_layout = 2131299034;
    public static final int video_name = 2131299035;
    public static final int view_offset_helper = 2131299054;
    public static final int withText = 2131299076;
    /**
     * At 2131299079, this is the largest value in the class and still below Integer.MAX_VALUE
     * (2147483647), so it fits the int type that view ids use.
     */
    public static final int wrap_content = 2131299079;

    /**
     * The private constructor is the only one, so the class cannot be instantiated outside itself.
     */
    private R$id() {
    }
}
