/*
 * Dialog that lets the user pick a from and to period for a FromToReport and runs it on OK. The
 * embedded panel supplies the periods; OK copies them onto the report, starts it with go() and
 * hides the dialog, while any other action only hides it.
 */
package ie.galrirel.verify.ui;

import ie.galrirel.common.DCSDialog;
import ie.galrirel.verify.report.FromToReport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class FromToReportDialog extends DCSDialog implements ActionListener 
{
    private FromToReport report = null;
    
    
    public FromToReportDialog()
    {
        initComponents();
        super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION});
        super.addActionListener(this);
        // Applied after pack() in initComponents, so this fixed size replaces the packed one.
        setSize(250, 175);
    }
    
    
    public FromToReportDialog(FromToReport report)
    {
        this();
        this.report = report;
    }
    
    
    public FromToReportDialog(FromToReport report, String table)
    {
        // Chaining to this() first builds the panel, which setPeriodTable below needs.
        this();
        this.report = report;
        // The panel reloads its combos from this table.
        setPeriodTable(table);
    }
    
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // A report must have been given through a constructor or setReport before OK is pressed,
        // as it is used here without a null check.
        if ("OK".equals(event.getActionCommand()))
        {
            report.setFrom(fromToReportPanel1.getFromPeriod());
            report.setTo(fromToReportPanel1.getToPeriod());
            getReport().go();
            setVisible(false);
        }
        else
        {
            setVisible(false);
        }
    }
    
    
    public void setPeriodTable(String table)
    {
        fromToReportPanel1.setPeriodTable(table);
    }
    

    public FromToReport getReport()
    {
        return report;
    }
    

    public void setReport(FromToReport report)
    {
        this.report = report;
    }



	//  <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        fromToReportPanel1 = new FromToReportPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Select Parameters...");
        getContentPane().add(fromToReportPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents


//  GEN-BEGIN:variables
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.verify.ui.FromToReportPanel fromToReportPanel1;
    // End of variables declaration//GEN-END:variables

}
