/*
 * Builds a product listing for an editor. prepareSQL joins each product to its product types,
 * department group, type suppliers, supplier and bin locations, and adds only the filters whose
 * values are set. processRow then turns each result row into a ProductEditBean by loading every
 * related record by its key. getColumns maps display headings to the bean properties shown for
 * each row. Because the joins are outer joins, a product with one type that has 2 suppliers and 3
 * bin locations yields 2 × 3 = 6 rows, and so 6 beans, for that product.
 */
package ie.torletec.editor;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.editor.beans.ProductEditBean;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class ProductEditorEnquiry extends AbstractEnquiry<ProductEditBean> {
	
	public static final String _SUPPLIER = "supplier";
	public static final String _DEPARTMENT = "department";
	public static final String _DEPARTMENT_GROUP = "department_group";
	public static final String _STOCK_TYPE = "stock_type";
	public static final String _REDUNDANT = "redundant";
	
	// ================================================
	// Abstract methods
	// ================================================
	
	@Override
	protected PreparedStatement prepareSQL() {
		DCSPreparedStatement stat = new DCSPreparedStatement();
		// processRow reads p.nsuk by name (the first nsuk) and the six keys after p.* by index, 32
		// to 37. That assumes product has exactly 31 columns, so a new product column shifts them.
		stat.addColumns("p.*, pt.nsuk, pts.nsuk, s.cod, pbl.nsuk, bl.nsuk, dg.nsuk");
		
		/*
		 *  reason for left outer joins is should supplier not exist for 
		 *  a product_type record we still want the product to display
		 *  similarly -> product table may have stock tight but no location
		 */
		stat.addTables("product as p " +
				"left outer join product_type as pt on (pt.product=p.nsuk) " +
						"left outer join dept_group as dg on (dg.nsuk = p.dept_group) " +
						"left outer join pt_supplier as pts on (pt.nsuk = pts.product_type) " +
						"left outer join supplier as s on (pts.supplier = s.cod) " +
				"left outer join pt_bin_loc as pbl on (pbl.product_type = pt.nsuk) " +
				"left outer join bin_location as bl on (bl.nsuk = pbl.bin_location)");
		
		// Sorting by product first keeps every row of one product together, with its type,
		// supplier and bin rows ordered within it.
		stat.addOrderBys("p.nsuk, pt.nsuk, s.cod, pbl.nsuk, bl.nsuk");
		
		// Each filter is added only when its value is set. The casts require the supplier,
		// redundant and stock type values to be Strings and the two department values to be
		// Integers, or a ClassCastException is thrown here.
		if (isValueSet(_SUPPLIER))
			stat.addParameter(new DCSParameter("s.cod", (String)getObject(_SUPPLIER)));
		if (isValueSet(_DEPARTMENT_GROUP))
			stat.addParameter(new DCSParameter("p.dept_group", (Integer)getObject(_DEPARTMENT_GROUP)));	
		// Department is matched through the joined group's dept column, not on a column of the
		// product itself.
		if (isValueSet(_DEPARTMENT))
			stat.addParameter(new DCSParameter("dg.dept", (Integer)getObject(_DEPARTMENT)));
		if(isValueSet(_REDUNDANT))
			stat.addParameter(new DCSParameter("pt.redundant", (String)getObject(_REDUNDANT)));
		if (isValueSet(_STOCK_TYPE))
			stat.addParameter(new DCSParameter("p.stock_type", (String)getObject(_STOCK_TYPE)));
		
		
		// prepareSQL declares no checked exception, so a failure to build the statement is
		// rethrown unchecked.
		try {
			return stat.getPreparedStatement();
		} catch (SQLException ex) {
			throw 	new RuntimeException(ex);
		}
	}


	@Override
	public BusinessObject processRow(BusinessObject object, ResultSet results) {
		Product p = (Product)object;
		// The bean is built from the row data of the Product mapped for this row, so its inherited
		// product fields match that row.
		ProductEditBean bean = new ProductEditBean((Product)object);
			
			
		try {
			// getInt returns 0 when a key is SQL NULL, as when an outer join found nothing, while
			// getString returns null; that is why only cod is checked before its lookup.
			int pNsuk = results.getInt("nsuk"),
				ptNsuk = results.getInt(32),
				ptSupplier = results.getInt(33);
			String cod = results.getString(34);
			int pblNsuk = results.getInt(35),
				blNsuk = results.getInt(36),
				dgNsuk = results.getInt(37);
			
			// The product is loaded again by its key only to copy its code onto the bean.
			Product proper = Product.findbyPK(pNsuk);
			bean.setProductNsuk(pNsuk);
			bean.setCod(proper.getCod());
			
			// Each lookup stands alone: a JDataNotFoundException leaves that one bean field null,
			// and the lookups after it still run.
			try{bean.setProductType(ProductType.findbyPK(ptNsuk));}catch(JDataNotFoundException jd){};
			try{bean.setPtSupplier(ProductTypeSupplier.findbyPK(ptSupplier));}catch(JDataNotFoundException jd){};
			try{if (cod != null){bean.setSupplierBean(Supplier.findbyPK(cod));}}catch(JDataNotFoundException jd){};
			try{bean.setPtBinLocation(PtBinLoc.findbyPK(pblNsuk));}catch(JDataNotFoundException jd){};
			try{bean.setBinLocation(BinLocation.findbyPK(blNsuk));}catch(JDataNotFoundException jd){};
			try{bean.setDeptGroupBean(DepartmentGroup.findbyPK(dgNsuk));}catch(JDataNotFoundException jd){};
			// The department is reached through the department group, so it is looked up only once
			// a group was found.
			try{if (bean.getDeptGroupBean() != null){bean.setDepartmentBean(bean.getDeptGroupBean().getDeptartment());}}catch(JDataNotFoundException jd){};
			} catch (SQLException sql) {
				throw new RuntimeException(sql);
			}
		
		return bean;
	}

	@Override
	public BusinessObject getBusinessObject() {
		return new ProductEditBean();
	}

	@Override
	public boolean isNormal() {
		return false;
	}

	/**
	 * Keys are column headings and values are bean property names. The product type, department,
	 * supplier and bin location entries name getters declared in ProductEditBean, which read the
	 * records that processRow loaded.
	 */
	@Override
	public LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		//Product
		map.put("Serial","productNsuk");
		map.put("Code","productCode");
		map.put("Description","description");
		map.put("Vat Code","vcode");
		map.put("Invoice When","invoiceWhen");
		map.put("Stock Type","stockType");
		map.put("Sales Nominal","salesNominal");
		map.put("Purchase Nominal","purchaseNominal");
		map.put("Stock Nominal","stockNominal");
		map.put("Department","departmentCode");
		map.put("Department name","departmentName");
		map.put("Dept Group","departmentGroupCode");
		map.put("Department Group Name","departmentGroupName");
		//Product type
		map.put("PT Serial", "productTypeNsuk");
		map.put("PLU", "productTypePlu");
		map.put("PT Description", "productTypeDescription");
		map.put("Reorder", "productTypeReorderLevel");
		map.put("Cost", "productTypeCurrentCostPrice");
		map.put("Selling", "productTypeCurrentSellPrice");
		map.put("Vat Price", "productTypeCurrentVatPrice");
		map.put("Redundant", "productTypeRedundant");
		//Supplier
		map.put("Supplier", "supplierCode");
		map.put("Name", "supplierName");
		//Bin Location
		map.put("Location","binLocationLoc");
		map.put("Bin Location","binLocationName");
		
		return map;
	}

	@Override
	public Map convertMap() {
		getMap();
		LinkedMap converted = new LinkedMap();
		
		return converted;
	}
}
