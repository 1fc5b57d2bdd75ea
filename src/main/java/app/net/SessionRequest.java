/*
 * Builds the session-opening request for each flow mode. The mode picks the state number and the
 * ordered packets, each inserted at a fixed index before prepareParams: the header comes first,
 * followed by the packets for that exchange. For mode 3, applyParams is wrapped in a synchronized
 * block.
 */
package app.net;

import app.core.SessionState;

// プレイ開始 リクエスト
// 接続確認、プレイ記録の開始、アイテム一覧、お知らせテキストの取得が含まれます。

public final class SessionRequest extends ApiRequest
{
	public final int mode;

	public SessionRequest(SessionState context, int flow_mode)
	{
		super(context);
		mode = flow_mode;
		switch (flow_mode)
		{
			case 1:
				// state is what HeaderPacket.reset turns into if_id when this request is its
				// parent, so each mode announces its own interface number.
				state = 2000;
				insertParam(0, new HeaderPacket(context));
				insertParam(1, new SessionParam(context));
				// Required but not optional: this EventPacket sends event data, and its
				// parseResponse skips the response.
				insertParam(2, new EventPacket(context, true, false));
				prepareParams();
				break;
			case 2:
				state = 3002;
				insertParam(0, new HeaderPacket(context));
				insertParam(1, new SequenceParam(context));
				prepareParams();
				break;
			case 3:
				state = 6000;
				insertParam(0, new HeaderPacket(context));
				insertParam(1, new EventDefinitionPacket(context));
				insertParam(2, new EventIdPacket(context));
				insertParam(3, new MessagePacket(context));
				prepareParams();
				break;
			case 4:
				state = 6002;
				insertParam(0, new HeaderPacket(context));
				insertParam(1, new SessionPacket(context));
				insertParam(2, new ItemPacket(context));
				prepareParams();
				break;
			default:
				state = 1000;
				insertParam(0, new HeaderPacket(context));
				insertParam(1, new MessagePacket(context));
				insertParam(2, new UrlParam(context));
				insertParam(3, new NewsPacket(context));
				insertParam(4, new MarqueePacket(context));
				insertParam(5, new SoundPackParam(context));
				// The stored s_code and session code are cleared before prepareParams, which runs
				// in every branch only after its packets are inserted.
				settings.setSCode("");
				settings.setSessionCode(0);
				prepareParams();
				break;
		}
	}

	//パラメータの適用処理を実際に実装します
	@Override
	public final boolean applyParams()
	{
		switch (mode)
		{
			case 3:
			{
				synchronized(this)
				{
					boolean sc = super.applyParams();
					if (sc)
					{
						settings.getGameState();
					}
					return sc;
				}
			}
			default:
				return super.applyParams();
		}
	}
}
