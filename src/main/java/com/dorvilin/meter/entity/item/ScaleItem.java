/*
 * Extends the amount and count item with a tax amount, tax rate and service charge. Each of these
 * prints as its own row after the base row when it is positive. The overridden checkPara and para
 * widen the positivity test and the row building from two values to five.
 */
package com.dorvilin.meter.entity.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorvilin.common.annotation.BigDecimalToDouble;
import com.dorvilin.common.annotation.DoubleToBigDecimal;
import com.dorvilin.common.annotation.FieldName;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 电子秤项
 * 金额 amount
 * 笔数 count
 * 税额 cesse
 * 税率 cost
 * 服务费 serviceCharge
 */
public class ScaleItem extends CAItem {

	/**
	 * Sorts 3 to 5 follow the base item's 1 and 2; all three values use the same double and
	 * BigDecimal JSON conversion as amount.
	 */
	@JSONField(deserializeUsing= DoubleToBigDecimal.class,serializeUsing = BigDecimalToDouble.class)
	@FieldName(name = "税额",sort = 3,group = 0,jsl = "")
	private BigDecimal cesse;

	@JSONField(deserializeUsing= DoubleToBigDecimal.class,serializeUsing = BigDecimalToDouble.class)
	@FieldName(name = "税率",sort = 4,group = 0,jsl = "")
	private BigDecimal cost;

	@JSONField(deserializeUsing= DoubleToBigDecimal.class,serializeUsing = BigDecimalToDouble.class)
	@FieldName(name = "服务费",sort = 5,group = 0,jsl = "")
	private BigDecimal serviceCharge;

	public ScaleItem() {}

	public ScaleItem(BigDecimal amount, Integer count,BigDecimal cesse, BigDecimal cost, BigDecimal serviceCharge) {
		super(amount,count);
		this.cesse = cesse;
		this.cost = cost;
		this.serviceCharge = serviceCharge;
	}

	@Override
	public boolean checkPara(){
		return super.checkPara()||(Objects.nonNull(cesse)&&cesse.compareTo(new BigDecimal(0)) == 1 )||(Objects.nonNull(cost)&&cost.compareTo(new BigDecimal(0)) == 1 )||(Objects.nonNull(serviceCharge)&&serviceCharge.compareTo(new BigDecimal(0)) == 1);
	}


	@Override
	public List<Para> para(boolean indent, String title, Integer scale) throws MeterException {
		// super.para returns null when amount and count are both not positive; then no extra rows
		// are added and null is returned.
		List<Para> pullParas = super.para(indent,title,scale);
		if(Objects.nonNull(pullParas)){
			// super.para 返回定长列表，复制为可追加的列表
			pullParas = new ArrayList<>(pullParas);
			if(Objects.nonNull(cesse)&&cesse.compareTo(new BigDecimal(0)) == 1 ){
				if(Objects.isNull(pullParas)){
					pullParas = new ArrayList<>();
				}
				// Each extra row uses the caller's indent and scale. For example, amount 10, count
				// 2, cesse 0.6 and zero cost and service charge give the base row plus a 税额 row:
				// six parameters.
				pullParas.addAll(line(indent,"税额",BigDecimalUtils.bigDecimalToString(cesse,scale)));
			}
			if(Objects.nonNull(cost)&&cost.compareTo(new BigDecimal(0)) == 1 ){
				if(Objects.isNull(pullParas)){
					pullParas = new ArrayList<>();
				}
				// The tax rate is formatted with the same scale as money values.
				pullParas.addAll(line(indent,"税率",BigDecimalUtils.bigDecimalToString(cost,scale)));
			}
			if(Objects.nonNull(serviceCharge)&&serviceCharge.compareTo(new BigDecimal(0)) == 1 ){
				if(Objects.isNull(pullParas)){
					pullParas = new ArrayList<>();
				}
				pullParas.addAll(line(indent,"服务费",BigDecimalUtils.bigDecimalToString(serviceCharge,scale)));
			}
		}
		return pullParas;
	}


	/**
	 * Returns the raw value, which may be null, unlike the zero-defaulting base getters.
	 */
	public BigDecimal getCesse() {
		return cesse;
	}

	public void setCesse(BigDecimal cesse) {
		this.cesse = cesse;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public BigDecimal getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(BigDecimal serviceCharge) {
		this.serviceCharge = serviceCharge;
	}
}
