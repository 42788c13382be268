package ie.torletec.util.basdaxml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element for a batch. All invoices are written first, then the tax trailers, then the single
 * batch trailer, in that fixed order regardless of how the object was filled in. Fields are mapped
 * directly, so JAXB bypasses the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "invoice",
    "taxBatchTrailer",
    "invoiceBatchTrailer"
})
@XmlRootElement(name = "InvoiceBatch")
public class InvoiceBatch {

    // Each entry is a complete Invoice. The element name comes from this annotation, not from the
    // @XmlRootElement on Invoice.
    @XmlElement(name = "Invoice", required = true)
    protected List<Invoice> invoice;
    // One tax trailer per entry. The list is not linked to the invoices, so its counts and totals
    // are whatever the caller sets.
    @XmlElement(name = "TaxBatchTrailer", required = true)
    protected List<InvoiceBatch.TaxBatchTrailer> taxBatchTrailer;
    @XmlElement(name = "InvoiceBatchTrailer", required = true)
    protected InvoiceBatch.InvoiceBatchTrailer invoiceBatchTrailer;

    /**
     * Gets the value of the invoice property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the invoice property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getInvoice().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Invoice }
     *
     *
     */
    public List<Invoice> getInvoice() {
        // Created on first access; callers append invoices to the returned list.
        if (invoice == null) {
            invoice = new ArrayList<>();
        }
        return this.invoice;
    }

    /**
     * Gets the value of the taxBatchTrailer property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the taxBatchTrailer property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getTaxBatchTrailer().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InvoiceBatch.TaxBatchTrailer }
     *
     *
     */
    public List<InvoiceBatch.TaxBatchTrailer> getTaxBatchTrailer() {
        // Created lazily, as in getInvoice, and returned as the live field.
        if (taxBatchTrailer == null) {
            taxBatchTrailer = new ArrayList<>();
        }
        return this.taxBatchTrailer;
    }

    /**
     * Gets the value of the invoiceBatchTrailer property.
     *
     * @return possible object is {@link InvoiceBatch.InvoiceBatchTrailer }
     *
     */
    public InvoiceBatch.InvoiceBatchTrailer getInvoiceBatchTrailer() {
        return invoiceBatchTrailer;
    }

    /**
     * Sets the value of the invoiceBatchTrailer property.
     *
     * @param value allowed object is {@link InvoiceBatch.InvoiceBatchTrailer }
     *
     */
    public void setInvoiceBatchTrailer(InvoiceBatch.InvoiceBatchTrailer value) {
        this.invoiceBatchTrailer = value;
    }

    // An anonymous nested type (empty name), so it exists only inside InvoiceBatch and is not
    // shared as a named type. It must be static because JAXB cannot instantiate a non-static inner
    // class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "suppliersCodeForBuyer",
        "numberOfInvoices",
        "lineValueTotal",
        "taxableTotal",
        "taxTotal",
        "netPaymentTotal",
        "grossPaymentTotal",
        "batchNumber",
        "invoiceCurrency"
    })
    public static class InvoiceBatchTrailer {

        @XmlElement(name = "SuppliersCodeForBuyer")
        protected String suppliersCodeForBuyer;
        // Starts at 0 rather than null, so a NumberOfInvoices element is always written, with
        // value 0, unless setNumberOfInvoices(null) is called. Nothing here keeps it in step with
        // the size of the invoice list.
        @XmlElement(name = "NumberOfInvoices", required = true)
        protected Integer numberOfInvoices = 0;
        // Primitive floats can never be null, so these optional totals are always written, as 0.0
        // when never set. There is no way to leave them out.
        @XmlElement(name = "LineValueTotal")
        protected float lineValueTotal;
        @XmlElement(name = "TaxableTotal")
        protected float taxableTotal;
        @XmlElement(name = "TaxTotal")
        protected float taxTotal;
        @XmlElement(name = "NetPaymentTotal")
        protected float netPaymentTotal;
        @XmlElement(name = "GrossPaymentTotal")
        protected float grossPaymentTotal;
        // Also primitive, so BatchNumber is always written, as 0 by default. The element of the
        // same name in TaxBatchTrailer is a nullable BigInteger, so the two can differ in whether
        // they appear and in range.
        @XmlElement(name = "BatchNumber")
        protected int batchNumber;
        @XmlElement(name = "InvoiceCurrency", required = true)
        protected String invoiceCurrency;

        /**
         * Gets the value of the suppliersCodeForBuyer property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getSuppliersCodeForBuyer() {
            return suppliersCodeForBuyer;
        }

        /**
         * Sets the value of the suppliersCodeForBuyer property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setSuppliersCodeForBuyer(String value) {
            this.suppliersCodeForBuyer = value;
        }

        /**
         * Gets the value of the numberOfInvoices property.
         *
         * @return possible object is {@link Integer }
         *
         */
        public Integer getNumberOfInvoices() {
            return numberOfInvoices;
        }

        /**
         * Sets the value of the numberOfInvoices property.
         *
         * @param value allowed object is {@link Integer }
         *
         */
        public void setNumberOfInvoices(Integer value) {
            // Accepts null, which leaves the element out of the output even though it is marked
            // required.
            this.numberOfInvoices = value;
        }

        /**
         * Gets the value of the lineValueTotal property.
         *
         */
        public float getLineValueTotal() {
            return lineValueTotal;
        }

        /**
         * Sets the value of the lineValueTotal property.
         *
         */
        public void setLineValueTotal(float value) {
            this.lineValueTotal = value;
        }

        /**
         * Gets the value of the taxableTotal property.
         *
         */
        public float getTaxableTotal() {
            return taxableTotal;
        }

        /**
         * Sets the value of the taxableTotal property.
         *
         */
        public void setTaxableTotal(float value) {
            this.taxableTotal = value;
        }

        /**
         * Gets the value of the taxTotal property.
         *
         */
        public float getTaxTotal() {
            return taxTotal;
        }

        /**
         * Sets the value of the taxTotal property.
         *
         */
        public void setTaxTotal(float value) {
            this.taxTotal = value;
        }

        /**
         * Gets the value of the netPaymentTotal property.
         *
         */
        public float getNetPaymentTotal() {
            return netPaymentTotal;
        }

        /**
         * Sets the value of the netPaymentTotal property.
         *
         */
        public void setNetPaymentTotal(float value) {
            this.netPaymentTotal = value;
        }

        /**
         * Gets the value of the grossPaymentTotal property.
         *
         */
        public float getGrossPaymentTotal() {
            return grossPaymentTotal;
        }

        /**
         * Sets the value of the grossPaymentTotal property.
         *
         */
        public void setGrossPaymentTotal(float value) {
            this.grossPaymentTotal = value;
        }

        /**
         * Gets the value of the batchNumber property.
         *
         */
        public int getBatchNumber() {
            return batchNumber;
        }

        /**
         * Sets the value of the batchNumber property.
         *
         */
        public void setBatchNumber(int value) {
            this.batchNumber = value;
        }

        /**
         * Gets the value of the invoiceCurrency property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getInvoiceCurrency() {
            return invoiceCurrency;
        }

        /**
         * Sets the value of the invoiceCurrency property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setInvoiceCurrency(String value) {
            this.invoiceCurrency = value;
        }

    }

    // An anonymous nested type for one per-rate trailer. It is static for the same reason as
    // InvoiceBatchTrailer.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "suppliersCodeForBuyer",
        "taxRate",
        "settlementDiscountAtRate",
        "taxableValueAtRate",
        "taxAtRate",
        "batchNumber",
        "numberOfInvoicesAtRate",
        "taxCurrency"
    })
    public static class TaxBatchTrailer {

        @XmlElement(name = "SuppliersCodeForBuyer")
        protected String suppliersCodeForBuyer;
        @XmlElement(name = "TaxRate", required = true)
        protected TaxRate taxRate;
        // A boxed Float, unlike the other amounts here, so this element is written only when a
        // value is set and is left out when null.
        @XmlElement(name = "SettlementDiscountAtRate")
        protected Float settlementDiscountAtRate;
        // Primitive, so it is written as 0.0 when never set.
        @XmlElement(name = "TaxableValueAtRate")
        protected float taxableValueAtRate;
        @XmlElement(name = "TaxAtRate")
        protected float taxAtRate;
        // BigInteger has no upper bound and no default. A null value leaves out an element that is
        // marked required.
        @XmlElement(name = "BatchNumber", required = true)
        protected BigInteger batchNumber;
        // Not derived from the invoice list; the caller supplies the count.
        @XmlElement(name = "NumberOfInvoicesAtRate", required = true)
        protected BigInteger numberOfInvoicesAtRate;
        @XmlElement(name = "TaxCurrency", required = true)
        protected String taxCurrency;

        /**
         * Gets the value of the suppliersCodeForBuyer property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getSuppliersCodeForBuyer() {
            return suppliersCodeForBuyer;
        }

        /**
         * Sets the value of the suppliersCodeForBuyer property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setSuppliersCodeForBuyer(String value) {
            this.suppliersCodeForBuyer = value;
        }

        /**
         * Gets the value of the taxRate property.
         *
         * @return possible object is {@link TaxRate }
         *
         */
        public TaxRate getTaxRate() {
            return taxRate;
        }

        /**
         * Sets the value of the taxRate property.
         *
         * @param value allowed object is {@link TaxRate }
         *
         */
        public void setTaxRate(TaxRate value) {
            this.taxRate = value;
        }

        /**
         * Gets the value of the settlementDiscountAtRate property.
         *
         * @return possible object is {@link Float }
         *
         */
        public Float getSettlementDiscountAtRate() {
            return settlementDiscountAtRate;
        }

        /**
         * Sets the value of the settlementDiscountAtRate property.
         *
         * @param value allowed object is {@link Float }
         *
         */
        public void setSettlementDiscountAtRate(Float value) {
            this.settlementDiscountAtRate = value;
        }

        /**
         * Gets the value of the taxableValueAtRate property.
         *
         */
        public float getTaxableValueAtRate() {
            return taxableValueAtRate;
        }

        /**
         * Sets the value of the taxableValueAtRate property.
         *
         */
        public void setTaxableValueAtRate(float value) {
            this.taxableValueAtRate = value;
        }

        /**
         * Gets the value of the taxAtRate property.
         *
         */
        public float getTaxAtRate() {
            return taxAtRate;
        }

        /**
         * Sets the value of the taxAtRate property.
         *
         */
        public void setTaxAtRate(float value) {
            this.taxAtRate = value;
        }

        /**
         * Gets the value of the batchNumber property.
         *
         * @return possible object is {@link BigInteger }
         *
         */
        public BigInteger getBatchNumber() {
            return batchNumber;
        }

        /**
         * Sets the value of the batchNumber property.
         *
         * @param value allowed object is {@link BigInteger }
         *
         */
        public void setBatchNumber(BigInteger value) {
            this.batchNumber = value;
        }

        /**
         * Gets the value of the numberOfInvoicesAtRate property.
         *
         * @return possible object is {@link BigInteger }
         *
         */
        public BigInteger getNumberOfInvoicesAtRate() {
            return numberOfInvoicesAtRate;
        }

        /**
         * Sets the value of the numberOfInvoicesAtRate property.
         *
         * @param value allowed object is {@link BigInteger }
         *
         */
        public void setNumberOfInvoicesAtRate(BigInteger value) {
            this.numberOfInvoicesAtRate = value;
        }

        /**
         * Gets the value of the taxCurrency property.
         *
         * @return possible object is {@link String }
         *
         */
        public String getTaxCurrency() {
            return taxCurrency;
        }

        /**
         * Sets the value of the taxCurrency property.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setTaxCurrency(String value) {
            this.taxCurrency = value;
        }

    }

}
