package ie.torletec.util.basdaxml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds this class by field, and elements follow propOrder. All fields are optional, so any
 * getter may return null. Several names repeat those in OrderResponseLineReferencesStructure, but
 * the two classes share no state; setting one never affects the other.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderResponseReferencesStructure", propOrder = {
    "orderResponseNumber",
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
public class OrderResponseReferencesStructure {

    // OrderResponseNumber is plain text, while BuyersOrderNumber and SuppliersOrderReference are
    // structured types. Moving a value between these fields needs conversion, not a simple
    // assignment.
    @XmlElement(name = "OrderResponseNumber")
    protected String orderResponseNumber;
    @XmlElement(name = "ContractOrderReference")
    protected String contractOrderReference;
    @XmlElement(name = "CostCentre")
    protected String costCentre;
    @XmlElement(name = "TermsConditions")
    protected String termsConditions;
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
    @XmlElement(name = "CrossReference")
    protected String crossReference;
    @XmlElement(name = "ResponseTo")
    protected String responseTo;
    // BigInteger takes any whole number without overflow. For example, 12345678901234567890
    // exceeds the long range but still binds. The type alone also permits negative values, and
    // nothing here rejects them.
    @XmlElement(name = "BatchNumber")
    protected BigInteger batchNumber;
    // GloballyUniqueID is bound through GUIDStructure, and nothing in this class checks that its
    // value is unique.
    @XmlElement(name = "GloballyUniqueID")
    protected GUIDStructure globallyUniqueID;

    /**
     * Gets the value of the orderResponseNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderResponseNumber() {
        // Returns null when OrderResponseNumber was absent from the XML or never set.
        return orderResponseNumber;
    }

    /**
     * Sets the value of the orderResponseNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderResponseNumber(String value) {
        this.orderResponseNumber = value;
    }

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
        // Passing null removes BuyersOrderNumber from the output.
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
        // ResponseTo is kept as text with no link to any other field here; nothing checks that it
        // refers to an existing document.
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
        // Passing null removes BatchNumber from the output. Any BigInteger is accepted unchanged.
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

}
