/*
 * Each accepted ledger entry is rendered to its own PDF straight away, and its file name is kept
 * in the order it was added. preview then joins those files into one time-stamped PDF in the
 * spooler folder and opens it.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.PDFCat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Collects the PDFs of several invoices or credit notes and joins them into one
 * document so they can be previewed together.
 */
public class InvoiceCatter{

	private Collection<String> filenames = null;
	private SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHHmmss");
	
	public InvoiceCatter(){
		filenames = new ArrayList<String>();
	}

	public void addInvoice(Sledger sledger, Customer customer) {
		int typ = sledger.getTyp();
		// Other types are refused before any PDF is written, so the list holds only invoice and
		// credit note files.
		if(typ == SalesType._INVOICE || typ == SalesType._CREDIT_NOTE)
		{
			this.filenames.add(rptInvoice.savePDF(sledger, customer));
		}
		else
		{
			throw new ApplicationException("Only allowed to preview multiple invoices or credit notes!");
		}
	}

	public void preview() {
		// The output name carries the current time to the second, in ddMMyyyyHHmmss form.
		PDFCat cat = new PDFCat(Configuration.DCS_CONFIG_DEFAULTDIR+"spooler/invoices" + format.format(new Date()) + ".pdf");
		for (String filename : this.filenames) {
			cat.add(filename);
		}
		cat.generate();
		cat.preview();
	}
}
