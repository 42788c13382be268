package ie.torletec.hire.disposal.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.Disposals;
import ie.torletec.hire.PlantItemType;
import ie.torletec.hire.disposal.beans.DisposalBean;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * Constructs an enquiry to find the Hired Sale items which have been disposed of.<br>
 */
public class DisposalEnquiry extends AbstractEnquiry<DisposalBean>{
	
	/** The from date of the select	*/
	public static final String FROM_DATE = "From date";
	
	/** The to date of the select	*/
	public static final String TO_DATE = "To date";
	
	/** The from period of the select	*/
	public static final String FROM_PERIOD = "From period";
	
	/** The to period of the select	*/
	public static final String TO_PERIOD = "To period";
	
	/** The type of plant to select	*/
	public static final String ITEM_TYPE = "Type";
	
	/** The nominal period boolean */
	public static final String NOMINAL_PERIOD = "nominal";
	
	/** The sales period boolean */
	public static final String SALES_PERIOD = "sales";
	

	
	/**
	 * Constructor for the disposals enquiry object
	 */
	public DisposalEnquiry() {
		// The Sales radio button is selected before its listener is attached, so no event sets
		// this flag. Setting it here keeps the enquiry in step with the panel's default.
		super();
		setObject(SALES_PERIOD, Boolean.TRUE);
	}

	/**
	 * Creates the select statement based on the enquiry parameters.
	 * 
	 * @return the required sql statement to satisfy the enquiry.
	 */
	protected PreparedStatement prepareSQL()
	{
		DCSPreparedStatement stat = new DCSPreparedStatement();
		
		// The joins to pcost, unmatched and singles can repeat a disposal row, and distinct merges
		// identical repeats. The aliases type, desc1, serial, purchasedate and upurchasedate are
		// read by name in processRow.
		stat.addColumns("distinct d.*, u.dat as upurchasedate, c.dat as purchasedate, t.description as type, p.desc1 as desc1,s.serial_no as serial ");
		stat.addTables("disposals as d " +
				"left outer join pcost as c on (c.pdesc = d.pdesc and c.reg = d.reg and c.asset_reg = d.asset_reg) " +
				"left outer join disptypes as t on t.cod = d.disposal_type " +
				"join pdesc as p on (p.asset_reg = d.asset_reg and p.cod = d.pdesc) " +
				"left outer join unmatched as u on (u.pdesc = d.pdesc and u.reg = d.reg and u.asset_reg = d.asset_reg) " +
				"left outer join singles as s on (s.pdesc = d.pdesc and s.asset_reg = d.asset_reg and s.cod = d.reg) ");
		stat.addOrderBys("d.pdesc, d.reg");
		
		// gather date value params 
		if (isValueSet(DisposalEnquiry.FROM_DATE))
			stat.addParameter(new DCSParameter(" and " , "d.dat", ">=", getDate(DisposalEnquiry.FROM_DATE)));
		if (isValueSet(DisposalEnquiry.TO_DATE))
			stat.addParameter(new DCSParameter(" and " , "d.dat", "<=", getDate(DisposalEnquiry.TO_DATE)));
		
		// if from date then from period not used and vice versa
		if (isValueSet(DisposalEnquiry.FROM_PERIOD) && !isValueSet(FROM_DATE)){
			Period p = (Period)getObject(FROM_PERIOD);
			if (p != null){
				// The column is chosen by NOMINAL_PERIOD, not SALES_PERIOD. The panel's radio
				// buttons clear one flag as they set the other.
				if (isValueSet(NOMINAL_PERIOD)){
					stat.addParameter(new DCSParameter(" and " , "d.nominal_period", ">=", p.getSQLDate()));
				} else {
					stat.addParameter(new DCSParameter(" and " , "d.sales_period", ">=", p.getSQLDate()));
				}
			}
		}
			
		if (isValueSet(DisposalEnquiry.TO_PERIOD) && !isValueSet(TO_DATE)){
			Period p = (Period)getObject(TO_PERIOD);
			if (p != null){
				if (isValueSet(NOMINAL_PERIOD)){
					stat.addParameter(new DCSParameter(" and " , "d.nominal_period", "<=", p.getSQLDate()));
				} else {
					stat.addParameter(new DCSParameter(" and " , "d.sales_period", "<=", p.getSQLDate()));
				}
			}
		}
			
		// The stored value must be a PlantItemType, and only its single-letter code is compared
		// with p.typ.
		if (isValueSet(DisposalEnquiry.ITEM_TYPE))
			stat.addParameter(new DCSParameter("p.typ", ((PlantItemType)getObject(DisposalEnquiry.ITEM_TYPE)).getSingleLetterRepresentation()));
		
		try
		{
			return stat.getPreparedStatement();		
		}
		catch(SQLException ex)
		{
			throw new WrappedException(ex);
		}
	}

	/**
	 * Returns a BusinessObject from the passed result set.
	 * Wraps the disposal in a bean and fills in the joined columns.
	 * @return BusinessObject
	 * @param object the disposal read from the row
	 * @param results ResultSet
	 */
	public BusinessObject processRow(BusinessObject object, ResultSet results)
	{		
		Disposals disp = (Disposals)object;
		DisposalBean bean = new DisposalBean((Disposals)object);
		
		try 
		{
			String description = results.getString("desc1");
			bean.setDisposalTypeDescription(results.getString("type"));

			// The cost record's date comes first. The unmatched record's date is used only when
			// the cost date is null, and both may be null.
			Date purchased = results.getDate("purchasedate");
			if (purchased == null){
				purchased = results.getDate("upurchasedate");
			}

			bean.setPurchased(purchased);
			String serial = results.getString("serial");
			if (serial != null){
				bean.setSerial(serial);
			}
			String type = results.getString("type");
			if (type != null){
				bean.setDisposalTypeDescription(type);
			}
			
			// Serial and type are appended only when present. For example, desc1 "Mixer", serial
			// "A1" and type "Sold" give "Mixer Serial:A1  Sold", with two spaces before the type.
			bean.setDescription(description.trim() + (serial != null ? " Serial:" + serial.trim() + " " : "") + (type != null ? " " + type.trim() : ""));
			return bean;
		}
		catch (SQLException sql) 
		{
			throw new WrappedException(sql);
		}
	}
	
	/**
	 * Returns the bOB that the enquiry uses to filter the result set
	 * @return BusinessObject
	 */
	public BusinessObject getBusinessObject()
	{
		return new DisposalBean();
	}

	/**
	 * Returns true if this is a normal enquiry, false otherwise.
	 * 
	 * @return boolean
	 */
	public boolean isNormal()
	{
		return false;
	}
	
	/**
	 * The keys are report column headers. DisposalIFrame groups by "Plant", totals columns 9 to 13
	 * (Cost to Profit) by position and sets widths in this order, so renaming or reordering
	 * entries changes the report.
	 */
	public LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		map.put("Plant", "pdesc");
		map.put("Reg", "reg");
		map.put("Description", "description");
		map.put("Loc", "location");
		map.put("Customer", "cust");
		map.put("Invoice", "invoiceRef");
		map.put("Date", "dat");
		map.put("Purchased", "purchased");
		map.put("Qty","qty");
		map.put("Cost", "cost");
		map.put("Depn", "depn");
		map.put("W.D.V","wdv");
		map.put("Proceeds", "proceeds");
		map.put("Profit","pod");
		return map;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.enquiry.process.AbstractEnquiry#convertMap()
	 */
	public Map convertMap() {
		getMap();
		LinkedMap converted = new LinkedMap();
		
		Date fromD = getDate(FROM_DATE);
		if (fromD != null)
			converted.put("From date", fromD);
		
		Date toD = getDate(TO_DATE);
		if (toD != null)
			converted.put("To date", toD);
		
		Period fromP = (Period)getObject(FROM_PERIOD);
		if (fromP != null && fromD == null){
			// The label comes from SALES_PERIOD, while the SQL column comes from NOMINAL_PERIOD.
			if (isValueSet(SALES_PERIOD)){
					converted.put("Period", "Sales");
			} else {
					converted.put("Period", "Nominal");
			}
			
			converted.put("From Period", fromP.toString());
		}
		
		Period toP = (Period)getObject(TO_PERIOD);
		if (toP != null && toD == null)
			converted.put("To Period", toP.toString());
		
		return converted;
	}

}
