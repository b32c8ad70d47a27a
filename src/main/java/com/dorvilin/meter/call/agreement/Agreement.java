/*
 * Builds outgoing command frames and decodes incoming ones, returning each result as a JSON
 * Response. An instance made from a Request keeps the command and data in an Assemble and picks a
 * helper by command. assemble() lets that helper check or rewrite the data. It then masks the
 * command and each data byte with CodeUtils.codeArr entries offset by a random key byte, adds a
 * length byte and a sum-based check byte, and encodes the frame. An instance made from a raw
 * string reverses this in paese() and hands the plain data to a parser chosen by command.
 */
package com.dorvilin.meter.call.agreement;

import com.alibaba.fastjson.JSON;
import com.dorvilin.meter.call.entity.Request;
import com.dorvilin.meter.call.entity.Response;
import com.dorvilin.meter.call.model.Assemble;
import com.dorvilin.meter.call.model.Parse;
import com.dorvilin.meter.call.model.ParseData;
import com.dorvilin.meter.call.service.IPort;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.CodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class Agreement implements IAgreement,IPort {

    private Assemble assemble;
    /**
     * Helper whose assembleCheck validates or rewrites the data before it is masked.
     */
    private IAgreement agreement;
    private String cmdData;

    public Agreement(){}
    public Agreement(Request request){
        assemble = new Assemble(request.getCmd(),request.getData());
        switch ( assemble.getCmd() ){
            case "I":
                //带校验的小数位定位
                agreement = new I(assemble);
                break;
            case "Z":
                //16进制数据
                agreement = new Z();
                break;
            case "A":
                //16进制数据
                agreement = new A();
                break;
                // Any other command gets a plain Agreement, whose assembleCheck empties non-blank
                // data, so such commands are sent with no data bytes.
                default:
                    agreement = new Agreement();
        }
    }
    /**
     * Use this constructor before paese(); assemble() needs the fields it leaves null.
     */
    public Agreement(String cmdData){
        this.cmdData = cmdData;
    }
    @Override
    public boolean assembleCheck(Assemble assemble) throws Exception {
        //基础指令转换
        if ( StringUtils.isNotBlank(assemble.getData()) ){
            assemble.setData("");
        }
        return true;
    }

    @Override
    public String assemble() {
        Response response;
        try {
            if ( StringUtils.isBlank(assemble.getCmd()) ){
                throw new Exception("201-数据指令为空");
            }
            agreement.assembleCheck(assemble);
            // Key byte from 0 to 254, sent as the frame identifier and used to offset every
            // codeArr lookup, so the same data masks differently per call; e.g. 10 becomes "0a"
            // after padding.
            String uid = (int) (Math.random() * 255) + ""; // 发送方的数据标识码

            String UID = Integer.toHexString(Integer.parseInt(uid));
            if ( UID.length() % 2 != 0 ){
                UID = "0" + UID;
            }
            // hex1 is the command's value read from the hex that ByteUtils.ascii2Hex returns; it
            // is masked with codeArr at index key+1, and a sum above 255 is wrapped by subtracting
            // 256.
            int hex1 = Integer.parseInt(ByteUtils.ascii2Hex(assemble.getCmd()), 16);
            int codeArrIndex = (Integer.parseInt(uid) + 1) % 256;
            int hex2 = hex1 + CodeUtils.codeArr[codeArrIndex];
            if (hex2 > 255) {
                hex2 -= 256;
            }
            String YCMD = Integer.toHexString(hex2);
            if ( YCMD.length() % 2 !=0 ){
                YCMD = "0" + YCMD;
            }
            //数据区域
            int length = 0;
            int dataMd5 = 0;
            StringBuffer buffer = new StringBuffer();
            if ( StringUtils.isNotBlank(assemble.getData())){
                if ( assemble.getData().length()%2 !=0 ){
                    throw new Exception("200-数据格式错误");
                }
                length += assemble.getData().length();
                for (int i = 0; i < assemble.getData().length() / 2; i++) {
                    String num = assemble.getData().substring(i * 2, i * 2 + 2);
                    int k = Integer.parseInt(num, 16);
                    dataMd5 = dataMd5 + k;
                    // Byte i is masked with codeArr at index key+2+i modulo 256, while dataMd5
                    // sums the unmasked bytes for the check byte.
                    int num_int = k + CodeUtils.codeArr[(Integer.parseInt(uid) + 2 + i) % 256];
                    if (num_int > 255) {
                        num_int = num_int - 256;
                    }
                    String k_temp = Integer.toHexString(num_int);
                    if (k_temp.length() % 2 != 0) {
                        k_temp = "0" + k_temp;
                        buffer.append(k_temp);
                    } else {
                        buffer.append(k_temp);
                    }
                }
            }
            // 数据包长度
            int length2 = (length + YCMD.length() ) / 2;
            // The length byte counts the masked command byte plus the data bytes; e.g. data "0102"
            // gives (4+2)/2 = 3, sent as "03".
            String length_hex = Integer.toHexString(length2);
            if ( length_hex.length() % 2 != 0){
                length_hex = "0" + length_hex;
            }
            // The check byte is the last two hex digits of key + command value + plain data sum,
            // so only its low byte is sent.
            int calcMD5 = Integer.parseInt(uid) + hex1 + dataMd5;
            String calcMD5_hex = Integer.toHexString(calcMD5);
            String md5 = calcMD5_hex.substring(calcMD5_hex.length()-2,calcMD5_hex.length());
            // Frame before encoding: 02, length, key, masked command, masked data, check byte, 03.
            String msg = "02"+length_hex + UID + YCMD + buffer.toString() + md5 + "03";
            response = Response.success(CodeUtils.encode(msg));
        }catch (Exception e){
            String message = e.getMessage();
            // A message shaped "code-text", such as "200-数据格式错误", becomes a fail response with
            // that code and text; any other message goes out under code 101.
            if ( StringUtils.isNotBlank(message) && message.contains("-")){
                String[] mes = message.split("-");
                response = Response.fail(mes[0],mes[1]);
            }else {
                response = Response.fail("101",message);
            }
        }
        return JSON.toJSONString(response);
    }

    @Override
    public String parseCheck(String data) throws Exception {
        data = data.trim();
        data = CodeUtils.decode(data);
        return CodeUtils.checkData(data);
    }

    @Override
    public String paese() {
        Response response;
        try {
            this.cmdData = parseCheck(cmdData);
            // Positions after parseCheck: length byte, then tempCMD holding the key byte, tempUid
            // holding the masked command byte, the masked data, and the check byte last.
            String tempLength = cmdData.substring(0, 2);
            String tempCMD = cmdData.substring(2, 4);
            String tempUid = cmdData.substring(4, 6);
            String tempData = cmdData.substring(6, cmdData.length() - 2);
            String tempMD5 = cmdData.substring(cmdData.length() - 2, cmdData.length());

            // 校验数据包长度
            int checkLength = (tempUid.length() + tempData.length()) / 2;
            // The length byte must equal the masked command byte plus the data bytes, as
            // assemble() counts them; a mismatch raises code 105.
            int dataLength = Integer.parseInt(tempLength, 16);
            if (dataLength != checkLength) {
                throw new Exception("105-数据包长度检查错误");
            }
            // 算出实际数据
            int intCmd = Integer.parseInt(tempCMD, 16);
            String Ycmd = "";
            String Ydata = "";
            String ydata_temp = "";
            // Unmasking subtracts the same codeArr entries assemble() added, keyed by the key
            // byte: index key+1 for the command and key+2+m for data byte m, adding 256 back when
            // negative.
            int z = Integer.parseInt(tempUid, 16) - CodeUtils.codeArr[(intCmd + 1) % 256];
            if (z < 0) {
                z += 256;
            }
            Ycmd = Integer.toHexString(z);
            Ycmd = ByteUtils.hex2Ascii(Ycmd).toUpperCase();
            int sum = 0;
            if ( StringUtils.isNotBlank(tempData) ){
                for (int m = 0; m < tempData.length() / 2; m++) {
                    int k = Integer.parseInt(tempData.substring(m * 2, m * 2 + 2), 16) - CodeUtils.codeArr[(intCmd + 2 + m) % 256];
                    if (k < 0) {
                        k += 256;
                    }
                    ydata_temp = Integer.toHexString(k);
                    if (ydata_temp.length() % 2 != 0) {
                        Ydata = Ydata + "0" + ydata_temp;
                    } else {
                        Ydata = Ydata + ydata_temp;
                    }
                    sum = sum + k;
                }
            }
            String MD;
            // Recomputes the check byte as assemble() does; if its last two hex digits differ,
            // ignoring case, code 106 is raised.
            MD = Integer.toHexString(intCmd + z + sum);
            String md_cmp = MD.substring(MD.length() - 2, MD.length());
            if (!md_cmp.equalsIgnoreCase(tempMD5)) {
                throw new Exception("106-校验码无效");
            }

            Parse parse = new Parse(Integer.parseInt(tempLength,16),Ycmd,Ydata);
            ParseData parseData ;
            switch (parse.getYcmd().toUpperCase()) {
                case "B":
                    //数据转大写
                    parseData = new B().parseData(parse);
                    break;
                case "D":
                    parseData = new D().parseData(parse);
                    break;
                case "G":
                    //标识和版本号
                    parseData = new G().parseData(parse);
                    break;
                case "C":
                    //状态 数值
                    parseData =new C().parseData(parse);
                    break;
                // Other commands use Agreement.parseData, which turns the data hex into text with
                // ByteUtils.hex2Ascii.
                default:
                    parseData=new Agreement().parseData(parse);
            }

            // A null result, as D returns, gives an empty success string; otherwise the result is
            // "command&&data".
            String data ="";
            if ( Objects.nonNull(parseData) ){
                data = parseData.getCmd()+"&&"+parseData.getData();
            }
            response = Response.success(data);
        }catch (Exception e){
            String message = e.getMessage();
            if ( StringUtils.isNotBlank(message) && message.contains("-") ){
                String[] mes = message.split("-");
                response = Response.fail(mes[0],mes[1]);
            }else {
                response = Response.fail("101",message);
            }
        }
        return JSON.toJSONString(response);
    }
    @Override
    public ParseData parseData(Parse parse) throws Exception {
        return new ParseData(parse.getYcmd() , ByteUtils.hex2Ascii(parse.getYdata()));
    }

    @Override
    public List<String> split(String cmdData) {
        if (StringUtils.isNotBlank(cmdData)) {
            cmdData = cmdData.toUpperCase();
            if ( cmdData.contains("8B9C") ){
                List<String> list = new ArrayList<>();
                // Splitting at each 8B9C gives 8B back to the end of each piece but the last and
                // 9C to the start of each piece but the first, e.g. "AA8B9CBB8B9CCC" becomes AA8B,
                // 9CBB8B, 9CCC; blank input returns null.
                String[] foo = cmdData.split("8B9C");
                for (int i = 0; i < foo.length; i++) {
                    if( i == 0){
                        list.add(foo[i] + "8B");
                    }else if ( i == foo.length - 1){
                        list.add("9C" + foo[i]);
                    }else{
                        list.add("9C" + foo[i] + "8B");
                    }
                }
                return list;
            }else {
                return Arrays.asList(cmdData);
            }
        }
        return null;
    }
}
