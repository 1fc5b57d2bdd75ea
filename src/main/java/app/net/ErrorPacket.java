/*
 * Reads the response's "error" node into a title and a message. The packet only reads responses,
 * so buildBody and reset just log an error, and buildBody returns null. apply does nothing, so the
 * parsed text stays in the package-private fields.
 */
package app.net;

import app.core.SessionState;
import log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

// JSON Response - Error
// エラー情報です。
//

final class ErrorPacket extends Packet
{
	String errorTitle;
	String errorMessage;

	public ErrorPacket(SessionState context)
	{
		super();
		init(context, "error", false, true);
		errorTitle = "";
		errorMessage = "";
	}

	@Override
	public final void apply()
	{
	}

	@Override
	public final String buildBody()
	{
		Logger.error(ErrorPacket.class.getSimpleName(), "★★★使用されないはず");
		return null;
	}

	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		if (isSessionOptional())
		{
			JSONObject errors = json_data.getJSONObject(getName());
			if (errors == null)
			{
				return false;
			}
			// Both err_title and err_msg must be present; getString throws JSONException when
			// either key is missing.
			errorTitle = errors.getString("err_title");
			errorMessage = errors.getString("err_msg");
		}
		else
		{
			return true;
		}
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		Logger.error(ErrorPacket.class.getSimpleName(), "★★★使用されないはず");
	}
}
