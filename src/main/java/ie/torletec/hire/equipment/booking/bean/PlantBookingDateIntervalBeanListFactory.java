package ie.torletec.hire.equipment.booking.bean;

/**
 * Builds the date interval beans of a plant booking chart. The enquiry processes hold one
 * factory each.
 */
public class PlantBookingDateIntervalBeanListFactory
{
	public PlantBookingDateIntervalBeanListFactory()
	{
	}
}
