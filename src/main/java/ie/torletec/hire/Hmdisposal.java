package ie.torletec.hire;

import ie.torletec.hire.document.DocumentDisposalLine;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business Object <code>hmdisposal</code>.
 *
 * Disposal of plant.
 */
public class Hmdisposal implements BusinessObject, DocketDetailLine, DocumentDisposalLine
{
	/**
	 * EntityTable descriptor object.
	 */
	private static EntityTable thisTable = null;
	
	static
	{
		// Composite key. Maps passed to findbyPK are keyed by these column names.
		String[] pks = { "doc_type", "doc_number", "location" };
									 
		// Built once per class load and shared by every instance and by the static finders.
		thisTable = new EntityTable("hmdisposal", Hmdisposal.class, pks);
	}
	
	/**
	 * Internal reference to the row in this class.
	 */
	private JDataRow myRow = null;

	/**
	 * Cache for getDescription. It is filled on first use and never cleared, so it does not follow
	 * later changes to pdesc.
	 */
	private String myDescription = null;
	private PlantDesc myPlantDesc = null;

	/**
	 * Constructor.
	 */
	public Hmdisposal()
	{
		// A fresh row starts in creation, so cancel() marks it deleted rather than reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor.
	 */
	public Hmdisposal(JDataRow dr)
	{
		// Wraps an existing row as given. The creation flag is not set and initialise() is not
		// run.
		myRow = dr;
	}
	
	
	/**
	 * Standard initialisation defaults method.  This is where default settings 
	 * for this class that need to be set at instantiation time go.
	 */
	private void initialise()
	{
		
	}

	/**
	 * Load by primary key.
	 */
	public static final Hmdisposal findbyPK(HashMap key)
	{
		// The key map must hold every column listed in pks. The result is cast, so the table must
		// be built for this class.
		return (Hmdisposal)thisTable.loadbyPK(key);
	}

	/**
	 * Finds the docket line of the given type (e.g. 1 delivery, 3 checked off) for a contract
	 * line; throws JDataNotFoundException when there is none.
	 */
	public static final Hmdisposal findbyPK(int contractLocation, int contract, int contractLine, int docType)
	{
		final String msName = "hmdisposal.FIND_BY_CONTRACT_LINE_TYPE";
		if (!ie.galrirel.JData.MappedStatement.isRegisteredMS(msName))
		{
			thisTable.generateMSfromArray(msName, new String[] {"contract_location", "contract", "contract_line", "doc_type"}, null, "doc_number");
		}
		HashMap key = new HashMap();
		key.put("contract_location", new Short((short) contractLocation));
		key.put("contract", new Integer(contract));
		key.put("contract_line", new Short((short) contractLine));
		key.put("doc_type", new Short((short) docType));
		java.util.List list = thisTable.buildList(key, msName);
		if (list.isEmpty())
			throw new ie.galrirel.JData.JDataNotFoundException("TABLE:hmdisposal no line for contract " + contractLocation + "/" + contract + " line " + contractLine + " type " + docType);
		return (Hmdisposal) list.get(0);
	}

	public static Hmdisposal findbyHashMap(HashMap key, String mappedstatement)
	{
		// The statement name picks the query, and the map supplies its parameters.
		return (Hmdisposal)thisTable.loadbyHashMap(key, mappedstatement);
	}

 
	
	/**
	 * Delete this object.
	 * Actually just delegates to the JDataRow.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
		
	/**
	 * UnDelete this object.
	 * Actually just delegates to the JDataRow.
	 */
	public final void unDelete()
	{
		myRow.unDelete();		
	}
		
	/**
	 * Check Deleted status of this object.
	 * Actually just delegates to the JDataRow.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();		
	}
	
	/**
	 * Set the internal row so that this object refers to a different row.  
	 * This must be done prior to changing any of the column values.
	 */
	public void setRow(JDataRow row)
	{
		// Cached values such as myDescription are kept, so they may still describe the previous
		// row.
		myRow = row;
	}
	
	
	/**
	 * Get the JDataRow that this object is based on.
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	
	/**
	 * Get the EntityTable that this object is based on.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/**
	 * Compare two objects.
	 * Just a passthrough to row equal.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	
	/**
	 * Revert the values of this object to how the were before the save().
	 */
	public void revert()
	{
		myRow.revert();
	}

	/*
	 *  Cancel any edits made to this record.
	 */
	public final void cancel()
	{
		/*
		 *  If this record is marked as new the just mark it as deleted.
		 */
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Marks this record as no longer new and snapshots its values,
	 * without writing to the database.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		// Checks run first, so a thrown JDataUserException leaves the creation flag and snapshot
		// untouched.
		readyToSave();
		// Clearing the flag before the snapshot makes cancel() revert to these values instead of
		// deleting the record.
		myRow.setInCreation(false);
		myRow.snapShot();
	}


		   
	/**
	 * Returns the contract_location <code>short</code> field.
	 */
	public final short getContractLocation()
	{
		return myRow.getshort("contract_location");
	}
	
	/**
	 * Sets the <code>short</code> value for the <i>contract_location</i> field.
	 */
	public final void setContractLocation(short value)
	{
		myRow.setshort("contract_location", value);
	}


	/**
	 * Sets the <code>short</code> value for the <i>contract_location</i> field.
	 */
	public final void setContractLocation(Short value)
	{
		myRow.setShort("contract_location", value);
	}
	
	/**
	 * Returns true if the <i>contract_location</i> field is null.
	 */
	public final boolean isnullContractLocation()
	{
		// The raw value is tested because getshort returns a primitive and cannot report null.
		if (myRow.getColumnValue("contract_location") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the contract <code>int</code> field.
	 */
	public final int getContract()
	{
		return myRow.getInt("contract");
	}
	
	/**
	 * Sets the <code>int</code> value for the <i>contract</i> field.
	 */
	public final void setContract(int value)
	{
		myRow.setInt("contract", value);
	}


	/**
	 * Sets the <code>int</code> value for the <i>contract</i> field.
	 */
	public final void setContract(Integer value)
	{
		myRow.setInteger("contract", value);
	}
	
	/**
	 * Returns true if the <i>contract</i> field is null.
	 */
	public final boolean isnullContract()
	{
		if (myRow.getColumnValue("contract") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the doc_type <code>short</code> field.
	 */
	public final short getDocType()
	{
		return myRow.getshort("doc_type");
	}
	
	/**
	 * Sets the <code>short</code> value for the <i>doc_type</i> field.
	 */
	public final void setDocType(short value)
	{
		myRow.setshort("doc_type", value);
	}


	/**
	 * Sets the <code>short</code> value for the <i>doc_type</i> field.
	 */
	public final void setDocType(Short value)
	{
		myRow.setShort("doc_type", value);
	}
	
	/**
	 * Returns true if the <i>doc_type</i> field is null.
	 */
	public final boolean isnullDocType()
	{
		if (myRow.getColumnValue("doc_type") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the notes <code>int</code> field.
	 */
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}
	
	/**
	 * Sets the <code>int</code> value for the <i>notes</i> field.
	 */
	public final void setNotes(int value)
	{
		myRow.setInt("notes", value);
	}


	/**
	 * Sets the <code>int</code> value for the <i>notes</i> field.
	 */
	public final void setNotes(Integer value)
	{
		myRow.setInteger("notes", value);
	}
	
	/**
	 * Returns true if the <i>notes</i> field is null.
	 */
	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the pdesc <code>String</code> field.
	 */
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	
	/**
	 * Sets the <code>String</code> value for the <i>pdesc</i> field.
	 */
	public final void setPdesc(String value)
	{
		myRow.setString("pdesc", value);
	}
	
	/**
	 * Returns true if the <i>pdesc</i> field is null.
	 */
	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the contract_line <code>short</code> field.
	 */
	public final short getContractLine()
	{
		return myRow.getshort("contract_line");
	}
	
	/**
	 * Sets the <code>short</code> value for the <i>contract_line</i> field.
	 */
	public final void setContractLine(short value)
	{
		myRow.setshort("contract_line", value);
	}


	/**
	 * Sets the <code>short</code> value for the <i>contract_line</i> field.
	 */
	public final void setContractLine(Short value)
	{
		myRow.setShort("contract_line", value);
	}
	
	/**
	 * Returns true if the <i>contract_line</i> field is null.
	 */
	public final boolean isnullContractLine()
	{
		if (myRow.getColumnValue("contract_line") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the doc_number <code>int</code> field.
	 */
	public final int getDocNumber()
	{
		return myRow.getInt("doc_number");
	}
	
	/**
	 * Sets the <code>int</code> value for the <i>doc_number</i> field.
	 */
	public final void setDocNumber(int value)
	{
		myRow.setInt("doc_number", value);
	}


	/**
	 * Sets the <code>int</code> value for the <i>doc_number</i> field.
	 */
	public final void setDocNumber(Integer value)
	{
		myRow.setInteger("doc_number", value);
	}
	
	/**
	 * Returns true if the <i>doc_number</i> field is null.
	 */
	public final boolean isnullDocNumber()
	{
		if (myRow.getColumnValue("doc_number") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the qty <code>int</code> field.
	 */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	
	/**
	 * Sets the <code>int</code> value for the <i>qty</i> field.
	 */
	public final void setQty(int value)
	{
		myRow.setInt("qty", value);
	}


	/**
	 * Sets the <code>int</code> value for the <i>qty</i> field.
	 */
	public final void setQty(Integer value)
	{
		myRow.setInteger("qty", value);
	}
	
	/**
	 * Returns true if the <i>qty</i> field is null.
	 */
	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the lock_count <code>int</code> field.
	 */
	public final int getLockCount()
	{
		return myRow.getInt("lock_count");
	}
	
	/**
	 * Sets the <code>int</code> value for the <i>lock_count</i> field.
	 */
	public final void setLockCount(int value)
	{
		myRow.setInt("lock_count", value);
	}


	/**
	 * Sets the <code>int</code> value for the <i>lock_count</i> field.
	 */
	public final void setLockCount(Integer value)
	{
		myRow.setInteger("lock_count", value);
	}
	
	/**
	 * Returns true if the <i>lock_count</i> field is null.
	 */
	public final boolean isnullLockCount()
	{
		if (myRow.getColumnValue("lock_count") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the status <code>int</code> field.
	 */
	public final int getStatus()
	{
		return myRow.getInt("status");
	}
	
	/**
	 * Sets the <code>int</code> value for the <i>status</i> field.
	 */
	public final void setStatus(int value)
	{
		myRow.setInt("status", value);
	}


	/**
	 * Sets the <code>int</code> value for the <i>status</i> field.
	 */
	public final void setStatus(Integer value)
	{
		myRow.setInteger("status", value);
	}
	
	/**
	 * Returns true if the <i>status</i> field is null.
	 */
	public final boolean isnullStatus()
	{
		if (myRow.getColumnValue("status") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the location <code>short</code> field.
	 */
	public final short getLocation()
	{
		return myRow.getshort("location");
	}
	
	/**
	 * Sets the <code>short</code> value for the <i>location</i> field.
	 */
	public final void setLocation(short value)
	{
		myRow.setshort("location", value);
	}


	/**
	 * Sets the <code>short</code> value for the <i>location</i> field.
	 */
	public final void setLocation(Short value)
	{
		myRow.setShort("location", value);
	}
	
	/**
	 * Returns true if the <i>location</i> field is null.
	 */
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}


	/**
	 * Returns the reg <code>String</code> field.
	 */
	public final String getReg()
	{
		return myRow.getString("reg");
	}
	
	/**
	 * Sets the <code>String</code> value for the <i>reg</i> field.
	 */
	public final void setReg(String value)
	{
		myRow.setString("reg", value);
	}
	
	/**
	 * Returns true if the <i>reg</i> field is null.
	 */
	public final boolean isnullReg()
	{
		if (myRow.getColumnValue("reg") == null)
			return true;
		else
			return false;
	}


	/*
	 * Returns true if this record is new (not yet saved) <BR>
	 * false otherwise.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}


	/**
	 * Returns true if persistent (saved to db) <BR>
	 * false otherwise.
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
					
	/**
	 * System checks prior to save.
	 */
	private final void readyToSave()
		throws JDataUserException
	{

	}
		
	/**
	 * Save this record to the database.
	 */
	public final void save()
		throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	/*
	 *  Use the JDataRow toString method to print out this record.
	 */
	public String toString()
	{
		return myRow.toString();
	}

	public BigDecimal getBDQty() {
		
		// The int quantity becomes a scale-0 decimal for the DocketDetailLine contract. For
		// example, 3 becomes 3.
		return new BigDecimal(getQty());
	}

	public String getCode() {
		
		// Plain string concatenation, so a null part appears as the text "null". For example,
		// pdesc "AB" and reg "12" give "AB12".
		return getPdesc() + getReg(); 
	}

	public String getDescription() {
		
		// Lookup happens only while the cache is empty. If the plant description is null, the
		// lookup is repeated on every call.
		if (myDescription == null)
		{
			// The pdesc column is the key into PlantDesc.
			PlantDesc thisPlantDesc = PlantDesc.findbyPK(this.getPdesc());
			myDescription = thisPlantDesc.getDescription();
		}

		return myDescription;
	}
	

	public String getLineType() {
		
		// Fixed tag that tells disposal lines apart from other docket detail lines such as "Sale".
		return "Disp";
	}
	
	
	/**
	 * The interface's note accessors map onto the notes column.
	 */
	public int getNote() {
		return this.getNotes();
	}	
	public void setNote(int note) {
		// Stores the same value as setNotes(int), going through the boxed overload.
		this.setNotes(new Integer(note));
	}
	

	// ------------------------------------------------------------------ DocumentDisposalLine

	public int getLineNumber()
	{
		return getContractLine();
	}

	public short getLineLocation()
	{
		return getContractLocation();
	}

	/**
	 * Finds the header by this line's doc type, doc number and location.
	 */
	public final Hmhead getMyHead()
	{
		return Hmhead.findbyTypeNumberLocation(getDocType(), getDocNumber(), getLocation());
	}
}
