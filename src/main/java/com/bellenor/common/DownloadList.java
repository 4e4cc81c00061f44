package com.bellenor.common;

import java.util.ArrayList;

/**
 * The downloaders a list screen shows, collected while its rows are bound; "select all" copies
 * them into the selection.
 */
public class DownloadList<E> extends ArrayList<E> {

	/**
	 * No methods of its own: it behaves as a plain ArrayList under its own name.
	 */
	private static final long serialVersionUID = 3263520361702164212L;
}
