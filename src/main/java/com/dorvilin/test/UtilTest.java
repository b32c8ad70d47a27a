/*
 * Feeds fixed hex text to the meter protocol helpers. main executes an ADPackDisassemblyRequest
 * twice, first on the hex string as given and then on the bytes that CodeUtils.decode yields for
 * that hex, and prints both responses for comparison. encodeAnddecode checks that the string and
 * byte-array forms of CodeUtils.decode and encode give the same result.
 */
package com.dorvilin.test;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.CodeUtils;

public class UtilTest {

    public static void main(String[] args) throws MeterException {

        ADPackDisassemblyResponse response = new ADPackDisassemblyRequest<ADPackDisassemblyResponse>("9C4DEAA0885A680F4A3F8B").execute();
        System.out.println(response.toJSON());
        // fromHexString turns the hex text into bytes before decoding, so the second request
        // receives decoded bytes rather than the raw text.
        byte[] decode = CodeUtils.decode(ByteUtils.fromHexString("9C4DEAA0885A680F4A3F8B"));
        ADPackDisassemblyResponse response1 = new ADPackDisassemblyRequest<ADPackDisassemblyResponse>(decode).execute();
        System.out.println(response1.toJSON());
    }

    private static void encodeAnddecode() throws MeterException {
        String decode = CodeUtils.decode("9C7DF6008ED07D2B28DDF28B");
        System.out.println(decode);
        System.out.println("----------------");
        // The byte-array path is turned back into hex so it can be compared with the string
        // overload's result.
        String strString = ByteUtils.toHexString(CodeUtils.decode(ByteUtils.fromHexString("9C7DF6008ED07D2B28DDF28B")));
        System.out.println(strString);
        System.out.println("################");
        // The check ignores case, so a difference only in hex letter case does not count as a
        // mismatch between the two paths.
        System.out.println(strString.equalsIgnoreCase(decode));
        System.out.println("");
        System.out.println("$$$$$$$$$$$$$$$$");
        System.out.println("");
        String encode = CodeUtils.encode("0201b0bcf403");
        System.out.println(encode);
        System.out.println("----------------");
        // Same byte-array path as above, now for encode, so the two encode overloads can be
        // compared the same way.
        String strString1 = ByteUtils.toHexString(CodeUtils.encode(ByteUtils.fromHexString("0201b0bcf403")));
        System.out.println(strString1);
        System.out.println("################");
        System.out.println(strString1.equalsIgnoreCase(encode));
    }


}
