/*
 * Declares the contract for one line of a rental document. Most fields come as get/set pairs, some
 * with an isnull check beside them. It links to related objects: PlantDesc and SingleItem each
 * have a current and an original getter, plus ChargeLines, PriceItem, a rental PriceList and the
 * owning BusinessDocument. Persistence goes through two calls, virtualSave and save, and both can
 * throw JDataUserException. Implementations decide how each field is stored, so the interface
 * fixes only names, types and which values can be written.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public interface RentalLine {

	public BigDecimal getDiscount();

	public void setDiscount(BigDecimal newValue);

	public String getChargePeriod();

	public void setChargePeriod(String newValue);

	public Date getDateFrom();

	public void setDateFrom(Date newValue);

	public Date getTimeOut();

	public void setTimeOut(Date newValue);

	public Date getTimeDueBack();

	public void setTimeDueBack(Date newValue);

	public boolean isnullTimeDueBack();

	public String getPdesc();

	public PlantDesc getMyPlantDesc();

	public void setMyPlantDesc(PlantDesc myPlantDesc);

	/**
	 * Only a getter is declared for the original plant description, next to the get/set pair for
	 * the current one, so callers can read both but replace only the current one.
	 */
	public PlantDesc getOrigPlantDesc();

	public void setPdesc(String newValue);

	public int getQty();

	public void setQty(int newValue);

	/**
	 * Boxed overload beside setQty(int); with both present, a call with a plain int literal binds
	 * to the primitive form.
	 */
	public void setQty(Integer newValue);

	public String getAssetReg();

	public void setAssetReg(String newValue);

	public int getStatus();

	public void setStatus(int newValue);

	public short getOperator();

	public void setOperator(short newValue);

	public int getNote();

	public void setNote(int newValue);

	public void setNote(Integer newValue);

	public boolean isnullNote();

	public short getLineNumber();

	public void setLineNumber(short newValue);

	public Date getDateDueBack();

	public void setDateDueBack(Date newValue);

	public boolean isnullDateDueBack();

	public Date getDateStarted();

	public void setDateStarted(Date newValue);

	public Date getTimeIn();

	public void setTimeIn(Date newValue);

	public boolean isnullTimeIn();

	public Date getDateIn();

	public void setDateIn(Date newValue);

	public boolean isnullDateIn();

	public short getVcode();

	public void setVcode(short newValue);

	/**
	 * Read-only here: no setter is declared, so the value cannot be changed through this
	 * interface.
	 */
	public int getNsuk();

	public String getReg();

	public void setReg(String newValue);

	public boolean isnullReg();

	public int getChargeLine();

	public void setChargeLine(int newValue);

	/**
	 * This pair carries a ChargeLines object and is separate from the int-valued
	 * getChargeLine/setChargeLine pair above.
	 */
	public void setChargeLines(ChargeLines myChargeLines);

	public ChargeLines getChargeLines();

	/**
	 * Declared to throw the checked JDataUserException, as save does, so every caller must handle
	 * or declare it.
	 */
	public void virtualSave() throws JDataUserException;

	public void setGoods(BigDecimal totalGoods);

	public BigDecimal getGoods();

	public void setVat(BigDecimal vatCharged);

	public BigDecimal getVat();

	public void setDayes(int newValue);

	public int getDayes();

	public void setRate(BigDecimal newValue);

	public BigDecimal getRate();

	/**
	 * Read-only, like getOriginalLineNsuk below: neither has a setter on this interface.
	 */
	public int getDocumentNo();

	public int getOriginalLineNsuk();

	public void setTimeCharged(BigDecimal newValue);

	public BigDecimal getTimeCharged();

	public boolean isnullTimeCharged();

	public void setVrate(BigDecimal newValue);

	public BigDecimal getVrate();

	public PriceItem getPriceItem();

	public void setPriceItem(PriceItem pi);

	public boolean isPersistent();

	public boolean isDeleted();

	/**
	 * Takes no argument, so through this interface a line can only be marked deleted, never
	 * unmarked; isDeleted reads the mark.
	 */
	public void setDeleted();

	public JDataRow getRow();

	public void setAcLocation(short newValue);

	public void setCust(String newValue);

	public short getAcLocation();

	public String getCust();

	public short getLocation();

	public void setLocation(short newValue);

	public void save() throws JDataUserException;

	public String getNoteText();

	public void setNoteText(String newValue);

	public String getPackageName();

	public void setPackageName(String newValue);

	public boolean isnullPackageName();

	public short getPackageSeq();

	public void setPackageSeq(short newValue);

	public void setPackageSeq(Short newValue);

	public boolean isnullPackageSeq();

	public SingleItem getMySingleItem();

	public void setMySingleItem(SingleItem mySingleItem);

	public SingleItem getOrigSingleItem();

	public BigDecimal getLength();

	public void setLength(BigDecimal newValue);

	public BigDecimal getWidth();

	public void setWidth(BigDecimal newValue);

	public BigDecimal getHeight();

	public void setHeight(BigDecimal newValue);

	public boolean isDimensionsRequired();

	public void setDimensionsRequired(boolean b);

	public void setAlreadyCharged(short newValue);

	public short getAlreadyCharged();

	public void setAlreadyInvoiced(BigDecimal newValue);

	public BigDecimal getAlreadyInvoiced();

	/**
	 * No setter is declared for this flag, so its value comes from the implementation alone.
	 */
	public boolean isEquipmentChanged();

	public PriceList getRentalPriceList();

	public void setRentalPriceList(PriceList rentalPriceList);

	public String getTender() ;

	public void setTender(String newValue) ;

	public void setCredit(short newValue);

	public short getCredit();

	public String getStatusDescription();

	public void setMinimumApplied(boolean bool);

	public boolean isMinimumApplied();

	/**
	 * Only a getter: the owning document cannot be changed through the line.
	 */
	public BusinessDocument getHead();

	public void setPeriodChanged(boolean b);
	public boolean isPeriodChanged();

	/**
	 * Raw HashMap, so the signature fixes no key or value type and callers must cast what they
	 * read.
	 */
	public HashMap getCalcAgruments();

}
