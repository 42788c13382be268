/*
 * Builds a label-printer command script for one barcode label and sends it to the printer.
 * Settings come from the BARCODE section of the configuration, and they are read once, when the
 * class loads. If the printing value there is non-empty, the label coordinates are loaded and the
 * temp folder is emptied. Otherwise the constructor refuses to build any label. print() turns the
 * tidied fields into commands and sends them to the configured printer. With no printer
 * configured, it writes them to a numbered file and copies that file to lpt1, then to com1.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperFiles;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Receipt;

import java.io.File;
import java.io.IOException;

public class BarcodePrinting {

	/**
	 * Set only by the static block, when the printing value is non-empty; the constructor and
	 * isPrintingAllowed() both read it.
	 */
	private static boolean printing = false;

	private static File dir = null;
	/**
	 * Shared by all instances and bumped on every print, so the files are named print1.txt,
	 * print2.txt and so on; they are only deleted when the class next loads.
	 */
	private static int filecount = 1;

	private static int priceX = 0;
	private static int priceY = 0;
	/**
	 * Each XY string is pasted verbatim in front of the rest of its command, so it must already
	 * hold the coordinate text the printer expects.
	 */
	private static String desc1XY = "";
	private static String desc2XY = "";
	private static String code1XY = "";
	private static String code2XY = "";
	private static String barcodeXY = "";
	
	
	static
	{
		String allowed = Configuration.retrieve().getValue("BARCODE", "printing");
		
		// An empty value leaves every coordinate at its default and printing false; a missing or
		// non-numeric priceX or priceY makes parseInt throw during class initialisation.
		if( allowed.length() != 0 )
		{
			priceX = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceX"));
			priceY = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceY"));
			barcodeXY = Configuration.retrieve().getValue("BARCODE", "barcodeXY");
			desc1XY = Configuration.retrieve().getValue("BARCODE", "desc1XY");
			desc2XY = Configuration.retrieve().getValue("BARCODE", "desc2XY");
			code1XY = Configuration.retrieve().getValue("BARCODE", "code1XY");
			code2XY = Configuration.retrieve().getValue("BARCODE", "code2XY");	
			
			printing = true;
			// Must follow setting printing, since print() writes into the folder that cleanDir
			// assigns; while printing stays false, dir stays null.
			cleanDir();
		}
	}
	
	private String barcode = "";
	private String price = "";
	private String desc1 = "";
	private String desc2 = "";
	private String code = "";
	
	
	
	public BarcodePrinting(String barcode, String description1, String description2, String productCode, String newPrice)
	{
		if( !printing )
			throw new RuntimeException("Barcode Printing is NOT enabled ([BARCODE]printing=YES is required)");
		
		this.barcode = barcode;
		// Only the descriptions and product code pass through tidy(); the barcode and price go
		// into the commands exactly as given.
		desc1 = tidy(description1, 100);
		desc2 = tidy(description2, 100);
		this.code = tidy(productCode, 20);
		price = newPrice;
	}
	
	public void print(boolean printPrice, int count)
	{
		// The first call gives print1.txt and leaves filecount at 2.
		String name = "print" + filecount++ + ".txt";
		StringBuffer data = new StringBuffer();
		
		data.append("\n\nN\n");
		data.append("oRE\n");
		data.append("B" + barcodeXY + ",0,E30,3,8,60,B,");
		data.append('"');
		data.append(barcode);
		data.append('"');
		data.append("\n");
		
		if( printPrice )
		{
			System.out.println("printing price [" + price + "]");

			// The price gets one extra leading character, and the x position moves left 28 dots
			// per character. With priceX 400 and price "12.50", shownPrice has 6 characters, so px
			// = 400 - 168 = 232.
			StringBuffer priceBuffer = new StringBuffer(price);
			priceBuffer.insert(0, '\u00d5');
			String shownPrice = priceBuffer.toString();
			
			int px = priceX - (shownPrice.length() * 28);
			data.append("A" + px + "," + priceY + ",0,4,2,2,N,");
			data.append('"');
			data.append(shownPrice);
			data.append('"');
			data.append("\n");
		}
		
		data.append("A" + desc1XY + ",0,4,1,1,N,");
		data.append('"');
		data.append(desc1);
		data.append('"');
		data.append("\n");
		
		data.append("A" + desc2XY + ",0,4,1,1,N,");
		data.append('"');
		data.append(desc2);
		data.append('"');
		data.append("\n");
		
		data.append("A" + code1XY + ",0,4,1,1,N,");
		data.append('"');
		data.append("Code");
		data.append('"');
		data.append("\n");
		
		data.append("A" + code2XY + ",0,4,1,1,N,");
		data.append('"');
		data.append(code);
		data.append('"');
		data.append("\n");
		
		// count sets how many copies of this label the P command asks for.
		data.append("P" + count + "\n\n");

		Prynter printer = ApplicationProperties.LABEL_PRINTER.getValue();
		if( printer == null )
		{
			File out = new File(dir, name);
			HelperFiles.writeFile(out, data.toString());
			try
			{
				// The copy is awaited, and a non-zero exit counts as a failure, so com1 is then
				// tried.
				Process p = Runtime.getRuntime().exec("cmd /c copy " + out.getAbsolutePath() + " lpt1:");
				if( p.waitFor() != 0 )
					throw new IOException("copy to lpt1 failed");
			}
			catch (InterruptedException ie)
			{
				// Restores the interrupt flag and skips the com1 attempt, so print() returns
				// without reporting an error.
				Thread.currentThread().interrupt();
			}
			catch (IOException e)
			{
				try
				{
					Process p = Runtime.getRuntime().exec("cmd /c copy " + out.getAbsolutePath() + " com1:");
					if( p.waitFor() != 0 )
						throw new IOException("copy to com1 failed");
				}
				catch (InterruptedException ie)
				{
					Thread.currentThread().interrupt();
				}
				catch (IOException ex)
				{
					// Reached only when the lpt1 and com1 copies both fail with an IOException.
					throw new ApplicationException("Please set up the label printer properly!");
				}
			}
		}
		else
		{
			Receipt.print(printer, data);
		}
	}
	
	
	
	
	/**
	 * Trims the text and turns each double quote, comma and apostrophe into a space, so it cannot
	 * break the quoted, comma-separated commands. It then cuts the result to maxlen, where maxlen
	 * of 0 or less means no limit. Null or empty input gives "". Example: ' A "b", c ' becomes 'A
	 * b   c'.
	 */
	public static final String tidy(String source, int maxlen)
	{
		if( source == null || source.length() == 0 )
			return "";
		
		source = source.trim();
		StringBuffer buff = new StringBuffer();
		for( int i = 0; i < source.length(); i++ )
		{
			char x = source.charAt(i);
			if( x == '"' || x == ',' || x == '\'' )
				buff.append(' ');
			else
				buff.append(x);
		}
		
		if( maxlen > 0 )
			if( buff.length() > maxlen )
				buff.setLength(maxlen);
		
		return buff.toString();
	}
	
	/**
	 * Creates the temp folder if it is absent and deletes every file directly inside it.
	 */
	private static final void cleanDir()
	{
		dir = new File("c:\\dcs-java\\temp\\");
		if( !dir.exists() )
			dir.mkdirs();
		
		File[] file = dir.listFiles();
		for (int i = 0; i < file.length; i++)
		{
			file[i].delete();
		}
	}
	
	public static final boolean isPrintingAllowed()
	{
		return printing;
	}
}
