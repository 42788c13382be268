package ie.galrirel.PointOfHireUI.offhirerequest.ui;

/**
 * Contract for the object whose filter a filter pane runs.
 */
public interface FilterPaneInterface {
	
	/**
	 * Called by the filter pane that implements this method
	 * to execute the filter.
	 */
	public void runFilter();
}
