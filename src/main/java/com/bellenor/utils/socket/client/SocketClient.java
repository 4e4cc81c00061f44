package com.bellenor.utils.socket.client;

import com.bellenor.utils.socket.emitter.EventEmitter;

import io.socket.client.Ack;
import io.socket.client.Socket;

/**
 * One socket.io connection: listeners (on), connect, emit with an optional SocketCallback as the
 * last argument (the server's acknowledgement), disconnect.
 */
public class SocketClient extends EventEmitter {

	private final Socket socket;

	SocketClient(Socket socket) {
		super(socket);
		this.socket = socket;
	}

	public SocketClient connect() {
		socket.connect();
		return this;
	}

	public SocketClient disconnect() {
		socket.disconnect();
		return this;
	}

	public SocketClient emit(String event, Object... args) {
		if (args.length > 0 && args[args.length - 1] instanceof SocketCallback) {
			final SocketCallback callback = (SocketCallback) args[args.length - 1];
			args[args.length - 1] = new Ack() {
				@Override
				public void call(Object... ackArgs) {
					callback.call(ackArgs);
				}
			};
		}
		socket.emit(event, args);
		return this;
	}
}
