/*
 * Reads the "item" array into ItemInfo records and, in apply, hands the array to the context. For
 * each entry it copies id, name, detail, genre, count, parameter string, image URL and view group,
 * and it also requires several keys whose values it discards. The optional item_type and
 * item_usable arrays are read when present. A four-part parameter string is split into four
 * integer effects. The packet only reads responses, so buildBody logs an error and returns null.
 */
package app.net;

import app.core.SessionState;
import log.Logger;
import app.notice.ItemInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JSON Response - Item Definition
// アイテム一覧を取得します
//

final class ItemPacket extends Packet
{
	ItemInfo[] items;

	@Override
	public final void apply()
	{
		context.setItems(items);
	}

	@Override
	public final String buildBody()
	{
		Logger.error(ItemPacket.class.getSimpleName(), "★★★使用されないはず");
		return null;
	}

	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		if (isSessionOptional() && json_data.has(getName()))
		{
			JSONArray array_item = json_data.getJSONArray(getName());

			int len = array_item.length();
			// The array is sized to the response, so an empty "item" array gives a zero-length
			// array for apply. A missing key leaves items as it was, null before the first parse.
			items = new ItemInfo[len];
			if (len > 0)
			{
				for (int count = 0; count < len; count++)
				{
					JSONObject node = array_item.getJSONObject(count);
					// A null slot leaves that element of items as null.
					if (node != null)
					{
						Logger.debug("アイテムデータ:" + node.toString());
						items[count] = new ItemInfo();
						items[count].id = node.getInt("item_id");
						items[count].name = node.getString("item_name");
						items[count].detail = node.getString("item_detail");
						items[count].genre = node.getInt("item_genre");
						// 値は保持しないが、キーが無ければ例外になります
						node.getString("item_e_t");
						node.getInt("item_play_cnt");
						node.getInt("item_e_n");
						node.getString("item_expire");
						items[count].quantity = node.getInt("item_n");
						node.getInt("item_setting");
						items[count].paramString = node.getString("item_param_s");
						items[count].imageUrl = node.getString("item_image_url");
						items[count].viewGroup = node.getInt("item_view_group");

						// types and usable stay unset on the ItemInfo when the key is missing or
						// its array is empty.
						if (node.has("item_type"))
						{
							JSONArray type = node.getJSONArray("item_type");
							int ty = type.length();
							if (ty > 0)
							{
								items[count].types = new int[ty];
								for (int ii = 0; ii < ty; ii++)
								{
									items[count].types[ii] = type.getInt(ii);
								}
							}
						}

						if (node.has("item_usable"))
						{
							JSONArray usable = node.getJSONArray("item_usable");
							int len_usable = usable.length();
							if (len_usable > 0)
							{
								items[count].usable = new int[len_usable];
								for (int ii = 0; ii < len_usable; ii++)
								{
									items[count].usable[ii] = usable.getInt(ii);
								}
							}
						}

						// Only a string with exactly four comma-separated parts fills the effects.
						// For example, "5,0,10,2" gives effect1 5, effect2 0, effect3 10, effect4
						// 2. A non-numeric part throws NumberFormatException, which is not caught
						// here and propagates out of parseResponse.
						if (!items[count].paramString.equals(""))
						{
							String[] temp_item_effects = items[count].paramString.split(",");
							if (temp_item_effects.length == 4)
							{
								items[count].effect1 = Integer.parseInt(temp_item_effects[0]);
								items[count].effect2 = Integer.parseInt(temp_item_effects[1]);
								items[count].effect3 = Integer.parseInt(temp_item_effects[2]);
								items[count].effect4 = Integer.parseInt(temp_item_effects[3]);
							}
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		// Nothing is cleared here, so a response without "item" applies the list from the previous
		// parse again.
		synchronized(this)
		{}
	}

	//コンストラクタ
	public ItemPacket(SessionState context)
	{
		super();
		init(context, "item", false, true);
	}
}
