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
 * Invoice line syntax
 * 
 * <p>Java class for InvoiceLineStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiceLineStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}LineNumber"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}InvoiceLineReferences" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Extensions" minOccurs="0"/>
 *         &lt;any namespace='##other'/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Product" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Quantity" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Price" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}PercentDiscount" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}AmountDiscount" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}LineTax" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}NetLineTotal" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}GrossLineTotal" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}LineTotal" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Delivery" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}InvoiceLineInformation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}ExtendedDescription" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Narrative" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}LotSerial" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Intrastat" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Action" type="{http://www.mapforce.com/baseledi}ActionAttrType" />
 *       &lt;attribute name="TypeCode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="TypeDescription" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="TypeCodelist" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceLineStructure", propOrder = {
    "lineNumber",
    "invoiceLineReferences",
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
    "invoiceLineInformation",
    "extendedDescription",
    "narrative",
    "lotSerial",
    "intrastat"
})
public class InvoiceLineStructure {

    // Field access is used, so JAXB reads and writes these fields directly and never calls the
    // getters or setters below. Logic added to an accessor is skipped during marshalling and
    // unmarshalling. Every element field must appear exactly once in propOrder, or creating the
    // JAXBContext fails. Elements are written in propOrder sequence, which follows the schema
    // sequence, so reordering it produces documents the schema rejects. LineNumber is marked
    // required, but the marshaller does not check this: a null lineNumber is simply left out.
    @XmlElement(name = "LineNumber", required = true)
    protected LineNumberStructure lineNumber;
    @XmlElement(name = "InvoiceLineReferences")
    protected InvoiceLineReferencesStructure invoiceLineReferences;
    @XmlElement(name = "Extensions")
    protected ExtensionsStructure extensions;
    // Lax wildcard. An element whose name the JAXBContext knows is unmarshalled into its bound
    // class; any other element is kept as a DOM Element. Entries can therefore be of either kind,
    // so check each entry's type before casting. Because "any" sits there in propOrder, these
    // entries are written after Extensions and before Product.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // List fields stay null until their getter is first called. JAXB writes a null list and an
    // empty list the same way, as no elements at all.
    @XmlElement(name = "Product")
    protected List<ProductStructure> product;
    // Only one Quantity is allowed per line, unlike Price and the discounts, which are lists.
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
    // These three totals are plain text. JAXB neither parses nor checks them as numbers, so
    // "12.50", "12.5" and "abc" all pass through unchanged. Any arithmetic needs an explicit
    // parse.
    @XmlElement(name = "NetLineTotal")
    protected String netLineTotal;
    @XmlElement(name = "GrossLineTotal")
    protected String grossLineTotal;
    @XmlElement(name = "LineTotal")
    protected String lineTotal;
    @XmlElement(name = "Delivery")
    protected List<DeliveryStructure> delivery;
    // Each String in these lists becomes one element of the same name, written in list order.
    @XmlElement(name = "InvoiceLineInformation")
    protected List<String> invoiceLineInformation;
    @XmlElement(name = "ExtendedDescription")
    protected List<String> extendedDescription;
    @XmlElement(name = "Narrative")
    protected List<String> narrative;
    @XmlElement(name = "LotSerial")
    protected List<LotSerialStructure> lotSerial;
    @XmlElement(name = "Intrastat")
    protected IntrastatStructure intrastat;
    // Attributes take no part in propOrder, and a null attribute field is left out of the output.
    @XmlAttribute(name = "Action")
    protected ActionAttrType action;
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
        // Can be null despite the required marking, both for a line built in code and for input
        // read without schema validation that lacks LineNumber.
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
        // Setting null removes LineNumber from the marshalled output.
        this.lineNumber = value;
    }

    /**
     * Gets the value of the invoiceLineReferences property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiceLineReferencesStructure }
     *     
     */
    public InvoiceLineReferencesStructure getInvoiceLineReferences() {
        return invoiceLineReferences;
    }

    /**
     * Sets the value of the invoiceLineReferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiceLineReferencesStructure }
     *     
     */
    public void setInvoiceLineReferences(InvoiceLineReferencesStructure value) {
        this.invoiceLineReferences = value;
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAny() {
        // The list is created on the first call, so this never returns null. Calling it on a line
        // read without such elements allocates an empty list. There is no setter, so replace the
        // contents with clear() and addAll() on the returned list. The marshaller can only write
        // entries that are DOM Elements or objects JAXB can write as elements.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the product property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the product property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getProduct().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ProductStructure }
     * 
     * 
     */
    public List<ProductStructure> getProduct() {
        // Same lazy creation as getAny. The returned list is the one stored here, so changes made
        // through it are exactly what gets marshalled.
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the price property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPrice().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link PriceStructure }
     * 
     * 
     */
    public List<PriceStructure> getPrice() {
        // Several Price entries may be present; they are written in list order.
        if (price == null) {
            price = new ArrayList<PriceStructure>();
        }
        return this.price;
    }

    /**
     * Gets the value of the percentDiscount property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the percentDiscount property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPercentDiscount().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link PercentDiscountStructure }
     * 
     * 
     */
    public List<PercentDiscountStructure> getPercentDiscount() {
        // An empty list writes no PercentDiscount elements, which the schema allows since
        // minOccurs is 0.
        if (percentDiscount == null) {
            percentDiscount = new ArrayList<PercentDiscountStructure>();
        }
        return this.percentDiscount;
    }

    /**
     * Gets the value of the amountDiscount property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the amountDiscount property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAmountDiscount().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AmountDiscountStructure }
     * 
     * 
     */
    public List<AmountDiscountStructure> getAmountDiscount() {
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
        // Returns the text as received, with no numeric normalisation: "5.0" stays "5.0".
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the delivery property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDelivery().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link DeliveryStructure }
     * 
     * 
     */
    public List<DeliveryStructure> getDelivery() {
        // Created on first call like the other list getters, so a caller that only reads still
        // leaves an empty list behind.
        if (delivery == null) {
            delivery = new ArrayList<DeliveryStructure>();
        }
        return this.delivery;
    }

    /**
     * Gets the value of the invoiceLineInformation property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the invoiceLineInformation property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getInvoiceLineInformation().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getInvoiceLineInformation() {
        if (invoiceLineInformation == null) {
            invoiceLineInformation = new ArrayList<String>();
        }
        return this.invoiceLineInformation;
    }

    /**
     * Gets the value of the extendedDescription property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the extendedDescription property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getExtendedDescription().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getExtendedDescription() {
        if (extendedDescription == null) {
            extendedDescription = new ArrayList<String>();
        }
        return this.extendedDescription;
    }

    /**
     * Gets the value of the narrative property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the narrative property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getNarrative().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getNarrative() {
        if (narrative == null) {
            narrative = new ArrayList<String>();
        }
        return this.narrative;
    }

    /**
     * Gets the value of the lotSerial property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lotSerial property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLotSerial().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link LotSerialStructure }
     * 
     * 
     */
    public List<LotSerialStructure> getLotSerial() {
        if (lotSerial == null) {
            lotSerial = new ArrayList<LotSerialStructure>();
        }
        return this.lotSerial;
    }

    /**
     * Gets the value of the intrastat property.
     * 
     * @return
     *     possible object is
     *     {@link IntrastatStructure }
     *     
     */
    public IntrastatStructure getIntrastat() {
        // Null when Intrastat was absent; only one is allowed per line.
        return intrastat;
    }

    /**
     * Sets the value of the intrastat property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntrastatStructure }
     *     
     */
    public void setIntrastat(IntrastatStructure value) {
        this.intrastat = value;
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
        // Null when the Action attribute is absent; this class applies no default.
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
