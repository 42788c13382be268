package ie.torletec.www.businesslogic.services.rest;

public class MobileapplicationconfigurationResource {
}
