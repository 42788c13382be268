package ie.torletec.www.jemser.services.rest;

public class WebDiaryReportResource {
}
