/*
 * Wraps one gi_head row (a goods-inward header) in a JDataRow. It exposes typed column accessors
 * and keeps a lazily loaded list of GiDetail lines linked through nsuk. A new header takes its
 * operator, depot and received date from SystemInfo. save runs in one transaction: it numbers an
 * unsaved header, writes the note and the header, copies header values onto each detail and saves
 * it, and writes a deleted header only after its details. Note text is cached in memory and
 * written through NoteDB during save. Static helpers build table models of uninspected headers and
 * of one header's detail lines.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class GoodsInward implements BusinessObject
{
	private JDataRow		myRow 				= null;
	/**
	 * Shared by every instance and built once in the static block below; all loads, relations and
	 * finders go through it.
	 */
	private static EntityTable 	thisTable;
	/**
	 * Null means the lines were never loaded: readyToSave skips its empty check and save skips the
	 * detail loop until getDetails, newDetail or the new-entity constructor fills it.
	 */
	private List			details				= null;
	private String			myNoteText			= null;
	/**
	 * Set by setNoteText so handleNote writes myNoteText even when it is null, which lets a caller
	 * clear the note on the next save.
	 */
	private boolean			myNoteTextSet		= false;

	static
	{
		// Primary key columns of gi_head
		String[]	primaryKeys			= {"nsuk"};
		thisTable = new EntityTable("gi_head", GoodsInward.class, primaryKeys);
		// Generate a MS called gi_head.SELECT_GI_NUMBER
		thisTable.generateMSfromArray("gi_head.SELECT_GI_NUMBER", new Object[]{"gi_number"}, null, null);
		// OneToMany relationship
		HashMap		map 		= new HashMap();
		map.put("nsuk","gi_head");
		// Links this table's nsuk with the gi_head column of GiDetail; getDetails loads lines
		// through this relationship.
		thisTable.addRelationship(GiDetail.class, map, null);
	}

	/**
	 * Constructor for a NEW entity
	*/
	public GoodsInward()
	{
		myRow = new JDataRow(thisTable);
		// Marking the row as in creation makes cancel delete it rather than revert it, until
		// virtualSave or a save clears the flag.
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Constructor for an EXISTING entity
	*/
	public GoodsInward(JDataRow element)
	{
		myRow = element;
	}
	
	/**
	 * Initialises default values
	*/
	private void initialise()
	{
		Operator operator = SystemInfo.getOperator();
		// Runs before any column is set, so a missing operator or depot makes the constructor
		// itself fail.
		if (operator == null) throw new JDataRuntimeException("No Logged in Operator");
		setOperator(operator.getCod());
		
		Depot location = SystemInfo.getDepot();
		if (location == null) throw new JDataRuntimeException("No location has been found");
		setLocation(location.getCod());
		setDateReceived(SystemInfo.getOperatingDate());
		setDateEntered(new Date());
		setInspected(false);
		// Zero rather than null, so isnullInspectedBy reports false for a new header.
		setInspectedBy(new Integer(0).shortValue());
		// Blank Vector of details
		details = new Vector();
	}
	/**
	 * findbyPK()
	*/
	public final static GoodsInward findbyPK(Integer primaryKey)
	{
		return (GoodsInward)(thisTable.loadbyPK(primaryKey));
	}
	/**
	 * Load a GoodsInward w-table using a HashMap and a specific MS
	*/
	public static GoodsInward findbyHashMap(HashMap h, String methodSignature)
	{
		return (GoodsInward)(thisTable.loadbyHashMap(h, methodSignature));
	}
	/**
	 * setDeleted()
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	/**
	 * unDelete()
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}
	/**
	 * isDeleted()
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	/**
	 * setRow()
	*/
	public void setRow(JDataRow element)
	{
		myRow = element;
	}
	/**
	 * getRow()
	*/
	public JDataRow getRow()
	{
		return myRow;
	}
	/**
	 * getET() -> w-table handler
	*/
	public static EntityTable getET()
	{
		return thisTable;
	}
	public boolean equals(Object anotherObject)
	{
		return myRow.equals(anotherObject);
	}
	/**
	 * Revert the object to the last save point
	*/
	public void revert()
	{
		myRow.revert();
	}
	/**
	 * Cancel editing
	*/
	public final void cancel()
	{
		// An unsaved header is only marked deleted; a saved one goes back to its last snapshot.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}
	/**
	 * Push changes into memory without saving to the database
	*/
	public final void virtualSave()
		throws JDataUserException
	{
		// Validation runs first so an empty detail list blocks the snapshot; clearing the creation
		// flag then makes a later cancel revert to this snapshot instead of deleting.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/**
	 * getDateEntered()
	*/
	public final Date getDateEntered()
	{
		return myRow.getDate("date_entered");
	}
	/**
	 * setDateEntered()
	*/
	public final void setDateEntered(Date element)
	{
		myRow.setDate("date_entered", element);
	}
	/**
	 * getInspectedBy()
	*/
	public final short getInspectedBy()
	{
		return (short)myRow.getshort("inspected_by");
	}
	/**
	 * setInspectedBy()
	*/
	public final void setInspectedBy(short element)
	{
		myRow.setshort("inspected_by", element);
	}
	/**
	 * setInspectedBy()
	*/
	public final void setInspectedBy(Short element)
	{
		// The boxed overload lets a caller store null in the column, which the primitive setter
		// cannot.
		myRow.setShort("inspected_by", element);
	}
	/**
	 * isnullInspectedBy()
	*/
	public final boolean isnullInspectedBy()
	{
		if(myRow.getColumnValue("inspected_by") == null) return true;
		return false;
	}
	/**
	 * isInspected()
	*/
	public final boolean isInspected()
	{
		return myRow.getBoolean("inspected");
	}
	/**
	 * setInspected()
	*/
	public final void setInspected(boolean element)
	{
		myRow.setBoolean("inspected", element);
	}
	/**
	 * getGiNumber()
	*/
	public final int getGiNumber()
	{
		return (int)myRow.getInt("gi_number");
	}
	/**
	 * setGiNumber()
	*/
	public final void setGiNumber(int element)
	{
		myRow.setInt("gi_number", element);
	}
	/**
	 * getDeliveryRef()
	*/
	public final String getDeliveryRef()
	{
		return myRow.getString("delivery_ref");
	}
	/**
	 * setDeliveryRef()
	*/
	public final void setDeliveryRef(String element)
	{
		myRow.setString("delivery_ref", element);
	}
	/**
	 * isnullDeliveryRef()
	*/
	public final boolean isnullDeliveryRef()
	{
		if(myRow.getColumnValue("delivery_ref") == null) return true;
		return false;
	}
	/**
	 * getOperator()
	*/
	public final short getOperator()
	{
		return (short)myRow.getshort("operator");
	}
	/**
	 * setOperator()
	*/
	public final void setOperator(short element)
	{
		myRow.setshort("operator", element);
	}
	/**
	 * getLockCount()
	*/
	public final short getLockCount()
	{
		return (short)myRow.getshort("lock_count");
	}
	/**
	 * setLockCount()
	*/
	public final void setLockCount(short element)
	{
		myRow.setshort("lock_count", element);
	}
	/**
	 * getNote()
	*/
	public final int getNote()
	{
		return (int)myRow.getInt("note");
	}
	/**
	 * setNote()
	*/
	public final void setNote(int element)
	{
		myRow.setInt("note", element);
	}
	/**
	 * setNote()
	*/
	public final void setNote(Integer element)
	{
		myRow.setInteger("note", element);
	}
	/**
	 * isnullNote()
	*/
	public final boolean isnullNote()
	{
		if(myRow.getColumnValue("note") == null) return true;
		return false;
	}
	/**
	 * isConsignmentStock()
	*/
	public final boolean isConsignmentStock()
	{
		return myRow.getBoolean("consignment_stock");
	}
	/**
	 * setConsignmentStock()
	*/
	public final void setConsignmentStock(boolean element)
	{
		myRow.setBoolean("consignment_stock", element);
	}
	/**
	 * isnullConsignmentStock()
	*/
	public final boolean isnullConsignmentStock()
	{
		if(myRow.getColumnValue("consignment_stock") == null) return true;
		return false;
	}
	/**
	 * getCheadLocation()
	*/
	public final short getCheadLocation()
	{
		return (short)myRow.getshort("chead_location");
	}
	/**
	 * setCheadLocation()
	*/
	public final void setCheadLocation(short element)
	{
		myRow.setshort("chead_location", element);
	}
	/**
	 * setCheadLocation()
	*/
	public final void setCheadLocation(Short element)
	{
		myRow.setShort("chead_location", element);
	}
	/**
	 * isnullCheadLocation()
	*/
	public final boolean isnullCheadLocation()
	{
		if(myRow.getColumnValue("chead_location") == null) return true;
		return false;
	}
	/**
	 * getCheadContract()
	*/
	public final int getCheadContract()
	{
		return (int)myRow.getInt("chead_contract");
	}
	/**
	 * setCheadContract()
	*/
	public final void setCheadContract(int element)
	{
		myRow.setInt("chead_contract", element);
	}
	/**
	 * setCheadContract()
	*/
	public final void setCheadContract(Integer element)
	{
		myRow.setInteger("chead_contract", element);
	}
	/**
	 * isnullCheadContract()
	*/
	public final boolean isnullCheadContract()
	{
		if(myRow.getColumnValue("chead_contract") == null) return true;
		return false;
	}
	/**
	 * getSupplier()
	*/
	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}
	/**
	 * setSupplier()
	*/
	public final void setSupplier(String element)
	{
		myRow.setString("supplier", element);
	}
	/**
	 * getNsuk()
	*/
	public final int getNsuk()
	{
		return (int)myRow.getInt("nsuk");
	} 
	/**
	 * getDateReceived()
	*/
	public final Date getDateReceived()
	{
		return myRow.getDate("date_received");
	}
	/**
	 * setDateReceived()
	*/
	public final void setDateReceived(Date element)
	{
		myRow.setDate("date_received", element);
	}
	/**
	 * isnullDateReceived()
	*/
	public final boolean isnullDateReceived()
	{
		if(myRow.getColumnValue("date_received") == null) return true;
		return false;
	}
	/**
	 * getLocation()
	*/
	public final short getLocation()
	{
		return (short)myRow.getshort("location");
	}
	/**
	 * setLocation()
	*/
	public final void setLocation(short element)
	{
		myRow.setshort("location", element);
	}
	/**
	 * setLocation()
	*/
	public final void setLocation(Short element)
	{
		myRow.setShort("location", element);
	}
	/**
	 * isnullLocation()
	*/
	public final boolean isnullLocation()
	{
		if(myRow.getColumnValue("location") == null) return true;
		return false;
	}
	/** 
	 *	Has the object been saved to the DB, if not then it's not
	 *	available to be used by other functions yet.
	*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**
	 * True if implicitly/explicitly saved
	*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	private final void readyToSave()
		throws JDataUserException
	{
		// Rejects only a loaded, empty list. A header fetched by findbyPK whose details were never
		// read passes, while a header with loaded but empty details is refused even when it is
		// being deleted.
		if ((details != null) && (details.size() == 0)) throw new JDataUserException("Cannot save a Goods Inward with no detail lines");
	}
	/**
	 * save()
	*/
	public final void save()
		throws JDataUserException
	{
		readyToSave();
	
		// Header, note and detail writes share this transaction so a failure in any of them undoes
		// all of them.
		DBConnection.startTransaction();
		try
		{
			// New record: allocate GI number and entry date
			if (!isPersistent())
			{
				// Only unsaved headers draw a new GOODSIN sequence value, and date_entered is
				// reset to the save time, replacing the value set at construction.
				setGiNumber(getNextSequence());
				setDateEntered(new Date());
			}

			// Save Goods In
			if (!isDeleted())
			{
				// The header is written before the loop so that getNsuk, read there for new lines,
				// comes from the saved row.
				handleNote();
				myRow.save();
			}

			// Details
			if (details != null)
			{
				for(Iterator it = details.iterator(); it.hasNext();)
				{
					// Only lines that are new and not deleted get the header key; every line,
					// deleted ones included, gets the header's received date and location copied
					// over.
					GiDetail detail = (GiDetail)it.next();
					// Foreign Key
					if ((!detail.isPersistent()) && (!detail.isDeleted()))
						detail.setGiHead(getNsuk());
					// From Header
					detail.setDateReceived(getDateReceived());
					detail.setLocation(getLocation());
					// Save
					detail.save();
				}
			}

			// Delete Goods In
			if (isDeleted())
			{
				// A deleted header is written only after its details have been saved.
				handleNote();
				myRow.save();
			}

			DBConnection.commit();
		}
		catch (Throwable e)
		{
			// Any failure, including a JDataUserException from a detail save, is rolled back and
			// rethrown as a runtime exception, so callers never see a checked exception from
			// inside the transaction.
			DBConnection.rollback();
			throw new JDataRuntimeException("Error saving GoodsInward [ROLLBACK]", e);
		}
	}

	///////////////////////////////////////////////////////////////////////
	// Notes
	private final void handleNote()
	{
		// On delete the note is updated with null text. Otherwise the note text is written, and
		// the resulting note key is stored back on the row.
		if(isDeleted())
			setNote(NoteDB.updateNote(getNoteNull(), null));
		else
		{
			// Explicitly set text wins even when null; otherwise getNoteText supplies the cached
			// or stored text. The key NoteDB returns replaces the row's note; if it comes back
			// null, the cached text is cleared and marked as set.
			setNote(NoteDB.updateNote(getNoteNull(), myNoteTextSet ? myNoteText : getNoteText()));
			// Can force it back to null when deleting using myNoteText 
			if(isnullNote())
				setNoteText(null);
		}
	}

	public final static GoodsInward findbyPK(int primaryKey)
	{
		// Boxes the key so both findbyPK overloads share the same load path.
		return (GoodsInward)(thisTable.loadbyPK(new Integer(primaryKey)));
	}
	
	public final static int getNextSequence()
	{
		return Sequences.getNext("GOODSIN");
	}
	/**
	 * Only loaded from the DB once
	*/
	public final List getDetails()
	{
		// Loaded at most once per object; the same list is returned and later iterated by save, so
		// lines added to it by a caller are saved with the header.
		if(details != null)
			return details;
		// Only a persistent header has lines to fetch; an unsaved one starts with an empty list.
		if(isPersistent())
			details = (List)myRow.getRelations(GiDetail.class);
		else
			details = new Vector();
		return details;
	}
	/**
	 * toString
	*/
	public String toString()
	{
		return myRow.toString();
	}
	/**
	 * findbyGINumber()
	*/
	public final static GoodsInward findbyGINumber(int giNumber)
	{
		HashMap	hm = new HashMap();
		hm.put("gi_number", new Integer(giNumber));
		// Finds a header by its GI number rather than its key, using the signature built in the
		// static block.
		return findbyHashMap(hm, "gi_head.SELECT_GI_NUMBER");
	}
	/**
	 * Add a new detail by passing in a new object OR null
	*/
	public GiDetail newDetail(GiDetail newGiDetail)
	{
		// When null is passed, a fresh GiDetail is created here.
		if (newGiDetail == null)
			newGiDetail = new GiDetail();
		// An unsaved header has no key yet, so the line's gi_head is left for save to fill in.
		if (isPersistent())
			newGiDetail.setGiHead(getNsuk());
		// Goes through getDetails so existing lines are loaded before the new one is appended.
		getDetails().add(newGiDetail);
		return newGiDetail;
	}
	/**
	 * Cascade delete
	*/
	public final void setDeleted2()
	{
		// Marks the header and every loaded line deleted; save then writes the lines before the
		// header delete.
		setDeleted();
		for(Iterator it = getDetails().iterator(); it.hasNext();)
		{
			GiDetail detail = (GiDetail)it.next();
			detail.setDeleted();
		}
	}


	public static DCSTableModel getUninspectedTM()
	{
		// Inner joins to supplier, depot and operator, so a header with no matching row in any of
		// them is left out; only rows with inspected = 0 are listed.
		String sql = "select GIH.gi_number, GIH.nsuk, S.nam supplier, D.descr location, O.username operator, GIH.date_received from gi_head GIH, supplier S,"
		+ " depot D, operator O"
		+ " where S.cod = GIH.supplier  "
		+ "AND D.cod = GIH.location "
		+ "AND O.cod = GIH.operator "
		+ "AND GIH.inspected = 0 ";
													
		// cols and header are matched by position and must keep the same length and order; nsuk is
		// passed separately as the row key.
		String[] cols = {"gi_number", "supplier", "location", "date_received", "operator"};
		String[]	keys			= {"nsuk"};
		String[]	header			= {"GI Number", "Supplier", "Location", "Date Received", "Received By"};
	
		ResultSet rs = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM(rs, cols, keys, header);
		// The result set is closed once the model has been built from it.
		Helper.killResultSet(rs);
		return tm;
	}


	public final DCSTableModel getDetailsTM()
	{
		// Lists this header's lines joined to product_type for the code and description; the
		// header's nsuk is placed directly into the SQL text.
		String sql = new StringBuffer().
		append("SELECT gid.nsuk nsuk, pt.plu plu, pt.descr descr, qty_received as qty, qty_passed FROM gi_detail gid, product_type pt ").
		append("WHERE gi_head = ").
		append(getNsuk()).
		append("   AND gid.product_type = pt.nsuk ").toString();

		String[] cols = {"plu", "descr", "qty", "qty_passed"};
		String[]	keys			= {"nsuk"};
		String[]	header			= {"Code", "Description", "Qty Received", "Qty Passed"};
	
		ResultSet rs = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM(rs, cols, keys, header);
		Helper.killResultSet(rs);
		return tm;
	}

	////////////////////////////////////////////////////////////////////////////////
	// Notes
	public final Integer getNoteNull()
	{
		// Boxed form of the note key, with null standing for no note; handleNote passes it to
		// NoteDB.updateNote.
		if(isnullNote())
			return null;
		else
			return new Integer(getNote());
	}

	public final String getNoteText()
	{
		// Fetches from NoteDB only when nothing is cached and a note key exists; a header with no
		// note returns null.
		if((myNoteText == null) && (!isnullNote()))
			myNoteText = NoteDB.GetNote(getNote());
		return myNoteText;
	}

	public final void setNoteText(String note)
	{
		myNoteText = note;
		// The flag, not the value, tells handleNote to use this text, so setting null still counts
		// as a change.
		myNoteTextSet = true;
	}
}
