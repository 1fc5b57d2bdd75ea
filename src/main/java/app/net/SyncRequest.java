/*
 * Builds the synchronisation requests. The single-argument constructor always makes the state-6001
 * boot request, with header, boot, event and item packets. The second constructor picks the state
 * and packets from the flow mode. Mode 4 is different: it adds no packets, fetches a plain-text
 * resource list by GET, and handles both parsing and the result code itself. Every other mode
 * defers to ApiRequest.
 */
package app.net;

import app.core.SessionState;
import log.Logger;

// 同期系の通信リクエスト
// 実行モードごとに送受信するパケットを組み立てます。

public final class SyncRequest extends ApiRequest
{
	public final int mode;

	//アイテムを取得
	public SyncRequest(SessionState context, int app_id)
	{
		super(context);
		// mode is fixed at 3, so parseResponse and parseResult take their default branches.
		mode = 3;
		state = 6001;
		insertParam(0, new HeaderPacket(context));
		insertParam(1, new BootPacket(context, app_id));
		// Optional but not required: this EventPacket reads event data from the response, and the
		// BootPacket before it supplies the session.
		insertParam(2, new EventPacket(context, false, true));
		insertParam(3, new ItemPacket(context));
		prepareParams();
	}

	public SyncRequest(SessionState context, int flow_mode, androidx.activity.result.a_2 activity)
	{
		super(context);
		mode = flow_mode;
		switch (flow_mode)
		{
			case 1:
				state = 3001;
				insertParam(0, new HeaderPacket(context));
				insertParam(1, new ItemPacket(context));
				insertParam(2, new MarqueePacket(context));
				insertParam(3, new MessagePacket(context));
				prepareParams();
				break;
			case 2:
				state = 3003;
				insertParam(0, new HeaderPacket(context));
				insertParam(1, new SequenceParam(context));
				insertParam(2, new ServerTimeParam(context));
				prepareParams();
				break;
			case 4:
				state = 15000;
				// Mode 4 adds no packets. It GETs the resource list URL from the context and parses
				// plain text.
				endpoint = context.getResourceListUrl();
				method = "GET";
				break;
			default:
				state = 2002;
				insertParam(0, new HeaderPacket(context));
				insertParam(1, new MarqueePacket(context));
				insertParam(2, new MessagePacket(context));
				insertParam(3, new ServerTimePacket(context));
				prepareParams();
				break;
		}
	}

	//取得したデータを読み込みます
	@Override
	public final boolean parseResponse(byte[] raw_data)
	{
		switch (mode)
		{
			//StringDataを取得
			case 4:
			{
				boolean successed = false;
				// Decodes with the platform default charset.
				String data = new String(raw_data);
				Logger.debug("通信完了ResList(" + data + ")");
				try
				{
					// The list is line-based: the first line is a result code, and only 1 means
					// success. Each following line is "name,version,url". Example:
					// "1\r\nbgm,3,a/b.dat" yields one entry with name bgm, version 3 and url
					// a/b.dat. split drops trailing empty lines.
					String[] message = data.replace("\r", "").split("\n");
					int result = Integer.parseInt(message[0]);
					if (result == 1)
					{
						ResourceEntry[] texts;
						// The array has one slot per line after the first, and every line fills
						// exactly one slot.
						texts = new ResourceEntry[message.length - 1];
						for (int l = 0, index_text = 0; l < message.length - 1; l++)
						{
							String[] pair = message[1 + l].split(",");
							texts[index_text] = new ResourceEntry();
							// 各列を読み込みます
							texts[index_text].name = pair[0];
							texts[index_text].version = Integer.parseInt(pair[1]);
							texts[index_text].url = pair[2];
							index_text++;
						}
						settings.setActions(texts);
						successed = true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return successed;
			}
			default:
				return super.parseResponse(raw_data);
		}
	}

	//取得したデータを解析し結果を拾います
	@Override
	public final ResponseCode parseResult(ResponseCode code)
	{
		switch (mode)
		{
			//StringDataを取得
			case 4:
				// Mode 4 reports RESP_OK whatever code is passed in; success or failure shows only
				// in parseResponse's return value.
				return ResponseCode.RESP_OK;
			default:
				return super.parseResult(code);
		}
	}
}
