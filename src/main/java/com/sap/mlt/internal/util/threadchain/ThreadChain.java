package com.sap.mlt.internal.util.threadchain;

import com.sap.mlt.internal.util.Check;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A class for sequential data processing by chained threads.
 * 
 * You create an instance of this class by providing your implementations of the {@link ChainStartThread},
 * {@link ChainBetweenThread} and {@link ChainEndThread} classes. The item types of neighbouring
 * threads must match.
 * 
 * Next, you start the thread sequence by calling {@link #start()} on the {@link ThreadChain} instance. {@link ThreadChain}
 * then runs each of the passed objects in its own thread and connects them appropriately. Now, you can use
 * {@link #pause()}, {@link #resume()} and {@link #isPaused} to control the paused status of all threads,
 * {@link #isAlive()} to check if all threads have finished and {@link #interrupt()} to interrupt all threads.
 * 
 * For this purpose, each thread has one upstream thread and one downstream thread, except for the end threads
 * {@link ChainStartThread} and {@link ChainEndThread}. The {@link ChainStartThread} has no upstream thread,
 * and the {@link ChainEndThread} has no downstream thread.
 * 
 * The threads are connected via queues, each with the same capacity.
 */
public class ThreadChain {

	/**
	 * Construct a {@link ThreadChain} instance.
	 * @param startThread
	 * @param betweenThreads
	 * @param endThread
	 * @param queueCapacity
	 */
	public ThreadChain(ChainStartThread startThread, ChainBetweenThread[] betweenThreads, ChainEndThread endThread, int queueCapacity) {
		Check.notNull(startThread, "startThread");
		Check.notNull(betweenThreads, "betweenThreads");
		Check.notNull(endThread, "endThread");
		if (queueCapacity <= 0) {
			throw new IllegalArgumentException("Queue capacity must be greater than 0");
		}
		// Nothing runs yet; queues and threads are created only in start.
		this.startThread = startThread;
		this.betweenThreads = betweenThreads;
		this.endThread = endThread;
		this.queueCapacity = queueCapacity;
		this.started = false;
	}
	
	private ChainStartThread startThread;
	private ChainBetweenThread[] betweenThreads;
	private ChainEndThread endThread;
	private int queueCapacity;
	private boolean started;
	/**
	 * May be set before start; start then starts every thread already paused.
	 */
	private boolean paused;

	/** The queues that connect the threads. The length of the array is always threads.length - 1. The
	 * sink queue of each thread is identified by the same index as the thread inside the thread array. */
	private Queue[] queues;
	
	/** The thread objects. */
	private ChainThread[] threads;
	private int finishedCount;	

	/**
	 * Start the thread chain. After calling this, the threads in the chain are initialized and started.
	 * The start thread begins sending information down to the between and end threads.
	 */
	public void start() {
		this.lock.lock();
		try {
			if (this.started) {
				throw new IllegalStateException("Thread chain has already been started");
			}
			this.started = true;
			
			// Initialize queues
			int queueCount = this.betweenThreads.length + 1;
			this.queues = new Queue[queueCount];
			for (int i = 0; i < queueCount; i++) {
				this.queues[i] = new Queue(this.queueCapacity);
				if (i == this.betweenThreads.length) {
					this.endThread.setSourceQueue(this.queues[i]);
				}
				else {
					this.betweenThreads[i].setSourceQueue(this.queues[i]);
				}
				if (i == 0) {
					this.startThread.setSinkQueue(this.queues[i]);
				}
				else {
					this.betweenThreads[i - 1].setSinkQueue(this.queues[i]);
				}
			}
			
			// Start threads
			int threadCount = this.betweenThreads.length + 2;
			this.threads = new ChainThread[threadCount];
			this.threads[0] = new ChainThread(0, this.startThread);
			for (int i = 0; i < this.betweenThreads.length; i++) {
				this.threads[i+1] = new ChainThread(i+1, this.betweenThreads[i]);
			}
			this.threads[threadCount - 1] = new ChainThread(threadCount - 1, this.endThread);
			for (int i = 0; i < threadCount; i++) {
				// Pausing before Thread.start leaves no window in which a child processes items
				// while the chain is paused.
				if (this.paused) {
					this.threads[i].pauseChild();
				}
				this.threads[i].start();
			}
			// Setting this after the threads start loses no count: threadFinished increments only
			// under this lock, which start still holds.
			this.finishedCount = 0;
		}
		finally {
			this.lock.unlock();
		}
	}

	/**
	 * Check whether the thread chain is alive. Returns false if the thread chain has finished.
	 * @return The thread chain status
	 */
	public boolean isAlive() {
		this.lock.lock();
		try {
			// Alive until every hosting thread has reported through threadFinished.
			return this.finishedCount < this.threads.length;
		}
		finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * Pause all threads in the thread chain. Use {@link #resume()} and {@link #isPaused} to manage the
	 * paused status. If this method is called when the thread chain was already paused, nothing happens.
	 */
	public void pause() {
		this.lock.lock();
		try {
			if (this.paused) {
				return;
			}
			this.paused = true;
			// Before start() there are no threads yet; start() applies the paused status
			if (this.threads != null) {
				for (int i = 0; i < this.threads.length; i++) {
					this.threads[i].pauseChild();
				}
			}
		}
		finally {
			this.lock.unlock();
		}
	}

	/**
	 * Resume all threads in the thread chain. Use {@link #pause()} and {@link #isPaused} to manage the
	 * paused status.  If this method is called when the thread chain was not paused, nothing happens.
	 */
	public void resume() {
		this.lock.lock();
		try {
			if (!this.paused) {
				return;
			}
			this.paused = false;
			if (this.threads != null) {
				for (int i = 0; i < this.threads.length; i++) {
					this.threads[i].resumeChild();
				}
			}
		}
		finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * Tell whether the thread sequence is currently paused. Use {@link #pause()} and {@link #resume()} to manage the
	 * paused status.
	 * @return The paused status
	 */
	public boolean isPaused() {
		this.lock.lock();
		try {
			return this.paused;
		}
		finally {
			this.lock.unlock();
		}
	}

	/**
	 * Interrupt all threads.
	 */
	public void interrupt() {
		this.lock.lock();
		try {
			for (int i = 0; i < this.threads.length; i++) {
				this.threads[i].interrupt();
			}
		}
		finally {
			this.lock.unlock();
		}
	}

	/**
	 * Wait until the thread chain has finished.
	 * @throws InterruptedException if the caller thread is interrupted
	 */
	public void join() throws InterruptedException {
		this.lock.lockInterruptibly();
		try {
			// The loop re-checks the count after spurious wake-ups.
			while (this.finishedCount < this.threads.length) {
				this.allFinished.await();
			}
		}
		finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * Wait until the thread chain has finished, or until a given amount of time has passed.
	 * @param millis
	 * @throws InterruptedException
	 */
	public void join(long millis) throws InterruptedException {
		this.lock.lockInterruptibly();
		try {
			// awaitNanos returns the time left, so the total wait stays within millis across
			// wake-ups; join(0) returns at once, unlike Thread.join(0).
			long nanos = TimeUnit.MILLISECONDS.toNanos(millis);
			while (this.finishedCount < this.threads.length) {
				if (nanos <= 0) {
					return;
				}
				nanos = this.allFinished.awaitNanos(nanos);
			}
		}
		finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * Report a finished thread, which is identified by its index in this thread chain.
	 * Causes the partner threads (i.e. the previous and the next in the chain) to throw
	 * a SourceDiedException or a SinkDiedException.
	 *  
	 * @param index
	 */
	private void threadFinished(int index) {
		// Thread i feeds queue i and reads queue i-1; the end thread has no sink queue and the
		// start thread no source, e.g. with 3 threads the end thread (index 2) only marks queue 1.
		if (index < this.queues.length) {
			this.queues[index].sourceDied();
		}
		if (index > 0) {
			this.queues[index - 1].sinkDied();
		}
		
		// Partner queues are released before counting, so when join returns every neighbour has
		// already been told.
		this.lock.lock();
		try {
			this.finishedCount++;
			if (this.finishedCount == threads.length) {
				this.allFinished.signalAll();
			}
		}
		finally {
			this.lock.unlock();
		}
	}
	
	//--------------------------------------------------------------------
	// Synchronization
	//--------------------------------------------------------------------	

	/** Monitor lock */
	private Lock lock = new ReentrantLock();
	
	/** The condition is signalled when the last thread has finished */
	private Condition allFinished = this.lock.newCondition();
	
	//--------------------------------------------------------------------
	// Local classes
	//--------------------------------------------------------------------
	
	private class ChainThread extends Thread {
		
		private int index;
		private ChainBaseThread child;
		
		public ChainThread(int index, ChainBaseThread child) {
			// The name is read when start creates the thread, before the child's run begins.
			super(child.getName());
			// Daemon threads do not keep the JVM alive; callers must join to wait for the chain.
			this.setDaemon(true);
			this.index = index;
			this.child = child;
		}
		
		@Override
		public void run() {
			// Must precede run so that isInterrupted has a thread to read.
			this.child.setHostingThread(this);
			try {
				this.child.run();
			}
			finally {
				// In finally, so partners are released and the chain is counted as finished even
				// when run throws.
				threadFinished(this.index);
			}
		}

		public void pauseChild() {
			this.child.pause();
		}
		
		public void resumeChild() {
			this.child.resume();
		}
	}
}
