/*
 * Builds the "header" object sent with each request and carries the server's s_code from one
 * exchange to the next. reset fills the identity fields from AppInfo, ProtocolVersion, the parent
 * request's state (as if_id), the user id and the context. parseResponse reads if_result and
 * s_code, and apply saves s_code to the context, where the next buildBody picks it up.
 */
package app.net;

import app.config.AppInfo;
import app.config.ProtocolVersion;
import app.core.SessionState;
import log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

// ヘッダー部
// リクエストヘッダーに使用されます。
//

final class HeaderPacket extends Packet
{
	String appId;
	String appVer;
	String ifId;
	String ifVer;
	int sessionCode;
	String sCode;
	String ifResult;
	String uniSiteUser;
	int jsonVer;

	@Override
	public final void apply()
	{
		// Keeps the server's s_code. buildBody reads context.getSCode(), so the next header sends
		// it back.
		context.setSCode(sCode);
	}

	@Override
	public final String buildBody()
	{
		StringBuffer param = new StringBuffer();
		// Session code and s_code are read again here, not only in reset, so a value the context
		// received after reset (for example from a BootPacket applied in between) is the one sent.
		sessionCode = context.getSessionCode();
		sCode = context.getSCode();
		try
		{
			JSONObject header = new JSONObject();
			param.append("\"");
			param.append(getName());
			param.append("\"");
			param.append(":");
			// app_id, if_id and s_code go out as strings; session_code and json_ver go out as JSON
			// numbers.
			header.put("app_id", appId);
			header.put("app_ver", appVer);
			header.put("if_id", ifId);
			header.put("if_ver", ifVer);
			header.put("session_code", sessionCode);
			header.put("s_code", sCode);
			header.put("unisiteusr", uniSiteUser);
			header.put("json_ver", jsonVer);

			param.append(header.toString());
		}
		catch (JSONException e)
		{
			Logger.error(HeaderPacket.class.getSimpleName(), "リクエストパラメーターが不正です");
			e.printStackTrace();
		}
		return param.toString();
	}

	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		if (isSessionOptional())
		{
			// getJSONObject throws JSONException when the response has no "header" node.
			JSONObject header = json_data.getJSONObject(getName());
			if (header == null)
			{
				return false;
			}
			ifResult = header.getString("if_result");
			sCode = header.getString("s_code");
		}
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		synchronized(this)
		{
			appId = Integer.toString(AppInfo.appId);
			appVer = AppInfo.appVersion;
			// The parent's state becomes if_id; for example, a request with state 1000 sends
			// "1000".
			ifId = Integer.toString(parent.state);
			ifVer = ProtocolVersion.versionName;
			sessionCode = context.getSessionCode();
			sCode = context.getSCode();
			ifResult = "";
			uniSiteUser = session.getUserId();
			jsonVer = context.getCode();
		}
	}

	public HeaderPacket(SessionState context)
	{
		super();
		init(context, "header", true, true);
		appId = "";
		appVer = "";
		ifId = "";
		ifVer = "";
		sessionCode = 0;
		sCode = "";
		ifResult = "";
		// User id and code are also set here, so they hold real values even before the first
		// reset; the other strings start empty.
		uniSiteUser = session.getUserId();
		jsonVer = context.getCode();
	}
}
