/*
 * Runs one daemon loop that takes queued requests one at a time, in the order they were submitted,
 * and sends each through HttpURLConnection. submit and take share the request list under the
 * thread's monitor, and take waits until a request arrives. A response body goes through
 * parseResponse and then parseResult. Only RESP_OK resets the failure count and applies the
 * parameters before notifying the owner's callback; every other code goes to finishRequest
 * together with the current count.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import app.core.SdkController;
import app.core.SessionState;
import app.dialog.SnsLibManager;
import log.Logger;

// 通信スレッド
// 登録された要求を順に取り出し、HTTPで送信(POSTは要求のJSON、GETは本文なし)します。
// 応答を解析して適用できればSnsLibManager.onResponseへ成功を通知し、
// 接続・解析・結果コードのエラーはApiRequest.finishRequestへ渡します。

class WorkerThread extends Thread
{
	protected SessionState settings;
	protected SdkController owner;
	private LinkedList requests = new LinkedList();
	private int retryCount = 0;//連続した通信失敗の回数

	public WorkerThread(SessionState settings)
	{
		this.settings = settings;
		this.owner = settings.getOwner();
		// A daemon thread, so a loop blocked waiting does not keep the process alive.
		setDaemon(true);
	}

	public final synchronized boolean submit(ApiRequest request)
	{
		requests.add(request);
		// Wakes take() if it is blocked on an empty list.
		notifyAll();
		// Always true, since the list has no size bound.
		return true;
	}

	private synchronized ApiRequest take() throws InterruptedException
	{
		// A loop rather than an if, because wait can return without any request having been added.
		while (requests.isEmpty())
		{
			wait();
		}
		return (ApiRequest)requests.removeFirst();
	}

	@Override
	public void run()
	{
		while (true)
		{
			ApiRequest request;
			try
			{
				request = take();
			}
			catch (InterruptedException e)
			{
				// Interrupting the thread is the only way this loop ends.
				return;
			}
			ResultStatus status = new ResultStatus();
			// The status carries the request's state so the receiver can tell which request
			// finished.
			status.code = request.state;
			// Starts as CONN_ERR so that a null body from send counts as a connection failure.
			ResponseCode code = ResponseCode.CONN_ERR;
			byte[] data = send(request);
			if (data != null)
			{
				// A body that fails to parse becomes PARSE_ERR; otherwise parseResult decides the
				// code, starting from READY_OK.
				code = request.parseResponse(data) ? request.parseResult(ResponseCode.READY_OK) : ResponseCode.PARSE_ERR;
			}
			if (code == ResponseCode.RESP_OK)
			{
				retryCount = 0;
				status.success = request.applyParams();
				((SnsLibManager)owner.getCallback()).onResponse(status);
			}
			else
			{
				if (code == ResponseCode.CONN_ERR)
				{
					// Only connection failures raise the count, and other errors leave it as it
					// is: three connection failures and then a parse error pass 3.
					retryCount++;
				}
				request.finishRequest(status, code, retryCount);
			}
		}
	}

	// 送信して応答の本文を返します。接続できない、またはHTTP 200以外ならnull
	private byte[] send(ApiRequest request)
	{
		HttpURLConnection connection = null;
		try
		{
			// Any method other than POST sends no body.
			boolean post = request.method.equals("POST");
			if (post)
			{
				request.buildRequestBody();
			}
			Logger.debug("通信開始(" + request.state + ") " + request.method + " " + request.endpoint + " " + request.requestBody);
			connection = (HttpURLConnection)new URL(request.endpoint).openConnection();
			connection.setRequestMethod(request.method);
			// Connect and each read are limited to 30 seconds; a timeout throws, lands in the
			// catch, and gives null.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (post)
			{
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(request.requestBody.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				Logger.error(WorkerThread.class.getSimpleName(), "HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) > 0; )
			{
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
