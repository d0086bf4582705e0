package com.sap.mlt.internal.util.threadchain;

/**
 * A class for threads that connect two threads (see {@link ThreadChain}).
 * 
 * The implementation of the run method of a thread of this type needs to call {@link #takeItem()}
 * to get items from the upstream thread and {@link #putItem} to put them to the downstream thread.
 * 
 * For more information on the signature, see {@link ChainBaseThread}.
 *
 * @param <SourceItemType> The class of items that this thread gets from the upstream thread
 * @param <SinkItemType> The class of items that this thread puts to the downstream thread
 */
public abstract class ChainBetweenThread<SourceItemType, SinkItemType> extends ChainBaseThread {

	/**
	 * Both queues are set by ThreadChain.start before the hosting thread starts.
	 */
	private Queue<SourceItemType> sourceQueue;
	private Queue<SinkItemType> sinkQueue;
	
	void setSourceQueue(Queue<SourceItemType> sourceQueue) {
		this.sourceQueue = sourceQueue;
	}

	void setSinkQueue(Queue<SinkItemType> sinkQueue) {
		this.sinkQueue = sinkQueue;
	}
	
	/**
	 * Take (=remove) an item from the source queue. Blocks until an item is available.
	 * 
	 * @return The item
	 * @throws InterruptedException
	 * @throws SourceDiedException if no more source items can be taken (i.e. either the source thread is finished or
	 * the entire {@link ThreadChain} has finished)
	 */
	protected final SourceItemType takeItem() throws InterruptedException, SourceDiedException  {
		// The item is removed before the pause check, so a pause takes effect between items and
		// the taken item is held, not returned to the queue.
		SourceItemType sit = this.sourceQueue.take();
		this.waitForResume();
		return sit;
	}
	
	/**
	 * Put an item to the sink queue. Blocks until the item has been accepted by that queue.
	 * 
	 * @param item The item to put
	 * @throws InterruptedException
	 * @throws SinkDiedException if no more sink items can be put (i.e. either the sink thread is finished or
	 * the entire {@link ThreadChain} has finished)
	 */
	protected final void putItem(SinkItemType item) throws InterruptedException, SinkDiedException  {
		// The item is handed over before the pause check; a pause never holds back an item already
		// put.
		this.sinkQueue.put(item);
		this.waitForResume();
	}
}
