/*
 * Lists cross-hire contract lines (detail rows with reg '9') as an enquiry table, joined to the
 * customer name and plant description and sorted by customer name. The constructor marks the
 * enquiry as prepared-statement based, so buildSQL returns null and buildPS registers the query
 * under "CROSSHIRE" and keeps the statement that prepareSQL later returns. getPopulatedTM only
 * triggers buildPS, rows arrive through addDataRow, and getMap supplies the first company's name
 * for the report.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.TableModel;

public class ProcessCrossHire extends AbstractEnquiryProcess {

	/**
	 * header, classes, shadow and shadowClasses are parallel arrays of eight entries, and the
	 * shadow names match the query's column aliases, so a change to one needs matching changes in
	 * the others and in buildPS.
	 */
	static String[] header = {"Customer Code", "Customer Description", "Contract", "Date", "Plant Code", 
		"Plant Description", "Qty", "Operator"};
	static Class[] classes = {String.class, String.class, Integer.class, Date.class, String.class, 
		String.class, Integer.class, Integer.class};
	static String[] shadow = {"cod", "nam", "contract", "date", "plantcode", "plantdesc", "qty", "operator"};
	static Class[] shadowClasses = {String.class, String.class, Integer.class, Date.class, String.class, 
		String.class, Integer.class, Integer.class};
	
	private PreparedStatement thisStatement;
	
	public ProcessCrossHire() {
		setPrepared(true);
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#getTM()
	 */
	public TableModel getTM() {
		if(thisTM == null) {
			thisTM = new DCSTableModel(header, classes, shadow, shadowClasses);
		}
		return thisTM;
	}
	
	public String buildSQL() {
		return null;
	}
	
	public void buildPS() {
		String sql = new String(
				"select a.cust AS cod , "
				+ "c.nam as nam, "
				+ "a.contract as contract, "
				+ "a.dat as date,  "
				+ "b.pdesc as plantcode, "
				+ "d.desc1 as plantdesc, "
				+ "b.qty as qty, "
				+ "b.operator  "
				+ "from chead a, "
				+ "chdetail b, "
				+ "cust c , "
				+ "pdesc d  "
				+ "where a.contract = b.contract  "
				+ "and a.location = b.location  "
				+ "and a.depot = c.depot  "
				+ "and a.cust = c.cod  "
				+ "and b.reg = '9'  "
				+ "and b.pdesc = d.cod  "
				+ "order by 2 ");
		// The query is registered by name before it is looked up, so the lookup just below finds
		// this SQL.
		MappedStatement.registerMS("CROSSHIRE", sql);
		MappedStatement ms = MappedStatement.getRegisteredMS("CROSSHIRE");
		thisStatement = ms.getPS();
	}
	
	public void getPopulatedTM() {
		buildPS();
	}

	/**
	 * Returns null until buildPS has run.
	 */
	public PreparedStatement prepareSQL() {
		return thisStatement;
	}

	public HashMap getMap() {

		HashMap hmap = new HashMap();
		String companyName = "";
		List companyList = Company.getET().listAll();
		// With no company rows the Company entry stays blank.
		if (companyList.size() > 0) {
			Company company = (Company) companyList.get(0);
			companyName = company.getNam();
		}
		hmap.put("Company", companyName);
		return hmap;
	}

	public void addDataRow(Object[] rowData, ResultSetMetaData meta) {
		// Assumes getTM has already created thisTM.
		thisTM.addDataRow(rowData);
	}
}
