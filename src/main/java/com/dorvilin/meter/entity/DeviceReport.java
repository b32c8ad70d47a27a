/*
 * Base for printed device reports: it holds header data (store, device, suffix, date) and builds
 * lists of print parameters for the header, date, separator, titles and closing cut. Each
 * line-building method pairs text parameters with a trailing PrintPara so that each list prints as
 * one row. Subclasses supply the body through innerPara and can use fieldPara to turn their own
 * CAItem fields into rows automatically, ordered by FieldName.sort.
 */
package com.dorvilin.meter.entity;

import com.dorvilin.common.annotation.FieldName;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.entity.item.CAItem;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.em.Font;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.entity.para.CuttingPosition;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.protocol.print.entity.para.PrintPara;
import com.dorvilin.meter.protocol.print.entity.para.StringPara;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public abstract class DeviceReport extends JSONModel {

	private String storeName;//门店
	private String deviceName;//设备号
	private String suffix;//后缀
	private String date;//日期

	private Integer money;
	private Integer weight;

	public DeviceReport() {}

	public DeviceReport(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * The getters turn blank parts into "", so store "A", an empty device and suffix "X" print as
	 * "A- - X" and never as "null".
	 */
	public List<Para> topPara() throws MeterException {
		return Arrays.asList(new StringPara<>().set_Font(Font.FONT1).set_Grid(Grid.Defaul_Grid).setStartX(0).setStartY(0).setOffsetX(384).setOffsetY(0).set_Content(String.format("%s-%s - %s", getStoreName(), getDeviceName(), getSuffix())),new PrintPara());
	}

	public List<Para> datePara() throws MeterException {
		return Arrays.asList(new StringPara<>().set_Font(Font.FONT1).set_Grid(Grid.Middle_Right_Grid).setStartX(0).setStartY(8).setOffsetX(384).setOffsetY(0).set_Content(String.format("日期：%s", getDate())),new PrintPara());
	}

	public List<Para> splitPara() throws MeterException {
		return Arrays.asList(new StringPara<>().set_Font(Font.FONT1).set_Grid(Grid.Middle_Left_Grid).setStartX(0).setStartY(8).setOffsetX(0).setOffsetY(0).set_Content("------------------------------------"),new PrintPara());
	}

	public List<Para> titlePara(String title) throws MeterException {
		return Arrays.asList(new StringPara<>().set_Font(Font.FONT1).set_Grid(Grid.Middle_Left_Grid).setStartX(0).setStartY(8).setOffsetX(0).setOffsetY(0).set_Content(title),new PrintPara());
	}

	/**
	 * Returns a single parameter without a PrintPara, so the caller adds the print step; startX 25
	 * matches CAItem.line when indent is false.
	 */
	public Para textPara(String text) throws MeterException {
		return new StringPara<>().set_Font(Font.FONT1).set_Grid(Grid.Middle_Left_Grid).setStartX(25).setStartY(8).setOffsetX(0).setOffsetY(0).set_Content(text);
	}

	/**
	 * Ends with a CuttingPosition after the closing line, so this list belongs at the very end of
	 * a report.
	 */
	public List<Para> cuttingPara() throws MeterException {
		return Arrays.asList(new StringPara<>().set_Font(Font.FONT1).set_Grid(Grid.Defaul_Grid).setStartX(0).setStartY(0).setOffsetX(384).setOffsetY(0).set_Content("完"),new PrintPara(),new CuttingPosition());
	}

	/**
	 * Reads only the concrete subclass's own declared fields, not those of DeviceReport, and casts
	 * each value to CAItem, so those fields are expected to hold items.
	 */
	protected List<Para> fieldPara(Integer scale) throws MeterException {
		List<Para> pullParas = new ArrayList<>();
		Class<?> reportClazz = this.getClass();
		Field[] reportFields = reportClazz.getDeclaredFields();
		if (reportFields != null && reportFields.length > 0) {
			List<Field> fields = Arrays.asList(reportFields);
			// 按 FieldName.sort 排序，无注解的排在后面
			Collections.sort(fields, new Comparator<Field>() {
				@Override
				public int compare(Field o1, Field o2) {
					FieldName f1 = o1.getAnnotation(FieldName.class);
					FieldName f2 = o2.getAnnotation(FieldName.class);
					Integer f1sort = Objects.nonNull(f1) ? f1.sort() : 9999;
					Integer f2sort = Objects.nonNull(f2) ? f2.sort() : 9999;
					// Fields without FieldName count as 9999 and sort after the annotated ones;
					// for example, sorts 3, none and 1 come out as 1, 3, none.
					return f1sort > f2sort ? 1 : -1;
				}
			});
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					CAItem i = (CAItem) field.get(this);
					// Skips null items and items whose amount and count are both not positive.
					if (Objects.isNull(i)) {
						continue;
					}
					if (!i.checkPara()) {
						continue;
					}
					// Unannotated fields pass the checks above but add no rows.
					FieldName fname = field.getAnnotation(FieldName.class);
					if (Objects.nonNull(fname)) {
						// A title field prints its name on a row of its own at x 0, then a generic
						// label row at x 25. Any other field prints one row at x 0 with its name
						// prefixed to the label.
						if (fname.title()) {
							pullParas.addAll(titlePara(fname.name()));
							pullParas.addAll(i.para(false, "累计额/笔数",scale));
						} else {
							pullParas.addAll(i.para(true, fname.name() + " 累计额/笔数",scale));
						}
					}
				} catch (IllegalAccessException e) {

				}
			}
		}
		return pullParas;
	}

	public abstract List<Para> innerPara(Integer scale,Integer valid) throws MeterException;




	/**
	 * These four getters return "" for null or blank values, which keeps the formatted header and
	 * date free of "null".
	 */
	public String getStoreName() {
		return StringUtils.isNotBlank(storeName)?storeName:"";
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getDeviceName() {
		return StringUtils.isNotBlank(deviceName)?deviceName:"";
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getSuffix() {
		return StringUtils.isNotBlank(suffix)?suffix:"";
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getDate() {
		return StringUtils.isNotBlank(date)?date:"";
	}

	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Unlike the text getters, money and weight are returned as stored and may be null.
	 */
	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
}
