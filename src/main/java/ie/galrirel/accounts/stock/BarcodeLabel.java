/*
 * Prints barcode labels through PrintBarcode, using positions and font numbers read once from the
 * BARCODE section of the configuration. The static initializer reads these only when the
 * "printing" value is non-empty; otherwise every position stays 0 and the fonts keep their
 * defaults. printLabel puts an optional price, four text lines and the barcode at those positions,
 * then prints the requested number of copies.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.util.PrintBarcode;

import java.awt.Point;
import java.math.BigDecimal;

public class BarcodeLabel
{
	private static boolean printing = false;
   private static int filecount = 1;

	private static int priceX = 0;
   private static int priceY = 0;	
	private static int desc1X = 0;
   private static int desc1Y = 0;
	private static int desc2X = 0;
   private static int desc2Y = 0;
	private static int desc3X = 0;
   private static int desc3Y = 0;
	private static int desc4X = 0;
   private static int desc4Y = 0;
   private static int barcodeX = 0;
   private static int barcodeY = 0;
	/**
	 * Defaults that are kept when the matching font key is missing or empty.
	 */
	private static int desc1Font = 3;
	private static int desc2Font = 3;
   private static int codeFont = 2;

	static
	{
		String allowed = (Configuration.retrieve().getValue("BARCODE", "printing"));
		if (allowed.length() != 0)
		{
			priceX = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceX"));
         priceY = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceY"));
         String barcodeXY = Configuration.retrieve().getValue("BARCODE", "barcodeXY");
         int comma = barcodeXY.indexOf(",");
         barcodeX = Integer.parseInt(barcodeXY.substring(0, comma));
         barcodeY = Integer.parseInt(barcodeXY.substring(comma+1));

         String desc1XY = Configuration.retrieve().getValue("BARCODE", "desc1XY");
         comma = desc1XY.indexOf(",");
         desc1X = Integer.parseInt(desc1XY.substring(0, comma));
         desc1Y = Integer.parseInt(desc1XY.substring(comma+1));

         String desc2XY = Configuration.retrieve().getValue("BARCODE", "desc2XY");
         comma = desc2XY.indexOf(",");
         desc2X = Integer.parseInt(desc2XY.substring(0, comma));
         desc2Y = Integer.parseInt(desc2XY.substring(comma+1));
         
         String code1XY = Configuration.retrieve().getValue("BARCODE", "code1XY");
         comma = code1XY.indexOf(",");
         desc3X = Integer.parseInt(code1XY.substring(0, comma));
         desc3Y = Integer.parseInt(code1XY.substring(comma+1));

         String code2XY = Configuration.retrieve().getValue("BARCODE", "code2XY");
         comma = code2XY.indexOf(",");
         desc4X = Integer.parseInt(code2XY.substring(0, comma));
         desc4Y = Integer.parseInt(code2XY.substring(comma+1));

			// Unlike the coordinates, which are parsed directly, the font keys are optional.
			String fontValue = Configuration.retrieve().getValue("BARCODE", "desc1Font");
			if ((fontValue != null) && (fontValue.isEmpty() == false))
			{
				desc1Font = Integer.parseInt(fontValue);
			}

			fontValue = Configuration.retrieve().getValue("BARCODE", "desc2Font");
			if ((fontValue != null) && (fontValue.isEmpty() == false))
			{
				desc2Font = Integer.parseInt(fontValue);
			}

			fontValue = Configuration.retrieve().getValue("BARCODE", "codeFont");
			if ((fontValue != null) && (fontValue.isEmpty() == false))
			{
				codeFont = Integer.parseInt(fontValue);
			}

         printing = true;
		}
	}

	/**
	 * Labels for the product type; prints as printLabel without the product type.
	 */
	public static void printLabel(ProductType pt, int qty, boolean priceFlag, String barcode, BigDecimal price, String line1, String line2, String line3, String line4)
	{
		printLabel(qty, priceFlag, barcode, price, line1, line2, line3, line4);
	}

	public static void printLabel(int qty, boolean priceFlag, String barcode, BigDecimal price, String line1, String line2, String line3, String line4)
	{
      PrintBarcode pb = new PrintBarcode();
      if (priceFlag)
         pb.addPrice(price, new Point(priceX, priceY));

      // A double quote in the text becomes a backslash followed by a quote before the line is
      // added to the label.
      line1 = line1.replace("\"", "\\\"").replaceAll("/", "\\/");
      line2 = line2.replace("\"", "\\\"").replaceAll("/", "\\/");
      line3 = line3.replace("\"", "\\\"").replaceAll("/", "\\/");
      line4 = line4.replace("\"", "\\\"").replaceAll("/", "\\/");
      pb.addText(line1, new Point(desc1X, desc1Y), desc1Font);
      pb.addText(line2, new Point(desc2X, desc2Y), desc2Font);
      pb.addText(line3, new Point(desc3X, desc3Y), codeFont);
      pb.addText(line4, new Point(desc4X, desc4Y), codeFont);
      pb.addBarcode(barcode, new Point(barcodeX, barcodeY));
      pb.print(qty);
	}
}
