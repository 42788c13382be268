package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * This is an Instance of the Entity CC_DETAIL. <br>
 * CC_DETAIL([nsuk],[qty],[note],[complete],[qty_absorbed],[claim_value],[claim_absorbed],[product_type],[parked_on],[cc_head],[target_nsuk])
 * Extend this class to add more functionality.
 */

public class CcDetail implements BusinessObject
{
	// The Object Representation of the Database table
	private static EntityTable thisTable = new EntityTable("cc_detail", CcDetail.class, new String[] { "nsuk" });

	// The Actual Data in this instance, if this was a Relational Database this would be the Record.
	private JDataRow myRow = null;

	// Column fields requiring gate keeping
	private String myNoteText = null;
	private CreditClaim myHead = null;
	

	public CcDetail()
	{
		myRow = new JDataRow(thisTable);
		// Marked in creation so cancel deletes rather than reverts until saved or virtually saved.
		myRow.setInCreation(true);
		initialise();
	}

	public CcDetail(JDataRow aRow)
	{
		// Defaults are not applied here; the row's loaded values are used as they stand.
		myRow = aRow;
	}

	/**
	 * Sets the default values of a newly created row.
	 */
	private void initialise()
	{
		// Default Values Not set in Database
		setQtyAbsorbed(BigDecimal.valueOf(0));
		setClaimAbsorbed(BigDecimal.valueOf(0));
		setClaimValue(BigDecimal.valueOf(0));
		setComplete(false);
		setQty(BigDecimal.valueOf(0));
		setParkedOn((short) 0);

	}

	/**
	 * Given a CC_DETAIL.nsuk return the relative CcDetail object
	 * 
	 * @param pk
	 * @return ie.galrirel.PurchaseOrder.CcDetail having PrimaryKey pk
	 */
	public final static CcDetail findbyPK(Integer pk)
	{
		return (CcDetail)thisTable.loadbyPK(pk);
	}

	/**
	 * Given a HashMap, return the CcDetail
	 * 
	 * @param whereParameters
	 *       	HashMap of <$dbFieldName$,$value$>
	 * @param append
	 * 			extra syntax to append to clause
	 * @return CcDetail matching the given parameters
	 */
	public static CcDetail findbyHashMap(HashMap whereParameters, String append)
	{
		return (CcDetail)thisTable.loadbyHashMap(whereParameters, append);
	}

	/**
	 * See{@link ie.galrirel.JData.BusinessObject}
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * See{@link ie.galrirel.JData.BusinessObject}
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * See{@link ie.galrirel.JData.BusinessObject}
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Not really a good idea but at times usefull.
	 * See{@link ie.galrirel.JData.BusinessObject}
	 */
	public void setRow(JDataRow aRow)
	{
		myRow = aRow;
	}

	/**
	 * Not really a good idea but at times usefull.
	 * See{@link ie.galrirel.JData.BusinessObject}
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * returns this classes database table.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Used by the Collections to locate this Object. <br>
	 * Delegates the comparison to the underlying row.
	 */
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}
	/**
	 * See{@link ie.galrirel.JData.BusinessObject}
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Method to revert this Object back to its persistent state. <br>
	 * if this Object is 'inCreation' then it sets itself deleted. <br>
	 * It can operate on deleted objects but thats not really its intent.
	 */
	public final void cancel()
	{
		// A row still in creation has no persistent state to revert to, so it is marked deleted
		// instead.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Method to allow simlpe updates on this Object to be made. <br>
	 * Should not be really used but at times it is neccessary. <br>
	 * Use save() if at all possible.
	 * 
	 * @throws JDataUserException There are some business rules, if they are not abided by an exception will be thrown.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// This makes the current values the revert point without writing to the database. A later
		// cancel then reverts instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// METHODS FOR ACCESSING THE COLUMN VALUES OF THE DATABASE

	public final BigDecimal getClaimValue()
	{
		return myRow.getBigDecimal("claim_value");
	}

	public final void setClaimValue(BigDecimal claim_value)
	{
		myRow.setBigDecimal("claim_value", claim_value);
	}

	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	public final void setProductType(int product_type)
	{
		myRow.setInt("product_type", product_type);
	}

	public final void setProductType(Integer product_type)
	{
		myRow.setInteger("product_type", product_type);
	}

	public final boolean isnullProductType()
	{
		if (myRow.getColumnValue("product_type") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final BigDecimal getQtyAbsorbed()
	{
		return myRow.getBigDecimal("qty_absorbed");
	}

	public final void setQtyAbsorbed(BigDecimal qty_absorbed)
	{
		myRow.setBigDecimal("qty_absorbed", qty_absorbed);
	}

	public final BigDecimal getClaimAbsorbed()
	{
		return myRow.getBigDecimal("claim_absorbed");
	}

	public final void setClaimAbsorbed(BigDecimal claim_absorbed)
	{
		myRow.setBigDecimal("claim_absorbed", claim_absorbed);
	}

	public final short getParkedOn()
	{
		return myRow.getshort("parked_on");
	}

	public final void setParkedOn(short parked_on)
	{
		myRow.setshort("parked_on", parked_on);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final BigDecimal getQty()
	{
		return myRow.getBigDecimal("qty");
	}

	public final void setQty(BigDecimal qty)
	{
		myRow.setBigDecimal("qty", qty);
	}

	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final void setNote(int note)
	{
		myRow.setInt("note", note);
	}

	public final void setNote(Integer note)
	{
		myRow.setInteger("note", note);
	}

	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final boolean isComplete()
	{
		return myRow.getBoolean("complete");
	}

	public final void setComplete(boolean complete)
	{
		myRow.setBoolean("complete", complete);
	}

	public final int getCcHead()
	{
		return myRow.getInt("cc_head");
	}

	public final void setCcHead(int cc_head)
	{
		myRow.setInt("cc_head", cc_head);
	}

	public final int getTargetNsuk()
	{
		return myRow.getInt("target_nsuk");
	}

	public final void setTargetNsuk(int target_nsuk)
	{
		myRow.setInt("target_nsuk", target_nsuk);
	}

	public final void setTargetNsuk(Integer target_nsuk)
	{
		myRow.setInteger("target_nsuk", target_nsuk);
	}

	public final boolean isnullTargetNsuk()
	{
		if (myRow.getColumnValue("target_nsuk") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * See{@link ie.galrirel.JData.BusinessObject}
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * See{@link ie.galrirel.JData.BusinessObject}
	 */

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	// This method should never be used other than by handling methods (behind the scenes methods)
	public final static CcDetail findbyPK(int pk)
	{
		return findbyPK(new Integer(pk));
	}

// -------------------------------------------------Methods for Saving this object------------------------------------------------------//

	private final void readyToSave() throws JDataUserException
	{
		// No business rules to check before saving
	}

	/**
	 * Save this object into the database.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		// The note is not auto updatable in the Row, so it is handled here, including deletion
		DBConnection.startTransaction();
		if (isDeleted())
		{
			// A deleted line passes null text, so its note goes with it in the same transaction.
			// The returned key, possibly null, is written back before the row is saved.
			setNote(NoteDB.updateNote(getNoteNull(), null));
		}
		else
		{
			setNote(NoteDB.updateNote(getNoteNull(), getNoteText()));
			// With no note key left, the cached text is cleared so getNoteText returns null rather
			// than stale text.
			if (isnullNote())
			{
				// Its null done
				setNoteText(null);
			}
		}
		// Save
		try
		{
			myRow.save();
		}
		catch (Exception e)
		{
			// The failure is rethrown unchecked after rollback, so callers see no commit.
			DBConnection.rollback();
			throw new JDataRuntimeException("Failed to Save Cc_Detail, Rollback performed", e);
		}
		DBConnection.commit();
	}

/**
	 * Method to return a String representation of this BusinessObject. <br>
	 * Returns the String representation of the underlying row.
	 */
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Method to get the Notes Primary key for this DetailLine
	 * Overriden Note methods as the note in the database can be null
	 */
	public final Integer getNoteNull()
	{
		if (isnullNote())
		{
			return null;
		}
		else
		{
			return new Integer(getNote());
		}
	}

	/**
	 * Notes Text accessor, Lazy Loading ;)
	 */
	public final String getNoteText()
	{
		// The text is loaded only when nothing is cached and a note key exists. Text set with
		// setNoteText is kept as is; setting null on a line with a note reloads the stored text on
		// the next call.
		if (myNoteText == null && !isnullNote())
		{
			// Nothing here before, too bad, qet it
			myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}

	/**
	 * Notes Text Setter
	 */
	public final void setNoteText(String text)
	{
		myNoteText = text;

	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////
	//////////////////     Credit Claim Detail Domain functions/////////////// //////////////
	/////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * getProRata()
	 * @return <claim_val>/<quantity>
	 */
	public final BigDecimal getProRata()
	{
		// A zero quantity would make the divide throw ArithmeticException. New lines default to
		// qty 0, so qty must be set before any pro rata or receive call.
		if (getQty().compareTo(BigDecimal.valueOf(0)) == 0)
			throw new JDataRuntimeException("Zero Quantity on Claim - No ProRata can be calculated");
		// The second argument is a rounding mode, not a scale, so the result keeps the scale of
		// claim_value. For example, 10.00 / 3 gives 3.33, and 10 / 3 gives 3.
		return getClaimValue().divide(getQty(),BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Absorbs the received quantity and its pro rata claim value,
	 * marking the line complete once the quantity or claim value is reached.
	 */
	public final void receive(BigDecimal qty)
	{
		// A zero quantity is accepted; it absorbs nothing but can still mark an already reached
		// line complete.
		if (qty.compareTo(BigDecimal.valueOf(0))<0)
			throw new JDataRuntimeException("Cannot Receive a negative Quantity :" + qty);
		// The pro rata is taken before either total is updated, so a throw here leaves both
		// absorbed values unchanged. Because of rounding, three receipts of 1 on 10.00 / 3 absorb
		// 9.99 of claim.
		BigDecimal value = getProRata().multiply(qty);
		BigDecimal newQtyAbsorbed = getQtyAbsorbed().add(qty);
		BigDecimal newClaimAbsorbed = getClaimAbsorbed().add(value);
		setQtyAbsorbed(newQtyAbsorbed);
		setClaimAbsorbed(newClaimAbsorbed);
		// Either limit alone completes the line, so the 9.99 case still completes once
		// qty_absorbed reaches 3. Complete is only ever set to true here and never cleared.
		if (getQtyAbsorbed().compareTo(getQty())>=0)
			setComplete(true);
		if (getClaimAbsorbed().compareTo(getClaimValue())>=0)
			setComplete(true);
	}
	
	/**
	 * Returns the credit claim head of this line, loading it on first use.
	 */
	public final CreditClaim getCreditClaim()
	{
		// The head is cached after the first load. A later setCcHead does not refresh it, and
		// setCreditClaim does not change cc_head.
		if (myHead==null)
			myHead = CreditClaim.findbyPK(this.getCcHead());
		return myHead;
	}
	
	/**
	 * Sets the credit claim head of this line.
	 */
	public final void setCreditClaim(CreditClaim ch)
	{
		myHead = ch;
	}
	
}
