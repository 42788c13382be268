package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.StockMovementType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** Purchase Order Claim header details.
 */
public class CreditClaim implements BusinessObject 
{
	// ------- Class constants -------
	/** Claim was originally for value */ 
	public static final int TYPE_VALUE = 1;	
	/** Claim was originally for quantity */
	public static final int TYPE_QTY = 2;

	// ------- Mapping to database ------------
	private static EntityTable thisTable = null;
	/**
	 * The primary key is nsuk. Detail lines are linked through their cc_head column, which holds
	 * this claim's nsuk. The claim_number statement generated here is the one findbyClaim runs.
	 */
	static
	{
		String 	sa[] = { "nsuk" };
		
		thisTable = new EntityTable("cc_head", CreditClaim.class, sa);
		HashMap hm = new HashMap();
		hm.put("nsuk", "cc_head");
		
		thisTable.addRelationship(CcDetail.class, hm, null);
		thisTable.generateMSfromArray("creditclaim.SELECT_CLAIMNUM", new Object[] { "claim_number" }, null, null);
	}
		
	// ------ Instance Data ---------------
	private JDataRow 	myRow 					= null;
	private List 		details 			 	= null;
	private String		myNoteText			 	= null;
	private String		myInternalNoteText  	= null;
	
	
	/** Empty constructor */
	public CreditClaim()
	{
		// A new claim starts in creation, so cancel() deletes it rather than reverting it, and
		// save() gives it a claim number.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/** Row-based constructor */
	public CreditClaim(JDataRow row)
	{
		// Rows loaded from the database skip initialise(), so details stays null until
		// getDetails() loads it from the related rows.
		myRow = row;
	}

	/** Initialise the object */
	private void initialise()
	{
		details = new Vector();	
		setCompleted(false);
		setDateEntered(SystemInfo.getOperatingDate());
		setClaimType(TYPE_VALUE);
	}

	// ===========================
	// === FIND AND NEW METHODS ==========================
	// ===========================
	
	/** return a single parameterised object */
	public final static CreditClaim findbyPK(Integer key)
	{
		return (CreditClaim)thisTable.loadbyPK(key);
	}
	
	/** return a single parameterised object */
	public static CreditClaim findbyHashMap(HashMap params, String msname)
	{
		return (CreditClaim)thisTable.loadbyHashMap(params, msname);
	}

	/** Mark this row to be deleted */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/** Cancel a delete */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/** check to see if marked for deletion */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/** set row */
	public void setRow(JDataRow aRow)
	{
		myRow = aRow;
	}

	/** get row */
	public JDataRow getRow()
	{
		return myRow;
	}
	/**
	 * return the EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/** entity method */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	/** Revert to Snapshot */
	public void revert()
	{
		myRow.revert();
	}
	/** Cancel this object's updates - either creation or modification. */
	public final void cancel()
	{
		// An unsaved claim has no snapshot to fall back to, so it is dropped instead of reverted.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	/** Mark this object as saved without actually saving it.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// This uses the same detail-line check as save(). Clearing in-creation and taking a
		// snapshot means a later cancel() reverts to this state instead of deleting the claim.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/** Accessor method
	 */
	public final java.util.Date getDateEntered()
	{ return myRow.getDate("date_entered"); }
	
	/** Accessor method
	 */
	public final void setDateEntered(final java.util.Date pi_sDateEntered)
	{ myRow.setDate("date_entered",pi_sDateEntered); }
	
	/** Accessor method
	 */
	public final String getRtiReference()
	{ return myRow.getString("rti_reference"); }
	
	/** Accessor method
	 */
	public final void setRtiReference(final String pi_sRtiReference)
	{ myRow.setString("rti_reference",pi_sRtiReference); }
	
	/** Is Accessor method
	 */
	public final boolean isnullRtiReference()
	{ if (myRow.getColumnValue("rti_reference") == null) return true; return false; }
	
	/** Accessor method
	 */
	public final int getClaimType()
	{ return myRow.getInt("claim_type"); }
	
	/** Accessor method
	 */
	public final void setClaimType(final int pi_sClaimType)
	{ myRow.setInt("claim_type",pi_sClaimType); }
	
	/**
	 * Mutator method
	 */
	public final void setClaimType(final Integer pi_sClaimType)
	{ myRow.setInteger("claim_type",pi_sClaimType); }
	/** Is Accessor method
	 */
	public final boolean isnullClaimType()
	{ if (myRow.getColumnValue("claim_type") == null) return true; return false; }
	
	/** Accessor method
	 */
	public final BigDecimal getGoods()
	{ return myRow.getBigDecimal("goods"); }
	
	/** Accessor method
	 */
	public final void setGoods(final BigDecimal pi_sGoods)
	{ myRow.setBigDecimal("goods",pi_sGoods); }
	
	/** Is Accessor method
	 */
	public final boolean isnullGoods()
	{ if (myRow.getColumnValue("goods") == null) return true; return false; }
	
	/** Accessor method
	 */
	public final short getStatus()
	{ return myRow.getshort("status"); }
	
	/** Accessor method
	 */
	public final void setStatus(final short pi_sStatus)
	{ myRow.setshort("status",pi_sStatus); }
	
	/** Accessor method
	 */
	public final int getLockCount()
	{ return myRow.getInt("lock_count"); }
	
	/** Accessor method
	 */
	public final void setLockCount(final int pi_sLockCount)
	{ myRow.setInt("lock_count",pi_sLockCount); }
	
	/** Accessor method
	 */
	public final int getNote()
	{ return myRow.getInt("note"); }
	
	/** Accessor method
	 */
	public final void setNote(final int pi_sNote)
	{ myRow.setInt("note",pi_sNote); }
	
	/**
	 * Mutator method
	 */
	public final void setNote(final Integer pi_sNote)
	{ myRow.setInteger("note",pi_sNote); }
	/** Is Accessor method
	 */
	public final boolean isnullNote()
	{ if (myRow.getColumnValue("note") == null) return true; return false; }
	
	/** Accessor method
	 */
	public final boolean isCompleted()
	{ return myRow.getBoolean("completed"); }
	
	/** Accessor method
	 */
	public final void setCompleted(final boolean pi_sCompleted)
	{ myRow.setBoolean("completed",pi_sCompleted); }
	
	/** Accessor method
	 */
	public final BigDecimal getTotal()
	{ return myRow.getBigDecimal("total"); }
	
	/** Accessor method
	 */
	public final void setTotal(final BigDecimal pi_sTotal)
	{ myRow.setBigDecimal("total",pi_sTotal); }
	
	/** Is Accessor method
	 */
	public final boolean isnullTotal()
	{ if (myRow.getColumnValue("total") == null) return true; return false; }
	
	/** Accessor method
	 */
	public final int getContact()
	{ return myRow.getInt("contact"); }
	
	/** Accessor method
	 */
	public final void setContact(final int pi_sContact)
	{ myRow.setInt("contact",pi_sContact); }
	
	/**
	 * Mutator method
	 */
	public final void setContact(final Integer pi_sContact)
	{ myRow.setInteger("contact",pi_sContact); }
	/** Is Accessor method
	 */
	public final boolean isnullContact()
	{ if (myRow.getColumnValue("contact") == null) return true; return false; }
	
	/** Accessor method
	 */
	public final String getSupplier()
	{ return myRow.getString("supplier"); }
	
	/** Accessor method
	 */
	public final void setSupplier(final String pi_sSupplier)
	{ myRow.setString("supplier",pi_sSupplier); }
	
	/** Accessor method
	 */
	public final int getInternalNote()
	{ return myRow.getInt("internal_note"); }
	
	/** Accessor method
	 */
	public final void setInternalNote(final int pi_sInternalNote)
	{ myRow.setInt("internal_note",pi_sInternalNote); }
	
	/**
	 * Mutator method
	 */
	public final void setInternalNote(final Integer pi_sInternalNote)
	{ myRow.setInteger("internal_note",pi_sInternalNote); }
	/** Is Accessor method
	 */
	public final boolean isnullInternalNote()
	{ if (myRow.getColumnValue("internal_note") == null) return true; return false; }
	
	/** Accessor method
	 */
	public final int getNsuk()
	{ return myRow.getInt("nsuk"); }
	
	/** Accessor method
	 */
	public final int getClaimNumber()
	{ return myRow.getInt("claim_number"); }
	
	/** Accessor method
	 */
	public final void setClaimNumber(final int pi_sClaimNumber)
	{ myRow.setInt("claim_number",pi_sClaimNumber); }
	
	/** Accessor method
	 */
	public final short getLocation()
	{ return myRow.getshort("location"); }
	
	/** Accessor method
	 */
	public final void setLocation(final short pi_sLocation)
	{ myRow.setshort("location",pi_sLocation); }
	
	/** Accessor method
	 */
	public final BigDecimal getVat()
	{ return myRow.getBigDecimal("vat"); }
	
	/** Accessor method
	 */
	public final void setVat(final BigDecimal pi_sVat)
	{ myRow.setBigDecimal("vat",pi_sVat); }
	
	/** Is Accessor method
	 */
	public final boolean isnullVat()
	{ if (myRow.getColumnValue("vat") == null) return true; return false; }
	
	/** Accessor method
	 */
	public final short getEnteredBy()
	{ return myRow.getshort("entered_by"); }
	
	/** Accessor method
	 */
	public final void setEnteredBy(final short pi_sEnteredBy)
	{ myRow.setshort("entered_by",pi_sEnteredBy); }

	/** is in creation (unsaved) */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	// ========================
	// ==== Business Methods ========================================
	// ========================
	private final void readyToSave() throws JDataUserException
	{
		// A null list means the details were never loaded, so nothing is checked. Only a loaded or
		// created list that is empty blocks the save.
		if (details != null)
		{
			if (details.size() == 0)
			{
				throw new JDataUserException("Cannot save a Credit Claim with no detail lines");
			}
		}
	}
	
	/** Save the record */
	public final void save() throws JDataUserException
	{	
		readyToSave();
		DBConnection.startTransaction();

		if (isDeleted())
		{
			// if doing a delete, set any Notes given to null.
			setNote(NoteDB.updateNote(getNoteNull(), null));
			setInternalNote(NoteDB.updateNote(getInternalNoteNull(), null));
		}
		else
		{
			setNote(NoteDB.updateNote(getNoteNull(), getNoteText()));
			// If the note update leaves no note id, the cached text is cleared so getNoteText()
			// does not show stale text.
			if (isnullNote()) myNoteText = null;
			setInternalNote(NoteDB.updateNote(getInternalNoteNull(), getInternalNoteText()));
			if (isnullInternalNote()) myInternalNoteText = null;
		}

		// Only a claim that is not yet stored and has no number takes one from the CLAIM sequence.
		// A number that was set by hand is kept.
		if ((isPersistent() == false) && (getClaimNumber() == 0))
		{
			setClaimNumber(getNextClaimNo());
		}
		
		if (!isDeleted())
		{
			// The header row is saved before the details so that its nsuk exists. New detail
			// lines, including those made by newDetail() before the claim was persistent, take
			// that nsuk as their cc_head below.
			myRow.save();
		}
		if (details != null)
		{
			for (Iterator i = details.iterator(); i.hasNext(); )
			{
				CcDetail cd = (CcDetail)i.next();
				// Deleted new lines are skipped, since they are never written.
				if ((cd.isPersistent() == false) && (cd.isDeleted() == false))
				{
					System.out.println("Setting CcHead to" + getNsuk());
					cd.setCcHead(getNsuk());
				}
			}
		}
		myRow.saveWithDetails(details);
		
		// The transaction opened above covers the note updates, the header row and all detail
		// rows.
		DBConnection.commit();
	}
	
	/** return an identifiable string */
	public String toString()
	{
		return myRow.toString();
	}

	/** return a single parameterised object
	 */
	public final static CreditClaim findbyPK(int pi_sNsuk)
	{
		return (CreditClaim)thisTable.loadbyPK(new Integer(pi_sNsuk));
	}
	/** return claim by claim number */
	public static CreditClaim findbyClaim(int ai_nClaim)
	{
		HashMap hm = new HashMap();
		hm.put("claim_number", new Integer(ai_nClaim));
		return (CreditClaim)thisTable.loadbyHashMap(hm, "creditclaim.SELECT_CLAIMNUM");
	}
	/**
	 * if the note is null, return null else return the int version.
	 */
	public final Integer getNoteNull()
	{
		if(isnullNote())
		{
			return null;
		}
		else
		{
			return new Integer(getNote());
		}
	}

	/**
	 * if the internal_note is null, return null, else return the int version
	 */
	public final Integer getInternalNoteNull()
	{
		if(isnullInternalNote())
		{
			return null;
		}
		else
		{
			return new Integer(getInternalNote());
		}
	}
	/** return location object */
	public final String getLocationName()
	{
		try
		{
			// The location_name lookup column is filled only by rows from listClaims. Other rows
			// fall back to a Location lookup, and a missing location gives "".
			String s = (String)myRow.getLookupCol("location_name");
			if ((s != null) && (s.equals("") == false))
			{
				return s;
			}
			else
			{
				return (Location.findbyPK(new Short(getLocation()))).getDescr();
			}
		}
		catch(JDataNotFoundException e)
		{
			return(new String(""));
		}
	}
	/** return operator object */
	public final String getOperatorName()
	{
		try
		{
			return (Operator.findbyPK(new Short(getEnteredBy()))).getUsername();
		}
		catch(JDataNotFoundException e)
		{
			return(new String(""));
		}
	}
	
	/** 
	 * return a vector of the detail lines 
	 */
	public final List getDetails()
	{
		// Details are loaded once and cached. Each line is pointed back at this claim so line
		// changes can reach the header, for example through resetStatus().
		if (details != null)
		{
			return details;
		}
		else
		{
			if (isPersistent())
			{
				details = myRow.getRelations(CcDetail.class);
			}
			else
			{
				details = new Vector();
			}
			for (Iterator i = details.iterator(); i.hasNext(); )
			{
				((CcDetail)i.next()).setCreditClaim(this);
			}
		}
		return details;
	}
	/** create a new detail line */
	public CcDetail newDetail()
	{
		CcDetail cd = new CcDetail();
		// Before the claim is saved it has no nsuk yet, so save() fills in cc_head later.
		if (isPersistent())
		{
			cd.setCcHead(getNsuk());
		}
		cd.setCreditClaim(this);
		getDetails().add(cd);
		return cd;
		
	}

	/** 
	 * set a claim and all its detail lines as related records as deleted
	 */
	public final void setDeleted2()
	{
		setDeleted();
		// getDetails() loads the lines if needed, so stored lines are marked for deletion too.
		for (Iterator i = getDetails().iterator(); i.hasNext(); )
		{
			((CcDetail)i.next()).setDeleted();
		}
	}

	/** return the next claim number */
	public static int getNextClaimNo()
	{
		return Sequences.getNext("CLAIM");
	}
	public final String getNoteText()
	{
		// Note text is fetched once from NoteDB and cached. setNoteText only changes the cache
		// until save() writes it.
		if (myNoteText == null && !isnullNote())
		{
			myNoteText = NoteDB.GetNote(getNote());
		}
		return myNoteText;
	}
	
	public final void setNoteText(String as_text)
	{
		myNoteText = as_text;
	}

	public final String getInternalNoteText()
	{
		if (myInternalNoteText == null && !isnullInternalNote())
		{
			myInternalNoteText = NoteDB.GetNote(getInternalNote());
		}
		return myInternalNoteText;
	}
	
	public final void setInternalNoteText(String as_text)
	{
		myInternalNoteText = as_text;
	}

	public static CreditClaim buildClaimBasedonGI(GoodsInward gi_header)
	{
		CreditClaim cc = new CreditClaim();
		cc.setDateEntered(SystemInfo.getOperatingDate());
		cc.setEnteredBy(SystemInfo.getOperator().getCod());
		cc.setLocation(SystemInfo.getDepot().getCod());
		cc.setRtiReference("");
		cc.setStatus(PoStatus.AUTHORISED_STATUS.getNsuk());
		cc.setSupplier(gi_header.getSupplier());
		cc.setClaimType(CreditClaim.TYPE_QTY);
		int nLines = 0;
		for (Iterator i = gi_header.getDetails().iterator(); i.hasNext(); )
		{
			GiDetail gd = (GiDetail)i.next();
			// Only lines where fewer items passed than were received, and that are not already on
			// a claim, produce a detail.
			if (gd.getQtyPassed().compareTo(gd.getQtyReceived()) < 0 && gd.getCcDetail() == 0)
			{
				// For example, 10 received and 7 passed gives a shortfall of 3. At a unit cost of
				// 2.50 the claim value is 7.50.
				BigDecimal bdFailed = gd.getQtyReceived().subtract(gd.getQtyPassed());
				CcDetail detail = cc.newDetail();
				nLines++;
				BigDecimal bdUnitVal = BigDecimal.valueOf(0);
				if (gd.getPoDetail() != 0)
				{
					PoDetail pod = PoDetail.findbyPK(gd.getPoDetail());
					// A line tied to a PO detail is valued at the PO's expected unit cost and
					// parked on its goods inward detail. Other lines use the product's current
					// cost price.
					bdUnitVal = pod.getExpectedUnitCost().getBaseValue();
					// save reference to the goods inward detail.
					detail.setTargetNsuk(gd.getNsuk());
					detail.setParkedOn((short)StockMovementType.GOODS_INWARD.intValue());
				}
				else
				{
					ProductType pt = ProductType.findbyPK(new Integer(gd.getProductType()));
					bdUnitVal = pt.getCurrCostPrice();
					// set to -1 to prevent "parked on"
					detail.setTargetNsuk(-1);
					detail.setParkedOn((short)0);
				}
				// claim value = unit cost * shortfall qty
				BigDecimal bdValue = bdUnitVal.multiply(bdFailed);
				detail.setProductType(gd.getProductType());
				detail.setQty(bdFailed);
				detail.setClaimValue(bdValue);
				detail.setComplete(false);
				// do a "Virtual" save rather than a full save
				try
				{
					// The detail is only marked as saved. It is written when the claim itself is
					// saved, and checked failures here become runtime exceptions.
					detail.virtualSave();
				}
				catch(JDataUserException e)
				{
					throw new JDataRuntimeException("Error saving AutoClaim detail", e);
				}
			}
		}
		// if there are no detail lines, then return null
		if (nLines == 0)
		{
			// Callers get null, not an empty claim, when no line has a shortfall. An empty claim
			// could not be saved anyway.
			cc = null;
		}
		return cc;
	}

	private static String MS_SELECT_CLAIMS = "cc_head.SELECT_SUPPLIER_CLAIMS";
	public final static List listClaims(Supplier sup)
	{
		List ret = new Vector();
		if (sup == null)
		{
			return ret;
		}
		// The statement is registered once, on first use. The location_name lookup column is added
		// at the same time so that getLocationName can read the depot description from the list
		// rows.
		if (MappedStatement.isRegisteredMS(MS_SELECT_CLAIMS) == false)
		{
			// Only claims not yet completed are listed, in claim number order. A null supplier
			// returns an empty list before any query runs.
			String ms = "select CCH.*, D.descr location_name from cc_head CCH, depot D where CCH.supplier = :supplier and CCH.completed = 0 and D.cod = CCH.location order by CCH.claim_number";
			thisTable.addLookupCol("location_name");
			MappedStatement.registerMS(MS_SELECT_CLAIMS, ms);
		}
		MappedStatement mps = MappedStatement.getRegisteredMS(MS_SELECT_CLAIMS);
		mps.setString("supplier", sup.getCod());
		ret = thisTable.buildListFromPS(mps.getPS());
		return ret;
	}
	
	private static String MS_SELECT_CLAIMS_TYPE = "cc_head.SELECT_SUPPLIER_CLAIMS_TYPE";
	public final static List listClaims(Supplier sup, int ai_type)
	{
		List ret = new Vector();
		if (sup == null)
		{
			return ret;
		}
		if (MappedStatement.isRegisteredMS(MS_SELECT_CLAIMS_TYPE) == false)
		{
			String ms = "select CCH.*, D.descr location_name from cc_head CCH, depot D where CCH.supplier = :supplier and CCH.claim_type = :type and CCH.completed = 0 and D.cod = CCH.location order by CCH.claim_number";
			thisTable.addLookupCol("location_name");
			MappedStatement.registerMS(MS_SELECT_CLAIMS_TYPE, ms);
		}
		MappedStatement mps = MappedStatement.getRegisteredMS(MS_SELECT_CLAIMS_TYPE);
		mps.setString("supplier", sup.getCod());
		mps.setInt("type", ai_type);

		ret = thisTable.buildListFromPS(mps.getPS());
		return ret;
	}

	/**
	 * Call this when a detail has been changed to determine whether or not to
	 * set the header claim to "Complete"
	 */
	public void resetStatus()
	{
		// if status is 7 - means it was already complete.
		if (getStatus() == 7 &&
			isCompleted())
		{
			return;
			// no need to do anything
		}
			
		// The header is completed only when every line is complete. A claim with no lines is
		// completed at once.
		for (Iterator i = getDetails().iterator(); i.hasNext(); )
		{
			CcDetail cd = (CcDetail)i.next();
			if (cd.isComplete() == false)
			{
				return;
			}
		}
		setStatus((short)7);
		setCompleted(true);
	}
}
