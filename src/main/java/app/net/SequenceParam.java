/*
 * Packet named "sequence" that sends the worker thread's counter as seq_code and a comma-joined
 * list of reserved item ids as seq_value. reset takes both values from the session just before the
 * body is built, parseResponse reads them back from the reply's sequence object, and apply changes
 * nothing.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.SessionState;
import log.Logger;

final class SequenceParam extends Packet {
    int seqCode; //!< シーケンスコード
    String seqValue; //!< シーケンス値

    /**
     * コンストラクタ
     * @param c コンテキスト
     */
    public SequenceParam(SessionState c) {
        //親クラス初期化
        {
            init(c, "sequence", true, false);
        }

        //init variable
        {
            seqCode = 0;
            seqValue = "";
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
            {
                // Emits a bare key:value fragment, e.g.
                // "sequence":{"seq_code":5,"seq_value":"3,7"}, for ApiRequest.buildRequestBody to
                // join with the others.
                context.append("\"");
                context.append("sequence");
                context.append("\"");
                context.append(":");
                {
                    object.put("seq_code", seqCode);
                    object.put("seq_value", seqValue);
                }
                context.append(object.toString());
            }
        } catch (JSONException e) {
            Logger.error(SequenceParam.class.getSimpleName(), "リクエストパラメーターが不正です");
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
    public final boolean parseResponse(JSONObject object) throws JSONException {
        //initialize
        {
            // Fields are read back only when the packet reports isSessionOptional; otherwise the
            // reply is accepted unread.
            if (isSessionOptional()) {
                JSONObject data = object.getJSONObject(this.getName());
                if (data == null) {
                    //パースエラー
                    return false;
                }

                //parse json
                {
                    // A missing or empty seq_code yields 0.
                    int resultValue = 0;
                    if(data.has("seq_code")) {
                        final String templateName = data.getString("seq_code");
                        if (!templateName.equals("")) {
                            resultValue= Integer.parseInt(templateName);
                        }
                    }
                    seqCode = resultValue;
                    seqValue = data.getString("seq_value");
                }
            }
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
            synchronized(this) {
                // seq_code is the RequestThread counter, which ServerTimeParam.apply raises after
                // each applied reply.
                seqCode = context.getSession().sequence;
                {
                    StringBuffer text = new StringBuffer();

                    //make seq_value
                    int[] buffer = session.getReservedItemIds();
                    // Ids [3, 7] give "3,7"; an empty array gives an empty string.
                    for(int i = 0; i < buffer.length; i ++) {
                        if(i > 0) {
                            text.append(",");
                        }
                        text.append(buffer[i]);
                    }
                    seqValue = text.toString();
                }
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
