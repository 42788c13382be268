package ie.galrirel.common;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * 
 * Provides methods to display, print and save PDFs generated using
 * Jasper Reports.
 *
 */
public class DCSReportJasper extends DCSReportJfree8 {
    /**
     * The loaded template is cached here. compileReport() loads it only while this is null, so
     * preview, print and save all reuse it.
     */
    protected JasperReport _jasperReport = null;
    
    /**
     * Class.getResource resolves this against the runtime class, so a name without a leading slash
     * is relative to the subclass's package.
     */
    protected String _reportFilename = "";
    
    protected Map parameters = new HashMap();
    
    /**
     * Set the report filename to be used
     */
    public void setReportFilename(String fname)
    {
	// This has no effect once the template is loaded, because compileReport() never reloads while
	// _jasperReport is set.
	_reportFilename = fname;
    }
    /**
     * get the name of the report template (.jasper file)
     */
    public String getReportFilename()
    {
	return _reportFilename;
    }

    /**
     * Set the parameters passed to the report
     */
    public void setMap(HashMap aMap)
    {
	// The given map replaces the parameters and is not copied, so later changes to aMap are seen
	// by the next fill.
	parameters = aMap;
    }
    
    public void setLogo(String logoFile)
    {
	throw new RuntimeException("Not yet implemented");
    }

    /**
     *  setProperty(key, obj)
     */
    public void setProperty(String key, Object obj)
    {
	throw new RuntimeException("Not yet implemented");
    }


    /**
     *  Preview the PDF in a dialog
     */
    public void previewPDFDialog(int as_height, int as_width)
    {
	
	// Column names are printed because JRTableModelDataSource matches report fields to table model
	// columns by name.
	TableModel tm = this.getTableModel();
	int colCnt = tm.getColumnCount();
	for(int i = 0; i < colCnt; i++ )
	{
	    System.out.println("Col " + i + " : \"" + tm.getColumnName(i) + "\"");
	}
	
	// get the data source
	JRDataSource jrRS = new JRTableModelDataSource(this.getTableModel());
	
	// compile the jasper report
	compileReport();
	
	// get Jasper print object
	JasperPrint print;
	try 
	{
	    // Fills the report from the table model and opens the viewer. Passing false keeps the JVM
	    // running when the viewer is closed.
	    print = JasperFillManager.fillReport( _jasperReport, parameters, jrRS );
	    // prepare the reports for viewing to simulate the print preview dialog
	    JasperViewer.viewReport( print, false );
	} 
	catch (JRException ex) 
	{
	    throw new RuntimeException(ex);
	}

    }
    
    
    
    /**
     * Display a print dialog to enable a PDF to be output to the print queue
     *
     */
    public boolean printPDF(boolean showPrintDialog)
    {
	boolean printed = false;
	
	// get the table model
	this.getTableModel();
	
	// get the data source
	JRDataSource jrRS = new JRTableModelDataSource(this.getTableModel());
	
	// compile the jasper report
	compileReport();
	
	// get Jasper print object
	JasperPrint print;
	try 
	{
	    // Returns what JasperPrintManager reports, which is false when the user cancels the print
	    // dialog.
	    print = JasperFillManager.fillReport( _jasperReport, parameters, jrRS );
	    // prepare the reports for printing
	    printed = JasperPrintManager.printReport( print, showPrintDialog );

	} 
	catch (JRException ex) 
	{
	    throw new RuntimeException(ex);
	}

	return printed;
    }

    /**
     * Static method to handle printing of multiple reports
     */
    public static void printPDF( Vector aReports )
    {
	try
	{
	    // Reports print in vector order without a dialog. An element that is not a
	    // DCSReportJfree8, or any failure, ends the loop and is rethrown, so later reports are not
	    // printed.
	    Iterator it = aReports.iterator();
	    while( it.hasNext())
	    {
		DCSReportJfree8 thisReport = (DCSReportJfree8)it.next();
		thisReport.printPDF(false);

	    }
	}
	catch( Exception exc )
	{
	    throw new RuntimeException("Error Printing Multiple Reports", exc);
	}
    }
    
    
    /**
     * save the PDF to the path provided
     * @param fPath path to save the file
     */
    public void savePDF(String fPath)
    {
	System.out.println("Output file : \"" + fPath + "\"");
	
	// get the table model
	this.getTableModel();
	
	// get the data source
	JRDataSource jrRS = new JRTableModelDataSource(this.getTableModel());
	
	// compile the jasper report
	compileReport();
	
	// get Jasper print object
	JasperPrint print;
	try 
	{
	    // Filling and export share one try, so a failure in either is reported as "Error saving
	    // PDF".
	    print = JasperFillManager.fillReport( _jasperReport, parameters, jrRS );
	    // save the jasper report to a PDF file
	    JasperExportManager.exportReportToPdfFile(print, fPath );

	} 
	catch (JRException ex) 
	{
	    throw new RuntimeException("Error saving PDF", ex);
	}


    }
    /**
     * function to compile the jasper report.
     */
    public void compileReport()
    {
	// check if the report has already been compiled
	if( _jasperReport == null )
	{
	    // The file is read as an already compiled JasperReport object, and nothing is compiled
	    // from source here.
	    URL in = getClass().getResource(_reportFilename);
	    if (in == null) 
	    {
		throw new RuntimeException("\nReport template not found [" +_reportFilename+"]\n");
	    }
	    try 
	    {
		// The cast needs the file to hold a JasperReport. Any other stored object raises
		// ClassCastException, which this catch does not wrap.
		_jasperReport = (JasperReport)JRLoader.loadObject(in);
		Logger.getLogger("JData").info("Loaded report [" + _reportFilename + "]");
	    }
	    catch (JRException ex) 
	    {
		Logger.getLogger("JData").warning("Failed to load report file [" +_reportFilename+"]");
		throw new RuntimeException("Error loading report [" +_reportFilename+"]\n", ex);
	    }  
	}	
    }
    
}
