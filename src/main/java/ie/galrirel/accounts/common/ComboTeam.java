/*
 * Combo box over a model of Team items that stays disabled and empty until loadModel installs the
 * model. Callers can then read the chosen team, or set it as a Team object or by its nsuk value.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSComboBoxModel;

import javax.swing.JComboBox;

public class ComboTeam extends JComboBox
{
    private DCSComboBoxModel model = null;

    public ComboTeam()
    {
        setEnabled(false);
    }


    private void useModel(DCSComboBoxModel m)
    {
        model = m;
        setEnabled(true);
        setModel(model);
        setSelectedIndex(-1);
    }


    public void loadModel()
    {
        useModel(Team.getCBM());
    }
    
    public Team getTeam()
    {
        // Returns null before loadModel has run or while nothing is selected.
        if (model == null || getSelectedIndex() == -1)
            return null;
        
        return (Team)model.getSelectedShadow();
    }
    
    
    public final void setTeam(Team team)
    {
        // Requires loadModel first, since model starts as null.
        model.setSelectedViaShadow(team);
    }
    
    
    public final void setTeam(Integer nsuk)
    {
        int count = model.getSize();
        
        for (int i = 0; i < count; i++)
        {
            Team team = (Team)model.getShadowElementAt(i);
            
            // Only the first team whose nsuk matches is selected. With no match, the selection is
            // left unchanged.
            if (nsuk.intValue() == team.getNsuk())
            {
                model.setSelectedViaShadow(team);
                break;
            }
        }
    }
}
