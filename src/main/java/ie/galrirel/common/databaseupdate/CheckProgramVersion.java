package ie.galrirel.common.databaseupdate;

import ie.torletec.dao.DatabaseBuildDao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Observable;

import javax.swing.Timer;

/**
 * CheckProgramVersion will check on a timed basis if the client program is
 * using an old version, and if it is will notify its observers, which allows
 * the end user the opportunity to update.
 * 
 * setProgramVersion(.) - is set to the current program version
 * 
 */
public class CheckProgramVersion extends Observable {

	private static CheckProgramVersion checkVersion;
	private int programVersion;
	private int genericVersion;
	private int currentProgramVersion; // the updated version number if it
										// exists
	private int currentGenericVersion;

	private static final int REFRESH_DELAY = 60000; // 1 min (60 sec * 1000)

	/**
	 * No-args constructor
	 */
	private CheckProgramVersion() {
	}

	/**
	 * Constructor
	 * 
	 */
	private CheckProgramVersion(final int program, final int generic) {
		setProgramVersion(program);
		setGenericVersion(generic);
		// A Swing Timer repeats by default, so the check runs every minute on the event dispatch
		// thread for as long as the program runs.
		Timer timer = new Timer(REFRESH_DELAY, new TimerListener());
		timer.start();
	}

	/**
	 * Singleton
	 * 
	 */
	public static CheckProgramVersion getInstance(final int program, final int generic) {
		// Only the first call creates the instance and starts the timer. Later calls return that
		// instance and ignore their arguments.
		if (checkVersion == null) {
			checkVersion = new CheckProgramVersion(program, generic);
		}
		return checkVersion;
	}

	/**
	 * This method checks the version
	 * 
	 * 
	 */
	private void checkTheVersion() {
		// instantiate the dao's
		// and get the version information
		List<DatabaseBuildDao> daoList = DatabaseBuildDao.getET().listAll();
		DatabaseBuildDao daoRow = new DatabaseBuildDao();
		if (daoList.isEmpty()) {
			// With no build row there is nothing to compare, so observers are not notified.
			return;
		} else {
			daoRow = daoList.get(0);
		}

		// if there is an update on the generic number
		if (daoRow.getGenBuildNum() != getGenericVersion()) {
			setCurrentGenericVersion(daoRow.getGenBuildNum());
			setChanged();
		}

		// if there is an update on the version number
		if (daoRow.getVerBuildNum() != getProgramVersion()) {
			setCurrentProgramVersion(daoRow.getVerBuildNum());
			setChanged();
		}
		// and then notify the observers
		notifyObservers();
	}

	public int getProgramVersion() {
		return programVersion;
	}

	public void setProgramVersion(final int databaseVersion) {
		this.programVersion = databaseVersion;
	}

	public int getGenericVersion() {
		return genericVersion;
	}

	public void setGenericVersion(final int genericVersion) {
		this.genericVersion = genericVersion;
	}

	public int getCurrentProgramVersion() {
		return currentProgramVersion;
	}

	public void setCurrentProgramVersion(final int currentProgramVersion) {
		this.currentProgramVersion = currentProgramVersion;
	}

	public int getCurrentGenericVersion() {
		return currentGenericVersion;
	}

	public void setCurrentGenericVersion(final int currentGenericVersion) {
		this.currentGenericVersion = currentGenericVersion;
	}

	/**
	 * Action handler for the timer
	 * 
	 */
	private class TimerListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			checkTheVersion();
		}
	}
}
