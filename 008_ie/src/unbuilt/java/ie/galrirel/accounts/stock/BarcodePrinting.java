package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperFiles;

import java.io.File;
import java.io.IOException;

/**
 * This class represents 1 label of information that can be sent to a barcode label printer.
 * Printing is enabled by a non-empty [BARCODE] printing entry in the configuration;
 * the entries priceX, priceY, barcodeXY, desc1XY, desc2XY, code1XY and code2XY
 * give the positions of the printed fields.
 */
public class BarcodePrinting
{

	private static boolean printing = false;
	private static File dir = null;
	/**
	 * Shared by all labels in this run. Files are named print1.txt, print2.txt and so on, and the
	 * count restarts at 1 each run, which is why the directory is emptied at start-up.
	 */
	private static int filecount = 1;
	private static int priceX = 0;
	private static int priceY = 0;
	
	private static String desc1XY = "";
	private static String desc2XY = "";
	private static String code1XY = "";
	private static String code2XY = "";
	private static String barcodeXY = "";
	
	private String barcode = "";
	private String price = "";
	private String desc1 = "";
	private String desc2 = "";
	private String code = "";
	
	/**
	 * Runs once, when the class is loaded. A non-numeric priceX or priceY fails class
	 * initialisation here, and the temp directory is emptied before any label is written.
	 */
	static
	{
		String allowed = Configuration.retrieve().getValue("BARCODE", "printing");

		// allowed
		if ( allowed.length() != 0 )
		{
			priceX = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceX"));
			priceY = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceY"));
			barcodeXY = Configuration.retrieve().getValue("BARCODE", "barcodeXY");

			desc1XY = Configuration.retrieve().getValue("BARCODE", "desc1XY");
			desc2XY = Configuration.retrieve().getValue("BARCODE", "desc2XY");
			code1XY = Configuration.retrieve().getValue("BARCODE", "code1XY");
			code2XY = Configuration.retrieve().getValue("BARCODE", "code2XY");
			
			printing = true;
			cleanDir();
		}
	}
	
	public BarcodePrinting( String barcode, String d1, String d2, String pcode, String pr )
	{
		if ( !printing )
		{
			throw new RuntimeException("Barcode Printing is NOT enabled ([BARCODE]printing=YES is required)");
		}
		
		this.barcode = barcode;
		// Descriptions are cut to 100 characters and the code to 20. Quotes and commas are blanked
		// because each field is written inside double quotes. Barcode and price are written as
		// given.
		desc1 = tidy(d1, 100);
		desc2 = tidy(d2, 100);
		code = tidy(pcode, 20);
		price = pr;
	}
	
	
	/**
	 * Writes the printer commands for this label to a file in the temp directory
	 * and copies that file to lpt1:, printing count labels.
	 */
	public void print( boolean printPrice, int count )
	{
		String name = "print"+(filecount++)+".txt";
		File out = new File(dir, name);
		StringBuffer data = new StringBuffer();
		data.append("\n\nN\n");
		data.append("oRE\n");
		data.append("B"+barcodeXY+",0,E30,3,8,60,B,");
		data.append('"');
		data.append(barcode);
		data.append('"');
		data.append("\n");
		
		if ( printPrice )
		{
			System.out.println("printing price ["+price+"]");
			StringBuffer pd = new StringBuffer(price);
			// The price text gets one extra leading character, which counts in the width below.
			pd.insert(0, (char)0xd5);
			String priceText = pd.toString();
			// priceX is the right edge of the price, with 28 units per character. For example,
			// with priceX 400 and price "9.99", the text is 5 characters, so px = 400 - 140 = 260.
			int px = priceX-(priceText.length()*28);
			data.append("A"+px+","+priceY+",0,4,2,2,N,");
			data.append('"');
			data.append(priceText);
			data.append('"');
			data.append("\n");
		
		}
		data.append("A"+desc1XY+",0,4,1,1,N,");
		data.append('"');
		data.append(desc1);
		data.append('"');
		data.append("\n");
		
		data.append("A"+desc2XY+",0,4,1,1,N,");
		data.append('"');
		data.append(desc2);
		data.append('"');
		data.append("\n");
		
		data.append("A"+code1XY+",0,4,1,1,N,");
		data.append('"');
		data.append("Code");
		data.append('"');
		data.append("\n");
		
		data.append("A"+code2XY+",0,4,1,1,N,");
		data.append('"');
		data.append(code);
		data.append('"');
		data.append("\n");

		// count sets how many copies of the label are printed.
		data.append("P"+count+"\n\n");
		
		HelperFiles.writeFile(out, data.toString());
		try
		{
			// exec does not wait for the copy to finish; only a failure to start the command is
			// reported.
			Runtime.getRuntime().exec("cmd /c copy "+out.getAbsolutePath()+" lpt1:");
		}
		catch (IOException e)
		{
			throw new RuntimeException("IO", e);
		}
	}

	/**
	 * If null or empty -> return empty, Trim whitespace, Replace
	 * commas,quote,etc with blanks, Truncate to maxlen chars.
	 * 
	 * @param source
	 *            String
	 * @return String
	 */
	public static final String tidy(String source, int maxlen)
	{
		// Null and empty input both give "".
		if ( source == null || source.length() == 0 )
			return "";
		source = source.trim();
		StringBuffer buff = new StringBuffer();
		for ( int i = 0 ; i < source.length() ; i++ )
		{
			char x = source.charAt(i);
			if ( x == '\"' || x == ',' || x == '\'' )
			{
				buff.append(' ');
			}
			else
				buff.append(x);
		}
		// A maxlen of 0 or less means no truncation.
		if ( maxlen > 0 && buff.length() > maxlen )
			buff.setLength(maxlen);
		return buff.toString();
	}

	private static final void cleanDir()
	{
		dir = new File("c:\\dcs-java\\temp\\");
		if ( !dir.exists() )
			dir.mkdirs();
		File[] file = dir.listFiles();
		for ( int i = 0 ; i < file.length ; i++ )
		{
			file[i].delete();
		}

	}

	public static final boolean isPrintingAllowed()
	{
		return printing;
	}

}
