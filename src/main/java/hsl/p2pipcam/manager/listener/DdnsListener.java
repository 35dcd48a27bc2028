package hsl.p2pipcam.manager.listener;

/**
 * Receives a camera's DDNS settings and the result of saving them.
 */
public interface DdnsListener {

	void ddnsGetParamsResult(long userid, String params);

	void setDdnsParamsResult(long userid, long nType, int nResult);
}
