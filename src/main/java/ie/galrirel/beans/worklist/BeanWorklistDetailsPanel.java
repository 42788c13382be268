/*
 * Edits a worklist's driver, truck, status, and scheduled and completed dates, and republishes
 * each edit as a property change on this panel under the PROPERTY_ names. Each child widget's
 * handler copies the widget's value into a cached field and fires the change, using the previous
 * cached value as the old value. setValues and the individual setters fill the cache and the
 * widgets without firing anything themselves. Picking a driver when none was set also pulls in
 * that driver's truck. The Print Pick List button is reported as an ACTION_PRINT_PICK property
 * change.
 */
package ie.galrirel.beans.worklist;

import ie.galrirel.PointOfHireUI.worklist.ComboWorklistStatus;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantSearch;
import ie.torletec.hire.ComboDriver;
import ie.torletec.hire.Driver;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.worklist.Worklist;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BeanWorklistDetailsPanel extends JPanel {

    /**
     * These are the property names fired by this panel, and listeners must match these exact
     * strings.
     */
    public static final String PROPERTY_STATUS = "Status";
    public static final String PROPERTY_DATE_SCHED = "DateSceduled";
    public static final String PROPERTY_DATE_COMPL = "DateCompleted";
    public static final String PROPERTY_DRIVER = "Driver";
    public static final String PROPERTY_TRUCK = "Truck";
    /**
     * Fired with null old and new values, which PropertyChangeSupport still delivers because it
     * only suppresses values that are equal and non-null.
     */
    public static final String ACTION_PRINT_PICK = "PrintPick";

    /**
     * Last known values, used as the old values when firing changes; the setters and the widget
     * handlers both keep them in step with the widgets.
     */
    private LineStatus _status = null;
    private Driver _driver = null;
    private SingleItem _truck = null;
    private Date _dateSched = null;
    private Date _dateCompleted = null;
    
    private beanDatePicker beanDateCompleted;
    private beanDatePicker beanDateScheduled;

    private beanPlantSearch beanSelectTruck;
    private beanDescription beanTruckDescription;
    private JButton btnPrintPick;

    private ComboWorklistStatus cboWorklistStatus;
    private ComboDriver comboDriver1;

    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;

    /**
     * attachTo runs after initComponents because both the truck search and its description box
     * must exist first.
     */
    public BeanWorklistDetailsPanel() {
        initComponents();
        beanTruckDescription.attachTo(beanSelectTruck);
    }

    private void initComponents() {
        comboDriver1 = new ComboDriver();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        beanSelectTruck = new beanPlantSearch();
        beanDateCompleted = new beanDatePicker();
        jLabel7 = new JLabel();
        beanDateScheduled = new beanDatePicker();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        cboWorklistStatus = new ComboWorklistStatus();
        beanTruckDescription = new beanDescription();
        btnPrintPick = new JButton();

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder("Worklist Information"));
        comboDriver1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboDriver1ActionPerformed(evt);
            }
        });

        // Layout: labels sit in columns 0 and 5; the driver, the truck search (rows 1-2) and the
        // truck description (rows 3-5) span columns 1-4; status and dates sit in column 6; the
        // print button is at the bottom right.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        add(comboDriver1, gridBagConstraints);

        jLabel4.setText("Driver ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel4, gridBagConstraints);

        jLabel6.setText("Truck");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel6, gridBagConstraints);

        // Any property change from the truck search, whatever the property, re-reads the selected
        // truck.
        beanSelectTruck.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanSelectTruckPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(beanSelectTruck, gridBagConstraints);

        beanDateCompleted.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanDateCompletedPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(beanDateCompleted, gridBagConstraints);

        jLabel7.setText("Completed");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel7, gridBagConstraints);

        beanDateScheduled.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanDateScheduledPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(beanDateScheduled, gridBagConstraints);

        jLabel8.setText("Scheduled");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel8, gridBagConstraints);

        jLabel9.setText("Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel9, gridBagConstraints);

        cboWorklistStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboWorklistStatusActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        add(cboWorklistStatus, gridBagConstraints);

        // The description box is display-only and is skipped by focus traversal.
        beanTruckDescription.setEditable(false);
        beanTruckDescription.setFocusable(false);
        beanTruckDescription.setMinimumSize(new Dimension(103, 53));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(beanTruckDescription, gridBagConstraints);

        btnPrintPick.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer.png"))); // NOI18N
        btnPrintPick.setText("Print Pick List");
        btnPrintPick.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintPickActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        add(btnPrintPick, gridBagConstraints);
    }

    /**
     * The event carries no payload, so listeners must read whatever they need from the panel.
     */
    private void btnPrintPickActionPerformed(ActionEvent evt) {
        firePropertyChange(ACTION_PRINT_PICK, null, null);
    }

    /**
     * Re-selecting the same status fires nothing, because old and new are then equal and non-null.
     */
    private void cboWorklistStatusActionPerformed(ActionEvent evt) {
        Object old = _status;
        _status = cboWorklistStatus.getStatus();
        firePropertyChange(PROPERTY_STATUS, old, _status);
    }

    /**
     * Reads the picker's date whichever property changed; if the date is unchanged, no event
     * reaches listeners.
     */
    private void beanDateScheduledPropertyChange(PropertyChangeEvent evt) {
        Object old = _dateSched;
        _dateSched = beanDateScheduled.getDate();
        firePropertyChange(PROPERTY_DATE_SCHED, old, _dateSched);
    }

    /**
     * Same pattern as the scheduled date: the cache is refreshed from the picker and the change is
     * fired against the previous cached date.
     */
    private void beanDateCompletedPropertyChange(PropertyChangeEvent evt) {
        Object old = _dateCompleted;
        _dateCompleted = beanDateCompleted.getDate();
        firePropertyChange(PROPERTY_DATE_COMPL, old, _dateCompleted);
    }

    /**
     * The selection is cast to SingleItem, so this panel expects the truck search to hold single
     * items.
     */
    private void beanSelectTruckPropertyChange(PropertyChangeEvent evt) {
        Object old = _truck;
        _truck = (SingleItem)beanSelectTruck.getSelectedObject();
        firePropertyChange(PROPERTY_TRUCK, old, _truck);
    }

    /**
     * old is captured before handleLoadDriver updates _driver, so the event compares against the
     * previous driver; any truck change is fired first, inside handleLoadDriver.
     */
    private void comboDriver1ActionPerformed(ActionEvent evt) {
        Object old = _driver;
        Driver d = comboDriver1.getDriver();
        handleLoadDriver(d);
        firePropertyChange(PROPERTY_DRIVER, old, d);
    }
    
    /**
     * Null worklists are ignored. The truck is applied before the driver, and setDriver records
     * the driver before updating the combo. If the combo then reports an action, handleLoadDriver
     * finds a driver already set and keeps the worklist's own truck.
     */
    public void setValues(Worklist w)
	{
		if (null != w)
		{
			setStatus			(w.getStatusByValue());
			setTruck			(w.getTruck());
			setDriver			(w.getDriver());
			setDateScheduled	(w.getDateScheduled());
			setDateCompleted	(w.getDateCompleted());
		}
	}
    public LineStatus getStatus(){
        return _status;
    }
    
    /**
     * The cache is updated before the combo, so if the combo's action handler runs from this call,
     * old and new match and no status event is fired.
     */
    public void setStatus(LineStatus st){
        _status = st;
        cboWorklistStatus.setStatus(st);
    }
    
    public Date getDateScheduled(){
    	return _dateSched;
    }
    
    public void setDateScheduled(Date newVal)
    {
    	_dateSched = newVal;
    	beanDateScheduled.setDate(newVal);
    }
    
    /**
     * Reads the picker directly, unlike getDateScheduled, which returns the cached field.
     */
    public Date getDateCompleted(){
    	return beanDateCompleted.getDate();
    }
    
    public void setDateCompleted(Date newVal)
    {
    	_dateCompleted = newVal;
    	beanDateCompleted.setDate(newVal);
    }
    
    /**
     * Reads the combo directly rather than the cached _driver.
     */
    public Driver getDriver(){
        return comboDriver1.getDriver();
    }
    
    public void setDriver(Driver d){
        _driver = d;
        comboDriver1.setDriver(d);
    }
    
    /**
     * Reads the truck search directly rather than the cached _truck.
     */
    public SingleItem getTruck(){
       return (SingleItem) beanSelectTruck.getSelectedObject();
    }
    
    /**
     * Caching first means that a truck property change raised by the search sees an old value
     * equal to the new one.
     */
    public void setTruck(SingleItem truck){
        _truck = truck;
        beanSelectTruck.setSelectedObject(truck);
    } 
    
    /**
     * Fills in the truck only when moving from no driver to a driver; switching between two
     * drivers or clearing the driver leaves the truck as it was.
     */
    private void handleLoadDriver(Driver d)
    {
    	if (null != d && _driver == null)
    	{// If no driver was selected before, take the truck from the new driver
    		Object oldTruck = _truck;
    		// The driver's single item replaces the truck even if one was already chosen.
    		_truck = d.getSingle();
    		beanSelectTruck.setSelectedObject(_truck);
    		// Fire an event if the truck has changed
    		if ((oldTruck != null && !oldTruck.equals(_truck)) || 
    				_truck != null && !_truck.equals(oldTruck)){
    			firePropertyChange(PROPERTY_TRUCK, oldTruck, _truck);
    		}
    	}
    	// Now set the new driver
    	_driver = d;
    }
}
