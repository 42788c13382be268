package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PropertiesStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PropertiesStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Quantity" type="{}QuantityStructure" minOccurs="0"/>
 *         &lt;element name="Length" type="{}LengthStructure" minOccurs="0"/>
 *         &lt;element name="Width" type="{}WidthStructure" minOccurs="0"/>
 *         &lt;element name="Depth" type="{}DepthStructure" minOccurs="0"/>
 *         &lt;element name="Weight" type="{}WeightStructure" minOccurs="0"/>
 *         &lt;element name="Volume" type="{}VolumeStructure" minOccurs="0"/>
 *         &lt;element name="Height" type="{}HeightStructure" minOccurs="0"/>
 *         &lt;element name="Size" type="{}SizeStructure" minOccurs="0"/>
 *         &lt;element name="Color" type="{}ColorStructure" minOccurs="0"/>
 *         &lt;element name="Other" type="{}OtherUOMStructure" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertiesStructure", propOrder = {
    "quantity",
    "length",
    "width",
    "depth",
    "weight",
    "volume",
    "height",
    "size",
    "color",
    "other"
})
public class PropertiesStructure {

    // Each property is optional and is written in propOrder sequence, Quantity first and Other
    // last. Reordering propOrder changes the element order in output, which then no longer matches
    // the sequence in the schema above.
    @XmlElement(name = "Quantity")
    protected QuantityStructure quantity;
    // Length, Width, Depth, Weight, Volume and Height each have their own structure type. Null
    // leaves that element out.
    @XmlElement(name = "Length")
    protected LengthStructure length;
    @XmlElement(name = "Width")
    protected WidthStructure width;
    @XmlElement(name = "Depth")
    protected DepthStructure depth;
    @XmlElement(name = "Weight")
    protected WeightStructure weight;
    @XmlElement(name = "Volume")
    protected VolumeStructure volume;
    @XmlElement(name = "Height")
    protected HeightStructure height;
    // SizeStructure carries its value as text plus UOM attributes, not as child elements.
    @XmlElement(name = "Size")
    protected SizeStructure size;
    @XmlElement(name = "Color")
    protected ColorStructure color;
    // An unbounded list of further unit-of-measure values. It is null until getOther is first
    // called or JAXB adds an Other element while unmarshalling.
    @XmlElement(name = "Other")
    protected List<OtherUOMStructure> other;

    /**
     * Gets the value of the quantity property.
     * 
     * @return
     *     possible object is
     *     {@link QuantityStructure }
     *     
     */
    public QuantityStructure getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link QuantityStructure }
     *     
     */
    public void setQuantity(QuantityStructure value) {
        // Passing null removes the Quantity element on output. No copy is taken, so later changes
        // to the passed object show up here.
        this.quantity = value;
    }

    /**
     * Gets the value of the length property.
     * 
     * @return
     *     possible object is
     *     {@link LengthStructure }
     *     
     */
    public LengthStructure getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     * 
     * @param value
     *     allowed object is
     *     {@link LengthStructure }
     *     
     */
    public void setLength(LengthStructure value) {
        this.length = value;
    }

    /**
     * Gets the value of the width property.
     * 
     * @return
     *     possible object is
     *     {@link WidthStructure }
     *     
     */
    public WidthStructure getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *     allowed object is
     *     {@link WidthStructure }
     *     
     */
    public void setWidth(WidthStructure value) {
        this.width = value;
    }

    /**
     * Gets the value of the depth property.
     * 
     * @return
     *     possible object is
     *     {@link DepthStructure }
     *     
     */
    public DepthStructure getDepth() {
        return depth;
    }

    /**
     * Sets the value of the depth property.
     * 
     * @param value
     *     allowed object is
     *     {@link DepthStructure }
     *     
     */
    public void setDepth(DepthStructure value) {
        this.depth = value;
    }

    /**
     * Gets the value of the weight property.
     * 
     * @return
     *     possible object is
     *     {@link WeightStructure }
     *     
     */
    public WeightStructure getWeight() {
        return weight;
    }

    /**
     * Sets the value of the weight property.
     * 
     * @param value
     *     allowed object is
     *     {@link WeightStructure }
     *     
     */
    public void setWeight(WeightStructure value) {
        this.weight = value;
    }

    /**
     * Gets the value of the volume property.
     * 
     * @return
     *     possible object is
     *     {@link VolumeStructure }
     *     
     */
    public VolumeStructure getVolume() {
        return volume;
    }

    /**
     * Sets the value of the volume property.
     * 
     * @param value
     *     allowed object is
     *     {@link VolumeStructure }
     *     
     */
    public void setVolume(VolumeStructure value) {
        this.volume = value;
    }

    /**
     * Gets the value of the height property.
     * 
     * @return
     *     possible object is
     *     {@link HeightStructure }
     *     
     */
    public HeightStructure getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *     allowed object is
     *     {@link HeightStructure }
     *     
     */
    public void setHeight(HeightStructure value) {
        this.height = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return
     *     possible object is
     *     {@link SizeStructure }
     *     
     */
    public SizeStructure getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *     allowed object is
     *     {@link SizeStructure }
     *     
     */
    public void setSize(SizeStructure value) {
        this.size = value;
    }

    /**
     * Gets the value of the color property.
     * 
     * @return
     *     possible object is
     *     {@link ColorStructure }
     *     
     */
    public ColorStructure getColor() {
        return color;
    }

    /**
     * Sets the value of the color property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorStructure }
     *     
     */
    public void setColor(ColorStructure value) {
        this.color = value;
    }

    /**
     * Gets the value of the other property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the other property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOther().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OtherUOMStructure }
     * 
     * 
     */
    public List<OtherUOMStructure> getOther() {
        // The list is created lazily so the getter never returns null. An empty list marshals to
        // no Other elements, the same output as a null field.
        if (other == null) {
            other = new ArrayList<OtherUOMStructure>();
        }
        // Returns the live list. There is no setOther, so replace the contents with clear() and
        // addAll() on this reference.
        return this.other;
    }

}
