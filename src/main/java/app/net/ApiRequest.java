/*
 * Base for one HTTP API call: subclasses insert Packet parameters, prepareParams refreshes the
 * session-bound ones, and buildRequestBody joins their JSON fragments into requestBody for the
 * endpoint and method. When bytes come back, parseResponse stores the decoded JSON in the response
 * buffer and parseResult reads the header's if_result. applyParams lets every packet parse before
 * any of them applies, and finishRequest routes errors to the RequestThread and then notifies the
 * owner's callback. The response buffer is static, so every request object shares it and each new
 * one clears it.
 */
package app.net;

import java.util.ArrayList;

import app.config.DebugSettings;
import app.core.SdkController;
import app.core.SessionState;
import app.dialog.SnsLibManager;
import log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest {
    /**
     * Packets in send and parse order; insertParam positions them and every later pass walks this
     * list front to back.
     */
    private ArrayList params; //!< セッションパラメータ配列
    protected static JSONObject response = null; //!< HTTP通信の応答バッファ
    protected RequestThread thread = null; //!< 通信スレッドへの参照
    protected int state; //!< 通信状態
    protected String endpoint; //!< 接続先URL
    protected String requestBody; //!< HTTP通信の要求データ
    protected String method; //!< HTTP通信のメソッド

    protected SdkController context = null; //!< コンテキスト

    protected SessionState settings;

    /**
     * Returns the argument unchanged when no response is held; "000" in header.if_result gives
     * RESP_OK, any other value RESP_ERR, and a missing header or if_result gives PARSE_ERR.
     */
    public ResponseCode parseResult(ResponseCode code) {
        try {
            if(response != null) {
                if(response.getJSONObject("header").getString("if_result").equals("000")) {
                    code = ResponseCode.RESP_OK;
                } else {
                    code = ResponseCode.RESP_ERR;
                }
            }
        } catch (JSONException e) {
            code = ResponseCode.PARSE_ERR;
            Logger.error(this.getClass().getSimpleName(), "解析エラー:" + this.state);
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Copies owner, worker thread and endpoint out of settings; method defaults to POST, and
     * resetting the shared response drops any reply still held from an earlier request.
     */
    public ApiRequest(SessionState settings) {
        this.settings = settings;
        this.context = this.settings.getOwner();
        this.thread = this.settings.getSession();
        this.state = 0;
        this.endpoint = this.settings.getUrl();
        this.requestBody = "";
        response = null;
        this.params = new ArrayList();
        this.method = "POST";
    }

    /**
     * Uses ArrayList.add(index, ...), so index must lie between 0 and the current size; later
     * entries shift right.
     */
    public final void insertParam(int index, Packet param) {
        this.params.add(index, param);
    }

    /**
     * Two passes: every packet parses first, and only if all succeed does any apply, so no packet
     * is applied from a reply another packet rejected. The first false result or JSONException
     * stops the loop and reports error 4 to the thread; with no response held it returns true and
     * does nothing.
     */
    public synchronized boolean applyParams() {
        boolean result = true;
        if(response != null) {
            int index;
            for(index = 0; index < this.params.size(); ++index) {
                try {
                    if(!((Packet)this.params.get(index)).parseResponse(response)) {
                        this.thread.handleResultError(4);
                        result = false;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.thread.handleResultError(4);
                    result = false;
                    break;
                }
            }

            if(result) {
                for(index = 0; index < this.params.size(); ++index) {
                    ((Packet)this.params.get(index)).apply();
                }
            }
        }

        return result;
    }

    /**
     * Only packets reporting isSessionRequired are reset from the session; call this before
     * buildRequestBody so the body carries current values.
     */
    public final void prepareParams() {
        for(int index = 0; index < this.params.size(); ++index) {
            if(((Packet)this.params.get(index)).isSessionRequired()) {
                ((Packet)this.params.get(index)).reset(this);
            }
        }
    }

    public final void buildRequestBody() {
        StringBuffer body = new StringBuffer();
        StringBuffer items = new StringBuffer();
        DebugSettings.getServerType();
        body.append("{");
        for(int index = 0; index < this.params.size(); ++index) {
            if(((Packet)this.params.get(index)).isSessionRequired()) {
                String item = ((Packet)this.params.get(index)).buildBody();
                // A comma goes in front of every fragment but the first.
                if(!items.toString().equals("")) {
                    items.append(",");
                }

                items.append(item);
            }
        }
        // Example: fragments "sequence":{...} and "session":{...} become
        // {"sequence":{...},"session":{...},"if_key_no":"0"}.
        body.append(items.toString());
        body.append(",");
        body.append("\"");
        body.append("if_key_no");
        body.append("\"");
        body.append(":");
        body.append("\"");
        body.append(0);
        body.append("\"");
        body.append("}");
        this.requestBody = body.toString();
    }

    public boolean parseResponse(byte[] data) {
        // Decodes the bytes with the platform default charset.
        String text = new String(data);
        Logger.debug("通信完了("+text+")");
        try {
            response = new JSONObject(text);
            //正常な応答データをすべて取得することができた
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            // With the buffer cleared, parseResult and applyParams treat the reply as absent.
            response = null;
            return false;
        }
    }

    public final synchronized void finishRequest(ResultStatus status, ResponseCode code, int retryCount) {
        // Branches on the enum's position: ordinal 1 decodes header and error packets and lets the
        // thread choose a dialog from if_result, ordinal 3 reports error 4, and any other ordinal
        // is handled by retry count.
        switch (code.ordinal()) {
            case 1:
                if (response != null) {
                    HeaderPacket header = new HeaderPacket(settings);
                    ErrorPacket error = new ErrorPacket(settings);
                    try {
                        if (header.parseResponse(response) && error.parseResponse(response)) {
                            this.thread.handleResultCode(header.ifResult, error);
                        } else {
                            this.thread.handleResultError(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.thread.handleResultError(4);
                    }
                }
                break;
            case 3:
                this.thread.handleResultError(4);
                break;
            default:
                // retryCount 3 or more reports error 3, lower reports error 2; RequestThread shows
                // dialog type 1 for error 3 and type 3 for error 2.
                if (retryCount >= 3) {
                    this.thread.handleResultError(3);
                } else {
                    this.thread.handleResultError(2);
                }
                break;
        }

        ((SnsLibManager)this.context.getCallback()).onResponse(status);
    }

}
