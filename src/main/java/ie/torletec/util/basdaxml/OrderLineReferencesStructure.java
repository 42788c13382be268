package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * References attached to a single order line. Each one is optional and is written only when
 * non-null, in the propOrder sequence. Field access means the setters are not called on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderLineReferencesStructure", propOrder = {
    "contractOrderReference",
    "costCentre",
    "generalLedgerCode",
    "buyersOrderLineReference",
    "projectCode",
    "projectAnalysisCode"
})
public class OrderLineReferencesStructure
{

    // These references are free text with no length or format check. An empty string is still
    // written as an empty element, while null omits the element.
    @XmlElement(name = "ContractOrderReference")
    protected String contractOrderReference;
    @XmlElement(name = "CostCentre")
    protected String costCentre;
    @XmlElement(name = "GeneralLedgerCode")
    protected String generalLedgerCode;
    // The buyer's line reference and the project codes are nested structures, not strings, so
    // replacing one means building a new object of that type.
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
        // Null here means the element was absent, and the same is true for every getter in this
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
