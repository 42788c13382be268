/*
 * Passes DayToWeekRatioIFrame.class from the day to week ratio package to Loader.load when fired,
 * and the action keeps no state of its own.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.daytoweekratio.mvc.DayToWeekRatioIFrame;

import java.awt.event.ActionEvent;

public class DayToWeekRatioAction extends BaseAction
{
    @Override
    public void doAction(ActionEvent evt)
    {
        Loader.load(DayToWeekRatioIFrame.class);
    }
}
