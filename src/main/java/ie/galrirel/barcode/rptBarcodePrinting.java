/*
 * Turns a list of barcode labels into a table model for a report laid out from BarcodeSheet.xml,
 * with up to seven labels per table row. addBarcode must be called for each label before
 * generateReport, because fillTableModel reads the accumulated list. Each label's barcode is drawn
 * by TBarCode as a 500×60 image, turned a quarter turn through a pixel buffer, and placed in the
 * row with its description, price and code.
 */
package ie.galrirel.barcode;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** Report for printing a sheet of barcode labels.
 */
public class rptBarcodePrinting extends DCSReportJfree8
{
	/**
	 * Built by fillTableModel and handed to the base report by generateReport.
	 */
	private DCSTableModel thisTable;
	
	/**
	 * One entry per printed label, so a label appears as many times as its quantity.
	 */
	private List myBarcodes;
	
	/**
	 * Constructor for report
	 */
	public rptBarcodePrinting()
	{
		super();

		myBarcodes = new Vector();
				
		setXMLFile();
		setReportAbbreviatedName();
	}

	/**
	 * Sets up the name of the report.
	 */
	public String getReportName()
	{
		return "Barcodes";
	}

	public void setXMLFile()
	{
        super.setXMLFile("BarcodeSheet.xml");
	}

	public void setReportAbbreviatedName()
	{
        abbreviation = "BRCODSHT";
	}
	
	public void addBarcode(BarcodeSheetLabel bsl)
	{
		// A quantity of 0 or less adds nothing. A quantity of 3 adds the same label reference
		// three times.
		int qty = bsl.getQuantity();		
 
		for (int i = 0; i < qty; i++)
		{
			myBarcodes.add(bsl);
		}
	}
	
	public void fillTableModel()
	{
	    final int BCW = 500;
	    final int BCH = 60;
	    final int BC_LINE_WIDTH = 4096;
	    final int BC_MARGIN = 1024;
        // Row width: slot 0 holds the row number, then each of seven labels takes four cells
        // (image, description, price, code), 1 + 7×4 = 29 columns.
        final int BC_TYPE = 13;
        
        // 7 labels per row, 4 columns each
        final int totalItems = 28;
        
		String[] ls_Columns        = {   "row", "bc1",    "desc1",    "price1", "code1",    "bc2",    "desc2",    "price2", "code2",    "bc3",    "desc3",    "price3", "code3",    "bc4",    "desc4",    "price4",    "code4",    "bc5",     "desc5",     "price5", "code5",    "bc6",    "desc6",     "price6", "code6",    "bc7",    "desc7",     "price7", "code7"};
		Class[]  lcl_DataTypes     = { Integer.class, Image.class, String.class, BigDecimal.class, String.class, Image.class, String.class, BigDecimal.class, String.class, Image.class, String.class, BigDecimal.class, String.class, Image.class,  String.class,    BigDecimal.class, String.class, Image.class, String.class,    BigDecimal.class, String.class, Image.class, String.class,    BigDecimal.class, String.class, Image.class,  String.class, BigDecimal.class, String.class  };
		String[] ls_ShadowColumns  = {  };	
		Class[]  lcl_ShadowDataTypes = {  };	

		Object[] lobj_Visible        = null;
		Object[] lobj_Shadow         = null;


		
	    this.thisTable = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

        TBarCode bc = new TBarCode();
        // The next free cell in the current row; it starts at 1 because cell 0 holds the row
        // number.
        int listFillCount = 1;
        int rowCount = 1;
	    
		try
		{
		    bc.license("Mem: Example Licensee", 3, 1, "YOUR_LICENSE_KEY", 8);

            lobj_Visible  = new Object[]   { null, null, null, null, null, null, null, null, null, null,
                                             null, null, null, null, null, null, null, null, null, null,
                                             null, null, null, null, null, null, null, null, null };// 29 items
            lobj_Visible[0] = new Integer(rowCount);
		    Iterator it = this.myBarcodes .iterator();
		    while (it.hasNext())
		    {
    		    BarcodeSheetLabel bcode = (BarcodeSheetLabel)it .next();
    		    byte[] bc_img = bc.generateBarcode(BC_TYPE, bcode.getBarcode(), BCW, BCH, BC_LINE_WIDTH, BC_MARGIN);
    		    
    		    // The TBarCode bytes are decoded as an image, then PixelGrabber copies its 500×60
    		    // pixels row by row into buffer.
    		    Image img = Toolkit.getDefaultToolkit().createImage(bc_img);
    		    int[] buffer = new int[BCW * BCH];
                int[] rotate = new int[BCW * BCH];
                
                Image rot = null;
    		    
    		    PixelGrabber grabber = new PixelGrabber(img, 0, 0, BCW,BCH, buffer, 0, BCW);
    		    try 
    		    {
                    grabber.grabPixels();
    		    } 
    		    catch (InterruptedException e) 
    		    {
                    // If the grab is interrupted, the stack trace is printed and the rotation runs
                    // on whatever the buffer holds, which is zeros where nothing was copied.
                    e.printStackTrace();
    		    }
    		    
    		    //do the rotation
    		    
    		    int itemCount = 0;
    		    int xCount = 1;
    		    int myWidth = BCW;
    		    int myHeight = BCH;
    		    
    		    // Source pixel (x, y) goes to index x×60 + (59 − y), a clockwise quarter turn into
    		    // a 60-wide, 500-high image. For example, the top-left pixel (0,0) lands at index
    		    // 59, the top-right corner of the result.
    		    for (int y= 0; y <myHeight; y++)    
    		    { 
    		        int loc = myHeight-xCount;
    		        for (int x = 0; x < myWidth; x++)    
    		        { 
    		            rotate[loc] = buffer[itemCount++];
    		            loc = loc + myHeight;
    		        } 
    		        xCount++;
    		    }
    		    rot = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(myHeight,myWidth, rotate, 0, myHeight));
    
                lobj_Visible[listFillCount++] = rot;
                lobj_Visible[listFillCount++] = bcode .getDescription();
                lobj_Visible[listFillCount++] = bcode .getPrice();
                lobj_Visible[listFillCount++] = bcode .getCode();
                
                // After seven labels listFillCount reaches 29, so the full row is added and a new
                // row with the next number begins.
                if(listFillCount == (totalItems + 1))
                {
                    this.thisTable .addDataRow(lobj_Visible, lobj_Shadow);

                    listFillCount = 1;
                    rowCount++;
                    lobj_Visible  = new Object[]   { null, null, null, null, null, null, null, null, null, null,
                                                     null, null, null, null, null, null, null, null, null, null,
                                                     null, null, null, null, null, null, null, null, null };// 29 items
                    lobj_Visible[0] = new Integer(rowCount);
                }
		    }
		    // Adds a partly filled last row, for example 10 labels give one full row and a second
		    // row with three labels and null cells after them. An empty list adds no rows.
		    if(listFillCount > 1)
		    {
	            this.thisTable .addDataRow(lobj_Visible, lobj_Shadow);
		    }
		}
		catch (TBarCodeException e)
		{
			// Errors are only printed, so the table may end up with fewer rows than labels, or
			// none.
			System.out.println("Error : " + e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	}

	/**
	 * Generates the report.
	 */
	public void generateReport()
	{
		// Fills the model before handing it over, since thisTable stays null until fillTableModel
		// has run.
		fillTableModel();
		setTableModel(thisTable);
	}
}
