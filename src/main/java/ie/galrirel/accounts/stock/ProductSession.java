package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.authorization.AuthorizationManagerType;
import ie.torletec.dao.FeatureDAO;
import ie.torletec.dao.ProductFeatureDAO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The ProductSession class represents a single instance
 * of a Product.
 *
 */
public class ProductSession
{
   /* Instance Variables */
	private Product 			thisProduct = null;
	/**
	 * Compared with the stock type at save time. A difference triggers StockMovement.doChangeType
	 * for existing product types.
	 */
	private String				 origStockType = null;		// value of stocktype when product loaded
	private ProductType		 firstProductType = null;	// saves first product type, if any


	/**
	 * The Vat in use by DCS.
	 */
	private Vat thisVat = null;

	/**
	 *	The ProductType tablemodel.
	 */
	private DCSTableModel thisProductTypeTM = null;

	/**
	 *	List of ProductTypeSession record.
	 */
	private List thisProductTypeSessionList = null;

	private List myProductTypeList = null;

	/**
	 * The Stock TableModel
	 */
	private DCSTableModel thisStockTM = null;

   private List myDeleteList = new Vector();
   private HashMap<FeatureDAO, ProductFeatureDAO> myProductFeatures = new HashMap();
   private boolean myProductFeaturesLoaded = false;


//-------------------------------------------------------------------------------------------------//

	/**
	 * Constructs a new Session.
	 * Instantiates a new Product Type and Stock TableModel.
	 */
	public ProductSession()
	{
		setProduct(new Product());
		thisStockTM = createStockTM();
		fillProductTypeTM();
	}

	/**
	 * Constructs a new Session.
	 * Instantiates a new Product Type and Stock TableModel if loadAll is set.
	 * @param loadAll True to create the table models
	 */
	public ProductSession(boolean loadAll)
	{
		setProduct(new Product());

		if (loadAll)
		{
			thisStockTM = createStockTM();
			fillProductTypeTM();
		}
	}

	/**
	 * Constructs a new Session for an existing Product.
	 * Loads up Stock and Product Type info.
	 */
	public ProductSession(Product iValue)
	{
		setProduct(iValue);
		fillProductTypeTM();
		fillStockTM();
	}

	/**
	 * Constructs a new Session for an existing Product.
	 * Loads up Stock and Product Type info if loadAll is set.
	 */
	public ProductSession(Product iValue, boolean loadAll)
	{
		setProduct(iValue);

		if (loadAll)
		{
			fillProductTypeTM();
			fillStockTM();
		}
	}


//-------------------------------------------------------------------------------------------------//

	/**
	 * Get the value of Product.
	 * @return thisProduct.
	 */
	public final Product getProduct()
	{
		return thisProduct;
	}

	/**
	 * Set the value of Product.
	 * @param product The value to set.
	 */
	public final void setProduct(Product product)
	{
		// Replacing the product also resets the baseline for detecting a stock type change.
		origStockType = product != null ? product.getStockType() : null;
		this.thisProduct = product;
	}

	/**
	 * Get the Stock TableModel.
	 * @return thisStockTM.
	 */
	public final DCSTableModel getStockTM()
	{
		return thisStockTM;
	}

	/**
	 * Get the ProductType TableModel.
	 * @return thisProductTypeTM.
	 */
	public final DCSTableModel getProductTypeTM()
	{
		return thisProductTypeTM;
	}


	/**
	 * Set the value of vat.
	 * @param iValue.
	 */
	public final void setVat(Vat iValue)
	{
		thisProduct.setVcode(iValue.getCod());
	}


	/**
	 * Does thisProduct have any associated ProductTypes ?
	 */
	public final boolean hasProductTypes()
	{
		return (thisProductTypeTM.getRowCount() != 0);
	}


	/**
	 * Update the given row in the ProductTypeTM to the values
	 * contained in its productTypeSession.
	 * @param row The row to update.
	 */
	public final void updateProductTypeTMRowDisplay(int row)
	{
		// Shadow column 0 of each row holds its ProductTypeSession.
		ProductTypeSession item = (ProductTypeSession)thisProductTypeTM.getShadowValueAt(row, 0);

		thisProductTypeTM.setValueAt(item.getProductType().getPlu(), row, 0);
		thisProductTypeTM.setValueAt(item.getProductType().getDescription(), row, 1);

		// The column layout depends on the cost-price authority and must match fillProductTypeTM.
		// With authority, columns 2 to 5 hold costs, sell and VAT price; without it, columns 2 and
		// 3 hold sell and VAT price. Prices use scale 4 and the VAT price uses scale 2.
		if (AuthorizationManagerType.OPERATOR_EDIT_COST_PRICES.hasAuthority(SystemInfo.getOperator().getCod()))
		{
			thisProductTypeTM.setValueAt(item.getProductType().getUnitCost().setScale(4, BigDecimal.ROUND_HALF_UP), row, 2);
			thisProductTypeTM.setValueAt(item.getProductType().getCurrCostPrice().setScale(4, BigDecimal.ROUND_HALF_UP), row, 3);
			thisProductTypeTM.setValueAt(item.getProductType().getCurrSellPrice().setScale(4, BigDecimal.ROUND_HALF_UP), row, 4);
			thisProductTypeTM.setValueAt(item.getProductType().getCurrVatPrice().setScale(2, BigDecimal.ROUND_HALF_UP), row, 5);

		}
		else
		{
			thisProductTypeTM.setValueAt(item.getProductType().getCurrSellPrice().setScale(4, BigDecimal.ROUND_HALF_UP), row, 2);
			thisProductTypeTM.setValueAt(item.getProductType().getCurrVatPrice().setScale(2, BigDecimal.ROUND_HALF_UP), row, 3);
		}
	}

	/**
	 * Adds the given item to the list.
	 * Adds a row to the table model.
	 */
	public final void addProductType(ProductTypeSession item)
	{

		// The session is added to the list that save() persists, as well as to the display model.
		getThisProductTypeSessionList().add(item);

		ProductType prodType = item.getProductType();

		if (AuthorizationManagerType.OPERATOR_EDIT_COST_PRICES.hasAuthority(SystemInfo.getOperator().getCod()))
		{
			thisProductTypeTM.addDataRow(new Object[] {prodType.getPlu(),
																	prodType.getDescription(),
																	prodType.getUnitCost().setScale(4, BigDecimal.ROUND_HALF_UP),
																	prodType.getCurrCostPrice().setScale(4, BigDecimal.ROUND_HALF_UP),
																	prodType.getCurrSellPrice().setScale(4, BigDecimal.ROUND_HALF_UP),
																	prodType.getCurrVatPrice().setScale(2, BigDecimal.ROUND_HALF_UP)}, new Object[] {item});
		}
		else
		{
			thisProductTypeTM.addDataRow(new Object[] {prodType.getPlu(),
																	prodType.getDescription(),
																	prodType.getCurrSellPrice().setScale(4, BigDecimal.ROUND_HALF_UP),
																	prodType.getCurrVatPrice().setScale(2, BigDecimal.ROUND_HALF_UP)}, new Object[] {item});
		}
		Helper.displayDCSTable(thisProductTypeTM);
	}

   /**
    * Builds a 6-character key by left-padding each code to 3 digits. For example, dept "5" and
    * group "12" give "005012". Codes of 3 or more characters are left unchanged. The lengths are
    * checked before trimming.
    */
   public String getGroupString(int Dept, int DeptGroup)
   	{
   		Department objDept = null;
         DepartmentGroup objDeptGroup = null;
         HashMap map = null;
         /*===========================================================================*/
         try
            {
               objDept = Department.findbyPK(Dept);
               objDeptGroup = DepartmentGroup.findbyPK(DeptGroup);
            }
            catch(Throwable t)
            {
               // Lookup failures are rethrown unchecked, with the cause kept.
               throw new RuntimeException("Error Loading Dept/Dept Group",t);
            }

   		StringBuffer strA = new StringBuffer(objDept.getCod());
   		StringBuffer strB = new StringBuffer(objDeptGroup.getCod());

   		if (strA.length() < 3)
   			if(strA.length() == 1)
   			{
   				strA = new StringBuffer("00" + strA.toString().trim());
   			}
   			else
   			{
   				strA = new StringBuffer("0" + strA.toString().trim());
   			}
   		if (strB.length() < 3)
   			if(strB.length() == 1)
      		{
   	  			strB = new StringBuffer("00" + strB.toString().trim());
   	  		}
   	  		else
   	  		{
   	  			strB = new StringBuffer("0" + strB.toString().trim());
   	  		}
   		map = null;
   		objDept = null;
   		objDeptGroup = null;
   		return new StringBuffer(strA.toString().trim() + strB.toString().trim()).toString();
   	}


	/**
	 *	Fill up the ProductType table model
	 *	from the list of ProductTypes.
	 */
	public final void fillProductTypeTM()
	{

    	// Variables
    	String[] ls_Columns = null;
    	Class[] lcl_DataTypes = null;
    	String[] ls_ShadowColumns = null;
    	Class[] lcl_ShadowDataTypes = null;
    	Object[] lobj_Visible = null;
    	Object[] lobj_Shadow = null;

	   /* Create the TableModel */
		if(AuthorizationManagerType.OPERATOR_EDIT_COST_PRICES.hasAuthority(SystemInfo.getOperator().getCod()))
		{
   		ls_Columns 				= new String[] {"PLU", "Description", "Expected Cost", "Cost", "Sell ExVat", "Sell"};
   		lcl_DataTypes			= new Class[] {String.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
		}
		else
		{
   		ls_Columns 				= new String[] {"PLU", "Description", "Sell ExVat", "Sell"};
   		lcl_DataTypes			= new Class[] {String.class, String.class, BigDecimal.class, BigDecimal.class};
		}
		ls_ShadowColumns 		= new String[] {"ProductTypeSession"};
		lcl_ShadowDataTypes 	= new Class[] {ProductTypeSession.class};
	   thisProductTypeTM		= new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

		/* Load the ProductTypes into the TableModel */
		Iterator it = getThisProductTypeSessionList().iterator();
		ProductTypeSession pts = null;
		ProductType pt = null;

		while (it.hasNext())
		{
			pts = (ProductTypeSession)it.next();
			pt = pts.getProductType();

			if (AuthorizationManagerType.OPERATOR_EDIT_COST_PRICES.hasAuthority(SystemInfo.getOperator().getCod()))
			{
   			lobj_Visible = new Object[] {pt.getPlu(),
																	pt.getDescription(),
																	pt.getUnitCost().setScale(4, BigDecimal.ROUND_HALF_UP),
																	pt.getCurrCostPrice().setScale(4, BigDecimal.ROUND_HALF_UP),
																	pt.getCurrSellPrice().setScale(4, BigDecimal.ROUND_HALF_UP),
																	pt.getCurrVatPrice().setScale(2, BigDecimal.ROUND_HALF_UP)};
			}
			else
			{
   			lobj_Visible = new Object[] {pt.getPlu(),
														pt.getDescription(),
														pt.getCurrSellPrice().setScale(4, BigDecimal.ROUND_HALF_UP),
														pt.getCurrVatPrice().setScale(2, BigDecimal.ROUND_HALF_UP)};
			}
			lobj_Shadow = new Object[] {pts};
			thisProductTypeTM.addDataRow(lobj_Visible, lobj_Shadow);

		}
	}

	/**
	 * Returns the value of myProductTypeList.
	 * @return List
	 */
	public List getMyProductTypeList()
	{
		if(myProductTypeList == null)
		{
			// Loaded once and cached. The order is by web order when product type ordering is
			// allowed, otherwise the product's default listing.
			if(SystemConfiguration.allowProductTypeOrdering())
			{
				myProductTypeList = thisProduct.listProductTypesByWebOrder();
			}
			else
			{
				myProductTypeList = thisProduct.listProductTypes();
			}

		}
		return myProductTypeList;
	}

   /**
    * Generate the list if required and return
    * @return thisProductTypeSessionList.
    */
   private List getThisProductTypeSessionList()
   {
		// Built once from getMyProductTypeList, one session per product type. Later additions come
		// only through addProductType.
		if (thisProductTypeSessionList == null)
		{
			thisProductTypeSessionList = new Vector();
			Iterator it = getMyProductTypeList().iterator();
			ProductTypeSession pts = null;

			while (it.hasNext())
			{
				pts = new ProductTypeSession((ProductType)it.next());
				thisProductTypeSessionList.add(pts);
			}
		}

		return thisProductTypeSessionList;
	}

	/**
	 * List any feature ProductFeatures stored for this instance.
	 */
	public final Collection listMyFeatures()
	{
		return getMyProductFeatures().keySet();
   }

	/**
	 * List any ProductFeatures stored for this instance.
	 */
	public final Collection listMyProductFeatures()
	{
		return getMyProductFeatures().values();
   }

	public HashMap<FeatureDAO, ProductFeatureDAO> getMyProductFeatures()
	{
		// The cache is filled from the product once, while it is empty and the product has
		// features. Each entry is keyed by its feature.
		if(!myProductFeaturesLoaded && !thisProduct.listMyProductFeatures().isEmpty() && myProductFeatures.isEmpty())
		{
			Iterator it = thisProduct.listMyProductFeatures().iterator();
			while(it.hasNext())
			{
				ProductFeatureDAO myPFDAO = (ProductFeatureDAO)it.next();
				myProductFeatures.put(myPFDAO.getMyFeatureDAO(), myPFDAO);
			}
			myProductFeaturesLoaded = true;
		}
		return myProductFeatures;
	}


	/**
	 * Links of features missing from the new list go to myDeleteList and leave the map. Features not yet
	 * held get a new ProductFeatureDAO.
	 */
	public void setFeatureList(Collection newFeatureList)
	{
		Iterator it;
		it = listMyFeatures().iterator();
		while(it.hasNext())
		{
			FeatureDAO aFeature = (FeatureDAO)it.next();
			if(!newFeatureList.contains(aFeature))
			{
				myDeleteList.add(getMyProductFeatures().get(aFeature));
				it.remove();
			}
		}

		it = newFeatureList.iterator();
		while(it.hasNext())
		{
			FeatureDAO aFeature = (FeatureDAO)it.next();
			if(!listMyFeatures().contains(aFeature))
			{
		   	ProductFeatureDAO myPFDAO = new ProductFeatureDAO();
				// For a new product the nsuk may not exist yet. save() sets the product id again
				// after the product is saved.
				myPFDAO.setProductId(thisProduct.getNsuk());
				myPFDAO.setFeatureId(aFeature.getId());
				myPFDAO.setMyFeatureDAO(aFeature);
				myProductFeatures.put(aFeature, myPFDAO);
			}
		}
	}


	/**
	 * Fill up the Stock table model by running the rptStockStatus report.
	 */
	public final void fillStockTM()
	{
		try
		{
				// The nsuk limits the stock status report to this product. Any failure is rethrown
				// as a JDataRuntimeException.
				Integer pnsuk = new Integer(thisProduct.getNsuk());

				thisStockTM = rptStockStatus.getDeptTableModel(-1,-1, null, null, true, false,
																					false, pnsuk, false, null, null, null, null);

		}
		catch (Exception exc)
		{
			throw new JDataRuntimeException("Error running Stock Status Report", exc);
		}
	}

	/**
	 *	Create an empty table model for stock - used for
	 *	a new product.
	 */
	private DCSTableModel createStockTM()
	{

    	// Variables
    	String[] ls_Columns = null;
    	Class[] lcl_DataTypes = null;
    	String[] ls_ShadowColumns = null;
    	Class[] lcl_ShadowDataTypes = null;


		// This has the same columns as the report model from fillStockTM, so new and existing
		// products show the same layout.
		ls_Columns = new String[] {"PLU",
												"Description",
												"Location",
												"Physical",
												"Uninspected",
												"On Order",
												"Cust Orders",
												"Allocated",
												"Pending"};
		lcl_DataTypes = new Class[] {String.class,
											  String.class,
										  String.class,
											  BigDecimal.class,
											  BigDecimal.class,
											  BigDecimal.class,
											  BigDecimal.class,
											  BigDecimal.class,
											  BigDecimal.class};
		ls_ShadowColumns = new String[] {"ProductType Nsuk",
												"Stock Nsuk",
											  "Location"};
		lcl_ShadowDataTypes = new Class[] {Integer.class,
												   		Integer.class,
												   		Integer.class};

	   return new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
	}


	/**
	 * Is this Product session representative of
	 * a DCS object already saved in the Database ?
	 * @return True if the Product is already in the DB.
	 * @return False if the Product is not in the DB.
	 */
	public final boolean isPersistent()
	{
		return thisProduct.isPersistent();
	}

	public final DCSComboBoxModel getChargeOnCBM()
	{
		Vector data = new Vector();
		HashMap shadow = new HashMap();

		// Each label's position must match its shadow key (0, 1, 2), because the shadow maps the
		// combo index to the stored code N, L or R.
		data.add("Next Invoice");
		shadow.put(new Integer(0), "N");
		data.add("Last Invoice");
		shadow.put(new Integer(1), "L");
		data.add("Recurring");
		shadow.put(new Integer(2), "R");

		return new DCSComboBoxModel(data, shadow);
	}

	/**
	 * Saves the product, its features and its product types
	 * in one transaction, deleting any removed features first.
	 * If the product is deleted, its product types are removed
	 * from the session and deleted too.
	 */
	public final void save()
	{
		String type;
		boolean recordTypeChange;
		boolean success = false;		// to allow use of commitOrRollback
		boolean wasDeleted = false;	// to record if object was deleted - re-creates searchwords

		try
		{
			// All deletes and saves below share one transaction, committed or rolled back in the
			// finally block.
			DBConnection.startTransaction("ProductSessionSave");

			wasDeleted = thisProduct.isDeleted();
			type = thisProduct.getStockType();
			recordTypeChange = !type.equals(origStockType) ? true : false;

			// Queued deletions run only for a product already in the database, and only for items
			// that are themselves persistent.
			if(thisProduct.isPersistent())
			{
      		Iterator it1 = myDeleteList.iterator();
      		BusinessObject elem = null;
      		while(it1.hasNext())
      		{
      			elem = (BusinessObject)it1.next();
      			if(elem.isPersistent())
      			{
	      			elem.setDeleted();
         			elem.save();
         		}
      		}
      	}

			// save the product
			thisProduct.save();


	      //Save the Features
			Iterator it = listMyProductFeatures().iterator();
		   while(it.hasNext())
			{
				ProductFeatureDAO aProductFeature = (ProductFeatureDAO)it.next();
				// The id is set again here because a new product has its nsuk only after the
				// product save above.
				aProductFeature.setProductId(thisProduct.getNsuk());
				aProductFeature.save();
			}

			// save the Product Types
			Iterator it2 = getThisProductTypeSessionList().iterator();
			ProductTypeSession pt = null;
			boolean persistent;

			while (it2.hasNext())
			{
				pt = (ProductTypeSession)it2.next();

				// When the product is deleted, its types leave the session list. Persistent types
				// are marked deleted and saved; new ones are skipped without saving.
				if (wasDeleted)
				{
					// any associated PTs deleted too
					it2.remove();

					// delete the Product Type
					if (pt.getProductType().isPersistent())
					{
						pt.getProductType().setDeleted();
					}
					else
					{
						continue;
					}
				}

				// Read before pt.save() because saving makes the type persistent. Only types that
				// already existed get a stock type change movement.
				persistent = pt.getProductType().isPersistent();

				if (!persistent)
				{
					// if pt is new - set the product number
					pt.getProductType().setProduct(thisProduct.getNsuk());
				}

				pt.save();

				// store first product type, if any, for calling class
				if (firstProductType == null)
				{
					firstProductType = pt.getProductType();
				}

				if (recordTypeChange && persistent && !wasDeleted)
				{
					StockMovement.doChangeType(pt.getProductType().getNsuk(), type);
				}
			}

			// Reached only if nothing threw. Any exception, including unchecked ones, leaves this
			// false and the transaction is rolled back.
			success = true;
		}
		catch (JDataUserException t)
		{
			throw new WrappedException(t);
		}
		finally
		{
			DBConnection.commitOrRollback("ProductSessionSave", success);
		}

		// create the search words for product and all its product types
		// no need to fail transaction if search words not created
		try
		{
			// Search words are built after commit. A failure is logged and does not undo the save.
			if (!wasDeleted && success)
			{
				thisProduct.createSearchWords();

				Iterator it2 = thisProductTypeSessionList.iterator();
				ProductTypeSession pt = null;
				while (it2.hasNext())
				{
					pt = (ProductTypeSession)it2.next();
					pt.getProductType().createSearchWords();
				}
			}
		}
		catch (Throwable t)
		{
			Helper.errorMessageLogged(null, t, "Product created OK but an error occurred creating search words");
		}
	}

   /**
    * Return a blank productType.
    * @return productType.
    */
   public final ProductType getNewProductType()
   {
      ProductType item = new ProductType();

      // A new product has no nsuk yet. save() sets it for non-persistent types.
      if(isPersistent())
			item.setProduct(thisProduct.getNsuk());

      // Only the first product type defaults its PLU and description from the product.
      if(thisProductTypeTM.getRowCount() < 1)
      {
         item.setPlu(thisProduct.getCod());
         item.setDescr(thisProduct.getDescription());
      }

      return item;
   }

   /**
    *	Returns first productType, if any.
    */
   public ProductType getFirstProductType()
   {
   	return firstProductType;
   }


   /**
    * Get the dept group details associated
    * with this product.
    */
   public DepartmentGroup getDepartmentGroup()
   {
      // Returns null when the session has no product. getDepartment passes that null on.
      if (thisProduct == null)
      	return null;

      return DepartmentGroup.findbyPK(thisProduct.getDeptGroup());
   }

   /**
    * Get the dept details associated
    * with this product.
    */
   public Department getDepartment()
   {
      DepartmentGroup dg = getDepartmentGroup();
      if (dg == null)
      	return null;

      return dg.getDeptartment();
   }
   
//-------------------------------------------------------------------------------------------------//


}
