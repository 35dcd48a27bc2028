package hsl.p2pipcam.manager.listener;

/**
 * Receives a camera's alias info and the result of setting it.
 */
public interface AliasListener {

	void aliasGetParamsResult(long UserID, String params);

	void setAliasParamsResult(long UserID, long nType, int nResult);
}
