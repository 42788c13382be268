/*
 * Wraps one row of the trans_action table as a business object: constructors either create a fresh
 * row marked as in creation or adopt a row that was already loaded, and every getter and setter
 * reads or writes a named column of that row. Saving writes any pending note first and stores its
 * key before the row itself is saved. Static list methods register their SQL once under a fixed
 * key and then build TransAction lists from it. Small code/description classes back the request
 * type and status columns, and Swing combo models expose them.
 */
package ie.galrirel.accounts.CallCentre;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.DeliveryArea;
import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.Notable;
import ie.torletec.hire.PlantDesc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class TransAction implements BusinessObject, Notable
{

	/**
	 * Registry keys for the mapped statements that the two list methods register lazily and then
	 * reuse.
	 */
	private static final String MS_CUST_TRANS = "trans_action.SELECT_CUST";
	private static final String MS_CC_TRANS = "trans_action.SELECT_CC";
	
	
	public static final TransActionType TYPE_HIRE = new TransActionType(0, "Hire");
	public static final TransActionType TYPE_RETURN = new TransActionType(1, "Off-Hire");

	public static final TransActionStatus STAT_REC = new TransActionStatus(0, "Recorded");
	public static final TransActionStatus STAT_REFER = new TransActionStatus(1, "Refered");
	public static final TransActionStatus STAT_OK = new TransActionStatus(2, "OK");
	public static final TransActionStatus STAT_WAIT = new TransActionStatus(3, "Awaiting P.Order");
	public static final TransActionStatus STAT_ASS = new TransActionStatus(4, "Assigned");
	
	/**
	 * Each array is indexed by code, so every constant must sit at the index equal to its code;
	 * getType and getStat rely on this.
	 */
	private static final TransActionType[] TYPES = {TYPE_HIRE, TYPE_RETURN};
	private static final TransActionStatus[] STATII = {STAT_REC, STAT_REFER, STAT_OK, STAT_WAIT, STAT_ASS};

	
	// Lookups:-
	private static final String COL_SITE_DESC = "site_desc";
	/**
	 * Aliases for columns joined in by listAllCCTrans; they are read back through the row's lookup
	 * columns, not as table columns.
	 */
	private static final String COL_CUST_NAME = "cust_name";
	private static final String COL_DEL_AREA = "del_area";
		
	/**
	 * This block runs before the field declaration below, which works only because that
	 * declaration has no initialiser of its own; giving it one would overwrite this table.
	 */
	static
	{
		String[] pks = { "nsuk"};
		thisTable = new EntityTable("trans_action", TransAction.class, pks);
	}
	
	private static EntityTable thisTable;
	private Customer customer = null;
	private PlantDesc plant = null;
	private Note note = null;
	private JDataRow myRow = null;

		
	/**
	 * A new object gets a fresh row flagged as in creation, which makes cancel delete it rather
	 * than revert it, and starts with status STAT_REC (code 0).
	 */
	public TransAction()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * An adopted row keeps its loaded values; initialise is not called, so its status is not
	 * reset.
	 */
	public TransAction(JDataRow dr)
	{
		myRow = dr;		
	}
	
	private void initialise()
	{
		setStatus(STAT_REC.getCode());
	}
	
	public static final TransAction findbyPK(Integer key)
	{
		return (TransAction)thisTable.loadbyPK(key);
	}
	
	public static TransAction findbyHashMap(HashMap key, String mappedstatement)
	{
		return (TransAction)thisTable.loadbyHashMap(key, mappedstatement);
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
		this.myRow = row;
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
	 * An unsaved new row has nothing to revert to, so it is marked deleted; a persisted row is
	 * rolled back instead.
	 */
	public final void cancel()
	{
		if(isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/**
	 * Runs the same pre-save check as save, then clears the in-creation flag and snapshots the row
	 * without writing it, so a later cancel reverts rather than deletes.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final int getRecordedBy()
	{
		return myRow.getInt("recorded_by");
	}
	
	public final void setRecordedBy(int recordedBy)
	{
		myRow.setInt("recorded_by", recordedBy);
	}
	
	public final void setRecordedBy(Integer recordedBy)
	{
		myRow.setInteger("recorded_by", recordedBy);
	}
	
	/**
	 * Checks the raw column value because getRecordedBy returns a primitive and cannot express
	 * null; the other isnull methods follow the same pattern.
	 */
	public final boolean isnullRecordedBy()
	{
		if(myRow.getColumnValue("recorded_by") == null)
			return true;
		else
			return false;
	}
	
	public final int getReqType()
	{
		return myRow.getInt("req_type");
	}
	
	public final void setReqType(int reqType)
	{
		myRow.setInt("req_type", reqType);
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
			return true;
		else
			return false;
	}
	
	public final BigDecimal getQty()
	{
		return myRow.getBigDecimal("qty");
	}
	
	public final void setQty(BigDecimal qty)
	{
		myRow.setBigDecimal("qty", qty);
	}
	
	public final int getLockCount()
	{
		return myRow.getInt("lock_count");
	}
	
	public final void setLockCount(int lockCount)
	{
		myRow.setInt("lock_count", lockCount);
	}
	
	public final int getStatus()
	{
		return myRow.getInt("status");
	}
	
	public final void setStatus(int status)
	{
		myRow.setInt("status", status);
	}
	
	/**
	 * @return note unique key
	 */
	public final int getNote()
	{
		return myRow.getInt("note");
	}
	
	public final void setNote(int noteId)
	{
		myRow.setInt("note", noteId);
	}
	
	public final void setNote(Integer noteId)
	{
		myRow.setInteger("note", noteId);
	}
	
	public final boolean isnullNote()
	{
		if(myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}
	
	public final Date getDateRequested()
	{
		return myRow.getDate("date_requested");
	}
	
	public final void setDateRequested(Date dateRequested)
	{
		myRow.setDate("date_requested", dateRequested);
	}
	
	public final boolean isnullDateRequested()
	{
		if(myRow.getColumnValue("date_requested") == null)
			return true;
		else
			return false;
	}
	
	public final Date getDateComplete()
	{
		return myRow.getDate("date_complete");
	}
	
	public final void setDateComplete(Date dateComplete)
	{
		myRow.setDate("date_complete", dateComplete);
	}
	
	public final boolean isnullDateComplete()
	{
		if(myRow.getColumnValue("date_complete") == null)
			return true;
		else
			return false;
	}
	
	public final String getOrderNo()
	{
		return myRow.getString("order_no");
	}
	
	public final void setOrderNo(String orderNo)
	{
		myRow.setString("order_no", orderNo);
	}
	
	public final boolean isnullOrderNo()
	{
		if(myRow.getColumnValue("order_no") == null)
			return true;
		else
			return false;
	}
	
	public final int getContact()
	{
		return myRow.getInt("contact");
	}
	
	public final void setContact(int contact)
	{
		myRow.setInt("contact", contact);
	}
	
	public final void setContact(Integer contact)
	{
		myRow.setInteger("contact", contact);
	}
	
	public final boolean isnullContact()
	{
		if(myRow.getColumnValue("contact") == null)
			return true;
		else
			return false;
	}
	
	public final String getCust()
	{
		return myRow.getString("cust");
	}
	
	public final void setCust(String cust)
	{
		myRow.setString("cust", cust);
	}
	
	public final boolean isnullCust()
	{
		if(myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}
	
	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}
	
	public final void setProductType(int productType)
	{
		myRow.setInt("product_type", productType);
	}
	
	public final void setProductType(Integer productType)
	{
		myRow.setInteger("product_type", productType);
	}
	
	public final boolean isnullProductType()
	{
		if(myRow.getColumnValue("product_type") == null)
			return true;
		else
			return false;
	}
	
	public final int getTransActionGroup()
	{
		return myRow.getInt("trans_action_group");
	}
	
	public final void setTransActionGroup(int transActionGroup)
	{
		myRow.setInt("trans_action_group", transActionGroup);
	}
	
	public final void setTransActionGroup(Integer transActionGroup)
	{
		myRow.setInteger("trans_action_group", transActionGroup);
	}
	
	public final boolean isnullTransActionGroup()
	{
		if(myRow.getColumnValue("trans_action_group") == null)
			return true;
		else
			return false;
	}
	
	public final int getSite()
	{
		return myRow.getInt("site");
	}
	
	public final void setSite(int site)
	{
		myRow.setInt("site", site);
	}
	
	public final void setSite(Integer site)
	{
		myRow.setInteger("site", site);
	}
	
	public final boolean isnullSite()
	{
		if(myRow.getColumnValue("site") == null)
			return true;
		else
			return false;
	}
	
	public final Date getDatePromised()
	{
		return myRow.getDate("date_promised");
	}
	
	public final void setDatePromised(Date datePromised)
	{
		myRow.setDate("date_promised", datePromised);
	}
	
	public final boolean isnullDatePromised()
	{
		if(myRow.getColumnValue("date_promised") == null)
			return true;
		else
			return false;
	}
	
	public final int getDepot()
	{
		return myRow.getInt("depot");
	}
	
	public final void setDepot(int depot)
	{
		myRow.setInt("depot", depot);
	}
	
	public final void setDepot(Integer depot)
	{
		myRow.setInteger("depot", depot);
	}
	
	public final boolean isnullDepot()
	{
		if(myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}
	
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	public final int getLocation()
	{
		return myRow.getInt("location");
	}
	
	public final void setLocation(int location)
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
			return true;
		else
			return false;
	}
	
	public final int getTransDocket()
	{
		return myRow.getInt("trans_docket");
	}
	
	public final void setTransDocket(int transDocket)
	{
		myRow.setInt("trans_docket", transDocket);
	}
	
	public final void setTransDocket(Integer transDocket)
	{
		myRow.setInteger("trans_docket", transDocket);
	}
	
	public final boolean isnullTransDocket()
	{
		if(myRow.getColumnValue("trans_docket") == null)
			return true;
		else
			return false;
	}
	
	public final String getDesc()
	{
		return myRow.getString("desc");
	}
	
	public final void setDesc(String desc)
	{
		myRow.setString("desc", desc);
	}
	
	public final boolean isnullDesc()
	{
		if(myRow.getColumnValue("desc") == null)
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
	
	private final void readyToSave() throws JDataUserException
	{
		//	Ensure ready to persist:
	}
	
	/**
	 * The note is saved first so that the key it returns can be written into this row's note
	 * column before the row is saved; reversing the two steps would leave the row without the new
	 * note's key.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		if(note != null)
		{
			setNote(note.save());
		}
		myRow.save();
	}
	
	
	public String toString()
	{
		return myRow.toString();
	}

	
	// List of customers open trans:
	public static final List listCustomerOpenTrans(short depot, String cust)
	{
		// Build the trans_action sql select:
		if(!MappedStatement.isRegisteredMS(MS_CUST_TRANS))
		{
			// The statement is registered only on the first call; later calls reuse it under
			// MS_CUST_TRANS.
			String sql = "select TA.* from trans_action TA where depot = :depot and cust = :cust order by date_requested";
			
			MappedStatement.registerMS(MS_CUST_TRANS, sql);
		}
		
//		 Execute:
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CUST_TRANS);
		// Parameters are bound on the shared registered statement and must be set before getPS is
		// called.
		ms.setShort("depot", depot);
		ms.setString("cust", cust);
		return thisTable.buildListFromPS(ms.getPS());
	}
	
	
	public static final List listAllCCTrans()
	{
		// Build the trans_action sql select:
		if(!MappedStatement.isRegisteredMS(MS_CC_TRANS))
		{
			// The custsite join is a left outer join, so a transaction without a matching site
			// still appears with null site columns, while the cust join in the where clause keeps
			// only rows that have a matching customer; only rows with a null location are
			// selected.
			String sql = "select TA.*, C.nam AS " + COL_CUST_NAME + ", CS.description AS " + COL_SITE_DESC;
			sql += " , CS.delivery_area AS " + COL_DEL_AREA;
			sql += " from trans_action TA LEFT OUTER JOIN custsite CS ON (";
			sql += "  CS.depot = TA.depot ";
			sql += " and CS.cust = TA.cust ";
			sql += " and CS.site = TA.site";
			sql += " ), cust C";
			sql += " where TA.location is null";
			sql += " and C.depot = TA.depot and C.cod = TA.cust";
			
			// Joins and lookup:
			thisTable.addLookupCol(COL_CUST_NAME);	
			// The lookup columns are added to the shared table only once, together with
			// registering the statement, so the joined values can be read back with getLookupCol.
			thisTable.addLookupCol(COL_SITE_DESC);
			thisTable.addLookupCol(COL_DEL_AREA);
			
			MappedStatement.registerMS(MS_CC_TRANS, sql);
		}
		
//		 Execute:
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CC_TRANS);
		return thisTable.buildListFromPS(ms.getPS());	
		
	}
	
	// List of customers open trans:
	public static final List listCustomerOpenTrans(Customer cust)
	{
		// A null customer gives an empty list and runs no query.
		if(cust == null)
		{
			return new Vector();
		}
		
		return listCustomerOpenTrans(cust.getDepot(), cust.getCod());
	}
	
	/**
	 * The customer must be non-null; its depot and code are copied into the row and the object is
	 * cached for getCustomer.
	 */
	public final void setCustomer(Customer cust)
	{
		this.customer = cust;
		setDepot(customer.getDepot());
		setCust(customer.getCod());
	}
	
	public final Customer getCustomer()
	{
		if(customer == null)
		{
			// Lazily looks the customer up from the row's depot, narrowed to short, and its cust
			// code, then caches the result.
			this.customer = Customer.findbyLocationCust((short)getDepot(), this.getCust());
		}	
		return customer;
	}

	/**
	 * Pairs the integer stored in req_type with its display text; toString returns the text so
	 * combo boxes show it.
	 */
	public static class TransActionType
	{
		private int code = 0;
		private String desc = "";

		public TransActionType(int code, String desc)
		{
			this.code = code;
			this.desc = desc;
		}

		public String toString()
		{
			return desc;
		}

		public int getCode()
		{
			return code;
		}

		public String getDesc()
		{
			return desc;
		}
	}
	
	/**
	 * Pairs the integer stored in the status column with its display text, shown by combo boxes
	 * through toString.
	 */
	public static class TransActionStatus
	{
		private int code = 0;
		private String desc = "";

		public TransActionStatus(int code, String desc)
		{
			this.code = code;
			this.desc = desc;
		}

		public String toString()
		{
			return desc;
		}

		public int getCode()
		{
			return code;
		}

		public String getDesc()
		{
			return desc;
		}
	}
	
	// Type:
	public final TransActionType getType()
	{
		// Codes outside the array fall back to the first entry: for example, a req_type of 5 fails
		// the check 5 >= 2, so index becomes 0 and TYPE_HIRE is returned.
		int index = getReqType();
		
		if(index < 0 || index >= TYPES.length)
		{
			index = 0;
		}
		return TYPES[index];
	}
	
	public final TransActionStatus getStat()
	{
		// The same fallback applies here: a status of -1 or 7 maps to index 0, which is STAT_REC.
		int index = getStatus();
		
		if(index < 0 || index >= STATII.length)
		{
			index = 0;
		}
		return STATII[index];
	}
	
	public final void setStat(TransActionStatus status)
	{
		setStatus(status.getCode());
	}

	public final void setType(TransActionType ttype)
	{
		setReqType(ttype.getCode());
	}
	
	public static final ComboBoxModel modelTypes()
	{
		return new DefaultComboBoxModel(TYPES);
	}
	
	/**
	 * With allowall set, the String "All" is inserted at index 0 ahead of the status objects, so a
	 * selection may be a String and not a TransActionStatus.
	 */
	public static final ComboBoxModel modelStatus(boolean allowall)
	{
		DefaultComboBoxModel mod = new DefaultComboBoxModel(STATII);
		if(allowall)
		{
			mod.insertElementAt("All", 0);
		}
		return mod;
	}
	
	/**
	 * Returns null rather than a number when the column is null, so myNote builds a Note without a
	 * key in that case.
	 */
	public Integer getNoteNull()
	{
		if(isnullNote())
		{
			return null;
		}
		else
			return myRow.getInteger("note");
	}
	
//	 Note related methods:
	private final Note myNote()
	{
		// Builds the Note once from the current note key and caches it; setNoteText edits this
		// cached note, and save then persists it.
		if(note == null)
			note = new Note(getNoteNull());
		
		return note;
	}
	
	public String getNoteText()
	{
		return myNote().getText();
	}
	
	public void setNoteText(String text)
	{
		myNote().setText(text);
	}
	
//	 Lookups:
    public String getSiteName()
    {
        // The value is present only when the row came from listAllCCTrans; a null value becomes an
        // empty string before it is trimmed.
        String sn = (String)myRow.getLookupCol(COL_SITE_DESC);
        if (sn == null)
        {
            sn = "";
        }      
        return sn.trim();
    }
	
	public String getCustName()
	{
		String cn = (String)myRow.getLookupCol(COL_CUST_NAME);
		if(cn == null)
			cn = "";
		
		return cn.trim();
	}
	
	public String getDeliveryArea()
	{
		// The area id comes from the custsite join; with no matching site it is null and an empty
		// string is returned; otherwise the area is looked up by that id.
		Integer areaId = (Integer)myRow.getLookupCol(COL_DEL_AREA);
		
		if(areaId == null)
		{
			return "";
		}
		
		int da = areaId.intValue();
		DeliveryArea dao = DeliveryArea.findbyPK(da);
		
		return dao.getAreaName();
	}

}
