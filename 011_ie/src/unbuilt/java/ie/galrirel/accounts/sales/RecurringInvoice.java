/*
 * Wraps one row of the "support" table as a recurring invoice for a customer and depot, with child
 * RecurringInvoiceDetail rows linked through their support_ser column. Field values live in a
 * JDataRow; details are loaded lazily, and save() writes the row and its details in one named
 * transaction, deleting the details when the parent is deleted. postInvoice() turns the stored
 * details into a new Ihead with one InvoiceProductDetail per detail row. Dirty changes from the
 * row and from adding or deleting details pass through nowDirty to one registered observer.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RecurringInvoice implements BusinessObject, ie.galrirel.JData.DirtyObservable, ie.galrirel.JData.DirtyObserver
{
	/**
	 * Shared by every instance and built once in the static block: it maps this class to "support"
	 * with primary key "ser" and holds the detail relationship and the lookup columns that
	 * invoiceListTM adds.
	 */
	private static EntityTable thisTable;

	/**
	 * Holds every column value; each getter and setter reads or writes this row.
	 */
	private JDataRow myRow = null;

	/**
	 * Filled by getCustomer on its first successful lookup and returned as is on later calls.
	 */
	private Customer mycust = null;

	/**
	 * Null means the details have not been loaded yet; save() and saveDetails() then leave details
	 * alone, and getDetails() loads them on first use.
	 */
	private List details = null;

	/**
	 * Only one observer is kept; a second addDirtyObserver call replaces the first.
	 */
	private DirtyObserver dirtyobs = null;

	/**
	 * The dirty state last passed on, so nowDirty forwards only real changes.
	 */
	private boolean isDirty = false;


	static
	{
		String[] pks = { "ser" };
		Class c = RecurringInvoice.class;

		thisTable = new EntityTable( "support", c, pks );

		// Relationship to the child details
		HashMap fkmap = new HashMap();
		// The parent's "ser" matches the child's "support_ser"; getDetails loads children through
		// this mapping.
		fkmap.put( "ser", "support_ser" );
		thisTable.addRelationship( RecurringInvoiceDetail.class, fkmap, null );

	}


	public RecurringInvoice()
	{
		// A new record is flagged as in creation, so cancel() deletes it rather than reverting it.
		// It also starts with an empty detail list, so no query runs for it.
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}


	/**
	 * Wraps an existing row and leaves details null, so they are loaded on first use.
	 */
	public RecurringInvoice( JDataRow row )
	{
		myRow = row;
	}


	private void initialise()
	{
		details = new Vector();	// initially empty

	}


	public final static RecurringInvoice findbyPK( Integer key )
	{
		return (RecurringInvoice) thisTable.loadbyPK( key );
	}


	public static RecurringInvoice findbyHashMap( HashMap key, String mappedstatement )
	{
		return (RecurringInvoice) thisTable.loadbyHashMap( key, mappedstatement );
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




	public void setRow( JDataRow row )
	{
		myRow = row;
	}


	public JDataRow getRow()
	{
		return ( this.myRow );
	}


	static public EntityTable getET()
	{
		return thisTable;
	}


	public boolean equals( Object o )
	{
		return myRow.equals( o );
	}


	public void revert()
	{
		myRow.revert();
	}


	/**
	 * A record still in creation is marked deleted; an existing record has its row reverted
	 * instead.
	 */
	public final void cancel()
	{
		if( isInCreation() )
			setDeleted();
		else
			revert();
	}


	/**
	 * Checks depot and customer, then clears the in-creation flag and snapshots the row, with no
	 * database write.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation( false );
		myRow.snapShot();
	}





	public final String getDescription1()
	{
		return myRow.getString( "description_1" );
	}

	public final void setDescription1( String i )
	{
		myRow.setString( "description_1", i );
	}


	public final boolean isnullDescription1()
	{
		if( myRow.getColumnValue( "description_1" ) == null )
			return true;
		else
			return false;
	}



	public final String getCust()
	{
		return myRow.getString( "cust" );
	}

	public final void setCust( String i )
	{
		myRow.setString( "cust", i );
	}


	public final boolean isnullCust()
	{
		if( myRow.getColumnValue( "cust" ) == null )
			return true;
		else
			return false;
	}



	public final short getMths()
	{
		return myRow.getshort( "mths" );
	}

	public final void setMths( short i )
	{
		myRow.setshort( "mths", i );
	}


	/**
	 * The Short form accepts null, which setCustomer(null) uses to clear the depot.
	 */
	public final void setMths( Short i )
	{
		myRow.setShort( "mths", i );
	}


	public final boolean isnullMths()
	{
		if( myRow.getColumnValue( "mths" ) == null )
			return true;
		else
			return false;
	}



	public final Date getNextDate()
	{
		return myRow.getDate( "next_date" );
	}

	public final void setNextDate( Date i )
	{
		myRow.setDate( "next_date", i );
	}

	public final boolean isnullNextDate()
	{
		if( myRow.getColumnValue( "next_date" ) == null )
			return true;
		else
			return false;
	}



	public final short getDepot()
	{
		return myRow.getshort( "depot" );
	}

	public final void setDepot( short i )
	{
		myRow.setshort( "depot", i );
	}

	public final void setDepot( Short i )
	{
		myRow.setShort( "depot", i );
	}


	public final boolean isnullDepot()
	{
		if( myRow.getColumnValue( "depot" ) == null )
			return true;
		else
			return false;
	}



	public final String getDescription2()
	{
		return myRow.getString( "description_2" );
	}

	public final void setDescription2( String i )
	{
		myRow.setString( "description_2", i );
	}


	public final boolean isnullDescription2()
	{
		if( myRow.getColumnValue( "description_2" ) == null )
			return true;
		else
			return false;
	}



	public final int getSer()
	{
		return myRow.getInt( "ser" );
	}


	public final boolean isInCreation()
	{
		return ( myRow.isInCreation() );
	}


	public boolean isPersistent()
	{
		return ( myRow.isPersistent() );
	}


	/**
	 * Null clears only depot and customer. A customer also fills the cust_nam and depot_desc
	 * lookup columns, so list columns show without a reload.
	 */
	public final void setCustomer( Customer cust )
	{
		if( cust == null )
		{
			this.setDepot( (Short) null );
			this.setCust( null );
		}

		else
		{
			this.setDepot( cust.getDepot() );
			this.setCust( cust.getCod() );
			this.setCustName( cust.getName() );
			this.setDepotDesc( ie.galrirel.accounts.common.Depot.getDescription( new Short( cust.getDepot() ) ) );
		}
	}



	private final void readyToSave()
		throws JDataUserException
	{
		// A depot of 0 and an empty customer code count as unset.
		if( this.getDepot() == 0 )
		{
			throw new JDataRuntimeException( "You Must set a Depot" );
		}

		if( this.getCust().equals( "" ) )
		{
			throw new JDataRuntimeException( "You Must set a Customer" );
		}

	}



	private final void saveDetails()
		throws JDataUserException
	{
		// List is null if they have not been selected by the TM
		if( details == null )
			return;

		Iterator it = details.iterator();
		RecurringInvoiceDetail detail;

		while( it.hasNext() )
		{
			detail = ( (RecurringInvoiceDetail) it.next() );

			// We must copy the Ser of the parent to the child
			if( !detail.isPersistent() && !detail.isDeleted() )
			{
				// Only new, undeleted details get this invoice's ser; save() calls this after
				// myRow.save().
				detail.setSupportSer( this.getSer() );
			}

			// A deleted detail leaves the list but is still saved, so its deletion reaches the
			// database.
			if( detail.isDeleted() )
				it.remove();

			detail.save();
		}
	}



	public final void save()
		throws JDataUserException
	{
		readyToSave();

		boolean success = false;
		// Any Throwable below leaves success false, so the transaction is rolled back and the
		// error is rethrown wrapped.
		DBConnection.startTransaction( "SAVE_RECURRINGINVOICE" );

		try
		{
			// If this object has been deleted, the children items
			// are deleted along with it.

			if( this.isDeleted() && this.details != null )
			{
				Iterator it = this.details.iterator();
				RecurringInvoiceDetail detail;

				while( it.hasNext() )
				{
					detail = ( RecurringInvoiceDetail ) it.next();
					detail.setDeleted();
				}
			}

			myRow.save();
			saveDetails();
			// Clean only after the row and its details are both saved; the observer is then told
			// false.
			isDirty = false;
			notifyObservers( false );
			success = true;
		}
		catch( Throwable t )
		{
			throw new JDataRuntimeException( "Error Saving RecurringInvoice [ROLLBACK]", t );
		}
		finally
		{
			DBConnection.commitOrRollback( "SAVE_RECURRINGINVOICE", success );
		}
	}



	public String toString()
	{
		return myRow.toString();
	}

	public final Customer getCustomer()
	{
		if( mycust != null )
			return this.mycust;
		try
		{
			// With depot 0 or an empty customer there is nothing to look up; a lookup that finds
			// nothing returns null and caches nothing.
			if( getDepot() != 0	&& !getCust().equals( "" ) )
			{
				mycust = Customer.findbyLocationCust( getDepot(), getCust() );
			}
			else
			{
				// Should be nothing to find.
				mycust = null;
			}
			return mycust;
		}
		catch( JDataNotFoundException e )
		{
			return null;
		}
	}


	public final static DCSTableModel invoiceListTM()
	{
		// The list query and its two lookup columns are registered only once; later calls reuse
		// them.
		if( !MappedStatement.isRegisteredMS( "support.GET_SUPPORT_LIST" ) )
		{
			String sql = "SELECT S.*, C.nam AS cust_nam, D.descr AS depot_desc from support S, cust C, depot D " +
					" where S.depot = C.depot and S.cust = C.cod and D.cod = S.depot " +
					"order by S.next_date, C.nam";


			MappedStatement.registerMS( "support.GET_SUPPORT_LIST", sql );

			thisTable.addLookupCol( "cust_nam" );
			thisTable.addLookupCol( "depot_desc" );
		}

		MappedStatement.getRegisteredMS( "support.GET_SUPPORT_LIST" );

		// Entries starting with <M> name methods of this class, and the rest are column names;
		// heads pair with cols by position.
		String[] cols = { "<M>getExclude", "<M>getIcon", "ser", "<M>getDepotDesc", "<M>getCustName", "<M>getDesc", "next_date", "mths" };
		String[] heads = {"Exclude", "Overdue", "Reference", "Depot", "Customer", "Description", "Date", "Months"};

		List all = thisTable.buildList( null, "support.GET_SUPPORT_LIST" );

		return Helper.buildTM( all, cols, heads, getET() );
	}

	/**
	 * Create a new Ihead and Idetail lines for this support invoice
	 */
	public final void postInvoice()
	{
// Create new invoice header for this customer
// Load the depots current invoice number
// Set it on this invoice
// Copy all relevant header details
// Save it

		Ihead header = new Ihead();

		header.setAcLocation( this.getDepot() );
		header.setCust( this.getCust() );
		// The invoice number comes from the depot that is logged in, not from this invoice's
		// depot.
		header.setRef( ie.galrirel.accounts.common.Depot.getNextInvoiceNumber( (short) SystemInfo.DEPOT_LOGGED_IN ) );
		header.setDelivery1( this.getDescription1() );
		header.setDelivery2( this.getDescription2() );

		try
		{
			// The header is saved before any detail line is created from it.
			header.save();
		}

		catch( JDataUserException jue )
		{
			throw new JDataRuntimeException( "Error posting recurring invoice header", jue );
		}

		// For each detail load, create new detail
		// Save it

		if( !MappedStatement.isRegisteredMS( "support.GET_DETAILS" ) )
		{
			String sql = "SELECT * from support_detail where support_ser = :Header ";
			MappedStatement.registerMS( "support.GET_DETAILS", sql );
		}

		MappedStatement ms = MappedStatement.getRegisteredMS( "support.GET_DETAILS" );

		ms.setObject( "Header", new Integer( this.getSer() ), 0 );

		java.sql.ResultSet rs = Helper.executeQueryWithHold( ms );

		// Lines are numbered 1, 2, 3 in the order the query returns the details.
		short line = 0;

		try
		{
			while( rs.next() )
			{

				InvoiceProductDetail det = new InvoiceProductDetail( header );

				line++;
				det.setLineNumber( line );

				// Qty always set to 1.00	
				det.setQty( new BigDecimal( "1.00" ) );

				// Quantity is fixed at 1, so price and goods both take the detail's amount.
				det.setPrice( rs.getBigDecimal( "amount" ) );

				ProductType pt = ProductType.findbyPK( rs.getInt( "product" ) );

				det.setCost( pt.getCurrCostPrice() );

				det.setGoods( rs.getBigDecimal( "amount" ) );

				det.setVcode( (short) rs.getInt( "vcode" ) );

				java.math.BigDecimal rate = ie.galrirel.accounts.common.Vat.findbyPK( (short) det.getVcode() ).getRate();
				det.setVrate( rate );

				// Percentage VAT rounded half up, keeping the scale of goods times rate: goods
				// 100.00 at rate 21.00 gives 2100.0000 / 100.00 = 21.0000.
				java.math.BigDecimal vat = det.getGoods().multiply( rate ).divide( new java.math.BigDecimal( "100.00" ), 4 );

				det.setVat( vat );

				det.setNominal( rs.getString( "nominal" ) );

				det.setProductType( rs.getInt( "product" ) );

				// The stored product code is found through the product type's product.
				det.setProduct( ie.galrirel.accounts.stock.Product.findbyPK( pt.getProduct() ).getCod() );
				det.save();
			}
		}

		catch( SQLException sex )
		{
			throw new JDataRuntimeException( "Error getting recurring invoice details", sex );
		}

		catch( JDataUserException jue )
		{
			throw new JDataRuntimeException( "Error saving recurring invoice detail", jue );
		}

		finally
		{
			try
			{
				// The cursor is closed whether the loop ends normally or by an error.
				rs.close();
			}
			catch( SQLException closeEx )
			{
				// Nothing more can be done if the cursor will not close.
			}
		}
	}


	// Return a TM for the detail page
	public DCSTableModel getRecurringInvoiceDetailTableModel()
	{
		List thedetails = this.getDetails(); // list of RecurringInvoiceDetail type

		String[] cols =	{ "<M>descProductType", "amount" };

		String[] heads = { "Product", "Amount" };

		return ( Helper.buildTM( thedetails, cols, heads, RecurringInvoiceDetail.getET() ) );
	}


	public List getDetails()
	{
		if( details == null )
			this.details = myRow.getRelations( RecurringInvoiceDetail.class );

		return details;
	}
	
	public void addDetail( RecurringInvoiceDetail detail )
	{
		// Goes through this object's own nowDirty, so the observer hears only a change from clean
		// to dirty.
		getDetails().add( detail );
		nowDirty( this, true );
	}
	
	public void deleteDetail( RecurringInvoiceDetail detail )
	{
		// The detail is only flagged here; it stays in the list until saveDetails drops it.
		detail.setDeleted();
		nowDirty( this, true );
	}

	public Boolean getExclude(){ return Boolean.FALSE; }

	public boolean isOverdue()
	{
		// Overdue when the next date is on or before the operating date: a next date of the 1st
		// against an operating date of the 1st gives 0, which counts.
		int compare = this.getNextDate().compareTo( ie.galrirel.accounts.common.SystemInfo.getOperatingDate() );

		return ( compare <= 0 );
	}


	public javax.swing.ImageIcon getIcon()
	{
		javax.swing.ImageIcon myIcon = null;

		// Same test as isOverdue; an icon is loaded only when the invoice is due.
		int compare = this.getNextDate().compareTo( ie.galrirel.accounts.common.SystemInfo.getOperatingDate() );

		if( compare <= 0 )
			myIcon = new javax.swing.ImageIcon( this.getClass().getResource( "/ie/galrirel/icons/16x16/shadow/refresh.png" ) );

		return myIcon;
	}


	public String getCustName()
	{
		return ( (String) myRow.getLookupCol( "cust_nam" ) ).trim();
	}


	public void setCustName( String name )
	{
		myRow.setLookupCol( "cust_nam", name );
	}


	public String getDepotDesc()
	{
		return ( (String) myRow.getLookupCol( "depot_desc" ) ).toString();
	}


	public void setDepotDesc( String desc )
	{
		myRow.setLookupCol( "depot_desc", desc );
	}


	public String getDesc()
	{
		return this.getDescription1() + " " + this.getDescription2();
	}


	// --- Dirty Checking ---
	public void addDirtyObserver( ie.galrirel.JData.DirtyObserver observer )
	{
System.out.println( "RecuriingInvoice is now being Observed Dirty is now " + this.isDirty );
		dirtyobs = observer;
		// Registers this object with the row, so row changes reach the outside observer through
		// nowDirty.
		myRow.addDirtyObserver( this );
	}


	public void removeDirtyObserver( ie.galrirel.JData.DirtyObserver observer )
	{
		dirtyobs = null;
		myRow.removeDirtyObserver( this );
	}


	private void notifyObservers( boolean dirty )
	{
		if( dirtyobs != null )
			dirtyobs.nowDirty( this, dirty );
	}


	public void nowDirty( Object O, boolean dirty )
	{
System.out.println( "Recurring Invoice nowDirty(" + dirty + ") isDirty is currently" + this.isDirty );
		// Only changes are passed on: a second nowDirty(true) while already dirty notifies no one.
		if(isDirty != dirty)
		{
			isDirty = dirty;
System.out.println( "RecurringInvoice Notifying Observers Dirty :" + isDirty );
			notifyObservers( dirty );
		}
	}


}
