/*
 * Holds one camera's DDNS settings as plain mutable fields with no checks, so each value is simply
 * the last one set; until set, strings stay null and numbers stay 0.
 */
package hsl.p2pipcam.bean;

/**
 * A camera's DDNS settings as the DDNS screen edits them.
 */
public class DdnsModel {

	/**
	 * Numeric code of the chosen DDNS service, kept as an int rather than a name.
	 */
	private int ddnsservice;
	private String ddnsUserName;
	private String ddnsPwd;
	private String hostname;
	private String ddnsServer;
	/**
	 * Kept as a number, so a form's port text must be parsed before it is set here.
	 */
	private int ddnsPort;
	private int ddnsStatus;

	public int getDdnsservice() {
		return ddnsservice;
	}

	public void setDdnsservice(int ddnsservice) {
		this.ddnsservice = ddnsservice;
	}

	public String getDdnsUserName() {
		return ddnsUserName;
	}

	public void setDdnsUserName(String ddnsUserName) {
		this.ddnsUserName = ddnsUserName;
	}

	public String getDdnsPwd() {
		return ddnsPwd;
	}

	public void setDdnsPwd(String ddnsPwd) {
		this.ddnsPwd = ddnsPwd;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getDdnsServer() {
		return ddnsServer;
	}

	public void setDdnsServer(String ddnsServer) {
		this.ddnsServer = ddnsServer;
	}

	public int getDdnsPort() {
		return ddnsPort;
	}

	public void setDdnsPort(int ddnsPort) {
		this.ddnsPort = ddnsPort;
	}

	public void setDdnsStatus(int ddnsStatus) {
		this.ddnsStatus = ddnsStatus;
	}
}
