/*
 * Shows a whole year of HireCalendar days for one name as twelve month panels, and saves edits to
 * them. openYear loads the stored rows for the year, or builds a fresh set in memory if there are
 * none. It then puts a HireMonthView into each month panel and keeps the array in currentYear.
 * saveYear writes the new or changed rows of currentYear inside one named transaction, and rolls
 * back and rethrows on any failure. The array is indexed by zero-based month, then by position
 * within the month.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.hire.HireCalendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * UI view showing entire year of calendar for hire module.
 */
public class HireYearView extends JPanel {

    /**
     * Days per month from January to December; the two tables differ only in February (28 or 29).
     */
    private static final int[] MONTH_LENGTH = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    private static final int[] LEAP_MONTH_LENGTH = new int[] { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    /**
     * Index i holds the panel for Calendar month i (0 = January), matching the first index of
     * currentYear.
     */
    private JPanel[] monthPanels;

    /**
     * Null until openYear completes; saveYear does nothing while it is null.
     */
    private HireCalendar[][] currentYear;

    /** Creates new form HireYearView */
    public HireYearView() {
        initComponents();
        monthPanels = new JPanel[] { pnlJan, pnlFeb, pnlMar, pnlApr, pnlMay, pnlJun, pnlJul, pnlAug, pnlSep, pnlOct, pnlNov, pnlDec };
    }

    public void saveYear() {
        if (currentYear == null) {
            return;
        }
        // Every row is saved in one transaction, so the year is stored whole or not at all.
        DBConnection.startTransaction("calendar year");
        try {
            for (int month = 0; month < currentYear.length; month++) {
                for (int day = 0; day < currentYear[month].length; day++) {
                    HireCalendar current = currentYear[month][day];
                    // Skips rows that are already stored and unchanged; new rows from
                    // createBusinessObjects are never persistent, so all of them get saved.
                    if (!current.getRow().isPersistent() || current.getRow().isDirty()) {
                        current.save();
                    }
                }
            }
            DBConnection.commit("calendar year");
        } catch (Throwable t) {
            DBConnection.rollback("calendar year");
            throw new JDataRuntimeException("Failed to save calendar year", t);
        }
    }

    public void openYear(int year, String name) {
        HireCalendar[][] entireYear = fetchBusinessObjects(year, name);
        // A null result means no rows exist for this year and name, so a fresh year is built
        // instead.
        if (entireYear == null) {
            entireYear = createBusinessObjects(year, name);
        }

        //put these objects into a view
        HireMonthView[] yearView = new HireMonthView[12];

        for (int month = 0; month < 12; month++) {
            HireMonthView monthView = new HireMonthView(month, year, entireYear[month]);
            // Clears the panel first, so reopening a year replaces the previous month view instead
            // of adding a second one.
            monthPanels[month].removeAll();
            monthPanels[month].add(monthView);
        }
        // laid out and painted again, so a view already on screen shows the new months
        revalidate();
        repaint();

        // Assigned only after every month view is built, so if one of those steps throws, the
        // previous year stays current for saveYear.
        currentYear = entireYear;
    }

    private HireCalendar[][] fetchBusinessObjects(int year, String name) {
        List all = HireCalendar.getCalendar(year, name);
        if (all.isEmpty()) {
            return null;
        }

        // Used only to find each row's month; isLeapYear depends on its argument, not on the time
        // set here.
        GregorianCalendar gc = new GregorianCalendar();
        List[] lists = new List[12];
        for (int i = 0; i < lists.length; i++) {
            lists[i] = new ArrayList();
        }
        Iterator iter = all.iterator();
        while (iter.hasNext()) {
            HireCalendar currentItem = (HireCalendar) iter.next();
            gc.setTime(currentItem.getDat());
            // Calendar.MONTH is zero-based, so it indexes lists directly; within a month, rows
            // keep the order getCalendar returned.
            lists[gc.get(GregorianCalendar.MONTH)].add(currentItem);
        }

        int[] monthLengths;
        if (gc.isLeapYear(year)) {
            monthLengths = LEAP_MONTH_LENGTH;
        } else {
            monthLengths = MONTH_LENGTH;
        }

        //check that we have the correct number of days for each month
        for (int i = 0; i < lists.length; i++) {
            // Each month must hold exactly as many rows as it has days. In a leap year, a February
            // with only 28 rows throws for month 1.
            if (lists[i].size() != monthLengths[i]) {
                throw new JDataRuntimeException("Calendar does not contain correct number of days in month " + i);
            }
        }

        HireCalendar[][] result = new HireCalendar[12][];

        //convert the list to an array of the result array
        for (int i = 0; i < result.length; i++) {
            HireCalendar[] arr = new HireCalendar[monthLengths[i]];
            // The size check above means arr is exactly the list's size, so toArray fills arr
            // itself.
            lists[i].toArray( arr );
            result[i] = arr;
        }
        return result;
    }

    private HireCalendar[][] createBusinessObjects(int year, String name) {
        System.out.println("creating objects for year");
        // Starts at midnight on 1 January of the requested year.
        GregorianCalendar gc = new GregorianCalendar(year, 0, 1);
        int[] monthLengths;
        if (gc.isLeapYear(year)) {
            monthLengths = LEAP_MONTH_LENGTH;
        } else {
            monthLengths = MONTH_LENGTH;
        }

        HireCalendar[][] result = new HireCalendar[12][];
        for (int mon = 0; mon < result.length; mon++) {
            result[mon] = new HireCalendar[monthLengths[mon]];
            // Calendar fields are resolved only when getTime is called, and DAY_OF_MONTH is set
            // before that. So a day of 31 left over from January does not roll February into
            // March.
            gc.set(GregorianCalendar.MONTH, mon);
            for (int day = 0; day < result[mon].length; day++) {
                gc.set(GregorianCalendar.DAY_OF_MONTH, day + 1);
                HireCalendar newCal = new HireCalendar();
                newCal.setDat(gc.getTime());
                newCal.setNam(name);
                // Every newly built day starts with a non-null type, so it is chargeable until it
                // is clicked.
                newCal.setTyp("1"); //far too hardcoded, fix me?
                result[mon][day] = newCal;
            }
        }
        return result;
    }

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY
		// //GEN-BEGIN:initComponents
		pnlJan = new JPanel();
		pnlFeb = new JPanel();
		pnlMar = new JPanel();
		pnlApr = new JPanel();
		pnlMay = new JPanel();
		pnlJun = new JPanel();
		pnlJul = new JPanel();
		pnlAug = new JPanel();
		pnlSep = new JPanel();
		pnlOct = new JPanel();
		pnlNov = new JPanel();
		pnlDec = new JPanel();

		// ======== this ========
		setLayout(new GridLayout(3, 4));

		// ======== pnlJan ========
		{
			// With BorderLayout, the month view added by openYear goes in the centre and fills the
			// panel.
			pnlJan.setLayout(new BorderLayout());
		}
		add(pnlJan);

		// ======== pnlFeb ========
		{
			pnlFeb.setLayout(new BorderLayout());
		}
		add(pnlFeb);

		// ======== pnlMar ========
		{
			pnlMar.setLayout(new BorderLayout());
		}
		add(pnlMar);

		// ======== pnlApr ========
		{
			pnlApr.setLayout(new BorderLayout());
		}
		add(pnlApr);

		// ======== pnlMay ========
		{
			pnlMay.setLayout(new BorderLayout());
		}
		add(pnlMay);

		// ======== pnlJun ========
		{
			pnlJun.setLayout(new BorderLayout());
		}
		add(pnlJun);

		// ======== pnlJul ========
		{
			pnlJul.setLayout(new BorderLayout());
		}
		add(pnlJul);

		// ======== pnlAug ========
		{
			pnlAug.setLayout(new BorderLayout());
		}
		add(pnlAug);

		// ======== pnlSep ========
		{
			pnlSep.setLayout(new BorderLayout());
		}
		add(pnlSep);

		// ======== pnlOct ========
		{
			pnlOct.setLayout(new BorderLayout());
		}
		add(pnlOct);

		// ======== pnlNov ========
		{
			pnlNov.setLayout(new BorderLayout());
		}
		add(pnlNov);

		// ======== pnlDec ========
		{
			pnlDec.setLayout(new BorderLayout());
		}
		add(pnlDec);
		// //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	JPanel pnlJan;
	JPanel pnlFeb;
	JPanel pnlMar;
	JPanel pnlApr;
	JPanel pnlMay;
	JPanel pnlJun;
	JPanel pnlJul;
	JPanel pnlAug;
	JPanel pnlSep;
	JPanel pnlOct;
	JPanel pnlNov;
	JPanel pnlDec;
	// JFormDesigner - End of variables declaration //GEN-END:variables

}
