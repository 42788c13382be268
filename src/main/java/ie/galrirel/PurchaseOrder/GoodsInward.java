package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
	* This class is mapped to the GI_HEAD table
	*/
public class GoodsInward implements BusinessObject
{
	/**
	 * Column positions in the row built by getDetailsTM. They must stay in the same order as its
	 * headings and data types.
	 */
	public static int _ORDERNO 			= 0;
	public static int _PLU 				= 1;
	public static int _SUPPREF			= 2;
	public static int _DESC				= 3;
	public static int _QTYORDERED		= 4;
	public static int _QTYRECD			= 5;
	public static int _QTYPASSED		= 6;
	public static int _QTYFREE			= 7;
	public static int _UNITCOST			= 8;

  private	static EntityTable thisTable;
	private		JDataRow myRow = null;
  private List details = null;
	private ImagingBarcode _barcode;
	private String myNoteText = null;
	private boolean myNoteTextSet = false;

	static
	{
		// The primary key is nsuk. A row is looked up by gi_number through the mapped statement
		// registered below.
		String[] pks =
		{
			"nsuk"
		};

		thisTable = new EntityTable("gi_head", GoodsInward.class, pks);
		thisTable.generateMSfromArray("gi_head.SELECT_GI_NUMBER", new Object[] {"gi_number"}, null, null);

    // Links GiDetail rows to this head by their gi_head column holding our nsuk. getDetails loads
    // the lines through this relationship.
    HashMap fkmap = new HashMap();
    fkmap.put("nsuk", "gi_head");
    thisTable.addRelationship(GiDetail.class, fkmap, null);
	}

	/**
	 * Builds a new, unsaved head. It throws if no operator or depot is logged in.
	 */
	public GoodsInward()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row without calling initialise. Details stay null until getDetails is
	 * first called.
	 */
	public GoodsInward(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
 		Operator op = SystemInfo.getOperator();
		if (op == null)
			throw new JDataRuntimeException("No Logged in Operator");
		setOperator(op.getCod());

		Depot location = SystemInfo.getDepot();
		if (location == null)
			throw new JDataRuntimeException("No location has been found");
		setLocation(location.getCod());
		setDateReceived(SystemInfo.getOperatingDate());
		setDateEntered(new Date());
		setInspected(false);
		// A null literal resolves to the Short overload, because a primitive short cannot hold
		// null.
		setInspectedBy(null);
    // A new head starts with an empty list, so readyToSave refuses to save it until a line is
    // added.
    details = new Vector();
	}
  /**
   * This method returns the object with the primary key supplied
   */
	public final static GoodsInward findbyPK(Integer key)
	{
		return (GoodsInward) thisTable.loadbyPK(key);
	}
  /**
   * This method returns the first record in the table matching the hashmap
   */
	public static GoodsInward findbyHashMap(HashMap key, String mappedstatement)
	{
		return (GoodsInward) thisTable.loadbyHashMap(key, mappedstatement);
	}
  /**
   * This method marks a record for deletion
   */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
  /**
   * This method removes the deletion mark from a record
   */
	public final void unDelete()
	{
		myRow.unDelete();
	}
  /**
   * This method returns true if this object is marked for deletion
   */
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
  /**
   * This method returns true if this object is the same as the
   * object o.
   */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
  /**
   * This method discards any changes that have been made to this
   * object
   */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An unsaved head is marked deleted. A saved one has its edits reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Validates and leaves creation state without writing to the database. After this, cancel
	 * reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
		* Accessor:	dateEntered<br>
		* Field:		date_entered<br>
		* Mandatory:	false<br>
		* 	Comment:		Date entered in Goods Inward Screen
	 */
	public final Date getDateEntered()
	{
			return myRow.getDate("date_entered");
	}


	public final void setDateEntered(Date value)
	{
			myRow.setDate("date_entered", value);
	}


	/**
		* Accessor:	inspectedBy<br>
		* Field:		inspected_by<br>
		* Mandatory:	false<br>
		* 	Comment:		Operator that passed/inspected
	 */
	public final short getInspectedBy()
	{
			return myRow.getshort("inspected_by");
	}


	public final void setInspectedBy(short value)
	{
			myRow.setshort("inspected_by", value);
	}


	public final void setInspectedBy(Short value)
	{
			myRow.setShort("inspected_by", value);
	}

	public final boolean isnullInspectedBy()
	{
		if (myRow.getColumnValue("inspected_by") == null)
			return true;
		else
			return false;
	}


	/**
		* Accessor:	inspected<br>
		* Field:		inspected<br>
		* Mandatory:	true<br>
		* 	Comment:		Flag whether the Goods Received Note has been passed
	 */
	public final boolean isInspected()
	{
			return myRow.getBoolean("inspected");
	}


	public final void setInspected(boolean value)
	{
			myRow.setBoolean("inspected", value);
	}


	/**
		* Accessor:	giNumber<br>
		* Field:		gi_number<br>
		* Mandatory:	true<br>
		* 	Comment:		Unique Number of this Goods Received Note
	 */
	public final int getGiNumber()
	{
			return myRow.getInt("gi_number");
	}


	public final void setGiNumber(int value)
	{
			myRow.setInt("gi_number", value);
	}


	/**
		* Accessor:	deliveryRef<br>
		* Field:		delivery_ref<br>
		* Mandatory:	false<br>
		* 	Comment:		Delivery Reference given on Delivery Note
	 */
	public final String getDeliveryRef()
	{
			return myRow.getString("delivery_ref");
	}


	public final void setDeliveryRef(String value)
	{
			myRow.setString("delivery_ref", value);
	}

	public final boolean isnullDeliveryRef()
	{
		if (myRow.getColumnValue("delivery_ref") == null)
			return true;
		else
			return false;
	}


	/**
		* Accessor:	operator<br>
		* Field:		operator<br>
		* Mandatory:	true<br>
		* 	Comment:		Operator ID of user who receives goods
	 */
	public final short getOperator()
	{
			return myRow.getshort("operator");
	}


	public final void setOperator(short value)
	{
			myRow.setshort("operator", value);
	}


	/**
		* Accessor:	lockCount<br>
		* Field:		lock_count<br>
		* Mandatory:	true<br>
		* 	Comment:		Current LOG file lock count for this object
	 */
	public final short getLockCount()
	{
			return myRow.getshort("lock_count");
	}


	public final void setLockCount(short value)
	{
			myRow.setshort("lock_count", value);
	}


	/**
		* Accessor:	note<br>
		* Field:		note<br>
		* Mandatory:	false<br>
		* 	Comment:		Link for a notes record
	 */
	public final int getNote()
	{
			return myRow.getInt("note");
	}


	public final void setNote(int value)
	{
			myRow.setInt("note", value);
	}


	public final void setNote(Integer value)
	{
			myRow.setInteger("note", value);
	}

	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}


	/**
		* Accessor:	consignmentStock<br>
		* Field:		consignment_stock<br>
		* Mandatory:	true<br>
		* 	Comment:		Flag whether the contents of this note are consginment stock
	 */
	public final boolean isConsignmentStock()
	{
			return myRow.getBoolean("consignment_stock");
	}


	public final void setConsignmentStock(boolean value)
	{
			myRow.setBoolean("consignment_stock", value);
	}

	public final boolean isnullConsignmentStock()
	{
		if (myRow.getColumnValue("consignment_stock") == null)
			return true;
		else
			return false;
	}


	/**
		* Accessor:	cheadLocation<br>
		* Field:		chead_location<br>
		* Mandatory:	false<br>
		* 	Comment:		Only Applicable to consignment stock
	 */
	public final short getCheadLocation()
	{
			return myRow.getshort("chead_location");
	}


	public final void setCheadLocation(short value)
	{
			myRow.setshort("chead_location", value);
	}


	public final void setCheadLocation(Short value)
	{
			myRow.setShort("chead_location", value);
	}

	public final boolean isnullCheadLocation()
	{
		if (myRow.getColumnValue("chead_location") == null)
			return true;
		else
			return false;
	}


	/**
		* Accessor:	cheadContract<br>
		* Field:		chead_contract<br>
		* Mandatory:	false<br>
		* 	Comment:		Link to the standin Contract Reference nsuk
	 */
	public final int getCheadContract()
	{
			return myRow.getInt("chead_contract");
	}


	public final void setCheadContract(int value)
	{
			myRow.setInt("chead_contract", value);
	}


	public final void setCheadContract(Integer value)
	{
			myRow.setInteger("chead_contract", value);
	}

	public final boolean isnullCheadContract()
	{
		if (myRow.getColumnValue("chead_contract") == null)
			return true;
		else
			return false;
	}


	/**
		* Accessor:	supplier<br>
		* Field:		supplier<br>
		* Mandatory:	true<br>
		* 	Comment:		Supplier conssignment stock received from
	 */
	public final String getSupplier()
	{
			return myRow.getString("supplier");
	}


	public final void setSupplier(String value)
	{
			myRow.setString("supplier", value);
	}


	/**
		* Accessor:	imageRefId<br>
		* Field:		image_ref_id<br>
		* Mandatory:	false<br>
		* 	Comment:		Reference ID for an imaging document
	 */
	public final int getImageRefId()
	{
			return myRow.getInt("image_ref_id");
	}


	public final void setImageRefId(int value)
	{
			myRow.setInt("image_ref_id", value);
	}


	public final void setImageRefId(Integer value)
	{
			myRow.setInteger("image_ref_id", value);
	}

	public final boolean isnullImageRefId()
	{
		if (myRow.getColumnValue("image_ref_id") == null)
			return true;
		else
			return false;
	}


	/**
		* Accessor:	nsuk<br>
		* Field:		nsuk<br>
		* Mandatory:	true<br>
		* 	Comment:		Primary Key
	 */
	public final int getNsuk()
	{
			return myRow.getInt("nsuk");
	}

	/**
		* Accessor:	dateReceived<br>
		* Field:		date_received<br>
		* Mandatory:	false<br>
		* 	Comment:		Date of Delivery
	 */
	public final Date getDateReceived()
	{
			return myRow.getDate("date_received");
	}


	public final void setDateReceived(Date value)
	{
			myRow.setDate("date_received", value);
	}

	public final boolean isnullDateReceived()
	{
		if (myRow.getColumnValue("date_received") == null)
			return true;
		else
			return false;
	}


	/**
		* Accessor:	location<br>
		* Field:		location<br>
		* Mandatory:	true<br>
		* 	Comment:		Depot that the goods arrive at
	 */
	public final short getLocation()
	{
			return myRow.getshort("location");
	}


	public final void setLocation(short value)
	{
			myRow.setshort("location", value);
	}


	public final void setLocation(Short value)
	{
			myRow.setShort("location", value);
	}

	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}


  /**
   * This method returns true if this record hasn't yet been saved
   * to the database
   */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
  /**
   * This method returns true if this record has been saved
   * to the database
   */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
  /**
   * This method throws an error if the object is not ready to be saved
	 * to the database
   */
	private final void readyToSave() throws JDataUserException
	{
    // A null list means the details were never loaded, so saving is not blocked. Only a loaded,
    // empty list is rejected.
    if (details != null && details.size() == 0)
      throw new JDataUserException("Cannot save a Goods Inward with no detail lines");
	}

  /**
   * This method persists this object, and all of its dependants, to the
   * database
   */
	public final void save() throws JDataUserException
	{
		// Validation runs before the transaction starts, so a rejected head never opens one.
		readyToSave();
		final String transaction = "goodsinwards";
		boolean success = false;
			DBConnection.startTransaction(transaction);
			try
			{
			try
			{
			// The GI number is taken only on the first save. The date entered is reset to the save
			// time, replacing the value set at construction.
			if (!isPersistent())
			{
				final int gino = getNextSequence();
				setGiNumber(gino);
				setDateEntered(new Date());
			}
				// A live head is written before its lines, so getNsuk has a value to give new
				// detail rows.
				if (!isDeleted())
				{
					handleNote();
			myRow.save();
	    }
				if (details != null)
				{
					Iterator detailIt = details.iterator();
					while (detailIt.hasNext())
					{
						GiDetail gid = (GiDetail)detailIt.next();
						if (!gid.isPersistent() && !gid.isDeleted())
						gid.setGiHead(getNsuk());
						// Every line is stamped with the head's received date and location on each
						// save, overwriting its own values.
						gid.setDateReceived(getDateReceived());
						gid.setLocation(getLocation());
						gid.save();
					}
				}
				// A deleted head is written after its lines, so the detail rows that refer to it
				// go first.
				if (isDeleted())
				{
					handleNote();
			myRow.save();
	    }
			}
			catch(JDataUserException jd)
			{
				// A checked failure is rethrown unchecked. Success stays false, so
				// commitOrRollback rolls the transaction back.
				throw new RuntimeException(jd);
			}
			success = true;

  	}
		finally
  	{
		    DBConnection.commitOrRollback(transaction, success);
  	}
	}

	/**
	 * Stores whatever note key NoteDB returns. A deleted head passes null text.
	 */
	private final void handleNote()
	{
			if (isDeleted())
			{
				setNote(NoteDB.updateNote(getNoteNull(), null));
			}
			else
			{
				setNote(NoteDB.updateNote(getNoteNull(), myNoteTextSet ? myNoteText : getNoteText()));
			// When no note link remains, the cached text is dropped so getNoteText does not return
			// stale text.
			if (isnullNote())
				setNoteText(null);
	    }
	}

	/**
	 * This method returns the object with the primary key supplied
	 */
	public final static GoodsInward findbyPK(int key)
	{
		return (GoodsInward)thisTable.loadbyPK(new Integer(key));
	}

	/**
	 * This method fetches a unique key from the control database
	 */
	public final static int getNextSequence()
	{
		return Sequences.getNext("GOODSIN");
	}

  /**
   * This methods returns all the GiDetails that depend on this Object
   */
  public final List getDetails()
  {
      if (details != null)
          return details;
      if (isPersistent())
		{
      details = myRow.getRelations(GiDetail.class);
    }
    else
    details = new Vector();

    return details;
  }

  public String toString()
  {
  	return myRow.toString();
  }

	public final static GoodsInward findbyGINumber(int ginumber)
	{
		HashMap key = new HashMap();
		key.put("gi_number", new Integer(ginumber));
		return findbyHashMap(key, "gi_head.SELECT_GI_NUMBER");
	}

	/**
	 * Adds a detail line to this Goods Inward, creating a new one if none is supplied.
	 */
	public GiDetail newDetail(GiDetail newdetail)
	{
		if(newdetail == null)
			newdetail = new GiDetail();
		if (isPersistent())
			newdetail.setGiHead(getNsuk());
		getDetails().add(newdetail);
		return newdetail;
	}

	/**
	 * Marks the head and every line, loading the lines if needed. The rows are only removed on
	 * save().
	 */
	public final void setDeleted2()
	{
		setDeleted();
		Iterator it = getDetails().iterator();
		while (it.hasNext())
		{
			GiDetail gid = (GiDetail)it.next();
			gid.setDeleted();
		}
	}

  public static DCSTableModel getGoodsInwardsTM()
  {
      // Inner joins mean a head whose supplier, depot or operator has no match is left out of the
      // list.
      String sql = "select GIH.gi_number, GIH.nsuk, S.nam AS supplier, D.descr AS location,"
                   + " O.username AS operator, GIH.date_received from gi_head GIH, supplier S,"
                   + " depot D, operator O where S.cod = GIH.supplier "
                   + " AND D.cod = GIH.location AND O.cod = GIH.operator"
                   + " AND GIH.inspected = 0 ";

      String[] cols =
      {
          "gi_number", "supplier", "location", "date_received", "operator"
      };

      // nsuk is carried as a hidden column, so a selected row can be turned back into a
      // GoodsInward.
      String[] shadows =
      {
          "nsuk"
      };

      String[] heads =
      {
          "GI Number", "Supplier", "Location", "Date Received", "Received By"
      };

      ResultSet rs = Helper.executeQuery(sql);

      DCSTableModel tm = Helper.buildTM(rs, cols, shadows, heads);

      // The result set is closed once the model has copied its rows.
      Helper.killResultSet(rs);

      return tm;

  }

  /**
     * Returns a table model with one row per detail line: order no, PLU, supplier ref,
     * description, qty ordered, qty received, qty passed and qty free. The shadow object
     * is the PO_DETAIL
     */
    public final DCSTableModel getDetailsTM()
    {
        Object[] dataRow = new Object[8];
        Object[] shadowRow = new Object[1];
        ProductType thisProductType = null;
        Product thisProduct = null;
        GiDetail thisGiDetail = null;
        PoDetail thisPoDetail = null;
        PoHead thisPoHead = null;
        Class[] dataTypes =
        {
            Integer.class, String.class, String.class, String.class, BigDecimal.class, BigDecimal.class,
            BigDecimal.class, BigDecimal.class
        };
        String[] headings =
        {
            "Order No", "PLU", "Supplier Ref", "Description", "Qty Ordered", "Qty Received", "Qty Passed",
                "Qty Free"
        };
        Class[] shadowDataTypes =
        {
            PoDetail.class, Boolean.class
        };
        String[] shadowHeadings =
        {
            "gi_detail"
        };

        // abstract table model for list
        DCSTableModel thisDetailTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
        // get the details for this head
        Iterator detailIt = getDetails().iterator();
        while (detailIt.hasNext())
        {
            thisGiDetail = (GiDetail) detailIt.next();
            thisPoDetail = thisGiDetail.getMyPoDetail();
            thisPoHead = thisPoDetail.getMyHead();
            thisProductType = ProductType.findbyPK(new Integer(thisPoDetail.getProductType()));
            thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
            dataRow[_ORDERNO] = new Integer(thisPoHead.getOrderNo());
            dataRow[_PLU] = thisProductType.getPlu();
            dataRow[_SUPPREF] = thisPoDetail.getSupplierRef();
            dataRow[_DESC] = thisPoDetail.getDescription(false);
            dataRow[_QTYORDERED] = thisPoDetail.getQtyOrdered();
            dataRow[_QTYRECD] = thisGiDetail.getQtyReceived();
            dataRow[_QTYPASSED] = thisGiDetail.getQtyPassed();
            // Qty free is the passed quantity minus the absorbed quantity. For example, 10 passed
            // with 7 absorbed gives 3 free.
            dataRow[_QTYFREE] = thisGiDetail.getQtyPassed().subtract(thisGiDetail.getQtyAbsorbed());
            shadowRow[0] = thisPoDetail;
            thisDetailTM.addDataRow(dataRow, shadowRow);
        }
        return thisDetailTM;
    }

	/**
	 * Returns null rather than 0 when there is no note link, as NoteDB.updateNote expects.
	 */
	public final Integer getNoteNull()
	{
		if (isnullNote())
			return null;
		else
		return new Integer(getNote());
	}

	/**
	 * Fetched once and cached. A head with no note link returns the text set locally, or null.
	 */
	public final String getNoteText()
	{
		if (myNoteText == null && !isnullNote())
			myNoteText = NoteDB.GetNote(getNote());
		return myNoteText;
	}

	public final void setNoteText(String value)
	{
		myNoteText = value;
		myNoteTextSet = true;
	}

	/**
	 * Returns null when imaging is off or no image reference is set. Otherwise the barcode is
	 * fetched once and cached.
	 */
	public ImagingBarcode getBarcode()
	{
		if (!SystemConfiguration.isPLedgerImagingActive())
			return null;

		if (isnullImageRefId())
			return null;
		if (_barcode == null)
		{
			try
			{
		_barcode = ImagingProxy.getInstance().getBarcodeById(getImageRefId());
			}
			catch (ImagingException e)
			{
				// The checked imaging failure is wrapped so the getter can keep a plain signature.
				throw new WrappedException(e);
    }
		}
		return _barcode;
    }

	/**
	 * Throws when imaging is off. A null barcode clears the image reference, and otherwise the
	 * reference is written only when it differs.
	 */
	public void setBarcode(ImagingBarcode bc)
	{
		if (!SystemConfiguration.isPLedgerImagingActive())
			throw new ApplicationException("Document imaging not supported");

		_barcode = bc;
		if (bc != null)
		{
		if (!bc.getNsuk().equals(getImageRefId()))
			setImageRefId(bc.getNsuk());
		}
		else
			setImageRefId(null);
}
}
