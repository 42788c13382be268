/*
 * Task-template record holding a job type, a task, a sequence position, a pdesc and a
 * certificate-text id. It derives an _id key for XML and JSON output, and the certificate-text id
 * reads as 0 when unset.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class WsTaskTemplateBean {
    private Integer jobType;
    private Integer task;
    private Integer sequence;
    private String pdesc;
    private Integer jobCertificateTextId;

    public WsTaskTemplateBean() {
    }

    public WsTaskTemplateBean(Integer jobType, Integer task, Integer sequence,
            String pdesc, Integer jobCertificateTextId) {
        this.jobType = jobType;
        this.task = task;
        this.sequence = sequence;
        this.pdesc = pdesc;
        this.jobCertificateTextId = jobCertificateTextId;
    }

    /**
     * Builds jobType_pdesc_task: jobType 2, pdesc "Service" and task 5 give "2_Service_5".
     * sequence and the certificate-text id are not part of the key. jobType must be non-null,
     * while a null pdesc or task prints as "null".
     */
    @XmlElement(name = "_id")
    @JsonProperty(value = "_id")
    public String get_Id() {
        return getJobType().toString()+ "_" + getPdesc()+
               "_" + getTask();
    }

    public Integer getJobType() {
        return jobType;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    public Integer getTask() {
        return task;
    }

    public void setTask(Integer task) {
        this.task = task;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    /**
     * Returns 0 in place of null, so unboxing the result cannot throw; the stored field stays
     * null.
     */
    public Integer getJobCertificateTextId() {
        if(jobCertificateTextId == null) {
            return 0;
        }
        return jobCertificateTextId;
    }

    public void setJobCertificateTextId(Integer jobCertificateTextId) {
        this.jobCertificateTextId = jobCertificateTextId;
    }

}
