/*
 * Reads play_session_code and setting_n from the top level of the response, because its name is
 * empty. apply sets them on the context as level and session code. It contributes an empty body
 * and does nothing on reset.
 */
package app.net;

import app.core.SessionState;
import org.json.JSONException;
import org.json.JSONObject;

// JSON Response - Play Session
// プレイセッションコードと設定値を受け取ります。
//

final class SessionPacket extends Packet
{
	int playSessionCode;
	/**
	 * Not set in the constructor, so it stays 0 until a response is parsed; reset does nothing, so
	 * the values from the last parse carry over.
	 */
	int settingN;

	public SessionPacket(SessionState context)
	{
		super();
		init(context, "", false, true);
		playSessionCode = 0;
	}

	@Override
	public final String buildBody()
	{
		return "";
	}

	//レスポンスからセッションコードと設定値を取得します。
	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		if (isSessionOptional())
		{
			playSessionCode = json_data.getInt("play_session_code");
			settingN = json_data.getInt("setting_n");
		}
		return true;
	}

	//セッションコードと設定値を反映します
	@Override
	public final void apply()
	{
		context.setLevel(settingN);
		context.setSessionCode(playSessionCode);
	}

	@Override
	public final void reset(ApiRequest parent)
	{
	}
}
