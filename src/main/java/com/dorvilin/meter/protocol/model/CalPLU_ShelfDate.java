/*
 * Works out the expiry date or time printed on a label: it starts from the trade date and adds an
 * offset chosen by a global setting and the item's PLU time data. The constructor does all the
 * work, and callers read the result through isPrintable, isByHour, getDirectValue and getCalendar.
 */
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.model.device.plu.module.DTime;
import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModel;

import java.util.Calendar;
import java.util.Date;

/**
 * 有效期类 —— 用于称打印有效期处理
 */
@ApiModel(value = "有效期信息")
public class CalPLU_ShelfDate extends JSONModel{

    private boolean Printable;
    private boolean byHour;
    private Integer InType;
    private Integer directValue;
    private Calendar calendar;

    /**
     * Default state is nothing to print, a zero offset and a calendar at the current time, with
     * InType left null.
     */
    public CalPLU_ShelfDate() {
        this.Printable = false;
        this.byHour = false;
        this.directValue = 0;
        this.calendar = Calendar.getInstance();
    }

    public CalPLU_ShelfDate(ItemContent itemContent, Date tradeDate) {
        Printable = false;
        byHour = false;
        directValue = 0;
        calendar = Calendar.getInstance();
        // This global mode selects the branch below: values outside 0 to 6 become 0, and 3 turns
        // printing off.
        InType = GlobalPara.getInstance().getTMS(105);

        DTime time = itemContent.getPlu().time(GlobalPara.getInstance().getDeviceLevel());
        // Mode 3 returns before the calendar is moved to tradeDate, so the calendar keeps the
        // construction time and Printable stays false.
        if(InType == 3) {
            return;
        }
        if (InType < 0 || InType > 6) {
            InType = 0;
        }
        calendar.setTime(tradeDate);

        // Modes 2 and 6 always use the global day offset; modes 1 and 5 use it only when the PLU's
        // useDatePS is 0.
        if ((InType == 2 || InType == 6)
                || (( (time.useDatePS() == 0) && (InType == 1 || InType == 5 )) )){
            directValue = GlobalPara.getInstance().getTMS(106);
            calendar.add(Calendar.DATE, directValue);

        } else if (time.useDatePS() == 1) {
            directValue = time.useDatePC();
            calendar.add(Calendar.DATE, time.useDatePC());

        }else if (time.useDatePS() == 2) {
            directValue = time.useDatePC();
            calendar.add(Calendar.HOUR_OF_DAY, time.useDatePC());
            byHour = true;

        } else {
            // Any other useDatePS leaves the calendar at tradeDate and the date unprintable.
            return;

        }
        Printable = true;
    }

    public boolean isPrintable() {
        return Printable;
    }

    public void setPrintable(boolean printable) {
        Printable = printable;
    }

    public boolean isByHour() {
        return byHour;
    }

    public void setByHour(boolean byHour) {
        this.byHour = byHour;
    }

    public Integer getInType() {
        return InType;
    }

    public void setInType(Integer inType) {
        InType = inType;
    }

    public Integer getDirectValue() {
        return directValue;
    }

    public void setDirectValue(Integer directValue) {
        this.directValue = directValue;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}
