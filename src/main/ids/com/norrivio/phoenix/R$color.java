/*
 * Declares 672 named int constants in one final class, each bound to its own hexadecimal literal.
 * It has no methods and no mutable state: other code reads a field by name and gets a number that
 * Java treats as a compile-time constant. The values start at 0x7f050000 and go up by one per
 * field in declaration order. The names run in code-point order, where digits and uppercase
 * letters sort before the underscore, and the underscore sorts before lowercase letters. Because
 * of that pairing, a field's distance from the first value gives its position, and no two fields
 * share a value.
 */
package com.norrivio.phoenix;

/**
 * Being final, the class cannot be subclassed, so no subclass can hide or add to these names. All
 * members are static, so code reaches them through the class name and an instance would hold
 * nothing. Every field is public static final with a constant initializer, so the compiler copies
 * each value into the class files of code that reads it. Changing a number here without
 * recompiling those readers leaves them holding the old number.
 */
public final class R$color {
    /**
     * The first value, 0x7f050000, is 2131034112 in decimal (127 × 16777216 + 5 × 65536); that is
     * how it appears when the int is printed without hex formatting. DISABLED is the only name
     * that starts with a capital, and it sorts ahead of all the others because 'D' (0x44) comes
     * before 'a' (0x61).
     */
    public static final int DISABLED = 0x7f050000;
    /**
     * The abc_ run covers offsets 1 through 0x19 (25), so its last entry, abc_tint_switch_track,
     * is 0x7f050019 = 2131034137. Inside it, abc_search_url_text comes before
     * abc_search_url_text_normal because a name that is a prefix of another sorts first.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f050001;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f050002;
    public static final int abc_btn_colored_borderless_text_material = 0x7f050003;
    public static final int abc_btn_colored_text_material = 0x7f050004;
    public static final int abc_color_highlight_material = 0x7f050005;
    public static final int abc_decor_view_status_guard = 0x7f050006;
    public static final int abc_decor_view_status_guard_light = 0x7f050007;
    public static final int abc_hint_foreground_material_dark = 0x7f050008;
    public static final int abc_hint_foreground_material_light = 0x7f050009;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f05000a;
    public static final int abc_primary_text_disable_only_material_light = 0x7f05000b;
    public static final int abc_primary_text_material_dark = 0x7f05000c;
    public static final int abc_primary_text_material_light = 0x7f05000d;
    public static final int abc_search_url_text = 0x7f05000e;
    public static final int abc_search_url_text_normal = 0x7f05000f;
    public static final int abc_search_url_text_pressed = 0x7f050010;
    public static final int abc_search_url_text_selected = 0x7f050011;
    public static final int abc_secondary_text_material_dark = 0x7f050012;
    public static final int abc_secondary_text_material_light = 0x7f050013;
    public static final int abc_tint_btn_checkable = 0x7f050014;
    public static final int abc_tint_default = 0x7f050015;
    public static final int abc_tint_edittext = 0x7f050016;
    public static final int abc_tint_seek_thumb = 0x7f050017;
    public static final int abc_tint_spinner = 0x7f050018;
    public static final int abc_tint_switch_track = 0x7f050019;
    /**
     * Subtracting 0x7f050000 from any value here gives the field's zero-based index among all the
     * fields. For example, 0x1a is 26, so accent_material_dark is the 27th constant declared, with
     * decimal value 2131034138.
     */
    public static final int accent_material_dark = 0x7f05001a;
    public static final int accent_material_light = 0x7f05001b;
    public static final int androidx_core_ripple_material_light = 0x7f05001c;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f05001d;
    public static final int background_floating_material_dark = 0x7f05001e;
    public static final int background_floating_material_light = 0x7f05001f;
    public static final int background_material_dark = 0x7f050020;
    public static final int background_material_light = 0x7f050021;
    /**
     * badgeShapeColor (offset 34) comes before badgeTextColor (35) because 'S' comes before 'T'.
     * black follows both at 36 because the second letters compare 'a' < 'l'; name length plays no
     * part.
     */
    public static final int badgeShapeColor = 0x7f050022;
    public static final int badgeTextColor = 0x7f050023;
    public static final int black = 0x7f050024;
    /**
     * All fields are plain int, so the compiler accepts any of them wherever an int is expected.
     * Passing borderColorDark where a different kind of int is wanted compiles without complaint;
     * only the name the caller writes guards against mixing them up.
     */
    public static final int borderColor = 0x7f050025;
    public static final int borderColorDark = 0x7f050026;
    public static final int bright_foreground_disabled_material_dark = 0x7f050027;
    public static final int bright_foreground_disabled_material_light = 0x7f050028;
    public static final int bright_foreground_inverse_material_dark = 0x7f050029;
    public static final int bright_foreground_inverse_material_light = 0x7f05002a;
    public static final int bright_foreground_material_dark = 0x7f05002b;
    public static final int bright_foreground_material_light = 0x7f05002c;
    /**
     * The four browser_actions_ entries take offsets 0x2d–0x30 (45–48); the last is 2131034160.
     */
    public static final int browser_actions_bg_grey = 0x7f05002d;
    public static final int browser_actions_divider_color = 0x7f05002e;
    public static final int browser_actions_text_color = 0x7f05002f;
    public static final int browser_actions_title_color = 0x7f050030;
    public static final int button_material_dark = 0x7f050031;
    public static final int button_material_light = 0x7f050032;
    /**
     * The cardview_ entries take offsets 0x33–0x36 (51–54), in alphabetical order of their
     * suffixes, not grouped by light or dark.
     */
    public static final int cardview_dark_background = 0x7f050033;
    public static final int cardview_light_background = 0x7f050034;
    public static final int cardview_shadow_end_color = 0x7f050035;
    public static final int cardview_shadow_start_color = 0x7f050036;
    public static final int checkbox_themeable_attribute_color = 0x7f050037;
    /**
     * The colorPrimary family at offsets 0x3b–0x3e shows the prefix rule and case order together.
     * colorPrimary comes before its longer variants, and a suffix starting with 'D' lands before
     * one starting with 'I'.
     */
    public static final int colorAccent = 0x7f050038;
    public static final int colorAccentInstagram = 0x7f050039;
    public static final int colorHeader = 0x7f05003a;
    public static final int colorPrimary = 0x7f05003b;
    public static final int colorPrimaryDark = 0x7f05003c;
    public static final int colorPrimaryDarkInstagram = 0x7f05003d;
    public static final int colorPrimaryInstagram = 0x7f05003e;
    /**
     * The eleven common_ entries take offsets 0x3f–0x49 (63–73). Each stem without a suffix comes
     * before its _default, _disabled, _focused and _pressed forms, because those names only extend
     * it.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f05003f;
    public static final int common_google_signin_btn_text_dark_default = 0x7f050040;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f050041;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f050042;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f050043;
    public static final int common_google_signin_btn_text_light = 0x7f050044;
    public static final int common_google_signin_btn_text_light_default = 0x7f050045;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f050046;
    public static final int common_google_signin_btn_text_light_focused = 0x7f050047;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f050048;
    public static final int common_google_signin_btn_tint = 0x7f050049;
    /**
     * dark_gray and dark_grey_color are separate constants with separate values (75 and 76).
     * Choosing one never reaches the other, whatever the spelling.
     */
    public static final int dark = 0x7f05004a;
    public static final int dark_gray = 0x7f05004b;
    public static final int dark_grey_color = 0x7f05004c;
    /**
     * The design_ run starts at offset 77 (0x4d) and ends at design_snackbar_background_color,
     * offset 114 (0x72).
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f05004d;
    public static final int design_box_stroke_color = 0x7f05004e;
    /**
     * The thirteen design_dark_default_ entries (offsets 79–91) sort ahead of design_default_
     * because "da" < "de" at the second and third letters of that word.
     */
    public static final int design_dark_default_color_background = 0x7f05004f;
    public static final int design_dark_default_color_error = 0x7f050050;
    public static final int design_dark_default_color_on_background = 0x7f050051;
    public static final int design_dark_default_color_on_error = 0x7f050052;
    public static final int design_dark_default_color_on_primary = 0x7f050053;
    public static final int design_dark_default_color_on_secondary = 0x7f050054;
    public static final int design_dark_default_color_on_surface = 0x7f050055;
    public static final int design_dark_default_color_primary = 0x7f050056;
    public static final int design_dark_default_color_primary_dark = 0x7f050057;
    public static final int design_dark_default_color_primary_variant = 0x7f050058;
    public static final int design_dark_default_color_secondary = 0x7f050059;
    public static final int design_dark_default_color_secondary_variant = 0x7f05005a;
    public static final int design_dark_default_color_surface = 0x7f05005b;
    /**
     * The design_default_ entries mirror the design_dark_default_ names one for one. Each sits 13
     * above its dark partner; for example, background moves from 0x4f to 0x5c.
     */
    public static final int design_default_color_background = 0x7f05005c;
    public static final int design_default_color_error = 0x7f05005d;
    public static final int design_default_color_on_background = 0x7f05005e;
    public static final int design_default_color_on_error = 0x7f05005f;
    public static final int design_default_color_on_primary = 0x7f050060;
    public static final int design_default_color_on_secondary = 0x7f050061;
    public static final int design_default_color_on_surface = 0x7f050062;
    public static final int design_default_color_primary = 0x7f050063;
    public static final int design_default_color_primary_dark = 0x7f050064;
    public static final int design_default_color_primary_variant = 0x7f050065;
    public static final int design_default_color_secondary = 0x7f050066;
    public static final int design_default_color_secondary_variant = 0x7f050067;
    public static final int design_default_color_surface = 0x7f050068;
    /**
     * design_error is offset 105. The seven design_fab_ entries fill 106–112, so design_icon_tint
     * lands on 113 (0x71).
     */
    public static final int design_error = 0x7f050069;
    public static final int design_fab_shadow_end_color = 0x7f05006a;
    public static final int design_fab_shadow_mid_color = 0x7f05006b;
    public static final int design_fab_shadow_start_color = 0x7f05006c;
    public static final int design_fab_stroke_end_inner_color = 0x7f05006d;
    public static final int design_fab_stroke_end_outer_color = 0x7f05006e;
    public static final int design_fab_stroke_top_inner_color = 0x7f05006f;
    public static final int design_fab_stroke_top_outer_color = 0x7f050070;
    public static final int design_icon_tint = 0x7f050071;
    public static final int design_snackbar_background_color = 0x7f050072;
    /**
     * The dim_ entries take 115–118, and error_color_material_dark and _light follow at 119 and
     * 120 (0x77, 0x78).
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f050073;
    public static final int dim_foreground_disabled_material_light = 0x7f050074;
    public static final int dim_foreground_material_dark = 0x7f050075;
    public static final int dim_foreground_material_light = 0x7f050076;
    public static final int error_color_material_dark = 0x7f050077;
    public static final int error_color_material_light = 0x7f050078;
    /**
     * The two exo_ entries are offsets 121 and 122; edit_mode comes before error_message because
     * 'd' < 'r'.
     */
    public static final int exo_edit_mode_background_color = 0x7f050079;
    public static final int exo_error_message_background_color = 0x7f05007a;
    /**
     * Offsets 0x7b–0x80 (123–128) show a capital 'C' (0x43) sorting ahead of '_' (0x5f). So
     * camel-case names that share a first word come before the underscore-joined ones.
     */
    public static final int facebook = 0x7f05007b;
    public static final int facebookColorPrimary = 0x7f05007c;
    public static final int facebookColorPrimaryDark = 0x7f05007d;
    public static final int facebook_android = 0x7f05007e;
    public static final int facebook_ios = 0x7f05007f;
    public static final int facebook_ios_light = 0x7f050080;
    public static final int foreground_material_dark = 0x7f050081;
    public static final int foreground_material_light = 0x7f050082;
    /**
     * At offsets 0x83 and 0x84 (131, 132), a capital 'P' (0x50) as the second character sorts
     * before a lowercase 'o' (0x6f). The camel-case pair therefore precedes the next underscore
     * name.
     */
    public static final int gPlusColorPrimary = 0x7f050083;
    public static final int gPlusColorPrimaryDark = 0x7f050084;
    public static final int google_plus = 0x7f050085;
    public static final int highlighted_text_material_dark = 0x7f050086;
    public static final int highlighted_text_material_light = 0x7f050087;
    /**
     * hint_color is offset 136, decimal 2131034248. Since each value is a compile-time constant
     * and all values differ, any field here can serve as a case label in a switch. A later
     * duplicate value would make such a switch fail to compile.
     */
    public static final int hint_color = 0x7f050088;
    public static final int ig_theme = 0x7f050089;
    public static final int iosColorPrimary = 0x7f05008a;
    /**
     * light_blue_500 sits at 0x8b (139); its numeric suffix is part of the name and has no bearing
     * on its value.
     */
    public static final int light_blue_500 = 0x7f05008b;
    public static final int light_gray = 0x7f05008c;
    public static final int light_gray_bar = 0x7f05008d;
    /**
     * The m3_ run starts at 0x8e (142) and ends at m3_tonal_button_ripple_color_selector, 0x1c8
     * (456), which makes 315 entries. '3' (0x33) comes before 'a', so every m3_ name precedes
     * every material_ name.
     */
    public static final int m3_appbar_overlay_color = 0x7f05008e;
    public static final int m3_assist_chip_icon_tint_color = 0x7f05008f;
    public static final int m3_assist_chip_stroke_color = 0x7f050090;
    public static final int m3_button_background_color_selector = 0x7f050091;
    public static final int m3_button_foreground_color_selector = 0x7f050092;
    public static final int m3_button_outline_color_selector = 0x7f050093;
    public static final int m3_button_ripple_color = 0x7f050094;
    public static final int m3_button_ripple_color_selector = 0x7f050095;
    public static final int m3_calendar_item_disabled_text = 0x7f050096;
    public static final int m3_calendar_item_stroke_color = 0x7f050097;
    public static final int m3_card_foreground_color = 0x7f050098;
    public static final int m3_card_ripple_color = 0x7f050099;
    public static final int m3_card_stroke_color = 0x7f05009a;
    public static final int m3_chip_assist_text_color = 0x7f05009b;
    public static final int m3_chip_background_color = 0x7f05009c;
    public static final int m3_chip_ripple_color = 0x7f05009d;
    public static final int m3_chip_stroke_color = 0x7f05009e;
    public static final int m3_chip_text_color = 0x7f05009f;
    /**
     * Related names are not adjacent. The four highlighted_text variants sit at 0xa2, 0xa9, 0xae
     * and 0xb2, so code cannot move from one to another by adding a fixed amount.
     */
    public static final int m3_dark_default_color_primary_text = 0x7f0500a0;
    public static final int m3_dark_default_color_secondary_text = 0x7f0500a1;
    public static final int m3_dark_highlighted_text = 0x7f0500a2;
    public static final int m3_dark_hint_foreground = 0x7f0500a3;
    public static final int m3_dark_primary_text_disable_only = 0x7f0500a4;
    public static final int m3_default_color_primary_text = 0x7f0500a5;
    public static final int m3_default_color_secondary_text = 0x7f0500a6;
    /**
     * The m3_dynamic_ text entries take 0xa7–0xb0. "dynamic" sorts after "default" and "dark", so
     * these land between the plain-dark set and m3_elevated_chip_background_color.
     */
    public static final int m3_dynamic_dark_default_color_primary_text = 0x7f0500a7;
    public static final int m3_dynamic_dark_default_color_secondary_text = 0x7f0500a8;
    public static final int m3_dynamic_dark_highlighted_text = 0x7f0500a9;
    public static final int m3_dynamic_dark_hint_foreground = 0x7f0500aa;
    public static final int m3_dynamic_dark_primary_text_disable_only = 0x7f0500ab;
    public static final int m3_dynamic_default_color_primary_text = 0x7f0500ac;
    public static final int m3_dynamic_default_color_secondary_text = 0x7f0500ad;
    public static final int m3_dynamic_highlighted_text = 0x7f0500ae;
    public static final int m3_dynamic_hint_foreground = 0x7f0500af;
    public static final int m3_dynamic_primary_text_disable_only = 0x7f0500b0;
    public static final int m3_elevated_chip_background_color = 0x7f0500b1;
    public static final int m3_highlighted_text = 0x7f0500b2;
    public static final int m3_hint_foreground = 0x7f0500b3;
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f0500b4;
    public static final int m3_navigation_bar_item_with_indicator_label_tint = 0x7f0500b5;
    public static final int m3_navigation_bar_ripple_color_selector = 0x7f0500b6;
    public static final int m3_navigation_item_background_color = 0x7f0500b7;
    public static final int m3_navigation_item_icon_tint = 0x7f0500b8;
    public static final int m3_navigation_item_text_color = 0x7f0500b9;
    public static final int m3_popupmenu_overlay_color = 0x7f0500ba;
    public static final int m3_primary_text_disable_only = 0x7f0500bb;
    public static final int m3_radiobutton_ripple_tint = 0x7f0500bc;
    /**
     * Tone suffixes sort as strings: 0, 10, 100, 20, 30, …, 90, 95, 99. So neutral100 (0xbf) sits
     * between neutral10 and neutral20. Each palette family has 13 tones, and this one spans
     * 0xbd–0xc9.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 0x7f0500bd;
    public static final int m3_ref_palette_dynamic_neutral10 = 0x7f0500be;
    public static final int m3_ref_palette_dynamic_neutral100 = 0x7f0500bf;
    public static final int m3_ref_palette_dynamic_neutral20 = 0x7f0500c0;
    public static final int m3_ref_palette_dynamic_neutral30 = 0x7f0500c1;
    public static final int m3_ref_palette_dynamic_neutral40 = 0x7f0500c2;
    public static final int m3_ref_palette_dynamic_neutral50 = 0x7f0500c3;
    public static final int m3_ref_palette_dynamic_neutral60 = 0x7f0500c4;
    public static final int m3_ref_palette_dynamic_neutral70 = 0x7f0500c5;
    public static final int m3_ref_palette_dynamic_neutral80 = 0x7f0500c6;
    public static final int m3_ref_palette_dynamic_neutral90 = 0x7f0500c7;
    public static final int m3_ref_palette_dynamic_neutral95 = 0x7f0500c8;
    public static final int m3_ref_palette_dynamic_neutral99 = 0x7f0500c9;
    /**
     * '9' (0x39) comes before '_' (0x5f), so neutral99 ends its family before neutral_variant0
     * begins at 0xca (202). neutral_variant also has 13 tones, through 0xd6.
     */
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 0x7f0500ca;
    public static final int m3_ref_palette_dynamic_neutral_variant10 = 0x7f0500cb;
    public static final int m3_ref_palette_dynamic_neutral_variant100 = 0x7f0500cc;
    public static final int m3_ref_palette_dynamic_neutral_variant20 = 0x7f0500cd;
    public static final int m3_ref_palette_dynamic_neutral_variant30 = 0x7f0500ce;
    public static final int m3_ref_palette_dynamic_neutral_variant40 = 0x7f0500cf;
    public static final int m3_ref_palette_dynamic_neutral_variant50 = 0x7f0500d0;
    public static final int m3_ref_palette_dynamic_neutral_variant60 = 0x7f0500d1;
    public static final int m3_ref_palette_dynamic_neutral_variant70 = 0x7f0500d2;
    public static final int m3_ref_palette_dynamic_neutral_variant80 = 0x7f0500d3;
    public static final int m3_ref_palette_dynamic_neutral_variant90 = 0x7f0500d4;
    public static final int m3_ref_palette_dynamic_neutral_variant95 = 0x7f0500d5;
    public static final int m3_ref_palette_dynamic_neutral_variant99 = 0x7f0500d6;
    /**
     * The dynamic primary, secondary and tertiary families take consecutive 13-entry blocks
     * (0xd7–0xe3, 0xe4–0xf0, 0xf1–0xfd). The same tone is therefore 13 apart: primary40 is 0xdc,
     * secondary40 0xe9 and tertiary40 0xf6. That spacing comes only from the current set of names.
     */
    public static final int m3_ref_palette_dynamic_primary0 = 0x7f0500d7;
    public static final int m3_ref_palette_dynamic_primary10 = 0x7f0500d8;
    public static final int m3_ref_palette_dynamic_primary100 = 0x7f0500d9;
    public static final int m3_ref_palette_dynamic_primary20 = 0x7f0500da;
    public static final int m3_ref_palette_dynamic_primary30 = 0x7f0500db;
    public static final int m3_ref_palette_dynamic_primary40 = 0x7f0500dc;
    public static final int m3_ref_palette_dynamic_primary50 = 0x7f0500dd;
    public static final int m3_ref_palette_dynamic_primary60 = 0x7f0500de;
    public static final int m3_ref_palette_dynamic_primary70 = 0x7f0500df;
    public static final int m3_ref_palette_dynamic_primary80 = 0x7f0500e0;
    public static final int m3_ref_palette_dynamic_primary90 = 0x7f0500e1;
    public static final int m3_ref_palette_dynamic_primary95 = 0x7f0500e2;
    public static final int m3_ref_palette_dynamic_primary99 = 0x7f0500e3;
    public static final int m3_ref_palette_dynamic_secondary0 = 0x7f0500e4;
    public static final int m3_ref_palette_dynamic_secondary10 = 0x7f0500e5;
    public static final int m3_ref_palette_dynamic_secondary100 = 0x7f0500e6;
    public static final int m3_ref_palette_dynamic_secondary20 = 0x7f0500e7;
    public static final int m3_ref_palette_dynamic_secondary30 = 0x7f0500e8;
    public static final int m3_ref_palette_dynamic_secondary40 = 0x7f0500e9;
    public static final int m3_ref_palette_dynamic_secondary50 = 0x7f0500ea;
    public static final int m3_ref_palette_dynamic_secondary60 = 0x7f0500eb;
    public static final int m3_ref_palette_dynamic_secondary70 = 0x7f0500ec;
    public static final int m3_ref_palette_dynamic_secondary80 = 0x7f0500ed;
    public static final int m3_ref_palette_dynamic_secondary90 = 0x7f0500ee;
    public static final int m3_ref_palette_dynamic_secondary95 = 0x7f0500ef;
    public static final int m3_ref_palette_dynamic_secondary99 = 0x7f0500f0;
    public static final int m3_ref_palette_dynamic_tertiary0 = 0x7f0500f1;
    public static final int m3_ref_palette_dynamic_tertiary10 = 0x7f0500f2;
    public static final int m3_ref_palette_dynamic_tertiary100 = 0x7f0500f3;
    public static final int m3_ref_palette_dynamic_tertiary20 = 0x7f0500f4;
    public static final int m3_ref_palette_dynamic_tertiary30 = 0x7f0500f5;
    public static final int m3_ref_palette_dynamic_tertiary40 = 0x7f0500f6;
    public static final int m3_ref_palette_dynamic_tertiary50 = 0x7f0500f7;
    public static final int m3_ref_palette_dynamic_tertiary60 = 0x7f0500f8;
    public static final int m3_ref_palette_dynamic_tertiary70 = 0x7f0500f9;
    public static final int m3_ref_palette_dynamic_tertiary80 = 0x7f0500fa;
    public static final int m3_ref_palette_dynamic_tertiary90 = 0x7f0500fb;
    public static final int m3_ref_palette_dynamic_tertiary95 = 0x7f0500fc;
    public static final int m3_ref_palette_dynamic_tertiary99 = 0x7f0500fd;
    /**
     * The non-dynamic palette families follow the dynamic ones because "dynamic" < "error" <
     * "neutral" < "primary" < "secondary" < "tertiary". That gives six families of 13, or 78
     * entries, from 0xfe to 0x14b.
     */
    public static final int m3_ref_palette_error0 = 0x7f0500fe;
    public static final int m3_ref_palette_error10 = 0x7f0500ff;
    /**
     * The value steps from 0x7f0500ff to 0x7f050100 between error10 and error100, which is just
     * 2131034367 to 2131034368 in decimal. The hex carry is plain arithmetic and marks no boundary
     * between fields.
     */
    public static final int m3_ref_palette_error100 = 0x7f050100;
    public static final int m3_ref_palette_error20 = 0x7f050101;
    public static final int m3_ref_palette_error30 = 0x7f050102;
    public static final int m3_ref_palette_error40 = 0x7f050103;
    public static final int m3_ref_palette_error50 = 0x7f050104;
    public static final int m3_ref_palette_error60 = 0x7f050105;
    public static final int m3_ref_palette_error70 = 0x7f050106;
    public static final int m3_ref_palette_error80 = 0x7f050107;
    public static final int m3_ref_palette_error90 = 0x7f050108;
    public static final int m3_ref_palette_error95 = 0x7f050109;
    public static final int m3_ref_palette_error99 = 0x7f05010a;
    /**
     * The plain neutral family starts at 0x10b (267). Its first tone is 0x4e (78) above
     * m3_ref_palette_dynamic_neutral0 at 0xbd.
     */
    public static final int m3_ref_palette_neutral0 = 0x7f05010b;
    public static final int m3_ref_palette_neutral10 = 0x7f05010c;
    public static final int m3_ref_palette_neutral100 = 0x7f05010d;
    public static final int m3_ref_palette_neutral20 = 0x7f05010e;
    public static final int m3_ref_palette_neutral30 = 0x7f05010f;
    public static final int m3_ref_palette_neutral40 = 0x7f050110;
    public static final int m3_ref_palette_neutral50 = 0x7f050111;
    public static final int m3_ref_palette_neutral60 = 0x7f050112;
    public static final int m3_ref_palette_neutral70 = 0x7f050113;
    public static final int m3_ref_palette_neutral80 = 0x7f050114;
    public static final int m3_ref_palette_neutral90 = 0x7f050115;
    public static final int m3_ref_palette_neutral95 = 0x7f050116;
    public static final int m3_ref_palette_neutral99 = 0x7f050117;
    public static final int m3_ref_palette_neutral_variant0 = 0x7f050118;
    public static final int m3_ref_palette_neutral_variant10 = 0x7f050119;
    public static final int m3_ref_palette_neutral_variant100 = 0x7f05011a;
    public static final int m3_ref_palette_neutral_variant20 = 0x7f05011b;
    public static final int m3_ref_palette_neutral_variant30 = 0x7f05011c;
    public static final int m3_ref_palette_neutral_variant40 = 0x7f05011d;
    public static final int m3_ref_palette_neutral_variant50 = 0x7f05011e;
    public static final int m3_ref_palette_neutral_variant60 = 0x7f05011f;
    public static final int m3_ref_palette_neutral_variant70 = 0x7f050120;
    public static final int m3_ref_palette_neutral_variant80 = 0x7f050121;
    public static final int m3_ref_palette_neutral_variant90 = 0x7f050122;
    public static final int m3_ref_palette_neutral_variant95 = 0x7f050123;
    public static final int m3_ref_palette_neutral_variant99 = 0x7f050124;
    /**
     * m3_ref_palette_primary40 is 0x12a, while m3_ref_palette_dynamic_primary40 is 0xdc. The
     * dynamic and plain forms of a tone are separate constants, 78 apart here.
     */
    public static final int m3_ref_palette_primary0 = 0x7f050125;
    public static final int m3_ref_palette_primary10 = 0x7f050126;
    public static final int m3_ref_palette_primary100 = 0x7f050127;
    public static final int m3_ref_palette_primary20 = 0x7f050128;
    public static final int m3_ref_palette_primary30 = 0x7f050129;
    public static final int m3_ref_palette_primary40 = 0x7f05012a;
    public static final int m3_ref_palette_primary50 = 0x7f05012b;
    public static final int m3_ref_palette_primary60 = 0x7f05012c;
    public static final int m3_ref_palette_primary70 = 0x7f05012d;
    public static final int m3_ref_palette_primary80 = 0x7f05012e;
    public static final int m3_ref_palette_primary90 = 0x7f05012f;
    public static final int m3_ref_palette_primary95 = 0x7f050130;
    public static final int m3_ref_palette_primary99 = 0x7f050131;
    public static final int m3_ref_palette_secondary0 = 0x7f050132;
    public static final int m3_ref_palette_secondary10 = 0x7f050133;
    public static final int m3_ref_palette_secondary100 = 0x7f050134;
    public static final int m3_ref_palette_secondary20 = 0x7f050135;
    public static final int m3_ref_palette_secondary30 = 0x7f050136;
    public static final int m3_ref_palette_secondary40 = 0x7f050137;
    public static final int m3_ref_palette_secondary50 = 0x7f050138;
    public static final int m3_ref_palette_secondary60 = 0x7f050139;
    public static final int m3_ref_palette_secondary70 = 0x7f05013a;
    public static final int m3_ref_palette_secondary80 = 0x7f05013b;
    public static final int m3_ref_palette_secondary90 = 0x7f05013c;
    public static final int m3_ref_palette_secondary95 = 0x7f05013d;
    public static final int m3_ref_palette_secondary99 = 0x7f05013e;
    public static final int m3_ref_palette_tertiary0 = 0x7f05013f;
    public static final int m3_ref_palette_tertiary10 = 0x7f050140;
    public static final int m3_ref_palette_tertiary100 = 0x7f050141;
    public static final int m3_ref_palette_tertiary20 = 0x7f050142;
    public static final int m3_ref_palette_tertiary30 = 0x7f050143;
    public static final int m3_ref_palette_tertiary40 = 0x7f050144;
    public static final int m3_ref_palette_tertiary50 = 0x7f050145;
    public static final int m3_ref_palette_tertiary60 = 0x7f050146;
    public static final int m3_ref_palette_tertiary70 = 0x7f050147;
    public static final int m3_ref_palette_tertiary80 = 0x7f050148;
    public static final int m3_ref_palette_tertiary90 = 0x7f050149;
    public static final int m3_ref_palette_tertiary95 = 0x7f05014a;
    public static final int m3_ref_palette_tertiary99 = 0x7f05014b;
    /**
     * Selection control, slider and switch entries fill 0x14c–0x153. The m3_slider_ values differ
     * from the material_slider_ values further down even where the suffixes match.
     */
    public static final int m3_selection_control_button_tint = 0x7f05014c;
    public static final int m3_selection_control_ripple_color_selector = 0x7f05014d;
    public static final int m3_slider_active_track_color = 0x7f05014e;
    public static final int m3_slider_halo_color = 0x7f05014f;
    public static final int m3_slider_inactive_track_color = 0x7f050150;
    public static final int m3_slider_thumb_color = 0x7f050151;
    public static final int m3_switch_thumb_tint = 0x7f050152;
    public static final int m3_switch_track_tint = 0x7f050153;
    /**
     * The plain dark and light sys_color sets have 26 entries each, including four error roles
     * that the 22-entry dynamic sets lack. For example, m3_sys_color_dark_error (0x155) has no
     * m3_sys_color_dynamic_dark_error counterpart.
     */
    public static final int m3_sys_color_dark_background = 0x7f050154;
    public static final int m3_sys_color_dark_error = 0x7f050155;
    public static final int m3_sys_color_dark_error_container = 0x7f050156;
    public static final int m3_sys_color_dark_inverse_on_surface = 0x7f050157;
    public static final int m3_sys_color_dark_inverse_primary = 0x7f050158;
    public static final int m3_sys_color_dark_inverse_surface = 0x7f050159;
    public static final int m3_sys_color_dark_on_background = 0x7f05015a;
    public static final int m3_sys_color_dark_on_error = 0x7f05015b;
    public static final int m3_sys_color_dark_on_error_container = 0x7f05015c;
    public static final int m3_sys_color_dark_on_primary = 0x7f05015d;
    public static final int m3_sys_color_dark_on_primary_container = 0x7f05015e;
    public static final int m3_sys_color_dark_on_secondary = 0x7f05015f;
    public static final int m3_sys_color_dark_on_secondary_container = 0x7f050160;
    public static final int m3_sys_color_dark_on_surface = 0x7f050161;
    public static final int m3_sys_color_dark_on_surface_variant = 0x7f050162;
    public static final int m3_sys_color_dark_on_tertiary = 0x7f050163;
    public static final int m3_sys_color_dark_on_tertiary_container = 0x7f050164;
    public static final int m3_sys_color_dark_outline = 0x7f050165;
    public static final int m3_sys_color_dark_primary = 0x7f050166;
    public static final int m3_sys_color_dark_primary_container = 0x7f050167;
    public static final int m3_sys_color_dark_secondary = 0x7f050168;
    public static final int m3_sys_color_dark_secondary_container = 0x7f050169;
    public static final int m3_sys_color_dark_surface = 0x7f05016a;
    public static final int m3_sys_color_dark_surface_variant = 0x7f05016b;
    public static final int m3_sys_color_dark_tertiary = 0x7f05016c;
    public static final int m3_sys_color_dark_tertiary_container = 0x7f05016d;
    /**
     * The sys_color sets are ordered dark, dynamic_dark, dynamic_light, light, because "dark" <
     * "dynamic" ('a' < 'y') and "dynamic_dark" < "dynamic_light". The dynamic dark set spans
     * 0x16e–0x183.
     */
    public static final int m3_sys_color_dynamic_dark_background = 0x7f05016e;
    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f05016f;
    public static final int m3_sys_color_dynamic_dark_inverse_primary = 0x7f050170;
    public static final int m3_sys_color_dynamic_dark_inverse_surface = 0x7f050171;
    public static final int m3_sys_color_dynamic_dark_on_background = 0x7f050172;
    public static final int m3_sys_color_dynamic_dark_on_primary = 0x7f050173;
    public static final int m3_sys_color_dynamic_dark_on_primary_container = 0x7f050174;
    public static final int m3_sys_color_dynamic_dark_on_secondary = 0x7f050175;
    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f050176;
    public static final int m3_sys_color_dynamic_dark_on_surface = 0x7f050177;
    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f050178;
    public static final int m3_sys_color_dynamic_dark_on_tertiary = 0x7f050179;
    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f05017a;
    public static final int m3_sys_color_dynamic_dark_outline = 0x7f05017b;
    public static final int m3_sys_color_dynamic_dark_primary = 0x7f05017c;
    public static final int m3_sys_color_dynamic_dark_primary_container = 0x7f05017d;
    public static final int m3_sys_color_dynamic_dark_secondary = 0x7f05017e;
    public static final int m3_sys_color_dynamic_dark_secondary_container = 0x7f05017f;
    public static final int m3_sys_color_dynamic_dark_surface = 0x7f050180;
    public static final int m3_sys_color_dynamic_dark_surface_variant = 0x7f050181;
    public static final int m3_sys_color_dynamic_dark_tertiary = 0x7f050182;
    public static final int m3_sys_color_dynamic_dark_tertiary_container = 0x7f050183;
    /**
     * The dynamic light set mirrors dynamic dark name for name, so each entry is exactly 22 (0x16)
     * above its partner. For example, background goes from 0x16e to 0x184 and outline from 0x17b
     * to 0x191.
     */
    public static final int m3_sys_color_dynamic_light_background = 0x7f050184;
    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f050185;
    public static final int m3_sys_color_dynamic_light_inverse_primary = 0x7f050186;
    public static final int m3_sys_color_dynamic_light_inverse_surface = 0x7f050187;
    public static final int m3_sys_color_dynamic_light_on_background = 0x7f050188;
    public static final int m3_sys_color_dynamic_light_on_primary = 0x7f050189;
    public static final int m3_sys_color_dynamic_light_on_primary_container = 0x7f05018a;
    public static final int m3_sys_color_dynamic_light_on_secondary = 0x7f05018b;
    public static final int m3_sys_color_dynamic_light_on_secondary_container = 0x7f05018c;
    public static final int m3_sys_color_dynamic_light_on_surface = 0x7f05018d;
    public static final int m3_sys_color_dynamic_light_on_surface_variant = 0x7f05018e;
    public static final int m3_sys_color_dynamic_light_on_tertiary = 0x7f05018f;
    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f050190;
    public static final int m3_sys_color_dynamic_light_outline = 0x7f050191;
    public static final int m3_sys_color_dynamic_light_primary = 0x7f050192;
    public static final int m3_sys_color_dynamic_light_primary_container = 0x7f050193;
    public static final int m3_sys_color_dynamic_light_secondary = 0x7f050194;
    public static final int m3_sys_color_dynamic_light_secondary_container = 0x7f050195;
    public static final int m3_sys_color_dynamic_light_surface = 0x7f050196;
    public static final int m3_sys_color_dynamic_light_surface_variant = 0x7f050197;
    public static final int m3_sys_color_dynamic_light_tertiary = 0x7f050198;
    public static final int m3_sys_color_dynamic_light_tertiary_container = 0x7f050199;
    /**
     * The plain light set sits 0x46 (70) above the plain dark set role for role. dark_background
     * 0x154 becomes light_background 0x19a, and dark_tertiary_container 0x16d becomes 0x1b3.
     */
    public static final int m3_sys_color_light_background = 0x7f05019a;
    public static final int m3_sys_color_light_error = 0x7f05019b;
    public static final int m3_sys_color_light_error_container = 0x7f05019c;
    public static final int m3_sys_color_light_inverse_on_surface = 0x7f05019d;
    public static final int m3_sys_color_light_inverse_primary = 0x7f05019e;
    public static final int m3_sys_color_light_inverse_surface = 0x7f05019f;
    public static final int m3_sys_color_light_on_background = 0x7f0501a0;
    public static final int m3_sys_color_light_on_error = 0x7f0501a1;
    public static final int m3_sys_color_light_on_error_container = 0x7f0501a2;
    public static final int m3_sys_color_light_on_primary = 0x7f0501a3;
    public static final int m3_sys_color_light_on_primary_container = 0x7f0501a4;
    public static final int m3_sys_color_light_on_secondary = 0x7f0501a5;
    public static final int m3_sys_color_light_on_secondary_container = 0x7f0501a6;
    public static final int m3_sys_color_light_on_surface = 0x7f0501a7;
    public static final int m3_sys_color_light_on_surface_variant = 0x7f0501a8;
    public static final int m3_sys_color_light_on_tertiary = 0x7f0501a9;
    public static final int m3_sys_color_light_on_tertiary_container = 0x7f0501aa;
    public static final int m3_sys_color_light_outline = 0x7f0501ab;
    public static final int m3_sys_color_light_primary = 0x7f0501ac;
    public static final int m3_sys_color_light_primary_container = 0x7f0501ad;
    public static final int m3_sys_color_light_secondary = 0x7f0501ae;
    public static final int m3_sys_color_light_secondary_container = 0x7f0501af;
    public static final int m3_sys_color_light_surface = 0x7f0501b0;
    public static final int m3_sys_color_light_surface_variant = 0x7f0501b1;
    public static final int m3_sys_color_light_tertiary = 0x7f0501b2;
    public static final int m3_sys_color_light_tertiary_container = 0x7f0501b3;
    /**
     * Tabs, text button, text field and time picker entries run 0x1b4–0x1c8, closing the m3_ run.
     */
    public static final int m3_tabs_icon_color = 0x7f0501b4;
    public static final int m3_tabs_ripple_color = 0x7f0501b5;
    public static final int m3_text_button_background_color_selector = 0x7f0501b6;
    public static final int m3_text_button_foreground_color_selector = 0x7f0501b7;
    public static final int m3_text_button_ripple_color_selector = 0x7f0501b8;
    public static final int m3_textfield_filled_background_color = 0x7f0501b9;
    public static final int m3_textfield_indicator_text_color = 0x7f0501ba;
    public static final int m3_textfield_input_text_color = 0x7f0501bb;
    public static final int m3_textfield_label_color = 0x7f0501bc;
    public static final int m3_textfield_stroke_color = 0x7f0501bd;
    /**
     * The ten m3_timepicker_ entries take 0x1be–0x1c7. "button" sorts before "clock", "display"
     * and "secondary" inside that prefix.
     */
    public static final int m3_timepicker_button_background_color = 0x7f0501be;
    public static final int m3_timepicker_button_ripple_color = 0x7f0501bf;
    public static final int m3_timepicker_button_text_color = 0x7f0501c0;
    public static final int m3_timepicker_clock_text_color = 0x7f0501c1;
    public static final int m3_timepicker_display_background_color = 0x7f0501c2;
    public static final int m3_timepicker_display_ripple_color = 0x7f0501c3;
    public static final int m3_timepicker_display_stroke_color = 0x7f0501c4;
    public static final int m3_timepicker_display_text_color = 0x7f0501c5;
    public static final int m3_timepicker_secondary_text_button_ripple_color = 0x7f0501c6;
    public static final int m3_timepicker_secondary_text_button_text_color = 0x7f0501c7;
    public static final int m3_tonal_button_ripple_color_selector = 0x7f0501c8;
    /**
     * The material_ run starts at 0x1c9 (457) and ends at material_timepicker_modebutton_tint,
     * 0x22c (556), which makes 100 entries.
     */
    public static final int material_blue_grey_800 = 0x7f0501c9;
    public static final int material_blue_grey_900 = 0x7f0501ca;
    public static final int material_blue_grey_950 = 0x7f0501cb;
    public static final int material_cursor_color = 0x7f0501cc;
    public static final int material_deep_teal_200 = 0x7f0501cd;
    public static final int material_deep_teal_500 = 0x7f0501ce;
    public static final int material_divider_color = 0x7f0501cf;
    /**
     * The material_dynamic_ entries form five families of 13 (0x1d0–0x210) with the same suffixes
     * and order as m3_ref_palette_dynamic_. Matching names are therefore 0x113 (275) apart:
     * neutral0 0xbd becomes 0x1d0, and tertiary99 0xfd becomes 0x210.
     */
    public static final int material_dynamic_neutral0 = 0x7f0501d0;
    public static final int material_dynamic_neutral10 = 0x7f0501d1;
    public static final int material_dynamic_neutral100 = 0x7f0501d2;
    public static final int material_dynamic_neutral20 = 0x7f0501d3;
    public static final int material_dynamic_neutral30 = 0x7f0501d4;
    public static final int material_dynamic_neutral40 = 0x7f0501d5;
    public static final int material_dynamic_neutral50 = 0x7f0501d6;
    public static final int material_dynamic_neutral60 = 0x7f0501d7;
    public static final int material_dynamic_neutral70 = 0x7f0501d8;
    public static final int material_dynamic_neutral80 = 0x7f0501d9;
    public static final int material_dynamic_neutral90 = 0x7f0501da;
    public static final int material_dynamic_neutral95 = 0x7f0501db;
    public static final int material_dynamic_neutral99 = 0x7f0501dc;
    public static final int material_dynamic_neutral_variant0 = 0x7f0501dd;
    public static final int material_dynamic_neutral_variant10 = 0x7f0501de;
    public static final int material_dynamic_neutral_variant100 = 0x7f0501df;
    public static final int material_dynamic_neutral_variant20 = 0x7f0501e0;
    public static final int material_dynamic_neutral_variant30 = 0x7f0501e1;
    public static final int material_dynamic_neutral_variant40 = 0x7f0501e2;
    public static final int material_dynamic_neutral_variant50 = 0x7f0501e3;
    public static final int material_dynamic_neutral_variant60 = 0x7f0501e4;
    public static final int material_dynamic_neutral_variant70 = 0x7f0501e5;
    public static final int material_dynamic_neutral_variant80 = 0x7f0501e6;
    public static final int material_dynamic_neutral_variant90 = 0x7f0501e7;
    public static final int material_dynamic_neutral_variant95 = 0x7f0501e8;
    public static final int material_dynamic_neutral_variant99 = 0x7f0501e9;
    public static final int material_dynamic_primary0 = 0x7f0501ea;
    public static final int material_dynamic_primary10 = 0x7f0501eb;
    public static final int material_dynamic_primary100 = 0x7f0501ec;
    public static final int material_dynamic_primary20 = 0x7f0501ed;
    public static final int material_dynamic_primary30 = 0x7f0501ee;
    public static final int material_dynamic_primary40 = 0x7f0501ef;
    public static final int material_dynamic_primary50 = 0x7f0501f0;
    public static final int material_dynamic_primary60 = 0x7f0501f1;
    public static final int material_dynamic_primary70 = 0x7f0501f2;
    public static final int material_dynamic_primary80 = 0x7f0501f3;
    public static final int material_dynamic_primary90 = 0x7f0501f4;
    public static final int material_dynamic_primary95 = 0x7f0501f5;
    public static final int material_dynamic_primary99 = 0x7f0501f6;
    public static final int material_dynamic_secondary0 = 0x7f0501f7;
    public static final int material_dynamic_secondary10 = 0x7f0501f8;
    public static final int material_dynamic_secondary100 = 0x7f0501f9;
    public static final int material_dynamic_secondary20 = 0x7f0501fa;
    public static final int material_dynamic_secondary30 = 0x7f0501fb;
    public static final int material_dynamic_secondary40 = 0x7f0501fc;
    public static final int material_dynamic_secondary50 = 0x7f0501fd;
    public static final int material_dynamic_secondary60 = 0x7f0501fe;
    public static final int material_dynamic_secondary70 = 0x7f0501ff;
    /**
     * material_dynamic_secondary80 is 0x7f050200 = 2131034624, offset 512.
     */
    public static final int material_dynamic_secondary80 = 0x7f050200;
    public static final int material_dynamic_secondary90 = 0x7f050201;
    public static final int material_dynamic_secondary95 = 0x7f050202;
    public static final int material_dynamic_secondary99 = 0x7f050203;
    public static final int material_dynamic_tertiary0 = 0x7f050204;
    public static final int material_dynamic_tertiary10 = 0x7f050205;
    public static final int material_dynamic_tertiary100 = 0x7f050206;
    public static final int material_dynamic_tertiary20 = 0x7f050207;
    public static final int material_dynamic_tertiary30 = 0x7f050208;
    public static final int material_dynamic_tertiary40 = 0x7f050209;
    public static final int material_dynamic_tertiary50 = 0x7f05020a;
    public static final int material_dynamic_tertiary60 = 0x7f05020b;
    public static final int material_dynamic_tertiary70 = 0x7f05020c;
    public static final int material_dynamic_tertiary80 = 0x7f05020d;
    public static final int material_dynamic_tertiary90 = 0x7f05020e;
    public static final int material_dynamic_tertiary95 = 0x7f05020f;
    public static final int material_dynamic_tertiary99 = 0x7f050210;
    /**
     * The grey suffixes sort 100, 300, 50, 600, 800, 850, 900. "50" falls between "300" and "600"
     * because names are compared character by character, not as numbers.
     */
    public static final int material_grey_100 = 0x7f050211;
    public static final int material_grey_300 = 0x7f050212;
    public static final int material_grey_50 = 0x7f050213;
    public static final int material_grey_600 = 0x7f050214;
    public static final int material_grey_800 = 0x7f050215;
    public static final int material_grey_850 = 0x7f050216;
    public static final int material_grey_900 = 0x7f050217;
    /**
     * The on_background, on_primary and on_surface groups each have disabled, emphasis_high_type
     * and emphasis_medium entries. Only on_surface also has a stroke entry, at 0x221.
     */
    public static final int material_on_background_disabled = 0x7f050218;
    public static final int material_on_background_emphasis_high_type = 0x7f050219;
    public static final int material_on_background_emphasis_medium = 0x7f05021a;
    public static final int material_on_primary_disabled = 0x7f05021b;
    public static final int material_on_primary_emphasis_high_type = 0x7f05021c;
    public static final int material_on_primary_emphasis_medium = 0x7f05021d;
    public static final int material_on_surface_disabled = 0x7f05021e;
    public static final int material_on_surface_emphasis_high_type = 0x7f05021f;
    public static final int material_on_surface_emphasis_medium = 0x7f050220;
    public static final int material_on_surface_stroke = 0x7f050221;
    /**
     * The six material_slider_ entries take 0x222–0x227. The tick-marks names sit beside the track
     * names of the same activity because "active_t" runs ahead of "halo" only through the "active"
     * prefix.
     */
    public static final int material_slider_active_tick_marks_color = 0x7f050222;
    public static final int material_slider_active_track_color = 0x7f050223;
    public static final int material_slider_halo_color = 0x7f050224;
    public static final int material_slider_inactive_tick_marks_color = 0x7f050225;
    public static final int material_slider_inactive_track_color = 0x7f050226;
    public static final int material_slider_thumb_color = 0x7f050227;
    public static final int material_timepicker_button_background = 0x7f050228;
    public static final int material_timepicker_button_stroke = 0x7f050229;
    public static final int material_timepicker_clock_text_color = 0x7f05022a;
    public static final int material_timepicker_clockface = 0x7f05022b;
    public static final int material_timepicker_modebutton_tint = 0x7f05022c;
    /**
     * md_grey_400 at 0x22d (557) follows every material_ name because its second letter 'd' comes
     * after 'a'. It is not part of the material_grey_ run, despite the similar suffix.
     */
    public static final int md_grey_400 = 0x7f05022d;
    public static final int messageColor = 0x7f05022e;
    public static final int messageColorDark = 0x7f05022f;
    public static final int moreHeaderBackground = 0x7f050230;
    /**
     * The mtrl_ run covers 0x231 (561) through mtrl_textinput_hovered_box_stroke_color at 0x263
     * (611), which makes 51 entries.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f050231;
    public static final int mtrl_btn_ripple_color = 0x7f050232;
    public static final int mtrl_btn_stroke_color_selector = 0x7f050233;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f050234;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f050235;
    public static final int mtrl_btn_text_color_disabled = 0x7f050236;
    public static final int mtrl_btn_text_color_selector = 0x7f050237;
    public static final int mtrl_btn_transparent_bg_color = 0x7f050238;
    public static final int mtrl_calendar_item_stroke_color = 0x7f050239;
    public static final int mtrl_calendar_selected_range = 0x7f05023a;
    public static final int mtrl_card_view_foreground = 0x7f05023b;
    public static final int mtrl_card_view_ripple = 0x7f05023c;
    public static final int mtrl_chip_background_color = 0x7f05023d;
    public static final int mtrl_chip_close_icon_tint = 0x7f05023e;
    public static final int mtrl_chip_surface_color = 0x7f05023f;
    public static final int mtrl_chip_text_color = 0x7f050240;
    public static final int mtrl_choice_chip_background_color = 0x7f050241;
    public static final int mtrl_choice_chip_ripple_color = 0x7f050242;
    public static final int mtrl_choice_chip_text_color = 0x7f050243;
    public static final int mtrl_error = 0x7f050244;
    public static final int mtrl_fab_bg_color_selector = 0x7f050245;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f050246;
    public static final int mtrl_fab_ripple_color = 0x7f050247;
    public static final int mtrl_filled_background_color = 0x7f050248;
    public static final int mtrl_filled_icon_tint = 0x7f050249;
    public static final int mtrl_filled_stroke_color = 0x7f05024a;
    public static final int mtrl_indicator_text_color = 0x7f05024b;
    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f05024c;
    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f05024d;
    public static final int mtrl_navigation_bar_item_tint = 0x7f05024e;
    public static final int mtrl_navigation_bar_ripple_color = 0x7f05024f;
    public static final int mtrl_navigation_item_background_color = 0x7f050250;
    public static final int mtrl_navigation_item_icon_tint = 0x7f050251;
    public static final int mtrl_navigation_item_text_color = 0x7f050252;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f050253;
    public static final int mtrl_on_surface_ripple_color = 0x7f050254;
    public static final int mtrl_outlined_icon_tint = 0x7f050255;
    public static final int mtrl_outlined_stroke_color = 0x7f050256;
    public static final int mtrl_popupmenu_overlay_color = 0x7f050257;
    public static final int mtrl_scrim_color = 0x7f050258;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f050259;
    public static final int mtrl_tabs_icon_color_selector = 0x7f05025a;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f05025b;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f05025c;
    public static final int mtrl_tabs_ripple_color = 0x7f05025d;
    public static final int mtrl_text_btn_text_color_selector = 0x7f05025e;
    /**
     * The five mtrl_textinput_ entries take 0x25f–0x263. "default", "disabled", "filled",
     * "focused" and "hovered" sort by their first differing letter.
     */
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f05025f;
    public static final int mtrl_textinput_disabled_color = 0x7f050260;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f050261;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f050262;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f050263;
    /**
     * nameColorDark is offset 612 (0x264), decimal 2131034724.
     */
    public static final int nameColorDark = 0x7f050264;
    public static final int notification_action_color_filter = 0x7f050265;
    public static final int notification_icon_bg_color = 0x7f050266;
    public static final int notification_material_background_media_default_color = 0x7f050267;
    public static final int overlay_color = 0x7f050268;
    /**
     * phoenix_default (0x269) and phoenix_ig_theme (0x26a) come before photoViewer (0x26b) because
     * "phoe" < "phot" at the fourth letter.
     */
    public static final int phoenix_default = 0x7f050269;
    public static final int phoenix_ig_theme = 0x7f05026a;
    public static final int photoViewer = 0x7f05026b;
    public static final int preference_fallback_accent_color = 0x7f05026c;
    /**
     * The eight primary_ entries take 0x26d–0x274, with primary_dark_ before primary_material_ and
     * primary_text_ ('d' < 'm' < 't').
     */
    public static final int primary_dark_material_dark = 0x7f05026d;
    public static final int primary_dark_material_light = 0x7f05026e;
    public static final int primary_material_dark = 0x7f05026f;
    public static final int primary_material_light = 0x7f050270;
    public static final int primary_text_default_material_dark = 0x7f050271;
    public static final int primary_text_default_material_light = 0x7f050272;
    public static final int primary_text_disabled_material_dark = 0x7f050273;
    public static final int primary_text_disabled_material_light = 0x7f050274;
    /**
     * pure_white is offset 629 (0x275). It is a different constant from black and from any other
     * single-word name, each with its own value.
     */
    public static final int pure_white = 0x7f050275;
    public static final int radiobutton_themeable_attribute_color = 0x7f050276;
    public static final int readNotificationsBG = 0x7f050277;
    public static final int readNotificationsTC = 0x7f050278;
    /**
     * rippelColor (0x27a) and ripple_material_dark / _light (0x27b, 0x27c) are different spellings
     * with different values. A search for one spelling will not find the other.
     */
    public static final int red = 0x7f050279;
    public static final int rippelColor = 0x7f05027a;
    public static final int ripple_material_dark = 0x7f05027b;
    public static final int ripple_material_light = 0x7f05027c;
    public static final int secondary_text_default_material_dark = 0x7f05027d;
    public static final int secondary_text_default_material_light = 0x7f05027e;
    public static final int secondary_text_disabled_material_dark = 0x7f05027f;
    public static final int secondary_text_disabled_material_light = 0x7f050280;
    /**
     * semiTransparentDark is 0x281 and success_color 0x282; the capital 'T' in the first does not
     * move it, because "se" < "su" decides first.
     */
    public static final int semiTransparentDark = 0x7f050281;
    public static final int success_color = 0x7f050282;
    /**
     * The six switch_thumb_ entries take 0x283–0x288, with disabled, plain and normal forms each
     * in dark-then-light order.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f050283;
    public static final int switch_thumb_disabled_material_light = 0x7f050284;
    public static final int switch_thumb_material_dark = 0x7f050285;
    public static final int switch_thumb_material_light = 0x7f050286;
    public static final int switch_thumb_normal_material_dark = 0x7f050287;
    public static final int switch_thumb_normal_material_light = 0x7f050288;
    /**
     * tabDisabled (0x289) comes before tab_colors (0x28a), which comes before tabsDisabledGPlus
     * (0x28b), because 'D' (0x44) < '_' (0x5f) < 's' (0x73) at the fourth character.
     */
    public static final int tabDisabled = 0x7f050289;
    public static final int tab_colors = 0x7f05028a;
    public static final int tabsDisabledGPlus = 0x7f05028b;
    public static final int tabsDisablediOS = 0x7f05028c;
    public static final int tabsEnabledGPlus = 0x7f05028d;
    public static final int tabsEnablediOS = 0x7f05028e;
    public static final int tabsIconColor = 0x7f05028f;
    /**
     * test_color and the test_mtrl_ entries (0x290–0x292) are ordinary public constants like every
     * other field. Nothing in the class sets them apart.
     */
    public static final int test_color = 0x7f050290;
    public static final int test_mtrl_calendar_day = 0x7f050291;
    public static final int test_mtrl_calendar_day_selected = 0x7f050292;
    /**
     * textColorPrimary (0x293) follows the test_ names because the third letters compare 's' <
     * 'x'.
     */
    public static final int textColorPrimary = 0x7f050293;
    public static final int textColorSecondary = 0x7f050294;
    public static final int themeDarkAccent = 0x7f050295;
    public static final int themeDarkPrimary = 0x7f050296;
    public static final int themeDarkPrimaryDark = 0x7f050297;
    public static final int timestampColor = 0x7f050298;
    public static final int timestampColorDark = 0x7f050299;
    /**
     * The tooltip_background_ pair takes 0x29a and 0x29b, and warning_color follows at 0x29c.
     */
    public static final int tooltip_background_dark = 0x7f05029a;
    public static final int tooltip_background_light = 0x7f05029b;
    public static final int warning_color = 0x7f05029c;
    public static final int yellow_dialogs = 0x7f05029d;
    public static final int yellow_dialogs_disabled = 0x7f05029e;
    /**
     * The last value, 0x7f05029f, is offset 671 (decimal 2131034783), which confirms 672 fields.
     * It sits far below Integer.MAX_VALUE (0x7fffffff, 2147483647), so small offsets added to any
     * value here stay positive and within int range.
     */
    public static final int yellow_phoenix = 0x7f05029f;
}
