/*
 * Holds one action-template record as a mutable bean: three ids, an action type name and a solo
 * flag. The JAXB root annotation lets it be marshalled as a top-level XML element. The implicit
 * no-argument constructor lets mappers build it and then fill it through setters.
 */
package ie.torletec.www.businesslogic.json;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ActionsTemplateDTO {
	
	private Integer actionsTemplateId;
	private Integer serviceEnquiryTypeId;
	private Integer actionTypeId;
	private String actionType;
	/**
	 * Boxed Boolean, so it can be true, false or null when unset.
	 */
	private Boolean solo;
	
	public Integer getServiceEnquiryTypeId() {
		return serviceEnquiryTypeId;
	}
	public Integer getActionTypeId() {
		return actionTypeId;
	}
	public String getActionType() {
		return actionType;
	}
	public void setServiceEnquiryTypeId(Integer serviceEnquiryTypeId) {
		this.serviceEnquiryTypeId = serviceEnquiryTypeId;
	}
	public void setActionTypeId(Integer actionTypeId) {
		this.actionTypeId = actionTypeId;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	/**
	 * @return the actionsTemplateId
	 */
	public Integer getActionsTemplateId() {
		return actionsTemplateId;
	}
	/**
	 * @param actionsTemplateId the actionsTemplateId to set
	 */
	public void setActionsTemplateId(Integer actionsTemplateId) {
		this.actionsTemplateId = actionsTemplateId;
	}
	public Boolean getSolo() {
		return solo;
	}
	public void setSolo(Boolean solo) {
		this.solo = solo;
	}
	
}
