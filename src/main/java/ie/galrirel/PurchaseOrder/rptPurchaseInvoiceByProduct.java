/*
 * Builds a purchase invoice report in product layout whose table is filled in memory with fixed
 * literal rows, with no database query. The constructor first creates the thirteen columns, then
 * sets the layout and abbreviation, fills the rows and hands the table to the report. The columns
 * must exist before the rows are added, because each row carries thirteen values.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

public class rptPurchaseInvoiceByProduct extends DCSReportJfree8
{
	/**
	 * Created with the object so that createColumns can add to it before the constructor passes it
	 * to setTableModel.
	 */
	private DCSTableModel transTable = new DCSTableModel();
	private String sql;

	public rptPurchaseInvoiceByProduct()
	{
		createColumns();
		setXMLFile();
		setReportAbbreviatedName();
		generateReport();
		setTableModel(transTable);
	}

	public String getReportName()
	{
		return "Purchase Invoice (Product Layout)";
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/PurchaseInvoiceByProduct.xml");
	}

	public void setReportAbbreviatedName()
	{
		super.abbreviation = "PIPREPORT";
	}
	
	private void createColumns()
	{
		transTable.addColumn("Supplier");
		transTable.addColumn("Supp Ref");
		transTable.addColumn("Our Ref");
		transTable.addColumn("Date");
		transTable.addColumn("Order");
		transTable.addColumn("Product");
		transTable.addColumn("Description");
		transTable.addColumn("Qty Ordered");
		transTable.addColumn("Qty Received");
		transTable.addColumn("Qty Invoiced");
		transTable.addColumn("Goods");
		transTable.addColumn("VAT");
		transTable.addColumn("Total");
	}
	
	public void generateReport()
	{				
		// One array is refilled and passed to addRow for every row, holding one value per column
		// in the order createColumns adds them.
		Object[] transItem = new Object[13];

		// Adds eight rows under the first supplier name, then six under a second name, with
		// identical values apart from the name and our ref.
		for ( int i=0;i<8;i++)
		{
			transItem[0] = "Acme Inflatable People Ltd";
			transItem[1] = "123456";
			transItem[2] = "67890";
			transItem[3] = "12/12/03";
			transItem[4] = new Integer("1234567");
			transItem[5] = new Integer("7654321");
			transItem[6] = "Any Product with a fairly long text";
			transItem[7] = new Double("10000.00");
			transItem[8] = new Double("10000.00");
			transItem[9] = new Double("10000.00");
			transItem[10] = new Double("10000.00");
			transItem[11] = new Double("10000.00");
			transItem[12] = new Double("10000.00");
	
			transTable.addRow(transItem);
		}
		
		for ( int i=0;i<6;i++)
		{
			transItem[0] = "Acme Deflatable People Ltd";
			transItem[1] = "123456";
			transItem[2] = "09876";
			transItem[3] = "12/12/03";
			transItem[4] = new Integer("1234567");
			transItem[5] = new Integer("7654321");
			transItem[6] = "Any Product with a fairly long text";
			transItem[7] = new Double("10000.00");
			transItem[8] = new Double("10000.00");
			transItem[9] = new Double("10000.00");
			transItem[10] = new Double("10000.00");
			transItem[11] = new Double("10000.00");
			transItem[12] = new Double("10000.00");
	
			transTable.addRow(transItem);
			
		}
			
		// properties
		addProperty("Company", "The Hire Company");
	}
}
