/*
 * Builds HTTP GET and POST requests from a URL and a RequestParams, wraps each in an HttpTask and
 * hands it to subclass hooks. Both paths follow the same order: reject an empty URL with a no-op
 * NullResponse, reject a null handler, record the URL, add the channel and keyword params, sign,
 * and build the request with Charset and Range headers. createTask then applies the timeout, retry
 * and redirect settings, and the code calls onPrepare and then onExecute. The url field is shared
 * state: it must be set before addExtraParams, which reads it.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.mobvista.msdk.base.common.net.request.ParamsSigner;
import com.mobvista.msdk.base.common.task.NullResponse;
import com.mobvista.msdk.base.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class BaseHttpRequest {
	protected Context context;
	/**
	 * Default timeout is 15000 ms, and setLongTimeout raises it to 30000 ms; the value is passed
	 * into each HttpTask when createTask builds it.
	 */
	private int timeoutMs = 15000;
	private int maxRetries = 0;
	private int retryDelayMs = 1000;
	private boolean followRedirects = true;
	/**
	 * Holds the URL of the latest get or post call; addExtraParams reads it to decide whether to
	 * add the keyword param.
	 */
	private String url;
	/**
	 * With the defaults of 0 and -1, get sends no Range header, while doPost still sends
	 * "bytes=0-".
	 */
	private int rangeStart = 0;
	private int rangeEnd = -1;

	public BaseHttpRequest(Context context) {
		this(context, 0);
	}

	public BaseHttpRequest(Context context, int maxRetries) {
		this.context = context;
		this.maxRetries = maxRetries;
	}

	protected abstract void onPrepare(BaseResponseHandler<?> paramBaseResponseHandler);

	protected abstract void onExecute(HttpTask paramHttpTask);

	public final NullResponse get(String url, RequestParams requestParams, BaseResponseHandler<?> handler) {

		// An empty URL gets a no-op NullResponse rather than an exception, so callers can still
		// call cancelTask or runTask on the result.
		if (TextUtils.isEmpty(url)) {
			LogUtil.warn("BaseHttpRequest", "http get request url cannot be empty");

			return new NullResponse() {

				@Override
				public void cancelTask() {
				}

				@Override
				public void runTask() {
				}
			};
		}

		// This check runs after the empty-URL check, so an empty URL with a null handler returns
		// the no-op response instead of throwing.
		if (handler == null) {
			throw new UnsupportedOperationException("IResponseHandle cannot be null");
		}
		// This must be assigned before addExtraParams, because that method checks whether the URL
		// contains "setting".
		this.url = url;
		// Nothing in this method puts entries in this map, so createTask copies no extra headers
		// from it.
		Map<String, String> headers = new HashMap();

		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		// Extra params are added before sign is called, so the signer sees the channel and keyword
		// too.
		addExtraParams(requestParams);
		// A signing failure is only logged, and the request goes ahead with the params as they
		// stand.
		try {
			ParamsSigner.sign(requestParams);
		} catch (Exception e) {
			LogUtil.debug("BaseHttpRequest", e.getMessage());
		}
		String request = url.replace(" ", "%20");
		if (requestParams != null) {
			String paramsBuff = requestParams.getParamString().trim();
			if (!TextUtils.isEmpty(paramsBuff)) {
				if (!(request.endsWith("?")) && !(request.endsWith("&"))) {
					request = request + (request.contains("?") ? "&" : "?");
				}
				request = request + paramsBuff;
			}
		}

		HttpGet httpGet = new HttpGet(request);
		if (requestParams != null) {
			try {
				httpGet.setHeader("Charset", requestParams.getCharset());
			} catch (Throwable e) {
				LogUtil.warn("BaseHttpRequest", "setHeader failed");
			}
		}
		// With rangeStart 100 and rangeEnd 0 the value is "bytes=100-", and with rangeEnd 200 it
		// is "bytes=100-200". A rangeEnd of 0 or less means the range is open-ended.
		String range = "bytes=" + rangeStart + "-";
		if (rangeEnd > 0) {
			range = range + rangeEnd;
		}

		if ((this.rangeStart != 0) || (this.rangeEnd != -1)) {
			httpGet.setHeader("Range", range);
		}
		// This logs the URL as passed in, not the one with the query string appended.
		LogUtil.debug("BaseHttpRequest", "request url: " + url);
		if (headers.size() > 0) {
			LogUtil.debug("BaseHttpRequest", "request headers: " + headers.toString());
		}
		if (requestParams != null) {
			LogUtil.debug("BaseHttpRequest", "request params: " + requestParams.toString());
		}
		LogUtil.debug("BaseHttpRequest", "request method: GET");
		// The task is built before onPrepare and onExecute run, and it is returned so the caller
		// can cancel it.
		HttpTask httpTask = createTask(httpGet, headers, handler);
		onPrepare(handler);
		onExecute(httpTask);

		return httpTask;
	}

	public final NullResponse post(String url, RequestParams requestParams, BaseResponseHandler<?> handler) {
		return doPost(url, requestParams, handler);
	}

	private NullResponse doPost(String url, RequestParams requestParams, BaseResponseHandler<?> handler) {

		if (TextUtils.isEmpty(url)) {
			LogUtil.error("BaseHttpRequest", "http post request url cannot be empty");

			return new NullResponse() {

				@Override
				public void cancelTask() {
				}

				@Override
				public void runTask() {
				}
			};
		}

		if (handler == null) {
			throw new UnsupportedOperationException("IResponseHandle cannot be null");
		}
		this.url = url;
		Map<String, String> headers = new HashMap();
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		addExtraParams(requestParams);
		try {
			ParamsSigner.sign(requestParams);
		} catch (Exception e) {
			LogUtil.debug("BaseHttpRequest", e.getMessage());
		}

		// createEntity can throw IOException; the catch below then returns a no-op response, and
		// no task is executed.
		try {
			HttpPost httpPost = new HttpPost(url);
			if (requestParams != null) {
				HttpEntity entity = requestParams.createEntity(handler);
				// The entity's own Content-Type is copied onto the request as a header.
				httpPost.setHeader(entity.getContentType());
				httpPost.setHeader("Charset", requestParams.getCharset());
				httpPost.setEntity(entity);
			}
			String range = "bytes=" + rangeStart + "-";
			if (this.rangeEnd > 0) {
				range = range + this.rangeEnd;
			}
			// Unlike get, POST always sends a Range header, even with the default range.
			httpPost.setHeader("Range", range);
			LogUtil.debug("BaseHttpRequest", "request url: " + url);
			if (headers.size() > 0) {
				LogUtil.debug("BaseHttpRequest", "request headers: " + headers.toString());
			}
			if (requestParams != null) {
				LogUtil.debug("BaseHttpRequest", "request params: " + requestParams.toString());
			}
			LogUtil.debug("BaseHttpRequest", "request method: POST");
			HttpTask httpTask = createTask(httpPost, headers, handler);
			onPrepare(handler);
			onExecute(httpTask);

			return httpTask;
		} catch (IOException e) {
			LogUtil.error("BaseHttpRequest", "write params an error occurred", e);
		}
		// This is reached only after an IOException while building the entity.
		return new NullResponse() {

			@Override
			public void cancelTask() {
			}

			@Override
			public void runTask() {
			}
		};
	}

	/**
	 * Adds the common extra parameters: the channel, and the keyword for setting requests.
	 * 
	 * @param requestParams
	 */
	protected void addExtraParams(RequestParams requestParams) {
		// The channel is always put, as an empty string when getChannel returns null; get and
		// doPost never pass null here, since they substitute an empty RequestParams.
		if (requestParams != null) {
			String channelId = ChannelInfo.getChannel();
			requestParams.put("channel", channelId == null ? "" : channelId);
			LogUtil.debug("BaseHttpRequest", "excute addExtraParams , url:" + url);
			if (!TextUtils.isEmpty(url) && url.contains("setting")) {
				String keyword = ChannelInfo.getKeyword();
				if (!TextUtils.isEmpty(keyword)) {
					requestParams.put("keyword", keyword);
				}
			}

		} else {
			LogUtil.warn("BaseHttpRequest", "addExtraParams error, params is null,frame work error");
		}
	}

	/**
	 * Headers named Content-Type or Charset are skipped because those are already set from the
	 * params or the entity.
	 */
	private HttpTask createTask(HttpRequestBase httpRequestBase, Map<String, String> headers, ResponseListener responseListener) {
		if (!headers.isEmpty()) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if ((!(TextUtils.equals(entry.getKey(), "Content-Type"))) && (!(TextUtils.equals(entry.getKey(), "Charset")))) {
					httpRequestBase.setHeader(entry.getKey(), entry.getValue());
				}
			}
		}

		HttpTask httpTask = new HttpTask(context, httpRequestBase, responseListener, timeoutMs, maxRetries, retryDelayMs,
				followRedirects);
		return httpTask;
	}

	public final void setLongTimeout() {
		timeoutMs = 30000;
	}

}
