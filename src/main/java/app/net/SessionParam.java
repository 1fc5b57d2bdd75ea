/*
 * Packet named "session" that sends a snapshot of play counters: reset copies credit count, total,
 * counters, directions, both bonus counts and setting level from the session, and buildBody writes
 * them under usr_ply_* keys. The server's reply is ignored, so parseResponse always succeeds and
 * apply does nothing.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.SessionState;
import log.Logger;

final class SessionParam extends Packet {
    int coin; //!< usr_ply_coin
    int rotation; //!< ユーザー回転数(usr_ply_rot)
    int[] playData; //!< usr_ply_data_sp
    int[] direction; //!< usr_ply_direction
    int playIn; //!< usr_ply_in
    int playOut; //!< usr_ply_out
    /**
     * Starts at 1 until reset copies the session's setting level.
     */
    int settingCount; //!< usr_ply_setting_n

    /**
     * コンストラクタ
     * @param c コンテキスト
     */
    public SessionParam(SessionState c) {
        //親クラス初期化
        {
            init(c, "session", true, false);
        }

        //初期化前の変数を初期化
        {
            coin = 0;
            rotation = 0;
            playData = null;
            direction = null;
            playIn = 0;
            playOut = 0;
            settingCount = 1;
        }
    }

    /**
     * 送信データ生成
     * @return 送信データ
     */
    @Override
    public final String buildBody() {
        // This local StringBuffer shadows the inherited context field inside buildBody.
        final StringBuffer context = new StringBuffer();
        try {
            JSONObject object = new JSONObject();
            JSONArray arrays = new JSONArray();
            {
                // Produces a bare key:value fragment, e.g. "session":{"usr_ply_coin":50,...},
                // which ApiRequest.buildRequestBody wraps in braces with the other fragments.
                context.append("\"");
                context.append("session");
                context.append("\"");
                context.append(":");
                {
                    object.put("usr_ply_coin", coin);
                    object.put("usr_ply_rot", rotation);
                    object.put("usr_ply_in", playIn);
                    object.put("usr_ply_out", playOut);
                    object.put("usr_ply_setting_n", settingCount);
                    {
                        JSONArray temp = new JSONArray();
                        // A null playData leaves the usr_ply_data_sp key out entirely; {4,0,2}
                        // becomes [4,0,2].
                        if(playData != null) {
                            for (int i = 0; i < playData.length; i++) {
                                temp.put(playData[i]);
                            }
                            object.put("usr_ply_data_sp", temp);
                        }
                    }
                    {
                        // 履歴が無い場合も空配列を送信する
                        JSONArray temp = new JSONArray();
                        if(direction != null) {
                            for(int i = 0; i < direction.length; i ++) {
                                temp.put(direction[i]);
                            }
                        }
                        object.put("usr_ply_direction", temp);
                    }
                }
                context.append(object.toString());
            }
        } catch (JSONException e) {
            Logger.error(SessionParam.class.getSimpleName(), "リクエストパラメーターが不正です");
            e.printStackTrace();
        }
        return context.toString();
    }

    /**
     * 受信データ処理
     * @param object 受信データ
     * @return 処理結果
     */
    @Override
    public final boolean parseResponse(JSONObject object) {
        // Nothing is read back, so this packet never makes applyParams fail.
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
            synchronized(this) {
                // Values are taken when prepareParams runs, so the body reflects the session just
                // before sending.
                coin = session.getCreditCount();
                rotation = session.getTotal();
                playData = session.getCounters();
                direction = session.getDirections();
                playIn = session.getBonusCountA();
                playOut = session.getBonusCountB();
                settingCount = session.getSettingLevel();
            }
        }
    }

    /**
     * 内部データ反映
     */
    @Override
    public final void apply() {

    }
}
