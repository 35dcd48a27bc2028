package hsl.p2pipcam.manager.listener;

/**
 * Receives a camera's Wi-Fi and network replies.
 */
public interface WifiListener {

	void WifiGetParamsResult(long UserID, String WifiParams);

	void WifiScanResult(long UserId, String WifiScanResult);

	void setWifiParamsResult(long UserID, long nType, int nResult);

	void NetWorkParamsResult(long userid, String params);
}
