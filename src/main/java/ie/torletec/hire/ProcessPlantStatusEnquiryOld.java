package ie.torletec.hire;

/**
 * The plant status enquiry as run before ProcessPlantStatusForReportEnquiry took over the e-mailed
 * plant status reports; chosen when the configuration asks for the old enquiry.
 */
public class ProcessPlantStatusEnquiryOld extends ProcessPlantStatusEnquiry
{
}
