package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A single hire line on a business document. RentalLineManager edits working copies of these
 * values and writes them back through the setters before calling virtualSave.
 */
public interface RentalLine 
{

	public abstract BigDecimal getDiscount();

	public abstract void setDiscount(BigDecimal v);

	/**
	 * Holds a HirePeriod key that RentalLineManager resolves with HirePeriod.findbyPK. A null or
	 * empty value leaves the manager's period selection unchanged.
	 */
	public abstract String getChargePeriod();

	public abstract void setChargePeriod(String v);

	public abstract Date getDateFrom();

	public abstract void setDateFrom(Date v);

	/**
	 * RentalLineManager joins this time with getDateFrom and also with getDateStarted, so one time
	 * out serves both dates.
	 */
	public abstract Date getTimeOut();

	public abstract void setTimeOut(Date v);

	public abstract Date getTimeDueBack();

	/**
	 * @param v The timedueback to set.
	 */
	public abstract void setTimeDueBack(Date v);

	/**
	 * The isnull methods report a null column separately from the getter's value.
	 */
	public abstract boolean isnullTimeDueBack();

	public abstract String getPdesc();

	public abstract PlantDesc getMyPlantDesc();

	public abstract void setMyPlantDesc(PlantDesc v);

	/**
	 * @param v The pdesc to set.
	 */
	public abstract void setPdesc(String v);

	/**
	 * @return Returns the qty.
	 */
	public abstract int getQty();

	/**
	 * @param v The qty to set.
	 */
	public abstract void setQty(int v);

	public abstract void setQty(Integer v);

	public abstract String getAssetReg();

	/**
	 * @param v The assetreg to set.
	 */
	public abstract void setAssetReg(String v);

	/**
	 * @return Returns the status.
	 */
	public abstract int getStatus();

	/**
	 * @param v The status to set.
	 */
	public abstract void setStatus(int v);

	/**
	 * @return Returns the operator.
	 */
	public abstract short getOperator();

	/**
	 * @param v The operator to set.
	 */
	public abstract void setOperator(short v);

	/**
	 * @return Returns the note.
	 */
	public abstract int getNote();

	/**
	 * @param v The note to set.
	 */
	public abstract void setNote(int v);

	public abstract void setNote(Integer v);

	public abstract boolean isnullNote();

	public abstract short getLineNumber();

	/**
	 * @param v The linenumber to set.
	 */
	public abstract void setLineNumber(short v);

	/**
	 * @return Returns the datedueback.
	 */
	public abstract Date getDateDueBack();

	/**
	 * @param v The datedueback to set.
	 */
	public abstract void setDateDueBack(Date v);

	public abstract boolean isnullDateDueBack();

	/**
	 * @return Returns the datestarted.
	 */
	public abstract Date getDateStarted();

	/**
	 * @param v The datestarted to set.
	 */
	public abstract void setDateStarted(Date v);

	/**
	 * @return Returns the timein.
	 */
	public abstract Date getTimeIn();

	/**
	 * @param v The timein to set.
	 */
	public abstract void setTimeIn(Date v);

	public abstract boolean isnullTimeIn();

	/**
	 * @return Returns the datein.
	 */
	public abstract Date getDateIn();

	/**
	 * @param v The datein to set.
	 */
	public abstract void setDateIn(Date v);

	/**
	 * RentalLineManager.saveDetails writes its end date to both DateIn and TimeIn. Its loadDetails
	 * reads the end from DateDueBack and TimeDueBack instead.
	 */
	public abstract boolean isnullDateIn();

	/**
	 * @return Returns the vCode.
	 */
	public abstract short getVcode();

	/**
	 * @param v The vCode to set.
	 */
	public abstract void setVcode(short v);

	/**
	 * @return Returns the nsuk.
	 */
	public abstract int getNsuk();

	/**
	 * The value "9" marks a phantom item. RentalLineManager builds an in-memory SingleItem for it
	 * instead of looking one up.
	 */
	public abstract String getReg();

	public abstract void setReg(String v);

	public abstract boolean isnullReg();

	public abstract int getChargeLine();

	public abstract void setChargeLine(int v);

	public abstract void setChargeLines(ChargeLines v);

	public abstract ChargeLines getChargeLines();

	/**
	 * RentalLineManager.handleOK calls this only after saveDetails has copied every edited field
	 * onto the line.
	 */
	public abstract void virtualSave() throws JDataUserException;

	public abstract void setGoods(BigDecimal v);

	public abstract BigDecimal getGoods();

	public abstract void setVat(BigDecimal v);

	public abstract BigDecimal getVat();

	public abstract void setDayes(int v);

	public abstract int getDayes();

	public abstract void setRate(BigDecimal v);

	public abstract BigDecimal getRate();

	public abstract int getDocumentNo();

	public abstract int getOriginalLineNsuk();

	public abstract void setTimeCharged(BigDecimal v);

	public abstract BigDecimal getTimeCharged();

	public abstract boolean isnullTimeCharged();

	public abstract void setVrate(BigDecimal v);

	public abstract BigDecimal getVrate();

	public abstract PriceItem getPriceItem();

	public abstract void setPriceItem(PriceItem v);

	public abstract boolean isPersistent();

	public abstract boolean isDeleted();

	public abstract void setDeleted();

	public abstract JDataRow getRow();

	public abstract void setAcLocation(short v);

	public abstract void setCust(String v);

	public abstract short getAcLocation();

	public abstract String getCust();

	public abstract short getLocation();

	public abstract void setLocation(short v);

	public abstract void save() throws JDataUserException;

	public abstract String getNoteText();

	public abstract void setNoteText(String v);

	/**
	 * RentalLineManager treats null and empty alike, meaning no package, and then sets up charge
	 * lines with a null package.
	 */
	public abstract String getPackageName();

	public abstract void setPackageName(String v);

	public abstract boolean isnullPackageName();

	public abstract short getPackageSeq();

	public abstract void setPackageSeq(short v);

	public abstract void setPackageSeq(Short s);

	public abstract boolean isnullPackageSeq();

	public abstract SingleItem getMySingleItem();

	public abstract void setMySingleItem(SingleItem v);

	public abstract BigDecimal getLength();

	public abstract void setLength(BigDecimal length);

	public abstract BigDecimal getWidth();

	public abstract void setWidth(BigDecimal width);

	public abstract BigDecimal getHeight();

	public abstract void setHeight(BigDecimal height);

	public abstract boolean isDimensionsRequired();

	public abstract void setDimensionsRequired(boolean v);
}
