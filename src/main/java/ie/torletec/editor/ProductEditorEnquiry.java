/*
 * Runs a product enquiry that joins products to their types, supplier links, suppliers, bin
 * locations and department groups, filtered by optional criteria. Each row becomes a
 * ProductEditBean, and getColumns maps column titles to the bean's properties. prepareSQL builds
 * the query. Because isNormal is false, runEnquiry_ builds one bean per row through
 * getBusinessObject and processRow, then hands the whole list to fireCollectionAdded at once.
 * processRow resolves each joined key with its own lookup and leaves a bean field unset when that
 * lookup finds nothing.
 */
package ie.torletec.editor;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.commonUI.MassiveReport;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.barcode.Barcode;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.editor.beans.ProductEditBean;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class ProductEditorEnquiry extends AbstractEnquiry<ProductEditBean> {
	/**
	 * These are the keys of the optional filter values. prepareSQL adds a condition for a key only
	 * when isValueSet reports it set.
	 */
	public static final String _SUPPLIER = "supplier";
	public static final String _DEPARTMENT = "department";	
	public static final String _DEPARTMENT_GROUP = "department_group";
	public static final String _STOCK_TYPE = "stock_type";
	public static final String _REDUNDANT = "redundant";
	
	
	@Override
	protected PreparedStatement prepareSQL ()
	{
		DCSPreparedStatement stat = new DCSPreparedStatement();
		// processRow reads the key columns after p.* by position, 32 to 37. Adding or reordering
		// columns here, or changing the width of the product table, shifts those positions.
		stat.addColumns("p.*, pt.nsuk, pts.nsuk, s.cod, pbl.nsuk, bl.nsuk, dg.nsuk");
		// Outer joins keep products that have no type, supplier, bin or group, and return null
		// keys for them. A product with several types, suppliers or bins appears once for each
		// combination.
		stat.addTables("product as p left outer join product_type "
				+ "as pt on (pt.product=p.nsuk) "
				+ "left outer join dept_group as dg on (dg.nsuk = p.dept_group) "
				+ "left outer join pt_supplier as pts on (pt.nsuk = pts.product_type) "
				+ "left outer join supplier as s on (pts.supplier = s.cod) "
				+ "left outer join pt_bin_loc as pbl on (pbl.product_type = pt.nsuk) "
				+ "left outer join bin_location as bl "
				+ "on (bl.nsuk = pbl.bin_location)");
				
		// Ordering by the product key keeps each product's rows together.
		stat.addOrderBys("p.nsuk, pt.nsuk, s.cod, pbl.nsuk, bl.nsuk");
		
		if(isValueSet(_SUPPLIER)){
			// The supplier and redundant values must be Strings, and the department group and
			// department values must be Integers; any other type throws ClassCastException here.
			stat.addParameter(new DCSParameter("s.cod",((String) getObject(_SUPPLIER))));
		}
		if(isValueSet(_DEPARTMENT_GROUP)){
			stat.addParameter(new DCSParameter("p.dept_group",((Integer) getObject(_DEPARTMENT_GROUP))));
		}
		if(isValueSet(_DEPARTMENT)){
			stat.addParameter(new DCSParameter("dg.dept",((Integer) getObject(_DEPARTMENT))));
		}
		if(isValueSet(_REDUNDANT)){
			stat.addParameter(new DCSParameter("pt.redundant",((String) getObject(_REDUNDANT))));
		}
		if(isValueSet(_STOCK_TYPE)){
			stat.addParameter(new DCSParameter("p.stock_type",((String) getObject(_STOCK_TYPE))));
		}
		
		try
		{
			return stat.getPreparedStatement();
		}
		catch (SQLException ex)
		{
			// SQL errors reach the caller as unchecked exceptions.
			throw new RuntimeException(ex);
		}
	}
	
	@Override
	public BusinessObject processRow(BusinessObject object, ResultSet results) {
		Product p = (Product)object;
		ProductEditBean bean = new ProductEditBean((Product)object);

		try {
			//get keys
			int pNsuk = results.getInt("nsuk");
			int ptNsuk = results.getInt(32);
			int ptSupplier = results.getInt(33);
			String cod = results.getString(34);
			int pblNsuk = results.getInt(35);
			int blNsuk = results.getInt(36);
			int dgNsuk = results.getInt(37);
			
			Product proper = Product.findbyPK(pNsuk);
			
			bean.setProductNsuk(pNsuk);
			bean.setCod(proper.getCod());
			
			// Each lookup swallows JDataNotFoundException, so a missing record leaves only its own
			// bean field unset and the row is still returned.
			try {
				bean.setProductType(ProductType.findbyPK(ptNsuk));	
			} catch (JDataNotFoundException e) {
			}
			
			try {
				bean.setPtSupplier(ProductTypeSupplier.findbyPK(ptSupplier));			
			} catch (JDataNotFoundException e) {
			}
			
			try {
				if (cod != null) {
					bean.setSupplierBean(Supplier.findbyPK(cod));				
				}	
			} catch (JDataNotFoundException e) {
			}
			
			try {
				bean.setPtBinLocation(PtBinLoc.findbyPK(pblNsuk));
			} catch (JDataNotFoundException e) {
			}
			
			try {
				bean.setBinLocation(BinLocation.findbyPK(blNsuk));
			} catch (JDataNotFoundException e) {
			}
			
			try {
				bean.setDeptGroupBean(DepartmentGroup.findbyPK(dgNsuk));
			} catch (JDataNotFoundException e) {
			}
			
			// The department comes from the group found above, so it stays unset whenever the
			// group lookup failed.
			try {
				DepartmentGroup aDG = bean.getDeptGroupBean();
				if (null != aDG) {
					bean.setDepartmentBean(aDG.getDeptartment());
				}
			} catch (JDataNotFoundException e) {
			}
			
	
			try {
				// Barcodes are looked up by product type key. When there is none, the export value
				// is an empty string rather than null.
				String barcode = Barcode.getFirstBarcodeInstance(ptNsuk);
				if (null != barcode) {
					bean.setExportBarcode("\'" + barcode) ;
				} else {
					bean.setExportBarcode("");
				}
			} catch (JDataNotFoundException e) {
			}
			
			try {
				// The currency comes from the supplier record that was set at the step above, if
				// one was found.
				ProductTypeSupplier aPTS = bean.getPtSupplier();
				if (null != aPTS) {
					bean.setCurrency(aPTS.getCurrency());	
				}				
			} catch (JDataNotFoundException e) {
			}

		} catch (SQLException sql) {
			throw new RuntimeException(sql);
		}

		return bean;
	}
	
	/**
	 * Prefers the barcode for the given supplier and product type. Only when none is found, or the
	 * supplier is null or empty, does it fall back to every barcode of that type that has no
	 * supplier. If neither search finds anything, the list is empty.
	 */
	private List<String> handleGetBarcode(String ptSupplier, int ptNsuk) {
		List<String> eans = new ArrayList<>();
		if (ptSupplier != null && !ptSupplier.isEmpty()) {
			try {
				Barcode barcode = Barcode.findBy(ptSupplier, ptNsuk);
				eans.add(barcode.getEan());
			} catch (JDataNotFoundException e) {
			}
		}
		
		if (eans.isEmpty()) {
			try {
				List<Barcode> barcodes = Barcode.findByPtNsukForNullSupplier(ptNsuk);
				for (Barcode item: barcodes) {
					eans.add(item.getEan());
				}
			} catch (JDataNotFoundException e) {
			}	
		}
		
		return eans;
	}
	@Override
	public BusinessObject getBusinessObject() {
		// Returns an empty bean; runEnquiry_ replaces its row from the result set before calling
		// processRow.
		return new ProductEditBean();
	}

	@Override
	public boolean isNormal() {
		// Returning false sends runEnquiry_ into the branch that builds beans and fires the list
		// once, instead of adding raw rows.
		return false;
	}

	@Override
	public LinkedMap getColumns() {
		// Keys are column titles, kept in insertion order, and values are bean property names.
		LinkedMap map  = new LinkedMap();
		map.put("Code", "productCode");
		map.put("Description", "description");
		map.put("Vat Code","vcode");
		map.put("Invoice When","invoiceWhen");
		map.put("Stock Type", "stockType");
		map.put("Redundant", "productTypeRedundant");
		map.put("Sales Nominal", "salesNominal");
		map.put("Purchase Nominal", "purchaseNominal");
		map.put("Stock Nominal", "stockNominal");
		map.put("Department", "departmentName");
		map.put("Department Group", "departmentGroupName");
		map.put("Barcode", "exportBarcode");
		map.put("Supplier", "supplierCode");
		map.put("Name", "supplierName");
		map.put("Supplier Ref", "ptSupplierRef");
		map.put("PLU", "productTypePlu");
		map.put("PT Description", "productTypeDescription");
		map.put("Reorder", "productTypeReorderLevel");
		map.put("Currency", "currency");
		map.put("Exp Cost", "ptSupplierUnitCost");
		map.put("Std Cost", "productTypeCurrentCostPrice");
		map.put("Selling", "productTypeCurrentSellPrice");
		map.put("Vat Price", "productTypeCurrentVatPrice");

		return map;
	}

	@Override
	public Map convertMap() {
		this.getMap();
		
		LinkedMap converted = new LinkedMap();

		return converted;
	}
	
	@Override
	public void runEnquiry_(boolean runProcessInSwingUtilities)
	{		
		// With no result set, nothing is fired and nothing needs closing.
		ResultSet rs = getResultSet();


		if(rs == null)
			return;


		try
		{
			ResultSetMetaData metaData = rs.getMetaData();
			// Maps each column name to its 1-based index. For duplicate names such as nsuk, the
			// last index wins because put overwrites.
			resultSetColumns = new HashMap<>();
			
			// Counting starts from the rows already in the table model. The post-increment means
			// the prompt appears before the 5001st row overall, and declining throws, which stops
			// the enquiry.
			int rowCount = getTM().getRowCount();
			
			int colCount = metaData.getColumnCount();
			for(int i = 1; i < colCount + 1; i++)
			{
				resultSetColumns.put(metaData.getColumnName(i), new Integer(i));
			}
			
			List collection = new ArrayList();
			while(rs.next())
			{
				
				if(rowCount++ == 5000)
				{boolean proceed = new MassiveReport().proceed();
				if(!proceed)
					throw new ApplicationException("Please select more criteria to narrow down your search.");
				}
				

				Runnable runner = null;
					
				if(!isNormal())
				{					
					BusinessObject bo = getBusinessObject();
					
					if(bo != null)
					{
						// Rebuilds the bean's data row from the current cursor position, so
						// processRow sees the fresh product row and can still read the key columns
						// from rs.
						bo.setRow(bo.getRow().getEntityTable().generateJDataRowfromRS(rs));		
						ProductEditBean object = (ProductEditBean)this.processRow(bo, rs);		
						collection.add(object);

					}
					
					
					
				}
				else
				{
					// The raw-row branch copies each column, trimming strings when asked and
					// turning java.sql.Date into java.util.Date.
					final Object[] currentRow = new Object[colCount];
					for(int col = 1; col <= colCount; col++)
					{
						Object currentObject = null;
						currentObject = rs.getObject(col);

						if(isTrimStrings() && currentObject instanceof String)
							currentObject = ((String)currentObject).trim(); // null value returns false

						if(currentObject instanceof Date)
						{// convert to java.util.Date
							java.util.Date date = new java.util.Date(((Date)currentObject).getTime());
							currentObject = date;
						}

						currentRow[col - 1] = currentObject;
					}

					if(runProcessInSwingUtilities)
					{
						runner = new Runnable()
						{
							@Override
							public void run()
							{
								addDataRow(currentRow, metaData);
							}
						};
					}
					else
					{
						addDataRow(currentRow, metaData);
					}
				}

				if(isNormal())
				{
					if(runProcessInSwingUtilities)
					{
						// runner is set only when runProcessInSwingUtilities is true. It is posted
						// to the event thread unless the mode is synchronous or the code is
						// already on that thread.
						if(!(getUpdateMode() == AbstractEnquiryProcess.UpdateMode.Synchronous) && !SwingUtilities.isEventDispatchThread())
							SwingUtilities.invokeLater(runner);
						else
							runner.run();
					}
				}
				
			}

			if(!isNormal())
			{
				Runnable runner = null;
				if(runProcessInSwingUtilities)
				{
					// The list is fired on the current thread either way, because runner.run is
					// called directly rather than posted.
					runner = new Runnable()
					{
						@Override
						public void run()
						{
							fireCollectionAdded(collection);
						}
					};

					runner.run();
				}
				else 
				  fireCollectionAdded(collection);						
			}

		}
		catch(SQLException ex)
		{
			throw new RuntimeException("SQL Error: " + ex.getErrorCode(), ex);
		}
		finally
		{
			// Runs on every path, including the ApplicationException from the prompt, so the
			// result set and its statement are always released.
			Helper.killResultSetandStatement(rs);//kills sql as well
		}
	}
 }
