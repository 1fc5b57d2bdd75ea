/*
 * Worker thread that builds and submits API requests by numeric type and turns failures and server
 * result codes into queued error dialogs. ApiRequest.finishRequest calls handleResultError or
 * handleResultCode, and both end in showErrorDialog, which queues an Action on the owner's
 * secondary handler and then wakes it. The sequence counter is read by SequenceParam.reset as
 * seq_code and raised by ServerTimeParam.apply after a reply is applied.
 */
package app.net;

import app.core.SdkController;
import app.core.SessionState;
import log.Logger;
import app.notice.Action;

public final class RequestThread extends WorkerThread {
    int sequence = 1; //シーケンスコード用のカウンタ

    /**
     * Codes 2 and 3 show the same connection message with dialog types 3 and 1, 4 shows a
     * parse-error message, and any other code shows nothing.
     */
    public final void handleResultError(int error) {
        switch(error) {
            case 2:
                this.showError("通信エラー", "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。", 3, "0");
                break;
            case 3:
                this.showError("通信エラー", "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。", 1, "0");
                break;
            case 4:
                this.showError("通信エラー", "受信データ解析エラー発生", 1, "0");
        }

    }

    public final void showError(String title, String message, int type, String code) {
        // Every dialog raised through this path uses action 4.
        this.showErrorDialog(title, message, type, code, 4);
    }

    public final void showErrorDialog(String title, String message, int type, String code, int action) {
        Action notice = new Action();
        notice.setup(title, message, type, code, action);
        // The action is queued before notifyStart so the handler finds it when it wakes.
        owner.getSecondaryHandler().addAction(notice);
        Logger.debug("表示要求 エラーダイアログ");
        owner.getSecondaryHandler().notifyStart();
    }

    public final int getSequence() {
        return this.sequence;
    }

    /**
     * Maps a request type to a SessionRequest or SyncRequest with a mode number; type 6 and
     * unknown types leave request null and return false without submitting. Types 8 and 9 use the
     * two-argument SyncRequest constructor, while the other SyncRequest cases pass null as a third
     * argument.
     */
    public final synchronized boolean sendRequest(int type) {
        ApiRequest request = null;
        switch(type) {
            case 0:
                request = new SessionRequest(this.settings, 0);
                break;
            case 1:
                request = new SessionRequest(this.settings, 1);
                break;
            case 2:
                request = new SyncRequest(this.settings, 0, null);
                break;
            case 3:
                request = new SyncRequest(this.settings, 1, null);
                break;
            case 4:
                request = new SessionRequest(this.settings, 2);
                break;
            case 5:
                request = new SyncRequest(this.settings, 2, null);
                break;
            case 6:
            default:
                break;
            case 7:
                request = new SessionRequest(this.settings, 3);
                break;
            case 8:
                request = new SyncRequest(this.settings, 0);
                break;
            case 9:
                request = new SyncRequest(this.settings, 1);
                break;
            case 10:
                request = new SessionRequest(this.settings, 4);
                break;
            case 11:
                request = new SyncRequest(this.settings, 4, null);
        }

        return request != null?submit(request):false;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Each listed if_result maps to a dialog type and action, e.g. "204" gives type 8 with action
     * 3; anything unlisted gets type 2 with action 4, the same as "101" and "201". Title and
     * message come from the server's error packet.
     */
    public final void handleResultCode(String result, ErrorPacket error) {
        int type;
        int action;
        if(result.equals("001")) {
            type = 7;
            action = 4;
        } else if(result.equals("100")) {
            type = 4;
            action = 4;
        } else if(result.equals("101")) {
            type = 2;
            action = 4;
        } else if(result.equals("102")) {
            type = 1;
            action = 4;
        } else if(result.equals("200")) {
            type = 5;
            action = 5;
        } else if(result.equals("201")) {
            type = 2;
            action = 4;
        } else if(result.equals("202")) {
            type = 6;
            action = 7;
        } else if(result.equals("203")) {
            type = 6;
            action = 6;
        } else if(result.equals("204")) {
            type = 8;
            action = 3;
        } else if(result.equals("900")) {
            type = 6;
            action = 6;
        } else {
            type = 2;
            action = 4;
        }

        this.showErrorDialog(error.errorTitle, error.errorMessage, type, result, action);
    }

    /**
     * owner is only null-checked here. The thread starts at the end of construction, before the
     * caller holds the reference.
     */
    public RequestThread(SdkController owner, SessionState settings) {
        // Settings reach WorkerThread before the owner check, so a null owner is rejected only
        // after super has run.
        super(settings);
        if (owner == null) {
            throw new NullPointerException();
        }
        Logger.debug("通信ｎスレッド 開始");
        this.start();
    }



}
