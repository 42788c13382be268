package ie.galrirel.common;

import ie.galrirel.Util;

import java.io.File;
import java.util.Date;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Save the report as a PDF file and then display it.
 *
 */
public class SaveAndViewPDF {
    private static final String _TEMP_FOLDER = "C:\\dcs-java\\spooler\\";

	/** For saveAndViewSpreadsheet. */
	public SaveAndViewPDF()
	{
	}

	/**
	 * Saves the filled Jasper report as a spreadsheet and then opens it.
	 */
	public void saveAndViewSpreadsheet(DCSReportJasper report, JasperPrint print)
	{
		String filename = _TEMP_FOLDER + new Date().getTime() + ".xls";
		report.saveSpreadsheet(filename, print);
		Util.open(new File(filename));
	}

	/**
	 * All the work happens in the constructor. The PDF is written and then opened before it
	 * returns.
	 */
	public SaveAndViewPDF(DCSReportJfree8 report){
        // TODO - This needs to be a more sane place to save to
		String filename =  _TEMP_FOLDER + new Date().getTime() + ".pdf";

		report.savePDF(filename);
		
		//now we want to open this thing 
		File f = new File(filename);
		
		// This runs only after savePDF has returned.
		Util.open(f);
	}
}
