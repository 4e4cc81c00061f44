package com.bellenor.utils.socket.client;

import java.net.URISyntaxException;

import io.socket.client.IO;

/**
 * Makes a (not yet connected) socket.io connection to a room URL.
 */
public class SocketFactory {

	/**
	 * Connection options (reconnection, timeout, query ...), as the socket.io client takes them.
	 */
	public static class SocketOptions extends IO.Options {
	}

	public static SocketClient create(String url, SocketOptions options) throws URISyntaxException {
		return new SocketClient(IO.socket(url, options));
	}
}
