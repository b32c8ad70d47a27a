/*
 * A money total and a transaction count that render as one printed row, "¥amount / count", when
 * either value is positive. DeviceReport calls checkPara to decide whether to include the item,
 * then para to build its rows. line builds the shared two-column row layout that subclasses reuse.
 */
package com.dorvilin.meter.entity.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorvilin.common.annotation.BigDecimalToDouble;
import com.dorvilin.common.annotation.DoubleToBigDecimal;
import com.dorvilin.common.annotation.FieldName;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.em.Font;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.protocol.print.entity.para.PrintPara;
import com.dorvilin.meter.protocol.print.entity.para.StringPara;
import com.dorvilin.meter.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 单项
 * 金额 amount
 * 笔数 count
 */
public class CAItem extends JSONModel {

	@JSONField(deserializeUsing= DoubleToBigDecimal.class,serializeUsing = BigDecimalToDouble.class)
	@FieldName(name = "金额",sort = 1)
	private BigDecimal amount;

	@FieldName(name = "笔数",sort = 2)
	private Integer count;

	public CAItem() {}

	public CAItem(BigDecimal amount, Integer count) {
		this.amount = amount;
		this.count = count;
	}

	public boolean checkPara(){
		// compareTo(...) == 1 means strictly positive, so amount 0 and count 3 passes while zero
		// or negative values for both fail.
		return (Objects.nonNull(amount)&&amount.compareTo(new BigDecimal(0)) == 1 )||(Objects.nonNull(count)&&count>0);
	}

	public List<Para> para(boolean indent,String title,Integer scale) throws MeterException {
		// Uses the same test as checkPara and returns null otherwise, so callers must handle null.
		if((Objects.nonNull(amount)&&amount.compareTo(new BigDecimal(0)) == 1 )||(Objects.nonNull(count)&&count>0)){
			// A null amount or count prints as 0 through the getters; the amount is formatted with
			// the given scale.
			return line(indent,title,String.format("¥%s / %s",BigDecimalUtils.bigDecimalToString(getAmount(),scale),getCount()));
		}
		return null;
	}

	/**
	 * Puts the label on the left grid and the value on the right grid across width 384, then a
	 * PrintPara. Indent true starts the label at x 0, false at x 25. The result is a fixed-size
	 * list.
	 */
	public List<Para> line(boolean indent,String topText,String bt) throws MeterException {
		return Arrays.asList(
				new StringPara<>().set_Font(Font.FONT1).set_Grid(Grid.Middle_Left_Grid).setStartX(indent ?0:25).setStartY(8).setOffsetX(0).setOffsetY(0).set_Content(topText)
				,new StringPara<>().set_Font(Font.FONT1).set_Grid(Grid.Middle_Right_Grid).setStartX(0).setStartY(8).setOffsetX(384).setOffsetY(0).set_Content(bt)
				,new PrintPara()
		);
	}


	public BigDecimal getAmount() {
		// Returns zero instead of null, so formatting never sees a null amount.
		return Objects.nonNull(amount)?amount:new BigDecimal(0);
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Integer getCount() {
		return Objects.nonNull(count)?count:0;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

}
