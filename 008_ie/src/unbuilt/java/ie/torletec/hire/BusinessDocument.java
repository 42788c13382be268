/*
 * Declares what a hire business document exposes. Header fields such as dates, times, customer,
 * site, price lists, depot and location come as getter and setter pairs, often with an isnull
 * check and an Integer overload for columns that may be empty. A document is also tied to its
 * three kinds of detail lines, its totals and VAT, its report and status combo model, a nominal
 * batch and an optional source document. Validation is reported through isDocumentValid and
 * getValidationErrors, and header and detail lines have separate save methods.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Marking an interface abstract changes nothing, since its members are implicitly public and
 * abstract.
 */
public abstract interface BusinessDocument 
{
		  
	// Abstract methods
	public abstract Date getDateEntered() ;
	public abstract Date getDate() ;
	public abstract void setDateEntered(Date dateEntered);
	public abstract void setDate(Date date);
	public abstract boolean isnullDateEntered();
	public abstract String getPolicy() ;
	public abstract void setPolicy(String policy);
	public abstract Date getTimeTo() ;
	public abstract void setTimeTo(Date timeTo);
	public abstract boolean isnullTimeTo();
	public abstract int getPriceList() ;
	public abstract void setPriceList(int priceList);
	/**
	 * The Integer overload can carry null, which the int form cannot; isnullPriceList reports
	 * whether the stored value is empty.
	 */
	public abstract void setPriceList(Integer priceList);
	public abstract boolean isnullPriceList();
	public abstract Date getDateFrom() ;
	public abstract void setDateFrom(Date dateFrom);
	public abstract boolean isnullDateFrom();
	public abstract int getSalesRep() ;
	public abstract void setSalesRep(int salesRep);
	public abstract String getCustomer() ;
	public abstract void setCustomer(String customer);
	public abstract Date getTimeEntered() ;
	public abstract void setTimeEntered(Date timeEntered);
	public abstract boolean isnullTimeEntered();
	public abstract Date getDateTo() ;
	public abstract void setDateTo(Date dateTo);
	public abstract boolean isnullDateTo();
	public abstract int getStatus() ;
	public abstract void setStatus(int status);
	public abstract int getOperator() ;
	public abstract void setOperator(int operator);
	/**
	 * The note is held as an int reference, with its text reached separately through getNoteText
	 * and setNoteText; the Integer overload of setNote can carry null.
	 */
	public abstract int getNote() ;
	public abstract void setNote(int note);
	public abstract void setNoteText(String noteText);
	public abstract String getNoteText();
	public abstract void setNote(Integer note);
	public abstract boolean isnullNote();
	public abstract Date getTimeFrom() ;
	public abstract void setTimeFrom(Date timeFrom);
	public abstract boolean isnullTimeFrom();
	public abstract String getCalendar() ;
	public abstract void setCalendar(String calendar);
	public abstract String getOrderNo() ;
	public abstract void setOrderNo(String orderNo);
	public abstract boolean isnullOrderNo();
	/**
	 * Internal notes follow the same pattern as notes: an int reference plus separate text
	 * accessors.
	 */
	public abstract int getInternalNote() ;
	public abstract void setInternalNote(int internalNote);
	public abstract void setInternalNote(Integer internalNote);
	public abstract boolean isnullInternalNote();
	public abstract void setInternalNoteText(String internalNoteText);
	public abstract String getInternalNoteText();
	public abstract int getSite() ;
	/**
	 * The site is reachable both as a CustomerSite object and as an int through getSite and
	 * setSite.
	 */
	public abstract CustomerSite getMySite();
	public abstract void setMySite(CustomerSite mySite);
	public abstract void setSite(int site);
	public abstract int getDiscountStructure() ;
	public abstract void setDiscountStructure(int discountStructure);
	public abstract void setDiscountStructure(Integer discountStructure);
	public abstract boolean isnullDiscountStructure();
	public abstract int getDepot() ;
	public abstract void setDepot(int depot);
	public abstract int getNsuk() ;
	public abstract int getLocation() ;
	public abstract void setLocation(int location);
	public abstract int getManualDocket() ;
	public abstract void setManualDocket(int manualDocket);
	public abstract void setManualDocket(Integer manualDocket);
	public abstract boolean isnullManualDocket();
	public abstract int  getNumber();
	public abstract void setNumber(int number);
	/**
	 * Each of the three line kinds has a list getter here and a factory method below that returns
	 * a new line of that kind.
	 */
	public abstract List getSaleLines();
	public abstract List getDisposalLines();
	public abstract List getRentalLines();
	public abstract SaleLine newSaleLine();
	public abstract RentalLine newRentalLine();
	public abstract DisposalLine newDisposalLine();
	public abstract ProductType addProductType(ProductType productType);
	public abstract java.math.BigDecimal getTot();
	/**
	 * Detail lines and the header have separate save methods, and only save declares
	 * JDataUserException.
	 */
	public abstract void saveAllDetails();
	public abstract void save() throws JDataUserException;
	public abstract void setNominalBatch(NominalBatch nomBatch);
    public abstract NominalBatch getNominalBatch();
	public abstract void setTyp(String typ);
	public abstract void setDocType(String docType);
	public abstract Date getPeriod();
	public abstract BigDecimal getVat();

	
	public abstract  int getRef();
	public abstract  String getCust();
	public abstract DCSReportJfree8 getReport();
	public abstract  String getReportName();
	public abstract void setCustomerContact(int custContact);
	public abstract int getCustomerContact();
	public abstract boolean isCreditNote();
	public abstract boolean isSpecificItemRequired();
	public abstract boolean isDisposalAllowed();
	public abstract boolean isPersistent();
	public abstract boolean isAllocationRequired();
	public abstract void setAllocationRequired(boolean b);
	public abstract DCSComboBoxModel getStatusCBM();
	public abstract String getStatusDescription();
	public abstract ProcessFindDocument getFindProcess();
	/**
	 * Looks up another document by location and number, returning it through the BusinessDocument
	 * interface type.
	 */
	public abstract BusinessDocument findDocumentByLocNumber( int location, int number);
	public abstract JDataRow getRow();
	public abstract String getDocumentName();
	/**
	 * Return an integer indicating whether manual document numbers are required or not for this document type.
	 */
	public abstract int usingManualNumbers();
	public abstract boolean orderNumberRequired();
	public abstract boolean isDocumentValid();
	public abstract java.lang.String getValidationErrors();
	/**
	 * A third setPriceList overload takes a PriceList object, while the rental price list has its
	 * own getter and setter.
	 */
	public abstract void setPriceList(PriceList priceList);
	public abstract PriceList getRentalPriceList() ;
	public abstract void setRentalPriceList(PriceList rentalPriceList);
	public abstract String getTender();
	public abstract void setTender(String tender);
	public abstract DCSComboBoxModel getDocTypeCBM();
	/**
	 * Set the other document which is the source of this document (if any).
	 */
	public abstract void setSourceDocument( BusinessDocument b);
	/**
	 * Get the other document which is the source of this document (if any).
	 */
	public abstract BusinessDocument getSourceDocument();
	public abstract String getDocType();
	public abstract void setReturn( boolean b);
	public abstract boolean isReturn();
	


	/**
	 * The key is a raw HashMap, matching the untyped collections used throughout this interface.
	 */
	public abstract HashMap getKey();

	

}
