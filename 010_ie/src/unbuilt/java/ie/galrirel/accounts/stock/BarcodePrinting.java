/*
 * Builds a text command block for a barcode label from a barcode, two description lines, a product
 * code and an optional price, and sends it to a label printer. Layout positions are read once from
 * the BARCODE configuration section in the static block, which also enables printing and empties
 * the temp directory. The constructor refuses to run unless that enabling happened. print either
 * hands the data to a configured label printer or writes it to a numbered temp file and copies
 * that file to a local port.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperFiles;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Receipt;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.File;
import java.io.IOException;

/**
 * This class wraps the barcode label printing.
 */
public class BarcodePrinting
{
	// class variables
	private static boolean printing = false;
	private static File dir = null;
	/**
	 * Shared across instances; every call to print advances it, even when no file is written.
	 */
	private static int filecount = 1;
	private static int priceX = 0;
	private static int priceY = 0;
	private static String  desc1XY = "";
	private static String  desc2XY = "";
	private static String  code1XY = "";
	private static String  code2XY = "";
	private static String  barcodeXY = "";
	

	// fields
	private String barcode = "";
	private String price = "";
	private String desc1 = "";
	private String desc2 = "";
	private String code = "";

	/**
	 * Any non-empty printing value enables printing, not only YES. A missing or non-numeric priceX
	 * or priceY makes parseInt throw, which fails class initialisation.
	 */
	static
	{
		String allowed = Configuration.retrieve().getValue("BARCODE", "printing");
		if (allowed.length() != 0)
		{
			priceX = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceX"));
			priceY = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceY"));
			barcodeXY = Configuration.retrieve().getValue("BARCODE", "barcodeXY");
			desc1XY = Configuration.retrieve().getValue("BARCODE", "desc1XY");
			desc2XY = Configuration.retrieve().getValue("BARCODE", "desc2XY");
			code1XY = Configuration.retrieve().getValue("BARCODE", "code1XY");
			code2XY = Configuration.retrieve().getValue("BARCODE", "code2XY");

			printing = true;
			// Runs only when printing is enabled, so dir stays null otherwise.
			cleanDir();			
		}		
	}


	public BarcodePrinting(String barcode, String d1, String d2, String pcode, String pr)
	{
		if (!printing)
		{
			throw new RuntimeException("Barcode Printing is NOT enabled ([BARCODE]printing=YES is required)");
		}
				
		this.barcode = barcode;
		// Both descriptions are tidied to 100 characters and the code to 20 so they cannot break
		// the quoted, comma-separated fields built in print.
		this.desc1 = tidy(d1, 100);
		this.desc2 = tidy(d2, 100);
		this.code = tidy(pcode, 20);
		this.price = pr;
		
	}
	

	/**
	 * The real work is done in here.
	 * This method prints using the Generic Printer subsystem if the printer is set up. 
	 * Otherwise it defaults to the old behaviour.
	 */
	public void print(boolean printPrice, int count)
	{
		String name = "print" + filecount++ + ".txt";

		StringBuffer data = new StringBuffer();
		data.append("\n\nN\n");
		data.append("oRE\n");

		data.append("B" + barcodeXY + ",0,E30,3,8,60,B," + '"' + barcode + '"' + "\n");

		if (printPrice)
		{
			System.out.println("printing price [" + price + "]");
			StringBuffer pd = new StringBuffer(price);
			pd.insert(0, 'Õ');
			price = pd.toString();
			// The start position moves left by 28 per character so the price ends near priceX. For
			// example, with priceX 400 and a stored price of five characters, the length is 6
			// after the insert, so px = 400 - 168 = 232.
			int px = priceX - (price.length() * 28);
			data.append("A" + px + "," + priceY + ",0,4,2,2,N," + '"' + price + '"' + "\n");
		}
	
		data.append("A" + desc1XY + ",0,4,1,1,N," + '"' + desc1 + '"' + "\n");
		data.append("A" + desc2XY + ",0,4,1,1,N," + '"' + desc2 + '"' + "\n");
		data.append("A" + code1XY + ",0,4,1,1,N," + '"' + "Code" + '"' + "\n");
		data.append("A" + code2XY + ",0,4,1,1,N," + '"' + code + '"' + "\n");
		data.append("P" + count + "\n\n");
	
		Prynter printer = ApplicationProperties.LABEL_PRINTER.getValue();
		if (printer == null)
		{
			// keep old behaviour
			File out = new File(dir, name);
			HelperFiles.writeFile(out, data.toString());
					
			try
			{
				// exec throws IOException only if the process cannot start, so a failed copy to
				// lpt1 does not by itself lead to the com1 attempt.
				Runtime.getRuntime().exec("cmd /c copy " + out.getAbsolutePath() + " lpt1:");
			}
			catch (IOException e)
			{
				try
				{
					Runtime.getRuntime().exec("cmd /c copy " + out.getAbsolutePath() + " com1:");
				}
				catch (IOException ex)
				{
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
	 * Quotes, commas and apostrophes become spaces, and a maxlen of zero or less skips truncation.
	 * For example, tidy(" a,\"b\" ", 100) trims to a,"b" and returns "a  b ".
	 */
	public static final String tidy(String source, int maxlen)
	{
		if (source == null || source.length() == 0)
		{
			return "";
		}
		
		source = source.trim();
		
		StringBuffer buff = new StringBuffer();
		for (int i=0; i<source.length(); i++)
		{
			char x = source.charAt(i);
			if (x == '"' || x == ',' || x == '\'')
			{
				buff.append(' ');
			}
			else
			{	
				buff.append(x);
			}
		}
		// truncate
		if (maxlen > 0 && buff.length() > maxlen)
		{
			buff.setLength(maxlen);
		}
		
		return buff.toString();
	}
	
	
	/**
	 * Creates the temp directory if needed and deletes its contents.
	 */
	private static final void cleanDir()
	{
		dir = new File(LocalDirectoryManager.DCSJAVA_PATH + "temp");
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		
		File[] file = dir.listFiles();
		for (int i=0; i<file.length; i++)
		{
			// Removes leftover label files from earlier runs. A directory that is not empty is
			// left in place, because File.delete returns false for it.
			file[i].delete();
		}
	}
	
	public static final boolean isPrintingAllowed()
	{
		return printing;
	}

}
