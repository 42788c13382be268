/*
 * Presents a dialog that loads a given customer site into a name field, a calendar combo and a
 * distance field, and writes edits back on Save. Saving copies the trimmed name into the site's
 * description and the distance into the site. It then looks up a site with the same depot,
 * customer and description, and a match with a different site number blocks the save. A successful
 * save marks the site active, stores it, notifies observers through Obs, sets the ok flag and
 * closes the dialog. Cancel closes without saving.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.hire.HireCalendar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that edits a customer site's name, calendar and distance. A successful save is announced
 * to observers registered through getEditorLink.
 */
public class ifrmCustomerSiteEditor extends DCSDialog
{
	/**
	 * Created along with the dialog, so getEditorLink never returns null. Being an inner class, it
	 * reaches the dialog's current site when it announces.
	 */
	private Obs ob = new Obs();

	private DCSComboBoxModel thisCalendarCBM = null;

	private DCSComboBoxModel thisProjectCBM = null;

	private CustomerSite thisCustomerSite = null;

	int thisDepot;

	/**
	 * Set only after a save succeeds, and read through ok().
	 */
	private boolean okpressed = false;

	/**
	 * initComponents must run first because fillCombos and initForm use the combo and text fields
	 * it creates. The site must be assigned before initForm, which reads it, and must not be null.
	 */
	public ifrmCustomerSiteEditor(CustomerSite aCustomerSite)
	{
		initComponents();
		thisCustomerSite = aCustomerSite;
		fillCombos();
		initForm();
	}

	private void fillCombos()
	{
		// The combo's choices are whatever model HireCalendar returns.
		thisCalendarCBM = HireCalendar.HireCalendarCBM();
		cboCalendar.setModel(thisCalendarCBM);
	}

	private void initForm()
	{
		// The name is shown trimmed. Save writes this field back as the site's description, not
		// its name.
		txtName.setText(thisCustomerSite.getName().trim());
		// On a non-editable JComboBox, an item that is not in the model is ignored and the current
		// selection stays.
		cboCalendar.setSelectedItem(thisCustomerSite.getCalendar());
		// No formatter was given when the field was created, so setting an Integer lets it choose
		// a number formatter for this value's class.
		ftxDistance.setValue(Integer.valueOf(thisCustomerSite.getDistance()));
	}

	/**
	 * Observers must be added before a save succeeds, because Observable does not replay earlier
	 * notices.
	 */
	public Observable getEditorLink()
	{
		return ob;
	}

	public class Obs extends Observable
{
		public void announce()
		{
			// setChanged is needed because notifyObservers does nothing while the changed flag is
			// clear. notifyObservers clears the flag again afterwards, so each announce sends one
			// notice, with the edited site as its argument.
			setChanged();
			notifyObservers(thisCustomerSite);
		}
    
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents()
    {
        pnl_Navigation = new JPanel();
        butSave = new JButton();
        butCancel = new JButton();
        pnl_Details = new JPanel();
        lblName = new JLabel();
        txtName = new JTextField();
        lblCalendar = new JLabel();
        cboCalendar = new JComboBox<>();
        lblProject = new JLabel();
        ftxDistance = new JFormattedTextField();

        // The details panel goes in row 1 and the button panel in row 2, so the buttons sit below
        // the fields.
        getContentPane().setLayout(new GridBagLayout());

        setTitle("Site Editor");
        pnl_Navigation.setLayout(new GridBagLayout());

        butSave.setFont(new Font("Dialog", Font.PLAIN, 11));
        // getResource returns null when the icon is not on the classpath, and ImageIcon then
        // throws, so both icon files must be present.
        butSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setText("Save");
        butSave.setMargin(new Insets(2, 2, 2, 2));
        butSave.setMaximumSize(new Dimension(80, 25));
        butSave.setMinimumSize(new Dimension(80, 25));
        butSave.setPreferredSize(new Dimension(80, 25));
        butSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butSaveActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butSave, gridBagConstraints);

        butCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMargin(new Insets(2, 2, 2, 2));
        butCancel.setMaximumSize(new Dimension(85, 25));
        butCancel.setMinimumSize(new Dimension(85, 25));
        butCancel.setPreferredSize(new Dimension(85, 25));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butCancel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(pnl_Navigation, gridBagConstraints);

        // Only rows 1, 6 and 7 are used. GridBagLayout gives empty rows no height, so the fields
        // stack without gaps.
        pnl_Details.setLayout(new GridBagLayout());

        lblName.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblName.setText("Site Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(lblName, gridBagConstraints);

        txtName.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtName.setMinimumSize(new Dimension(200, 20));
        txtName.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(txtName, gridBagConstraints);

        lblCalendar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCalendar.setText("Calendar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(lblCalendar, gridBagConstraints);

        cboCalendar.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboCalendar.setMinimumSize(new Dimension(100, 20));
        cboCalendar.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(cboCalendar, gridBagConstraints);

        lblProject.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblProject.setText("Distance");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(lblProject, gridBagConstraints);

        ftxDistance.setMinimumSize(new Dimension(50, 20));
        ftxDistance.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(ftxDistance, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnl_Details, gridBagConstraints);

        // pack must follow all the add calls so the dialog is sized to the finished layout.
        pack();
    }

private void butCancelActionPerformed(ActionEvent evt)
{
    // Closes without touching the site or notifying observers, so okpressed stays false.
    dispose();
}

private void handleUpdateCustomerSite()
{
	// The form values are written onto the site before the duplicate check. The object therefore
	// holds them even when the save is refused.
	thisCustomerSite.setDescription(txtName.getText().trim());
	thisCustomerSite.setDistance((Integer) ftxDistance.getValue());
	try
	{
		// Looks up a site by its own depot and customer plus the new description. A
		// JDataNotFoundException means no site has that description.
		CustomerSite aSite = CustomerSite.findbyDepotCustDesc(thisCustomerSite.getDepot(),
			thisCustomerSite.getCust(), thisCustomerSite.getDescription());
		// Comparing site numbers separates the edited site from a different one. When they differ,
		// the dialog stays open so the user can change the name.
		if (aSite.getSite() != thisCustomerSite.getSite())
		{
			JOptionPane.showMessageDialog(this, "Customer Site description already on file! ",
				"Error Updating CustomerSite", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			// the only site with this description is the one being edited
			saveCustomerSite();
		}
	}
	catch (JDataNotFoundException excp1)
	{
		// no other site has this description, so the site can be saved
		saveCustomerSite();
	}
}

private void saveCustomerSite()
{
	try
	{
		// Every save from this dialog marks the site active before storing it.
		thisCustomerSite.setActive("Y");
		thisCustomerSite.save();
		// Observers are told only after save returns, so they see stored values. If save throws,
		// announce, okpressed and dispose are all skipped and the dialog stays open.
		ob.announce();
		okpressed = true;
		dispose();
	}
	catch (JDataUserException excp2)
	{
		// The exception text is appended straight after the fixed text, with no space between
		// them.
		JOptionPane.showMessageDialog(this, "Error Saving CustomerSite" + excp2.getMessage(),
			"Error Updating CustomerSite", JOptionPane.ERROR_MESSAGE);
	}
}

private void butSaveActionPerformed(ActionEvent evt)
{
    handleUpdateCustomerSite();
}


	/** Returns an ok/cancel status.
	 */
	public boolean ok()
	{
		// True only after a successful save; Cancel leaves it false.
		return okpressed;
	}


    private JButton butCancel;
    private JButton butSave;
    private JComboBox cboCalendar;
    private JFormattedTextField ftxDistance;
    private JLabel lblCalendar;
    private JLabel lblName;
    private JLabel lblProject;
    private JPanel pnl_Details;
    private JPanel pnl_Navigation;
    private JTextField txtName;

}
