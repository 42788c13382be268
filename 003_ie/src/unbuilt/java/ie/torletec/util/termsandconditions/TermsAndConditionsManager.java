/*
 * Takes a terms and conditions PDF bundled on the classpath and either prints it straight from the
 * resource stream to a given print service, or copies it to a fixed spool path and adds that path
 * to an attachment list. Both methods return quietly, doing nothing, when the resource is not
 * found.
 */
package ie.torletec.util.termsandconditions;

import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.print.PrintService;

public class TermsAndConditionsManager
{

    private String TERMSANDCONDITIONSPDFATTACHMENTRESOURCE = "ie/galrirel/report/TermsAndConditions.pdf";
    private String TERMSANDCONDITIONSPDFATTACHMENTFILENAME = "C:\\dcs-java\\EmailSpool\\TermsAndConditions.pdf";

    public void handlePrintingTermsAndConditions(PrintService printService) throws IOException, PrinterException
    {
        URL xmlURL = getClass().getClassLoader().getResource(TERMSANDCONDITIONSPDFATTACHMENTRESOURCE);
        if (xmlURL == null)
        {
            return;
        }//can ignore here

        // Printing reads the resource stream directly, so no copy on disk is needed for this path.
        InputStream fin = xmlURL.openStream();//rather than file based...
        //direct print here
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintService(printService);
        PdfBoxUtilities.printFromInputStream(fin, job);
        fin.close();
    }

    public void attachTermsAndConditionsIfAvailable(List<String> attachments) throws IOException
    {
        URL xmlURL = this.getClass().getClassLoader().getResource(TERMSANDCONDITIONSPDFATTACHMENTRESOURCE);
        if (xmlURL == null)
        {
            return;
        }//can ignore here

        // Any existing file at the spool path is overwritten on each call.
        File target = new File(TERMSANDCONDITIONSPDFATTACHMENTFILENAME);
        OutputStream fout = new FileOutputStream(target);
        byte bytes[] = new byte[8192];
        int bytesRead;
        InputStream fin = xmlURL.openStream();//rather than file based...
        while ((bytesRead = fin.read(bytes)) != -1)
        {
            fout.write(bytes, 0, bytesRead);
        }
        fin.close();
        fout.close();
        // The path is added only after the whole copy has been written and both streams closed.
        attachments.add(TERMSANDCONDITIONSPDFATTACHMENTFILENAME);
    }

}
