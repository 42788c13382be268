/*
 * Lists product types with their bin locations, depots and stock quantities, for an enquiry and a
 * Jasper report. prepareSQL builds the joined query and can limit it to one bin set under
 * BIN_LOCATION. processRow turns each result row into a ProductTypeBinLocationBean, and getColumns
 * names the bean properties to display. convertMap supplies the report's bin tag and needs a bin
 * to be set.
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

public class ProductTypeBinLocationEnquiry extends AbstractEnquiry<ProductTypeBinLocationBean>
{
	public static final String BIN_LOCATION = "Bin Location";
	public static final int widths[] = {50, 50, 100, 60, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
		
	public ProductTypeBinLocationEnquiry() 
	{
		super();
	}

	public BusinessObject getBusinessObject() 
	{
		return new ProductTypeBinLocationBean();
	}

	public PreparedStatement prepareSQL() 
	{
	    DCSPreparedStatement stat = new DCSPreparedStatement();
	    // The aliases give each joined table's key its own name, because the trailing * returns
	    // several columns called nsuk. processRow reads the keys by these aliases.
	    stat.addColumns("pt.descr as ptdescr, pt.nsuk as ptnsuk, d.cod as dnsuk, l.nsuk as lnsuk, bl.nsuk as blnsuk, s.nsuk as snsuk, *");
	    // Outer joins keep a product type even when it has no bin link, depot or stock row; those
	    // columns then come back null.
	    stat.addTables("product_type as pt left outer join pt_bin_loc l on (pt.nsuk = l.product_type) left outer join bin_location as bl on (bl.nsuk = l.bin_location) left outer join depot as d on (bl.location = d.cod) left outer join stock as s on (s.product_type = pt.nsuk and s.location = d.cod)");
	  
	    // With no bin set, the query is not restricted to any bin.
	    if(isValueSet(BIN_LOCATION))
	        stat.addParameter(new DCSParameter("bl.nsuk", ((BinLocation)getObject(BIN_LOCATION)).getNsuk()));
	    
	    try {
            return stat.getPreparedStatement();
        } catch (SQLException sql) {
            throw new WrappedException(sql);         
        }
	}

	public ProductTypeBinLocationBean processRow(BusinessObject bo, ResultSet rs) 
	{
        try
        {
            Stock stock = (Stock)Stock.getET().generateBOfromRS(rs);
            
            // rs.getInt returns 0 for a null column, so a row without a bin link or depot looks up
            // key 0.
            int ptnsuk = rs.getInt("ptnsuk");
            ProductType pt = ProductType.findbyPK(ptnsuk);
            
            int dnsuk = rs.getInt("dnsuk");
            // The depot code is read as an int and narrowed to short for the lookup.
            Depot depot = Depot.findbyPK((short)dnsuk);
            
            int blnsuk = rs.getInt("blnsuk");
            BinLocation loc = BinLocation.findbyPK(blnsuk);
            
            
            ProductTypeBinLocationBean bean = new ProductTypeBinLocationBean(stock);
            
            String descr = rs.getString("ptdescr");
    		// The description from this row overrides the one on the looked-up product type.
    		pt.setDescr(descr);
    		
    		bean.setBin(loc);
    		bean.setDepot(depot);
    		bean.setType(pt);
    		
    		return bean;
        }
        catch (SQLException sql)
        {
            throw new WrappedException(sql);         
        }
	}
	
	public JasperReportable getReportable()
	{
		JasperReportable reportable = new JasperReportable(this);
        reportable.setWidths(widths);
        
        DefaultReportProperties properties = new DefaultReportProperties();
        properties.put("ReportTitle", BIN_LOCATION);
        
        reportable.setProperties(properties);
        
        return reportable;
	}

	public LinkedMap getColumns() 
	{
		LinkedMap map = new LinkedMap();
		// Keys are column headings and values are bean property names; for example, "tag" is read
		// through getTag and "value" through getValue.
		map.put("Bin Location", "tag");
		map.put("PLU", "plu");
		map.put("Description", "productDescription");
		map.put("Supplier Ref", "supplierRef");
		map.put("Depot", "depotName");
		map.put("Physical", "qtyPhysical");
		map.put("Uninspected", "qtyUninspected");
		map.put("On Order", "qtyOnorder");
		map.put("Cust Order", "qtyOncustorder");
		map.put("Allocated", "qtyAllocated");
		map.put("On Hire", "qtyOnhire");
		map.put("Unit Cost", "unitCost");
		map.put("Value", "value");
		return map;
	}

	public Map convertMap() 
	{
		getMap();
		LinkedMap converted = new LinkedMap();
		BinLocation bin = (BinLocation)getObject(BIN_LOCATION);
		if(bin == null)
		{
			// The report needs a bin, so the conversion fails with a message when none is set.
			throw new ApplicationException("Please select a bin first!");
		}
		else
		{
			converted.put("Bin Location", bin.getLocationTag());
		}
		return converted;
	}
}
