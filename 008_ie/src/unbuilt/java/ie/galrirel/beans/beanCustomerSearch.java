/*
 * Panel pairing a depot combo box with a BeanCustInternalSearch customer field, where the chosen
 * depot narrows the customer search. Whenever the depot selection changes, and once at
 * construction when a database connection exists, selectDepot builds a clause map keyed DEPOT and
 * hands it to the inner search. Customer access, listeners, enabling, editing and focus are
 * forwarded to the inner search component, so to callers the panel behaves like that single field.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class beanCustomerSearch extends JPanel{

  private Customer thisCustomer = null;
  private Depot thisDepot = null;
  private DCSComboBoxModel thisDepotCBM = null;

  @Override
  protected void finalize() throws Throwable{
    thisCustomer = null;
    thisDepot = null;
    thisDepotCBM = null;
  }

 
  /**
   * Without a database connection the combo keeps its initial model and thisDepotCBM stays null,
   * so no depot clause is set.
   */
  public beanCustomerSearch(){
    initComponents();
	 
    if( DBConnection.isConnected() ){
      thisDepotCBM = Depot.getCBM();
      cboDepot.setModel(thisDepotCBM);

      // Set the default View depot onto the cbo
      thisDepot = SystemInfo.getDepot();
      // When the system depot's cod differs from its acdepot, the depot looked up by acdepot is
      // preselected instead; for example, a depot with cod 3 and acdepot 1 preselects depot 1.
      if( thisDepot.getCod() != thisDepot.getAcdepot() ){
        // we have a Depot Hierarchy... get View depot
        thisDepot = Depot.findbyPK( thisDepot.getAcdepot() );
      }
      thisDepotCBM.setSelectedViaShadow(thisDepot);
      
      selectDepot();
    }
  }

  public void setDepotVisible(boolean visible){
    cboDepot.setVisible(visible);
  }

  private void initComponents() {
    cboDepot = new JComboBox();
    beanCustInternal = new BeanCustInternalSearch();

    setLayout(new GridBagLayout());

    cboDepot.setFont(new Font("Dialog", 0, 11));
    cboDepot.setMinimumSize(new Dimension(60, 20));
    cboDepot.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cboDepotActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(cboDepot, gridBagConstraints);

    // If the inner search refuses another listener, the exception is printed and construction
    // continues.
    try{
        beanCustInternal.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        beanCustInternalActionPerformed(evt);
      }
    });
	} catch (TooManyListenersException e1) {
		e1.printStackTrace();
	}
	
    beanCustInternal.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        beanCustInternalFocusLost(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(beanCustInternal, gridBagConstraints);
  }
  
  private void beanCustInternalActionPerformed(ActionEvent evt){
    
  }

  private void beanCustInternalFocusLost(FocusEvent evt) {
    
  }

  private void cboDepotActionPerformed(ActionEvent evt) {
    selectDepot();
  }
  

  /**
   * Listeners are attached to the inner search, so events come from that component, and the same
   * exception arises when it refuses another one.
   */
  public synchronized void addActionListener(ActionListener listener) throws TooManyListenersException {
    beanCustInternal.addActionListener(listener);
  }

  public synchronized void removeActionListener(ActionListener listener) {
    beanCustInternal.removeActionListener(listener);
  }

  /**
   * The fire flag is not used here; the customer is passed straight to the inner search either
   * way.
   */
  public final void setCustomer(Customer cust, boolean fire){
    beanCustInternal.setCustomer(cust);
  }

  public final void setCustomer(Customer cust){
    setCustomer(cust, true);
  }


  public final Customer getCustomer(){
    return beanCustInternal.getCustomer();
  }

  public final Depot getDepot(){
    Depot depot = (Depot)thisDepotCBM.getSelectedShadow();
    return depot;
  }

  public void setEnabled(boolean enabled){
    super.setEnabled(enabled);
    beanCustInternal.setEnabled(enabled);
    cboDepot.setEnabled(enabled);
  }

  /**
   * Editability of the panel decides whether the depot can be changed, by enabling or disabling
   * the combo.
   */
  public void setEditable(boolean editable){
    beanCustInternal.setEditable(editable);
    cboDepot.setEnabled(editable);
  }

  public boolean isEditable(){
    return beanCustInternal.isEditable();

  }

  /**
   * Reports the inner search's state, which setEnabled keeps in step with the combo.
   */
  public boolean isEnabled(){
    return beanCustInternal.isEnabled();
  }

  public void setFocus(){
    // Focus is requested later on the event thread, after pending events, so it lands on the
    // customer field.
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        beanCustInternal.requestFocus();
      }
    });
  }

  /**
   * The panel itself never takes focus; requestFocus and grabFocus pass it on to the inner search.
   */
  public boolean isFocusable(){
    return false;
  }

  public void grabFocus(){
    beanCustInternal.grabFocus();
  }

  public void requestFocus(){
    setFocus();
  }
  
  public void addPropertyChangeListener(PropertyChangeListener listener){
    beanCustInternal.addPropertyChangeListener(listener);
  }
  
  public void addPropertyChangeListener(String property, PropertyChangeListener listener){
    beanCustInternal.addPropertyChangeListener(property, listener);
  }

  public void setNextFocusableComponent(Component x){
    beanCustInternal.setNextFocusableComponent(x);
  }
	
  private void selectDepot(){ 
    Map clause = new HashMap();
    Short depot = null;
    // With no selection the DEPOT entry is still put, with a null value; otherwise it holds the
    // depot's cod as a Short, so cod 3 gives DEPOT=3.
    if( cboDepot.getSelectedIndex() != -1 ){
      Depot dep = (Depot)thisDepotCBM.getSelectedShadow();
      depot = new Short( dep.getCod() );
    }
    clause.put("DEPOT" , depot);
    beanCustInternal.setClauses(clause); 
  }
	  
  private JComboBox cboDepot;
  private BeanCustInternalSearch beanCustInternal;

}
