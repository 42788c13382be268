package ie.galrirel.accounts.commonUI;

import ie.galrirel.JData.Transactions;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

public class TransactionLoggerIFrame extends DCSInternalFrame 
{
	public TransactionLoggerIFrame()
	{
		this.init();
	}
	
	/*
	 * Set-up the internal frame
	 */
	public void init()
	{
		setSize(600,400);
		setTitle("Transaction log");

		setResizable(true);
		setIconifiable(true);
		setClosable(true);
		
		getContentPane().setLayout(new BorderLayout());
		// The shared Transactions instance is itself the component shown, so the log reflects its
		// current contents.
		getContentPane().add(new JScrollPane(Transactions.getInstance()),"Center");
	}

	
	/*
	 * so the super class can ask for data
	 */
	public TableModel buildModel()
	{
		/*no model is built for this frame*/
		return null;
	}
	

}
