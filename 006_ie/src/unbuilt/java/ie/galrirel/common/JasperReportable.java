/*
 * Adapts an enquiry process to a PReport: initialise wraps the process's table model in a JTable
 * and passes it, with the process's converted map, the report properties, column widths, column
 * totals and group, to PReport. preview rebuilds that report on every call before showing it.
 * getReport returns null, so no DCSReportJfree8 is offered.
 */
package ie.galrirel.common;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.beans.AbstractReportable;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.Group;
import ie.torletec.jasper.PReport;

import java.util.Map;

import javax.swing.JTable;

public class JasperReportable extends AbstractReportable {

	
	protected PReport pReport = null;
	
	private AbstractEnquiryProcess process=null;
	
	protected int[] widths =null;
	
	protected int[] columnTotals = null;
	
	 private DefaultReportProperties properties = new DefaultReportProperties();
	
	 private Group group = null;
	 
	 public JasperReportable() {
		 
	 }
	 
	 public JasperReportable(AbstractEnquiryProcess process) {
		 this.process = process;
		 
	 }

	
	@Override
	public DCSReportJfree8 getReport() {
		return null;
	}

	
	public void initialise() {
		// With the no-argument constructor process is null, so this needs the process constructor
		// or an override such as TableModelReportable's.
		JTable table = new JTable(process.getTableModel());
		
		Map map = process.convertMap();

		pReport = new PReport(table, map, getProperties(),null,widths,columnTotals,group);
	}
	
	
	public void preview() {
		initialise();
		
		pReport.preview();
	}
	

	public int[] getWidths() {
		return widths;
	}


	public void setWidths(int[] widths) {
		this.widths = widths;
	}


	public DefaultReportProperties getProperties() {
		return properties;
	}


	public void setProperties(DefaultReportProperties properties) {
		this.properties = properties;
	}


	public int[] getColumnTotals() {
		return columnTotals;
	}


	public void setColumnTotals(int[] columnTotals) {
		this.columnTotals = columnTotals;
	}


	public Group getGroup() {
		return group;
	}


	public void setGroup(Group group) {
		this.group = group;
	}
	
	

}
