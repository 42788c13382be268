package ie.torletec.www.jemser.factory;

public class RequestTypeBeanFactory {
}
