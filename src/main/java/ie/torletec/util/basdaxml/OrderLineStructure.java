package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One order line. Field access binds the fields directly, so setters are bypassed on unmarshal.
 * The propOrder list fixes the output sequence, including where unknown extension content is
 * placed. LineNumber is the only element marked required, and that flag is enforced only when a
 * schema is set on the marshaller.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderLineStructure", propOrder = {
    "lineNumber",
    "orderLineReferences",
    "originator",
    "extensions",
    "any",
    "product",
    "quantity",
    "price",
    "percentDiscount",
    "amountDiscount",
    "lineTax",
    "netLineTotal",
    "grossLineTotal",
    "lineTotal",
    "delivery",
    "orderLineInformation",
    "extendedDescription",
    "narrative"
})
public class OrderLineStructure
{

    // A null line number is omitted on output without error. Nothing here assigns line numbers or
    // checks that they are unique across lines.
    @XmlElement(name = "LineNumber", required = true)
    protected LineNumberStructure lineNumber;
    @XmlElement(name = "OrderLineReferences")
    protected OrderLineReferencesStructure orderLineReferences;
    @XmlElement(name = "Originator")
    protected BuyerStructure originator;
    @XmlElement(name = "Extensions")
    protected ExtensionsStructure extensions;
    // Lax mode keeps elements the context does not recognise as DOM elements, and turns recognised
    // ones into bound objects. It sits between Extensions and Product in propOrder, so that is
    // where such content is read from and written back.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Product, price, discounts and delivery are lists, so a line can carry several of each.
    // Quantity and line tax are single values.
    @XmlElement(name = "Product")
    protected List<ProductStructure> product;
    // Quantity holds a single value. Setting null removes the element on output.
    @XmlElement(name = "Quantity")
    protected QuantityStructure quantity;
    @XmlElement(name = "Price")
    protected List<PriceStructure> price;
    @XmlElement(name = "PercentDiscount")
    protected List<PercentDiscountStructure> percentDiscount;
    @XmlElement(name = "AmountDiscount")
    protected List<AmountDiscountStructure> amountDiscount;
    @XmlElement(name = "LineTax")
    protected LineTaxStructure lineTax;
    // The three totals are plain strings. They are not computed from quantity, price, discounts or
    // tax, and nothing checks that they add up. For example, a quantity of 2 at a price of 5 still
    // carries whatever total was set.
    @XmlElement(name = "NetLineTotal")
    protected String netLineTotal;
    @XmlElement(name = "GrossLineTotal")
    protected String grossLineTotal;
    @XmlElement(name = "LineTotal")
    protected String lineTotal;
    @XmlElement(name = "Delivery")
    protected List<DeliveryStructure> delivery;
    @XmlElement(name = "OrderLineInformation")
    protected List<String> orderLineInformation;
    @XmlElement(name = "ExtendedDescription")
    protected List<String> extendedDescription;
    @XmlElement(name = "Narrative")
    protected List<String> narrative;
    // Action and the three Type fields are written as attributes of the line element, not as child
    // elements. A null value leaves the attribute off.
    @XmlAttribute(name = "Action")
    protected ActionAttrType action;
    // TypeCode, TypeDescription and TypeCodelist are independent strings, and nothing checks that
    // they agree with one another.
    @XmlAttribute(name = "TypeCode")
    protected String typeCode;
    @XmlAttribute(name = "TypeDescription")
    protected String typeDescription;
    @XmlAttribute(name = "TypeCodelist")
    protected String typeCodelist;

    /**
     * Gets the value of the lineNumber property.
     * 
     * @return
     *     possible object is
     *     {@link LineNumberStructure }
     *     
     */
    public LineNumberStructure getLineNumber() {
        return lineNumber;
    }

    /**
     * Sets the value of the lineNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link LineNumberStructure }
     *     
     */
    public void setLineNumber(LineNumberStructure value) {
        this.lineNumber = value;
    }

    /**
     * Gets the value of the orderLineReferences property.
     * 
     * @return
     *     possible object is
     *     {@link OrderLineReferencesStructure }
     *     
     */
    public OrderLineReferencesStructure getOrderLineReferences() {
        return orderLineReferences;
    }

    /**
     * Sets the value of the orderLineReferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderLineReferencesStructure }
     *     
     */
    public void setOrderLineReferences(OrderLineReferencesStructure value) {
        this.orderLineReferences = value;
    }

    /**
     * Gets the value of the originator property.
     * 
     * @return
     *     possible object is
     *     {@link BuyerStructure }
     *     
     */
    public BuyerStructure getOriginator() {
        return originator;
    }

    /**
     * Sets the value of the originator property.
     * 
     * @param value
     *     allowed object is
     *     {@link BuyerStructure }
     *     
     */
    public void setOriginator(BuyerStructure value) {
        this.originator = value;
    }

    /**
     * Gets the value of the extensions property.
     * 
     * @return
     *     possible object is
     *     {@link ExtensionsStructure }
     *     
     */
    public ExtensionsStructure getExtensions() {
        return extensions;
    }

    /**
     * Sets the value of the extensions property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExtensionsStructure }
     *     
     */
    public void setExtensions(ExtensionsStructure value) {
        this.extensions = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAny() {
        // Items may be DOM elements or bound objects depending on whether the element name was
        // known, so callers must check the type of each entry before casting. The list is created
        // on first read and is never null.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the product property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the product property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProduct().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProductStructure }
     * 
     * 
     */
    public List<ProductStructure> getProduct() {
        // The list is created on first read. An absent element and an empty list therefore look
        // the same, and an empty list writes nothing.
        if (product == null) {
            product = new ArrayList<ProductStructure>();
        }
        return this.product;
    }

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
        this.quantity = value;
    }

    /**
     * Gets the value of the price property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the price property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPrice().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PriceStructure }
     * 
     * 
     */
    public List<PriceStructure> getPrice() {
        // Prices are written in list order, one Price element per item. The list is created
        // lazily, so this never returns null.
        if (price == null) {
            price = new ArrayList<PriceStructure>();
        }
        return this.price;
    }

    /**
     * Gets the value of the percentDiscount property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the percentDiscount property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPercentDiscount().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PercentDiscountStructure }
     * 
     * 
     */
    public List<PercentDiscountStructure> getPercentDiscount() {
        // Percent discounts are kept as a list and are not combined or applied to any total here.
        if (percentDiscount == null) {
            percentDiscount = new ArrayList<PercentDiscountStructure>();
        }
        return this.percentDiscount;
    }

    /**
     * Gets the value of the amountDiscount property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the amountDiscount property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAmountDiscount().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AmountDiscountStructure }
     * 
     * 
     */
    public List<AmountDiscountStructure> getAmountDiscount() {
        // Amount discounts are kept as a list, separate from the percent discounts. The two are
        // never merged or checked against each other.
        if (amountDiscount == null) {
            amountDiscount = new ArrayList<AmountDiscountStructure>();
        }
        return this.amountDiscount;
    }

    /**
     * Gets the value of the lineTax property.
     * 
     * @return
     *     possible object is
     *     {@link LineTaxStructure }
     *     
     */
    public LineTaxStructure getLineTax() {
        return lineTax;
    }

    /**
     * Sets the value of the lineTax property.
     * 
     * @param value
     *     allowed object is
     *     {@link LineTaxStructure }
     *     
     */
    public void setLineTax(LineTaxStructure value) {
        this.lineTax = value;
    }

    /**
     * Gets the value of the netLineTotal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetLineTotal() {
        return netLineTotal;
    }

    /**
     * Sets the value of the netLineTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetLineTotal(String value) {
        this.netLineTotal = value;
    }

    /**
     * Gets the value of the grossLineTotal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGrossLineTotal() {
        return grossLineTotal;
    }

    /**
     * Sets the value of the grossLineTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGrossLineTotal(String value) {
        this.grossLineTotal = value;
    }

    /**
     * Gets the value of the lineTotal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLineTotal() {
        return lineTotal;
    }

    /**
     * Sets the value of the lineTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLineTotal(String value) {
        this.lineTotal = value;
    }

    /**
     * Gets the value of the delivery property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the delivery property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDelivery().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DeliveryStructure }
     * 
     * 
     */
    public List<DeliveryStructure> getDelivery() {
        // There is one Delivery element per item, in list order. The list is created on first
        // read.
        if (delivery == null) {
            delivery = new ArrayList<DeliveryStructure>();
        }
        return this.delivery;
    }

    /**
     * Gets the value of the orderLineInformation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the orderLineInformation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOrderLineInformation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getOrderLineInformation() {
        // These are free-text lines, written once per item in order. Adding to the returned list
        // is the only way to set them.
        if (orderLineInformation == null) {
            orderLineInformation = new ArrayList<String>();
        }
        return this.orderLineInformation;
    }

    /**
     * Gets the value of the extendedDescription property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the extendedDescription property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExtendedDescription().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getExtendedDescription() {
        // This follows the same lazy rule: it is never null, and an empty list writes no
        // ExtendedDescription elements.
        if (extendedDescription == null) {
            extendedDescription = new ArrayList<String>();
        }
        return this.extendedDescription;
    }

    /**
     * Gets the value of the narrative property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the narrative property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNarrative().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getNarrative() {
        // This follows the same lazy rule as the other lists: reading creates an empty list, and
        // that list then belongs to this line.
        if (narrative == null) {
            narrative = new ArrayList<String>();
        }
        return this.narrative;
    }

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link ActionAttrType }
     *     
     */
    public ActionAttrType getAction() {
        // Returns null when the Action attribute was absent. Callers switching on the result must
        // handle that case first.
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionAttrType }
     *     
     */
    public void setAction(ActionAttrType value) {
        this.action = value;
    }

    /**
     * Gets the value of the typeCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeCode() {
        // Returns null when the attribute was absent. The code is passed through as given, without
        // checking it against any list.
        return typeCode;
    }

    /**
     * Sets the value of the typeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeCode(String value) {
        this.typeCode = value;
    }

    /**
     * Gets the value of the typeDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeDescription() {
        return typeDescription;
    }

    /**
     * Sets the value of the typeDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeDescription(String value) {
        this.typeDescription = value;
    }

    /**
     * Gets the value of the typeCodelist property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeCodelist() {
        return typeCodelist;
    }

    /**
     * Sets the value of the typeCodelist property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeCodelist(String value) {
        this.typeCodelist = value;
    }

}
