/*
 * Response-only packet that captures server_dt from the top level of a reply and, once every
 * packet has parsed, records it as the start time and advances the worker thread's sequence
 * counter.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.SessionState;

final class ServerTimeParam extends Packet {
    String serverTime; //!< サーバー時刻

    /**
     * コンストラクタ
     * @param c コンテキスト
     */
    public ServerTimeParam(SessionState c) {
        //親クラス初期化
        {
            init(c, "", false, true);
        }
    }

    /**
     * 送信データ生成
     * @return 送信データ
     */
    @Override
    public final String buildBody() {
        return "";
    }

    /**
     * 受信データ処理
     * @param object 受信データ
     * @return 処理結果
     */
    @Override
    public final boolean parseResponse(JSONObject object) throws JSONException {
        if(isSessionOptional()) {
            serverTime = object.getString("server_dt");
        }
        return true;
    }

    /**
     * 内部データリセット
     * @param request 通信プロトコル
     */
    @Override
    public final void reset(ApiRequest request) {
        //init variable
        {
            serverTime = "";
        }
    }

    /**
     * 内部データ反映
     */
    @Override
    public final void apply() {
        {
            // The next SequenceParam.reset therefore sends the incremented seq_code; this runs
            // only after applyParams has seen all packets parse.
            context.getSession().sequence = context.getSession().sequence  + 1;
            context.setStartTime(serverTime);
        }
    }
}
