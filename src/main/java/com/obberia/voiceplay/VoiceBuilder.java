/*
 * Holds the settings for one voice announcement: opening phrases, an amount, a unit and two flags.
 * Values are gathered on the nested Builder and assigned to a new VoiceBuilder by builder(); there
 * are no setters, so the fields keep those values once built.
 */
package com.obberia.voiceplay;

public class VoiceBuilder {

    private String[] start;
    private String money;
    private String unit;
    private boolean checkNum;
    private boolean noNumber; //不播放数字

    public String[] getStart() {
        return start;
    }

    public String getMoney() {
        return money;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isCheckNum() {
        return checkNum;
    }

    public boolean isNoNumber() {
        return noNumber;
    }

    public VoiceBuilder(Builder builder) {
        start = builder.start;
        money = builder.money;
        unit = builder.unit;
        checkNum = builder.checkNum;
        noNumber = builder.noNumber;
    }

    public static class Builder {
        private String[] start;
        private String money;
        private String unit;
        private boolean checkNum;
        private boolean noNumber;


        /**
         * The varargs array is stored as given, not copied, and calling start() with no arguments
         * stores an empty array.
         */
        public Builder start(String ...start) {
            this.start = start;
            return this;
        }

        public Builder money(String money) {
            // The amount is normalised through MoneyUtils.getMoney when set, so the built object
            // holds the converted string rather than the raw input.
            this.money = MoneyUtils.getMoney(money);
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder checkNum(boolean checkNum) {
            this.checkNum = checkNum;
            return this;
        }

        public Builder noNumber(boolean noNumber) {
            this.noNumber = noNumber;
            return this;
        }
        
        public VoiceBuilder builder() {
            return new VoiceBuilder(this);
        }
    }
}
