/*
 * Receives task callbacks through the ResponseListener notify methods and turns each into a
 * Message. Each Message carries a code from 100 to 107 and an Object[] payload. Before attach, a
 * message is dispatched at once on the calling thread; after attach, it is posted through a
 * UiHandler to the Looper of the thread that called attach. dispatchMessage calls the public
 * callbacks only for start, success and failure. The class also provides helpers that read a
 * response entity as a string, a JSONObject or a JSONArray using the configured charset.
 */
package com.mobvista.msdk.base.common.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobvista.msdk.base.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseHandler<T> implements ResponseListener {
	/**
	 * Holds the time of the last delivered progress message, used by notifyProgress to throttle
	 * updates.
	 */
	private long lastProgressTime;
	private UiHandler handler;
	/**
	 * When false, callbacks run synchronously on the notifying thread; attach sets it to true.
	 */
	private boolean attached;
	private String charset;

	public void onStart() {
	}

	public abstract void onFailure(int statusCode);

	/**
	 * The only caller is the public no-argument constructor, which passes "UTF-8".
	 */
	private BaseResponseHandler(String charset) {
		if (TextUtils.isEmpty(charset))
			this.charset = "UTF-8";
		else
			this.charset = charset;
	}

	public abstract void onSuccess(T paramT);

	/**
	 * The payload is the Object[] built by obtainMessage: success puts the headers at index 0 and
	 * the result at index 1, and failure puts the error code at index 0. Codes 103 to 107 call no
	 * callback.
	 */
	private void dispatchMessage(Message message) {
		Object[] objects = (Object[]) message.obj;
		switch (message.what) {
		case 100:
			onStart();
			break;
		case 101:
			onSuccess(((T) objects[1]));
			break;
		case 102:
			onFailure(((Integer) objects[0]).intValue());
			break;
		case 103:
			break;
		case 104:
			int statusCode = ((Integer) objects[0]).intValue();
			break;
		case 105:
			break;
		case 106:
			int curProgress = ((Integer) objects[0]).intValue();
			int totalProgress = ((Integer) objects[1]).intValue();

			break;
		case 107:
			int mediaPercent = ((Integer) objects[0]).intValue();
			int totalPercent = ((Integer) objects[1]).intValue();
		}
	}

	/**
	 * When attached, a message is dropped if the current thread is interrupted.
	 */
	private void deliverMessage(Message message) {
		if (!(this.attached)) {
			dispatchMessage(message);
		} else {
			if ((Thread.currentThread().isInterrupted()) || (!(Thread.currentThread().isAlive())))
				return;
			this.handler.sendMessage(message);
		}
	}

	@Override
	public final void notifyFailure(int errorCode) {
		deliverMessage(obtainMessage(102, new Object[] { Integer.valueOf(errorCode) }));
	}

	/**
	 * An attached handler takes a pooled Message already targeted at the handler; otherwise a
	 * plain Message is enough because it is dispatched directly.
	 */
	private Message obtainMessage(int responseMessage, Object... response) {
		Message localMessage;
		if (this.attached)
			localMessage = Message.obtain(this.handler);
		else
			localMessage = new Message();
		localMessage.what = responseMessage;
		localMessage.obj = response;
		return localMessage;
	}

	@Override
	public final void onSuccessWithHeaders(Header[] headers, Object t) {
		deliverMessage(obtainMessage(101, new Object[] { headers, t }));
	}

	@Override
	public final void notifyStart() {
		Object[] arrayOfObject = new Object[0];
		deliverMessage(obtainMessage(100, arrayOfObject));
	}

	/**
	 * Handler's no-argument constructor binds to the calling thread's Looper, so attach must run
	 * on a thread that has one, and before any notifications that should be posted.
	 */
	final void attach() {
		this.handler = new UiHandler(this);
		this.attached = true;
	}

	protected final String readString(HttpEntity paramHttpEntity)
			throws ParseException, IOException {
		return EntityUtils.toString(paramHttpEntity, this.charset);
	}

	/**
	 * Returns null on any read or parse failure; if readString itself failed, the logged text is
	 * empty.
	 */
	protected JSONObject parseJson(HttpEntity entity)
			throws ParseException, JSONException, IOException {
		String str = "";
		try {
			str = readString(entity);
			return new JSONObject(str);
		} catch (Exception localException) {
			LogUtil.warn("BaseResponseHandler", "wrong json  : " + str);
			return null;

		} catch (Throwable localThrowable) {
			LogUtil.warn("BaseResponseHandler", "wrong json : " + str);
			return null;
		}
	}

	/**
	 * Unlike parseJson, this lets read and parse exceptions reach the caller.
	 */
	protected final JSONArray readJsonArray(HttpEntity paramHttpEntity)
			throws ParseException, JSONException, IOException {
		return new JSONArray(readString(paramHttpEntity));
	}

	@Override
	public final void notifyFinish() {
		Object[] arrayOfObject = new Object[0];
		deliverMessage(obtainMessage(103, arrayOfObject));
	}

	@Override
	public final void notifyCancel() {
		Object[] arrayOfObject = new Object[0];
		deliverMessage(obtainMessage(105, arrayOfObject));
	}

	@Override
	public final void notifyProgress(int downloaded, int total) {
		// lastProgressTime starts at 0, so the first valid update always passes. With calls at 0
		// ms, 400 ms and 1000 ms, the first and third are delivered.
		if (total > 0 && downloaded >= 0) {
			// progress updates are throttled to at most one per second
			if (System.currentTimeMillis() - lastProgressTime >= 1000) {
				lastProgressTime = System.currentTimeMillis();
				deliverMessage(obtainMessage(106, new Object[] { Integer.valueOf(downloaded), Integer.valueOf(total) }));
			}
		}
	}

	@Override
	public final void notifyError(int receive, Exception e) {
		Object[] arrayOfObject = { Integer.valueOf(receive), e };
		deliverMessage(obtainMessage(104, arrayOfObject));
	}

	private static final class UiHandler extends Handler {
		/**
		 * The weak reference keeps a pending message from holding the response handler alive; if
		 * it has been collected, the message is dropped.
		 */
		private WeakReference<BaseResponseHandler<?>> target;

		UiHandler(BaseResponseHandler<?> paramBaseResponseHandler) {
			this.target = new WeakReference(paramBaseResponseHandler);
		}

		@Override
		public final void handleMessage(Message paramMessage) {
			BaseResponseHandler localAbstractResponseHandler = (BaseResponseHandler) this.target
					.get();
			if (localAbstractResponseHandler != null)
				localAbstractResponseHandler.dispatchMessage(paramMessage);
		}
	}

	public BaseResponseHandler() {
		this("UTF-8");
	}

	/**
	 * Any code not listed, such as 1, gets the default "Load failed" text.
	 */
	public static String getErrorMessage(int type) {
		String msg = "Network error,Load failed";
		if (type == 2) {
			msg = "Network error,I/O exception";
		} else if (type == 3) {
			msg = "Network error,timeout exception";
		} else if (type == 5) {
			msg = "Network unknown error";
		} else if (type == 4) {
			msg = "Network error,please use 3gnet and retry";

		} else if (type == -2) {
			msg = "Network is canceled";
		} else if (type == 6) {
			msg = "Network error，https is not work,please check your phone time";
		} else if (type == 7) {
			msg = "Network error,please check";
		} else if (type == 8) {
			msg = "The server returns an exception";
		}
		return msg;
	}
}
