/*
 * Maps one row of the inv_details table, keyed on the single column nsuk, onto typed getters and
 * setters over a wrapped JDataRow. That row tracks creation, deletion and saving. At class load
 * the class registers two named SQL statements: one selects a line by idetail_type and
 * idetail_line, the other selects every line of a document by doc_type, location, cust and ref.
 * The finders at the end fill a map whose keys match those statement placeholders and pass it to
 * the shared table, which returns one object or a list.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

public class InvDetails implements BusinessObject{
	/**
	 * Shared table metadata, created once in the static block before any finder runs.
	 */
	private static EntityTable thisTable;
	
	private JDataRow myRow = null; 
	
	static
	{
		// nsuk alone is the primary key used by findbyPK(Integer); this class has a getter for it
		// but no setter.
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("inv_details", InvDetails.class, pks);
		
		//FindByPK Map 1  inv_details.FindByPK_MAP1.
		
				String pkLoad1 = "SELECT * FROM inv_details WHERE "
					+ "idetail_type = :idetail_type AND "
					+ "idetail_line = :idetail_line ";
				// Registered under a name so findbyPK(String, int) can run it; each :name
				// placeholder must match a key that method puts into its map.
				MappedStatement.registerMS("inv_details.FindByPK_MAP1", pkLoad1);
		
		//findByIhead 
		
				String sql = "select * from inv_details where " +
							 "doc_type = :doc_type and " +
							 "location = :location and " +
							 "cust = :cust and " +
							 "ref = :ref ";
				
				// findByIheadKey runs this to return every detail line of one document; renaming a
				// placeholder here requires the same change to that method's map keys.
				MappedStatement.registerMS("inv_details.FindByIhead",  sql);
		
	}
	
	public InvDetails() 
	{
		myRow = new JDataRow(InvDetails.getET());
		// Flagged in creation so cancel deletes rather than reverts; initialise sets no defaults,
		// so every column starts unset.
		myRow.setInCreation(true);
		initialise();
	}
	
	public InvDetails(JDataRow dr)
	{
		// Wraps an existing row without changing it or applying defaults.
		myRow = dr;
	}
	
	private void initialise() 
	{
	//set any defaults here
		
	}
	
	public final static InvDetails findbyPK(Integer nsuk)
	{
		// Looks up by the nsuk key through the table directly, with no named statement.
		return (InvDetails) thisTable.loadbyPK(nsuk);
	}
		
	public static InvDetails findbyHashMap(java.util.HashMap key,  String mappedstatement)
	{
		return (InvDetails) thisTable.loadbyHashMap(key,  mappedstatement);
	}
	
	final public void setDeleted()
	{
		myRow.setDeleted();
	}
	
	final public void unDelete()
	{
		myRow.unDelete();
	}
	
	final public boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	public void setRow(JDataRow row)
	{
		myRow = row;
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
	
	final public void cancel()
	{
		// An unsaved row is marked deleted; one already saved or virtually saved is reverted
		// instead.
		if(isInCreation()) setDeleted();
		else revert();
	}
	
	final public void virtualSave() throws JDataUserException
	{
		readyToSave();
		// After this step cancel takes the revert branch; readyToSave runs first, so any check
		// placed there also blocks the snapshot.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	final public int getIdetailLine() 
	{
	  return myRow.getInt("idetail_line");
	}
	final public void setIdetailLine(int idetailLine) 
	{ 
	  myRow.setInt("idetail_line",idetailLine); 
	}
	final public void setIdetailLine(Integer idetailLine) 
	{ 
	  myRow.setInteger("idetail_line",idetailLine); 
	}
	/**
	 * Each isnull check reads the raw column value, since the int and short getters cannot report
	 * a null column.
	 */
	final public boolean isnullIdetailLine() 
	{
	  if (myRow.getColumnValue("idetail_line")==null) return true;
	  else return false;
	}
	final public short getContractLocation() 
	{
	  return myRow.getshort("contract_location");
	}
	final public void setContractLocation(short contractLocation) 
	{ 
	  myRow.setshort("contract_location",contractLocation); 
	}
	/**
	 * The Short and Integer overloads go through the object setters and can store null, while the
	 * primitive overloads always store a value.
	 */
	final public void setContractLocation(Short contractLocation) 
	{ 
	  myRow.setShort("contract_location",contractLocation); 
	}
	final public boolean isnullContractLocation() 
	{
	  if (myRow.getColumnValue("contract_location")==null) return true;
	  else return false;
	}
	final public int getContract() 
	{
	  return myRow.getInt("contract");
	}
	final public void setContract(int contract) 
	{ 
	  myRow.setInt("contract",contract); 
	}
	final public void setContract(Integer contract) 
	{ 
	  myRow.setInteger("contract",contract); 
	}
	final public boolean isnullContract() 
	{
	  if (myRow.getColumnValue("contract")==null) return true;
	  else return false;
	}
	final public java.util.Date getDocDate() 
	{
	  return myRow.getDate("doc_date");
	}
	final public void setDocDate(java.util.Date docDate) 
	{ 
	  myRow.setDate("doc_date",docDate); 
	}
	final public boolean isnullDocDate() 
	{
	  if (myRow.getColumnValue("doc_date")==null) return true;
	  else return false;
	}
	final public short getAcLocation() 
	{
	  return myRow.getshort("ac_location");
	}
	final public void setAcLocation(short acLocation) 
	{ 
	  myRow.setshort("ac_location",acLocation); 
	}
	final public void setAcLocation(Short acLocation) 
	{ 
	  myRow.setShort("ac_location",acLocation); 
	}
	final public boolean isnullAcLocation() 
	{
	  if (myRow.getColumnValue("ac_location")==null) return true;
	  else return false;
	}
	final public String getIdetailType() 
	{
	  return myRow.getString("idetail_type");
	}
	final public void setIdetailType(String idetailType) 
	{ 
	  myRow.setString("idetail_type",idetailType); 
	}
	final public boolean isnullIdetailType() 
	{
	  if (myRow.getColumnValue("idetail_type")==null) return true;
	  else return false;
	}
	final public short getLineNumber() 
	{
	  return myRow.getshort("line_number");
	}
	final public void setLineNumber(short lineNumber) 
	{ 
	  myRow.setshort("line_number",lineNumber); 
	}
	final public void setLineNumber(Short lineNumber) 
	{ 
	  myRow.setShort("line_number",lineNumber); 
	}
	final public boolean isnullLineNumber() 
	{
	  if (myRow.getColumnValue("line_number")==null) return true;
	  else return false;
	}
	final public int getDocketNumber() 
	{
	  return myRow.getInt("docket_number");
	}
	final public void setDocketNumber(int docketNumber) 
	{ 
	  myRow.setInt("docket_number",docketNumber); 
	}
	final public void setDocketNumber(Integer docketNumber) 
	{ 
	  myRow.setInteger("docket_number",docketNumber); 
	}
	final public boolean isnullDocketNumber() 
	{
	  if (myRow.getColumnValue("docket_number")==null) return true;
	  else return false;
	}
	final public String getOrderNo() 
	{
	  return myRow.getString("order_no");
	}
	final public void setOrderNo(String orderNo) 
	{ 
	  myRow.setString("order_no",orderNo); 
	}
	final public boolean isnullOrderNo() 
	{
	  if (myRow.getColumnValue("order_no")==null) return true;
	  else return false;
	}
	final public String getCust() 
	{
	  return myRow.getString("cust");
	}
	final public void setCust(String cust) 
	{ 
	  myRow.setString("cust",cust); 
	}
	final public boolean isnullCust() 
	{
	  if (myRow.getColumnValue("cust")==null) return true;
	  else return false;
	}
	final public int getRef() 
	{
	  return myRow.getInt("ref");
	}
	final public void setRef(int ref) 
	{ 
	  myRow.setInt("ref",ref); 
	}
	final public void setRef(Integer ref) 
	{ 
	  myRow.setInteger("ref",ref); 
	}
	final public boolean isnullRef() 
	{
	  if (myRow.getColumnValue("ref")==null) return true;
	  else return false;
	}
	final public int getManualRef() 
	{
	  return myRow.getInt("manual_ref");
	}
	final public void setManualRef(int manualRef) 
	{ 
	  myRow.setInt("manual_ref",manualRef); 
	}
	final public void setManualRef(Integer manualRef) 
	{ 
	  myRow.setInteger("manual_ref",manualRef); 
	}
	final public boolean isnullManualRef() 
	{
	  if (myRow.getColumnValue("manual_ref")==null) return true;
	  else return false;
	}
	final public short getSite() 
	{
	  return myRow.getshort("site");
	}
	final public void setSite(short site) 
	{ 
	  myRow.setshort("site",site); 
	}
	final public void setSite(Short site) 
	{ 
	  myRow.setShort("site",site); 
	}
	final public boolean isnullSite() 
	{
	  if (myRow.getColumnValue("site")==null) return true;
	  else return false;
	}
	final public String getDocType() 
	{
	  return myRow.getString("doc_type");
	}
	final public void setDocType(String docType) 
	{ 
	  myRow.setString("doc_type",docType); 
	}
	final public boolean isnullDocType() 
	{
	  if (myRow.getColumnValue("doc_type")==null) return true;
	  else return false;
	}
	final public short getDocketType() 
	{
	  return myRow.getshort("docket_type");
	}
	final public void setDocketType(short docketType) 
	{ 
	  myRow.setshort("docket_type",docketType); 
	}
	final public void setDocketType(Short docketType) 
	{ 
	  myRow.setShort("docket_type",docketType); 
	}
	final public boolean isnullDocketType() 
	{
	  if (myRow.getColumnValue("docket_type")==null) return true;
	  else return false;
	}
	
	final public int getNsuk() 
	{
	  return myRow.getInt("nsuk");
	}

	final public short getLocation() 
	{
	  return myRow.getshort("location");
	}
	final public void setLocation(short location) 
	{ 
	  myRow.setshort("location",location); 
	}
	final public void setLocation(Short location) 
	{ 
	  myRow.setShort("location",location); 
	}
	final public boolean isnullLocation() 
	{
	  if (myRow.getColumnValue("location")==null) return true;
	  else return false;
	}
	final public boolean isInCreation() 
	{ 
	return myRow.isInCreation(); 
	}
	
	public boolean isPersistent() 
	{
	return myRow.isPersistent(); 
	}
	
	/**
	 * Both save and virtualSave call this first, so a check placed here runs before both; as shown
	 * it checks nothing.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	final public void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	public final static InvDetails findbyPK(String lineType, int lineNumber)
	{
		HashMap map = new HashMap();
		map.put("idetail_type", lineType);
		// The line number is boxed so the map holds an Integer for the :idetail_line placeholder;
		// lineNumber 3 puts Integer 3 under idetail_line.
		map.put("idetail_line", new Integer(lineNumber));
		// A single object is returned, so the type and line pair is expected to pick out one row.
		return InvDetails.findbyHashMap(map,"inv_details.FindByPK_MAP1");
	}
	
	public static List<InvDetails> findByIheadKey(String doc_type, int location, String cust, int ref)
	{
		HashMap map = new HashMap();
		map.put("doc_type", doc_type);
		// location and ref are autoboxed to Integer here to fill the placeholders of
		// inv_details.FindByIhead.
		map.put("location", location);
		map.put("cust", cust);
		map.put("ref", ref);
		// buildList returns a list rather than a single object, because one document key can match
		// many detail lines.
		return InvDetails.getET().buildList(map, "inv_details.FindByIhead");
	}
	
}
