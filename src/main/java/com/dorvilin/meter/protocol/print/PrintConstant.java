/*
 * Protocol constants: two-character reply status codes, the frame lead-in, a newline separator,
 * the default charset name and digit characters.
 */
package com.dorvilin.meter.protocol.print;

public interface PrintConstant {

    String SUCCESS                      = "00";

    String BUFFER_LIMIT_EXCEEDED        = "01";

    String CRC_ERROR                    = "02";

    String BUFFER_LIMIT_EXCEEDED_AND_CRC_ERROR      = "03";

    String STRAT_ERROR                  = "04";

    String PRINT_START_TOP              = "02";

    String SPLIT                        = "\n";

    String DEFUALT_CHARSET              = "UTF-8";

    /**
     * PrintFactory's default time limit for communication, in milliseconds.
     */
    Long SIGNLE_COMMUNICATION_MAX_TIME  =  5000L;

    char ZERO = '0';

    char ONE  = '1';
}
