package ie.torletec.androidsignaturecapture.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fetchPdfFile complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fetchPdfFile", propOrder = {
    "hmheadId"
})
public class FetchPdfFile {

    // The only element of the request wrapper, as listed in propOrder above; when it is null, JAXB
    // leaves the element out of the marshalled request.
    protected String hmheadId;

    /**
     * Gets the value of the hmheadId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHmheadId() {
        return hmheadId;
    }

    /**
     * Sets the value of the hmheadId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHmheadId(String value) {
        this.hmheadId = value;
    }

}
