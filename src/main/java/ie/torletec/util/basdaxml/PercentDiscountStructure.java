package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Percentage is the only required element. QualifyingTerms and Type may be null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PercentDiscountStructure", propOrder = {
    "qualifyingTerms",
    "type",
    "percentage"
})
public class PercentDiscountStructure {

    @XmlElement(name = "QualifyingTerms")
    protected QualifyingTermsStructure qualifyingTerms;
    @XmlElement(name = "Type")
    protected TypeStructure type;
    // The percentage is kept as text and carried as written. Nothing here parses it, limits it to
    // a range, or relates it to AmountDiscountStructure.
    @XmlElement(name = "Percentage", required = true)
    protected String percentage;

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
     * Gets the value of the percentage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPercentage() {
        return percentage;
    }

    /**
     * Sets the value of the percentage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPercentage(String value) {
        // Passing null omits a required element from the output without error unless a schema is
        // set.
        this.percentage = value;
    }

}
