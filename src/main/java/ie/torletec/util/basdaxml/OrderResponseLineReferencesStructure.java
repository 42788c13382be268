package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds this class by field, so it reads and writes the fields directly and never calls the
 * getters or setters below. Logic added to an accessor has no effect on what is marshalled or
 * unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderResponseLineReferencesStructure", propOrder = {
    "contractOrderReference",
    "costCentre",
    "generalLedgerCode",
    "buyersOrderLineReference",
    "projectCode",
    "projectAnalysisCode"
})
public class OrderResponseLineReferencesStructure {

    // Child elements are written in propOrder sequence. Every name in propOrder must match a field
    // here, so renaming a field without updating that list makes JAXBContext creation fail.
    @XmlElement(name = "ContractOrderReference")
    protected String contractOrderReference;
    @XmlElement(name = "CostCentre")
    protected String costCentre;
    @XmlElement(name = "GeneralLedgerCode")
    protected String generalLedgerCode;
    // Every element here is optional. A null field is left out when marshalled, and an absent
    // element comes back as null, so callers must check each getter before use.
    @XmlElement(name = "BuyersOrderLineReference")
    protected BuyersOrderLineReferenceStructure buyersOrderLineReference;
    @XmlElement(name = "ProjectCode")
    protected ProjectCodeStructure projectCode;
    @XmlElement(name = "ProjectAnalysisCode")
    protected ProjectAnalysisCodeStructure projectAnalysisCode;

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
     * Gets the value of the buyersOrderLineReference property.
     * 
     * @return
     *     possible object is
     *     {@link BuyersOrderLineReferenceStructure }
     *     
     */
    public BuyersOrderLineReferenceStructure getBuyersOrderLineReference() {
        return buyersOrderLineReference;
    }

    /**
     * Sets the value of the buyersOrderLineReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link BuyersOrderLineReferenceStructure }
     *     
     */
    public void setBuyersOrderLineReference(BuyersOrderLineReferenceStructure value) {
        // Passing null removes BuyersOrderLineReference from the output rather than writing an
        // empty element.
        this.buyersOrderLineReference = value;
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

}
