package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Line Number
 *             Use "Preserve" attribute if you want the order of the lines to be maintained themselves supplied.
 * 
 * <p>Java class for LineNumberStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LineNumberStructure">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>int">
 *       &lt;attribute name="Preserve" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineNumberStructure", propOrder = {
    "value"
})
public class LineNumberStructure {

    // A primitive int, so an unset line number is 0 and is always written out. There is no way to
    // leave the value absent.
    @XmlValue
    protected int value;
    // Null when the Preserve attribute is absent, which is distinct from false.
    @XmlAttribute(name = "Preserve")
    protected Boolean preserve;

    /**
     * Ordered Line Number
     *             (redundant)
     * 
     */
    public int getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Gets the value of the preserve property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPreserve() {
        // Returns Boolean, so writing if (x.isPreserve()) throws NullPointerException when the
        // attribute is absent. Use Boolean.TRUE.equals instead.
        return preserve;
    }

    /**
     * Sets the value of the preserve property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPreserve(Boolean value) {
        this.preserve = value;
    }

}
