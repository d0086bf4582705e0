package com.sap.mlt.internal.util.threadchain;

import com.sap.mlt.internal.util.Check;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A thread-safe queue for the chained threads. Very similar to java.util.concurrent.ArrayBlockingQueue.
 * Optimized for inter-thread communication in a producer-consumer situation, with the producer and consumer threads
 * being aware of the existence of the queue, but not of each other.
 * 
 * The difference to java.util.concurrent.ArrayBlockingQueue is that shutdown can be initiated by the threads
 * themselves without interrupting them. In the producer-consumer communication case this means that when one threads
 * finishes, the other thread will receive a SourceDiedException or a SinkDiedException if the finished end point
 * is waiting for an item or trying to put one.
 * 
 * @param <T> The type of queue items
 */
class Queue<T> {

    /** The queued items */
    private T[] items;
    
    /** Number of items in the queue */
    private int count;
    
    /** Index of the next item to take */
    private int takeIndex;
    
    /** Index of the next position to put an item */
    private int putIndex;
    
    /** Flag indicating whether the source thread has finished and will never put anything to it again */
    private boolean sourceDead;

    /** Flag indicating whether the sink thread has finished and will never take anything from it again */
    private boolean sinkDead;

    //--------------------------------------------------------------------
    // General synchronization logic
    //--------------------------------------------------------------------

    /** Monitor lock */
    private Lock lock;

    /** Wakes up threads waiting for an element in the queue */
    private Condition takeWakeUp;

    /** Wakes up threads waiting for space in the queue */
    private Condition putWakeUp;
    
    
    //--------------------------------------------------------------------
    // Construction/Lifecycle
    //--------------------------------------------------------------------
    
    /**
     * Creates a new instance
     */
    public Queue(int capacity) {
    	if (capacity <= 0) {
			throw new IllegalArgumentException("Capacity must be greater than 0");
    	}
    	// Unchecked cast; the array only ever holds T because put is the sole writer.
    	this.items = (T[]) new Object[capacity];
    	this.count = 0;
    	this.takeIndex = 0;
    	this.putIndex = 0;
    	this.sourceDead = false;
    	this.sinkDead = false;
    	this.lock = new ReentrantLock();
    	this.takeWakeUp = this.lock.newCondition();
    	this.putWakeUp = this.lock.newCondition();
    }
    
    //--------------------------------------------------------------------
    // Synchronization
    //--------------------------------------------------------------------
    
    /**
     * Put an element into the queue. Blocks while the queue is full.
     * 
     * @param item
     * @throws InterruptedException
     * @throws SinkDiedException
     */
    public void put(T item) throws InterruptedException, SinkDiedException {
    	Check.notNull(item, "item");
		// Interruptible, so a thread interrupted while waiting for the lock leaves with
		// InterruptedException.
		this.lock.lockInterruptibly();
    	try {
    		// A loop, not an if: the condition is re-checked after every wake-up, including
    		// spurious ones.
    		while (this.count == this.items.length) {
    			// A full queue whose sink is dead can never drain, so the producer fails instead
    			// of blocking forever.
    			if (this.sinkDead) {
            		throw new SinkDiedException();
    			}
    			this.putWakeUp.await();
    		}
    		// Also checked when there is room: items put after the sink died would never be taken.
    		if (this.sinkDead) {
        		throw new SinkDiedException();
    		}
        	// Circular buffer, e.g. capacity 3 and putIndex 2: the item goes to slot 2 and
        	// putIndex wraps to 0.
        	this.items[this.putIndex] = item;
        	this.putIndex++;
        	if (this.putIndex == this.items.length) {
        		this.putIndex = 0;
        	}
        	this.count++;
    		this.takeWakeUp.signal();
    	}
    	finally {
    		this.lock.unlock();
    	}
    }

    /**
     * Take an element from the queue. If the queue is empty, this method blocks until an element
     * is available or the source has died.
     * @return The element
     * @throws InterruptedException
     * @throws SourceDiedException
     */
    public T take() throws InterruptedException, SourceDiedException {
		this.lock.lockInterruptibly();
		try {
	    	// Items already queued are still delivered after the source died; SourceDiedException
	    	// comes only once the queue is empty.
	    	while (count == 0) {
	    		if (this.sourceDead) {
	    			throw new SourceDiedException();
	    		}
	    		this.takeWakeUp.await();
	    	}
	    	T item = this.items[this.takeIndex]; 
	    	this.takeIndex++;
	    	if (this.takeIndex == items.length) {
	    		this.takeIndex = 0;
	    	}
	    	this.count--;
	    	this.putWakeUp.signal();
	    	return item;
		}
		finally {
			this.lock.unlock();
		}
	}
    
    public void sourceDied() {
    	this.lock.lock();
    	try {
			this.sourceDead = true;
    		// Wakes one waiting taker; in ThreadChain each queue has exactly one consumer thread.
    		this.takeWakeUp.signal();
    	}
    	finally {
    		this.lock.unlock();
    	}
    }

    public void sinkDied() {
    	this.lock.lock();
    	try {
			this.sinkDead = true;
    		// Wakes one waiting putter; in ThreadChain each queue has exactly one producer thread.
    		this.putWakeUp.signal();
    	}
    	finally {
    		this.lock.unlock();
    	}
    }
}
