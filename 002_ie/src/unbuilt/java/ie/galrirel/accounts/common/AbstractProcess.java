package ie.galrirel.accounts.common;

import ie.galrirel.common.SwingWorker;

/**
 * Processing class that will dispatch its run events using
 * a <tt>Thread</tt> architecture.
 */
public abstract class AbstractProcess {

	/**
	 * Starts run() on the worker, then returns the value from get().
	 */
	public Object runProcess(){
		Process p = new Process();
		p.start();
		return p.get();
	}
	
	/**
	 * Impl class
	 */
	public abstract Object run();
	
	/**
	 * Uses a given implementation of AbstractProcess run() 
	 * and runs upon its own Thread.
	 */
	public class Process extends SwingWorker{
		public Object construct(){
			return AbstractProcess.this.run();
		}
	}
	
}
