package com.bellenor.utils.socket.emitter;

import io.socket.emitter.Emitter;

/**
 * Registers listeners for named events of a socket.io connection.
 */
public class EventEmitter {

	/**
	 * Called with the event's arguments (JSONObject, JSONArray, String, Number ...), on the socket's
	 * event thread.
	 */
	public interface SocketEventListener {
		void call(Object... args);
	}

	private final Emitter emitter;

	protected EventEmitter(Emitter emitter) {
		this.emitter = emitter;
	}

	public EventEmitter on(String event, final SocketEventListener listener) {
		emitter.on(event, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				listener.call(args);
			}
		});
		return this;
	}
}
