/*
 * Renders a report through a precompiled JasperReports template when the parent's jasper-used flag
 * is set, and falls back to the parent report class otherwise. The template path is resolved from
 * the classpath, trying a custom-prefixed copy before the standard one. Output methods share the
 * same state and follow the same sequence: initializeJrRS refreshes the data source, compileReport
 * loads `_jasperReport` once and fills in `parameters`, and buildJasperPrint fills the template.
 * The filled print then goes to a printer, PDF, XLS, text, a preview worker or an email form.
 * getJasperPrint skips compileReport, so a template must already be loaded before it is called.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.lookup.PrintServiceLookupFromWorkStation;
import ie.torletec.util.mail.IfrmMailFormAdvanced;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.swing.JDesktopPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

public class DCSReportJasper extends DCSReportJfree8
{
	
	/**
	 * Used only to warn when the print dialog returns no print service.
	 */
	private static final Log log = LogFactory.getLog(DCSReportJasper.class);
	/**
	 * Loaded lazily by compileReport from `_reportFilename` and then kept, so a later
	 * setReportFilename call does not reload it.
	 */
	protected JasperReport _jasperReport = null;

	/**
	 * Classpath resource path of the compiled template, relative to this class unless it starts
	 * with '/'.
	 */
	protected String _reportFilename = "";
	/**
	 * Fill parameters handed to JasperFillManager; compileReport merges added properties and the
	 * ShowLogo flag into it.
	 */
	protected Map parameters = new HashMap();
	/**
	 * Data source for the fill; replaced by setTableModel, setBeanList and initializeJrRS.
	 */
	protected JRDataSource jrRS;
	
	/**
	 * These values serve both as the logoPrintingMode argument of the output methods and as the
	 * codes returned by SystemConfiguration.checkLogoPrinting.
	 */
	public static final int ALWAYS_LOGO = 0;
	public static final int NO_LOGO = 1;
	public static final int PROMPT_FOR_LOGO = 2;

	/**
	 * Equal to PROMPT_FOR_LOGO, so passing it makes the output methods consult isLogoPrinted.
	 */
	public static final int USE_LOGO_RULES = PROMPT_FOR_LOGO;
	

	/**
	 * Set the report file name.
	 * Sets to the custom version if it exists.
	 * @param fname
	 */
	public void setReportFilename(String fname)
	{
		// Setting the flag routes the print, save and preview methods down the Jasper path.
		_reportFilename = findJasperCustomReport(fname);
		setJasperUsed(true);
	}
	
	
	/**
	 * Returns the custom-prefixed sibling of fname when that resource exists, otherwise fname
	 * unchanged; e.g. with prefix "abc_", "/rep/inv.jasper" becomes "/rep/abc_inv.jasper" only if
	 * that file is found.
	 */
	private String findJasperCustomReport(String fname)
	{
		String customPrefix = getCustomPrefix();

		// An empty prefix disables the custom lookup entirely.
		if ("".equals(customPrefix)) 
			return fname;

		// The split keeps the trailing '/' in the path part, so path + prefix + file rebuilds a
		// valid name.
		int loc = fname.lastIndexOf("/");

		String jasperClassPath = "";
		String jasperFile = null;
		
		if (loc >= 0) 
		{
			jasperClassPath = fname.substring(0, loc+1);
			jasperFile = fname.substring(loc+1, fname.length());
		} 
		else 
		{
			jasperFile = fname;
		}
		
		// Prevents doubling the prefix, e.g. "abc_abc_inv.jasper", when a name that was already
		// resolved is passed in again.
		if (jasperFile.startsWith(customPrefix)) 
			return fname;

		String customJasper = jasperClassPath + getCustomPrefix() + jasperFile;

		URL in = getClass().getResource(customJasper);
		if (in == null) {
			// Don't have a special custom edition, return the standard one
			return fname;
		}
		
		return customJasper;
	}
	
	
	/**
	 * Set the XML file.
	 * But upgrades it to a Jasper file if required.
	 */
	public void setXMLFile(String as_XML)
	{
		// A .jrxml name is mapped to its compiled .jasper sibling; any other name is handled by
		// the parent.
		if (as_XML.endsWith(".jrxml"))
		{
			getJasperReport(as_XML);
		}
		else
			super.setXMLFile(as_XML);
		
		// Either branch may have set the flag; the resolved name then goes through
		// setReportFilename, whose prefix check stops an already custom name from being prefixed
		// again.
		if (isJasperUsed())
			setReportFilename(getJasperReportFilename());
	}
	
	/**
	 * Tries the custom-prefixed .jasper first, then the standard one, and throws when neither
	 * exists; e.g. "/rep/inv.jrxml" tries "/rep/abc_inv.jasper" and then "/rep/inv.jasper".
	 */
	private void getJasperReport(String original)
	{
		// Split the incoming filename into the path and the filename
		int loc = original.lastIndexOf("/");
		String xmlClassPath = "";
		String xmlFile = null;
		if (loc >= 0)
		{
			xmlClassPath = original.substring(0, loc+1);
			xmlFile = original.substring(loc+1, original.length());
		} else
		{
			xmlFile = original;
		}
		
		// Look for the custom-prefixed version first
		String xmlPath = xmlClassPath + getCustomPrefix() + xmlFile;
		// findJasperReport sets the flag on both success and failure, so the second lookup's
		// result replaces the first.
		findJasperReport(xmlPath);
		
		// Failing that, look for the standard version
		if (!isJasperUsed()) 
		{
			xmlPath = xmlClassPath + xmlFile;
			findJasperReport(xmlPath);
		}
		
		if (!isJasperUsed()) 
		{
			// By this point xmlPath holds the standard name, so the message names the standard
			// file.
			String error = "Could not find custom or standard report for " + xmlPath;
			throw new RuntimeException(error);
		}
	}
	
	/**
	 * Replaces everything after the last '.' with "jasper"; with no '.', position is -1 and the
	 * whole name becomes "jasper".
	 */
	private void findJasperReport(String xmlFile)
	{
		String jasperFilename = xmlFile;
		int position = xmlFile.lastIndexOf(".");
		jasperFilename = jasperFilename.substring(0,position+1) + "jasper";
		URL in = getClass().getResource(jasperFilename);
		// Clearing the flag here undoes any earlier positive result.
		if (in == null)
			setJasperUsed(false);
		else 
		{
			setJasperUsed(true);
			setJasperReportFilename(jasperFilename);
		}
	}
	
	public String getReportFilename()
	{
		return _reportFilename;
	}
	

	/*
	 * Methods for the outside world to access the map.
	 * The map is accessed internally by the Report
	 */
	public Map getMap()
	{
		// Returns the live map, so a caller's changes reach the next fill.
		return parameters;
	}
	public void setMap(HashMap aMap)
	{
		// The replacement map receives added properties and ShowLogo on the next compileReport.
		parameters = aMap;
	}
	
	/**
	 * Set to the specified logo file.
	 * @param logoFile filename (full path)
	 */
	public void setLogo(String logoFile)
	{
		throw new RuntimeException("Not yet implemented");
	}
	
	
	/**
	 * Save a specific property so it can be displayed
	 * in the report
	 * @param key Jasper compatible object key
	 * @param obj object to add to the report
	 */
	public void setProperty(String key, Object obj)
	{
		throw new RuntimeException("Not yet implemented");
	}	
	
	/**
	 * Save the table model, so it can be converted into a JasperReport DS
	 */
	@Override
	public void setTableModel(TableModel tableModel) 
	{
		super.setTableModel(tableModel);
		// Built at once, and rebuilt by initializeJrRS before each output so every fill starts
		// from the first row.
		jrRS = new JRTableModelDataSource(getTableModel());
	}	
	
	/**
	 * The table model may have been added after the data source was created.
	 * So may have to create the data source now
	 */
	private void initializeJrRS() {
		// A missing or zero-row table model leaves jrRS as it is, so a bean list set through
		// setBeanList survives.
		if ((getTableModel() != null) && (getTableModel().getRowCount() > 0)) {
			jrRS = new JRTableModelDataSource(getTableModel());
		}		
	}
	
	
	public void setBeanList(List beans)						
	{
		// buildJasperPrint rewinds this source with moveFirst before each fill, so it can be
		// filled more than once.
		jrRS = new JRBeanCollectionDataSource(beans);
	}
	

	public void previewPDFDialog(int as_height, int as_width) 
	{  
		// The Jasper preview runs in a SwingWorker; otherwise the parent's preview handles the
		// request.
		if (isJasperUsed())
		{
			new Preview(this).start();					
		}
		else
			super.previewPDFDialog(as_height, as_width);
    } 	 

	
	public void previewSpreadsheet() 
	{   	
		// Unlike PDF preview, there is no parent fallback, so nothing happens without a Jasper
		// template.
		if (!isJasperUsed())
			return;
		
  		new PreviewSpreadsheetWorker(this).start();
    } 
	
	/**
	 * Inner class for the swing worker to preview the report
	 */
	public class Preview extends SwingWorker
	{
		/**
		 * Handed to the viewer in finished.
		 */
		private DCSReportJasper report;
		/**
		 * Stays null if construct throws, so finished then shows nothing.
		 */
		private JasperPrint print = null;
		
		public Preview(DCSReportJasper report)
		{
			this.report = report;
		}
		
		public Object construct() {
			initializeJrRS();
			// Must come before buildJasperPrint because it loads `_jasperReport` and sets ShowLogo
			// to true.
			compileReport();
			
			try {
				print = buildJasperPrint();
			} catch (JRException ex) {
				// construct cannot throw the checked JRException, so it is wrapped.
				throw new WrappedException(ex);
			}
			
			return null;
		}

		@Override
		public void finished() 
		{
			if (print != null)
				new SaveAndViewPDF(report);
		}
		
	}
	
	/**
	 * Inner class for the swing worker to preview the report as a spreadsheet
	 */
	public class PreviewSpreadsheetWorker extends SwingWorker
	{
		/**
		 * Handed to the spreadsheet viewer together with the filled print.
		 */
		private DCSReportJasper report;
		private JasperPrint print = null;
		
		public PreviewSpreadsheetWorker(DCSReportJasper report)
		{
			this.report = report;
		}
		
		public Object construct() {
			initializeJrRS();
			compileReport();
			
			try {
				print = buildJasperPrint();
			} catch (JRException ex) {
				throw new WrappedException(ex);
			}
			
			return null;
		}

		@Override
		public void finished() 
		{
			if (print != null)
				new SaveAndViewPDF().saveAndViewSpreadsheet(report, print);
		}
		
	}
	
	@Override
	public boolean printPDF(boolean showPrintDialog)
	{
		// Uses the always-logo mode by default.
		return printPDF(showPrintDialog, ALWAYS_LOGO);
	}

	/**
	 * Chooses the target printer. A workstation printer setting takes precedence over the dialog;
	 * a null return means the user cancelled or no service was found, and printPDF then returns
	 * false.
	 */
	public PrintService getPrintService (boolean showPrintDialog)
	{
		if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter())
		{
			String defaultPrinter = ApplicationProperties.DEFAULT_PRINTER.getValue().getDevice();
			PrintService service = PrintServiceLookupFromWorkStation.getPrintService(defaultPrinter);

			if (service == null)
			{
				// If the configured workstation device has no matching service, the system default
				// is used instead.
				return PrintServiceLookup.lookupDefaultPrintService();
			}
			else
			return service;
		}
		else
		{
			if (showPrintDialog)
			{
				PrinterJob job = PrinterJob.getPrinterJob();
				// printDialog returns false on cancel, which yields null and no printing.
				if (job.printDialog())
				{
					PrintService ps = job.getPrintService();
					if (ps == null)
						log.warn("No print service found");
					return ps;
				}
				else
				{
					return null;
				}
			}
				// With no dialog this is the system default, which is null when no printer is
				// installed.
				return  PrintServiceLookup.lookupDefaultPrintService();

		}
	}
	@Override
	public boolean printPDF(boolean showPrintDialog, int logoPrintingMode)
	{
		if (isJasperUsed())
		{
			boolean printed=false;
			
			initializeJrRS();

			// PROMPT_FOR_LOGO reads the configuration and may ask the user; NO_LOGO sets ShowLogo
			// to false.
			switch (logoPrintingMode)
			{
				case ALWAYS_LOGO:	compileReport(); break;
				case NO_LOGO:		compileReport(false); break;
				case PROMPT_FOR_LOGO:compileReport(isLogoPrinted()); break;
			}
			
			try 
			{
				// The report is filled before the printer is chosen, so the fill happens even if
				// the dialog is cancelled.
				JasperPrint print = buildJasperPrint();
				PrintService ps = getPrintService(showPrintDialog);
				if (ps == null)
					return false;

				JRPrintServiceExporter exporter = new JRPrintServiceExporter();
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);

				// Empty attribute sets leave the printer's own defaults in force.
				PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);

				PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet);

				try
				{
					exporter.exportReport();
					printed = true;
					// Attachments go to the same service, and only after the main export succeeds.
					printAttachments(ps);
				}
				catch (IllegalArgumentException ex)
				{
					// An empty report surfaces as this IllegalArgumentException and is shown as a
					// message box. Any such exception leaves printed false, so the method returns
					// false.
					if (ex.getLocalizedMessage().matches("Null range specified"))
						Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
				}
			} 
			
			catch (JRException ex)
			{
				// Printer failures become an ApplicationException carrying the message; other fill
				// or export errors are rethrown unchecked.
				if (ex.getCause() instanceof PrinterException)
					throw new ApplicationException(ex.getLocalizedMessage());
				else
					throw new RuntimeException(ex);
			}
			
			return printed;
		}
		else
			return super.printPDF(showPrintDialog);
	}

	
	@Override
	public boolean printPDF(boolean showPrintDialog, PrinterJob pj)
	{
		// Uses the always-logo mode by default.
		return printPDF(showPrintDialog, pj, ALWAYS_LOGO);
	}


	@Override
	public boolean printPDF(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode)
	{
		if (isJasperUsed())
		{
			boolean printed = false;

			initializeJrRS();

			switch (logoPrintingMode)
			{
				case ALWAYS_LOGO:	compileReport(); break;
				case NO_LOGO:		compileReport(false); break;
				case PROMPT_FOR_LOGO:compileReport(isLogoPrinted()); break;
			}
			
			try 
			{
				JasperPrint print = buildJasperPrint();

				JRPrintServiceExporter service = new JRPrintServiceExporter();
				service.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, print);
				// Prints to the service of the given job, with no attribute sets and without
				// printAttachments, unlike the other overload.
				service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, pj.getPrintService());

				try
				{
					service.exportReport();
					printed = true;
				}
				catch (IllegalArgumentException ex)
				{
					if (ex.getLocalizedMessage().matches("Null range specified"))
						Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
				}
			} 
			catch (JRException ex)
			{
				throw new RuntimeException(ex);
			}
			
			return printed;
		}
		else
			return super.printPDF(showPrintDialog, pj);
	}

	/**
	 * Output the file as text.
	 * Runs the JRTextExporter.
	 */
	public String printText()
	{
		// Receives the rendered text and is returned; it stays empty when the report is empty.
		StringBuffer renderedReport = new StringBuffer();
		boolean printed = false; 
	
		initializeJrRS();
		compileReport();
		
		try 
		{
			JasperPrint print = buildJasperPrint();
			JRTextExporter textExporter = new JRTextExporter();
			
			textExporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			textExporter.setParameter(JRExporterParameter.OUTPUT_STRING_BUFFER, renderedReport);			
			// These sizes set the text grid; e.g. a page 595 units wide at width 10 gives about 59
			// columns.
			textExporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, new Float(10f));
			textExporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, new Float(20f));
			// Pages are separated by a single space rather than the exporter's default page-break
			// text.
			textExporter.setParameter(JRTextExporterParameter.BETWEEN_PAGES_TEXT, " ");
            
			try
			{
				textExporter.exportReport();
			}
			catch (IllegalArgumentException ex)
			{
				if (ex.getLocalizedMessage().matches("Null range specified"))
					Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
			}
		} 
		catch (JRException ex)
		{
			throw new RuntimeException(ex);
		}
		
		return renderedReport.toString();
	}
	
	
	/**
	 * Prints each report with no dialog. For DCSReportJasper elements, printPDF(false) resolves to
	 * ALWAYS_LOGO; the first failure, including a non-DCSReportJfree8 element, stops the loop and
	 * is wrapped.
	 */
	public static void printPDF(Vector aReports)
	{
		try 
		{
			Iterator it = aReports.iterator();
			while (it.hasNext())
			{
				DCSReportJfree8 thisReport = (DCSReportJfree8)it.next();
				thisReport.printPDF(false);
			}

		} 
		catch (Exception exc) 
		{
			throw new RuntimeException("Error Printing Multiple Reports", exc);
		}					
	}	
	
	
	public void saveSpreadsheet(String filename)
	{
        JRXlsExporter exporter = new JRXlsExporter();
    	try
		{
    		// Refreshes the data and loads the template with the logo, then fills before
    		// exporting.
    		initializeJrRS();
    		compileReport();
    		JasperPrint print = buildJasperPrint();			

            exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, print);
            // Removes gaps between rows, forces a white background and stores numeric cells as
            // numbers rather than text.
            exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
            exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);
            exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
            exporter.setParameter(JRXlsExporterParameter.OUTPUT_FILE_NAME, filename);
    		exporter.exportReport();	    		
		} 
    	catch (JRException ex)
		{
    		throw new RuntimeException("Error saving XLS", ex);
		}

	}

	/**
	 * Exports an already filled print, with no data refresh or template load.
	 */
	public void saveSpreadsheet(String filename, JasperPrint print)
	{
        JRXlsExporter exporter = new JRXlsExporter();
    	try
		{
            exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
            exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);
            exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
            exporter.setParameter(JRXlsExporterParameter.OUTPUT_FILE_NAME, filename);
    		exporter.exportReport();	    		
		} 
    	catch (JRException ex)
		{
    		throw new RuntimeException("Error saving XLS", ex);
		}

	}

	@Override
	public void savePDF(String fPath)
	{
		// Uses the always-logo mode by default.
		savePDF(fPath, ALWAYS_LOGO);
	}

	@Override
	public void savePDF(String fPath, int logoPrintingMode)
	{

		if (isJasperUsed())
		{
			System.out.println("Output file : \""+fPath+"\"");

			initializeJrRS();

			switch (logoPrintingMode)
			{
				case ALWAYS_LOGO:	compileReport(); break;
				case NO_LOGO:		compileReport(false); break;
				case PROMPT_FOR_LOGO:compileReport(isLogoPrinted()); break;
			}

			try
			{
				JasperPrint print = buildJasperPrint();

				// Writes the PDF straight to fPath.
				JasperExportManager.exportReportToPdfFile(print, fPath);
			}
			catch (JRException ex)
			{
				throw new RuntimeException("Error saving PDF", ex);
			}
		}
		else
			super.savePDF(fPath);
	}

	@Override
	public void setReportData() 
	{
		// On the Jasper path, data comes from jrRS, so the parent's data setup is skipped.
		if (!isJasperUsed())
			super.setReportData();
	}
	
	
	public void compileReport()
	{
		compileReport(true);
	}
	
	/**
	 * Despite the name, nothing is compiled: a precompiled .jasper is loaded once and parameters
	 * are updated on every call. Keys are overwritten but never removed, so values build up across
	 * calls.
	 */
	public void compileReport(boolean showLogo)
	{
		// Load the report if not already loaded
		if (_jasperReport == null)
		{
			// A name that was never set stays as "", and that lookup reaches this throw.
			URL in = getClass().getResource(_reportFilename);
			if (in == null)
				throw new RuntimeException("\nReport template not found ["+_reportFilename+"]\n");
			try 
			{
				_jasperReport = (JasperReport)JRLoader.loadObject(in);
				Logger.getLogger("JData").info("Loaded report [" +
						_reportFilename + "]");
            } 
            catch (JRException ex) 
            {
            	Logger.getLogger("JData").warn("Failed to load report file [" +
            							_reportFilename + "]");

            	throw new RuntimeException("Error loading report [" +
            			_reportFilename + "]\n", ex);
			}
		}
		
		// Added properties are copied on each call and replace parameters that have the same key.
		if (getAddedProperties() != null && getAddedProperties().size() > 0)
		{
			parameters.putAll(getAddedProperties());
		}

		// The template reads the boxed Boolean "ShowLogo".
		if (!showLogo)
			parameters.put("ShowLogo", false);
		else
			parameters.put("ShowLogo", true);
	}
	
	/**
	 * Maps the configured logo rule to a yes/no; any code other than the three constants counts as
	 * yes.
	 */
	public static boolean isLogoPrinted()
	{
		switch (SystemConfiguration.checkLogoPrinting())
		{ 
		case ALWAYS_LOGO:
			return true;
		case NO_LOGO:
			return false;
		case PROMPT_FOR_LOGO:
			// A return of 0 from the Yes/No box is taken as yes; any other answer means no logo.
			if (Helper.msgBoxYesNo(Helper.getMasterFrame(), "Print a Logo on this Report ?", "Print Logo") == 0)
				return true;
			else
				return false;
		}
		return true;
	}
	
	

	
	public JasperPrint getJasperPrint()
	{
		// Does not call compileReport, so `_jasperReport` and parameters must already be set by an
		// earlier call.
		initializeJrRS();

		try
		{

			JasperPrint print = buildJasperPrint();

			return print;
		}
		catch (JRException ex)
		{
			throw new RuntimeException("Error saving PDF", ex);
		}

	}

	public int getPageCount()
	{
		// Loads the template with the logo and performs a full fill just to count the pages; a
		// null print or null page list counts as 0.
		compileReport();
		JasperPrint print = getJasperPrint();

		int count = 0;

		if (print != null)
		{
			List pages = print.getPages();
			if (pages != null)
				count = pages.size();
		}

		return count;

	}

	public boolean sendByEmail(JDesktopPane desktop)
	{
		// The cast selects the List overload rather than the String one.
		return sendByEmail(desktop,(List)null);
    }
	
	
	public boolean sendByEmail(JDesktopPane desktop, List <File> attachments)
	{
		return sendByEmail(desktop, attachments,null);
	}

	
	public boolean sendByEmail(JDesktopPane desktop, List <File> attachments,Customer customer)
	{
		// Saves the report as a timestamped PDF named from the abbreviated report name, then
		// attaches that file.
		String filename = DCSUtils.getDateTimeStampFilename(getReportAbbreviatedName(), "pdf");
		savePDF(filename);


		IfrmMailFormAdvanced ifrmMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);

		if (customer != null) ifrmMail.setCustomer(customer);

        // emailaddress and emailsubject come from the parent; when null or empty the form keeps
        // its own recipient, and the subject falls back to the report name.
        if (emailaddress !=null && !emailaddress.isEmpty())
        	ifrmMail.setTo(emailaddress);

        if (emailsubject != null && !emailsubject.isEmpty())
        	ifrmMail.setSubject(emailsubject);
        else
			ifrmMail.setSubject(getReportName());

		ifrmMail.setInternal(isInternal());
		ifrmMail.setAttachment(filename);
		ifrmMail.handleShowingTemplateComboBox(100);

		if (attachments!=null)
			for (File att:attachments)
				ifrmMail.addAttachment(att.getPath());

		// A null desktop centres the form on the master frame instead.
		if (desktop == null)
			DCSUtils.centreMe(Helper.getMasterFrame(), ifrmMail);
		else
			DCSUtils.centreMe(desktop, ifrmMail);

		ifrmMail.show();


		// The result is read once show returns.
		return ifrmMail.getMailSent();
	}

	/**
	 * Attaches an existing file as it is; no PDF is generated, and desktop is passed to centreMe
	 * without a null check.
	 */
	public boolean sendByEmail(JDesktopPane desktop, String as_File)
	{
		IfrmMailFormAdvanced ifrmMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);
		ifrmMail.setSubject(getReportName());
		ifrmMail.setInternal(isInternal());
		ifrmMail.setAttachment(as_File);

		DCSUtils.centreMe(desktop, ifrmMail);

		ifrmMail.show();

		return ifrmMail.getMailSent();
	}


	public boolean sendByEmail(JDesktopPane desktop, String[] childReportFileNames)
	{
		String filename = DCSUtils.getDateTimeStampFilename(getReportAbbreviatedName(), "pdf");
		savePDF(filename);


		IfrmMailFormAdvanced ifrmMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);
		ifrmMail.setSubject(getReportName());
		ifrmMail.setInternal(isInternal());
		ifrmMail.setAttachment(filename);

		// The child report files are attached after the main PDF; the array must not be null.
		for (int i = 0; i < childReportFileNames.length; i++)
		{
			ifrmMail.addAttachment(childReportFileNames[i]);
		}

		DCSUtils.centreMe(desktop, ifrmMail);
		ifrmMail.show();
		return ifrmMail.getMailSent();
	}

	/**
	 * Sends without any form. The PDF is saved before the recipients are checked, so the file is
	 * written even when the method then throws.
	 */
	public void sendByEmailSilent (String fromAddress, String[]  toAddresses, String[] ccAddresses, String[] bccAdresses,  String readReceipt, String text, String subject)
	{
		String filename = DCSUtils.getDateTimeStampFilename(getReportAbbreviatedName(), "pdf");
		savePDF(filename);
		DCSJavaMail mail = new DCSJavaMail ();

		try
		{
			mail.setText(text);
			mail.setSubject(subject);
			mail.setFrom(fromAddress);
			mail.setSenderID(fromAddress);

			if((toAddresses == null) || (toAddresses.length == 0))
			{
				throw new IllegalArgumentException ("No recipient specified");
			}

			for (int i=0; i < toAddresses.length; i++)
			{
				// Null entries are skipped in each list; the cc and bcc arrays may themselves be
				// null.
				if (toAddresses[i] != null)
				{
					mail.addTo(toAddresses[i]);
				}
			}

			if(ccAddresses != null)
			{
				for (int i = 0; i < ccAddresses.length; i++)
				{
					if(ccAddresses[i] != null)
					{
						mail.addCc(ccAddresses[i]);
					}
				}
			}

			if(bccAdresses != null)
			{
				for (int i = 0; i < bccAdresses.length; i++)
				{
					if(bccAdresses[i] != null)
					{
						mail.addBcc(bccAdresses[i]);
					}
				}
			}

			// Add a read receipt if available
			if(readReceipt != null)
			{
				mail.setReadReceipt(readReceipt);
			}

			// Add attachment and send the mail
			mail.addAttachment(filename);
			mail.sendMail();
		} catch(DCException t)
		{
			// DCException is wrapped as an unchecked exception for callers.
			throw new WrappedException(t);
		}
	}

	protected JasperPrint buildJasperPrint () throws JRException
	{
		// Bean sources are rewound so that repeated fills see every bean; table-model sources are
		// rebuilt by initializeJrRS instead.
		if (jrRS instanceof JRBeanCollectionDataSource)
			((JRBeanCollectionDataSource) jrRS).moveFirst();
		// Requires `_jasperReport` to be loaded, which compileReport does.
		JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);

		return print;
	}
}
