package tv.superawesome.lib.sabumperpage;

public final class R {
    public static final class drawable {
        public static final int bg2 = 0x7f060054;
        public static final int bg3 = 0x7f060055;
        public static final int bg4 = 0x7f060056;
        public static final int kws_700 = 0x7f060074;
        public static final int kws_white_700 = 0x7f060075;
        public static final int logo_sm = 0x7f060076;
        public static final int play_btn = 0x7f0600a7;
        public static final int powered_by_sa_x1 = 0x7f0600a8;
    }
    public static final class string {
        public static final int app_name = 0x7f0c001d;
    }
}
