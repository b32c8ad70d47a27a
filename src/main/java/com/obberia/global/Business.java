/*
 * Performs application-wide startup for the POS app: init stores the application, records the
 * flavor, installs the crash handler, then picks API base addresses and an HTTPS setup for
 * PosWebUtils according to that flavor. The flavor is recorded before FlavorUtil.isHSJ is
 * consulted, so init's order matters. The TLS helpers build socket factories either by pinning the
 * server public key (initSSL) or by trusting a bundled certificate asset. MineHostNameVerifier
 * combines a wildcard host whitelist with the platform's default hostname check. The printer
 * methods route an IPrinter to BillManager or PrinterShcemeManager depending on
 * MyResManager.isCpos.
 */
package com.obberia.global;

import android.app.Application;
import android.text.TextUtils;

import com.obberia.api.PosUrl;
import com.obberia.api.PosWebUtils;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.KgtOpt;
import com.obberia.handler.CrashHandler;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.backgroundtask.PrintByPrintDataThreadUtil;
import com.obberia.service.receipt.BillManager;
import com.obberia.service.receipt.PrinterShcemeManager;
import com.obberia.service.receipt.beans.InnerPrintInfo;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class Business {

    /**
     * 在Application中初始化业务库
     *
     */
    public static void init(Application app, String flavor) {
        // 初始化application级全局变量
        ApplicationUtil.init(app);

        //此处需要传入flavor
        FlavorUtil.setCURRENTFLAVOR(flavor);

        // 异常捕获
        CrashHandler.getInstance().init(app);


        // 按flavor初始化接口地址和https配置
        if (FlavorUtil.isHSJ()) {
            // The fixed acode value is written to preferences every time init runs for this
            // flavor, before any URL choice.
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "acode", "0000");
            // A previously saved URL is required for any hsjInit call; with no saved URL (null or
            // empty) hsjInit is skipped, but the HTTP config below still runs.
            String oldUrl = SharedPreferencesUtil.getString(app, "URL");
            if (!TextUtils.isEmpty(oldUrl)) {
                // Looks up an option row by key and group in the local database; a missing row
                // falls back to the saved URL.
                KgtOpt kgtOpt = CashierFunc.newInstance().selectKgtOpt("selfposnewapiadr", "hsj");
                if (kgtOpt != null) {
                    // The option's address wins only when BaseUtil.isNull rejects it as empty and
                    // it differs from the saved one: saved A with option B gives hsjInit(B), while
                    // an empty option or option A gives hsjInit(A).
                    String newUrl = kgtOpt.getValue();
                    //新地址为空时沿用旧地址，两者不一样时使用新地址
                    if (!BaseUtil.isNull(newUrl)) {
                        //如果都不为空
                        if (!oldUrl.equals(newUrl)) {
                            PosUrl.hsjInit(newUrl);
                        } else {
                            PosUrl.hsjInit(oldUrl);
                        }
                    } else {
                        PosUrl.hsjInit(oldUrl);
                    }
                } else {
                    PosUrl.hsjInit(oldUrl);
                }
            }
            // This flavor gets neither a custom socket factory nor a hostname verifier.
            PosWebUtils.posHttpConfig(false, null, null);
        } else if ("wankl".equals(flavor)) {
            // This is the only flavor that pins the server public key through initSSL(false),
            // which enforces the check; it also gets the whitelist hostname verifier.
            PosUrl.init(true, false, false, false);
            HostnameVerifier hostnameVerifier = new MineHostNameVerifier();
            PosWebUtils.posHttpConfig(false, initSSL(false), hostnameVerifier);
        } else if ("baoli".equals(flavor) || "baolitjin".equals(flavor) || "baolinanchong".equals(flavor)) {
            // All four flags are false for these three flavors, and no TLS customisation is
            // applied.
            PosUrl.init(false, false, false, false);
            PosWebUtils.posHttpConfig(false, null, null);
        } else {
            // Every other flavor passes true first, with the third and fourth flags set only for
            // bjgx and zhongbai respectively; it gets the hostname verifier but the default socket
            // factory.
            PosUrl.init(true, false, "bjgx".equals(flavor), "zhongbai".equals(flavor));
            PosWebUtils.posHttpConfig(false, null, new MineHostNameVerifier());
        }
    }

    /**
     * 初始化xlog日志工具
     */
    public static void initXlog(boolean isDebug, String path, String fileName) {
        LogUtil.setLogLevel(isDebug, path, fileName);
    }

    /**
     * 设置默认打印机（用于自适应打印机情况使用）
     */
    public static void setDefaultPrinter(IPrinter iPrinter){
        // Passes no print info and isHasTotal false, so a CPOS build registers the local printer
        // without extra print info.
        setDefaultPrinter(iPrinter,null,false);
    }

    /**
     * 设置默认打印机（用于自适应打印机情况使用）
     */
    public static void setDefaultPrinter(IPrinter iPrinter, InnerPrintInfo printInfo,boolean isHasTotal){

        // Non-CPOS builds, as decided by package name in MyResManager, hand the printer only to
        // BillManager and ignore printInfo and isHasTotal.
        if (!MyResManager.getInstance().isCpos()) {
            BillManager.i().setInnerPrinter(iPrinter);
        }else {
            PrinterShcemeManager.i().setLocalPrinter(iPrinter,printInfo,isHasTotal);
        }
    }

    /**
     * 获取打印线程（用于自适应打印机）
     */
    public static PrintByPrintDataThreadUtil getThread(){
        return PrintByPrintDataThreadUtil.getInstance();
    }

    /**
     * 启动打印线程（用于自适应打印机）
     */
    public static void startPrintThread(){
        PrintByPrintDataThreadUtil.getInstance();
    }

    /**
     * 停止打印线程（用于自适应打印机）
     */
    public static void stopPrintThread(){
        PrintByPrintDataThreadUtil.getInstance().stopPrintThread();
    }

    /**
     * Each whitelist entry is escaped, its escaped star is turned back into .*, and the result is
     * anchored with ^ and $, so the whole host must match, ignoring case. Example:
     * *.vendor-one.example becomes ^.*\.vendor-one\.example$, which matches api.vendor-one.example
     * but not vendor-one.example, because the literal dot after the star is required. An empty
     * whitelist returns false.
     */
    @SuppressWarnings("SameParameterValue")
    private static boolean checkDomainAllowed(String url, String[] whitelist) {
        for (String domain : whitelist) {
            // String.replace works literally here, swapping the two-character sequence
            // backslash-star for .*; a pattern is compiled per entry on each call.
            Pattern p = Pattern.compile("^" + regexEscape(domain).replace("\\*", ".*") + "$", Pattern.CASE_INSENSITIVE);
            if (p.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a backslash before each listed regex metacharacter, plus space and '#', and copies
     * every other character unchanged; for example a.b* becomes a\.b\*.
     */
    private static String regexEscape(String exp) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < exp.length(); i++) {
            char c = exp.charAt(i);
            switch (c) {
                case ' ':
                case '.':
                case '+':
                case '?':
                case '(':
                case ')':
                case '#':
                case '[':
                case ']':
                case '\\':
                case '^':
                case '$':
                case '{':
                case '}':
                case '|':
                case '*':
                    // Falls through to the append below, so the backslash is immediately followed
                    // by the original character.
                    sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Builds a TLS socket factory whose trust store holds only the certificate read from the
     * server.crt asset, so this factory ignores the platform's default CA set. Any failure,
     * including a missing asset, prints a message and returns null.
     */
    private static SSLSocketFactory trustServerCert(Application context) {
        try {
            // 1. 获取 KeyStore 对象
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store, which must happen before any
            // entry can be set.
            keyStore.load(null, null);
            Certificate cert = getLocalPK(context.getAssets().open("server.crt"));

            keyStore.setCertificateEntry("ca", cert);

            // 3. 初始化一个可以信任「ca」这个 CA 证书的 TrustManager
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);

            // 4. 初始化 SSLContext，让其信任 TrustManager 中的 CA 证书
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered during the handshake.
            sslContext.init(null, factory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();

        } catch (Exception e) {
            System.out.print("trust fail!!!!");
            return null;
        }
    }

    /**
     * 从输入流读取X.509证书
     */
    private static Certificate getLocalPK(InputStream in) throws CertificateException, IOException {
        Certificate result;
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // The stream is closed in finally even when parsing throws; the exception then propagates
        // to the caller.
        try {
            result = cf.generateCertificate(in);
        } finally {
            in.close();
        }
        return result;
    }

    /**
     * @param force true 表示跳过验证
     */
    private static SSLSocketFactory initSSL(final boolean force) {
        // This trust manager ignores the issuer chain and compares the leaf certificate's encoded
        // public key with a fixed hex constant.
        X509TrustManager myX509TrustManager = new X509TrustManager() {
            private static final String PUBKEY_MPOS = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100A64FDCA9FB84977D7FFA3062598F19FA00DC0F4FC8380B5462666D955DFA5407FFEFB857DBE8375060B35AF7C80C0DAAB7B46DB8C6BBAC7FD18701A07525768D8459C0E3F1CD8198EFBE36CAC341360932AECD43EC435F482A10296226E7EC74153D128D08B65CEFC9663B6B63ACE2C7C3640B6A0CE04E59F531D8021A75C4FC7A0C024D3061887A03512C0A89C507A59F449D8DA67DF35825B049F07BEBB2B6B00FC721D47218F83BA8AD04D3168D69A79A1A5898F5A64F73E7F2CF2C760FD275F5B31361C1AC2D77215966823B6AD3EEF99FF6C7BA7164758E0FB51F36DA53DD9542DAFDD28327BAE37C18FDD379CD980DA726DD932D0270B32292167613810203010001";
            private static final String PUBKEY_POSAPI = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100AE3D5864394EFBB946373CB964890B8FD498F4FE71A4307D328B2BB583BE84E4E4C1787A9F8C2B050512EF09917CFD940722DD49231A95B84C7788164EE7E76E7A49481B4246844851C860E33E757B30A39A31B26FE8B97B4CCE45DC670DFC2325B11E37CBB1F9B070EBBB11F23BBAD636826D61CBAA502E7AA5CC9FC4503A22A0138644576F224D429339CA1ABB4D6E623B6F13FA065D043A1C44E9884BE18EF7E7C94E1892725484BB73C4E9CF8DEC422AA9DBDA95BCDFAD477EC8B3A4A6870B72C6A5B5B662F8FF9C51112CE4D020FBCCD83FD27D0B936434613C2E72DC348FAAEF3B0D1F204BBFE4CC924A9631E477EE96B3B8E8487117CE9D8E884773750203010001";

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // With force true, any server chain passes without checks.
                if (force) return;
                // A null chain raises IllegalArgumentException rather than CertificateException.
                if (chain == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                }
                // 校验服务器证书公钥是否为预置公钥
                X509Certificate thisCert = chain[0];
                PublicKey publicKey = thisCert.getPublicKey();
                byte[] encoded = publicKey.getEncoded();
                // The encoded key bytes are read as a positive number and printed in base 16;
                // toString gives lowercase hex, so equalsIgnoreCase is used against the uppercase
                // constant.
                BigInteger bigInteger = new BigInteger(1, encoded);
                String key = bigInteger.toString(16);
                // A mismatch aborts the handshake, and the message carries both the expected key
                // and the received key.
                if (!PUBKEY_POSAPI.equalsIgnoreCase(key)) {
                    throw new CertificateException("checkServerTrusted: Expected public key: "
                            + PUBKEY_POSAPI + ", got public key:" + key);
                }


            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // If SSLContext setup throws, the exception is swallowed and null is returned; init passes
        // that null on to posHttpConfig.
        SSLContext sslContext = null;
        SSLSocketFactory ssf = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{myX509TrustManager}, new SecureRandom());
            ssf = sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }
        return ssf;
    }

    /**
     * In each entry, '*' matches any run of characters, dots included, so it can span several
     * subdomain levels.
     */
    private static final String[] WHITELIST_HOST = {"*.vendor-one.example", "*.vendor-two.example", "*.vendor-three.example", "*.vendor-four.example"};

    /**
     * The whitelist check runs first and short-circuits, so the default verifier only sees hosts
     * that pass the case-insensitive whitelist.
     */
    private static class MineHostNameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The host must be whitelisted and must match the names in the session's certificate.
            return checkDomainAllowed(hostname, WHITELIST_HOST)
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
