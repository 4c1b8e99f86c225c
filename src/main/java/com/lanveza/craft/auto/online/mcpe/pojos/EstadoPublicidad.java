package com.lanveza.craft.auto.online.mcpe.pojos;

/**
 * Life cycle of one configured ad, as its provider reports it.
 */
public enum EstadoPublicidad {
    /**
     * Every ad starts here until its provider reports.
     */
    INIT,
    LOADED,
    FAILED,
    OPENED,
    SHOWED,
    CLOSED
}
