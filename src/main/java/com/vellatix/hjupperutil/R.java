package com.vellatix.hjupperutil;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class color {
        public static final int GySky=0x7f080000;
        public static final int GySkyblue=0x7f080002;
        public static final int GyYellow=0x7f080001;
        public static final int glq_BLUE=0x7f080004;
        public static final int glq_GREEN=0x7f080005;
        public static final int glq_RED=0x7f080006;
        public static final int glq_Sky=0x7f080003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int apple=0x7f020000;
        public static final int back=0x7f020001;
        public static final int cattal=0x7f020002;
        public static final int chicken=0x7f020003;
        public static final int colorband=0x7f020004;
        public static final int factory=0x7f020005;
        public static final int glqbuttonstyle=0x7f020006;
        public static final int glqpin=0x7f020007;
        public static final int gy_view_border_3=0x7f02000c;
        public static final int lineband=0x7f02000e;
        public static final int news=0x7f020010;
        public static final int school=0x7f020011;
        public static final int town=0x7f020012;
        public static final int tree=0x7f020013;
        public static final int village=0x7f020014;
    }
    public static final class id {
        public static final int button1=0x7f0b0003;
        public static final int button2=0x7f0b0004;
        public static final int editText1=0x7f0b0001;
        public static final int editText11=0x7f0b0017;
        public static final int editText2=0x7f0b0011;
        public static final int editText21=0x7f0b0019;
        public static final int editText5=0x7f0b0014;
        public static final int gridView1=0x7f0b001a;
        public static final int listView1=0x7f0b0002;
        public static final int seekBar1=0x7f0b0015;
        public static final int seekBar2=0x7f0b0012;
        public static final int textView1=0x7f0b0000;
        public static final int textView11=0x7f0b0016;
        public static final int textView2=0x7f0b0010;
        public static final int textView21=0x7f0b0018;
        public static final int textView7=0x7f0b0013;
        public static final int glqtestmain=0x7f0b0033;
        public static final int action_settings=0x7f0b0034;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int glq_newfile_layout=0x7f040001;
        public static final int glq_openfile_layout=0x7f040002;
        public static final int hjline_popup_layout=0x7f040006;
        public static final int hjline_popup_set_layout=0x7f040007;
        public static final int hjline_popup_setmark_layout=0x7f040008;
    }
    public static final class menu {
        public static final int main=0x7f0a0002;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int _cancel=0x7f060003;
        public static final int _confirm=0x7f060004;
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
