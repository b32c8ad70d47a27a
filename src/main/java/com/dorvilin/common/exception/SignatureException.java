/*
 * Professional exception built only from a GeneralInternation entry, reporting app "sign" and
 * level "Signature" for ExpInternational to copy.
 */
package com.dorvilin.common.exception;

public class SignatureException extends ProfessionalException {
    public SignatureException(GeneralInternation e) {
        super(e.getJsl(), e.getDescription());
    }

    @Override
    public String getApplication() {
        return "sign";
    }

    @Override
    public String getExpLevel() {
        return "Signature";
    }
}
