package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TestStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TestStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="ExpectedReply" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Mode" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestStructure")
public class TestStructure {

    /**
     * Both values are attributes and the element has no content, so this type has no propOrder.
     * ExpectedReply is optional and is left out when null.
     */
    @XmlAttribute(name = "ExpectedReply")
    protected String expectedReply;
    /**
     * Mode is required by the schema, but a null mode is not rejected here.
     */
    @XmlAttribute(name = "Mode", required = true)
    protected String mode;

    /**
     * Gets the value of the expectedReply property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpectedReply() {
        return expectedReply;
    }

    /**
     * Sets the value of the expectedReply property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpectedReply(String value) {
        this.expectedReply = value;
    }

    /**
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMode() {
        // Returns null when unset. A document read without the Mode attribute also leaves this
        // null.
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMode(String value) {
        this.mode = value;
    }

}
