/*
 * Holds one parsed scale frame as raw strings and turns them into display text. updata splits a
 * comma-separated frame and fills the five fields only when it has at least six parts. The getters
 * map status letters to words and format the two weight fields to three decimals.
 */
package com.mobile.qihuasdk.weight;

import java.text.DecimalFormat;

public class WeightInfo {
    // 净重
    private String sWeight;
    // 皮重
    private String sTareWeight; // 1-8
    // 零位信号
    private String sZero;
    // 去皮信号
    private String sTare;
    //稳定信号
    private String sStatus;

    /**
     * 重量表信息
     */
    public WeightInfo() {
        super();
    }

    /**
     * 重量表信息
     */
    public WeightInfo(String sData) {
        super();
        updata(sData);
    }

    /**
     * 重量表信息
     */
    public void updata(String sData) {
        String[] sArr = sData.split(",");
        // Six parts are required even though only five are read; input such as "a,b,c,d,e" leaves
        // every field at its previous value.
        if (sArr.length >= 6) {
            sTareWeight = sArr[0]; // 皮重
            sWeight = sArr[1]; // 净重
            sZero = sArr[2]; // 零位信号 Z为零位 N非零位
            sTare = sArr[3]; // 去皮信号 N去皮 G非去皮
            sStatus = sArr[4]; // 稳定信号 S稳定 N不稳定
        }
    }

    public String getsZero() {
        //零位信号 Z为零位 N非零位
        String sZeroStr;
        // A switch on a null String throws, so these getters need a successful updata first.
        switch (sZero) {
            case "Z":
                sZeroStr = "Zero";
                break;
            case "N":
                sZeroStr = "UnZero";
                break;
            default:
                sZeroStr = "Error";
                break;
        }
        return sZeroStr;
    }

    public String getsTare() {
        // 去皮信号 N去皮 G非去皮
        String sTareStr;
        switch (sTare) {
            case "G":
                sTareStr = "UnTare";
                break;
            case "N":
                sTareStr = "Tare";
                break;
            default:
                sTareStr = "Error";
                break;
        }

        return sTareStr;
    }

    public String getsStatus() {
        // 稳定信号 S稳定 N不稳定
        String sStatusStr;
        switch (sStatus) {
            case "S":
                sStatusStr = "Status";
                break;
            case "N":
                sStatusStr = "UnStatus";
                break;
            default:
                sStatusStr = "Error";
                break;
        }

        return sStatusStr;
    }

    public String getsWeight() {
        // Keeps the first eight characters and formats them with three decimals; for example
        // "0001.500" parses to 1.5 and gives "1.500". A field shorter than eight characters makes
        // substring throw.
        String sWeightNum = sWeight.substring(0, 8);
        DecimalFormat df = new DecimalFormat("0.000");
        String sWeightStr = df.format(Double.parseDouble(sWeightNum));
        return sWeightStr;
    }

    public String getsTareWeight() {
        // Drops the first character, which is the '=' of a frame starting with "=+", and keeps the
        // next eight; for example "=+002.250" gives "+002.250", then 2.25, then "2.250".
        String sTareWeightNum = sTareWeight.substring(1, 9);
        DecimalFormat df = new DecimalFormat("0.000");
        String sTareWeightStr = df.format(Double.parseDouble(sTareWeightNum));
        return sTareWeightStr;
    }
}
