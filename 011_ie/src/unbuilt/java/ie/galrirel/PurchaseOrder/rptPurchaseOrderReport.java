/*
 * Lists purchase order lines filtered by any mix of supplier, status, required-date range,
 * outstanding-only, single item and plant description, sorted by department when asked.
 * generateReport picks the layout by storing its path in the static XmlFileName before calling
 * setXMLFile. The constructor does not call setXMLFile, so this class sets the layout only when
 * generateReport runs. modelReport appends one SQL condition and one matching report property per
 * filter given, builds the table model, then rewrites computed columns row by row.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;

public class rptPurchaseOrderReport extends DCSReportJasper
{

    public rptPurchaseOrderReport()
    {
    	super();
    	setReportAbbreviatedName();
    }

    @Override
    public String getReportName()
    {
    	return "Purchase Order Report";
    }

    /**
     * Because this field is static, a path set by one instance's generateReport stays in force for
     * every instance until the next call.
     */
    private static String XmlFileName = "/ie/galrirel/PurchaseOrder/PurchaseOrderReport.xml";
    
    public void setXMLFile(){
        super.setXMLFile(XmlFileName);
    }

    public void setReportAbbreviatedName(){
    	abbreviation = "PIREPORT";
    }

    public void generateReport( Supplier supplier, 
                                PoStatus status, 
                                Date dtfrom, 
                                Date dtto, 
                                boolean osOnly, 
                                boolean byDept,
                                SingleItem aSingle,
                                PlantDesc aPlantDesc)
    {
    	//Company name
    	Company thisCompany = Company.findbyPK(null);
    	
    	// Exactly one of these two checks matches, so every call resets the path before setXMLFile
    	// reads it.
    	if( byDept==true){
    		XmlFileName = "/ie/galrirel/PurchaseOrder/PurchaseOrderReportDpt.jrxml";
    	}
    	if( byDept==false){
    		XmlFileName = "/ie/galrirel/PurchaseOrder/PurchaseOrderReport.xml";
    	}
    	setXMLFile();
		
    	addProperty("Company", thisCompany.getNam());

        setTableModel(modelReport(supplier, status, dtfrom, dtto, osOnly, byDept, aSingle, aPlantDesc));
    }

    private DCSTableModel modelReport(Supplier supplier, 
			PoStatus status, 
			Date dtfrom, 
			Date dtto, 
			boolean osOnly, 
			boolean byDept,
			SingleItem aSingle,
			PlantDesc aPlantDesc)
    {
    	StringBuffer strB = new StringBuffer();
    	
    	// The inner joins through product, dept_group and dept mean a line appears only when its
    	// product has both a department group and a department.
    	strB.append("select S.nam, D.descr as depot, POH.order_no, POH.date_required, PT.plu, PT.descr as product,   "
    	+ "POD.qty_ordered, POD.unitcost_exp, POD.qty_received, POD.qty_invoiced, POD.qty_invoiced * POD.unitcost_act, "
    	+ "pt.nsuk as ptnsuk,  DG.nsuk, DT.nsuk, DG.descr as dgdescr, DT.descr as dtdescr, POH.manual_ref "
    	+ "from po_head POH, po_detail POD, supplier S, product_type PT, depot D, product P, dept_group DG, dept DT "
    	+ "where POD.po_head = POH.nsuk and S.cod = POH.supplier and PT.nsuk = POD.product_type "
    	+ "and D.cod = POH.location and PT.product = P.nsuk "
    	+ "and P.dept_group = DG.nsuk and DG.dept = DT.nsuk");

        if (supplier != null)
        {
            strB.append(" and POH.supplier = '" + HelperText.dbSafe( supplier.getCod() ) + "'");
            addProperty("SupplierFilter", supplier.getCod());
        }

        if (status != null)
        {
            strB.append(" and POH.status = " + status.getNsuk());
            addProperty("StatusFilter", status.getDescription());
        }
        
        if (dtfrom != null)
        {
            // Both date bounds are inclusive on the required date. Either one may be null, which
            // leaves that end of the range open.
            strB.append(" and POH.date_required >= " + DCSUtils.dbDate( dtfrom ));
            addProperty("FromDateFilter", Helper.formatUKDate(dtfrom));
        }
        
        if (dtto != null)
        {
            strB.append(" and POH.date_required <= " + DCSUtils.dbDate( dtto ));
            addProperty("ToDateFilter", Helper.formatUKDate(dtto));
        }

        if (osOnly == true)
        {
            strB.append(" and POD.qty_ordered > POD.qty_received ");
            addProperty("OSFilter", "True");
        }
       
        // A single-item match needs the asset register, plant description and code all to be
        // equal. If aPlantDesc is also given, both pdesc conditions apply and its value replaces
        // the SingleFilter property.
        if (aSingle != null){
        	strB.append(" and POD.asset_reg = '" + HelperText.dbSafe( aSingle.getAssetReg() ) + "'");
        	strB.append(" and POD.pdesc = '" + HelperText.dbSafe( aSingle.getPdesc() ) + "'");
        	strB.append(" and POD.cod = '" + HelperText.dbSafe( aSingle.getCod() ) + "'");
            addProperty("SingleFilter", aSingle.getPdesc() + aSingle.getCod());
        }

        if (aPlantDesc != null){
        	strB.append(" and POD.pdesc = '" + HelperText.dbSafe( aPlantDesc.getCod() ) + "'");
            addProperty("SingleFilter", aPlantDesc.getCod());
        }
        
        // By-department output sorts by department key, then department-group key, before supplier
        // and order number.
        if( byDept )
        {
        	strB.append(" order by DT.nsuk, DG.nsuk, S.nam, POH.order_no");
        }
        else
        {
        	strB.append(" order by S.nam, POH.order_no");
        }
        
        ResultSet rs = Helper.executeQuery(strB.toString());
        
        // Index 8 has no query column and is filled with the line total. Index 9 starts as the
        // received quantity and is replaced by the outstanding quantity.
        String[] strCols = {"nam", "depot", "order_no", "date_required", "plu", "product", "qty_ordered", "unitcost_exp", "<U>", "qty_received", "qty_invoiced", "<U>", "dgdescr", "dtdescr", "manual_ref" };
        String[] strHeadings = {"Supplier", "Location", "Order", "Date", "Product", "Description", "Qty Ordered", "Unit Cost", "Total", "Qty O/S", "Qty Invoiced", "Amount", "Dept", "Dept Group", "Manual Ref" };
        // Shadow index 1 holds the product-type key, which the loop reads to look up a bin
        // location.
        String[] strShadows = {"nam", "ptnsuk"};
        
        DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
        
        
        

        for (int row = 0; row < tm.getRowCount(); row++)
        {
            BigDecimal qtyordered = (BigDecimal)tm.getValueAt( row, 6 );
            BigDecimal cost = (BigDecimal)tm.getValueAt( row, 7 );
            // For example, 10 ordered at a unit cost of 3.00 with 7 received gives a Total of
            // 30.00 and a Qty O/S of 3.
            BigDecimal total = cost.multiply(qtyordered);

            // Outstanding quantity = ordered - received
            BigDecimal qtyos = (BigDecimal)tm.getValueAt( row, 9 );
            qtyos = qtyordered.subtract(qtyos);
            
            // When a bin location exists for the product type, its tag is appended on a new line
            // to the description in column 5.
            PtBinLoc ptb = PtBinLoc.findbyPT( ( (Integer) tm.getShadowValueAt(row, 1)  ).intValue() );
            if(ptb != null)
            {
            	String desc = (String)tm.getValueAt( row, 5 );
            	desc = desc + "\nBin Loc : " + ptb.getBinLocationTag();
            	tm.setValueAt( desc, row, 5);
            }
            ptb = null;
            
            String dept = (String)tm.getValueAt( row, 12 );
            String dept_grp = (String)tm.getValueAt( row, 13 );

            tm.setValueAt(total, row, 8);

            tm.setValueAt(qtyos, row, 9);
            
            tm.setValueAt(dept, row, 12);
            tm.setValueAt(dept_grp, row, 13);
        }

        return tm;
    }

}
