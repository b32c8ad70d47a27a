/*
 * Holds a single reply status: fillingSub turns the value read by parseHex(2) into an RxStatus,
 * which is null for an unknown code, and packSubContent writes the status's two-character hex
 * after the parent's content, so status must be set before packing.
 */
package com.dorvilin.meter.mqtt.data;

import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.meter.mqtt.em.RxStatus;

public class DataResponse extends IMQTT {

    private RxStatus status;

    @Override
    public IMQTT packSubContent() {
        return super.packSubContent().appendHex(status.getHex());
    }

    @Override
    public void fillingSub() {
        status = RxStatus.status(super.parseHex(2));
    }

    public RxStatus getStatus() {
        return status;
    }

    public void setStatus(RxStatus status) {
        this.status = status;
    }
}
