package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Receipant References
 *             Will be Supplier if it is the standard Invoice document and Buyer if it is a 'Self Bill'
 *             Invoice
 * 
 * <p>Java class for InvoiceToReferencesStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiceToReferencesStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}TaxNumber" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}GLN" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}DUNS" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}RegistrationNumber" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}RegisteredIn" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}SuppliersCodeForInvoiceTo" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}BuyersCodeForInvoiceTo" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceToReferencesStructure", propOrder = {
    "taxNumber",
    "gln",
    "duns",
    "registrationNumber",
    "registeredIn",
    "suppliersCodeForInvoiceTo",
    "buyersCodeForInvoiceTo"
})
public class InvoiceToReferencesStructure {

    // Field access is used, so the XML names come from the fields and annotations. The upper-case
    // accessor names such as getGLN do not affect binding. Elements are written in propOrder
    // sequence.
    @XmlElement(name = "TaxNumber")
    protected String taxNumber;
    // GLN is held as text, so leading zeros and the exact digits received are kept as they are.
    @XmlElement(name = "GLN")
    protected String gln;
    // DUNS is held as a BigInteger, so leading zeros are lost: "004321" is written back as "4321".
    // Non-numeric text cannot be stored here.
    @XmlElement(name = "DUNS")
    protected BigInteger duns;
    @XmlElement(name = "RegistrationNumber")
    protected String registrationNumber;
    @XmlElement(name = "RegisteredIn")
    protected String registeredIn;
    @XmlElement(name = "SuppliersCodeForInvoiceTo")
    protected String suppliersCodeForInvoiceTo;
    @XmlElement(name = "BuyersCodeForInvoiceTo")
    protected String buyersCodeForInvoiceTo;

    /**
     * Gets the value of the taxNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxNumber() {
        return taxNumber;
    }

    /**
     * Sets the value of the taxNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxNumber(String value) {
        this.taxNumber = value;
    }

    /**
     * Gets the value of the gln property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGLN() {
        // Renaming this method changes nothing in the XML, because the element name comes from the
        // field annotation.
        return gln;
    }

    /**
     * Sets the value of the gln property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGLN(String value) {
        this.gln = value;
    }

    /**
     * Gets the value of the duns property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDUNS() {
        // Null when DUNS was absent.
        return duns;
    }

    /**
     * Sets the value of the duns property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDUNS(BigInteger value) {
        // Null removes DUNS from the output. No range or length check is made.
        this.duns = value;
    }

    /**
     * Gets the value of the registrationNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegistrationNumber() {
        return registrationNumber;
    }

    /**
     * Sets the value of the registrationNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegistrationNumber(String value) {
        this.registrationNumber = value;
    }

    /**
     * Gets the value of the registeredIn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegisteredIn() {
        return registeredIn;
    }

    /**
     * Sets the value of the registeredIn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegisteredIn(String value) {
        this.registeredIn = value;
    }

    /**
     * Gets the value of the suppliersCodeForInvoiceTo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuppliersCodeForInvoiceTo() {
        return suppliersCodeForInvoiceTo;
    }

    /**
     * Sets the value of the suppliersCodeForInvoiceTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuppliersCodeForInvoiceTo(String value) {
        this.suppliersCodeForInvoiceTo = value;
    }

    /**
     * Gets the value of the buyersCodeForInvoiceTo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBuyersCodeForInvoiceTo() {
        return buyersCodeForInvoiceTo;
    }

    /**
     * Sets the value of the buyersCodeForInvoiceTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBuyersCodeForInvoiceTo(String value) {
        this.buyersCodeForInvoiceTo = value;
    }

}
