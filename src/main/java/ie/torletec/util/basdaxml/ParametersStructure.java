package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * All three elements are required, and all are held as plain text. The values are not parsed into
 * a locale, a character or a number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParametersStructure", propOrder = {
    "language",
    "decimalSeparator",
    "precision"
})
public class ParametersStructure {

    // The required flags are enforced only when a schema is set on the marshaller; otherwise a
    // null field is simply omitted.
    @XmlElement(name = "Language", required = true)
    protected String language;
    @XmlElement(name = "DecimalSeparator", required = true)
    protected String decimalSeparator;
    // Precision is kept as text. Any numeric use must convert it and handle text that is not a
    // number.
    @XmlElement(name = "Precision", required = true)
    protected String precision;

    /**
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the decimalSeparator property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    /**
     * Sets the value of the decimalSeparator property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDecimalSeparator(String value) {
        this.decimalSeparator = value;
    }

    /**
     * Gets the value of the precision property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrecision() {
        return precision;
    }

    /**
     * Sets the value of the precision property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrecision(String value) {
        this.precision = value;
    }

}
