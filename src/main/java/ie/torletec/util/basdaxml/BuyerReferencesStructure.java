package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Details of the buyer and any appropriate reference numbers they have for this supplier
 *             
 * 
 * <p>Java class for BuyerReferencesStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BuyerReferencesStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SuppliersCodeForBuyer" minOccurs="0"/>
 *         &lt;element ref="{}BuyersCodeForBuyer" minOccurs="0"/>
 *         &lt;element ref="{}TaxNumber" minOccurs="0"/>
 *         &lt;element ref="{}GLN" minOccurs="0"/>
 *         &lt;element ref="{}DUNS" minOccurs="0"/>
 *         &lt;element ref="{}Organisation" minOccurs="0"/>
 *         &lt;element ref="{}RegistrationNumber" minOccurs="0"/>
 *         &lt;element ref="{}RegisteredIn" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyerReferencesStructure", propOrder = {
    "suppliersCodeForBuyer",
    "buyersCodeForBuyer",
    "taxNumber",
    "gln",
    "duns",
    "organisation",
    "registrationNumber",
    "registeredIn"
})
public class BuyerReferencesStructure {

    // All eight elements are optional, and a null field is left out of the XML. propOrder fixes
    // the order they are written in.
    @XmlElement(name = "SuppliersCodeForBuyer")
    protected String suppliersCodeForBuyer;
    @XmlElement(name = "BuyersCodeForBuyer")
    protected String buyersCodeForBuyer;
    @XmlElement(name = "TaxNumber")
    protected String taxNumber;
    // GLN is kept as text, while DUNS is a BigInteger and so loses any leading zeros.
    @XmlElement(name = "GLN")
    protected String gln;
    @XmlElement(name = "DUNS")
    protected BigInteger duns;
    @XmlElement(name = "Organisation")
    protected String organisation;
    // RegistrationNumber and RegisteredIn are free text with no format check here.
    @XmlElement(name = "RegistrationNumber")
    protected String registrationNumber;
    @XmlElement(name = "RegisteredIn")
    protected String registeredIn;

    /**
     * Gets the value of the suppliersCodeForBuyer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuppliersCodeForBuyer() {
        return suppliersCodeForBuyer;
    }

    /**
     * Sets the value of the suppliersCodeForBuyer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuppliersCodeForBuyer(String value) {
        this.suppliersCodeForBuyer = value;
    }

    /**
     * Gets the value of the buyersCodeForBuyer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBuyersCodeForBuyer() {
        return buyersCodeForBuyer;
    }

    /**
     * Sets the value of the buyersCodeForBuyer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBuyersCodeForBuyer(String value) {
        this.buyersCodeForBuyer = value;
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
     * Gets the value of the organisation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrganisation() {
        return organisation;
    }

    /**
     * Sets the value of the organisation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrganisation(String value) {
        this.organisation = value;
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
