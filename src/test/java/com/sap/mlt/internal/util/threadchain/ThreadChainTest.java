/*
 * Builds a three-stage ThreadChain to check three things: items pass through in order, a paused
 * chain emits nothing until resume, and a capacity of 0 is rejected. The stages are a start thread
 * producing 1 to 5, a middle thread turning each value doubled into a string, and an end thread
 * collecting the strings. The middle and end stages loop without bound and stop only when takeItem
 * or putItem throws. The start stage simply returns after its fifth item.
 */
package com.sap.mlt.internal.util.threadchain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ThreadChainTest {

	/**
	 * Producer stage; the chain ends when putItem throws or after five items.
	 */
	static class Numbers extends ChainStartThread<Integer> {
		public String getName() {
			return "numbers";
		}

		public void run() {
			try {
				for (int i = 1; i <= 5; i++) {
					putItem(i);
				}
			} catch (InterruptedException | SinkDiedException e) {
				// chain ends
			}
		}
	}

	static class Doubler extends ChainBetweenThread<Integer, String> {
		public String getName() {
			return "doubler";
		}

		public void run() {
			try {
				while (true) {
					// Takes an Integer from the previous stage and passes its doubled value on as
					// a String.
					putItem(String.valueOf(2 * takeItem()));
				}
			} catch (InterruptedException | SourceDiedException | SinkDiedException e) {
				// chain ends
			}
		}
	}

	static class Collector extends ChainEndThread<String> {
		/**
		 * Synchronized because the collector thread adds items while the test thread later reads
		 * the list.
		 */
		final List<String> items = Collections.synchronizedList(new ArrayList<String>());

		public String getName() {
			return "collector";
		}

		public void run() {
			try {
				while (true) {
					items.add(takeItem());
				}
			} catch (InterruptedException | SourceDiedException e) {
				// chain ends
			}
		}
	}

	@Test
	void carriesItemsInOrder() throws Exception {
		Collector end = new Collector();
		// The last argument is the queue capacity, here 2. The ThreadChain constructor rejects 0
		// in rejectsBadCapacity.
		ThreadChain chain = new ThreadChain(new Numbers(), new ChainBetweenThread[] { new Doubler() }, end, 2);
		chain.start();
		chain.join();
		assertFalse(chain.isAlive());
		assertEquals(Arrays.asList("2", "4", "6", "8", "10"), end.items);
		// A chain cannot be started a second time, even after it has finished.
		assertThrows(IllegalStateException.class, chain::start);
	}

	@Test
	void pausesAndResumes() throws Exception {
		Collector end = new Collector();
		ThreadChain chain = new ThreadChain(new Numbers(), new ChainBetweenThread[] { new Doubler() }, end, 1);
		// Pausing before start means no item reaches the collector during the 300 ms wait, so the
		// chain is still alive and the list is still empty.
		chain.pause();
		chain.start();
		chain.join(300);
		assertTrue(chain.isAlive());
		assertTrue(chain.isPaused());
		assertEquals(0, end.items.size());
		chain.resume();
		// After resume all five items arrive and the chain ends.
		chain.join();
		assertEquals(5, end.items.size());
	}

	@Test
	void rejectsBadCapacity() {
		// Queue rejects a capacity of 0 with a fixed message, and ThreadChain rejects 0 as well.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new Queue<String>(0));
		assertEquals("Capacity must be greater than 0", e.getMessage());
		assertThrows(IllegalArgumentException.class, () -> new ThreadChain(new Numbers(), new ChainBetweenThread[0], new Collector(), 0));
	}
}
