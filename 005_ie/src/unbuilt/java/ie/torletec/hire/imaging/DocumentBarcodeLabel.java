/*
 * Prints a barcode label for a scanned document: a static block reads label positions and the
 * description font from the BARCODE configuration section once, when the class is loaded, and each
 * print call lays out text and a barcode at those stored coordinates. The top line shows the
 * docket type's short description. The next three lines show description lines whose captions
 * depend on whether the docket is a POH docket. The barcode is drawn from the reference, and the
 * label goes to the printer with the requested quantity.
 */
package ie.torletec.hire.imaging;

import ie.galrirel.JData.Configuration;
import ie.galrirel.util.PrintBarcode;

import java.awt.Point;

/**
 * Prints a document barcode label using the positions and font
 * configured in the BARCODE section.
 *
 */
public class DocumentBarcodeLabel
{
	private static boolean printing = false;
	private static int filecount = 1;
	private static int priceX =0;
	private static int priceY = 0;
	private static int desc1X = 0;
	private static int desc1Y = 0;
	private static int desc2X = 0;
	private static int desc2Y = 0;
	private static int desc3X = 0;
	private static int desc3Y = 0;
	private static int desc4X = 0;
	private static int desc4Y = 0;
    private static int barcodeX =0;
    private static int barcodeY =0;
    private static int descFont = 3;

	  
	  
	/**
	 * Positions are read only when the BARCODE "printing" value is non-empty; otherwise every
	 * coordinate stays 0. Each XY value is split at its first comma, so "120,45" gives X=120 and
	 * Y=45.
	 */
	static
	{

		String allowed = Configuration.retrieve().getValue("BARCODE", "printing");
		
		if(allowed.length() != 0)
		{
			priceX =Integer.parseInt( Configuration.retrieve().getValue("BARCODE", "priceX") );
			priceY =Integer.parseInt( Configuration.retrieve().getValue("BARCODE", "priceY") );
			
			String barcodeXY = Configuration.retrieve().getValue("BARCODE", "barcodeXY");
			
			int comma = barcodeXY.indexOf(",");
			barcodeX = Integer.parseInt( barcodeXY.substring(0,comma));
			barcodeY = Integer.parseInt( barcodeXY.substring(comma + 1));
			
			String desc1XY = Configuration.retrieve().getValue("BARCODE", "desc1XY");
			comma = desc1XY.indexOf(",");
			desc1X = Integer.parseInt( desc1XY.substring(0, comma));
			desc1Y = Integer.parseInt( desc1XY.substring(comma + 1));
			
			
			String desc2XY = Configuration.retrieve().getValue("BARCODE", "desc2XY");
			comma = desc2XY.indexOf(",");
			desc2X = Integer.parseInt( desc2XY.substring(0, comma));
			desc2Y = Integer.parseInt( desc2XY.substring(comma + 1));
			
					
			String code1XY = Configuration.retrieve().getValue("BARCODE", "code1XY");
			comma = code1XY.indexOf(",");
			desc3X = Integer.parseInt( code1XY.substring(0, comma));
			desc3Y = Integer.parseInt( code1XY.substring(comma + 1));
			
			
			String code2XY = Configuration.retrieve().getValue("BARCODE", "code2XY");
			comma = code2XY.indexOf(",");
			desc4X = Integer.parseInt( code2XY.substring(0, comma));
			desc4Y = Integer.parseInt( code2XY.substring(comma + 1));
			
			// The description font stays at 3 unless desc1Font is set to a non-blank number.
			String obj = Configuration.retrieve().getValue("BARCODE", "desc1Font");
			if(obj!=null && obj.trim().length()>0)
			{
				descFont = Integer.parseInt(obj);
			}
			
			// Set only after every position has parsed; a parse failure stops the static block
			// before this line.
			printing = true;
		}
	}
	
	/**
	 * Prints with the EAN13 symbology.
	 */
	public static void print(ImagingBarcode bc, int qty)
	{
		print(bc, PrintBarcode.BarcodeSymbology.EAN13, qty);
	}

	/**
	 * Build a barcode label and send it to the barcode printer
	 * @param bc barcode for printing label
	 */
	public static void print(ImagingBarcode bc, PrintBarcode.BarcodeSymbology bctype, int qty)
	{
		
		PrintBarcode pb = new PrintBarcode();
		   
		// The vertical gap between the first two configured description lines is reused to space
		// all three lines. With desc1Y=40 and desc2Y=60, the lines land at 40, 60 and 80.
		int height = desc2Y - desc1Y;

		//Retrieve the document type 
		ScannedDocketType type = bc.getDocketType();
		// The docket type's short description is drawn at the price position in a fixed font 3,
		// not in descFont.
		pb.addText(type.getShortDescription(), new Point(priceX, priceY), 3);	
		
		// POH dockets caption the lines as customer, depot and docket number; all other dockets
		// use supplier, reference and supplier reference.
		boolean isPOH = type.isPOHDocket();	// this is a poh docket  set different labels			
		String label1 = (isPOH) ? "Customer : " : "Supplier : ";
		String label2 = (isPOH) ? "Depot : " : "Ref : ";
		String label3 = (isPOH) ? "Docket #" : "Supp Ref : ";
			
		
		// Description lines
		pb.addText(label1 + bc.getDescription(), new Point(desc1X, desc1Y), descFont); 
		pb.addText(label2 + bc.getDescription1(), new Point(desc1X, desc1Y + height), descFont);
		pb.addText(label3 + bc.getDescription2(), new Point(desc1X, desc1Y + (height*2)), descFont);
		
		//Print out the actual barcode				    
		pb.addBarcode(bc.getReference(), bctype, new Point(barcodeX,barcodeY));
						    
		
		// Nothing reaches the printer until this call, after all text and the barcode have been
		// added.
		pb.print(qty);
		
		
		
	}
	
	
}
