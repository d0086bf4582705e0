package com.sap.mlt.internal.util.threadchain;

/**
 * A class for the last thread of a thread chain (see {@link ThreadChain}).
 * 
 * The implementation of the run method of a thread of this type needs to call {@link #takeItem()}
 * to get items from the upstream thread.
 * 
 * For more information on the signature, see {@link ChainBaseThread}.
 *
 * @param <SourceItemType> The class of items that this thread gets from the upstream thread
 */
public abstract class ChainEndThread<SourceItemType> extends ChainBaseThread {

	private Queue<SourceItemType> sourceQueue;
	
	/**
	 * Set by ThreadChain.start to the last queue before the hosting thread starts.
	 */
	void setSourceQueue(Queue<SourceItemType> sourceQueue) {
		this.sourceQueue = sourceQueue;
	}

	/**
	 * Get an item from the source queue. Blocks until an item is available.
	 * 
	 * @return The item
	 * @throws InterruptedException if the thread is interrupted while waiting for the item
	 * @throws SourceDiedException if no more source items can be taken (i.e. either the source thread is finished or
	 * the entire {@link ThreadChain} has finished)
	 */
	protected final SourceItemType takeItem() throws InterruptedException, SourceDiedException {
		// The item leaves the queue first; if paused, the thread then holds it until resumed.
		SourceItemType sit = this.sourceQueue.take();
		this.waitForResume();
		return sit;
	}
}
