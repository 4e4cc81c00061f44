/*
 * Runs one Socket.IO chat session and turns its events into callbacks. start(url) builds the
 * socket, and bindEvents registers the listeners before opening the connection. When the
 * connection opens, the client emits "login" with the identity held in currentMessage, so
 * setLoginInfo should be called before start. Incoming "message" events are parsed into
 * MessageModel and passed to messageCallback. "online" events fill the users map and report its
 * size to countCallback. sendMessage reuses that same identity record as the sender of each
 * outgoing message.
 */
package com.bellenor.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellenor.bean.LoginModel;
import com.bellenor.bean.MessageContentModel;
import com.bellenor.bean.MessageModel;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtil {
	/**
	 * The connect-error handler casts this to Activity, so it must be an Activity.
	 */
	private Context context;
	private String url=null;
	/**
	 * Stays null until start succeeds; disconnect, close and sendMessage check for that.
	 */
	private Socket socket;
	private com.google.gson.Gson gson=new com.google.gson.Gson();
	private Emitter.Listener connectErrorListener;//ERROR
	private Emitter.Listener onlineListener;//一个新用户上线
	private Emitter.Listener offlineListener;//一个用户下线
	private Emitter.Listener messageListener;//连接中的单个对象相互通信的消息通道
	private Emitter.Listener groupMessageListener;//多个通信对象的消息通道
	private Emitter.Listener connectListener;//CONNECT
	public interface OnMessageListener{//接口回调（没有连接这个接口没用）
        void onMessage(MessageModel message);
    }
	public interface OnCountChangedListener{//接口回调（没有连接这个接口没用）
		void onCountChanged(int counts);
	}
	private OnMessageListener messageCallback;
	private OnCountChangedListener countCallback;
	
	/**
	 * Holds the local user's id, name and avatar; its content object is reused for the login
	 * payload and for every sent message.
	 */
	private MessageModel currentMessage=null; 
	public ChatUtil(Context context){
		this.context=context;
		currentMessage=new MessageModel();
		currentMessage.setContent(new MessageContentModel());
		users=new HashMap<Integer, ChatUtil.OnlineUser>();
	}
	
	/**
	 * Only creates the socket and does not open it. It returns false for an empty url or any
	 * exception, so start then skips binding.
	 */
	private boolean connect(){
		try {
			if (!TextUtils.isEmpty(url)) {
				IO.Options socketOptions=new IO.Options();
				socketOptions.reconnection=true;//是否支持自动连接刚出现错误或连接从中断
				this.socket = IO.socket(url,socketOptions);
				
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Needs the socket from connect(). socket.connect() comes last so no event fires before its
	 * handler is registered.
	 */
	private void bindEvents(){
		connectErrorListener=new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.show(context, "连接失败，网络异常");
						socket.disconnect();
					}
				});
			}
		};
		onlineListener=new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
				Log.e("ChatUtil", args[0].toString());
				try {
					// Removes every bracket so a one-element array payload parses as an object,
					// e.g. [{"id":5}] becomes {"id":5}.
					JSONObject obj=new JSONObject(args[0].toString().replace("[", "").replace("]", ""));
					OnlineUser user=gson.fromJson(obj.toString(), OnlineUser.class);
					// A repeated id is ignored, so the count is reported only when a new user
					// arrives.
					if (!users.containsKey(user.getId())) {
						users.put(user.getId(), user);
						countCallback.onCountChanged(users.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		offlineListener=new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
			}
		};
		// A payload arriving as a JSON array is unwrapped to its first element before parsing.
		messageListener=new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
				JSONObject obj=null;
				MessageModel model=null;
				try {
					model=new MessageModel();
					String raw=args[0].toString().trim();
					obj=raw.startsWith("[")?new JSONArray(raw).getJSONObject(0):new JSONObject(raw);
					if (null!=obj) {
						if (obj.has("type")) {
							model.setType(obj.getString("type"));
						}
						if (obj.has("date")) {
							// A date that fails to parse falls back to the current time; a message
							// with no date keeps the model's default.
							java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
							try {
								model.setDate(formatter.parse(obj.getString("date")));
							} catch (ParseException e) {
								e.printStackTrace();
								model.setDate(new Date());
							}
						}
						// Only type "C" gets its nested content copied, field by field, each field
						// only when present.
						if (model.getType().equals("C")&&obj.has("content")) {//如果是单个的联系人
							obj=obj.getJSONObject("content");
							MessageContentModel  content=new MessageContentModel();
							if (obj.has("message")) {
								content.setMessage(obj.getString("message"));
							}
							if (obj.has("id")) {
								content.setId(obj.getInt("id"));
							}
							if (obj.has("userName")) {
								content.setUserName(obj.getString("userName"));
							}
							if (obj.has("avater")) {
								content.setAvater(obj.getString("avater"));
							}
							if (obj.has("forbid")) {
								content.setForbid(obj.getBoolean("forbid"));
							}
							if (obj.has("name")) {
								content.setName(obj.getString("name"));
							}
							model.setContent(content);
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The model reaches the callback only when a listener is set and the model has
				// content.
				if (messageCallback!=null) {
					if (model.getContent()!=null) {
						messageCallback.onMessage(model);
					}
				}
			}
		};
		groupMessageListener=new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
			}
		};
		connectListener=new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
				JSONObject obj=new JSONObject();
				try {
					// Sends whatever setLoginInfo stored; without that call the content's default
					// values go out.
					obj.put("id", currentMessage.getContent().getId());
					obj.put("avater", currentMessage.getContent().getAvater());
					obj.put("name", currentMessage.getContent().getName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					socket.emit("login", obj,new Ack() {
						
						@Override
						public void call(Object... args) {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// A timeout and a connect error take the same path: a toast, then disconnect.
		socket.on("connect_error", connectErrorListener);
		socket.on("connect_timeout", connectErrorListener);
		socket.on("connect", connectListener);
		socket.on("online", onlineListener);
		socket.on("offline", offlineListener);
		socket.on("message", messageListener);
		socket.on("group message", groupMessageListener);
		socket.connect();
		
	}
	
	/**
	 * Emits an event named "disconnect" and leaves the socket open; close() is what shuts the
	 * socket.
	 */
	public void disconnect(){
		if(socket!=null){
			socket.emit("disconnect",new Ack() {
				
				@Override
				public void call(Object... args) {
					System.out.println("用户退出连接");
				}
			});
		}
	}
	/**
	 * Copies the identity into currentMessage so the next login and every later send carry it.
	 */
	public void setLoginInfo(LoginModel model){
		currentMessage.getContent().setAvater(model.getAvatarUrl());
		currentMessage.getContent().setId(model.getId());
		currentMessage.getContent().setName(model.getUsername());
	}
	
	public void setCountCallback(OnCountChangedListener countCallback) {
		this.countCallback = countCallback;
	}

	public void setMessageCallback(OnMessageListener callback){
		this.messageCallback=callback;
	}
	
	public void start(String url){
		this.url=url;
		if(connect()){
			bindEvents();
		}
	}
	
	public void close(){
		if (socket!=null) {
			socket.disconnect();
		}
	}
	
	/**
	 * Gson serializes the whole content, so id, name and avatar travel with the text, and "C" goes
	 * as a second argument. With no socket nothing is sent.
	 */
	public void sendMessage(String message){
		currentMessage.getContent().setMessage(message);
		String mStr=gson.toJson(currentMessage.getContent());
		JSONObject obj=null;
		try {
			obj=new JSONObject(mStr);
			if(socket!=null)
			socket.emit("send message", obj, "C",new Ack() {
				
				@Override
				public void call(Object... args) {
					System.out.println("发送信息成功   "+args[0]);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Online users keyed by id; size() is the count reported to countCallback.
	 */
	Map<Integer, OnlineUser> users=null;
	
	/**
	 * Gson fills id from the "id" field of an online payload.
	 */
	public class OnlineUser{
		private int id;

		public int getId() {
			return id;
		}
	}
}
