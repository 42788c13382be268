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
 * JAXB binds this class by field, so accessor code is bypassed during marshalling. Elements follow
 * propOrder. The four attributes at the end are written on the line element itself and take no
 * place in that sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderResponseLineStructure", propOrder = {
    "lineNumber",
    "originalLineNumber",
    "status",
    "orderResponseLineReferences",
    "originator",
    "extensions",
    "any",
    "product",
    "quantity",
    "originalQuantity",
    "price",
    "originalPrice",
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
public class OrderResponseLineStructure {

    // LineNumber is the only element here marked required. JAXB rejects a null value only when a
    // schema is set on the marshaller. Without a schema, a null field just drops the element and
    // writes a line with no number.
    @XmlElement(name = "LineNumber", required = true)
    protected LineNumberStructure lineNumber;
    @XmlElement(name = "OriginalLineNumber")
    protected String originalLineNumber;
    @XmlElement(name = "Status")
    protected String status;
    @XmlElement(name = "OrderResponseLineReferences")
    protected OrderResponseLineReferencesStructure orderResponseLineReferences;
    @XmlElement(name = "Originator")
    protected BuyerStructure originator;
    @XmlElement(name = "Extensions")
    protected ExtensionsStructure extensions;
    // This field catches elements that match no mapped name at this point of the sequence. With
    // lax set, an element whose name is known to the JAXBContext becomes that class; any other
    // element stays a DOM Element. The list can therefore mix types, and callers must test each
    // entry with instanceof. Its place in propOrder, after Extensions and before Product, decides
    // where these elements are written.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Product may repeat, so it is held as a list. Each entry is written as one Product element in
    // list order. A null list and an empty list both write nothing.
    @XmlElement(name = "Product")
    protected List<ProductStructure> product;
    // Quantity and OriginalQuantity are separate single values. Setting one never changes the
    // other.
    @XmlElement(name = "Quantity")
    protected QuantityStructure quantity;
    @XmlElement(name = "OriginalQuantity")
    protected QuantityStructure originalQuantity;
    // Price and OriginalPrice are independent repeatable lists. Nothing here pairs their entries
    // or keeps them the same length.
    @XmlElement(name = "Price")
    protected List<PriceStructure> price;
    @XmlElement(name = "OriginalPrice")
    protected List<PriceStructure> originalPrice;
    @XmlElement(name = "PercentDiscount")
    protected List<PercentDiscountStructure> percentDiscount;
    @XmlElement(name = "AmountDiscount")
    protected List<AmountDiscountStructure> amountDiscount;
    @XmlElement(name = "LineTax")
    protected LineTaxStructure lineTax;
    // The three line totals are kept as text and carried exactly as written, with no numeric
    // parsing when bound. Any arithmetic on them must first convert them and must cope with text
    // that is not a number.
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
    // Action is bound through ActionAttrType instead of a plain String, unlike the Type attributes
    // below.
    @XmlAttribute(name = "Action")
    protected ActionAttrType action;
    // TypeCode, TypeDescription and TypeCodelist are three independent attributes. Nothing here
    // keeps them consistent with one another.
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
        // Passing null removes LineNumber from the output even though the element is marked
        // required.
        this.lineNumber = value;
    }

    /**
     * Gets the value of the originalLineNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOriginalLineNumber() {
        return originalLineNumber;
    }

    /**
     * Sets the value of the originalLineNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOriginalLineNumber(String value) {
        this.originalLineNumber = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the orderResponseLineReferences property.
     * 
     * @return
     *     possible object is
     *     {@link OrderResponseLineReferencesStructure }
     *     
     */
    public OrderResponseLineReferencesStructure getOrderResponseLineReferences() {
        return orderResponseLineReferences;
    }

    /**
     * Sets the value of the orderResponseLineReferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderResponseLineReferencesStructure }
     *     
     */
    public void setOrderResponseLineReferences(OrderResponseLineReferencesStructure value) {
        this.orderResponseLineReferences = value;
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
        // The list is created on the first call, so this getter never returns null, while the
        // field itself can still be null. Calling it only to read leaves an empty list behind,
        // which still marshals to nothing. With no setter, replace the contents through clear and
        // addAll on the returned list.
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
        // The list is created on the first call, so the result is never null. Adding the same
        // ProductStructure twice writes it twice, because duplicates are not filtered.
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
     * Gets the value of the originalQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link QuantityStructure }
     *     
     */
    public QuantityStructure getOriginalQuantity() {
        return originalQuantity;
    }

    /**
     * Sets the value of the originalQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link QuantityStructure }
     *     
     */
    public void setOriginalQuantity(QuantityStructure value) {
        this.originalQuantity = value;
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
        // The list is created lazily as in getAny. Order in the list is the order of the Price
        // elements in the XML.
        if (price == null) {
            price = new ArrayList<PriceStructure>();
        }
        return this.price;
    }

    /**
     * Gets the value of the originalPrice property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the originalPrice property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOriginalPrice().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PriceStructure }
     * 
     * 
     */
    public List<PriceStructure> getOriginalPrice() {
        // The list is created lazily, and it is separate from the list returned by getPrice.
        if (originalPrice == null) {
            originalPrice = new ArrayList<PriceStructure>();
        }
        return this.originalPrice;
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
        // The list is created lazily. Several PercentDiscount entries are kept side by side;
        // nothing here combines them into one rate.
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
        // The list is created lazily. The entries are kept as given and are not summed or checked
        // against PercentDiscount.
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
        // The list is created lazily. Each entry becomes one Delivery element in list order.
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
        // The list is created lazily. Each String is written as its own OrderLineInformation
        // element; empty strings are kept and written as empty elements.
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
        // The list is created lazily. Each String is written as its own ExtendedDescription
        // element.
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
        // The list is created lazily. Each String is written as its own Narrative element.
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
