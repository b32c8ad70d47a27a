/*
 * Holds the takeout setting flags and the bill print count, plus a nested print-layout bean built
 * from local option rows. generateHsjTakeoutPrintConfigBean reads each option through
 * CashierFunc.selectPosOpt under the group "hsj". Where a row or a number is missing it falls back
 * to zero, empty strings or false, and only after all reads does it store a new
 * HsjTakeoutPrintConfigBean. Any exception during that pass is logged and leaves the stored print
 * bean as it was, which is null until a build succeeds or the setter is called.
 * getPrintwxBillCountIntValue turns the string print count into an int.
 */
package com.obberia.bean;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.PosOpt;
import com.obberia.library.helper.LogUtil;

import java.util.Arrays;

/**
 * 外卖配置实体类
 */
public class HsjTakeoutConfigBean {
    private boolean mFMInterface;

    /**
     * 是否开启处理外卖订单
     */
    private boolean mAutoprocwmorder;

    /**
     * 是否打开外卖自动打印
     */
    private boolean mJdxAutoPrint;

    /**
     * 外卖自动打印份数
     */
    private String mPrintwxBillCount;

    private boolean mWMAftOnAutoPrnOrDeal;


    /**
     * 打印相关自定义配置
     */
    private HsjTakeoutPrintConfigBean mHsjTakeoutPrintConfigBean;

    public boolean isFMInterface() {
        return mFMInterface;
    }

    public void setFMInterface(boolean FMInterface) {
        mFMInterface = FMInterface;
    }

    public boolean isAutoprocwmorder() {
        return mAutoprocwmorder;
    }

    public void setAutoprocwmorder(boolean autoprocwmorder) {
        mAutoprocwmorder = autoprocwmorder;
    }

    public boolean isJdxAutoPrint() {
        return mJdxAutoPrint;
    }

    public void setJdxAutoPrint(boolean jdxAutoPrint) {
        mJdxAutoPrint = jdxAutoPrint;
    }

    public String getPrintwxBillCount() {
        return mPrintwxBillCount;
    }

    public void setPrintwxBillCount(String printwxBillCount) {
        mPrintwxBillCount = printwxBillCount;
    }

    /**
     * Parses the stored count with Integer.parseInt: "2" gives 2, while null, "" or "2.5" throw,
     * get logged and give 0. Callers always receive an int, and 0 covers both "no usable count"
     * and a stored "0".
     */
    public int getPrintwxBillCountIntValue() {
        int printCount = 0;
        try {
            printCount = Integer.parseInt(getPrintwxBillCount());
        } catch (Exception e) {
            LogUtil.E("mPrintwxBillCount: " + getPrintwxBillCount() + " 转换成int出错，需要打印的存根份数不允许是非整数。出错返回0。");
        }
        return printCount;
    }

    public boolean isWMAftOnAutoPrnOrDeal() {
        return mWMAftOnAutoPrnOrDeal;
    }

    public void setWMAftOnAutoPrnOrDeal(boolean WMAftOnAutoPrnOrDeal) {
        mWMAftOnAutoPrnOrDeal = WMAftOnAutoPrnOrDeal;
    }
    public HsjTakeoutPrintConfigBean getHsjTakeoutPrintConfigBean() {
        return mHsjTakeoutPrintConfigBean;
    }

    public void setHsjTakeoutPrintConfigBean(HsjTakeoutPrintConfigBean mHsjTakeoutPrintConfigBean) {
        this.mHsjTakeoutPrintConfigBean = mHsjTakeoutPrintConfigBean;
    }
    /**
     * 一些订单的打印设置初始化
     */
    public void generateHsjTakeoutPrintConfigBean() {
        // The whole build runs inside one try block. A failure at any step drops every value read
        // so far, and the stored print bean is not replaced.
        try {
            //默认为0
            int headLineCount = 0;
            // Each count follows the same pattern: a missing row or a value that isNumber rejects
            // keeps the default 0, so text such as "abc" never reaches Integer.parseInt.
            PosOpt headLineCountOpt = CashierFunc.newInstance().selectPosOpt("HeadLineCount", "hsj");
            if (headLineCountOpt != null) {
                String headLineCountOptValue = headLineCountOpt.getValue();
                if (isNumber(headLineCountOptValue)) {
                    headLineCount = Integer.parseInt(headLineCountOptValue);
                }
            }

            //默认为0
            int tailLineCount = 0;
            PosOpt tailLineCountOpt = CashierFunc.newInstance().selectPosOpt("TailLineCount", "hsj");
            if (tailLineCountOpt != null) {
                String tailLineCountOptValue = tailLineCountOpt.getValue();
                if (isNumber(tailLineCountOptValue)) {
                    tailLineCount = Integer.parseInt(tailLineCountOptValue);
                }
            }

            //头部打印内容实体
            String[] head = new String[headLineCount - 1 < 0 ? 0 : headLineCount - 1];
            //尾部打印内容实体
            String[] tail = new String[tailLineCount];

            //默认都为空字符串
            //订单头部打印内容1开始
            for (int i = 1; i < headLineCount; i++) {
                // Head keys start at HEAD2 because the loop starts at i = 1 and writes to slot i -
                // 1. With HeadLineCount 3 the array has 2 slots, filled from HEAD2 and HEAD3. A
                // count of 0 or 1 gives an empty array and no lookups.
                String headKey = "HEAD" + (i + 1);
                PosOpt headLineCountOpt2 = CashierFunc.newInstance().selectPosOpt(headKey, "hsj");
                if (headLineCountOpt2 != null) {
                    String headLineCountOptValue = headLineCountOpt2.getValue();
                    // Every literal "[1]" in the stored text is removed before the text is kept. A
                    // row whose value is null throws here, and the outer catch aborts the whole
                    // build.
                    headLineCountOptValue = headLineCountOptValue.replace("[1]", "");//去掉可能会有的默认关键字
                    head[i - 1] = headLineCountOptValue;
                } else {
                    // An absent row still fills its slot with an empty string, so no slot of the
                    // array is left null.
                    head[i - 1] = "";
                }
            }
            //订单尾部打印内容0开始
            for (int i = 0; i < tailLineCount; i++) {
                // Tail keys use this mixed-case prefix and start at Tail1, one per slot:
                // TailLineCount 2 reads Tail1 and Tail2 into tail[0] and tail[1]. A negative
                // TailLineCount makes the array allocation above throw, and the outer catch logs
                // it.
                String tailKey = "Tail" + (i + 1);
                PosOpt tailLineCountOpt2 = CashierFunc.newInstance().selectPosOpt(tailKey, "hsj");
                if (tailLineCountOpt2 != null) {
                    String tailLineCountOptValue = tailLineCountOpt2.getValue();
                    tailLineCountOptValue = tailLineCountOptValue.replace("[1]", "");//去掉可能会有的默认关键字
                    tail[i] = tailLineCountOptValue;
                } else {
                    tail[i] = "";
                }
            }

            //默认为0，订单头部空字段行数
            int headFeed = 0;
            // HEADFEED and FEEDLINE use the same default-0 pattern. A value such as "1.5" passes
            // isNumber but then fails Integer.parseInt, which ends the build through the outer
            // catch.
            PosOpt headFeedOpt = CashierFunc.newInstance().selectPosOpt("HEADFEED", "hsj");
            if (headFeedOpt != null) {
                String headFeedOptValue = headFeedOpt.getValue();
                if (isNumber(headFeedOptValue)) {
                    headFeed = Integer.parseInt(headFeedOptValue);
                }
            }

            //默认为0，订单底部空字段行数
            int footFeed = 0;
            PosOpt footFeedOpt = CashierFunc.newInstance().selectPosOpt("FEEDLINE", "hsj");
            if (footFeedOpt != null) {
                String footFeedOptValue = footFeedOpt.getValue();
                if (isNumber(footFeedOptValue)) {
                    footFeed = Integer.parseInt(footFeedOptValue);
                }
            }

            //默认为false，是否外卖名称单独一行
            boolean isWMNameSingleLine = false;
            PosOpt WMNameOpt = CashierFunc.newInstance().selectPosOpt("WMName", "hsj");
            if (WMNameOpt != null) {
                String headFeedOptValue = WMNameOpt.getValue();
                // Only the exact string "YES" turns this on. "yes", "Y" or a null value all leave
                // it false, since equals is called on the literal.
                isWMNameSingleLine = "YES".equals(headFeedOptValue);
            }

            //默认为false，是否微信名称单独一行
            boolean isWXNameSingleLine = false;
            PosOpt WXNameOpt = CashierFunc.newInstance().selectPosOpt("WXName", "hsj");
            if (WXNameOpt != null) {
                String headFeedOptValue = WXNameOpt.getValue();
                isWXNameSingleLine = "YES".equals(headFeedOptValue);
            }

            // The bean is assembled only after every lookup has succeeded, so a stored print bean
            // always carries a full set of values from one pass.
            HsjTakeoutPrintConfigBean bean = new HsjTakeoutPrintConfigBean();
            bean.setHeadLineContent(head);
            bean.setTailLineContent(tail);
            bean.setHeadFeed(headFeed);
            bean.setFeedLine(footFeed);
            bean.setWMNameSingleLine(isWMNameSingleLine);
            bean.setWXNameSingleLine(isWXNameSingleLine);

            setHsjTakeoutPrintConfigBean(bean);
        } catch (Exception e) {
            LogUtil.w("初始化PosOpt外卖打印信息出错  ---> ", e);
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, decimals included. Null or unparseable text
     * throws inside the try, so the method returns false for it.
     */
    private boolean isNumber(String numStr) {
        try {
            Double.parseDouble(numStr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The nested print bean is printed through its own toString, or as null before any build.
     */
    @Override
    public String toString() {
        return "HsjTakeoutConfigBean{" +
                "mFMInterface=" + mFMInterface +
                ", mAutoprocwmorder=" + mAutoprocwmorder +
                ", mJdxAutoPrint=" + mJdxAutoPrint +
                ", mPrintwxBillCount='" + mPrintwxBillCount + '\'' +
                ", mWMAftOnAutoPrnOrDeal=" + mWMAftOnAutoPrnOrDeal +
                ", mHsjTakeoutPrintConfigBean=" + mHsjTakeoutPrintConfigBean +
                '}';
    }

    /**
     * Holds the resolved print layout. The setters keep array references as given, so later
     * changes to an array passed in or returned also show through this bean.
     */
    public static class HsjTakeoutPrintConfigBean {
        private String[] mHeadLineContent;//头部打印内容
        private String[] mTailLineContent;//尾部打印内容
        private int headFeed;//头部空字段行数
        private int feedLine;//底部空字段行数
        private boolean isWMNameSingleLine;//外卖名称单独一行
        private boolean isWXNameSingleLine;//微信名称单独一行

        public String[] getHeadLineContent() {
            return mHeadLineContent;
        }

        public void setHeadLineContent(String[] headLineContent) {
            mHeadLineContent = headLineContent;
        }

        public String[] getTailLineContent() {
            return mTailLineContent;
        }

        public void setTailLineContent(String[] tailLineContent) {
            mTailLineContent = tailLineContent;
        }

        public int getHeadFeed() {
            return headFeed;
        }

        public void setHeadFeed(int headFeed) {
            this.headFeed = headFeed;
        }

        public int getFeedLine() {
            return feedLine;
        }

        public void setFeedLine(int feedLine) {
            this.feedLine = feedLine;
        }

        public boolean isWMNameSingleLine() {
            return isWMNameSingleLine;
        }

        public void setWMNameSingleLine(boolean WMNameSingleLine) {
            isWMNameSingleLine = WMNameSingleLine;
        }

        public boolean isWXNameSingleLine() {
            return isWXNameSingleLine;
        }

        public void setWXNameSingleLine(boolean WXNameSingleLine) {
            isWXNameSingleLine = WXNameSingleLine;
        }

        /**
         * Arrays.toString prints the array contents rather than its identity, and prints null for
         * an array never set.
         */
        @Override
        public String toString() {
            return "HsjTakeoutPrintConfigBean{" +
                    "mHeadLineContent=" + Arrays.toString(mHeadLineContent) +
                    ", mTailLineContent=" + Arrays.toString(mTailLineContent) +
                    ", headFeed=" + headFeed +
                    ", feedLine=" + feedLine +
                    ", isWMNameSingleLine=" + isWMNameSingleLine +
                    ", isWXNameSingleLine=" + isWXNameSingleLine +
                    '}';
        }
    }
}
