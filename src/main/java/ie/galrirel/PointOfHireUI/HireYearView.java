/*
 * Displays one named hire calendar year as twelve month views in a three-by-four grid and saves
 * its days. openYear loads the stored HireCalendar records for a year and name, or creates one
 * unsaved record per day when none exist. It then places a HireMonthView for each month in the
 * matching panel and keeps the array as currentYear. saveYear writes every day that is new or
 * changed in one transaction, and does nothing until openYear has set currentYear.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.hire.HireCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class HireYearView extends JPanel
{
	/**
	 * Index 0 is January, matching Calendar.MONTH; both arrays size the month arrays and check the
	 * fetched day counts.
	 */
	private static final int[] MONTH_LENGTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	private static final int[] LEAP_MONTH_LENGTH = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	private JPanel[] monthPanels;
	/**
	 * Indexed [month][day]: created days sit at day-of-month minus one, while fetched days keep
	 * the order returned by getCalendar.
	 */
	private HireCalendar[][] currentYear;


    /** Creates new form HireYearView */
    public HireYearView()
    {
		initComponents();
		// Listed in Calendar.MONTH order, so monthPanels[month] receives that month's view in
		// openYear.
		monthPanels = new JPanel[]{
			pnlJan, 
			pnlFeb, 
			pnlMar, 
			pnlApr, 
			pnlMay, 
			pnlJun,
			pnlJul,
			pnlAug,
			pnlSep,
			pnlOct,
			pnlNov,
			pnlDec};				
    }
	
	public void saveYear() 
	{
		// currentYear stays null until the first openYear.
		if(currentYear == null)
			return;
		String transaction = "calendar year";
		boolean success = false;
		// Called before the try, so if starting the transaction throws, commitOrRollback is not
		// called.
		DBConnection.startTransaction(transaction);
		try
		{
			// for each month.
			for(int month = 0; month < currentYear.length; month++)
			{
				// for each day.
				for(int day = 0; day < currentYear[month].length; day++)
				{
					HireCalendar current = currentYear[month][day];
					// Saves days never stored and stored days that changed; on the first save of a
					// newly created year all 365 or 366 records are non-persistent, so all are
					// saved.
					if(!current.getRow().isPersistent() || current.getRow().isDirty())
						current.save();
				}
			}
			success = true;
		}
		catch(JDataUserException t)
		{
			// success stays false here, so finally rolls back everything written in this call.
			throw new RuntimeException(t);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}		
				
	}
				
	public void openYear(int year, String name)
	{

        // null means no days are stored at all; a partial calendar throws in fetchBusinessObjects
        // instead, so it is never replaced by new records.
        HireCalendar[][] entireYear = fetchBusinessObjects(year, name);
		if(entireYear == null)
			entireYear = createBusinessObjects(year, name);
		
		HireMonthView[] yearView = new HireMonthView[12];
		for(int month = 0; month < 12; month++)
		{
			HireMonthView monthView = new HireMonthView(month, year, entireYear[month]);
			// Clearing first makes reopening replace the old month view instead of adding a second
			// one to the panel.
			monthPanels[month].removeAll();
			monthPanels[month].add(monthView);
		}		
		// Laid out and painted again, so a view already on screen shows the new months.
		revalidate();
		repaint();

		// Set after the views are built, so saveYear works on the same objects the month views
		// were given.
		currentYear = entireYear;
	}
			
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
	{
        
        pnlJan = new javax.swing.JPanel();
        pnlFeb = new javax.swing.JPanel();
        pnlMar = new javax.swing.JPanel();
        pnlApr = new javax.swing.JPanel();
        pnlMay = new javax.swing.JPanel();
        pnlJun = new javax.swing.JPanel();
        pnlJul = new javax.swing.JPanel();
        pnlAug = new javax.swing.JPanel();
        pnlSep = new javax.swing.JPanel();
        pnlOct = new javax.swing.JPanel();
        pnlNov = new javax.swing.JPanel();
        pnlDec = new javax.swing.JPanel();

        // Panels are added in month order, so January to April fill the first row.
        setLayout(new java.awt.GridLayout(3, 4));

        pnlJan.setLayout(new java.awt.BorderLayout());

        add(pnlJan);

        pnlFeb.setLayout(new java.awt.BorderLayout());

        add(pnlFeb);

        pnlMar.setLayout(new java.awt.BorderLayout());

        add(pnlMar);

        pnlApr.setLayout(new java.awt.BorderLayout());

        add(pnlApr);

        pnlMay.setLayout(new java.awt.BorderLayout());

        add(pnlMay);

        pnlJun.setLayout(new java.awt.BorderLayout());

        add(pnlJun);

        pnlJul.setLayout(new java.awt.BorderLayout());

        add(pnlJul);

        pnlAug.setLayout(new java.awt.BorderLayout());

        add(pnlAug);

        pnlSep.setLayout(new java.awt.BorderLayout());

        add(pnlSep);

        pnlOct.setLayout(new java.awt.BorderLayout());

        add(pnlOct);

        pnlNov.setLayout(new java.awt.BorderLayout());

        add(pnlNov);

        pnlDec.setLayout(new java.awt.BorderLayout());

        add(pnlDec);

    }
    // </editor-fold>//GEN-END:initComponents
        
    
	/** Loads the saved calendar days for the given year and name, or null if none exist. */
	private HireCalendar[][] fetchBusinessObjects(int year, String name)
	{
		List all = HireCalendar.getCalendar(year, name);
		if(all.isEmpty())
			return null;
		// build list of lists for each month.
		GregorianCalendar gc = new GregorianCalendar();
		List[] lists = new List[12];
		for(int i = 0; i < lists.length; i++)
			lists[i] = new ArrayList();
		// sort into months.
		Iterator iter = all.iterator();
		while(iter.hasNext())
		{
			HireCalendar currentItem = (HireCalendar) iter.next();
			gc.setTime(currentItem.getDat());
			// Calendar.MONTH is 0-based, matching the list index.
			lists[gc.get(Calendar.MONTH)].add(currentItem);	
		}
		
		int[] monthLengths;
		// The leap test uses the year argument, not the record dates.
		if(gc.isLeapYear(year))
			monthLengths = LEAP_MONTH_LENGTH;
		else
			monthLengths = MONTH_LENGTH;
		
		// check that we have correct number of days in each month
		for(int i = 0; i < lists.length; i++)
		{
			// In a leap year February needs 29 records, so 28 throws; the message gives the
			// 0-based index, so February appears as month 1.
			if(lists[i].size() != monthLengths[i])
				throw new JDataRuntimeException("Calendar does not contain correct number of days in month " + i);
		}
		
		HireCalendar[][] result = new HireCalendar[12][];
		// build arrays from list.
		for(int i = 0; i < result.length; i++)
		{
			// Sized exactly, so toArray fills arr rather than allocating a new array.
			HireCalendar[] arr = new HireCalendar[monthLengths[i]];
			lists[i].toArray(arr);
			result[i] = arr;
		}			
		
		return result;
	}
			
	
	/** Creates a new, unsaved calendar day for every day of the given year. */
	private HireCalendar[][] createBusinessObjects(int year, String name)
	{
		// Starts at January 1 of the year; month and day are overwritten for each record below.
		GregorianCalendar gc = new GregorianCalendar(year, 0, 1);
		int[] monthLengths;
		if(gc.isLeapYear(year))
			monthLengths = LEAP_MONTH_LENGTH;
		else
			monthLengths = MONTH_LENGTH;
		
		HireCalendar[][] result = new HireCalendar[12][];
				
		for(int mon = 0; mon < result.length; mon++)
		{
			result[mon] = new HireCalendar[monthLengths[mon]];
			gc.set(Calendar.MONTH, mon);
			for(int day = 0; day < result[mon].length; day++)
			{
				// DAY_OF_MONTH is 1-based, so index 0 becomes the 1st.
				gc.set(Calendar.DAY_OF_MONTH, day + 1);
				HireCalendar newCal = new HireCalendar();
				newCal.setDat(gc.getTime());
				newCal.setNam(name);  // remember to set NAM.
				// Every created day starts with type "1".
				newCal.setTyp("1");
				result[mon][day] = newCal;
			}
		}
		
		return result;
	}
		
	
		// Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JPanel pnlAug;
    javax.swing.JPanel pnlApr;
    javax.swing.JPanel pnlDec;
    javax.swing.JPanel pnlFeb;
    javax.swing.JPanel pnlJan;
    javax.swing.JPanel pnlJul;
    javax.swing.JPanel pnlJun;
    javax.swing.JPanel pnlMar;
    javax.swing.JPanel pnlMay;
    javax.swing.JPanel pnlNov;
    javax.swing.JPanel pnlOct;
    javax.swing.JPanel pnlSep;
    // End of variables declaration//GEN-END:variables
	
}
