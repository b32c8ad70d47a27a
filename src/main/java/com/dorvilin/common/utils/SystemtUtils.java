/*
 * Checks network reachability by running the system ping command and reading its output. isWindows
 * picks the variant: on Windows, checkWinNetworkState looks for a "TTL" line in GBK output;
 * elsewhere, checkCentosNetworkState runs ping with a time limit and looks for reply lines.
 * checkNetwork parses the Windows Chinese summary into a NetWork holder. Each ping method refuses
 * a host starting with "-", and each builds its command with command(), which puts the host in its
 * own argument.
 */
package com.dorvilin.common.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang3.StringUtils;

public class SystemtUtils {


    /**
     * The -w value is the second placeholder and takes the seconds argument.
     */
    private static final String CENTOS_PING_FROMAT = "ping %s -w %s";

    /**
     * No count or time option is passed, so ping's own defaults apply on Windows.
     */
    private static final String WIN_PING_FORMAT = "ping %s";

    /**
     * 系统辨识
     */
    public static boolean isWindows(){
        boolean win = false;
        //获取操作系统名称
        String os = System.getProperties().getProperty("os.name").toUpperCase();
        if(os.indexOf("WINDOWS")!= -1){
            win = true;
        }
        return win;
    }

    /**
     * 通过 ping 获取网络统计信息（解析 Windows 中文输出）
     */
    public static NetWork checkNetwork(String link){
        NetWork work = null;
        Runtime runtime = Runtime.getRuntime();
        InputStream istr = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        // A host starting with "-" would be read by ping as an option, so it is rejected with null
        // before anything runs.
        if (StringUtils.startsWith(link, "-")) {
            return null;
        }
        try{
            Process process = runtime.exec(command(WIN_PING_FORMAT,link));
            // 获取网络连接输入流
            istr = process.getInputStream();
            // Output is decoded as GBK, matching the Chinese console text that the parsing below
            // expects.
            inputStreamReader = new InputStreamReader(istr, "GBK");
            // 读取显示行
            bufferedReader = new BufferedReader(inputStreamReader);

            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null){
                // Lines are joined without separators, so the summary fields are searched in one
                // continuous string.
                sb.append(line);
            }
            // 成功特殊字符 TTL
            if(StringUtils.isNotBlank(sb) && sb.indexOf("TTL")>0){
                work = new NetWork();
                // Each field is found by splitting on its label and reading up to the next
                // delimiter. After "数据包: 已发送 =" the text starts " 4，已接收 = 4，…", so the part before
                // the full-width comma trims to 4. Each later label is searched only in what
                // remains.
                String strs = sb.toString().split("数据包: 已发送 =")[1];
                work.setSendCount(Integer.parseInt(strs.substring(0, strs.indexOf("，")).trim()));

                strs = strs.split("已接收 =")[1];
                work.setAcceptCount(Integer.parseInt(strs.substring(0, strs.indexOf("，")).trim()));


                strs = strs.split("丢失 =")[1];
                // The loss count is read up to "(" rather than up to a comma.
                work.setLoseCount(Integer.parseInt(strs.substring(0, strs.indexOf("(")).trim()));


                strs = strs.split("最短 =")[1];
                // Times are read up to "ms", so "最短 = 1ms" gives 1.
                work.setMinTime(Integer.parseInt(strs.substring(0, strs.indexOf("ms")).trim()));


                strs = strs.split("最长 =")[1];
                work.setMaxTime(Integer.parseInt(strs.substring(0, strs.indexOf("ms")).trim()));


                strs = strs.split("平均 =")[1];
                work.setAvgTime(Integer.parseInt(strs.substring(0, strs.indexOf("ms")).trim()));
            }
        }catch (IOException e){
            // Only IOException is caught. A missing label or a non-number makes split or parseInt
            // throw to the caller, though finally still closes the streams.
            e.printStackTrace();
        }finally {
           close(istr,inputStreamReader,bufferedReader);
        }
        return work;
    }


    /**
     * 百度网络连通性测试
     */
    public static boolean checkBaiduState(){
        return checkNetworkState("baidu.com");
    }

    /**
     * 网络连通性测试
     */
    public static boolean checkNetworkState(String link){
        // Defaults to a 10-second limit, which only the non-Windows check uses.
        return checkNetworkState(link, 10);
    }

    public static boolean checkNetworkState(String link,int second){
        // On Windows the seconds argument is ignored.
        return isWindows() ? checkWinNetworkState(link) : checkCentosNetworkState(link, second);
    }

    /**
     * Windows 下通过 ping 检查连通性
     */
    public static boolean checkWinNetworkState(String link){
        Runtime runtime = Runtime.getRuntime();
        InputStream istr = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        if (StringUtils.startsWith(link, "-")) {
            return false;
        }
        try{
            Process process = runtime.exec(command(WIN_PING_FORMAT,link));
            // 获取网络连接输入流
            istr = process.getInputStream();
            inputStreamReader = new InputStreamReader(istr, "GBK");
            // 读取显示行
            bufferedReader = new BufferedReader(inputStreamReader);


            // The link parameter is reused to hold each output line. The first line containing
            // "TTL" returns true, and finally still closes the readers.
            while ((link= bufferedReader.readLine()) != null){
                // 成功特殊字符 TTL
                if(link.contains("TTL")){
                    return true;
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
           close(istr,inputStreamReader,bufferedReader);
        }
        return false;
    }

    /**
     * Linux 下通过 ping 检查连通性
     */
    public static boolean checkCentosNetworkState(String link,int second){
        boolean flag = false;
        // 使用ping 命令检查连通性
        Runtime runtime = Runtime.getRuntime();
        BufferedReader result = null;
        if (StringUtils.startsWith(link, "-")) {
            return false;
        }
        try {
            // With host h and 10 seconds, the argument array is [ping, h, -w, 10].
            Process proc = runtime.exec(command(CENTOS_PING_FROMAT,link,second));
            if (proc == null){
                return false;
            }
            result = new BufferedReader(new InputStreamReader(proc.getInputStream(),"UTF-8"));
            // Each line is printed to stdout. A line matches when it reads "bytes from" starting
            // at index 3, as in "64 bytes from …" where "64 " fills indexes 0 to 2, or when it
            // starts with "from". The first match returns true.
            while ((link= result.readLine()) != null){
                // 显示内容
                System.out.println(link);
                // 形如 "64 bytes from ..." 的响应行
                if(link.startsWith("bytes from",3)){
                    flag = true;
                    return true;
                }
                // 以 from 开头的响应行
                if(link.startsWith("from")){
                    flag = true;
                    return true;
                }
            }
            // Reaching the end of the output without a reply line gives false.
            return flag;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (result != null) {
                try {
                    result.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * 按格式拆分命令，每个占位符替换为单独的参数
     */
    private static String[] command(String format, Object... args) {
        // Splitting on single spaces and swapping each "%s" token for the next argument keeps
        // every argument a single array element, so a host containing spaces is never split into
        // several arguments. For example, "ping %s -w %s" with h and 10 gives [ping, h, -w, 10].
        String[] parts = format.split(" ");
        int next = 0;
        for (int i = 0; i < parts.length; i++) {
            if ("%s".equals(parts[i])) {
                parts[i] = String.valueOf(args[next++]);
            }
        }
        return parts;
    }

    /**
     * 统一关闭
     */
    private static void close(InputStream istr,InputStreamReader inputStreamReader,BufferedReader bufferedReader){
        // Closes in the given order and skips nulls, so it can run when only some streams were
        // opened; an IOException is printed, not thrown.
        try {
            if(istr!=null){
                istr.close();
            }
            if(inputStreamReader!=null){
                inputStreamReader.close();
            }
            if(bufferedReader!=null){
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 实体类封装
     */
    public static class NetWork{
        /**
         * 数据包: 已发送
         */
        private int sendCount;

        /**
         * 已接收
         */
        private int acceptCount;

        /**
         * 丢失
         */
        private int loseCount;

        /**
         * 最长
         */
        private int maxTime;

        /**
         * 最短
         */
        private int minTime;

        /**
         * 平均
         */
        private int avgTime;

        public int getSendCount() {
            return sendCount;
        }

        public void setSendCount(int sendCount) {
            this.sendCount = sendCount;
        }

        public int getAcceptCount() {
            return acceptCount;
        }

        public void setAcceptCount(int acceptCount) {
            this.acceptCount = acceptCount;
        }

        public int getLoseCount() {
            return loseCount;
        }

        public void setLoseCount(int loseCount) {
            this.loseCount = loseCount;
        }

        public int getMaxTime() {
            return maxTime;
        }

        public void setMaxTime(int maxTime) {
            this.maxTime = maxTime;
        }

        public int getMinTime() {
            return minTime;
        }

        public void setMinTime(int minTime) {
            this.minTime = minTime;
        }

        public int getAvgTime() {
            return avgTime;
        }

        public void setAvgTime(int avgTime) {
            this.avgTime = avgTime;
        }
    }


}
