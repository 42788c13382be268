package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for WeightStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WeightStructure">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="UOMCode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="UOMDescription" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="UOMCodelist" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WeightStructure", propOrder = {
    "value"
})
public class WeightStructure {

    // The weight is carried as element text in a String, so it is written exactly as set, with no
    // numeric check or conversion between units. The UOM attributes have no element order, so
    // propOrder names only value.
    @XmlValue
    protected String value;
    // Each of the three unit attributes is optional and is left out when null. This means a weight
    // can be marshalled with no unit.
    @XmlAttribute(name = "UOMCode")
    protected String uomCode;
    @XmlAttribute(name = "UOMDescription")
    protected String uomDescription;
    // Nothing links the codelist to the code, so a mismatched pair is written as given.
    @XmlAttribute(name = "UOMCodelist")
    protected String uomCodelist;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        // May be null, and when set it may not be numeric. Parsing is left to the caller.
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the uomCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUOMCode() {
        return uomCode;
    }

    /**
     * Sets the value of the uomCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUOMCode(String value) {
        this.uomCode = value;
    }

    /**
     * Gets the value of the uomDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUOMDescription() {
        return uomDescription;
    }

    /**
     * Sets the value of the uomDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUOMDescription(String value) {
        this.uomDescription = value;
    }

    /**
     * Gets the value of the uomCodelist property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUOMCodelist() {
        return uomCodelist;
    }

    /**
     * Sets the value of the uomCodelist property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUOMCodelist(String value) {
        this.uomCodelist = value;
    }

}
