/*
 * Holds the editing state for one Product and its product types: the product itself, a table model
 * with one row per type, a list of the matching ProductTypeSession objects, and a stock table
 * model. Each type row keeps its ProductTypeSession in shadow column 0. The constructors load the
 * type rows from the product. Callers create types with getNewProductType, add them with
 * addProductType, and refresh a row with updateProductTypeTMRowDisplay. save writes the product
 * and every listed type in one transaction, records a stock movement when the stock type has
 * changed, and builds search words after the commit. The column layout depends on whether the
 * operator's authority is "Y".
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProductSession
{
	private Product thisProduct = null;
	
	/**
	 * This is the stock type as it was when setProduct was called; save compares the product's
	 * current type against it to decide whether to record a type change.
	 */
	private String origStockType = null; //Warning:May be null
	
	//Keep a reference to the first ProductType in session
	private ProductType firstProductType = null; //Warning:May be null


	private Vat thisVat = null;



	private DCSTableModel thisProductTypeTM = null;
	/**
	 * This list holds the same ProductTypeSession objects as the table model's shadow column, in
	 * the same order; save walks this list, not the table.
	 */
	private List thisProductTypeList = null;



	private DCSTableModel thisStockTM = null;





	/**
	 * A new product has no stock, so the stock table is built empty with its columns instead of
	 * being queried. setProduct must run before fillProductTypeTM, because that method reads the
	 * product's types.
	 */
	public ProductSession()
	{
		setProduct(new Product());
		thisStockTM = createStockTM();
		fillProductTypeTM();
	}

	/**
	 * For an existing product the stock table comes from the stock status report, filtered by this
	 * product's nsuk.
	 */
	public ProductSession(Product iValue)
	{
		setProduct(iValue);
		fillProductTypeTM();
		fillStockTM();
	}


	public final Product getProduct(){return thisProduct;}


	/**
	 * This also resets origStockType, so a stock type change is measured from the product passed
	 * here; a null product gives a null original type.
	 */
	public final void setProduct(Product pProduct)
	{
		origStockType = (pProduct != null) ? pProduct.getStockType() : null;
		thisProduct = pProduct;
	}



	public final DCSTableModel getStockTM(){return thisStockTM;}

	public final DCSTableModel getProductTypeTM() { return thisProductTypeTM; }


	public final void setVat(Vat iValue)
	{
		// Only the VAT code is copied onto the product; the thisVat field is not set.
		thisProduct.setVcode(iValue.getCod());
	}

	//**********************************************************************************

	public final boolean hasProductTypes()
	{
		return thisProductTypeTM.getRowCount() != 0;
	}

	//**********************************************************************************

	
	// Warning: Must ensure that this method is not slow. e.g. it should not
	// perform any sql.
	// Warning: Must ensure that methods in ProductType are not being Force Loaded.
	public final void updateProductTypeTMRowDisplay(int row)
	{
		// The column indices must match fillProductTypeTM's layout. With authority "Y", columns 2
		// to 5 are expected cost, cost, sell ex VAT and sell; otherwise columns 2 and 3 are sell
		// ex VAT and sell. The second argument 4 to setScale is BigDecimal.ROUND_HALF_UP, so
		// 12.34565 becomes 12.3457 at scale 4 and 12.345 becomes 12.35 at scale 2.
		ProductTypeSession item = (ProductTypeSession)thisProductTypeTM
				.getShadowValueAt(row, 0);
		thisProductTypeTM.setValueAt(item.getProductType().getPlu(), row, 0);
		thisProductTypeTM.setValueAt(item.getProductType().getDescription(),
				row, 1);
		if (SystemInfo.getOperator().getAuthority().equals("Y"))
		{
			thisProductTypeTM.setValueAt(item.getProductType().getUnitCost()
					.setScale(4, 4), row, 2);
			thisProductTypeTM.setValueAt(item.getProductType().getCurrCostPrice()
					.setScale(4, 4), row, 3);
			thisProductTypeTM.setValueAt(item.getProductType()
					.getCurrSellPrice().setScale(4, 4), row, 4);
			thisProductTypeTM.setValueAt(item.getProductType().getCurrVatPrice()
					.setScale(2, 4), row, 5);
		}
		else
		{
			thisProductTypeTM.setValueAt(item.getProductType()
					.getCurrSellPrice().setScale(4, 4), row, 2);
			thisProductTypeTM.setValueAt(item.getProductType().getCurrVatPrice()
					.setScale(2, 4), row, 3);
		}
	}

	/**
	 * Adds the ProductType to the session list and to the table model,
	 * then displays the table.
	 * @param item
	 */
	public final void addProductType(ProductTypeSession item)
	{
		// Appending to both the list and the table keeps them aligned, so save picks up the new
		// type.
		thisProductTypeList.add(item);

		ProductType prodType = item.getProductType();
		if (SystemInfo.getOperator().getAuthority().equals("Y"))
		{
			thisProductTypeTM.addDataRow(new Object[]
            {
					prodType.getPlu(),
					prodType.getDescription(),
					prodType.getUnitCost().setScale(4, 4),
					prodType.getCurrCostPrice().setScale(4, 4),
					prodType.getCurrSellPrice().setScale(4, 4),
					prodType.getCurrVatPrice().setScale(2, 4)
            }, new Object[]
            {
				item
			});
		}
		else
		{
			thisProductTypeTM.addDataRow(new Object[]
            {
					prodType.getPlu(),
					prodType.getDescription(),
					prodType.getCurrSellPrice().setScale(4, 4),
					prodType.getCurrVatPrice().setScale(2, 4)
            }, new Object[]
            {
				item
			});
		}

		Helper.displayDCSTable(thisProductTypeTM);
	}



	/**
	 * Both codes are left-padded with zeros to three characters and joined; for department code
	 * "7" and group code "12" the result is "007012". Codes of three or more characters are used
	 * unchanged. Any lookup failure is rethrown as a RuntimeException.
	 */
	public String getGroupString(int Dept, int DeptGroup)
	{

		Department objDept = null;
		DepartmentGroup objDeptGroup = null;
		HashMap map = null;
		try
		{

			objDept = Department.findbyPK(Dept);
			objDeptGroup = DepartmentGroup.findbyPK(DeptGroup);
		}
		catch (Throwable t)
		{
			throw new RuntimeException("Error Loading Dept/Dept Group", t);
		}
		//Build up the Dept Group Code, incl leading 0's
		StringBuffer strA = new StringBuffer(objDept.getCod());
		StringBuffer strB = new StringBuffer(objDeptGroup.getCod());

		if (strA.length() < 3)
		{
			if (strA.length() == 1)
			{
				strA = new StringBuffer("00" + strA.toString().trim().toString());
			}
			else
			{
				strA = new StringBuffer("0" + strA.toString().trim().toString());
			}
		}
		if (strB.length() < 3)
		{
			if (strB.length() == 1)
			{
				strB = new StringBuffer("00" + strB.toString().trim().toString());
			}
			else
			{
				strB = new StringBuffer("0" + strB.toString().trim().toString());
			}
		}

		map = null;
		objDept = null;
		objDeptGroup = null;

		return new StringBuffer(strA.toString().trim() + strB.toString().trim()).toString();
	}

	/**
	 * Rebuilds both the table model and thisProductTypeList from the product's listed types,
	 * replacing anything added earlier in the session. Shadow column 0 holds each row's
	 * ProductTypeSession, which updateProductTypeTMRowDisplay reads back.
	 */
	public final void fillProductTypeTM()
	{
		
		String[] ls_Columns = null;
		Class[] lcl_DataTypes = null;

		if (SystemInfo.getOperator().getAuthority().equals("Y"))
		{
			ls_Columns = new String[]
			{ "PLU", "Description", "Expected Cost", "Cost", "Sell ExVat",
					"Sell" };
			lcl_DataTypes = new Class[]
			{ String.class, String.class, BigDecimal.class, BigDecimal.class,
					BigDecimal.class, BigDecimal.class };
		}
		else
		{
			ls_Columns = new String[]
			{ "PLU", "Description", "Sell ExVat", "Sell" };
			lcl_DataTypes = new Class[]
			{ String.class, String.class, BigDecimal.class, BigDecimal.class };
		}

		String[] ls_ShadowColumns = new String[]
		{ "ProductTypeSession" };
		Class[] lcl_ShadowDataTypes = new Class[]
		{ ProductTypeSession.class };

		thisProductTypeTM = new DCSTableModel(ls_Columns, lcl_DataTypes,
				ls_ShadowColumns, lcl_ShadowDataTypes);

		List myProductTypeList = thisProduct.listProductTypes();
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;
		thisProductTypeList = new Vector();

		Iterator it = myProductTypeList.iterator();

		while (it.hasNext())
		{
			ProductTypeSession pts = new ProductTypeSession((ProductType) it
					.next());
			ProductType pt = pts.getProductType();

			if (SystemInfo.getOperator().getAuthority().equals("Y"))
			{
				lobj_Visible = new Object[]
				{ pt.getPlu(), pt.getDescription(),
						pt.getUnitCost().setScale(4, 4),
						pt.getCurrCostPrice().setScale(4, 4),
						pt.getCurrSellPrice().setScale(4, 4),
						pt.getCurrVatPrice().setScale(2, 4) };
			}
			else
			{
				lobj_Visible = new Object[]
				{ pt.getPlu(), pt.getDescription(),
						pt.getCurrSellPrice().setScale(4, 4),
						pt.getCurrVatPrice().setScale(2, 4) };
			}

			lobj_Shadow = new Object[]
			{ pts };
			thisProductTypeTM.addDataRow(lobj_Visible, lobj_Shadow);
			thisProductTypeList.add(pts);
		}

	}


	public final void fillStockTM()
	{


		try
		{
			// Any failure while building the report model is rethrown as a JDataRuntimeException.
			Integer pnsuk = new Integer(thisProduct.getNsuk());
			thisStockTM = rptStockStatus.getDeptTableModel(-1,-1,null,null,true,false,false,pnsuk,false,null);
		}
		catch(Exception exc)
		{
			throw new JDataRuntimeException("Error creating Stock Table",exc);
		}
	}
	/**
	 * Builds an empty stock table with the visible stock columns and three Integer shadow columns:
	 * product type nsuk, stock nsuk and location.
	 */
	private DCSTableModel createStockTM()
	{

			String [] ls_Columns = new String[]{"PLU", "Description", "Location", "Physical", "Uninspected", "On Order", "Cust Orders","Allocated", "Pending"} ;
			Class[] lcl_DataTypes = new Class[]{String.class, String.class, String.class, BigDecimal.class, BigDecimal.class,BigDecimal.class,BigDecimal.class,BigDecimal.class, BigDecimal.class} ;
			String[] ls_ShadowColumns = new String[]{"ProductType Nsuk", "Stock Nsuk","Location"};
			Class[] lcl_ShadowDataTypes = new Class[]{Integer.class,Integer.class,Integer.class};
			return new DCSTableModel(ls_Columns,lcl_DataTypes,ls_ShadowColumns,lcl_ShadowDataTypes);
	}



	public final boolean isPersistent()
	{
		return thisProduct.isPersistent();
	}

	/**
	 * The display text at index 0 or 1 maps through the shadow map to the stored code "N" or "L".
	 */
	public final DCSComboBoxModel getChargeOnCBM()
	{
		Vector data = new Vector();
		HashMap shadow = new HashMap();
		data.add("Next Invoice");
		shadow.put(new Integer(0),"N");
		data.add("LastInvoice");
		shadow.put(new Integer(1),"L");

		return new DCSComboBoxModel(data,shadow);
	}

	//**********************************************************************************
	public final void save()
	{
		// success is set only after every save in the try block completes. The finally block then
		// commits; otherwise it rolls back and the exception propagates, which also skips the
		// search-word step.
		boolean success = false;


		//This flag indicates whether Product has been deleted this session
		boolean wasDeleted = false;

		try
		{
			try
			{
				DBConnection.startTransaction("ProductSessionSave");

				// This is read before thisProduct.save, so the product's deletion state decides
				// how each type is handled below.
				wasDeleted = thisProduct.isDeleted();

					String type = thisProduct.getStockType();
					boolean recordTypeChange = !type.equals(origStockType);

					// The product is saved first, so a new product has its nsuk before new types
					// are linked to it below.
					thisProduct.save();

				Iterator it = thisProductTypeList.iterator();

				while (it.hasNext())
				{

					ProductTypeSession pt = (ProductTypeSession) it.next();

					if (wasDeleted)
					{
						// For a deleted product, every type leaves the session list. Types never
						// stored are dropped without any database work; stored types are marked
						// deleted and saved.
						it.remove();
						if(!pt.getProductType().isPersistent())
						{
							continue;
						}
						//Otherwise continue onto delete the ProductType

						//Mark pt as deleted
						pt.getProductType().setDeleted();
					}

					boolean persistent = pt.getProductType().isPersistent();

					if (!persistent)
					{
						// New types are bound to the product's nsuk here, which is only known
						// after the product save above.
						pt.getProductType().setProduct(thisProduct.getNsuk());
					}

					pt.save();

					// Only types that existed before this save get a movement record; new types
					// simply start with the new stock type.
					if (recordTypeChange && persistent && !wasDeleted)
					{
						//Record audit in stock_movement of change of product type.
						StockMovement.doChangeType(pt.getProductType()
								.getNsuk(), type);
					}

				}
			}
			catch (JDataUserException t)
			{
				// User-level errors are wrapped so they propagate unchecked; success stays false
				// and the transaction rolls back.
				throw new WrappedException(t);
			}
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback("ProductSessionSave", success);
		}

		//If successfully saved, now create search words
		//(if currently deleted do not bother)
		try
		{
			// This runs after the commit, so a failure here leaves the saved data in place and is
			// only logged.
			if (!wasDeleted && success)
			{
				thisProduct.createSearchWords();
				Iterator it = thisProductTypeList.iterator();
				while (it.hasNext())
				{
					ProductTypeSession pt = (ProductTypeSession) it.next();
					pt.getProductType().createSearchWords();
				}
			}
		}
		catch (Throwable t)
		{
			Helper.errorMessageLogged(null, t,
					"Product created OK but an error occurred creating search words");
		}
	}

	/**
	 * Creates a new ProductType, linked to the Product if the Product is
	 * persistent. If this is the first ProductType then its plu and
	 * description default to those of the Product.
	 *
	 * @return the new ProductType
	 */
	public final ProductType getNewProductType()
	{
		// firstProductType keeps the first type created by this method during the session, even if
		// that type is never added.
		ProductType item = new ProductType();

		if(firstProductType ==null)
		{
			firstProductType =item;
		}
		if(isPersistent())
		{
			// A new product has no nsuk yet; save links the type later.
			item.setProduct(thisProduct.getNsuk());
		}

		//This is the first ProductType entered
		if(thisProductTypeTM.getRowCount()<1)
		{
			//Default plu and description from the Product
			item.setPlu(thisProduct.getCod());
			item.setDescr(thisProduct.getDescription());
		}

		return item;
	}


	public ProductType getFirstProductType()
	{
		return firstProductType;
	}

	//**********************************************************************************


	public DepartmentGroup getDepartmentGroup()
	{
		if(thisProduct == null) return null;

		// Returns null when there is no product. Otherwise the group is loaded by the product's
		// dept group key, and getDepartment follows it to its department.
		return DepartmentGroup.findbyPK(thisProduct.getDeptGroup());
	}

	public Department getDepartment()
	{
		DepartmentGroup dg = getDepartmentGroup();
		if(dg == null) return null;

		return dg.getDeptartment();
	}

}
