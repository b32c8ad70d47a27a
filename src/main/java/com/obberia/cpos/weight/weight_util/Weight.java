/*
 * Mutable holder for one scale reading: net weight in kilograms and a stable flag.
 */
package com.obberia.cpos.weight.weight_util;

/**
 * 一次称重读数：净重（kg）与是否稳定
 */
public class Weight {
    public double netWeight;
    public boolean stabled;

    public Weight(double netWeight, boolean stabled) {
        this.netWeight = netWeight;
        this.stabled = stabled;
    }
}
