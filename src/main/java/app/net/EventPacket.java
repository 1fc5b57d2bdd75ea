/*
 * Sends and receives the open event's state: the "event" node carries the tracker's event id, the
 * current point total, and work, achieve, calculate and score arrays. reset takes a snapshot of
 * the game state's save data. buildBody serialises that snapshot. parseResponse, when enabled,
 * writes received points into the game state and received arrays into the tracker. apply hands the
 * tracker back to the game state through applySaveData.
 */
package app.net;

import app.achieve.AchieveManager;
import app.achieve.Tracker;
import app.core.SessionState;
import log.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// オープン状態のイベントデータ
// イベントのポイントやスコアなどを送受信します。
//

final class EventPacket extends Packet
{
	/**
	 * The game state taken from the context; it supplies the points on send and receives the start
	 * points on parse.
	 */
	private AchieveManager eventPoints;
	/**
	 * Stays null until reset or parseResponse sets it; buildBody dereferences it, so reset must
	 * run before a request is built.
	 */
	private Tracker eventRecord;

	@Override
	public final void apply()
	{
		eventPoints.applySaveData(eventRecord);
	}

	@Override
	public final String buildBody()
	{
		StringBuffer param = new StringBuffer();
		try
		{
			JSONObject node = new JSONObject();
			JSONArray vals = new JSONArray();

			// Writes a "event":{...} fragment rather than a full object, so the enclosing request
			// supplies the outer braces and commas.
			param.append("\"");
			param.append(getName());
			param.append("\"");
			param.append(":");

			// usr_event_id carries the tracker's event id. This mirrors parseResponse, which stores
			// usr_event_id through setEventId.
			node.put("usr_event_id", eventRecord.getEventId());

			node.put("usr_event_point", eventPoints.getCurrentPoint());

			vals = new JSONArray();

			if (eventRecord.hasWorkValues())
			{
				int[] event_statuss = eventRecord.getWorkValues();
				// The works array is laid out as [start + current, start max, work values...].
				// Example: start 100, current 20, max 500, works {3,4} sends [120,500,3,4].
				// parseResponse reads slot 0 back as the start point.
				int status_point = eventPoints.getStartPoint() + eventPoints.getCurrentPoint();
				vals.put(status_point);
				status_point = eventPoints.getStartPointMax();
				vals.put(status_point);
				for (int i = 0; i < event_statuss.length; i++)
				{
					vals.put(event_statuss[i]);
				}
			}
			node.put("usr_event_data_works", vals);

			vals = new JSONArray();

			if (eventRecord.hasAchieveValues())
			{
				int[] achieves = eventRecord.getAchieveValues();
				for (int i = 0; i < achieves.length; i++)
				{
					vals.put(achieves[i]);
				}
			}
			node.put("usr_event_data_achieves", vals);

			vals = new JSONArray();

			if (eventRecord.hasCalcValues())
			{
				int[] data_calculates = eventRecord.getCalcValues();
				for (int i = 0; i < data_calculates.length; i++)
				{
					vals.put(data_calculates[i]);
				}
			}
			node.put("usr_event_data_calculates", vals);

			vals = new JSONArray();

			if (eventRecord.hasConditions())
			{
				// Each condition row becomes {score_type, score_val}, and the type comes from the
				// same index, so getTypes must be at least as long as getConditions.
				int[][] event_scores = eventRecord.getConditions();
				int[] score_types = eventRecord.getTypes();

				for (int i = 0; i < event_scores.length; i++)
				{
					JSONObject node_score = new JSONObject();
					JSONArray node_vals = new JSONArray();

					node_score.put("score_type", score_types[i]);

					for (int ii = 0; ii < event_scores[i].length; ii++)
					{
						node_vals.put(event_scores[i][ii]);
					}

					node_score.put("score_val", node_vals);

					vals.put(node_score);
				}
			}
			node.put("usr_event_score", vals);

			param.append(node.toString());
		}
		catch (JSONException e)
		{
			Logger.error(EventPacket.class.getSimpleName(), "リクエストパラメーターが不正です");
			e.printStackTrace();
		}
		return param.toString();
	}

	@Override
	public final boolean parseResponse(JSONObject json_data) throws JSONException
	{
		if (isSessionOptional())
		{
			if (json_data.has(getName()))
			{
				JSONObject node = json_data.getJSONObject(getName());

				// When reset has not yet supplied a tracker, a new empty Tracker receives the
				// parsed values.
				if (eventRecord == null)
				{
					eventRecord = new Tracker();
				}
				int id = node.getInt("usr_event_id");
				eventRecord.setEventId(id);

				if (node.has("usr_event_data_works"))
				{
					JSONArray event_statuss = node.getJSONArray("usr_event_data_works");
					int len = event_statuss.length();
					// A non-empty works array needs at least two entries; with one, getInt(1)
					// throws JSONException before any work values are stored.
					if (len > 0)
					{
						int start_records = event_statuss.getInt(0);
						eventPoints.setStartPoint(start_records);

						start_records = event_statuss.getInt(1);
						eventPoints.setStartPointMax(start_records);

						int[] works = new int[len - 2];
						for (int ii = 0; ii < len - 2; ii++)
						{
							int data_work = event_statuss.getInt(ii + 2);
							works[ii] = data_work;
						}
						eventRecord.setWorkValues(works);
					}
				}

				if (node.has("usr_event_data_achieves"))
				{
					JSONArray array_data_achieves = node.getJSONArray("usr_event_data_achieves");
					int len = array_data_achieves.length();
					// An empty or missing array leaves the tracker's existing achieve and
					// calculate values untouched.
					if (len > 0)
					{
						int[] achieves = new int[len];
						for (int ii = 0; ii < len; ii++)
						{
							int data_achieve = array_data_achieves.getInt(ii);
							achieves[ii] = data_achieve;
						}
						eventRecord.setAchieveValues(achieves);
					}
				}

				if (node.has("usr_event_data_calculates"))
				{
					JSONArray array_data_calculates = node.getJSONArray("usr_event_data_calculates");
					int len = array_data_calculates.length();
					if (len > 0)
					{
						int[] calculates = new int[len];
						for (int ii = 0; ii < len; ii++)
						{
							int data_calculate = array_data_calculates.getInt(ii);
							calculates[ii] = data_calculate;
						}
						eventRecord.setCalcValues(calculates);
					}
				}
			}
		}
		return true;
	}

	@Override
	public final void reset(ApiRequest parent)
	{
		//テンプレートに最新のデータを上書きします
		synchronized(this)
		{
			// This replaces the whole tracker, so values from a previous parse are dropped in
			// favour of the game state's current save data.
			eventRecord = eventPoints.getSaveData();
		}
	}

	//コンストラクタ
	public EventPacket(SessionState context, boolean require, boolean optional)
	{
		super();
		init(context, "event", require, optional);
		eventRecord = null;
		eventPoints = context.getGameState();
	}
}
