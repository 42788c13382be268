package ie.torletec.hire.imaging;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Client-side view of one row of imaging_barcode (nsuk, reference, description, desc1, desc2,
 * created, docket_type_id), as the imaging service returns it and as the local generator builds
 * it, with the barcode drawn as an image.
 */
@XmlType @XmlAccessorType(XmlAccessType.FIELD)
public class ImagingBarcode implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer nsuk;
	private String reference;
	private String description;
	private String description1;
	private String description2;
	private Date date;
	private ScannedDocketType docketType;
	private byte[] barcodeImage;

	public Integer getNsuk() {
		return nsuk;
	}

	public void setNsuk(Integer nsuk) {
		this.nsuk = nsuk;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription1() {
		return description1;
	}

	public void setDescription1(String description1) {
		this.description1 = description1;
	}

	public String getDescription2() {
		return description2;
	}

	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public ScannedDocketType getDocketType() {
		return docketType;
	}

	public void setDocketType(ScannedDocketType docketType) {
		this.docketType = docketType;
	}

	/**
	 * The barcode as PNG bytes (see SerializedBarcode).
	 */
	public byte[] getBarcodeImage() {
		return barcodeImage;
	}

	public void setBarcodeImage(byte[] barcodeImage) {
		this.barcodeImage = barcodeImage;
	}

	@Override
	public String toString() {
		return reference;
	}
}
