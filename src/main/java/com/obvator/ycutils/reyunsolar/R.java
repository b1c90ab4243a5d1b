package com.obvator.ycutils.reyunsolar;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int image = 2130903063;
        public static final int solar_engine_tag_ignore_view = 2130903118;
        public static final int solar_engine_tag_view_id = 2130903119;
        public static final int solar_engine_tag_view_properties = 2130903120;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131034117;

        private string() {
        }
    }
}
