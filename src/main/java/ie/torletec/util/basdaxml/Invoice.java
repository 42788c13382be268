package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of a single invoice. With field access, JAXB reads and writes the fields directly
 * and bypasses the getters and setters, so logic added to an accessor never runs while marshalling
 * or unmarshalling. Every mapped field must be listed in propOrder, and child elements are written
 * in exactly that order. Renaming a field without updating the list makes creation of the JAXB
 * context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "invoiceHead",
    "invoiceReferences",
    "extensions",
    "any",
    "invoiceDate",
    "originalOrderDate",
    "orderFunction",
    "orderGloballyUniqueID",
    "typeOfSupply",
    "taxPointDate",
    "supplier",
    "buyer",
    "delivery",
    "invoiceTo",
    "invoiceLine",
    "percentDiscount",
    "amountDiscount",
    "specialInstructions",
    "narrative",
    "settlement",
    "taxSubTotal",
    "invoiceTotal"
})
@XmlRootElement(name = "Invoice")
public class Invoice {

    // required = true only marks the element as mandatory in a generated schema. The field may
    // still be null, and then the element is left out of the output unless a schema is set on the
    // marshaller.
    @XmlElement(name = "InvoiceHead", required = true)
    protected InvoiceHeadStructure invoiceHead;
    @XmlElement(name = "InvoiceReferences", required = true)
    protected InvoiceReferencesStructure invoiceReferences;
    @XmlElement(name = "Extensions")
    protected ExtensionsStructure extensions;
    // Collects any elements that sit between Extensions and InvoiceDate. Because lax is set, an
    // element whose name matches a class known to the JAXB context is unmarshalled into that
    // class, and any other element is kept as a DOM Element. Code reading this list must handle
    // both kinds.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Dates are carried as plain strings, so nothing here parses or checks the format; the text is
    // written exactly as it was set.
    @XmlElement(name = "InvoiceDate", required = true)
    protected String invoiceDate;
    @XmlElement(name = "OriginalOrderDate")
    protected String originalOrderDate;
    @XmlElement(name = "OrderFunction")
    protected FunctionStructure orderFunction;
    @XmlElement(name = "OrderGloballyUniqueID")
    protected GUIDStructure orderGloballyUniqueID;
    @XmlElement(name = "TypeOfSupply")
    protected String typeOfSupply;
    @XmlElement(name = "TaxPointDate")
    protected String taxPointDate;
    @XmlElement(name = "Supplier", required = true)
    protected SupplierStructure supplier;
    @XmlElement(name = "Buyer")
    protected BuyerStructure buyer;
    // A repeating element held as a list. A null list and an empty list both produce no Delivery
    // elements.
    @XmlElement(name = "Delivery")
    protected List<DeliveryStructure> delivery;
    @XmlElement(name = "InvoiceTo", required = true)
    protected InvoiceToStructure invoiceTo;
    // Required, but held as a list, so the document should contain at least one InvoiceLine.
    // Nothing in this class stops the list from being empty when it is marshalled.
    @XmlElement(name = "InvoiceLine", required = true)
    protected List<InvoiceLineStructure> invoiceLine;
    @XmlElement(name = "PercentDiscount")
    protected List<PercentDiscountStructure> percentDiscount;
    @XmlElement(name = "AmountDiscount")
    protected List<AmountDiscountStructure> amountDiscount;
    @XmlElement(name = "SpecialInstructions")
    protected List<String> specialInstructions;
    @XmlElement(name = "Narrative")
    protected List<String> narrative;
    @XmlElement(name = "Settlement")
    protected SettlementStructure settlement;
    // As with InvoiceLine, at least one TaxSubTotal belongs in the document, but an empty list
    // marshals with none and no error.
    @XmlElement(name = "TaxSubTotal", required = true)
    protected List<TaxSubTotalStructure> taxSubTotal;
    @XmlElement(name = "InvoiceTotal", required = true)
    protected InvoiceTotalStructure invoiceTotal;

    /**
     * Gets the value of the invoiceHead property.
     *
     * @return possible object is {@link InvoiceHeadStructure }
     *
     */
    public InvoiceHeadStructure getInvoiceHead() {
        return invoiceHead;
    }

    /**
     * Sets the value of the invoiceHead property.
     *
     * @param value allowed object is {@link InvoiceHeadStructure }
     *
     */
    public void setInvoiceHead(InvoiceHeadStructure value) {
        this.invoiceHead = value;
    }

    /**
     * Gets the value of the invoiceReferences property.
     *
     * @return possible object is {@link InvoiceReferencesStructure }
     *
     */
    public InvoiceReferencesStructure getInvoiceReferences() {
        return invoiceReferences;
    }

    /**
     * Sets the value of the invoiceReferences property.
     *
     * @param value allowed object is {@link InvoiceReferencesStructure }
     *
     */
    public void setInvoiceReferences(InvoiceReferencesStructure value) {
        this.invoiceReferences = value;
    }

    /**
     * Gets the value of the extensions property.
     *
     * @return possible object is {@link ExtensionsStructure }
     *
     */
    public ExtensionsStructure getExtensions() {
        return extensions;
    }

    /**
     * Sets the value of the extensions property.
     *
     * @param value allowed object is {@link ExtensionsStructure }
     *
     */
    public void setExtensions(ExtensionsStructure value) {
        this.extensions = value;
    }

    /**
     * Gets the value of the any property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the any property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getAny().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Object }
     * {@link org.w3c.dom.Element }
     *
     *
     */
    public List<Object> getAny() {
        // The list is created on first access so callers can add to it without a null check.
        // Calling the getter on an object that had no such elements replaces null with an empty
        // list, and both marshal the same way.
        if (any == null) {
            any = new ArrayList<>();
        }
        return this.any;
    }

    /**
     * Gets the value of the invoiceDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * Sets the value of the invoiceDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setInvoiceDate(String value) {
        this.invoiceDate = value;
    }

    /**
     * Gets the value of the originalOrderDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOriginalOrderDate() {
        return originalOrderDate;
    }

    /**
     * Sets the value of the originalOrderDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOriginalOrderDate(String value) {
        this.originalOrderDate = value;
    }

    /**
     * Gets the value of the orderFunction property.
     *
     * @return possible object is {@link FunctionStructure }
     *
     */
    public FunctionStructure getOrderFunction() {
        return orderFunction;
    }

    /**
     * Sets the value of the orderFunction property.
     *
     * @param value allowed object is {@link FunctionStructure }
     *
     */
    public void setOrderFunction(FunctionStructure value) {
        this.orderFunction = value;
    }

    /**
     * Gets the value of the orderGloballyUniqueID property.
     *
     * @return possible object is {@link GUIDStructure }
     *
     */
    public GUIDStructure getOrderGloballyUniqueID() {
        return orderGloballyUniqueID;
    }

    /**
     * Sets the value of the orderGloballyUniqueID property.
     *
     * @param value allowed object is {@link GUIDStructure }
     *
     */
    public void setOrderGloballyUniqueID(GUIDStructure value) {
        this.orderGloballyUniqueID = value;
    }

    /**
     * Gets the value of the typeOfSupply property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTypeOfSupply() {
        return typeOfSupply;
    }

    /**
     * Sets the value of the typeOfSupply property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTypeOfSupply(String value) {
        this.typeOfSupply = value;
    }

    /**
     * Gets the value of the taxPointDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTaxPointDate() {
        return taxPointDate;
    }

    /**
     * Sets the value of the taxPointDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTaxPointDate(String value) {
        this.taxPointDate = value;
    }

    /**
     * Gets the value of the supplier property.
     *
     * @return possible object is {@link SupplierStructure }
     *
     */
    public SupplierStructure getSupplier() {
        return supplier;
    }

    /**
     * Sets the value of the supplier property.
     *
     * @param value allowed object is {@link SupplierStructure }
     *
     */
    public void setSupplier(SupplierStructure value) {
        this.supplier = value;
    }

    /**
     * Gets the value of the buyer property.
     *
     * @return possible object is {@link BuyerStructure }
     *
     */
    public BuyerStructure getBuyer() {
        return buyer;
    }

    /**
     * Sets the value of the buyer property.
     *
     * @param value allowed object is {@link BuyerStructure }
     *
     */
    public void setBuyer(BuyerStructure value) {
        this.buyer = value;
    }

    /**
     * Gets the value of the delivery property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the delivery property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getDelivery().add(newItem);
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
        // The returned list is the field itself, so clearing or reordering it changes the Delivery
        // elements that are written out.
        if (delivery == null) {
            delivery = new ArrayList<>();
        }
        return this.delivery;
    }

    /**
     * Gets the value of the invoiceTo property.
     *
     * @return possible object is {@link InvoiceToStructure }
     *
     */
    public InvoiceToStructure getInvoiceTo() {
        return invoiceTo;
    }

    /**
     * Sets the value of the invoiceTo property.
     *
     * @param value allowed object is {@link InvoiceToStructure }
     *
     */
    public void setInvoiceTo(InvoiceToStructure value) {
        this.invoiceTo = value;
    }

    /**
     * Gets the value of the invoiceLine property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the invoiceLine property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getInvoiceLine().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InvoiceLineStructure }
     *
     *
     */
    public List<InvoiceLineStructure> getInvoiceLine() {
        // Lines are written in list order, so the order of additions becomes the order in the
        // document.
        if (invoiceLine == null) {
            invoiceLine = new ArrayList<>();
        }
        return this.invoiceLine;
    }

    /**
     * Gets the value of the percentDiscount property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the percentDiscount property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getPercentDiscount().add(newItem);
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
        // PercentDiscount and AmountDiscount are separate lists, and each is written as a group at
        // its place in propOrder. All percent discounts therefore come before all amount
        // discounts, whatever order they were added in.
        if (percentDiscount == null) {
            percentDiscount = new ArrayList<>();
        }
        return this.percentDiscount;
    }

    /**
     * Gets the value of the amountDiscount property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the amountDiscount property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getAmountDiscount().add(newItem);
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
        if (amountDiscount == null) {
            amountDiscount = new ArrayList<>();
        }
        return this.amountDiscount;
    }

    /**
     * Gets the value of the specialInstructions property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the specialInstructions property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getSpecialInstructions().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getSpecialInstructions() {
        // Each string in the list becomes its own SpecialInstructions element, in list order.
        if (specialInstructions == null) {
            specialInstructions = new ArrayList<>();
        }
        return this.specialInstructions;
    }

    /**
     * Gets the value of the narrative property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the narrative property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getNarrative().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getNarrative() {
        // Same pattern for Narrative: one element per string, with the list created on first
        // access.
        if (narrative == null) {
            narrative = new ArrayList<>();
        }
        return this.narrative;
    }

    /**
     * Gets the value of the settlement property.
     *
     * @return possible object is {@link SettlementStructure }
     *
     */
    public SettlementStructure getSettlement() {
        return settlement;
    }

    /**
     * Sets the value of the settlement property.
     *
     * @param value allowed object is {@link SettlementStructure }
     *
     */
    public void setSettlement(SettlementStructure value) {
        this.settlement = value;
    }

    /**
     * Gets the value of the taxSubTotal property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the taxSubTotal property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getTaxSubTotal().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TaxSubTotalStructure }
     *
     *
     */
    public List<TaxSubTotalStructure> getTaxSubTotal() {
        // All TaxSubTotal elements are written after Settlement and before InvoiceTotal, whatever
        // order the calls are made in.
        if (taxSubTotal == null) {
            taxSubTotal = new ArrayList<>();
        }
        return this.taxSubTotal;
    }

    /**
     * Gets the value of the invoiceTotal property.
     *
     * @return possible object is {@link InvoiceTotalStructure }
     *
     */
    public InvoiceTotalStructure getInvoiceTotal() {
        return invoiceTotal;
    }

    /**
     * Sets the value of the invoiceTotal property.
     *
     * @param value allowed object is {@link InvoiceTotalStructure }
     *
     */
    public void setInvoiceTotal(InvoiceTotalStructure value) {
        this.invoiceTotal = value;
    }

}
