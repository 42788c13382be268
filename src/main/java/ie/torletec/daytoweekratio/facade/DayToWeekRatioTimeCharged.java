/*
 * Turns a count of hire days into chargeable weeks, using the ratio header on the charge lines.
 * Each whole week counts as 1, and leftover days add per-day percentages taken from one ratio
 * detail row. The calls follow an order: getOverallTimeChargeable stores the total for all days,
 * then getTimeAlreadyCharged works out the part already billed and leaves the difference in
 * thisTimeCharged, which getTimeCharged returns. Every computing call overwrites the shared
 * fields, including thisTimeCharged, which getTimeCharged_ also sets itself.
 */
package ie.torletec.daytoweekratio.facade;

import ie.torletec.dao.DayToWeekRatioDtlDAO;
import ie.torletec.dao.DayToWeekRatioHdrDAO;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;

public class DayToWeekRatioTimeCharged {

    private BigDecimal thisTimeCharged = BigDecimal.ZERO;
    private BigDecimal overallTimeUpToNow = BigDecimal.ZERO;
    private BigDecimal timeAlreadyCharged = BigDecimal.ZERO;
    private ChargeLines thisChargeLines = null;
    private int thisDays;
    private BigDecimal daysPerWeek = null;
    private int alreadyCharged = 0;

    public DayToWeekRatioTimeCharged(ChargeLines thisChargeLines, int thisDays, BigDecimal daysPerWeek, int alreadyCharged) {
        this.thisChargeLines = thisChargeLines;
        this.thisDays = thisDays;
        this.daysPerWeek = daysPerWeek;
        this.alreadyCharged = alreadyCharged;
    }

    public void getOverallTimeChargeable(ChargeLines thisChargeLines, int thisDays, BigDecimal daysPerWeek, int alreadyCharged) {
        this.thisChargeLines = thisChargeLines;
        this.thisDays = thisDays;
        this.daysPerWeek = daysPerWeek;
        this.alreadyCharged = alreadyCharged;

        this.overallTimeUpToNow = this.getTimeCharged_();
        this.thisTimeCharged = this.overallTimeUpToNow;
    }

    public void getTimeAlreadyCharged(ChargeLines thisChargeLines, int thisDays, BigDecimal daysPerWeek, int alreadyCharged) {
        this.thisChargeLines = thisChargeLines;
        this.thisDays = thisDays;
        this.daysPerWeek = daysPerWeek;
        this.alreadyCharged = alreadyCharged;

        // getTimeCharged_ has already put the already-charged amount into thisTimeCharged. The
        // check below replaces it only when the overall total is larger, for example overall 2.40
        // and already 1.20 gives 1.20.
        this.timeAlreadyCharged = this.getTimeCharged_();

        if (this.overallTimeUpToNow.compareTo(this.timeAlreadyCharged) > 0) {
            this.thisTimeCharged = this.overallTimeUpToNow.subtract(this.timeAlreadyCharged);
        }
    }

    public BigDecimal getTimeCharged() {
        return thisTimeCharged;
    }

    public BigDecimal getTimeCharged_() {

        BigDecimal dayes = new BigDecimal(this.thisDays);

        DayToWeekRatioHdrDAO dtwrHdr = thisChargeLines.getDayToWeekRatioHdrDAO();

        // With no ratio header the result is zero, and thisTimeCharged is not updated on this
        // path.
        if (dtwrHdr == null) {
            return BigDecimal.ZERO;
        }

        DayToWeekRatioDtlDAO lastWeekRatio = DayToWeekRatioHdrDAO.getLastWeekDayToWeekRatioDtl(dtwrHdr.getId());
        DayToWeekRatioDtlDAO firstWeekRatio = DayToWeekRatioHdrDAO.getFirstWeekDayToWeekRatioDtl(dtwrHdr.getId());

        // Weeks are rounded to two places. For example, 12 days at 5 days per week gives 2.40, so
        // there are 2 full weeks and 12 - 2*5 = 2 remaining days priced from the last-week ratio
        // row. 3 days gives 0.60, which is under one week, so days 1 to 3 are priced from the
        // first-week row.
        BigDecimal weeks = dayes.divide(this.daysPerWeek, 2, BigDecimal.ROUND_HALF_UP);

        BigDecimal fullWeeks = BigDecimal.ZERO;
        BigDecimal partialWeek = BigDecimal.ZERO;

        if (weeks.compareTo(BigDecimal.ONE) < 0) {// less than 1 week
            partialWeek = getPartialWeek(dayes.intValue(), firstWeekRatio);
        } else {
            fullWeeks = new BigDecimal(weeks.intValue());
            // get remaining days
            int remainingDays = dayes.intValue() - (weeks.intValue() * daysPerWeek.intValue());

            partialWeek = getPartialWeek(remainingDays, lastWeekRatio);
        }

        this.thisTimeCharged = fullWeeks.add(partialWeek);

        return thisTimeCharged;
    }

    /**
     * Adds day1 to day6 of the ratio row for days 1 up to remainingDays, skipping day numbers up
     * to alreadyCharged. Day 7 and later add nothing. For example, remainingDays 3 with
     * alreadyCharged 1 adds day2 and day3; if each is 20, the sum of 40 becomes 0.4 of a week.
     */
    private BigDecimal getPartialWeek(int remainingDays, DayToWeekRatioDtlDAO weekRatio) {
        BigDecimal partialWeek = BigDecimal.ZERO;

        for (int i = 1; i <= remainingDays; i++) {
            switch (i) {
                case 1:
                    if (alreadyCharged < 1) {
                        partialWeek = partialWeek.add(weekRatio.getDay1());
                    }
                    break;
                case 2:
                    if (alreadyCharged < 2) {
                        partialWeek = partialWeek.add(weekRatio.getDay2());
                    }
                    break;
                case 3:
                    if (alreadyCharged < 3) {
                        partialWeek = partialWeek.add(weekRatio.getDay3());
                    }
                    break;
                case 4:
                    if (alreadyCharged < 4) {
                        partialWeek = partialWeek.add(weekRatio.getDay4());
                    }
                    break;
                case 5:
                    if (alreadyCharged < 5) {
                        partialWeek = partialWeek.add(weekRatio.getDay5());
                    }
                    break;
                case 6:
                    if (alreadyCharged < 6) {
                        partialWeek = partialWeek.add(weekRatio.getDay6());
                    }
                    break;
                default:
                    break;
            }
        }

        // The ratio values are percentages. Division by 100 always terminates, so no rounding mode
        // is needed.
        return partialWeek.divide(BigDecimal.valueOf(100.0));
    }

}
