/*
 * Response-only packet that reads four URLs from the reply's url object. The sound pack URL is
 * passed to the owner's helper while parsing, whereas the system, hall app and resource list URLs
 * reach the context only in apply, after every packet has parsed.
 */
package app.net;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.SessionState;
import log.Logger;

final class UrlParam extends Packet {
    String sysUrl;                //!< システムURL
    String hallAppliUrl;          //!< ホールアプリURL
    String resourceListUrl;       //!< リソースリストURL
    String soundPackUrl;          //!< サウンドパックURL

    /**
     * コンストラクタ
     * @param c コンテキスト
     */
    public UrlParam(SessionState c) {
        //親クラス初期化
        {
            init(c, "url", false, true);
        }

        //init variable
        {
            sysUrl = "";
            hallAppliUrl = "";
            soundPackUrl = "";
        }
    }

    /**
     * 送信データ生成
     * @return 送信データ
     *
     * 注意 このパラメータは送信には使用しない
     */
    @Override
    public final String buildBody() {
        Logger.error(UrlParam.class.getSimpleName(), "★★★使用されないはず");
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
            // org.json's getJSONObject throws JSONException when url is missing, which applyParams
            // reports as error 4.
            JSONObject data = object.getJSONObject(getName());
            if(data == null) {
                //パースエラー
                return false;
            }

            //parse json
            {
                sysUrl = data.getString("sys_url");
                hallAppliUrl = data.getString("hall_appli_url");
                resourceListUrl = data.getString("resource_list_url");
                soundPackUrl = data.getString("sound_pack_url");
                // Set at parse time, so it takes effect even if a later packet fails and apply
                // never runs.
                context.getOwner().getHelper().setSoundPackUrl(soundPackUrl);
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
                sysUrl = "";
                hallAppliUrl = "";
                soundPackUrl = "";
            }
        }
    }

    /**
     * 内部データ反映
     */
    @Override
    public final void apply(){
        // Runs only once applyParams has confirmed that every packet parsed.
        context.setUrl(sysUrl);
        context.setHallAppUrl(hallAppliUrl);
        context.setResourceListUrl(resourceListUrl);

        Objects.requireNonNull(context);
    }
}
