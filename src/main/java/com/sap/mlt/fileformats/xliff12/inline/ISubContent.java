package com.sap.mlt.fileformats.xliff12.inline;

/**
 * Base interface for sub-content (marker interface), as held by the code
 * inlines. Implemented by {@link InlineSub}.
 */
public interface ISubContent {

}
