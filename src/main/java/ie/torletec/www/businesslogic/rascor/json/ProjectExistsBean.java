/*
 * Pairs a project id with a flag saying whether that project exists. The constructor sets both
 * values, and the setters can change them afterwards.
 */
package ie.torletec.www.businesslogic.rascor.json;

public class ProjectExistsBean {
	
	private String projectId;
	private boolean exists;
	
	public ProjectExistsBean(String projectId, boolean exists) {
		this.projectId = projectId;
		this.exists = exists;
	}
	
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public boolean isExists() {
		return exists;
	}
	public void setExists(boolean exists) {
		this.exists = exists;
	}

}
