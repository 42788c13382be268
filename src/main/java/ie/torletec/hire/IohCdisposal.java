package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.SOToDDDisposal;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * <p>
 *	Title: Jpoint
 * </p>
 *
 * <p>
 *	Description:	IohCdisposal class holds a single item which is disposed within a contract.
 * </p>
 * 
 */

public class IohCdisposal 
	implements BusinessObject,
	DisposalLine,
	DetailLine
{
	/**
	 * Shared by all instances and set once in the static block below.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	/**
	 * Cached by getSourceDetail or set directly; it is never stored in the row.
	 */
	private DetailLine	mySourceDetail	=	null;
	/**
	 * Cached note text, held apart from the numeric notes column.
	 */
	private String myNoteText;
	private Chead myHead = null;
	// Static block to initialise the static members of this class
	static
	{
		// Create a new EntityTable
		// This must be done before any other static members can be initialised
		String[] keys =
		{
			"contract", 
			"lin", 
			"location"
		};

		// These three columns form the primary key, so the map given to findbyPK needs all of
		// them.
		thisTable = new EntityTable("ioh_cdisposal", IohCdisposal.class, keys);
	}

	// Default no-arg constructor
	public IohCdisposal()
	{
		// New rows start flagged as in creation, which decides the branch taken by cancel().
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	// Constructor used to create an instance from an already existing JDataRow in the mem table
	public IohCdisposal(JDataRow jDetailLine)
	{
		// Wraps the given row as it is; its in-creation and deleted flags are left unchanged.
		myRow = jDetailLine;
	}


	private void initialise()
	{
	}
	
	/**
	 * Construct and return an instance of IohCdisposal, identified by the given key.
	 * <p>
	 * This method is used to retrieve existing IohCdisposal objects from the IohCdisposal table.
	 * @param primaryKey A HashMap containing a column / value pair for each column which is part of
	 *					 the primary key of the IohCdisposal table.
	 * @return An instance of IohCdisposal representing the retrieved row.
	 * @see ie.galrirel.JData.EntityTable#loadbyPK(java.util.HashMap)
	 */
	public static final IohCdisposal findbyPK(HashMap primaryKey)
	{
		// Delegate all the hard work to EntityTable
		return (IohCdisposal)thisTable.loadbyPK( primaryKey);
	}


	/**
	 * Construct and return an instance of IohCdisposal, populated by the data held in the
	 * given HashMap.
	 * <p>
	 * This method is used to create in-memory instances of IohCdisposal objects. Those object may
	 * already be represented in the database, or may not.
	 * The method is more useful when you need to construct an object that is represented by more than
	 * one row in the database. The HashMap must contain a column / value pair for each non-null column
	 * in the database row. Refer to the IohCdisposal class documentation.
	 * @param dataRow A HashMap containing a column / value pair for each non-null column in the database row.
	 * @param prefix The prefix to get the relevant data from the HashMap
	 * @return An instance of IohCdisposal representing the retrieved row.
	 * @see ie.galrirel.JData.EntityTable#loadbyHashMap(java.util.HashMap, String)
	 */
	public static IohCdisposal findbyHashMap(HashMap dataRow, String prefix)
	{
		// Delegate all the hard work to EntityTable
		return (IohCdisposal)thisTable.loadbyHashMap(dataRow, prefix);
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


	public void setRow(JDataRow row)
	{
		myRow = row;
	}


	public JDataRow getRow()
	{
		return myRow;
	}


	/**
	 * Retrieve an instance of the EntityTable for IohCdisposal
	 * @return An instance of EntityTable representing the IohCdisposal
	 * table.
	 * @see ie.galrirel.JData.EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}


	public void revert()
	{
		myRow.revert();
	}
	public final void cancel(){
		// A row that was never saved has no earlier state to return to, so it is marked deleted. A
		// row that already exists is rolled back with revert().
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Accepts the edits in memory without writing to the database. Once the in-creation flag is
	 * cleared, cancel() reverts to this snapshot instead of deleting the row.
	 */
	public final void virtualSave()throws JDataUserException{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final int getReturnDocket() 
	{
		return (myRow.getInt("return_docket"));
	} 


	public final void setReturnDocket(int arg ) 
	{
			myRow.setInt("return_docket",	arg);
	} 


	public final void setReturnDocket(Integer arg) 
	{
		myRow.setInteger("return_docket",	arg);
	}



	/**
	 * The int getter cannot show a null column, so check this before trusting getReturnDocket().
	 */
	public final boolean isnullReturnDocket()
	{
		if (myRow.getColumnValue("return_docket") == null)
			return true;
		else
			return false;
	}


	public final int getContract() 
	{
		return (myRow.getInt("contract"));
	} 


	public final void setContract(int arg ) 
	{
			myRow.setInt("contract",	arg);
	} 


	public final void setContract(Integer arg) 
	{
		myRow.setInteger("contract",	arg);
	}



	public final boolean isnullContract()
	{
		if (myRow.getColumnValue("contract") == null)
			return true;
		else
			return false;
	}


	public final java.math.BigDecimal getDiscount() 
	{
		return (myRow.getBigDecimal("discount"));
	} 


	public final void setDiscount(java.math.BigDecimal arg ) 
	{
			myRow.setBigDecimal("discount",	arg);
	} 



	public final boolean isnullDiscount()
	{
		if (myRow.getColumnValue("discount") == null)
			return true;
		else
			return false;
	}


	public final short getNotes() 
	{
		return (myRow.getshort("notes"));
	} 


	public final void setNotes(short arg ) 
	{
			myRow.setshort("notes",	arg);
	} 


	public final void setNotes(Short arg) 
	{
		myRow.setShort("notes",	arg);
	}



	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
			return true;
		else
			return false;
	}


	public final String getPdesc() 
	{
		return (myRow.getString("pdesc"));
	} 


	public final void setPdesc(String arg ) 
	{
			myRow.setString("pdesc",	arg);
	} 



	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		else
			return false;
	}


	public final int getQty() 
	{
		return (myRow.getInt("qty"));
	} 


	public final void setQty(int arg ) 
	{
			myRow.setInt("qty",	arg);
	} 


	public final void setQty(Integer arg) 
	{
		myRow.setInteger("qty",	arg);
	}



	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
			return true;
		else
			return false;
	}


	public final short getOperator() 
	{
		return (myRow.getshort("operator"));
	} 


	public final void setOperator(short arg ) 
	{
			myRow.setshort("operator",	arg);
	} 


	public final void setOperator(Short arg) 
	{
		myRow.setShort("operator",	arg);
	}



	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
			return true;
		else
			return false;
	}


	public final int getReturned() 
	{
		return (myRow.getInt("returned"));
	} 


	public final void setReturned(int arg ) 
	{
			myRow.setInt("returned",	arg);
	} 


	public final void setReturned(Integer arg) 
	{
		myRow.setInteger("returned",	arg);
	}



	public final boolean isnullReturned()
	{
		if (myRow.getColumnValue("returned") == null)
			return true;
		else
			return false;
	}


	public final java.math.BigDecimal getUnitSell() 
	{
		return (myRow.getBigDecimal("unit_sell"));
	} 


	public final void setUnitSell(java.math.BigDecimal arg ) 
	{
			myRow.setBigDecimal("unit_sell",	arg);
	} 



	public final boolean isnullUnitSell()
	{
		if (myRow.getColumnValue("unit_sell") == null)
			return true;
		else
			return false;
	}


	public final short getVcode() 
	{
		return (myRow.getshort("vcode"));
	} 


	public final void setVcode(short arg ) 
	{
			myRow.setshort("vcode",	arg);
	} 


	public final void setVcode(Short arg) 
	{
		myRow.setShort("vcode",	arg);
	}



	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode") == null)
			return true;
		else
			return false;
	}


	public final short getLin() 
	{
		return (myRow.getshort("lin"));
	} 


	public final void setLin(short arg ) 
	{
			myRow.setshort("lin",	arg);
	} 


	public final void setLin(Short arg) 
	{
		myRow.setShort("lin",	arg);
	}



	public final boolean isnullLin()
	{
		if (myRow.getColumnValue("lin") == null)
			return true;
		else
			return false;
	}


	public final String getReg() 
	{
		return (myRow.getString("reg"));
	} 


	public final void setReg(String arg ) 
	{
			myRow.setString("reg",	arg);
	} 



	public final boolean isnullReg()
	{
		if (myRow.getColumnValue("reg") == null)
			return true;
		else
			return false;
	}



	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	
	/**
	 * true is record is in the DB - if it has not been deleted 
	 * and is contained there in.
	 */
	public boolean isPersistent(){
		return myRow.isPersistent();
	}


	private final void readyToSave() throws JDataUserException
	{


	}
	

	/**
	 * Unlike virtualSave(), this writes the row through JDataRow.save().
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();

	}


	public String toString()
	{
		return myRow.toString();
	}

	public String getAssetReg() 
	{
		return "H";
	}

	public void setAssetReg(String assetReg) 
	{		
	}
		

	public void setVcode(int vcode) 
	{	
	}


	public int getNote() 
	{
		return getNotes();
	}


	public void setNote(int note) 
	{
		// The int is narrowed to short, so values outside -32768..32767 wrap; for example, 40000
		// is stored as -25536.
		setNotes(new Short((short)note));
	}


	public BigDecimal getBDQty() 
	{
		return null;
	}


	public String getCode()
	{
		return null;
	}


	public Integer getDays() 
	{
		return null;
	}
 

	public String getDescription() 
	{
		return null;
	}


	/**
	 * The contract number serves as the document number.
	 */
	public int getDocumentNumber() 
	{
		return getContract();
	}


	public Date getFrom() 
	{	
		return null;
	}


	/**
	 * Loaded once: a persisted line fetches its contract by location and contract number.
	 */
	public Chead getHead()
	{
		if (myHead == null && isPersistent())
			myHead = Chead.findbyPK(getLocation(), getContract());
		return myHead;
	}

	public void setHead(BusinessDocument aHead)
	{
		myHead = (Chead) aHead;
	}

	public int getHeadNsuk() 
	{
		return 0;
	}


	public int getNsuk() 
	{
		return 0;
	}


	public String getPeriod() 
	{
		return null;
	}


	public PriceItem getPriceItem() 
	{
		return null;
	}


	public String getUnit() 
	{	
		return null;
	}


	public BigDecimal getUnitCost() 
	{
		return new BigDecimal(0.0);
	}


	public void setPriceItem(PriceItem pi) 
	{
	}


	public int getLineNumber() 
	{
		// The short lin column is widened to int.
		return getLin();
		}


	public void setLineNumber(int lineNumber) 
	{
		// Line numbers are narrowed to short in the same way, so 32768 becomes -32768.
		setLin((short)lineNumber);
	}


	public BigDecimal getGoods() 
	{
		return null;
	}


	public void setGoods(BigDecimal goods) 
	{
	}


	/**
	 * Returns the cached source line if set. Otherwise, for persistent rows only, looks up the
	 * linked customer order disposal. When no link exists the result stays null, so the lookup
	 * runs again on the next call.
	 */
	public DetailLine getSourceDetail()
	{
		if (mySourceDetail != null)
			return mySourceDetail;
		
		if (this.isPersistent())
			//look up the linked customer order disposal
			try
			{
				// The link is keyed by the same contract, lin and location triple as this table's
				// primary key.
				SOToDDDisposal  dd = SOToDDDisposal.findby(getContract(), getLin(), getLocation());
				// The linked record's disposal number is the primary key of CustOrderDisposal.
				mySourceDetail = CustOrderDisposal.findbyPK(new Integer(dd.getODisposal()));
			}
			catch (JDataNotFoundException e)
			{				
			}
		return mySourceDetail;
	}


	public void setSourceDetail(DetailLine sourceDetailLine) 
	{
		mySourceDetail = sourceDetailLine;
	}


	public final int getLocation() 
				{
					return (myRow.getInt("location"));
				} 



				public final void setLocation(int arg ) 
				{
						myRow.setInt("location",	arg);
				} 



				public final void setLocation(Integer arg) 
				{
					myRow.setInteger("location",	arg);
				}



				public final boolean isnullLocation()
				{
					if (myRow.getColumnValue("location") == null)
						return true;
					else
						return false;
				}


	public BigDecimal getVat() 
	{
		return null;
	}
	
	public boolean isDetailValid()
	{
		return true;
	}

	public String getValidationErrors()
	{
		return "";
	}

	/**
	 * Loads the note text lazily and caches it. A note number of 0 means no note, so null is
	 * returned and no lookup is made.
	 */
	public String getNoteText() {
		if (myNoteText == null) {
			if (getNote() != 0)
				myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}

	/**
	 * This only sets the cached text. It is not written to the row, and it stops any later load
	 * from NoteDB.
	 */
	public void setNoteText(String noteText) {
		myNoteText = noteText;
	}


}
