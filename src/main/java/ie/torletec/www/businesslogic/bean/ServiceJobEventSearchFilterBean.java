/*
 * Carries the criteria for a service job event search, the engineer ids to match and a single
 * selected date, both null until set.
 */
package ie.torletec.www.businesslogic.bean;

import java.util.Date;
import java.util.List;

public class ServiceJobEventSearchFilterBean {

	private List<Integer> engineers;

	private Date selectedDate;

	public List<Integer> getEngineers() {
		return engineers;
	}

	public void setEngineers(List<Integer> engineers) {
		this.engineers = engineers;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}
}
