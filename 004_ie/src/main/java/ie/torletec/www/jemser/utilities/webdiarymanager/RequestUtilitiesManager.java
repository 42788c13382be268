package ie.torletec.www.jemser.utilities.webdiarymanager;

public class RequestUtilitiesManager {
}
