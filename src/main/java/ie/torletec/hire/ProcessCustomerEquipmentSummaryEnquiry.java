package ie.torletec.hire;

/**
 * The equipment a customer has on hire (optionally at one site): the plant status enquiry run for
 * the customer set in its cust_depot, cust_cod and cust_site values, which keeps only the items on
 * the customer's contracts.
 */
public class ProcessCustomerEquipmentSummaryEnquiry extends ProcessPlantStatusEnquiry
{
}
