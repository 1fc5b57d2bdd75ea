package app.net;

/**
 * Outcome of one request exchange. parseResult takes one of these and returns one.
 */
enum ResponseCode
{
	RESP_OK,//成功
	RESP_ERR,
	CONN_ERR,//通信を開始できず
	PARSE_ERR,//レスポンスの解析に失敗
	READY_OK//通信を開始できる状態
}
