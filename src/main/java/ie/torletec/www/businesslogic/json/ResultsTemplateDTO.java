/*
 * Describes one result template tied to an action template: its own id, the owning action template
 * id, a result type, an optional follow-up action, a flag for completing the original action, a
 * description, a solo flag and a sequence number. It is a JAXB-annotated value holder whose
 * setters store their arguments unchecked.
 */
package ie.torletec.www.businesslogic.json;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ResultsTemplateDTO {
    private Integer resultsTemplateId;
    private Integer actionsTemplateId;
    /**
     * The type id and the type text are separate fields set independently; nothing here keeps them
     * in step, so a caller filling one should fill the other.
     */
    private Integer resultTypeId;
    private String resultType;
    /**
     * The follow-up action is likewise kept as an id plus its text, and both may be null.
     */
    private Integer followUpActionId;
    private String followUpAction;
    private Boolean completeOriginalAction;
    private String description;
    private Boolean solo;
    /**
     * The sequence value is only stored; this class does no sorting or uniqueness check on it.
     */
    private Integer seq;

    public Integer getResultsTemplateId() {
        return resultsTemplateId;
    }

    public void setResultsTemplateId(Integer resultsTemplateId) {
        this.resultsTemplateId = resultsTemplateId;
    }

    public Integer getActionsTemplateId() {
        return actionsTemplateId;
    }

    public Integer getResultTypeId() {
        return resultTypeId;
    }

    public String getResultType() {
        return resultType;
    }

    public Integer getFollowUpActionId() {
        return followUpActionId;
    }

    public String getFollowUpAction() {
        return followUpAction;
    }

    public Boolean getCompleteOriginalAction() {
        return completeOriginalAction;
    }

    public void setActionsTemplateId(Integer actionsTemplateId) {
        this.actionsTemplateId = actionsTemplateId;
    }

    public void setResultTypeId(Integer resultTypeId) {
        this.resultTypeId = resultTypeId;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setFollowUpActionId(Integer followUpActionId) {
        this.followUpActionId = followUpActionId;
    }

    public void setFollowUpAction(String followUpAction) {
        this.followUpAction = followUpAction;
    }

    public void setCompleteOriginalAction(Boolean completeOriginalAction) {
        this.completeOriginalAction = completeOriginalAction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getSolo() {
        return solo;
    }

    public void setSolo(Boolean solo) {
        this.solo = solo;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }
}
