/*
 * Carries bill-level ordering state alongside the goods of one bill: sale and return modes,
 * whole-bill remarks and default specs, table and pickup numbers, and mode flags such as
 * self-weighing, MD and add-dish. The constructor reads system configuration and shared
 * preferences to decide whether added goods go to the top of the order. Building an instance
 * therefore depends on BaseUtil.getSystemConfig() and the application context being available.
 * clone copies every field and rebuilds mainSpecList from cloned specs, so edits to the copy's
 * remarks do not touch the original's list.
 */
package com.obberia.db.entity;

import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class RelatedInfo implements Cloneable {
	/**
	 * Starts at -1 rather than the Java default 0, so a fresh instance can be told apart from one
	 * whose mode was set to 0.
	 */
	private int billMode = -1; // 售卖模式
	private int retreatMode; // 退货模式
	private String retreatReason; // 退货原因
	private String mainMark; // 整单备注
	private String mainWriteSpec; // 整单手写说明
	private List<GoodsSpec> mainSpecList; // 整单默认选中的备注列表
	private String putNumber; // 菜牌号
	private String memCodeOnPend; // 挂单单据关联的会员编号
	private String inputTableCode; // 输入的桌台号
	private String citMemo;
	private double faveValueDesipot = -1;
	private boolean isRetreatBill; // 是否是退货单
	private boolean isAdditionGoodsToTop; // 加菜至订单顶部
	private boolean isSelfWeighMode; // 是否是自助称重模式
	/**
	 * Like billMode and faveValueDesipot, this starts at -1 instead of 0.
	 */
	private int numIndex = -1;
	private boolean isMD; //是否是MD单
	private boolean isHuacai; //加菜单 true加菜，false正常点餐
	private String mdReason;

	public String getMdReason() {
		return mdReason;
	}

	public void setMdReason(String mdReason) {
		this.mdReason = mdReason;
	}

	public boolean isMD() {
		return isMD;
	}

	public void setMD(boolean MD) {
		isMD = MD;
	}

	public int getNumIndex() {
		return numIndex;
	}

	public void setNumIndex(int numIndex) {
		this.numIndex = numIndex;
	}

	public boolean isSelfWeighMode() {
		return isSelfWeighMode;
	}

	public void setSelfWeighMode(boolean selfWeighMode) {
		isSelfWeighMode = selfWeighMode;
	}

	public boolean isHuacai() {
		return isHuacai;
	}

	public void setHuacai(boolean huacai) {
		isHuacai = huacai;
	}

	public RelatedInfo() {
		super();
		this.resetAdditionValue();
	}

	/**
	 * Also called from the constructor. When table display is off (isTableShow is 0) the flag is
	 * false. Otherwise it is true only when the stored addGoodsToTop preference equals 1, and an
	 * unset preference reads as 0.
	 */
	public void resetAdditionValue() {
		if (BaseUtil.getSystemConfig().getIsTableShow() == 0){
			this.isAdditionGoodsToTop = false;
		} else {
			this.isAdditionGoodsToTop = (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "addGoodsToTop", 0) == 1);
		}
	}

	public boolean isRetreatBill() {
		return isRetreatBill;
	}

	public void setRetreatBill(boolean retreatBill) {
		isRetreatBill = retreatBill;
	}

	public double getFaveValueDesipot() {
		return faveValueDesipot;
	}

	public void setFaveValueDesipot(double faveValueDesipot) {
		this.faveValueDesipot = faveValueDesipot;
	}

	public int getBillMode() {
		return billMode;
	}

	public void setBillMode(int billMode) {
		this.billMode = billMode;
	}

	public int getRetreatMode() {
		return retreatMode;
	}

	public void setRetreatMode(int retreatMode) {
		this.retreatMode = retreatMode;
	}

	public String getRetreatReason() {
		return retreatReason;
	}

	public void setRetreatReason(String retreatReason) {
		this.retreatReason = retreatReason;
	}

	public String getMainMark() {
		return mainMark;
	}

	public void setMainMark(String mainMark) {
		this.mainMark = mainMark;
	}

	public String getMainWriteSpec() {
		return mainWriteSpec;
	}

	public void setMainWriteSpec(String mainWriteSpec) {
		this.mainWriteSpec = mainWriteSpec;
	}

	public List<GoodsSpec> getMainSpecList() {
		return mainSpecList;
	}

	public void setMainSpecList(List<GoodsSpec> mainSpecList) {
		this.mainSpecList = mainSpecList;
	}

	public String getPutNumber() {
		return putNumber;
	}

	public void setPutNumber(String putNumber) {
		this.putNumber = putNumber;
	}

	public String getInputTableCode() {
		return inputTableCode;
	}

	public void setInputTableCode(String inputTableCode) {
		this.inputTableCode = inputTableCode;
	}

	public String getCitMemo() {
		return citMemo;
	}

	public void setCitMemo(String citMemo) {
		this.citMemo = citMemo;
	}

	public String getMemCodeOnPend() {
		return memCodeOnPend;
	}

	public void setMemCodeOnPend(String memCodeOnPend) {
		this.memCodeOnPend = memCodeOnPend;
	}

	public boolean isAdditionGoodsToTop() {
		return isAdditionGoodsToTop;
	}

	public void setAdditionGoodsToTop(boolean additionGoodsToTop) {
		isAdditionGoodsToTop = additionGoodsToTop;
	}

	/**
	 * The text covers the fields up to isAdditionGoodsToTop; isSelfWeighMode, numIndex, isMD,
	 * isHuacai and mdReason are not printed.
	 */
	@Override
	public String toString() {
		return "RelatedInfo{" +
				"billMode=" + billMode +
				", retreatMode=" + retreatMode +
				", retreatReason='" + retreatReason + '\'' +
				", mainMark='" + mainMark + '\'' +
				", mainWriteSpec='" + mainWriteSpec + '\'' +
				", mainSpecList=" + mainSpecList +
				", putNumber='" + putNumber + '\'' +
				", memCodeOnPend='" + memCodeOnPend + '\'' +
				", inputTableCode='" + inputTableCode + '\'' +
				", citMemo='" + citMemo + '\'' +
				", faveValueDesipot=" + faveValueDesipot +
				", isRetreatBill=" + isRetreatBill +
				", isAdditionGoodsToTop=" + isAdditionGoodsToTop +
				'}';
	}

	/**
	 * super.clone copies every field directly, so the copy shares the same String and list
	 * references; only mainSpecList is replaced below.
	 */
	@Override
	protected RelatedInfo clone() throws CloneNotSupportedException {
		RelatedInfo relatedInfo = (RelatedInfo) super.clone();

		// 深拷贝整单备注列表
		List<GoodsSpec> mainSpecClone = new ArrayList<>();
		// A null list in the original becomes an empty list in the copy, and null entries are
		// dropped. An original of [a, null, b] yields a copy holding two cloned specs.
		if (mainSpecList != null) {
			for (GoodsSpec spec : mainSpecList) {
				if (spec != null) {
					mainSpecClone.add(spec.clone());
				}
			}
		}
		relatedInfo.setMainSpecList(mainSpecClone);

		return relatedInfo;
	}
}
