/*
 * Turns workshop job entities into project beans, keeping only jobs whose extended record marks
 * them as a project. produceBeans first points the JData layer at the BusinessLogicServices.ini
 * configuration and the TEST connection and sets the home currency as the money base. It then
 * walks the jobs, and each kept job is looked up again through the JData WsJob class for its note
 * text and through CustFacade for its customer. Beans collect in the beans field, which each call
 * replaces.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.workshop.data.WsJobExt;
import ie.torletec.www.businesslogic.bean.SimpleWsJobProjectBean;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.facade.CustFacade;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class SimpleWSJobProjectFactory {

    @EJB
    CustFacade custFacade;

    private List<SimpleWsJobProjectBean> beans = new ArrayList<>();

    public List<SimpleWsJobProjectBean> produceBeans(List<WsJob> jobs) {
        initializeDBConnection();
        beans = new ArrayList<>();
        buildBeans(jobs);
        return beans;
    }


    private void initializeDBConnection()
    {
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
    }

    private void buildBeans(List<WsJob> jobs) {
        for (WsJob job : jobs) {
            System.out.println("This is the job number " + job.getJobNumber());
            try {
                // The extended record is keyed by job number; a job without one raises
                // JDataNotFoundException and is left out of the result.
                WsJobExt wsJobExt = WsJobExt.findbyPK(job.getJobNumber());
                // Only a project flag of exactly 1 adds the job; any other value drops it.
                if (wsJobExt.getProject() == 1) {
                    createBeanAndAddToList(job);
                }
            }
            catch (JDataNotFoundException e) {}
        }
    }

    private void createBeanAndAddToList(WsJob job) {
        SimpleWsJobProjectBean bean = new SimpleWsJobProjectBean();
        // The note text comes from the JData job found by nsuk, while the extended record above
        // was found by job number.
        ie.torletec.hire.workshop.data.WsJob wsJob = ie.torletec.hire.workshop.data.WsJob.findbyPK(job.getNsuk());
        Cust cust = custFacade.findByDepotAndCod(new Depot(job.getDepot()), job.getCust());
        bean.setDescription(wsJob.getNoteText());
        bean.setNsuk(job.getNsuk());
        bean.setJobNumber(job.getJobNumber());
        bean.setCustomer(CombinedCustomerBeanFactory.produceBean(cust));
        beans.add(bean);
    }
}
