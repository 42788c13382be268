/*
 * Loads PDF documents with PDFBox from an input stream and either prints, saves or previews them.
 * Printing installs a Printable that draws each page as an image scaled to the printable area,
 * then sets a MyPDPageable on the same job before printing. Preview saves to a time-stamped file
 * in the spooler folder and opens it. I/O and printer failures become runtime exceptions, except
 * an I/O failure while saving, which is only logged.
 */
package ie.torletec.androidsignaturecapture.document.printing;

import ie.galrirel.Util;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PdfBoxUtilities
{
    private static final String _TEMP_FOLDER = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH;

    public static void printFromInputStream(InputStream input, PrinterJob pj)
    {
        try
        {
            PDDocument doc = PDDocument.load(input);
            setPrinterJobPaperSize(pj, doc);
            MyPDPageable pdPageable = new MyPDPageable(doc ,pj);
            pj.setPageable(pdPageable);
            pj.print();
        } catch (IOException ex)
        {
            throw new RuntimeException("Failed to print file " , ex);
        } catch (PrinterException ex)
        {
            throw new RuntimeException("Failed to print file", ex);
        }
    }

    public static void previewFromInputStream(InputStream input)
    {
        // For a time value of 12345, the file is 12345.pdf in the spooler folder.
        String filename = _TEMP_FOLDER + new Date().getTime() + ".pdf";
        saveFromInputStream(input, filename);
        Util.open(new File(filename));
    }

    public static void saveFromInputStream(InputStream input, String filename)
    {
        try
        {
            PDDocument doc = PDDocument.load(input);
            doc.save(filename);
        } catch (IOException ex)
        {
            Logger.getLogger(PdfBoxUtilities.class.getName()).log(Level.SEVERE, null, ex);
        } catch (COSVisitorException ex)
        {
            throw new RuntimeException("Failed To preview file", ex);
        }
    }

    public static PrinterJob setPrinterJobPaperSize(PrinterJob pj, PDDocument doc)
    {
        final List<PDPage> pdfPages = doc.getDocumentCatalog().getAllPages();
        pj.setPrintable(new Printable()
        {
            @Override
            public int print(Graphics g, PageFormat pf, int page) throws PrinterException
            {
                // Page indexes are zero-based, so a three-page document gives NO_SUCH_PAGE from
                // index 3, which tells the print system to stop.
                if (page >= pdfPages.size())
                {
                    return NO_SUCH_PAGE;
                }

                try {
                    // Each page is rendered to an image and stretched to the page format's
                    // imageable width and height, so the aspect ratio follows the paper rather
                    // than the PDF page.
                    g.drawImage(pdfPages.get(page).convertToImage(), (int) pf.getImageableX(), (int) pf.getImageableY(), (int) pf.getImageableWidth(),(int) pf.getImageableHeight(), null);
                    return PAGE_EXISTS;
                } catch (IOException e) {
                    throw new RuntimeException("Failed to generate scaled to page pdf", e);
                }
            }
        });
        return pj;
    }

}
