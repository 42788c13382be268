/*
 * Builds a job of printer command lines in a buffer and sends it to the label printer named in the
 * application properties. The buffer starts with an N line. Each addText, addPrice or addBarcode
 * call appends one comma-separated line: A for text, B for barcode, then x, y, rotation and layout
 * fields. print appends a P line, with or without a quantity, and passes the whole buffer to
 * Receipt.print. Make all the add calls first and call print last, because nothing is sent before
 * print.
 */
package ie.galrirel.util;

import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Receipt;

import java.awt.Point;
import java.math.BigDecimal;

public class PrintBarcode
{
	/**
	 * Font numbers written into text lines; LARGEST_FONT, NUMBER_FONT and NUMBER_FONT2 all have
	 * the value 5.
	 */
	public static final int SMALLEST_FONT 			= 	1;
	public static final int SMALL_FONT 				= 	2;
	public static final int MEDIUM_FONT				= 	3;
	public static final int LARGE_FONT				= 	4;
	public static final int NUMBER_FONT				= 	5;
	public static final int LARGEST_FONT 			= 	5;
	public static final int NUMBER_FONT2 			= 	5;
						  	
	public static final int ROTATION_NORMAL			= 	0;
	
	public static final String MODE_REVERSED		= 	"R";
	public static final String MODE_NORMAL			= 	"N";
		
	/**
	 * Holds every command line for one label in call order, after the leading N line; print
	 * appends to this buffer and does not replace it.
	 */
	private StringBuffer buffer					= 	new StringBuffer("N\n");
	private static final String COMMA				= 	",";
	private static final String QUOTE				=	"\"";
	/**
	 * A one-character string made from char code 213, drawn before the amount by addPrice.
	 */
	public static final String EURO					= 	new String(new char[]{213});
	
	public void addPrice(final BigDecimal val, final Point position)
	{
		addPrice(val, position, MEDIUM_FONT, 2, 2, MODE_NORMAL);
	}
	
	/**
	 * The amount goes on a copy of the point moved 35 to the right, so the caller's Point is not
	 * changed. For example, position (10,20) with 4.50 gives a symbol line at x 10 and a line for
	 * "4.50" at x 45.
	 */
	public void addPrice(final BigDecimal val, final Point position, final int font, final int xmult, final int ymult, final String mode)
	{
		addText(EURO, position, font, xmult, ymult, mode);
		Point p = new Point(position);
		p.x += 35;
		addText(val.toString(), p, font, xmult, ymult, mode);
	}
	
	public void addText(final String text, final Point position)
	{
		addText(text, position, MEDIUM_FONT, 1, 1, MODE_NORMAL);
	}
		
	public void addText(final String text, final Point position, final int font)
	{
		addText(text, position, font, 1, 1, MODE_NORMAL);
	}
	
	/**
	 * Fields are written in this order: x, y, rotation, font, xmult, ymult, mode, then the quoted
	 * text. The mode check runs before anything reaches buffer, so a mode other than N or R throws
	 * and leaves the buffer as it was. Example: addText("Hi", (10,20)) appends
	 * A10,20,0,3,1,1,N,"Hi".
	 */
	public void addText(final String text, final Point position, final int font, final int xmult, final int ymult, final String mode)
	{
		StringBuilder value = new StringBuilder();
		String c = PrintBarcode.COMMA;
		String q = PrintBarcode.QUOTE;
		
		value.append("A");
		value.append((int)position.getX()); value.append(c); 
		value.append((int)position.getY()); value.append(c);
		value.append(PrintBarcode.ROTATION_NORMAL); value.append(c);
		value.append(font); value.append(c);
		value.append(xmult); value.append(c);
		value.append(ymult); value.append(c);
		if (!(mode.equals(MODE_REVERSED)) && !(mode.equals(MODE_NORMAL)))
		{
			throw new RuntimeException("Invalid mode selected! Only allowed N or R");
		}
		value.append(mode); value.append(c);
		value.append(q); value.append(text); value.append(q);
		value.append("\n");
		buffer.append(value.toString());
	}
	
	/**
	 * Uses EAN13, height 55 and the human-readable flag set to on.
	 */
	public void addBarcode(final String barcode, final Point position)
	{
		addBarcode(barcode, BarcodeSymbology.EAN13, position, 55, true);
	}

	public void addBarcode(final String barcode, final BarcodeSymbology bcType, final Point position)
	{
		addBarcode(barcode, bcType, position, 55, true);
	}

	/**
	 * Writes x, y, rotation, the symbology's code, narrow and wide values, height, then B when
	 * human is true and N when it is false, then the quoted data. For CODE128 at (5,5) with the
	 * defaults this gives B5,5,0,1,3,8,55,B,"data".
	 */
	public void addBarcode(final String barcode, final BarcodeSymbology bcType, final Point position, final int height, final boolean human)
	{
		StringBuilder value = new StringBuilder();
		String c = PrintBarcode.COMMA;
		String q = PrintBarcode.QUOTE;

		value.append("B");
		value.append((int) position.getX()); value.append(c); 
		value.append((int) position.getY()); value.append(c);
		value.append(ROTATION_NORMAL); value.append(c);
		value.append(bcType.code); 		    value.append(c);
		value.append(bcType.narrow); 		value.append(c);
		value.append(bcType.wide); 	        value.append(c);
		value.append(height);               value.append(c);
		value.append((human == true) ? "B" : "N");  value.append(c);
		value.append(q); value.append(barcode); value.append(q);
		value.append("\n");
		buffer.append(value.toString());
	}
	
	
	/**
	 * print 1 of me
	 */
	public void print() {
		// With no quantity the P command carries no number; the buffer, including this line, is
		// then handed to Receipt.print.
		buffer.append("P");
		Receipt.print(ApplicationProperties.LABEL_PRINTER.getValue(), buffer);
	}
	
	/**
	 * Print qty
	 * @param qty
	 */
	public void print(final int qty) {
		// qty is appended straight after P, so print(3) ends the job with P3.
		buffer.append("P"+qty);
		Receipt.print(ApplicationProperties.LABEL_PRINTER.getValue(), buffer);
	}
	
	
	/**
	 * Inner class for types of sybmology
	 *
	 */
	public enum BarcodeSymbology
	{
		/**
		 * Each constant holds the code, narrow and wide values copied into B lines; both constants
		 * use 3 and 8.
		 */
		EAN13("E30", 3, 8), 
		CODE128("1", 3, 8);
		
		private String code;
		private int narrow;
		private int wide;
		
		BarcodeSymbology(String c, int n, int w)
		{
			code = c;
			narrow = n ;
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
