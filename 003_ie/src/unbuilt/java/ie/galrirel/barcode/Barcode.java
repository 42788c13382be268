package ie.galrirel.barcode;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.ApplicationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * This is the object class that relates to the BARCODE Table.
 * This stores the barcodes associated with the Products
 */

public class Barcode implements BusinessObject
{
	private static String MS_FIND_SUPP_PT = "barcode.SELECT_SUPP_PT";
	// Table Structure Object
	private static EntityTable thisTable;
	private static String MS_FIND_BY_PTNSUK = "barcode.find_by_ptnsuk";

	public static List<Barcode> findByPtNsukForNullSupplier(int ptNsuk) {
		HashMap map = new HashMap();
		map.put("ptNsuk", ptNsuk);
		return getET().buildList(map, MS_FIND_BY_PTNSUK);
	}
	
	static {
		String primaryKey[] = {
			"nsuk"
        }
;
		thisTable = new EntityTable("barcode", Barcode.class, primaryKey);
		thisTable.generateMSfromArray(MS_FIND_SUPP_PT, new Object[]{"supplier", "product_type"}, null, null);
		final String sql = "select * from barcode where supplier is null and product_type = :ptNsuk  order by nsuk ";
		MappedStatement.registerMS(MS_FIND_BY_PTNSUK, sql);
	}
	
	// the JDataRow that actually holds the table data
	private JDataRow myRow = null;
	
	public Barcode()
	{
		myRow = new JDataRow(thisTable);
		// Mark this object as being New
		myRow.setInCreation(true);
				
		initialise();
	}
	
	public Barcode(JDataRow dr)
	{
		myRow = dr;
	}

private void initialise() 
	{
		// Anything that needs to be set up, for a new record
	}
	
	public static final Barcode findbyPK(Integer key)
	{
		return (Barcode)thisTable.loadbyPK(key);
	}
	
	public static Barcode findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Barcode)thisTable.loadbyHashMap(key, mappedstatement);
	}
	/**		
	 * This marks the row as deleted
	 */
	public final void setDeleted() 
	{
		this.myRow.setDeleted();
	}

	/**		 
	 * This method will undelete a deleted object which has not yet been saved
	 */
	public final void unDelete() 
	{
		this.myRow.unDelete();
	}

	/**		 
	 *	Will return true if deleted
 	 */
	public final boolean isDeleted() 
	{
		return this.myRow.isDeleted();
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
	 * Returns table structure for 'this' object.
	 */
	public static EntityTable getET() 
	{
		return thisTable;
	}
	
	
	/**
	 * Means the underlying JRow can act as a Key for a hashmap, or be compared to another JDRow
	 */
	public boolean equals(Object o)
	{
		return  myRow.equals(o);
	}
	/**
	 * This calls the JdataRows' revert method.
	 */	
	public void revert()
	{
		myRow.revert();
	}
	
	
	/**
		Called by a user when editing, this method will cancel any work done on a new, unsaved object. 
		If the object has already been saved, this method reverts the row.
	*/
	public final void cancel()
	{
		
		if (isInCreation())
		{
			setDeleted();
		}else
		{
			revert();
		}
	}
	

	/**
	 Virtual Save marks a new object as Saved and snapshots the row, without writing it to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);			
		myRow.snapShot();
	}
	
	public final String getEan() { return myRow.getString("ean"); }
	public final void setEan(String ean) {
		ean = BarcodeCleaner.cleanBarcode(ean);
		myRow.setString("ean", ean);
	}
	
	public final int getNsuk() { return myRow.getInt("nsuk"); }
	
	public final int getProductType() { return myRow.getInt("product_type"); }
	public final void setProductType(int productType) { myRow.setInt("product_type", productType); }
	
	public final String getSupplier() { return myRow.getString("supplier"); }
	public final void setSupplier(String supplier) {
		myRow.setString("supplier", supplier);
	}
	
	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier") == null)
		{return true;}
		else
		{return false;}
	}
	
	public final boolean isInCreation() { return myRow.isInCreation(); }

	public boolean isPersistent() {	return myRow.isPersistent();}

	private final void readyToSave() throws JDataUserException 
	{
	}
	
	/**
	
	 * This method saves the object back to the Database.
	 * Calling readyToSave to ensure the object is in a fit state to be saved.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		if(getEan().trim().length() == 0) {
			throw new ApplicationException("EAN required");
		}
		if(checkExists(this)) {
			throw new ApplicationException("EAN '" + getEan() + "' already exists");
		}
		myRow.save();
	}
	
	/**
	* Overriding the default toString - Think this may need more work to produce something
	* a little more useful.
	*/
	public String toString()
	{
		return myRow.toString();
	}

	public static boolean checkExists(Barcode bc) {
		return checkExists(bc.getEan(), bc.isPersistent() ? bc.getNsuk(): null);
	}
	
	/** checks ean doesn't exist for current one being saved, or if not saved checks if exists
	 * at all
	 * Eg. <pre>
	 * Barcode.checkExists("81851281", null);
	 * </pre>
	 */
	public static boolean checkExists(String ean, Integer nsuk) {
			ean = BarcodeCleaner.cleanBarcode(ean);
			PreparedStatement s = null;
			ResultSet r = null;
			try {
				StringBuilder sql= new StringBuilder("select count(*) from barcode where ean=?");
				if(nsuk != null) {
					sql.append(" and not nsuk=?");
				}
				s = DBConnection.getConnection().prepareStatement(sql.toString());
				s.setString(1, ean);
				if(nsuk != null) {
					s.setInt(2, nsuk);
				}
				r = s.executeQuery();
				r.next();
				return r.getInt(1) != 0;
			} catch (SQLException e) {
				throw new WrappedException(e);
			} finally {
				Helper.close(r);
				Helper.close(s);
			}
	}

	public final static boolean barcodeExists(String barcode) {
		PreparedStatement s = null;
		ResultSet results = null;
		barcode = BarcodeCleaner.cleanBarcode(barcode);
		try {
			s = DBConnection.getConnection().prepareStatement("select * from barcode where ean=?");
			s.setString(1, barcode);
			results = s.executeQuery();
			if(!results.next()){
				return false;
			}
		} catch (SQLException sql){
			throw new RuntimeException(sql);
		} finally {
			Helper.killResultSetandStatement(results);
		}
		return true;
	}
	/**
	 * Returns the first Barcode EAN instance or null
	 */
	public static String getFirstBarcodeInstance(int iProductType)
	{
		System.out.println("getFirstBarcodeInstance("+iProductType+")");
		
		String ean = null;
		
		String sql = "SELECT ean FROM barcode WHERE product_type = " +iProductType;
		
		ResultSet rs = Helper.executeQuery(sql);
		
		if (rs == null)
			return null;
		
		boolean bContinue = true;

		while (bContinue)
		{
			try
			{
				rs.next();
				ean = rs.getString(1);			
			}
			catch (SQLException sex)
			{
				ean = null;
			}
			finally
			{
				bContinue = false;
			}
		}
		Helper.killResultSetandStatement(rs);
		return ean;
	}
	
	public static Integer getProductTypeNsuk(String iBarcode)
	{
		Integer pt = null;
		
		ResultSet rs=null;
		
		iBarcode = BarcodeCleaner.cleanBarcode(iBarcode);
		
		String sql = "SELECT product_type FROM barcode WHERE ean = ?";
		
		try
		{
			PreparedStatement stat = DBConnection.getConnection()
		    .prepareStatement(sql);
			stat.setString(1,iBarcode);
			rs = stat.executeQuery();
		}
		catch (SQLException serr)
		{
			throw new RuntimeException("Failed to search barcode ean "+serr);
		}

		if (rs == null)
			return null;
		
		try{
			rs.next();
			pt = new Integer(rs.getInt(1));
		} catch (SQLException e){}
		finally { Helper.killResultSetandStatement(rs); }
		
		return pt;
		
	}
	public final static Barcode findBy(String supplier, int ptype) {
		HashMap map = new HashMap();
		map.put("supplier", supplier);
		map.put("product_type", new Integer(ptype));
		return (Barcode) thisTable.loadbyHashMap(map, MS_FIND_SUPP_PT);
	}
	
public final static Barcode findByEan(String ean) throws JDataNotFoundException {

        Barcode bar = null ;
        String sql = " select * from barcode where ean = ?";
    	ean = BarcodeCleaner.cleanBarcode(ean);

        try
        {
         	PreparedStatement stat =
                DBConnection.getConnection()
                    .prepareStatement(sql);
            stat.setString(1,ean);
            ResultSet rs = stat.executeQuery();

            while (rs.next())
            {
               bar = (Barcode)Barcode.getET().generateBOfromRS(rs);
            }
            Helper.killResultSetandStatement(rs);
        }
        catch (SQLException serr)
        { throw new RuntimeException("Failed to retrieve barcode by ean ", serr);}

		if(bar == null) throw new JDataNotFoundException();

        return bar;
    }

	
public final static String autoGenerateBarcode()
	{
		int nextNumber = -1;
		try
		{
			nextNumber = Sequences.getNext(Sequences.SEQ_BARCODE);
		}
		catch (JDataRuntimeException jdre)
		{
			throw new JDataRuntimeException("Error with Sequences for BARCODE", jdre );
		}
		
		String prefix = Configuration.retrieve().getValue("BARCODE", "prefix");
		int prefixLength = prefix.trim().length();
		int barcodeLen = SystemConfiguration.BarcodeLength();
		
		String proposedBarcode = prefix + Helper.pad0(Integer.toString(nextNumber), barcodeLen - ( 1 + prefixLength));
		
		String barcode = null;
		PreparedStatement s = Helper.prepareSP("{call checkdigit(?)}");
		try
		{
			
           s.setObject(1, proposedBarcode);
           ResultSet rs = s.executeQuery();
           rs.next();
           barcode =  rs.getString(1);
           Helper.killResultSetandStatement(rs);
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error running barcode CheckDigit on [" + proposedBarcode + "]", exc);
		}
		// If the barcode generated already exists
		// just recall this function to generate a new one.
		if(barcodeExists(barcode)) {
			return autoGenerateBarcode();			
		} else {
			return barcode;
		}
	}
	
}
