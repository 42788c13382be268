/*
 * Holds a project type's numeric id and its description. Both start null and are filled only
 * through the setters, since no constructor with arguments is declared.
 */
package ie.torletec.www.businesslogic.rascor.json;

public class ProjectTypeBean {
	
	private Integer projectTypeId;
	private String projectTypeDescription;
	
	public Integer getProjectTypeId() {
		return projectTypeId;
	}
	public void setProjectTypeId(Integer projectTypeId) {
		this.projectTypeId = projectTypeId;
	}
	public String getProjectTypeDescription() {
		return projectTypeDescription;
	}
	public void setProjectTypeDescription(String projectTypeDescription) {
		this.projectTypeDescription = projectTypeDescription;
	}

}
