/*
 * Previews a contract movement report built from a Swing table and one hire contract header.
 * previewPDFDialog starts a Preview worker. Its nonGui step assembles the title and layout
 * properties, a header block naming the contract, customer and site, one heading per table column
 * and the column widths, then creates the PReport from the table itself. postGui previews that
 * report, so it depends on nonGui having run first and set the report field.
 */
package ie.torletec.hire.jobcard.report;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.hire.Hmhead;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.PHeaderColumn;
import ie.torletec.jasper.PHeadings;
import ie.torletec.jasper.PReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Contract Movement report
 */

public class ContractMovementReport extends DCSReportJasper
{
	private static final Logger logger = Logger.getLogger(ContractMovementReport.class);

	private JTable table = null;
	private Hmhead head = null;
	
	public ContractMovementReport(JTable table, Hmhead head)
	{
		this.table = table;
		this.head = head;
		
		super.setReportFilename("/ie/galrirel/report/ContractMovements.jasper");
	}

	@Override
	public void previewPDFDialog(int x, int y)
	{
		// The x and y position is not used, and each call runs a new worker.
		new Preview().go();
	}
	
	public class Preview extends DCSSwingWorker
	{
		PReport report;
		
		@Override
		public Void nonGui()
		{
			Map properties = new DefaultReportProperties();
			properties.put("ReportTitle", "Contract Movement Report");
			
			properties.put("override_detail_alignment", (byte) 1);
			properties.put("default_font_size", Integer.valueOf(2));
			properties.put("column_header_font_size", Integer.valueOf(6));
			properties.put("HeaderHeight", 70);
			
			// Insertion order is kept, so the header block lists Contract, Customer and Site in
			// that order. Customer is the customer code and name joined by one space.
			Map map = new LinkedHashMap();
			map.put("Contract", head.getDocNumber() + "");
			String customer = head.getCust();
			Customer cust = Customer.findbyLocationCust(head.getDepot(), customer);
			String name = cust.getName();
			map.put("Customer", customer + " " + name);
			
			short site = head.getLocation();
			// A site that cannot be found still gets a Site entry, left blank.
			try
			{
				CustomerSite csite = CustomerSite.findbyDepotCustSite(cust.getDepot(), cust.getCod(), site);
				map.put("Site", csite.getName());
			}
			catch(JDataNotFoundException notF)
			{
				map.put("Site", "");
			}
			
			List<PHeaderColumn> columns = new ArrayList<PHeaderColumn>();
			int colCount = table.getColumnCount();
			TableColumnModel model = table.getColumnModel();
			List values = new ArrayList();
			
			for(int j=0; j < colCount; j++)
			{
				values = new ArrayList();
				// Column identifiers must be Strings. An identifier containing newlines becomes
				// one heading value per line, e.g. Qty\nOut gives Qty and Out, and StringTokenizer
				// drops empty lines between them.
				String identifier = (String)model.getColumn(j).getIdentifier();
				if(identifier.contains("\n"))
				{
					StringTokenizer tokenizer = new StringTokenizer(identifier, "\n");
					while (tokenizer.hasMoreElements())
					{
						String element = (String)tokenizer.nextElement();
						values.add(element);
					}
				}
				else
				{
					values.add(identifier);
				}
				PHeaderColumn column = new PHeaderColumn(values);
				columns.add(column);
			}
			
			// The first column is 90 wide and every other one 35, e.g. four columns give 90, 35,
			// 35, 35. The table needs at least one column or the first assignment fails.
			int[] columnWidths = new int[table.getColumnCount()];
			columnWidths[0] = 90;
			for(int i=1; i < table.getColumnCount(); i++)
			{
				columnWidths[i] = 35;
			}
			
			PHeadings headings = new PHeadings(columns);
			
			report = new PReport(table, map, properties, headings, columnWidths);
			
			return null;
		}
		
		public void postGui()
		{
			report.preview();
		}
	}
}
