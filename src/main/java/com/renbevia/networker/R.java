package com.renbevia.networker;

public final class R {

    public static final class string {
        public static final int app_name = 2131230940;
    }

    public static final class array {
        public static final int basalt_exception_indexes = 2131296260;
        public static final int basalt_exceptions = 2131296257;
        public static final int gender = 2131296256;
        public static final int swarm_code_info = 2131296258;
        public static final int swarm_codes = 2131296261;
        public static final int swarm_exception_indexes = 2131296262;
        public static final int swarm_exceptions = 2131296259;
    }
}
