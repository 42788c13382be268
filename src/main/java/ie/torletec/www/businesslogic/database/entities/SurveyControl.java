/*
 * Maps a survey_control row that pairs an ActionType with an ActionResultType, each stored as an
 * integer foreign key. Each column is mapped twice: the Integer fields are what JPA writes, while
 * the one-to-one associations only read through them because insert and update are turned off. No
 * equals or hashCode override exists, so instances compare by identity.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "survey_control")
@NamedQuery(name = "SurveyControl.findAll", query = "SELECT s FROM SurveyControl s")
public class SurveyControl implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database assigns this value on insert, so it stays null until the entity is persisted
     * and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(unique = true, nullable = false)
    private Integer id;
    @Column(name = "survey_action_id", nullable = false)
    private Integer surveyActionId;
    @Column(name = "survey_action_complete_id", nullable = false)
    private Integer surveyActionCompleteId;
    /**
     * A read-only view of survey_action_id. Calling setSurveyAction does not change the stored
     * column, so set surveyActionId as well when changing the action.
     */
    @OneToOne(optional = false)
    @JoinColumn(name = "survey_action_id", updatable = false, insertable = false)
    private ActionType surveyAction;
    /**
     * The completion result is split the same way: only setSurveyActionCompleteId changes what is
     * written.
     */
    @OneToOne(optional = false)
    @JoinColumn(name = "survey_action_complete_id", updatable = false, insertable = false)
    private ActionResultType surveyActionComplete;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSurveyActionId() {
        return surveyActionId;
    }

    public void setSurveyActionId(Integer surveyActionId) {
        this.surveyActionId = surveyActionId;
    }

    public ActionType getSurveyAction() {
        return surveyAction;
    }

    public void setSurveyAction(ActionType surveyAction) {
        this.surveyAction = surveyAction;
    }

    public Integer getSurveyActionCompleteId() {
        return surveyActionCompleteId;
    }

    public ActionResultType getSurveyActionComplete() {
        return surveyActionComplete;
    }

    public void setSurveyActionCompleteId(Integer surveyActionCompleteId) {
        this.surveyActionCompleteId = surveyActionCompleteId;
    }

    public void setSurveyActionComplete(ActionResultType surveyActionComplete) {
        this.surveyActionComplete = surveyActionComplete;
    }
}
