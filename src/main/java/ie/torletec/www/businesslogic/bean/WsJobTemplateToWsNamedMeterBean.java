/*
 * Record linking a job template to a named meter. It carries the meter name along with the job
 * type, pdesc and task id that make up its derived _id key for XML and JSON output. Only get_Id
 * holds logic; the other members store and return fields unchanged.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class WsJobTemplateToWsNamedMeterBean {
    
    private Integer id;
    /**
     * wsJobTemplateId, wsNamedMeterId and meterName play no part in the key, so records that
     * differ only in these get equal keys.
     */
    private Integer wsJobTemplateId;
    private Integer wsNamedMeterId;
    private String meterName;
    private Integer jobType;
    private String pdesc;
    private Integer wsTaskId;

    public WsJobTemplateToWsNamedMeterBean() {
    }
    
    public WsJobTemplateToWsNamedMeterBean(Integer id, Integer wsJobTemplateId, Integer wsNamedMeterId,
            String meterName, Integer jobType, String pdesc, Integer wsTaskId) {
        this.id = id;
        this.wsJobTemplateId = wsJobTemplateId;
        this.wsNamedMeterId = wsNamedMeterId;
        this.meterName = meterName;
        this.jobType = jobType;
        this.pdesc = pdesc;
        this.wsTaskId = wsTaskId;
    }
    
    /**
     * When jobType and pdesc are both set, builds jobType_pdesc_task_id and uses 0 for a null
     * wsTaskId. For example, jobType 3, pdesc "Annual", wsTaskId null and id 9 give
     * "3_Annual_0_9", while wsTaskId 4 gives "3_Annual_4_9". Otherwise the key is the id alone,
     * "9". A null id prints as "null" in the long form but throws NullPointerException in the
     * short one.
     */
    @XmlElement(name = "_id")
    @JsonProperty(value = "_id")
    public String get_Id() {
        if(getJobType() != null && getPdesc() != null) {
            if(wsTaskId == null) {
                return getJobType().toString() + "_" +  getPdesc()+
                   "_" + "0" + "_" + getId();
            }
            return getJobType().toString() + "_" +  getPdesc()+
                    "_" + getWsTaskId().toString() + "_" + getId();
        }
        else {
            return getId().toString();
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    
    public Integer getWsJobTemplateId() {
        return wsJobTemplateId;
    }

    public void setWsJobTemplateId(Integer wsJobTemplateId) {
        this.wsJobTemplateId = wsJobTemplateId;
    }

    public Integer getWsNamedMeterId() {
        return wsNamedMeterId;
    }

    public void setWsNamedMeterId(Integer wsNamedMeterId) {
        this.wsNamedMeterId = wsNamedMeterId;
    }

    public String getMeterName() {
        return meterName;
    }

    public void setMeterName(String meterName) {
        this.meterName = meterName;
    }

    public Integer getJobType() {
        return jobType;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public Integer getWsTaskId() {
        return wsTaskId;
    }

    public void setWsTaskId(Integer wsTaskId) {
        this.wsTaskId = wsTaskId;
    }
}
