package ie.galrirel.accounts.stock.product.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.common.DescriptionComparator;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 * Compound ui component that provides a departement group, department selector.
 * 
 * The master / detail relation ship between these objects is managed here.
 * 
 * Filters the list available for department groups into those available
 * for the currently selected department.
 * 
 *
 */
public class DDGSelector extends JPanel 
{
	/**
	 * These are the property names sent to listeners. Each event carries the previously fired
	 * selection as its old value.
	 */
	public static final String _DEPT = "department";
	public static final String _DEPT_GROUP = "dept_group";
	
	private Department oldDept = null;
	private DepartmentGroup oldDeptGroup = null;
	
	public DDGSelector()
	{
		initComponents();
		// Combos are loaded only with a live connection, so the panel can be built without a
		// database and then stays empty.
		if (DBConnection.isConnected())
		{
			init();
		}
	}
	
	/**
	 * Returns the currently selected Department.
	 * 
	 * Will return null if it is not in a valid state.
	 * 
	 * @return Department currently selected.
	 */
	public Department getDepartment()
	{
		return (Department)deptCombo.getSelectedItem();
	}
	
	/**
	 * Returns the currently selected DepartmentGroup.
	 * 
	 * Will return null if it is not in a valid state.
	 * 
	 * @return DepartmentGroup currently selected.
	 */
	public DepartmentGroup getDepartmentGroup()
	{
		return (DepartmentGroup)deptGroupCombo.getSelectedItem();
	}
	
	/**
	 * Clears the state of the bean.
	 */
	public void clear()
	{
		deptCombo.setSelectedItem(null);
		deptGroupCombo.setSelectedItem(null);
	}
	
	private void init()
	{
    	
    	deptCombo.init(	Department.class, 
    					new String[] {"descr"}, 
    					new DescriptionComparator(), 
    					true
    				   );
      	deptCombo.setNullText("None");
    	
    	
    	deptGroupCombo.init(	DepartmentGroup.class, 
				new String[] {"descr"}, 
				new DescriptionComparator(), 
				true
			   );
    	deptGroupCombo.setNullText("None");
	}
	
	/*  ********************** Property Change Listeners *************************   */
	
	private void fireDepartmentChange(Department nw)
	{
		// The department event goes out before the group list reloads, so listeners see the new
		// department while the old groups are still shown. No event is sent when old and new are
		// equal and non-null.
		firePropertyChange(_DEPT, oldDept, nw);
		oldDept = nw;
		loadDeptGroups(nw);
		
	}
	
	/**
	 * Loads the derpartment groups into the department group combo 
	 * that are associated with the passed department.
	 */
	private void loadDeptGroups(Department department)
	{
		//clear Department Group combo
		if (department == null)
		{
			// No department gives an empty group list, so no group can be picked until a
			// department is chosen.
			deptGroupCombo.init(	DepartmentGroup.class, 
									new String[] {"descr"}, 
									new DescriptionComparator(), 
									true,
									new ArrayList()
									);
		}
		else
		{
			// Only groups linked to the department's nsuk are offered, and they are copied into a
			// new list for the combo.
			Collection deptGroups = DepartmentGroup.findByDepartment(department.getNsuk());

			deptGroupCombo.init(	DepartmentGroup.class, 
									new String[] {"descr"}, 
									new DescriptionComparator(), 
									true,
									new ArrayList(deptGroups)
								);
		}
	}


	private void  fireDeptGroupChange(DepartmentGroup nw)
	{
		firePropertyChange(_DEPT_GROUP, oldDeptGroup, nw);
		// Kept as the old value for the next group event.
		oldDeptGroup = nw;
	}
	
	/**
	 * Show or remove the asterisks (marks for compolsury fields) on the compound label.
	 */
	public void setShowAsterisks(final boolean show)
	{
		// The label change is queued on the event dispatch thread, so this may be called from any
		// thread and takes effect later.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (show)
				{
					jLabel1.setText("* Department");
					jLabel2.setText("* Dept. group");
				}
				else
				{
					jLabel1.setText("Department");
					jLabel2.setText("Dept. group");
				}
			}
		});
	}
	/*  ********************** Autogenerted Code *************************   */

    private void initComponents() {//GEN-BEGIN:initComponents
        deptCombo = new OmniCombo();
        deptGroupCombo = new OmniCombo();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        GridBagConstraints gridBagConstraints;

        setLayout(new java.awt.GridBagLayout());

        deptCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                deptComboItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(deptCombo, gridBagConstraints);

        deptGroupCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                deptGroupComboItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(deptGroupCombo, gridBagConstraints);

        jLabel1.setText("* Department:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints);

        jLabel2.setText("* Dept. Group:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel2, gridBagConstraints);

    }//GEN-END:initComponents

    private void deptGroupComboItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_deptGroupComboItemStateChanged
        // Only SELECTED is handled, because a change of selection also fires DESELECTED for the
        // old item, which would otherwise send a second event.
        if(evt.getStateChange() == ItemEvent.SELECTED)
        {
    	fireDeptGroupChange((DepartmentGroup)evt.getItem());
        }
    }//GEN-LAST:event_deptGroupComboItemStateChanged

    private void deptComboItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_deptComboItemStateChanged
        // Each selected department also reloads the group list.
        if(evt.getStateChange() == ItemEvent.SELECTED)	
        {
    	fireDepartmentChange((Department)evt.getItem());
        }
    }//GEN-LAST:event_deptComboItemStateChanged
    private ie.galrirel.accounts.common.OmniCombo deptCombo;
    private ie.galrirel.accounts.common.OmniCombo deptGroupCombo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    // End of variables declaration//GEN-END:variables
}
