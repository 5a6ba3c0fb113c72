package com.evernote.android.job;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class R {

    public static final class attr {
        public static final int font = 2130837628;
        public static final int fontProviderAuthority = 2130837630;
        public static final int fontProviderCerts = 2130837631;
        public static final int fontProviderFetchStrategy = 2130837632;
        public static final int fontProviderFetchTimeout = 2130837633;
        public static final int fontProviderPackage = 2130837634;
        public static final int fontProviderQuery = 2130837635;
        public static final int fontStyle = 2130837636;
        public static final int fontWeight = 2130837637;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968662;
        public static final int notification_icon_bg_color = 2130968663;
        public static final int notification_material_background_media_default_color = 2130968664;
        public static final int primary_text_default_material_dark = 2130968669;
        public static final int ripple_material_light = 2130968674;
        public static final int secondary_text_default_material_dark = 2130968675;
        public static final int secondary_text_default_material_light = 2130968676;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034187;
        public static final int compat_button_inset_vertical_material = 2131034188;
        public static final int compat_button_padding_horizontal_material = 2131034189;
        public static final int compat_button_padding_vertical_material = 2131034190;
        public static final int compat_control_corner_material = 2131034191;
        public static final int notification_action_icon_size = 2131034207;
        public static final int notification_action_text_size = 2131034208;
        public static final int notification_big_circle_margin = 2131034209;
        public static final int notification_content_margin_start = 2131034210;
        public static final int notification_large_icon_height = 2131034211;
        public static final int notification_large_icon_width = 2131034212;
        public static final int notification_main_column_padding_top = 2131034213;
        public static final int notification_media_narrow_margin = 2131034214;
        public static final int notification_right_icon_size = 2131034215;
        public static final int notification_right_side_padding_top = 2131034216;
        public static final int notification_small_icon_background_padding = 2131034217;
        public static final int notification_small_icon_size_as_large = 2131034218;
        public static final int notification_subtext_size = 2131034219;
        public static final int notification_top_pad = 2131034220;
        public static final int notification_top_pad_large_text = 2131034221;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131099803;
        public static final int notification_bg = 2131099804;
        public static final int notification_bg_low = 2131099805;
        public static final int notification_bg_low_normal = 2131099806;
        public static final int notification_bg_low_pressed = 2131099807;
        public static final int notification_bg_normal = 2131099808;
        public static final int notification_bg_normal_pressed = 2131099809;
        public static final int notification_icon_background = 2131099810;
        public static final int notification_template_icon_bg = 2131099811;
        public static final int notification_template_icon_low_bg = 2131099812;
        public static final int notification_tile_bg = 2131099813;
        public static final int notify_panel_notification_icon_bg = 2131099814;
    }

    public static final class id {
        public static final int action0 = 2131165190;
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165216;
        public static final int blocking = 2131165219;
        public static final int cancel_action = 2131165222;
        public static final int chronometer = 2131165227;
        public static final int end_padder = 2131165240;
        public static final int forever = 2131165246;
        public static final int icon = 2131165249;
        public static final int icon_group = 2131165250;
        public static final int info = 2131165254;
        public static final int italic = 2131165255;
        public static final int line1 = 2131165259;
        public static final int line3 = 2131165260;
        public static final int media_actions = 2131165264;
        public static final int normal = 2131165315;
        public static final int notification_background = 2131165316;
        public static final int notification_main_column = 2131165317;
        public static final int notification_main_column_container = 2131165318;
        public static final int right_icon = 2131165326;
        public static final int right_side = 2131165327;
        public static final int status_bar_latest_event_content = 2131165354;
        public static final int text = 2131165359;
        public static final int text2 = 2131165360;
        public static final int time = 2131165364;
        public static final int title = 2131165365;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    public static final class layout {
        public static final int notification_action = 2131296294;
        public static final int notification_action_tombstone = 2131296295;
        public static final int notification_media_action = 2131296296;
        public static final int notification_media_cancel_action = 2131296297;
        public static final int notification_template_big_media = 2131296298;
        public static final int notification_template_big_media_custom = 2131296299;
        public static final int notification_template_big_media_narrow = 2131296300;
        public static final int notification_template_big_media_narrow_custom = 2131296301;
        public static final int notification_template_custom_big = 2131296302;
        public static final int notification_template_icon_group = 2131296303;
        public static final int notification_template_lines_media = 2131296304;
        public static final int notification_template_media = 2131296305;
        public static final int notification_template_media_custom = 2131296306;
        public static final int notification_template_part_chronometer = 2131296307;
        public static final int notification_template_part_time = 2131296308;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131492927;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558631;
        public static final int TextAppearance_Compat_Notification_Info = 2131558632;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558633;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558634;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558635;
        public static final int TextAppearance_Compat_Notification_Media = 2131558636;
        public static final int TextAppearance_Compat_Notification_Time = 2131558637;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558638;
        public static final int TextAppearance_Compat_Notification_Title = 2131558639;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558640;
        public static final int Widget_Compat_NotificationActionContainer = 2131558745;
        public static final int Widget_Compat_NotificationActionText = 2131558746;
    }

    public static final class styleable {
        public static int[] FontFamily;
        public static int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        static {
            Logger.d("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/R$styleable;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.evernote.android.job")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.evernote.android.job", "Lcom/evernote/android/job/R$styleable;-><clinit>()V");
                safedk_R$styleable_clinit();
                instance.stopMeasure("Lcom/evernote/android/job/R$styleable;-><clinit>()V");
            }
        }

        static void safedk_R$styleable_clinit() {
            FontFamily = new int[]{2130837630, 2130837631, 2130837632, 2130837633, 2130837634, 2130837635};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837628, 2130837636, 2130837637};
        }
    }
}
