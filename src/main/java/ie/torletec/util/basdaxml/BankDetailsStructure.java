package ie.torletec.util.basdaxml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BankDetailsStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BankDetailsStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}BankCode"/>
 *         &lt;element ref="{}BankReference"/>
 *         &lt;element ref="{}BankName" minOccurs="0"/>
 *         &lt;element ref="{}AccountName" minOccurs="0"/>
 *         &lt;element ref="{}GLN" minOccurs="0"/>
 *         &lt;element ref="{}DUNS" minOccurs="0"/>
 *         &lt;element ref="{}Address" minOccurs="0"/>
 *         &lt;element ref="{}Contact" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankDetailsStructure", propOrder = {
    "bankCode",
    "bankReference",
    "bankName",
    "accountName",
    "gln",
    "duns",
    "address",
    "contact"
})
public class BankDetailsStructure {

    // BankCode and BankReference are required by the schema. Every element after them is optional
    // and is left out when null.
    @XmlElement(name = "BankCode", required = true)
    protected String bankCode;
    @XmlElement(name = "BankReference", required = true)
    protected String bankReference;
    @XmlElement(name = "BankName")
    protected String bankName;
    @XmlElement(name = "AccountName")
    protected String accountName;
    // GLN is kept as text, but DUNS is kept as a BigInteger, so a DUNS number does not keep its
    // leading zeros.
    @XmlElement(name = "GLN")
    protected String gln;
    @XmlElement(name = "DUNS")
    protected BigInteger duns;
    @XmlElement(name = "Address")
    protected AddressStructure address;
    // Contact may repeat without limit. The list stays null until getContact is first called, and
    // it has no setter.
    @XmlElement(name = "Contact")
    protected List<ContactStructure> contact;

    /**
     * Gets the value of the bankCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBankCode() {
        return bankCode;
    }

    /**
     * Sets the value of the bankCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBankCode(String value) {
        this.bankCode = value;
    }

    /**
     * Gets the value of the bankReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBankReference() {
        return bankReference;
    }

    /**
     * Sets the value of the bankReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBankReference(String value) {
        this.bankReference = value;
    }

    /**
     * Gets the value of the bankName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * Sets the value of the bankName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBankName(String value) {
        this.bankName = value;
    }

    /**
     * Gets the value of the accountName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * Sets the value of the accountName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccountName(String value) {
        this.accountName = value;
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
     * Gets the value of the address property.
     * 
     * @return
     *     possible object is
     *     {@link AddressStructure }
     *     
     */
    public AddressStructure getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressStructure }
     *     
     */
    public void setAddress(AddressStructure value) {
        this.address = value;
    }

    /**
     * Gets the value of the contact property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contact property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContact().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ContactStructure }
     * 
     * 
     */
    public List<ContactStructure> getContact() {
        // The list is created on first access, and the same list is returned every time after
        // that. Callers add contacts to it directly.
        if (contact == null) {
            contact = new ArrayList<ContactStructure>();
        }
        return this.contact;
    }

}
