/*
 * Builds a PRINT_DATA request whose payload is either a ready data string or the paras list
 * compiled by PrintFactory. Callers either set data, or build paras through chaining helpers that
 * add print points and cut points.
 */
package com.dorvilin.meter.protocol.print.entity.data;

import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.para.CuttingPosition;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.protocol.print.entity.para.PrintPara;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PrintDataRequest extends PrintRequest<PrintDataResponse> {

    private String data;
    private List<Para> paras;

    @Override
    public PrintType printType() {
        return PrintType.PRINT_DATA;
    }

    @Override
    public StringBuffer assembler() {
        // Non-blank data takes priority and paras are ignored. Otherwise paras go to compile as
        // they are, null included.
        if (StringUtils.isNotBlank(data)) {
            return super.assembler().append(data);
        }
        return super.assembler().append(PrintFactory.getInstance().compile(paras));
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<Para> getParas() {
        return paras;
    }

    public void setParas(List<Para> paras) {
        this.paras = paras;
    }

    /**
     * Creates the list on first add, so a list passed in through setParas is appended to in place.
     */
    public PrintDataRequest addPara(Para para) {
        if (paras == null) {
            paras = new ArrayList<>();
        }
        paras.add(para);
        return this;
    }

    public PrintDataRequest clear() {
        // Empties the list in place and keeps the same instance.
        if (paras != null) {
            paras.clear();
        }
        return this;
    }

    public PrintDataRequest addPrintPoint() {
        return addPara(new PrintPara());
    }

    public PrintDataRequest addPrintCutPoint() {
        return addPara(new CuttingPosition());
    }

    /**
     * Adds a print point and then a cut point, in that order.
     */
    public PrintDataRequest addPrintPointAndCutPoint() {
        return addPrintPoint().addPrintCutPoint();
    }
}
