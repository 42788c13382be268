/*
 * Collects the figures for taking a deposit or payment against an invoice: amount, payment type,
 * cash nominal account, date, reference, note, and a set of balance figures. The class only stores
 * values; no field is derived from another inside it. balancePlusThisInvoice, change, lessDeposit
 * and the rest hold whatever the caller computed.
 */
package ie.torletec.www.businesslogic.bean;

import ie.torletec.www.businesslogic.database.entities.Nominal;

import java.math.BigDecimal;
import java.util.Date;

public class DepositBean {
	
	/**
	 * Null after the no-arg constructor but zero after any single-argument one, so arithmetic on
	 * it must allow for both.
	 */
	private BigDecimal amount;
	private String reference;
	private PaymentTypeBean type;
	/**
	 * Holds a Nominal database entity object by reference rather than an id.
	 */
	private Nominal cashAccount;
	private Date date;
	private BigDecimal amountDue;
	/**
	 * Kept as a String, not a Date, so no parsing or validation of the expiry happens here.
	 */
	private String expiry;
	private BigDecimal change;
	private String note;
	private BigDecimal balanceOnAccount;
	private BigDecimal thisInvoice;
	private BigDecimal balancePlusThisInvoice;
	private BigDecimal lessDeposit;
	private BigDecimal totalDepositsHeld;
	private BigDecimal prevInvoices;
	
	public DepositBean() {
		
	}
	
	/**
	 * Each of the three single-argument constructors ignores its argument and sets only amount to
	 * BigDecimal.ZERO. Every other field stays null.
	 */
	public DepositBean(String dummy) {
		amount = BigDecimal.ZERO;
	}
	
	public DepositBean(Integer dummy) {
		amount = BigDecimal.ZERO;
	}
	
	public DepositBean(BigDecimal dummy) {
		amount = BigDecimal.ZERO;
	}
	
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String ref) {
		this.reference = ref;
	}

	public PaymentTypeBean getType() {
		return type;
	}

	public void setType(PaymentTypeBean type) {
		this.type = type;
	}

	public Nominal getCashAccount() {
		return cashAccount;
	}

	public void setCashAccount(Nominal cashAccount) {
		this.cashAccount = cashAccount;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public BigDecimal getAmountDue() {
		return amountDue;
	}

	public void setAmountDue(BigDecimal amountDue) {
		this.amountDue = amountDue;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public BigDecimal getChange() {
		return change;
	}

	public void setChange(BigDecimal change) {
		this.change = change;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public BigDecimal getBalanceOnAccount() {
		return balanceOnAccount;
	}

	public void setBalanceOnAccount(BigDecimal balanceOnAccount) {
		this.balanceOnAccount = balanceOnAccount;
	}

	public BigDecimal getThisInvoice() {
		return thisInvoice;
	}

	public void setThisInvoice(BigDecimal thisInvoice) {
		this.thisInvoice = thisInvoice;
	}

	public BigDecimal getBalancePlusThisInvoice() {
		return balancePlusThisInvoice;
	}

	public void setBalancePlusThisInvoice(BigDecimal balancePlusThisInvoice) {
		this.balancePlusThisInvoice = balancePlusThisInvoice;
	}

	public BigDecimal getLessDeposit() {
		return lessDeposit;
	}

	public void setLessDeposit(BigDecimal lessDeposit) {
		this.lessDeposit = lessDeposit;
	}

	public BigDecimal getTotalDepositsHeld() {
		return totalDepositsHeld;
	}

	public void setTotalDepositsHeld(BigDecimal totalDepositsHeld) {
		this.totalDepositsHeld = totalDepositsHeld;
	}

	public BigDecimal getPrevInvoices() {
		return prevInvoices;
	}

	public void setPrevInvoices(BigDecimal prevInvoices) {
		this.prevInvoices = prevInvoices;
	}
	
}
