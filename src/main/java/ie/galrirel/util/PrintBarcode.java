/*
 * Builds a label-printer command script in a buffer, adding one line per call. Text and prices
 * become "A" records and barcodes become "B" records. Each record holds comma-separated position,
 * rotation and sizing values, with the data in quotes. The buffer starts with an "N" line. print
 * adds a "P" line, with an optional quantity, and sends the whole buffer to the printer named in
 * the application properties. Nothing clears the buffer, so calls made after print add to the same
 * script.
 */
package ie.galrirel.util;

import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Receipt;

import java.awt.Point;
import java.math.BigDecimal;

/**
@Description	Class to aid printing to labels
*/

public class PrintBarcode
{
	/**
	 * These font numbers are written into the text record as they are. The two number fonts have
	 * the same value as the largest font.
	 */
	public static final int SMALLEST_FONT = 1;
	public static final int SMALL_FONT = 2;
	public static final int MEDIUM_FONT = 3;
	public static final int LARGE_FONT = 4;
	public static final int LARGEST_FONT = 5;
	public static final int NUMBER_FONT = 5;
	public static final int NUMBER_FONT2 = 5;

	public static final int ROTATION_NORMAL = 0;

	public static final String MODE_REVERSED = "R";
	public static final String MODE_NORMAL = "N";

	/**
	 * The script being built. It starts with the "N" line and only grows.
	 */
	private StringBuffer buffer = new StringBuffer("N\n");

	private static final String COMMA = ",";
	private static final String QUOTE = "\"";
	
	/**
	 * The most characters kept per text field. addText cuts longer text, so a 30-character string
	 * prints as its first 28 characters.
	 */
	private int _stationaryCols = 28;
	private int _stationaryRows;
	
	/**
	 * A one-character string printed as the currency symbol before each price.
	 */
	public static final String EURO = new String(new char[] {'\u00d5'});

	public int getStationaryWidth()
	{
		return _stationaryCols;
	}
	public void setStationaryWidth(int wid)
	{
		_stationaryCols = wid;
	}

	public PrintBarcode()
	{

	}
	
	public void addPrice(BigDecimal price, Point position)
	{
		addPrice(price, position, PrintBarcode.MEDIUM_FONT, 2, 2, PrintBarcode.MODE_NORMAL);
	}
	
	public void addPrice(BigDecimal price, Point position, int font, int xmult, int ymult, String mode)
	{
		//handle euro sign
		addText(EURO, position, font, xmult, ymult, mode);
		Point p = new Point(position);
		// The amount starts 35 units to the right of the symbol, at the same height. Working on a
		// copy leaves the caller's Point unchanged.
		p.x += 35;
		
		addText(price.toString(), p, font, xmult, ymult, mode);
	}
	public void addPrice(String price, Point position)
	{
		addPrice(price, position, PrintBarcode.MEDIUM_FONT, 2, 2, PrintBarcode.MODE_NORMAL);
	}
	
	/**
	Include a price.
	*/
	public void addPrice(String price, Point position, int font, int xmult, int ymult, String mode)
	{
		//handle euro sign
		addText(EURO, position, font, xmult, ymult, mode);
		Point p = new Point(position);
		p.x += 35;
		
		addText(price, p, font, xmult, ymult, mode);
		
	}


	public void addText(String text, Point position)
	{
		addText(text, position, PrintBarcode.MEDIUM_FONT, 1, 1, PrintBarcode.MODE_NORMAL);
	}
	public void addText(String text, Point position, int font)
	{
		addText(text, position, font, 1, 1, MODE_NORMAL);
	}
	public void addText(String text, Point position, int font, int xmult, int ymult, String mode)
	{
		StringBuilder value = new StringBuilder();

		value.append("A");
		value.append((int)position.getX());	//starting x pos
		value.append(COMMA);
		value.append((int)position.getY());	//starting y pos
		value.append(COMMA);
		value.append(ROTATION_NORMAL);
		value.append(COMMA);
		value.append(font);
		value.append(COMMA);
		value.append(xmult);
		value.append(COMMA);
		value.append(ymult);
		value.append(COMMA);
		
		// An invalid mode throws before anything is added to the buffer, because the record is
		// only appended at the end.
		if (!mode.equals(MODE_REVERSED) && !mode.equals(MODE_NORMAL))
		{
			throw new RuntimeException("Invalid mode selected! Only allowed N or R"); 
		}
		
		value.append(mode);
		value.append(COMMA);
		value.append(QUOTE);
		value.append(text.length() > _stationaryCols ? text.substring(0, _stationaryCols) : text);
		value.append(QUOTE);
		value.append("\n");

		buffer.append(value.toString());

	}

	public void addBarcode(String barcode, Point position)
	{
		// Defaults to EAN-13, a height of 55 and human-readable text.
		addBarcode(barcode, BarcodeSymbology.EAN13, position, 55, true);
	}
	public void addBarcode(String barcode, BarcodeSymbology bcType, Point position)
	{
		addBarcode(barcode, bcType, position, 55, true);
	}
	
	public void addBarcode(String barcode, BarcodeSymbology bcType, Point position, int height, boolean human)
	{
		StringBuilder value = new StringBuilder();
		
		value.append("B");
		value.append((int)position.getX());	//starting x pos
		value.append(COMMA);
		value.append((int)position.getY());	//starting y pos
		value.append(COMMA);
		value.append(ROTATION_NORMAL);
		value.append(COMMA);
		value.append(bcType.code());
		value.append(COMMA);
		value.append(bcType.narrow());
		value.append(COMMA);
		value.append(bcType.wide());
		value.append(COMMA);
		value.append(height);
		value.append(COMMA);
		value.append(human ? "B" : "N");	//B=Human readable printed, N= not printed
		value.append(COMMA);
		value.append(QUOTE);
		value.append(barcode);
		value.append(QUOTE);
		value.append("\n");
		
		buffer.append(value.toString());

	}

	/**
	Direct the output to default config Printer.
	*/
	public void print()
	{
		buffer.append("P");
		// Each call adds another "P" line, so calling print twice sends the first label's commands
		// again.
		Receipt.print(ApplicationProperties.LABEL_PRINTER.getValue(),buffer);
	}
	/**
	Direct the output to default config Printer.
	*/
	public void print(int qty)
	{
		buffer.append("P"+qty);
		Receipt.print(ApplicationProperties.LABEL_PRINTER.getValue(),buffer);
	}
	
	/**
	 * Each symbology holds the printer code and the narrow and wide bar widths written into the
	 * barcode record.
	 */
	public enum BarcodeSymbology
	{
		EAN13("E30", 3, 8),
		CODE128("1", 3, 8)
		;
		
		private String code;
		private int narrow;
		private int wide;
		
		BarcodeSymbology(String c, int n, int w)
		{
			code = c;
			narrow = n;
			wide = w;
		}
		
		public String code()
		{
			return code;
		}
		
		public int narrow()
		{
			return narrow;
		}
		
		public int wide()
		{
			return wide;
		}
	}
	
}
