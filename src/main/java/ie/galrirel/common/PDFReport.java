/*
 * Renders a Swing TableModel as one full-width table in a PDF file. The constructor creates the
 * file and opens the document with a running header of the title followed by the page number.
 * addSpan, addAlignment and setWidths only record settings, so they must be called before
 * setModel. setModel builds the header rows and shaded data rows, adds the table and closes the
 * document, after which the instance cannot write again.
 */
package ie.galrirel.common;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import ie.galrirel.JData.WrappedException;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

public class PDFReport 
{
	//  usual Document hoo-hah

	private Document document = null;

	Font fontNormal = new Font(Font.HELVETICA, 8f, Font.NORMAL);

	Font fontBold = new Font(Font.HELVETICA, 8f, Font.BOLD);

	private List colSpans = new Vector();
	
	private float[] colWidths = null;
	
	private HashMap aligments = new HashMap();
	
	public PDFReport(File file, String title, Rectangle pagesize)
	{
		try
		{
			//			Create the document writter
			//  use the page size given in pagesize and - margins: left,right,top,bottom
			document = new Document(pagesize, 15, 15, 30, 15);
			PdfWriter.getInstance(document, new FileOutputStream(file));

			// The true flag numbers the header, appending the page number after "title - Page ".
			HeaderFooter header = new HeaderFooter(new Phrase(title + " - Page "), true);

			document.setHeader(header);
			//			Open the document
			document.open();
		}
		catch(FileNotFoundException f)
		{
			throw new WrappedException(f);
		}
		catch(DocumentException d)
		{
			throw new WrappedException(d);
		}
	}
		
	
	/**
	 * Adds one centred cell per recorded span as a row above the column names and returns whether
	 * it did. The spans must cover exactly the model's columns: spans of 2 and 3 fit a 5-column
	 * model, while 2 and 2 throw after their cells were already added.
	 */
	private boolean doSpanHeaders(PdfPTable table, int cols)
	{
		if (colSpans.size() == 0)
			return false;
		
		//  centre the text
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
		
		int totalSpans = 0;

		Iterator it = colSpans.iterator();

		while(it.hasNext())
		{
			ColumnSpan span = (ColumnSpan) it.next();

			totalSpans += span.cols;

			PdfPCell cell = new PdfPCell(new Phrase(span.text));

			cell.setColspan(span.cols);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell);
		}

		if (totalSpans != cols)
			throw new RuntimeException("Span missmatch number of columns span=" + totalSpans + " but found " + cols + " in the model");
			
		return true;
	}
	
	/**  generate the Column Headers */

	private void doHeaders(PdfPTable table, TableModel model, int cols)
	{
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
		
		boolean spanHeaders = doSpanHeaders(table, cols);
		
		for(int i = 0; i < cols; i++)
		{
			Paragraph para = new Paragraph(model.getColumnName(i), fontBold);

			table.addCell(para);
		}
		
		// Header rows repeat at the top of each page the table runs onto: two when a span row
		// exists, otherwise one.
		if (spanHeaders)
			table.setHeaderRows(2);
		else
			table.setHeaderRows(1);
		
	}


	/**  Report the TableModel in PDF format  */
	public void setModel(TableModel model)
	{
		int cols = model.getColumnCount();

		if (model == null)
			throw new NullPointerException("The Model is null");

		PdfPTable table = null;

		// Recorded widths are used only when their count matches the column count; otherwise every
		// column gets an equal share.
		if (colWidths != null && (colWidths.length == model.getColumnCount()))
			table = new PdfPTable(colWidths);
		else
			table = new PdfPTable(cols);

		table.setWidthPercentage(100);
		
		doHeaders(table, model, cols);
			
		//  fix the cell height

		table.getDefaultCell().setFixedHeight(15);

		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);

		boolean grey = false;

		Paragraph para;

		//  for each row in the model
		//       for each col in the model

		int[] als = new int[cols];

		// Alignment is looked up once per column rather than once per cell; columns without an
		// entry are right aligned.
		for(int col = 0; col < cols; col++)
		{
			Integer align = (Integer) aligments.get(new Integer(col));

			if (align == null)
				als[col] = Element.ALIGN_RIGHT;
			else
			{
				als[col] = align.intValue();

				System.out.println("Found an alignment for column " + col);
			}
		}

		for(int row = 0; row < model.getRowCount(); row++)
		{
			// Toggled before each row, so row 0 is light grey, row 1 white, and so on.
			grey = !grey;

			for(int col = 0; col < cols; col++)
			{
				Object o = model.getValueAt(row, col);

				// Null values print as empty cells.
				String cval = "";

				if (o != null)
					cval = o.toString();

				para = new Paragraph(cval, fontNormal);

				para.setAlignment(als[col]);

				PdfPCell cell = new PdfPCell(para);

				cell.setHorizontalAlignment(als[col]);

				if (grey)
					cell.setBackgroundColor(new Color(245, 245, 245));
				else
					cell.setBackgroundColor(Color.WHITE);

				cell.setBorder(Rectangle.NO_BORDER);

				table.addCell(cell);
			}
		}

		try
		{
			document.add(table);
			document.close();
		}
		catch(Exception e)
		{
			throw new WrappedException(e);
		}
	}
	
	public void addAlignment(int col, int align)
	{
		// Keyed by column index, so a later call for the same column replaces the earlier one.
		// align takes iText Element alignment constants.
		aligments.put(new Integer(col), new Integer(align));
	}
	
	public void setWidths(long[] widths)
	{
		// Widths are relative: {1, 2, 1} gives the middle column half the table width.
		colWidths = new float[widths.length];
		
		for(int i = 0; i < widths.length; i++)
		{
			colWidths[i] = widths[i];
		}
	}

	public void addSpan(int cols, String text)
	{
		// Spans are drawn left to right in the order they are added.
		colSpans.add(new ColumnSpan(cols, text));	
	}
	
	private class ColumnSpan
	{

		int cols;

		String text;

		private ColumnSpan(int cols, String text)
		{
			this.text = text;

			this.cols = cols;
		}

	}
}
