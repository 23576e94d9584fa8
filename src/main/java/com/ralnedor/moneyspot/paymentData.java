/*
 * Carries one payment's name, email and dollar amount as plain strings, filled either through the
 * three-argument constructor or through the empty constructor followed by setters.
 */
package com.ralnedor.moneyspot;

public class paymentData {
	String paymentName;
	String paymentEmail;
	/**
	 * Kept as text; nothing here parses it or checks that it holds a number.
	 */
	String paymentDollars;

	public paymentData()
	{

	}

	public paymentData(String paymentName, String paymentEmail, String paymentDollars)
	{
		this.paymentName = paymentName;
		this.paymentEmail = paymentEmail;
		this.paymentDollars = paymentDollars;
	}

	public String getpaymentName() {
		return paymentName;
	}
	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}
	public String getPaymentEmail() {
		return paymentEmail;
	}
	public void setPaymentEmail(String paymentEmail) {
		this.paymentEmail = paymentEmail;
	}
	public String getPaymentDollars() {
		return paymentDollars;
	}
	public void setPaymentDollars(String paymentDollars) {
		this.paymentDollars = paymentDollars;
	}
}
