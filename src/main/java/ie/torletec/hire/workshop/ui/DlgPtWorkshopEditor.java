/*
 * Picks the product type for a PtWorkshopDAO in a small dialog and records its nsuk as the DAO's
 * product type id when OK is pressed. The constructor builds the widgets, wires the OK and Cancel
 * actions, and, for a DAO that is already persistent, preselects its current product type. The
 * outcome is read through getReturnStatus, which stays RET_CANCEL unless OK succeeds.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.PtWorkshopDAO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgPtWorkshopEditor extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Changed only by doClose; closing through the window frame leaves it RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;

	private DCSComboBoxModel thisTransportCBM = null;

	private PtWorkshopDAO thisPtWorkshopDAO;

	public DlgPtWorkshopEditor(PtWorkshopDAO aTransport)
	{
		// initComponents must come first, since init attaches beanDescription to beanProductType;
		// the DAO is stored after init but before displayPartLine, which reads it.
		initComponents();
		init();
		this.setTitle("New Workshop Product Type");
		this.thisPtWorkshopDAO = aTransport;
		displayPartLine();
	}

	private void init()
	{	
		// Both actions feed one listener, which tells them apart with isEventFiredByAction.
		super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION });
		super.addActionListener( new ActionListener(){			
			public void actionPerformed(ActionEvent e){
				if(isEventFiredByAction(e,OK_ACTION)){
					updatePartLine();		
				}else if(isEventFiredByAction(e,CANCEL_ACTION)){
					doClose(RET_CANCEL);
				}
			}
		});
		
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		beanDescription.attachTo(beanProductType);
		// Replaces the size that pack() gave in initComponents.
		setSize(350, 200);		
		this.setResizable(false);
	}

	private String errorMessages()
	{
		// Each error line starts with a newline; an empty result means the input is valid.
		StringBuffer result = new StringBuffer("");
		
		if (beanProductType.getProductType() == null)
		{
			result.append("\nProduct not selected");
		}
		return result.toString();
	}

	private void updatePartLine()
	{
		String errorMessages = errorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors");
			// The dialog stays open so the user can pick a product, and the return status is
			// unchanged.
			return;
		}
		// Only the id on the DAO object is set; nothing is saved here.
		thisPtWorkshopDAO.setProductTypeId(beanProductType.getProductType().getNsuk());
				
		this.doClose(RET_OK);
	}

	private void displayPartLine()
	{
		// A new DAO leaves the search empty, so the user must choose a product before OK succeeds.
		if (thisPtWorkshopDAO.isPersistent())
		{
			beanProductType.setProductType(ProductType.findbyPK(thisPtWorkshopDAO.getProductTypeId()));
		}
	}

	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	private void beanProductTypePropertyChange(PropertyChangeEvent evt)
	{

	}

	//GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private beanDescription beanDescription;
    private beanProductTypeSearch beanProductType;
    private JPanel jPanel1;
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        beanDescription = new beanDescription();
        jPanel1 = new JPanel();
        JLabel lblProduct = new JLabel();
        beanProductType = new beanProductTypeSearch();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        beanDescription.setBorder(BorderFactory.createTitledBorder("Description"));
        beanDescription.setFocusable(false);
        beanDescription.setMinimumSize(new Dimension(200, 20));
        beanDescription.setPreferredSize(new Dimension(200, 20));
        getContentPane().add(beanDescription, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblProduct.setText("Product");
        jPanel1.add(lblProduct);

        beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanProductTypePropertyChange(evt);
            }
        });
        jPanel1.add(beanProductType);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        pack();
    }
	// </editor-fold>
	//GEN-END:initComponents

	public static void main(String args[])
	{

	}

}
