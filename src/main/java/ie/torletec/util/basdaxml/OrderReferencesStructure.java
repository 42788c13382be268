package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Order-level references. Every element is optional and is written only when non-null, in the
 * propOrder sequence. Field access means the setters are bypassed when XML is read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderReferencesStructure", propOrder = {
    "contractOrderReference",
    "costCentre",
    "termsConditions",
    "buyersOrderNumber",
    "department",
    "generalLedgerCode",
    "projectCode",
    "projectAnalysisCode",
    "suppliersOrderReference",
    "crossReference",
    "responseTo",
    "batchNumber",
    "globallyUniqueID"
})
public class OrderReferencesStructure
{

    // The contract reference, cost centre, terms and department are free text with no format or
    // length check. An empty string still writes an empty element.
    @XmlElement(name = "ContractOrderReference")
    protected String contractOrderReference;
    @XmlElement(name = "CostCentre")
    protected String costCentre;
    @XmlElement(name = "TermsConditions")
    protected String termsConditions;
    // Order numbers and project codes are nested structures, so the whole object is replaced to
    // change them.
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
    @XmlElement(name = "SuppliersOrderReference")
    protected SuppliersOrderReferenceStructure suppliersOrderReference;
    // CrossReference and ResponseTo are plain strings. Nothing here resolves them to another
    // document or checks that the target exists.
    @XmlElement(name = "CrossReference")
    protected String crossReference;
    @XmlElement(name = "ResponseTo")
    protected String responseTo;
    // BigInteger allows any size, so a large batch number cannot overflow here. A negative value
    // is accepted too, since no range check is made.
    @XmlElement(name = "BatchNumber")
    protected BigInteger batchNumber;
    // The unique ID is stored as given. Nothing in this class generates it or checks it for
    // uniqueness.
    @XmlElement(name = "GloballyUniqueID")
    protected GUIDStructure globallyUniqueID;

    /**
     * Gets the value of the contractOrderReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContractOrderReference() {
        // Null means the element was absent on input. The same holds for every getter in this
        // class.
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
     * Gets the value of the crossReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCrossReference() {
        return crossReference;
    }

    /**
     * Sets the value of the crossReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCrossReference(String value) {
        this.crossReference = value;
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
        // This may return null even when other references are set, so unboxing or arithmetic on it
        // needs a null check first.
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
        // Returns the stored reference. Changing the returned object changes these references.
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

}
