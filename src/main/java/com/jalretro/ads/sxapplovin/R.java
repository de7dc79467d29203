package com.jalretro.ads.sxapplovin;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int gma_ad_services_config = 2131820545;

        private xml() {
        }
    }
}
