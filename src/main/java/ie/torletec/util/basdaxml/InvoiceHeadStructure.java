package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named complex type, unlike the anonymous root types, so a generated schema can refer to it by
 * this name from other types. Children are written from the fields in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceHeadStructure", propOrder = {
    "schema",
    "stylesheet",
    "parameters",
    "originatingSoftware",
    "invoiceType",
    "function",
    "invoiceCurrency",
    "intrastat",
    "checksum"
})
public class InvoiceHeadStructure {

    // Required elements may still be null in the object. JAXB then leaves them out unless it is
    // marshalling against a schema.
    @XmlElement(name = "Schema", required = true)
    protected SchemaStructure schema;
    @XmlElement(name = "Stylesheet")
    protected StylesheetStructure stylesheet;
    @XmlElement(name = "Parameters", required = true)
    protected ParametersStructure parameters;
    @XmlElement(name = "OriginatingSoftware")
    protected OriginatingSoftwareStructure originatingSoftware;
    @XmlElement(name = "InvoiceType", required = true)
    protected InvoiceTypeStructure invoiceType;
    // Uses the same FunctionStructure type as OrderFunction on Invoice and on the line references.
    @XmlElement(name = "Function")
    protected FunctionStructure function;
    // Here the currency is a structure, while InvoiceBatchTrailer carries InvoiceCurrency as a
    // plain string. They are separate values, and nothing here keeps them equal.
    @XmlElement(name = "InvoiceCurrency", required = true)
    protected CurrencyStructure invoiceCurrency;
    @XmlElement(name = "Intrastat")
    protected IntrastatStructure intrastat;
    // Held as an opaque string; this class neither computes nor checks it.
    @XmlElement(name = "Checksum", required = true)
    protected String checksum;

    /**
     * Gets the value of the schema property.
     *
     * @return possible object is {@link SchemaStructure }
     *
     */
    public SchemaStructure getSchema() {
        return schema;
    }

    /**
     * Sets the value of the schema property.
     *
     * @param value allowed object is {@link SchemaStructure }
     *
     */
    public void setSchema(SchemaStructure value) {
        this.schema = value;
    }

    /**
     * Gets the value of the stylesheet property.
     *
     * @return possible object is {@link StylesheetStructure }
     *
     */
    public StylesheetStructure getStylesheet() {
        return stylesheet;
    }

    /**
     * Sets the value of the stylesheet property.
     *
     * @param value allowed object is {@link StylesheetStructure }
     *
     */
    public void setStylesheet(StylesheetStructure value) {
        this.stylesheet = value;
    }

    /**
     * Gets the value of the parameters property.
     *
     * @return possible object is {@link ParametersStructure }
     *
     */
    public ParametersStructure getParameters() {
        return parameters;
    }

    /**
     * Sets the value of the parameters property.
     *
     * @param value allowed object is {@link ParametersStructure }
     *
     */
    public void setParameters(ParametersStructure value) {
        this.parameters = value;
    }

    /**
     * Gets the value of the originatingSoftware property.
     *
     * @return possible object is {@link OriginatingSoftwareStructure }
     *
     */
    public OriginatingSoftwareStructure getOriginatingSoftware() {
        return originatingSoftware;
    }

    /**
     * Sets the value of the originatingSoftware property.
     *
     * @param value allowed object is {@link OriginatingSoftwareStructure }
     *
     */
    public void setOriginatingSoftware(OriginatingSoftwareStructure value) {
        this.originatingSoftware = value;
    }

    /**
     * Gets the value of the invoiceType property.
     *
     * @return possible object is {@link InvoiceTypeStructure }
     *
     */
    public InvoiceTypeStructure getInvoiceType() {
        return invoiceType;
    }

    /**
     * Sets the value of the invoiceType property.
     *
     * @param value allowed object is {@link InvoiceTypeStructure }
     *
     */
    public void setInvoiceType(InvoiceTypeStructure value) {
        this.invoiceType = value;
    }

    /**
     * Gets the value of the function property.
     *
     * @return possible object is {@link FunctionStructure }
     *
     */
    public FunctionStructure getFunction() {
        return function;
    }

    /**
     * Sets the value of the function property.
     *
     * @param value allowed object is {@link FunctionStructure }
     *
     */
    public void setFunction(FunctionStructure value) {
        this.function = value;
    }

    /**
     * Gets the value of the invoiceCurrency property.
     *
     * @return possible object is {@link CurrencyStructure }
     *
     */
    public CurrencyStructure getInvoiceCurrency() {
        return invoiceCurrency;
    }

    /**
     * Sets the value of the invoiceCurrency property.
     *
     * @param value allowed object is {@link CurrencyStructure }
     *
     */
    public void setInvoiceCurrency(CurrencyStructure value) {
        this.invoiceCurrency = value;
    }

    /**
     * Gets the value of the intrastat property.
     *
     * @return possible object is {@link IntrastatStructure }
     *
     */
    public IntrastatStructure getIntrastat() {
        return intrastat;
    }

    /**
     * Sets the value of the intrastat property.
     *
     * @param value allowed object is {@link IntrastatStructure }
     *
     */
    public void setIntrastat(IntrastatStructure value) {
        this.intrastat = value;
    }

    /**
     * Gets the value of the checksum property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * Sets the value of the checksum property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setChecksum(String value) {
        this.checksum = value;
    }

}
