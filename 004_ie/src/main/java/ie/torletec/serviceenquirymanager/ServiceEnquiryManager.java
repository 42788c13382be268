package ie.torletec.serviceenquirymanager;

public class ServiceEnquiryManager {
}
