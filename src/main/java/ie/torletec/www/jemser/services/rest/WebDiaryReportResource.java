package ie.torletec.www.jemser.services.rest;

import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;
import ie.torletec.www.jemser.report.webdiary.runschedule.RunScheduleReport;
import ie.torletec.www.jemser.report.webdiary.warehouse.WarehouseReport;
import ie.torletec.www.jemser.report.webdiary.warehouse.bean.JemserActionBeansDTO;
import ie.torletec.www.jemser.utilities.webdiarymanager.WebDiaryManager;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The web diary reports as PDF: the run schedule of the requests that a search finds, and the
 * warehouse report of a list of actions.
 */
@Path("webdiaryreport")
@Stateless
public class WebDiaryReportResource {

    @EJB
    private WebDiaryManager webDiaryManager;

    @POST
    @Secured
    @Consumes("application/json")
    @Produces("application/pdf")
    @Path("runschedule")
    public Response getRunScheduleReport(WebDiaryRequestSearchBean webDiaryRequestSearchBean) throws JRException {
        RunScheduleReport report = new RunScheduleReport(webDiaryManager.getWebDiaryBeans(webDiaryRequestSearchBean));
        return pdf(report.getJasperPrint(), "runschedule.pdf");
    }

    @POST
    @Secured
    @Consumes("application/json")
    @Produces("application/pdf")
    @Path("warehouse")
    public Response getWarehouseReport(JemserActionBeansDTO jemserActionBeansDTO) throws JRException {
        WarehouseReport report = new WarehouseReport(jemserActionBeansDTO);
        return pdf(report.getJasperPrint(), "warehouse.pdf");
    }

    private Response pdf(JasperPrint print, String filename) throws JRException {
        byte[] bytes = JasperExportManager.exportReportToPdf(print);
        return Response.ok(bytes, "application/pdf")
                .header("Content-Disposition", "inline; filename=\"" + filename + "\"").build();
    }
}
