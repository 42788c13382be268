package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;

import java.util.HashMap;

/**  
* Business Object CustExt, backed by the cust_ext table.
* 
* Extensions to the info in the cust table
*/
public class CustExt implements BusinessObject
{
	private static EntityTable thisTable;
	static 
	{
		// Composite key, so a key map passed to findbyPK needs both cod and depot.
		String[] PK = 
		{
			"cod"
			,"depot"
		};

		thisTable = new EntityTable("cust_ext", CustExt.class, PK );
		
		Object[] cols = {"depot", "cod"};
		// Registers the depot-and-cod lookup that findbyLocationCust uses by name.
		thisTable.generateMSfromArray("cust_ext.SELECT_DEPOT_COD", cols, null, null);
		
		// Values are positional, so their order must match the audit_cust_ext column order in
		// checkAuditTableExists.
		String staticsql = "INSERT INTO audit_cust_ext VALUES("
				+ "0, " 									/* audit_nsuk */        				
				+ "current, " 								/* audit_timestamp */
				+ ":audit_operator, " 						/* audit_operator */
				+ ":audit_type, "							/* audit_type */ 						
				
				// ----- COLUMNS --------------------------
			    	+ ":depot, " 
                	+ ":cod, " 
			    	+ ":sales_rep, " 
			    	+ ":credit_controller, " 
			    	+ ":vatcode, " 
			    	+ ":vatnumber, " 
			    	+ ":popup_note)"; 							/* popup_note */
		MappedStatement.registerMS("cust_ext.AUDIT_CUST_EXT", staticsql);
	}
	
	private JDataRow myRow;
	/**
	 * Holds cached note text; null means not loaded yet, or no note is linked.
	 */
	private String   myNoteText; // note loaded on demand

	{
		myRow = null;
		myNoteText = null;
	}
	
	/**
	 * Create new entity.
	 */
	public CustExt() 
	{
		myRow = new JDataRow(thisTable); 	// create 
		myRow.setInCreation(true);			// mark as new
		initialise();
	}

	/**
	 * Load instance for existing PK in table.
	 */
	public CustExt(JDataRow dr) 
	{
		myRow = dr;
	}

	private void initialise()
	{
		// add code here or override if so wished
	}
	
	// Static find methods
	
	/**
	 * Static loadRow method returns an entity.
	 * If no entity found, returns null.
	 */
	static public final CustExt findbyPK(HashMap key)
	{
		return (CustExt)thisTable.loadbyPK(key);
	}
	
	/**
	 * Load entity using mapped statement (SQL).
	 * @return null if not found
	 */
	static public CustExt findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CustExt)thisTable.loadbyHashMap(key, mappedstatement);
	}

	// Common methods follow
	
	/**
	 * Set instance to 'Deleted' (soft delete). When saved (see UI framework) this reflects a
	 * deletion in desired (persistent) storage medium. 
	 */
	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * Check if entity is in <i>marked deleted</i> state.
	 * @return true if in deleted state, false if not.
	 */
	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
    /* (non-Javadoc)
     * @see ie.galrirel.JData.BusinessObject#getRow()
     */
    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }
    
    @Override
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

	/**
	 * Revert any changes made since previous save or snapshot. 
	 */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * If an entity is in creation, then set it 'deleted', otherwise revert changes since last save.
	 */
	public final void cancel()
	{
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/**
	 * VirtualSave processes the required tests prior to saving the entity, however saving
	 * the entity is not performed. This is for use when transactions are involved.
	 * 
	 * @throws JDataUserException
	 */
	final public void virtualSave() throws JDataUserException
	{
		readyToSave();								// checks to see if ready for save, validation
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
    // Column methods follow

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}
	
	public final int getPopupNote()
	{
		return myRow.getInt("popup_note");
	}

	public final void setPopupNote(int i)
	{
		myRow.setInt("popup_note", i);
	}
	
	public final void setPopupNote(Integer i)
	{
		myRow.setInteger("popup_note", i);
	}
	
	public final boolean isnullPopupNote()
	{
		if (myRow.getColumnValue("popup_note") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final int getDepot()
	{
		return myRow.getInt("depot");
	}

	public final void setDepot(int i)
	{
		myRow.setInt("depot", i);
	}
	
	public final int getSalesRep()
	{
		return myRow.getInt("sales_rep");
	}

	public final void setSalesRep(int i)
	{
		myRow.setInt("sales_rep", i);
	}

	public final short getVatcode()
	{
		return myRow.getshort("vatcode");
	}

	public final void setVatcode(short i)
	{
		myRow.setshort("vatcode", i);
	}
	
	public final void setVatcode(Short i)
	{
		myRow.setShort("vatcode", i);
	}
	
	public final boolean isnullVatcode()
	{
		if (myRow.getColumnValue("vatcode") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
	public final int getCreditController()
	{
		return myRow.getInt("credit_controller");
	}

	public final void setCreditController(int i)
	{
		myRow.setInt("credit_controller", i);
	}

	public final String getVatnumber()
	{
		return myRow.getString("vatnumber");
	}

	public final void setVatnumber(String i)
	{
		myRow.setString("vatnumber", i);
	}
	
	/** "Y" when the customer is charged a restocking fee on returned stock. */
	public final String getRestock()
	{
		return myRow.getString("restock");
	}

	public final void setRestock(String i)
	{
		myRow.setString("restock", i);
	}

	public final boolean isnullVatnumber()
	{
		if (myRow.getColumnValue("vatnumber") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
   
    public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
 	
	/**
	 * Returns true if entity is persistent, ie. not in creation and not deleted.
	 */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
  
	/*
     * Entity rules, validation checks are performed from within this method.
     * It is <i>assumed true</i> by default.
	 * Add code to throw a UserException if false.
     *
     */
	private final void readyToSave() throws JDataUserException
	{
		// add rules/validation checks here
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#save()
	 */
	@Override
	final public void save() throws JDataUserException
	{
		boolean noteSuccess = true;
		
		readyToSave();
		// Auditing runs before popup_note is changed below, so it records the row's original
		// values and dirty state.
		handleAudit();
	
		if (isDeleted())
		{
			// A failed unlink throws before the row is saved, so the deletion is not stored.
			if (!this.isnullPopupNote())
			{ // Note exists and must be deleted
				noteSuccess = NoteDB.unLink(this.getPopupNote()); // remove popup note
				if (! noteSuccess)
					throw new JDataRuntimeException("Failed to Delete Pop Up Note");
			}
		}
		else
		{ // Not a Delete
			// Text that is empty or only whitespace counts as no note.
			if ( (this.getPopUpNoteText() != null) && ( ! this.getPopUpNoteText().trim().equals("") ) )
			{ // Note Text exists
				if (!this.isnullPopupNote())
				{
					noteSuccess = NoteDB.EditNote(this.getPopupNote(), this.getPopUpNoteText());
					if (! noteSuccess)
						throw new JDataRuntimeException("Failed to Edit Pop Up Note");
				}
				else
				{
					// The new note id goes into popup_note, so the row save below stores the link.
					this.setPopupNote( NoteDB.CreateNote(this.getPopUpNoteText()) );
				}
			}
			else
			{ // No Note Text
				if (!this.isnullPopupNote())
				{ // Note exists and Note Text has been deleted
					noteSuccess = NoteDB.unLink(this.getPopupNote()); // remove popup note
					if (! noteSuccess)
						throw new JDataRuntimeException("Failed to Delete Pop Up Note");
					// Both are cleared so neither the id nor the cached text still points at the
					// unlinked note.
					this.setPopupNote(null);
					this.setPopUpNoteText(null);
				}
			}
		}
		
		myRow.save();
	
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() 
	{
		return myRow.toString(); 
	}
	
	public static final CustExt findbyLocationCust(short depot, String cod)
	{
		HashMap key = new HashMap();
		// The depot value is passed boxed as a Short under the "depot" key.
		key.put("depot", new Short(depot));
		key.put("cod", cod);
		return findbyHashMap(key, "cust_ext.SELECT_DEPOT_COD");
	}
	
	
	public final String getPopUpNoteText()
	{
		// Loads at most once while the cache holds text. After setPopUpNoteText(null), a linked
		// note is read again from NoteDB.
		if ( (myNoteText == null) && (!this.isnullPopupNote()) )
		{
			this.myNoteText = NoteDB.GetNote(this.getPopupNote());
		}
		return this.myNoteText;
	}
	
	public final void setPopUpNoteText(String i)
	{
		// Only the cache is changed; NoteDB is updated when save() runs.
		this.myNoteText = i;
	}
	
	/**
	 * Creates the audit table; any failure (e.g. the table already exists) is ignored.
	 */
	private void checkAuditTableExists()
	{
		try
		{
			// The column order here must match the value order of the registered audit insert. Any
			// failure is swallowed, so a table that already exists does not stop auditing.
			String sql = "{ TABLE audit_cust_ext row size = 45 number of columns = 11 index size = 0 } "
						   + "create table audit_cust_ext ( audit_nsuk serial not null , audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, depot integer, cod char(7), sales_rep integer, credit_controller integer, vatcode smallint, vatnumber char(20), popup_note integer);";
			Helper.executeUpdate(sql);
		}
		catch (Exception excp) { }
	}
	
	/**
	 * Predicate for auditing.
	 * 
	 * @return Boolean
	 */
	private boolean auditThis()
	{
		// New rows are never audited, and neither are rows with no pending changes.
		if ( isInCreation() )
		{
			return false;
		}

		if ( myRow.isDirty() == false && isDeleted() == false )
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Perform auditing as set up in the static initializer
	 * with the registered audit statement.
	 */
	private final void handleAudit()
	{
		// For database type 4, no audit table is created and nothing is recorded.
		if ( DBConnection.getDBType() == DBConnection.DB_POSTGRES )
		{
			return;
		}
		
		checkAuditTableExists();
		
		if ( ! auditThis()  )
		{
			return;
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS("cust_ext.AUDIT_CUST_EXT");
		
		// The operator code is narrowed to a short, so large codes wrap; for example, 40000 is
		// stored as -25536.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		Integer auditType = new Integer(1);
		// Audit type is 2 for a deletion and 1 for any other change.
		if ( isDeleted() == true )
		{
			auditType = new Integer(2);
		}
		
		ms.setObject("audit_operator", operator, java.sql.Types.SMALLINT);
		ms.setObject("audit_type", auditType, java.sql.Types.SMALLINT);
		
        // Original values are used, so the audit row holds the state before this save.
        ms.setObject("depot", getRow().getColumnOriginalValue("depot"), java.sql.Types.INTEGER);
        ms.setObject("cod", getRow().getColumnOriginalValue("cod"), java.sql.Types.CHAR);
        ms.setObject("sales_rep", getRow().getColumnOriginalValue("sales_rep"), java.sql.Types.INTEGER);
        ms.setObject("credit_controller", getRow().getColumnOriginalValue("credit_controller"), java.sql.Types.INTEGER);
        ms.setObject("vatcode", getRow().getColumnOriginalValue("vatcode"), java.sql.Types.SMALLINT);
        ms.setObject("vatnumber", getRow().getColumnOriginalValue("vatnumber"), java.sql.Types.CHAR);
        ms.setObject("popup_note", getRow().getColumnOriginalValue("popup_note"), java.sql.Types.INTEGER);
        
		
		Helper.executeUpdate(ms);
	}
	
}
