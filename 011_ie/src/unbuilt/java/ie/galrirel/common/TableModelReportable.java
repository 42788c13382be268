/*
 * Builds the JasperReportable PReport from a table model and parameter map supplied at
 * construction, instead of from a results table or enquiry process. Columns chosen through
 * removeColumns are dropped from the view before the report is made.
 */
package ie.galrirel.common;

import ie.torletec.jasper.PReport;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableModelReportable extends JasperReportable {
	
	private TableModel model;
	private Map map;
	
	public TableModelReportable(TableModel model, Map map)
	{
		this.model = model;
		this.map = map;
	}

	public void initialise()
	{		
		JTable table = new JTable(model);
				
		removeColumns(table);
					
		pReport = new PReport(table,map,getProperties(),null,widths,columnTotals,getGroup());		
	}
	
	public TableModel getTableModel() {
	    return model;
	}
}
