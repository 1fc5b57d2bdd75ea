/*
 * Hands the response to an EventDefinition built from the context and applies it through that
 * object. reset swaps in a new EventDefinition, so parse and apply after a reset both work on that
 * new instance.
 */
package app.net;

import app.achieve.EventDefinition;
import app.core.SessionState;
import log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

// イベント定義
// イベント定義を受け取り適用します。
//

final class EventDefinitionPacket extends Packet
{
	private EventDefinition definitionStore;

	public EventDefinitionPacket(SessionState context)
	{
		super();
		init(context, "eventdefinition", false, true);
		definitionStore = new EventDefinition(context);
	}

	@Override
	public final void apply()
	{
		definitionStore.apply();
	}

	//これは使用しません
	@Override
	public final String buildBody()
	{
		Logger.error(EventDefinitionPacket.class.getSimpleName(), "★★★使用されないはず");
		return null;
	}

	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		// Unlike most packets here, this one parses without checking isSessionOptional and passes
		// the whole response object, not just its named node.
		definitionStore.parse(json_data);
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		definitionStore = new EventDefinition(context);
	}
}
