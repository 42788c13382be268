package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Header of an order response. It uses the same layout as OrderHeadStructure except that
 * OrderResponseType takes the sixth position, where that class has OrderType. The two share no
 * superclass, so edits to one are not reflected in the other.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderResponseHeadStructure", propOrder = {
    "schema",
    "stylesheet",
    "parameters",
    "originatingSoftware",
    "testFlag",
    "orderResponseType",
    "function",
    "orderCurrency",
    "invoiceCurrency",
    "checksum"
})
public class OrderResponseHeadStructure
{

    // The required flag marks Schema, Parameters, OrderResponseType, OrderCurrency and Checksum as
    // mandatory only in a generated schema. A null value is omitted on output without error unless
    // a schema is set on the marshaller.
    @XmlElement(name = "Schema", required = true)
    protected SchemaStructure schema;
    // Optional parts such as the stylesheet, originating software, test flag and function are null
    // whenever they were absent on input. When null, they are not written.
    @XmlElement(name = "Stylesheet")
    protected StylesheetStructure stylesheet;
    @XmlElement(name = "Parameters", required = true)
    protected ParametersStructure parameters;
    @XmlElement(name = "OriginatingSoftware")
    protected OriginatingSoftwareStructure originatingSoftware;
    @XmlElement(name = "TestFlag")
    protected TestFlagStructure testFlag;
    // OrderResponseType holds a structure of its own type, not the type used in the order header,
    // so values cannot be copied across from an order without conversion.
    @XmlElement(name = "OrderResponseType", required = true)
    protected OrderResponseTypeStructure orderResponseType;
    @XmlElement(name = "Function")
    protected FunctionStructure function;
    // The two currencies are set independently. Nothing here checks that they match or fills one
    // from the other.
    @XmlElement(name = "OrderCurrency", required = true)
    protected CurrencyStructure orderCurrency;
    @XmlElement(name = "InvoiceCurrency")
    protected CurrencyStructure invoiceCurrency;
    // The checksum is a plain string. Nothing in this class computes or verifies it, so it must be
    // set before output.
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
     * Gets the value of the orderResponseType property.
     * 
     * @return
     *     possible object is
     *     {@link OrderResponseTypeStructure }
     *     
     */
    public OrderResponseTypeStructure getOrderResponseType() {
        return orderResponseType;
    }

    /**
     * Sets the value of the orderResponseType property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrderResponseTypeStructure }
     *     
     */
    public void setOrderResponseType(OrderResponseTypeStructure value) {
        this.orderResponseType = value;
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
