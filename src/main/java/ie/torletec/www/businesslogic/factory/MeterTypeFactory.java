/*
 * Stateless EJB that lists every named meter as a SimpleMeterTypeBean, joining each one to its
 * meter type and that type's units through separate facade finds. The named meter supplies the id
 * and description, and the units record supplies the unit id and unit description; the meter type
 * only links the two.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleMeterTypeBean;
import ie.torletec.www.businesslogic.database.entities.WsMeterType;
import ie.torletec.www.businesslogic.database.entities.WsMeterUnits;
import ie.torletec.www.businesslogic.database.entities.WsNamedMeter;
import ie.torletec.www.businesslogic.database.facade.WsMeterTypeFacade;
import ie.torletec.www.businesslogic.database.facade.WsMeterUnitsFacade;
import ie.torletec.www.businesslogic.database.facade.WsNamedMeterFacade;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class MeterTypeFactory {

    @EJB
    private WsMeterTypeFacade wsMeterTypeFacade;

    @EJB
    private WsMeterUnitsFacade wsMeterUnitsFacade;

    @EJB
    private WsNamedMeterFacade wsNamedMeterFacade;

    List<SimpleMeterTypeBean> meterTypes;

    public MeterTypeFactory() {

    }

    public List<SimpleMeterTypeBean> getMeterTypes() {
        // Replaced on each call, so beans from an earlier call are not repeated.
        meterTypes = new ArrayList<>();
        List<WsNamedMeter> wsNamedMeters = wsNamedMeterFacade.findAll();
        for (WsNamedMeter wsNamedMeter : wsNamedMeters) {
            addNamedMeter(wsNamedMeter);
        }
        return meterTypes;
    }

    private void addNamedMeter(WsNamedMeter wsNamedMeter) {
        // Two lookups per named meter: the type by the named meter's meter type key, then the
        // units by that type's units key, so neither find may return null.
        WsMeterType wsMeterType = wsMeterTypeFacade.find(wsNamedMeter.getMeterType());
        WsMeterUnits wsMeterUnit = wsMeterUnitsFacade.find(wsMeterType.getMeterUnits());
        SimpleMeterTypeBean bean = new SimpleMeterTypeBean();
        bean.setId(wsNamedMeter.getNsuk());
        bean.setDescription(wsNamedMeter.getMeterName());
        bean.setUnitId(wsMeterUnit.getNsuk());
        bean.setUnitDescription(wsMeterUnit.getDescription());
        meterTypes.add(bean);
    }
}
