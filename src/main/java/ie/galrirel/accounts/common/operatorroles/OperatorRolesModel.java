/*
 * Loads an operator's roles as Team objects into a Swing list model and later writes that list
 * back as the operator's role rows. setOperator must be called first, since each query and save
 * uses the operator's code. Saving marks every stored row deleted, then saves one new row per list
 * entry in list order.
 */
package ie.galrirel.accounts.common.operatorroles;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Team;
import ie.torletec.dao.OperatorRolesDAO;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class OperatorRolesModel {
    
    Operator operator;
    DefaultListModel listModel = new DefaultListModel();

    public void setOperator(Operator operator) {
        
        this.operator = operator;
        generateListModel();
    }
    
    private void generateListModel(){
        // Each role row holds a team id, which is resolved to its Team before being added to the
        // list.
        List<OperatorRolesDAO> operatorRoles = OperatorRolesDAO.getOperatorRolesByOperator(operator.getCod());
        for(OperatorRolesDAO dao:operatorRoles)
        {
            Team team = Team.findbyPK(dao.getTeamId());
            listModel.addElement(team);
        }
        
    }
    
        public ListModel getListModel() {
        return listModel;
    }
    
    public void saveRoles(){
        try {
            // Deleting before adding makes the list the complete new set of roles rather than an
            // addition to the old one.
            deleteExistingRoles();
            addNewRoles();
        } catch (JDataUserException ex) {
            // JDataUserException is checked, so it is wrapped to let callers save without a throws
            // clause.
            throw new RuntimeException("Failed to Save Role changes",ex);
        }
        
    }
    public void deleteExistingRoles() throws JDataUserException{
         List<OperatorRolesDAO> operatorRoles = OperatorRolesDAO.getOperatorRolesByOperator(operator.getCod());
        for(OperatorRolesDAO dao : operatorRoles)
        {
            dao.setDeleted();
            dao.save();
        }
    }
    
    public void addNewRoles() throws JDataUserException{
        for(int i = 0 ; i < listModel.getSize() ; i++)
        {
            Team team = (Team) listModel.get(i);
            addNewRole(team);
        }
    }
    
    private void addNewRole(Team team) throws JDataUserException{
        OperatorRolesDAO dao = new OperatorRolesDAO();
        dao.setOperatorId(operator.getCod());
        // The team is stored by its getNsuk value in the team-id field that generateListModel
        // reads back.
        dao.setTeamId(team.getNsuk());
        dao.save();
    }
    
}
