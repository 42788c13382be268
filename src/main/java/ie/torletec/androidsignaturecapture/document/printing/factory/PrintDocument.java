package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.galrirel.accounts.sales.Customer;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

/**
 * A document that takes part in signature capture (proof of delivery): it can be printed,
 * previewed and saved; PrintDocumentFactory picks the kind for the document's mode.
 */
public interface PrintDocument
{
	/**
	 * Fills the document from a report, for a customer.
	 */
	public void setJasperReportData(JasperReport jasperReport, Map parameters, JRDataSource jrRS, Customer customer);

	public void printDocument();

	public void previewDocument();

	public void saveDocument(String filename);
}
