package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Header of an order document. Field access binds the fields directly, and propOrder fixes the
 * output sequence from Schema through Checksum. OrderResponseHeadStructure repeats this layout,
 * but the two classes share no superclass, so a change here is not carried over to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderHeadStructure", propOrder = {
    "schema",
    "stylesheet",
    "parameters",
    "originatingSoftware",
    "testFlag",
    "orderType",
    "function",
    "orderCurrency",
    "invoiceCurrency",
    "checksum"
})
public class OrderHeadStructure
{

    // The required flag marks Schema, Parameters, OrderType, OrderCurrency and Checksum as
    // mandatory only in a generated schema. A null value in any of them is omitted on output
    // without error unless a schema is set on the marshaller.
    @XmlElement(name = "Schema", required = true)
    protected SchemaStructure schema;
    // Optional parts such as the stylesheet, originating software and test flag are null whenever
    // they were absent on input. When null, they are not written.
    @XmlElement(name = "Stylesheet")
    protected StylesheetStructure stylesheet;
    @XmlElement(name = "Parameters", required = true)
    protected ParametersStructure parameters;
    @XmlElement(name = "OriginatingSoftware")
    protected OriginatingSoftwareStructure originatingSoftware;
    @XmlElement(name = "TestFlag")
    protected TestFlagStructure testFlag;
    @XmlElement(name = "OrderType", required = true)
    protected OrderTypeStructure orderType;
    @XmlElement(name = "Function")
    protected FunctionStructure function;
    // OrderCurrency and InvoiceCurrency both use CurrencyStructure and are set independently.
    // Nothing here checks that they agree or fills one from the other.
    @XmlElement(name = "OrderCurrency", required = true)
    protected CurrencyStructure orderCurrency;
    @XmlElement(name = "InvoiceCurrency")
    protected CurrencyStructure invoiceCurrency;
    // The checksum is held as a plain string. Nothing in this class computes it or compares it
    // with the document contents, so it must be set by the caller.
    @XmlElement(name = "Checksum", required = true)
    protected String checksum;

    /**
     * Gets the value of the schema property.
     * 
     * @return
     *     possible object is
     *     {@link SchemaStructure }
     *     
     */
    public SchemaStructure getSchema() {
        // Getters return the stored reference, not a copy. Changing the returned object changes
        // this header.
        return schema;
    }

    /**
     * Sets the value of the schema property.
     * 
     * @param value
     *     allowed object is
     *     {@link SchemaStructure }
     *     
     */
    public void setSchema(SchemaStructure value) {
        this.schema = value;
    }

    /**
     * Gets the value of the stylesheet property.
     * 
     * @return
     *     possible object is
     *     {@link StylesheetStructure }
     *     
     */
    public StylesheetStructure getStylesheet() {
        return stylesheet;
    }

    /**
     * Sets the value of the stylesheet property.
     * 
     * @param value
     *     allowed object is
     *     {@link StylesheetStructure }
     *     
     */
    public void setStylesheet(StylesheetStructure value) {
        this.stylesheet = value;
    }

    /**
     * Gets the value of the parameters property.
     * 
     * @return
     *     possible object is
     *     {@link ParametersStructure }
     *     
     */
    public ParametersStructure getParameters() {
        return parameters;
    }

    /**
     * Sets the value of the parameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParametersStructure }
     *     
     */
    public void setParameters(ParametersStructure value) {
        this.parameters = value;
    }

    /**
     * Gets the value of the originatingSoftware property.
     * 
     * @return
     *     possible object is
     *     {@link OriginatingSoftwareStructure }
     *     
     */
    public OriginatingSoftwareStructure getOriginatingSoftware() {
        return originatingSoftware;
    }

    /**
     * Sets the value of the originatingSoftware property.
     * 
     * @param value
     *     allowed object is
     *     {@link OriginatingSoftwareStructure }
     *     
     */
    public void setOriginatingSoftware(OriginatingSoftwareStructure value) {
        this.originatingSoftware = value;
    }

    /**
     * Gets the value of the testFlag property.
     * 
     * @return
     *     possible object is
     *     {@link TestFlagStructure }
     *     
     */
    public TestFlagStructure getTestFlag() {
        return testFlag;
    }

    /**
     * Sets the value of the testFlag property.
     * 
     * @param value
     *     allowed object is
     *     {@link TestFlagStructure }
     *     
     */
    public void setTestFlag(TestFlagStructure value) {
        this.testFlag = value;
    }

    /**
     * Gets the value of the orderType property.
     * 
     * @return
     *     possible object is
     *     {@link OrderTypeStructure }
     *     
     */
    public OrderTypeStructure getOrderType() {
        return orderType;
    }

    /**
     * Sets the value of the orderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderTypeStructure }
     *     
     */
    public void setOrderType(OrderTypeStructure value) {
        this.orderType = value;
    }

    /**
     * Gets the value of the function property.
     * 
     * @return
     *     possible object is
     *     {@link FunctionStructure }
     *     
     */
    public FunctionStructure getFunction() {
        return function;
    }

    /**
     * Sets the value of the function property.
     * 
     * @param value
     *     allowed object is
     *     {@link FunctionStructure }
     *     
     */
    public void setFunction(FunctionStructure value) {
        this.function = value;
    }

    /**
     * Gets the value of the orderCurrency property.
     * 
     * @return
     *     possible object is
     *     {@link CurrencyStructure }
     *     
     */
    public CurrencyStructure getOrderCurrency() {
        return orderCurrency;
    }

    /**
     * Sets the value of the orderCurrency property.
     * 
     * @param value
     *     allowed object is
     *     {@link CurrencyStructure }
     *     
     */
    public void setOrderCurrency(CurrencyStructure value) {
        this.orderCurrency = value;
    }

    /**
     * Gets the value of the invoiceCurrency property.
     * 
     * @return
     *     possible object is
     *     {@link CurrencyStructure }
     *     
     */
    public CurrencyStructure getInvoiceCurrency() {
        return invoiceCurrency;
    }

    /**
     * Sets the value of the invoiceCurrency property.
     * 
     * @param value
     *     allowed object is
     *     {@link CurrencyStructure }
     *     
     */
    public void setInvoiceCurrency(CurrencyStructure value) {
        this.invoiceCurrency = value;
    }

    /**
     * Gets the value of the checksum property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * Sets the value of the checksum property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChecksum(String value) {
        this.checksum = value;
    }

}
