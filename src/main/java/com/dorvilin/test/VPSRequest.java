/*
 * Holds two sample builders for device request payloads that share the KEY constant. UK.info fills
 * a key, a device type and a unique id, serializes them with JSONUtils and prints both the JSON
 * and its Base64Utils.gzipString form. Login.request starts from JRequest defaults, sets unique
 * and random, signs with KEY and prints the fastjson output. main only throws a WarningException.
 */
package com.dorvilin.test;

import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.em.DeviceType;
import com.dorvilin.common.exception.ProfessionalException;
import com.dorvilin.common.exception.WarningException;
import com.dorvilin.common.model.http.JRequest;
import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.common.utils.JSONUtils;

public class VPSRequest {
    /**
     * Used by both nested classes: UK.info puts it in the payload as the key field, and
     * Login.request passes it to bulidSign.
     */
    private static final String KEY = "YOUR_SIGN_KEY";

    public static void main(String[] args) throws ProfessionalException {
        throw new WarningException("xxx");
    }

    /**
     * Plain holder whose getters and setters let JSONUtils serialize key, type and unique.
     */
    public static class UK{
        private String key;
        private DeviceType type;
        private String unique;
       public static void  info(){
           UK uk = new UK();
           uk.setType(DeviceType.VPS_PC_Scales);
           uk.setUnique("2021033399016206336");
           uk.setKey(KEY);
           String x = JSONUtils.objectToJSON(uk);
           System.out.println(x);
           // The JSON text, not the object, is what gets passed to gzipString, so the printed
           // result depends on the JSON output of the line above.
           String s = Base64Utils.gzipString(x);
           System.out.println(s);
       }

        public String getUnique() {
            return unique;
        }

        public void setUnique(String unique) {
            this.unique = unique;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public DeviceType getType() {
            return type;
        }

        public void setType(DeviceType type) {
            this.type = type;
        }
    }

    /**
     * Adds unique and random to the inherited JRequest fields and builds its sign from KEY.
     */
    public static class Login extends JRequest {
        private String unique;
        private String random;
        public static void request() {
            Login login = new Login();
            // defaultInit runs before the sign is built, so any inherited values it sets are
            // already in place when bulidSign reads the request.
            login.defaultInit();
            login.unique = "20100000000001";
            login.random = "12545325824";
            // The sign is built only after unique and random are assigned, so any of these fields
            // that bulidSign reads hold their final values.
            login.setSign(login.bulidSign(KEY));
            // fastjson serializes through getters, which is why Login exposes getUnique and
            // getRandom for its private fields.
            System.out.println(JSONObject.toJSONString(login));
        }

        public String getUnique() {
            return unique;
        }

        public void setUnique(String unique) {
            this.unique = unique;
        }

        public String getRandom() {
            return random;
        }

        public void setRandom(String random) {
            this.random = random;
        }
    }
}
