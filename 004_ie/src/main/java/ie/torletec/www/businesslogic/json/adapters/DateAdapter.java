package ie.torletec.www.businesslogic.json.adapters;

public class DateAdapter {
}
