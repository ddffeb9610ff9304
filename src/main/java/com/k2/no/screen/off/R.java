package com.k2.no.screen.off;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int sun_icon=0x7f020001;
        public static final int sun_icon_blue=0x7f020002;
        public static final int text_bg=0x7f020003;
        public static final int text_bg_infinity=0x7f020004;
        public static final int widget_icon_off_big=0x7f020005;
        public static final int widget_icon_on_big=0x7f020006;
    }
    public static final class id {
        public static final int widget_image=0x7f060000;
        public static final int widget_text=0x7f060001;
    }
    public static final class layout {
        public static final int widget_main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int pref_about_key=0x7f05000c;
        public static final int pref_about_title=0x7f05000b;
        public static final int pref_about_version_key=0x7f05000e;
        public static final int pref_about_version_summary=0x7f05000f;
        public static final int pref_about_version_title=0x7f05000d;
        public static final int pref_main_key=0x7f050007;
        public static final int pref_main_title=0x7f050006;
        public static final int pref_notification_behaviour_key=0x7f050009;
        public static final int pref_notification_behaviour_summary=0x7f05000a;
        public static final int pref_notification_behaviour_title=0x7f050008;
        public static final int status_bar_text_off=0x7f050004;
        public static final int status_bar_text_on=0x7f050005;
        public static final int status_bar_title=0x7f050003;
        public static final int toast_switch_off=0x7f050002;
        public static final int toast_switch_on=0x7f050001;
    }
    public static final class xml {
        public static final int no_screen_off_widget_info=0x7f040000;
        public static final int preferences=0x7f040001;
    }
}
