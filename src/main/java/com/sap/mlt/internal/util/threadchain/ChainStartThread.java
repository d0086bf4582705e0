package com.sap.mlt.internal.util.threadchain;

/**
 * A class for the first thread of a thread chain (see {@link ThreadChain}).
 * 
 * The implementation of the run method of a thread of this type needs to call {@link #putItem}
 * to put items to the downstream thread.
 * 
 * For more information on the signature, see {@link ChainBaseThread}.
 *
 * @param <SinkItemType> The class of items that this thread puts to the downstream thread
 */
public abstract class ChainStartThread<SinkItemType> extends ChainBaseThread {
	
	private Queue<SinkItemType> sinkQueue;

	/**
	 * Set by ThreadChain.start to the first queue before the hosting thread starts.
	 */
	void setSinkQueue(Queue<SinkItemType> sinkQueue) {
		this.sinkQueue = sinkQueue;
	}
	
	/**
	 * Put an item to the sink queue. Blocks until the item has been accepted by that queue.
	 * 
	 * @param item The item to put
	 * @throws InterruptedException if the thread is interrupted while waiting for the item to be put
	 * @throws SinkDiedException if no more sink items can be put (i.e. either the sink thread is finished or
	 * the entire {@link ThreadChain} has finished)
	 */
	protected final void putItem(SinkItemType item) throws InterruptedException, SinkDiedException  {
		// The item is queued first; the pause only stops the thread from producing the next one.
		this.sinkQueue.put(item);
		this.waitForResume();
	}
}
