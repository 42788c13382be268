/*
 * Shows one month as a panel with the month name on top and a 7 by 7 grid below it: a Monday-first
 * row of weekday headers, then 42 HireDayLabel cells. The full constructor builds the components,
 * sets year and month on a shared calendar, keeps the caller's HireCalendar array, and calls
 * setDays. setDays blanks every cell, then binds each entry dated in the shown month and year to
 * the cell found from the weekday of the 1st. The no-argument constructor builds nothing, so
 * monthLabel and dayLabels stay null after it. Clicking a bound cell is handled by HireDayLabel
 * itself, which toggles that entry's typ.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.hire.HireCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class HireMonthView extends JPanel
{
   /**
    * Holds the year and month shown; it starts at the current date, and setDays moves its day of
    * month to 1.
    */
   private GregorianCalendar calendar = new GregorianCalendar();
   /**
    * The index in this array is the cell's position in the grid: index 0 is the first cell under
    * the M header.
    */
   private HireDayLabel dayLabels[];
   /**
    * The array passed in by the caller; it is kept, not copied.
    */
   private HireCalendar days[];
   /**
    * Indexed by the zero-based month that Calendar uses, so 0 gives January.
    */
   private static final String MONTHS[] =
   {
      "January", "February", "March", "April", "May", "June", "July", "August", 
      "September", "October", "November", "December"
   };

   //UI Generated Code
   JLabel jLabel1;
   JLabel jLabel2;
   JLabel jLabel3;
   JLabel jLabel4;
   JLabel jLabel5;
   JLabel jLabel6;
   JLabel jLabel7;
   JPanel jPanel1;
   HireDayLabel lblDay1;
   HireDayLabel lblDay10;
   HireDayLabel lblDay11;
   HireDayLabel lblDay12;
   HireDayLabel lblDay13;
   HireDayLabel lblDay14;
   HireDayLabel lblDay15;
   HireDayLabel lblDay16;
   HireDayLabel lblDay17;
   HireDayLabel lblDay18;
   HireDayLabel lblDay19;
   HireDayLabel lblDay2;
   HireDayLabel lblDay20;
   HireDayLabel lblDay21;
   HireDayLabel lblDay22;
   HireDayLabel lblDay23;
   HireDayLabel lblDay24;
   HireDayLabel lblDay25;
   HireDayLabel lblDay26;
   HireDayLabel lblDay27;
   HireDayLabel lblDay28;
   HireDayLabel lblDay29;
   HireDayLabel lblDay3;
   HireDayLabel lblDay30;
   HireDayLabel lblDay31;
   HireDayLabel lblDay32;
   HireDayLabel lblDay33;
   HireDayLabel lblDay34;
   HireDayLabel lblDay35;
   HireDayLabel lblDay36;
   HireDayLabel lblDay37;
   HireDayLabel lblDay38;
   HireDayLabel lblDay39;
   HireDayLabel lblDay4;
   HireDayLabel lblDay40;
   HireDayLabel lblDay41;
   HireDayLabel lblDay42;
   HireDayLabel lblDay5;
   HireDayLabel lblDay6;
   HireDayLabel lblDay7;
   HireDayLabel lblDay8;
   HireDayLabel lblDay9;
   JLabel monthLabel;

   public HireMonthView()
   {
   }

   /**
    * The month is zero-based and must lie in 0 to 11, or MONTHS throws before the calendar
    * changes. days must not be null, and each entry's date is read by setDays.
    */
   public HireMonthView(int month, int year, HireCalendar[] days)
   {
      initComponents();
      // Cells are listed in grid order, left to right and top to bottom, so index arithmetic in
      // setDays lands in the right cell.
      dayLabels = (new HireDayLabel[]
         {
         lblDay1, lblDay2, lblDay3, lblDay4, lblDay5, 
         lblDay6, lblDay7, lblDay8, lblDay9, lblDay10, 
         lblDay11, lblDay12, lblDay13, lblDay14, lblDay15, 
         lblDay16, lblDay17, lblDay18, lblDay19, lblDay20, 
         lblDay21, lblDay22, lblDay23, lblDay24, lblDay25, 
         lblDay26, lblDay27, lblDay28, lblDay29, lblDay30, 
         lblDay31, lblDay32, lblDay33, lblDay34, lblDay35, 
         lblDay36, lblDay37, lblDay38, lblDay39, lblDay40, 
         lblDay41, lblDay42
      });
      // initComponents has to run first, because setMonth writes to monthLabel and setDays reads
      // dayLabels. Both year and month must be set before setDays reads the calendar.
      setYear(year);
      setMonth(month);
      this.days = days;
      setDays();
   }

   public int getYear()
   {
      return calendar.get(Calendar.YEAR);
   }

   /**
    * Only the calendar field changes; the grid is not redrawn, as setDays is called only from the
    * constructor.
    */
   public void setYear(int year)
   {
      calendar.set(Calendar.YEAR, year);
   }

   public int getMonth()
   {
      // Calendar.MONTH is zero-based, so January is 0.
      return calendar.get(Calendar.MONTH);
   }

   /**
    * The label text changes at once, but the grid keeps the days it already shows.
    */
   public void setMonth(int month)
   {
      monthLabel.setText(MONTHS[month]);
      calendar.set(Calendar.MONTH, month);
   }

   private void setDays()
   {
      // Setting day 1 before any field is read also stops a current day
      // such as the 31st from rolling a shorter month over into the next one.
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      // DAY_OF_WEEK runs from Sunday=1 to Saturday=7.
      int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
      // Example: if the 1st is a Wednesday, startLabel is 2 and the 1st goes in the third column,
      // under W.
      int startLabel = 0;
      // offset of the first day of the month in a Monday-first grid
      switch (firstDay)
      {
         case Calendar.SUNDAY:
            startLabel = 6;
            break;

         case Calendar.MONDAY:
            startLabel = 0;
            break;

         case Calendar.TUESDAY:
            startLabel = 1;
            break;

         case Calendar.WEDNESDAY:
            startLabel = 2;
            break;

         case Calendar.THURSDAY:
            startLabel = 3;
            break;

         case Calendar.FRIDAY:
            startLabel = 4;
            break;

         case Calendar.SATURDAY:
            startLabel = 5;
            break;
      }
      // Every cell is cleared first, so cells before the 1st, after the last day, and dates
      // missing from days stay blank with the default background.
      for (int i = 0; i < dayLabels.length; i++)
      {
        dayLabels[i].setHireCalendar(null);
      }

      // A separate calendar reads each entry's date so the shown month and year in calendar are
      // not disturbed.
      GregorianCalendar tempCalendar = new GregorianCalendar();
      for (int i = 0; i < days.length; i++)
      {
         HireCalendar current = days[i];
         tempCalendar.setTime(current.getDat());
         // Entries from other months or years are skipped. Two entries on the same date bind the
         // same cell, and the later one wins.
         if (tempCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
             tempCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
         {
            // The index is the day plus startLabel minus 1. For example, the 31st with startLabel
            // 6 (a month starting on Sunday) gives index 36, so the highest index is 36 and 42
            // cells are enough.
            dayLabels[(tempCalendar.get(Calendar.DAY_OF_MONTH) + startLabel) - 1].setHireCalendar(current);
         }
      }
   }

   /**
    * Builds the panel: the month label goes North and the grid goes Center. The seven headers and
    * then the 42 day labels are added in order, which fills the 7 by 7 grid row by row.
    */
   private void initComponents()
   {
      monthLabel = new JLabel();
      jPanel1 = new JPanel();
      jLabel1 = new JLabel();
      jLabel2 = new JLabel();
      jLabel3 = new JLabel();
      jLabel4 = new JLabel();
      jLabel5 = new JLabel();
      jLabel6 = new JLabel();
      jLabel7 = new JLabel();
      lblDay1 = new HireDayLabel();
      lblDay2 = new HireDayLabel();
      lblDay3 = new HireDayLabel();
      lblDay4 = new HireDayLabel();
      lblDay5 = new HireDayLabel();
      lblDay6 = new HireDayLabel();
      lblDay7 = new HireDayLabel();
      lblDay8 = new HireDayLabel();
      lblDay9 = new HireDayLabel();
      lblDay10 = new HireDayLabel();
      lblDay11 = new HireDayLabel();
      lblDay12 = new HireDayLabel();
      lblDay13 = new HireDayLabel();
      lblDay14 = new HireDayLabel();
      lblDay15 = new HireDayLabel();
      lblDay16 = new HireDayLabel();
      lblDay17 = new HireDayLabel();
      lblDay18 = new HireDayLabel();
      lblDay19 = new HireDayLabel();
      lblDay20 = new HireDayLabel();
      lblDay21 = new HireDayLabel();
      lblDay22 = new HireDayLabel();
      lblDay23 = new HireDayLabel();
      lblDay24 = new HireDayLabel();
      lblDay25 = new HireDayLabel();
      lblDay26 = new HireDayLabel();
      lblDay27 = new HireDayLabel();
      lblDay28 = new HireDayLabel();
      lblDay29 = new HireDayLabel();
      lblDay30 = new HireDayLabel();
      lblDay31 = new HireDayLabel();
      lblDay32 = new HireDayLabel();
      lblDay33 = new HireDayLabel();
      lblDay34 = new HireDayLabel();
      lblDay35 = new HireDayLabel();
      lblDay36 = new HireDayLabel();
      lblDay37 = new HireDayLabel();
      lblDay38 = new HireDayLabel();
      lblDay39 = new HireDayLabel();
      lblDay40 = new HireDayLabel();
      lblDay41 = new HireDayLabel();
      lblDay42 = new HireDayLabel();
      setLayout(new BorderLayout());
      setBorder(new CompoundBorder(new EmptyBorder(new Insets(2, 2, 2, 2)),
                                   new LineBorder(new Color(255, 255, 255), 2)));
      // The same blue that HireDayLabel uses for a cell whose typ is null.
      monthLabel.setBackground(new Color(99, 146, 214));
      monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
      // Placeholder text, replaced when the constructor calls setMonth.
      monthLabel.setText("jLabel1");
      monthLabel.setBorder(new CompoundBorder(new LineBorder(new Color(255, 255, 255)),
                                              new EmptyBorder(new Insets(3, 1, 3, 1))));
      monthLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      // A JLabel paints its background only when opaque, so without this the blue would not show.
      monthLabel.setOpaque(true);
      add(monthLabel, "North");
      // One header row plus six week rows; six rows are needed because a 31-day month starting on
      // Sunday reaches the sixth row. The 1-pixel gaps let the white panel show through as grid
      // lines.
      jPanel1.setLayout(new GridLayout(7, 7, 1, 1));
      jPanel1.setBackground(new Color(255, 255, 255));
      jPanel1.setBorder(new LineBorder(new Color(255, 255, 255)));
      jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
      // The headers run Monday to Sunday, matching the startLabel offsets in setDays.
      jLabel1.setText("M");
      jLabel1.setOpaque(true);
      jPanel1.add(jLabel1);
      jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel2.setText("T");
      jLabel2.setOpaque(true);
      jPanel1.add(jLabel2);
      jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel3.setText("W");
      jLabel3.setOpaque(true);
      jPanel1.add(jLabel3);
      jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel4.setText("T");
      jLabel4.setOpaque(true);
      jPanel1.add(jLabel4);
      jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel5.setText("F");
      jLabel5.setOpaque(true);
      jPanel1.add(jLabel5);
      jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel6.setText("S");
      jLabel6.setOpaque(true);
      jPanel1.add(jLabel6);
      jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel7.setText("S");
      jLabel7.setOpaque(true);
      jPanel1.add(jLabel7);
      lblDay1.setHorizontalAlignment(SwingConstants.CENTER);
      // The single space does not last, because setDays clears every cell to empty text.
      lblDay1.setText(" ");
      // Opaque so the background colours set by HireDayLabel are painted.
      lblDay1.setOpaque(true);
      jPanel1.add(lblDay1);
      lblDay2.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay2.setOpaque(true);
      jPanel1.add(lblDay2);
      lblDay3.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay3.setOpaque(true);
      jPanel1.add(lblDay3);
      lblDay4.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay4.setOpaque(true);
      jPanel1.add(lblDay4);
      lblDay5.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay5.setOpaque(true);
      jPanel1.add(lblDay5);
      lblDay6.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay6.setOpaque(true);
      jPanel1.add(lblDay6);
      lblDay7.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay7.setOpaque(true);
      jPanel1.add(lblDay7);
      lblDay8.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay8.setOpaque(true);
      jPanel1.add(lblDay8);
      lblDay9.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay9.setOpaque(true);
      jPanel1.add(lblDay9);
      lblDay10.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay10.setOpaque(true);
      jPanel1.add(lblDay10);
      lblDay11.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay11.setOpaque(true);
      jPanel1.add(lblDay11);
      lblDay12.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay12.setOpaque(true);
      jPanel1.add(lblDay12);
      lblDay13.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay13.setOpaque(true);
      jPanel1.add(lblDay13);
      lblDay14.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay14.setOpaque(true);
      jPanel1.add(lblDay14);
      lblDay15.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay15.setOpaque(true);
      jPanel1.add(lblDay15);
      lblDay16.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay16.setOpaque(true);
      jPanel1.add(lblDay16);
      lblDay17.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay17.setOpaque(true);
      jPanel1.add(lblDay17);
      lblDay18.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay18.setOpaque(true);
      jPanel1.add(lblDay18);
      lblDay19.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay19.setOpaque(true);
      jPanel1.add(lblDay19);
      lblDay20.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay20.setOpaque(true);
      jPanel1.add(lblDay20);
      lblDay21.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay21.setOpaque(true);
      jPanel1.add(lblDay21);
      lblDay22.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay22.setOpaque(true);
      jPanel1.add(lblDay22);
      lblDay23.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay23.setOpaque(true);
      jPanel1.add(lblDay23);
      lblDay24.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay24.setOpaque(true);
      jPanel1.add(lblDay24);
      lblDay25.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay25.setOpaque(true);
      jPanel1.add(lblDay25);
      lblDay26.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay26.setOpaque(true);
      jPanel1.add(lblDay26);
      lblDay27.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay27.setOpaque(true);
      jPanel1.add(lblDay27);
      lblDay28.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay28.setOpaque(true);
      jPanel1.add(lblDay28);
      lblDay29.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay29.setOpaque(true);
      jPanel1.add(lblDay29);
      lblDay30.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay30.setOpaque(true);
      jPanel1.add(lblDay30);
      lblDay31.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay31.setOpaque(true);
      jPanel1.add(lblDay31);
      lblDay32.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay32.setOpaque(true);
      jPanel1.add(lblDay32);
      lblDay33.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay33.setOpaque(true);
      jPanel1.add(lblDay33);
      lblDay34.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay34.setOpaque(true);
      jPanel1.add(lblDay34);
      lblDay35.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay35.setOpaque(true);
      jPanel1.add(lblDay35);
      lblDay36.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay36.setOpaque(true);
      jPanel1.add(lblDay36);
      lblDay37.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay37.setOpaque(true);
      jPanel1.add(lblDay37);
      lblDay38.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay38.setOpaque(true);
      jPanel1.add(lblDay38);
      lblDay39.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay39.setOpaque(true);
      jPanel1.add(lblDay39);
      lblDay40.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay40.setOpaque(true);
      jPanel1.add(lblDay40);
      lblDay41.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay41.setOpaque(true);
      jPanel1.add(lblDay41);
      lblDay42.setHorizontalAlignment(SwingConstants.CENTER);
      lblDay42.setOpaque(true);
      jPanel1.add(lblDay42);
      // The grid fills the rest of the panel below the month label.
      add(jPanel1, "Center");
   }
}
