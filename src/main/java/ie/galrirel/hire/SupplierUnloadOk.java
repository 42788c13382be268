/*
 * Swing "Run" action for the supplier unload window. When fired, it reads the chosen periods,
 * transaction type and buffer flag from SupplierUnloadIFrame into a Params object, builds a
 * timestamped output file name, and passes the object back to the frame.
 */
package ie.galrirel.hire;

import ie.galrirel.accounts.purchases.PLTransType;
import ie.galrirel.common.Period;
import ie.galrirel.common.Progressor;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;

public class SupplierUnloadOk extends AbstractAction{
	
	private SupplierUnloadIFrame frame = null;
	
	public SupplierUnloadOk(SupplierUnloadIFrame frame){
		super("Run");
		this.frame = frame;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt){
		frame.setParameters(new Params());
	}
	
	public class Params{
		public Period fromPeriod, toPeriod;
		public PLTransType type;
		public Progressor progressor;
		public String filename;
		public boolean buffer = false;
		/**
		 * Returns early if either period is null, leaving later fields null and buffer false; the
		 * frame still receives this partial object.
		 */
		public Params(){
			fromPeriod = frame.getFromPeriod();
			if (fromPeriod == null)
				return;// user error if null
			toPeriod = frame.getToPeriod();
			if (toPeriod == null)
				return;// user error if null
			type = frame.getTransactionType();
			progressor = frame;
			if(fromPeriod != null && toPeriod != null && type!= null)
				filename = buildFilename();
			buffer = frame.getBuffer();
		}
		private String buildFilename(){
			// For type code 2 and a from-period month of 4, the name becomes
			// "purch-IN-<year>04-<stamp>.txt"; month 11 is kept as "11".
			StringBuffer buf = new StringBuffer(LocalDirectoryManager.DCSJAVA_PATH + 
								"SamHirePurchases" + LocalDirectoryManager._SEPARATOR + "purch-");
			// type code 2 is an invoice, anything else a credit
			if(type.getCod() == 2)
				buf.append("IN");
			else
				buf.append("CR");
			buf.append("-");
			buf.append(fromPeriod.getYear());
			int month = fromPeriod.getMonth();
			if(month < 10)
				buf.append("0" + month);
			else
				buf.append(month);
			buf.append("-");
			// "hh" is the 12-hour clock, so morning and afternoon runs at the same clock time give
			// the same stamp.
			buf.append(new SimpleDateFormat("yyyyMMddhhmm").format(new Date()));
			buf.append(".txt");
			return buf.toString();
		}
	}
}
