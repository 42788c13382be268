/*
 * Collects product-type price sessions that match the optional department, department group,
 * supplier and product filters, then gathers the price-list details that use those product types,
 * and saves the edited prices in one transaction. loadProductTypes fills productTypes from one
 * joined query. loadPricelistDetails walks those sessions and records each detail against the
 * session that brought it in, in map. process saves changed sessions, then changed details, and
 * copies a new product-type selling price onto details flagged to inherit changes. Both load
 * methods return early once their list holds entries, so filters set after a load are not applied.
 */
package ie.galrirel.prices;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Progressable;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.prices.wizard.ProductTypeSessionExtension;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessPriceChanges extends Progressable
{
	/**
	 * Holds ProductTypeSessionExtension objects, one per product type and supplier row of the
	 * query, so a product type with several suppliers appears several times; getProductTypes hands
	 * this same list to the wizard's table model.
	 */
	private WrappedList productTypes = new WrappedList(new ArrayList());
	private WrappedList priceListDetails = new WrappedList(new ArrayList());
	private Department 		dept;
	private DepartmentGroup deptGroup;
	private	Supplier 		supplier;
	private Product 		product;
	/**
	 * Keyed by detail, the value is the session whose product type first brought that detail in;
	 * the wizard's step-three row filter reads it.
	 */
	private Map<PriceListDetail, ProductTypeSessionExtension> map = new HashMap<PriceListDetail, ProductTypeSessionExtension>();
	/**
	 * Number of details saved in the last process run because their own sell_price changed;
	 * details updated only by inheriting are not counted.
	 */
	private int counter = 0;
	
	public void process()
	{
		String transaction = "price_changes";
		boolean success = false;
		
		// The transaction starts before the try, so once it is open the finally block always ends
		// it; success becomes true only after both loops finish, so any exception rolls everything
		// back.
		DBConnection.startTransaction(transaction);
		
		try
		{
			
			counter = 0;
			
			// Maps product type nsuk to its new current selling price, only for sessions saved in
			// the first loop; the second loop reads it to apply inherited prices.
			Map<Integer, BigDecimal> prices = new HashMap<Integer, BigDecimal>();
			
			Iterator i = productTypes.iterator();
			while(i.hasNext())
			{
				ProductTypeSessionExtension session = (ProductTypeSessionExtension)i.next();
				ProductType pt = session.getProductType();
			
				// Only save the changes if we have either modified the selling price or the unit cost
				if(session.getPtSupplier().getRow().isColChanged("unit_cost") || pt.getRow().isColChanged("curr_sell_price"))
				{
					session.save();
					// add the product_type to a Map with the new price
					prices.put(pt.getNsuk(), pt.getCurrSellPrice());
				}
			}
			
			Iterator i1 = priceListDetails.iterator();
			while(i1.hasNext())
			{
				PriceListDetail detail = (PriceListDetail)i1.next();
				// A detail whose own sell_price changed is saved and counted here; if it is also
				// flagged to inherit, the block below then overwrites that price with the
				// product-type price and saves it again.
				if(detail.getRow().isColChanged("sell_price"))
				{
					detail.save();
					counter++;
				}
				if(detail.isInheritChanges())
				{
					// Apply the same price as the one at the product_type level
					ProductType pt = detail.getProductTypeObject();
					// A detail left unchanged here is one with no product type, or one whose
					// product type was not saved in this run, for example because only the cost of
					// another product type changed.
					if(pt != null && prices.containsKey(pt.getNsuk()))
					{
						BigDecimal selling = prices.get(pt.getNsuk());
						detail.setSellPrice(selling);
						detail.save();
					}
				}
			}
			
			success = true;
		} catch (JDataUserException sql)
		{
			// The wrapped exception propagates after the finally block has rolled back, since
			// success is still false.
			throw new RuntimeException(sql);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}
	
	public void loadPricelistDetails()
	{
		fireNoteChange("Looking for price lists...");
		fireIndeterminate(false);
		
		// progress is computed with integer division before it is stored, so 1 of 3 sessions gives
		// 33, not 33.33; an empty productTypes list skips the loop, so size is never used as a
		// divisor.
		float progress = 0;
		int size = productTypes.size();
		int counter = 0;
		
		fireProgressChange(0);
		
		// The early return comes after progress has been reset to zero, so a repeated call still
		// sends listeners a note and a zero progress.
		if(priceListDetails.size() > 0)
		{
			// already loaded
			return;
		}
		
		// Product type nsuks already queried; contains is a linear scan, which keeps one query per
		// product type however many supplier rows it has.
		List<Integer> loaded = new ArrayList<Integer>();
		
		Iterator i = productTypes.iterator();
		while(i.hasNext())
		{
			ProductTypeSessionExtension session = (ProductTypeSessionExtension)i.next();
			counter++;
			progress = counter * 100 / size;
			
			fireIndeterminate(false);
			fireProgressChange((int)progress);
			fireNoteChange("Scanning for price lists for " + session.getPlu());
			
			ProductType pt = session.getProductType();
			Integer nsuk = pt.getNsuk();
			// Only load details once per product type (the same product type can appear once
			// for each of its suppliers)
			if(!loaded.contains(nsuk))
			{
				List<PriceListDetail> details = PriceListDetail.getDetails(pt);
				Iterator d = details.iterator();
				while(d.hasNext())
				{
					PriceListDetail detail = (PriceListDetail)d.next();
					// Each detail maps to the session being scanned, which is the first session
					// for that product type because later duplicates are skipped.
					map.put(detail, session);
				}
				priceListDetails.addAll(details);				
				loaded.add(pt.getNsuk());
			}
		}
	}
	
	public void loadProductTypes()
	{
		if(productTypes.size() > 0)
		{
			// already loaded
			return;
		}
		
		List temp = new ArrayList();
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		
		// The inner joins give one row per product type and supplier pair; product types with no
		// pt_supplier row, or whose product has no department group or department, are not
		// returned.
		stat.addColumns("pt.*, s.supplier as supplier");
		stat.addTables("product_type as pt join product as pr on (pr.nsuk=pt.product) join pt_supplier as s on (s.product_type=pt.nsuk) join dept_group dg on (dg.nsuk=pr.dept_group) join dept on (dept.nsuk=dg.dept)");
		
		// Each filter that is set adds a parameter on its column; with none set, every joined row
		// is returned.
		if(dept != null)
		{
			stat.addParameter(new DCSParameter("dept.nsuk", dept.getNsuk()));
		}

		if(deptGroup != null)
		{
			stat.addParameter(new DCSParameter("dg.nsuk", deptGroup.getNsuk()));
		}

		if(supplier != null)
		{
			stat.addParameter(new DCSParameter("s.supplier", supplier.getCod()));
		}
		
		if(product != null)
		{
			stat.addParameter(new DCSParameter("pr.nsuk", product.getNsuk()));
		}

		PreparedStatement statement = null;
		ResultSet results = null;
	
		fireIndeterminate(true);
		fireNoteChange("Running query...");
		
		try
		{
			statement = stat.getPreparedStatement();
			results = statement.executeQuery();
			
			fireNoteChange("Scanning results...");
			
			while(results.next())
			{
				// The order matters: the product type must be set before fillSupplierTM, and
				// setSupplier must run before init, because setSupplier loads the supplier row
				// that init reads.
				ProductTypeSessionExtension session = new ProductTypeSessionExtension();
				session.setProductType((ProductType)ProductType.getET().generateBOfromRS(results));
				
				session.fillSupplierTM();
				session.setSupplier(results.getString("supplier"));
				session.init();
				
				temp.add(session);
			}
		} catch (SQLException sql)
		{
			throw new RuntimeException(sql);
		} finally
		{
			// Rows read before a failure are still added to productTypes, then the exception
			// carries on up; a partial load therefore also blocks a later reload.
			Helper.killResultSetandStatement(results);
			productTypes.addAll(temp);
			temp.clear();
		}
	}

	public Map<PriceListDetail, ProductTypeSessionExtension> getMap()
	{
		return map;
	}

	public WrappedList getProductTypes()
	{
		return productTypes;
	}

	public Department getDept()
	{
		return dept;
	}

	public void setDept(Department dept)
	{
		this.dept = dept;
	}

	public DepartmentGroup getDeptGroup()
	{
		return deptGroup;
	}

	public void setDeptGroup(DepartmentGroup deptGroup)
	{
		this.deptGroup = deptGroup;
	}

	public Supplier getSupplier()
	{
		return supplier;
	}

	public void setSupplier(Supplier supplier)
	{
		this.supplier = supplier;
	}

	public Product getProduct()
	{
		return product;
	}

	public void setProduct(Product product)
	{
		this.product = product;
	}

	public int getCounter()
	{
		return counter;
	}

	public WrappedList getPriceListDetails()
	{
		return priceListDetails;
	}
}
