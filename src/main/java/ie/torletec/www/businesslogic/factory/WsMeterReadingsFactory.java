/*
 * Turns meter readings recorded against a job into MeterReadingDTOs named after their meter. For
 * each reading, the plant meter is looked up through WsMeterFacade and the first match's named
 * meter is fetched through WsNamedMeterFacade. The DTO takes the reading's value, date and nsuk
 * along with the named meter's name and id. Results collect in a static list that produceBeans
 * replaces on each call.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.entities.WsMeter;
import ie.torletec.www.businesslogic.database.entities.WsMeterReadings;
import ie.torletec.www.businesslogic.database.entities.WsNamedMeter;
import ie.torletec.www.businesslogic.database.facade.WsMeterFacade;
import ie.torletec.www.businesslogic.database.facade.WsNamedMeterFacade;
import ie.torletec.www.businesslogic.json.MeterReadingDTO;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class WsMeterReadingsFactory {


    @EJB
    WsMeterFacade wsMeterFacade;

    @EJB
    WsNamedMeterFacade wsNamedMeterFacade;

    private static List<MeterReadingDTO> beans = new ArrayList<>();

    private static WsJob theJob = new WsJob();

    public WsMeterReadingsFactory() {

    }

    public List<MeterReadingDTO> produceBeans(List<WsMeterReadings> wsMeterReadings, WsJob wsJob) {
        theJob = wsJob;
        beans = new ArrayList<>();
        buildBeans(wsMeterReadings);
        return beans;
    }

    private void buildBeans(List<WsMeterReadings> wsMeterReadings) {
        for (WsMeterReadings wsMeterReading : wsMeterReadings) {
            createBeanAndAddToList(wsMeterReading);
        }
    }

    private void createBeanAndAddToList(WsMeterReadings reading) {

        MeterReadingDTO bean = new MeterReadingDTO();
        // At least one meter must exist for the plant number, because get(0) on an empty list
        // throws IndexOutOfBoundsException.
        List<WsMeter> meters = wsMeterFacade.findByPlantNumber(reading.getPlantMeter());
        // If the first meter has no nsuk, the reading is left out of the result.
        if (meters.get(0).getNsuk() == null) return;
        WsMeter meter = meters.get(0);
        WsNamedMeter namedMeter = wsNamedMeterFacade.find(meter.getNamedMeter());
        bean.setValue(reading.getValue());
        bean.setDescription(namedMeter.getMeterName());
        // The DTO id is the named meter's id; the reading's own nsuk goes into wsMeterReadingId
        // below.
        bean.setId(meter.getNamedMeter());
        bean.setReadingDate(reading.getReadingDate());
        bean.setWsMeterReadingId(reading.getNsuk());

        beans.add(bean);
    }

}
