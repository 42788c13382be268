/*
 * Dialog that hosts a PanelAdjustmentBatch filling its content pane, at a preferred size of 790 by
 * 466.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AdjustmentBatchDlg extends DCSDialog
{
	private PanelAdjustmentBatch adjBatch = new PanelAdjustmentBatch();
	
	public AdjustmentBatchDlg()
	{
		super();
		setPreferredSize(790, 466);
		initComponents();
		// init runs after initComponents, so its BorderLayout and title replace the AbsoluteLayout
		// and "Nominal Adjustment" title set there.
		init();
	}
	
	public void init()
	{
		setTitle("Nominal Adjustment Batch");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(this.adjBatch, BorderLayout.CENTER);
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
  {
    getContentPane().setLayout(new AbsoluteLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    setTitle("Nominal Adjustment");
    pack();
  }//GEN-END:initComponents
}
