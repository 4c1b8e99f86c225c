package com.lanveza.craft.auto.online.mcpe.pojos;

/**
 * One ad of the remote configuration: its id in the order table, the provider name (an
 * AdProviderType name) and the provider's unit or placement id. The state is kept on the app side.
 */
public class Publicidad {

    /**
     * Matched against the numbers in the order rows.
     */
    private int id;
    private String adsName;
    private String adsId;
    /**
     * Gson uses the no-argument constructor, so parsed ads also start as INIT.
     */
    private EstadoPublicidad state = EstadoPublicidad.INIT;

    public int getId() {
        return id;
    }

    public String getAdsName() {
        return adsName;
    }

    public String getAdsId() {
        return adsId;
    }

    public EstadoPublicidad getState() {
        return state;
    }

    public void setState(EstadoPublicidad state) {
        this.state = state;
    }
}
