package ie.torletec.www.businesslogic.rascor.json;

import java.util.List;

/**
 * This JSON bean is used to bundle up the worklist information relating to a project, for JSON serialisation.  
 *
 */
public class RascorProjectDetailsBean {

	private String projectId;
	/**
	 * Held by reference. RascorProjectDetailsBeanFactory passes in the list that
	 * WorklistBeansFactory clears and refills on its next call.
	 */
	private List<WorklistBean> worklistBeans;
	
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public List<WorklistBean> getWorklistBeans() {
		return worklistBeans;
	}
	public void setWorklistBeans(List<WorklistBean> worklistBeans) {
		this.worklistBeans = worklistBeans;
	}
}
