/*
 * Wraps one row of the gi_detail table as a business object whose getters and setters read and
 * write named columns on a shared JDataRow. Alongside the row it keeps a lazily loaded list of
 * PtSerial records and a list of removed serials, and save writes both with the row inside one
 * transaction. It also caches the linked PoDetail and a hire source detail line, each looked up on
 * first request. New lines start in creation with zeroed quantities, so cancel deletes them, while
 * virtualSave commits their state in memory only.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class GiDetail implements BusinessObject {

	/**
	 * Stays null until getSerials first loads it; revertBack sets it back to null so the next read
	 * reloads from the database.
	 */
	private List thisSerials = null;
	/**
	 * Holds persistent serials taken off this line by removeSerial until the next save deletes
	 * them; unsaved serials never enter it.
	 */
	private List thisDeletedSerials = new ArrayList();
	/**
	 * Shared by every instance and set once by the static block, so all lines use the same table
	 * definition and named selects.
	 */
	private static EntityTable thisTable = null;
	private static final String MSFREEGIDETAILS = "gi_detail.select_free";

	private JDataRow myRow = null;
	/**
	 * Cached hire line this detail came from; null until getSourceDetail finds one or
	 * setSourceDetail supplies it.
	 */
	private ie.torletec.hire.DetailLine mySourceDetail = null;
	static {
		thisTable = new EntityTable("gi_detail", GiDetail.class, new String[] { "nsuk" });
		// Registers the select behind listFreeForProductType, taking product_type as its
		// parameter: a line with qty_passed 10 and qty_absorbed 4 qualifies, while one with 5
		// passed and 5 absorbed does not.
		thisTable.generateMSfromArray(MSFREEGIDETAILS, new Object[] { "product_type" }, "qty_absorbed < qty_passed", null);
	}

	/**
	 * Creates a new, unsaved business object with default values.
	 */
	public GiDetail() {
		// The row is flagged in creation so that cancel marks it deleted instead of reverting it;
		// initialise then fills the defaults.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row as is: no defaults are applied and the in-creation flag keeps whatever
	 * the row already holds.
	 */
	public GiDetail(JDataRow pRow) {
		myRow = pRow;
	}

	/**
	 * Zeroes all six quantity columns, sets order type 1, stamps the current period, and sets
	 * original_gid to 0, which copy reads as meaning no earlier line.
	 */
	private void initialise() {
		this.setQtyReceived(BigDecimal.valueOf(0));
		this.setQtyReturned(BigDecimal.valueOf(0));
		this.setQtyClaimed(BigDecimal.valueOf(0));
		this.setQtyPassed(BigDecimal.valueOf(0));
		this.setQtyAbsorbed(BigDecimal.valueOf(0));
		this.setQtyInvoiced(BigDecimal.valueOf(0));
		this.setOrderType(0x1);
		setStockPeriod_(Pparams.getCurrentPeriod());
		setOriginalGid(0);
	}

	public final static GiDetail findbyPK(Integer pk) {
		return (GiDetail) thisTable.loadbyPK(pk);
	}

	public static GiDetail findbyHashMap(HashMap pParams, String pordBy) {
		return (GiDetail) thisTable.loadbyHashMap(pParams, pordBy);
	}

	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow pRow) {
		myRow = pRow;
	}

	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals(Object obj) {
		return myRow.equals(obj);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * A line still in creation is discarded by marking it deleted; an existing line has its edits
	 * reverted instead.
	 */
	public final void cancel() {
		if (this.isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Writes nothing to the database: it clears the in-creation flag and snapshots the row, so a
	 * later cancel reverts to this state rather than deleting the line.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final BigDecimal getQtyClaimed() {
		return myRow.getBigDecimal("qty_claimed");
	}

	public final void setQtyClaimed(BigDecimal pqty_claimed) {
		myRow.setBigDecimal("qty_claimed", pqty_claimed);
	}

	public final BigDecimal getQtyAbsorbed() {
		return myRow.getBigDecimal("qty_absorbed");
	}

	public final void setQtyAbsorbed(BigDecimal pqty_absorbed) {
		myRow.setBigDecimal("qty_absorbed", pqty_absorbed);
	}

	public final Date getStockPeriod() {
		return myRow.getDate("stock_period");
	}

	public final void setStockPeriod(Date pstock_period) {
		myRow.setDate("stock_period", pstock_period);
	}

	/**
	 * The primitive getters cannot return null, so each isnull method checks the raw column value
	 * instead.
	 */
	public final boolean isnullStockPeriod() {
		if (myRow.getColumnValue("stock_period") == null)
			return true;
		return false;
	}

	public final short getCodLocation() {
		return myRow.getshort("cod_location");
	}

	public final void setCodLocation(short pcod_location) {
		myRow.setshort("cod_location", pcod_location);
	}

	public final void setCodLocation(Short pcod_location) {
		myRow.setShort("cod_location", pcod_location);
	}

	public final boolean isnullCodLocation() {
		if (myRow.getColumnValue("cod_location") == null)
			return true;
		return false;
	}

	public final BigDecimal getQtyReturned() {
		return myRow.getBigDecimal("qty_returned");
	}

	public final void setQtyReturned(BigDecimal pqty_returned) {
		myRow.setBigDecimal("qty_returned", pqty_returned);
	}

	public final boolean isCosted() {
		return myRow.getBoolean("costed");
	}

	public final void setCosted(boolean pcosted) {
		myRow.setBoolean("costed", pcosted);
	}

	public final int getCcDetail() {
		return myRow.getInt("cc_detail");
	}

	public final void setCcDetail(int pcc_detail) {
		myRow.setInt("cc_detail", pcc_detail);
	}

	public final void setCcDetail(Integer pcc_detail) {
		myRow.setInteger("cc_detail", pcc_detail);
	}

	public final boolean isnullCcDetail() {
		if (myRow.getColumnValue("cc_detail") == null)
			return true;
		return false;
	}

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final Date getDateReceived() {
		return myRow.getDate("date_received");
	}

	public final void setDateReceived(Date pdate_received) {
		myRow.setDate("date_received", pdate_received);
	}

	public final short getLocation() {
		return myRow.getshort("location");
	}

	public final void setLocation(short plocation) {
		myRow.setshort("location", plocation);
	}

	public final int getPiDetail() {
		return myRow.getInt("pi_detail");
	}

	public final void setPiDetail(int ppi_detail) {
		myRow.setInt("pi_detail", ppi_detail);
	}

	public final void setPiDetail(Integer ppi_detail) {
		myRow.setInteger("pi_detail", ppi_detail);
	}

	private PoDetail myPoDetail = null;

	/**
	 * The order line received against, read once; null for a line on no order.
	 */
	public final PoDetail getMyPoDetail() {
		// Only a found order line is cached; while po_detail is null every call rechecks the
		// column and returns null.
		if (myPoDetail == null && !isnullPoDetail())
			myPoDetail = PoDetail.findbyPK(getPoDetail());
		return myPoDetail;
	}

	public final boolean isnullPiDetail() {
		if (myRow.getColumnValue("pi_detail") == null)
			return true;
		return false;
	}

	public final String getSerialNumber() {
		return myRow.getString("serial_number");
	}

	public final void setSerialNumber(String pserial_number) {
		myRow.setString("serial_number", pserial_number);
	}

	public final boolean isnullSerialNumber() {
		if (myRow.getColumnValue("serial_number") == null)
			return true;
		return false;
	}

	public final String getPdesc() {
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String ppdesc) {
		myRow.setString("pdesc", ppdesc);
	}

	public final boolean isnullPdesc() {
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		return false;
	}

	public final BigDecimal getUnitNetCost() {
		return myRow.getBigDecimal("unit_net_cost");
	}

	public final void setUnitNetCost(BigDecimal punit_net_cost) {
		myRow.setBigDecimal("unit_net_cost", punit_net_cost);
	}

	public final String getAssetReg() {
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String passet_reg) {
		myRow.setString("asset_reg", passet_reg);
	}

	public final boolean isnullAssetReg() {
		if (myRow.getColumnValue("asset_reg") == null)
			return true;
		return false;
	}

	public final int getLockCount() {
		return myRow.getInt("lock_count");
	}

	public final void setLockCount(int plock_count) {
		myRow.setInt("lock_count", plock_count);
	}

	public final BigDecimal getQtyReceived() {
		return myRow.getBigDecimal("qty_received");
	}

	public final void setQtyReceived(BigDecimal pqty_received) {
		myRow.setBigDecimal("qty_received", pqty_received);
	}

	public final short getCodLin() {
		return myRow.getshort("cod_lin");
	}

	public final void setCodLin(short pcod_lin) {
		myRow.setshort("cod_lin", pcod_lin);
	}

	public final void setCodLin(Short pcod_lin) {
		myRow.setShort("cod_lin", pcod_lin);
	}

	public final boolean isnullCodLin() {
		if (myRow.getColumnValue("cod_lin") == null)
			return true;
		return false;
	}

	public final int getGiHead() {
		return myRow.getInt("gi_head");
	}

	public final void setGiHead(int pgi_head) {
		myRow.setInt("gi_head", pgi_head);
	}

	public final int getProductType() {
		return myRow.getInt("product_type");
	}

	public final void setProductType(int pproduct_type) {
		myRow.setInt("product_type", pproduct_type);
	}

	public final void setProductType(Integer pproduct_type) {
		myRow.setInteger("product_type", pproduct_type);
	}

	public final boolean isnullProductType() {
		if (myRow.getColumnValue("product_type") == null)
			return true;
		return false;
	}

	public final int getCodContract() {
		return myRow.getInt("cod_contract");
	}

	public final void setCodContract(int pcod_contract) {
		myRow.setInt("cod_contract", pcod_contract);
	}

	public final void setCodContract(Integer pcod_contract) {
		myRow.setInteger("cod_contract", pcod_contract);
	}

	public final boolean isnullCodContract() {
		if (myRow.getColumnValue("cod_contract") == null)
			return true;
		return false;
	}

	public final BigDecimal getQtyPassed() {
		return myRow.getBigDecimal("qty_passed");
	}

	public final void setQtyPassed(BigDecimal pqty_passed) {
		myRow.setBigDecimal("qty_passed", pqty_passed);
	}

	public final int getOrderType() {
		return myRow.getInt("order_type");
	}

	public final void setOrderType(int porder_type) {
		myRow.setInt("order_type", porder_type);
	}

	public final void setOrderType(Integer porder_type) {
		myRow.setInteger("order_type", porder_type);
	}

	public final boolean isnullOrderType() {
		if (myRow.getColumnValue("order_type") == null)
			return true;
		return false;
	}

	public final int getOriginalGid() {
		return myRow.getInt("original_gid");
	}

	public final void setOriginalGid(int poriginal_gid) {
		myRow.setInt("original_gid", poriginal_gid);
	}

	public final BigDecimal getQtyInvoiced() {
		return myRow.getBigDecimal("qty_invoiced");
	}

	public final void setQtyInvoiced(BigDecimal pqty_invoiced) {
		myRow.setBigDecimal("qty_invoiced", pqty_invoiced);
	}

	public final int getPoDetail() {
		return myRow.getInt("po_detail");
	}

	public final void setPoDetail(int ppo_detail) {
		myRow.setInt("po_detail", ppo_detail);
	}

	public final void setPoDetail(Integer ppo_detail) {
		myRow.setInteger("po_detail", ppo_detail);
	}

	public final boolean isnullPoDetail() {
		if (myRow.getColumnValue("po_detail") == null)
			return true;
		return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/**
	 * Objects never saved, or already flagged deleted, are skipped; each other one is flagged
	 * deleted and saved through its own save. The list is cleared afterwards so a later save does
	 * not repeat the deletions.
	 */
	private final void removeDeleted(List deletedObjects) throws JDataUserException {
		if (deletedObjects == null)
			return;
		
		for (BusinessObject b : (List<BusinessObject>) deletedObjects) {
			if (b.isPersistent() == false || b.isDeleted() == true)
				continue;
			b.setDeleted();
			b.save();
		}
		
		deletedObjects.clear();		
	}

	/**
	 * Order inside the transaction: queued serial deletions first, then this row, then every
	 * serial in the current list. Any failure, including a JDataUserException from a nested save,
	 * rolls everything back and is rethrown wrapped in a JDataRuntimeException.
	 */
	public final void save() throws JDataUserException {
		readyToSave();

		DBConnection.startTransaction("GiDetail Save");
		try {
			removeDeleted(thisDeletedSerials);
			readyToSave();
			System.out.println("Saving GiDetail line");
			myRow.save();
			
			// getSerials loads the list from the database if it has not been read yet, so saving
			// an untouched line also reads its serials.
			for (PtSerial s : (List<PtSerial>)getSerials()) {
				s.save();
			}
			
			DBConnection.commit("GiDetail Save");
		} catch (Throwable e) {
			DBConnection.rollback("GiDetail Save");
			throw new JDataRuntimeException("Exception saving GiDetail", e);
		}

	}

	private final void readyToSave() throws JDataUserException {

	}

	public String toString() {
		return myRow.toString();
	}

	/**
	 * Returns a new unsaved line in creation that starts from the constructor defaults; nullable
	 * columns are copied only when set, so unset ones keep those defaults. Serials, cached
	 * lookups, the contract and location codes, order type and lock count are not carried over, so
	 * order type stays 1.
	 */
	public final GiDetail copy() {
		GiDetail ni = new GiDetail();

		if (!isnullAssetReg())
			ni.setAssetReg(getAssetReg());

		if (!isnullCcDetail())
			ni.setCcDetail(getCcDetail());
		
		ni.setCosted(isCosted());
		ni.setDateReceived(getDateReceived());
		ni.setGiHead(getGiHead());
		ni.setLocation(getLocation());
		
		if (!isnullPdesc())
			ni.setPdesc(getPdesc());

		if (!isnullPiDetail())
			ni.setPiDetail(getPiDetail());

		if (!isnullPoDetail())
			ni.setPoDetail(getPoDetail());

		if (!isnullProductType())
			ni.setProductType(getProductType());

		ni.setQtyAbsorbed(getQtyAbsorbed());
		ni.setQtyClaimed(getQtyClaimed());
		ni.setQtyInvoiced(getQtyInvoiced());
		ni.setQtyPassed(getQtyPassed());
		ni.setQtyReceived(getQtyReceived());
		ni.setQtyReturned(getQtyReturned());
		
		ni.setSerialNumber(getSerialNumber());

		ni.setUnitNetCost(getUnitNetCost());
		ni.setStockPeriod(getStockPeriod());
		// Links the copy to the first line of its chain: a source with original_gid 57 gives the
		// copy 57, while a source with 0 gives the copy the source's own nsuk, for example 120.
		if(getOriginalGid() != 0)
			ni.setOriginalGid(getOriginalGid());
		else
			ni.setOriginalGid(getNsuk());
		return ni;
	}

	public final void setStockPeriod_(Period pstock_period) {
		// Stores the Period object itself as the column value, unlike setStockPeriod, which takes
		// a Date.
		myRow.setColumnValue("stock_period", pstock_period);
	}

	/**
	 * Lists lines of the given product type whose passed quantity is not yet fully absorbed, using
	 * the select registered in the static block.
	 */
	public static final List listFreeForProductType(int product) {
		HashMap hm = new HashMap();
		hm.put("product_type", new Integer(product));
		return thisTable.buildList(hm, MSFREEGIDETAILS);
	}
	
	public SerialGiDetail createSerialised() {
		return new SerialGiDetail(this);
	}

	/**
	 * Wraps a detail so that wherever toString is used it shows as the line's serial number.
	 */
	public class SerialGiDetail {
		
		public GiDetail myDetail = null;
		
		public SerialGiDetail(GiDetail pd) {
			myDetail = pd;
		}
		
		public String toString() {
			return myDetail.getSerialNumber();
		}
	}
	
	/**
	 * Loads once from PtSerial.getSerialsByGiDetail and afterwards returns the same list, so
	 * additions and removals act on that cached list.
	 */
	public List getSerials() {
		if (thisSerials ==  null) {
			thisSerials = PtSerial.getSerialsByGiDetail(this);
		}
		return thisSerials;
	}
	
	/**
	 * The new serial is only added to the in-memory list; it is written when this line is saved.
	 */
	public void addSerial(PtSerial pSe) {
		getSerials().add(pSe);
	}
	
	/**
	 * Throws if the serial is not on this line. A persistent serial is queued for deletion at the
	 * next save, while an unsaved one is simply dropped.
	 */
	public void removeSerial(PtSerial pSe) {
		if (!getSerials().contains(pSe))
			throw new JDataRuntimeException("serial not in details list");
		
		this.getSerials().remove(pSe);
		if (pSe.isPersistent()) {
			thisDeletedSerials.add(pSe);			
		}		
	}
	
	
	/**
	 * Discards the loaded serials and the pending deletions before reverting the row, so the next
	 * getSerials reloads and no queued deletion survives.
	 */
	public void revertBack() {
		this.thisSerials = null;
		this.thisDeletedSerials = new Vector();
		revert();
	}

	/**
	 * The cached value is returned when present. Otherwise a lookup by contract, line and location
	 * runs, but only for a persistent line. If nothing is found the cache stays null, so later
	 * calls try again.
	 */
	public ie.torletec.hire.DetailLine getSourceDetail() {
		if (mySourceDetail != null)
			return mySourceDetail;
		
		if (isPersistent()) {
			try {
				mySourceDetail = ie.torletec.hire.Codetail.findby(this.getCodContract() 
						, this.getCodLin(), this.getCodLocation());
			} catch (JDataNotFoundException e) {
				// no source detail found; leave it unset
			}
		}
		return mySourceDetail;
	}

	/**
	 * Replaces the cached source line; passing null makes the next getSerials-style lookup in
	 * getSourceDetail run again for a persistent line.
	 */
	public void setSourceDetail(ie.torletec.hire.DetailLine pSourceDetail) {
		mySourceDetail = pSourceDetail;
	}

}
