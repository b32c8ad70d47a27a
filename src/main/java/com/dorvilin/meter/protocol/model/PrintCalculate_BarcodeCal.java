/*
 * Renders a byte template into output bytes by substituting values from a TradeContent and its
 * items. GetContent resets the shared fields, then walks targetPos through the template. A '='
 * starts a four-byte control code for loops, conditional rollback, length bytes, check digits,
 * Base64 and line breaks; '@' and '?' insert text, '>' copies a literal run, spaces are skipped,
 * and an uppercase letter code plus three format bytes emits a formatted number through
 * pushBstring. Output collects in the fixed 1024-byte outputBuf, with outputLng as its length.
 * Item loops live in targetLoopPos, x_Init, x_Init_Plus, quitString and holdString, which
 * loopCheck and the =000, =001, =002, =005 and =006 codes update together; any element that fails
 * clears isOK and the call returns null.
 */
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.model.simple.JSONModel;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

/**
 * ClassName:PrintCalculate_BarcodeCal
 * 条码对应指令逻辑
 */
public class PrintCalculate_BarcodeCal extends JSONModel {

    /**
     * Cleared by any element that fails to format; the main do-while stops as soon as it is false,
     * and GetContent then returns null instead of the buffer.
     */
    boolean isOK = true;
    /**
     * Read cursor into the template; each branch of GetContent advances it past the element it
     * handled, and loops move it back to targetLoopPos.
     */
    int targetPos = 0;
    /**
     * Item selector used as a 1-based index: every lookup reads item x_Init - 1, and 0 also reads
     * item 0, so 0 marks a loop pass that has not yet produced item content.
     */
    int x_Init; // 从单列表：0、 公共部分  
    /**
     * Holds the position of the =001 or =005 code that opened the loop; jumps land on that code
     * and the following targetPos += 4 steps past it.
     */
    int targetLoopPos = -1; // 当前循环开始地点;-1 未循环中 
    /**
     * Output length recorded by =002 or =006 on the final pass; when the loop ends, outputLng is
     * cut back to it so the tail of the last pass is dropped.
     */
    int quitString = -1; // 循环退出点
    /**
     * Output length that =003 and =004 roll back to; it is set at each loop code and moved forward
     * by the opposite unit kind.
     */
    int holdString = 0; // 暂存5-6循环之间字符串
    /**
     * Number of completed passes over the current counted (non-weight) item in a =005 loop,
     * compared against the item's amount.
     */
    int x_Init_Plus = 0; // 个数循环测试
    /**
     * Position just after the placeholder byte pushed by =007; =008 stores into the byte before it
     * the count of bytes written since.
     */
    int calBuf_lng = 0;
    /**
     * Fixed capacity: pushBytes truncates anything past 1024 bytes and pushByte overwrites the
     * last byte when full, so outputLng never exceeds this array's length.
     */
    byte[] outputBuf = new byte[1024]; // 临时存储缓冲区
    Integer outputLng = 0;
    /**
     * Digit lookup tables for the PCDV check digits, each indexed by a digit value 0 to 9 taken as
     * an ASCII byte minus '0'; a non-digit byte gives an index outside the table and throws.
     */
    private byte[] Cal_CheckSum_PCDV_Digit_2_Sub = {0, 2, 4, 6, 8, 9, 1, 3, 5, 7};
    private byte[] Cal_CheckSum_PCDV_Digit_3_Nom = {0, 3, 6, 9, 2, 5, 8, 1, 4, 7};
    private byte[] Cal_CheckSum_PCDV_Digit_5_Sub = {0, 5, 9, 4, 8, 3, 7, 2, 6, 1};
    private byte[] Cal_CheckSum_PCDV_Digit_5_Sub_Reversed = {0, 9, 7, 5, 3, 1, 8, 6, 4, 2};
    private byte[] Cal_CheckSum_PCDV_Digit_5_Add = {0, 5, 1, 6, 2, 7, 3, 8, 4, 9};

    /**
     * Decides the end of a loop pass, given the item count. While x_Init is between 1 and count -
     * 1 it advances to the next item and sends targetPos back to the loop code; otherwise,
     * including x_Init 0 after a pass with no item content, the loop ends and any quitString
     * rollback is applied. Example with 3 items: x_Init 1 becomes 2 and repeats, x_Init 3 ends the
     * loop.
     */
    private void loopCheck(int logical) { // 逻辑循环判断
        if (targetLoopPos < 0) {
            return;
        }
        // 指向最终逻辑
        if ((x_Init != 0) && (x_Init < logical)) { // 如果已经指向必读
            x_Init++; // 登记指向下个品种
            targetPos = targetLoopPos; // 指定返回循环
            return;
        }
        targetLoopPos = -1; // 循环结束
        if (quitString >= 0) {
            outputLng = quitString; // 回退循环不作为  
            quitString = -1;
        }
    }

    /**
     * Appends one byte; once the buffer is full, outputLng stays at 1024 and each further byte
     * replaces the last one.
     */
    private void pushByte(byte buf_chr) {
        if (outputLng < outputBuf.length)
            outputBuf[outputLng++] = buf_chr;
        else
            outputBuf[outputBuf.length - 1] = buf_chr;
    }

    /**
     * Copies length bytes, clamped to the free space; with 1020 bytes used and length 10, only 4
     * are copied and outputLng becomes 1024.
     */
    private void pushBytes(byte buf[], int index, int length) {
        if (outputLng + length >= outputBuf.length)
            length = outputBuf.length - outputLng;
        System.arraycopy(buf, index, outputBuf, outputLng, length);
        outputLng += length;
    }

    private void pushString(String str) {
        // getBytes() uses the platform default charset, so non-ASCII text yields a
        // charset-dependent number of bytes.
        byte[] buf = str.getBytes();
        int length = buf.length;
        pushBytes(buf, 0, length);
    }

    /**
     * Formats a decimal string using the three template bytes after index: index + 1 is the width,
     * index + 2 is how many trailing characters to drop, and index + 3 selects what to do when the
     * kept digits exceed the width. Example: "12345" with bytes '5', '2', '1' drops "45", keeps
     * "123" and pushes "00123". Returns false for a non-digit width or drop count, or for mode '0'
     * on overflow.
     */
    private boolean pushBstring(String str, byte[] buf, int index) {
        int digit = buf[index + 2] - '0'; // 小数点位置
        if ((digit < 0) || (digit > 9))
            return false;
        // When the string is no longer than the drop count, the kept part is "0", so "12" with two
        // dropped characters prints as zeros.
        String integer = "0";
        if (str.length() > digit)
            integer = str.substring(0, str.length() - digit);
        int logical = buf[index + 1] - '0'; // 印刷格式
        if ((logical < 0) || (logical > 9))
            return false;
        // On overflow, mode '1' falls through to keep only the rightmost width digits ("1234567"
        // at width 3 gives "567"), modes '2' and '3' print a run of 0 or 1 of that width, '4'
        // prints the whole kept part, and any other mode prints nothing but still succeeds.
        if (integer.length() > logical) {
            switch (buf[index + 3]) {
                case '0': // 上限错误
                    return false;
                case '1': // 滚动操作
                    break;
                case '2':
                    pushString("000000000".substring(0, logical)); // 0代替
                    return true;
                case '3':
                    pushString("111111111".substring(0, logical)); // 1代替
                    return true;
                case '4':
                    pushString(integer); // 不切割
                    return true;
                default:
                    return true;
            }
        }
        // Left-pads with nine zeros and keeps the rightmost width characters, so widths up to 9
        // are always filled and width 0 pushes nothing.
        integer = "000000000" + integer;
        pushString(integer.substring(integer.length() - logical, integer.length()));

        return true;
    }

    /**
     * Formats the number's decimal text through pushBstring, so the template bytes after index
     * apply to integers the same way as to strings.
     */
    private boolean pushBcode(Integer num, byte[] buf, int index) {
        return pushBstring(num.toString(), buf, index);
    }

    /**
     * Computes a mod-10 check digit over length ASCII digits with weights 3 and 1 alternating.
     * With type 0 the rightmost digit gets weight 3, with type 1 it gets weight 1, and type 2 or
     * more returns '0' without calculating. Example type 0 over "12": 1×1 + 2×3 = 7, so the digit
     * is (10 - 7) % 10 = 3, returned as '3'.
     */
    private byte Cal_CheckSum_EAN(byte[] dimi, int index, int length, int type) {
        int weight;
        int baseWeight;
        int calnum = 0;

        if (type >= 2) // 非86型不予计算
            return '0';

        baseWeight = type;
        // The type parameter is reused as the digit position once its value is saved in
        // baseWeight; the running sum is kept modulo 10 so it stays small.
        for (type = 0; type < length; type++) {
            weight = ((length - type + baseWeight) & 1) * 2 + 1;
            calnum = (calnum + (dimi[index + type] - '0') * weight) % 10;
        }
        // The outer modulo maps a sum of 0 to check digit 0 rather than 10.
        baseWeight = (10 - calnum) % 10;

        return (byte) (baseWeight + '0');
    }

    /**
     * Check digit over the four ASCII digits at index: each is mapped through its own table, the
     * sum is multiplied by 3 and reduced modulo 10. Example "1111": 2 + 2 + 3 + 5 = 12, 12 × 3 =
     * 36, giving '6'.
     */
    private byte Cal_CheckSum_PCDV_In4(byte teminalnum[], int index) {
        int result;
        result = Cal_CheckSum_PCDV_Digit_2_Sub[teminalnum[index + 0] - '0']
                + Cal_CheckSum_PCDV_Digit_2_Sub[teminalnum[index + 1] - '0']
                + Cal_CheckSum_PCDV_Digit_3_Nom[teminalnum[index + 2] - '0']
                + Cal_CheckSum_PCDV_Digit_5_Sub[teminalnum[index + 3] - '0'];
        result = (result * 3) % 10;
        result += '0';
        return (byte) result;
    }

    /**
     * Check digit over the five ASCII digits at index: the mapped values are subtracted from 50
     * and the remainder modulo 10 indexes the reversed table. Each mapped value is at most 9, so
     * the difference stays at least 5 and the index is never negative. Example "11111": 5 + 2 + 5
     * + 5 + 2 = 19, 50 - 19 = 31, index 1 gives '9'.
     */
    private byte Cal_CheckSum_PCDV_In5(byte teminalnum[], int index) {
        int result;
        result = Cal_CheckSum_PCDV_Digit_5_Sub_Reversed[(5 * 10 -
                Cal_CheckSum_PCDV_Digit_5_Add[teminalnum[index + 0] - '0'] -
                Cal_CheckSum_PCDV_Digit_2_Sub[teminalnum[index + 1] - '0'] -
                Cal_CheckSum_PCDV_Digit_5_Sub[teminalnum[index + 2] - '0'] -
                Cal_CheckSum_PCDV_Digit_5_Add[teminalnum[index + 3] - '0'] -
                Cal_CheckSum_PCDV_Digit_2_Sub[teminalnum[index + 4] - '0']) % 10];
        result += '0';
        return (byte) result;
    }

    /**
     * Turns an amount into a non-negative integer with scale implied decimals: the point moves
     * right and the fraction is truncated. Examples: 12.345 with scale 2 gives 1234, and -3.5 with
     * scale 1 gives 35. intValue keeps only the low 32 bits of values outside the int range.
     */
    private int EcsCal_Convert_T_ABS32(BigDecimal amount, int scale) {
        int back = amount.movePointRight(scale).intValue();
        if (back < 0)
            return -back;
        return back;
    }

    /**
     * Renders one template for the trade; x_OutList is the 1-based item used outside loops,
     * paraLine is the number printed by code B (and by H when TMS(54) has tens digit 1), and sign0
     * picks sign1 or sign2. Returns a copy of exactly outputLng bytes, or null when an element
     * fails. The item list must not be empty, since the first lookup reads item 0 even for
     * x_OutList 0.
     */
    public byte[] GetContent(byte[] content, int paraLine, int x_OutList, int sign0,
                             TradeContent tradeContent) {
        isOK = true;
        targetPos = 0;
        x_Init = x_OutList;
        targetLoopPos = -1;
        quitString = -1;
        holdString = 0;
        x_Init_Plus = 0;
        outputLng = 0;

        int inner, outer;
        ItemContent itemContent = tradeContent.getItem().get(x_Init > 0 ? ( x_Init - 1)  : 0);
        do {
            // At the end of the template, a running loop either repeats from targetLoopPos with
            // the next item or ends, in which case the rendered bytes are returned.
            if (targetPos >= content.length) {
                loopCheck(tradeContent.getItem().size()); // 判断循环结束
                if (targetLoopPos < 0) {
                    return isOK ? Arrays.copyOfRange(outputBuf, 0, outputLng) : null;
                } else {
                    // Reloads the item the loop moved to and skips the four-byte loop code
                    // targetPos now points at, so the loop is not registered again.
                    itemContent = tradeContent.getItem().get(x_Init > 0 ? (x_Init -1) : 0);
                    targetPos += 4;
                    outer = 0;
                }
            } else if (content[targetPos] == '=') {
                // Every '=' code is four bytes: '=', a group digit and a two-digit number, so
                // "=152" is group '1' with number 52.
                inner = (content[targetPos + 2] - '0') * 10;
                inner += content[targetPos + 3] - '0';
                if (content[targetPos + 1] == '0') // =0码　特殊控制码　
                {
                    // =000 inside a running loop acts like reaching the end of the template:
                    // loopCheck may advance the item and jump back; outside a loop it reselects
                    // the caller's item.
                    if (inner == 0) // 循环开始
                    {
                        holdString = outputLng; // 保存起始字符串确保循环回退
                        loopCheck(tradeContent.getItem().size()); // 内部计数测试循环
                        if (targetLoopPos < 0)
                            x_Init = x_OutList; // 未在循环中，指向传入的商品
                        itemContent = tradeContent.getItem().get(x_Init > 0 ? (x_Init-1) : 0);

                    } else if (inner == 1) // 商品名打印循环码
                    {
                        // =001 opens a loop over all items starting from x_Init 0; if one is
                        // already running, loopCheck treats this code as the end of a pass, and
                        // when that ends the loop a new one opens here.
                        holdString = outputLng; // 保存起始字符串确保循环回退
                        loopCheck(tradeContent.getItem().size()); // 内部循环
                        // 内部计数测试循环
                        if (targetLoopPos < 0) {
                            x_Init = 0; // 申请循环，强行指向第一种商品
                            targetLoopPos = targetPos; // 登记起始循环位置
                        }
                        itemContent = tradeContent.getItem().get(x_Init > 0 ? (x_Init -1) : 0);

                    } else if (inner == 5) // 商品名打印启动码
                    {
                        // =005 opens a loop that repeats counted items; meeting =005 again while
                        // that loop runs closes the pass.
                        holdString = outputLng; // 保存起始字符串确保循环回退
                        if (targetLoopPos >= 0) { // 在循环中
                            // A pass that produced no item content (x_Init still 0) ends the loop
                            // at once, applying any quitString rollback.
                            if (x_Init == 0) {
                                targetLoopPos = -1;
                                if (quitString >= 0) {
                                    outputLng = quitString; // 回退循环不作为
                                    quitString = -1;
                                }
                            } else {
                                itemContent = tradeContent.getItem().get(x_Init > 0 ? (x_Init -1) : 0);

                                // Counted items advance only once x_Init_Plus reaches the item's
                                // amount. Example amount 3: the closing code sees 1 and 2 and
                                // repeats the same item, then at 3 moves on, so the body runs
                                // three times. Items for which EcsCal_Unit_isWeight is true run
                                // once.
                                if (!GlobalPara.getInstance().EcsCal_Unit_isWeight(itemContent.getUnit_weight())) {
                                    x_Init_Plus++;
                                    if ((new BigDecimal(x_Init_Plus)).compareTo(itemContent.getAmount()) >= 0) {
                                        x_Init++; // 指向下一个品种
                                        x_Init_Plus = 0;
                                    }
                                } else {
                                    x_Init++; // 指向下一个品种
                                    x_Init_Plus = 0;
                                }

                                // x_Init past the last item ends the loop; otherwise the jump
                                // lands on the opening =005, which the targetPos += 4 below then
                                // skips.
                                if (x_Init > tradeContent.getItem().size()) { // 最后一句结束循环　
                                    targetLoopPos = -1;
                                    if (quitString >= 0) {
                                        outputLng = quitString; // 回退循环不作为
                                        quitString = -1;
                                    }
                                } else
                                    targetPos = targetLoopPos; // 指向循环起点
                            }
                        }
                        // When no loop remains, including one just ended above, a new loop is
                        // registered at this code with repetition count 0.
                        if (targetLoopPos < 0) { // 未在循环中
                            x_Init_Plus = 0;
                            x_Init = 0; // 申请循环，强行指向第一种商品
                            targetLoopPos = targetPos; // 登记起始循环位置 
                        }
                        itemContent = tradeContent.getItem().get(x_Init > 0 ? (x_Init -1 ): 0);

                    } else if (inner == 2) // 商品名打印循环退出确认
                    {
                        // =002 on the last item's pass records the output length once, so whatever
                        // that pass renders after it is removed when the loop ends.
                        if (targetLoopPos >= 0 && x_Init >= tradeContent.getItem().size() && quitString < 0) {
                            quitString = outputLng; // 退出循环不作为
                        }
                    } else if (inner == 6) // 商品名循环限制确定
                    {
                        // =006 sets the same mark, but for a counted item only on the pass where
                        // x_Init_Plus + 1 reaches its amount, that is, the last repetition of the
                        // last item.
                        if (targetLoopPos >= 0 && x_Init >= tradeContent.getItem().size()) {
                            itemContent = tradeContent.getItem().get(x_Init > 0 ? ( x_Init-1 ) : 0);
                            if (!GlobalPara.getInstance().EcsCal_Unit_isWeight(itemContent.getUnit_weight())) {
                                if ((new BigDecimal(x_Init_Plus + 1))
                                        .compareTo(itemContent.getAmount()) >= 0) // 上次以上结束退出
                                    if (quitString < 0) {
                                        quitString = outputLng; // 记录退出循环不作为
                                    }
                            } else {
                                if (quitString < 0) {
                                    quitString = outputLng; // 记录退出循环不作为
                                }
                            }
                        }
                    } else if (inner == 3) // 暂停编辑，计件
                    {
                        // =003 discards everything since holdString for counted items and, for
                        // weight items, keeps it and moves the mark; =004 does the opposite, so
                        // text between a mark and these codes prints for one unit kind only.
                        if (!GlobalPara.getInstance().EcsCal_Unit_isWeight(itemContent.getUnit_weight()))
                            outputLng = holdString;
                        else
                            holdString = outputLng;
                    } else if (inner == 4) // 暂停编辑，计量
                    {
                        if (GlobalPara.getInstance().EcsCal_Unit_isWeight(itemContent.getUnit_weight()))
                            outputLng = holdString;
                        else
                            holdString = outputLng;
                    } else if (inner == 7) // 计算指令
                    {
                        // =007 reserves a length byte, and =008 later stores into it the number of
                        // bytes written after it, cast to a byte. Example: placeholder at index 9,
                        // then "ABC" gives outputLng 13 and stores 3 at index 9.
                        pushByte((byte) 0);
                        calBuf_lng = outputLng;

                    } else if (inner == 8) {
                        if (calBuf_lng > 0)
                            outputBuf[calBuf_lng - 1] = (byte) (outputLng - calBuf_lng);

                    }
                } else if (content[targetPos + 1] == '1') // =1 容错打印
                {

                    // =1 codes numbered below 32 append a check digit over trailing digits; this
                    // loop counts how many ASCII digits end the buffer.
                    if (inner < 32) // 字节校验
                    {
                        for (outer = 0; outer < outputLng; outer++) {
                            byte chr = outputBuf[outputLng - 1 - outer];
                            if (!((chr >= '0') && (chr <= '9'))) {
                                break;
                            }
                        }
                        // Number 0, or a number larger than the available digits, means all
                        // trailing digits; with none, nothing is appended. Example: output "AB12"
                        // with "=100" uses "12" and appends '3' when TMS(139) is 0.
                        if (inner == 0 || inner > outer)// 长度错误需检查
                        {
                            inner = outer;
                        }
                        if (inner > 0) {
                            pushByte(Cal_CheckSum_EAN(
                                    outputBuf, (outputLng - inner),
                                    inner, GlobalPara.getInstance().getTMS(139)));
                        }
                    } else if (inner == 50) // PCDV 6位校验
                    {
                        // =150 inserts the four-digit check character in front of the last four
                        // bytes: a slot is added, the four bytes shift right, and the digit
                        // computed over their new place fills the gap, so "1111" becomes "61111".
                        // At least four bytes must already be in the buffer.
                        pushByte((byte) 0);
                        outputBuf[outputLng - 1] = outputBuf[outputLng - 2];
                        outputBuf[outputLng - 2] = outputBuf[outputLng - 3];
                        outputBuf[outputLng - 3] = outputBuf[outputLng - 4];
                        outputBuf[outputLng - 4] = outputBuf[outputLng - 5];
                        outputBuf[outputLng - 5] = Cal_CheckSum_PCDV_In4(
                                outputBuf, (outputLng - 4)); // 计算最后一位
                    } else if (inner == 51) // PCDV 5位校验
                    {
                        // =151 appends the same check digit instead, so "1111" becomes "11116";
                        // with fewer than four bytes nothing happens.
                        if (outputLng >= 4)
                            pushByte((byte) Cal_CheckSum_PCDV_In4(
                                    outputBuf, (outputLng - 4)));
                    } else if (inner == 52) // PCDV 7位校验
                    {
                        // =152 does the same insertion over the last five bytes with the
                        // five-digit check, so "11111" becomes "911111"; at least five bytes are
                        // needed.
                        pushByte((byte) 0);
                        outputBuf[outputLng - 1] = outputBuf[outputLng - 2];
                        outputBuf[outputLng - 2] = outputBuf[outputLng - 3];
                        outputBuf[outputLng - 3] = outputBuf[outputLng - 4];
                        outputBuf[outputLng - 4] = outputBuf[outputLng - 5];
                        outputBuf[outputLng - 5] = outputBuf[outputLng - 6];
                        outputBuf[outputLng - 6] = Cal_CheckSum_PCDV_In5(
                                outputBuf, (outputLng - 5)); // 计算最后一位
                    } else if (inner == 53) // PCDV 6位校验
                    {
                        // =153 appends the five-digit check when at least five bytes exist.
                        if (outputLng >= 5)
                            pushByte((byte) Cal_CheckSum_PCDV_In5(
                                    outputBuf, (outputLng - 5)));
                    } else if (inner == 99) // base64转化
                    {
                        // =199 replaces the whole output so far with its Base64 text, for example
                        // "AB" becomes "QUI="; the encoding is cut to 1024 bytes if longer.
                        byte ouput[];
                        ouput = Base64.getEncoder()
                                .encode(Arrays.copyOfRange(outputBuf, 0, outputLng));
                        outputLng = ouput.length;
                        if (outputLng > outputBuf.length)
                            outputLng = outputBuf.length;
                        System.arraycopy(ouput, 0, outputBuf, 0, outputLng);
                    }
                } else // 非正规打印
                {
                    // Any group other than '0' or '1' lands here, and only group '2' acts: 00
                    // writes CR LF, 01 CR, 02 LF, and 08 to 39 write the raw byte number - 8, so
                    // "=227" writes byte 19.
                    if (content[targetPos + 1] == '2') // 换行
                    {
                        if (inner == 0) {
                            pushByte((byte) 13);
                            pushByte((byte) 10);
                        } else if (inner == 1)
                            pushByte((byte) 13);
                        else if (inner == 2)
                            pushByte((byte) 10);
                        else if ((inner >= 8) && (inner < 40))
                            pushByte((byte) (inner - 8));

                    }
                }

                // '=' codes leave outer 0, so they never mark a loop pass as having item content.
                targetPos += 4;
                outer = 0;

            } else if (content[targetPos] == '@') // 参考商品名内容
            {
                // '@' codes are four bytes like '=' codes; only group '0' (item texts) sets outer,
                // so firmware strings and trade names do not count as loop content.
                inner = (content[targetPos + 2] - '0') * 10;
                inner += content[targetPos + 3] - '0';
                outer = 0;
                if (content[targetPos + 1] == '0') // 0区域结构码
                {
                    // outer is set before the switch, so an unmatched number still counts as item
                    // content though nothing is pushed.
                    outer = 1;
                    switch (inner) {
                        case 0: // 商品名称
                            pushString(itemContent.getPlu().getName());
                            break;
                        case 1: // 票面整名称
                            pushString(itemContent.getPlu().text(GlobalPara.getInstance().getDeviceLevel(), 0));
                            break;
                        case 2: // 小票抬头（签到名）
                            pushString(itemContent.getPlu().text(GlobalPara.getInstance().getDeviceLevel(), 1));
                            break;
                        case 3: // 小票第一行
                            pushString(itemContent.getPlu().text(GlobalPara.getInstance().getDeviceLevel(), 2));
                            break;
                        case 4: // 小票第二行
                            pushString(itemContent.getPlu().text(GlobalPara.getInstance().getDeviceLevel(), 3));
                            break;
                        case 5: // 小票第三行
                            pushString(itemContent.getPlu().text(GlobalPara.getInstance().getDeviceLevel(), 4));
                            break;
                        case 6: // 小票第四行
                            pushString(itemContent.getPlu().text(GlobalPara.getInstance().getDeviceLevel(), 5));
                            break;
                        case 7: // 小票第五行
                            pushString(itemContent.getPlu().text(GlobalPara.getInstance().getDeviceLevel(), 6));
                            break;
                        case 8: // 商品后台索引
                            pushString(itemContent.getPlu().getIndexBar());
                            break;

                    }
                } else if (content[targetPos + 1] == '1') // 1固件存储码
                {
                    pushString(GlobalPara.getInstance().getTMT(inner));
                } else if (content[targetPos + 1] == '3') {
                    if (inner == 0) {
                        pushString(tradeContent.getSalesman_Name());
                    } else if (inner == 1) {
                        pushString(tradeContent.getServiceman_Name());
                    } else if (inner == 6) {
                        pushString(GlobalPara.getInstance().getSystemID());
                    }
                }

                targetPos += 4;

            } else if (content[targetPos] == '?') //  扩展信息
            {
                outer = 1;
                // The key is "B" followed by the next three template bytes joined by string
                // concatenation; a missing entry pushes nothing but outer 1 still marks loop
                // content, and a present value must be a String.
                Object info = tradeContent.getCustomInfo().get("B" + content[targetPos+1] + content[targetPos+2] + content[targetPos+3]);
                if (info != null)
                    pushString((String) info);
                targetPos += 4;

            } else if (content[targetPos] == '>') { // 虚引用
                // Scans for byte 11 as terminator and copies the bytes between '>' and it; ">AB"
                // followed by 11 pushes "AB" and moves targetPos by 4. Without a terminator, the
                // rest of the template is copied.
                for (inner = 1; (targetPos + inner) < content.length; inner++) {
                    if (content[targetPos + inner] == 11)
                        break;
                }
                pushBytes(content, targetPos + 1, inner - 1); // 传递本踪
                targetPos += inner + 1;
                outer = 0;

            } else if (content[targetPos] == ' ') {
                targetPos++;
                outer = 0; // 跳过空格

            } else {
                inner = 0;
                outer = 0;
                // Reads a run of uppercase letters as a base-26 number with A = 0, so "B" is 1,
                // "Z" is 25, "BA" is 26 and "BP" is 41. A byte matching none of the element forms
                // ends rendering with isOK false.
                while ((content[targetPos + inner] >= 'A') && (content[targetPos + inner] <= 'Z')) {
                    outer = outer * 26 + content[targetPos + inner] - 'A';
                    inner++;
                }

                if (inner == 0) // 没有字母码，出错
                {
                    isOK = false;
                    outer = 0; // 未生成内容
                } else {
                    // Leaves targetPos on the last letter, so pushBstring reads width, drop count
                    // and mode at targetPos + 1 to + 3, and the += 4 below skips that letter and
                    // the three bytes.
                    targetPos += inner - 1;

                    // Code B always formats paraLine, whichever branch runs before it.
                    if (outer == 1) { //'B' 编号
                        if (paraLine == 0 && GlobalPara.getInstance().getTMS(54) / 10 % 10 != 1) {
                            // 读取签号（结果不使用）
                            if (sign0 == 1)
                                tradeContent.getItem().get(x_Init > 0 ? (x_Init - 1) : 0)
                                        .getPlu().getPrint().getSign1().intValue();
                            else
                                tradeContent.getItem().get(x_Init > 0 ? (x_Init - 1) : 0)
                                        .getPlu().getPrint().getSign2().intValue();
                        }
                        isOK = pushBcode(paraLine, content, targetPos);
                        outer = 0;
                    } else if ((outer == 0) || (outer == 2) || (outer == 3)) {
                        outer = 0; // 未生成内容
                    } else if (outer == 4) { // 'E' 商品条码 BC7
                        // Codes that describe the current item leave outer non-zero, which marks
                        // loop content at the bottom of the pass; trade-level values set outer to
                        // 0.
                        isOK = pushBcode(itemContent.getPlu().getNumber(), content, targetPos);
                    } else if (outer == 5) { // 'F' 商品PLU编号 BC7
                        isOK = pushBcode(itemContent.getPlu().getNumber(), content, targetPos);
                    } else if (outer == 6) { // 'G' 商品后台索引 BC6
                        isOK = pushBstring(itemContent.getPlu().getIndexBar(), content, targetPos);
                    } else if (outer == 7) { //'H'  总金额编号
                        // Uses the tens digit of TMS(54): 1 takes paraLine, otherwise the current
                        // item's sign1 or sign2 as chosen by sign0. Example: 213 has tens digit 1.
                        // The reads treat x_Init 0 as the first item.
                        if (GlobalPara.getInstance().getTMS(54) / 10 % 10 == 1)
                            inner = paraLine;
                        else if (sign0 == 1)
                            inner = tradeContent.getItem().get(x_Init > 0 ? (x_Init - 1) : 0)
                                    .getPlu().getPrint().getSign1();
                        else
                            inner = tradeContent.getItem().get(x_Init > 0 ? (x_Init - 1) : 0)
                                    .getPlu().getPrint().getSign2();

                        isOK = pushBcode(inner, content, targetPos);
                    } else if (outer == 8) //'I'  含税单价 BC8
                    {
                        // Prices, discounts, taxes and trade amounts are shifted by the scale
                        // TMS(209) returns before formatting, while item amounts and weights use
                        // 208 or 196; a price of 12.34 with scale 2 gives 1234.
                        isOK = pushBcode(EcsCal_Convert_T_ABS32(itemContent.getPrice(),
                                GlobalPara.getInstance().getTMS(209)), content, targetPos);
                    } else if (outer == 9) //'J'  含税金额
                    {
                        // Weight items scale their amount with TMS(208), counted items with
                        // TMS(196).
                        if (GlobalPara.getInstance().EcsCal_Unit_isWeight(itemContent.getUnit_weight()))
                            isOK = pushBcode(EcsCal_Convert_T_ABS32(itemContent.getAmount(),
                                    GlobalPara.getInstance().getTMS(208)), content, targetPos);
                        else
                            isOK = pushBcode(EcsCal_Convert_T_ABS32(itemContent.getAmount(),
                                    GlobalPara.getInstance().getTMS(196)), content, targetPos);

                    } else if (outer == 10) //'K' 单次交易折扣
                    {
                        isOK = pushBcode(EcsCal_Convert_T_ABS32(itemContent.getSingleWtax(),
                                GlobalPara.getInstance().getTMS(209)), content, targetPos);
                    } else if (outer == 11) //'L' 交易总额（含税优惠后）
                    {
                        isOK = pushBcode(EcsCal_Convert_T_ABS32(tradeContent.getPurTax_Final(),
                                GlobalPara.getInstance().getTMS(209)), content, targetPos);
                        outer = 0;
                    } else if (outer == 12) //'M' 交易总项数
                    {
                        isOK = pushBcode(EcsCal_Convert_T_ABS32(tradeContent.gettCount(), 0),
                                content, targetPos);
                        outer = 0;
                    } else if (outer == 13) //'N' 交易总重量
                    {
                        isOK = pushBcode(EcsCal_Convert_T_ABS32(tradeContent.gettWeight(),
                                GlobalPara.getInstance().getTMS(208)), content, targetPos);
                        outer = 0;
                    } else if (outer == 14) //'O' 订货单总品行数 BC5
                    {
                        isOK = pushBcode(tradeContent.getItem().size(), content, targetPos);
                        outer = 0;
                    }else if (outer == 15) //'P' 售货员ID
                    {
                        isOK = pushBcode(tradeContent.getSalesman_Number(), content, targetPos);
                        outer = 0;
                    }  else if (outer == 16) //'Q' 交易时间年份
                  {
                    // Date and time codes Q to V read the trade time through a Calendar in the
                    // default time zone.
                    Calendar time = Calendar.getInstance();
                    time.setTime(tradeContent.getTradeTime());
                    isOK = pushBcode(time.get(Calendar.YEAR), content, targetPos);
                    outer = 0;
                  } else if (outer == 17) //'R' 交易时间月份
                  {
                      Calendar time = Calendar.getInstance();
                      time.setTime(tradeContent.getTradeTime());
                          // Calendar.MONTH is zero-based, so March gives 2 and prints as 3.
                          isOK = pushBcode(time.get(Calendar.MONTH) + 1, content, targetPos);
                      outer = 0;
                  } else if (outer == 18) //'S' 交易时间日子
                  {
                      Calendar time = Calendar.getInstance();
                      time.setTime(tradeContent.getTradeTime());
                      isOK = pushBcode(time.get(Calendar.DAY_OF_MONTH), content, targetPos);
                      outer = 0;
                  } else if (outer == 19) //'T' 交易时间小时
                  {
                      Calendar time = Calendar.getInstance();
                      time.setTime(tradeContent.getTradeTime());
                      isOK = pushBcode(time.get(Calendar.HOUR_OF_DAY), content, targetPos);
                      outer = 0;
                  } else if (outer == 20) //'U' 交易时间分
                  {
                      Calendar time = Calendar.getInstance();
                      time.setTime(tradeContent.getTradeTime());
                      isOK = pushBcode(time.get(Calendar.MINUTE), content, targetPos);
                      outer = 0;
                  } else if (outer == 21) //'V' 交易时间s
                  {
                      Calendar time = Calendar.getInstance();
                      time.setTime(tradeContent.getTradeTime());
                      isOK = pushBcode(time.get(Calendar.SECOND), content, targetPos);
                      outer = 0;
                  } else if (outer == 22) //'W' 订货单交易ID
                  {
                      isOK = pushBcode(tradeContent.getSid(), content, targetPos);
                      outer = 0;
                  } else if (outer == 23) //'X' 订货单称号 BC4
                  {
                      isOK = pushBcode(GlobalPara.getInstance().getDeviceNumber(), content, targetPos);
                      outer = 0;
                  } else if (outer == 24) //'Y' 单次含税 BC8
                  {
                      isOK = pushBcode(EcsCal_Convert_T_ABS32(itemContent.getTax(),
                              GlobalPara.getInstance().getTMS(209)), content, targetPos);
                  } else if (outer == 25) //'Z' 交易优惠含税汇总金额
                  {
                      isOK = pushBcode(EcsCal_Convert_T_ABS32(tradeContent.getTax_Discounted(),
                              GlobalPara.getInstance().getTMS(209)), content, targetPos);
                      outer = 0;
                  }  else if (outer == 26) //'BA' 有效期日期数字
                  {
                      // BA to BD fail the whole render when the shelf date is not printable: isOK
                      // is forced false before pushing, and &= keeps it false whatever pushBcode
                      // returns.
                      CalPLU_ShelfDate shelf = new CalPLU_ShelfDate(itemContent, tradeContent.getTradeTime());
                      if(!shelf.isPrintable()) isOK = false;
                      isOK &= pushBcode(shelf.getDirectValue(), content, targetPos);
                  } else if (outer == 27)  //'BB' 有效期日期数字 年
                  {
                      CalPLU_ShelfDate shelf = new CalPLU_ShelfDate(itemContent, tradeContent.getTradeTime());
                      if(!shelf.isPrintable()) isOK = false;
                      isOK &= pushBcode(shelf.getCalendar().get(Calendar.YEAR), content, targetPos);
                  } else if (outer == 28) //'BC' 有效期日期数字 月
                  {
                      CalPLU_ShelfDate shelf = new CalPLU_ShelfDate(itemContent, tradeContent.getTradeTime());
                      if(!shelf.isPrintable()) isOK = false;
                      isOK &= pushBcode(shelf.getCalendar().get(Calendar.MONTH ) + 1, content, targetPos);
                  } else if (outer == 29) //'BD' 有效期日期数字  日
                  {
                      CalPLU_ShelfDate shelf = new CalPLU_ShelfDate(itemContent, tradeContent.getTradeTime());
                      if(!shelf.isPrintable()) isOK = false;
                      isOK &= pushBcode(shelf.getCalendar().get(Calendar.DAY_OF_MONTH), content, targetPos);
                  }

                    else if (outer == 30) //'BE' 单次含税(整单浮点型)
                    {
                        // BE to BL, BO and BP print the BigDecimal's toString text without width
                        // formatting; their three format bytes are still skipped.
                        pushString(itemContent.getPrice().toString());
                    } else if (outer == 31) //'BF' 单次金额(整单浮点型)
                    {
                        pushString(itemContent.getAmount().toString());
                    } else if (outer == 32) //'BG' 单次折扣(整单浮点型)
                    {
                        pushString(itemContent.getSingleWtax().toString());
                    } else if (outer == 33) //'BH' 全优后（整单浮点型）
                    {
                        pushString(tradeContent.getPurTax_Final().toString());
                        outer = 0;
                    } else if (outer == 34) //'BI' 当前项数(整单浮点型)
                    {
                        pushString(tradeContent.gettCount().toString());
                        outer = 0;
                    } else if (outer == 35) //'BJ' 当前重量(整单浮点型)
                    {
                        pushString(tradeContent.gettWeight().toString());
                        outer = 0;
                    } else if (outer == 36) //'BK' 单次含税(整单浮点型)
                    {
                        pushString(itemContent.getTax().toString());
                    } else if (outer == 37) //'BL' 交易优惠含税汇总金额(整单浮点型)
                    {
                        pushString(tradeContent.getTax_Discounted().toString());
                        outer = 0;
                    } else if (outer == 38) //'BM' filed variables  fid code BC7
                    {
                        isOK = pushBcode(tradeContent.getFid(), content, targetPos);
                        outer = 0;
                    } else if (outer == 39) //'BN' filed variables  fids code1[n_code2][n]
                    {

                        // BN picks one of two literal bytes by unit: with '-', the bytes at +2 and
                        // +3 are the counted and weight choices; otherwise +1 and +2 are used, and
                        // when they are equal the counted choice becomes the next byte value, so
                        // "BNAA" gives 'B' for counted and 'A' for weight items.
                        if (content[targetPos + 1] == '-') {
                            outer = content[targetPos + 2];
                            inner = content[targetPos + 3];
                        } else {
                            outer = content[targetPos + 1];
                            inner = content[targetPos + 2];
                            if (outer == inner)
                                outer++;
                        }

                        if (GlobalPara.getInstance().EcsCal_Unit_isWeight(itemContent.getUnit_weight()))
                            pushByte((byte) inner);
                        else
                            pushByte((byte) outer);
                        outer = 1; // 生成了内容
                    } else if (outer == 40) {
                        pushString(itemContent.getSingleNtax().toString());
                    } else if (outer == 41) {
                        pushString(tradeContent.getPurTax_Discounted()
                                .subtract(tradeContent.getTax_Discounted()).toString());
                        outer = 0;
                    }


                    else {
                        // Letter values above 41 ("BP") are unknown and fail the render.
                        isOK = false;
                        outer = 0;
                    }

                    targetPos += 4;
                }
            }

            // When a loop pass first emits item content, x_Init 0 becomes 1; both read the first
            // item, but loopCheck and =005 now count the pass and move on instead of ending the
            // loop.
            if ((targetLoopPos >= 0) && (outer != 0)) // 生成了内容
            {
                if (x_Init == 0)
                    x_Init = 1; // 抹去循环品种0结构
            }

        } while (isOK); // 出错或结束
        // Reached only after an element cleared isOK.
        return null;
    }


}
