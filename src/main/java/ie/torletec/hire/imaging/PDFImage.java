package ie.torletec.hire.imaging;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps up a PDF image so that it can be transferred in a response
 * 
 */
@XmlType @XmlAccessorType(XmlAccessType.FIELD)
public class PDFImage {
    /**
     * Field access binds this field directly, so its name is the XML element name and renaming it
     * changes the response format. The content travels as opaque bytes.
     */
    @XmlMimeType("application/octet-stream")
    private DataHandler PDFData;

	public DataHandler getPDFData() {
		return PDFData;
	}
	
	public void setPDFData(DataHandler data) {
		this.PDFData = data;
	}
}
