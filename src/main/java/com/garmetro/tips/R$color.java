/*
 * Holds integer identifiers for color resources, one public static final int per color name, which
 * callers pass to Android resource lookups to obtain the actual color at run time. The class has
 * no state and no behavior: it is final with a private constructor, so it serves only as a
 * namespace for the constants. Every field is a compile-time constant, so the Java compiler copies
 * each value into the code that reads it. A changed value here therefore reaches a caller only
 * after that caller is recompiled.
 */
package com.garmetro.tips;

/**
 * Being final, together with the private constructor below, means the type can be neither
 * subclassed nor instantiated. Its fields are reached only statically, as in R$color.black.
 */
public final class R$color {
   /**
    * Each value is an identifier, not a color. Both are plain int, so the compiler will accept
    * this constant where an ARGB color value is expected. The color itself has to be fetched
    * through a resource lookup such as Resources.getColor.
    */
   public static final int abc_background_cache_hint_selector_material_dark = 2131099657;
   public static final int abc_background_cache_hint_selector_material_light = 2131099658;
   public static final int abc_btn_colored_borderless_text_material = 2131099659;
   public static final int abc_btn_colored_text_material = 2131099660;
   public static final int abc_color_highlight_material = 2131099661;
   public static final int abc_hint_foreground_material_dark = 2131099662;
   public static final int abc_hint_foreground_material_light = 2131099663;
   public static final int abc_input_method_navigation_guard = 2131099664;
   public static final int abc_primary_text_disable_only_material_dark = 2131099665;
   public static final int abc_primary_text_disable_only_material_light = 2131099666;
   public static final int abc_primary_text_material_dark = 2131099667;
   public static final int abc_primary_text_material_light = 2131099668;
   public static final int abc_search_url_text = 2131099669;
   public static final int abc_search_url_text_normal = 2131099670;
   public static final int abc_search_url_text_pressed = 2131099671;
   public static final int abc_search_url_text_selected = 2131099672;
   public static final int abc_secondary_text_material_dark = 2131099673;
   public static final int abc_secondary_text_material_light = 2131099674;
   public static final int abc_tint_btn_checkable = 2131099675;
   public static final int abc_tint_default = 2131099676;
   public static final int abc_tint_edittext = 2131099677;
   public static final int abc_tint_seek_thumb = 2131099678;
   public static final int abc_tint_spinner = 2131099679;
   public static final int abc_tint_switch_track = 2131099680;
   public static final int accent_material_dark = 2131099681;
   public static final int accent_material_light = 2131099682;
   /**
    * Values rise strictly from top to bottom in the same order as the names sort, but not by a
    * fixed step. accent_material_light is 2131099682 while this field is 2131099711, a jump of 29,
    * so one identifier cannot be derived by adding an offset to another.
    */
   public static final int background_floating_material_dark = 2131099711;
   public static final int background_floating_material_light = 2131099712;
   public static final int background_material_dark = 2131099713;
   public static final int background_material_light = 2131099714;
   /**
    * Resolving this identifier yields whatever color value the resource defines under that name.
    * The field name fixes nothing about the color, so code should look the value up rather than
    * assume it.
    */
   public static final int black = 2131099739;
   public static final int bright_foreground_disabled_material_dark = 2131099746;
   public static final int bright_foreground_disabled_material_light = 2131099747;
   public static final int bright_foreground_inverse_material_dark = 2131099748;
   public static final int bright_foreground_inverse_material_light = 2131099749;
   public static final int bright_foreground_material_dark = 2131099750;
   public static final int bright_foreground_material_light = 2131099751;
   public static final int button_material_dark = 2131099755;
   public static final int button_material_light = 2131099756;
   public static final int dim_foreground_disabled_material_dark = 2131099849;
   public static final int dim_foreground_disabled_material_light = 2131099850;
   public static final int dim_foreground_material_dark = 2131099851;
   public static final int dim_foreground_material_light = 2131099852;
   public static final int foreground_material_dark = 2131099862;
   public static final int foreground_material_light = 2131099863;
   public static final int highlighted_text_material_dark = 2131099877;
   public static final int highlighted_text_material_light = 2131099878;
   public static final int material_blue_grey_800 = 2131099891;
   public static final int material_blue_grey_900 = 2131099892;
   public static final int material_blue_grey_950 = 2131099893;
   public static final int material_deep_teal_200 = 2131099894;
   public static final int material_deep_teal_500 = 2131099895;
   public static final int material_grey_100 = 2131099896;
   public static final int material_grey_300 = 2131099897;
   public static final int material_grey_50 = 2131099898;
   public static final int material_grey_600 = 2131099899;
   public static final int material_grey_800 = 2131099900;
   public static final int material_grey_850 = 2131099901;
   public static final int material_grey_900 = 2131099902;
   public static final int notification_action_color_filter = 2131099941;
   public static final int notification_icon_bg_color = 2131099942;
   public static final int primary_dark_material_dark = 2131099975;
   public static final int primary_dark_material_light = 2131099976;
   public static final int primary_material_dark = 2131099977;
   public static final int primary_material_light = 2131099978;
   public static final int primary_text_default_material_dark = 2131099979;
   public static final int primary_text_default_material_light = 2131099980;
   public static final int primary_text_disabled_material_dark = 2131099981;
   public static final int primary_text_disabled_material_light = 2131099982;
   public static final int ripple_material_dark = 2131100007;
   public static final int ripple_material_light = 2131100008;
   public static final int secondary_text_default_material_dark = 2131100015;
   public static final int secondary_text_default_material_light = 2131100016;
   public static final int secondary_text_disabled_material_dark = 2131100017;
   public static final int secondary_text_disabled_material_light = 2131100018;
   public static final int switch_thumb_disabled_material_dark = 2131100051;
   public static final int switch_thumb_disabled_material_light = 2131100052;
   public static final int switch_thumb_material_dark = 2131100053;
   public static final int switch_thumb_material_light = 2131100054;
   public static final int switch_thumb_normal_material_dark = 2131100055;
   public static final int switch_thumb_normal_material_light = 2131100056;
   public static final int tooltip_background_dark = 2131100119;
   public static final int tooltip_background_light = 2131100120;
   public static final int translater_black = 2131100121;
   /**
    * This is the largest identifier in the class, 2131100192. All values here lie between
    * 2131099657 and this one, a range that does not overlap the identifiers in R$dimen or
    * R$drawable.
    */
   public static final int yellow = 2131100192;

   /**
    * The constructor is private so no instance can be created; nothing in the class reads or
    * writes instance state.
    */
   private R$color() {
   }
}
