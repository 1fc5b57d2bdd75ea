/*
 * Reads an optional "message" node and shows its title and text through the session's
 * RequestThread when applied. reset clears the flag, so a message is shown only after an exchange
 * whose response contains one. The request side contributes an empty body.
 */
package app.net;

import app.core.SessionState;
import org.json.JSONException;
import org.json.JSONObject;

// JSON Response - Message
// サーバーからのメッセージ（通信結果、エラーの種類ではない）を表示します。
//

final class MessagePacket extends Packet
{
	private String title;
	private String msg;
	private boolean hasMessage;
	/**
	 * Fetched from context.getSession() in the constructor and used only by apply.
	 */
	private RequestThread notifier = null;

	@Override
	public final void apply()
	{
		if (hasMessage)
		{
			notifier.showError(title, msg, 7, "000");
		}
	}

	@Override
	public final String buildBody()
	{
		return "";
	}

	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		if (isSessionOptional())
		{
			if (json_data.has(getName()))
			{
				JSONObject errors = json_data.getJSONObject(getName());
				// A present node lacking title or msg throws JSONException, and hasMessage stays
				// false.
				if (errors == null)
				{
					return false;
				}
				title = errors.getString("title");
				msg = errors.getString("msg");
				hasMessage = true;
			}
		}
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		synchronized(this)
		{
			hasMessage = false;
			title = "";
			msg = "";
		}
	}

	public MessagePacket(SessionState context)
	{
		super();
		init(context, "message", false, true);
		notifier = context.getSession();
	}
}
