package com.vellatix.hjelissa2016tl_07;

public final class R {
    public static final class array {
        public static final int packreadMe=0x7f090000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int GySky=0x7f080000;
        public static final int GyYellow=0x7f080001;
        public static final int GySkyblue=0x7f080002;
        public static final int glq_Sky=0x7f080003;
        public static final int glq_BLUE=0x7f080004;
        public static final int glq_GREEN=0x7f080005;
        public static final int glq_RED=0x7f080006;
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
        public static final int gy_sea_icon=0x7f020008;
        public static final int gy_sky_icon=0x7f020009;
        public static final int gy_view_border_1=0x7f02000a;
        public static final int gy_view_border_2=0x7f02000b;
        public static final int gy_view_border_3=0x7f02000c;
        public static final int gy_view_border_4=0x7f02000d;
        public static final int lineband=0x7f02000e;
        public static final int list_item=0x7f02000f;
        public static final int news=0x7f020010;
        public static final int school=0x7f020011;
        public static final int town=0x7f020012;
        public static final int tree=0x7f020013;
        public static final int village=0x7f020014;
    }
    public static final class id {
        public static final int me_center=0x7f0b0021;
        public static final int hjDrawLine=0x7f0b0026;
        public static final int hjDrawPoly=0x7f0b0027;
        public static final int hjDrawMark=0x7f0b0028;
        public static final int hjEdit=0x7f0b0029;
        public static final int hjDelete=0x7f0b002a;
        public static final int hjReport=0x7f0b002b;
        public static final int hjOffLine=0x7f0b002c;
        public static final int hjSave=0x7f0b002d;
        public static final int hjSetting=0x7f0b002e;
        public static final int hjLineSeting=0x7f0b002f;
        public static final int hjPolySeting=0x7f0b0030;
        public static final int hjMarkSeting=0x7f0b0031;
        public static final int exitAvtivity=0x7f0b0032;
        public static final int editText1=0x7f0b0001;
        public static final int textView1=0x7f0b0000;
        public static final int button1=0x7f0b0003;
        public static final int button2=0x7f0b0004;
        public static final int listView1=0x7f0b0002;
        public static final int exit_Activity=0x7f0b001b;
        public static final int hjcancel=0x7f0b001c;
        public static final int hjconferm=0x7f0b001d;
        public static final int GpsON=0x7f0b001e;
        public static final int GpsOff=0x7f0b001f;
        public static final int followMe=0x7f0b0020;
        public static final int CalOption=0x7f0b0022;
        public static final int browseTower=0x7f0b0025;
        public static final int checkTowerInfo=0x7f0b0024;
        public static final int textView4=0x7f0b0009;
        public static final int CheckTowerInfo=0x7f0b0008;
        public static final int spinner1=0x7f0b000a;
        public static final int compass1=0x7f0b000b;
        public static final int glqcutviewlayout=0x7f0b0006;
        public static final int zoomControls1=0x7f0b0007;
        public static final int glqwebview=0x7f0b0005;
        public static final int button3=0x7f0b000d;
        public static final int button4=0x7f0b000e;
        public static final int button5=0x7f0b000f;
        public static final int editText2=0x7f0b0011;
        public static final int textView2=0x7f0b0010;
        public static final int seekBar2=0x7f0b0012;
        public static final int textView7=0x7f0b0013;
        public static final int editText5=0x7f0b0014;
        public static final int seekBar1=0x7f0b0015;
        public static final int editText11=0x7f0b0017;
        public static final int textView11=0x7f0b0016;
        public static final int editText21=0x7f0b0019;
        public static final int textView21=0x7f0b0018;
        public static final int gridView1=0x7f0b001a;
        public static final int LinearLayout1=0x7f0b000c;
        public static final int hjDrawPoint=0x7f0b0023;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int glq_newfile_layout=0x7f040001;
        public static final int glq_openfile_layout=0x7f040002;
        public static final int glqhelper_layout=0x7f040003;
        public static final int hanyunmap_layout=0x7f040004;
        public static final int hjelissa_main=0x7f040005;
        public static final int hjline_popup_layout=0x7f040006;
        public static final int hjline_popup_set_layout=0x7f040007;
        public static final int hjline_popup_setmark_layout=0x7f040008;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f0a0002;
        public static final int hanyunmap_menu=0x7f0a0000;
        public static final int hjhelper_menu=0x7f0a0001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int action_settings=0x7f060002;
        public static final int _confirm=0x7f060004;
        public static final int _cancel=0x7f060003;
        public static final int _exit_Activity=0x7f060005;
        public static final int _OpenPrj=0x7f060006;
        public static final int _NewPrj=0x7f060007;
        public static final int _SaveAsPrj=0x7f060008;
        public static final int _OpenSubject=0x7f060009;
        public static final int _exitApp=0x7f06000a;
        public static final int _helpDoc=0x7f06000b;
        public static final int _cutView=0x7f060010;
        public static final int _changeTsite=0x7f060014;
        public static final int _changeTtype=0x7f060015;
        public static final int _browseTower=0x7f060016;
        public static final int _CalOption=0x7f060017;
        public static final int gpson=0x7f060030;
        public static final int hjGpsOff=0x7f060031;
        public static final int _me_center=0x7f06002d;
        public static final int _planeView=0x7f060011;
        public static final int _planecutView=0x7f060012;
        public static final int _sorceData=0x7f06000f;
        public static final int _prompt=0x7f06000e;
        public static final int _towertxt=0x7f06000c;
        public static final int _topotxt=0x7f06000d;
        public static final int _calDocument=0x7f060013;
        public static final int _checkT_l_v_s=0x7f060018;
        public static final int _setOffset=0x7f060019;
        public static final int _fineCal=0x7f06001a;
        public static final int _lowtemp=0x7f06001b;
        public static final int _ice=0x7f06001c;
        public static final int _secice=0x7f06001d;
        public static final int _secwind=0x7f06001e;
        public static final int _hjconferm=0x7f06001f;
        public static final int _hjcancel=0x7f060020;
        public static final int _checkTowerInfo=0x7f060023;
        public static final int _makeCalDoc=0x7f060024;
        public static final int _hanyunmap=0x7f060025;
        public static final int _hjDrawLine=0x7f060026;
        public static final int _hjDrawPoly=0x7f060027;
        public static final int _hjDrawMark=0x7f060028;
        public static final int _followMe=0x7f060029;
        public static final int _hjEdit=0x7f06002a;
        public static final int _hjDelete=0x7f06002b;
        public static final int _hjOffLine=0x7f06002c;
        public static final int _hjOnLine=0x7f06002e;
        public static final int _hjSave=0x7f06002f;
        public static final int _hjLineSeting=0x7f060032;
        public static final int _hjPloySeting=0x7f060033;
        public static final int _hjMarkSeting=0x7f060034;
        public static final int _hjReport=0x7f060035;
        public static final int _prjSave=0x7f060021;
        public static final int _prjoutput=0x7f060022;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
