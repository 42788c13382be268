/*
 * Lists all operators in an editable table and sends its NEW, EDIT, DELETE and ROLES commands to
 * editor dialogs, a role dialog or a confirmed delete. The editor dialogs report back through
 * propertyChange, where a new or edited operator is saved together with the dialog's team and the
 * table is updated. buildTM fills the table from the database, and each selected row is mapped
 * back to its Operator through the model's shadow value in column 0.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.operatorroles.DlgOperatorRoles;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class IfrmOperatorListEditor extends DCSInternalFrame implements PropertyChangeListener {

	/** Creates new form IfrmOperatorListEditor */
	public IfrmOperatorListEditor() {
		initComponents();
		init();
	}


	// Data for this class

	private DCSTableModel model = null;
	private PanelDetailsTable operators;

	/**
	 * Constructs GUI interface
	 * (Generated code)
	 */

	private void initComponents() {// GEN-BEGIN:initComponents
		pack();
	}// GEN-END:initComponents


	/**
	 * initialises this internal frame
	 */
	
	private void init() {
		
		operators = new PanelDetailsTable();
		// The Roles button shows only when the configuration authorises by operator role.
		operators.setRoleButtonVisible(SystemConfiguration.isUseOperatorRolesForAuthorization());

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.X_AXIS ));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(operators);


		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel,BorderLayout.CENTER);

		try {
			operators.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					operatorsActionPerformed(e);
				}
			});
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}

		buildTM();			

		operators.setEditable(true);
		operators.setDeleteVisible(false);
		this.setResizable(true);
		this.setMaximizable(false);
		this.setClosable(true);
		this.setTitle("Operator List");
		this.setPreferredSize(350, 300);
		this.setMinimumSize(new Dimension(350, 300));
	}


	private void operatorsActionPerformed(ActionEvent evt) {
		// Each command is tested separately; an unknown command does nothing.
		if (evt.getActionCommand().equals("NEW")){
			handleNewOperator();
		}

		if (evt.getActionCommand().equals("EDIT")){
			handleEditOperator();
		}

		if (evt.getActionCommand().equals("DELETE")){
			handleDeleteOperator();
		}
		if (evt.getActionCommand().equals("ROLES")){
			handleEditOperatorRoles();
		}
	}

	/**
	 * Load operators from db and display.
	 * 
	 * Call this method
	 * to refresh data in JTable .
	 */
	public void buildTM(){
		// The username and cod fields become the Operator and Code columns.
		String[] cols = {"username", "cod"};
		String[] heads = {"Operator", "Code"};
		List operatorList = Operator.getAllOperators();
		model = Helper.buildTM(operatorList, cols, heads, Operator.getET());
		operators.setModel(model);
	}


	private void handleNewOperator() {
		Operator operator = new Operator();
		DlgOperatorEditor dlg = new DlgOperatorEditor(operator);
		dlg.showMe(false);
		// This frame then receives CREATION_FINISHED or EDIT_FINISHED from the dialog and removes
		// itself as listener after saving.
		dlg.addChangeListener(this);
	}
	
	private void handleEditOperator() {
		int row = operators.getSelectedRow();
		if (row == -1) return;
	
		Operator editdetail = (Operator)model.getShadowValueAt(row,0);
		
		DlgOperatorEditor dlg = new DlgOperatorEditor(editdetail);
		dlg.showMe(false);
		dlg.addChangeListener(this);
	}

	private void handleDeleteOperator() {
		int row = operators.getSelectedRow();
		if (row == -1) return;

		// Nothing is changed if the user cancels.
		if (!Helper.msgBoxOKCancel(this,"Are you sure you want to delete this Operator","Confrim Delete")) return;

		Operator detail = (Operator)model.getShadowValueAt(row,0);
		try {
			// The row leaves the model before the delete is saved; buildTM then reloads the list
			// from the database.
			model.removeDataRow(row);
			detail.setDeleted();
			detail.save();
			buildTM();
		} catch (JDataUserException jdue){
			Helper.errorMessage(this,jdue,"Error Deleting Operator");
		}
	}

	private void handleEditOperatorRoles() {
		int row = operators.getSelectedRow();
		if (row == -1) return;

		Operator detail = (Operator)model.getShadowValueAt(row,0);
		
		DlgOperatorRoles dlgRoles = new DlgOperatorRoles(detail);
		dlgRoles.showMe(true);

	}
	
	

	/**
	 * Receives property change events from the operator editor dialog 
	 * 
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName().equals("CREATION_FINISHED")){
			try{
				Operator operator = (Operator)evt.getNewValue();
				DlgOperatorEditor cd = (DlgOperatorEditor)evt.getOldValue();
				// A new operator gets the next operator code before its first save and is appended
				// to the model instead of reloading the whole table.
				operator.setCod(Operator.nextOperatorCode());
				operator.save();
				cd.saveTeam();
				Helper.addShadowObject2TM(model, operator);
				cd.removeChangeListener(this);
				operator.setApiKey(cd.getTxtApiKey().getText());
			}catch (JDataUserException jdue){
				Helper.errorMessage(this,jdue,"Error Creating New Operator");
			}
		}
		// A saved edit reloads the whole table, so changed names and codes show.
		if (evt.getPropertyName().equals("EDIT_FINISHED")){
			try{
				Operator editdetail = (Operator)evt.getNewValue();
				DlgOperatorEditor cd = (DlgOperatorEditor)evt.getOldValue();
				editdetail.save();
				cd.saveTeam();
				buildTM();
				cd.removeChangeListener(this);	
			}catch (JDataUserException jdue){
				Helper.errorMessage(this,jdue,"Error Editing Operator");
			}
		}
	}
}
