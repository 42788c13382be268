/*
 * Wraps a list of RascorProjectDTO entries under a single projects property.
 */
package ie.torletec.www.businesslogic.rascor.json;

import java.util.List;

public class RascorProjectBean {
	
	private List<RascorProjectDTO> projects;

	public List<RascorProjectDTO> getProjects() {
		return projects;
	}

	public void setProjects(List<RascorProjectDTO> projects) {
		this.projects = projects;
	}
	
}
