/*
 * Converts web diary beans into flat RunScheduleReportBean rows for the run schedule report, one
 * row per input bean and in the same order. Related objects such as run category, driver, contact
 * and company are reduced to their description, name or address text. The contact's detail list is
 * scanned for the main and mobile phone numbers.
 */
package ie.torletec.www.jemser.report.webdiary.runschedule.factory;

import ie.torletec.www.jemser.database.entities.ContactDetail;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.report.webdiary.runschedule.bean.RunScheduleReportBean;
import ie.torletec.www.jemser.utilities.definitions.ContactDetailCategoryDefinitions;

import java.util.ArrayList;
import java.util.List;

public class RunScheduleReportBeansFactory 
{
    /**
     * Holds the list from the most recent build; each build replaces this list rather than
     * appending to it.
     */
    List<RunScheduleReportBean> runScheduleReportBeans = new ArrayList<RunScheduleReportBean>();
    
    public RunScheduleReportBeansFactory()
    {
        
    }
    
    /**
     * A null list throws NullPointerException at the loop, and an empty list gives an empty
     * result.
     */
    public List<RunScheduleReportBean> buildRunScheduleReportBeans(List<WebDiaryBean> webDiaryBeans)
    {
        runScheduleReportBeans = new ArrayList<RunScheduleReportBean>();
        for (WebDiaryBean bean : webDiaryBeans)
        {
            runScheduleReportBeans.add(buildRunScheduleReportBean(bean));
        }
        return runScheduleReportBeans;
    }
    
    /**
     * Request type, driver, contact and site address are optional, and when one is null the
     * matching field is left unset. Run category and company are read without a check, so a bean
     * lacking either throws NullPointerException.
     */
    private RunScheduleReportBean buildRunScheduleReportBean(WebDiaryBean bean)
    {
        RunScheduleReportBean runBean = new RunScheduleReportBean();
        runBean.setRequestId(bean.getRequestId());
        if (bean.getRequestType() != null)
        {
            runBean.setRequestType(bean.getRequestType().getDescription());
        }
        runBean.setRunCategoryType(bean.getRunCategory().getDescription());
        runBean.setRequiredDate(bean.getRequiredDate());
        if (bean.getDriver() != null)
        {
            runBean.setDriver(bean.getDriver().getName());
        }
        if (bean.getContact() != null)
        {
            runBean.setContact(bean.getContact().getName());
        }
        if (bean.getContact() != null && bean.getContact().getContactDetails() != null)
        {
            assignContactDetails(runBean, bean);
        }
        runBean.setCompanyName(bean.getCompany().getName());
        runBean.setCompanyAddress(bean.getCompany().getAddress());
        
        if (bean.getAddress() != null)
        {
            runBean.setSiteAddress(bean.getAddress().getAddress());
        }
        runBean.setOrderNumber(bean.getOrderNumber());
        runBean.setEquipmentDetails(bean.getEquipementDetails());
        runBean.setPriceAgreed(bean.getPriceAgreed());
        runBean.setTransportDetails(bean.getTransportDetails());
        runBean.setRequestDescription(bean.getDescription());
        runBean.setDateCreated(bean.getCreationDate());
        return runBean;
    }
    
    /**
     * Every detail is tested against both categories and a later match overwrites an earlier one.
     * If a contact has two main phone entries, A then B, the row ends up with B. A category with
     * no entry leaves that number unset.
     */
    private void assignContactDetails(RunScheduleReportBean runBean, WebDiaryBean bean)
    {
        for (ContactDetail contactDetail: bean.getContact().getContactDetails())
        {
            if (contactDetail.getContactDetailCategoryId().getId() == ContactDetailCategoryDefinitions.MAINPHONE.getId())
            {
                runBean.setContactPhoneNumber(contactDetail.getDetailData());
            }
            if (contactDetail.getContactDetailCategoryId().getId() == ContactDetailCategoryDefinitions.MOBILEPHONE.getId())
            {
                runBean.setContactMobileNumber(contactDetail.getDetailData());
            }
        } 
    }
}
