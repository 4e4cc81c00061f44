package com.bellenor.common;

import java.util.Stack;

/**
 * The downloaders waiting to be (re)started; one entry per downloader, however often it is pushed.
 */
public class DownloaderStack<E> extends Stack<E> {

	private static final long serialVersionUID = -2183473522436155327L;

	@Override
	public synchronized E push(E item) {
		for (int i = 0; i < size(); i++) {
			// Compared by instance, not equals(); a repeated push leaves the stack and its order
			// unchanged.
			if (get(i) == item) {
				return item;
			}
		}
		return super.push(item);
	}
}
