/*
 * Declares the accessors an invoice header offers. These include header columns such as customer,
 * ref, doc type, goods, VAT and totals, plus scheduling dates and times, notes, depot, policy and
 * status. Most numeric fields have setters in both primitive and boxed forms. Some values, such as
 * location and site, are read through invoice-prefixed getters rather than plain ones. No
 * behaviour is defined here; implementing classes decide how values are stored and checked.
 */
package ie.galrirel.accounts.sales;

import java.math.BigDecimal;
import java.util.Date;

public interface InvoiceHeader {
	public int getReturnDocket();

	public void setReturnDocket(int i);

	public void setReturnDocket(Integer i);

	public int getContract();

	public void setContract(int i);

	public void setContract(Integer i);

	public short getAcLocation();

	public void setAcLocation(short i);

	public void setAcLocation(Short i);

	public String getPrinted();

	public void setPrinted(String i);

	public String getTyp();

	public void setTyp(String i);

	public BigDecimal getGoods();

	public void setGoods(BigDecimal i);

	public Date getDat();

	public void setDat(Date i);

	public String getCust();

	public void setCust(String i);

	public String getDocType();

	public void setDocType(String i);

	/**
	 * nsuk can be read but has no setter in this interface.
	 */
	public int getNsuk();

	public String getCredited();

	public void setCredited(String i);

	/**
	 * Location can be set as short, Short, int or Integer, but is read only through
	 * getInvoiceLocation as an int.
	 */
	public void setLocation(short i);

	public void setLocation(Short i);

	public String getDelivery2();

	public void setDelivery2(String i);

	public BigDecimal getTot();

	public void setTot(BigDecimal i);

	public Date getInvoicePeriod();

	public void setInvoicePeriod(Date i);

	public int getManual();

	public void setManual(int i);

	public void setManual(Integer i);

	public String getDelivery1();

	public void setDelivery1(String i);

	public String getCc();

	public void setCc(String i);

	public int getSalesRep();

	public void setSalesRep(int i);

	public void setSalesRep(Integer i);

	public int getNote();

	public void setNote(int i);

	public void setNote(Integer i);

	public String getOrderNo();

	public void setOrderNo(String i);

	public int getRef();

	public void setRef(int i);

	public void setRef(Integer i);

	/**
	 * Site has short and Short setters plus an int form through setInvoiceSite, and is read only
	 * through getInvoiceSite.
	 */
	public void setSite(short i);

	public void setSite(Short i);

	public BigDecimal getVat();

	public void setVat(BigDecimal i);

	String getCalendar();

	String getCustomer();

	Date getDate();

	Date getDateEntered();

	Date getDateFrom();

	Date getDateTo();

	int getDepot();

	int getDiscountStructure();

	int getInternalNote();

	String getInternalNoteText();

	int getManualDocket();

	int getNumber();

	String getPolicy();

	int getStatus();

	Date getTimeEntered();

	Date getTimeFrom();

	Date getTimeTo();

	void setDateEntered(Date dateEntered);

	void setDate(Date date);

	void setDateFrom(Date from);

	void setDateTo(Date to);

	void setTimeEntered(Date timeEntered);

	void setTimeFrom(Date from);

	void setTimeTo(Date to);

	void setCalendar(String calendar);

	void setCustomer(String customer);

	void setDepot(int depot);

	void setDiscountStructure(int discountStructure);

	void setDiscountStructure(Integer discountStructure);

	void setInternalNote(Integer i);

	void setInternalNote(int internalNote);

	void setInternalNoteText(String internalNoteText);

	void setManualDocket(int manualDocket);

	void setManualDocket(Integer i);

	void setNumber(int number);

	void setPolicy(String policy);

	void setStatus(int s);

	int getInvoiceLocation();

	void setLocation(int i);

	void setLocation(Integer i);

	int getInvoiceOperator();

	void setInvoiceOperator(int operator);

	int getInvoiceSite();

	void setInvoiceSite(int site);

	/**
	 * These two flags can only be set; the interface offers no way to read them back.
	 */
	void setAllocationRequired(boolean isAllocationRequired);

	void setRealInvoice(boolean isRealInvoice);
}
