package com.galrania.mutiimgloader;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0204f5;

        public static final int ic_launcher_round=0x7f0204f6;
    }
    public static final class string {
        public static final int app_name=0x7f080071;
    }
}
