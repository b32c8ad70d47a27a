/*
 * Holds the outcome of one payment transaction as five strings read from a result Bundle.
 * analysisResult fills them; the getters and toString only report what the last call stored.
 */
package com.obberia.cpos.payutils.landipay;

import android.os.Bundle;

/**
 * 联迪收银交易结果，由交易返回的Bundle解析，以json存入支付的extraInfo
 */
public class LDTransResult {
    private String resultCode;
    private String reason;
    private String transId;
    private String traceNo;
    /**
     * Kept as the text delivered in the bundle, not parsed into a number.
     */
    private String amount;

    /**
     * A null bundle leaves earlier values untouched. Otherwise every field is overwritten, and a
     * key missing from the bundle sets its field to null.
     */
    public void analysisResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        resultCode = bundle.getString("i_resultCode");
        reason = bundle.getString("i_reason");
        transId = bundle.getString("i_transId");
        traceNo = bundle.getString("i_traceNo");
        amount = bundle.getString("i_amount");
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public String getTransId() {
        return transId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "LDTransResult{" +
                "resultCode='" + resultCode + '\'' +
                ", reason='" + reason + '\'' +
                ", transId='" + transId + '\'' +
                ", traceNo='" + traceNo + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
