/*
 * Carries the data for recording a new result against an action: the action and result ids, the
 * result text, who created it and when, a comment, and a flag for completing the original action.
 * It only holds values; every setter stores its argument as given, with no check or default.
 */
package ie.torletec.www.businesslogic.json;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The JAXB root-element annotation lets this bean be marshalled as a top-level XML element on its
 * own.
 */
@XmlRootElement
public class NewResultDTO {
    private Integer actionId;
    private Integer resultId;
    private String result;
    private Integer createdBy;
    private Date createdAt;
    private String comment;
    private Boolean completeOriginalAction;

    public Integer getActionId() {
        return actionId;
    }

    public Integer getResultId() {
        return resultId;
    }

    public String getResult() {
        return result;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getComment() {
        return comment;
    }

    public void setActionId(Integer actionId) {
        this.actionId = actionId;
    }

    public void setResultId(Integer resultId) {
        this.resultId = resultId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getCompleteOriginalAction() {
        return completeOriginalAction;
    }

    public void setCompleteOriginalAction(Boolean completeOriginalAction) {
        this.completeOriginalAction = completeOriginalAction;
    }
}
