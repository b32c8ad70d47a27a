/*
 * Answers yes/no questions about a payment method and picks which code to record for a payment
 * under the active build flavor. Most checks are static equality tests against constants or
 * literal names. Several accept both an HSJ code (a short string such as "00") and the longer
 * default code, so a payment saved under either flavor is recognised. The bank and card checks
 * compare against Chinese display names instead of codes. The getPay methods go the other way:
 * they return the HSJ code when FlavorUtil.isHSJ() is true. getPayHzf and getiotHzf also read a
 * stored setting or the sale config to choose between the two HSJ HZF codes.
 */
package com.obberia.service.payment;

import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

public class PosPayment {

    // 微信
    public static final String PAY_WX = "WX";
    // 支付宝
    public static final String PAY_ZFB = "ZFB";
    private static final String PAY_CKZF = "CKZF";
    /**
     * Second HSJ code for HZF. isHZF accepts it next to "0X" and "HZF", and getPayHzf returns it
     * when code_config is 0.
     */
    private static final String PAY_HSJ_HZF1 = "0Q";

    private static final String PAY_LKLQR = "LKLQR";
    private static final String PAY_LKLBC = "LKLBC";
    private static final String PAY_UBC = "UBC";
    private static final String PAY_CCBL = "CCBL";
    private static final String PAY_CCBUBQR = "CCBUBQR";
    private static final String PAY_CCBQR = "CCBQR";
    private static final String PAY_CCBDC = "CCBDC";
    private static final String PAY_BCA = "BCA";
    private static final String PAY_BCB = "BCB";

    private static final String PAY_FACE = "FACE";
    private static final String PAY_MZK = "MZK";
    public static final String PAY_MTTG_HSJ = "0Z";
    public static final String PAY_KSQ_HSJ = "0V";
    // 美团团购券
    private static final String PAY_MTTG = "MTTG";
    private static final String PAY_MYQ = "MYQ";
    private static final String PAY_DYQ = "DYQ";
    // 聚合团购
    public static final String PAY_JHTG = "JHTG";
    public static final String PAY_JHTG_HSJ = "BB";
    // 优惠券
    private static final String PAY_YHQ = "YHQ";
    // 积分
    public static final String PAY_JF = "JF";
    // HSJ 版本的刷脸支付编码
    private static final String PAY_FF = "FF";
    // 现金
    public static final String PAY_CSH = "CSH";
    private static final String PAY_DJQ = "DJQ";
    private static final String PAY_CRD = "CRD";
    private static final String PAY_QP = "QP";
    private static final String PAY_CIT = "CIT";
    private static final String PAY_HSJ_MYWX = "Q1";
    private static final String PAY_HSJ_MYZFB = "Q3";
    public static final String PAY_HYQB = "HYQB";
    public static final String PAY_HSJ_HYQB = "01";

    public static final String PAY_HZF = "HZF";
    public static final String PAY_HSJ_HZF = "0X";

    private static final String PAY_CRD_HSJ = "02";
    // HSJ 版本的积分支付编码
    public static final String PAY_HSJ_JF = "03";
    // HSJ 版本的现金支付编码
    public static final String PAY_HSJ_CSH = "00";

    private static final String PAY_ZQ = "09";

    public static final String PAY_DYQ_HSJ="0R";

    /**
     * The meaning runs opposite to a true/false flag: 0 means enabled and 1 means disabled.
     */
    public static final int PAY_STATUS_ENABLE = 0;
    public static final int PAY_STATUS_DISABLE = 1;


    /**
     * Each equality test calls equals on the constant, so a null payment returns false instead of
     * throwing.
     */
    public static boolean isCIT(String payment) {
        return PAY_CIT.equals(payment);
    }

    /**
     * True for the two card and QR names or for the isQuanMinHui name. isYBQP and isYBBank each
     * test one of these names.
     */
    public static boolean isYingBinLG(String payment) {
        return "银联卡".equals(payment) || "云闪付".equals(payment) || isQuanMinHui(payment);
    }

    public static boolean isYBQP(String payment) {
        return "云闪付".equals(payment);
    }

    public static boolean isYBBank(String payment) {
        return "银联卡".equals(payment);
    }

    /**
     * Uses the same names as isLkl and isCCB combined, but repeats the list instead of calling
     * them. A name added to either of those methods is not picked up here.
     */
    public static boolean isLKLOrCCB(String payment) {
        return "银行卡B".equals(payment) || "拉卡拉-银行卡".equals(payment) || "拉卡拉-扫码付".equals(payment) || "建行-扫码付".equals(payment)|| "龙支付".equals(payment)|| "银联二维码".equals(payment) || "聚合支付".equals(payment);
    }

    public static boolean isLkl(String payment) {
        return "拉卡拉-银行卡".equals(payment) || "拉卡拉-扫码付".equals(payment);
    }

    public static boolean isCCB(String payment) {
        return "银行卡B".equals(payment) || "建行-扫码付".equals(payment) || "龙支付".equals(payment)|| "银联二维码".equals(payment)|| "聚合支付".equals(payment);
    }

    public static boolean isICBC(String payment) {
        return "银行卡A".equals(payment) || "银行卡C".equals(payment) || "扫码支付".equals(payment);
    }

    /**
     * Covers the isSDScan name plus one card name.
     */
    public static boolean isSD(String payment) {
        return "云收银".equals(payment) || "银行卡E".equals(payment);
    }
    public static boolean isQuanMinHui(String payment) {
        return "全民惠".equals(payment);
    }
    public static boolean isSDScan(String payment) {
        return "云收银".equals(payment);
    }
    /**
     * The union of isHzCard and isHzScan.
     */
    public static boolean isHZ(String payment) {
        return "银行卡F".equals(payment) || "汉中-扫码付".equals(payment);
    }
    public static boolean isHzCard(String payment) {
        return "银行卡F".equals(payment);
    }
    public static boolean isHzScan(String payment) {
        return "汉中-扫码付".equals(payment);
    }
    public static boolean isZQ(String payment) {
        return PAY_ZQ.equals(payment);
    }

    /**
     * Accepts both the HSJ code "FF" and the default "FACE", whichever flavor recorded the
     * payment.
     */
    public static boolean isFace(String payment) {
        return PAY_FF.equals(payment)||PAY_FACE.equals(payment);
    }

    public static boolean isJF(String payment) {
        return PAY_HSJ_JF.equals(payment)||PAY_JF.equals(payment);
    }

    public static boolean isCash(String payment) {
        return PAY_HSJ_CSH.equals(payment)||PAY_CSH.equals(payment);
    }

    public static boolean isCrd(String payment) {
        return PAY_CRD_HSJ.equals(payment)||PAY_CRD.equals(payment);
    }
    public static boolean isWX(String payment){
        return PAY_WX.equals(payment);
    }
    public static boolean isYHQ(String payment){
        return PAY_YHQ.equals(payment);
    }
    public static boolean isHYZF(String payment){
        return PAY_HSJ_HYQB.equals(payment)||PAY_HYQB.equals(payment);
    }
    public static boolean isMZK(String payment){
        return PAY_MZK.equals(payment);
    }
    public static boolean isZFB(String payment){
        return PAY_ZFB.equals(payment);
    }
    /**
     * Accepts all three HZF codes. getMarketFindHzf accepts only two of them, leaving out "0Q".
     */
    public static boolean isHZF(String payment){
        return PAY_HSJ_HZF.equals(payment)||PAY_HSJ_HZF1.equals(payment)||PAY_HZF.equals(payment);
    }
    public static boolean isCKZF(String payment){
        return PAY_CKZF.equals(payment);
    }
    public static boolean isDJQ(String payment){
        return PAY_DJQ.equals(payment);
    }
    public static boolean isMTQ(String payment){
        return PAY_MTTG.equals(payment);
    }
    public static boolean isMYQ(String payment){
        return PAY_MYQ.equals(payment);
    }
    public static boolean isDYQ(String payment){
        return  PAY_DYQ.equals(payment);
    }
    public static boolean isJHTG(String payment){
        return  PAY_JHTG.equals(payment) || PAY_JHTG_HSJ.equals(payment);
    }
    public static boolean isMYWX(String payment){
        return PAY_HSJ_MYWX.equals(payment);
    }
    public static boolean isMYZFB(String payment){
        return PAY_HSJ_MYZFB.equals(payment);
    }

    /**
     * Unlike the other checks, this calls a method on payment, so a null argument throws
     * NullPointerException. It matches by prefix: "ZDY" and "ZDY12" both return true.
     */
    public static boolean isSelfDefine(String payment){
        return payment.startsWith("ZDY");
    }

    /**
     * Flavor switch. Under HSJ this returns "03", otherwise "JF". getPayCrd, getPayCsh, getPayHyqb
     * and getPayFace follow the same pattern.
     */
    public static String getPayJf(){
        return FlavorUtil.isHSJ() ? PAY_HSJ_JF : PAY_JF;
    }
    public static String getPayCrd(){
        return FlavorUtil.isHSJ() ? PAY_CRD_HSJ : PAY_CRD;
    }
    public static String getPayCsh(){
        return FlavorUtil.isHSJ() ? PAY_HSJ_CSH : PAY_CSH;
    }
    /**
     * A non-HSJ build returns "HZF" before any setting is read. Under HSJ, the stored int
     * code_config picks the code: 0 gives "0Q", any other value gives "0X".
     */
    public static String getPayHzf(){
        if (!FlavorUtil.isHSJ()){
            return PAY_HZF;
        }
        int codeType= SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"code_config");
        return FlavorUtil.isHSJ() ? codeType==0?PAY_HSJ_HZF1:PAY_HSJ_HZF : PAY_HZF;
    }
    public static String getPayHyqb(){
        return FlavorUtil.isHSJ() ? PAY_HSJ_HYQB : PAY_HYQB;
    }
    public static String getPayFace(){
        return FlavorUtil.isHSJ() ? PAY_FF : PAY_FACE;
    }
    /**
     * Not gated by flavor. An IoT payment setting of 0 gives "0X" and any other value gives "0Q".
     * This is the reverse of getPayHzf, where 0 gives "0Q".
     */
    public static String getiotHzf(){
        return BaseUtil.getSaleConfig().getIotPayment()==0 ? PAY_HSJ_HZF : PAY_HSJ_HZF1;
    }
    /**
     * A true result means the payment is "0X" or "HZF". "0Q" returns false here even though isHZF
     * treats it as HZF.
     */
    public static boolean getMarketFindHzf(String payment){
        return PAY_HSJ_HZF.equals(payment) || PAY_HZF.equals(payment);
    }

    /**
     * Always returns the default HZF code, whatever the flavor.
     */
    public static String getObberiaHzf(){return PAY_HZF;}
    /**
     * These getters, down to getPayZq, return fixed constants and ignore the flavor.
     */
    public static String getPayCkzf(){
        return PAY_CKZF;
    }
    public static String getPayMzk(){
        return PAY_MZK;
    }
    public static String getPayWx(){
        return PAY_WX;
    }
    public static String getPayYhq(){
        return PAY_YHQ;
    }
    public static String getPayZfb(){
        return PAY_ZFB;
    }
    /**
     * Returns the two-character code "09" under every flavor.
     */
    public static String getPayZq(){
        return PAY_ZQ;
    }
}
