package ie.torletec.hire.equipment.booking.bean;

/**
 * One row of the query a plant booking chart is built from.
 */
public class QueryResultBean
{
}
