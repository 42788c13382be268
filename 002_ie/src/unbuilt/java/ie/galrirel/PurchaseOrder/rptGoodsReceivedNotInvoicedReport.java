package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 * Class to generate the Goods Received Not Invoiced Report
 * Extends DCSReportJfree8
 */
public class rptGoodsReceivedNotInvoicedReport extends DCSReportJfree8
{
    private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	private DCSTableModel transTable = new DCSTableModel();
	private String sql;

	// *************************************************
	//	Constructor
	// *************************************************
	public rptGoodsReceivedNotInvoicedReport()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	// *************************************************
	//	Define report
	// *************************************************
	public java.lang.String getReportName()
	{
		return "Goods Received Not Invoiced Report";		
	}


	// *************************************************
	//	link report to its XML definition
	// *************************************************
	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/GoodsReceivedNotInvoicedReport.xml");
	}

	// ************************************************
    //	Associate Report Abbreviation with this Report
	// ************************************************
	public void setReportAbbreviatedName()
	{
		abbreviation = "GRNIREPORT";	
	}

	
	// ************************************************
	//	Generate the Report
	// ************************************************
	public void generateReport()
	{
			Company thisCompany = Company.findbyPK( null ); // Company first PK
			addProperty("Company", thisCompany.getNam());	// Set Company Name
			setTableModel(modelReport()); 					// Create report model
	}

	private DCSTableModel modelReport()
	{
		String sqlStat =  "select N.description nominal, "			// nominal description
						+ "S.nam, "									// supplier name
						+ "POH.order_no, "							// order number
						+ "POH.date_ordered, "						// date order placed
						+ "PT.plu, "								// product plu
						+ "PT.descr product, "						// product description
						+ "POD.qty_ordered, "						// quantity ordered
						+ "POD.unitcost_exp, "						// unit cost for product
						+ "POD.qty_received, "						// quantity received
						+ "POD.qty_invoiced "						// quantity invoiced
						+ "from "									// 
						+ "po_head POH, "							// PO header record
						+ "po_detail POD, "							// PO detail record
						+ "supplier S, "							// supplier master record
						+ "product_type PT, "						// product type master record
						+ "depot D, "								// depot master record
						+ "nominal N "
						+ "where " 
						+ "POD.po_head = POH.nsuk "					// PO detail to header
						+ "and S.cod = POH.supplier "				// supplier PK
						+ "and PT.nsuk = POD.product_type "			// product PK
						+ "and D.cod = POH.location "				// depot PK
						+ "and N.cod = POD.nominal "
						+ "and POD.qty_received > POD.qty_invoiced";
			
			sqlStat = sqlStat + " order by 1,3";
			ResultSet rs = Helper.executeQuery(sqlStat);
			
			String[] strCols = {"nominal", "nam", "order_no", "date_ordered", 
					"plu", "product", "qty_ordered", "qty_received", 
					"qty_invoiced", "<U>", "unitcost_exp", "<U>", "<U>"};
			String[] strHeadings = {"Nominal", "Supplier", "Order", 
					"Date", "Product", "Description", "Qty Ordered", 
					"Qty Rec'd", "Qty Invoiced", "GRNI Qty", "GRNI Total", "VAT", "Total"};
			String[] strShadows = {"nam"};
			
			// Utilise useful Help utility to build table model
			DCSTableModel tm;
			tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
			
			// Fill in GRNI quantity and value; VAT and Total are set to zero
			for (int row = 0; row < tm.getRowCount(); row++)
			{
				BigDecimal qtyrecd = (BigDecimal)tm.getValueAt(row, 7);
				BigDecimal qtyinvd = (BigDecimal)tm.getValueAt(row, 8);
				BigDecimal cost = (BigDecimal)tm.getValueAt(row, 10);
				BigDecimal qtygrni = qtyrecd.subtract(qtyinvd);
				BigDecimal valgrni = qtygrni.multiply(cost);
				tm.setValueAt(qtygrni, row, 9);
				tm.setValueAt(valgrni, row, 10);
				tm.setValueAt(ZERO, row, 11);
				tm.setValueAt(ZERO, row, 12);
			}
			
			return tm;
	}


	public static void main(String[] args)
	{
		System.out.println("Executing TEST");
		Configuration.create("config.ini");
		DBConnection.newConnection( "podevelop" );

		rptGoodsReceivedNotInvoicedReport rpt = new rptGoodsReceivedNotInvoicedReport();
		rpt.generateReport();
		rpt.previewPDF();
	}
}
