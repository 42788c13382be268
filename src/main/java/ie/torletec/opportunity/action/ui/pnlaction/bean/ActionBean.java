/*
 * Holds one action as plain display values: an id, three dates, a sequence number, and text for
 * the type, priority, actor, actee, comment and creator. It has only the default constructor,
 * getters and setters, so each field starts as null, or 0 for the ints, until it is set.
 */
package ie.torletec.opportunity.action.ui.pnlaction.bean;

import java.util.Date;

/**
 * One action (ActionDAO) as shown in an action table: its type, priority and operators turned
 * into display text.
 */
public class ActionBean
{
	/**
	 * A plain int, so an action with no id set reads as 0 rather than null.
	 */
	private int id;
	private String actionType;
	private String priority;
	private Date dateCreated;
	private Date dateScheduled;
	private Date dateCompleted;
	/**
	 * A plain int that starts at 0 when it is never set.
	 */
	private int seq;
	private String actor;
	private String actee;
	private String comment;
	private String createdBy;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getActionType()
	{
		return actionType;
	}

	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}

	public String getPriority()
	{
		return priority;
	}

	public void setPriority(String priority)
	{
		this.priority = priority;
	}

	public Date getDateCreated()
	{
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated)
	{
		this.dateCreated = dateCreated;
	}

	public Date getDateScheduled()
	{
		return dateScheduled;
	}

	public void setDateScheduled(Date dateScheduled)
	{
		this.dateScheduled = dateScheduled;
	}

	public Date getDateCompleted()
	{
		return dateCompleted;
	}

	public void setDateCompleted(Date dateCompleted)
	{
		this.dateCompleted = dateCompleted;
	}

	public int getSeq()
	{
		return seq;
	}

	public void setSeq(int seq)
	{
		this.seq = seq;
	}

	public String getActor()
	{
		return actor;
	}

	public void setActor(String actor)
	{
		this.actor = actor;
	}

	public String getActee()
	{
		return actee;
	}

	public void setActee(String actee)
	{
		this.actee = actee;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getCreatedBy()
	{
		return createdBy;
	}

	public void setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
	}
}
