/*
 * Collects the product types being returned to one supplier, with a header of supplier, operator,
 * date and depot. It shows the list through a bean table model, posts the return to stock in a
 * single transaction, and builds a printable report. modelDetails must run before getReturn or
 * fireReturnUpdated, because the bean model is null until then. The header setters must be called
 * before completeProcess or getReport, which both dereference supplier and depot, and getReport
 * also dereferences the operator.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.list.ObservableList;
import ie.galrirel.common.map.LinkedMap;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ProcessReturnToSupplier
{
	//Class Variables
	private List returns;
	private Supplier supplier;
	private Operator operator;
	private Date date;
	private Depot depot;
	private BeanTableModel beanModel;

	//Constructors
	public ProcessReturnToSupplier()
	{
	    super();
        returns = new ObservableList();
	}

	//Methods
	public void addReturn(Return newReturn)
	{
		returns.add(newReturn);
	}

	/**
	 * The row indexes the bean model built by modelDetails.
	 */
	public Return getReturn(int row)
	{
	    return (Return) beanModel.getBean(row);
	}

	public void deleteReturn(Return obseleteReturn)
	{
		returns.remove(obseleteReturn);
	}

	/**
	 * The argument is not used; the whole table is told its data changed.
	 */
	public void fireReturnUpdated(Return dirtyReturn)
    {
        beanModel.fireTableDataChanged();
    }

	public List getReturns()
	{
		return returns;
	}

	/**
	 * Built once on the same list that addReturn and deleteReturn change. The map pairs each
	 * heading with a property name matching Return's getProductTypeDescription and getQuantity
	 * getters.
	 */
	public BeanTableModel modelDetails(){
		if (beanModel==null){
			LinkedMap map = new LinkedMap();
	       	map.put("Product Type","productTypeDescription");
	       	map.put("Quantity","quantity");
	       	beanModel = new BeanTableModel(returns,map);
		}
		return beanModel;
	}

	//Getters & Setters
	public Depot getDepot()
	{
		return depot;
	}

	public void setDepot(Depot depot)
	{
		this.depot=depot;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date=date;
	}

	public Supplier getSupplier()
	{
		return supplier;
	}

	public void setSupplier(Supplier supplier)
	{
		this.supplier=supplier;
	}

	public Operator getOperator()
	{
		return operator;
	}

	public void setOperator(Operator operator)
	{
		this.operator=operator;
	}

	/**
	 * The success flag becomes true only after every return and its serials are processed. finally
	 * passes the flag to commitOrRollback, so a failure on, say, the third return reaches it as
	 * false. A JDataUserException is rethrown as a RuntimeException, and finally still runs.
	 */
	public void completeProcess()
	{
		String transaction = "Return to supplier";
	    DBConnection.startTransaction(transaction);
	    boolean success = false;
	    try
	    {
	        //Move stock out of the stock table
	        Return currentReturn;
	        Integer stockLocation;
	        Iterator iter = returns.iterator();
	    try{
	        while(iter.hasNext()){
	            currentReturn=(Return) iter.next();
	            // The stock location comes from the depot code, so it is the same for every return
	            // in the loop.
	            stockLocation = Depot.getStockLocation(depot.getCod());
	            StockDB.returnStock(currentReturn.getProductType().getNsuk(), stockLocation, currentReturn.getQuantity(), supplier.getCod(), date);
				//If this product has serial nos defined against it
				List currentReturnSerials = currentReturn.getSerials();
				// A null serial list means the return has no serial numbers to update.
				if (currentReturnSerials != null)
				{
					Iterator serIter = currentReturnSerials.iterator();
					while (serIter.hasNext())
					{
						PtSerial currentPtSerial = (PtSerial) serIter.next();
						//Change the found serial no to a return
						currentPtSerial.setStat(PtSerial.RETURNED);
						currentPtSerial.save();
					}
				}
	        }
		} catch (JDataUserException t) {
			throw new RuntimeException(t);
		}

		    success = true;
	    }
	    finally
	    {
	        DBConnection.commitOrRollback(transaction, success);
	    }
	}

	/**
	 * Builds one report row per return, showing PLU, description and the quantity rounded to two
	 * places. The header properties come from the supplier, depot, operator and process date.
	 */
	public rptReturnToSupplier getReport()
	{
		//headers
		String[] headers = {"PLU", "Description", "Qty"};

		//classes
		Class[] dataTypes = {
			String.class,
			String.class,
			java.math.BigDecimal.class};

		//model
		DCSTableModel myModel = new DCSTableModel(headers, dataTypes);

	    Return currentReturn;
	    BigDecimal qty;
	    String plu;
	    String descr;

	    Iterator iter = returns.iterator();

	    while(iter.hasNext())
	    {
	        currentReturn=(Return) iter.next();

	        plu = currentReturn.getProductType().getPlu();
	        descr = currentReturn.getProductType().getDescr();
	        // Rounds half up to two places, so 1.005 becomes 1.01 and
	        // 1.004 becomes 1.00.
	        qty = currentReturn.getQuantity().setScale(2, BigDecimal.ROUND_HALF_UP);

	        myModel.addRow(new Object[] {plu, descr, qty});
	    }

	    rptReturnToSupplier rpt = new rptReturnToSupplier();

	    rpt.addProperty("Supplier1", supplier.getNam().trim());
	    rpt.addProperty("Supplier2", supplier.getAddr1().trim());
	    rpt.addProperty("Supplier3", supplier.getAddr2().trim());
	    rpt.addProperty("Supplier4", supplier.getAddr3().trim());
		rpt.addProperty("Account",supplier.getCod().trim());
	    rpt.addProperty("Location", depot.getDescr().trim());
	    rpt.addProperty("Received By", operator.getUsername());
	    // The report labels the process date as the received date.
	    rpt.addProperty("Date Received", date);

	    rpt.setTableModel(myModel);
	    return rpt;
	}

	//A single product type being returned
	public static class Return
	{
	    //Class Variables
	    private ProductType productType;
	    /**
	     * PtSerial entries for the units returned, or null when the product type has none.
	     */
	    private List serials;
	    private java.math.BigDecimal quantity;

	    //Getters & Setters
	    public ProductType getProductType()
	    {
	        return productType;
	    }

	    public void setProductType(ProductType productType)
	    {
	        this.productType=productType;
	    }

	    public List getSerials()
	    {
	        return serials;
	    }

	    public void setSerials(List serials)
	    {
	        this.serials=serials;
	    }

	    public java.math.BigDecimal getQuantity()
	    {
	        return quantity;
	    }

	    public void setQuantity(java.math.BigDecimal quantity)
	    {
	        this.quantity=quantity;
	    }

	    /**
	     * Feeds the bean table's Product Type column, so productType must be set before the table
	     * renders this return.
	     */
	    public String getProductTypeDescription(){
	    	return productType.getDescription();
	    }
	}
}
