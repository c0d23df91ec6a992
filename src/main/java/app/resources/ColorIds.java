/*
 * Holds int constants, one per named color entry, each with a distinct value. Values rise in step
 * with the alphabetical order of the names, and each _dark/_light pair sits side by side with
 * light one above dark. As static final primitives they are compile-time constants, so Java copies
 * each value into the code that reads it, and a changed value here takes effect elsewhere only
 * once that code is recompiled.
 */
package app.resources;

/**
 * The class has no methods or instance state, so callers read the fields statically.
 */
public final class ColorIds {
    /**
     * From this entry at 2131099651 to abc_tint_switch_track at 2131099675, the values go up by
     * one per line with no gaps.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099651;
    public static final int abc_background_cache_hint_selector_material_light = 2131099652;
    public static final int abc_btn_colored_borderless_text_material = 2131099653;
    public static final int abc_btn_colored_text_material = 2131099654;
    public static final int abc_color_highlight_material = 2131099655;
    public static final int abc_decor_view_status_guard = 2131099656;
    public static final int abc_decor_view_status_guard_light = 2131099657;
    public static final int abc_hint_foreground_material_dark = 2131099658;
    public static final int abc_hint_foreground_material_light = 2131099659;
    public static final int abc_primary_text_disable_only_material_dark = 2131099660;
    public static final int abc_primary_text_disable_only_material_light = 2131099661;
    public static final int abc_primary_text_material_dark = 2131099662;
    public static final int abc_primary_text_material_light = 2131099663;
    public static final int abc_search_url_text = 2131099664;
    public static final int abc_search_url_text_normal = 2131099665;
    public static final int abc_search_url_text_pressed = 2131099666;
    public static final int abc_search_url_text_selected = 2131099667;
    public static final int abc_secondary_text_material_dark = 2131099668;
    public static final int abc_secondary_text_material_light = 2131099669;
    public static final int abc_tint_btn_checkable = 2131099670;
    public static final int abc_tint_default = 2131099671;
    public static final int abc_tint_edittext = 2131099672;
    public static final int abc_tint_seek_thumb = 2131099673;
    public static final int abc_tint_spinner = 2131099674;
    public static final int abc_tint_switch_track = 2131099675;
    public static final int accent_material_dark = 2131099676;
    public static final int accent_material_light = 2131099677;
    public static final int androidx_core_ripple_material_light = 2131099678;
    public static final int androidx_core_secondary_text_default_material_light = 2131099679;
    /**
     * The values jump here from 2131099679 to 2131099681, so neighbours in this list need not
     * differ by exactly one, and no value can be worked out from another by counting lines.
     */
    public static final int background_floating_material_dark = 2131099681;
    public static final int background_floating_material_light = 2131099682;
    public static final int background_material_dark = 2131099683;
    public static final int background_material_light = 2131099684;
    public static final int bright_foreground_disabled_material_dark = 2131099691;
    public static final int bright_foreground_disabled_material_light = 2131099692;
    public static final int bright_foreground_inverse_material_dark = 2131099693;
    public static final int bright_foreground_inverse_material_light = 2131099694;
    public static final int bright_foreground_material_dark = 2131099695;
    public static final int bright_foreground_material_light = 2131099696;
    public static final int button_material_dark = 2131099701;
    public static final int button_material_light = 2131099702;
    public static final int default_dot_color = 2131099727;
    public static final int default_selected_dot_color = 2131099728;
    public static final int dim_foreground_disabled_material_dark = 2131099768;
    public static final int dim_foreground_disabled_material_light = 2131099769;
    public static final int dim_foreground_material_dark = 2131099770;
    public static final int dim_foreground_material_light = 2131099771;
    public static final int error_color_material_dark = 2131099773;
    public static final int error_color_material_light = 2131099774;
    public static final int foreground_material_dark = 2131099778;
    public static final int foreground_material_light = 2131099779;
    public static final int highlighted_text_material_dark = 2131099784;
    public static final int highlighted_text_material_light = 2131099785;
    /**
     * The values leap here from 2131099785 to 2131100107, and the material_ group runs from
     * 2131100107 to 2131100185.
     */
    public static final int material_blue_grey_800 = 2131100107;
    public static final int material_blue_grey_900 = 2131100108;
    public static final int material_blue_grey_950 = 2131100109;
    /**
     * The count skips 2131100110 after material_blue_grey_950 at 2131100109.
     */
    public static final int material_deep_teal_200 = 2131100111;
    public static final int material_deep_teal_500 = 2131100112;
    /**
     * The grey entries follow text order, not number order: 100, 300, 50, 600, 800, 850 and 900
     * get 2131100179 through 2131100185, so material_grey_50 has a higher value than
     * material_grey_300.
     */
    public static final int material_grey_100 = 2131100179;
    public static final int material_grey_300 = 2131100180;
    public static final int material_grey_50 = 2131100181;
    public static final int material_grey_600 = 2131100182;
    public static final int material_grey_800 = 2131100183;
    public static final int material_grey_850 = 2131100184;
    public static final int material_grey_900 = 2131100185;
    /**
     * These two take 2131100263 and 2131100264, after a jump from 2131100185.
     */
    public static final int notification_action_color_filter = 2131100263;
    public static final int notification_icon_bg_color = 2131100264;
    /**
     * The primary_ entries fill 2131100267 to 2131100274 as four dark/light pairs.
     */
    public static final int primary_dark_material_dark = 2131100267;
    public static final int primary_dark_material_light = 2131100268;
    public static final int primary_material_dark = 2131100269;
    public static final int primary_material_light = 2131100270;
    public static final int primary_text_default_material_dark = 2131100271;
    public static final int primary_text_default_material_light = 2131100272;
    public static final int primary_text_disabled_material_dark = 2131100273;
    public static final int primary_text_disabled_material_light = 2131100274;
    public static final int ripple_material_dark = 2131100277;
    public static final int ripple_material_light = 2131100278;
    public static final int secondary_text_default_material_dark = 2131100279;
    public static final int secondary_text_default_material_light = 2131100280;
    public static final int secondary_text_disabled_material_dark = 2131100281;
    public static final int secondary_text_disabled_material_light = 2131100282;
    /**
     * The six switch_thumb entries use 2131100285 to 2131100290 as three dark/light pairs, ordered
     * disabled, plain, normal by name.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100285;
    public static final int switch_thumb_disabled_material_light = 2131100286;
    public static final int switch_thumb_material_dark = 2131100287;
    public static final int switch_thumb_material_light = 2131100288;
    public static final int switch_thumb_normal_material_dark = 2131100289;
    public static final int switch_thumb_normal_material_light = 2131100290;
    /**
     * This last pair, at 2131100296 and 2131100297, holds the highest values in the class.
     */
    public static final int tooltip_background_dark = 2131100296;
    public static final int tooltip_background_light = 2131100297;
}
