package com.norviza.movies;

public final class R {
    public static final class color {
        public static int ic_launcher_background = 0x7f060066;

        private color() {
        }
    }

    public static final class drawable {
        public static int norviza_logo = 0x7f080077;
        public static int ic_launcher_background = 0x7f0800e2;
        public static int ic_launcher_foreground = 0x7f0800e3;
        public static int login_bg = 0x7f0800ed;
        public static int logo = 0x7f0800ee;
        public static int splash_image = 0x7f080137;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;

        private mipmap() {
        }
    }

    public static final class style {
        public static int Theme_NorviZaMovies = 0x7f12022f;

        private style() {
        }
    }

    private R() {
    }
}
