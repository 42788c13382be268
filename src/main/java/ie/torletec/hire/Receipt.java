package ie.torletec.hire;

import ie.galrirel.Messages;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.InvoiceProductDetail;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.properties.ApplicationProperties;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds a receipt as one text stream with printer control codes mixed in. The constructor writes
 * the header and item lines; print() adds the barcode, reference and cut, then sends it all in one
 * write.
 */
public class Receipt
{
	public static final Logger log = Logger.getLogger(Receipt.class);	
	
	/**
	 * print() appends its footer to this buffer, so each call makes it longer.
	 */
	private StringBuffer buffer	 = new StringBuffer();
	
	//Various formattings
	public static final String REF_FORMAT = "%1$-2Td/%1$-2Tm/%1$-2TY %1$-2TR %2$21.21s";
	/**
	 * Quantity is cut to 4 characters, description to 26, and price is right-aligned in 10. With
	 * the two spaces that makes 42 columns, the same width as FOOT_FORMAT (10 + 1 + 31).
	 */
	public static final String FORMAT = "%1$4.4s %2$-26.26s %3$10s";
	public static final String SEPARATOR = "------------------------------------------\n";
	public static final String FOOT_FORMAT = "%1$-10s %2$31s";
	
	/**
	 * ESC and GS are the control bytes that start each printer command below.
	 */
	public static final char ESC = 27;
	public static final char GROUP_SEPARATOR = 29;
	public static final char DASH = new String("-").toCharArray()[0];
	public static final char LOWER_M = new String("m").toCharArray()[0];
	public static final char P = new String("p").toCharArray()[0];
	public static final char E = new String("E").toCharArray()[0];
	public static final char AT_SYMBOL = new String("@").toCharArray()[0];
	
	/**
	 * ESC a n sets justification; n is a raw byte from 0 to 3, not a digit character.
	 */
	public static final char[] LEFT_JUSTIFY = new char[] { ESC, String.valueOf("a").charAt(0), 0x0};
	public static final char[] CENTER		= new char[] { ESC, String.valueOf("a").charAt(0), 0x1};
	public static final char[] RIGHT_JUSTIFY = new char[] { ESC, String.valueOf("a").charAt(0), 0x2};
	public static final char[] FULL_JUSTIFY = new char[] { ESC, String.valueOf("a").charAt(0), 0x3};
	
	public static final char[] CUT_PAPER 	= new char[] { ESC, LOWER_M};
	
	public static final char[] BOLD_OFF 	= new char[] { ESC, String.valueOf("E").charAt(0), 0x0};
	public static final char[] BOLD_ON 		= new char[] { ESC, String.valueOf("E").charAt(0), 0x1};
	
	private BusinessDocument invoice;
	
	/**
	 * A receipt for the customer's payment: the same receipt, headed with the customer's name.
	 */
	public Receipt(BusinessDocument invoice, BigDecimal cash, BigDecimal change, ie.galrirel.accounts.sales.Customer customer)
	{
		this(invoice, cash, change);
		if (customer != null)
			buffer.insert(buffer.indexOf(" Qty Description"), "Customer: " + customer.getNam() + "\n\n");
	}

	public Receipt(BusinessDocument invoice, BigDecimal cash, BigDecimal change)
	{
		this.invoice = invoice;
		
		// set the buffer to the default character style
		buffer.append(ESC);
		buffer.append(AT_SYMBOL);
		
		// PRINT HEADER
		Depot depot = SystemInfo.getDepot();

		// set justification, 0 = left, 1 = center, 2 = right, 3 = full
		int jus = SystemConfiguration.getReceiptHeaderJustification();
		
		// Values outside 0 to 3 fall back to left, because the value is sent as a raw control
		// byte.
		if (jus < 0 || jus > 3)
			jus = 0;
		
		buffer.append(ESC);
		buffer.append("a");
		// The cast sends the byte value itself; appending the int directly would send the digit
		// character instead.
		buffer.append((char)jus);

		buffer.append(BOLD_ON);
		buffer.append(Company.loadCompany().getNam() + "\n");
		buffer.append(BOLD_OFF);
		
		buffer.append(depot.getAdd1() + "\n");
		buffer.append(depot.getAdd2() + "\n");
		buffer.append(depot.getAdd3() + "\n");
		buffer.append(depot.getAdd4() + "\n");
		
		buffer.append("VAT: " + Company.loadCompany().getVat() + "\n");
	
		buffer.append("\n");
		buffer.append("Phone: " + depot.getPhone() + "   ");
		buffer.append("Fax: " + depot.getFax() + "\n\n");
		
		// Item columns only line up when left-justified, whatever justification the header used.
		buffer.append(LEFT_JUSTIFY);

		// List of items
		buffer.append(" Qty Description                     Price\n");
		buffer.append(SEPARATOR);
		
		

		BigDecimal total = BigDecimal.valueOf(0d);
		BigDecimal sell = BigDecimal.valueOf(0d);
			
		List<InvoiceProductDetail> items = invoice.getSaleLines();
		
		for (InvoiceProductDetail detail : items) 
		{
			// Deleted lines are neither printed nor added to the total.
			if (detail.isDeleted()) 
			{
				continue;
			}
			
			String code = detail.getCode();
			ProductType pt = ProductType.findbyPlu(code);
			
			String desc = pt.getDescription();
			BigDecimal q = detail.getQty();
			// Quantity is rounded half up to a whole number, so 2.5 prints as "3". Anything over 4
			// digits is cut by FORMAT, so 12345 prints as "1234".
			String qty = q.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
			

			// The total is the sum of these displayed VAT-inclusive line prices, not recalculated
			// from quantity and rate.
			sell = detail.getPriceItem().getTotalSellPriceIncVatDisplay();
			
			total = total.add(sell);			
			
			// The price prints at its own scale; only the footer amounts are set to 2 decimals.
			String line = String.format(FORMAT, qty, desc, sell);
			buffer.append(line);
			buffer.append("\n");
		}
		
		// Total
		buffer.append(SEPARATOR);
		if (total == null)
			total = BigDecimal.ZERO;
		String line = String.format(FOOT_FORMAT, "Total: ", total.setScale(2, BigDecimal.ROUND_HALF_UP));
		buffer.append(line + "\n");
		
		// Cash
		if (cash == null)
			cash = BigDecimal.ZERO;
		line = String.format(FOOT_FORMAT, "Cash: ", cash.setScale(2, BigDecimal.ROUND_HALF_UP));
		buffer.append(line + "\n\n");

		// Change
		if (change == null)
			change = BigDecimal.ZERO;
		line = String.format(FOOT_FORMAT, "Change: ", change.setScale(2, BigDecimal.ROUND_HALF_UP));
		buffer.append(line + "\n\n");	
		
		buffer.append("Salesperson: " + SystemInfo.getOperator().getUsername() + "\n\n");
		
		// The message is printed only when non-null. An empty message still sends the
		// justification code and a newline.
		String message = SystemConfiguration.getReceiptMessage();
		if (message != null) {
			// Same justification as the header
		buffer.append(ESC);
		buffer.append("a");
		buffer.append((char)jus);
			buffer.append(message);
			buffer.append("\n");
		}
	}
	
	public void print()
	{
		String ref = String.format(REF_FORMAT, SystemInfo.getOperatingDate(), "Ref: " + invoice.getNumber());
	
		StringBuffer buffer = new StringBuffer();
		buffer.append(LEFT_JUSTIFY);
		
		// Barcode setup: GS h, GS H and GS f must come before GS k, which prints the invoice's
		// getNsuk value.
		buffer.append(GROUP_SEPARATOR);
		buffer.append("h");
	    buffer.append('P');

	    buffer.append(GROUP_SEPARATOR);
	    buffer.append("H");
	    buffer.append((char) 0x2);
	    
	    buffer.append(GROUP_SEPARATOR);
	    buffer.append("f");
	    buffer.append((char) 0x0);

	    buffer.append(GROUP_SEPARATOR);
	    buffer.append("k");
	    buffer.append((char) 0x2);
	    buffer.append(invoice.getNsuk());
	    // The NUL byte ends the barcode data in this form of GS k.
	    buffer.append((char) 0x0);
	    buffer.append("\n");
	    
		buffer.append(ref);
		buffer.append("\n\n\n\n");
		buffer.append(CUT_PAPER);
        
		// Now write the contents of buffer to the device
	    this.print(this.buffer.append(buffer));
	}

    /**
     * Uses the printer configured under ApplicationProperties.RECEIPT.
     */
    public static void print(StringBuffer buffer){
    	Prynter printer = ApplicationProperties.RECEIPT.getValue();
    	print(printer, buffer);
	}
    
    /**
     * With a null printer the user is told and nothing is written. With a null or empty device it
     * is only logged. I/O failures are shown to the user and not rethrown.
     */
    public static void print(Prynter printer, StringBuffer buffer){
    	if (printer == null) {
    		log.error("No printer specified - not printing!");
			Messages.info("Your receipt printer / till drawer needs to be configured!");
    		return;
    	}
		String device = null;
    	if (printer != null){
    		device = printer.getDevice();
    		log.debug("Printing to " + device);
    	}
		
		if (device != null 	&& !device.isEmpty()) {
			
			FileOutputStream receipt;
			try {
				// The device name is opened as a file path and written to directly.
				receipt = new FileOutputStream(device);
				receipt.getFD();
				
				if (receipt.getFD().valid() == false){
					log.debug("Output stream to COM1 is not valid");
				}else{

					log.debug("Printing to " + device);
					PrintWriter out = new PrintWriter(receipt);				
					
					// Carriage returns are removed; println still ends the output with the
					// platform line separator.
					String card = buffer.toString().replaceAll("\\r", ""); // strip carriage returns before printing
					out.println(card);
					out.flush();
					out.close(); 
					receipt.close();
				}
			} catch (FileNotFoundException e) {
				log.error(e);
				Messages.error("An error occurred trying to print to " + printer.getDevice());
			} catch (IOException e) {
				log.error(e);
				Messages.error("An error occurred trying to print to " + printer.getDevice());
			}
		}else{
			log.debug("No device printer...");
		}
    }
	
	

	/** Width in points of a receipt page: the 42 receipt columns in a 7 point monospaced font. */
	private static final int PAGE_WIDTH = 226;
	private static final int LINE_HEIGHT = 10;

	/**
	 * The receipt as a one-page Jasper print, for printers that are sent reports rather than raw
	 * receipt codes: the text of the receipt, one element per line, without the printer control
	 * codes.
	 */
	public net.sf.jasperreports.engine.JasperPrint getJasperPrint()
	{
		String text = buffer.toString().replaceAll("\u001B(?:[aE][\u0000-\u0003]|[@m])", "");
		String[] lines = text.split("\n", -1);
		net.sf.jasperreports.engine.JasperPrint print = new net.sf.jasperreports.engine.JasperPrint();
		print.setName("Receipt");
		print.setPageWidth(PAGE_WIDTH);
		print.setPageHeight((lines.length + 2) * LINE_HEIGHT);
		net.sf.jasperreports.engine.base.JRBasePrintPage page = new net.sf.jasperreports.engine.base.JRBasePrintPage();
		for (int i = 0; i < lines.length; i++)
		{
			net.sf.jasperreports.engine.base.JRBasePrintText element = new net.sf.jasperreports.engine.base.JRBasePrintText(print.getDefaultStyleProvider());
			element.setX(0);
			element.setY((i + 1) * LINE_HEIGHT);
			element.setWidth(PAGE_WIDTH);
			element.setHeight(LINE_HEIGHT);
			element.setFontName("Monospaced");
			element.setFontSize(7);
			element.setTextHeight(LINE_HEIGHT);
			element.setText(lines[i]);
			page.addElement(element);
		}
		print.addPage(page);
		return print;
	}
}
