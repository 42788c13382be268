package ie.torletec.www.businesslogic.database.facade;

public class StockFacade {
}
