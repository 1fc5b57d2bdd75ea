/*
 * Turns the "marquee" array into TimedNotice entries on the SDK controller's handler. The packet
 * only reads responses: buildBody returns null, and apply and reset do nothing. Unlike most
 * packets, parseResponse returns false when parsing is off or the node is absent.
 */
package app.net;

import app.core.SessionState;
import app.notice.TimedNotice;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JSON Response - Marquee Status
// マーキーの状況を取得します。
//

final class MarqueePacket extends Packet
{
	@Override
	public final void apply()
	{}


	@Override
	public final String buildBody()
	{
		return null;
	}

	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		if (isSessionOptional() && json_data.has(getName()))
		{
			JSONArray ar = json_data.getJSONArray(getName());
			// Pruning happens only when an array arrives, before any new notice is added; an empty
			// array still prunes.
			session.getHandler().pruneInactive();
			for (int l = 0; l < ar.length(); l++)
			{
				TimedNotice temp = new TimedNotice();
				JSONObject node = ar.getJSONObject(l);
				temp.message = node.getString("marquee_msg");
				temp.repeatCount = node.getInt("marquee_count");
				// The blank time is read only to require the key; a missing one throws
				// JSONException.
				node.getInt("marquee_blanktime");
				temp.startTime = node.getString("marquee_start");
				temp.endTime = node.getString("marquee_end");
				session.getHandler().addNotice(temp);
			}
			return true;
		}
		return false;
	}

	@Override
	public final void reset(ApiRequest parent)
	{}


	public MarqueePacket(SessionState context)
	{
		super();
		init(context, "marquee", false, true);
	}
}
