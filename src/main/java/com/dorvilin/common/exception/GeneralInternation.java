/*
 * Catalogue of error entries, each pairing a key string with a Chinese description that is also
 * the constant's name. Exception constructors take an entry and pass the key as the error code and
 * the description as the message. Keys start with "JSL-" followed by a group, "sign" or "paycode",
 * and then the specific name. ExpInternational later keeps only the text after the last "-", so
 * "JSL-signsign_invalid" is reported as "signsign_invalid".
 */
package com.dorvilin.common.exception;

public enum GeneralInternation {

    /**
     * Signature-check failures; SignatureException is built from these.
     */
    接口版本无效("JSL-signversion_invalid","接口版本无效"),
    随机数无效("JSL-signnonce_str_invalid","随机数无效"),
    时间戳不存在("JSL-signtimestamp_invalid","时间戳不存在"),
    签名不存在("JSL-signsign_exist","签名不存在"),
    密钥不存在("JSL-signkey_exist","密钥不存在"),
    时间戳超时("JSL-signtimestamp_timeout","时间戳超时"),
    签名无效("JSL-signsign_invalid","签名无效"),

    /**
     * Encryption and decryption failures, still under the "sign" group.
     */
    加密失败("JSL-signencrypt_error","加密失败"),
    解密失败("JSL-signdecrypt_error","解密失败"),

    /**
     * Payment-code entries, all keyed under the "paycode" group.
     */
    标识长度超长("JSL-paycodesign_length_error","标识长度超长"),
    加密字典不存在("JSL-paycodeenctyption_not_exist","加密字典不存在"),
    解密字典不存在("JSL-paycodedectyption_not_exist","解密字典不存在"),
    加载字典执行器不存在("JSL-paycodeload_dectyption_not_exist","加载字典执行器不存在"),
    付款码不存在("JSL-paycodepaycode_not_exist","付款码不存在"),
    付款码前缀不正确("JSL-paycodepaycode_prefix_error","付款码前缀不正确"),
    付款码无效("JSL-paycodepaycode_invalid","付款码无效"),
    付款码过期("JSL-paycodepaycode_timeout","付款码过期"),
    付款码频率超限("JSL-paycodepaycode_frequency_overrun","付款码频率超限"),
    付款码解析失败("JSL-paycodepaycode_parse_error","付款码解析失败"),
    网络接口获取失败("JSL-paycodenet_interface_error","网络接口获取失败"),
    证书加密失败("JSL-paycodecert_encrypt_error","证书加密失败"),
    证书解密失败("JSL-paycodecert_decrypt_error","证书解密失败"),
    证书创建失败("JSL-paycodecert_build_error","证书创建失败"),

    未找到对象信息("JSL-paycodebean_not_found","未找到对象信息");
    /**
     * Used as the exception code, and may also serve as the translation key.
     */
    private String jsl;
    private String description;

    GeneralInternation(String jsl, String description) {
        this.jsl = jsl;
        this.description = description;
    }

    public String getJsl() {
        return jsl;
    }

    public String getDescription() {
        return description;
    }
}
