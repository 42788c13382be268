/*
 * Records one clocking event from a TimeClockingDTO as a new ClockingHistory row linked to a
 * single service-enquiry worklist. clockTime stores the DTO in a field and then calls
 * handleClockingHistory, whose helpers read that field, so the field must be set before any helper
 * runs. The event type, timestamp, latitude and longitude are copied from the DTO. The history is
 * then persisted through ClockingHistoryFacade.create with its one-element link collection
 * attached.
 */
package ie.torletec.www.businesslogic.utilities.timeclockingmanager;

import ie.torletec.www.businesslogic.database.entities.ClockingHistory;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToClockingHistoryMap;
import ie.torletec.www.businesslogic.database.facade.ClockedEventFacade;
import ie.torletec.www.businesslogic.database.facade.ClockingHistoryFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistToClockingHistoryMapFacade;
import ie.torletec.www.businesslogic.json.TimeClockingDTO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class TimeClockingManager {

    /**
     * Holds the DTO of the current clockTime call. The private helpers read it here instead of
     * taking it as a parameter.
     */
    private TimeClockingDTO timeclockingDTO;
    @EJB
    private ServiceEnquiryWorklistToClockingHistoryMapFacade serviceEnquiryWorklistToClockingHistoryMapFacade;
    @EJB
    private ClockingHistoryFacade clockingHistoryFacade;
    @EJB
    private ClockedEventFacade clockedEventFacade;
    @EJB
    private ServiceEnquiryWorklistFacade serviceEnquiryWorklistFacade;
    /**
     * Replaced with a new instance on each clockTime call.
     */
    private ClockingHistory clockingHistory;

    public TimeClockingManager() {
    }

    public void clockTime(TimeClockingDTO timeClockingDTO) {
	timeclockingDTO = timeClockingDTO;
	handleClockingHistory();
    }

    private void handleClockingHistory() {
	clockingHistory = new ClockingHistory();
	// The DTO's type value is the key used to find the clocked event.
	clockingHistory.setClockedEventId(clockedEventFacade.find(timeclockingDTO.getType()));
	clockingHistory.setTstamp(getTimeStampAsDate());
	clockingHistory.setLat(timeclockingDTO.getLat());
	// long1 receives the DTO's lng value.
	clockingHistory.setLong1(timeclockingDTO.getLng());
	Collection<ServiceEnquiryWorklistToClockingHistoryMap> map = new ArrayList<ServiceEnquiryWorklistToClockingHistoryMap>();
	// The link points both ways, at the new history and at the worklist, and is attached to the
	// history before create runs.
	ServiceEnquiryWorklistToClockingHistoryMap item = new ServiceEnquiryWorklistToClockingHistoryMap();
	item.setClockingHistoryId(clockingHistory);
	item.setServiceEnquiryWorklistId(getServiceEnquiryWorklist());
	map.add(item);
	clockingHistory.setServiceEnquiryWorklistToClockingHistoryMapCollection(map);
	clockingHistoryFacade.create(clockingHistory);
    }

    private Date getTimeStampAsDate() {
	try {
	    return timeclockingDTO.getTimeStampAsDate();
	} catch (ParseException pe) {
	    // An unparseable timestamp does not stop the clocking; the history is saved with a null
	    // tstamp.
	    return null;
	}
    }

    private ServiceEnquiryWorklist getServiceEnquiryWorklist() {
	return serviceEnquiryWorklistFacade.find(timeclockingDTO.getServiceEnquiryWorklistId());
    }

}
