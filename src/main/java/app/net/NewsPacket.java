/*
 * Handles the 1000_data exchange. The request sends the context's phase as chk_initstart together
 * with the resource version. The response supplies the news title and message and the server time.
 * apply stores these on the context, asks the SDK controller to update event state, and resets the
 * phase to 0.
 */
package app.net;

import app.config.AppInfo;
import app.core.SessionState;
import log.Logger;
import app.notice.ActionQueue;
import org.json.JSONException;
import org.json.JSONObject;

// お知らせ情報
// お知らせ文、サーバー時刻が含まれます。

final class NewsPacket extends Packet
{
	private String resourceVer;
	private int restartTime;
	private ActionQueue news;
	private String serverDt;

	@Override
	public final void apply()
	{
		context.setNews(news);
		context.setStartTime(serverDt);
		session.updateEventState();
		// Resetting the phase last means the next reset reads 0 for chk_initstart unless something
		// changes the phase in between.
		context.setPhase(0);
	}

	@Override
	public final String buildBody()
	{
		StringBuffer param = new StringBuffer();
		appendInt(param, "chk_initstart", restartTime);
		appendString(param, "resource_ver", resourceVer);
		Logger.debug("通信 リクエスト(1000)");
		return param.toString();
	}

	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		Logger.debug("通信 レスポンス(1000):" + isSessionOptional());
		if (isSessionOptional())
		{
			String s = json_data.getString("news_title");
			String c = json_data.getString("news_msg");
			// news_title, news_msg and server_dt are all required; any missing key throws
			// JSONException before any field is assigned.
			news = new ActionQueue(s, c);
			serverDt = json_data.getString("server_dt");
		}
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		// The phase and resource version are captured here; buildBody reads only these fields, so
		// reset must come first.
		restartTime = context.getPhase();
		resourceVer = AppInfo.resourceVersion;
	}

	public NewsPacket(SessionState context)
	{
		super();
		init(context, "1000_data", true, true);
	}
}
