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

/**
 *  <table>
 *  <tr><td>table name</td><td>support</td></tr>
 *  <tr><td>java name</td><td>RecurringInvoice</td></tr>
 *  
 *  <tr><td>description_1</td><td>String</td></tr>
 *  <tr><td>cust</td><td>String</td></tr>
 *  <tr><td>mths</td><td>short</td></tr>
 *  <tr><td>next_date</td><td>Date</td></tr>
 *  <tr><td>depot</td><td>short</td></tr>
 *  <tr><td>description_2</td><td>String</td></tr>
 *  <tr><td>ser</td><td>int</td></tr>
 *  </table>
 */
public class RecurringInvoice implements BusinessObject, DirtyObservable, DirtyObserver
{
	/**
	 * One recurring invoice per "support" row, keyed by ser. Its RecurringInvoiceDetail rows refer
	 * to it through support_ser. It also observes its own row's dirty state and passes it on to
	 * one observer.
	 */
	private static EntityTable thisTable; 

	private JDataRow myRow = null;
	
	private Customer mycust = null;
	
	private List details = null;
	
    private DirtyObserver dirtyobs = null;

    private boolean isDirty = false;

	static
    {
		// The relationship maps ser to support_ser; getDetails relies on it through getRelations.
		String[] pks = {"ser"};		
		Class c = RecurringInvoice.class;		
		thisTable = new EntityTable("support", c, pks);
		
		HashMap fkmap = new HashMap();
		fkmap.put("ser","support_ser");
		thisTable.addRelationship(RecurringInvoiceDetail.class,fkmap,null);
    }

	public RecurringInvoice()
	{
		// A new invoice starts with an empty detail list, so addDetail works before any save.
		this.myRow = new JDataRow(thisTable); 
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * @param dr row to represent this business object
	 */
	public RecurringInvoice(JDataRow dr)
	{
		// Here details stays null until getDetails is called. Call getDetails before addDetail on
		// a loaded invoice.
		this.myRow = dr;
	}
	
	private void initialise()
	{
		details = new Vector();
	}

	/**
	 * Factory Method to retrieve a rowInstance, given the following primary keys:
	 *  <ul>
	 *  <li>ser</li>
	 *  </ul>
	 */
	public static final RecurringInvoice findbyPK(Integer key)
	{
	    return (RecurringInvoice)thisTable.loadbyPK(key);
	}

	/**
	 * Factory Method to retrieve a RecurringInvoice given a HashMap and a MappedStatement
	 */
	public static RecurringInvoice findbyHashMap(HashMap key, String mappedstatement)
	{
		return (RecurringInvoice)thisTable.loadbyHashMap(key,mappedstatement);
	}
	
	/**
	* setDeleted will indicate to all methods that work with a
	* Database to delete this object.
	*/
	public final void setDeleted()
	{
	    this.myRow.setDeleted();
	}

	/**
	* unDelete resets the row state, so that this row is now
	* flagged for insertion
	*/
	public final void unDelete()
	{
	    this.myRow.unDelete();
	}

	/**
	* Has this row been flagged for Deletion
	*/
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
		return this.myRow;
	}
	public static EntityTable getET() 
	{
		return thisTable;
	}

	/**
	 * equals uses the row to determine if two objects are equal
	 */
	public boolean equals(Object o)
	{
	    return myRow.equals(o);
	}

	/**
	 * cause the row to restore itself from the snapshot
	 */
	public void revert()
	{
	    myRow.revert();
	}

	/**
	 * cancel an edit
	 */
	public final void cancel()
	{
		// An unsaved new row is flagged deleted; an existing row goes back to its last snapshot.
		if (this.isInCreation())
		{
			setDeleted();
		} else {
			revert();      	
		}
	}

   	/**
	 * A virtual save is really a non-commital confirmation of the users rows
	 * This saves the user having to go to a traditional datastore
	 * They will just live in memory 
	 */
	public final void virtualSave() throws JDataUserException
	{
	    // Leaving creation and taking a snapshot means a later cancel reverts to this state
	    // instead of deleting the row.
	    readyToSave();
	    myRow.setInCreation(false);
	    myRow.snapShot();
	}

	/**
	 * getDescription1 is the accessor method for description_1
	 */
	public final String getDescription1()
	{
		return myRow.getString("description_1");
	}
	
	/**
	 * setDescription1 is the mutator method for description_1
	 */
	public final void setDescription1(String i)
	{
		myRow.setString("description_1",i);
	}
	/**
	 * isnullDescription1 determines if the database value is NULL
	 */
	public final boolean isnullDescription1()
	{
	    if (myRow.getColumnValue("description_1") == null)
	    {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * getCust is the accessor method for cust
	 */
	public final String getCust()
	{
		return myRow.getString("cust");
	}
	
	/**
	 * setCust is the mutator method for cust
	 */
	public final void setCust(String i)
	{
		myRow.setString("cust",i);
	}
	/**
	 * isnullCust determines if the database value is NULL
	 */
	public final boolean isnullCust()
	{
	    if (myRow.getColumnValue("cust") == null)
	    {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * getMths is the accessor method for mths
	 */
	public final short getMths()
	{
		return myRow.getshort("mths");
	}
	
	/**
	 * setMths is the mutator method for mths
	 */
	public final void setMths(short i)
	{
		myRow.setshort("mths",i);
	}
 	/**
 	 * The Short overload lets null be stored. setCustomer(null) reaches it, because null cannot
 	 * match a primitive short.
 	 */
 	public final void setMths(Short i)
	{
		myRow.setShort("mths",i);
	}
    /**
	 * isnullMths determines if the database value is NULL
	 */
	public final boolean isnullMths()
	{
	    if (myRow.getColumnValue("mths") == null)
	    {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * getNextDate is the accessor method for next_date
	 */
	public final Date getNextDate()
	{
		return myRow.getDate("next_date");
	}
	
	/**
	 * setNextDate is the mutator method for next_date
	 */
	public final void setNextDate(Date i)
	{
		myRow.setDate("next_date",i);
	}
	/**
	 * isnullNextDate determines if the database value is NULL
	 */
	public final boolean isnullNextDate()
	{
	    if (myRow.getColumnValue("next_date") == null)
	    {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * getDepot is the accessor method for depot
	 */
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}
	
	/**
	 * setDepot is the mutator method for depot
	 */
	public final void setDepot(short i)
	{
		myRow.setshort("depot",i);
	}
 	public final void setDepot(Short i)
	{
		myRow.setShort("depot",i);
	}
    /**
	 * isnullDepot determines if the database value is NULL
	 */
	public final boolean isnullDepot()
	{
	    if (myRow.getColumnValue("depot") == null)
	    {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * getDescription2 is the accessor method for description_2
	 */
	public final String getDescription2()
	{
		return myRow.getString("description_2");
	}
	
	/**
	 * setDescription2 is the mutator method for description_2
	 */
	public final void setDescription2(String i)
	{
		myRow.setString("description_2",i);
	}
	/**
	 * isnullDescription2 determines if the database value is NULL
	 */
	public final boolean isnullDescription2()
	{
	    if (myRow.getColumnValue("description_2") == null)
	    {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * getSer is the accessor method for ser
	 */
	public final int getSer()
	{
		return myRow.getInt("ser");
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	public final void setCustomer(Customer cust)
	{
		if (null==cust)
		{
			// Only depot and cust are cleared; the customer name and depot description lookups
			// keep their old values.
			setDepot(null);
			setCust(null);
		} else {
			setDepot(cust.getDepot());
			setCust(cust.getCod());
			setCustName(cust.getName());
			// Fills the lookup columns, so the name and description getters work without reloading
			// the list query.
			setDepotDesc(Depot.getDescription(new Short(cust.getDepot())));
		}
	}
	
	/**
	* checks that a depot and a customer have been set
	*/
	private final void readyToSave() throws JDataUserException
	{
		// A depot of 0 or an empty customer code counts as unset. The runtime exception passes
		// through callers that catch only JDataUserException.
		if (getDepot() == 0)
		{
			throw new JDataRuntimeException("You Must set a Depot");
		}
		
		if (getCust().equals(""))
		{
			throw new JDataRuntimeException("You Must set a Customer");
		}
	}


	private final void saveDetails() throws JDataUserException
	{
		if (this.details == null)
		    return;

	    for (Iterator it = details.iterator();it.hasNext();)
	    {
			RecurringInvoiceDetail detail = (RecurringInvoiceDetail)it.next();
				    
			// getSer holds the key only after the header row is saved, which is why save writes
			// myRow before the details.
			if (!detail.isPersistent() && !detail.isDeleted())
			{
				detail.setSupportSer(getSer());
			}
			
			if (detail.isDeleted())
			{
				// Deleted details leave the in-memory list but are still saved, so their delete is
				// carried out.
				it.remove(); // remove from view
			}
			
			detail.save();
	    }
	}
	
    
	/**
	* save writes the header and its details in one transaction
	*/
	public final void save() throws JDataUserException
	{
	    readyToSave();
	    
	    // Header and details commit together. Any failure, runtime ones included, rolls both back
	    // and is rethrown as a runtime exception.
	    DBConnection.startTransaction("SAVE_RECURRINGINVOICE");
	    try 
		{
		    // if the header is deleted, its details are deleted too
			if (isDeleted() && getDetails() != null)
			{
				for (Iterator it = details.iterator();it.hasNext();)
				{
				    RecurringInvoiceDetail detail = (RecurringInvoiceDetail)it.next();
				    detail.setDeleted();
				}
			}
				
			myRow.save();
			saveDetails();      	
      
			DBConnection.commit("SAVE_RECURRINGINVOICE");
			// The clean state is reported only after a successful commit.
			this.isDirty = false;
			notifyObservers(false);	
		} catch (Throwable t)
		{
			DBConnection.rollback("SAVE_RECURRINGINVOICE");
			throw new JDataRuntimeException("Error Saving RecurringInvoice [ROLLBACK]",t);
		}
		
	}

	public String toString()
	{
	    return myRow.toString();
	}

	public final Customer getCustomer()
	{
		// The customer is cached after the first lookup and is not looked up again if depot or
		// cust change later. Null is returned when either is unset or no customer is found.
		if ( mycust != null )
			return mycust;

		try
		{
			if ( (getDepot() != 0) && (!getCust().equals("")))
				mycust=Customer.findbyLocationCust( getDepot(), getCust() );
			else
				mycust = null;
			return mycust;
		}
		catch (JDataNotFoundException e) { return null; }
	}

	public static final DCSTableModel invoiceListTM()
	{
	    // The statement is registered once. The lookup columns are added at the same time, so the
	    // list rows carry cust_nam and depot_desc.
	    if (!MappedStatement.isRegisteredMS("support.GET_SUPPORT_LIST"))
	    {
			String sql = 
			"SELECT S.*, C.nam cust_nam, D.descr depot_desc" +
			" from support S, cust C, depot D " +
			" where S.depot = C.depot" +
			" and S.cust = C.cod" +
			" and D.cod = S.depot" +
			" order by S.next_date, C.nam";
			
	        MappedStatement.registerMS("support.GET_SUPPORT_LIST", sql);
	        thisTable.addLookupCol("cust_nam");  
	        thisTable.addLookupCol("depot_desc");  
	    }

	    MappedStatement.getRegisteredMS("support.GET_SUPPORT_LIST");
		// cols and heads are parallel: same length and order.
		String[] cols = {"<M>getExclude", "<M>getIcon", "ser", "<M>getDepotDesc", "<M>getCustName", "<M>getDesc", "next_date", "mths"};
		String[] heads = {"Exclude", "Overdue", "Reference", "Depot", "Customer", "Description", "Date", "Months"};

		List all = thisTable.buildList(null, "support.GET_SUPPORT_LIST");
		return Helper.buildTM(all,cols,heads, getET());
	}
			
	/**
	 * Builds a real invoice from this template: a header numbered from the logged-in depot's
	 * sequence, then one line per detail row. No transaction is started here, so each save stands
	 * alone.
	 */
	public final void postInvoice()
	{
		Ihead header = new Ihead();
		header.setAcLocation(getDepot());
		header.setCust(getCust());
		header.setRef(Depot.getNextInvoiceNumber((short)SystemInfo.DEPOT_LOGGED_IN));
		header.setDelivery1(getDescription1());
		header.setDelivery2(getDescription2());
		
		try
		{
			header.save();
		} catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("Error posting recurring invoice header",jue);
		}
		
		if (!MappedStatement.isRegisteredMS("support.GET_DETAILS"))
	    {
			String sql = 
			"SELECT * from support_detail where support_ser = :Header ";

	        MappedStatement.registerMS("support.GET_DETAILS", sql);
	    }
	    
	    MappedStatement ms = MappedStatement.getRegisteredMS("support.GET_DETAILS");
	    ms.setObject("Header",new Integer(getSer()), 0);
	    
	    ResultSet rs = Helper.executeQueryWithHold(ms);
	    
	    // Lines are numbered from 1 in query order.
	    short line = 0;
	    
	    try
	    {
	        while (rs.next())
	        {
	            InvoiceProductDetail det = new InvoiceProductDetail(header);
	            line++;
	            det.setLineNumber(line);
	            // Quantity is always 1, so price and goods both equal the detail amount.
	            det.setQty(new BigDecimal("1.00"));
	            det.setPrice(rs.getBigDecimal("amount"));
	            
	            ProductType pt = ProductType.findbyPK(rs.getInt("product"));
	            det.setCost(pt.getCurrCostPrice());
	            det.setGoods(rs.getBigDecimal("amount"));
	            det.setVcode((short)rs.getInt("vcode"));
	            
	            BigDecimal rate = Vat.findbyPK((short)det.getVcode()).getRate();
	            
	            det.setVrate(rate);
	            
	            // VAT = goods × rate / 100, rounded half up at the scale of the product. For
	            // example, 150.00 at rate 21.00 gives 3150.0000 / 100 = 31.5000.
	            BigDecimal vat = det.getGoods().multiply(rate).divide(new BigDecimal("100.00"),BigDecimal.ROUND_HALF_UP);
	            det.setVat(vat);
	            
	            det.setNominal(rs.getString("nominal"));
	            
	            det.setProductType(rs.getInt("product"));
	            det.setProduct(Product.findbyPK(pt.getProduct()).getCod());
	            
	            det.save();
	        }
	    }
	    catch (SQLException sex)
		{
			throw new JDataRuntimeException("Error getting recurring invoice details",sex);
		}
	    catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("Error saving recurring invoice detail",jue);
		}
	    finally
		{
			try
			{
				rs.close();
			}
			catch (SQLException closeEx)
			{
				// Nothing more can be done if the cursor will not close.
			}
		}
	}
	
	public DCSTableModel getRecurringInvoiceDetailTableModel()
	{
		List thedetails = getDetails();
		
		String[] cols = {"<M>descProductType", "amount"};
		String[] heads = {"Product", "Amount"};
		return Helper.buildTM(thedetails, cols, heads, RecurringInvoiceDetail.getET());
	}
	
	public List getDetails()
	{
		if ( null == this.details)
		{
			this.details = myRow.getRelations(RecurringInvoiceDetail.class);		
		}
		
		return details;
	}
	
	public void addDetail(RecurringInvoiceDetail detail)
	{
		this.details.add(detail);
		nowDirty(this,true);
	}
		
	public void deleteDetail(RecurringInvoiceDetail detail)
	{
		detail.setDeleted();
		nowDirty(this,true);
	}
	
	/**
	 * The Exclude column always starts unticked.
	 */
	public Boolean getExclude()
	{
		return Boolean.FALSE;
	}
	
	public boolean isOverdue()
	{
	    // Due when next_date is on or before the operating date. getIcon applies the same test and
	    // returns null when the invoice is not due.
	    int compare = getNextDate().compareTo(SystemInfo.getOperatingDate());
	    
	    return (compare <= 0);
	}
	
	public ImageIcon getIcon()
	{
	    ImageIcon myIcon = null;
	    int compare = getNextDate().compareTo(SystemInfo.getOperatingDate());
	    
	    if (compare <= 0)
	    {
	        myIcon = new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png"));
	    }
	    
	    return myIcon;
	}
	
	public String getCustName()
	{
		// cust_nam is filled only by the list query or by setCustomer.
		return ((String)this.myRow.getLookupCol("cust_nam")).trim();
	}
	
	public void setCustName(String name)
	{
		this.myRow.setLookupCol("cust_nam",name);
	}

	public String getDepotDesc()
	{
		return this.myRow.getLookupCol("depot_desc").toString();
	}
	
	public void setDepotDesc(String desc)
	{
		this.myRow.setLookupCol("depot_desc",desc);
	}
	
	public String getDesc()
	{
		return getDescription1() + " " + getDescription2();
	}
	
	/**
	 * Only one observer is kept; a second call replaces the first. Row changes reach it through
	 * nowDirty.
	 */
	public void addDirtyObserver(DirtyObserver observer)
	{
		System.out.println("RecuriingInvoice is now being Observed Dirty is now " + this.isDirty);
		this.dirtyobs = observer;
		this.myRow.addDirtyObserver(this);
	}
	
	public void removeDirtyObserver(DirtyObserver observer)
	{
		this.dirtyobs = null;
		this.myRow.removeDirtyObserver(this);
	}
	
	private void notifyObservers(boolean dirty)
	{
		if (this.dirtyobs != null)
			this.dirtyobs.nowDirty(this,dirty);
	}
	
	public void nowDirty(Object O, boolean dirty)
	{
		System.out.println("Recurring Invoice nowDirty("+ dirty +") isDirty is currently" + isDirty);

		// Passes on only real changes, so repeated edits notify the observer once.
		if (this.isDirty != dirty) // Dirty state has changed
		{
			this.isDirty = dirty;
			System.out.println("RecurringInvoice Notifying Observers Dirty :" + isDirty);
			notifyObservers(dirty);
		}		
	}

}
