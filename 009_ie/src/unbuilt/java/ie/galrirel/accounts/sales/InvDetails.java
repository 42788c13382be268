/*
 * Maps one row of the inv_details table to a typed object, keeping all state in a single JDataRow
 * that each accessor reads and writes by column name. The static block runs once at class load: it
 * builds the shared EntityTable keyed on nsuk and registers a query that finds a row by
 * idetail_type plus idetail_line, so both lookups rely on it. A new instance starts flagged as in
 * creation. virtualSave() clears that flag, and save() passes the row to the row's own save.
 * cancel() reads the flag to choose between deleting and reverting.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.Date;
import java.util.HashMap;

/** 
 * Class InvDetails is a JData entity class for <code>inv_details</code> table 
 * 
 */
 
public class InvDetails implements BusinessObject
{
	/**
	 * Every getter, setter and isnull check goes through this row, so it must be non-null before
	 * any of them runs; the row constructor and setRow replace it without other checks.
	 */
	private JDataRow myRow = null;
	/**
	 * Shared by all instances and by the static finders; it is assigned only in the static block
	 * below.
	 */
	private static EntityTable thisTable;
	static
	{
		// Single Key EntityTable
		String key[] = { "nsuk"  };
		// The key array names only nsuk, which is why findbyPK(Integer) passes a single value to
		// loadbyPK.
		thisTable = new EntityTable("inv_details", InvDetails.class, key);
		
		// registered MappedStatements
		MappedStatement.registerMS("inv_details.FindByPK_MAP1","SELECT * FROM inv_details WHERE idetail_type = :idetail_type AND idetail_line = :idetail_line ");
		
	}
	
	
	/**
	 * Basic constructor sets all defaults initially for new record
	 */
	public InvDetails( )
	{
		// A fresh row is flagged in creation, so a later cancel() marks it deleted instead of
		// reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Basic constructor with given row
	 */
	public InvDetails( JDataRow myRow )
	{
		// The creation flag is left as the given row already holds it, so isInCreation() reports
		// that row's own state.
		this.myRow = myRow;
	}
	
	
	/**
	 * Empty, but the no-argument constructor calls it after the creation flag is set.
	 */
	private void initialise()
 	{
 	}
 	
	public static final InvDetails findbyPK( Integer nsuk )
	{
		// Looks up by the nsuk key registered with thisTable and casts what the table returns.
		return (InvDetails) thisTable.loadbyPK(nsuk);
	}
	
 	/**
   * Loads InvDetails class from database using the supplied MappedStatement and params.
   * @param map HashMap containing QUERY parameters.
   */
  public static InvDetails findbyHashMap( java.util.HashMap map, String mapId)
  {
  	// mapId must match a name given to registerMS, and the map keys must match that statement's
  	// placeholders without the colon, e.g. idetail_type for :idetail_type.
  	return (InvDetails) thisTable.loadbyHashMap(map, mapId);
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

	public void setRow(JDataRow newRow)
	{
		myRow = newRow;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object rhs)
	{
		return myRow.equals(rhs);
	}
	
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Convenience method for either setDeleted() or revert().
	 */
	public final void cancel()
	{
		// A record that has never been saved or virtually saved is marked deleted; any other
		// record has its row reverted.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}
	
	/**
	 * cache the new object without saving to database until save() method is called.
	 * @throws JDataUserException
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs first, so if it throws, the creation flag and snapshot stay untouched.
		readyToSave();
		// Once this flag is cleared, cancel() takes the revert path for this record.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	* FIELD: idetailLine
	*/
	public final int getIdetailLine()
	{
		// Returns a primitive int, so callers use isnullIdetailLine() to tell a null column apart
		// from a stored value.
		return myRow.getInt("idetail_line");
	}
	public final void setIdetailLine(int aValue)
   {
		myRow.setInt("idetail_line", aValue);
   }
	/**
	 * The boxed overload goes through setInteger instead of setInt; the other Integer setters
	 * below follow the same split.
	 */
	public final void setIdetailLine(Integer aValue)
	{
		myRow.setInteger("idetail_line", aValue);
	}
	public final boolean isnullIdetailLine()
	{
		// Tests the raw column value for null. Every isnull method in this class uses the same
		// check on its own column.
		if(myRow.getColumnValue("idetail_line") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: contractLocation
	*/
	public final short getContractLocation()
	{
		// Short columns read with getshort, set a primitive with setshort and set a boxed value
		// with setShort.
		return myRow.getshort("contract_location");
	}
	public final void setContractLocation(short aValue)
   {
		myRow.setshort("contract_location", aValue);
   }
	public final void setContractLocation(Short aValue)
	{
		myRow.setShort("contract_location", aValue);
	}
	public final boolean isnullContractLocation()
	{
		if(myRow.getColumnValue("contract_location") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: contract
	*/
	public final int getContract()
	{
		return myRow.getInt("contract");
	}
	public final void setContract(int aValue)
   {
		myRow.setInt("contract", aValue);
   }
	public final void setContract(Integer aValue)
	{
		myRow.setInteger("contract", aValue);
	}
	public final boolean isnullContract()
	{
		if(myRow.getColumnValue("contract") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: docDate
	*/
	public final Date getDocDate()
	{
		// doc_date has a single Date setter and no primitive overload.
		return myRow.getDate("doc_date");
	}
	public final void setDocDate(Date aValue)
   {
		myRow.setDate("doc_date", aValue);
	}
	public final boolean isnullDocDate()
	{
		if(myRow.getColumnValue("doc_date") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: acLocation
	*/
	public final short getAcLocation()
	{
		return myRow.getshort("ac_location");
	}
	public final void setAcLocation(short aValue)
   {
		myRow.setshort("ac_location", aValue);
   }
	public final void setAcLocation(Short aValue)
	{
		myRow.setShort("ac_location", aValue);
	}
	public final boolean isnullAcLocation()
	{
		if(myRow.getColumnValue("ac_location") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: idetailType
	*/
	public final String getIdetailType()
	{
		return myRow.getString("idetail_type");
	}
	public final void setIdetailType(String aValue)
   {
		myRow.setString("idetail_type", aValue);
   }
	public final boolean isnullIdetailType()
	{
		if(myRow.getColumnValue("idetail_type") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: lineNumber
	*/
	public final short getLineNumber()
	{
		return myRow.getshort("line_number");
	}
	public final void setLineNumber(short aValue)
   {
		myRow.setshort("line_number", aValue);
   }
	public final void setLineNumber(Short aValue)
	{
		myRow.setShort("line_number", aValue);
	}
	public final boolean isnullLineNumber()
	{
		if(myRow.getColumnValue("line_number") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: docketNumber
	*/
	public final int getDocketNumber()
	{
		return myRow.getInt("docket_number");
	}
	public final void setDocketNumber(int aValue)
   {
		myRow.setInt("docket_number", aValue);
   }
	public final void setDocketNumber(Integer aValue)
	{
		myRow.setInteger("docket_number", aValue);
	}
	public final boolean isnullDocketNumber()
	{
		if(myRow.getColumnValue("docket_number") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: orderNo
	*/
	public final String getOrderNo()
	{
		return myRow.getString("order_no");
	}
	public final void setOrderNo(String aValue)
   {
		myRow.setString("order_no", aValue);
   }
	public final boolean isnullOrderNo()
	{
		if(myRow.getColumnValue("order_no") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: cust
	*/
	public final String getCust()
	{
		return myRow.getString("cust");
	}
	public final void setCust(String aValue)
   {
		myRow.setString("cust", aValue);
   }
	public final boolean isnullCust()
	{
		if(myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: ref
	*/
	public final int getRef()
	{
		return myRow.getInt("ref");
	}
	public final void setRef(int aValue)
   {
		myRow.setInt("ref", aValue);
   }
	public final void setRef(Integer aValue)
	{
		myRow.setInteger("ref", aValue);
	}
	public final boolean isnullRef()
	{
		if(myRow.getColumnValue("ref") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: manualRef
	*/
	public final int getManualRef()
	{
		return myRow.getInt("manual_ref");
	}
	public final void setManualRef(int aValue)
   {
		myRow.setInt("manual_ref", aValue);
   }
	public final void setManualRef(Integer aValue)
	{
		myRow.setInteger("manual_ref", aValue);
	}
	public final boolean isnullManualRef()
	{
		if(myRow.getColumnValue("manual_ref") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: site
	*/
	public final short getSite()
	{
		return myRow.getshort("site");
	}
	public final void setSite(short aValue)
   {
		myRow.setshort("site", aValue);
   }
	public final void setSite(Short aValue)
	{
		myRow.setShort("site", aValue);
	}
	public final boolean isnullSite()
	{
		if(myRow.getColumnValue("site") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: docType
	*/
	public final String getDocType()
	{
		return myRow.getString("doc_type");
	}
	public final void setDocType(String aValue)
   {
		myRow.setString("doc_type", aValue);
   }
	public final boolean isnullDocType()
	{
		if(myRow.getColumnValue("doc_type") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: docketType
	*/
	public final short getDocketType()
	{
		return myRow.getshort("docket_type");
	}
	public final void setDocketType(short aValue)
   {
		myRow.setshort("docket_type", aValue);
   }
	public final void setDocketType(Short aValue)
	{
		myRow.setShort("docket_type", aValue);
	}
	public final boolean isnullDocketType()
	{
		if(myRow.getColumnValue("docket_type") == null)
			return true;
		else
			return false;
	}

	/**
	* FIELD: nsuk
	*/
	public final int getNsuk()
	{
		// nsuk, the EntityTable key, has a getter but no setter in this class.
		return myRow.getInt("nsuk");
	}

	/**
	* FIELD: location
	*/
	public final short getLocation()
	{
		return myRow.getshort("location");
	}
	public final void setLocation(short aValue)
   {
		myRow.setshort("location", aValue);
   }
	public final void setLocation(Short aValue)
	{
		myRow.setShort("location", aValue);
	}
	public final boolean isnullLocation()
	{
		if(myRow.getColumnValue("location") == null)
			return true;
		else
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
	 * Both save() and virtualSave() call this before touching the row, so anything it throws stops
	 * either one.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		// Persistence is left to the row once readyToSave returns without throwing.
		myRow.save();
	}
	

	public String toString()
	{
		return myRow.toString();
	}
	
	
	/**
	Loads InvDetails class from database using a HashMap built from supplied primary key parameters.
	*/
	public static final InvDetails findbyPK( String idetailType, int idetailLine)
	{
		// Builds the parameter map for the pair lookup, which is separate from the nsuk key that
		// findbyPK(Integer) uses.
		HashMap params = new HashMap();
		params.put("idetail_type", idetailType);
		// idetail_line is boxed because the map holds objects; for example, ("A", 3) gives
		// {idetail_type=A, idetail_line=3} for the registered query.
		params.put("idetail_line", new Integer(idetailLine));
		return InvDetails.findbyHashMap(params, "inv_details.FindByPK_MAP1");
	}
	
	

}
