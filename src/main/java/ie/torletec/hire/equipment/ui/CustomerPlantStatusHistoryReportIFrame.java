package ie.torletec.hire.equipment.ui;

/**
 * The plant status history report for the items on hire to one customer.
 */
public class CustomerPlantStatusHistoryReportIFrame extends PlantStatusHistoryReportIFrame
{
	public CustomerPlantStatusHistoryReportIFrame()
	{
		super(true);
	}
}
