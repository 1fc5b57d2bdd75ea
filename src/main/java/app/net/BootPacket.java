/*
 * Builds the boot request and reads back the play session it opens. reset copies the boot mode
 * from the EventInfo captured at construction and the event id from the context, so it must run
 * before buildBody, which writes both with the force flag as flat "key":"value" pairs. When
 * parsing is enabled, parseResponse reads play_session_code and setting_n from the top level of
 * the response, and apply stores them on the context as level and session code.
 */
package app.net;

import app.achieve.EventInfo;
import app.core.SessionState;
import org.json.JSONException;
import org.json.JSONObject;

// JSON Request - Play Session
// プレイに参加するリクエストを生成します。
//

final class BootPacket extends Packet
{
	private int bootMode;//起動モード
	private int eventId;
	private EventInfo bootSetting = null;
	private int forceFlag;
	private int playSessionCode;
	private int settingN;

	@Override
	public final void apply()
	{
		context.setLevel(settingN);
		// This becomes the session_code that HeaderPacket sends on later requests.
		context.setSessionCode(playSessionCode);
	}

	@Override
	public final String buildBody()
	{
		StringBuffer param = new StringBuffer();
		appendInt(param, "boot_mode", bootMode);
		appendInt(param, "event_id", eventId);
		appendInt(param, "force_f", forceFlag);
		return param.toString();
	}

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

	@Override
	public final void reset(ApiRequest parent)
	{
		bootMode = bootSetting.bootMode;
		eventId = context.getEventId();
	}

	public BootPacket(SessionState context, int appId)
	{
		super();
		init(context, "", true, true);
		// init has to come first: it assigns session, and the EventInfo read here is kept and read
		// again on every reset.
		bootSetting = session.getEventInfo();
		playSessionCode = 0;
		// Until a response arrives, apply sets level 1 and session code 0.
		settingN = 1;
		// The constructor's appId is sent unchanged as force_f.
		forceFlag = appId;
	}
}
