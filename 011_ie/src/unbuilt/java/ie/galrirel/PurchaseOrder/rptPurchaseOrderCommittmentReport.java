/*
 * Lists purchase order lines whose received quantity exceeds the invoiced quantity, optionally for
 * one supplier. The constructor sets the layout file and abbreviation. generateReport adds the
 * company name as a property and passes the table from modelReport to the base report. modelReport
 * runs one joined query, builds the table model, then overwrites two computed columns in each row.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;

public class rptPurchaseOrderCommittmentReport extends DCSReportJfree8
{

    public rptPurchaseOrderCommittmentReport()
    {
    	super();
    	setXMLFile();
    	setReportAbbreviatedName();
    }

    @Override
    public String getReportName()
    {
    	return "Purchase Order Committment Report";
    }

    public void setXMLFile(){
        super.setXMLFile("/ie/galrirel/PurchaseOrder/PurchaseOrderCommittmentReport.xml");
    }

    public void setReportAbbreviatedName(){
    	abbreviation = "PICREPORT";
    }

    public void generateReport(Supplier supplier)
    {
    	//Company name
    	Company thisCompany = Company.findbyPK(null);
		addProperty("Company", thisCompany.getNam());
		
        setTableModel(modelReport(supplier));
    }

    private DCSTableModel modelReport(Supplier supplier)
    {
        // Only lines where the received quantity exceeds the invoiced quantity are returned. The
        // inner joins to depot and nominal also drop any line whose header location or nominal
        // code has no matching row.
        String sql = "select N.description AS nominal, S.nam, POH.order_no, POH.date_ordered, PT.plu, PT.descr AS product, POD.qty_ordered, POD.qty_invoiced, POD.qty_received, POD.unitcost_exp from po_head POH, po_detail POD, supplier S, product_type PT, depot D, nominal N where POD.po_head = POH.nsuk and S.cod = POH.supplier and PT.nsuk = POD.product_type and D.cod = POH.location and N.cod = POD.nominal and POD.qty_received > POD.qty_invoiced";

        if (supplier != null)
        {
            sql += " and POH.supplier = '" + HelperText.dbSafe( supplier.getCod() ) + "'";
        }
        // Sorts by the first and third selected columns, which are the nominal description and
        // then the order number.
        sql += " order by 1,3";

        ResultSet rs = Helper.executeQuery(sql);

        // Index 8 is filled by the loop below. Index 9 starts as the expected unit cost and is
        // overwritten with the outstanding value.
        String[] strCols = {"nominal","nam", "order_no", "date_ordered", "plu", "product", "qty_ordered", "qty_invoiced", "<U>", "unitcost_exp" };
        String[] strHeadings = {"Nominal", "Supplier", "Order", "Date", "Product", "Description", "Qty Ordered", "Qty Invoiced", "Qty O/S", "Value O/S" };
        String[] strShadows = {"nam"};

        DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);

        for (int row = 0; row < tm.getRowCount(); row++)
        {
            BigDecimal qtyordered = (BigDecimal)tm.getValueAt( row, 6 );
            BigDecimal qtyinvoiced = (BigDecimal)tm.getValueAt( row, 7 );
            BigDecimal cost = (BigDecimal)tm.getValueAt( row, 9 );

            // Outstanding quantity is ordered minus invoiced. For example, ordered 10 and invoiced
            // 4 at a unit cost of 2.50 gives 6 outstanding, and a value of 15.00 is written over
            // the cost in column 9.
            BigDecimal qtyoutstanding = qtyordered.subtract( qtyinvoiced );
            BigDecimal total = cost.multiply(qtyoutstanding);

            tm.setValueAt(qtyoutstanding, row, 8);
            tm.setValueAt(total, row, 9);
        }

        return tm;
    }

}
