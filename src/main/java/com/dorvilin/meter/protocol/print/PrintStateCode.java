/*
 * Three-character status codes reported to print callbacks; PrintFactory's send worker uses
 * COMMUNICATION_TIME_OUT when a queued command fails to send.
 */
package com.dorvilin.meter.protocol.print;

public interface PrintStateCode {

    /**
     * Codes mix digits with the letters A to F, so compare them as whole strings, with leading
     * zeros as part of the value, never as numbers.
     */
    String SUCCESS                      = "000";

    String PARAM_ERROR                  = "001";

    String BUFFER_LIMIT_EXCEEDED        = "002";

    String CRC_ERROR                    = "003";

    String BUFFER_LIMIT_EXCEEDED_AND_CRC_ERROR      = "004";

    String START_ERROR                  = "005";

    String UNKNOW_STATE                 = "006";

    String SEND_RECEIVE_LENGTH_DIFF     = "007";

    String TOTAL_SEND_RECEIVE_LENGTH_DIFF     = "008";

    String INVALID_PRINT_TYPE           = "009";

    String RESPONSE_NOT_EXIST           = "00A";

    String RESPONSE_INVALID             = "00B";

    String TEMPLATE_NOT_INIT            = "00C";

    String TEMPLATE_PART_NOT_EXIST      = "00D";

    String TEMPLATE_NOT_INVALID         = "00E";

    String TEMPLATE_DATA_NOT_INVALIE    = "010";

    String PRINT_OUT_OF_PAPER           = "011";

    String PRINT_TOO_HOT                = "012";

    String BAR_CODE_INVALID             = "013";

    String BORDER_INVALID               = "014";

    //请在调用关闭打印方法前检查是否允许关闭打印机
    String PRINT_CLOSE_FOR_UPGRADE_ERROR = "015";

    String PARAS_NULL                   = "016";

    String PARAS_CACHE_NULL             = "017";

    String UPGRADE_FILE_NAME_INVALID    = "018";

    String CHECKE_UPGRADE_INVALID       = "019";

    String DITHER_NOT_EXIST             = "020";

    String DITHER_INVALID               = "021";

    String DITHER_CRITICAL_NOT_EXIST    = "022";

    String COLOR_CRITICAL_PERCENTAGE_NOT_EXIST  = "023";

    String CREATE_TARGET_FILE_ERROR     = "024";

    String DOTPLOT_INVALID              = "025";

    String FONT_UPGRADE_ERROR           = "01A";

    String VERSION_UPGRADE_ERROR        = "01B";

    String REAL_BIT_MAP_VIP             = "01C";

    String PARAM_NO_SUPPORT             = "01D";

    String SOURCE_IMAGE_BUFFER_NULL     = "01E";

    String IMAGE_PROCESS_NULL           = "01F";

    /**
     * The 1xx codes cover communication and system failures; PrintFactory's worker reports this
     * one for any exception thrown while sending, not only for timeouts.
     */
    String COMMUNICATION_TIME_OUT       = "101";

    String SYS_ERROR                    = "102";

    String MESSENGER_NOT_INTI           = "103";

}
