package com.sap.mlt.internal.util.threadchain;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A base class for chained threads
 */
public abstract class ChainBaseThread {
	
	private Thread hostingThread;
	private Lock pauseLock = new ReentrantLock();
	/**
	 * Guarded by pauseLock; read and written only while holding it.
	 */
	private boolean paused = false;

	
	void setHostingThread(Thread thread) {
		this.hostingThread = thread;
	}
	
	void pause() {
		this.pauseLock.lock();
		try {
			this.paused = true;
		}
		finally {
			this.pauseLock.unlock();
		}
	}
	
	void resume() {
		this.pauseLock.lock();
		try {
			this.paused = false;
			// signal wakes a single waiter, which is enough while only the thread running run()
			// calls waitForResume.
			this.resume.signal();
		}
		finally {
			this.pauseLock.unlock();
		}
	}
	
	public abstract String getName(); 
	public abstract void run();
	
	/**
	 * This method should be called regularly by the implementation of the run method. If it returns
	 * true, the run method has to return.
	 * 
	 * @return True if the thread is interrupted
	 */
	protected boolean isInterrupted() {
		// Reads the hosting thread's interrupt flag without clearing it; the hosting thread is set
		// by ChainThread before run starts.
		return this.hostingThread.isInterrupted();
	}

	/**
	 * This method should be called regularly by the implementation of the run method. If it returns
	 * true, the run method must immediately enter the wait for resume state.
	 * 
	 * @return True if the thread is paused
	 */
	protected boolean isPaused() {
		this.pauseLock.lock();
		try {
			return this.paused;
		}
		finally {
			this.pauseLock.unlock();
		}
	}

	/**
	 * This method should be called by the implementation of the run method when it receives the
	 * information that the thread has to pause. It waits until it resumes.
	 * 
	 * @throws InterruptedException if the thread is interrupted while waiting for resume  
	 */
	protected void waitForResume() throws InterruptedException {
		this.pauseLock.lock();
		try {
			// Returns at once when not paused; the loop re-checks after every wake-up, and an
			// interrupt ends the wait with InterruptedException.
			while (this.paused) {
				this.resume.await();
			}
		}
		finally {
			this.pauseLock.unlock();
		}
	}

	/**
	 * Declared after pauseLock on purpose: field initializers run in textual order, so the lock
	 * already exists here.
	 */
	private Condition resume = this.pauseLock.newCondition();
}
