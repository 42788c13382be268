/*
 * Declares what a rental line must offer: paired getters and setters for its dates, times,
 * quantity, prices, VAT and linked records, isnull checks for the fields that may be absent,
 * deletion state, access to its JDataRow, and the save and virtualSave calls, either of which may
 * throw JDataUserException.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;

public interface RentalLine
{
	public BigDecimal getDiscount();
	public void setDiscount(BigDecimal discount);

	public String getChargePeriod();
	public void setChargePeriod(String chargePeriod);
	
	public java.util.Date getDateFrom();
	public void setDateFrom(java.util.Date dateFrom);
	
	public java.util.Date getTimeOut();
	public void setTimeOut(java.util.Date timeOut);
	
	public java.util.Date getTimeDueBack();
	public void setTimeDueBack(java.util.Date timeDueBack);
	/**
	 * Only some fields get an isnull check. Without one, a caller can judge emptiness only from
	 * what the getter returns.
	 */
	public boolean isnullTimeDueBack();

	public String getPdesc();
	public PlantDesc getMyPlantDesc();
	public void setMyPlantDesc(PlantDesc pd);
	public void setPdesc(String pdesc);

	public int getQty();
	public void setQty(int qty);
	/**
	 * The primitive and boxed overloads let a caller holding an Integer pass it without unboxing.
	 * What a null Integer means is left to the implementation.
	 */
	public void setQty(Integer qty);
	
	public String getAssetReg();
	public void setAssetReg(String assetReg);
	
	public int getStatus();
	public void setStatus(int status);
	
	public short getOperator();
	public void setOperator(short operator);
	
	public int getNote();
	public void setNote(int note);
	public void setNote(Integer note);
	/**
	 * getNote returns an int, so isnullNote is the only declared way to tell an absent note
	 * reference from a stored number.
	 */
	public boolean isnullNote();

	public short getLineNumber();
	public void setLineNumber(short line_number);

	public java.util.Date getDateDueBack();
	public void setDateDueBack(java.util.Date dateDueBack);
	public boolean isnullDateDueBack();

	public java.util.Date getDateStarted();
	public void setDateStarted(java.util.Date dateStarted);

	public java.util.Date getTimeIn();
	public void setTimeIn(java.util.Date timeIn);
	public boolean isnullTimeIn();

	public java.util.Date getDateIn();
	public void setDateIn(java.util.Date dateIn);
	public boolean isnullDateIn();

	public short getVcode();
	public void setVcode(short vcode);

	/**
	 * There is no setter for nsuk, so callers cannot change it through this interface.
	 */
	public int getNsuk();
	
	public String getReg();
	public void setReg(String reg);
	public boolean isnullReg();
	
	public int getChargeLine();
	public void setChargeLine(int chargeLine);
	/**
	 * The line holds both a chargeLine number and a ChargeLines object. Nothing declared here ties
	 * the two together, so setting one does not imply the other changes.
	 */
	public void setChargeLines(ChargeLines chargeLines);
	public ChargeLines getChargeLines();
	
	public void virtualSave() throws JDataUserException;
	
	public void setGoods(BigDecimal goods);
	public BigDecimal getGoods();
	
	public void setVat(BigDecimal vat);
	public BigDecimal getVat();
	
	public void setDayes(int dayes);
	public int getDayes();
	
	public void setRate(BigDecimal rate);
	public BigDecimal getRate();
	
	/**
	 * getDocumentNo and getOriginalLineNsuk have no setters, so they are read-only through this
	 * interface.
	 */
	public int getDocumentNo();
	public int getOriginalLineNsuk();
	
	
	public void setTimeCharged(BigDecimal timeCharged);
	public BigDecimal getTimeCharged();
	public boolean isnullTimeCharged();
	
	public void setVrate(BigDecimal vrate);
	public BigDecimal getVrate();
	
	public PriceItem getPriceItem();
	public void setPriceItem(PriceItem pi);
	
	public boolean isPersistent();
	public boolean isDeleted();
	/**
	 * setDeleted takes no argument, and no undelete is declared, so the interface offers no way to
	 * clear the deleted state.
	 */
	public void setDeleted();
	
	public JDataRow getRow();
	
	public void setAcLocation(short acLocation);
	public void setCust(String cust);
	public short getAcLocation();
	public String getCust();
	public short getLocation();
	public void setLocation(short location);
	
	public void save() throws JDataUserException;
    public String getNoteText();
    public void setNoteText(String note);
}
