package app.net;

/**
 * 通信処理結果
 */
public final class ResultStatus {
    /**
     * Package-private, so only app.net code sets these.
     */
    boolean success; /*!< 通信処理結果 */
    int code; /*!< リザルトコード */

    /**
     * 通信処理結果を返す
     * @return 処理結果 成功ならtrue
     */
    public final boolean isSuccess() {
        return success;
    }

    public final boolean hasError() {
        return !success;
    }

    /**
     * リザルトコードを返す
     * @return リザルトコード
     */
    public final int getCode() {
        return code;
    }
}
