/*
 * Renders an imaging barcode record as an image. The private constructor fills a details panel
 * from the DAO in mode 1 and hides it in any other mode. createImage then builds an EAN-13 barcode
 * from the first 12 characters of the record's reference, lays the panel out off-screen and paints
 * it into a BufferedImage. The static createImage(ImagingBarcodeDAO, int) is the entry point, and
 * it turns that image into bytes through SerializedBarcode. The _barcode field links createImage
 * and getBarcode, so getBarcode returns null until createImage has built a barcode.
 */
package ie.torletec.util.barcode;

import ie.torletec.dao.ImagingBarcodeDAO;
import ie.torletec.hire.imaging.ScannedDocketType;
import ie.torletec.hire.imaging.SerializedBarcode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeException;
import net.sourceforge.barbecue.BarcodeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BarcodePanel
	extends JPanel
{
	
	private static final Log log = LogFactory.getLog(BarcodePanel.class);
	private ImagingBarcodeDAO imgBc;
	/**
	 * The barcode is built on the first createImage call and then reused, so later calls neither
	 * rebuild it nor add it to pnlBarcode again.
	 */
	private	Barcode	_barcode;
    private JLabel lblCustLabel;
    private JLabel lblCustomer;
    private JLabel lblDesc1;
    private JLabel lblDocType;
    private JLabel lblText1;
    private JLabel lblText2;
    private JLabel lbldesc2;
    private JPanel pnlBarcode;
    private JPanel pnlDetails;
	/**
	 * Constructor
	 */
	private BarcodePanel(ImagingBarcodeDAO bc, int barcodeMode)
	{
		super();
		// Must run before the mode branch, because every label and panel field stays null until
		// initComponents creates it.
		initComponents();
		imgBc = bc;
		// Mode 1 shows the docket details above the barcode. Any other value hides pnlDetails so
		// that only the barcode is painted; buildImagingBarcode passes 2.
		if (barcodeMode == 1)
		{
			ScannedDocketType scannedDocketType = ScannedDocketType.getByType(bc.getDocketTypeId());
			this.lblDocType.setText(scannedDocketType.getShortDescription());
			// A null or whitespace-only desc2 is shown as an empty string, so the third value row
			// stays blank.
			boolean hasDesc2 = (null != bc.getDesc2() && bc.getDesc2().trim().length() > 0);
			
			// POH docket types get the captions Customer, Depot and Docket #. Every other type
			// gets Supplier, Ref and Supp. Ref.
			if (ScannedDocketType.isPOHDocket(bc.getDocketTypeId()))
			{
				this.lblCustLabel.setText("Customer");
				this.lblDesc1.setText("Depot");
				this.lbldesc2.setText("Docket #");
			}
			else
			{
				this.lblCustLabel.setText("Supplier");
				this.lblDesc1.setText("Ref");
				this.lbldesc2.setText("Supp. Ref");
			}
			
			this.lblCustomer.setText(bc.getDescription());
			this.lblText1.setText(bc.getDesc1());
			this.lblText2.setText((hasDesc2 ? bc.getDesc2() :""));
		}
		else
		{
			pnlDetails.setVisible(false);
		}
	}

	/**
	 * Builds a white panel with the details in the NORTH region and the barcode holder in the
	 * CENTER region. The label texts set here remain only when the constructor hides pnlDetails.
	 */
	private void initComponents()
	{
		pnlDetails = new JPanel();
		lblCustLabel = new JLabel();
		lblDocType = new JLabel();
		lblCustomer = new JLabel();
		lblDesc1 = new JLabel();
		lblText2 = new JLabel();
		lbldesc2 = new JLabel();
		lblText1 = new JLabel();
		pnlBarcode = new JPanel();

		setBackground(new Color(255, 255, 255));
		setLayout(new BorderLayout());

		pnlDetails.setBackground(new Color(255, 255, 255));

		lblCustLabel.setFont(new Font("Tahoma", 1, 11));
		lblCustLabel.setText("Customer");

		lblDocType.setFont(new Font("Tahoma", 1, 11));
		lblDocType.setText("foo");

		lblCustomer.setText("jLabel2");

		lblDesc1.setFont(new Font("Tahoma", 1, 11));
		lblDesc1.setText("jLabel2");

		lblText2.setText("jLabel3");

		lbldesc2.setFont(new Font("Tahoma", 1, 11));
		lbldesc2.setText("jLabel4");

		lblText1.setText("jLabel5");

		GroupLayout pnlDetailsLayout = new GroupLayout(pnlDetails);
		pnlDetails.setLayout(pnlDetailsLayout);
		// Horizontally, the bold captions share one column, and the value labels sit in a second
		// column 10 pixels to the right.
		pnlDetailsLayout.setHorizontalGroup(
			pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 402, Short.MAX_VALUE)
				.addGroup(pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnlDetailsLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(lblDocType, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
							.addComponent(lblCustLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblDesc1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lbldesc2))
						.addGap(10, 10, 10)
						.addGroup(pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(lblText2, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
							.addComponent(lblCustomer, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
							.addComponent(lblText1, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE))
						.addContainerGap()))
		);
		// Vertically, the docket type comes first, 13 pixels from the top, followed by three
		// caption/value rows aligned on their text baselines.
		pnlDetailsLayout.setVerticalGroup(
			pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 100, Short.MAX_VALUE)
				.addGroup(pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnlDetailsLayout.createSequentialGroup()
						.addGap(13, 13, 13)
						.addComponent(lblDocType, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
						.addGap(9, 9, 9)
						.addGroup(pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblCustLabel)
							.addComponent(lblCustomer))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblDesc1)
							.addComponent(lblText1))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(pnlDetailsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblText2)
							.addComponent(lbldesc2))
						.addContainerGap(13, Short.MAX_VALUE)))
		);

		add(pnlDetails, BorderLayout.NORTH);

		pnlBarcode.setBackground(new Color(255, 255, 255));
		pnlBarcode.setLayout(new BorderLayout());

		add(pnlBarcode, BorderLayout.CENTER);
	}

	public Barcode getBarcode()
	{
		return _barcode;
	}
	
	private String	pad( long n, int len )
	{
		char[]	carr = new char[len];
		for( int ndx=carr.length-1; ndx >=0; ndx-- )
		{
			carr[ndx] = Character.forDigit((int)(n%10),10);
			n /= 10;
		}
		return new String(carr);
	}
	
	/**
	* Create an Image from this BarcodePanel.
	* @return The new BufferedImage instance.
	*/
	public BufferedImage createImage()
	{
		// TYPE_INT_RGB has no alpha channel, so the white fill in createImage(int) gives the image
		// its background.
		return createImage( BufferedImage.TYPE_INT_RGB );
	}
	
	/**
	* Create the serialized barcode image for the given imaging barcode.
	* @param barcodeMode 1 shows the docket details above the barcode, any other value shows the barcode only.
	* @return The image bytes.
	*/
	public static byte[] createImage(ImagingBarcodeDAO ib, int barcodeMode)
	{
		// The panel exists only to render this one image; the caller receives the serialized bytes
		// and never sees the panel.
		BarcodePanel bc = new BarcodePanel(ib, barcodeMode);
	    BufferedImage img = bc.createImage();
        return new SerializedBarcode(img).getImageBytes();
	}
	
	/**
	* Create an Image from this BarcodePanel.
	* @param imageType One of the BufferedImage.TYPE_xxx_xxx values.
	* @return The new BufferedImage instance.
	*/
	public BufferedImage createImage( int imageType )
	{
		try
		{
			if (_barcode == null)
			{
				String barcodeTxt = imgBc.getReference();
				// The reference must be at least 12 characters long, or substring throws. Only the
				// first 12 characters are passed, so a stored 13th character does not reach the
				// factory.
				_barcode = BarcodeFactory.createEAN13(barcodeTxt.substring(0, 12));
				// Added only once, inside the null check, so repeated calls do not stack several
				// barcode components in pnlBarcode.
				pnlBarcode.add(_barcode, BorderLayout.CENTER);
			}
			
			// The preferred size already includes the details panel when it is visible, so the
			// image height grows in mode 1.
			Dimension componentSize = getPreferredSize();
			setDoubleBuffered( false );
			setSize( componentSize );
			// addNotify and validate lay out the children even though the panel is never placed in
			// a visible window; print needs that layout to draw anything.
			addNotify();
			validate();
			BufferedImage img = new BufferedImage( componentSize.width, componentSize.height, imageType );
			Graphics2D grap = img.createGraphics();
			grap.setColor( Color.WHITE );
			grap.fillRect( 0, 0, img.getWidth(), img.getHeight() );
			// print paints the panel and its children onto the image's Graphics2D, over the white
			// fill.
			print( grap );
			grap.dispose();
			return img;
		}
		catch (BarcodeException e)
		{
			// When the barcode cannot be built, the error is logged and null is returned, so the
			// static createImage passes null on to SerializedBarcode.
			log.error(e.getLocalizedMessage(), e);
			return null;
		}
	}
}
