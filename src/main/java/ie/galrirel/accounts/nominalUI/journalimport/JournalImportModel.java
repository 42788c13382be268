/*
 * Holds the state of one journal import: the spreadsheet read from the chosen file, the batch
 * being built, and the journal that records this process.
 */
package ie.galrirel.accounts.nominalUI.journalimport;

import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;

import java.util.Observable;

public class JournalImportModel extends Observable {

	// will be null until a journal file is chosen
	private SpreadsheetModel model = null; 
	private NominalBatch batch = new NominalBatch();
	ProcessJournal thisJournal = new ProcessJournal(ProcessJournal.JOURNAL, "N");

	public SpreadsheetModel getJournalTableModel(String filename) {
		// Each call reads the named file afresh and replaces any spreadsheet chosen earlier.
		this.model = new SpreadsheetModel(filename);
		return this.model;
	}
	
	public NominalBatch getNominalBatch() {
		// Fetching the batch also completes the journal, so every call has that side effect.
		this.thisJournal.completeProcess();
		return this.batch;
	}
	
	public ProcessJournal getProcessJournal() {
		return this.thisJournal;
	}
}
