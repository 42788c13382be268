/*
 * Maps one disposal line of a contract onto a row of the cdisposal table, keyed by contract, line
 * number and location. Field accessors read and write the JDataRow directly. Narrower columns such
 * as the short line number, VAT code, operator and notes, and the int quantity, are adapted to the
 * int and BigDecimal forms the line interfaces expect. A line built new starts with its row
 * flagged as in creation, and virtualSave clears that flag, so cancel deletes a line still in
 * creation but reverts it otherwise. The price item, head document and source order line are
 * loaded lazily and cached in inherited fields.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.SOToDDDisposal;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.HashMap;

public class Cdisposal extends AbstractDisposalLine implements BusinessObject, ie.torletec.hire.document.DocumentDisposalLine
{
	/**
	 * Shared by every instance; it is built once in the static block and returned by getET.
	 */
	private static EntityTable thisTable;
	
	static
	{
		// These three columns form the key given to EntityTable, and getKey builds its map from
		// the same three columns.
		String[] pks =
		{
			"contract",
			"lin",
			"location"
		};
		thisTable = new EntityTable("cdisposal" ,Cdisposal.class, pks);
	}
	
	
	/**
	 * Constructs a CDisposal Object with no foundation DataSet
	 */
	public Cdisposal()
	{
		// Create foundation JDataRow
		myRow = new JDataRow(thisTable);
		// Flagging the new row as in creation is what makes cancel delete it rather than revert
		// it.
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Constructs a CDisposal Object and populates it with the data held in the DataSet argument.
	 * 
	 * @param dr	JDataRow Object that corresponds to the Business CDisposal.
	 */
	public Cdisposal(JDataRow dr)
	{
		// The supplied row is used as is, without initialise, so its in-creation flag is whatever
		// it already held.
		myRow = dr;
	}

	private void initialise()
	{
	}
	
	
	
	/**
	 * The cast relies on the table having been registered with Cdisposal.class in the static
	 * block.
	 */
	public static final Cdisposal findbyPK(HashMap key)
	{
		return (Cdisposal)thisTable.loadbyPK(key);
	}

	public static Cdisposal findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Cdisposal)thisTable.loadbyHashMap(key, mappedstatement);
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
	 * For example, a line made with the no-argument constructor and cancelled before virtualSave
	 * is marked deleted, while after virtualSave the same call reverts it instead.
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
	 * Runs validation and then ends creation mode without calling myRow.save, so nothing is
	 * written to the table here.
	 */
	final public void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/**
     Set/Get methods for the Business DisposalLine.
	*/

	
														    
	public final java.math.BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");
	}

	public final void setUnitSell(java.math.BigDecimal unitSell)
	{
		myRow.setBigDecimal("unit_sell", unitSell);
	}

	public final boolean isnullUnitSell()
	{
		if(myRow.getColumnValue("unit_sell") == null)
		{
			return true;
		}
		return false;
	}

		
														    	
	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	public final void setContract( int contract)
	{
		myRow.setInt("contract", contract);
	}
	public final void setContract(Integer contract)
	{
		myRow.setInteger("contract", contract);
	}

	public final boolean isnullContract()
	{
		if(myRow.getColumnValue("contract") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	/**
	 * Stored as a short column, with separate short and Short setters.
	 */
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}

	public final void setVcode(short vcode)
	{
		myRow.setshort("vcode", vcode);
	}
	public final void setVcode(Short vcode)
	{
		myRow.setShort("vcode", vcode);
	}

	public final boolean isnullVcode()
	{
		if(myRow.getColumnValue("vcode") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	public final java.math.BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}

	public final void setDiscount(java.math.BigDecimal discount)
	{
		myRow.setBigDecimal("discount", discount);
	}

	public final boolean isnullDiscount()
	{
		if(myRow.getColumnValue("discount") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	public final short getNotes()
	{
		return myRow.getshort("notes");
	}

	public final void setNotes(short notes)
	{
		myRow.setshort("notes", notes);
	}
	public final void setNotes(Short notes)
	{
		myRow.setShort("notes", notes);
	}

	public final boolean isnullNotes()
	{
		if(myRow.getColumnValue("notes") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String pdesc)
	{
		myRow.setString("pdesc", pdesc);
	}

	public final boolean isnullPdesc()
	{
		if(myRow.getColumnValue("pdesc") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	/**
	 * Quantity is a whole-number column here, and getBDQty converts it to BigDecimal for callers
	 * that need one.
	 */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	public final void setQty( int qty)
	{
		myRow.setInt("qty", qty);
	}
	public final void setQty(Integer qty)
	{
		myRow.setInteger("qty", qty);
	}

	public final boolean isnullQty()
	{
		if(myRow.getColumnValue("qty") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	public final short getOperator()
	{
		return myRow.getshort("operator");
	}

	public final void setOperator(short operator)
	{
		myRow.setshort("operator", operator);
	}
	public final void setOperator(Short operator)
	{
		myRow.setShort("operator", operator);
	}

	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	public final short getLin()
	{
		return myRow.getshort("lin");
	}

	public final void setLin(short lin)
	{
		myRow.setshort("lin", lin);
	}
	public final void setLin(Short lin)
	{
		myRow.setShort("lin", lin);
	}

	public final boolean isnullLin()
	{
		if(myRow.getColumnValue("lin") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	public final String getReg()
	{
		return myRow.getString("reg");
	}

	public final void setReg(String reg)
	{
		myRow.setString("reg", reg);
	}

	public final boolean isnullReg()
	{
		if(myRow.getColumnValue("reg") == null)
		{
			return true;
		}
		return false;
	}

		
														    
	public final int getReturned()
	{
		return myRow.getInt("returned");
	}

	public final void setReturned( int returned)
	{
		myRow.setInt("returned", returned);
	}
	public final void setReturned(Integer returned)
	{
		myRow.setInteger("returned", returned);
	}

	public final boolean isnullReturned()
	{
		if(myRow.getColumnValue("returned") == null)
		{
			return true;
		}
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
	
  	
	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation( int location)
	{
		myRow.setInt("location", location);
	}
	public final void setLocation(Integer location)
	{
		myRow.setInteger("location", location);
	}

	public final boolean isnullLocation()
	{
		if(myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}

	
	/**
	 * Validation hook run before saving; performs no checks.
	 * 
	 * @exception JDataUserException		Error found and fixable by user
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * Business Save Method. (Inserts or Updates persistently)
	 * 
	 * @exception JDataUserException		Error found and fixable by user
	 */
	public final void save() throws JDataUserException
	{
		// Validation and note handling both run, in that order, before the row is written.
		readyToSave();
		handleNote();
		myRow.save();
	}
	
	
	public String toString()
	{
		return myRow.toString();
	}

	public void setVcode(int vatCode)
	{
	}

	public int getNote() {
		return getNotes();
	}

	/**
	 * Narrows to short, so a note above 32767 wraps; for example, 40000 is stored as -25536.
	 */
	public void setNote(int note) 
	{
		setNotes(new Short( (short) note));
	}

	public java.math.BigDecimal getBDQty() {
			return new BigDecimal(getQty());
	}

	public int getDocumentNumber() {
	
		return getContract();
	}

	/**
	 * A saved line's contract is loaded by its head key on first use.
	 */
	public BusinessDocument getHead()
	{
		// A line that is not persistent gets no lookup and returns whatever head is already held,
		// possibly null.
		if (myHead == null && isPersistent())
			myHead = Chead.findbyPK(getHeadKey());
		return myHead;
	}

	/**
	 * A saved line's price item is built from its row on first use and kept (no discount stored counts as
	 * none); a new line has none until setPriceItem gives it one, which also replaces it.
	 */
	public PriceItem getPriceItem()
	{
		if (myPriceItem == null && isPersistent())
			myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), isnullDiscount() ? BigDecimal.ZERO : getDiscount(), getVcode(), getBDQty());
		return myPriceItem;
	}

	public void setPriceItem(PriceItem aPriceItem) {
		// A null argument changes nothing. The list price is not copied, and the quantity is
		// truncated to a whole number, so 2.7 becomes 2.
		if (aPriceItem != null)
		{
			setUnitCost(aPriceItem.getCostPrice());
			setUnitSell(aPriceItem.getSellPriceExVat());
			setQty(aPriceItem.getQuantity().intValue());
			setVcode(aPriceItem.getVatRate().getCod());
			setDiscount(aPriceItem.getDiscountPercentage());
			myPriceItem = aPriceItem;
		}
	}

	public int getLineNumber() {
		return getLin();
	}

	public void setLineNumber(int lineNumber) {
		setLin( (short) lineNumber);
		
	}

	/**
	 * Only the price item is updated, not the row's columns; a new line with no price item makes
	 * this call do nothing.
	 */
	public void setGoods(BigDecimal goods) {
			PriceItem priceItem = getPriceItem();
			if (priceItem != null)
			{
				priceItem.setSellPriceExVat(goods, true);
			}
		
	}
	/* (non-Javadoc)
	 * @see ie.torletec.hire.DisposalLine#getSourceDetail()
	 */
	public DetailLine getSourceDetail() 
	{
		// A cached source line is returned without a new lookup.
		if (mySourceDetail != null)
		{
			return mySourceDetail;
		}
			if (isPersistent())
				{
				try
				{
					SOToDDDisposal myLink = SOToDDDisposal.findby(this.getContract(), this.getLin(), this.getLocation());
					// When the link or order line is not found this way, the field stays null and
					// a later call repeats the lookup.
					mySourceDetail = CustOrderDisposal.findbyPK(new Integer(myLink.getODisposal()));
				}
				catch (JDataNotFoundException jdnfe)
				{
						// a disposal without a source line is left without one
				}
			}
		return mySourceDetail;
	}

	/**
		 * Gets the Key for this detail line.
		 * 
		 * @return Returns the key (HashMap)
		 */
		public HashMap getKey() 
		{
			// The map is built on the first call and then reused, so later changes to location,
			// contract or line are not reflected in it.
			if (myKey == null)
			{
				myKey = new HashMap();
				myKey.put("location", new Integer(this.getLocation()));
				myKey.put("contract", new Integer(this.getContract()));
				myKey.put("lin", new Integer(this.getLin()));
			}
			return myKey;
		}

		/**
		 * Works like getKey but without the line number; getHead passes this map to
		 * Chead.findbyPK.
		 */
		public HashMap getHeadKey()
		{
			if (myHeadKey == null)
			{
				myHeadKey = new HashMap();
				myHeadKey.put("location", new Integer(this.getLocation()));
				myHeadKey.put("contract", new Integer(this.getContract()));
			}
			return myHeadKey;
		}

	
	// DocumentDisposalLine: a contract disposal line printed on the contract's docket
	public short getLineLocation()
	{
		// Narrows the int location to short.
		return (short) getLocation();
	}
}
