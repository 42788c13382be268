/*
 * Prints document labels with a barcode, either through a Jasper report or by placing text and a
 * barcode at configured positions with PrintBarcode. The static block reads the layout once, from
 * the BARCODE configuration section, when the class loads. Only that block writes the layout
 * fields. print(bc, qty) asks the report whether Jasper is used and picks the path. On the Jasper
 * path each copy is a separate one-label report built from a single DocumentLabelBean.
 */
package ie.torletec.hire.imaging;

import ie.galrirel.JData.Configuration;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.util.PrintBarcode;
import ie.torletec.hire.imaging.bean.DocumentLabelBean;
import ie.torletec.hire.workshop.data.WsJob;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints a label with all the document details and barcode on
 *
 */
public class DocumentBarcodeLabel
{
	/**
	 * Set to true once the layout has been read from configuration.
	 */
	static private boolean printing = false;
	private static int filecount = 1;
	/**
	 * Position of the docket type's short description.
	 */
	private static int priceX = 0;
	private static int priceY = 0;
	private static int desc1X = 0;
	private static int desc1Y = 0;
	private static int desc2X = 0;
	private static int desc2Y = 0;
	/**
	 * Filled from the code1XY setting; desc4 is filled from code2XY.
	 */
	private static int desc3X = 0;
	private static int desc3Y = 0;
	private static int desc4X = 0;
	private static int desc4Y = 0;
	/**
	 * Passed to PrintBarcode.setStationaryWidth. It is 28 unless textWidth is configured.
	 */
	private static int _textWidth = 28;

	private static int barcodeX = 0;
	private static int barcodeY = 0;

	/**
	 * Font used for the three description lines. It is 3 unless desc1Font is configured.
	 */
	private static int descFont = 3;


	// The label layout is only read when the barcode printing property is set
	static
	{
		// Any non-empty printing value enables reading the layout. Otherwise every position stays
		// 0.
		String allowed = Configuration.retrieve().getValue("BARCODE", "printing");

		if (allowed.length() != 0)
		{
			Configuration c = Configuration.retrieve();
			priceX = Integer.parseInt(c.getValue("BARCODE", "priceX"));
			priceY = Integer.parseInt(c.getValue("BARCODE", "priceY"));

			// Each position is stored as "x,y" and split at the first comma. For example, "120,45"
			// gives barcodeX 120 and barcodeY 45.
			String barcodeXY = c.getValue("BARCODE", "barcodeXY");
			int comma = barcodeXY.indexOf(",");
			barcodeX = Integer.parseInt(barcodeXY.substring(0, comma));
			barcodeY = Integer.parseInt(barcodeXY.substring(comma + 1));

			String desc1XY = c.getValue("BARCODE", "desc1XY");
			comma = desc1XY.indexOf(",");
			desc1X = Integer.parseInt(desc1XY.substring(0, comma));
			desc1Y = Integer.parseInt(desc1XY.substring(comma + 1));

			String desc2XY = c.getValue("BARCODE", "desc2XY");
			comma = desc2XY.indexOf(",");
			desc2X = Integer.parseInt(desc2XY.substring(0, comma));
			desc2Y = Integer.parseInt(desc2XY.substring(comma + 1));

			String code1XY = c.getValue("BARCODE", "code1XY");
			comma = code1XY.indexOf(",");
			desc3X = Integer.parseInt(code1XY.substring(0, comma));
			desc3Y = Integer.parseInt(code1XY.substring(comma + 1));

			String code2XY = c.getValue("BARCODE", "code2XY");
			comma = code2XY.indexOf(",");
			desc4X = Integer.parseInt(code2XY.substring(0, comma));
			desc4Y = Integer.parseInt(code2XY.substring(comma + 1));

			String s = c.getValue("BARCODE", "desc1Font");
			if (s != null && s.trim().length() >0)
				descFont = Integer.parseInt(s);
			
			s = c.getValue("BARCODE", "textWidth");
			// The value is trimmed before parsing, and a missing or blank value falls back to 28.
			_textWidth = (s != null && s.trim().length() >0)? Integer.parseInt(s.trim()): 28;
						
			printing = true;
		}
	}



	/**
	 * Print
	 */
	public static void print(ImagingBarcode bc, int qty)
	{
		// The report is created only to ask whether the Jasper layout is in use.
		DocumentBarcodeLabelReport report = new DocumentBarcodeLabelReport();
		if (report.isJasperUsed()) {
			printJasperLabels(bc, qty);
		} else {
			// The non-Jasper path always uses the EAN13 symbology.
			print(bc, PrintBarcode.BarcodeSymbology.EAN13, qty);
		}
	}

	/**
	 * Print
	 */
	public static void print(ImagingBarcode bc, PrintBarcode.BarcodeSymbology bctype, int qty)
	{
		PrintBarcode pb = new PrintBarcode();
		pb.setStationaryWidth( _textWidth );
		// Line spacing is taken from the gap between the first two description rows. With desc1Y
		// 100 and desc2Y 130, the three lines are drawn at 100, 130 and 160, all at desc1X.
		int height =  desc2Y - desc1Y;
		ScannedDocketType type = bc.getDocketType();
		pb.addText(type.getShortDescription(), new Point(priceX, priceY), 3 );

		boolean isPOH = type.isPOHDocket();
		// POH dockets are labelled with customer, depot and docket number; every other type gets
		// supplier and reference labels.
		String label1 = (isPOH? "Customer : " : "Supplier : ");
		String label2 = (isPOH? "Depot : " : "Ref : ");
		String label3 = (isPOH? "Docket #" : "Supp Ref : ");

		pb.addText(label1 + bc.getDescription(), new Point(desc1X, desc1Y), descFont );
		pb.addText(label2 + bc.getDescription1(), new Point(desc1X, desc1Y + height), descFont);
		pb.addText(label3 + bc.getDescription2(), new Point(desc1X, desc1Y + (height * 2)), descFont);

		pb.addBarcode(bc.getReference(), bctype, new Point(barcodeX, barcodeY));

		// Either runs one print job per copy, or a single job asking for qty copies.
		if (SystemConfiguration.useIndividualJobPerBarcodeLabel())
		{
			for (int i = 0; i < qty; i++)
			{
				pb.print();
			}
		}
		else
		{
			pb.print(qty);	// qty = no of copies
		}
	}


	/**
	 * Jasper based barcode label printing.
	 *
	 * @param bc - the imaging barcode to print labels for
	 */
	public static void printJasperLabels(ImagingBarcode bc, int qty) {
		// The bean list is built once and reused for each of the qty labels.
		List<DocumentLabelBean> beans = createDocumentLabelBeans(bc);
		for (int i = 0; i < qty; i++) {
			printJasperLabel(bc, beans);
		}
	}

	/**
	 * Prints one barcode label for the given imaging barcode.
	 *
	 * @param bc - the imaging barcode to print a label for
	 * @param beans - the beans to use as datasource in this report
	 */
	private static void printJasperLabel(ImagingBarcode bc, List<DocumentLabelBean> beans) {
		DocumentBarcodeLabelReport report = new DocumentBarcodeLabelReport();
		report.setBeanList(beans);
		report.printPDF(false, 1);
	}

	/**
	 * Create the document label bean.
	 * @param bc - the ImagingBarcode to print.
	 * @return List - of 1 DocumentLabelBean.
	 */
	private static List<DocumentLabelBean> createDocumentLabelBeans(ImagingBarcode bc) {

		DocumentLabelBean bean = new DocumentLabelBean(bc.getDocketType().isPOHDocket());
		bean.setDocumentType(bc.getDocketType().getShortDescription());
		// The barcode field keeps the first 12 characters of the reference. A reference shorter
		// than 12 characters makes substring throw.
		bean.setBarcode(bc.getReference().substring(0, 12));
		bean.setDesc1(bc.getDescription());
		bean.setDesc2(bc.getDescription1());
		bean.setDesc3(bc.getDescription2());
		bean.setCreationDate(bc.getDate());
		if (bc.getDocketType()==ScannedDocketType.SERVICE_JOB) {
			// For service job dockets, description2 holds the job number. It must parse as an
			// integer, and the job must exist, for the customer details to be added.
			Integer jobNumber = new Integer(bc.getDescription2());
			WsJob wsJob = WsJob.findByJobNumber(jobNumber);
			bean.setCustomerName(wsJob.getCust()+" "+wsJob.getCustNam());
			bean.setNote(wsJob.getNoteText());
			if (wsJob.getCustomer()!=null){
				// The phone number is set only when the job has a linked customer record.
				bean.setCustomerPhone(wsJob.getCustomer().getPhoneNo());
			}
		}
		List<DocumentLabelBean> beans = new ArrayList<DocumentLabelBean>();
		beans.add(bean);
		return beans;
	}



}
