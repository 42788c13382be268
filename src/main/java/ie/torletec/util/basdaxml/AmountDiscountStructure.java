package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AmountDiscountStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AmountDiscountStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}QualifyingTerms" minOccurs="0"/>
 *         &lt;element ref="{}Type" minOccurs="0"/>
 *         &lt;element ref="{}Amount"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmountDiscountStructure", propOrder = {
    "qualifyingTerms",
    "type",
    "amount"
})
public class AmountDiscountStructure {

    // JAXB reads and writes the fields directly, in propOrder order. QualifyingTerms and Type are
    // optional, and a null field is left out of the XML.
    @XmlElement(name = "QualifyingTerms")
    protected QualifyingTermsStructure qualifyingTerms;
    @XmlElement(name = "Type")
    protected TypeStructure type;
    // Amount is required by the schema, yet it is held as free text; setAmount accepts any string,
    // including null, with no numeric check.
    @XmlElement(name = "Amount", required = true)
    protected String amount;

    /**
     * Gets the value of the qualifyingTerms property.
     * 
     * @return
     *     possible object is
     *     {@link QualifyingTermsStructure }
     *     
     */
    public QualifyingTermsStructure getQualifyingTerms() {
        return qualifyingTerms;
    }

    /**
     * Sets the value of the qualifyingTerms property.
     * 
     * @param value
     *     allowed object is
     *     {@link QualifyingTermsStructure }
     *     
     */
    public void setQualifyingTerms(QualifyingTermsStructure value) {
        this.qualifyingTerms = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link TypeStructure }
     *     
     */
    public TypeStructure getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypeStructure }
     *     
     */
    public void setType(TypeStructure value) {
        this.type = value;
    }

    /**
     * Gets the value of the amount property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAmount(String value) {
        this.amount = value;
    }

}
