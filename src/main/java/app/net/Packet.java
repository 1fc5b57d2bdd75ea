/*
 * Base type for the pieces that make up a request and its response. Each subclass calls init in
 * its constructor to set its node name, its two flags, the shared SessionState and the SDK
 * controller. It then fills its fields in reset, writes its part of the request in buildBody,
 * reads its part in parseResponse, and pushes the results into the context or game in apply. The
 * append helpers write flat "key":"value" pairs for body builders that do not use JSONObject.
 */
package app.net;

import app.core.SdkController;
import app.core.SessionState;
import org.json.JSONException;
import org.json.JSONObject;

// JSON パケット
//
// JSONデータの中身を作成し、受け取り時の処理を行うためのテンプレート・スーパータイプです。
// 複雑なデータの送受信をこのクラスのサブタイプに分解して行います。
// 各サブタイプはPacketの持つ機能をオーバーライドして実装してください。

public abstract class Packet
{
	/**
	 * JSON node name; subclasses that read top-level keys use an empty name.
	 */
	private String name;//JSONノードの名前
	private boolean sessionRequired;
	/**
	 * The base class does not enforce this flag; each subclass decides whether to check it in
	 * parseResponse.
	 */
	private boolean sessionOptional;//trueの場合にレスポンスの内容を解析します
	/**
	 * Assigned by init from context.getOwner(), so it is null until init runs.
	 */
	protected SdkController session = null;
	protected SessionState context = null;//パラメータの処理に使う共通データ

	//JSONお決まりのテンプレート"key":"value"の形式
	public final void appendInt(StringBuffer buffer, String key, int value)
	{
		// Integers are quoted like strings, so 7 becomes "n":"7", not a JSON number.
		String value_str = Integer.toString(value);
		appendString(buffer, key, value_str);
	}

	//JSONお決まりのテンプレート"key":"value"の形式
	public final void appendString(StringBuffer buffer, String key, String value)
	{
		// A comma is added only when the buffer already has content. Example: appending boot_mode
		// 2 and then event_id 5 to an empty buffer gives "boot_mode":"2","event_id":"5". No braces
		// are added, and the value is not escaped.
		if (!(buffer.toString().equals("")))
		{
			buffer.append(",");
		}
		buffer.append("\"");
		buffer.append(key);
		buffer.append("\"");
		buffer.append(":");
		buffer.append("\"");
		buffer.append(value);
		buffer.append("\"");
	}

	public abstract String buildBody();//パラメータをリクエストパケットに変換します

	public abstract void apply();//ゲームに内部データを適用する為にオーバーライドします

	public final String getName()
	{
		return name;
	}

	/**
	 * Must run before any use of session or context; subclasses call it right after super() so
	 * they can read session in their constructors.
	 */
	public final void init(SessionState context, String name, boolean require, boolean optional)
	{
		session = context.getOwner();
		this.context = context;
		this.name = name;
		sessionRequired = require;
		sessionOptional = optional;
	}

	public final boolean isSessionRequired()
	{
		return sessionRequired;
	}

	public final boolean isSessionOptional()
	{
		return sessionOptional;
	}

	public abstract boolean parseResponse(JSONObject json_data) throws JSONException;//レスポンスの結果を受け取ります

	public abstract void reset(ApiRequest parent);//パラメータを初期化します
}
