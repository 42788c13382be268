/*
 * Copies charge rates between the ChargeLines model and ChargeLineDTO field by field, with one
 * static method for each direction. No values are converted. The DTO receives the period plus
 * every rate, while the reverse direction copies the rates only.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.hire.ChargeLines;
import ie.torletec.www.businesslogic.json.ChargeLineDTO;

public class ChargeLineFactory
{

    public static ChargeLineDTO buildChargeLineDTO(ChargeLines chargeLine)
    {
        ChargeLineDTO chargeLineDTO = new ChargeLineDTO();
        // The period is copied only in this direction.
        chargeLineDTO.setPeriod(chargeLine.getPeriod());
        chargeLineDTO.setDay1(chargeLine.getDay1());
        chargeLineDTO.setDay2(chargeLine.getDay2());
        chargeLineDTO.setDay3(chargeLine.getDay3());
        chargeLineDTO.setDay4(chargeLine.getDay4());
        chargeLineDTO.setDay5(chargeLine.getDay5());
        chargeLineDTO.setDay6(chargeLine.getDay6());
        chargeLineDTO.setHalfDay(chargeLine.getHalfDay());
        chargeLineDTO.setHr(chargeLine.getHr());
        chargeLineDTO.setMinCharge(chargeLine.getMinCharge());
        chargeLineDTO.setMonth(chargeLine.getMonth());
        chargeLineDTO.setSame(chargeLine.getSame());
        chargeLineDTO.setWeek(chargeLine.getWeek());
        chargeLineDTO.setWeekend(chargeLine.getWeekend());
        return chargeLineDTO;
    }
    
    public static ChargeLines buildChargeLines(ChargeLineDTO chargeLine)
    {
        // The period is not set here, so it keeps whatever the new ChargeLines starts with, and a
        // DTO round trip does not carry it back. The copied fields are day1 to day6, half day,
        // hour, minimum charge, month, same, week and weekend.
        ChargeLines chargeLines = new ChargeLines();
        chargeLines.setDay1(chargeLine.getDay1());
        chargeLines.setDay2(chargeLine.getDay2());
        chargeLines.setDay3(chargeLine.getDay3());
        chargeLines.setDay4(chargeLine.getDay4());
        chargeLines.setDay5(chargeLine.getDay5());
        chargeLines.setDay6(chargeLine.getDay6());
        chargeLines.setHalfDay(chargeLine.getHalfDay());
        chargeLines.setHr(chargeLine.getHr());
        chargeLines.setMinCharge(chargeLine.getMinCharge());
        chargeLines.setMonth(chargeLine.getMonth());
        chargeLines.setSame(chargeLine.getSame());
        chargeLines.setWeek(chargeLine.getWeek());
        chargeLines.setWeekend(chargeLine.getWeekend());
        
        return chargeLines;
    }

}
