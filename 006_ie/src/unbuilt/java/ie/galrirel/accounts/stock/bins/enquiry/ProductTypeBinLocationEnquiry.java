/*
 * Lists product types with their bin, depot and stock quantities, optionally narrowed to one bin,
 * and feeds the rows to a Jasper report. prepareSQL starts from product_type and left-outer-joins
 * through pt_bin_loc, bin_location and depot to stock. Because of those joins, product types
 * without a bin or stock still produce rows. processRow turns each row into Stock, ProductType,
 * Depot and BinLocation objects wrapped in one bean. getColumns maps headings to bean properties.
 * getReportable and convertMap supply the layout, the title and the bin parameter, and convertMap
 * refuses to run without a selected bin.
 */
package ie.galrirel.accounts.stock.bins.enquiry;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.JasperReportable;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;
import ie.torletec.jasper.DefaultReportProperties;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class ProductTypeBinLocationEnquiry extends AbstractEnquiry<ProductTypeBinLocationBean> {
	public static final String BIN_LOCATION = "Bin Location";
	
	/**
	 * Column widths handed to the report through getReportable.
	 */
	public static final int[] widths = {50, 50, 100, 60, 50, 50,
										50, 50, 50, 50, 50, 50,
										50, 50};
	
	public BusinessObject getBusinessObject() {
		return new ProductTypeBinLocationBean();
	}
	
	public PreparedStatement prepareSQL() {
		DCSPreparedStatement stat = new DCSPreparedStatement();
		
		// The aliases keep the product type's description and each table's nsuk apart from the
		// same-named columns that * also returns; processRow reads ptdescr back.
		stat.addColumns("pt.descr as ptdescr, l.nsuk as lnsuk, bl.nsuk as blnsuk, s.nsuk as snsuk, *");
		stat.addTables("product_type as pt " +
						"left outer join pt_bin_loc l on (pt.nsuk = l.product_type) " +
						"left outer join bin_location as bl on (bl.nsuk = l.bin_location) " +
						"left outer join depot as d on (bl.location = d.cod) " +
						"left outer join stock as s on (s.product_type = pt.nsuk and s.location = d.cod)");
		
						
		// The bin filter is only added when a Bin Location value is set; otherwise product types
		// from every bin are listed.
		if(isValueSet(BIN_LOCATION))
			stat.addParameter(new DCSParameter("bl.nsuk", 
					new Integer(((BinLocation)getObject(BIN_LOCATION)).getNsuk())));
								
		// The SQLException is rethrown unchecked as WrappedException, since the method declares no
		// checked exceptions.
		try {
			return stat.getPreparedStatement();
		} catch (SQLException sql) {
			throw new WrappedException(sql);
		}
	}

	
	public ProductTypeBinLocationBean processRow(BusinessObject businessObject, ResultSet results) {
		try {
			// All four objects are built from the same current row of the joined result set.
			Stock stock = (Stock)Stock.getET().generateBOfromRS(results);
			ProductType pt = (ProductType)ProductType.getET().generateBOfromRS(results);
			Depot depot = (Depot)Depot.getET().generateBOfromRS(results);
			BinLocation loc = (BinLocation)BinLocation.getET().generateBOfromRS(results);
			ProductTypeBinLocationBean bean = new ProductTypeBinLocationBean(stock);
			String descr = results.getString("ptdescr");
			// Overwriting with the aliased ptdescr makes the description the product type's own
			// rather than whichever joined descr column was picked up.
			pt.setDescr(descr);
			
			bean.setBin(loc);
			bean.setDepot(depot);
			bean.setType(pt);
			
			return bean;
		} catch (SQLException sql) {
			throw new WrappedException(sql);
		}
	}

	public JasperReportable getReportable() {
		JasperReportable reportable = new JasperReportable(this);
		reportable.setWidths(widths);
		
		DefaultReportProperties props = new DefaultReportProperties();
		// The report title is the fixed text "Bin Location".
		props.put("ReportTitle", BIN_LOCATION);
		reportable.setProperties(props);
		
		return reportable;
	}
	
	public LinkedMap getColumns() {
		LinkedMap cols = new LinkedMap();
		cols.put("Bin Location", "tag");
		cols.put("PLU", "plu");
		cols.put("Description", "productDescription");
		cols.put("Supplier Ref", "supplierRef");
		cols.put("Depot", "depotName");
		cols.put("Physical", "qtyPhysical");
		cols.put("Uninspected", "qtyUninspected");
		cols.put("On Order", "qtyOnorder");
		cols.put("Cust Order", "qtyOncustorder");
		cols.put("Allocated", "qtyAllocated");
		cols.put("On Hire", "qtyOnhire");
		cols.put("Unit Cost", "unitCost");
		cols.put("Value", "value");
		
		return cols;
	}
	
	public Map convertMap() {
		this.getMap();
		LinkedMap ret = new LinkedMap();
		
		BinLocation loc = (BinLocation)this.getObject(BIN_LOCATION);
		if(loc == null) {
			// Stops the report with a user-facing message when no bin has been chosen.
			throw new ApplicationException("Please select a bin first!");
		}
		
		// The bin's location tag, not the object, is passed under the "Bin Location" key.
		ret.put(BIN_LOCATION, loc.getLocationTag());
		
		
		return ret;
	}
}
