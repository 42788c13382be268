/*
 * Adapts a PDFBox document to java.awt.print so that a PrinterJob can print it. The constructor
 * reads the page list once, and every page reports the job's default format. Each Printable
 * renders its own page to an image only when the job calls print, then scales that image into the
 * imageable area.
 */
package ie.torletec.androidsignaturecapture.document.printing;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * The pages of a PDF for a printer job: each page is printed on the job's default page format,
 * its image stretched over the imageable area.
 */
public class MyPDPageable implements Pageable
{
	private final List<PDPage> pages;
	private final PrinterJob printerJob;

	/**
	 * getAllPages returns a raw list, so the unchecked warning is suppressed for the assignment
	 * below.
	 */
	@SuppressWarnings("unchecked")
	public MyPDPageable(PDDocument document, PrinterJob printerJob)
	{
		this.pages = document.getDocumentCatalog().getAllPages();
		this.printerJob = printerJob;
	}

	@Override
	public int getNumberOfPages()
	{
		return pages.size();
	}

	@Override
	public PageFormat getPageFormat(int pageIndex)
	{
		return printerJob.defaultPage();
	}

	@Override
	public Printable getPrintable(final int pageIndex)
	{
		return new Printable()
		{
			@Override
			public int print(Graphics g, PageFormat pf, int page) throws PrinterException
			{
				// The job's page argument is ignored; the index captured by getPrintable picks the
				// page, and an index past the list's end ends printing.
				if (pageIndex >= pages.size())
				{
					return NO_SUCH_PAGE;
				}
				try
				{
					// The width and height arguments stretch the image to fit regardless of aspect
					// ratio, and the casts truncate, so an imageable X of 72.5 draws at 72.
					g.drawImage(pages.get(pageIndex).convertToImage(), (int) pf.getImageableX(), (int) pf.getImageableY(),
							(int) pf.getImageableWidth(), (int) pf.getImageableHeight(), null);
					return PAGE_EXISTS;
				}
				catch (IOException e)
				{
					// The page number shown is one-based, so index 0 is reported as page 1.
					throw new PrinterException("Failed to render page " + (pageIndex + 1) + ": " + e.getMessage());
				}
			}
		};
	}
}
