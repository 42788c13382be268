/*
 * Creates and loads imaging barcode records. createImagingBarcode saves a new DAO and derives its
 * 13-digit reference from the docket type and the nsuk assigned on save. buildImagingBarcode
 * copies the DAO into an ImagingBarcode and attaches a barcode-only image rendered by
 * BarcodePanel. findImagingBarcodeById loads an existing record and builds it the same way. Lookup
 * failures are rethrown as BarcodeNotFoundException, and save failures as JDataUserException.
 */
package ie.torletec.util.barcode;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.ImagingBarcodeDAO;
import ie.torletec.hire.imaging.BarcodeNotFoundException;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ScannedDocketType;

import java.util.Date;

import net.sourceforge.barbecue.linear.ean.EAN13Barcode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalImagingBarcodeGenerator
{
	private static final Log log = LogFactory.getLog(LocalImagingBarcodeGenerator.class);

	/**
	 * Constructor
	 */
	public LocalImagingBarcodeGenerator()
	{
		/* Do Nothing */
	}

	// -----------------------------------------------
	// Functional Methods
	// -----------------------------------------------

	/**
	 * Create
	 */	

	public ImagingBarcode createImagingBarcode(int docketType, String description, String desc1, String desc2)
		throws JDataUserException
	{
		ImagingBarcodeDAO imagingBarcodeDAO;
		try
		{
			imagingBarcodeDAO = createImagingBarcodeDAO(docketType, description, desc1, desc2);
			return buildImagingBarcode(imagingBarcodeDAO);
		}
		catch (JDataNotFoundException e)
		{
			// A JDataNotFoundException is logged in full, but the caller only sees the message
			// "Depot not found".
			log.error(e.getLocalizedMessage(), e);
			throw new JDataUserException("Depot not found");
		}
		catch (JDataUserException ex)
		{
			// Any other JDataUserException is wrapped with its cause, so callers get one uniform
			// message.
			throw new JDataUserException("Failed to save imagingBarcode", ex);
		}
	}

	/**
	 * Creates the ImagingBarcodeDAO
	 * and the barcode for docket.
	 * @return The saved ImagingBarcodeDAO with its barcode reference
	 */
	private ImagingBarcodeDAO createImagingBarcodeDAO(int docketType, String description, String desc1, String desc2)
		throws JDataUserException
	{
		ImagingBarcodeDAO imagingBarcodeDAO = new ImagingBarcodeDAO();

		try
		{
			imagingBarcodeDAO = new ImagingBarcodeDAO();
			imagingBarcodeDAO.setDocketTypeId(docketType);
			// The reference is left empty at first because the nsuk it is built from exists only
			// after the first save.
			imagingBarcodeDAO.setReference("");
			imagingBarcodeDAO.setDescription(description);
			imagingBarcodeDAO.setDesc1(desc1);
			imagingBarcodeDAO.setDesc2(desc2);
			imagingBarcodeDAO.setCreated(new Date());
			imagingBarcodeDAO.setVerified("N");

			imagingBarcodeDAO.save(); // Get the _nsuk number

			// Joins 2 docket-type digits and 10 nsuk digits into 12 digits. For example, docket
			// type 3 and nsuk 4567 give "030000004567". The check digit, reduced modulo 10 to a
			// single digit, is appended as the 13th character and saved by the second save.
			String ref = pad(docketType, 2) + pad(imagingBarcodeDAO.getNsuk(), 10);
			imagingBarcodeDAO.setReference(ref + EAN13Barcode.getMod10CheckDigit(ref) % 10);

			// Save with barcode data
			imagingBarcodeDAO.save();
			return imagingBarcodeDAO;
		}
		catch (JDataUserException ex)
		{
			throw new JDataUserException("Failed to save imagingBarcode", ex);
		}

	}

	private ImagingBarcode buildImagingBarcode(ImagingBarcodeDAO dao)
	{
		ImagingBarcode imagingBarcode = new ImagingBarcode();

		imagingBarcode.setDocketType(ScannedDocketType.getByType(dao.getDocketTypeId()));
		imagingBarcode.setDate(dao.getCreated());
		imagingBarcode.setDescription(dao.getDescription());
		imagingBarcode.setDescription1(dao.getDesc1());
		imagingBarcode.setDescription2(dao.getDesc2());
		imagingBarcode.setNsuk(dao.getNsuk());
		imagingBarcode.setReference(dao.getReference());
		// Mode 2 hides the details panel, so the stored image shows only the barcode.
		imagingBarcode.setBarcodeImage(BarcodePanel.createImage(dao, 2));
		return imagingBarcode;
	}

	/**
	 * Pads the number with zeros to the left
	 */
	protected String pad(long n, int len)
	{
		// Fills the array right to left with the last digit of n each step, padding with zeros.
		// For example, pad(3, 2) gives "03". A value with more than len digits loses its leading
		// digits: pad(123, 2) gives "23".
		char carr[] = new char[len];
		for (int ndx = carr.length - 1; ndx >= 0; ndx--)
		{
			carr[ndx] = Character.forDigit((int) (n % 10), 10);
			n /= 10;
		}
		return new String(carr);
	}

	/**
	 * Retrieve an existing ImagingBarcode
	 */
	public ImagingBarcode findImagingBarcodeById(int imagingBarcodeId)
		throws BarcodeNotFoundException
	{
		ImagingBarcodeDAO dao;
		try
		{
			dao = ImagingBarcodeDAO.findbyPK(imagingBarcodeId);
		}
		catch (JDataNotFoundException nf)
		{
			// The not-found error from the DAO lookup is kept as the cause of the
			// BarcodeNotFoundException.
			throw new BarcodeNotFoundException("Could not find Barcode", nf);
		}
		return buildImagingBarcode(dao);
	}
}
