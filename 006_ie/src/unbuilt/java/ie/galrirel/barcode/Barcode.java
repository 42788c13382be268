/*
 * Barcode business object backed by one JDataRow of the barcode table, keyed by nsuk. A static
 * block registers the table and a mapped statement that looks up rows by supplier and product
 * type. Row state such as deletion, creation, revert and snapshot is handed to JDataRow. save
 * first checks that the EAN is not blank and not used by another row. The static helpers use JDBC
 * directly to check for a duplicate EAN, read the EAN of a product type, read the product type of
 * an EAN, and build a new barcode from a sequence, a configured prefix and length, and a
 * checkdigit stored procedure.
 */
package ie.galrirel.barcode;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.ApplicationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Barcode implements BusinessObject
{
	// Table
	private static EntityTable thisTable = null;

	// Statements
	private static String MS_FIND_SUPP_PT = "barcode.SELECT_SUPP_PT";

	/**
	 * Runs once when the class loads; findbyPK, findbyHashMap and findBy all depend on thisTable
	 * and the mapped statement it registers.
	 */
	static
	{
		String[] pks =
		{
			"nsuk"
		};

		thisTable = new EntityTable("barcode", Barcode.class, pks);

		// Use the following to auto generate the required mapped statements for this class
		thisTable.generateMSfromArray(MS_FIND_SUPP_PT,
				new Object[]
				{
						"supplier", "product_type"
				}, null,
				null);
	}

	private JDataRow myRow = null;

	public Barcode()
	{
		myRow = new JDataRow(thisTable);
		// New rows start in creation, so cancel on an unsaved object marks it deleted instead of
		// reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * This should not be used publicly - use EntityTable to create
	 */
	public Barcode(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	public final static Barcode findbyPK(Integer key)
	{
		return (Barcode) thisTable.loadbyPK(key);
	}

	public static Barcode findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Barcode) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * An in-creation object has no saved state to go back to, so it is flagged deleted; other
	 * objects are reverted.
	 */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	/**
	 * Nothing is written to the database here; clearing the in-creation flag makes a later cancel
	 * take the revert branch.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Generated get for coloumn EAN
	 */
	public final String getEan()
	{
		return myRow.getString("ean");
	}

	/**
	 * Generated set for coloumn EAN
	 */
	public final void setEan(String i)
	{
		myRow.setString("ean", i);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Generated get for coloumn PRODUCT_TYPE
	 */
	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	/**
	 * Generated set for coloumn PRODUCT_TYPE
	 */
	public final void setProductType(int i)
	{
		myRow.setInt("product_type", i);
	}

	/**
	 * Generated get for coloumn SUPPLIER
	 */
	public final String getSupplier()
	{
		return (String) myRow.getString("supplier");
	}

	/**
	 * Generated set for coloumn SUPPLIER
	 */
	public final void setSupplier(String i)
	{
		myRow.setString("supplier", i);
	}

	/**
	 * Is this field the null value
	 */
	public final boolean isnullSupplier()
	{
		// Reads the raw column value, so it tells a null column apart from whatever getString
		// returns.
		if (myRow.getColumnValue("supplier") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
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
	}

	/**
	 * Persist this object to the database as an insert or update,
	 * it is up to JDataRow to work out how!
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();

		// A blank or whitespace-only EAN is rejected before any database query is made.
		if (getEan().trim().length() == 0)
		{
			throw new ApplicationException("EAN required");
		}

		// A persistent object leaves out its own nsuk, so saving it again with the same EAN does
		// not count as a duplicate.
		if (Barcode.checkExists(this) == true)
		{
			throw new ApplicationException("EAN '" + getEan() + "' already exists");
		}

		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Check to see if the supplied barcode can be used (ie isn't assigned to
	 * another PT)
	 */
	public static boolean checkExists(Barcode bc)
	{
		// New objects pass null, so any existing row with the same EAN counts; for example, a
		// saved object with nsuk 7 and EAN 123 only counts other rows.
		return checkExists(bc.getEan(), bc.isPersistent() ? bc.getNsuk() : null);
	}

	/**
	 * Check to see if the supplied barcode can be used (ie isn't assigned to
	 * another PT)
	 */
	public static boolean checkExists(String ean, Integer nsuk)
	{
		PreparedStatement s = null;
		ResultSet r = null;
		try
		{
			StringBuilder sql = (new StringBuilder("select count(*) from barcode where ean=?"));

			// The second parameter is bound only when this clause is added, so the placeholders
			// and the bindings always match.
			if (nsuk != null)
			{
				sql.append(" and not nsuk=?");
			}

			s = DBConnection.getConnection().prepareStatement(sql.toString());
			s.setString(1, ean);
			if (nsuk != null)
			{
				s.setInt(2, nsuk);
			}

			r = s.executeQuery();
			// count(*) always returns exactly one row, so a single next() puts the cursor on the
			// result.
			r.next();

			return (r.getInt(1) != 0);

		}
		catch (SQLException e)
		{
			// SQL errors are rethrown unchecked; the finally block still closes the result set and
			// the statement.
			throw new WrappedException(e);
		}
		finally
		{
			Helper.close(r);
			Helper.close(s);
		}
	}

	public static String getFirstBarcodeInstance(int iProductType)
	{
		System.out.println("getFirstBarcodeInstance(" + iProductType + ")");
		String ean = null;

		// iProductType is an int, so only a number can go into this SQL string.
		String sql = "SELECT ean FROM barcode WHERE product_type = " + iProductType;
		ResultSet rs = Helper.executeQuery(sql);

		if (rs == null)
		{
			return null;
		}

		boolean bContinue = true;
		try
		{
			// The loop body runs exactly once and reads only the first row; an SQLException while
			// reading makes the method return null.
			while (bContinue)
			{
				rs.next();
				ean = rs.getString(1);
				bContinue = false;
			}
		}
		catch (SQLException sex)
		{
			ean = null;
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}

		return ean;
	}

	public static Integer getProductTypeNsuk(String iBarcode)
	{
		Integer pt = null;

		PreparedStatement s = null;
		ResultSet rs = null;

		boolean bContinue = true;
		try
		{
			s = DBConnection.getConnection().prepareStatement("SELECT product_type FROM barcode WHERE ean = ?");
			s.setString(1, iBarcode);
			rs = s.executeQuery();

			// Runs once and takes the product type from the first matching row; an SQLException
			// makes the method return null.
			while (bContinue)
			{
				rs.next();
				pt = new Integer(rs.getInt(1));
				bContinue = false;
			}
		}
		catch (SQLException sex)
		{
			pt = null;
		}
		finally
		{
			Helper.close(rs);
			Helper.close(s);
		}

		return pt;

	}

	public final static Barcode findBy(String supplier, int ptype)
	{
		HashMap map = new HashMap();
		// These map keys match the column names passed to generateMSfromArray for MS_FIND_SUPP_PT.
		map.put("supplier", supplier);
		map.put("product_type", new Integer(ptype));

		return (Barcode) Barcode.getET().loadbyHashMap(map, Barcode.MS_FIND_SUPP_PT);
	}

	/**
	 * Uses pre-existing DB barcode sequence to generate a new barcode. Throws
	 * JDataRuntimeException if the sequence or check digit queries fail
	 */
	public final static String autoGenerateBarcode()
	{
		int nextNumber = -1;

		try
		{
			nextNumber = Sequences.getNext(Sequences.SEQ_BARCODE);
		}
		catch (JDataRuntimeException jdre)
		{
			// A sequence failure is rethrown with context, and no barcode is built.
			throw new JDataRuntimeException("Error with Sequences for BARCODE", jdre);
		}

		final String prefix = Configuration.retrieve().getValue("BARCODE", "prefix");
		int prefixLength = prefix.trim().length();
		int barcodeLen = SystemConfiguration.BarcodeLength();
		// Remove one for checkdigit
		final String proposedBarcode = prefix + Helper.pad0(Integer.toString(nextNumber), barcodeLen - (1 + prefixLength));

		String barcode = null;
		// The stored procedure takes the proposed barcode and returns the finished code, which is
		// read from the first column of its single row.
		PreparedStatement s = Helper.prepareSP("{call checkdigit(?)}");

		try
		{
			s.setObject(1, proposedBarcode);
			ResultSet rs = s.executeQuery();

			rs.next();
			barcode = rs.getString(1);
			Helper.killResultSetandStatement(rs);

			return barcode;
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error running barcode CheckDigit on [" + proposedBarcode + "]", exc);
		}
	}

}
