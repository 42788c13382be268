/*
 * Shows one hire-calendar day as a label holding its day-of-month number, with a background that
 * shows whether the day's type is null. Releasing the mouse flips the type between null and a
 * value, then calls update() to recolour and relabel the label. When the type is non-null,
 * update() also rewrites it to a weekday index. Every label shares one static GregorianCalendar
 * and synchronizes on it while using it.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.hire.HireCalendar;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A label showing a single day of a hire calendar. Clicking the label
 * toggles whether the day is chargeable.
 */
public class HireDayLabel extends JLabel {
    private HireCalendar hireCalendar;
    /**
     * Shared by every label, so update() locks on it before setting its time and reading fields
     * from it.
     */
    private static GregorianCalendar gc = new GregorianCalendar();
    private static Object gcLock = new Object();

    private static final Color NON_CHARGEABLE_BGR = new Color(99, 146, 214);
    private static Color originalBGR;

    static {
        try {
            originalBGR = UIManager.getColor("Label.background");
        } catch (Throwable t) {
            originalBGR = Color.LIGHT_GRAY;
        }
    }

    public HireDayLabel() {
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                if (hireCalendar == null) {
                    return;
                }
                // After this flip, update() runs; a non-null type set here is replaced by the
                // weekday index there.
                if (hireCalendar.isnullTyp()) {
                    hireCalendar.setTyp("1");
                } else {
                    hireCalendar.setTyp(null);
                }
                update();
            }
        });
    }

    private void update() {
        if (hireCalendar == null) {
            setBackground(originalBGR);
            setText("");
            return;
        }

        // A null type means the day is not chargeable, so it gets the blue background.
        if (hireCalendar.isnullTyp()) {
            setBackground(NON_CHARGEABLE_BGR);
        } else {
            setBackground(originalBGR);
        }
        synchronized (gc) {
            gc.setTime(hireCalendar.getDat());
            setText("" + gc.get(GregorianCalendar.DAY_OF_MONTH));
            if (!hireCalendar.isnullTyp())  {
                //set the type according to the day of the week!!
                int thisWeekDay = gc.get(GregorianCalendar.DAY_OF_WEEK) - 1;
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the stored type runs from "0"
                // to "6"; a Wednesday, for example, gives 4 - 1 = "3".
                hireCalendar.setTyp("" + thisWeekDay);
            }
        }
    }

    public HireCalendar getHireCalendar() {
        return hireCalendar;
    }

    public void setHireCalendar(HireCalendar hireCalendar) {
        this.hireCalendar = hireCalendar;
        update();
    }
}
