/*
 * Shows every operator in an editable PanelDetailsTable and turns its NEW, EDIT and DELETE
 * commands into dialog-driven changes. The shared model field is built by buildTM from
 * Operator.getAllOperators and is then kept in step by the handlers. A new operator is appended,
 * an edited row is refreshed and a deleted row is removed, each alongside a save. New and edit
 * open DlgOperatorEditor modally and save only when it returns status 1.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class IfrmOperatorListEditor extends DCSInternalFrame {

	/**
	 * Holds the Operator objects behind each row; it is null until buildTM runs in init.
	 */
	private DCSTableModel model = null;
	
	private PanelDetailsTable operators;
		
    public IfrmOperatorListEditor() {
        initComponents();
        init();
    }
    
    
    /**
     * Only packs the frame; the components are built in init.
     */
    private void initComponents()
    {
    	pack();
    }
    
    private void init()
    {
    	operators = new PanelDetailsTable();
		  
		JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
			mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			mainPanel.add(operators);
				
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(mainPanel, BorderLayout.CENTER);
			
			// If the listener cannot be registered, the stack trace is printed and the table still
			// shows data, but its commands do nothing.
			try {
				operators.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						operatorsActionPerformed(e);
					}
				});
			} catch (TooManyListenersException e1) 	{
				e1.printStackTrace();			
			}
			
		 buildTM();
		 operators.setEditable(true);
		 
		 setResizable(true);
		 setMaximizable(false);
		 setClosable(true);
		 setTitle("Operator List");
		 setPreferredSize(350, 300);
		 setMinimumSize(new Dimension(350,300));
    }
    
    private void operatorsActionPerformed(ActionEvent evt) 
	{
		// Each command is matched exactly; any other command is ignored.
		if(evt.getActionCommand().equals("NEW"))
		{
			handleNewOperator();
		}
		
		if(evt.getActionCommand().equals("EDIT"))
		{
			handleEditOperator();
		}
		
		if(evt.getActionCommand().equals("DELETE"))
		{
			handleDeleteOperator();
		}
	}
    
    public void buildTM()
	{
		// Columns and headings pair by position: username shows as Operator, cod as Code.
		String[] cols = {"username",			    		
			    		"cod"};
		
		String[] heads = {"Operator",			    		
			    		"Code"};
		
		List operatorList = Operator.getAllOperators();
		
		model = Helper.buildTM(operatorList, cols, heads, Operator.getET());
	
		operators.setModel(model);
	}

    private void handleNewOperator() 
	{
		Operator operator = new Operator();
		DlgOperatorEditor dlg = new DlgOperatorEditor(operator);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);//blocks till done	
			
		// Status 1 is the only one that leads to a save; any other status leaves the new operator
		// unsaved and out of the table.
		if(dlg.getReturnStatus() == 1)			 
		{
			try {
				// The code is assigned only after the dialog is accepted, and the operator is
				// saved before dlg.saveTeam.
				operator.setCod(Operator.nextOperatorCode());
				operator.save();				
				dlg.saveTeam();
				
				// Appends to the existing model instead of rebuilding it.
				Helper.addShadowObject2TM(model, operator);			
			
			} catch (JDataUserException jdue) {
				Helper.errorMessage(this,jdue,"Error Creating New Operator");
			}
		}		
	}
    
    private void handleEditOperator()
    {
    	int row = operators.getSelectedRow();
		
		if(row == -1) // no row selected
		{
			return;
		}
		
		// Column 0's shadow value is the Operator object itself, so the dialog edits the instance
		// the model holds.
		Operator editdetail = (Operator)model.getShadowValueAt(row,0);
		
		DlgOperatorEditor dlg = new DlgOperatorEditor(editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);//blocks till done
		
		if(dlg.getReturnStatus() == 1)
		{
			try {
				editdetail.save();
				
				dlg.saveTeam();
				
		    	Helper.refreshDCSTableModelRow(model,row);
								
			} catch (JDataUserException jdue) {
				Helper.errorMessage(this,jdue,"Error Editing Operator");
			}		
		}
    	
    }
    
    private void handleDeleteOperator()
    {
    	int row = operators.getSelectedRow();
		
		if(row == -1) // no row selected
		{
			return;
		}
		
		if(!Helper.msgBoxOKCancel(this,"Are you sure you want to delete this Operator","Confrim Delete"))
		{
			return;
		}
		
		Operator detail = (Operator)model.getShadowValueAt(row,0);
		
		try
		{
			// The row leaves the table before the save; if the save throws, the error is shown and
			// the row stays out of the table.
			model.removeDataRow(row);
			
			detail.setDeleted();
			detail.save();
		}
		catch(JDataUserException jdue)
		{
			Helper.errorMessage(this,jdue,"Error Deleting Operator");
		}
    }

  
}
