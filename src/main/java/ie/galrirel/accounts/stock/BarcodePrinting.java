package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperFiles;

import java.io.File;
import java.io.IOException;

/**
 * This class prints barcode and price alongside to label printer.
 */
public class BarcodePrinting {

    /**
     * This is set only by the static block below. The constructor refuses to build an instance
     * while it is false.
     */
    private static boolean printing = false;	//defines wether barcode printing is allowed or not
    private static File dir=null;
    /**
     * Print files are numbered from 1 on each run. The temp directory is wiped at class load, so
     * names do not collide with files left from earlier runs.
     */
    private static int filecount=1;				//number used for the next print file name
    private static int priceX=0;				//X-coord for price
    private static int priceY=0;				//Y-coord for price
    private static String desc1XY = "";			//X and Y for description line 1
    private static String desc2XY = "";			//X and Y for description line 2
    private static String code1XY = "";			//X and Y for the code header
    private static String code2XY = "";			//X and Y for code
    private static String barcodeXY = "";		//X and Y of barcode label


    //read printing parameters from config file.
    //temporary directory is wiped here!
    static {
        // Settings are read once, at class load. Any non-empty "printing" value enables printing.
        // A non-numeric priceX or priceY makes parseInt throw, which fails class initialisation.
        String allowed = Configuration.retrieve().getValue("BARCODE", "printing");
        if(allowed.length()!=0) {
        	priceX = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceX"));
        	priceY = Integer.parseInt(Configuration.retrieve().getValue("BARCODE", "priceY"));
        	barcodeXY = Configuration.retrieve().getValue("BARCODE", "barcodeXY");
        	desc1XY = Configuration.retrieve().getValue("BARCODE", "desc1XY");
        	desc2XY = Configuration.retrieve().getValue("BARCODE", "desc2XY");
        	code1XY = Configuration.retrieve().getValue("BARCODE", "code1XY");
        	code2XY = Configuration.retrieve().getValue("BARCODE", "code2XY");
        	
            printing = true;
            // dir is only assigned here, so it stays null while printing is disabled.
            cleanDir();
        }
    }



    /**
     * static method that returns true if printing is allowed - based on config.
     * @return true if printing is allowed
     */
    public final static boolean isPrintingAllowed() {
        return printing;
    }

    private String barcode     = "";
    private String price       = "";
    private String desc1       = "";
    private String desc2       = "";
    private String code        = ""; //code that appears upper


    /**
     * barcode printing
     * @param barcode barcode
     * @param d1 first line from description
     * @param d2 second line from description
     * @param pcode product code
     * @param pr product price
     */
    public BarcodePrinting(String barcode, String d1, String d2, String pcode, String pr) {
        if(!printing) {
            throw new RuntimeException("Barcode Printing is NOT enabled ([BARCODE]printing=YES is required)");
        }
        this.barcode = barcode;
        // Descriptions are capped at 100 characters and the code at 20, with quotes and commas
        // removed by tidy().
        this.desc1 = tidy(d1, 100);
        this.desc2 = tidy(d2, 100);
        this.code = tidy(pcode, 20);
        this.price = pr;
    }



    public void print(boolean printPrice, int count) {
        // Each call writes to a new file, print1.txt, print2.txt and so on, within the temp
        // directory.
        String name = "print"+(filecount++)+".txt";

        File out = new File(dir, name);
        StringBuffer data = new StringBuffer();

        // B writes the barcode line and A writes a quoted text line. P is followed by the number
        // of copies to print.
        data.append("\n\nN\n");
        data.append("oRE\n");
        data.append("B"+barcodeXY+",0,E30,3,8,60,B,");
        data.append('"');
        data.append(barcode);
        data.append('"');
        data.append("\n");
        if(printPrice) {
        	System.out.println("printing price [" + price + "]");
            StringBuffer pd = new StringBuffer(price);
            pd.insert(0, '\u00d5');
            price = pd.toString();
            // This right-aligns the price by moving left 28 units per character. Example: priceX
            // 400 with a price of 6 characters gives x = 400 - 168 = 232.
            int px = priceX - price.length()*28;
            data.append("A"+px+","+priceY+",0,4,2,2,N,");
            data.append('"');
            data.append(price);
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

        data.append("P"+count+"\n\n");

        HelperFiles.writeFile(out, data.toString());

        try {
            // The file goes to the printer by copying it to lpt1 through the Windows shell. An
            // IOException is rethrown unchecked.
            Runtime.getRuntime().exec("cmd /c copy "+out.getAbsolutePath()+" lpt1:");
        }
        catch(IOException ioe) {
            throw new RuntimeException("IO",ioe);
        }
    }

    //maxlen = max string length to quote
    public final static String tidy(String source, int maxlen) {
        // Null or empty input gives "". Text is trimmed before quotes, commas and apostrophes
        // become spaces, so replaced characters at the ends stay as spaces. A maxlen of 0 or less
        // means no limit. Example: tidy("abc,d", 3) gives "abc".
        if(source==null || source.length()==0) {
            return "";
        }
        //zebra removes " simbol and messes up the printing. some descriptions have this char in..  
        source = source.trim();
        StringBuffer buff = new StringBuffer();
        for(int i=0; i<source.length(); i++) {
            char x = source.charAt(i);
            if(x=='"' || x==',' || x=='\'')
                buff.append(' ');
            else
                buff.append(x);
        }
        if(maxlen>0 && buff.length()>maxlen)
            buff.setLength(maxlen);
        return buff.toString();
    }

    public static void main(String[] args) {
    }


    //wipes out all files from temp
    private final static void cleanDir() {
        // The directory is fixed. Every file directly in it is deleted, not only print files.
        dir = new File("c:\\dcs-java\\temp\\");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file[] = dir.listFiles();
        for (int i = 0; i < file.length; i++) {
            file[i].delete();
        }
    }

}
