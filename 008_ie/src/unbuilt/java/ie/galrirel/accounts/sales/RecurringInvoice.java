/*
 * Wraps one row of the "support" table as a recurring invoice template, together with its detail
 * rows linked through their support_ser column. Column values are read and written through the
 * JDataRow, and customer name and depot description are kept as lookup columns. save checks depot
 * and customer, then saves the row and its details in one named transaction, deleting details
 * along with a deleted header. postInvoice turns the template into a real invoice header with one
 * line per stored detail. The object observes its own row and passes changes in its dirty state on
 * to a single registered observer.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.DirtyObservable;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class RecurringInvoice implements BusinessObject, DirtyObservable,DirtyObserver
{
	
	private static EntityTable thisTable;
	
	/**
	 * The key is "ser", and the relationship maps it to the detail table's support_ser, which is
	 * what getRelations uses in getDetails.
	 */
	static
	{
		String[] pks = {"ser"};
		Class c = RecurringInvoice.class;
		thisTable = new EntityTable("support",c,pks);

		// Add the Relationship
		HashMap fkmap = new HashMap();
		fkmap.put("ser", "support_ser");
		thisTable.addRelationship(RecurringInvoiceDetail.class, fkmap, null);

	}

	private JDataRow myRow = null;
	private Customer mycust = null;
	
	/**
	 * Null means the details have not been loaded yet; getDetails fills it from the row relations
	 * on first use.
	 */
	private List details = null;
	

	/**
	 * store instance of what is observing this
	 */
	private DirtyObserver dirtyobs = null;
	/**
	 * Reflects the logical dirty state of this class if either
	 * myRow or its details are dirty then this = dirty.
	 */
	private boolean isDirty = false;
	

	public RecurringInvoice()
	{
		// A new row is flagged in creation and given an empty detail list, so getDetails never
		// queries relations for a row that is not yet stored.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public RecurringInvoice(JDataRow dr)
	{
		// Details stay null here, so they are loaded lazily from this row.
		myRow = dr;
	}
	
	private void initialise()
	{
		details = new Vector();
	}
	
	public final static RecurringInvoice findbyPK(java.lang.Integer key)
	{
		return (RecurringInvoice)thisTable.loadbyPK(key);
	}
	
	public static RecurringInvoice findbyHashMap(HashMap key, String mappedstatement)
	{
		return (RecurringInvoice)thisTable.loadbyHashMap(key, mappedstatement);
	}

	
	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	@Override
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}

	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * This will either setDeleted, if the object is new, or revert the object
	 * if it is persistent.
	 */

	public final void cancel()
	{
		// New objects are flagged deleted, while stored ones go back to their earlier values.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * This will set the InCreation flag to false.
	 * ONLY SAVE THIS OBJECT WHEN LOOKUP is OK
	 */

	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Once in creation is cleared, a later cancel reverts to this snapshot instead of deleting
		// the object.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	
	public final String getDescription1()
	{
		return (String)myRow.getString("description_1");
	}
	
	public final void setDescription1( String i)
	{
		myRow.setString("description_1", i);
	}

	public final boolean isnullDescription1()
	{
		if( myRow.getColumnValue("description_1") == null)
			return true;
		else
			return false;
	}
	public final String getCust()
	{
		return (String)myRow.getString("cust");
	}
	
	public final void setCust( String i)
	{
		myRow.setString("cust", i);
	}

	public final boolean isnullCust()
	{
		if( myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}
	public final short getMths()
	{
		return (short)myRow.getshort("mths");
	}
	
	public final void setMths( short i)
	{
		myRow.setshort("mths", i);
	}
	
	public final void setMths( Short i)
	{
		myRow.setShort("mths", i);
	}

	public final boolean isnullMths()
	{
		if( myRow.getColumnValue("mths") == null)
			return true;
		else
			return false;
	}
	public final Date getNextDate()
	{
		return (Date)myRow.getDate("next_date");
	}
	
	public final void setNextDate( Date i)
	{
		myRow.setDate("next_date", i);
	}

	public final boolean isnullNextDate()
	{
		if( myRow.getColumnValue("next_date") == null)
			return true;
		else
			return false;
	}
	public final short getDepot()
	{
		return (short)myRow.getshort("depot");
	}
	
	public final void setDepot( short i)
	{
		myRow.setshort("depot", i);
	}
	
	public final void setDepot( Short i)
	{
		myRow.setShort("depot", i);
	}

	public final boolean isnullDepot()
	{
		if( myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}
	public final String getDescription2()
	{
		return (String)myRow.getString("description_2");
	}
	
	public final void setDescription2( String i)
	{
		myRow.setString("description_2", i);
	}

	public final boolean isnullDescription2()
	{
		if( myRow.getColumnValue("description_2") == null)
			return true;
		else
			return false;
	}
	public final int getSer()
	{
		return (int)myRow.getInt("ser");
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}



	public final void setCustomer(Customer cust)
	{
		if(cust == null)
		{
			// A null customer clears only depot and code, and the lookup name and description keep
			// their old values.
			setDepot((Short)null);
			setCust(null);
		}
		else
		{
			setDepot(cust.getDepot());
			setCust(cust.getCod());
			// The lookup columns are filled here so list getters such as getCustName work without
			// a reload.
			setCustName(cust.getName());
			this.setDepotDesc(Depot.getDescription(new Short(cust.getDepot())));
		}
				
	}

	private final void readyToSave() throws JDataUserException
	{
		// Depot 0 counts as unset, and an empty customer code is rejected.
		if(getDepot()==0 )
		{
			throw new JDataRuntimeException( "You Must set a Depot" );
		}
		if(getCust().equals("") )
		{
			throw new JDataRuntimeException( "You Must set a Customer" );
		}
	}
	
	
	/**
	 * Called from save after the header row is saved.
	 */
	private final void saveDetails() throws JDataUserException
	{
		if( details == null )
			return;
		
		Iterator it = details.iterator();
		while( it.hasNext() )
		{
			RecurringInvoiceDetail detail = (RecurringInvoiceDetail)it.next();
			// New, live details are given the header's ser as their support_ser.
			if( !detail.isPersistent() && !detail.isDeleted())
			{
				detail.setSupportSer(getSer());
			}
			if( detail.isDeleted() )
			{
				// Deleted details leave the list but are still saved below, so the delete reaches
				// the database.
				it.remove();
			}
			
			detail.save();
		}
	}
	
	@Override
	public final void save() throws JDataUserException
	{
		// Validation runs before the transaction starts, so a failure here starts no transaction.
		readyToSave();
		DBConnection.startTransaction("SAVE_RECURRINGINVOICE");
		try
		{
			// Deleting the invoice marks every detail deleted too. Details that were never
			// loaded are loaded first.
			if( isDeleted() )
			{
				// getDetails loads any unloaded details first, so stored details are also marked
				// deleted with the header.
				Iterator it = getDetails().iterator();
				while( it.hasNext() )
				{
					RecurringInvoiceDetail detail = (RecurringInvoiceDetail)it.next();
					detail.setDeleted();
				}
			}
			myRow.save();
			saveDetails();
			
			DBConnection.commit("SAVE_RECURRINGINVOICE");
			isDirty = false;
			// The observer is told the object is clean even if it already was.
			notifyObservers(false);
	
		}
		catch(Throwable t)
		{
			// Any Throwable, including runtime errors from details, rolls back the named
			// transaction and is rethrown wrapped.
			DBConnection.rollback("SAVE_RECURRINGINVOICE");
			throw new JDataRuntimeException("Error Saving RecurringInvoice [ROLLBACK]", t);
		}

	}

	@Override
	public String toString()
	{
		return myRow.toString(); 
	}

	public final Customer getCustomer()
	{
		if( mycust != null)
		{
			return mycust;
		}
		else
		{
			try
			{
				// Depot 0 or an empty code gives null. A not-found lookup also returns null, and
				// only a found customer is cached.
				if( getDepot() == 0 || getCust().equals(""))
				{
					mycust = null;
				}
				else
				{
					mycust = Customer.findbyLocationCust(getDepot(), getCust());
				}
					
				return mycust;
			}
			catch(JDataNotFoundException e)
			{
				return null;
			}
		}
	}
	
	
	public static final DCSTableModel invoiceListTM()
	{
		// The statement is registered once. Registering it also adds the cust_nam and depot_desc
		// lookup columns, so each listed row carries the joined customer name and depot
		// description.
		if(!MappedStatement.isRegisteredMS("support.GET_SUPPORT_LIST"))
		{
			String sql = "SELECT S.*, C.nam AS cust_nam, D.descr AS depot_desc from support S, cust C, depot D " + 
						" where S.depot = C.depot and S.cust = C.cod and D.cod = S.depot order by S.next_date, C.nam";
				
			MappedStatement.registerMS("support.GET_SUPPORT_LIST", sql);
			thisTable.addLookupCol("cust_nam");
			thisTable.addLookupCol("depot_desc");
		}
		
		MappedStatement.getRegisteredMS("support.GET_SUPPORT_LIST");

		// Entries marked <M> match methods of this class (getExclude, getIcon, getDepotDesc,
		// getCustName, getDesc). Rows come ordered by next date and then customer name.
		String[] cols = { "<M>getExclude", "<M>getIcon", "ser", "<M>getDepotDesc", "<M>getCustName", "<M>getDesc", "next_date", "mths" };
		String[] heads = { "Exclude", "Overdue", "Reference", "Depot", "Customer", "Description", "Date", "Months" };
		List all = thisTable.buildList(null, "support.GET_SUPPORT_LIST" );
		return Helper.buildTM(all, cols, heads, getET());
		
		}

	public final void postInvoice()
	{
		//Create a new Header -------------------------------------------------------------------------------------------------
		Ihead header = new Ihead();
		header.setAcLocation(getDepot());
		header.setCust(getCust());
		// The invoice number comes from the logged-in depot, not from this invoice's depot.
		header.setRef(Depot.getNextInvoiceNumber((short)SystemInfo.DEPOT_LOGGED_IN));
		header.setDelivery1(getDescription1());
		header.setDelivery2(this.getDescription2());
		try
		{
			// The header is saved on its own, and the detail lines are saved one by one
			// afterwards.
			header.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error posting recurring invoice header", jue);
		}
		
		//Create the details --------------------------------------------------------------------------------------------------
		if(!MappedStatement.isRegisteredMS("support.GET_DETAILS"))
		{
			String sql = "SELECT * from support_detail where support_ser = :Header ";
			MappedStatement.registerMS("support.GET_DETAILS", sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("support.GET_DETAILS");
		ms.setObject("Header", new Integer(getSer()), 0);

		ResultSet rs = Helper.executeQueryWithHold(ms);
		// The counter goes up before use, so the first line is number 1.
		short line = 0;

		try
		{
			while(rs.next())
			{
				InvoiceProductDetail det = new InvoiceProductDetail(header);
				line++;
				det.setLineNumber(line);
				det.setQty(new BigDecimal("1.00"));
				det.setPrice(rs.getBigDecimal("amount"));
				ProductType pt = ProductType.findbyPK(rs.getInt("product"));
				det.setCost(pt.getCurrCostPrice());
				det.setGoods(rs.getBigDecimal("amount"));
				det.setVcode((short) rs.getInt("vcode"));
				BigDecimal rate = Vat.findbyPK((short)det.getVcode()).getRate();
				det.setVrate(rate);
				// The 4 passed to divide is the rounding mode (half up), and the result keeps the
				// scale of the product. For example, 150.00 × 23.00 = 3450.0000, and dividing by
				// 100.00 gives 34.5000.
				BigDecimal vat = det.getGoods().multiply(rate)
				.divide(new BigDecimal("100.00"), 4);
				det.setVat(vat);
				det.setNominal(rs.getString("nominal"));
				det.setProductType(rs.getInt("product"));
				det.setProduct(Product.findbyPK(pt.getProduct()).getCod());
				det.save();
			}

		}
		catch(SQLException sex)
		{
			throw new JDataRuntimeException("Error getting recurring invoice details", sex);
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("Error saving recurring invoice detail", jue);
		}

	}
	
	public DCSTableModel getRecurringInvoiceDetailTableModel()
	{
		List thedetails = getDetails();
		String[] cols = { "<M>descProductType", "amount" };
		String[] heads = { "Product", "Amount" };
		return Helper.buildTM(thedetails, cols, heads, RecurringInvoiceDetail.getET());
	}

	
	/**
	 * Returns the details, loading them from the row's relations if needed.
	 * @return
	 */
	public List getDetails()
	{
		if(details == null)
		{
			// The row relations come from the support_ser mapping set up in the static block.
			details = myRow.getRelations(RecurringInvoiceDetail.class);
		}
		return details;
	}
	
	/**
	 * Adds the detail to list
	 * @param detail
	 */
	public void addDetail(RecurringInvoiceDetail detail)
	{
		getDetails().add(detail);
		// Adding a detail marks the invoice dirty and tells its observer.
		nowDirty(this,true);
	}

	/**
	 * Marks the detail as deleted
	 * @param detail
	 */
	public void deleteDetail(RecurringInvoiceDetail detail)
	{
		// The detail is only flagged here; saveDetails later removes it from the list and saves
		// the delete.
		detail.setDeleted();
		nowDirty(this,true);
	}
	
	public Boolean getExclude()
	{
		return Boolean.FALSE;
	}
	
	public boolean isOverdue()
	{
		// A next date on or before the operating date counts as overdue.
		int compare = getNextDate().compareTo(SystemInfo.getOperatingDate());
		return(compare<=0);
	}

	public ImageIcon getIcon()
	{
		ImageIcon myIcon = null;
		int compare = getNextDate().compareTo(SystemInfo.getOperatingDate());
		// Same test as isOverdue; when it is not overdue the icon is null and the cell shows
		// nothing.
		if(compare<=0)
		{
			myIcon = new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png"));		
		}
		return myIcon;
	}

	public String getCustName()
	{
		return ((String) myRow.getLookupCol("cust_nam")).trim();
	}
	
	/**
	 * @param name
	 */
	public void setCustName(String name)
	{
		myRow.setLookupCol("cust_nam", name);
	}

	public String getDepotDesc()
	{
		return ((String) myRow.getLookupCol("depot_desc")).toString();
	}

	public void setDepotDesc(String desc)
	{
		myRow.setLookupCol("depot_desc", desc);
	}

	public String getDesc()
	{
		// Joins the two descriptions with one space.
		return getDescription1() +" "+ getDescription2();
	}

	/**
	 * Stores the observer and observes the row, so changes to the row
	 * are passed on to the observer.
	 */
	public void addDirtyObserver(DirtyObserver observer)
	{
		System.out.println("RecuriingInvoice is now being Observed Dirty is now "+this.isDirty);
		// Only one observer is held, so a new one replaces the old. The object registers itself on
		// the row, so row changes reach nowDirty.
		dirtyobs = observer;
		myRow.addDirtyObserver((DirtyObserver)this);
	}
	
	public void removeDirtyObserver(DirtyObserver observer)
	{
		// The argument is ignored, and whichever observer is held is cleared.
		dirtyobs = null;
		myRow.removeDirtyObserver((DirtyObserver)this);
	}

	private void notifyObservers(boolean dirty)
	{
		if(dirtyobs != null)
		{
			dirtyobs.nowDirty(this, dirty);
		}
	}

	@Override
	public void nowDirty(Object O, boolean dirty)
	{
		System.out.println("Recurring Invoice nowDirty("+dirty+") isDirty is currently"+this.isDirty);
		// Only changes are forwarded. Two nowDirty(true) calls in a row notify once, and a later
		// false notifies again.
		if(isDirty != dirty)
		{
			isDirty = dirty;
			System.out.println("RecurringInvoice Notifying Observers Dirty :"+isDirty);
			notifyObservers(dirty);
		}
	}


	
	
}
