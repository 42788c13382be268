/*
 * Adds a JasperReports path to DCSReportJfree8: setting a report filename, directly or through
 * setXMLFile, resolves a custom-prefixed variant and switches the report to Jasper use. Each
 * output method then either defers to the superclass or runs one sequence: compileReport loads the
 * .jasper template once and merges extra parameters, the shared parameters map and the table model
 * are filled into a JasperPrint, and that print is previewed, printed or exported. The logo mode
 * chooses the showLogo flag given to compileReport.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.log4j.Logger;

/** DCSReportJasper is an extended implementation of DCSReportJfree8 that has a
 *  version of printPdf that will use a .jasper file instead of a .jrxml file
 *
 */
public class DCSReportJasper extends DCSReportJfree8
{
	// The loaded Jasper report is cached here

	protected JasperReport _jasperReport = null;

	/**
	 * Classpath path of the .jasper template after custom-prefix resolution; compileReport throws
	 * while it names no resource.
	 */
	protected String _reportFilename = "";

	// Table of parameters that will be passed into report
	protected Map parameters = new HashMap();

	/**
	 * Logo modes for printPDF and savePDF; isLogoPrinted compares the configured value against the
	 * same numbers.
	 */
	public static final int ALWAYS_LOGO =0;
	public static final int NO_LOGO = 1;
	public static final int PROMPT_FOR_LOGO = 2;
	/**
	 * Shares value 2 with PROMPT_FOR_LOGO, so a configured 2 is what shows the prompt.
	 */
	public static final int USE_LOGO_RULES = 2;


	/** Default Constructor
	 */
	public DCSReportJasper()
	{
	}

	/**
	 * Besides storing the resolved path, this marks the report as Jasper-based so the output
	 * methods take their Jasper branch.
	 */
	public void setReportFilename(String fname)
	{
		this._reportFilename = findJasperCustomReport(fname);
		super.setJasperUsed(true);
	}

	/**
	 * Example with prefix "ab": "/ie/x/inv.jasper" splits at the last slash into "/ie/x/" and
	 * "inv.jasper", and "/ie/x/abinv.jasper" is returned only if that resource exists; otherwise,
	 * or with an empty prefix, fname comes back unchanged.
	 */
	private String findJasperCustomReport(String fname) {
		String customPrefix = getCustomPrefix();
		if (customPrefix.isEmpty()) {
			return fname;
		}

		int loc = fname.lastIndexOf("/");
		String jasperClassPath="";
		String jasperFile =null;

		if (loc>=0) {
			jasperClassPath = fname.substring(0, loc+1);
			jasperFile = fname.substring(loc +1, fname.length());
		} else {
			jasperFile = fname;
		}

		//Prefix already set
		if (jasperFile.startsWith(customPrefix)) {
			// A name that already starts with the prefix is returned as is, so the prefix is never
			// added twice.
			return fname;
		}

		String customJasper = jasperClassPath +getCustomPrefix() + jasperFile;
		URL in = this.getClass().getResource(customJasper);

		if (in == null)
			//custom one doesn't exist
			return fname;
		else
			return customJasper;

	}

	@Override
	public void setXMLFile(String xml) {
		// The superclass runs first so isJasperUsed and getJasperReportFilename reflect the new
		// XML file before the Jasper filename is resolved.
		super.setXMLFile(xml);

		if (super.isJasperUsed())
			this.setReportFilename(super.getJasperReportFilename());
	}


	/** Gets the report filename
	 */
	public String getReportFilename()
	{
		return _reportFilename;
	}

	/** Sets the class parameters to a Map
	 *  @param The new parameters
	 */
	public void setMap(HashMap map)
	{
		this.parameters = map;
	}

	/** Sets the IMAGE URL for the Logo
	 *  @param The URL for the image file
	 */
	public void setLogo(String logoFile)
	{
		throw new RuntimeException("Not yet implemented");
	}

	/** Sets any attribute for the map
	 */
	public void setProperty(String key, Object obj)
	{
		throw new RuntimeException("Not yet implemented");
	}

	/**
	 * Worker for previewPDFDialog: construct loads and fills the template, and finished opens
	 * SaveAndViewPDF only when a JasperPrint was produced, passing the report object rather than
	 * the print.
	 */
	public class Preview extends SwingWorker {

	    private DCSReportJasper report;
        private JasperPrint print = null;

		public Preview(DCSReportJasper report) {
			this.report = report;
		}

        @Override
		public Object construct() {
			TableModel tm = getTableModel();
            int count = tm.getColumnCount();

			JRDataSource jrRS = new JRTableModelDataSource(getTableModel());


			// Compile the report
			compileReport();
			try
			{
				print = JasperFillManager.fillReport(_jasperReport,parameters, jrRS);
            }
			catch (JRException ex)
			{
				throw new WrappedException(ex);
			}

            return null;
        }

        @Override
		public void finished() {
            // Save and show the PDF
            if (print != null) {
                new SaveAndViewPDF(report);
            }
        }
	}

	@Override
	public void previewPDFDialog(int height, int width) {
		if (isJasperUsed()) {
			// The worker builds the preview, so height and width only matter on the superclass
			// path.
			new Preview(this).start();
		} else {
			super.previewPDFDialog(height, width);
		}
	}

	public boolean printPDF(boolean showPrintDialog)
	{
		return printPDF(showPrintDialog, 0);
	}

	@Override
	public boolean printPDF(boolean showPrintDialog, int logoPrintingMode) {
		if (isJasperUsed()) {

			boolean printed = false;
			getTableModel();

			JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
			JasperPrint print = null;
			// NO_LOGO forces ShowLogo false, PROMPT_FOR_LOGO defers to isLogoPrinted, and any
			// other value skips compileReport, keeping the cached template and current parameters.
			switch(logoPrintingMode) {
			case DCSReportJasper.ALWAYS_LOGO:
				compileReport();
				break;
			case DCSReportJasper.NO_LOGO:
				compileReport(false);
				break;
			case DCSReportJasper.PROMPT_FOR_LOGO:
				compileReport(DCSReportJasper.isLogoPrinted());
				break;
			default:
				break;
			}
			try
			{
				print = JasperFillManager.fillReport(_jasperReport,parameters, jrRS);
				printed = JasperPrintManager.printReport(print, showPrintDialog);
			}
			catch (JRException ex)
			{
				// A failure caused by a PrinterException becomes an ApplicationException with its
				// localized message; any other JRException is wrapped in a RuntimeException.
				if (ex.getCause() instanceof PrinterException)
					throw new ApplicationException(ex.getLocalizedMessage());
				else
					throw new RuntimeException(ex);
			}

			return printed;

		} else {
			return super.printPDF(showPrintDialog);
		}
	}


	@Override
	public boolean printPDF(boolean showPrintDialog, PrinterJob pj) {
		return printPDF(showPrintDialog, pj, 0);
	}

	/*
	 * Prints the report to the print service of the given PrinterJob.
	 */
	public boolean printPDF(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode) {
		// showPrintDialog only reaches the superclass call; the Jasper branch sends the filled
		// report straight to pj's print service with no dialog.
		if (isJasperUsed()) {
			boolean printed = false;
			getTableModel();

			JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
			JasperPrint print = null;
			switch(logoPrintingMode) {
			case DCSReportJasper.ALWAYS_LOGO:
				compileReport();
				break;
			case DCSReportJasper.NO_LOGO:
				compileReport(false);
				break;
			case DCSReportJasper.PROMPT_FOR_LOGO:
				compileReport(DCSReportJasper.isLogoPrinted());
				break;
			default:
				break;
			}
			try
			{
				print = JasperFillManager.fillReport(_jasperReport,parameters, jrRS);
				JRPrintServiceExporter service = new JRPrintServiceExporter();
				service.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, print);
				service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, pj.getPrintService());
				service.exportReport();
				printed = true;
			}
			catch (JRException ex)
			{
				throw new RuntimeException(ex);
			}

			return printed;

		} else {
			return super.printPDF(showPrintDialog, pj);
		}

	}

	/**
	 * Fills the report from the table model and writes it through JRTextExporter to a fixed output
	 * file, with a text page of 500 columns by 700 rows.
	 */
	public boolean printText() {
		setReportFilename("/ie/galrirel/accounts/sales/customAZHireInvoice.jasper");
		boolean printed = false;
		TableModel tm = getTableModel();
		JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
		JasperPrint print = null;
		// Compile the report
		compileReport();
		try
		{
			print = JasperFillManager.fillReport(_jasperReport,parameters, jrRS);
			JRTextExporter textExporter = new JRTextExporter();
			textExporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			textExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, "c:\\test.txt");
			textExporter.setParameter(JRTextExporterParameter.PAGE_WIDTH, new Integer(500));
			textExporter.setParameter(JRTextExporterParameter.PAGE_HEIGHT, new Integer(700));
			textExporter.exportReport();
		}
		catch (JRException ex)
		{
			throw new RuntimeException(ex);
		}

		return printed;

	}

	/**
	 *   Prints each report in the Vector without a print dialog.
	 *   @param reports Vector of DCSReportJfree8 objects
	 */
	public static void printPDF(Vector reports)
	{
		try
		{
			// Each element must be a DCSReportJfree8; the first exception, including a failed
			// cast, ends the loop, so later reports are not printed, and is rethrown as one
			// RuntimeException.
			Iterator it = reports.iterator();
			while (it.hasNext())
			{
				DCSReportJfree8 thisReport = (DCSReportJfree8)it.next();
				thisReport.printPDF(false);
			}
		}
		catch (Exception exc)
		{
			throw new RuntimeException("Error Printing Multiple Reports",exc);
		}
	}

	@Override
	public void savePDF(String fPath) {
		savePDF(fPath, 0);
	}

    @Override
	public void savePDF(String fPath, int logoPrintingMode)
	{
		if (isJasperUsed())
		{
			System.out.println("Output file : \"" + fPath + "\"");
			getTableModel();

			JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
			JasperPrint print = null;
			switch(logoPrintingMode) {
			case DCSReportJasper.ALWAYS_LOGO:
				compileReport();
				break;
			case DCSReportJasper.NO_LOGO:
				compileReport(false);
				break;
			case DCSReportJasper.PROMPT_FOR_LOGO:
				compileReport(DCSReportJasper.isLogoPrinted());
				break;
			default:
				break;
			}
			try
			{
				print = JasperFillManager.fillReport(_jasperReport,parameters, jrRS);
				JasperExportManager.exportReportToPdfFile(print, fPath);
			}
			catch (JRException ex)
			{
				throw new RuntimeException("Error saving PDF", ex);
			}
		}
		else
		{
			super.savePDF(fPath);
		}
	}

	public void compileReport() {
		compileReport(true);
	}

	/**
	 * Loads only while _jasperReport is null, so later calls, even after setReportFilename, reuse
	 * the cached template. Added properties are merged on every call, overwriting equal keys;
	 * ShowLogo is put as false only when suppressing and is never reset or removed, so it stays
	 * for later fills.
	 */
	public void compileReport(boolean showLogo)
	{
		if (_jasperReport == null)
		{
			// Load the compiled report template
			URL in = this.getClass().getResource(_reportFilename);

			if (in == null)
			{
				// A missing resource fails here, before any fill, with the path in the message.
				throw new RuntimeException("\nReport template not found ["+_reportFilename+"]\n");
			}

			// Load the report from the template
			try
			{
				_jasperReport = (JasperReport)JRLoader.loadObject(in);
				Logger.getLogger("JData").info("Loaded report ["+_reportFilename+"]");
			}
			catch (JRException ex)
			{
				Logger.getLogger("JData").warn("Failed to load report file ["+_reportFilename+"]");
				throw new RuntimeException("Error loading report ["+_reportFilename+"]\n",ex);
			}
		}

		// Add in the other properties if present
		if (getAddedProperties() != null && getAddedProperties().size() > 0)
		{
			parameters.putAll(getAddedProperties());

		}
		// Add in the logo property if suppressing the logo.
		if(!showLogo) {
			parameters.put("ShowLogo", false);
		}
	}

	/* Function to check logo behaviour from the system configuration,
	 * prompting the user when the rules require it.
	 */
	public static boolean isLogoPrinted() {
		// Maps the configured value: 0 gives true, 1 false, 2 asks a yes/no question, any other
		// value true. Example: configuration 2 and the answer No returns false, which makes
		// compileReport put ShowLogo false.
		int showLogo = SystemConfiguration.checkLogoPrinting();
		boolean shouldShowLogo = false;

		switch(showLogo) {
			case DCSReportJasper.ALWAYS_LOGO:
				shouldShowLogo = true;
				break;
			case DCSReportJasper.NO_LOGO:
				shouldShowLogo = false;
				break;
			case DCSReportJasper.USE_LOGO_RULES:
				int answer = Helper.msgBoxYesNo(Helper.getMasterFrame(), "Print a Logo on this Report ?", "Print Logo");
				// Any answer other than YES_OPTION counts as no.
				if (answer == JOptionPane.YES_OPTION) {
				shouldShowLogo = true;
				}
				else { // No was selected
					shouldShowLogo = false;
				}
				break;
			default:
				shouldShowLogo = true;
				break;
		}
		return shouldShowLogo;
	}

}
