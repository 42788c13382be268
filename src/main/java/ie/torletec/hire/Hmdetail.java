/*
 * Wraps one row of the hmdetail table as a typed object, with the same row life cycle as the other
 * generated entities: column accessors over a held JDataRow, a shared EntityTable keyed on
 * doc_type, doc_number and location, and cancel, virtualSave and save. At class load it also
 * registers a named statement that the four-int findbyPK fills from a parameter map. The
 * DocumentDetailLine methods map that interface's location, line and notes onto the contract
 * columns. The contract-line lookups run raw JDBC through listLines, which binds positional
 * parameters and builds rows through thisTable. firstLine turns an empty result into a not-found
 * exception, while the other lookups return null. getMeterReading queries ws_meter_readings for
 * this line's item and date in the same way.
 */
package ie.torletec.hire;

import ie.torletec.hire.document.DocumentDetailLine;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class Hmdetail implements BusinessObject, DocketDetailLine, DocumentDetailLine
{
	/**
	 * Shared by all instances and set once in the static block; the finders and listLines build
	 * their rows through it.
	 */
	private   static    EntityTable   thisTable;
	private             JDataRow      myRow = null;
	/**
	 * Cache for getDescription, filled on first use and not refreshed if pdesc later changes.
	 */
	private             String        myDescription = null;
	private PlantDesc myPlantDesc = null;

static
{
    String[]  keyColNames = new String [] {
                "doc_type",
                "doc_number",
                "location"};

    thisTable = new EntityTable("hmdetail", Hmdetail.class, keyColNames);

    // Registered at class load so findbyPK(int, int, int, int) can pass this name to
    // findbyHashMap; each :name placeholder must match a key put into that method's map.
    MappedStatement.registerMS("hmdetail.FindByPK_MAP1",
                "SELECT * FROM hmdetail WHERE contract_location = :contract_location AND contract = :contract AND contract_line = :contract_line AND doc_type = :doc_type ");
}

/**
 * A fresh row is flagged in creation, so cancel deletes it rather than reverting.
 */
public    Hmdetail()
{
myRow = new JDataRow(thisTable);
myRow.setInCreation(true);
	initialise();
}

public Hmdetail(JDataRow jdr)
{
myRow = jdr;
}

private void initialise()
{
}

public static final Hmdetail findbyPK(HashMap newPk)
{
return (Hmdetail)thisTable.loadbyPK(newPk);
}

public static Hmdetail findbyHashMap(HashMap params, String mappedStatement)
{
return (Hmdetail)thisTable.loadbyHashMap(params,mappedStatement);
}

public final void setDeleted()
 {
myRow.setDeleted();
 }
public final void unDelete()
 {
myRow.unDelete();
 }
public final boolean isDeleted()
 {
    return myRow.isDeleted();
 }

public void setRow(JDataRow inRow)
{
     this.myRow = inRow;
}

public JDataRow getRow()
{
    return myRow;
}

public static EntityTable getET()
{
    return thisTable;
}
public boolean equals(Object o)
{
    return myRow.equals(o);
}

public void revert()
{
    myRow.revert();
}

/**
 * A row still in creation is marked deleted, and any other row is reverted through the row.
 */
public final void cancel()
{
if (this.isInCreation())
this.setDeleted(); 
else
 this.revert();
}

/**
 * Runs readyToSave, clears the creation flag so cancel then reverts, and snapshots the row; save
 * is never called on the row here.
 */
public final void virtualSave() throws JDataUserException
{
 readyToSave();
 myRow.setInCreation(false);
 myRow.snapShot();
}

/**
 * A primitive getter cannot return null; use the matching isnull method to detect an empty column,
 * as with every primitive getter below.
 */
public final short getContractLocation()
{
return myRow.getshort("contract_location" );
}

public final void setContractLocation(short inVal)
{
 myRow.setshort("contract_location", inVal);
}
public final void setContractLocation(Short inVal)
{
 myRow.setShort("contract_location", inVal);
}
public final boolean isnullContractLocation()
{
if(myRow.getColumnValue("contract_location")==null)return true;
return false;
}

public final int getContract()
{
return myRow.getInt("contract" );
}

public final void setContract(int inVal)
{
 myRow.setInt("contract", inVal);
}
public final void setContract(Integer inVal)
{
 myRow.setInteger("contract", inVal);
}
public final boolean isnullContract()
{
if(myRow.getColumnValue("contract")==null)return true;
return false;
}

public final String getChargePeriod()
{
return myRow.getString("charge_period" );
}

public final void setChargePeriod(String inVal)
{
 myRow.setString("charge_period", inVal);
}
public final boolean isnullChargePeriod()
{
if(myRow.getColumnValue("charge_period")==null)return true;
return false;
}

public final int getNotes()
{
return myRow.getInt("notes" );
}

public final void setNotes(int inVal)
{
 myRow.setInt("notes", inVal);
}
public final void setNotes(Integer inVal)
{
 myRow.setInteger("notes", inVal);
}
public final boolean isnullNotes()
{
if(myRow.getColumnValue("notes")==null)return true;
return false;
}

public final short getContractLine()
{
return myRow.getshort("contract_line" );
}

public final void setContractLine(short inVal)
{
 myRow.setshort("contract_line", inVal);
}
public final void setContractLine(Short inVal)
{
 myRow.setShort("contract_line", inVal);
}
public final boolean isnullContractLine()
{
if(myRow.getColumnValue("contract_line")==null)return true;
return false;
}

public final String getPdesc()
{
return myRow.getString("pdesc" );
}

public final void setPdesc(String inVal)
{
 myRow.setString("pdesc", inVal);
}
public final boolean isnullPdesc()
{
if(myRow.getColumnValue("pdesc")==null)return true;
return false;
}

public final int getQty()
{
return myRow.getInt("qty" );
}

public final void setQty(int inVal)
{
 myRow.setInt("qty", inVal);
}
public final void setQty(Integer inVal)
{
 myRow.setInteger("qty", inVal);
}
public final boolean isnullQty()
{
if(myRow.getColumnValue("qty")==null)return true;
return false;
}

public final int getLockCount()
{
return myRow.getInt("lock_count" );
}

public final void setLockCount(int inVal)
{
 myRow.setInt("lock_count", inVal);
}
public final void setLockCount(Integer inVal)
{
 myRow.setInteger("lock_count", inVal);
}
public final boolean isnullLockCount()
{
if(myRow.getColumnValue("lock_count")==null)return true;
return false;
}

public final int getStatus()
{
return myRow.getInt("status" );
}

public final void setStatus(int inVal)
{
 myRow.setInt("status", inVal);
}
public final void setStatus(Integer inVal)
{
 myRow.setInteger("status", inVal);
}
public final boolean isnullStatus()
{
if(myRow.getColumnValue("status")==null)return true;
return false;
}

public final int getTotalDays()
{
return myRow.getInt("total_days" );
}

public final void setTotalDays(int inVal)
{
 myRow.setInt("total_days", inVal);
}
public final void setTotalDays(Integer inVal)
{
 myRow.setInteger("total_days", inVal);
}
public final boolean isnullTotalDays()
{
if(myRow.getColumnValue("total_days")==null)return true;
return false;
}

/**
 * dat and tim are both read as Date; getMeterReading uses dat as the reading date.
 */
public final Date getDat()
{
return myRow.getDate("dat" );
}

public final void setDat(Date inVal)
{
 myRow.setDate("dat", inVal);
}
public final boolean isnullDat()
{
if(myRow.getColumnValue("dat")==null)return true;
return false;
}

public final short getDocType()
{
return myRow.getshort("doc_type" );
}

public final void setDocType(short inVal)
{
 myRow.setshort("doc_type", inVal);
}
public final void setDocType(Short inVal)
{
 myRow.setShort("doc_type", inVal);
}
public final boolean isnullDocType()
{
if(myRow.getColumnValue("doc_type")==null)return true;
return false;
}

public final Date getTim()
{
return myRow.getDate("tim" );
}

public final void setTim(Date inVal)
{
 myRow.setDate("tim", inVal);
}
public final boolean isnullTim()
{
if(myRow.getColumnValue("tim")==null)return true;
return false;
}

public final int getDocNumber()
{
return myRow.getInt("doc_number" );
}

public final void setDocNumber(int inVal)
{
 myRow.setInt("doc_number", inVal);
}
public final void setDocNumber(Integer inVal)
{
 myRow.setInteger("doc_number", inVal);
}
public final boolean isnullDocNumber()
{
if(myRow.getColumnValue("doc_number")==null)return true;
return false;
}

public final short getLocation()
{
return myRow.getshort("location" );
}

public final void setLocation(short inVal)
{
 myRow.setshort("location", inVal);
}
public final void setLocation(Short inVal)
{
 myRow.setShort("location", inVal);
}
public final boolean isnullLocation()
{
if(myRow.getColumnValue("location")==null)return true;
return false;
}

public final int getDayes()
{
return myRow.getInt("dayes" );
}

public final void setDayes(int inVal)
{
 myRow.setInt("dayes", inVal);
}
public final void setDayes(Integer inVal)
{
 myRow.setInteger("dayes", inVal);
}
public final boolean isnullDayes()
{
if(myRow.getColumnValue("dayes")==null)return true;
return false;
}

public final String getReg()
{
return myRow.getString("reg" );
}

public final void setReg(String inVal)
{
 myRow.setString("reg", inVal);
}
public final boolean isnullReg()
{
if(myRow.getColumnValue("reg")==null)return true;
return false;
}

public final boolean isInCreation()
{
return myRow.isInCreation();
}

public boolean isPersistent()
{
return myRow.isPersistent();
}

/**
 * Empty hook run before both save and virtualSave; throwing JDataUserException here would stop
 * either one.
 */
private final void readyToSave()  throws JDataUserException
{
}

public final void save()  throws JDataUserException
{
    readyToSave();
    myRow.save();
}
public String toString()
{
return myRow.toString();
}

/**
 * Converts through double, which is exact for any int: qty 3 gives BigDecimal 3.
 */
public BigDecimal getBDQty(){
	return new BigDecimal((double) this.getQty()) ;
}

/**
 * Plain concatenation of pdesc and reg, for example "AB" and "12" give "AB12"; a null part appears
 * as "null".
 */
public String getCode(){
	return this.getPdesc()+this.getReg();
}
/**
 * Looks the PlantDesc up by pdesc only on the first call, then serves the cached text.
 */
public String getDescription(){
	if (this.myDescription==null){
		this.myDescription = PlantDesc.findbyPK(this.getPdesc()).getDescription();
	}
	return this.myDescription;
}
public String getLineType(){
	return "Hire";
}

/**
 * Boxes the four ints into a map whose keys match the named placeholders in
 * hmdetail.FindByPK_MAP1, then loads the row through that statement.
 */
public static final Hmdetail findbyPK(int contract_location, int contract, int contract_line, int doc_type)
{
		HashMap params = new HashMap();
		params.put("contract_location", new Integer(contract_location));
		params.put("contract", new Integer(contract));
		params.put("contract_line", new Integer(contract_line));
		params.put("doc_type", new Integer(doc_type));

       return Hmdetail.findbyHashMap(params, "hmdetail.FindByPK_MAP1");
}
/**
 * Runs a new header lookup on every call, using this line's doc type, number and location.
 */
public final Hmhead getMyHead(){
return Hmhead.findbyTypeNumberLocation( getDocType() , getDocNumber() , getLocation()  );
 
}

	// ------------------------------------------------------------------ DocumentDetailLine

	public short getDetailLocation()
	{
		// The interface's location is contract_location, not the location column that belongs to
		// the docket key.
		return getContractLocation();
	}

	public short getLin()
	{
		return getContractLine();
	}

	public int getLineNotes()
	{
		return getNotes();
	}

	// ------------------------------------------------------------------ lookups by contract line

	/**
	 * The lines of hmdetail matching the SQL with the given parameters, in the order the SQL sets.
	 */
	private static java.util.List listLines(String sql, Object[] params)
	{
		// ps stays null if prepareStatement throws, and the finally block still passes it to
		// killPreparedStatement.
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(sql);
			// Binds the values in array order to JDBC's 1-based positions, so each caller's array
			// must follow the order of the ? marks in its SQL.
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			return thisTable.buildListFromPS(ps);
		}
		catch (java.sql.SQLException e)
		{
			// Wraps the checked SQLException in a runtime exception, so callers need no throws
			// clause.
			throw new ie.galrirel.JData.JDataRuntimeException("Failed to find docket lines", e);
		}
		finally
		{
			// Runs after the list has been built and on every failure path, so the statement is
			// handed back through Helper each time.
			ie.galrirel.JData.Helper.killPreparedStatement(ps);
		}
	}

	private static Hmdetail firstLine(String sql, Object[] params)
	{
		java.util.List lines = listLines(sql, params);
		// Unlike the lookups that return null, an empty result here is signalled by throwing.
		if (lines.isEmpty())
			throw new ie.galrirel.JData.JDataNotFoundException("No docket line found");
		return (Hmdetail) lines.get(0);
	}

	/**
	 * The latest line of a docket of the given type for a contract line.
	 *
	 * @throws ie.galrirel.JData.JDataNotFoundException when there is none
	 */
	public static Hmdetail findCurrentLine(int contractLocation, int docType, int contract, int contractLine)
	{
		return firstLine("select * from hmdetail where contract_location = ? and doc_type = ? and contract = ? and contract_line = ? order by id desc",
				new Object[] { new Integer(contractLocation), new Integer(docType), new Integer(contract), new Integer(contractLine) });
	}

	/**
	 * Ends in "order by id " with a trailing space so callers can append "asc" or "desc"; without
	 * the space the direction would run into "id".
	 */
	private static final String CHANGEOVER_LINE = "select * from hmdetail where contract_location = ? and doc_type = ? and doc_number = ? and contract_line = ? and contract = ? order by id ";

	/**
	 * On a docket, the line of a contract line as it stands now: on a change-over docket the
	 * line of the new item, written after the one of the item it replaced.
	 *
	 * @throws ie.galrirel.JData.JDataNotFoundException when there is none
	 */
	public static Hmdetail findCurrentChangeOverLine(int contractLocation, int docType, int docNumber, int contractLine, int contract)
	{
		return firstLine(CHANGEOVER_LINE + "desc", new Object[] { new Integer(contractLocation), new Integer(docType), new Integer(docNumber), new Integer(contractLine), new Integer(contract) });
	}

	/**
	 * On a change-over docket, the line of the item that was replaced; null when there is none.
	 */
	public static Hmdetail findOriginalChangeOverLine(int contractLocation, int docType, int docNumber, int contractLine, int contract)
	{
		java.util.List lines = listLines(CHANGEOVER_LINE + "asc", new Object[] { new Integer(contractLocation), new Integer(docType), new Integer(docNumber), new Integer(contractLine), new Integer(contract) });
		return lines.isEmpty() ? null : (Hmdetail) lines.get(0);
	}

	/**
	 * The first line of a docket, or null when the docket has none.
	 */
	public static Hmdetail findbyLocationDocumentType(short location, int docNumber, short docType)
	{
		// The short location and doc type are widened into Integer for binding; ascending id makes
		// the earliest-written line the one returned.
		java.util.List lines = listLines("select * from hmdetail where location = ? and doc_number = ? and doc_type = ? order by id",
				new Object[] { new Integer(location), new Integer(docNumber), new Integer(docType) });
		return lines.isEmpty() ? null : (Hmdetail) lines.get(0);
	}

	/**
	 * The meter reading taken for this line's item on the docket date, or a new unsaved reading
	 * when none was taken.
	 */
	public ie.torletec.dao.WsMeterReadingsDAO getMeterReading()
	{
		java.sql.PreparedStatement ps = null;
		try
		{
			ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
					"select * from ws_meter_readings where pdesc = ? and cod = ? and reading_date = ? order by nsuk desc");
			ps.setString(1, getPdesc());
			ps.setString(2, getReg());
			// A null dat binds SQL NULL, and "reading_date = NULL" matches no row under SQL rules,
			// so a line with no date always gets a new reading object.
			ps.setDate(3, getDat() == null ? null : new java.sql.Date(getDat().getTime()));
			java.util.List readings = ie.torletec.dao.WsMeterReadingsDAO.getET().buildListFromPS(ps);
			// When no reading matches, a freshly constructed DAO is returned instead of null, so
			// callers need no null check.
			return readings.isEmpty() ? new ie.torletec.dao.WsMeterReadingsDAO() : (ie.torletec.dao.WsMeterReadingsDAO) readings.get(0);
		}
		catch (java.sql.SQLException e)
		{
			// Wrapped as a runtime exception, like listLines, so callers need no throws clause.
			throw new ie.galrirel.JData.JDataRuntimeException("Failed to find the meter reading", e);
		}
		finally
		{
			ie.galrirel.JData.Helper.killPreparedStatement(ps);
		}
	}
}
