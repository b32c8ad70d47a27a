/*
 * Holds one row of the cashier daily report: a payment or hand-over name, how many sales used it
 * and the amount received. It can be built empty and filled through setters, or filled in one step
 * through the three-argument constructor.
 */
package com.obberia.db.entity;

/**
 * 收银员日结报表<br>
 * 收款、面交
 * 
 */
public class ReceivedAmount {
	// 收款、面交名称
	private String paymentName;
	// 笔数
	private int saleNumber;
	// 金额
	private double receivedAmount;

	public ReceivedAmount() {
		super();
	}

	public ReceivedAmount(String paymentName, int saleNumber, double receivedAmount) {
		super();
		this.paymentName = paymentName;
		this.saleNumber = saleNumber;
		this.receivedAmount = receivedAmount;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public double getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(double receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public int getSaleNumber() {
		return saleNumber;
	}

	public void setSaleNumber(int saleNumber) {
		this.saleNumber = saleNumber;
	}
}
