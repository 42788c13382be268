package ie.torletec.hire.equipment.booking.bean;

/**
 * One row of a plant booking chart. The enquiry processes that declare it keep a list of these
 * and the row being built.
 */
public class PlantBookingRowBean
{
}
