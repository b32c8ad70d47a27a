/*
 * Converts raw scale counts ("codes") into displayed gross, tare and net weights in pounds,
 * kilograms or grams, and back again. One shared instance from getInstance holds both settings and
 * the latest readings. The Init_ methods set the unit, tare rule, zero band and capacity/division
 * values; SetCode and the SetTare_ methods store codes; GetResult rounds them through
 * Cal_Code_To_Value into a WeightResult. Every conversion scales by kg_capacity and the chosen
 * unit's fields, so Init_Cap affects all later conversions. Codes are held relative to
 * kg_capacity, so a stored tare code keeps its weight when the unit changes.
 */
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * <p>Title:WeightCal</p>
 *
 * <p>Description:WeightCal</p>
 */
@ApiModel("重量计算")
public class WeightCal extends JSONModel {
    /**
     * Division steps indexed 0 to 14; Init_Cap picks an index, and the pound scale uses the index
     * two places higher, capped at 14.
     */
    private final static int[] division = { 1, 2, 2, 5, 5, 10, 10, 20, 20, 50, 50, 100, 100, 200, 200 };
    /**
     * Same steps shifted one place lower, used for weights below the half-capacity point; index 6
     * gives 10 here and also in division.
     */
    private final static int[] division_mid = { 1, 1, 2, 2, 5, 5, 10, 10, 20, 20, 50, 50, 100, 100, 200 };
    /**
     * Indexed by the capacity's first two digits (0 to 99) once Init_Cap has stripped powers of
     * ten; the entry times that power becomes lb_capacity, e.g. 30 gives 60.
     */
    private final static int[] cap_p1 = {
            0, 2, 5, 6, 8, 10, 15, 15, 16, 20, 25, 25, 25, 30, 30, 30, 35, 35, 40, 40, 40,
            45, 45, 50, 50, 50, 55, 55, 60, 60, 60, 70, 70, 70, 80, 80, 80, 80, 90, 90, 90,
            90, 90, 90, 90, 90, 95, 95, 100, 100, 100, 110, 110, 120, 120, 130, 130, 140,
            140, 140, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150,
            150, 150, 160, 170, 180, 190, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
            200, 200, 200, 200, 200, 200, 200, 200, 200, 200 };

    /**
     * Indexed the same way; the entry times the power of ten, divided by 10, gives the kg and g
     * half capacities, e.g. 30 gives 150, so 150*1000/10 = 15000.
     */
    private final static int[] cap_p2 = {
            0, 5, 10, 15, 20, 25, 30, 30, 35, 40, 50, 50, 50, 60, 60, 60, 80, 80, 80, 90,
            90, 90, 90, 100, 100, 100, 110, 120, 130, 140, 150, 150, 150, 160, 160, 160,
            160, 170, 180, 190, 200, 200, 200, 200, 200, 200, 210, 220, 230, 240, 250, 250,
            250, 250, 250, 260, 260, 270, 280, 290, 300, 300, 300, 300, 300, 300, 300, 300,
            300, 300, 300, 300, 300, 300, 300, 300, 320, 320, 330, 340, 350, 350, 350, 350,
            350, 350, 350, 350, 400, 400, 400, 400, 400, 400, 400, 400, 400, 400, 400, 400 };

    /**
     * The only instance, since the constructor is private; all callers share its settings and
     * readings.
     */
    private final static WeightCal SINGLETON = new WeightCal();
    // 系统重量单位
    @ApiModelProperty(name = "weightUNIT",value = "系统重量单位")
    private int weightUNIT = 3;//6=Lb,3=Kg,4=g
    // 去皮有效规则
    @ApiModelProperty(name = "tareRule",value = "去皮有效规则")
    private int tareRule = 0;//0=手动优先，1=手动-PLU，2=PLU-手动，3=PLU优先

    // 用于计算
    @ApiModelProperty(name = "lb_division",value = "lb分度值")
    private int lb_division = 20;
    @ApiModelProperty(name = "lb_division_mid",value = "lb分度值")
    private int lb_division_mid = 10;
    @ApiModelProperty(name = "lb_capacity",value = "lb满量程")
    private int lb_capacity = 60000;
    @ApiModelProperty(name = "lb_capacity_mid",value = "lb半量程")
    private int lb_capacity_mid = 30000;
    @ApiModelProperty(name = "lb_dot",value = "lb小数点")
    private int lb_dot = 3;

    @ApiModelProperty(name = "kg_division",value = "kg分度值")
    private int kg_division = 10;
    @ApiModelProperty(name = "kg_division_mid",value = "kg分度值")
    private int kg_division_mid = 5;
    @ApiModelProperty(name = "kg_capacity",value = "kg满量程")
    private int kg_capacity = 30000;
    @ApiModelProperty(name = "kg_capacity_mid",value = "kg半量程")
    private int kg_capacity_mid = 15000;
    @ApiModelProperty(name = "kg_dot",value = "kg小数点")
    private int kg_dot = 3;

    @ApiModelProperty(name = "g_division",value = "g分度值")
    private int g_division = 10;
    @ApiModelProperty(name = "g_division_mid",value = "g分度值")
    private int g_division_mid = 5;
    @ApiModelProperty(name = "g_capacity",value = "g满量程")
    private int g_capacity = 30000;
    @ApiModelProperty(name = "g_capacity_mid",value = "g半量程")
    private int g_capacity_mid = 15000;
    @ApiModelProperty(name = "g_dot",value = "g小数点")
    private int g_dot = 0;

    // 内码
    @ApiModelProperty(name = "codeOfGross",value = "毛重内码")
    private int codeOfGross = 0;
    /**
     * Effective tare code, rebuilt from the manual and PLU codes by SetTare_Update.
     */
    @ApiModelProperty(name = "codeOfTare",value = "皮重内码")
    private int codeOfTare = 0;
    @ApiModelProperty(name = "codeOfTare_Manual",value = "皮重内码_手动")
    private int codeOfTare_Manual = 0;
    @ApiModelProperty(name = "codeOfTare_PLU",value = "皮重内码_PLU")
    private int codeOfTare_PLU = 0;

    // 稳定
    @ApiModelProperty(name = "stable",value = "稳定")
    private boolean stable = true;

    // 零点
    @ApiModelProperty(name = "zeroJudge",value = "零点判定范围")
    private int zeroJudge = 6;
    /**
     * Set by Init_ZeroJudge from inputs 100 to 199; when true, GetResult also applies the zero
     * band to the net weight.
     */
    @ApiModelProperty(name = "zeroJudge_InNET",value = "零点判定在净重执行")
    private boolean zeroJudge_InNET = false;

    private WeightCal() {
    }

    public static WeightCal getInstance()
    {
        return SINGLETON;
    }
    public WeightCal Init_TareRule(int rule)
    {
        // Takes effect at the next SetTare_Update call; the tare already chosen is not recomputed.
        this.tareRule = rule;
        return this;
    }

    /**
     * 单位
     * @param unit
     * @return
     */
    public WeightCal Init_WeightUnit(int unit)
    {
        // Any value other than 6 or 4 falls back to 3; the unit decides which field set the
        // conversions use.
        if(unit == 6)
        {
            this.weightUNIT = 6;
        }
        else if(unit == 4)
        {
            this.weightUNIT = 4;
        }
        else
        {
            this.weightUNIT = 3;
        }
        return this;
    }

    /**
     * 零点判定范围
     * @param zeroJudge
     * @return
     */
    public WeightCal Init_ZeroJudge(int zeroJudge)
    {
        // Inputs below 100 set the band directly, 100 to 199 set it to the input minus 100 and
        // turn on the net check, anything else gives 6; e.g. 105 gives 5 with net checking on.
        if(zeroJudge < 0)
        {
            this.zeroJudge = 6;
            this.zeroJudge_InNET = false;
        }
        else if(zeroJudge < 100)
        {
            this.zeroJudge = zeroJudge;
            this.zeroJudge_InNET = false;
        }
        else if(zeroJudge < 200)
        {
            this.zeroJudge = (zeroJudge-100);
            this.zeroJudge_InNET = true;
        }
        else
        {
            this.zeroJudge = 6;
            this.zeroJudge_InNET = false;
        }

        // Clamped to at least 4, so 102 ends as 4; the band is therefore never 0, which
        // Cal_Code_To_Value would treat as no band.
        if(this.zeroJudge < 4)
        {
            this.zeroJudge = 4;
        }
        return this;
    }

    /**
     * 量程、小数点与分度初始化
     * @param cap         称重满量程
     * @param kg_dot      千克小数点
     * @param kg_division 千克分度值索引，超出0~10时按量程选取
     * @param kg_spdiv    特殊分度，0~6时按量程重新计算分度索引
     * @return
     */
    public WeightCal Init_Cap(int cap,int kg_dot,int kg_division,int kg_spdiv)
    {
        int _kg_capacity, _kg_dot, _kg_division;
        int _lb_capacity, _lb_dot, _lb_division;
        int _g_capacity, _g_dot, _g_division;
        int _kg_capacity_mid, _kg_division_mid;
        int _lb_capacity_mid, _lb_division_mid;
        int _g_capacity_mid, _g_division_mid;
        if (cap < 0) {
            cap = -cap;
        }

        int p1 = 0, p2 = 0;
        int p3 = 1;
        // Keeps the first two digits (truncating) and collects the removed power of ten, e.g.
        // 12345 becomes 12 with p3 1000, so the final capacity is 12000.
        while (cap > 99) {
            cap = cap / 10;
            p3 *= 10;
        }
        // A zero capacity falls back to 30 with p3 1000, i.e. 30000.
        if (cap == 0) {
            //出错
            cap = 30;
            p3 = 1000;
        }

        p1 = cap_p1[cap];
        p2 = cap_p2[cap];

        // Small capacities are scaled up, e.g. 150 becomes 15 with p3 10, then p3 100 gives 1500.
        if (p3 < 100) {
            p3 = 100;
        }

        // An out-of-range index picks 0 (step 1) below 10000 and 6 (step 10) otherwise.
        if (kg_division < 0 || kg_division > 10) {
            //出错
            if (cap * p3 < 10000) {
                kg_division = 0;
            } else {
                kg_division = 6;
            }
        }
        // A special division 0 to 6 overrides the index: capacity/3000 picks an even index, then
        // spdiv 0 to 6 subtracts 0, 1, 3, 5, 2, 4 or 6, floored at 0; e.g. 30000 gives 10, index
        // 6, and spdiv 1 gives index 5, step 5.
        if (kg_spdiv >= 0 && kg_spdiv <= 6) {
            int resolution = cap * p3 / 3000 ;
            if(resolution < 2)
            {
                kg_division = 0;
            }
            else if(resolution < 5)
            {
                kg_division = 2;
            }
            else if(resolution < 10)
            {
                kg_division = 4;
            }
            else if(resolution < 20)
            {
                kg_division = 6;
            }
            else if(resolution < 50)
            {
                kg_division = 8;
            }
            else if(resolution < 100)
            {
                kg_division = 10;
            }
            else if(resolution < 200)
            {
                kg_division = 12;
            }
            else
            {
                kg_division = 14;
            }

            if(kg_spdiv == 1)
            {
                kg_division--;
            }
            else if(kg_spdiv == 2)
            {
                kg_division-=3;
            }
            else if(kg_spdiv == 3)
            {
                kg_division-=5;
            }
            else if(kg_spdiv == 4)
            {
                kg_division-=2;
            }
            else if(kg_spdiv == 5)
            {
                kg_division-=4;
            }
            else if(kg_spdiv == 6)
            {
                kg_division-=6;
            }
            if(kg_division < 0)
            {
                kg_division = 0;
            }
        }

        // An out-of-range dot position becomes 0.
        if (kg_dot < 0 || kg_dot > 7) {
            //出错
            kg_dot = 0;// 小数点位置 0~7
        }

        _kg_capacity = cap * p3;
        _kg_dot = kg_dot;
        _kg_division = division[kg_division];

        _g_capacity = _kg_capacity;
        // The half capacity comes from the cap_p2 entry; kg and g share the divisions taken from
        // the kg index.
        _g_capacity_mid = _kg_capacity_mid = p2 * p3 / 10;
        _g_division = _kg_division = division[kg_division];
        _g_division_mid = _kg_division_mid = division_mid[kg_division];
        _g_dot = _kg_dot;
        // Grams use three fewer decimals than kilograms; each decimal below zero multiplies the
        // gram capacities and divisions by 10, e.g. kg_dot 1 gives g_dot 0 and values times 100.
        _g_dot -= 3;
        while (_g_dot < 0) {
            _g_dot++;
            _g_capacity *= 10;
            _g_capacity_mid *= 10;
            _g_division *= 10;
            _g_division_mid *= 10;
        }

        // The pound half capacity is the kg full capacity; e.g. kg capacity 30000 gives lb 60000,
        // lb half 30000 and step 20.
        _lb_capacity = p1 * p3;
        _lb_capacity_mid = _kg_capacity;
        _lb_division = division[Math.min(kg_division + 2, division.length - 1)];
        _lb_division_mid = division_mid[Math.min(kg_division + 2, division_mid.length - 1)];
        _lb_dot = _kg_dot;

        this.kg_dot = _kg_dot;
        this.kg_capacity = _kg_capacity;
        this.kg_division = _kg_division;
        this.kg_capacity_mid = _kg_capacity_mid;
        this.kg_division_mid = _kg_division_mid;

        this.g_dot = _g_dot;
        this.g_capacity = _g_capacity;
        this.g_division = _g_division;
        this.g_capacity_mid = _g_capacity_mid;
        this.g_division_mid = _g_division_mid;

        this.lb_dot = _lb_dot;
        this.lb_capacity = _lb_capacity;
        this.lb_division = _lb_division;
        this.lb_capacity_mid = _lb_capacity_mid;
        this.lb_division_mid = _lb_division_mid;
        return this;
    }

    /**
     * 内码转化为重量
     * 系统重量单位weightUNIT,零点判断阈值zeroJudge
     * @param code
     * @return
     */
    private BigDecimal Cal_Code_To_Value(int code,int zeroJudge)
    {
        // code*capacity/kg_capacity is ten times the display count, so dividing by 10*division and
        // rounding gives whole divisions, and zero measures the reading in tenths of a division.
        // Example kg, capacity 30000, dot 3, division 10: code 12345 gives zero 1234 and
        // (12345+50)/100 floored = 123, times 10 = 1230, i.e. 1.230.
        int dot,capacity,capacity_mid,division,division_mid;
        if(this.weightUNIT == 6)
        {
            dot = this.lb_dot;
            capacity = this.lb_capacity;
            capacity_mid = this.lb_capacity_mid;
            division = this.lb_division;
            division_mid = this.lb_division_mid;
        }
        else if(this.weightUNIT == 4)
        {
            dot = this.g_dot;
            capacity = this.g_capacity;
            capacity_mid = this.g_capacity_mid;
            division = this.g_division;
            division_mid = this.g_division_mid;
        }
        else
        {
            dot = this.kg_dot;
            capacity = this.kg_capacity;
            capacity_mid = this.kg_capacity_mid;
            division = this.kg_division;
            division_mid = this.kg_division_mid;
        }
        long _mass = code;
        _mass *= capacity;
        // Below half capacity in display counts (for kg, a code under 10*capacity_mid) the finer
        // mid division applies.
        if(_mass < (((long)this.kg_capacity) * 10 * capacity_mid))
        {
            division = division_mid;
        }
        int zero = (int) (_mass / (this.kg_capacity * division));
        // zeroJudge 0 disables the band. Otherwise readings up to zeroJudge tenths of a division,
        // and every negative reading, return 0; e.g. band 6 with kg division 10 turns code 69 into
        // 0 and code 70 into 0.010.
        if(zeroJudge == 0 || zeroJudge < zero)
        {
            _mass += this.kg_capacity * 5 * division;
            // Adding half a division and then flooring rounds half up, also for negative sums.
            _mass = Math.floorDiv(_mass, (long) this.kg_capacity * 10 * division);
            _mass *= division;
        }
        else
        {
            //零点范围内
            _mass = 0;
        }
        // The count becomes a decimal with dot places, e.g. 1230 with dot 3 is 1.230.
        return new BigDecimal(_mass).movePointLeft(dot);
    }

    /**
     * 重量转化为内码
     * 系统重量单位weightUNIT
     * @param value
     * @return
     */
    private int Cal_Value_To_Code(BigDecimal value)
    {
        // Inverse of Cal_Code_To_Value without division rounding: value times 10*kg_capacity over
        // the unit capacity shifted by its dot, rounded half up; e.g. 1.230 kg with capacity 30000
        // and dot 3 gives 12300.
        int dot,capacity;
        if(this.weightUNIT == 6)
        {
            dot = this.lb_dot;
            capacity = this.lb_capacity;
        }
        else if(this.weightUNIT == 4)
        {
            dot = this.g_dot;
            capacity = this.g_capacity;
        }
        else
        {
            dot = this.kg_dot;
            capacity = this.kg_capacity;
        }
        BigDecimal result = value.multiply(new BigDecimal(this.kg_capacity*10)).divide(new BigDecimal(capacity).movePointLeft(dot),0,BigDecimal.ROUND_HALF_UP);
        return result.intValue();
    }

    /**
     * 赋值毛重，顺带赋值稳定
     * @param grossCode
     * @param isStable
     * @return
     */
    public WeightCal SetCode(int grossCode,boolean isStable)
    {
        // Only stores the reading; nothing is converted until GetResult.
        this.codeOfGross = grossCode;
        this.stable = isStable;
        return this;
    }

    /**
     * 皮重_清除手动和PLU
     * @return
     */
    public WeightCal SetTare_ClearAll()
    {
        // Clears all three codes directly, without going through the tare rule.
        this.codeOfTare = 0;
        this.codeOfTare_PLU = 0;
        this.codeOfTare_Manual = 0;
        return this;
    }

    /**
     * 皮重_手动去皮，与毛重一致
     * @return
     */
    public WeightCal SetTare_Button()
    {
        // Copies the raw gross code, so the tare matches the current reading in any unit.
        this.codeOfTare_Manual = this.codeOfGross;
        SetTare_Update();
        return this;
    }

    /**
     * 皮重_已知皮重
     * 手动与PLU可以单独设置，代表解皮重，设其中一方，另一方不处理
     * 或者手动和PLU 都设置，由规则决定有效值
     * @param type（1=手动去皮，2=预置皮重）
     * @param value
     * @return
     */
    public WeightCal SetTare_M1P2(int type,BigDecimal value)
    {
        // Converts with the current unit; a type other than 1 or 2 changes no code but still
        // reapplies the rule.
        if(type == 1)
        {
            this.codeOfTare_Manual = Cal_Value_To_Code(value);
        }
        else if(type == 2)
        {
            this.codeOfTare_PLU = Cal_Value_To_Code(value);
        }
        SetTare_Update();
        return this;
    }

    /**
     * 解皮重 【直接清除PLU皮重,值为零取消】
     * @return
     */
    public WeightCal SetTrae_Reset()
    {
        // Under rule 0 the effective tare stays the manual one, so this clears it only under rules
        // that use the PLU code.
        return SetTare_M1P2(2,BigDecimal.ZERO);
    }

    /**
     * 更新最终实际使用的皮重
     */
    private void SetTare_Update()
    {
        // Rule 0 uses only the manual code, 1 prefers manual and falls back to PLU when manual is
        // 0, 2 the reverse, and any other value uses only PLU.
        if(this.tareRule == 0)
        {
            this.codeOfTare = this.codeOfTare_Manual;
        }
        else if(this.tareRule == 1)
        {
            if(this.codeOfTare_Manual == 0)
            {
                this.codeOfTare = this.codeOfTare_PLU;
            }
            else
            {
                this.codeOfTare = this.codeOfTare_Manual;
            }
        }
        else if(this.tareRule == 2)
        {
            if(this.codeOfTare_PLU == 0)
            {
                this.codeOfTare = this.codeOfTare_Manual;
            }
            else
            {
                this.codeOfTare = this.codeOfTare_PLU;
            }
        }
        else
        {
            this.codeOfTare = this.codeOfTare_PLU;
        }
    }

    public WeightResult GetResult()
    {
        // Each call builds a new WeightResult. Tare is rounded with no zero band, while gross uses
        // the band.
        WeightResult result = new WeightResult();
        result.setStable(this.stable);
        result.setZero(false);
        result.setUnit(this.weightUNIT);

        result.setTare(Cal_Code_To_Value(this.codeOfTare,0));
        result.setGross(Cal_Code_To_Value(this.codeOfGross,this.zeroJudge));
        // A gross inside the zero band reports net as the negated tare and sets the zero flag.
        if(result.getGross().compareTo(BigDecimal.ZERO) == 0)
        {
            result.setNetWeight(result.getTare().negate());
            result.setZero(true);
        }
        else if(this.zeroJudge_InNET){
            //使用零点阈值
            result.setNetWeight(Cal_Code_To_Value(this.codeOfGross-this.codeOfTare,this.zeroJudge));
            // Net is rounded from the code difference, not by subtracting the rounded tare from
            // the rounded gross.
            if(result.getNetWeight().compareTo(BigDecimal.ZERO) == 0)
            {
                //gross应该取值为tare,这样一减等于零
                result.setGross(result.getTare());
                result.setZero(true);
            }
        }
        else
        {
            //净重不使用零点阈值
            result.setNetWeight(Cal_Code_To_Value(this.codeOfGross-this.codeOfTare,0));
        }
        return result;
    }
}
