package ie.torletec.www.businesslogic.rascor.definitions;

public class ErrorCode {
}
