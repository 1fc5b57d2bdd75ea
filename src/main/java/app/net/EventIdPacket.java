/*
 * Sends the context's current event id as one "event_id":"n" pair and expects nothing back. reset
 * has to run before buildBody, or the constructor's 0 is sent.
 */
package app.net;

import app.core.SessionState;
import log.Logger;
import org.json.JSONObject;

// JSON Request - Event ID
// イベントIDを送信するリクエストを生成します。
//

final class EventIdPacket extends Packet
{
	int eventId;

	public EventIdPacket(SessionState context)
	{
		super();
		init(context, "", true, false);
		eventId = 0;
	}

	@Override
	public final void apply()
	{}

	@Override
	public final String buildBody()
	{
		StringBuffer param = new StringBuffer();
		appendInt(param, "event_id", eventId);
		return param.toString();
	}

	@Override
	public final boolean parseResponse(JSONObject json_data)
	{
		if (isSessionOptional())
		{
			Logger.error(EventIdPacket.class.getSimpleName(), "★★★使用されないはず");
		}
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		eventId = context.getEventId();
	}
}
