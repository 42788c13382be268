package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.torletec.hire.ChargeLines;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.RentalLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * IohHire - business object for table ioh_hire
 * 
 * - Contains additional getters/setters for business objects Item/Line methods
 */
public class IohHire implements BusinessObject, RentalLine, DetailLine
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	private Ihead myHead = null;
	private String myNoteText = null;
	private String myDescription = null;
	private ChargeLines myChargeLines;
	private PriceItem myPriceItem = null;
	private DetailLine mySourceDetail = null;
	private PlantDesc myPlantDesc = null;

	private InvDetails myInvDetails = null;

	private Date dateStarted = null;
	private Date dateFrom = null;
	private Date dateTo = null;
	private Date timeFrom = null;
	private Date timeTo = null;
	private Date dateEntered = null;
	private Date timeEntered = null;


	static
	{
		// nsuk is the only primary key column, and findbyPK looks the line up by it alone.
		final String pkList[] = new String[] 
		                                   { "nsuk"};

		thisTable = new EntityTable("ioh_hire", IohHire.class, pkList);
	}

	public IohHire()
	{
		// A new line starts in creation, which makes cancel mark it deleted rather than revert it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public IohHire(JDataRow aRow)
	{
		// The given row is used as it is: its creation flag is left alone and initialise is not
		// run.
		myRow = aRow;
	}

	private void initialise()
	{

	}

	/**
	 * Retrive instance of IohHire from db
	 * @param nsuk 
	 * @return IohHire a IohHire reference. 
	 * 
	 */
	public static final IohHire findbyPK(Integer nsuk)
	{
		return (IohHire)thisTable.loadbyPK(nsuk);
	}

	public static IohHire findbyHashMap(HashMap anHashMap, String aCondition)
	{
		return (IohHire)thisTable.loadbyHashMap(anHashMap, aCondition);
	}

	public final void setDeleted()
	{
		this.myRow.setDeleted();
	}

	public final void unDelete()
	{
		this.myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return this.myRow.isDeleted();
	}

	/**
	 * Sets Entity Instance with External Entity Row
	 * @param aRow External Entity row
	 */
	public void setRow(JDataRow aRow)
	{
		this.myRow = aRow;
	}

	public JDataRow getRow()
	{
		return this.myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

	/**
	 * Revert any changes that may have been made
	 */
	public void revert()
	{
		this.myRow.revert();
	}

	public final void cancel()
	{
		// A line still in creation is marked deleted rather than reverted. After virtualSave it is
		// no longer in creation, so cancel reverts it instead.
		if(this.isInCreation()) {
			this.setDeleted();
		} else {
			this.revert();
		}
	}

	/**
	 * 
	 * @throws JDataUserException 
	 * 
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the creation flag before the snapshot moves this line onto the revert path of
		// cancel.
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	/**
	 * Get Value for contract_location.contract_location
	 * @return int value of attribute
	 */
	public final int getContractLocation()
	{
		return this.myRow.getInt("contract_location");
	}

	/**
	 * Set value for contract_location.contract_location
	 * @param aContractLocation
	 */
	public final void setContractLocation(int aContractLocation)
	{
		this.myRow.setInt("contract_location", aContractLocation);
	}

	/**
	 * Set value for contract_location.contract_location
	 * @param aContractLocation
	 */
	public final void setContractLocation(Integer aContractLocation)
	{
		this.myRow.setInteger("contract_location", aContractLocation);
	}

	/**
	 * Checks if is null for field contract_location.contract_location
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullContractLocation()
	{
		if(this.myRow.getColumnValue("contract_location") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for return_docket.return_docket
	 * @return int value of attribute
	 */
	public final int getReturnDocket()
	{
		return this.myRow.getInt("return_docket");
	}

	/**
	 * Set value for return_docket.return_docket
	 * @param aReturnDocket
	 */
	public final void setReturnDocket(int aReturnDocket)
	{
		this.myRow.setInt("return_docket", aReturnDocket);
	}

	/**
	 * Set value for return_docket.return_docket
	 * @param aReturnDocket
	 */
	public final void setReturnDocket(Integer aReturnDocket)
	{
		this.myRow.setInteger("return_docket", aReturnDocket);
	}

	/**
	 * Checks if is null for field return_docket.return_docket
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullReturnDocket()
	{
		if(this.myRow.getColumnValue("return_docket") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for contract.contract
	 * @return int value of attribute
	 */
	public final int getContract()
	{
		return this.myRow.getInt("contract");
	}

	/**
	 * Set value for contract.contract
	 * @param aContract
	 */
	public final void setContract(int aContract)
	{
		this.myRow.setInt("contract", aContract);
	}

	/**
	 * Set value for contract.contract
	 * @param aContract
	 */
	public final void setContract(Integer aContract)
	{
		this.myRow.setInteger("contract", aContract);
	}

	/**
	 * Checks if is null for field contract.contract
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullContract()
	{
		if(this.myRow.getColumnValue("contract") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for doc_date.doc_date
	 * @return Date value of attribute
	 */
	public final Date getDocDate()
	{
		return this.myRow.getDate("doc_date");
	}

	/**
	 * Set value for doc_date.doc_date
	 * @param aDocDate
	 */
	public final void setDocDate(Date aDocDate)
	{
		this.myRow.setDate("doc_date", aDocDate);
	}

	/**
	 * Checks if is null for field doc_date.doc_date
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDocDate()
	{
		if(this.myRow.getColumnValue("doc_date") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for ac_location.ac_location
	 * @return short value of attribute
	 */
	public final short getAcLocation()
	{
		return this.myRow.getshort("ac_location");
	}

	/**
	 * Set value for ac_location.ac_location
	 * @param aAcLocation
	 */
	public final void setAcLocation(short aAcLocation)
	{
		this.myRow.setshort("ac_location", aAcLocation);
	}

	/**
	 * Set value for ac_location.ac_location
	 * @param aAcLocation
	 */
	public final void setAcLocation(Short aAcLocation)
	{
		this.myRow.setShort("ac_location", aAcLocation);
	}

	/**
	 * Checks if is null for field ac_location.ac_location
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullAcLocation()
	{
		if(this.myRow.getColumnValue("ac_location") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for charge_period.charge_period
	 * @return String value of attribute
	 */
	public final String getChargePeriod()
	{
		return this.myRow.getString("charge_period");
	}

	/**
	 * Set value for charge_period.charge_period
	 * @param aChargePeriod
	 */
	public final void setChargePeriod(String aChargePeriod)
	{
		this.myRow.setString("charge_period", aChargePeriod);
	}

	/**
	 * Checks if is null for field charge_period.charge_period
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullChargePeriod()
	{
		if(this.myRow.getColumnValue("charge_period") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for min_applied.min_applied
	 * @return String value of attribute
	 */
	public final String getMinApplied()
	{
		return this.myRow.getString("min_applied");
	}

	/**
	 * Set value for min_applied.min_applied
	 * @param aMinApplied
	 */
	public final void setMinApplied(String aMinApplied)
	{
		this.myRow.setString("min_applied", aMinApplied);
	}

	/**
	 * Checks if is null for field min_applied.min_applied
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullMinApplied()
	{
		if(this.myRow.getColumnValue("min_applied") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for time_charged.time_charged
	 * @return BigDecimal value of attribute
	 */
	public final BigDecimal getTimeCharged()
	{
		return this.myRow.getBigDecimal("time_charged");
	}

	/**
	 * Set value for time_charged.time_charged
	 * @param aTimeCharged
	 */
	public final void setTimeCharged(BigDecimal aTimeCharged)
	{
		this.myRow.setBigDecimal("time_charged", aTimeCharged);
	}

	/**
	 * Checks if is null for field time_charged.time_charged
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullTimeCharged()
	{
		if(this.myRow.getColumnValue("time_charged") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for qty.qty
	 * @return int value of attribute
	 */

	public final int getQty()
	{
		return this.myRow.getInt("qty");
	}

	/**
	 * Set value for qty.qty
	 * @param aQty
	 */
	public final void setQty(int aQty)
	{
		this.myRow.setInt("qty", aQty);
	}

	/**
	 * Get Value for typ.typ
	 * @return String value of attribute
	 */
	public final String getTyp()
	{
		return this.myRow.getString("typ");
	}

	/**
	 * Set value for typ.typ
	 * @param aTyp
	 */
	public final void setTyp(String aTyp)
	{
		this.myRow.setString("typ", aTyp);
	}

	/**
	 * Checks if is null for field typ.typ
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullTyp()
	{
		if(this.myRow.getColumnValue("typ") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for goods.goods
	 * @return BigDecimal value of attribute
	 */
	public final BigDecimal getGoods()
	{
		return this.myRow.getBigDecimal("goods");
	}

	/**
	 * Set value for goods.goods
	 * @param aGoods
	 */
	public final void setGoods(BigDecimal aGoods)
	{
		this.myRow.setBigDecimal("goods", aGoods);
	}

	/**
	 * Get Value for date_in.date_in
	 * @return Date value of attribute
	 */
	public final Date getDateIn()
	{
		return this.myRow.getDate("date_in");
	}

	/**
	 * Set value for date_in.date_in
	 * @param aDateIn
	 */
	public final void setDateIn(Date aDateIn)
	{
		this.myRow.setDate("date_in", aDateIn);
	}

	/**
	 * Checks if is null for field date_in.date_in
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDateIn()
	{
		if(this.myRow.getColumnValue("date_in") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for dat.dat
	 * @return Date value of attribute
	 */
	public final Date getDat()
	{
		return this.myRow.getDate("dat");
	}

	/**
	 * Set value for dat.dat
	 * @param aDat
	 */
	public final void setDat(Date aDat)
	{
		this.myRow.setDate("dat", aDat);
	}

	/**
	 * Checks if is null for field dat.dat
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDat()
	{
		if(this.myRow.getColumnValue("dat") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for cust.cust
	 * @return String value of attribute
	 */
	public final String getCust()
	{
		return this.myRow.getString("cust");
	}

	/**
	 * Set value for cust.cust
	 * @param aCust
	 */
	public final void setCust(String aCust)
	{
		this.myRow.setString("cust", aCust);
	}

	/**
	 * Checks if is null for field cust.cust
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullCust()
	{
		if(this.myRow.getColumnValue("cust") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for vcode.vcode
	 * @return short value of attribute
	 */
	public final short getVcode()
	{
		return this.myRow.getshort("vcode");
	}

	/**
	 * Set value for vcode.vcode
	 * @param aVcode
	 */
	public final void setVcode(short aVcode)
	{
		this.myRow.setshort("vcode", aVcode);
	}

	/**
	 * Set value for vcode.vcode
	 * @param aVcode
	 */
	public final void setVcode(Short aVcode)
	{
		this.myRow.setShort("vcode", aVcode);
	}

	/**
	 * Checks if is null for field vcode.vcode
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullVcode()
	{
		if(this.myRow.getColumnValue("vcode") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for vrate.vrate
	 * @return BigDecimal value of attribute
	 */
	public final BigDecimal getVrate()
	{
		return this.myRow.getBigDecimal("vrate");
	}

	/**
	 * Set value for vrate.vrate
	 * @param aVrate
	 */
	public final void setVrate(BigDecimal aVrate)
	{
		this.myRow.setBigDecimal("vrate", aVrate);
	}

	/**
	 * Checks if is null for field vrate.vrate
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullVrate()
	{
		if(this.myRow.getColumnValue("vrate") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for doc_type.doc_type
	 * @return String value of attribute
	 */
	public final String getDocType()
	{
		return this.myRow.getString("doc_type");
	}

	/**
	 * Set value for doc_type.doc_type
	 * @param aDocType
	 */
	public final void setDocType(String aDocType)
	{
		this.myRow.setString("doc_type", aDocType);
	}

	/**
	 * Checks if is null for field doc_type.doc_type
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDocType()
	{
		if(this.myRow.getColumnValue("doc_type") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for nsuk.nsuk
	 * @return int value of attribute
	 */
	public final int getNsuk()
	{
		return this.myRow.getInt("nsuk");
	}

	/**
	 * Set value for nsuk.nsuk
	 * @param aNsuk
	 */
	public final void setNsuk(int aNsuk)
	{
		this.myRow.setInt("nsuk", aNsuk);
	}

	/**
	 * Set value for nsuk.nsuk
	 * @param aNsuk
	 */
	public final void setNsuk(Integer aNsuk)
	{
		this.myRow.setInteger("nsuk", aNsuk);
	}

	/**
	 * Checks if is null for field nsuk.nsuk
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullNsuk()
	{
		if(this.myRow.getColumnValue("nsuk") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for plant_ref.plant_ref
	 * @return String value of attribute
	 */
	public final String getPlantRef()
	{
		return this.myRow.getString("plant_ref");
	}

	/**
	 * Set value for plant_ref.plant_ref
	 * @param aPlantRef
	 */
	public final void setPlantRef(String aPlantRef)
	{
		this.myRow.setString("plant_ref", aPlantRef);
	}

	/**
	 * Checks if is null for field plant_ref.plant_ref
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullPlantRef()
	{
		if(this.myRow.getColumnValue("plant_ref") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for location.location
	 * @return short value of attribute
	 */
	public final short getLocation()
	{
		return this.myRow.getshort("location");
	}

	/**
	 * Set value for location.location
	 * @param aLocation
	 */
	public final void setLocation(short aLocation)
	{
		this.myRow.setshort("location", aLocation);
	}

	/**
	 * Set value for location.location
	 * @param aLocation
	 */
	public final void setLocation(Short aLocation)
	{
		this.myRow.setShort("location", aLocation);
	}

	/**
	 * Checks if is null for field location.location
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullLocation()
	{
		if(this.myRow.getColumnValue("location") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for rate.rate
	 * @return BigDecimal value of attribute
	 */
	public final BigDecimal getRate()
	{
		return this.myRow.getBigDecimal("rate");
	}

	/**
	 * Set value for rate.rate
	 * @param aRate
	 */
	public final void setRate(BigDecimal aRate)
	{
		this.myRow.setBigDecimal("rate", aRate);
	}

	/**
	 * Get Value for head_note.head_note
	 * @return int value of attribute
	 */
	public final int getHeadNote()
	{
		return this.myRow.getInt("head_note");
	}

	/**
	 * Set value for head_note.head_note
	 * @param aHeadNote
	 */
	public final void setHeadNote(int aHeadNote)
	{
		this.myRow.setInt("head_note", aHeadNote);
	}

	/**
	 * Set value for head_note.head_note
	 * @param aHeadNote
	 */
	public final void setHeadNote(Integer aHeadNote)
	{
		this.myRow.setInteger("head_note", aHeadNote);
	}

	/**
	 * Checks if is null for field head_note.head_note
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullHeadNote()
	{
		if(this.myRow.getColumnValue("head_note") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for manual.manual
	 * @return int value of attribute
	 */
	public final int getManual()
	{
		return this.myRow.getInt("manual");
	}

	/**
	 * Set value for manual.manual
	 * @param aManual
	 */
	public final void setManual(int aManual)
	{
		this.myRow.setInt("manual", aManual);
	}

	/**
	 * Set value for manual.manual
	 * @param aManual
	 */
	public final void setManual(Integer aManual)
	{
		this.myRow.setInteger("manual", aManual);
	}

	/**
	 * Checks if is null for field manual.manual
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullManual()
	{
		if(this.myRow.getColumnValue("manual") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for discount.discount
	 * @return BigDecimal value of attribute
	 */
	public final BigDecimal getDiscount()
	{
		return this.myRow.getBigDecimal("discount");
	}

	/**
	 * Set value for discount.discount
	 * @param aDiscount
	 */
	public final void setDiscount(BigDecimal aDiscount)
	{
		this.myRow.setBigDecimal("discount", aDiscount);
	}

	/**
	 * Checks if is null for field discount.discount
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDiscount()
	{
		if(this.myRow.getColumnValue("discount") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for plant_desc.plant_desc
	 * @return String value of attribute
	 */
	public final String getPlantDesc()
	{
		return this.myRow.getString("plant_desc");
	}

	/**
	 * Set value for plant_desc.plant_desc
	 * @param aPlantDesc
	 */
	public final void setPlantDesc(String aPlantDesc)
	{
		this.myRow.setString("plant_desc", aPlantDesc);
	}

	/**
	 * Checks if is null for field plant_desc.plant_desc
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullPlantDesc()
	{
		if(this.myRow.getColumnValue("plant_desc") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for sales_rep.sales_rep
	 * @return int value of attribute
	 */
	public final int getSalesRep()
	{
		return this.myRow.getInt("sales_rep");
	}

	/**
	 * Set value for sales_rep.sales_rep
	 * @param aSalesRep
	 */
	public final void setSalesRep(int aSalesRep)
	{
		this.myRow.setInt("sales_rep", aSalesRep);
	}

	/**
	 * Set value for sales_rep.sales_rep
	 * @param aSalesRep
	 */
	public final void setSalesRep(Integer aSalesRep)
	{
		this.myRow.setInteger("sales_rep", aSalesRep);
	}

	/**
	 * Checks if is null for field sales_rep.sales_rep
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullSalesRep()
	{
		if(this.myRow.getColumnValue("sales_rep") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for note.note
	 * @return int value of attribute
	 */
	public final int getNote()
	{
		return this.myRow.getInt("note");
	}

	/**
	 * Set value for note.note
	 * @param aNote
	 */
	public final void setNote(int aNote)
	{
		this.myRow.setInt("note", aNote);
	}

	/**
	 * Set value for note.note
	 * @param aNote
	 */
	public final void setNote(Integer aNote)
	{
		this.myRow.setInteger("note", aNote);
	}

	/**
	 * Checks if is null for field note.note
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullNote()
	{
		if(this.myRow.getColumnValue("note") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for line_number.line_number
	 * @return short value of attribute
	 */
	public final short getLineNumber()
	{
		return this.myRow.getshort("line_number");
	}

	/**
	 * Set value for line_number.line_number
	 * @param aLineNumber
	 */
	public final void setLineNumber(short aLineNumber)
	{
		this.myRow.setshort("line_number", aLineNumber);
	}

	/**
	 * Set value for line_number.line_number
	 * @param aLineNumber
	 */
	public final void setLineNumber(Short aLineNumber)
	{
		this.myRow.setShort("line_number", aLineNumber);
	}

	/**
	 * Checks if is null for field line_number.line_number
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullLineNumber()
	{
		if(this.myRow.getColumnValue("line_number") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for docket_number.docket_number
	 * @return int value of attribute
	 */
	public final int getDocketNumber()
	{
		return this.myRow.getInt("docket_number");
	}

	/**
	 * Set value for docket_number.docket_number
	 * @param aDocketNumber
	 */
	public final void setDocketNumber(int aDocketNumber)
	{
		this.myRow.setInt("docket_number", aDocketNumber);
	}

	/**
	 * Set value for docket_number.docket_number
	 * @param aDocketNumber
	 */
	public final void setDocketNumber(Integer aDocketNumber)
	{
		this.myRow.setInteger("docket_number", aDocketNumber);
	}

	/**
	 * Checks if is null for field docket_number.docket_number
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDocketNumber()
	{
		if(this.myRow.getColumnValue("docket_number") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for time_in.time_in
	 * @return Date value of attribute
	 */
	public final Date getTimeIn()
	{
		return this.myRow.getDate("time_in");
	}

	/**
	 * Set value for time_in.time_in
	 * @param aTimeIn
	 */
	public final void setTimeIn(Date aTimeIn)
	{
		this.myRow.setDate("time_in", aTimeIn);
	}

	/**
	 * Checks if is null for field time_in.time_in
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullTimeIn()
	{
		if(this.myRow.getColumnValue("time_in") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for order_no.order_no
	 * @return String value of attribute
	 */
	public final String getOrderNo()
	{
		return this.myRow.getString("order_no");
	}

	/**
	 * Set value for order_no.order_no
	 * @param aOrderNo
	 */
	public final void setOrderNo(String aOrderNo)
	{
		this.myRow.setString("order_no", aOrderNo);
	}

	/**
	 * Checks if is null for field order_no.order_no
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullOrderNo()
	{
		if(this.myRow.getColumnValue("order_no") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for ref.ref
	 * @return int value of attribute
	 */
	public final int getRef()
	{
		return this.myRow.getInt("ref");
	}

	/**
	 * Set value for ref.ref
	 * @param aRef
	 */
	public final void setRef(int aRef)
	{
		this.myRow.setInt("ref", aRef);
	}

	/**
	 * Set value for ref.ref
	 * @param aRef
	 */
	public final void setRef(Integer aRef)
	{
		this.myRow.setInteger("ref", aRef);
	}

	/**
	 * Checks if is null for field ref.ref
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullRef()
	{
		if(this.myRow.getColumnValue("ref") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for site.site
	 * @return short value of attribute
	 */
	public final short getSite()
	{
		return this.myRow.getshort("site");
	}

	/**
	 * Set value for site.site
	 * @param aSite
	 */
	public final void setSite(short aSite)
	{
		this.myRow.setshort("site", aSite);
	}

	/**
	 * Set value for site.site
	 * @param aSite
	 */
	public final void setSite(Short aSite)
	{
		this.myRow.setShort("site", aSite);
	}

	/**
	 * Checks if is null for field site.site
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullSite()
	{
		if(this.myRow.getColumnValue("site") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for docket_type.docket_type
	 * @return short value of attribute
	 */
	public final short getDocketType()
	{
		return this.myRow.getshort("docket_type");
	}

	/**
	 * Set value for docket_type.docket_type
	 * @param aDocketType
	 */
	public final void setDocketType(short aDocketType)
	{
		this.myRow.setshort("docket_type", aDocketType);
	}

	/**
	 * Set value for docket_type.docket_type
	 * @param aDocketType
	 */
	public final void setDocketType(Short aDocketType)
	{
		this.myRow.setShort("docket_type", aDocketType);
	}

	/**
	 * Checks if is null for field docket_type.docket_type
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDocketType()
	{
		if(this.myRow.getColumnValue("docket_type") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for nominal.nominal
	 * @return String value of attribute
	 */
	public final String getNominal()
	{
		return this.myRow.getString("nominal");
	}

	/**
	 * Set value for nominal.nominal
	 * @param aNominal
	 */
	public final void setNominal(String aNominal)
	{
		this.myRow.setString("nominal", aNominal);
	}

	/**
	 * Checks if is null for field nominal.nominal
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullNominal()
	{
		if(this.myRow.getColumnValue("nominal") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for dayes.dayes
	 * @return int value of attribute
	 */
	public final int getDayes()
	{
		return this.myRow.getInt("dayes");
	}

	/**
	 * Set value for dayes.dayes
	 * @param aDayes
	 */
	public final void setDayes(int aDayes)
	{
		this.myRow.setInt("dayes", aDayes);
	}

	/**
	 * Set value for dayes.dayes
	 * @param aDayes
	 */
	public final void setDayes(Integer aDayes)
	{
		this.myRow.setInteger("dayes", aDayes);
	}

	/**
	 * Checks if is null for field dayes.dayes
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDayes()
	{
		if(this.myRow.getColumnValue("dayes") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Get Value for vat.vat
	 * @return BigDecimal value of attribute
	 */
	public final BigDecimal getVat()
	{
		return this.myRow.getBigDecimal("vat");
	}

	/**
	 * Set value for vat.vat
	 * @param aVat
	 */
	public final void setVat(BigDecimal aVat)
	{
		this.myRow.setBigDecimal("vat", aVat);
	}

	/**
	 * Get Value for date_out.date_out
	 * @return Date value of attribute
	 */
	public final Date getDateOut()
	{
		return this.myRow.getDate("date_out");
	}

	/**
	 * Set value for date_out.date_out
	 * @param aDateOut
	 */
	public final void setDateOut(Date aDateOut)
	{
		this.myRow.setDate("date_out", aDateOut);
	}

	/**
	 * Checks if is null for field date_out.date_out
	 * @return boolean true if is null false otherwise if is null false otherwise
	 */
	public final boolean isnullDateOut()
	{
		if(this.myRow.getColumnValue("date_out") == null) {
			return true;
		}
		return false;
	}

	/**
	 * Is Instance new or retrived from db
	 * @return boolean true for new false otherwise
	 */

	public final boolean isInCreation()
	{
		return this.myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return this.myRow.isPersistent();
	}

	/**
	 * Called first by both save and virtualSave, so a check placed here runs before either.
	 */
	private final void readyToSave() throws JDataUserException
	{

	}

	/**
	 * 
	 * @throws JDataUserException 
	 * 
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		this.myRow.save();
	}

	public String toString()
	{
		return this.myRow.toString();
	}

	/**
	 * Return character used to differentiate between product docket lines <br>
	 * and hire docket lines.<br>
	 * Hire lines will always return "H".<br>
	 * <br>
	 * See DetailLine.java
	 * @return String the asset register code for this hire item
	 */
	public String getAssetReg()
	{
		return "H";
	}

	/**
	 * Return the description for this docket line.
	 * The description for hire items comprises of the plant descrption and 
	 * its note text, if any. See DetailLine.java. 
	 * @return String the line description
	 */
	public String getDescription()
	{

		// The plant description replaces any earlier text, and a note is then appended after one
		// space. For example, "Dumper" with note "with key" gives "Dumper with key". With a note
		// but no plant description and no earlier text, the result begins with a space.
		if(getMyPlantDesc() != null) {
			myDescription = getMyPlantDesc().getDescription();

		} 
		if(getNoteText() != null) {
			if(myDescription == null) {
				myDescription = "";
			}

			return new String(myDescription + " " + getNoteText());
		}
		return myDescription;

	}




	private Ihead getHead()
	{
		if(myHead == null) {
			// Loaded on first use from location, customer, reference and document type, then
			// cached. Changing those fields later does not reload the head. The reference is
			// passed as a decimal string, so ref 1042 becomes "1042".
			myHead = Ihead.findbyPK(this.getLocation()
					,this.getCust()
					,(new Integer(this.getRef())).toString()
					,this.getDocType());   
		}
		return myHead;
	}

	/**
	 * Returns the nsuk of the head record<br>
	 * that is this objects parent.
	 * @return int the nsuk of this record's parent
	 */
	public int getHeadNsuk()
	{
		// Loads and caches the head on first use; see getHead.
		return getHead().getNsuk();
	}

	public BigDecimal getBDQty()
	{
		// An int converts to double exactly, so qty 3 gives exactly 3.
		return new BigDecimal((double) getQty());
	}

	/**
	 * Returns a unit of measure for this docket line
	 * There is no unit of measure for hire docket lines.
	 * See DetailLine.java.
	 * @return String an empty string.
	 */

	public String getUnit()
	{
		return "";
	}

	/**
	 * Returns the unit <b>cost</b> of this docket line.
	 * The unit cost of a hire item is always zero.<br>
	 * 
	 * See DetailLine.java.
	 * @return BigDecimal zero
	 */
	public BigDecimal getUnitCost()
	{
		// Always zero for hire lines, with scale 0.
		return new BigDecimal(0.0);
	}

	/**
	 * Returns the unit <b>sell</b> price of this docket line.
	 * For consistency with product lines, we return the hire <b>rate</b>
	 * for the charge period as the unit sell price. 
	 * Note: this item has no sell price, ie. it is a <b>rate</b> on the item<br>
	 * See DetailLine.java.
	 * @return BigDecimal the rate of hire
	 */
	public BigDecimal getUnitSell()
	{

		BigDecimal rate = null;
		// The charge line is built once from this line's charge period and rate and then reused.
		// This includes one given to setChargeLines or built by getChargeLines.
		if(myChargeLines == null) {
			myChargeLines = createNewChargeLines();
		}
		// The first character of the charge period picks the rate column: D day1, F half day, H
		// hour, M month, S same, E weekend, W week. Any other letter leaves the rate null. A null
		// period throws NullPointerException, and an empty one throws
		// StringIndexOutOfBoundsException at charAt(0).
		StringBuffer sb = new StringBuffer(myChargeLines.getPeriod());
		switch(sb.charAt(0))
		{
		case 'D':
			rate = myChargeLines.getDay1();
			break;
		case 'F':
			rate = myChargeLines.getHalfDay();
			break;
		case 'H':
			rate = myChargeLines.getHr();
			break;
		case 'M':
			rate = myChargeLines.getMonth();
			break;
		case 'S':
			rate = myChargeLines.getSame();
			break;
		case 'E':
			rate = myChargeLines.getWeekend();
			break;
		case 'W':
			rate = myChargeLines.getWeek();
			break;
		default: 

			break;
		}//EOF switch
		return rate;
	}

	public void setUnitSell(BigDecimal unitSell)
	{

		if(myChargeLines == null) {
			myChargeLines = createNewChargeLines();
		}
		StringBuffer sb = new StringBuffer(myChargeLines.getPeriod());
		// Uses the same letter-to-column mapping as getUnitSell, so a value written here reads
		// back from there. An unrecognised letter changes no charge line column, but the line's
		// own rate below is still set.
		switch(sb.charAt(0))
		{
		case 'D':
			myChargeLines.setDay1(unitSell);
			break;
		case 'F':
			myChargeLines.setHalfDay(unitSell);
			break;
		case 'H':
			myChargeLines.setHr(unitSell);
			break;
		case 'M':
			myChargeLines.setMonth(unitSell);
			break;
		case 'S':
			myChargeLines.setSame(unitSell);
			break;
		case 'E':
			myChargeLines.setWeekend(unitSell);
			break;
		case 'W':
			myChargeLines.setWeek(unitSell);
			break;
		default: 

			break;
		}//EOF switch

		//the line's own rate is always updated as well
		setRate(unitSell);
	}

	/**
	 * Returns the code for this docket line.<br>
	 * The code for hire items is the plant descripton plus the plant reference.<br>
	 * 
	 * @return String full hire item code
	 */
	public String getCode()
	{
		// Plant description and plant reference are joined with no separator, so "MIXER" and
		// "0042" give "MIXER0042". A null part appears as the text "null".
		return new StringBuffer().append(getPdesc()).append(getReg()).toString();
	}

	/**
	 * Returns the charge line ID for this Hire item - see DetailLine.java.<br>
	 * @return int always 0
	 */
	public int getChargeLine()
	{
		return 0;
	}

	/**
	 * Returns the charge line for this Hire item - see DetailLine.java.<br>
	 * If none is set, one is created from the charge period and rate of this line.
	 * @return ChargeLines the charge line
	 */
	public ChargeLines getChargeLines() 
	{
		if(myChargeLines == null) {
			// Built from this line's charge period and rate on the first call, then kept; see
			// createNewChargeLines.
			myChargeLines = createNewChargeLines(); 
		}
		return myChargeLines;
	}

	/**
	 * Returns the date hire is due back.
	 * @return Date the inteded return date for this hire, the same
	 * as the date in field
	 */
	public Date getDateDueBack()
	{

		// The due-back date and date_in are one column, which setDateDueBack writes.
		return getDateIn();
	}

	public Date getDateFrom()
	{
		// date_out backs getDateFrom, getDateStarted and getFrom alike.
		return getDateOut();
	}

	public Date getDateStarted()
	{
		return getDateOut();
	}

	/**
	 * Return the number of days, as held in the 'dayes' field.
	 * @return Integer the number of days
	 */
	public Integer getDays()
	{
		return new Integer(getDayes());
	}

	public int getDocumentNumber()
	{
		// This line's own ref; getDocumentNo reads the head's ref instead.
		return getRef();
	}

	public Date getFrom()
	{
		return getDateOut();
	}

	/**
	 * Returns the employee id of the operator.
	 * @return short the employee id of the operator
	 */
	public short getOperator()
	{
		// Cast to short, so an operator id outside -32768 to 32767 does not keep its value.
		return (short)getHead().getOperator();
	}

	public String getPdesc()
	{
		return getPlantDesc();
	}

	public String getPeriod()
	{
		return getChargePeriod();
	}

	public String getReg()
	{
		return getPlantRef();
	}

	public int getStatus()
	{
		return 0;
	}

	public Date getTimeDueBack()
	{
		// The due-back time and time_in are one column, which setTimeDueBack writes.
		return getTimeIn();
	}

	public Date getTimeOut()
	{
		// For a persisted line with no time set through setTimeOut, the time is taken from the
		// time_in column and cached. A new line returns null until setTimeOut is called.
		if(this.isPersistent() && timeFrom == null) {
			timeFrom = this.getTimeIn();
		}
		return timeFrom;
	}

	public boolean isnullDateDueBack()
	{
		return isnullDateIn();
	}

	public boolean isnullReg()
	{
		return isnullPlantRef();
	}

	public boolean isnullTimeDueBack()
	{
		return isnullTimeIn();
	}

	/**
	 * The value is discarded; getAssetReg always returns "H".
	 */
	public void setAssetReg(String arg)
	{
	}

	/**
	 * The value is discarded; getChargeLine always returns 0.
	 */
	public void setChargeLine(int newChargeLine)
	{
	}

	/**
	 * Sets the charge line object for this line
	 * @param myChargeLines  the charge line to set
	 */
	public void setChargeLines(ChargeLines myChargeLines) 
	{
		this.myChargeLines = myChargeLines;
	}

	public void setDateDueBack(Date DateDueBack)
	{
		this.setDateIn(DateDueBack);

	}

	public void setDateFrom(Date DateFrom)
	{
		// setDateFrom and setDateStarted both write date_out, so the later call wins.
		this.setDateOut(DateFrom);

	}

	public void setDateStarted(Date DateStarted)
	{
		this.setDateOut(DateStarted);
	}

	public void setPdesc(String arg)
	{
		setPlantDesc(arg);
		// Copies the hire rates for this plant description, under the head's price list, into the
		// charge line held in myChargeLines. That field is read directly here, so call
		// setChargeLines or getChargeLines first; if it is null this throws NullPointerException.
		// plant_desc has already been written at that point. The month and weekend rates are not
		// copied and keep their earlier values.
		Hrates hr = Hrates.getHratesByPdescPriceList(arg,getHead().getPriceList());
		myChargeLines.setPdesc(hr.getPdesc());
		myChargeLines.setDay1(hr.getDay1());
		myChargeLines.setDay2(hr.getDay2());
		myChargeLines.setDay3(hr.getDay3());
		myChargeLines.setDay4(hr.getDay4());
		myChargeLines.setDay5(hr.getDay5());
		myChargeLines.setDay6(hr.getDay6());
		myChargeLines.setHalfDay(hr.getHalfDay());
		myChargeLines.setHr(hr.getHr());
		myChargeLines.setMinCharge(hr.getMinCharge());
		myChargeLines.setSame(hr.getSame());
		myChargeLines.setWeek(hr.getWeek());
	}

	public void setQty(Integer arg)
	{
		// A null argument throws NullPointerException on unboxing.
		setQty(arg.intValue());
	}

	public void setReg(String arg)
	{
		setPlantRef(arg);
	}

	/**
	 * The value is discarded; getStatus always returns 0.
	 */
	public void setStatus(int arg)
	{
	}

	public void setTimeDueBack(Date TimeDueBack)
	{
		this.setTimeIn(TimeDueBack);

	}

	public void setTimeOut(Date time)
	{
		// Held only in this object; no column is written, so the value is not saved with the row.
		timeFrom = time;
	}

	public final void setVcode(int aVcode)
	{
		this.myRow.setInt("vcode", aVcode);
	}

	public final void setVcode(Integer aVcode)
	{
		this.myRow.setInteger("vcode", aVcode);
	}

	public final void setLocation(int aLocation)
	{
		this.myRow.setInt("location", aLocation);
	}

	public final void setLocation(Integer aLocation)
	{
		this.myRow.setInteger("location", aLocation);
	}

	public final void setLineNumber(int aLineNumber)
	{
		this.myRow.setInt("line_number", aLineNumber);
	}

	public final void setLineNumber(Integer aLineNumber)
	{
		this.myRow.setInteger("line_number", aLineNumber);
	}

	public final void setOperator(int aOperator)
	{
		// Writes the operator column; the short overload below stores nothing.
		this.myRow.setInt("operator", aOperator);
	}


	public int getDocumentNo() {
		// Taken from the head record's ref, whereas getDocumentNumber returns this line's own ref.
		return getHead().getRef();

	}

	public int getOriginalLineNsuk()
	{
		return 0;
	}

	public final void setDayes(BigDecimal bigDecimal) {
		// intValue truncates the fraction toward zero, so 2.75 is stored as 2 and -1.5 as -1.
		this.myRow.setInt("dayes", bigDecimal.intValue());

	}

	public PriceItem getPriceItem() {
		// Built fresh on each call, replacing any item given to setPriceItem. Quantity is qty
		// times time_charged, so qty 2 and time charged 3.5 give 7.0. A null time_charged throws
		// NullPointerException.
		myPriceItem = new PriceItem(getUnitCost(), getUnitSell(),
				getDiscount(), getVcode(), getBDQty().multiply(getTimeCharged()));
		return myPriceItem;
	}

	public void setPriceItem(PriceItem aPriceItem) {
		// A null item is ignored and leaves the row unchanged.
		if(aPriceItem != null) {
			setRate(aPriceItem.getSellPriceExVat());
			// The quantity is truncated to an int, so 2.5 is stored as 2.
			setQty(aPriceItem.getQuantity().intValue());
			setVcode(aPriceItem.getVatRate().getCod());
			setDiscount(aPriceItem.getDiscountPercentage());
			setVat(aPriceItem.getVatValue());
			myPriceItem = aPriceItem;
		}
	}
	private ChargeLines createNewChargeLines ()
	{


		ChargeLines cl = new ChargeLines();
		cl.setPeriod(getChargePeriod());
		// Every rate starts at zero so that no column is left null. Only the column matching the
		// period is then overwritten.
		cl.setDay1(new BigDecimal("0"));
		cl.setDay2(new BigDecimal("0"));
		cl.setDay3(new BigDecimal("0"));
		cl.setDay4(new BigDecimal("0"));
		cl.setDay5(new BigDecimal("0"));
		cl.setDay6(new BigDecimal("0"));
		cl.setHalfDay(new BigDecimal("0"));
		cl.setHr(new BigDecimal("0"));
		cl.setMinCharge(new BigDecimal("0"));
		cl.setMonth(new BigDecimal("0"));
		cl.setSame(new BigDecimal("0"));
		cl.setWeek(new BigDecimal("0"));
		cl.setWeekend(new BigDecimal("0"));


		// Only a persisted line carries its rate into the charge line; a new line gets an all-zero
		// charge line. For example, a persisted line whose period starts with W and whose rate is
		// 150 gives week 150 and every other rate 0.
		if(isPersistent()) {
			StringBuffer sb = new StringBuffer(cl.getPeriod());

			// Same first-letter mapping as getUnitSell. An empty period throws
			// StringIndexOutOfBoundsException here.
			switch(sb.charAt(0))
			{
			case 'D':
				cl.setDay1(getRate());
				break;
			case 'F':
				cl.setHalfDay(getRate());
				break;
			case 'H':
				cl.setHr(getRate());
				break;
			case 'M':
				cl.setMonth(getRate());
				break;
			case 'S':
				cl.setSame(getRate());
				break;
			case 'E':
				cl.setWeekend(getRate());
				break;
			case 'W':
				cl.setWeek(getRate());
				break;
			default: 

				break;
			}//EOF switch
		}

		return cl;

	}
	public DetailLine getSourceDetail() {

		return null;
	}

	/**
	 * The value is discarded; getSourceDetail always returns null.
	 */
	public void setSourceDetail(DetailLine aSourceDetail) {

	}

	/**
	 * Stores nothing; only setOperator(int) writes the operator column.
	 */
	public void setOperator(short value)


	{

	}

	/**
	 * @return returns the myPlantDesc
	 */
	public PlantDesc getMyPlantDesc() {
		// Only persisted lines load the plant description; a new line returns null unless one was
		// given to setMyPlantDesc. The loaded value is cached, so a later setPdesc does not reload
		// it.
		if(myPlantDesc == null && isPersistent()) {
			myPlantDesc = PlantDesc.findbyPK(this.getPdesc());//load the plant description on first use
		}

		return myPlantDesc;
	}

	/**
	 * @param aMyPlantDesc sets the myPlantDesc
	 */
	public void setMyPlantDesc(PlantDesc aMyPlantDesc) {
		myPlantDesc = aMyPlantDesc;
	}
	/**
	 * Get the note text
	 * @return String note text
	 */
	public final String getNoteText()
	{
		// A note number of 0 means no note. The text is fetched once and cached, so a later
		// setNote does not refresh it.
		if (this.myNoteText == null && this.getNote() != 0)
		{
			this.myNoteText = NoteDB.GetNote(this.getNote());
		}
		return this.myNoteText;
	}
	/**
	 * Set the noteText.
	 * 
	 * @param aNoteText
	 */

	public final void setNoteText(String aNoteText)
	{
		// Replaces the cached text without changing the note number stored on the row.
		myNoteText = aNoteText;
	}

	public boolean isDetailValid() {
		return true;
	}

	public String getValidationErrors() {
		
		return "";
	}
}
