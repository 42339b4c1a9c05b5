package obvetec.com.antibody;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int button_active=0x7f020001;
        public static final int cell_blue=0x7f020002;
        public static final int cell_blue_glow=0x7f020003;
        public static final int cell_gray=0x7f020004;
        public static final int cell_gray_glow=0x7f020005;
        public static final int cell_green=0x7f020006;
        public static final int cell_green_glow=0x7f020007;
        public static final int cell_red=0x7f020008;
        public static final int cell_red_glow=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int level_bg=0x7f02000b;
        public static final int menu_bg=0x7f02000c;
    }
    public static final class id {
        public static final int ImageView01=0x7f06000a;
        public static final int LinearLayout01=0x7f060014;
        public static final int TableRow01=0x7f060009;
        public static final int TextView01=0x7f06000b;
        public static final int continue_btn=0x7f06000f;
        public static final int controls_btn=0x7f060010;
        public static final int credits_btn=0x7f060013;
        public static final int dialog_content_TextView=0x7f060001;
        public static final int dialog_controls_content0_TextView=0x7f060003;
        public static final int dialog_controls_content1_TextView=0x7f060004;
        public static final int dialog_controls_content2_TextView=0x7f060005;
        public static final int dialog_controls_content3_TextView=0x7f060006;
        public static final int dialog_controls_content4_TextView=0x7f060007;
        public static final int dialog_okBtn=0x7f060002;
        public static final int dialog_root_layout=0x7f060000;
        public static final int gameView=0x7f060008;
        public static final int gamename=0x7f06000d;
        public static final int help_okBtn=0x7f06000c;
        public static final int new_btn=0x7f06000e;
        public static final int sound_btn=0x7f060011;
        public static final int story_btn=0x7f060012;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
        public static final int dialog_controls=0x7f030001;
        public static final int game=0x7f030002;
        public static final int help=0x7f030003;
        public static final int main=0x7f030004;
    }
    public static final class raw {
        public static final int level000=0x7f040000;
        public static final int level001=0x7f040001;
        public static final int level002=0x7f040002;
        public static final int level003=0x7f040003;
        public static final int level004=0x7f040004;
        public static final int level005=0x7f040005;
        public static final int level006=0x7f040006;
        public static final int level007=0x7f040007;
        public static final int level008=0x7f040008;
        public static final int level009=0x7f040009;
        public static final int level010=0x7f04000a;
        public static final int level011=0x7f04000b;
        public static final int level012=0x7f04000c;
        public static final int level013=0x7f04000d;
        public static final int level014=0x7f04000e;
        public static final int level015=0x7f04000f;
        public static final int level016=0x7f040010;
        public static final int level017=0x7f040011;
        public static final int level018=0x7f040012;
        public static final int level019=0x7f040013;
        public static final int level020=0x7f040014;
        public static final int level021=0x7f040015;
        public static final int level022=0x7f040016;
        public static final int level023=0x7f040017;
        public static final int level024=0x7f040018;
        public static final int level025=0x7f040019;
        public static final int level026=0x7f04001a;
        public static final int level027=0x7f04001b;
        public static final int level028=0x7f04001c;
        public static final int level029=0x7f04001d;
        public static final int level030=0x7f04001e;
        public static final int level031=0x7f04001f;
        public static final int level032=0x7f040020;
        public static final int level033=0x7f040021;
        public static final int level034=0x7f040022;
        public static final int level035=0x7f040023;
        public static final int level036=0x7f040024;
        public static final int level037=0x7f040025;
        public static final int level038=0x7f040026;
        public static final int level039=0x7f040027;
        public static final int level040=0x7f040028;
        public static final int level041=0x7f040029;
        public static final int level042=0x7f04002a;
        public static final int level043=0x7f04002b;
        public static final int level044=0x7f04002c;
        public static final int level045=0x7f04002d;
        public static final int level046=0x7f04002e;
        public static final int level047=0x7f04002f;
        public static final int level048=0x7f040030;
        public static final int level049=0x7f040031;
        public static final int level050=0x7f040032;
        public static final int sound_cell_ai_catch=0x7f040033;
        public static final int sound_cell_my_catch=0x7f040034;
        public static final int sound_gameover=0x7f040035;
        public static final int sound_win_game=0x7f040036;
        public static final int sound_win_level=0x7f040037;
    }
    public static final class string {
        public static final int app_name=0x7f050004;
        public static final int continue_btn=0x7f050001;
        public static final int controls_btn=0x7f050007;
        public static final int controls_content=0x7f05000a;
        public static final int controls_content1=0x7f05000b;
        public static final int controls_content2=0x7f05000c;
        public static final int controls_content3=0x7f05000d;
        public static final int controls_content4=0x7f05000e;
        public static final int controls_title=0x7f05000f;
        public static final int copyright=0x7f05001e;
        public static final int credits_btn=0x7f050006;
        public static final int credits_content=0x7f050010;
        public static final int credits_title=0x7f050011;
        public static final int game_level=0x7f050024;
        public static final int game_tutorial=0x7f050025;
        public static final int help_muta_cell=0x7f05001d;
        public static final int help_neu_cell=0x7f05001b;
        public static final int help_start_btn=0x7f050000;
        public static final int help_tera_cell=0x7f05001c;
        public static final int help_you_cell=0x7f05001a;
        public static final int main_menu=0x7f050009;
        public static final int new_btn=0x7f050003;
        public static final int sound_off=0x7f050008;
        public static final int sound_on=0x7f050002;
        public static final int story_btn=0x7f050005;
        public static final int story_content=0x7f050012;
        public static final int story_title=0x7f050013;
        public static final int tutorial_skip_btn=0x7f05001f;
        public static final int tutorial_step1_1=0x7f050020;
        public static final int tutorial_step2_1=0x7f050021;
        public static final int tutorial_step3_1=0x7f050022;
        public static final int tutorial_step4_1=0x7f050023;
        public static final int win_game=0x7f050018;
        public static final int win_game2=0x7f050019;
        public static final int you_lose=0x7f050016;
        public static final int you_lose2=0x7f050017;
        public static final int you_win=0x7f050014;
        public static final int you_win2=0x7f050015;
    }
}
