/*
 * Collects return lines for one supplier, depot, operator and date, and turns them into stock
 * movements and a printable report. Each Return holds a product type, a quantity and an optional
 * list of serial records. modelDetails() wraps the same returns list in a table model. getReturn
 * and fireReturnUpdated go through that model, so modelDetails must be called before them.
 * completeProcess() writes every line in one database transaction, and getReport() lists the lines
 * with supplier and depot details.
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
	/**
	 * This list is the one the bean table model is built over, so changes made through addReturn
	 * and deleteReturn affect the rows it reads.
	 */
	private List returns = new ObservableList();
	private Supplier supplier;
	private Operator operator;
	private Date date;
	private Depot depot;
  	private BeanTableModel beanModel;
	
	public void addReturn(final ProcessReturnToSupplier.Return newReturn)
	{
		returns.add(newReturn);
	}

	/**
	 * The row is an index into the table model built by modelDetails.
	 */
	public ProcessReturnToSupplier.Return getReturn(int row)
	{
		return (ProcessReturnToSupplier.Return)beanModel.getBean(row);
	}

   public void deleteReturn(final Return obseleteReturn)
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
	 * Built once and then reused. The column "Product Type" reads getProductTypeDescription on
	 * each Return, and "Quantity" reads getQuantity.
	 */
	public BeanTableModel modelDetails()
	{
		if (beanModel == null)
		{
			LinkedMap map = new LinkedMap();
			map.put("Product Type", "productTypeDescription");
			map.put("Quantity", "quantity");
			beanModel = new BeanTableModel(returns, map);
		}
		return beanModel;
	}

	public Depot getDepot()
	{
		return depot;
	}

	public void setDepot(final Depot depot)
	{
		this.depot = depot;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(final Date date)
	{
		this.date = date;
	}

	public Supplier getSupplier()
	{
		return supplier;
	}

	public void setSupplier(final Supplier supplier)
	{
		this.supplier = supplier;
	}

	public Operator getOperator()
	{
		return operator;
	}

	public void setOperator(final Operator operator)
	{
		this.operator = operator;
	}

	/**
	 * Supplier, depot and date must be set, and every return needs a product type and quantity.
	 * Stock is returned line by line, and the serials of each line are given status 2 and saved.
	 * The success flag turns true only after every line is done, so any exception leaves it false
	 * when commitOrRollback ends the transaction.
	 */
	public void completeProcess()
	{
		final String transaction = "Return to supplier";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
		{
			Iterator iter = returns.iterator();
			while (iter.hasNext())
			{
				Return currentReturn = (Return)iter.next();
				StockDB.returnStock
				(
					currentReturn.getProductType().getNsuk(),
					depot.getCod(),
					currentReturn.getQuantity(),
					supplier.getCod(),
					date
				);
				List currentReturnSerials = currentReturn.getSerials();
				if(currentReturnSerials!=null)
				{
					Iterator serIter = currentReturnSerials.iterator();
					while(serIter.hasNext())
					{
						PtSerial currentPtSerial = (PtSerial)serIter.next();
						currentPtSerial.setStat(2);
						currentPtSerial.save();
					}
				}
			}
			success = true;
		}
		catch (JDataUserException ex)
		{
			// The checked database exception is wrapped so callers need not declare it; the
			// finally block still runs with success false.
			throw new RuntimeException(ex);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	/**
	 * Needs supplier, depot and operator to be set. The supplier's name, address lines and code
	 * are trimmed before being added as report properties.
	 */
	public rptReturnToSupplier getReport()
	{
		String [] headers 	= {"PLU","Description","Qty"};
		Class[]   dataTypes = {String.class,String.class,BigDecimal.class};
	
		DCSTableModel myModel = new DCSTableModel(headers, dataTypes);
		
		Iterator iter = returns.iterator();
		while(iter.hasNext())
		{
			Return currentReturn = (Return)iter.next();
			String plu = currentReturn.getProductType().getPlu();
			String descr = currentReturn.getProductType().getDescr();
			// Quantities are shown to two places, rounding half up: 3 becomes 3.00 and 1.005
			// becomes 1.01.
			BigDecimal qty = currentReturn.getQuantity().setScale(2, BigDecimal.ROUND_HALF_UP);
			
			myModel.addRow(new Object[]{plu,descr,qty});
		}
		
		rptReturnToSupplier rpt = new rptReturnToSupplier();
		rpt.addProperty("Supplier1"	, supplier.getNam().trim());
		rpt.addProperty("Supplier2"	, supplier.getAddr1().trim());
		rpt.addProperty("Supplier3"	, supplier.getAddr2().trim());
		rpt.addProperty("Supplier4"	, supplier.getAddr3().trim());		
		rpt.addProperty("Account"		, supplier.getCod().trim());		
		rpt.addProperty("Location"		, depot.getDescr().trim());
		rpt.addProperty("Received By", operator.getUsername());
		rpt.addProperty("Date Received", date);
		rpt.setTableModel(myModel);

		return rpt;
	}
	
	/**
	 * One line of a return. getProductTypeDescription lets the table model read the description
	 * straight from the bean, and it needs productType to be set.
	 */
	static public class Return
	{
		private ProductType productType;
		private List serials;
		private BigDecimal quantity;

		public ProductType getProductType()
		{
			return productType;
		}

		public void setProductType(final ProductType productType)
		{
			this.productType = productType;
		}

		public List getSerials()
		{
			return serials;
		}

		public void setSerials(final List serials)
		{
			this.serials = serials;
		}

		public BigDecimal getQuantity()
		{
			return quantity;
		}

		public void setQuantity(final BigDecimal quantity)
		{
			this.quantity = quantity;
		}

		public String getProductTypeDescription()
		{
			return productType.getDescription();
		}
	}
}
