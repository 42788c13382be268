package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.accounts.sales.Customer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for table "pt_serial".
 *
 */

public class PtSerial
    implements BusinessObject
{
    
	// The ET instance for this class
	private final static EntityTable	thisTable;
	
	/**
	 * These are the values stored in the stat column. The free-serial queries test "stat = 0"
	 * literally, so AVAILABLE must stay 0 or those queries will stop matching it.
	 */
	public static final int AVAILABLE = 0;
	public static final int SOLD = 1;
	public static final int RETURNED = 2;
	public static final int PENDING = 3;
	public static final int UNAVAILABLE = 4;
	
	/**
	 * These names are keys in the shared MappedStatement registry. The lazy methods skip
	 * registering when the name already exists, so each name must be unique to its query.
	 */
	private final static String MS_FREE_SERIALS = "pt_serial.select_free";
	private final static String MS_FREE_SERIALS_BY_LOCATION = "pt_serial.select_free_by_location";

	private final static String MS_FREE_SERIALS_FOR_CREDIT_NOTE = "pt_serial.select_free_for_credit_note";
	private final static String MS_SERIALS_FOR_INVOICE = "pt_serial.select_serials_for_invoice";
	private final static String MS_SERIALS_FOR_CONTRACT  = "pt_serial.select_serials_for_contract";
	private final static String MS_IS_ALLOCATED = "pt_serial.is_allocated";
	private final static String MS_SELECT_SERIALS_BY_GIDETAIL = "pt_serial.select_serials";

	private final static String MS_SELECT_BY_PT_SERIAL = "pt_serial.select_by_pt_serial";
	
	// A reference to the JDataRow instance that is persisted by this BO instance
	private JDataRow myRow = null;

	
	/**
	 * This runs once when the class loads. nsuk is the key column used by findbyPK. The
	 * free-serials statement is built here; the other statements are registered on first use.
	 */
	static
	{
		thisTable = new EntityTable("pt_serial", ie.galrirel.accounts.stock.PtSerial.class,
		    new String[]
		    {
		        "nsuk"
		    });
		// "stat = 0" is the AVAILABLE status, so only serials not sold, returned, pending or
		// unavailable are listed.
		thisTable.generateMSfromArray(MS_FREE_SERIALS, new Object[]
		    {
		        "product_type"
		    }, "stat = 0", null);
	}
	
	/**
	 * Constructor that creates a new PtSerial backed by a new JDataRow instance.
	 */
	public PtSerial()
	{
		// A new row is flagged as in creation so that cancel() marks it deleted instead of
		// reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Constructor that creates a new PtSerial backed by an existing JDataRow instance.
	 */
	public PtSerial(JDataRow row)
	{
		// An existing row keeps its values as they are; initialise() is not applied.
		myRow = row;
	}
	
	/**
	 * Used to provide initial values for fields in a new row. All defaults should be set here.
	 */
	private void initialise()
	{
	}
	
	/**
	 * Used to get a persisted instance of PtSerial by primary key.
	 */
	public static final PtSerial findbyPK(Integer pk)
	{
		return (PtSerial) thisTable.loadbyPK(pk);
	}
	
	/**
	 * Used to get a persisted instance of PtSerial by specified keys and named MappedStatement.
	 */
	public static PtSerial findbyHashMap(HashMap keys, String MSname)
	{
		return (PtSerial) thisTable.loadbyHashMap(keys, MSname);
	}
	
	/**
	 * Used to mark this row for deletion
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Used to reverse the setting of the deleted field.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Returns <code>true</code> if this row is marked for deletion. Returns <code>false</code> otherwise.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 * Sets the JDataRow backing this BO.
	 */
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
	
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}
	
	
	/**
	 * Reverts any changes made to this row.
	 */
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * cancel() marks this row deleted if it is in creation, otherwise reverts any changes.
	 */
	public final void cancel()
	{
		// A row still in creation has no saved state to go back to, so cancel drops it. A row that
		// has been saved goes back to its last snapshot.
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
	 * Will tell the row underneath that we are ready to Save - The decision to actual persist or delete
	 * is decided by the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first, so a JDataUserException leaves the row still in creation. The
		// snapshot then becomes the baseline that revert() returns to.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/**
	 * getter for field io_detail
	 */
	
	public final int getIoDetail()
	{
		return myRow.getInt("io_detail");
	}
	
	/**
	 * Setter for io_detail
	 */
	public final void setIoDetail(int io_detail)
	{
		myRow.setInt("io_detail", io_detail);
	}
	
	/**
	 * Setter for io_detail allows null
	 */
	public final void setIoDetail(Integer io_detail)
	{
		myRow.setInteger("io_detail", io_detail);
	}
	
	/**
	 * Returns true if row value io_detail is NULL, returns false other wise.
	 */
	public final boolean isnullIoDetail()
	{
		if (myRow.getColumnValue("io_detail") == null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * getter for field product_type
	 */
	
	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}
	
	/**
	 * Setter for product_type
	 */
	public final void setProductType(int product_type)
	{
		myRow.setInt("product_type", product_type);
	}
	
	/**
	 * getter for field stat
	 */
	
	public final int getStat()
	{
		return myRow.getInt("stat");
	}
	
	/**
	 * Setter for stat
	 */
	public final void setStat(int stat)
	{
		myRow.setInt("stat", stat);
	}
	
	/**
	 * getter for field nsuk
	 */
	
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	
	
	/**
	 * getter for field location
	 */
	
	public final short getLocation()
	{
		return myRow.getshort("location");
	}
	
	/**
	 * Setter for location
	 */
	public final void setLocation(short location)
	{
		myRow.setshort("location", location);
	}
	
	/**
	 * getter for field serial_no
	 */
	
	public final String getSerialNo()
	{
		return myRow.getString("serial_no");
	}
	
	/**
	 * Setter for serial_no
	 */
	public final void setSerialNo(String serial_no)
	{
		myRow.setString("serial_no", serial_no);
	}
	
	/**
	 * getter for field gi_detail
	 */
	
	public final int getGiDetail()
	{
		return myRow.getInt("gi_detail");
	}
	
	
	/**
	 * Setter for gi_detail
	 */
	public final void setGiDetail(int gi_detail)
	{
		myRow.setInt("gi_detail", gi_detail);
	}
	
	/**
	 * Tells the calling context weither this row is in creation or not
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/**
	 * This hook runs before both save() and virtualSave(). A JDataUserException thrown here stops
	 * either one before the row changes.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	/**
	 * Persists all changes made to this row to the database.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		// The serial number is the display text, so lists of PtSerial show serial numbers.
		return getSerialNo();
	}
	
	/*
	 * Custom Methods
	 */	
	
	public static final List listFreeForProductType(int productType)
	{
		// The map key must match the "product_type" parameter of the statement built in the static
		// block.
		HashMap hm = new HashMap();
		hm.put("product_type", new Integer(productType));
		
		List res = thisTable.buildList(hm,MS_FREE_SERIALS);
		return res;
	}

	/**
	 * list all the free pt_serials for a product type and stock location
	 * hence if we sell some X, product at A we want to pick the correct PTSerial for X
	 * - the one associated with stock at A !
	 */
		
	public static final List listFreeForPTAndLocation( int productType, short stockLocation)
	{	
		// register MS for generating ResultSet using List Free PTS and Stock Location
		
		if ( ! MappedStatement.isRegisteredMS( MS_FREE_SERIALS_BY_LOCATION )  )
		{	
			// The query is registered on the first call and reused after that. Like
			// MS_FREE_SERIALS, it counts only stat 0 as free.
			MappedStatement.registerMS( MS_FREE_SERIALS_BY_LOCATION, "select PTS.* from pt_serial PTS where " +
			    "PTS.product_type =:product_type and PTS.location=:location and PTS.stat = 0");
		}		
	  MappedStatement mappStatement =  MappedStatement.getRegisteredMS( MS_FREE_SERIALS_BY_LOCATION );
		
		// set the parms in MS derived from Hash Map
		
		HashMap hm = new HashMap();		
		hm.put("product_type", new Integer(productType));
		// Boxed as Short to match the short type of the location column accessors.
		hm.put("location", new Short(stockLocation));
					
		List res = thisTable.buildList(hm,MS_FREE_SERIALS_BY_LOCATION);
		return res;
	}
	
	
	/**
	 * Checks whether the serial number has been allocated to previously.
	 * @param productType
	 * @param serialNumber
	 */
	public static final boolean isAllocated( int productType, String serialNumber)
	{	
		if ( ! MappedStatement.isRegisteredMS( MS_IS_ALLOCATED )  )
		{
			StringBuffer qrySb = new StringBuffer();
			// count(*) without GROUP BY always returns exactly one row, so the rs.next() below
			// always lands on a row.
			qrySb.append("Select count(*) count from pt_serial where ");
			qrySb.append("product_type = :productType and serial_no = :serial");
			MappedStatement.registerMS( MS_IS_ALLOCATED, qrySb.toString() );
		}

		MappedStatement ms = MappedStatement.getRegisteredMS( MS_IS_ALLOCATED );
		
		ms.setInt("productType", productType);
		ms.setString("serial", serialNumber);
		
		ResultSet rs = Helper.executeQuery( ms );

		boolean ret = false;
		try {
			
		rs.next();
		
		// Any matching row counts, whatever its stat. A serial that was sold or returned still
		// reports as allocated.
		if (rs.getInt("count") != 0)
			ret = true;

		} catch (SQLException e) {
			throw new JDataRuntimeException("Error checking if serial already allocated", e);	
		}
		
		return ret;
			
	}
	
	/**
	 * Used to retrieve the PTSerial for the supplied product type and serial number
	 * @param productType
	 * @param serialNumber
	 */
	public static final PtSerial findbyPtSerial( int productType, String serialNumber)
	{	
		if ( ! MappedStatement.isRegisteredMS( MS_SELECT_BY_PT_SERIAL )  )
		{
			StringBuffer qrySb = new StringBuffer();
			qrySb.append("Select * from pt_serial where ");
			qrySb.append("product_type = :productType and serial_no = :serial");
			MappedStatement.registerMS( MS_SELECT_BY_PT_SERIAL, qrySb.toString() );
		}

		MappedStatement ms = MappedStatement.getRegisteredMS( MS_SELECT_BY_PT_SERIAL );
		
		ms.setInt("productType", productType);
		ms.setString("serial", serialNumber);
		
		ResultSet rs = Helper.executeQuery( ms );

		BusinessObject bo = null;
		try {
			
		// Only the first row is turned into a PtSerial. Other rows with the same product type and
		// serial number are ignored.
		if (!rs.next())
			return null;
		
		bo = (PtSerial) getET().generateBOfromRS(rs);

		} catch (SQLException e) {
			throw new JDataRuntimeException("Error checking if serial already allocated", e);	
		}
		
		return (PtSerial) bo;
			
	}
	
	
	/**
	 * gi must not be null. Serials must match both the goods-in detail nsuk and that detail's
	 * product type.
	 */
	public static List getSerialsByGiDetail(GiDetail gi) {

		if (!MappedStatement.isRegisteredMS(MS_SELECT_SERIALS_BY_GIDETAIL)) {
			StringBuffer qrySb = new StringBuffer();
			qrySb.append("Select * from pt_serial where ");
			qrySb
					.append("gi_detail=:giDetail and product_type =:productType");

			MappedStatement.registerMS(MS_SELECT_SERIALS_BY_GIDETAIL, qrySb
					.toString());
		}

		MappedStatement ms = MappedStatement
				.getRegisteredMS(MS_SELECT_SERIALS_BY_GIDETAIL);

		ms.setInt("giDetail", gi.getNsuk());
		ms.setInt("productType",gi.getProductType());
		
		List list = getET().buildListFromPS(ms.getPS());

		return list;

	}
	
	
	public String getStatusString()
	{
		return getStatusString( getStat() );
	}
	
	
	/**
	 * Status 0 is AVAILABLE. A code outside 0 to 4 gives an empty string.
	 */
	public static String getStatusString(int stat)
	{
		String ret = "";
		
		switch (stat)
		{
		case 0: 
			ret = "Available";
			break;

		case SOLD:
			ret = "Sold";
			break;
			
		case RETURNED:
			ret = "Returned";
			break;
			
		case PENDING:
			ret = "Pending";
			break;
			
		case UNAVAILABLE:
			ret = "Unavailable";
			break;
		}
		
		return ret;
	}
		
	/**
	 * This is the reverse of getStatusString. The text is trimmed and case is ignored. Anything
	 * unrecognised, including "Available", gives 0 (AVAILABLE). A null status throws
	 * NullPointerException at trim().
	 */
	public static int getStatusFromString(String status)
	{
		int ret = 0;
		
		if("Sold".equalsIgnoreCase(status.trim()) )
		{
			ret = 1;
		}
		else if("Returned".equalsIgnoreCase(status.trim()) )
		{
			ret = 2;
		}
		else if("Pending".equalsIgnoreCase(status.trim()) )
		{
			ret = 3;
		}
		else if("Unavailable".equalsIgnoreCase(status.trim()) )
		{
			ret = 4;
		}
		
		return ret;
	}

	
	public static final List listPTSerialsFreeForCreditNote( int productType, Customer cust)
	{
		// If the MS has been registered to this point this code wont re-run.
		if (!MappedStatement.isRegisteredMS(MS_FREE_SERIALS_FOR_CREDIT_NOTE))
		{
			// DISTINCT is needed because a serial allocated on several matching invoice details
			// would otherwise appear once per detail. The customer's depot is used as the
			// location.
			String query = "SELECT distinct pt_serial.* "
							+ "FROM pt_serial, iodetail, iod_allocation "
							+ "WHERE iod_allocation.detail = iodetail.nsuk "
							+ " AND pt_serial.nsuk = iod_allocation.pt_serial "
							+ " AND iodetail.product_type = :product_type "
							+ " AND iodetail.ac_location = :location "
							+ " AND iodetail.cust = :customer";

			MappedStatement.registerMS(MS_FREE_SERIALS_FOR_CREDIT_NOTE, query);
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_FREE_SERIALS_FOR_CREDIT_NOTE);

		ms.setInt("product_type", productType);
		ms.setShort("location", cust.getDepot());
		ms.setString("customer", cust.getCod());

		PreparedStatement ps = ms.getPS();

		List res = null;
		// lets build a list of serial numbers to choose from!

		res = thisTable.buildListFromPS(ps);

		return res;
	}

	public static final List listPTSerialsForInvoice( int detail)
	{
		
		// If the MS has been registered to this point this code wont re-run. 
		
		if (!MappedStatement.isRegisteredMS(MS_SERIALS_FOR_INVOICE))
		{
			// Lists the serials allocated to a single invoice detail through iod_allocation.
			String query = "SELECT pt_serial.* "
						+ "FROM pt_serial, iod_allocation "
						+ "WHERE iod_allocation.detail = :detail "
						+ " and pt_serial.nsuk = iod_allocation.pt_serial ";
			
			MappedStatement.registerMS(MS_SERIALS_FOR_INVOICE, query);
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SERIALS_FOR_INVOICE);
		ms.setInt("detail", detail);

		PreparedStatement ps = ms.getPS();
		
		List res= null;
		
		// lets build a list of serial numbers to choose from!
		res= thisTable.buildListFromPS(ps);
		
		return res;
	}

	
	
	/**
	 * The serial numbers for a contracts alloc'ns 
	 */
		
	public static final List listPTSerialsForContract( int location, int contract, int lin)	
	{	
		// register the MS only once
		
		if ( ! MappedStatement.isRegisteredMS( MS_SERIALS_FOR_CONTRACT )  )
		{	
			// A contract allocation is identified by location, contract and line together. All
			// three must match.
			String query = "SELECT pt_serial.* "
						+ "FROM pt_serial, cod_allocation "
						+ "WHERE cod_allocation.location = :location "
						+ " and cod_allocation.contract = :contract "
						+ " and cod_allocation.lin = :lin "
						+ " and pt_serial.nsuk = cod_allocation.pt_serial ";
			
			MappedStatement.registerMS( MS_SERIALS_FOR_CONTRACT, query);
		}		
	  MappedStatement mappStatement =  MappedStatement.getRegisteredMS( MS_SERIALS_FOR_CONTRACT );
		
		// set the parms in the MS
		
		mappStatement.setInt("location", location);
		mappStatement.setInt("contract", contract);
		mappStatement.setInt("lin", lin);

		PreparedStatement ps = mappStatement.getPS();
		
		List res= null;	
		
		res= thisTable.buildListFromPS(ps);
		
		return res;
	}

}
