/*
 * Handles the 2002_data exchange: sends an empty body, reads server_dt when parsing is on, and
 * stores it as the context's start time in apply.
 */
package app.net;

import app.core.SessionState;
import log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

// レスポンスは新しい開始時間として記録されます
final class ServerTimePacket extends Packet
{
	private String serverDt;

	//アクション開始時間を取得するためのリクエストを生成します
	public ServerTimePacket(SessionState parent)
	{
		super();
		init(parent, "2002_data", false, true);
	}

	@Override
	public final String buildBody()
	{
		Logger.debug("通信 リクエスト(2002)");
		return "";
	}

	//レスポンスからサーバー時刻を取得します
	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		Logger.debug("通信 レスポンス(2002):" + isSessionOptional());
		if (isSessionOptional())
		{
			serverDt = json_data.getString("server_dt");
		}
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		// If parsing is off, apply stores the empty string set here instead of a server time.
		serverDt = "";
	}

	@Override
	public final void apply()
	{
		context.setStartTime(serverDt);
	}
}
