/*
 * Job-project record that ties an nsuk, a job number and a description to a customer and exposes a
 * derived _id key for XML and JSON output.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class SimpleWsJobProjectBean {
    
    private Integer nsuk;
    private Integer jobNumber;
    private String description;
    private CombinedCustomerBean customer;

    /**
     * nsuk 12 with description "Roof" gives "12_Roof", and a null description gives "12_null". A
     * null nsuk throws NullPointerException. The char '_' is joined as text because the left
     * operand is already a String.
     */
    @XmlElement(name = "_id")
    @JsonProperty(value = "_id")
    public String getId() {
        return getNsuk().toString() + '_' + getDescription(); 
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(Integer jobNumber) {
        this.jobNumber = jobNumber;
    }

    public CombinedCustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CombinedCustomerBean customer) {
        this.customer = customer;
    }
}
