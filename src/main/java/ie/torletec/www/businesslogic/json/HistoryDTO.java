/*
 * Carries one history entry for an action: who acted and on whom (with their emails), when, and
 * the result with its date, id and comment, all as plain get/set pairs.
 */
package ie.torletec.www.businesslogic.json;

import ie.torletec.www.businesslogic.json.adapters.DateAdapter;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class HistoryDTO {
	private Integer actionId;
    private String action;
    private String actor;
    private String actorEmail;
	private String actee;
    private String acteeEmail;
	private Date actionDate;
	private String result;
	private Date resultDate;
	private Integer resultId;
	private String resultComment; 
	

	public Integer getActionId() {
		return actionId;
	}
	public String getActor() {
		return actor;
	}
    public String getActorEmail() {
        return actorEmail;
    }

    public String getActee() {
		return actee;
	}

    public String getActeeEmail() {
        return acteeEmail;
    }
	
	/**
	 * JAXB passes this date through DateAdapter when reading or writing XML, so its text form is
	 * decided there. The getter itself returns the stored Date object unchanged.
	 */
	@XmlJavaTypeAdapter(DateAdapter.class)
	public Date getActionDate() {
		return actionDate;
	}
	public String getResult() {
		return result;
	}
	
	/**
	 * resultDate goes through the same adapter as actionDate, so both dates share one text format.
	 */
	@XmlJavaTypeAdapter(DateAdapter.class)
	public Date getResultDate() {
		return resultDate;
	}
	public Integer getResultId() {
		return resultId;
	}
	public String getResultComment() {
		return resultComment;
	}
	public void setActionId(Integer actionId) {
		this.actionId = actionId;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}

    public void setActorEmail(String actorEmail) {
        this.actorEmail = actorEmail;
    }

    public void setActee(String actee) {
		this.actee = actee;
	}

    public void setActeeEmail(String acteeEmail) {
        this.acteeEmail = acteeEmail;
    }

    public void setActionDate(Date actionDate) {
		this.actionDate = actionDate;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setResultDate(Date resultDate) {
		this.resultDate = resultDate;
	}
	public void setResultId(Integer resultId) {
		this.resultId = resultId;
	}
	public void setResultComment(String resultComment) {
		this.resultComment = resultComment;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	
	
	
}
