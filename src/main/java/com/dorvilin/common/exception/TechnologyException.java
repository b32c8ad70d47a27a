/*
 * Exceptions that sit directly under GeneralException and report the level "Technology". Most
 * constructors carry an underlying cause as their first argument, so the original failure travels
 * with the error code. The ServerExp form unpacks the code and the message itself instead of
 * handing the whole value up. A GeneralInternation entry supplies its key as the code and its
 * description as the message, with or without a cause.
 */
package com.dorvilin.common.exception;

import com.dorvilin.common.em.ServerExp;
import com.dorvilin.common.model.exp.ExpKVModel;

public class TechnologyException extends GeneralException {
    public TechnologyException(Throwable throwable, String code, String... args) {
        super(throwable, code, args);
    }

    public TechnologyException(Throwable throwable, String code, String message) {
        super(throwable, code, message);
    }

    public TechnologyException(Throwable throwable, String code, ExpKVModel... models) {
        super(throwable, code, models);
    }

    public TechnologyException(Throwable throwable, String code, Object... args) {
        super(throwable, code, args);
    }

    public TechnologyException(Throwable throwable, ServerExp exp) {
        super(throwable, exp.getCode(), exp.getMessage());
    }

    /**
     * The default business code is used here, and the message goes through the inherited mapping
     * step after construction.
     */
    public TechnologyException(Throwable throwable, String message) {
        super(throwable, ServerExp.业务异常.getCode(), message);
        mapping(message);
    }

    public TechnologyException(GeneralException e) {
        super(e);
    }

    public TechnologyException(Throwable cause, GeneralInternation e) {
        super(cause, e.getJsl(), e.getDescription());
    }
    /**
     * No cause is attached in this form.
     */
    public TechnologyException(GeneralInternation e) {
        super(e.getJsl(), e.getDescription());
    }

    @Deprecated
    public TechnologyException(Throwable cause, Integer code, String message) {
        super(cause, code, message);
    }

    @Override
    public String getExpLevel() {
        return "Technology";
    }
}
