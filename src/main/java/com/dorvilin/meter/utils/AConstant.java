/*
 * Holds shared string codes, mostly three characters long, plus the text SUCCESS, as interface
 * constants that other classes reference by name instead of repeating literals.
 */
package com.dorvilin.meter.utils;

public interface AConstant {

    String DATA_TOP = "103";
    String DTAT_FORMAT = "102";
    String DATA_END = "104";

    String DATA_P_CMD = "201";
    String DATA_P_DATA = "200";

    String DATA_INNER_LENGTH = "105";

    String DATA_VERIFY_CODE = "106";

    String DATA_CALL_TYPE = "107";


    String SUCCESS = "000";
    String SUCCESS_STR = "SUCCESS";

    String FAIL    = "101";


    String UPGRATE_UNSHAKE="108";
    String UPGRATE_SHAKE="109";
    String UPGRATE_SHAKE_TIMEOUT = "10A";
}
