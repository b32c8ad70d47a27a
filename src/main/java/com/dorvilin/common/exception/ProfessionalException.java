/*
 * Business-level exceptions that forward every constructor to GeneralException and report the
 * level "Professional". WarningException and SignatureException build on this class and override
 * only the reported level or app.
 */
package com.dorvilin.common.exception;

import com.dorvilin.common.em.ServerExp;
import com.dorvilin.common.model.exp.ExpKVModel;

public class ProfessionalException extends GeneralException {
    public ProfessionalException(String code, String... args) {
        super(code, args);
    }

    public ProfessionalException(String code, String message) {
        super(code, message);
    }

    public ProfessionalException(String code, ExpKVModel... models) {
        super(code, models);
    }

    public ProfessionalException(String code, Object... args) {
        super(code, args);
    }

    public ProfessionalException(ServerExp exp) {
        super(exp);
    }

    /**
     * The code comes from ServerExp.业务异常, and the message is then passed to the inherited mapping
     * step.
     */
    public ProfessionalException(String message) {
        super(ServerExp.业务异常.getCode(), message);
        mapping(message);
    }

    public ProfessionalException(GeneralException e) {
        super(e);
    }

    /**
     * The entry's key becomes the code and its description becomes the message.
     */
    public ProfessionalException(GeneralInternation e) {
        super(e.getJsl(), e.getDescription());
    }

    @Deprecated
    public ProfessionalException(Integer code, String message) {
        super(code, message);
    }

    /**
     * ExpInternational copies this value into its level field.
     */
    @Override
    public String getExpLevel() {
        return "Professional";
    }
}
