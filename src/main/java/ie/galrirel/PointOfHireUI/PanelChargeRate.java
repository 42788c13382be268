/*
 * Shows a rental rate as thirteen right-aligned money fields and keeps them in step with an
 * attached RentalRate. The upper band holds six day rates and a week rate; the lower band holds
 * hour, half-day, same-day, weekend, month and minimum. setRentalRate attaches the object and
 * display copies its values into the fields. After that, each committed field edit is written
 * straight back into the same object by its own property-change handler, which then notifies the
 * registered ChangeListeners. Edits to day 1 or week can also rewrite the week and day values
 * through handleDay1ToWeek and handleSplitWeeklyRate when SystemConfiguration.autoSplitWeeklyRate
 * returns a non-zero day count.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.torletec.hire.RentalRate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelChargeRate extends JPanel
{

    /**
     * The rate being edited, held by reference so that every field edit changes the caller's
     * object directly. While it is null, each handler ignores edits and display does nothing.
     */
    private RentalRate thisRate = null;
    /**
     * Raw list of ChangeListener objects, created on the first addChangeListener call.
     * fireChangeEvent and removeChangeListener treat a null list as empty.
     */
    private ArrayList changeListeners;
    /**
     * A committed edit to this day 1 field can, besides storing day 1, recompute the week rate and
     * spread it back over the day fields.
     */
    private JFormattedTextField ftxDay1;
    private JFormattedTextField ftxDay2;
    private JFormattedTextField ftxDay3;
    private JFormattedTextField ftxDay4;
    private JFormattedTextField ftxDay5;
    private JFormattedTextField ftxDay6;
    private JFormattedTextField ftxHDay;
    private JFormattedTextField ftxHour;
    private JFormattedTextField ftxMinimum;
    private JFormattedTextField ftxMonth;
    private JFormattedTextField ftxSameDay;
    /**
     * A committed edit to this week field can spread the new amount over day 1 up to the
     * configured day count.
     */
    private JFormattedTextField ftxWeek;
    private JFormattedTextField ftxWeekend;
    private JLabel lblMonth;
    private JLabel lblWeekend;

    /**
     * The panel starts with no rate attached, so anything typed before setRentalRate changes no
     * object and fires no event.
     */
    public PanelChargeRate()
    {
        initComponents();
    }

    /**
     * Creates each field with the two-decimal BigDecimal format from Helper, lays the fields out
     * in a seven-column GridBagLayout, and routes each field's property changes to its own handler
     * below.
     */
    private void initComponents()                                                                                  
    {
    	JLabel lblD1 = new JLabel();
    	ftxDay1 = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblPromotion1 = new JLabel();
    	ftxDay2 = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblPromotion = new JLabel();
    	ftxDay3 = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblCustPrice4 = new JLabel();
    	ftxDay4 = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblCustPrice3 = new JLabel();
    	ftxDay5 = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblCustPrice2 = new JLabel();
    	ftxDay6 = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblCustPrice1 = new JLabel();
    	ftxWeek = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblMasterPrice4 = new JLabel();
    	ftxHour = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblMasterPrice3 = new JLabel();
    	ftxHDay = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblPromotion4 = new JLabel();
    	ftxSameDay = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	ftxWeekend = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	ftxMonth = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	JLabel lblMasterPrice2 = new JLabel();
    	ftxMinimum = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
    	lblMonth = new JLabel();
    	lblWeekend = new JLabel();

    	setMaximumSize(new java.awt.Dimension(75, 20));
    	setMinimumSize(new java.awt.Dimension(75, 20));
    	setPreferredSize(new java.awt.Dimension(75, 20));
    	setLayout(new java.awt.GridBagLayout());

    	// Rows 0 and 1 hold the Day 1 to Day 6 and Week labels above their fields in columns 0 to
    	// 6. Rows 2 and 3 hold Hour, Half-Day, Same Day, Weekend and Month in columns 0 to 4, with
    	// Minimum in column 6, so column 5 is empty in the lower band.
    	lblD1.setText("Day 1");
    	java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	// Column 0 gets a 6-pixel left inset and column 6 a 6-pixel right inset to pad the grid's
    	// outer edges. Inner labels get 2 pixels on their left, and inner fields get none.
    	gridBagConstraints.insets = new java.awt.Insets(1, 6, 1, 0);
    	add(lblD1, gridBagConstraints);

    	// setColumns(8) sets the preferred width to eight text columns. The 75 by 20 minimum is
    	// what GridBagLayout falls back to when the panel has too little room for preferred sizes.
    	ftxDay1.setColumns(8);
    	ftxDay1.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxDay1.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxDay1.setMinimumSize(new java.awt.Dimension(75, 20));
    	// The field hands every property change it fires to one handler, which itself picks out
    	// the value property.
    	ftxDay1.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxDay1PropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	// Every field has weightx 1.0, so the seven columns share spare width equally, while
    	// labels take only their own width.
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
    	add(ftxDay1, gridBagConstraints);

    	lblPromotion1.setText("Day 2");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblPromotion1, gridBagConstraints);

    	ftxDay2.setColumns(8);
    	ftxDay2.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxDay2.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxDay2.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxDay2.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxDay2PropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	add(ftxDay2, gridBagConstraints);

    	lblPromotion.setText("Day 3");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 2;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblPromotion, gridBagConstraints);

    	ftxDay3.setColumns(8);
    	ftxDay3.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxDay3.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxDay3.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxDay3.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxDay3PropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 2;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	add(ftxDay3, gridBagConstraints);

    	lblCustPrice4.setText("Day 4");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 3;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblCustPrice4, gridBagConstraints);

    	ftxDay4.setColumns(8);
    	ftxDay4.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxDay4.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxDay4.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxDay4.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxDay4PropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 3;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	add(ftxDay4, gridBagConstraints);

    	lblCustPrice3.setText("Day 5");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 4;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblCustPrice3, gridBagConstraints);

    	ftxDay5.setColumns(8);
    	ftxDay5.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxDay5.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxDay5.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxDay5.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxDay5PropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 4;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	add(ftxDay5, gridBagConstraints);

    	lblCustPrice2.setText("Day 6");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 5;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblCustPrice2, gridBagConstraints);

    	ftxDay6.setColumns(8);
    	ftxDay6.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxDay6.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxDay6.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxDay6.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxDay6PropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 5;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	add(ftxDay6, gridBagConstraints);

    	lblCustPrice1.setText("Week");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 6;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 6);
    	add(lblCustPrice1, gridBagConstraints);

    	ftxWeek.setColumns(8);
    	ftxWeek.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxWeek.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxWeek.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxWeek.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxWeekPropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 6;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
    	add(ftxWeek, gridBagConstraints);

    	lblMasterPrice4.setText("Hour"); 
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 6, 1, 0);
    	add(lblMasterPrice4, gridBagConstraints);

    	ftxHour.setColumns(8);
    	ftxHour.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxHour.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxHour.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxHour.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxHourPropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	// Only the row-3 fields carry weighty 1.0, so all spare height goes to the bottom row. The
    	// NORTHWEST anchor keeps these fields at the top of their enlarged cells.
    	gridBagConstraints.weighty = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
    	add(ftxHour, gridBagConstraints);

    	lblMasterPrice3.setText("Half-Day");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblMasterPrice3, gridBagConstraints);

    	ftxHDay.setColumns(8);
    	ftxHDay.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxHDay.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxHDay.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxHDay.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxHDayPropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	add(ftxHDay, gridBagConstraints);

    	lblPromotion4.setText("Same Day");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 2;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblPromotion4, gridBagConstraints);

    	ftxSameDay.setColumns(8);
    	ftxSameDay.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxSameDay.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxSameDay.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxSameDay.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxSameDayPropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 2;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	add(ftxSameDay, gridBagConstraints);

    	// The Weekend and Month fields are added here and their labels only at the end of the
    	// method. GridBagLayout places components by gridx and gridy, so the order of the add
    	// calls does not move them.
    	ftxWeekend.setColumns(8);
    	ftxWeekend.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxWeekend.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxWeekend.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxWeekend.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxWeekendPropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 3;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	add(ftxWeekend, gridBagConstraints);

    	ftxMonth.setColumns(8);
    	ftxMonth.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxMonth.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxMonth.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxMonth.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxMonthPropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 4;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	add(ftxMonth, gridBagConstraints);

    	lblMasterPrice2.setText("Minimum"); 
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 6;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 6);
    	add(lblMasterPrice2, gridBagConstraints);

    	ftxMinimum.setColumns(8);
    	ftxMinimum.setHorizontalAlignment(JFormattedTextField.RIGHT);
    	ftxMinimum.setMaximumSize(new java.awt.Dimension(75, 20));
    	ftxMinimum.setMinimumSize(new java.awt.Dimension(75, 20));
    	ftxMinimum.addPropertyChangeListener(new PropertyChangeListener(){
    		public void propertyChange(final PropertyChangeEvent evt) {
    			ftxMinimumPropertyChange(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 6;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
    	add(ftxMinimum, gridBagConstraints);

    	lblMonth.setText("Month");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 4;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblMonth, gridBagConstraints);

    	lblWeekend.setText("Weekend");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 3;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    	add(lblWeekend, gridBagConstraints);

    }

    /**
     * Writes a committed hour value into the attached rate and notifies listeners. The null check
     * drops edits while no rate is attached. The name check skips the other property changes a
     * JFormattedTextField fires, such as editValid.
     */
    private void ftxHourPropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                      
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            // The cast needs the field's value to be a BigDecimal or null; a null value is passed
            // to setHr as it stands.
            thisRate.setHr((BigDecimal)ftxHour.getValue());
            fireChangeEvent();
        }
    }                                     

    /**
     * Stores day 1 before calling handleDay1ToWeek, because that method reads day 1 back from the
     * rate object. It fires only after that call, so listeners see the derived week and day values
     * in the same event.
     */
    private void ftxDay1PropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                      
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setDay1((BigDecimal)ftxDay1.getValue());
            handleDay1ToWeek();
            fireChangeEvent();
        }
    }                                  

    /**
     * An edit to day 2 is stored as typed, with no recomputing of the week. After it, the six day
     * values may no longer add up to the week rate.
     */
    private void ftxDay2PropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                            
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setDay2((BigDecimal)ftxDay2.getValue());
            fireChangeEvent();
        }
    }                                           

    /**
     * A half-day edit is stored and announced, and plays no part in the week derivation or split.
     */
    private void ftxHDayPropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                           
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setHalfDay((BigDecimal)ftxHDay.getValue());
            fireChangeEvent();
        }
    }                                          

    /**
     * A same-day edit is stored and announced on its own, touching no other rate value.
     */
    private void ftxSameDayPropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                          
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setSame((BigDecimal)ftxSameDay.getValue());
            fireChangeEvent();
        }
    }                                         

    /**
     * Day 3 is stored as typed here. It is overwritten whenever handleSplitWeeklyRate runs with a
     * day count of 3 or more.
     */
    private void ftxDay3PropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                            
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setDay3((BigDecimal)ftxDay3.getValue());
            fireChangeEvent();
        }
    }                                           

    /**
     * Day 4 is stored as typed here. A split with a day count of 4 or more later replaces it with
     * the rounded daily rate.
     */
    private void ftxDay4PropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                            
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setDay4((BigDecimal)ftxDay4.getValue());
            fireChangeEvent();
        }
    }                                           

    /**
     * A weekend edit is stored and announced, independently of the day and week values.
     */
    private void ftxWeekendPropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                          
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setWeekend((BigDecimal)ftxWeekend.getValue());
            fireChangeEvent();
        }
    }                                         

    /**
     * A month edit is stored and announced, independently of the day and week values.
     */
    private void ftxMonthPropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                           
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setMonth((BigDecimal)ftxMonth.getValue());
            fireChangeEvent();
        }
    }                                          

    /**
     * Day 5 is stored as typed here. It is replaced by the daily rate only when the split's day
     * count is 5 or more.
     */
    private void ftxDay5PropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                         
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setDay5((BigDecimal)ftxDay5.getValue());
            fireChangeEvent();
        }
    }                                        

    /**
     * Day 6 is stored as typed here. Only a split with a day count of 6 or more replaces it; with
     * a lower count it keeps its value but still counts towards the six-day total.
     */
    private void ftxDay6PropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                         
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setDay6((BigDecimal)ftxDay6.getValue());
            fireChangeEvent();
        }
    }                                                 

    /**
     * Stores the week first, because handleSplitWeeklyRate divides thisRate.getWeek(). The split
     * then rewrites the day values, and a single change event covers the whole update.
     */
    private void ftxWeekPropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                          
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setWeek((BigDecimal)ftxWeek.getValue());
            handleSplitWeeklyRate();
            fireChangeEvent();
        }
    }                                         

    /**
     * A minimum-charge edit is stored and announced, independently of the other rates.
     */
    private void ftxMinimumPropertyChange(final java.beans.PropertyChangeEvent evt)                                       
    {                                             
        if(thisRate == null)
        {
            return;
        }
        if("value".equalsIgnoreCase(evt.getPropertyName()))
        {
            thisRate.setMinCharge((BigDecimal)ftxMinimum.getValue());
            fireChangeEvent();
        }
    }
    
    /**
     * Works on the rate object only; the fields show new values once display runs. Example with a
     * day count of 5: day 1 = 20, days 2 to 6 = 0, week = 80. The six days total 20, not 80, so
     * weeklyRate = 20 × 5 = 100. That differs from 80, so week becomes 100 and the split sets days
     * 5 down to 2 to 20.00 and day 1 to 100 − 80 = 20. Day 6 stays 0, and the days now total 100.
     */
    private void handleDay1ToWeek()
    {
    	//When the system configuration asks for the weekly rate to be split automatically,
    	//derive the week rate from the 'day1' rate when the daily rates don't add up to it
    	int daysInFirstWeek = ie.galrirel.accounts.common.SystemConfiguration.autoSplitWeeklyRate();
    	// Day 1 to day 6 and the week must be non-null here, because BigDecimal.add and compareTo
    	// throw NullPointerException on null. The nested adds still total all six days. compareTo
    	// is used instead of equals, so 100 and 100.00 count as equal.
    	if( daysInFirstWeek != 0 &&
    		thisRate.getDay1()
					.add(thisRate.getDay2()
							.add(thisRate.getDay3())
								.add(thisRate.getDay4()
											.add(thisRate.getDay5()
													.add(thisRate.getDay6())))).compareTo(thisRate.getWeek()) != 0)
    	{
			//Calc the week rate as day 1 charged for every day of the first week 	
			BigDecimal weeklyRate = thisRate.getDay1().multiply(new BigDecimal(daysInFirstWeek));
			
			//Only make this change if the sum of day1 - day6 rates differs from the week rate
			//and the week rate differs from the calculated one
			if(thisRate.getDay1()
						.add(thisRate.getDay2()
								.add(thisRate.getDay3())
									.add(thisRate.getDay4()
												.add(thisRate.getDay5()
														.add(thisRate.getDay6())))).compareTo(thisRate.getWeek()) != 0
				&& thisRate.getWeek().compareTo(weeklyRate) != 0)
			{
				//Assign the calculation to the week rate
				thisRate.setWeek(weeklyRate);
			
				//Now call the split weekly rate
				handleSplitWeeklyRate();
			}
    	}
    }
    
    /**
     * Worked example with a day count of 6 and week = 100: 100 / 6 = 16.666… rounds to 16.67. Days
     * 6 down to 2 get 16.67 each, so rateUsed = 83.35, and day 1 gets 100 − 83.35 = 16.65. The six
     * days then total exactly 100. With a count of 7, dailyRate is 14.29, x = 7 falls through to
     * default, days 6 to 2 get 14.29 (71.45 in all) and day 1 takes 28.55. A count of 1 gives day
     * 1 the whole week. A negative count skips the loop.
     */
    private void handleSplitWeeklyRate()
    {
    	//When the system configuration asks for the weekly rate to be split automatically,
		//split the week rate amongst the days of the first week as follows: -
		//weeklyRate / daysInFirstWeek = day2 .. day6, day1 takes what is left
		int daysInFirstWeek = ie.galrirel.accounts.common.SystemConfiguration.autoSplitWeeklyRate();
		// The split is skipped when the six days already total the week, so a split that leaves
		// them summing to the week is not repeated. With a count below 6, the days above the count
		// keep their old values but still count in this total.
		if( daysInFirstWeek != 0 &&
			thisRate.getDay1()
						.add(thisRate.getDay2()
									.add(thisRate.getDay3())
										.add(thisRate.getDay4()
													.add(thisRate.getDay5()
															.add(thisRate.getDay6())))).compareTo(thisRate.getWeek()) != 0)
		{
			//Rate per day, rounded to 2 places
			BigDecimal dailyRate = thisRate.getWeek().divide(new BigDecimal(daysInFirstWeek), 2,java.math.RoundingMode.HALF_DOWN);
			
			//Keep a track to the rate used
			BigDecimal rateUsed = BigDecimal.ZERO;
			
			//Split them up and assign
			for(int x = daysInFirstWeek; x > 0; x--)
			{
				// Counting x down sets days count to 2 first, so rateUsed is complete before case
				// 1 runs. Day 1 then gets the week minus everything already given out, which
				// absorbs the rounding. HALF_DOWN rounds an exact half down, so 0.125 becomes
				// 0.12.
				switch(x)
				{
					case 1: thisRate.setDay1(thisRate.getWeek().subtract(rateUsed));
							break; //break out of switch
					case 2: thisRate.setDay2(dailyRate);
							rateUsed = rateUsed.add(dailyRate);
							break;
					case 3: thisRate.setDay3(dailyRate);
							rateUsed = rateUsed.add(dailyRate);
							break;
					case 4: thisRate.setDay4(dailyRate);
							rateUsed = rateUsed.add(dailyRate);
							break;
					case 5: thisRate.setDay5(dailyRate);
							rateUsed = rateUsed.add(dailyRate);
							break;
					case 6: thisRate.setDay6(dailyRate);
							rateUsed = rateUsed.add(dailyRate);
							break;
					default:
							break; //break out of switch
				}
			}
		}
    }

    /**
     * Attaches the object itself, not a copy, and refreshes the fields from it. Passing null
     * detaches the panel, so later edits are ignored, but the last values stay in the fields.
     */
    public void setRentalRate(final RentalRate chargerate)
    {
        this.thisRate = chargerate;
        if(thisRate != null)
        {
            display();
        }
    }

    /**
     * Copies all thirteen rate values into the fields through FocusFormattedTextField.setValueNF.
     * The casts hold because initComponents creates every field as that class.
     */
    public void display()
    {
        if(thisRate == null)
        {
            return;
        }
        ((FocusFormattedTextField)ftxDay1).setValueNF(thisRate.getDay1());
        ((FocusFormattedTextField)ftxDay2).setValueNF(thisRate.getDay2());
        ((FocusFormattedTextField)ftxDay3).setValueNF(thisRate.getDay3());
        ((FocusFormattedTextField)ftxDay4).setValueNF(thisRate.getDay4());
        ((FocusFormattedTextField)ftxDay5).setValueNF(thisRate.getDay5());
        ((FocusFormattedTextField)ftxDay6).setValueNF(thisRate.getDay6());
        ((FocusFormattedTextField)ftxWeek).setValueNF(thisRate.getWeek());
        ((FocusFormattedTextField)ftxHour).setValueNF(thisRate.getHr());
        ((FocusFormattedTextField)ftxHDay).setValueNF(thisRate.getHalfDay());
        ((FocusFormattedTextField)ftxSameDay).setValueNF(thisRate.getSame());
        ((FocusFormattedTextField)ftxWeekend).setValueNF(thisRate.getWeekend());
        ((FocusFormattedTextField)ftxMonth).setValueNF(thisRate.getMonth());
        ((FocusFormattedTextField)ftxMinimum).setValueNF(thisRate.getMinCharge());
    }

    /**
     * Copies every field's committed value back into the rate in one pass, without running the
     * week derivation or split and without firing a change event. A rate must be attached first,
     * because thisRate is used here with no null check. Text still being typed and not yet
     * committed is not what getValue returns.
     */
    public void saveChanges()
    {
        thisRate.setDay1((BigDecimal)ftxDay1.getValue());
        thisRate.setDay2((BigDecimal)ftxDay2.getValue());
        thisRate.setDay3((BigDecimal)ftxDay3.getValue());
        thisRate.setDay4((BigDecimal)ftxDay4.getValue());
        thisRate.setDay5((BigDecimal)ftxDay5.getValue());
        thisRate.setDay6((BigDecimal)ftxDay6.getValue());
        thisRate.setWeek((BigDecimal)ftxWeek.getValue());
        thisRate.setHr((BigDecimal)ftxHour.getValue());
        thisRate.setHalfDay((BigDecimal)ftxHDay.getValue());
        thisRate.setSame((BigDecimal)ftxSameDay.getValue());
        thisRate.setWeekend((BigDecimal)ftxWeekend.getValue());
        thisRate.setMonth((BigDecimal)ftxMonth.getValue());
        thisRate.setMinCharge((BigDecimal)ftxMinimum.getValue());
    }

    /**
     * Enables or disables each of the thirteen fields. The labels and the panel's own enabled
     * state are left unchanged, since super.setEnabled is not called.
     */
    public void setEnabled(final boolean enabled)
    {
        ftxDay1.setEnabled(enabled);
        ftxDay2.setEnabled(enabled);
        ftxDay3.setEnabled(enabled);
        ftxDay4.setEnabled(enabled);
        ftxDay5.setEnabled(enabled);
        ftxDay6.setEnabled(enabled);
        ftxWeek.setEnabled(enabled);
        ftxHour.setEnabled(enabled);
        ftxHDay.setEnabled(enabled);
        ftxSameDay.setEnabled(enabled);
        ftxWeekend.setEnabled(enabled);
        ftxMonth.setEnabled(enabled);
        ftxMinimum.setEnabled(enabled);
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice for each change.
     */
    public void addChangeListener(final ChangeListener listener)
    {
        if(changeListeners == null)
        {
            changeListeners = new ArrayList();
        }
        changeListeners.add(listener);
    }

    /**
     * Removes the first occurrence matched by equals. Before any listener has been added, it
     * returns without doing anything.
     */
    public void removeChangeListener(final ChangeListener listener)
    {
        if(changeListeners == null)
        {
            return;
        }
        changeListeners.remove(listener);
    }

    /**
     * Sends one ChangeEvent, with this panel as its source, to each listener in the order they
     * were added. A listener must not add or remove listeners from stateChanged, because the
     * ArrayList iterator would then throw ConcurrentModificationException.
     */
    private void fireChangeEvent()
    {
        if(changeListeners == null)
        {
            return;
        }
        ChangeEvent evt = new ChangeEvent(this);
        Iterator iter = changeListeners.iterator();
        while(iter.hasNext())
        {
            ((ChangeListener) iter.next()).stateChanged(evt);
        }
    }
    
    /**
     * Uses setValue rather than setValueNF, so each field fires its value property change when its
     * value changes. With a rate attached, each handler above then writes zero into the rate and
     * notifies listeners. The day 1 and week edits can also run the week derivation and split
     * while later fields still hold their old values.
     */
    public void zeroiseRates()
    {
        ftxDay1.setValue(BigDecimal.ZERO);
        ftxDay2.setValue(BigDecimal.ZERO);
        ftxDay3.setValue(BigDecimal.ZERO);
        ftxDay4.setValue(BigDecimal.ZERO);
        ftxDay5.setValue(BigDecimal.ZERO);
        ftxDay6.setValue(BigDecimal.ZERO);
        ftxWeek.setValue(BigDecimal.ZERO);
        ftxHour.setValue(BigDecimal.ZERO);
        ftxHDay.setValue(BigDecimal.ZERO);
        ftxSameDay.setValue(BigDecimal.ZERO);
        ftxWeekend.setValue(BigDecimal.ZERO);
        ftxMonth.setValue(BigDecimal.ZERO);
        ftxMinimum.setValue(BigDecimal.ZERO);

    }

}
