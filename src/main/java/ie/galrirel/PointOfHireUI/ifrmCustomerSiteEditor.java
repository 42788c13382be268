/*
 * Edits one customer site in a dialog. The constructor builds the Swing form, loads the calendar
 * choices, then copies the site's name, four address lines, calendar and distance into the fields.
 * Choosing a calendar writes it to the site at once. Save copies the other fields back, checks
 * that no other site of the same depot and customer has that description, and saves. A successful
 * save sends the site to the observers reached through getEditorLink, marks the dialog accepted
 * for ok(), and closes it.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ifrmCustomerSiteEditor extends DCSDialog 
{
	/**
	 * Observable returned by getEditorLink; its announce passes the edited site to observers after
	 * each successful save.
	 */
	private Obs ob = new Obs();
	/**
	 * Calendar list from HireCalendar, with a "None Selected" entry that fillCombos places at
	 * index 0.
	 */
	private DCSComboBoxModel thisCalendarCBM = null;
	private DCSComboBoxModel thisProjectCBM = null;
	/**
	 * Site being edited. The form reads from this object, and Save and calendar choices write back
	 * into the same object, which is also the argument sent to observers.
	 */
	private CustomerSite thisCustomerSite  = null;
	int thisDepot;
	private boolean okpressed = false;
	
	/** Creates new form */
  public ifrmCustomerSiteEditor(CustomerSite aCustomerSite)
	{
		// initComponents must run first because fillCombos and initForm use the combo box and
		// fields it creates. The site is stored before initForm because selecting a calendar there
		// fires the item listener, which writes to the site.
		initComponents();
		thisCustomerSite = aCustomerSite;
		fillCombos();
		initForm();

	}

	private void fillCombos()
	{
		thisCalendarCBM = HireCalendar.HireCalendarCBM();
		// The entry at index 0 stands for no calendar. initForm selects it when the site has none,
		// and handleCalendar ignores index 0.
		thisCalendarCBM.insertElementAt("None Selected",null,0);
		cboCalendar.setModel(thisCalendarCBM);
	}

	private void initForm()
	{
        // Each address line is copied only when it is not null, so a missing line leaves its field
        // empty; all copied text is trimmed.
        txtName.setText(thisCustomerSite.getName().trim());
    if (thisCustomerSite.getAdd1() != null)
        txtAddress1.setText(thisCustomerSite.getAdd1().trim());
    if (thisCustomerSite.getAdd2() != null)
        txtAddress2.setText(thisCustomerSite.getAdd2().trim());
    if (thisCustomerSite.getAdd3() != null)
        txtAddress3.setText(thisCustomerSite.getAdd3().trim());
    if (thisCustomerSite.getAdd4() != null)
        txtAddress4.setText(thisCustomerSite.getAdd4().trim());

		// A null or empty calendar selects the placeholder; otherwise the stored calendar string
		// is selected in the list.
		if ((thisCustomerSite.getCalendar()==null) || (thisCustomerSite.getCalendar().length() == 0))
			cboCalendar.setSelectedIndex(0);
		else
			cboCalendar.setSelectedItem(thisCustomerSite.getCalendar());
		// The distance is boxed as an Integer, and handleUpdateCustomerSite later casts the
		// field's value back to Integer.
		ftxDistance.setValue(Integer.valueOf(thisCustomerSite.getDistance()));

	}

	/**
	 * Callers add their observers here before the user saves; each observer receives the edited
	 * CustomerSite as the notify argument.
	 */
	public Observable getEditorLink()
	{
	  return ob;
	}

	/**
	 * Inner class, so announce can reach the enclosing dialog's site.
	 */
	public class Obs extends Observable
	{
	  public void announce()
		{
		  // Observable.setChanged is protected, and notifyObservers sends nothing unless it was
		  // called first, so both steps live in this subclass.
		  setChanged();
	  	notifyObservers(thisCustomerSite);
		}
	}

    private void initComponents() //GEN-BEGIN:initComponents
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
        lblAdd1 = new JLabel();
        lblAdd2 = new JLabel();
        lblAdd3 = new JLabel();
        lblAdd4 = new JLabel();
        txtAddress1 = new JTextField();
        txtAddress2 = new JTextField();
        txtAddress3 = new JTextField();
        txtAddress4 = new JTextField();

        // The content pane puts the details panel in row 1 and the button panel in row 2; row 0
        // holds nothing.
        getContentPane().setLayout(new GridBagLayout());

        setTitle("Site Editor");
        pnl_Navigation.setLayout(new GridBagLayout());

        // Font style 0 is Font.PLAIN; the same plain 11-point Dialog font is used for most
        // controls.
        butSave.setFont(new Font("Dialog", 0, 11));
        butSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setText("Save");
        butSave.setMargin(new Insets(2, 2, 2, 2));
        butSave.setMaximumSize(new Dimension(80, 25));
        butSave.setMinimumSize(new Dimension(80, 25));
        butSave.setPreferredSize(new Dimension(80, 25));
        butSave.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                butSaveActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 0.10000000000000001;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butSave, gridBagConstraints);

        butCancel.setFont(new Font("Dialog", 0, 11));
        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMargin(new Insets(2, 2, 2, 2));
        butCancel.setMaximumSize(new Dimension(85, 25));
        butCancel.setMinimumSize(new Dimension(85, 25));
        butCancel.setPreferredSize(new Dimension(85, 25));
        butCancel.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // Anchor 17 is GridBagConstraints.WEST; 18, used later for the calendar combo, is
        // NORTHWEST.
        gridBagConstraints.anchor = 17;
        gridBagConstraints.weighty = 0.10000000000000001;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butCancel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Fill 2 is HORIZONTAL, and weightx 1.0 lets the button panel stretch across the dialog
        // width.
        gridBagConstraints.fill = 2;
        gridBagConstraints.weightx = 1.0D;
        getContentPane().add(pnl_Navigation, gridBagConstraints);

        // Detail rows: name in row 0, address lines in rows 1 to 4, calendar in row 5 and distance
        // in row 6. The name and address fields span two columns.
        pnl_Details.setLayout(new GridBagLayout());

        lblName.setFont(new Font("Dialog", 0, 11));
        lblName.setText("Site Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(lblName, gridBagConstraints);

        txtName.setFont(new Font("Dialog", 0, 11));
        txtName.setMinimumSize(new Dimension(200, 20));
        txtName.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(txtName, gridBagConstraints);

        lblCalendar.setFont(new Font("Dialog", 0, 11));
        lblCalendar.setText("Calendar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(lblCalendar, gridBagConstraints);

        cboCalendar.setFont(new Font("Dialog", 0, 11));
        cboCalendar.setMinimumSize(new Dimension(100, 20));
        cboCalendar.setPreferredSize(new Dimension(120, 20));
        cboCalendar.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent evt)
            {
                cboCalendarItemStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(cboCalendar, gridBagConstraints);

        lblProject.setFont(new Font("Dialog", 0, 11));
        lblProject.setText("Distance");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(lblProject, gridBagConstraints);

        ftxDistance.setMinimumSize(new Dimension(50, 20));
        ftxDistance.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(ftxDistance, gridBagConstraints);

        lblAdd1.setText("Address1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnl_Details.add(lblAdd1, gridBagConstraints);

        lblAdd2.setText("Address2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        pnl_Details.add(lblAdd2, gridBagConstraints);

        lblAdd3.setText("Address3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        pnl_Details.add(lblAdd3, gridBagConstraints);

        lblAdd4.setText("Address4");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        pnl_Details.add(lblAdd4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(txtAddress1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(txtAddress2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(txtAddress3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(txtAddress4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Fill 1 is BOTH, and weighty 1.0 gives this panel the dialog's extra vertical space.
        gridBagConstraints.fill = 1;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnl_Details, gridBagConstraints);

        // pack sizes the dialog from the preferred sizes set above.
        pack();
    }

    private void cboCalendarItemStateChanged(ItemEvent evt) //GEN-FIRST:event_cboCalendarItemStateChanged
    {
      handleCalendar();
    }

  /**
   * Closes without saving, so okpressed stays false. A calendar picked before cancelling has
   * already been written to the site object by handleCalendar.
   */
  private void butCancelActionPerformed(ActionEvent evt) //GEN-FIRST:event_butCancelActionPerformed
  {
    dispose();
  }//GEN-LAST:event_butCancelActionPerformed

  private void handleCalendar()
  {
		// Index 0 is the placeholder, so choosing it leaves the site's current calendar as it was.
		// Any other choice is stored at once, not on Save.
		if (cboCalendar.getSelectedIndex() > 0)
		  thisCustomerSite.setCalendar((String) cboCalendar.getSelectedItem());
  }

  private void handleUpdateCustomerSite()
  {
		// Every field is copied into the site before the duplicate check, so the object holds the
		// edited values even when the save is refused. Only the name is trimmed here; address
		// lines go in as typed.
		thisCustomerSite.setDescription(txtName.getText().trim());
    thisCustomerSite.setAdd1(txtAddress1.getText());
    thisCustomerSite.setAdd2(txtAddress2.getText());
    thisCustomerSite.setAdd3(txtAddress3.getText());
    thisCustomerSite.setAdd4(txtAddress4.getText());
		thisCustomerSite.setDistance((Integer) ftxDistance.getValue());
		try
		{
			// Looks for a site with the same depot, customer and new description. Example:
			// renaming site 7 to a description site 9 already has finds site 9, so the save is
			// refused. Finding site 7 itself lets the save go ahead.
			CustomerSite aSite = CustomerSite.findbyDepotCustDesc(thisCustomerSite.getDepot(), thisCustomerSite.getCust(), thisCustomerSite.getDescription());
			if (aSite.getSite() != thisCustomerSite.getSite())
			{
					JOptionPane.showMessageDialog(this,"Customer Site description already on file! ","Error Updating CustomerSite",JOptionPane.ERROR_MESSAGE);
					return;
			}
		// The site is saved first, then observers are told, then the dialog is marked accepted and
		// closed. Observers therefore only see a site whose save did not throw.
		thisCustomerSite.save();
      ob.announce();
      okpressed = true;
      dispose();
		}
		catch (JDataNotFoundException notFound)
		{
			try
			{
				// No site has this description, so the site is marked active and saved.
				thisCustomerSite.setActive("Y");
				thisCustomerSite.save();
        ob.announce();
        okpressed = true;
        dispose();
			}
			catch(JDataUserException saveFailure)
			{
				// The dialog stays open after this message, so the user can correct the fields and
				// press Save again.
				JOptionPane.showMessageDialog(this,"Error Saving CustomerSite"+ saveFailure.getMessage(),"Error Updating CustomerSite",JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(JDataUserException saveError)
		{
			// A JDataUserException from the lookup or from the first save path ends here. The
			// dialog stays open and ok() stays false.
			JOptionPane.showMessageDialog(this,"Error Saving CustomerSite"+saveError.getMessage(),"Error Updating CustomerSite",JOptionPane.ERROR_MESSAGE);
		}
  }

  private void butSaveActionPerformed(ActionEvent evt) //GEN-FIRST:event_butSaveActionPerformed
  {
    handleUpdateCustomerSite();

  }//GEN-LAST:event_butSaveActionPerformed

// Variables declaration - do not modify//GEN-BEGIN:variables
private JButton butCancel;
private JButton butSave;
private JComboBox cboCalendar;
/**
 * Holds the distance as an Integer: initForm sets one, and handleUpdateCustomerSite casts the
 * value back to Integer.
 */
private JFormattedTextField ftxDistance;
private JLabel lblAdd1;
private JLabel lblAdd2;
private JLabel lblAdd3;
private JLabel lblAdd4;
private JLabel lblCalendar;
private JLabel lblName;
private JLabel lblProject;
private JPanel pnl_Details;
private JPanel pnl_Navigation;
private JTextField txtAddress1;
private JTextField txtAddress2;
private JTextField txtAddress3;
private JTextField txtAddress4;
private JTextField txtName;
// End of variables declaration//GEN-END:variables

	public boolean ok() {
		// True only after one of the two save paths has succeeded. Cancel, a refused duplicate or
		// a failed save leave it false.
		return okpressed;
	}

	/**
	 * Whether the last editor copied its site to the customer (see ProcessSite). No copy of this
	 * editor offers that copy, so this is always false.
	 */
	public static boolean isSiteCopied() {
		return false;
	}

}
