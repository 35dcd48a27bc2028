package p2p;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the camera's P2P library, which can't be had here. A camera is the file
 * stubs/cameras/DID.json holding {"alias": {...}, "network": {...}, "ddns": {...}}; connecting
 * gives a handle, and every reply goes back at once to the callback with that handle. A DID with
 * no file never answers. Settings that are set live in memory only.
 */
public class CameraLink {

	public static final int PARAM_ALIAS = 0;
	public static final int PARAM_NETWORK = 1;
	public static final int PARAM_DDNS = 2;
	private static final String[] KEYS = { "alias", "network", "ddns" };

	public interface Callback {
		void onGetParam(long handle, int type, String params);

		void onSetParam(long handle, int type, int result);
	}

	private static Callback callback;
	// The settings of each connected camera, at index handle - 1; null for a camera that is away.
	private static final List<JSONObject> cameras = new ArrayList<JSONObject>();

	public static void setCallback(Callback linkCallback) {
		callback = linkCallback;
	}

	public static synchronized long connect(String did) {
		JSONObject settings = null;
		try {
			byte[] file = Files.readAllBytes(Paths.get("stubs", "cameras", did + ".json"));
			settings = new JSONObject(new String(file, StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			// No camera answers for this DID.
		}
		cameras.add(settings);
		return cameras.size();
	}

	public static void getParam(long handle, int type) {
		JSONObject settings = cameras.get((int) handle - 1);
		if (settings != null)
			callback.onGetParam(handle, type, settings.optJSONObject(KEYS[type]).toString());
	}

	public static void setParam(long handle, int type, String params) {
		JSONObject settings = cameras.get((int) handle - 1);
		if (settings == null)
			return;
		int result = 0;
		try {
			JSONObject sent = new JSONObject(params);
			JSONObject kept = settings.getJSONObject(KEYS[type]);
			for (Iterator<String> keys = sent.keys(); keys.hasNext();) {
				String key = keys.next();
				kept.put(key, sent.get(key));
			}
			result = 1;
		} catch (JSONException e) {
			// Not a JSON object: the camera refuses it.
		}
		callback.onSetParam(handle, type, result);
	}
}
