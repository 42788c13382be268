/*
 * Holds one line of a credit claim as a wrapper around a JDataRow from the "cc_detail" table, with
 * typed getters and setters for each column. A new line gets default values and is marked in
 * creation; a loaded line wraps an existing row as is. The line tracks how much of its quantity
 * and claim value has been absorbed: receive adds a received quantity priced at the claim value
 * per unit and marks the line complete once either total is reached. save writes the note text
 * through NoteDB and then the row inside one named transaction. The parent claim, product type and
 * note text are loaded lazily and cached in fields.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class  CcDetail implements BusinessObject
{
	/**
	 * Shared table definition for every instance; the static block at the end of the class assigns
	 * it after this null initialiser runs, so it is set before any constructor or finder uses it.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	/**
	 * Cached note text, written to the NOTE table on save; null means not yet loaded or no note.
	 */
	private String myNoteText;


	private CreditClaim myHead;
	private ProductType myProductType;
        private List serials;

	public CcDetail()
	{
		// A new row is flagged in creation, so cancel deletes it rather than reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		myNoteText = null;
		myHead = null;
		myProductType = null;
		initialise();
	}

        /**
         * Creates a detail record from an existing row.
         */
        public CcDetail(JDataRow dr) {
            // Wraps a loaded row without calling initialise, so the stored column values are kept.
            myRow = dr;
            myNoteText = null;
            myHead = null;
            myProductType = null;
        }

	/**
	 * Defaults for a new line: nothing absorbed, a zero claim value, not complete, quantity 1 and
	 * parked_on 0.
	 */
	private void initialise()
	{
		setQtyAbsorbed(java.math.BigDecimal.valueOf(0));
		setClaimAbsorbed(java.math.BigDecimal.valueOf(0));
		setClaimValue(java.math.BigDecimal.valueOf(0));
		setComplete(false);
		setQty(java.math.BigDecimal.valueOf(1));
		setParkedOn((short)0);
	}


	public final static CcDetail findbyPK(final Integer key)
	{
		return (CcDetail)thisTable.loadbyPK(key);
	}

	public static CcDetail findbyHashMap(final HashMap key, String mappedstatement)
	{
		return (CcDetail)thisTable.loadbyHashMap(key, mappedstatement);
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

	public void setRow(final JDataRow row)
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

	public boolean equals(final Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A line that was never saved is marked deleted; a saved one has its values reverted.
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
	 * Runs the pre-save checks and clears the in-creation flag without writing to the database,
	 * then takes a snapshot of the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Run the pre-save checks
		readyToSave();

		// Successful - Save changes and signal no longer "new"
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final BigDecimal getClaimValue()
	{
		return myRow.getBigDecimal("claim_value");
	}


	public final void setClaimValue(BigDecimal i)
	{
		myRow.setBigDecimal("claim_value", i);
	}


	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}


	public final void setProductType(int i)
	{
		myRow.setInt("product_type", i);
	}

	public final void setProductType(Integer i)
	{
		myRow.setInteger("product_type", i);
	}

	public final boolean isnullProductType()
	{
		// Checks the raw column value because getInt cannot show a null column.
		if(myRow.getColumnValue("product_type") == null)
			return true;
		else
			return false;
	}


	public final BigDecimal getQtyAbsorbed()
	{
		return myRow.getBigDecimal("qty_absorbed");
	}


	public final void setQtyAbsorbed(BigDecimal i)
	{
		myRow.setBigDecimal("qty_absorbed", i);
	}


	public final BigDecimal getClaimAbsorbed()
	{
		return myRow.getBigDecimal("claim_absorbed");
	}


	public final void setClaimAbsorbed(BigDecimal i)
	{
		myRow.setBigDecimal("claim_absorbed", i);
	}


	public final short getParkedOn()
	{
		return myRow.getshort("parked_on");
	}


	public final void setParkedOn(short i)
	{
		myRow.setshort("parked_on", i);
	}


	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}


	public final BigDecimal getQty()
	{
		return myRow.getBigDecimal("qty");
	}


	public final void setQty(BigDecimal i)
	{
		myRow.setBigDecimal("qty", i);
	}


	public final int getNote()
	{
		return myRow.getInt("note");
	}


	public final void setNote(int i)
	{
		myRow.setInt("note", i);
	}

	public final void setNote(Integer i)
	{
		myRow.setInteger("note", i);
	}

	public final boolean isnullNote()
	{
		if(myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}


	public final boolean isComplete()
	{
		return myRow.getBoolean("complete");
	}



	public final boolean getComplete()
	{
		return isComplete();
	}



	public final void setComplete(boolean i)
	{
		myRow.setBoolean("complete", i);
	}


	public final int getCcHead()
	{
		return myRow.getInt("cc_head");
	}


	public final void setCcHead(int i)
	{
		myRow.setInt("cc_head", i);
	}


	public final int getTargetNsuk()
	{
		return myRow.getInt("target_nsuk");
	}


	public final void setTargetNsuk(int i)
	{
		myRow.setInt("target_nsuk", i);
	}

	public final void setTargetNsuk(Integer i)
	{
		myRow.setInteger("target_nsuk", i);
	}

	public final boolean isnullTargetNsuk()
	{
		if(myRow.getColumnValue("target_nsuk") == null)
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
	 * Boxes the key and delegates to the Integer finder.
	 */
	public final static CcDetail findbyPK(int nsuk)
	{
		return findbyPK(new Integer(nsuk));
	}

	private final void readyToSave() throws JDataUserException
	{
		// Tasks to do before save
	}


	public final void save() throws JDataUserException
	{
		readyToSave();

		// Save Changes
		String transaction = "saveccdetail";
		boolean success = false;
		// The note and the row are written in the same named transaction.
		DBConnection.startTransaction(transaction);

		// Save the note string to the NOTE table
		if(isDeleted())
		{
			// A deleted line passes null text, so its note is updated with no text before the row
			// is saved.
			setNote(NoteDB.updateNote(getNoteNull(), null));
		}
		else
		{
			setNote(NoteDB.updateNote(getNoteNull(), myNoteText));
			// If the note update left no note id, the cached text is cleared so a later
			// getNoteText matches the row.
			if(isnullNote()) setNoteText(null);
		}
		
		try
		{
			myRow.save();
			success = true;
		}
		finally
		{
			// Commits only if myRow.save returned normally; otherwise the transaction is rolled
			// back.
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	public String toString()
	{
		return myRow.toString();
	}


	// TABLE SPECIFIC ///////////////////////////////////////


	public final Integer getNoteNull()
	{
		// Returns null rather than a number when the note column is empty, which is the form
		// NoteDB.updateNote takes.
		if(isnullNote())
			return null;
		else
			return new Integer(getNote());
	}

	public final String getNoteText()
	{
		// Loads the text from NoteDB only once, and only when a note id is set.
		if((myNoteText == null) && !isnullNote())
		{
			myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}

	public final void setNoteText(final String i)
	{
		myNoteText = i;
	}

	// Static Init
	static
	{
		String [] pks = {"nsuk"};
		// Registers the table name, this class and the single primary key column nsuk.
		thisTable = new EntityTable("cc_detail", CcDetail.class, pks);
	}


	// Business Rules specific to this class

	/**
	* Get the ProRata value which is the
	* claim value divided by the quantity
	* @throws JDataRuntimeException if the quantity is zero
	*/
	public final BigDecimal getProRata()
	{
		// A zero quantity is rejected here, so receive also throws on such a line.
		if(getQty().compareTo(BigDecimal.valueOf(0)) == 0)
		{
			throw new JDataRuntimeException("Zero Quantity on Claim - No ProRata can be calculated");
		}
		// The quotient keeps the scale of the claim value, rounded half up: a claim of 100.00 over
		// a quantity of 3 gives 33.33.
		return getClaimValue().divide(getQty(), BigDecimal.ROUND_HALF_UP);
	}

	/**
	* Item is received and this has the effect of :
	*  * Increasing qtyAbsorbed
	*  * Increasing ClaimAbsorbed
	*  * Set Complete when qtyAbsorbed >= qty or claimAbsorbed >= claimValue
	*/
	public final void receive(BigDecimal qty)
	{
		// A zero quantity is accepted and adds nothing.
		if(qty.compareTo(BigDecimal.valueOf(0)) < 0)
		{
			throw new JDataRuntimeException("Cannot Receive a negative Quantity :" + qty);
		}

		BigDecimal prorata = getProRata();
		// Claim value absorbed by this receipt: for example 33.33 per unit times 3 received gives
		// 99.99.
		BigDecimal plus = prorata.multiply(qty);
		BigDecimal newqty = getQtyAbsorbed().add(qty);
		BigDecimal newabsorbed = getClaimAbsorbed().add(plus);

		setQtyAbsorbed(newqty);
		setClaimAbsorbed(newabsorbed);

		//Set Complete
		if(getQtyAbsorbed().compareTo(getQty()) >= 0)
		{
			setComplete(true);
		}
		if(getClaimAbsorbed().compareTo(getClaimValue()) >= 0)
		{
			setComplete(true);
		}
	}



	/**
	 * FK getter
	 */
	public final CreditClaim getCreditClaim()
	{
		// Loads the parent claim by the cc_head column on first use; setCreditClaim can supply it
		// first.
		if(myHead == null)
		{
			myHead = CreditClaim.findbyPK(getCcHead());
		}

		return myHead;
	}

	public final void setCreditClaim(final CreditClaim claim)
	{
		myHead = claim;
	}

	public ProductType getMyProductType()
	{

		if(myProductType == null)
		{
			try
			{
				myProductType = ProductType.findbyPK(new Integer(getProductType()));
			}
			catch(JDataNotFoundException ex)
			{
				// A missing product type is not cached, so the lookup runs again on the next call.
				myProductType = null;
			}
		}

		return myProductType;
	}

	public void setMyProductType(ProductType aProductType)
	{
		myProductType = aProductType;
	}

	public String getDescription()
	{
		return getDescription(true);
	}

	public String getDescription(boolean loadPlu)
	{
		// Builds "PLU: supplier ref: text", where the PLU part is present only when loadPlu is
		// true and the supplier ref part only when a non-blank ref exists for the claim's
		// supplier.
		String ptDesc = "";
		ProductType pt = getMyProductType();

		if(pt != null)
		{
			if(loadPlu)
				ptDesc = pt.getPlu().trim() + ": ";

			ProductTypeSupplier ptsupp = null;
			try
			{
				// Needs the parent claim's supplier, so this loads the CreditClaim if it is not
				// cached yet.
				ptsupp = ProductTypeSupplier.findbyPTSupplier(pt.getNsuk(), getCreditClaim().getSupplier());
				String suppRef = ptsupp.getSupplierRef() == null ? "" : ptsupp.getSupplierRef().trim();
				if(!suppRef.equals(""))
					ptDesc += (suppRef + ": ");
			}
			catch(JDataNotFoundException ex)
			{
			}
		}

		// Note text, when present, takes the place of the product type's description.
		if(getNoteText() != null)
		{
			ptDesc += getNoteText();
		}
		else
		{
			// With no product type and no note the description is just "????".
			ptDesc += (pt != null ? pt.getDescr() : "????");
		}

		return ptDesc;

	}

    /**
     * @return the serials
     */
    public List getSerials() {
        return serials;
    }

    /**
     * @param serials the serials to set
     */
    public void setSerials(List serials) {
        this.serials = serials;
    }
}
