package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.InvoiceProductDetail;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Sales analysis row for the sitesa table.
 */
public class SiteProductAnalysis implements BusinessObject 
{
	// This is an EntityTable type reference to the table that we defined
	// in our database.  This will be used to create JData Rows etc.
	private static EntityTable thisTable;
	static 
	{
		// Setup the data foir this table, get the Jdata object factory going
		String[] keys = {"product","cod","period","site","depot"};
		// The key has five columns. Every one of product, cod, period, site and depot is needed to
		// name a single row, so findbyPK takes a HashMap.
		thisTable = new EntityTable("sitesa",SiteProductAnalysis.class,keys);
	}
	
	// This is the Jdata row that most methods refer to.
	private JDataRow myRow = null;

	//
	// Don't touch the Constructors, just let them or unless doing major work
	// MUST HAVE ONE THAT TAKES A JDataRow
	//
	public SiteProductAnalysis()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new. updateSales() relies on this when it saves a row it has just
		// built.
		this.myRow.setInCreation(true);
		
		//  set up anything else here
		initialise();
	}
	public SiteProductAnalysis(JDataRow row)
	{
		// The in-creation flag is left as the given row has it.
		myRow = row;
	}
	//------------------Constructors End--------------------
	
	private void initialise()
	{
	}


	//------------------EntityTable Functions ------------
	public final static SiteProductAnalysis findbyPK(HashMap args)
	{
		return (SiteProductAnalysis) thisTable.loadbyPK(args);
	}

	public static SiteProductAnalysis findbyHashMap(HashMap argHash, String addtWhereClause)
	{
		return ((SiteProductAnalysis)thisTable.loadbyHashMap(argHash, addtWhereClause));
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
	/**
	 * CAUTION: this should only be used when comparing to undeleted, non-new entties
	 */
	public boolean equals(Object arg1) 
	{
		return myRow.equals(arg1);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	// cancel should just call revert, or setDeleted if inCreation
	public final void cancel()
	{
		// A new row has nothing to revert to, so it is marked deleted instead.
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	// virtualSave is DODGE save, it is everything but the database save.
	// so it checks the data is ready, sets the row operation to not inCreation,
	// makes a snapshot and returns, done.
	// for special behaviour to data check one should edit readyToSave()
	public final void virtualSave() throws JDataUserException 
	{
		// Vetting runs before the flag is cleared. If it throws, the row stays in creation and has
		// no snapshot.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final String getProduct()
	{
		return myRow.getString( "product" );
	}
	public final void setProduct( String argVal  )
	{
		myRow.setString( "product", argVal );
	}
	public final boolean isnullProduct()
	{
		if(myRow.getColumnValue("product") == null)
			return true;
		return false;
	}
	public final String getCod()
	{
		return myRow.getString( "cod" );
	}
	public final void setCod( String argVal  )
	{
		myRow.setString( "cod", argVal );
	}
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}
	public final Date getPeriod()
	{
		return myRow.getDate( "period" );
	}
	public final void setPeriod( Date argVal  )
	{
		myRow.setDate( "period", argVal );
	}
	public final boolean isnullPeriod()
	{
		if(myRow.getColumnValue("period") == null)
			return true;
		return false;
	}
	public final short getSite()
	{
		return myRow.getshort( "site" );
	}
	public final void setSite( short argVal  )
	{
		myRow.setshort( "site", argVal );
	}
	public final void setSite( Short argVal  )
	{
		myRow.setShort( "site", argVal );
	}
	public final boolean isnullSite()
	{
		if(myRow.getColumnValue("site") == null)
			return true;
		return false;
	}
	public final short getDepot()
	{
		return myRow.getshort( "depot" );
	}
	public final void setDepot( short argVal  )
	{
		myRow.setshort( "depot", argVal );
	}
	public final void setDepot( Short argVal  )
	{
		myRow.setShort( "depot", argVal );
	}
	public final boolean isnullDepot()
	{
		if(myRow.getColumnValue("depot") == null)
			return true;
		return false;
	}
	public final int getQty()
	{
		return myRow.getInt( "qty" );
	}
	public final void setQty( int argVal  )
	{
		myRow.setInt( "qty", argVal );
	}
	public final void setQty( Integer argVal  )
	{
		myRow.setInteger( "qty", argVal );
	}
	public final boolean isnullQty()
	{
		if(myRow.getColumnValue("qty") == null)
			return true;
		return false;
	}
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal( "goods" );
	}
	public final void setGoods( BigDecimal argVal  )
	{
		myRow.setBigDecimal( "goods", argVal );
	}
	public final boolean isnullGoods()
	{
		if(myRow.getColumnValue("goods") == null)
			return true;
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
		//
		// This is where the programmer can hand write some data preparation 
		// and vetting.  The row will save exactly after this method so make
		// sure data is 100% correct.  You can throw a JDataUserExecption and
		// I will be very happy.
		//
	}

	public final void save() throws JDataUserException 
	{
		readyToSave();
		myRow.save();
		
		//
		// 
		// anything else that must happen after this becomes persistent
		//
	}
	
	public String toString()
	{
		return myRow.toString();
	}

	//------- func ---- updateSales -----
	//------------------------------------------------------------------// 
	// Adds the goods of an invoice line to the site analysis row,
	// creating the row if none is found.
	public static void updateSales(Ihead head, InvoiceProductDetail detail)
	{
		SiteProductAnalysis spa = null;
		try{
		HashMap key = new HashMap();
		key.put("period"			, head.getPeriod());
		key.put("product"			, detail.getProduct());
		key.put("depot"				, new Integer(detail.getLocation()));
		key.put("cod"				, detail.getCust());
		key.put("site"				, new Integer(head.getSite()));
		
			// The map is built inside the try, so only a JDataNotFoundException from this lookup
			// sends control to the new-row branch.
			spa = SiteProductAnalysis.findbyPK(key);
		}catch(JDataNotFoundException e){
			// With no existing row, a new one is started from the invoice head and line. Once
			// saved, later invoice lines can add to it.
			spa = new SiteProductAnalysis();
			spa.setPeriod(head.getPeriod());
			spa.setProduct(detail.getProduct());
			// The narrowing cast keeps only the low 16 bits. For example, a location of 40000 is
			// stored as -25536.
			spa.setDepot((short)detail.getLocation());
			spa.setCod(detail.getCust());
			spa.setSite((short)head.getSite());
			spa.setGoods(new BigDecimal(0));
			spa.setQty(0);
		}

		// The line's goods are added to the running total. For example, a row holding 100.00 plus
		// a line of 25.50 ends at 125.50.
		spa.setGoods(spa.getGoods().add(detail.getGoods()));

		int qtyAmount = detail.getQty().intValue();
		spa.setQty(spa.getQty() + qtyAmount);

		try{
			// JDataUserException is rethrown as a runtime exception, so callers need no checked
			// handler.
			spa.save();
		}catch(JDataUserException e){
			throw new JDataRuntimeException("Error updating sitasa" , e);
		}
	}



}
