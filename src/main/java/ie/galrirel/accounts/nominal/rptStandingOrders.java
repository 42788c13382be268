package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

/**
 *  Class that creates and formats a standing order report.
 */

public class rptStandingOrders extends DCSReportJfree8 {

	/**
	 *  transTable DCSTableModel
	 */
	
	private DCSTableModel transTable = new DCSTableModel();

	/**
	 *  Constructor for the rptStandingOrders object
	 */
	
	public rptStandingOrders(){
		super();
		this.setXMLFile();
		this.setReportAbbreviatedName();
		// createTable also runs the query and sets the table model, so the report is complete once
		// the constructor returns.
		this.createTable();
	}
	@Override
	public String getReportName(){
		return "Standing Orders";
	}
	/**
	 *  Sets the XML file of the rptStandingOrders object
	 */
	
	public void setXMLFile(){
		super.setXMLFile("StandingOrders.xml");		
	}
	
	/**
	 *  Sets the abbreviation of the rptStandingOrders object
	 */
	
	public void setReportAbbreviatedName()	{
		abbreviation = "STANDORD";
		
	}

	/**
	 *  Adds the report columns, loads the standing orders and sets the table model
	 */
	
	private void createTable() {
		this.transTable.addColumn("Cost Centre");
		this.transTable.addColumn("Desc");
		this.transTable.addColumn("Debit AC");
		this.transTable.addColumn("Bank AC");
		this.transTable.addColumn("Reference");
		this.transTable.addColumn("Amount");
		this.transTable.addColumn("Next Pay");
		this.transTable.addColumn("Terminate");
		this.transTable.addColumn("Frequency");
		this.transTable.addColumn("Amount Due");
		this.transTable.addColumn("Charges");

		// Rows are copied into the table before the result set and its statement are released, and
		// the model is set last.
		String sql = getSQL();
		java.sql.ResultSet rs = getRecords(sql);
		// A failed query gives no result set, and the report is left empty.
		if (rs != null)
			generateReport(rs);
		Helper.killResultSetandStatement(rs);
		this.setTableModel(this.transTable);

	}

	/**
	 *  Gets the sQL attribute of the rptStandingOrders object
	 *
	 *@return    The sQL value
	 */
	
	public String getSQL(){
		// generateReport reads columns by name, so these names must exist in stan_order. Rows come
		// out ordered by cost centre.
		String sql = "SELECT * FROM stan_order ";
		sql += "ORDER BY cost_centre";
		return sql;
	}

	/**
	 *  Gets the records attribute of the rptStandingOrders object
	 *
	 *@param  sql  the query to run
	 *@return      The records value, or null if the query failed
	 */
	
	private java.sql.ResultSet getRecords(String sql){
		// Returns null when the query throws, and the exception is printed.
		java.sql.ResultSet r = null;
		try{
			java.sql.Connection obj_Connection = ConnectDB.getConnection();
			java.sql.Statement obj_ST = obj_Connection.createStatement();
			obj_ST.executeQuery( sql );
			r = obj_ST.getResultSet();
		}
		catch (java.sql.SQLException s){
			s.printStackTrace();
		}
		return r;
	}

	/**
	 *  Adds a table row for each standing order
	 *
	 *@param  rsItems  the standing order records
	 */
	
	private void generateReport(java.sql.ResultSet rsItems){

		// Any SQLException ends the loop, is printed, and keeps the rows already added.
		try {
			while (rsItems.next()){
				// A fresh array is built per row, with 11 entries matching the 11 columns.
				Object[] transItem = new Object[11];
				transItem[0] = rsItems.getString("cost_centre");
				String memo = rsItems.getString("memo");
				transItem[1] = (memo == null) ? null : memo.trim();
				transItem[2] = rsItems.getString("debit_account");
				transItem[3] = rsItems.getString("bank_account");
				transItem[4] = rsItems.getString("reference");
				// getDouble gives 0 for NULL, so missing amounts print as 0.0.
				transItem[5] = new Double(rsItems.getDouble("amount"));
				transItem[6] = rsItems.getString("next_pdate");
				transItem[7] = rsItems.getString("termin_date");
				transItem[8] = rsItems.getString("frequency");//frequency
				transItem[9] = new Double(rsItems.getDouble("amount_due"));
				transItem[10] = new Double(rsItems.getDouble("bank_charge"));

				this.transTable.addRow(transItem);
			}
		}
		catch (java.sql.SQLException rsErr) {
			rsErr.printStackTrace();
		}
	}

}
