/*
 * Mirrors every ProfessionalException constructor one for one and differs only in reporting the
 * level "Warning", so callers can raise a lower-severity business error with the same arguments.
 */
package com.dorvilin.common.exception;

import com.dorvilin.common.em.ServerExp;
import com.dorvilin.common.model.exp.ExpKVModel;

public class WarningException extends ProfessionalException {
    public WarningException(String code, String... args) {
        super(code, args);
    }

    public WarningException(String code, String message) {
        super(code, message);
    }

    public WarningException(String code, ExpKVModel... models) {
        super(code, models);
    }

    public WarningException(String code, Object... args) {
        super(code, args);
    }

    public WarningException(ServerExp exp) {
        super(exp);
    }

    /**
     * Passes the default ServerExp.业务异常 code through the parent's code-and-message constructor,
     * then runs the inherited mapping on the message.
     */
    public WarningException(String message) {
        super(ServerExp.业务异常.getCode(), message);
        mapping(message);
    }

    public WarningException(GeneralException e) {
        super(e);
    }

    public WarningException(GeneralInternation e) {
        super(e.getJsl(), e.getDescription());
    }

    @Deprecated
    public WarningException(Integer code, String message) {
        super(code, message);
    }

    /**
     * Overrides the "Professional" value inherited from the parent.
     */
    @Override
    public String getExpLevel() {
        return "Warning";
    }
}
