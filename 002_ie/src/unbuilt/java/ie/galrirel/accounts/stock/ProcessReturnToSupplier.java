package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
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
	private Depot depot;
	private Date date;
	private Operator operator;
	private Supplier supplier;
	/**
	 * The table model wraps this same list, so changes made through the methods below reach the
	 * GUI.
	 */
	private List returns = new ObservableList();
	
	
	/*		Manipulation of the data in this class is done through this interface to ensure model compatibility
	 *		with the GUI, i.e. when the list of Return objects is updated through these methods, the tablemodel
	 *		will be notified and update it's event listeners.
	 */
	
	public void addReturn(Return newReturn)
	{
		returns.add(newReturn);
	}
	
	public Return getReturn(int row)
	{
		// Reads through the table model, so modelDetails must have been called first. The row
		// index follows the table's rows.
		return (Return) beanModel.getBean(row);	
	}
	
	
	public void deleteReturn(Return obseleteReturn)
	{
		// Return does not override equals, so only this exact instance is removed.
		returns.remove(obseleteReturn);
	}
	
	public void fireReturnUpdated(Return dirtyReturn)
	{
		// Refreshes the whole table whichever return changed. Like getReturn, it needs
		// modelDetails to have run first.
		beanModel.fireTableDataChanged();
	}
	
	public List getReturns()
	{
		return returns;	
	}
	
	
	
	
	private BeanTableModel beanModel;
	
	/**
	* Get the table model for the list of returns, created on first use. Each column name
	* is mapped to the bean property it displays.
	* @return		BeanTableModel with appropriate column mappings
	*/
	public BeanTableModel modelDetails()
	{
		if(beanModel == null){
			LinkedMap map = new LinkedMap();
			map.put("Product Type", "productTypeDescription");
			map.put("Quantity", "quantity");
			beanModel = new BeanTableModel(returns, map);	
		}
		return beanModel;
	}
	
	
	
	
	public Depot getDepot() {
		return depot;
	}

	public void setDepot(Depot depot) {
		this.depot = depot;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}
	
	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}
	
	
	
	/**
	 * All stock and serial updates share one transaction, so a failure on any return rolls back
	 * every return before it. An empty list commits with no changes.
	 */
	public void completeProcess()
	{
		DBConnection.startTransaction("Return to supplier");
		
		try
		{
			Iterator iter = returns.iterator();
			while(iter.hasNext())
			{
				Return currentReturn = (Return) iter.next();
				
				/*	Update stock level within depot
				 */
				StockDB.returnStock(	currentReturn.getProductType().getNsuk(),
									depot.getCod(),
									currentReturn.getQuantity(),
									supplier.getCod(),
									date);
				
				/*	Update any serial numbers to say that they have been removed from stock
				 *	and thus returned to supplier
				 */
				List currentReturnSerials = currentReturn.getSerials();
				if(currentReturnSerials != null)
				{
					Iterator serIter = currentReturnSerials.iterator();
					while(serIter.hasNext())
					{
						PtSerial currentPtSerial = (PtSerial) serIter.next();
						currentPtSerial.setStat(2);
						currentPtSerial.save();
					}
				}
			}
			
			DBConnection.commit("Return to supplier");
		}
		catch(Throwable t)
		{
			DBConnection.rollback("Return to supplier");
			throw new JDataRuntimeException("Error completing return", t);
		}
	}
	
	
	
	public rptReturnToSupplier getReport()
	{
			/*	Create table model for report detail section
			 */
			String[] headers = {"PLU", "Description", "Qty"};
			Class[] dataTypes = {String.class, String.class, BigDecimal.class};
			DCSTableModel myModel = new DCSTableModel(headers, dataTypes);
			
			/*	Load data into table model
			 */
			Iterator iter = returns.iterator();
			while(iter.hasNext())
			{
				Return currentReturn = (Return) iter.next();
				String plu = currentReturn.getProductType().getPlu();
				String descr = currentReturn.getProductType().getDescr();
				// Rounds to two places half-up for display, so 1.005 shows as 1.01 and 3 as 3.00.
				BigDecimal qty = currentReturn.getQuantity().setScale(2, BigDecimal.ROUND_HALF_UP);
				Object[] newRow = {plu, descr, qty};
				myModel.addRow(newRow);
			}	
		
			/* 	Update report properties and pass in DCSTableModel
			 */	
			rptReturnToSupplier rpt = new rptReturnToSupplier();
			// Each supplier and depot field is trimmed, so a null name or address line throws
			// here.
			rpt.addProperty("Supplier1", supplier.getNam().trim());
			rpt.addProperty("Supplier2", supplier.getAddr1().trim());
			rpt.addProperty("Supplier3", supplier.getAddr2().trim());
			rpt.addProperty("Supplier4", supplier.getAddr3().trim());
			rpt.addProperty("Account", supplier.getCod().trim());
			rpt.addProperty("Location", depot.getDescr().trim());
			rpt.addProperty("Received By", operator.getUsername());
			rpt.addProperty("Date Received", date);
			rpt.setTableModel(myModel);
			
			return rpt;
	}
	
	
	
	/*				--------------------------------->
	 * 					 Return inner class definition
	 * 					<---------------------------------
	 */
	
	public static class Return
	{
		private ProductType productType;
		private List serials;
		private BigDecimal quantity;
		
		public ProductType getProductType() {
			return productType;
		}
		public void setProductType(ProductType productType) {
			this.productType = productType;
		}
		public List getSerials() {
			return serials;
		}
		public void setSerials(List serials) {
			this.serials = serials;
		}
		public BigDecimal getQuantity() {
			return quantity;
		}
		public void setQuantity(BigDecimal quantity) {
			this.quantity = quantity;
		}
		
		/**
		 * The "Product Type" column reads this getter through the name "productTypeDescription",
		 * so renaming it breaks that column.
		 */
		public String getProductTypeDescription()
		{
			return productType.getDescription();
		}
	}
}
