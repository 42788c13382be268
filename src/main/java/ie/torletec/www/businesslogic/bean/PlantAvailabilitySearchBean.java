/*
 * Groups the inputs of an availability search: free-text words, a from date and a to date, and a
 * location number, each of which is null until set.
 */
package ie.torletec.www.businesslogic.bean;

public class PlantAvailabilitySearchBean {

	private String searchWords;
	/**
	 * The dates are PlantAvailabilitySearchDateBean objects held by reference, and nothing here
	 * checks that fromDate comes before toDate.
	 */
	private PlantAvailabilitySearchDateBean fromDate;
	private PlantAvailabilitySearchDateBean toDate;
	private Integer location;
	
	public String getSearchWords() {
		return searchWords;
	}
	public void setSearchWords(String searchWords) {
		this.searchWords = searchWords;
	}
	public PlantAvailabilitySearchDateBean getFromDate() {
		return fromDate;
	}
	public void setFromDate(PlantAvailabilitySearchDateBean fromDate) {
		this.fromDate = fromDate;
	}
	public PlantAvailabilitySearchDateBean getToDate() {
		return toDate;
	}
	public void setToDate(PlantAvailabilitySearchDateBean toDate) {
		this.toDate = toDate;
	}
	public Integer getLocation() {
		return location;
	}
	public void setLocation(Integer location) {
		this.location = location;
	}
	
}
