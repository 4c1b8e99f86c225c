package com.lanveza.craft.auto.online.mcpe.pojos;

import java.util.List;

/**
 * The remote configuration JSON, read by Gson; field names are the JSON keys.
 */
public class Configuracion {

    /**
     * Null when the JSON lacks the key, since Gson leaves absent fields unset.
     */
    private List<Publicidad> publicidadGrande;
    // Rows of interstitial ids; the splash and the screens use one row at a time.
    private int[][] ordenPublicidadGrande;
    /**
     * The screens use only the first entry.
     */
    private List<Publicidad> publicidadBanner;
    /**
     * Absent booleans read as false.
     */
    private boolean premiumEnabled;
    private boolean showTryIt;
    private String textButtonPremium;

    public List<Publicidad> getPublicidadGrande() {
        return publicidadGrande;
    }

    public int[][] getOrdenPublicidadGrande() {
        return ordenPublicidadGrande;
    }

    public List<Publicidad> getPublicidadBanner() {
        return publicidadBanner;
    }

    public boolean isPremiumEnabled() {
        return premiumEnabled;
    }

    public boolean isShowTryIt() {
        return showTryIt;
    }

    public String getTextButtonPremium() {
        return textButtonPremium;
    }
}
