package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named type holding the references for one invoice line. Every element is optional, so an
 * instance with no fields set marshals as an empty element. Output order follows propOrder, not
 * the order in which fields are set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceLineReferencesStructure", propOrder = {
    "contractOrderReference",
    "costCentre",
    "generalLedgerCode",
    "projectCode",
    "projectAnalysisCode",
    "buyersOrderNumber",
    "originalOrderDate",
    "orderLineNumber",
    "orderFunction",
    "orderGloballyUniqueID",
    "buyersOrderLineReference",
    "deliveryNoteNumber",
    "deliveryNoteLineNumber"
})
public class InvoiceLineReferencesStructure {

    @XmlElement(name = "ContractOrderReference")
    protected String contractOrderReference;
    @XmlElement(name = "CostCentre")
    protected String costCentre;
    @XmlElement(name = "GeneralLedgerCode")
    protected String generalLedgerCode;
    @XmlElement(name = "ProjectCode")
    protected ProjectCodeStructure projectCode;
    @XmlElement(name = "ProjectAnalysisCode")
    protected ProjectAnalysisCodeStructure projectAnalysisCode;
    @XmlElement(name = "BuyersOrderNumber")
    protected BuyersOrderNumberStructure buyersOrderNumber;
    // Repeats OriginalOrderDate, OrderFunction and OrderGloballyUniqueID from Invoice, so each
    // line can refer to a different order. Nothing here copies or checks the invoice-level values.
    // The date is plain text and is not parsed.
    @XmlElement(name = "OriginalOrderDate")
    protected String originalOrderDate;
    // OrderLineNumber is text, while DeliveryNoteLineNumber below is a BigInteger, so only the
    // latter is converted to a number when read from XML. An order line number that is not numeric
    // passes through unchanged.
    @XmlElement(name = "OrderLineNumber")
    protected String orderLineNumber;
    @XmlElement(name = "OrderFunction")
    protected FunctionStructure orderFunction;
    @XmlElement(name = "OrderGloballyUniqueID")
    protected GUIDStructure orderGloballyUniqueID;
    @XmlElement(name = "BuyersOrderLineReference")
    protected BuyersOrderLineReferenceStructure buyersOrderLineReference;
    @XmlElement(name = "DeliveryNoteNumber")
    protected String deliveryNoteNumber;
    // BigInteger is unbounded and nullable; a null value leaves the element out.
    @XmlElement(name = "DeliveryNoteLineNumber")
    protected BigInteger deliveryNoteLineNumber;

    /**
     * Gets the value of the contractOrderReference property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getContractOrderReference() {
        return contractOrderReference;
    }

    /**
     * Sets the value of the contractOrderReference property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setContractOrderReference(String value) {
        this.contractOrderReference = value;
    }

    /**
     * Gets the value of the costCentre property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCostCentre() {
        return costCentre;
    }

    /**
     * Sets the value of the costCentre property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCostCentre(String value) {
        this.costCentre = value;
    }

    /**
     * Gets the value of the generalLedgerCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getGeneralLedgerCode() {
        return generalLedgerCode;
    }

    /**
     * Sets the value of the generalLedgerCode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setGeneralLedgerCode(String value) {
        this.generalLedgerCode = value;
    }

    /**
     * Gets the value of the projectCode property.
     *
     * @return possible object is {@link ProjectCodeStructure }
     *
     */
    public ProjectCodeStructure getProjectCode() {
        return projectCode;
    }

    /**
     * Sets the value of the projectCode property.
     *
     * @param value allowed object is {@link ProjectCodeStructure }
     *
     */
    public void setProjectCode(ProjectCodeStructure value) {
        this.projectCode = value;
    }

    /**
     * Gets the value of the projectAnalysisCode property.
     *
     * @return possible object is {@link ProjectAnalysisCodeStructure }
     *
     */
    public ProjectAnalysisCodeStructure getProjectAnalysisCode() {
        return projectAnalysisCode;
    }

    /**
     * Sets the value of the projectAnalysisCode property.
     *
     * @param value allowed object is {@link ProjectAnalysisCodeStructure }
     *
     */
    public void setProjectAnalysisCode(ProjectAnalysisCodeStructure value) {
        this.projectAnalysisCode = value;
    }

    /**
     * Gets the value of the buyersOrderNumber property.
     *
     * @return possible object is {@link BuyersOrderNumberStructure }
     *
     */
    public BuyersOrderNumberStructure getBuyersOrderNumber() {
        return buyersOrderNumber;
    }

    /**
     * Sets the value of the buyersOrderNumber property.
     *
     * @param value allowed object is {@link BuyersOrderNumberStructure }
     *
     */
    public void setBuyersOrderNumber(BuyersOrderNumberStructure value) {
        this.buyersOrderNumber = value;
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
     * Gets the value of the orderLineNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOrderLineNumber() {
        return orderLineNumber;
    }

    /**
     * Sets the value of the orderLineNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOrderLineNumber(String value) {
        this.orderLineNumber = value;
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
     * Gets the value of the buyersOrderLineReference property.
     *
     * @return possible object is {@link BuyersOrderLineReferenceStructure }
     *
     */
    public BuyersOrderLineReferenceStructure getBuyersOrderLineReference() {
        return buyersOrderLineReference;
    }

    /**
     * Sets the value of the buyersOrderLineReference property.
     *
     * @param value allowed object is {@link BuyersOrderLineReferenceStructure }
     *
     */
    public void setBuyersOrderLineReference(BuyersOrderLineReferenceStructure value) {
        this.buyersOrderLineReference = value;
    }

    /**
     * Gets the value of the deliveryNoteNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDeliveryNoteNumber() {
        return deliveryNoteNumber;
    }

    /**
     * Sets the value of the deliveryNoteNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDeliveryNoteNumber(String value) {
        this.deliveryNoteNumber = value;
    }

    /**
     * Gets the value of the deliveryNoteLineNumber property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getDeliveryNoteLineNumber() {
        return deliveryNoteLineNumber;
    }

    /**
     * Sets the value of the deliveryNoteLineNumber property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setDeliveryNoteLineNumber(BigInteger value) {
        this.deliveryNoteLineNumber = value;
    }

}
