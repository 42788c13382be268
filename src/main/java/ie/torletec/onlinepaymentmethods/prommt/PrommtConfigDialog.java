/*
 * Dialog for editing the stored Prommt configuration. init loads the configuration record and
 * hands it to the panel, and the OK action saves the record the panel holds.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.PrommtConfigDAO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PrommtConfigDialog extends DCSDialog
{
  
  private OkCancelPanel buttonPanel = new OkCancelPanel( new Ok() );
  private PrommtConfigPanel panel = new PrommtConfigPanel();
  private boolean save = true;
  
  private PrommtConfigDAO dao;
  
  
  public PrommtConfigDialog(){
    setPreferredSize(370, 250);
    init();
  }

  private void init()
  {
    this.setTitle("Prommt Configuration");
    getContentPane().setLayout( new BorderLayout() );
    
    getContentPane().add( panel, BorderLayout.CENTER );
    getContentPane().add( buttonPanel, BorderLayout.SOUTH );
    dao = PrommtConfigDAO.getPrommtConfigDAO();
    panel.setPrommtConfigDAO(dao);
  }
  
  public class Ok extends AbstractAction
  {
    
    @Override
    public void actionPerformed( ActionEvent evt )
    {
      // The dialog closes only after a successful save. A user-level data error is rethrown as an
      // ApplicationException carrying its message, and the dialog stays open.
      try{
          panel.getPrommtConfigDAO().save();
          dispose();
      } catch ( JDataUserException jData )
      {
        throw new ApplicationException( jData.getLocalizedMessage() );
      }      
    }

  }
 
}
