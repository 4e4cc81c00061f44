package com.bellenor.utils.socket.client;

/**
 * The server's acknowledgement of an emitted event, with its arguments.
 */
public interface SocketCallback {
	void call(Object... args);
}
