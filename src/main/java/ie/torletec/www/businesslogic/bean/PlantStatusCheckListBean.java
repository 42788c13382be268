/*
 * Wraps a list of PlantStatusCheckBean objects in a single object and keeps that list by
 * reference.
 */
package ie.torletec.www.businesslogic.bean;

import java.util.List;

public class PlantStatusCheckListBean {

	private List<PlantStatusCheckBean> beans;

	public List<PlantStatusCheckBean> getBeans() {
		return beans;
	}

	public void setBeans(List<PlantStatusCheckBean> beans) {
		this.beans = beans;
	}
	
}
