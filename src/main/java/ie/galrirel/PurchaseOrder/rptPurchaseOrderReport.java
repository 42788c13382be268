/*
 * Produces the purchase order line report from optional search criteria, laid out either plain or
 * grouped by department. generateReport picks the layout file through the static XmlFileName
 * before calling setXMLFile, adds the company name, and then builds the table with modelReport.
 * modelReport appends one condition for each criterion supplied and records it as a report
 * property, then runs the query. It fills in the computed total and outstanding columns, and adds
 * the bin location to each product description that has one.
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

	/**
	 * Class to produce a Report from the search criteria.
	 */
	
	public class rptPurchaseOrderReport extends DCSReportJasper
	{
		public rptPurchaseOrderReport()
		{
		    super();
		    setReportAbbreviatedName();
		}
		
		/**
		 * Get the name of this report
		 */
		@Override
		public String getReportName()
		{
			return "Purchase Order Report";
		}
			
		/**
		 * Static, so the layout chosen by the most recent generateReport call is shared by every
		 * instance; generateReport sets it before setXMLFile reads it.
		 */
		private static String XmlFileName =  "/ie/galrirel/PurchaseOrder/PurchaseOrderReport.xml";
		
		/**
		 * setXMLFile - set the file name for this report
		 */
		public void setXMLFile()
		{
			super.setXMLFile(XmlFileName);
		}
	
		public void setReportAbbreviatedName()
		{
			abbreviation = "PIREPORT";
		}
		
		public void generateReport(Supplier supplier, 
								   PoStatus status, 
								   Date dtfrom, 
								   Date dtto, 
								   boolean osOnly,
								   boolean byDept,
								   SingleItem aSingle,
								   PlantDesc aPlantDesc
								   )
		{
			Company thisCompany = Company.findbyPK(null);
			if(byDept)
				XmlFileName =  "/ie/galrirel/PurchaseOrder/PurchaseOrderReportDpt.jrxml";
			if(!byDept)
				XmlFileName =  "/ie/galrirel/PurchaseOrder/PurchaseOrderReport.jrxml";
			
			// now force reload after configuring XmlFileName
			setXMLFile();
			
			addProperty("Company", thisCompany.getNam());
		
			setTableModel(modelReport(supplier, status, dtfrom, dtto, osOnly,byDept,aSingle,aPlantDesc));
		}
		
		private DCSTableModel modelReport(Supplier supplier, 
										  PoStatus status, 
										  Date dtfrom, 
										  Date dtto, 
										  boolean osOnly,
										  boolean byDept,
										  SingleItem aSingle,
										  PlantDesc aPlantDesc
										  )
		{
			StringBuffer strB = new StringBuffer();
			strB.append("select S.nam, D.descr as depot, POH.order_no, POH.date_required, ");
			strB.append("PT.plu, PT.descr as product, "); 
			strB.append("  POD.qty_ordered, POD.unitcost_exp, ");
			strB.append("POD.qty_received, POD.qty_invoiced, " +
					"POD.qty_invoiced * POD.unitcost_act as amount, pt.nsuk as ptnsuk, ");
			strB.append(" DG.nsuk, DT.nsuk, DG.descr as dgdescr, ");
			strB.append("DT.descr as dtdescr, POH.manual_ref, N.txt ");
			strB.append("from po_head as POH " );
			strB.append(" join po_detail as POD on ( POD.po_head = POH.nsuk ) ");
			strB.append(" join supplier as S on ( S.cod = POH.supplier ) ");
			strB.append(" join product_type as PT on (PT.nsuk = POD.product_type ) ");
			strB.append(" join depot as D on ( D.cod = POH.location ) ");
			strB.append(" join product as P on ( P.nsuk = PT.product ) ");
			strB.append(" join dept_group as DG on ( P.dept_group = DG.nsuk ) ");
			strB.append(" join dept as DT on ( DG.dept = DT.nsuk ) ");
			// A left outer join, so orders without a note still appear with txt null; only the
			// note's first line is taken.
			strB.append(" left outer join note as N on ( POH.note = N.seq and N.lin = 1 ) ");
			// The always-true condition lets every optional filter below start with "and".
			strB.append(" where 1=1 ") ;
			
			// Each filter that applies also stores its value or label as a report property.
			if (supplier != null) 
			{
				strB.append(" and POH.supplier = '" + HelperText.dbSafe(supplier.getCod()) + "'");
				addProperty("SupplierFilter", supplier.getCod());
			}
				
			if (status != null) 
			{
				strB.append(" and POH.status = " + status.getNsuk());
				addProperty("StatusFilter", status.getDescription());
			}
			else
			{
			    // With no status chosen, statuses 6 and 7 are left out instead of all statuses
			    // being shown.
			    strB.append(" and POH.status not in (6,7)");
			    addProperty("StatusFilter", "Ex Comp & Can");
			}
	
			if (dtfrom != null) 
			{
				strB.append(" and POH.date_required >= " + DCSUtils.dbDate(dtfrom));
				addProperty("FromDateFilter", Helper.formatUKDate(dtfrom));
			}
				
			if (dtto != null) 
			{
				strB.append(" and POH.date_required <= " + DCSUtils.dbDate(dtto));
				addProperty("ToDateFilter", Helper.formatUKDate(dtto));
			}
			
			// Keeps only the lines not yet fully received.
			if (osOnly) 
			{
				strB.append(" and POD.qty_ordered > POD.qty_received ");
				addProperty("OSFilter", "True");	
			}
			
			
			if (aSingle != null)
			{
			    strB.append(" and POD.asset_reg = '" + HelperText.dbSafe(aSingle.getAssetReg()) + "'");
			    strB.append(" and POD.pdesc = '" + HelperText.dbSafe(aSingle.getPdesc()) + "'");
			    strB.append(" and POD.cod = '" + HelperText.dbSafe(aSingle.getCod()) + "'");
			    addProperty("SingleFilter", aSingle.getPdesc() + aSingle.getCod());
			}
			
			// This filter and the aSingle one both test POD.pdesc and set SingleFilter; if both
			// are given, both conditions apply.
			if (aPlantDesc != null)
			{
			    strB.append(" and POD.pdesc = '" + HelperText.dbSafe(aPlantDesc.getCod()) + "'");
			    addProperty("SingleFilter", aPlantDesc.getCod());
			}
			
		    // With byDept, rows sort by department and then department group before supplier and
		    // order, so a department's lines come together.
		    if (byDept)
				strB.append(" order by DT.nsuk, DG.nsuk, S.nam, POH.order_no");
			else
				strB.append(" order by S.nam, POH.order_no");
			
			System.out.print(strB.toString());
			
			ResultSet rs = Helper.executeQuery(strB.toString());
			
			// "<U>" at index 8 is an empty column. Shadow column 0 is nam and shadow
			// column 1 is ptnsuk, which the loop reads back.
			String[] strCols = {"nam","depot","order_no","date_required","plu","product",
					"qty_ordered","unitcost_exp", "<U>",
					"qty_received", "qty_invoiced", "amount",
					"dgdescr", "dtdescr", "manual_ref",
					"txt"};
			String[] strHeadings = {"Supplier","Location","Order","Date","Product",
					"Description","Qty Ordered","Unit Cost", "Total",
					"Qty O/S","Qty Invoiced", "Amount",
					"Dept", "Dept Group", "Manual Ref", 
					"Note"};
			
			String[] strShadows = {"nam", "ptnsuk"};
			
			DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
			
			// Column 9 holds qty_received until it is overwritten with the outstanding quantity,
			// so it is read first. Example: ordered 12, unit cost 4.00 and received 5 give a Total
			// of 48.00 in column 8 and a Qty O/S of 7 in column 9.
			for (int row = 0 ; row < tm.getRowCount() ; row++)
			{
				BigDecimal qtyordered = (BigDecimal) tm.getValueAt(row, 6);
				BigDecimal cost = (BigDecimal) tm.getValueAt(row, 7);
				BigDecimal total = cost.multiply(qtyordered);
				
				BigDecimal qtyos = (BigDecimal) tm.getValueAt(row, 9);
				qtyos = qtyordered.subtract(qtyos);
				// Shadow column 1 is the product type nsuk. When a bin location exists for it, its
				// tag is added on a new line to the description in column 5; otherwise the
				// description is left as it is.
				PtBinLoc ptb = PtBinLoc.findbyPT(((Integer)tm.getShadowValueAt(row, 1)).intValue());
				if (ptb != null)
				{
				    String desc = (String)tm.getValueAt(row, 5);
				    desc += "\nBin Loc : " + ptb.getBinLocationTag();
				    tm.setValueAt(desc, row, 5);
				}
				ptb = null;
				String dept = (String) tm.getValueAt(row, 12);
				String dept_grp = (String) tm.getValueAt(row, 13);
				
				tm.setValueAt(total,row,8);
				tm.setValueAt(qtyos,row,9);
				tm.setValueAt(dept,row,12);
				tm.setValueAt(dept_grp,row,13);
			}
			return tm;
		}
	}
