package ie.torletec.www.businesslogic.json.utils;

public class CustomJodaTimeDateSerializer {
}
