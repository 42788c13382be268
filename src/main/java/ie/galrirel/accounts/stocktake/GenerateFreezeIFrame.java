/*
 * Management frame with no table: the top panel collects a description, and the Generate button
 * starts ProcessGenerateStockFreeze with it.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.common.DCSAction;
import ie.galrirel.common.DCSManagementIFrame;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.table.TableModel;

/**
 * Frame to generate a stock snapshot with a description.
 */
public class GenerateFreezeIFrame extends DCSManagementIFrame {

	private GenerateFreezePanel panel = new GenerateFreezePanel();

	public GenerateFreezeIFrame() {
		super();
		setTitle("Generate Stock Snapshot");
		setSize(300, 160);
		setTableVisible(false);
		setMode(_MODE_NONE);
		setBorderTitle("Generate stock snapshot");
		init();
	}

	public void init() {
		setTopPanel(panel);
		addBottomButton(new JButton(new Generate()));
	}

	/**
	 * The table is hidden, so there is no model to build.
	 */
	public TableModel buildModel() {
		return null;
	}

	public class Generate extends DCSAction {
		private String description;

		public Generate() {
			super("Generate", new ImageIcon(StockTakeImportIFrame.class
					.getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		}

		public boolean preGui() {
			// The typed description is stored in a field so postGui can pass it on; preGui always
			// returns true.
			description = panel.getDescription();

			return true;
		}

                @Override
		public Void nonGui() {

			return null;
		}

		public void postGui() {
			// A new freeze process is created and started each time the action completes.
			ProcessGenerateStockFreeze p = new ProcessGenerateStockFreeze(
					description);
			p.go();
		}
	}

}
