/*
 * Response-only packet that checks the reply's sound_pack field: when present it must read as a
 * string that parses as an integer, and the number is then discarded. Nothing is sent, reset does
 * nothing, and apply only requires a non-null context.
 */
package app.net;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.SessionState;
import log.Logger;

final class SoundPackParam extends Packet {
    /**
     * コンストラクタ
     * @param c コンテキスト
     */
    public SoundPackParam(SessionState c) {
        //親クラス初期化
        {
            init(c, "sound_pack", false, true);
        }
    }

    /**
     * 送信データ生成
     * @return 送信データ
     */
    @Override
    public final String buildBody() {
        Logger.error(SoundPackParam.class.getSimpleName(), "★★★使用されないはず");
        return null;
    }

    /**
     * 受信データ処理
     * @param object 受信データ
     * @return 処理結果
     */
    @Override
    public final boolean parseResponse(JSONObject object) throws JSONException {
        if(isSessionOptional()) {
            if(object.has(this.getName())) {
                final String value = object.getString(this.getName());
                if(value == null) {
                    return false;
                }

                // Parsed only to validate; a non-numeric value throws NumberFormatException rather
                // than returning false.
                Integer.parseInt(value);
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
        //nothing do
    }

    /**
     * 内部データ反映
     */
    @Override
    public final void apply(){
        Objects.requireNonNull(context);
    }
}
