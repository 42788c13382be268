package ie.torletec.www.businesslogic.constants;

public class DocumentStatus {
}
