/*
 * Wraps a Jasper report in the DCSReportJfree8 report interface. When a compiled .jasper template
 * can be found, preferring one whose filename carries the custom prefix, the preview, print, text,
 * PDF and page-count calls fill that template and pass the result to JasperReports exporters;
 * otherwise each call falls through to the superclass. A fill reads its data from jrRS, built from
 * a table model or a bean list, and its parameters from a map that also carries ShowLogo and any
 * added properties. Callers first choose the layout with setXMLFile or setReportFilename. Each
 * output path then refreshes the data source, loads the template once through compileReport and
 * fills it.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.lookup.PrintServiceLookupFromWorkStation;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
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
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

public class DCSReportJasper extends DCSReportJfree8
{
    private static final Log log = LogFactory.getLog(DCSReportJasper.class);
	protected JasperReport _jasperReport;	// loaded report 
	protected String _reportFilename;      // Report Layout Filename
	/**
	 * Parameter map shared by every fill. compileReport adds to it on each call and never clears
	 * it, so a value set earlier stays until it is overwritten or setMap replaces the map.
	 */
	protected Map parameters=new HashMap();
	/**
	 * Data source for the next fill. initializeJrRS rebuilds it before fills so that a source
	 * already read by an earlier fill is not reused.
	 */
	protected JRDataSource  jrRS;
	/**
	 * Kept only so initializeJrRS can build a fresh bean data source from the same list.
	 */
	private java.util.List beanList;
	
	public static final int ALWAYS_LOGO=0;
	public static final int NO_LOGO=1;
	public static final int PROMPT_FOR_LOGO=2;
	/**
	 * Shares the value 2 with PROMPT_FOR_LOGO, so the printing and saving methods treat it as that
	 * mode: they ask isLogoPrinted, which follows the configured logo rule.
	 */
	public static final int USE_LOGO_RULES=2;
	
	public DCSReportJasper()
	{
		super();
		_jasperReport=null;
		_reportFilename="";
	}
	
	public void setReportFilename(String fname)
	{
            // Swaps in the custom-prefixed variant of the name when one exists on the classpath.
            // It then marks the report as Jasper, so the output methods stop delegating to the
            // superclass.
            _reportFilename = findJasperCustomReport(fname);
	    
		this.setJasperUsed(true);
	}
	
	/**
	 * Example with prefix C: /reports/inv.jasper becomes /reports/Cinv.jasper if getResource finds
	 * that file; otherwise the name is returned unchanged. A name with no slash is looked up
	 * relative to this class's package.
	 */
	private String findJasperCustomReport(String fname) {
        //Only check if the report has a custom
        String customPrefix = getCustomPrefix();
        if(customPrefix.isEmpty()) {
            return fname;
        }

        /*
         * Search for the custom jasper file in the same path as 
         * the standard jasper file
         */
        int loc = fname.lastIndexOf("/");
        String jasperClassPath = "";
        String jasperFile = null;
        if (loc >= 0) {
            jasperClassPath = fname.substring(0, loc +1);
            jasperFile = fname.substring(loc + 1, fname.length());
        } else {
            jasperFile = fname;
        }

        //The passed in filename may already have the custom prefix.
        if(jasperFile.startsWith(customPrefix)) {
            return fname;
        }

        String customJasper= jasperClassPath + getCustomPrefix() + jasperFile;
        URL in = getClass().getResource(customJasper);
        if (in == null) {
            // No custom report, just return the passed in report
            return fname;
        } else {
            return customJasper;
        }
	}
	
	
	/**
	* setXMLFile method  
	* Set the XML Layout File used by PDF report
	* @param as_XML   String: PDF XML Layout file name
	* @throws RuntimeException if file does not exist
	*/
	@Override
	public void setXMLFile( String as_XML)
	{
		// Only .jrxml layouts are matched to compiled Jasper files, and any other layout goes to
		// the superclass. isJasperUsed then decides whether the file name below is set.
		if(as_XML.endsWith(".jrxml")) {
			getJasperReport(as_XML);
		} else {

			super.setXMLFile(as_XML);
		}

		if(this.isJasperUsed()) {
			// getJasperReport stored the .jasper path it found. Passing that path through
			// setReportFilename makes it the template compileReport later loads.
			setReportFilename(getJasperReportFilename());
		}
		
	}
	
	/*
	 * Look for a Jasper file with the following rules
	 * 1. custom prefixed Jasper
	 * 2. standard Jasper
	 */
	private void getJasperReport(String as_XML) {
		/*
		 * Search for the custom jasper file in the same path as 
		 * the standard jasper file
		 */
		int loc = as_XML.lastIndexOf("/");
		String xmlClassPath  = "";
		String xmlFile = null;
		if (loc >= 0) {
			xmlClassPath = as_XML.substring(0, loc +1);
			xmlFile = as_XML.substring(loc + 1, as_XML.length());
		} else {
			xmlFile = as_XML;
		}
    	// Tries the custom-prefixed layout first. findJasperReport sets or clears the jasper flag
    	// on each attempt, so the standard attempt below runs only when the custom one found
    	// nothing.
    	String xmlPath= xmlClassPath + getCustomPrefix() + xmlFile;
		findJasperReport(xmlPath);

		/*
		 * Fall back to the standard jasper file
		 */
		if(!this.isJasperUsed()) {
			xmlPath= xmlClassPath + xmlFile;
			findJasperReport(xmlPath);
		}

		if(!this.isJasperUsed()) {
			// By this point xmlPath holds the standard path, so the message names that one.
			String error = "Could not find custom or standard report for " + xmlPath;
			throw new RuntimeException(error);
		}

	}
	
	private void findJasperReport(String xmlFile) {
		//Look for the compiled jasper file matching the xml file.
		String jasperFilename = xmlFile;
		int position = xmlFile.lastIndexOf(".");
		// Replaces the extension after the last dot, so reports/inv.jrxml becomes
		// reports/inv.jasper. The .jrxml check in setXMLFile ensures that dot exists.
		jasperFilename = jasperFilename.substring(0,position+1) + "jasper";     
		URL in = getClass().getResource(jasperFilename);
		if (in == null) {
			//Report is not a jasper report
			this.setJasperUsed(false);
		} else {
			this.setJasperUsed(true);
			this.setJasperReportFilename(jasperFilename);
		}
	}
	
	public String getReportFilename()
	{
		return _reportFilename;
	}
		
	public Map getMap()
	{
		return parameters;
	}
	
	public void setMap(HashMap aMap)
	{
		parameters=aMap;
	}

	
	/**
	* setLogo method.
	* Set a LOGO File for report
	* @param logoFile name of the File containing LOGO Picture
	*/	
	public void setLogo(String logoFile)
	{
		throw new RuntimeException("Not yet implemented");
	}
	
	/**
	* Set a property for report.
	* @param key String: property name
	* @param obj Object: property value.
	*/
	public void setProperty(String key,Object obj)
	{
		throw new RuntimeException("Not yet implemented");
	}
	
	@Override
	public void setTableModel(TableModel tableModel)
	{
		super.setTableModel(tableModel);
		jrRS  = new JRTableModelDataSource(getTableModel());
	}

    /**
     * With an empty or missing table model, a bean list from setBeanList is rebuilt and any
     * other data source is kept as it was.
     */
    private void initializeJrRS() {
        // A table model with at least one row takes precedence over a bean list, even one set
        // after it.
        if((getTableModel() != null) && (getTableModel().getRowCount() > 0)) {
            jrRS  = new JRTableModelDataSource(getTableModel());
        } else if (jrRS instanceof JRBeanCollectionDataSource && beanList != null) {
            // A JRBeanCollectionDataSource walks its list only once. A new one over the same
            // beanList lets a second preview or print start again from the first bean.
            jrRS = new JRBeanCollectionDataSource(beanList);
        }
    }
	
	public void setBeanList(java.util.List beans)
	{
		beanList = beans;
		jrRS = new JRBeanCollectionDataSource(beans);
	}
    
    @Override
    public void previewPDFDialog(int as_height, int as_width)
    {
        // The height and width matter only to the superclass preview. Jasper previews run through
        // the Preview worker instead.
        if(isJasperUsed()) {     
            Preview previewWorker  = new Preview(this);
            previewWorker.start();
           
        } else {
            super.previewPDFDialog(as_height, as_width);
        }
    }

    /**
     * The construct step refreshes the data, loads the template with the logo shown and fills it.
     * The finished step hands the report to SaveAndViewPDF only when that fill produced a print.
     */
    public class Preview extends SwingWorker
    {
        private DCSReportJasper report;
        private JasperPrint print = null;

        public Preview(DCSReportJasper report) {
            super();
            this.report = report;
        }

        @Override
        public Object construct()
        {
            initializeJrRS();
            Object ret = null;
            compileReport();
            try
            {
                print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
            }
            catch (JRException ex)
            {
                throw new WrappedException(ex);
            }
            return ret;
        }
        
        @Override
        public void finished()
        {
            if(print != null) {
                new SaveAndViewPDF(report);
            }
        }
    }
    
    public boolean printPDF(boolean showPrintDialog)
    {
        // Prints with the logo shown. The static printPDF(Vector) reaches Jasper reports through
        // this overload.
        return printPDF(showPrintDialog, ALWAYS_LOGO);
    }

    public PrintService getPrintService(boolean showPrintDialog)
    {
        // With the workstation setting on, the dialog flag is ignored. The device named in the
        // DEFAULT_PRINTER property is looked up, and the system default printer is used when no
        // service matches it.
        if(SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter()) {
            String defaultPrinter = ApplicationProperties.DEFAULT_PRINTER.getValue().getDevice();
             PrintService service = PrintServiceLookupFromWorkStation.getPrintService(defaultPrinter);
             if(service == null) {
                 return PrintServiceLookup.lookupDefaultPrintService();
             } else {
                 return service;
             }
        } else {
            if(showPrintDialog) {
                PrinterJob job = PrinterJob.getPrinterJob();
                // A cancelled dialog, or a dialog with no chosen service, returns null. printPDF
                // turns that into a false result without printing.
                if( job.printDialog() )
                {
                    PrintService ps = job.getPrintService();
                    if( ps == null )
                    {
                        log.warn( "No print service found" );
                        return null;
                    }
                    return ps;
                } else {
                    return null;
                }
            } else {
                //For the moment just print the report
                //If the program needs selection from a list of printers it will
                //need an additional check box to be enabled/selected.
                return PrintServiceLookup.lookupDefaultPrintService();
            }
        }
    }
    
    public boolean printPDF(boolean showPrintDialog, int logoPrintingMode)
    {
        //Overloads the printing condition.
        if(isJasperUsed()) {
            boolean printed=false;
            initializeJrRS();
            // Any mode other than the three named ones skips compileReport. The template must then
            // already be loaded, and ShowLogo keeps whatever value an earlier call set.
            switch(logoPrintingMode) {
            case ALWAYS_LOGO:
                compileReport(); //Always loaded for Jasper reports
                break;
            case NO_LOGO:
                compileReport( false );
                break;
            case PROMPT_FOR_LOGO:
                compileReport( isLogoPrinted() );
                break;
            default:
                break;
            }
            try
            {
                // The report is filled before the print service is chosen. If the service is null,
                // the method returns false and nothing is sent.
                JasperPrint print = JasperFillManager.fillReport( _jasperReport, parameters, jrRS );
                
                PrintService ps = getPrintService(showPrintDialog);
                if(ps == null) {
                    return false;
                }
                
                JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                exporter.setParameter( JRExporterParameter.JASPER_PRINT, print );
                exporter.setParameter( JRPrintServiceExporterParameter.PRINT_SERVICE, ps );

                // The request and service attribute sets are passed empty, so no copies, media or
                // other attributes are requested.
                PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
                exporter.setParameter( JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset );

                PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
                exporter.setParameter( JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet );

                try
                {
                    exporter.exportReport();
                    printed=true;
                    // Attachments go to the same service, and only after the main export
                    // succeeded.
                    printAttachments(ps);
                }
                catch (IllegalArgumentException ex)
                {
                    // Any IllegalArgumentException leaves printed false. Only the one whose whole
                    // message is Null range specified, matched as a regular expression, shows the
                    // empty-report box.
                    if(ex.getLocalizedMessage().matches("Null range specified"))
                    {
                        Helper.msgBoxE(Helper.getMasterFrame(),"This report is empty.","Report Empty");
                    }
                }
                return printed;

            }
            catch (JRException ex)
            {
                // A printer failure surfaces as ApplicationException with the Jasper message. Any
                // other JRException is wrapped in RuntimeException.
                if(ex.getCause() instanceof PrinterException) {
                    throw new ApplicationException(ex.getLocalizedMessage());
                } else {
                    throw new RuntimeException(ex);
                }
            }
        }
        else {
            return super.printPDF(showPrintDialog);
        }
    }
    

    public boolean printPDF(boolean showPrintDialog, PrinterJob pj)
    {
        return printPDF(showPrintDialog, pj, ALWAYS_LOGO);
    }
    
    /**
     * Follows the same flow as the print-service overload, with these differences: the service
     * comes from the given job, no attribute sets are passed, no attachments are printed and every
     * JRException becomes a RuntimeException.
     */
    public boolean printPDF(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode)
	{
		if(isJasperUsed()) {
			boolean printed=false;
			initializeJrRS();
			switch(logoPrintingMode) {
			case ALWAYS_LOGO:
				compileReport(); //Always loaded for Jasper reports
				break;
			case NO_LOGO:
				compileReport( false );
				break;
			case PROMPT_FOR_LOGO:
				compileReport( isLogoPrinted() );
				break;
			default:
				break;
			}
			
			
			try
			{
				JasperPrint print = JasperFillManager.fillReport( _jasperReport, parameters, jrRS );
				JRPrintServiceExporter service = new JRPrintServiceExporter();
				service.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, print );
				service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, pj.getPrintService() );
				try
				{
					service.exportReport();
					printed=true;
				}
				catch (IllegalArgumentException ex)
				{
					if(ex.getLocalizedMessage().matches("Null range specified"))
					{
						Helper.msgBoxE(Helper.getMasterFrame(),"This report is empty.","Report Empty");
					}
				}
				return printed;

			}
			catch (JRException ex)
			{
				throw new RuntimeException(ex);
			}
		}
		else {
			return super.printPDF(showPrintDialog,pj);
		}
	}
    
    
    //Returns a report in text format
    public String printText()
    {
        // Receives the exporter's text output. It is returned even when the export fails with an
        // IllegalArgumentException.
        StringBuffer renderedReport = new StringBuffer();
        
        boolean printed = false;
        initializeJrRS();
        compileReport();
        try
        {
            JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
            JRTextExporter textExporter = new JRTextExporter();
            textExporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            textExporter.setParameter(JRExporterParameter.OUTPUT_STRING_BUFFER, renderedReport);
            // Each character cell stands for 10 by 20 report pixels. A field 100 pixels wide and
            // 40 high therefore covers 10 columns and 2 lines.
            textExporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, new Float(10.0f));
            textExporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, new Float(20.0f));
            // Pages are separated by a single space.
            textExporter.setParameter(JRTextExporterParameter.BETWEEN_PAGES_TEXT, " ");
            try
            {
                textExporter.exportReport();
            }
            catch (IllegalArgumentException ex)
            {
                if (ex.getLocalizedMessage().matches("Null range specified"))
                {
                    Helper.msgBoxE(Helper.getMasterFrame(), "This report is empty.", "Report Empty");
                }
            }
        }
        catch (JRException ex)
        {
            throw new RuntimeException(ex);
        }
        return renderedReport.toString();
    }

    public static void printPDF( Vector aReports )
    {
        try
        {
            
            Iterator it = aReports.iterator();
            while( it.hasNext() ){
                // An element that is not a DCSReportJfree8, or any print failure, ends the loop
                // with the wrapped exception. Reports earlier in the vector are not undone.
                DCSReportJfree8 thisReport = (DCSReportJfree8)it.next();
                thisReport.printPDF( false );
                }
            }
        catch( Exception exc )
        {
            throw new RuntimeException( "Error Printing Multiple Reports",exc );
        }
    }
	
	
	public void savePDF( String fPath)
	{
		savePDF(fPath,ALWAYS_LOGO);
	}

    
	public void savePDF( String fPath, int logoPrintingMode)
	{
		if(isJasperUsed()) {
			System.out.println("Output file : \"" + fPath + "\"");
			initializeJrRS();
			switch(logoPrintingMode) {
			case ALWAYS_LOGO:
				compileReport(); //Always loaded for Jasper reports
				break;
			case NO_LOGO:
				compileReport( false );
				break;
			case PROMPT_FOR_LOGO:
				compileReport( isLogoPrinted() );
				break;
			default:
				break;
			}
			
			try
			{
				JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
				JasperExportManager.exportReportToPdfFile(print, fPath );
			}
			catch (JRException ex)
			{
			    throw new RuntimeException("Error saving PDF",ex);
			}
		}
		else {
			// Non-Jasper reports ignore the logo mode here.
			super.savePDF(fPath);
		}
	}
	@Override
	public void setReportData()
    {
        // Jasper reports take their data from jrRS at fill time, so the superclass data step is
        // skipped for them.
        if (isJasperUsed() == false)
        {
            super.setReportData();
        }
        return;
    }
	
	public void compileReport()
	{
		compileReport(true);
	}

	public void compileReport(boolean showLogo)
	{
		// The template is loaded once and cached. A later change of _reportFilename has no effect
		// while _jasperReport is set.
		if( _jasperReport == null )
		{
			URL in = getClass().getResource(_reportFilename);
			if( in == null )
				throw new RuntimeException("\nReport template not found ["+_reportFilename+"]\n");
			try
			{
				
				// JRLoader reads a compiled, serialized .jasper file.
				_jasperReport = (JasperReport)JRLoader.loadObject(in);
				Logger.getLogger("JData").info("Loaded report [" + _reportFilename + "]");
			}
			catch (JRException ex)
			{
				Logger.getLogger("JData").warn("Failed to load report file " + "[" + _reportFilename + "]");
				throw new RuntimeException("Error loading report [" + _reportFilename + "]\n",ex);
			}
		}
		//Hashmap used by JasperReports
		if(getAddedProperties() != null && getAddedProperties().size() > 0) {
			// Added properties are merged on every call and overwrite parameters of the same name.
			parameters.putAll(getAddedProperties());
		}
		if(showLogo == false) {
			// ShowLogo is written on every call, so the last compile decides the logo for the next
			// fill.
			parameters.put("ShowLogo", Boolean.valueOf(false));
		}
		else {
			parameters.put("ShowLogo", Boolean.valueOf(true));
		}
	}
	
	public static boolean isLogoPrinted() {
		switch (SystemConfiguration.checkLogoPrinting()) {
        // An unrecognised configuration value falls through to ALWAYS_LOGO and prints the logo.
        default:
        case ALWAYS_LOGO:
          return true;
      case NO_LOGO:
          return false;
      case PROMPT_FOR_LOGO:
          // Only the prompt mode asks the user. Any answer other than YES_OPTION means no logo.
          if(Helper.msgBoxYesNo(Helper.getMasterFrame(), "Print a Logo on this Report ?", "Print Logo") == JOptionPane.YES_OPTION) {
        	  return true;
          } else {
        	  return false;
          }
		}
	}
	
	public JasperPrint getJasperPrint() {

		// Does not call compileReport, so the template must already be loaded and the parameters
		// set. getPageCount does both first.
		initializeJrRS();
		try {
			JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
			return print;
		} catch (JRException ex) {
		    throw new RuntimeException("Error saving PDF",ex);
		}
	}

	public int getPageCount() {
		
		// Compiles with ShowLogo true, so the count comes from a full fill of the logo-on layout.
		compileReport();
		JasperPrint print = getJasperPrint();
		int count = 0;
		
		if(print != null) {
			List pages = print.getPages();
			if(pages != null) {
				count = pages.size();
			}
		}
		return count;
	}
	

}
