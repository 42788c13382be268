package ie.torletec.util.basdaxml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TestFlagStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TestFlagStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:schemas-basda-org:2000:salesInvoice:xdr:3.01}Test" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="TestReference" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestFlagStructure", propOrder = {
    "content"
})
public class TestFlagStructure {

    // This is mixed content. The list holds String pieces for character data and JAXBElement
    // entries for Test elements, in document order. Test comes from the salesInvoice namespace,
    // not the package default.
    @XmlElementRef(name = "Test", namespace = "urn:schemas-basda-org:2000:salesInvoice:xdr:3.01", type = JAXBElement.class, required = false)
    @XmlMixed
    protected List<Serializable> content;
    // TestReference is optional and is omitted when null.
    @XmlAttribute(name = "TestReference")
    protected String testReference;

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link Object }{@code >}
     * {@link String }
     * 
     * 
     */
    public List<Serializable> getContent() {
        // The list is created on first access so that callers can add to it. An empty list writes
        // neither text nor a Test element.
        if (content == null) {
            content = new ArrayList<Serializable>();
        }
        return this.content;
    }

    /**
     * Gets the value of the testReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTestReference() {
        return testReference;
    }

    /**
     * Sets the value of the testReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTestReference(String value) {
        this.testReference = value;
    }

}
