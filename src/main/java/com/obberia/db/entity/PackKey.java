/*
 * Value key over packId, freeGive and packCode, with equals and hashCode both built from all three
 * so instances can key hash maps and sets.
 */
package com.obberia.db.entity;

import java.util.Objects;

public class PackKey {
    private int packId;
    private boolean freeGive;
    private String packCode;

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public boolean isFreeGive() {
        return freeGive;
    }

    public void setFreeGive(boolean freeGive) {
        this.freeGive = freeGive;
    }

    public String getPackCode() {
        return packCode;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    /**
     * A null o or a non-PackKey fails instanceof and gives false; Objects.equals lets two null
     * packCodes match.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackKey)) {
            return false;
        }
        PackKey k = (PackKey) o;
        return packId == k.packId && freeGive == k.freeGive && Objects.equals(packCode, k.packCode);
    }

    /**
     * Equal keys hash alike; changing a field after insertion into a HashMap strands the entry
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(packId, freeGive, packCode);
    }
}
