package com.lanveza.craft.auto.online.mcpe.adapters;

public enum AdProviderType {
    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    APPLOVIN("APPLOVIN"),
    DUMMY("DUMMY");

    /**
     * The string argument is ignored. Each constant's label equals its own name.
     */
    AdProviderType(String label) {
    }

}
