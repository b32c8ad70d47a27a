/*
 * Exchanges PLU records, hotkey tables, sales reports and clear commands with a scale over a
 * UDPClient, using fixed 265-byte frames. Outgoing frames are built as a command header, a packet
 * number or block id, a payload, zero padding up to 263 bytes and a two-byte additive checksum; a
 * first reply byte of 0x02 counts as success. beanToByteList and parsePluInfo define the same
 * 124-byte record layout, and both branch on the same SysConfig settings (code length, lfcode
 * length, second name, second message), so the scale and the app must agree on them.
 * getPluInfoList calls getPluHotKey first so that each downloaded PLU can carry its hotkey number.
 */
package com.rt.plu.utils;

import android.text.TextUtils;
import android.util.Log;

import com.rt.plu.CallbackListener;
import com.rt.plu.PluParseUtil;
import com.rt.plu.bean.HotKeybean;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.bean.PluSaleBean;
import com.rt.plu.enumrate.LabelIndexEnum;
import com.rt.plu.enumrate.PkgTypeEnum;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.udp.UDPClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rt2Protocol {
    static final String TAG = "Rt2Protocol";

    //一条PLU的长度
    static final int COnePluLen = 124;

    //最大PLU名称的长度
    static final int CpluNameLen = 36;

    //一次下传PLU的数量
    static final int CDownPluCnt = 2;

    /**
     * 向秤下传PLU
     */
    public static boolean DownloadPlubyRT2(ArrayList<PluInfoBean> lstPLUs, UDPClient udpClient) {
        boolean result = true;
        ArrayList<Integer> DownResultList = new ArrayList<Integer>();
        int number = lstPLUs.size();
        // Full two-record packets, plus one trailing single-record packet for an odd count; for
        // example, 5 PLUs send packet 0 (items 0 and 1), packet 1 (items 2 and 3), then packet 2
        // (item 4). An empty list sends nothing and returns true.
        int n = number / CDownPluCnt;
        int m = number % CDownPluCnt;

        int DonwOK = 0;
        for (int i = 0; i < n; i++) {
            result = SendPLU(lstPLUs, udpClient,i,CDownPluCnt);
            if (true == result) {
                DonwOK++;
            } else {
                // Stops at the first rejected or unanswered packet, so later packets are never
                // sent.
                return false;
            }
        }
        if (m != 0) {
            // DonwOK equals n here, because every full packet succeeded, so this packet number
            // points at the last list item.
            result = SendPLU(lstPLUs,udpClient,DonwOK,1);
        }
        return result;
    }

    private static boolean SendPLU(ArrayList<PluInfoBean> lstPLUs,UDPClient udpClient,int num,int CDownPluCnt)
    {
        // Builds one frame: header, packet number, records, padding and checksum, then waits
        // synchronously for the reply.
        boolean result = false;
        ArrayList<Byte> sendDatas = new ArrayList<Byte>();

        FuncUtils.arrayToArrayList(CmdHeadDef.ST_DownloadPlu, sendDatas);
        byte[] numBytes = FuncUtils.int2byte(num);

        Byte Bt0 = new Byte((byte) 0x00);
        for (int i = 0; i < numBytes.length; i++) {
            sendDatas.add(numBytes[i]);
        }

        for (int i = 0; i < CDownPluCnt; i++) {
            // 包号始终按每包两条计算
            PluInfoBean onePLU = lstPLUs.get(num * Rt2Protocol.CDownPluCnt + i);
            ArrayList<Byte> defaultData = beanToByteList(onePLU);
            for (Byte item : defaultData) {
                sendDatas.add(item);
            }
        }

        // Fills the unused second record slot with 124 zero bytes, so the record area has the same
        // size as a two-record packet.
        if (CDownPluCnt == 1)//只有1个则补数据
        {
            for (int i = 0; i < COnePluLen; i++)
            {
                sendDatas.add(Bt0);
            }
        }

        // Pads to 263 bytes so that the two checksum bytes make the frame 265 bytes long, the same
        // size requestPluInfo builds.
        for (int i = sendDatas.size(); i < 263; i++) {
            sendDatas.add(Bt0);
        }

        // The checksum is the sum of all bytes read as unsigned values 0–255; LoByte and then
        // HiByte of that sum are appended.
        long accCheckSum = 0;
        for (Byte bt : sendDatas) {
            accCheckSum += (bt & 0xff);
        }

        sendDatas.add(FuncUtils.LoByte(accCheckSum));
        sendDatas.add(FuncUtils.HiByte(accCheckSum));

        /**
         * 写发送的数据
         */
        byte[] readData = udpClient.sendDataSync(FuncUtils.listToArray(sendDatas));

        if ((readData == null) || (readData.length == 0)) {
            Log.e("mydebug", "write data fail");
            return result;
        } else {
            // Only 0x02 as the first reply byte counts as acceptance; any other byte returns
            // false.
            if (readData[0] == 0x02)
                result = true;
            else
                result = false;
        }
        return result;
    }

    //单条PLU转换为字节
    private static ArrayList<Byte> beanToByteList(PluInfoBean bean) {
        // Layout, in order: name (36), second name (36), lfcode, date and modes or item number
        // (5), barcode type, price (4 BCD), unit byte, department, tare (3 BCD), shelf days (2),
        // package type with tolerance, package weight (3 BCD), two message bytes, label index,
        // discount, then 7 bytes, and zero padding up to 124.
        ArrayList<Byte> datas = new ArrayList<Byte>();
        byte[] nameBytes = new byte[0];
        Byte space = 0x20;
        Byte ZeroByte = 0;
        Byte msg2Byte;

        // If the charset is rejected, nameBytes stays empty and the name field is written as 36
        // spaces.
        try {
            nameBytes = bean.getPluName().getBytes(SysConfig.getCharsetName());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < CpluNameLen; i++) {
            Byte b;
            if (i < nameBytes.length) {
                b = nameBytes[i];
            } else {
                b = space;
            }
            datas.add(b);
        }

        // Unlike the first name, the second name is padded with zeros; when the second name is
        // turned off, the slot is filled with 36 spaces so the later offsets stay fixed.
        if (SysConfig.getisUsePluName2()) {
            try {
                nameBytes = bean.getPluName2().getBytes(SysConfig.getCharsetName());
                for (int i = 0; i < CpluNameLen; i++) {
                    if (i < nameBytes.length) {
                        datas.add(nameBytes[i]);
                    } else {
                        datas.add(ZeroByte);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            for (int i = 0; i < CpluNameLen; i++) {
                datas.add(space);
            }
        }

        byte[] lfcodes = FuncUtils.LfcodeToBytes(bean.getpluLfcode());
        for (int i = 0; i < lfcodes.length; i++) {
            datas.add(lfcodes[i]);
        }

        // Writes the default back into the caller's bean, so an empty item number becomes ten
        // zeros after the download.
        if(TextUtils.isEmpty(bean.getPluItemNum()))
        {
            bean.setPluItemNum("0000000000");
        }

        // With a code length of 13, these 5 bytes hold a 6-digit manufacture date as 3 BCD bytes
        // plus the price mode and sale mode bytes; otherwise they hold a 10-digit item number as 5
        // BCD bytes.
        if (SysConfig.getCodeLen() == 13)
        {
            byte[] Datesbyte = FuncUtils.str2Bcd(FuncUtils.preFillZero(bean.getManufacturedate(), 6));
            for (int i = 0; i < 3; i++) {
                datas.add(Datesbyte[i]);
            }
            datas.add((byte) bean.getPricemode());
            datas.add((byte) bean.getSalemode());
        } else {
            byte[] PluItemNumBytes = FuncUtils.str2Bcd(FuncUtils.preFillZero(bean.getPluItemNum(), 10));
            for (int i = 0; i < 5; i++) {
                datas.add(PluItemNumBytes[i]);
            }
        }

        // Only the low 8 bits of the barcode type are sent; parsePluInfo later masks off the top
        // bit when it reads this byte.
        datas.add((byte) (bean.getPluBarcodeType() & 0xff));

        // The price is converted to a long by DValue2long and written as 8 BCD digits in 4 bytes.
        byte[] PluPriceBytes = FuncUtils.bin2Bcd(FuncUtils.DValue2long(bean.getPluUnitPrice()), 8);
        for (int i = 0; i < 4; i++) {
            datas.add(PluPriceBytes[i]);
        }

        // The quantity unit goes in the high nibble and the weight unit value in the low nibble,
        // the same split parsePluInfo reads back.
        datas.add((byte) ((bean.getQtyUnit() << 4) | bean.getPluWeightUnit().getValue()));

        datas.add(FuncUtils.Bin2ByteBCD(bean.getPluDepartment()));

        // The tare is scaled by the weight unit's ratio and rounded to an integer before it is
        // BCD-encoded into 6 digits.
        byte[] pluTareWeight = FuncUtils.bin2Bcd(Math.round(bean.getPluTareWeight() * bean.getPluWeightUnit().getRatio()), 6);
        for (int i = 0; i < 3; i++) {
            datas.add(pluTareWeight[i]);
        }

        // A negative shelf-day count is stored as its magnitude with bit 15 set, and this also
        // changes the bean; for example, -5 becomes 0x8005. parsePluInfo reads the second stored
        // byte as the high byte that carries this flag.
        if (bean.getPluShelfDays() < 0) {
            bean.setPluShelfDays((-bean.getPluShelfDays()) | 0x8000);
        }

        byte[] PluShelfDaysBytes = FuncUtils.int2byteTwo(bean.getPluShelfDays());
        datas.add(PluShelfDaysBytes[0]);
        datas.add(PluShelfDaysBytes[1]);


        // Each package type is shifted so that it sits above a different number of low bits;
        // parsePluInfo tests the same shift widths to recover the type.
        int pkgType = 0;
        switch (bean.getPluPkgType())
        {
            case PkgType_QRCode:
                pkgType = bean.getPluPkgType().getValue() << 3;
                break;
            case PkgType_6:
                pkgType = bean.getPluPkgType().getValue() << 4;
                break;
            case PkgType_PT:
            case PkgType_7:
                pkgType = bean.getPluPkgType().getValue() << 5;
                break;
            default:
                pkgType = bean.getPluPkgType().getValue() << 6;
                break;
        }
        // The tolerance is added into the low bits below the shifted package type; parsePluInfo
        // reads it back with a 0x1f mask.
        datas.add((byte) (pkgType + bean.getTolerance()));

        byte[] plupackageWeight = FuncUtils.bin2Bcd(Math.round(bean.getplupackageWeight() * bean.getPluWeightUnit().getRatio()), 6);
        for (int i = 0; i < 3; i++) {
            datas.add(plupackageWeight[i]);
        }

        // With a second message, the two bytes are the low bytes of message 1 and message 2;
        // without one, they carry message 1 as a 16-bit value, low byte first.
        if (SysConfig.getIsUseMessage2()) {
            datas.add(FuncUtils.LoByte((long) bean.getPluMsg1()));
            msg2Byte = FuncUtils.LoByte((long) bean.getPluMsg2());
        } else {
            datas.add(FuncUtils.LoByte((long) bean.getPluMsg1()));
            msg2Byte = FuncUtils.HiByte((long) bean.getPluMsg1());
        }

        datas.add(msg2Byte);

        datas.add(bean.getPluLabelIndexEnum().getValue());

        datas.add((byte) (bean.getpluDiscount() & 0xff));

        // Both branches write 7 bytes: a 14-digit item number as BCD, or an 8-digit discount price
        // (4 bytes) followed by 3 zero bytes.
        if (SysConfig.getCodeLen() == 13) {
            byte[] DisCountItem = FuncUtils.str2Bcd(FuncUtils.preFillZero(bean.getPluItemNum(), 14));
            FuncUtils.arrayToArrayList(DisCountItem, datas);
        } else {
            byte[] PluDiscountPrice = FuncUtils.bin2Bcd(bean.getDisCountPrice(), 8);
            FuncUtils.arrayToArrayList(PluDiscountPrice, datas);
            for (int i = 0; i < 3; i++) {
                datas.add(ZeroByte);
            }
        }

        // Pads up to 124 bytes but never truncates, so the record only fits its slot while the
        // fields above stay within that length.
        for (int i = datas.size(); i < 124; i++) {
            datas.add(ZeroByte);
        }
        return datas;
    }


    /**
     * 清除PLU
     */
    public static boolean clearPludata(UDPClient udpClient) {
        // A null or empty reply and any first byte other than 0x02 both give false.
        byte[] requestResult = udpClient.SendHeadCmd(CmdHeadDef.ST_ClearSPLUData);
        if ((requestResult == null) || (0 == requestResult.length))
        {
            Log.e("mydebug", "clear Pludata Fail");
            return false;
        }
        else if (requestResult[0] == 0x02) {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 删除销售数据
     */
    public static boolean clearSaledata(UDPClient udpClient) {

        // Same reply rule as clearPludata: only a first reply byte of 0x02 gives true.
        byte[] requestResult = udpClient.SendHeadCmd(CmdHeadDef.ST_ClearSaleData);
        if ((requestResult == null) || (0 == requestResult.length))
        {
            Log.e("mydebug", "clear Pludata Fail");
            return false;
        }
        else if (requestResult[0] == 0x02) {
            return true;
        }
        else
            return false;
    }

    /**
     * 读取秤里面的热键
     */
    public static ArrayList<HotKeybean> getPluHotKey(UDPClient udpClient) {
        ArrayList<HotKeybean> lstHot = new ArrayList<HotKeybean>();
        // Hotkey blocks are requested as ids 1016, 1017 and 1018, the same ids writeHotkey writes;
        // the loop stops at the first empty reply, so later blocks are not read.
        for (int i = 0; i < 3; i++) {

            byte[] requestResult = udpClient.SendHeadCmd(CmdHeadDef.ST_UploadHotKey, (long) 1016+i);
            if ((requestResult == null) || (0 == requestResult.length)) {
                Log.e("rtdebug", "getPluHotKey no hotkey");
                break;
            }
            else {
                // The block index i is passed on so that hotkey numbers continue across blocks.
                List<HotKeybean> lsttemp = parseHotkeylist(requestResult, i);
                if (lsttemp.size() > 0) {
                    lstHot.addAll(lsttemp);
                }
            }
        }
        return lstHot;
    }

    //秤中取plu
    /**
     * 获取PLU
     */
    static public ArrayList<PluInfoBean> getPluInfoList(UDPClient udpClient) {
        // Maps each lfcode to its hotkey number; parsePluInfo looks up each PLU here and uses 0
        // when it has no hotkey.
        ArrayList<HotKeybean> lstHotKey = getPluHotKey(udpClient);
        Map<Long, Integer> hotkeyMaps = new HashMap<>();
        for (HotKeybean hotKeybean : lstHotKey) {
            hotkeyMaps.put(hotKeybean.lfcode, hotKeybean.hotkeyid);
        }
        boolean isPluEnd = false;
        ArrayList<PluInfoBean> result = new ArrayList<>();

        // Requests PLU packets 0 through 5119, each reply holding up to two records.
        for (int j = 0; j < 1024 * 5; j++) {
            try {
                byte[] requestUDPData = requestPluInfo(j);
                byte[] requestResult = udpClient.sendDataSync(requestUDPData);
                // A missing reply appends a bean flagged with isError and stops, so callers can
                // tell a cut-off transfer from a complete one.
                if ((requestResult == null) || (0 == requestResult.length)) {
                    PluInfoBean bean = new PluInfoBean();
                    bean.isError = true;
                    result.add(bean);
                    Log.e("rtdebug", "已扫描A:" + 4 * j);
                    break;
                } else {
                    // A reply that isCheckBuffEnd treats as ended from offset 7, or the zero check
                    // over 40 bytes from offset 7, sets the end flag; the second such reply stops
                    // the scan. The flag is never cleared, so the two end replies need not be
                    // consecutive.
                    if (FuncUtils.isCheckBuffEnd(requestResult, 3 + 4)) {
                        if (isPluEnd) {
                            break;
                        }
                        isPluEnd = true;
                    } else if (FuncUtils.isCheckBuffEnd(requestResult, 3 + 4, (byte) 0x00, 40))//没有数据
                    {
                        if (isPluEnd) {
                            break;
                        }
                        isPluEnd = true;
                    } else {
                        List<PluInfoBean> pluInfoBeans = parsePluInfoList(requestResult, hotkeyMaps);
                        if (pluInfoBeans.size() > 0) {
                            result.addAll(pluInfoBeans);
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any throwable ends the scan and returns only the records gathered so far.
                return result;
            }
        }
        
        FuncUtils.showLog("Record count:" + result.size(),'i');
        return result;
    }


    /**
     * 获取PLU销售记录
     */
    static public boolean getPluSales(UDPClient udpClient,CallbackListener callbackListener)
    {
        boolean result = false;
        long PackageCount = 0;
        long Ncount = 0;
        // The count reply must begin with the same header as the request; otherwise the method
        // returns false without reading any sales.
        byte[] requestResult = udpClient.SendHeadCmd(CmdHeadDef.ST_CheckSalesCount);
        if ((requestResult == null) || (0 == requestResult.length))
        {
            Log.e("rtdebug", "no data");
            return false;
        }
        if (FuncUtils.isStartWithArray(CmdHeadDef.ST_CheckSalesCount, requestResult))
        {
            // The number of sales records is read by HibyteArrayToInt from offset 11 of the reply.
            Ncount = FuncUtils.HibyteArrayToInt(requestResult, 3 + 8);
            PackageCount = FuncUtils.calcPackageCount(Ncount, CDownPluCnt);

            FuncUtils.showLog(String.format("ncount=%d,PackageCount=%d",Ncount,PackageCount),'i');

            for (int i = 0; i < PackageCount; i++){

                requestResult = udpClient.SendHeadCmd(CmdHeadDef.ST_UploadSales, (long) i);

                if ((requestResult == null) || (0 == requestResult.length))
                {
                    FuncUtils.showLog("已扫描getPluSales-A:" + i,'e');
                    break;
                }
                else
                {
                    if (FuncUtils.isStartWithArray(CmdHeadDef.ST_UploadSales, requestResult))
                    {
                        int SaleItemCount = CDownPluCnt;
                        // Only the final packet can hold a single record; for example, with Ncount
                        // 5 and i equal to 2 as the last packet, (2+1)*2 = 6 > 5, so only one
                        // record is parsed.
                        if ((i == PackageCount - 1) && ((i + 1) * CDownPluCnt > Ncount))
                            SaleItemCount = 1;

                        // Only the last parsed packet's result is returned, so an earlier packet
                        // with records does not make the method return true by itself.
                        result = parseSaleReports(requestResult, SaleItemCount,callbackListener);
                    }
                }
            }
        }

        return result;
    }

    public static ArrayList<HotKeybean> parseHotkeylist(byte[] buf, int packageNum)
    {
        ArrayList<HotKeybean> result = new ArrayList<HotKeybean>();
        if (buf.length < 3) return result;
        // Entries per block: 84, or 50 when the lfcode length is 10; writeHotkey uses the same
        // counts, so one block read maps to one block written.
        int CPluCnt = 84;

        if (SysConfig.getLfcodeLen() == 10) {
            CPluCnt = 50;
        }

        // Each code takes half of the lfcode length in bytes.
        int codLength = SysConfig.getLfcodeLen()/2;

        if (FuncUtils.isStartWithArray(CmdHeadDef.ST_UploadHotKey, buf)) {
            for (int i = 0; i < CPluCnt; i++) {
                byte[] bCod = new byte[codLength];

                // Entries are read at a stride of one code width after a 7-byte prefix.
                System.arraycopy(buf,i * codLength + 7,bCod,0,codLength);

                long plu_no = FuncUtils.bytestoLfcode(bCod);

                // Hotkey numbers run from 1 across blocks; with 84 per block, block 2 entry 55
                // gives 224, and entry 56 would give 225, so parsing stops there. Entries with a
                // code of 0 are skipped but still use up a number.
                int hotKeyNum = i + 1 + packageNum * CPluCnt;
                if (hotKeyNum > 224) {
                    return result;
                }

                if (plu_no > 0) {
                    result.add(new HotKeybean(plu_no, hotKeyNum));
                }
            }
        }
        return result;
    }

    public static PluInfoBean parsePluInfo(byte[] pluOneData, Map<Long, Integer> lstHot) {
        // Decodes one 124-byte record in the same field order that beanToByteList writes; it
        // returns null when the lfcode is 0, which marks an empty slot.
        PluInfoBean aPLU = new PluInfoBean();
        int index1 = 0;
        byte[] nameBtyes = new byte[36];

        for (int i = 0; i < 36; i++) {
            nameBtyes[i] = pluOneData[i + index1];
        }
        index1 += 36;

        try {
            String pluname1 = new String(nameBtyes, SysConfig.getCharsetName()).trim();
            aPLU.setPluName(pluname1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // When the second name is turned off, its 36 bytes are still skipped so the following
        // offsets stay aligned.
        if (SysConfig.getisUsePluName2()) {
            System.arraycopy(pluOneData, index1, nameBtyes, 0, 36);
            try {
                aPLU.setPluName2(new String(nameBtyes, SysConfig.getCharsetName()).trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        int lfcodeLen = SysConfig.getLfcodeLen() / 2;
        index1 += 36;
        byte[] lfcodeBytes = new byte[lfcodeLen];

        System.arraycopy(pluOneData, index1, lfcodeBytes, 0, lfcodeLen);

        aPLU.setpluLfcode(FuncUtils.bytestoLfcode(lfcodeBytes));
        index1 += lfcodeLen;

        //PLU号为0表示没有记录
        if (aPLU.getpluLfcode() == 0) {
            return null;
        }

        aPLU.setHotKey(lstHot.getOrDefault(aPLU.getpluLfcode(), 0));

        if (SysConfig.getCodeLen() == 13)//日期秤
        {
            byte[] Datesbyte = new byte[3];
            System.arraycopy(pluOneData, index1, Datesbyte, 0, 3);
            aPLU.setManufacturedate(FuncUtils.bcd2Str(Datesbyte));
            index1 += 3;
            aPLU.setPricemode(pluOneData[index1++]);
            aPLU.setSalemode(pluOneData[index1++]);
        }
        else
        {
            byte[] intNum = new byte[5];
            System.arraycopy(pluOneData, index1, intNum, 0, 5);
            index1 += 5;
            aPLU.setPluItemNum(FuncUtils.bcd2Str(intNum));
        }
        // The top bit of the barcode byte is cleared, so only values 0–127 come back.
        aPLU.setPluBarcodeType(pluOneData[index1++] & 0xff & 0x7f);

        byte[] bytes = new byte[4];
        System.arraycopy(pluOneData, index1, bytes, 0, 4);
        index1 += 4;

        long dbPrice = FuncUtils.bcd2bin(bytes,8);

        aPLU.setPluUnitPrice(FuncUtils.long2DValue(dbPrice));

        // Reads the same byte twice: the low nibble selects the weight unit and the high nibble
        // gives the quantity unit.
        WeightUnitEnum weightUnitEnum = WeightUnitEnum.getEnumByValue((byte) (pluOneData[index1] & 0x0f));
        aPLU.setPluWeightUnit(weightUnitEnum);

        aPLU.setQtyUnit((byte) ((pluOneData[index1] >> 4) & 0x0f));

        index1 += 1;
        aPLU.setPluDepartment(FuncUtils.byteBCD2bin(pluOneData[index1]));
        index1 += 1;

        byte[] bytes3 = new byte[3];
        System.arraycopy(pluOneData, index1, bytes3, 0, 3);
        index1 += 3;

        long tareValue = FuncUtils.bcd2bin(bytes3,6);

        // The tare is kept to its low 14 bits and divided by the unit ratio, which reverses the
        // scaling done when writing.
        aPLU.setPluTareWeight((tareValue & 0x3fffL) * 1.0 / weightUnitEnum.getRatio());

        byte[] bytes2 = new byte[2];
        System.arraycopy(pluOneData, index1, bytes2, 0, 2);
        index1 += 2;

        boolean isHigh = (bytes2[1] & 0x80) > 0;

        // Reverses the shelf-day encoding: 0x05 then 0x80 gives -5, and 0x05 then 0x00 gives 5.
        int shelfDays = isHigh ? -(((bytes2[1] & 0x7f) << 8) + (bytes2[0] & 0xff)) : ((bytes2[1] << 8) + (bytes2[0] & 0xff));

        aPLU.setPluShelfDays(shelfDays);

        // The shift widths are tested in order 5, 4, 5, 3; any byte that matches none of them
        // takes its type from the top two bits.
        byte pluPkgType = 0;
        if (((pluOneData[index1] & 0xff) >> 5) == 0x05) {
            pluPkgType = 5;
        } else if (((pluOneData[index1] & 0xff) >> 4) == 0x06) {
            pluPkgType = 6;
        } else if (((pluOneData[index1] & 0xff) >> 5) == 0x07) {
            pluPkgType = 7;
        } else if (((pluOneData[index1] & 0xff) >> 3) == 0x04) {
            pluPkgType = 4;
        } else {
            pluPkgType = (byte) ((pluOneData[index1] & 0xff) >> 6);
        }

        byte tolerance = (byte) (pluOneData[index1] & 0x1f); // 0-31
        aPLU.setTolerance(tolerance);

        aPLU.setPluPkgType(PkgTypeEnum.fromValue(pluPkgType));
        index1 += 1;

        byte[] packPackageWeightBytes = new byte[3];
        System.arraycopy(pluOneData, index1, packPackageWeightBytes, 0,3);
        // The package weight is read straight from the record at the current offset, as 6 BCD
        // digits, and divided by the unit ratio.
        aPLU.setPlupackageWeight(FuncUtils.bcd2bin(pluOneData,index1,6) * 1.0 / weightUnitEnum.getRatio());

        index1 += 3;

        // Both branches advance by 2 bytes in total; without a second message, the two bytes form
        // message 1 with the low byte first, so 0x34 then 0x12 gives 4660.
        if (SysConfig.getIsUseMessage2()) {
            aPLU.setPluMsg1(pluOneData[index1] & 0xff);
            index1 += 1;
            aPLU.setPluMsg2(pluOneData[index1] & 0xff);
        } else {
            int index5 = ((pluOneData[index1 + 1] & 0xff) * 256) + (pluOneData[index1] & 0xff);
            aPLU.setPluMsg1(index5);
            aPLU.setPluMsg2(0);
            index1 += 1;
        }
        index1 += 1;

        aPLU.setPluLabelIndexEnum(LabelIndexEnum.getEnumByValue(pluOneData[index1]));
        index1 += 1;

        aPLU.setpluDiscount(FuncUtils.byte2Int(pluOneData[index1]));
        index1 += 1;

        // Mirrors the last 7 bytes written: an item number with a code length of 13, otherwise a
        // 4-byte BCD discount price, with the trailing 3 bytes ignored.
        if (SysConfig.getCodeLen() == 13) {
            byte[] bytes1 = new byte[7];
            System.arraycopy(pluOneData, index1, bytes1, 0,7);
            aPLU.setPluItemNum(FuncUtils.bcd2Str(bytes1));
        } else {
            byte[] PluDiscountPrice = new byte[4];

            System.arraycopy(pluOneData, index1, PluDiscountPrice, 0,4);
            aPLU.setDisCountPrice((int) FuncUtils.bcd2bin(PluDiscountPrice,8));
        }
        return aPLU;
    }

    //解析PLU记录
    private static ArrayList<PluInfoBean> parsePluInfoList(byte[] buf, Map<Long, Integer> lstHot) {
        ArrayList<PluInfoBean> result = new ArrayList<PluInfoBean>();
        if (buf.length < 3) return result;

        // A reply that starts with the upload header has a 7-byte prefix before its records; any
        // other buffer is read from offset 0.
        int headLen = 0;
        if (FuncUtils.isStartWithArray(CmdHeadDef.ST_UploadPlu, buf)) {
            headLen = 7;
        } else {
            headLen = 0;
        }

        String strData = FuncUtils.ByteArrToHex(buf).trim();

        for (int i = 0; i < CDownPluCnt; i++) {
            int Offset = i * COnePluLen;
            // Slots that isCheckBuffEnd reports as ended are skipped before any bytes are copied.
            if (FuncUtils.isCheckBuffEnd(buf, Offset))
                continue;

            byte[] pluInfoBytes = new byte[COnePluLen];
            for (int j = 0; j < COnePluLen; j++) {
                pluInfoBytes[j] = buf[Offset + j + headLen];
            }
            PluInfoBean plu1 = parsePluInfo(pluInfoBytes, lstHot);
            // An empty slot (lfcode 0) ends parsing of this buffer, so records after it are
            // dropped.
            if (plu1 == null) return result;
            result.add(plu1);
        }
        return result;
    }


    /**
     * 解析销售记录
     */
    public static boolean parseSaleReports(byte[] buf, int CPluCnt, CallbackListener callbackListener)  {
        boolean isFind = false;
        int cntSaleReport = CPluCnt;
        // A record that begins with ten 0xff bytes marks the end of the sales data.
        byte[] bNullSaleReport = new byte[10];
        Arrays.fill(bNullSaleReport, (byte) 0xff);

        for (int i = 0; i < cntSaleReport; i++) {

            // Sales records are 128 bytes each and start after a 7-byte prefix.
            byte[] pluSaleBytes = new byte[128];
            for (int j = 0; j < 128; j++) {
                pluSaleBytes[j] = buf[j + 7 + 128 * i];
            }
            if(FuncUtils.isStartWithArray(bNullSaleReport,pluSaleBytes))
                break;
            isFind = true;
            PluSaleBean tempSaleBean = PluParseUtil.parseSaleReportOne(pluSaleBytes);

            // Each parsed record is passed to the listener when one is set, and it is always
            // logged.
            if (callbackListener!=null)
                callbackListener.onSaleDataOut(tempSaleBean);
            FuncUtils.showLog(tempSaleBean.toString(),'i');

        }
        // True when at least one record came before the end marker.
        return isFind;
    }

    public static boolean writeHotkey(ArrayList<Long> items,UDPClient udpClient) {
        ArrayList<Byte> sendData = new ArrayList<Byte>();

        // Codes per block must match parseHotkeylist: 84, or 50 when the lfcode length is 10.
        int hotkeyItemCnt = 84;

        if (SysConfig.getLfcodeLen() == 10)
            hotkeyItemCnt = 50;

        int num = items.size() /hotkeyItemCnt;
        int m = items.size() % hotkeyItemCnt;

        int hotkeyid = 1016;
        boolean resultALL = true;

        // At most three full blocks are sent, matching the three blocks getPluHotKey reads.
        if(num>3)
            num = 3;

        for (int i = 0; i < num; i++) {
            sendData.clear();
            FuncUtils.arrayToArrayList(CmdHeadDef.ST_DownloadHotKey, sendData);

            hotkeyid = 1016 + i;
            sendData.add(FuncUtils.LoByte((long) hotkeyid));
            sendData.add(FuncUtils.HiByte((long) hotkeyid));
            // The block id is written as LoByte then HiByte, followed by two zero bytes, before
            // the codes.
            sendData.add((byte) 0x00);
            sendData.add((byte) 0x00);

            for (int j = 0; j < hotkeyItemCnt; j++)
            {
                byte[] phonecod = FuncUtils.LfcodeToBytes(items.get(i * hotkeyItemCnt + j));

                for (int k = 0; k < phonecod.length; k++) {
                    sendData.add(phonecod[k]);
                }
            }

            // Padding and the additive checksum produce the same 265-byte frame as a PLU download.
            for (int k = sendData.size(); k < 263; k++)
                sendData.add((byte) 0x00);
            long accCheckSum = 0;
            for (Byte bt : sendData)
                accCheckSum += (bt & 0xff);

            sendData.add(FuncUtils.LoByte(accCheckSum));
            sendData.add(FuncUtils.HiByte(accCheckSum));

            byte[] readData = udpClient.sendDataSync(FuncUtils.listToArray(sendData));
            // A failed block clears resultALL, but the loop still sends the remaining blocks.
            if ((readData == null) || (readData.length == 0)) {
                Log.e("mydebug", "write data fail");
                resultALL = false;
            }

            // After the loop, hotkeyid is 1016 + num, the next free block id, or stays 1016 when
            // no full block was sent; for example, 100 codes with 84 per block send block 1016
            // with codes 0–83 and then block 1017 with codes 84–99.
            hotkeyid += 1;
            if ((readData != null) && (readData.length != 0) && (readData[0] != 0x02))
                resultALL = false;
        }

        if (m != 0) {
            sendData.clear();
            FuncUtils.arrayToArrayList(CmdHeadDef.ST_DownloadHotKey, sendData);

            sendData.add(FuncUtils.LoByte((long) hotkeyid));
            sendData.add(FuncUtils.HiByte((long) hotkeyid));
            sendData.add((byte) 0x00);
            sendData.add((byte) 0x00);

            // Only the first m slots get codes; the rest of the block is filled with zero padding,
            // which parseHotkeylist skips because those codes read as 0.
            for (int j = 0; j < hotkeyItemCnt; j++) {
                if(j<m) {
                    byte[] phonecod = FuncUtils.LfcodeToBytes(items.get(num * hotkeyItemCnt + j));

                    for (int k = 0; k < phonecod.length; k++) {
                        sendData.add(phonecod[k]);
                    }
                }
            }
            for (int k = sendData.size(); k < 263; k++)
                sendData.add((byte) 0x00);
            long accCheckSum = 0;
            for (Byte bt : sendData)
                accCheckSum += (bt & 0xff);

            sendData.add(FuncUtils.LoByte(accCheckSum));
            sendData.add(FuncUtils.HiByte(accCheckSum));

            byte[] readData = udpClient.sendDataSync(FuncUtils.listToArray(sendData));
            if ((readData == null) || (readData.length == 0)) {
                Log.e("mydebug", "write data fail");
                resultALL = false;
            }

            // A rejection of the final partial block returns false at once; a missing reply only
            // clears resultALL.
            if ((readData != null) && (readData.length != 0) && (readData[0] != 0x02))
                return false;
        }

        return resultALL;
    }

    /**
     * 请求PLU数据
     *
     * @param num
     *            查询的PLU编号
     */
    private static byte[] requestPluInfo(int num) {
        // Negative packet numbers are clamped to 0 before they are encoded.
        byte[] resutltBytes = FuncUtils.intToByteArray(num < 0 ? 0 : num);
        // The frame is 265 bytes: the header at offset 0, the packet number from offset 3, a flag
        // byte at offset 7, zeros, and the checksum in the last two bytes.
        byte[] sendBuffer = new byte[265];
        System.arraycopy(CmdHeadDef.ST_UploadPlu, 0, sendBuffer, 0,CmdHeadDef.ST_UploadPlu.length);
        System.arraycopy(resutltBytes, 0, sendBuffer, 3,resutltBytes.length);

        sendBuffer[7] = (byte) 0x80;
        long accCheckSum2 = 0;
        for (byte bt : sendBuffer)
            accCheckSum2 += (bt & 0xff);//即如果第一位是负数，就会变成正数。

        // The checksum bytes are still zero while the sum is taken, so they do not count toward
        // it.
        sendBuffer[263] = FuncUtils.LoByte(accCheckSum2);
        sendBuffer[264] = FuncUtils.HiByte(accCheckSum2);

        return sendBuffer;
    }
}
