package ie.galrirel.common;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import ie.galrirel.JData.WrappedException;

import java.awt.print.PrinterException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * PDF files put together and printed: several documents are joined, in the order given, into
 * one file (concat for files, concatURI for documents at addresses), and a PDF file is sent to
 * the default printer (print).
 */
public final class PDFWorks
{
	private PDFWorks()
	{
	}

	/** Joins the PDF files into the output file. */
	public static void concat(String outFile, String[] inFiles)
	{
		PdfReader[] readers = new PdfReader[inFiles.length];
		try
		{
			for (int i = 0; i < inFiles.length; i++)
				readers[i] = new PdfReader(inFiles[i]);
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
		join(outFile, readers);
	}

	/** Joins the PDF documents at the addresses (e.g. http: or file: URLs) into the output file. */
	public static void concatURI(String outFile, String[] uris)
	{
		PdfReader[] readers = new PdfReader[uris.length];
		try
		{
			for (int i = 0; i < uris.length; i++)
				readers[i] = new PdfReader(new URL(uris[i]));
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
		join(outFile, readers);
	}

	private static void join(String outFile, PdfReader[] readers)
	{
		Document document = null;
		try
		{
			PdfCopy copy = null;
			for (int i = 0; i < readers.length; i++)
			{
				PdfReader reader = readers[i];
				reader.consolidateNamedDestinations();
				if (copy == null)
				{
					document = new Document(reader.getPageSizeWithRotation(1));
					copy = new PdfCopy(document, new FileOutputStream(outFile));
					document.open();
				}
				for (int page = 1; page <= reader.getNumberOfPages(); page++)
					copy.addPage(copy.getImportedPage(reader, page));
				copy.freeReader(reader);
			}
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
		catch (DocumentException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			if (document != null)
				document.close();
		}
	}

	/** Prints the PDF file on the default printer. */
	public static void print(String file)
	{
		PDDocument document = null;
		try
		{
			document = PDDocument.load(file);
			document.silentPrint();
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
		catch (PrinterException ex)
		{
			throw new ApplicationException("Cannot print " + file + ": " + ex.getLocalizedMessage());
		}
		finally
		{
			if (document != null)
			{
				try
				{
					document.close();
				}
				catch (IOException ex)
				{
					// the file was printed; closing it is all that failed
				}
			}
		}
	}
}
