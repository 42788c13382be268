/*
 * Internal frame that hosts a PanelAdjustmentBatch filling its content pane, sized 790 by 466 and
 * kept at least that large.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.common.DCSManagementIFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.table.TableModel;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AdjustmentBatchIframe extends DCSManagementIFrame
{
	private PanelAdjustmentBatch adjBatch = new PanelAdjustmentBatch();
	
	public AdjustmentBatchIframe()
	{
		initComponents();
		// Called after initComponents, init replaces the AbsoluteLayout with a BorderLayout and
		// overrides the title before adding the panel.
		init();
	}
	
	public void init()
	{
		setTitle("Nominal Adjustment Batch");
		setSize(790, 466);
		setMinimumSize(new Dimension(790, 466));
		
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

	public TableModel buildModel()
	{
		return null;
	}
}
