/*
 * Collects optional criteria for filtering sales transactions in one HashMap keyed by label
 * constants. Typed setters store each criterion, and matching getters cast it back when it is
 * read. A criterion that was never set, or was set to null, reads back as null. toString prints
 * the identity string with the map contents after it, so the current filter can be inspected.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.MathOperatorAndValue;
import ie.galrirel.common.Period;

import java.util.Date;
import java.util.HashMap;

/**
 * This simple little class is a specialised wraper for the data filter that will occur from overview screen i.e. 
 * A HashMap would ideally work as a filter but we need to perform type checking at this point and we don't want to cast all over
 * the place for performance and readability reasons.
 */
public class SalesTransactionFilter {
	
	/**
	 * These keys double as readable labels, and they appear as written in the toString output.
	 */
	private static final String DATE_FROM = "Date From";
	private static final String DATE_TO = "Date To";
	private static final String PERIOD_FROM = "Period From";
	private static final String PERIOD_TO = "Period To";
	private static final String TRANSACTION_TYPE = "Transaction Type";
	private static final String LOCATION = "Location";
	private static final String AMOUNT = "Amount";
	private static final String VAT = "VAT";
	private static final String OUTSTANDING = "Outstanding";
	private static final String REFERENCE = "Reference";
	
	/**
	 * The map is private and only the setters below write to it. Each key therefore only ever
	 * holds the type its setter accepts, and every getter's cast holds.
	 */
	private HashMap valueMap = new HashMap();
	
	public Date getDateFrom() {
		return (Date)valueMap.get(DATE_FROM);
	}

	public Date getDateTo() {
		return (Date)valueMap.get(DATE_TO);
	}
	
	public Period getPeriodFrom()
	{
		return (Period)valueMap.get(PERIOD_FROM);
	}
	
	public Period getPeriodTo()
	{
		return (Period)valueMap.get(PERIOD_TO);
	}	

	/**
	 * Boxed Short lets null stand for "no transaction type chosen", which a primitive short could
	 * not express.
	 */
	public Short getTransType() {
		return (Short)valueMap.get(TRANSACTION_TYPE);
	}

	public Short getLocation() {
		return (Short)valueMap.get(LOCATION);
	}

	/**
	 * Amount, VAT and Outstanding each hold a MathOperatorAndValue under their own key, so setting
	 * one never changes the other two.
	 */
	public MathOperatorAndValue getAmount() {
		return (MathOperatorAndValue)valueMap.get(AMOUNT);
	}

	public MathOperatorAndValue getVat() {
		return (MathOperatorAndValue)valueMap.get(VAT);
	}

	public MathOperatorAndValue getOs() {
		return (MathOperatorAndValue)valueMap.get(OUTSTANDING);
	}

	public String getReference() {
		return (String)valueMap.get(REFERENCE);
	}

	public void setDateFrom(Date dateFrom) {
		valueMap.put(DATE_FROM, dateFrom);
	}

	public void setDateTo(Date dateTo) {
		valueMap.put(DATE_TO, dateTo);
	}
	
	public void setPeriodFrom(Period periodFrom)
	{
		valueMap.put(PERIOD_FROM, periodFrom);
	}
	
	public void setPeriodTo(Period periodTo)
	{
		valueMap.put(PERIOD_TO, periodTo);
	}	

	public void setTransType(Short transType) {
		valueMap.put(TRANSACTION_TYPE, transType);
	}

	public void setLocation(Short location) {
		valueMap.put(LOCATION, location);
	}

	public void setAmount(MathOperatorAndValue amount) {
		valueMap.put(AMOUNT, amount);
	}

	public void setVat(MathOperatorAndValue vat) {
		valueMap.put(VAT, vat);
	}

	public void setOs(MathOperatorAndValue os) {
		valueMap.put(OUTSTANDING, os);
	}

	public void setReference(String reference) {
		valueMap.put(REFERENCE, reference);
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// With no superclass but Object, this gives the class name and hash code, which tells
		// filter instances apart in logs.
		buffer.append(super.toString());
		buffer.append(valueMap.toString());
		
		return buffer.toString();
	}

}
