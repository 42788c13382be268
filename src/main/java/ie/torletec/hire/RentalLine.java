/*
 * Declares the operations of one line on a hire document, extending DetailLine. These cover
 * equipment and its descriptions, quantity and status, the dates and times out, due back and
 * returned, the charge period, rates, goods and VAT amounts, the price list and price item,
 * package and dimension data, notes, meter readings and customer location. It also declares two
 * save operations and links back to the head document and to original records. Only signatures
 * appear here, so the rules behind each value belong to the implementing class. Some values have
 * an isnull test beside their getter, which a caller can check before trusting a getter that
 * returns a primitive or a Date.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.PriceItem;
import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.dao.WsMeterDAO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public interface RentalLine extends DetailLine {

	public BigDecimal getDiscount();

	public void setDiscount(BigDecimal discount);

	public String getChargePeriod();

	public void setChargePeriod(String chargePeriod);

	public Date getDateFrom();

	public void setDateFrom(Date dateFrom);

	public Date getTimeOut();

	public void setTimeOut(Date timeOut);

	public Date getTimeDueBack();

	public void setTimeDueBack(Date timeDueBack);

	/**
	 * Paired with getTimeDueBack; the same get and isnull pairing is repeated below for the note,
	 * due date, time in, date in, registration, time charged and package values.
	 */
	public boolean isnullTimeDueBack();

	public String getPdesc();
	
	public PlantDesc getMyPlantDesc();

	public void setMyPlantDesc(PlantDesc plantDesc);
	
	public PlantDesc getOrigPlantDesc();
	
	public void setPdesc(String pDesc);

	public int getQty();

	public void setQty(int quantity);

	/**
	 * Boxed overload of the int setter above; what a null argument does is up to the implementing
	 * class.
	 */
	public void setQty(Integer quantity);
	
	public String getAssetReg();

	public void setAssetReg(String reg);

	public int getStatus();

	public void setStatus(int status);

	public short getOperator();

	public void setOperator(short oper);
	
	public int getNote();

	public void setNote(int note);
	
	/**
	 * Boxed overload of setNote(int); null handling is likewise left to the implementation.
	 */
	public void setNote(Integer note);
	
	/**
	 * getNote returns an int, which cannot report a missing note, so this test is how a caller
	 * tells an unset note from a set one.
	 */
	public boolean isnullNote();

	public short getLineNumber();

	public void setLineNumber(short lineNo);
	
	public Date getDateDueBack();
	
	public void setDateDueBack(Date dueBack);
	
	public boolean isnullDateDueBack();
	
	public Date getDateStarted() ;

	public void setDateStarted(Date dateStarted);
	
	public Date getTimeIn();

	public void setTimeIn(Date timein);
	
	public boolean isnullTimeIn();
	
	public Date getDateIn();

	public void setDateIn(Date dateIn);
	
	public boolean isnullDateIn();
	
	public short getVcode();

	public void setVcode(short vcode);

	/**
	 * No setter is declared for this value, so it can only be read through this interface; the
	 * same holds for getDocumentNo and getOriginalLineNsuk.
	 */
	public int getNsuk();

	public String getReg();

	public void setReg(String reg);
	
	public boolean isnullReg();

	public int getChargeLine();
	
	public void setChargeLine(int chargeLine);

	public void setChargeLines(ChargeLines ch);
	
	public ChargeLines getChargeLines();
	
	/**
	 * Declared alongside save, and both declare JDataUserException in their throws clause.
	 */
	public void virtualSave() throws JDataUserException;

	public void setGoods(BigDecimal goods);

	public BigDecimal getGoods();

	public void setVat(BigDecimal vat);

	public BigDecimal getVat();

	public void setDayes(int dayes);

	public int getDayes();

	public void setRate(BigDecimal rate);

	public BigDecimal getRate();
	
	public int getDocumentNo();
	
	public int getOriginalLineNsuk();
	
	public void setTimeCharged(BigDecimal timeCharged);
	
	public BigDecimal getTimeCharged();
	
	public boolean isnullTimeCharged();
	
	public void setVrate(BigDecimal vrate);

	public BigDecimal getVrate();

	public PriceItem getPriceItem();

	public void setPriceItem(PriceItem priceItem);

	public boolean isPersistent();

	public boolean isDeleted();

	/**
	 * Takes no argument, and no method that clears the flag is declared, so through this interface
	 * a line can be marked deleted but not restored.
	 */
	public void setDeleted();
	
	public JDataRow getRow();
	
	public void setAcLocation(short ac_location);
	
	public void setCust(String cust);

	public short getAcLocation();
	
	public String getCust();
	
	public short getLocation();
	
	public void setLocation(short location);
	
	public void save() throws JDataUserException;

	public String getNoteText();
	
	public void setNoteText(String noteText);
	
	public String getDescription();
	
	public void setDescription(String description);
	
	public String getFuelText();
	
	public void setFuelText(String fuelText);
	
	public BigDecimal getFuelBD();
	
	public String getPrivateNoteText();
	
	public void setPrivateNoteText(String privateNoteText);
	
	public String getOverrideDescription();
	
	public void setOverrideDescription(String overrideDescription);
	
	public String getPackageName();
	
	public void setPackageName(String packageName);
	
	public boolean isnullPackageName();
	
	public short getPackageSeq();
	
	public void setPackageSeq(short packageSeq);
	
	/**
	 * Boxed overload of setPackageSeq(short); null handling is left to the implementation.
	 */
	public void setPackageSeq(Short packageSeq);
	
	/**
	 * getPackageSeq returns a short, so this test is how a caller tells an unset sequence from a
	 * real value.
	 */
	public boolean isnullPackageSeq();
	
	public SingleItem getMySingleItem();

	public void setMySingleItem(SingleItem mySingleItem);
	
	public void setOrigSingleItem(SingleItem origSingleItem);
	
	public SingleItem getOrigSingleItem();

	public BigDecimal getLength();
	
	public void setLength(BigDecimal length);
	
	public BigDecimal getWidth();
	
	public void setWidth(BigDecimal width);
	
	public BigDecimal getHeight();
	
	public void setHeight(BigDecimal height);
	
	public boolean isDimensionsRequired();
	
	public void setDimensionsRequired(boolean dimensionsRequired);
	
	public void setAlreadyCharged(short s);

	public short getAlreadyCharged();

	public void setAlreadyInvoiced(BigDecimal bd);

	public BigDecimal getAlreadyInvoiced();
	
	public boolean isEquipmentChanged();
	
	public PriceList getRentalPriceList();
	
	public void setRentalPriceList(PriceList rentalPriceList);
	
	public String getTender();
	
	public void setTender(String tender);
	
	public void setCredit(short credit);
	
	public short getCredit();
	
	public String getStatusDescription();
	
	public void setMinimumApplied(boolean b);
	
	public boolean isMinimumApplied();
	
	public BusinessDocument getHead();
	
	public void setPeriodChanged(boolean b);
	
	public boolean isPeriodChanged();
	
	/**
	 * Returns a raw HashMap, so keys and values come back untyped and the caller must cast them.
	 */
	public HashMap getCalcAgruments();
	
	public boolean isLoaded();
	
	public void setLoaded(boolean b);
	
	public void resetTimeCharged(BigDecimal bd);
	
	public boolean isTimeChargedEdited();
	
	public BigDecimal getOriginalTimeCharged();
	
	public boolean usingFormattedNote();
	
	public String getStandardNote();
	
	public void setStandardNote(String standardNote);
	
	public WsMeterDAO getWsMeterDAO();
	
	public void setWsMeterDAO(WsMeterDAO wsMeterDAO);
	
	public BigDecimal getWsMeterReadingValue();
	
	public void setWsMeterReadingValue(BigDecimal bd);
	
	public void setMyCustomerLocationDAO(CustomerLocationDAO  customerLocationDAO);
	
	public CustomerLocationDAO getMyCustomerLocationDAO();
	
	public boolean isOrderNoEditable();
	
	public String getOrderNo();
	
	public void setOrderNo(String orderNo);
	
	public int getOriginalQuantity();
	
	public String getCalendar();
	
	public boolean isDeliveryDocketSigned();
	
	public Hmdetail getOrigHmdetail();
	
	public boolean isLoan();
	
	public void setLoan(boolean loan);

}
