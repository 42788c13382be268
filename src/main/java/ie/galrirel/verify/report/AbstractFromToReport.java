/*
 * Base for reports run as a background worker over a from and to period. The constructor shows an
 * indeterminate progress display with a waiting note. Subclasses read the period bounds that
 * setFrom and setTo store.
 */
package ie.galrirel.verify.report;

import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Period;

public abstract class AbstractFromToReport extends DCSSwingWorker implements FromToReport {

	/**
	 * Both bounds stay null until their setters are called.
	 */
	protected Period from;
	protected Period to;
	protected String title;
	protected String sql;
	

	public AbstractFromToReport() {
		super(true);

		setIndeterminate(true);
		setNote("Running report. Please wait...");
		
	}

	public Period getFrom() {
		return from;
	}

	public void setFrom(Period from) {
		this.from = from;
	}

	public Period getTo() {
		return to;
	}

	public void setTo(Period to) {
		this.to = to;
	}
	

}
