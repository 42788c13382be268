package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SupplierReferencesStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SupplierReferencesStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BuyersCodeForSupplier" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TaxNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="GLN" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DUNS" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="RegistrationNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="RegisteredIn" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierReferencesStructure", propOrder = {
    "buyersCodeForSupplier",
    "taxNumber",
    "gln",
    "duns",
    "registrationNumber",
    "registeredIn"
})
public class SupplierReferencesStructure {

    // All six elements are optional, and any field left null is not written. The fields are bound
    // directly, so the accessors are bypassed when a document is read.
    @XmlElement(name = "BuyersCodeForSupplier")
    protected String buyersCodeForSupplier;
    @XmlElement(name = "TaxNumber")
    protected String taxNumber;
    // GLN is kept as a String, so leading zeros and the exact digits as written survive a round
    // trip.
    @XmlElement(name = "GLN")
    protected String gln;
    // DUNS is bound as an xs:integer, so its formatting is lost. A value read as "012345678" is
    // stored as 12345678 and written back without the leading zero. Characters other than digits
    // cannot be held in a BigInteger.
    @XmlElement(name = "DUNS")
    protected BigInteger duns;
    @XmlElement(name = "RegistrationNumber")
    protected String registrationNumber;
    @XmlElement(name = "RegisteredIn")
    protected String registeredIn;

    /**
     * Gets the value of the buyersCodeForSupplier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBuyersCodeForSupplier() {
        return buyersCodeForSupplier;
    }

    /**
     * Sets the value of the buyersCodeForSupplier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBuyersCodeForSupplier(String value) {
        this.buyersCodeForSupplier = value;
    }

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
        // The accessor names use the upper-case element spelling, while the field is lower case.
        // propOrder refers to the field name, so a renamed field must be renamed there too.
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
        // Returns null when DUNS was absent from the input or was never set.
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

}
