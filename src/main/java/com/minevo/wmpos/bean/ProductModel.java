/*
 * One recognition candidate: a class code, its score, and a display name looked up from a
 * class-name list. isEffective compares the score with the minimum from WmAceKG.getModelMinScore.
 */
package com.minevo.wmpos.bean;

import com.minevo.wmpos.WmAceKG;

import java.util.List;

public class ProductModel {
    private final String code;
    private String name;
    private final Float score;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getScore() {
        return score;
    }

    /**
     * Expects "code=score", for example "3=0.87". Text that does not split into exactly two parts
     * throws RuntimeException, and a non-numeric score throws NumberFormatException.
     */
    public ProductModel(List<String> classNames, String info) {
        String[] strings = info.split("=");
        if (strings == null || strings.length != 2) {
            throw new RuntimeException("模型返回格式非法: " + info);
        }
        this.code = strings[0];
        this.score = Float.valueOf(strings[1]);
        Integer intCode = null;
        try{
            intCode = Integer.valueOf(this.code);
        }catch (Exception e){}
        //从1开始计数
        if (intCode!=null && intCode > 0 && intCode <= classNames.size()) {
            this.name = classNames.get(intCode - 1);
        } else {
            this.name = "";
        }
    }

    public ProductModel(String code, Float score) {
        this.code = code;
        this.score = score;
    }

    public boolean isEffective() {
        // Strictly greater: a score equal to the minimum is not effective, and a null score from
        // the two-argument constructor never is.
        if (this.score!=null && this.score.floatValue() > WmAceKG.getModelMinScore()) {
            return true;
        } else {
            return false;
        }
    }
}
