package ie.torletec.hire;

import ie.torletec.hire.document.DocumentSalesLine;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.util.HashMap;

public class Hmsales implements BusinessObject, DocketDetailLine, DocumentSalesLine
{
	private JDataRow myRow = null;
	private static EntityTable thisTable;
	private ProductType myProductType = null;
	private Product myProduct = null;
	private String myNoteText = null;
	private String myDescription = null;
	
	static
	{
		// These three columns form the primary key. A map passed to findbyPK needs a value for
		// each of them.
		String[] thePKList =
		{
		   "doc_type",
		   "doc_number",
		   "location"
		};
		// One table descriptor is shared by every Hmsales instance and by the static finders.
		thisTable = new EntityTable("hmsales", Hmsales.class, thePKList);
	}
	/**
	* A default entry constructor to enable New Hmsales records to be created.
	* A JDataRow with the supplied table descriptor is created to support the entity.
	*/
	public Hmsales()
	{
		myRow = new JDataRow(thisTable);
		// Marking the row as in creation makes cancel delete it rather than revert it until
		// virtualSave is called.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	* A constructor to initialise a Hmsales entity from a JDataRow.
	* @param aRow The row to serve as the data store for the entity.
	*/
	public Hmsales(JDataRow aRow)
	{
		// The row is used as supplied. Its creation and persistent flags are not changed and
		// initialise is not run.
		myRow = aRow;
	}

	/**
	* initialise any non-persistent data - executed on create
	*/
	private void initialise()
	{
		
	}
		
	/*******************************************************************************************
	* accessor Methods
	*******************************************************************************************/

	/**
	* Lookup a supplied primary key (HashMap) in the base table in the DataBase, returns instance of Hmsales.
	* @param aPK - A HashMap native Object that contains the Primary key values.
	* @return A Hmsales constructed from the entity in the database.
	*/
	public static final Hmsales findbyPK(HashMap aPK)
	{
		return (Hmsales)thisTable.loadbyPK(aPK);
	}

	/**
	 * Finds the docket line of the given type (e.g. 1 delivery, 3 checked off) for a contract
	 * line; throws JDataNotFoundException when there is none.
	 */
	public static final Hmsales findbyPK(int contractLocation, int contract, int contractLine, int docType)
	{
		final String msName = "hmsales.FIND_BY_CONTRACT_LINE_TYPE";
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
			throw new ie.galrirel.JData.JDataNotFoundException("TABLE:hmsales no line for contract " + contractLocation + "/" + contract + " line " + contractLine + " type " + docType);
		return (Hmsales) list.get(0);
	}

	/**
	* Generic method for retrieving a Hmsales record
	* @param keyCol A HashMap of column names to key values.
	* @param colEndStr A String passed on to the table lookup.
	* @return The instance of A Hmsales constructed from the entity retrieved from the database.
	*/
	public static Hmsales findbyHashMap(HashMap keyCol, String colEndStr)
	{
		return (Hmsales) (thisTable.loadbyHashMap(keyCol, colEndStr));
	}

	/**
	* flag a Row to be deleted from the DataBase.
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	* clear the deleted flag of the Row.
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}

	
	/**
	* return the deleted status of the resident Row
	* @return boolean
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	* Replace the Row supporting this entity.
	* @param aRow The Row to replace the Row supporting this entity.
	*/
	public void setRow(JDataRow aRow)
	{
		// Only the row is swapped. A Product or note text already cached stays attached to this
		// object.
		myRow = aRow;
	}

	/**
	* Return the Row supporting this entity.
	* @return Row The Row supporting this entity.
	*/
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Exposes the shared table descriptor for code that works with the hmsales table directly.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * The comparison is handed to the backing row, with the other object passed on unchanged.
	 */
	public boolean equals(Object other)
	{
		return myRow.equals(other);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	* Convenience Method to ensure the correct action is taken for a Row
	* in response to user cancelling an action for a record 
	* (Row deleted or restored to unchanged snapShot state).
	*/
	public final void cancel()
	{
		// A row still in creation has no earlier state to restore, so it is flagged deleted
		// instead.
		if (isInCreation())
		{
			setDeleted();  // created dead rows may not be saved.
		}
		else
		{
			revert();
		}
	}

	/**
	* Performs standard virtual save operation to allow this row to subsequently be saved.
	* @throws JDataUserException If the Row reject the state of the variables.
	*/
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first so that a rejected state leaves the row still in creation and
		// without a new snapshot.
		readyToSave();
		// Clearing the creation flag makes cancel revert to this point instead of deleting the
		// row.
		myRow.setInCreation(false);
		// The snapshot marks the state that a later revert or cancel restores.
		myRow.snapShot();
	}
	

	/**
	* Return the ProductProduct_(product) as a String.
	* @return String The ProductProduct_(product) as a String.
	*/
	public final String getProduct()
	{
		return myRow.getString("product");
	}
	/**
	* Set the ProductProduct_(product) to the supplied String.
	* @param aProduct The String to be used to set the ProductProduct_(product).
	*/
	public final void setProduct(String aProduct)
	{
		myRow.setString("product", aProduct);
	}

	/**
	 * The primitive getters cannot report a missing value, so these checks are the way to tell a
	 * null column from a stored one.
	 */
	public final boolean isnullProduct()
	{
		if (myRow.getColumnValue("product") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the ContractLocationContract_loc_(contract_location) as a short.
	* @return short The ContractLocationContract_loc_(contract_location) as a short.
	*/
	public final short getContractLocation()
	{
		return myRow.getshort("contract_location");
	}
	/**
	* Set the ContractLocationContract_loc_(contract_location) to the supplied short.
	* @param aContract_loc The short to be used to set the ContractLocationContract_loc_(contract_location).
	*/
	public final void setContractLocation(short aContract_loc)
	{
		myRow.setshort("contract_location", aContract_loc);
	}

	/**
	* Overloaded version of setter for ContractLocation(contract_location) 
	* which handles null and nonnull values. 
	*/
	public final void setContractLocation(Short aContractLocation)
	{
		// This boxed overload is the only way to write a null into contract_location. The short
		// overload always stores a value.
		myRow.setShort("contract_location", aContractLocation);
	}

	public final boolean isnullContractLocation()
	{
		if (myRow.getColumnValue("contract_location") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the ContractCon_numCon_num_(contract) as a int.
	* @return int The ContractCon_numCon_num_(contract) as a int.
	*/
	public final int getContract()
	{
		return myRow.getInt("contract");
	}
	/**
	* Set the ContractCon_numCon_num_(contract) to the supplied int.
	* @param aContract The int to be used to set the ContractCon_numCon_num_(contract).
	*/
	public final void setContract(int aContract)
	{
		myRow.setInt("contract", aContract);
	}

	/**
	* Overloaded version of setter for Contract(contract) 
	* which handles null and nonnull values. 
	*/
	public final void setContract(Integer aContract)
	{
		// Pass null here to clear the contract. The int overload cannot do that.
		myRow.setInteger("contract", aContract);
	}

	public final boolean isnullContract()
	{
		if (myRow.getColumnValue("contract") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the DocTypeType_(doc_type) as a short.
	* @return short The DocTypeType_(doc_type) as a short.
	*/
	public final short getDocType()
	{
		return myRow.getshort("doc_type");
	}
	/**
	* Set the DocTypeType_(doc_type) to the supplied short.
	* @param aDoc_Type The short to be used to set the DocTypeType_(doc_type).
	*/
	public final void setDocType(short aDoc_Type)
	{
		myRow.setshort("doc_type", aDoc_Type);
	}

	/**
	* Overloaded version of setter for DocType(doc_type) 
	* which handles null and nonnull values. 
	*/
	public final void setDocType(Short aDocType)
	{
		myRow.setShort("doc_type", aDocType);
	}

	public final boolean isnullDocType()
	{
		if (myRow.getColumnValue("doc_type") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the NotesNote_n(notes) as a int.
	* @return int The NotesNote_n(notes) as a int.
	*/
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}
	/**
	* Set the NotesNote_n(notes) to the supplied int.
	* @param aNote_n The int to be used to set the NotesNote_n(notes).
	*/
	public final void setNotes(int aNote_n)
	{
		myRow.setInt("notes", aNote_n);
	}

	/**
	* Overloaded version of setter for Notes(notes) 
	* which handles null and nonnull values. 
	*/
	public final void setNotes(Integer aNotes)
	{
		// Storing 0 or null here means getNoteText finds no note, as long as getInt reads a null
		// column as 0.
		myRow.setInteger("notes", aNotes);
	}

	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the ContractLineCon_lineCom_line_(contract_line) as a short.
	* @return short The ContractLineCon_lineCom_line_(contract_line) as a short.
	*/
	public final short getContractLine()
	{
		return myRow.getshort("contract_line");
	}
	/**
	* Set the ContractLineCon_lineCom_line_(contract_line) to the supplied short.
	* @param aContract_line The short to be used to set the ContractLineCon_lineCom_line_(contract_line).
	*/
	public final void setContractLine(short aContract_line)
	{
		myRow.setshort("contract_line", aContract_line);
	}

	/**
	* Overloaded version of setter for ContractLine(contract_line) 
	* which handles null and nonnull values. 
	*/
	public final void setContractLine(Short aContractLine)
	{
		myRow.setShort("contract_line", aContractLine);
	}

	public final boolean isnullContractLine()
	{
		if (myRow.getColumnValue("contract_line") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the DocNumberNo_(doc_number) as a int.
	* @return int The DocNumberNo_(doc_number) as a int.
	*/
	public final int getDocNumber()
	{
		return myRow.getInt("doc_number");
	}
	/**
	* Set the DocNumberNo_(doc_number) to the supplied int.
	* @param aDoc_number The int to be used to set the DocNumberNo_(doc_number).
	*/
	public final void setDocNumber(int aDoc_number)
	{
		myRow.setInt("doc_number", aDoc_number);
	}

	/**
	* Overloaded version of setter for DocNumber(doc_number) 
	* which handles null and nonnull values. 
	*/
	public final void setDocNumber(Integer aDocNumber)
	{
		myRow.setInteger("doc_number", aDocNumber);
	}

	public final boolean isnullDocNumber()
	{
		if (myRow.getColumnValue("doc_number") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the Qty_Qty_(qty) as a BigDecimal.
	* @return BigDecimal The Qty_Qty_(qty) as a BigDecimal.
	*/
	public final BigDecimal getQty()
	{
		return myRow.getBigDecimal("qty");
	}
	/**
	* Set the Qty_Qty_(qty) to the supplied BigDecimal.
	* @param aQty The BigDecimal to be used to set the Qty_Qty_(qty).
	*/
	public final void setQty(BigDecimal aQty)
	{
		myRow.setBigDecimal("qty", aQty);
	}

	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the LockLock_(lock_count) as a int.
	* @return int The LockLock_(lock_count) as a int.
	*/
	public final int getLockCount()
	{
		return myRow.getInt("lock_count");
	}
	/**
	* Set the LockLock_(lock_count) to the supplied int.
	* @param aLock_count The int to be used to set the LockLock_(lock_count).
	*/
	public final void setLockCount(int aLock_count)
	{
		myRow.setInt("lock_count", aLock_count);
	}

	/**
	* Overloaded version of setter for LockCount(lock_count) 
	* which handles null and nonnull values. 
	*/
	public final void setLockCount(Integer aLockCount)
	{
		myRow.setInteger("lock_count", aLockCount);
	}

	public final boolean isnullLockCount()
	{
		if (myRow.getColumnValue("lock_count") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the Status(status) as a int.
	* @return int The Status(status) as a int.
	*/
	public final int getStatus()
	{
		return myRow.getInt("status");
	}
	/**
	* Set the Status(status) to the supplied int.
	* @param aStatus The int to be used to set the Status(status).
	*/
	public final void setStatus(int aStatus)
	{
		myRow.setInt("status", aStatus);
	}

	/**
	* Overloaded version of setter for Status(status) 
	* which handles null and nonnull values. 
	*/
	public final void setStatus(Integer aStatus)
	{
		myRow.setInteger("status", aStatus);
	}

	public final boolean isnullStatus()
	{
		if (myRow.getColumnValue("status") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Return the LocationLocation_(location) as a short.
	* @return short The LocationLocation_(location) as a short.
	*/
	public final short getLocation()
	{
		return myRow.getshort("location");
	}
	/**
	* Set the LocationLocation_(location) to the supplied short.
	* @param aLocation The short to be used to set the LocationLocation_(location).
	*/
	public final void setLocation(short aLocation)
	{
		myRow.setshort("location", aLocation);
	}

	/**
	* Overloaded version of setter for Location(location) 
	* which handles null and nonnull values. 
	*/
	public final void setLocation(Short aLocation)
	{
		myRow.setShort("location", aLocation);
	}

	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	* Accessor for the status of the resident row.
	* @return boolean True if the row is in creation.
	*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	/**
	* return the persistent status of the Row.
	* @return boolean True if the row may be found in the DataBase.
	*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	* Performs standard validation on the object to determine if the current 
	* state of the variables is sufficient to save the Row to the DataBase.
	* @throws JDataUserException If the Row reject the state of the variables.
	*/
	private final void readyToSave() throws JDataUserException
	{
		
	}
	
	/**
	* Performs standard save operation.
	* @throws JDataUserException If readyToSave throws an exception.
	*/
	public final void save() throws JDataUserException
	{
		// The row is only written once validation has passed, so a JDataUserException leaves the
		// database untouched.
		readyToSave();
		myRow.save();
	}

	/**
	* Returns the string form of the row supporting this entity.
	* @return String The string form of the underlying row.
	*/
	public String toString()
	{
		return myRow.toString();
	}
	
	/////// INTERFACE METHODS ////////////////
	@Override
	public BigDecimal getBDQty()
	{
		// The quantity is returned as stored and may be null. Check isnullQty first if that
		// matters.
		return getQty();
	}

	/**
	 * Returns the code of the Product found for this line, or the stored product column when no
	 * Product is found.
	 */
	@Override
	public String getCode()
	{
		Product product = getMyProduct();
		if (product == null)
		{
			return getProduct();
		}
		return product.getCod();
	}

	@Override
	public String getDescription()
	{
		// Note text wins over the product description, so a line with a note never shows the
		// product text. With no note and no product found, the value last stored in myDescription
		// is returned, which is null on the first call.
		if(getNoteText() == null)
		{
			if(getMyProduct()!=null)
			{
				myDescription = getMyProduct().getDescription();
			}
		}
		else
		{
			myDescription = getNoteText();
			if(myDescription == null)
			{
				myDescription = "";
			}
		}
		return myDescription;
	}

	/**
	 * Every line of this type reports the fixed type "Sale".
	 */
	@Override
	public String getLineType()
	{
		return "Sale";
	}

	/**
	 * Looks up the Product for this line's product code, caching it after the first lookup.
	 * @return Product
	 */
	public Product getMyProduct()
	{
		// Only a found Product is kept. A null lookup is retried on every call, and once found the
		// Product stays for this object's life, so a later setProduct or setRow does not change
		// what is returned.
		if (myProduct == null)
		{
			myProduct = Product.findbyCod(this.getProduct());
		}
		return myProduct;
	}

	/**
	 * This method retrieves the extra note text associated with this line.
	 * A NULL indicates there is no associated note
	 * @return the note text, or null
	 */
	public final String getNoteText()
	{
		// A notes value of 0 means the line has no note and no lookup is made. A found note is
		// kept, while a null result from NoteDB is looked up again on the next call.
		if (myNoteText == null && getNotes() != 0)
		{
			myNoteText = NoteDB.GetNote(getNotes());
		}
		return myNoteText;
	}


	/**
	 * Finds the header by this line's doc type, doc number and location.
	 */
	public final Hmhead getMyHead()
	{
		return Hmhead.findbyTypeNumberLocation(getDocType(), getDocNumber(), getLocation());
	}
}
