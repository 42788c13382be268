package ie.galrirel.PointOfHireUI;

import ie.galrirel.hire.HireCalendar;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A label bound to a HireCalendar object that will display
 * the day of the month if the HireCalendar is bound to it.
 * If the HireCalendar is not bound to it then it will be
 * blank.  It will be colored differently according to
 * the non-chargeable status of the HireCalendar.
 * Note: If the text needs to be centred then set the text
 * justification. The update() method will not change
 * the text alignment
 */
public class HireDayLabel extends JLabel
{
   private HireCalendar hireCalendar;
   /**
    * Shared by every label. It is used only inside synchronized (gc) because setTime and get
    * change its state.
    */
   private static GregorianCalendar gc = new GregorianCalendar();
   private static Object gcLock = new Object();
   private static final Color NON_CHARGEABLE_BGR = new Color(99, 146, 214);
   private static Color originalBGR;

   static
   {
      try
      {
         originalBGR = UIManager.getColor("Label.background");
      }
      catch (Throwable t)
      {
         // Falls back to light grey if the look-and-feel lookup throws.
         originalBGR = Color.LIGHT_GRAY;
      }
   }

   public HireDayLabel()
   {
      super();


      addMouseListener(new MouseAdapter()
         {
                    public void mouseReleased(MouseEvent evt)
                    {
                       if (hireCalendar == null)
                       {
                          return;
                       }

                       // A click toggles chargeable status. "1" is only a marker here, because
                       // update() replaces it with the weekday number.
                       if (hireCalendar.isnullTyp())
                       {
                          hireCalendar.setTyp("1");
                       }
                       else
                       {
                          hireCalendar.setTyp(null);
                       }
                       update();
                    }
         });
   }

   //Note: this does not touch the text alignment as it is
   //desirable to be able to have the label centred if necessary.
   private void update()
   {
      if (hireCalendar == null)
      {
         setBackground(originalBGR);
         setText("");                    //NOI18N
         return;
      }

      //update the background accordingly and set the text
      if (hireCalendar.isnullTyp())
      {
         // A null typ means non-chargeable and gets the highlight colour.
         setBackground(NON_CHARGEABLE_BGR);
      }
      else
      {
         setBackground(originalBGR);
      }
      synchronized (gc)
      {
         gc.setTime(hireCalendar.getDat());
         setText("" + gc.get(GregorianCalendar.DATE));   //NOI18N


         //if HireCalendar.typ is not null then it must be set
         //to the relevant day of the week
         if(!hireCalendar.isnullTyp())
         {
            // Calendar weekdays run from Sunday=1 to Saturday=7, so typ becomes "0" for Sunday
            // through "6" for Saturday.
            int thisWeekDay = gc.get(GregorianCalendar.DAY_OF_WEEK);
            thisWeekDay -= 1; //adjust so the week begins from zero.
            hireCalendar.setTyp("" + thisWeekDay); //NOI18N
         }
      }
   }

   public HireCalendar getHireCalendar()
   {
      return hireCalendar;
   }

   public void setHireCalendar(HireCalendar hireCalendar)
   {
      this.hireCalendar = hireCalendar;
      // Passing null blanks the label and restores the default background.
      update();
   }
}
