package ie.torletec.www.jemser.database.facade;

public class PersonFacade {
}
