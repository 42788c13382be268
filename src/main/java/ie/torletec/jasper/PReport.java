/*
 * Builds a JasperReports print from the rows of a Swing JTable. Each constructor stores the table,
 * the parameter map, the properties and any optional headings, column widths, column totals or
 * grouping, takes the output directory from ReportSubsystem, and then calls build. build compiles
 * a PDesign made from those inputs, copies the table's cells into a data source and fills the
 * report, keeping the result in print. preview and print both use that one filled print, either
 * exporting it to a PDF file and opening it, or sending it to a printer. Checked JasperReports and
 * IO exceptions are rethrown as RuntimeException.
 */
package ie.torletec.jasper;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

@SuppressWarnings("unchecked")
public class PReport {

	private JTable table = null;
	private Map properties = null;
	private Map map = null;
	/**
	 * Folder that holds the exported PDF; it is read from the temp_dir setting when the object is
	 * built.
	 */
	private File directory = null;
	private String name = null;
	/**
	 * Set once by build and then shared by preview and print, which never refill it.
	 */
	private JasperPrint print = null;
	private PHeadings headings = null;
	private int[] columnWidths = null;
	private int[] columnTotals = null;
	private Group group = null;
	
	public PReport(JTable table, Map map, Map properties) {
		this.table = table;
		this.properties = properties;
		this.map = map;
		this.directory = ReportSubsystem.getTempDirectory();
		build();
	}
	
	public PReport(JTable table, Map map, Map properties, Group group) {
		this.table = table;
		this.properties = properties;
		this.map = map;
		this.group = group;
		this.directory = ReportSubsystem.getTempDirectory();
		build();
	}
	
	public PReport(JTable table, Map map, Map properties, PHeadings headings) {
		this.table = table;
		this.properties = properties;
		this.map = map;
		this.headings = headings;
		this.directory = ReportSubsystem.getTempDirectory();
		build();
	}
	
	public PReport(JTable table, Map map, Map properties, PHeadings headings, int[] columnWidths) {
		this.table = table;
		this.properties = properties;
		this.map = map;
		this.headings = headings;
		this.columnWidths = columnWidths;
		this.directory = ReportSubsystem.getTempDirectory();
		build();
	}
	
	public PReport(JTable table, Map map, Map properties, PHeadings headings, int[] columnWidths, int[] columnTotals) {
		this.table = table;
		this.properties = properties;
		this.map = map;
		this.headings = headings;
		this.columnWidths = columnWidths;
		this.columnTotals = columnTotals;
		this.directory = ReportSubsystem.getTempDirectory();
		build();
	}
	
	public PReport(JTable table, Map map, Map properties, PHeadings headings, int[] columnWidths, int[] columnTotals, Group group) {
		this.table = table;
		this.properties = properties;
		this.map = map;
		this.headings = headings;
		this.columnWidths = columnWidths;
		this.columnTotals = columnTotals;
		this.group = group;
		this.directory = ReportSubsystem.getTempDirectory();
		build();
	}
	
	/**
	 * Runs only from the constructors, so the headings, widths, totals and group fields must be
	 * assigned before it is called.
	 */
	private void build() {
		try {
			PDesign design = new PDesign(table, map, properties, headings, columnWidths, columnTotals, group);
			JasperReport report = JasperCompileManager.compileReport(design);
			// copy the table's cells into a model keyed by the design's field names
			java.util.Vector v = new java.util.Vector();
			java.util.Vector row = null;
			// JTable.getValueAt takes view indices, so a sorted table or moved columns are copied
			// in the order the user sees.
			for (int i = 0; i < table.getRowCount(); i++) {
				row = new java.util.Vector();
				for (int j = 0; j < table.getColumnCount(); j++) {
					row.add(table.getValueAt(i, j));
				}
				v.add(row);
			}
			// JRTableModelDataSource looks up report fields by column name, so the columns are
			// named after the design's field names, matched by position, instead of the table
			// headers.
			TableModel model = new DefaultTableModel(v, new java.util.Vector(design.getFieldnames()));
			JRDataSource source = new JRTableModelDataSource(model);
			// The same map supplies the report parameters here and is also given to PDesign.
			print = JasperFillManager.fillReport(report, map, source);
			// This is a base name with no extension; for example, a directory D and a time of 1000
			// ms give D plus the separator plus 1000, and preview adds ".pdf".
			name = directory.getAbsolutePath() +
				System.getProperties().getProperty("file.separator") + new Date().getTime();
		} catch (JRException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void preview() {
		try {
			// Because name is fixed in build, each call writes over the same PDF file.
			File reportPDF = new File(name + ".pdf");
			JasperExportManager.exportReportToPdfFile(print, reportPDF.getAbsolutePath());
			// Opens the file with the platform's default handler for PDF files.
			java.awt.Desktop.getDesktop().open(reportPDF);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (JRException jr) {
			throw new RuntimeException(jr);
		}
	}
	
	public void print(PrintService ps, boolean showPrintDialog) {
		try {
			JRPrintServiceExporter exporter = new JRPrintServiceExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
			// The attribute sets are left empty, so the job uses the print service's defaults.
			PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
			exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
			PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
			exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet);
			// When this is true, the user can change the printer or settings before the job is
			// sent.
			exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.valueOf(showPrintDialog));
			exporter.exportReport();
		} catch (JRException jr) {
				throw new RuntimeException(jr);
		}
	}
	/**
	 * Demo that reports three rows with string, BigDecimal and Date columns, grouped by Col1, and
	 * opens the PDF preview.
	 */
	public static void main(String[] args) {
		JTable table = new JTable(new Object[][]
         {
             {"hello", "there\nwally", new java.math.BigDecimal(5.25), new java.util.Date()},
             {"hello", "joe", new java.math.BigDecimal(7.25), new java.util.Date()},
             {"me again", "haha", new java.math.BigDecimal(7.75), new java.util.Date()}
         }, new Object[] {"Col1", "col2", "number", "Date"}
			)
         {	@Override
			public Class getColumnClass(int column) {
		    	// Columns 0 and 1 are strings, column 2 is a BigDecimal and any later column is a
		    	// Date.
		    	if (column < 2) {
		    		return String.class;
		    	} else if (column == 2){
		    		return java.math.BigDecimal.class;
		    	} else {
		    		return java.util.Date.class;
		    	}
		        
		    }
         };
        
         
		// LinkedHashMap keeps the insertion order, so "Parameter 7" comes before "Parameter 6".
		Map map = new LinkedHashMap();
		map.put("Parameter", "nice report.");
		map.put("Parameter 1", "This is a parameter.");
		map.put("Parameter 2", "nice report.");
		map.put("Parameter 3", "This is a parameter.");
		map.put("Parameter 4", "nice report.");
		map.put("Parameter 5", "This is a parameter.");
		map.put("Parameter 7", "nice report.");
		map.put("Parameter 6", "This is a parameter.");
		Map properties = new DefaultReportProperties();
		properties.put("ReportTitle", "Hello there");
		Group group = new Group();
		// The first two rows both hold "hello" in Col1.
		group.groupBy("Col1");
		group.addColumn("number", JRVariable.CALCULATION_SUM);
		PReport report = new PReport(table, map, properties, group);

		report.preview();
	}

	public int[] getColumnTotals() {
		return columnTotals;
	}

	/**
	 * build runs only in the constructors, so a value set here does not change the report that was
	 * already filled.
	 */
	public void setColumnTotals(int[] columnTotals) {
		this.columnTotals = columnTotals;
	}

}
