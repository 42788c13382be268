/*
 * Keeps one row of running sales and cost totals for each combination of cod, period, cust,
 * location and cross-hire flag. It wraps a JDataRow that holds the column values and tracks
 * creation, deletion and saving. Instances are either built fresh, with zeroed money columns, or
 * wrapped around an existing row. The four static posting methods share one pattern: look up the
 * row for an invoice hire detail by its five-part key, create the row on a miss, adjust month and
 * year-to-date sales by the detail's goods amount or by its change, then save. The cost columns
 * are only zeroed here; the posting methods never touch them.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.HashMap;

public class Hanal implements BusinessObject{
	/**
	 * Table metadata shared by every instance, filled once by the static block at class load,
	 * before any finder can run.
	 */
	private static EntityTable thisTable;
	
	private JDataRow myRow = null; 
	
	static
	{
		// These five columns together form the key, and the posting methods build their lookup
		// maps with exactly these names, so renaming one here means changing it there too.
		String[] pks = {"cod", "period", "cust", "location", "cross_hire"};
		thisTable = new EntityTable("hanal", Hanal.class, pks);
		
	}
	
	public Hanal() 
	{
		// A new row is flagged in creation so cancel marks it deleted instead of reverting it, and
		// the defaults below are then written onto it.
		myRow = new JDataRow(Hanal.getET());
		myRow.setInCreation(true);
		initialise();
	}
	
	public Hanal(JDataRow dr)
	{
		// Wraps an existing row as it is; no defaults are applied, so its money columns keep
		// whatever values the row already holds.
		myRow = dr;
	}
	
	private void initialise() 
	{
	//set any defaults here
		this.setCmSales(new BigDecimal("0.00"));
		this.setCmCost(new BigDecimal("0.00"));
		this.setYtdSales(new BigDecimal("0.00"));
		this.setYtdCost(new BigDecimal("0.00"));
					
	}
	
	public final static Hanal findbyPK(java.util.HashMap key)
	{
		// The posting methods catch JDataNotFoundException around this lookup and create the row
		// when it is raised.
		return (Hanal) thisTable.loadbyPK(key);
	}
		
	public static Hanal findbyHashMap(java.util.HashMap key,  String mappedstatement)
	{
		return (Hanal) thisTable.loadbyHashMap(key,  mappedstatement);
	}
	
	final public void setDeleted()
	{
		myRow.setDeleted();
	}
	
	final public void unDelete()
	{
		myRow.unDelete();
	}
	
	final public boolean isDeleted()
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
	
	final public void cancel()
	{
		// A row that has never been saved or virtually saved is only marked deleted; otherwise its
		// values are rolled back through revert.
		if(isInCreation()) setDeleted();
		else revert();
	}
	
	final public void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the in-creation flag means a later cancel calls revert rather than marking the
		// row deleted.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	final public String getCrossHire() 
	{
	  return myRow.getString("cross_hire");
	}
	final public void setCrossHire(String crossHire) 
	{ 
	  myRow.setString("cross_hire",crossHire); 
	}
	/**
	 * The String, Date, BigDecimal and short getters cannot tell a null column from a value, so
	 * each isnull check reads the raw column value instead.
	 */
	final public boolean isnullCrossHire() 
	{
	  if (myRow.getColumnValue("cross_hire")==null) return true;
	  else return false;
	}
	final public String getCod() 
	{
	  return myRow.getString("cod");
	}
	final public void setCod(String cod) 
	{ 
	  myRow.setString("cod",cod); 
	}
	final public boolean isnullCod() 
	{
	  if (myRow.getColumnValue("cod")==null) return true;
	  else return false;
	}
	final public java.util.Date getPeriod() 
	{
	  return myRow.getDate("period");
	}
	final public void setPeriod(java.util.Date period) 
	{ 
	  myRow.setDate("period",period); 
	}
	final public boolean isnullPeriod() 
	{
	  if (myRow.getColumnValue("period")==null) return true;
	  else return false;
	}
	final public java.math.BigDecimal getCmSales() 
	{
	  return myRow.getBigDecimal("cm_sales");
	}
	final public void setCmSales(java.math.BigDecimal cmSales) 
	{ 
	  myRow.setBigDecimal("cm_sales",cmSales); 
	}
	final public boolean isnullCmSales() 
	{
	  if (myRow.getColumnValue("cm_sales")==null) return true;
	  else return false;
	}
	final public String getCust() 
	{
	  return myRow.getString("cust");
	}
	final public void setCust(String cust) 
	{ 
	  myRow.setString("cust",cust); 
	}
	final public boolean isnullCust() 
	{
	  if (myRow.getColumnValue("cust")==null) return true;
	  else return false;
	}
	final public java.math.BigDecimal getYtdSales() 
	{
	  return myRow.getBigDecimal("ytd_sales");
	}
	final public void setYtdSales(java.math.BigDecimal ytdSales) 
	{ 
	  myRow.setBigDecimal("ytd_sales",ytdSales); 
	}
	final public boolean isnullYtdSales() 
	{
	  if (myRow.getColumnValue("ytd_sales")==null) return true;
	  else return false;
	}
	final public java.math.BigDecimal getCmCost() 
	{
	  return myRow.getBigDecimal("cm_cost");
	}
	final public void setCmCost(java.math.BigDecimal cmCost) 
	{ 
	  myRow.setBigDecimal("cm_cost",cmCost); 
	}
	final public boolean isnullCmCost() 
	{
	  if (myRow.getColumnValue("cm_cost")==null) return true;
	  else return false;
	}
	final public java.math.BigDecimal getYtdCost() 
	{
	  return myRow.getBigDecimal("ytd_cost");
	}
	final public void setYtdCost(java.math.BigDecimal ytdCost) 
	{ 
	  myRow.setBigDecimal("ytd_cost",ytdCost); 
	}
	final public boolean isnullYtdCost() 
	{
	  if (myRow.getColumnValue("ytd_cost")==null) return true;
	  else return false;
	}
	

	final public short getLocation() 
	{
	  return myRow.getshort("location");
	}
	final public void setLocation(short location) 
	{ 
	  myRow.setshort("location",location); 
	}
	/**
	 * The primitive overload always stores a value, while this Short overload goes through
	 * setShort and can store null.
	 */
	final public void setLocation(Short location) 
	{ 
	  myRow.setShort("location",location); 
	}
	final public boolean isnullLocation() 
	{
	  if (myRow.getColumnValue("location")==null) return true;
	  else return false;
	}
	final public boolean isInCreation() 
	{ 
	return myRow.isInCreation(); 
	}
	
	public boolean isPersistent() 
	{
	return myRow.isPersistent(); 
	}
	
	/**
	 * Both save and virtualSave call this first, so any check placed here runs before either
	 * write; as shown it checks nothing.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	final public void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	public static final void updateSales(Period period, int depot, String cust, InvoiceHireDetail det)
	{
		Hanal hire = null;
		// The cross-hire flag is Y only when the detail's plant ref equals 9, and N otherwise; the
		// plant ref must be non-null or equals throws.
		String xHire = "N";
		if(det.getPlantRef().equals("9"))
			xHire = "Y";
		
		try
		{
			HashMap key = new HashMap();
			key.put("period", period);
			key.put("cod", det.getMyPlantDesc().getCod());
			key.put("location", new Integer(depot));
			key.put("cust", cust);
			key.put("cross_hire", xHire);
			hire = Hanal.findbyPK(key);
		}
		catch(JDataNotFoundException jue)
		{
			// On a miss, a fresh row is built from the same five values so the save below inserts
			// it; its totals start at 0.00 from initialise.
			hire = new Hanal();
			hire.setPeriod(period.getDate());
			hire.setCod(det.getMyPlantDesc().getCod());
			hire.setLocation((short)depot);
			hire.setCust(cust);
			hire.setCrossHire(xHire);
		}
		// The detail's goods amount is added to both the month and year totals: cm_sales 200.00
		// plus goods 35.50 gives 235.50.
		hire.setCmSales(hire.getCmSales().add(det.getGoods()));
		hire.setYtdSales(hire.getYtdSales().add(det.getGoods()));
		
		try
		{
			hire.save();
		}
		catch(JDataUserException jue)
		{
			// Save failures are rethrown unchecked, so callers need not declare
			// JDataUserException.
			throw new JDataRuntimeException("Error updating hanal", jue);
		}
	}
	
	public static final void invoiceChanged(Period period, int depot, String cust, InvoiceHireDetail det)
	{
		Hanal hire = null;
		String xHire = "N";
		if(det.getPlantRef().equals("9"))
			xHire = "Y";
		
		try
		{
			HashMap key = new HashMap();
			key.put("period", period);
			key.put("cod", det.getMyPlantDesc().getCod());
			key.put("location", new Integer(depot));
			key.put("cust", cust);
			key.put("cross_hire", xHire);
			hire = Hanal.findbyPK(key);
		}
		catch(JDataNotFoundException jue)
		{
			hire = new Hanal();
			hire.setPeriod(period.getDate());
			hire.setCod(det.getMyPlantDesc().getCod());
			hire.setLocation((short)depot);
			hire.setCust(cust);
			hire.setCrossHire(xHire);
		}
		// Only the change in goods against the detail row's original goods value is posted: 150.00
		// against an original of 100.00 adds 50.00, and a drop to 80.00 adds -20.00.
		hire.setCmSales(hire.getCmSales().add(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		hire.setYtdSales(hire.getYtdSales().add(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		
		try
		{
			hire.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating hanal", jue);
		}
	}
	
	public static final void updateCreditSales(Period period, int depot, String cust, InvoiceHireDetail det)
	{
		Hanal hire = null;
		String xHire = "N";
		if(det.getPlantRef().equals("9"))
			xHire = "Y";
		
		try
		{
			HashMap key = new HashMap();
			key.put("period", period);
			key.put("cod", det.getMyPlantDesc().getCod());
			key.put("location", new Integer(depot));
			key.put("cust", cust);
			key.put("cross_hire", xHire);
			hire = Hanal.findbyPK(key);
		}
		catch(JDataNotFoundException jue)
		{
			hire = new Hanal();
			hire.setPeriod(period.getDate());
			hire.setCod(det.getMyPlantDesc().getCod());
			hire.setLocation((short)depot);
			hire.setCust(cust);
			hire.setCrossHire(xHire);
		}
		// Credit lines reduce the totals, so a new row goes negative: 0.00 minus 40.00 leaves
		// -40.00 in both columns.
		hire.setCmSales(hire.getCmSales().subtract(det.getGoods()));
		hire.setYtdSales(hire.getYtdSales().subtract(det.getGoods()));
		
		try
		{
			hire.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
	}

	public static final void creditNoteChanged(Period period, int depot, String cust, InvoiceHireDetail det)
	{
		Hanal hire = null;
		String xHire = "N";
		if(det.getPlantRef().equals("9"))
			xHire = "Y";
		
		try
		{
			HashMap key = new HashMap();
			key.put("period", period);
			key.put("cod", det.getMyPlantDesc().getCod());
			key.put("location", new Integer(depot));
			key.put("cust", cust);
			key.put("cross_hire", xHire);
			hire = Hanal.findbyPK(key);
		}
		catch(JDataNotFoundException jue)
		{
			hire = new Hanal();
			hire.setPeriod(period.getDate());
			hire.setCod(det.getMyPlantDesc().getCod());
			hire.setLocation((short)depot);
			hire.setCust(cust);
			hire.setCrossHire(xHire);
		}
		// Here the change in goods is subtracted, the mirror of invoiceChanged: a credit line
		// edited from 100.00 to 150.00 lowers both totals by a further 50.00.
		hire.setCmSales(hire.getCmSales().subtract(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		hire.setYtdSales(hire.getYtdSales().subtract(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		
		try
		{
			hire.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
	}
}
