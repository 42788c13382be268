/*
 * Panel with two combos for choosing a from and to period, laid out as labelled rows. Both are
 * filled from the distinct periods of a named table and preset to the current period; the getters
 * turn the selected entries into new Period objects. Changing the table reloads both combos.
 */
package ie.galrirel.verify.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FromToReportPanel extends JPanel
{
    
    /**
     * Table the periods are read from; replaced by setPeriodTable, which then reloads the combos.
     */
    private String periodTable = "nlbatch";
    
    
    /** Creates new form FromToReportPanel */
    public FromToReportPanel()
    {
        initComponents();
        
        init();
    }
    
    /**
     * Does nothing without a database connection, which leaves both combos empty. setPeriodTable
     * calls it again to load periods from another table.
     */
    public void init()
    {
        // if connected then populate the combos with the periods from the period table
        if (DBConnection.isConnected())
        {
            List periods = Period.getUniquePeriods(periodTable);
            
            // Each combo gets its own model instance over its own Vector copy of the list, so the
            // two selections are held separately.
            DCSComboBoxModel fromModel = new DCSComboBoxModel(new Vector(periods), new HashMap());
            DCSComboBoxModel toModel = new DCSComboBoxModel(new Vector(periods), new HashMap());
            
            from.setModel(fromModel);
            to.setModel(toModel);
            
            // get current period and set it
            Period current = Nparams.getMyCurrentPeriod();
            // Both combos start on the same current period, so an untouched panel gives a
            // one-period range.
            from.setSelectedItem(current);
            to.setSelectedItem(current);
        }
    }
    
    
    public Period getFromPeriod()
    {
        // Reads the selection as a String and builds a new Period from it on every call.
        return new Period((String)from.getSelectedItem());
    }
    

    public Period getToPeriod()
    {
        return new Period((String)to.getSelectedItem());    	
    }
    
    
    public void setPeriodTable(String table)
    {
        // Records the name and reloads the combos from that table.
        periodTable = table;
        // When connected, this replaces both models and resets both selections to the current
        // period.
        init();
    }


    //  GEN-BEGIN:initComponents
    private void initComponents()
    {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        from = new JComboBox();
        to = new JComboBox();

        // Labels sit in column 0 anchored east and combos in column 1 anchored west; the first
        // row's cells keep the default relative positions, which place the from combo beside its
        // label.
        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder("Select"));
        jLabel1.setText("From:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints);

        jLabel2.setText("To:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        add(from, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        add(to, gridBagConstraints);

    }//GEN-END:initComponents


//  GEN-BEGIN:variables
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox from;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JComboBox to;
    // End of variables declaration//GEN-END:variables

}
