/*
 * Collects what is needed to create an action: its type, text, priority, creation and scheduled
 * dates, and the actor and actee with ids, names, emails and actee type. It also holds the
 * creating user, a linked service enquiry and a solo flag.
 */
package ie.torletec.www.businesslogic.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewActionDTO {
	private Integer actionTypeId;
	private String action;
	private Integer actionPriorityId;
	/**
	 * Unlike HistoryDTO's dates, createdAt and dateScheduled carry no adapter or custom serializer
	 * here. Their JSON or XML form follows whatever default Date handling the active Jackson or
	 * JAXB setup applies.
	 */
	private Date createdAt;
	private Date dateScheduled;
	private Integer actorId;
	private String actor;
    private String actorEmail;
	private String acteeType;
	private String comment;
	/**
	 * acteeId, acteeType, actee and acteeEmail are set independently; nothing here checks that
	 * they describe the same party.
	 */
	private Integer acteeId;
	private String actee;
    private String acteeEmail;
	private Integer createdBy;
	private Integer serviceEnquiryId;
	/**
	 * A Boolean wrapper, so null, true and false are distinct. Unboxing a null value into a
	 * boolean throws NullPointerException.
	 */
	private Boolean solo;
	

	public Integer getActionTypeId() {
		return actionTypeId;
	}
	
	public Integer getActionPriorityId() {
		return actionPriorityId;
	}
	public Date getCreatedAt() {
		return createdAt;
	}
	public Date getDateScheduled() {
		return dateScheduled;
	}
	public Integer getActorId() {
		return actorId;
	}
	public String getActor() {
		return actor;
	}
	public String getActeeType() {
		return acteeType;
	}
	public String getComment() {
		return comment;
	}
	public Integer getActeeId() {
		return acteeId;
	}
	public String getActee() {
		return actee;
	}
	public Integer getCreatedBy() {
		return createdBy;
	}
	public void setActionTypeId(Integer actionTypeId) {
		this.actionTypeId = actionTypeId;
	}

	public void setActionPriorityId(Integer actionPriorityId) {
		this.actionPriorityId = actionPriorityId;
	}
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
	public void setDateScheduled(Date dateScheduled) {
		this.dateScheduled = dateScheduled;
	}
	public void setActorId(Integer actorId) {
		this.actorId = actorId;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public void setActeeType(String acteeType) {
		this.acteeType = acteeType;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setActeeId(Integer acteeId) {
		this.acteeId = acteeId;
	}
	public void setActee(String actee) {
		this.actee = actee;
	}
	public void setCreatedBy(Integer createdBy) {
		this.createdBy = createdBy;
	}

    public Integer getServiceEnquiryId() {
        return serviceEnquiryId;
    }

    public void setServiceEnquiryId(Integer serviceEnquiryId) {
        this.serviceEnquiryId = serviceEnquiryId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActorEmail() {
        return actorEmail;
    }

    public String getActeeEmail() {
        return acteeEmail;
    }

    public void setActorEmail(String actorEmail) {
        this.actorEmail = actorEmail;
    }

    public void setActeeEmail(String acteeEmail) {
        this.acteeEmail = acteeEmail;
    }

    public Boolean getSolo() {
        return solo;
    }

    public void setSolo(Boolean solo) {
        this.solo = solo;
    }
}
