package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Invoice Level References
 * 
 * <p>Java class for InvoiceReferencesStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiceReferencesStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}ContractOrderReference" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}CostCentre" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}BuyersOrderNumber" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Department" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}GeneralLedgerCode" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}ProjectCode" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}ProjectAnalysisCode" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}TermsConditions" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}SuppliersInvoiceNumber"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}DeliveryNoteNumber" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}SuppliersOrderReference" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}ResponseTo" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}BatchNumber" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}GloballyUniqueID" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}OriginalInvoiceNumber" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceReferencesStructure", propOrder = {
    "contractOrderReference",
    "costCentre",
    "buyersOrderNumber",
    "department",
    "generalLedgerCode",
    "projectCode",
    "projectAnalysisCode",
    "termsConditions",
    "suppliersInvoiceNumber",
    "deliveryNoteNumber",
    "suppliersOrderReference",
    "responseTo",
    "batchNumber",
    "globallyUniqueID",
    "originalInvoiceNumber"
})
public class InvoiceReferencesStructure {

    // Field access is used, so binding goes through these fields, not the accessors. Element order
    // follows propOrder and must match the schema sequence. SuppliersInvoiceNumber is the only
    // required element, and that is not enforced when marshalling.
    @XmlElement(name = "ContractOrderReference")
    protected String contractOrderReference;
    @XmlElement(name = "CostCentre")
    protected String costCentre;
    @XmlElement(name = "BuyersOrderNumber")
    protected BuyersOrderNumberStructure buyersOrderNumber;
    @XmlElement(name = "Department")
    protected String department;
    @XmlElement(name = "GeneralLedgerCode")
    protected String generalLedgerCode;
    @XmlElement(name = "ProjectCode")
    protected ProjectCodeStructure projectCode;
    @XmlElement(name = "ProjectAnalysisCode")
    protected ProjectAnalysisCodeStructure projectAnalysisCode;
    @XmlElement(name = "TermsConditions")
    protected String termsConditions;
    // Required by the schema, but a null value is written as no element rather than rejected, and
    // the resulting document fails validation.
    @XmlElement(name = "SuppliersInvoiceNumber", required = true)
    protected SuppliersInvoiceNumberStructure suppliersInvoiceNumber;
    @XmlElement(name = "DeliveryNoteNumber")
    protected String deliveryNoteNumber;
    @XmlElement(name = "SuppliersOrderReference")
    protected SuppliersOrderReferenceStructure suppliersOrderReference;
    @XmlElement(name = "ResponseTo")
    protected String responseTo;
    // BigInteger has no size limit, so any length of digits is accepted without overflow. Because
    // the value is held as a number, leading zeros are not kept: "000123" is read back and written
    // as "123".
    @XmlElement(name = "BatchNumber")
    protected BigInteger batchNumber;
    // A single structured value, not a list. Null when absent.
    @XmlElement(name = "GloballyUniqueID")
    protected GUIDStructure globallyUniqueID;
    @XmlElement(name = "OriginalInvoiceNumber")
    protected String originalInvoiceNumber;

    /**
     * Gets the value of the contractOrderReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContractOrderReference() {
        return contractOrderReference;
    }

    /**
     * Sets the value of the contractOrderReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContractOrderReference(String value) {
        this.contractOrderReference = value;
    }

    /**
     * Gets the value of the costCentre property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCostCentre() {
        return costCentre;
    }

    /**
     * Sets the value of the costCentre property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCostCentre(String value) {
        this.costCentre = value;
    }

    /**
     * Gets the value of the buyersOrderNumber property.
     * 
     * @return
     *     possible object is
     *     {@link BuyersOrderNumberStructure }
     *     
     */
    public BuyersOrderNumberStructure getBuyersOrderNumber() {
        return buyersOrderNumber;
    }

    /**
     * Sets the value of the buyersOrderNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link BuyersOrderNumberStructure }
     *     
     */
    public void setBuyersOrderNumber(BuyersOrderNumberStructure value) {
        this.buyersOrderNumber = value;
    }

    /**
     * Gets the value of the department property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDepartment() {
        return department;
    }

    /**
     * Sets the value of the department property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDepartment(String value) {
        this.department = value;
    }

    /**
     * Gets the value of the generalLedgerCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGeneralLedgerCode() {
        return generalLedgerCode;
    }

    /**
     * Sets the value of the generalLedgerCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGeneralLedgerCode(String value) {
        this.generalLedgerCode = value;
    }

    /**
     * Gets the value of the projectCode property.
     * 
     * @return
     *     possible object is
     *     {@link ProjectCodeStructure }
     *     
     */
    public ProjectCodeStructure getProjectCode() {
        return projectCode;
    }

    /**
     * Sets the value of the projectCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProjectCodeStructure }
     *     
     */
    public void setProjectCode(ProjectCodeStructure value) {
        this.projectCode = value;
    }

    /**
     * Gets the value of the projectAnalysisCode property.
     * 
     * @return
     *     possible object is
     *     {@link ProjectAnalysisCodeStructure }
     *     
     */
    public ProjectAnalysisCodeStructure getProjectAnalysisCode() {
        return projectAnalysisCode;
    }

    /**
     * Sets the value of the projectAnalysisCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProjectAnalysisCodeStructure }
     *     
     */
    public void setProjectAnalysisCode(ProjectAnalysisCodeStructure value) {
        this.projectAnalysisCode = value;
    }

    /**
     * Gets the value of the termsConditions property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTermsConditions() {
        return termsConditions;
    }

    /**
     * Sets the value of the termsConditions property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTermsConditions(String value) {
        this.termsConditions = value;
    }

    /**
     * Gets the value of the suppliersInvoiceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link SuppliersInvoiceNumberStructure }
     *     
     */
    public SuppliersInvoiceNumberStructure getSuppliersInvoiceNumber() {
        // May be null on data unmarshalled without schema validation, even though the element is
        // required.
        return suppliersInvoiceNumber;
    }

    /**
     * Sets the value of the suppliersInvoiceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link SuppliersInvoiceNumberStructure }
     *     
     */
    public void setSuppliersInvoiceNumber(SuppliersInvoiceNumberStructure value) {
        this.suppliersInvoiceNumber = value;
    }

    /**
     * Gets the value of the deliveryNoteNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeliveryNoteNumber() {
        return deliveryNoteNumber;
    }

    /**
     * Sets the value of the deliveryNoteNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeliveryNoteNumber(String value) {
        this.deliveryNoteNumber = value;
    }

    /**
     * Gets the value of the suppliersOrderReference property.
     * 
     * @return
     *     possible object is
     *     {@link SuppliersOrderReferenceStructure }
     *     
     */
    public SuppliersOrderReferenceStructure getSuppliersOrderReference() {
        return suppliersOrderReference;
    }

    /**
     * Sets the value of the suppliersOrderReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link SuppliersOrderReferenceStructure }
     *     
     */
    public void setSuppliersOrderReference(SuppliersOrderReferenceStructure value) {
        this.suppliersOrderReference = value;
    }

    /**
     * Gets the value of the responseTo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResponseTo() {
        return responseTo;
    }

    /**
     * Sets the value of the responseTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResponseTo(String value) {
        this.responseTo = value;
    }

    /**
     * Gets the value of the batchNumber property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getBatchNumber() {
        // BigInteger is immutable, so the returned value cannot be changed through this reference.
        // Set a new value instead.
        return batchNumber;
    }

    /**
     * Sets the value of the batchNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setBatchNumber(BigInteger value) {
        // Null removes BatchNumber from the output. Negative values are accepted here with no
        // range check.
        this.batchNumber = value;
    }

    /**
     * Gets the value of the globallyUniqueID property.
     * 
     * @return
     *     possible object is
     *     {@link GUIDStructure }
     *     
     */
    public GUIDStructure getGloballyUniqueID() {
        return globallyUniqueID;
    }

    /**
     * Sets the value of the globallyUniqueID property.
     * 
     * @param value
     *     allowed object is
     *     {@link GUIDStructure }
     *     
     */
    public void setGloballyUniqueID(GUIDStructure value) {
        this.globallyUniqueID = value;
    }

    /**
     * Gets the value of the originalInvoiceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOriginalInvoiceNumber() {
        // Plain text with no link to any other invoice object. Null when absent.
        return originalInvoiceNumber;
    }

    /**
     * Sets the value of the originalInvoiceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOriginalInvoiceNumber(String value) {
        this.originalInvoiceNumber = value;
    }

}
