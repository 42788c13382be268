/*
 * Produces reports from compiled JasperReports templates, and falls back to the inherited report
 * engine when no template is in use. A template path is resolved first, preferring a copy whose
 * file name carries the custom prefix, and that choice sets the jasper-used flag that most output
 * methods check. Output methods share one sequence: initializeJrRS picks the data source,
 * compileReport loads and caches the template and fills the shared parameter map, and
 * buildJasperPrint fills the template into a JasperPrint. That print then goes to a print service,
 * a PDF or XLS file, a text buffer, a background preview or an email attachment. The cached
 * template, parameter map and data source are instance state reused across calls.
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
import javax.swing.JOptionPane;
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

public class DCSReportJasper extends DCSReportJfree8{
	
	private static final Log log = LogFactory.getLog( DCSReportJasper.class );
	
	////////////////////   JasperReport implementation //////////////////////
	////////////////////   JasperReport implementation //////////////////////
	////////////////////   JasperReport implementation //////////////////////
	
	protected JasperReport _jasperReport = null;
	/**
	 * Classpath resource path of the compiled template. compileReport loads it only while
	 * _jasperReport is still null, so changing this path after the first load has no effect on the
	 * template.
	 */
	protected String       _reportFilename = "";
	/**
	 * Parameters handed to every fill. compileReport adds the added properties and the ShowLogo
	 * flag here, and the keys stay between calls until setMap swaps in another map.
	 */
	protected Map parameters = new HashMap<String, Object>();
    /**
     * Data source for the next fill, set by setTableModel, setBeanList or initializeJrRS;
     * whichever of these ran last decides it.
     */
    protected JRDataSource jrRS;
    
    /**
     * Logo modes taken by printPDF, savePDF and getJasperPrint. isLogoPrinted also compares the
     * value from SystemConfiguration.checkLogoPrinting against them.
     */
    public static final int ALWAYS_LOGO = 0;
    public static final int NO_LOGO = 1;
    public static final int PROMPT_FOR_LOGO = 2;
    /**
     * Alias, so callers asking for the logo rules get the same prompting behaviour as
     * PROMPT_FOR_LOGO.
     */
    public static final int USE_LOGO_RULES = PROMPT_FOR_LOGO;
    

	/**
	 * Stores the resolved template path and marks the report as using Jasper whether or not the
	 * resource exists; a missing file only surfaces when compileReport runs.
	 */
	public void setReportFilename(String fname) {
		
		_reportFilename = findJasperCustomReport(fname);
		setJasperUsed(true);
	}
	
	/**
	 * Returns the prefixed variant of a resource path when the classpath holds it, otherwise the
	 * path unchanged. For example, with a prefix of X_, /reports/inv.jasper becomes
	 * /reports/X_inv.jasper if that resource exists. A name already starting with X_, or an empty
	 * prefix, returns the input as is.
	 */
	private String findJasperCustomReport(String fname) {
		
		String customPrefix = getCustomPrefix();
		if (customPrefix.isEmpty())
			return fname;
		
		// Split at the last slash so the prefix goes on the file name, not the directory; with no
		// slash the whole input is the file name and the directory part stays empty.
		int loc = fname.lastIndexOf("/");
		String jasperClassPath = "";
		String jasperFile = null;
		
		if (loc >= 0) {
			jasperClassPath = fname.substring(0, loc + 1);
			jasperFile = fname.substring(loc + 1, fname.length());
		} else
			jasperFile = fname;
		
		if (jasperFile.startsWith(customPrefix))
			return fname;
		
		// return the custom report if it exists otherwise the original report
		
		String customJasper = jasperClassPath +  getCustomPrefix() + jasperFile;
		URL in = this.getClass().getResource(customJasper);
		if (in == null)
			return fname;
		else
			return customJasper;
		
	}
	
    /**
     * A .jrxml name is not compiled here; getJasperReport looks for the matching compiled .jasper
     * resource instead. Any other name goes to the inherited handler, and the flag check after it
     * decides whether the Jasper path is taken.
     */
    public void setXMLFile(String as_XML) {

		if ( as_XML.endsWith( ".jrxml") ) {

			getJasperReport(as_XML); 
			
		}
		else
			super.setXMLFile(as_XML);
		
		// The found path goes back through the custom-prefix lookup; for a name already carrying
		// the prefix that lookup returns it unchanged.
		if (isJasperUsed())
			this.setReportFilename(this.getJasperReportFilename());

    }
    
	/**
	 * Searches for the compiled jasper report with the custom prefix first, then without it.
	 * @param original
	 */
	private void getJasperReport(String original) {
    	
		// When neither variant exists this throws RuntimeException, and the message names the
		// unprefixed path because xmlPath was overwritten by the second attempt.
		int loc = original.lastIndexOf("/");
		String xmlClassPath = "";
		String xmlFile = null;
		
		if (loc >= 0) {
			xmlClassPath = original.substring(0, loc + 1);
			xmlFile = original.substring(loc + 1, original.length());
		} else
			xmlFile = original;
		
		String xmlPath = xmlClassPath +  getCustomPrefix() + xmlFile;
		findJasperReport(xmlPath);

		// findJasperReport sets the flag on every call, so this test reflects only the most recent
		// lookup.
		if (!isJasperUsed()) {
			
			// if we did not find the custom report .. try standard report
			
			xmlPath = xmlClassPath +  xmlFile;
			findJasperReport(xmlPath);
			
		}
		
		if (!isJasperUsed()) {
			
			// if we still did not find the report .. panic!!
			
			String error = "Could not find custom or standard report for " + xmlPath;
			throw new RuntimeException(error);
		} 
				
	} 


    
    /**
     * Replaces everything after the last dot with jasper, so /r/inv.jrxml is checked as
     * /r/inv.jasper, and records the result in the jasper-used flag. A name without a dot gives
     * position -1 and the bare string jasper.
     */
    private void findJasperReport(String xmlFile) {
    	
		String jasperFilename = xmlFile;
		int position = xmlFile.lastIndexOf(".");
		jasperFilename = jasperFilename.substring(0, position + 1) + "jasper";
		URL in = this.getClass().getResource(jasperFilename);
	
		if (in == null)
			setJasperUsed(false);
		else {
			setJasperUsed(true);
			setJasperReportFilename(jasperFilename);
		}
		
		return;
    	
    }
	
	public String getReportFilename(){
		return _reportFilename;
	}
	
	public Map getMap(){
		return parameters;
	}
	
	/**
	 * Replaces the shared parameter map, dropping anything that compileReport or callers had put
	 * in the old one.
	 */
	public void setMap(HashMap aMap){
		parameters = aMap;
	}
	
	public void setLogo(String logoFile){
		throw new RuntimeException("Not yet implemented");
	}
	
	public void setProperty(String key, Object obj){
		throw new RuntimeException("Not yet implemented");
	}

	/**
	 * Builds a data source even for an empty model, unlike initializeJrRS, which keeps the current
	 * source when the model has no rows.
	 */
	public void setTableModel(TableModel tableModel) {
		super.setTableModel(tableModel);
		jrRS = new JRTableModelDataSource(getTableModel());
	}

    private void initializeJrRS() {
        // keep the existing data source unless the table model has rows
        if ((getTableModel() != null) && (getTableModel().getRowCount() > 0)) {
            jrRS = new JRTableModelDataSource(getTableModel());
        }
    }

	/**
	 * A populated table model takes precedence: the next initializeJrRS replaces this bean source
	 * whenever the table model has rows.
	 */
	public void setBeanList(List beans){
		jrRS = new JRBeanCollectionDataSource(beans);
	}

	/**
	 * In Jasper mode the report is built on a worker thread and the dimensions are not used;
	 * otherwise the inherited dialog receives them.
	 */
	public void previewPDFDialog(int as_height, int as_width) {

		if (isJasperUsed()) {

 			//start the worker
 			new Preview(this).start();
			
		}
		else {
			super.previewPDFDialog(as_height, as_width);
		}

	}
	 
	 //build the report in the background.
	 public class Preview extends SwingWorker
	 {

		 /**
		  * Report handed to the viewer once the fill finishes.
		  */
		 private DCSReportJasper report;
		 private JasperPrint print = null;
		 
		 public Preview(DCSReportJasper report) {
			 this.report = report;
		 }
	
		 /**
		  * Runs the shared sequence with the logo always on. These calls use the outer report's
		  * data source and parameter map, so those should not be changed from elsewhere while the
		  * worker runs. A JRException is rethrown wrapped, and print stays null.
		  */
		 public Object construct(){
			 initializeJrRS();
			 compileReport();
			 try {
				print = buildJasperPrint();
			} catch (JRException ex) {
				throw new WrappedException(ex);
			}
			return null;
		 }
		
		 //Runs on the event-dispatching thread.
		 public void finished(){
			// print is null when construct failed, so nothing is shown in that case.
			if (print != null) {
				new SaveAndViewPDF(report);
			}
		 }
	}

	 public void previewSpreadsheet() {
		if (!isJasperUsed())
			return;
		 //start the worker
		 
 		new PreviewSpreadsheetWorker(this).start();
	}
	
	 //build the report in the background.
	 public class PreviewSpreadsheetWorker extends SwingWorker {
		
		 private DCSReportJasper report;
		 private JasperPrint print = null;
		 
		 public PreviewSpreadsheetWorker(DCSReportJasper report) {
			 this.report = report;
		 }
	
		 /**
		  * Same fill sequence as Preview, with the logo always on.
		  */
		 public Object construct(){
			 initializeJrRS();
			 compileReport();
			 try {
				print = buildJasperPrint();
			} catch (JRException ex) {
				throw new WrappedException(ex);
			}
			return null;
		 }
		
		 //Runs on the event-dispatching thread.
		 public void finished(){
			if (print != null) {
				// Unlike Preview, the filled print itself is passed on, so the spreadsheet comes
				// from this fill.
				new SaveAndViewPDF().saveAndViewSpreadsheet(report, print);
			}
		 }
	}

	

	/**
	 * Prints with the logo always on.
	 */
	public boolean printPDF(boolean showPrintDialog) {
		return printPDF(showPrintDialog, ALWAYS_LOGO);
	}
	
	
	/**
	 * Chooses the target printer. When the workstation setting applies, the printer named in the
	 * application properties is looked up, and the system default is used if it cannot be found.
	 * Otherwise a dialog is shown or the system default is used. Null means the dialog was
	 * cancelled or no service was found, and callers treat null as not printed.
	 */
	public PrintService getPrintService(boolean showPrintDialog) {
		
		PrintService ps = null;
		
		if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter()) {

    		//Use the workstation's default printer to print Document Views
    		 String defaultPrinter = ApplicationProperties.DEFAULT_PRINTER.getValue().getDevice();

    		final PrintService service =  PrintServiceLookupFromWorkStation.getPrintService(defaultPrinter);
    		if (service == null) {
    			ps =  PrintServiceLookup.lookupDefaultPrintService();
 			}
    		else {
    			ps = service;
    		}

		} else {

			if (showPrintDialog) {  // we prompt for a printer

				PrinterJob job = PrinterJob.getPrinterJob();
				if (job.printDialog()){
					PrintService _ps = job.getPrintService();
					if (_ps == null){
						log.warn("No print service found");
					}
					ps = _ps;
				}

			} else {
  				ps =  javax.print.PrintServiceLookup.lookupDefaultPrintService();
			}

		}
 		return ps;

	}
	

	/**
	 * Returns true only when the export completed, and false if no printer was chosen or the
	 * export threw IllegalArgumentException. When the template is not in use it falls back to the
	 * inherited printer and ignores the logo mode.
	 */
	public boolean printPDF(boolean showPrintDialog, int logoPrintingMode) {

		if (isJasperUsed()) {

 			boolean printed = false;
			initializeJrRS();
			
			// A mode other than the three constants skips compiling, leaving the template and
			// ShowLogo as an earlier call left them.
			switch (logoPrintingMode) {
	            case ALWAYS_LOGO:
			            compileReport();
			            break;
	            case NO_LOGO:
			            compileReport(false);
			            break;
	            case PROMPT_FOR_LOGO:
		        		compileReport(isLogoPrinted());
                        break;  
            }

			try {
 				
				JasperPrint print = buildJasperPrint();
 				// The report is filled before the printer is chosen, so a cancelled dialog still
 				// costs a full fill.
 				PrintService ps = getPrintService(showPrintDialog);
				
				if (ps == null) {             //selected printer cancelled  
					return false;
	    		} 
				
				JRPrintServiceExporter exporter = new JRPrintServiceExporter();
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
				
				PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
				
				PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet);	
                try {
					exporter.exportReport();
			    	// Attachments go to the same service, and only after the main export has
			    	// succeeded.
			    	printAttachments(ps);
			    	printed = true;
                } catch(IllegalArgumentException ex) {
                	// The empty-report message is matched by its exact text; an
                	// IllegalArgumentException with any other message is caught as well and only
                	// leaves printed false.
                	if(ex.getLocalizedMessage().matches("Null range specified")) {
						Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
                	}
				}    			
	    		
			} catch (JRException ex) {

	    		// A printer failure becomes an ApplicationException carrying its message; other
	    		// fill or export errors are wrapped in a RuntimeException.
	    		if (ex.getCause() instanceof PrinterException) {
					throw new ApplicationException(ex.getLocalizedMessage());
	    		} else {
					throw new RuntimeException(ex);
	    		}
			}

			
			return printed;
			
		}
 
		return super.printPDF(showPrintDialog);
	} 
    
    public boolean printPDF(boolean showPrintDialog, PrinterJob pj) {
    	return printPDF(showPrintDialog, pj, ALWAYS_LOGO);
    }
		
	/**
	 * Works like the other printPDF, but the printer comes from the given job with no dialog and
	 * no lookup, and attachments are not printed.
	 */
	public boolean printPDF(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode) {

		if (isJasperUsed()) {
		
			boolean printed = false;
			initializeJrRS();

			switch (logoPrintingMode) {
	            case ALWAYS_LOGO:
			            compileReport();
			            break;
	            case NO_LOGO:
			            compileReport(false);
			            break;
	            case PROMPT_FOR_LOGO:
		        		compileReport(isLogoPrinted());
                        break;  
            }

            try {
				JasperPrint print = buildJasperPrint();
				JRPrintServiceExporter service = new JRPrintServiceExporter();
				service.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, print);
				service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, pj.getPrintService());
                try {
				    service.exportReport();
				    printed = true;
                } catch(IllegalArgumentException ex) {
                	if(ex.getLocalizedMessage().matches("Null range specified")) {
						Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
                	}
				}  
			} catch (JRException ex) {
				throw new RuntimeException(ex);
			}
			
			return printed;
			
		}
 
		return super.printPDF(showPrintDialog,pj);
	} 
	
    /**
     * Renders the report as text.
     * @return the rendered report
     */
	public String printText() {

		// Receives the exporter output and is returned as it stands, so an empty report that
		// raises the message gives back whatever was written before the exception.
		StringBuffer renderedReport = new StringBuffer();
		
		initializeJrRS();

		compileReport();

		try {
			JasperPrint print = buildJasperPrint();
			JRTextExporter textExporter = new JRTextExporter();

			textExporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			textExporter.setParameter(JRExporterParameter.OUTPUT_STRING_BUFFER, renderedReport);

			// Pixel size of one character cell, which sets how many text columns and rows each
			// page becomes.
			textExporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, new Float(10));
			textExporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, new Float(20));

			// Consecutive pages are joined with a single space.
			textExporter.setParameter(JRTextExporterParameter.BETWEEN_PAGES_TEXT, " ");
			try {
				textExporter.exportReport();
			} catch(IllegalArgumentException ex) {
				if(ex.getLocalizedMessage().matches("Null range specified")) {
					Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
					}
			}  
		} catch (JRException ex) {
			throw new RuntimeException(ex);
		}
		
			return renderedReport.toString();

	} 
	
    /**
     * Prints each report in order with no dialog. Elements must be DCSReportJfree8 instances, and
     * each call dispatches to its own printPDF, so a DCSReportJasper prints with the logo always
     * on. The first failure, including a bad cast, stops the loop after the earlier reports have
     * printed and is rethrown wrapped.
     */
    public static void printPDF(Vector aReports) {

        try {

            DCSReportJfree8 thisReport;
            
			Iterator it = aReports.iterator();
			while (it.hasNext()) {
				thisReport = (DCSReportJfree8) it.next();
				thisReport.printPDF(false);
			}

        } catch(Exception exc) {
			throw new RuntimeException("Error Printing Multiple Reports", exc);
		}

    }
	
	/**
	 * Writes an XLS file from a fresh fill with the logo on, regardless of the jasper-used flag.
	 * Empty space between rows is removed, the background is white, and cells get detected types
	 * instead of all being text.
	 */
	public void saveSpreadsheet(String filename) {

		JRXlsExporter exporter = new JRXlsExporter();

		try {

			initializeJrRS();
			compileReport();
			JasperPrint print = buildJasperPrint();

			exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, print);
			exporter.setParameter( JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
			exporter.setParameter( JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);
			exporter.setParameter( JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
			exporter.setParameter(JRXlsExporterParameter.OUTPUT_FILE_NAME, filename);
			exporter.exportReport();

		} catch ( JRException ex) {
			throw new RuntimeException("Error saving XLS", ex);
		}
	}
	
	/**
	 * Exports an already filled print with the same XLS options, without touching the template,
	 * parameters or data source.
	 */
	public void saveSpreadsheet(String filename, JasperPrint print) {

		JRXlsExporter exporter = new JRXlsExporter();

		try {

			exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, print);
			exporter.setParameter( JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
			exporter.setParameter( JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);
			exporter.setParameter( JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
			exporter.setParameter(JRXlsExporterParameter.OUTPUT_FILE_NAME, filename);
			exporter.exportReport();

		} catch ( JRException ex) {
			throw new RuntimeException("Error saving XLS", ex);
		}
	}
	
	public void savePDF(String fPath) {
		savePDF(fPath, ALWAYS_LOGO);
	}
    
	/**
	 * In Jasper mode the path is echoed to standard output and the PDF is written from a fresh
	 * fill; otherwise the inherited writer is used and the logo mode is ignored.
	 */
	public void savePDF(String fPath, int logoPrintingMode) {

		if (isJasperUsed()) {

			System.out.println("Output file : \"" + fPath + "\"");

			initializeJrRS();

			switch (logoPrintingMode) {
	            case ALWAYS_LOGO:
			            compileReport();
			            break;
	            case NO_LOGO:
			            compileReport(false);
			            break;
	            case PROMPT_FOR_LOGO:
		        		compileReport(isLogoPrinted());
                        break;  
            }

			
			try {
	 
				JasperPrint print = buildJasperPrint();
				JasperExportManager.exportReportToPdfFile(print, fPath);

			} catch ( JRException ex) {
				throw new RuntimeException("Error saving PDF", ex);
			}

		} else
			super.savePDF(fPath);
		
	}
	
	/**
	 * Data loading is left to the inherited code only when no Jasper template is in use.
	 */
	public void setReportData() {
		if (!isJasperUsed())
			super.setReportData();
	}
	
	/**
	 * Loads the template on first use, with the logo shown.
	 */
	public void compileReport() {
		compileReport(true);  // always print logo is default 
	}
	
	public void compileReport(boolean showLogo) {


		// Only the first call loads. The resource is resolved relative to this class, so a path
		// without a leading slash is looked up in this class's package.
		if(_jasperReport == null) {
		   URL in = this.getClass().getResource(_reportFilename);

		   if(in == null) {
			   throw new RuntimeException("\nReport template not found ["+_reportFilename+"]\n");
		   }

		   try {
			  _jasperReport = (JasperReport) JRLoader.loadObject(in);  
			  Logger.getLogger("JData").info("Loaded report ["+_reportFilename+"]");
		   } catch(JRException ex) {
			  Logger.getLogger("JData").warn("Failed to load report file ["+_reportFilename+"]");
			  throw new RuntimeException("Error loading report ["+_reportFilename+"]\n", ex);
		   }
		}
		
		// Added properties are copied in on every compile and overwrite parameters of the same
		// name.
		if ((getAddedProperties() != null) && (getAddedProperties().size() > 0))
			parameters.putAll(getAddedProperties());
		
		// now set the options
		
		// showLogo
		
		if (!showLogo)
			parameters.put("ShowLogo", false);
		else
			parameters.put("ShowLogo", true);
			

	}
	
	//   check rules and print dialog to determine if a Logo should be printed
	//
    public static boolean isLogoPrinted() {
    	
    	// Returns true for the always setting and for any value outside the three modes, and false
    	// for the no-logo setting; otherwise it asks the user, and any answer but Yes means no
    	// logo.
    	switch (SystemConfiguration.checkLogoPrinting()) {
    		case ALWAYS_LOGO:
    			return true; // print it
    		case NO_LOGO:
    			return false;
    		case PROMPT_FOR_LOGO:
    			// Only Yes counts.
    			if (Helper.msgBoxYesNo(Helper.getMasterFrame(), "Print a Logo on this Report ?", "Print Logo") == JOptionPane.YES_OPTION)
    				return true;
    			else 
    				return false;
    	}

    	return true;

    }

	/**
	 * Fills with the current template and parameters without compiling, so compileReport must have
	 * run before this; the data source is refreshed first.
	 */
	public JasperPrint getJasperPrint() {
		
		initializeJrRS();

		try {

			return buildJasperPrint();

		} catch ( JRException ex) {
			throw new RuntimeException("Error saving PDF", ex);
		}

	}

	/** As getJasperPrint(), compiled first with the logo mode (ALWAYS_LOGO, NO_LOGO or PROMPT_FOR_LOGO). */
	public JasperPrint getJasperPrint(int logoPrintingMode) {
		// NO_LOGO gives false, PROMPT_FOR_LOGO asks via isLogoPrinted, and every other value, not
		// just ALWAYS_LOGO, gives true.
		compileReport(logoPrintingMode == NO_LOGO ? false : (logoPrintingMode == PROMPT_FOR_LOGO ? isLogoPrinted() : true));
		return getJasperPrint();
	}

	/**
	 * Does a full fill with the logo on just to count pages; the count is zero when the print or
	 * its page list is null.
	 */
	public int getPageCount() {
			
		compileReport();
		
		 JasperPrint print = getJasperPrint();
		 int count = 0;
		  
		 if (print != null) {
	         List pages = print.getPages();
	         if (pages != null)
	        	 count = pages.size();
		 }
		 
		 return count;
		 
	}


    /**
     * Send the current this.report by email.  Will write a new file. 
     * @param desktop
     * @return true if the mail was actually sent.
     */
	public boolean sendByEmail(JDesktopPane desktop){
		// The cast picks the List overload, since a bare null would also match the String and
		// array overloads.
		return sendByEmail(desktop,(List)null);
	}
	
	/**
	 * Allows the specification of Attachments.
	 * Send the current this.report by email.  Will write a new file. 
     * @param desktop
	 * @param attachments
	 * @return true if the mail was actually sent.
	 */
	public boolean sendByEmail(JDesktopPane desktop, List<File> attachments){
		return sendByEmail(desktop,attachments,null);
	}
	
	/**
	 * Saves the report as a timestamped PDF with the logo on, then prepares the mail form.
	 * Customer, recipient and subject are applied only when given, with the report name as the
	 * fallback subject, and the PDF plus any extra files are attached. The result is whatever the
	 * form reports after show returns.
	 */
	public boolean sendByEmail(JDesktopPane desktop, List<File> attachments, Customer customer){
		String filename = DCSUtils.getDateTimeStampFilename(getReportAbbreviatedName(), "pdf");
		savePDF(filename); // calls Jasper savePDF than Jfree savePDF
		
		// now send it
		IfrmMailFormAdvanced ifrmMail =  new IfrmMailFormAdvanced( Helper.getMasterFrame(), true);
		if (customer != null)
			ifrmMail.setCustomer(customer);
		if(emailaddress != null && !emailaddress.isEmpty()){
			ifrmMail.setTo(emailaddress);
		}
		if(emailsubject != null && !emailsubject.isEmpty()){
			ifrmMail.setSubject(emailsubject);
		}
		else{
			ifrmMail.setSubject(getReportName());
		}
		ifrmMail.setInternal(isInternal());
		ifrmMail.setAttachment(filename);
		ifrmMail.handleShowingTemplateComboBox(100);
		
		if (attachments != null) {
			Iterator it = attachments.iterator();
			File att;
			while( it.hasNext()){
				att =(File)it.next();
				ifrmMail.addAttachment(att.getPath());
			}
		}
		// Without a desktop the form is centred on the main frame.
		if(desktop == null){
			DCSUtils.centreMe(Helper.getMasterFrame(),ifrmMail);
		}
		else{
			DCSUtils.centreMe(desktop,ifrmMail);
		}
		ifrmMail.show();
		return ifrmMail.getMailSent();	
	}	
	
	/**
	 * Attaches an existing file instead of saving a new PDF, and uses desktop directly for
	 * centring.
	 */
	public boolean sendByEmail(JDesktopPane desktop, String as_File) {
		IfrmMailFormAdvanced ifrmMail =  new IfrmMailFormAdvanced( Helper.getMasterFrame(), true);
		ifrmMail.setSubject(getReportName());
		ifrmMail.setInternal(isInternal());
		ifrmMail.setAttachment(as_File);
		DCSUtils.centreMe(desktop,ifrmMail);
		ifrmMail.show();
		return ifrmMail.getMailSent();
	}


	/**
     * Send the current this.report by email with some other attachments. Will write a new file.
     * @param desktop
     * @param childReportFileNames
     * @return true if the mail was actually sent.
     */
	public boolean sendByEmail(JDesktopPane desktop, String[] childReportFileNames){
		// childReportFileNames must not be null because its length is read; its entries are
		// attached after the new PDF, and the subject is always the report name.
		String filename = DCSUtils.getDateTimeStampFilename(getReportAbbreviatedName(), "pdf");
		savePDF(filename); // calls Jasper savePDF than Jfree savePDF
		
		// now send it
		IfrmMailFormAdvanced ifrmMail =  new IfrmMailFormAdvanced( Helper.getMasterFrame(), true);
		ifrmMail.setSubject(getReportName());
		
		ifrmMail.setInternal(isInternal());
		ifrmMail.setAttachment(filename);
		
		for(int i = 0;i< childReportFileNames.length;i++){
			ifrmMail.addAttachment(childReportFileNames[i]);
		}		
		DCSUtils.centreMe(desktop,ifrmMail);
		ifrmMail.show();
		return ifrmMail.getMailSent();
	}		
	
	/**
	 * Sends with no user interaction. The PDF is written before the recipients are checked, so a
	 * null or empty to list throws IllegalArgumentException after the file already exists. Null
	 * entries in each list are skipped, and a DCException from the mail helper is rethrown
	 * wrapped.
	 */
	public void sendByEmailSilent(String fromAddress, String[] toAddresses, String[] ccAddresses, String[] bccAdresses, String readReceipt, String text, String subject){
		String filename = DCSUtils.getDateTimeStampFilename(getReportAbbreviatedName(), "pdf");
		savePDF(filename); // calls Jasper savePDF than Jfree savePDF
		
		DCSJavaMail mail = new DCSJavaMail();
		
		try{
		
			mail.setText(text);
			mail.setSubject(subject);
			mail.setFrom(fromAddress);
			mail.setSenderID(fromAddress);
			
			if (toAddresses == null || toAddresses.length == 0){
				throw new IllegalArgumentException("No recipient specified");
			}
			for(int i =0; i < toAddresses.length ; i++){
				if(toAddresses[i] != null){
					mail.addTo(toAddresses[i]);
				}
			}	
			if (ccAddresses != null) {
				for(int i =0; i < ccAddresses.length ; i++){
					if(ccAddresses[i] != null){
						mail.addCc(ccAddresses[i]);
					}
				}	
			}
			if (bccAdresses != null) {
				for(int i =0; i < bccAdresses.length ; i++){
					if(bccAdresses[i] != null){
						mail.addBcc(bccAdresses[i]);
					}
				}		
			}
			if (readReceipt != null) {
				mail.setReadReceipt(readReceipt);
			}
			mail.addAttachment(filename);
				
			mail.sendMail();
			
		}catch(DCException t){
			throw new WrappedException(t);
		}
	}	
	
	protected JasperPrint buildJasperPrint() throws JRException {
		// Fills the cached template with the shared parameters and the current data source.
		// compileReport must already have loaded _jasperReport, and every caller here picks jrRS
		// first through initializeJrRS or a setter. A bean source is rewound, as an earlier fill
		// has read it to the end.
		if (jrRS instanceof JRBeanCollectionDataSource)
			((JRBeanCollectionDataSource) jrRS).moveFirst();
		return JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
	}


	
}
